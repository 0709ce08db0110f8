package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MouldRecommend implements Serializable {

    private MouldAdv advInfo;
    public ArrayList<PeripheralTag> angleList;
    private String contentId;
    private String contentName;
    private String contentType;
    private String contentUrl;
    private String equitypicUrl;
    private ArrayList<MouldRecommend> firstContentList;
    private ArrayList<PeripheralTag> gameTagList;
    private List<PeripheralTag> gameTagNewList;
    private String gameType;
    private String instruction;
    private int isMember;
    private String packageId;
    private String positionNumber;
    private String poster;
    private String recoNewPosterUrl;
    private String verticalPicUrl;
    private ArrayList<MouldVideo> videoList;
    private String videoUrl;

    public MouldAdv getAdvInfo() {
        return advInfo;
    }

    public void setAdvInfo(MouldAdv advInfo) {
        this.advInfo = advInfo;
    }

    public ArrayList<PeripheralTag> getAngleList() {
        return angleList;
    }

    public void setAngleList(ArrayList<PeripheralTag> angleList) {
        this.angleList = angleList;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getEquitypicUrl() {
        return equitypicUrl;
    }

    public void setEquitypicUrl(String equitypicUrl) {
        this.equitypicUrl = equitypicUrl;
    }

    public ArrayList<MouldRecommend> getFirstContentList() {
        return firstContentList;
    }

    public void setFirstContentList(ArrayList<MouldRecommend> firstContentList) {
        this.firstContentList = firstContentList;
    }

    public ArrayList<PeripheralTag> getGameTagList() {
        return gameTagList;
    }

    public void setGameTagList(ArrayList<PeripheralTag> gameTagList) {
        this.gameTagList = gameTagList;
    }

    public List<PeripheralTag> getGameTagNewList() {
        return gameTagNewList;
    }

    public void setGameTagNewList(List<PeripheralTag> gameTagNewList) {
        this.gameTagNewList = gameTagNewList;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPositionNumber() {
        return positionNumber;
    }

    public void setPositionNumber(String positionNumber) {
        this.positionNumber = positionNumber;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getRecoNewPosterUrl() {
        return recoNewPosterUrl;
    }

    public void setRecoNewPosterUrl(String recoNewPosterUrl) {
        this.recoNewPosterUrl = recoNewPosterUrl;
    }

    public String getVerticalPicUrl() {
        return verticalPicUrl;
    }

    public void setVerticalPicUrl(String verticalPicUrl) {
        this.verticalPicUrl = verticalPicUrl;
    }

    public ArrayList<MouldVideo> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<MouldVideo> videoList) {
        this.videoList = videoList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
