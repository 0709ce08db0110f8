/*
 * Describes one game entry for display: name, service and package ids, logos, pictures,
 * instruction text, type, a video URL and two lists of PeripheralTag. Every accessor stores or
 * returns the value as given, with no copying or defaults. Because the class is Serializable,
 * every non-null value it holds, including the PeripheralTag items, must also be serializable for
 * an instance to be written out.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MouldGame implements Serializable {

    private String gameName;
    private String serviceId;
    private String gameLogoUrl;
    private String tagpicUrlOne;
    private String tagpicUrlTwo;
    private String packageId;
    private String instruction;
    private String transversePic;
    private String gameType;
    private String equitypicUrl;

    private String videoUrl;

    /**
     * Declared as ArrayList, so its setter only accepts an ArrayList, unlike gameTagNewList, which
     * takes any List.
     */
    private ArrayList<PeripheralTag> gameTagList;

    /**
     * Public as well as having accessors, so callers can read or replace it without the setter;
     * the two tag lists are independent and nothing here keeps them in step.
     */
    public List<PeripheralTag> gameTagNewList;

    /**
     * Returns the stored list itself, so changes a caller makes to it change this game's tags.
     */
    public List<PeripheralTag> getGameTagNewList() {
        return gameTagNewList;
    }

    public void setGameTagNewList(List<PeripheralTag> gameTagNewList) {
        this.gameTagNewList = gameTagNewList;
    }

    public ArrayList<PeripheralTag> getGameTagList() {
        return gameTagList;
    }

    /**
     * Keeps the caller's list reference rather than a copy; later edits to that list show through
     * this object.
     */
    public void setGameTagList(ArrayList<PeripheralTag> gameTagList) {
        this.gameTagList = gameTagList;
    }

    /**
     * Declared after several methods; field order does not affect behaviour, and these two have
     * accessors like the others.
     */
    private String gameVerticalLogo;
    private String recommendPosterUrl;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getTransversePic() {
        return transversePic;
    }

    public void setTransversePic(String transversePic) {
        this.transversePic = transversePic;
    }

    public String getGameVerticalLogo() {
        return gameVerticalLogo;
    }

    public void setGameVerticalLogo(String gameVerticalLogo) {
        this.gameVerticalLogo = gameVerticalLogo;
    }

    public String getGameLogoUrl() {
        return gameLogoUrl;
    }

    public void setGameLogoUrl(String gameLogoUrl) {
        this.gameLogoUrl = gameLogoUrl;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getRecommendPosterUrl() {
        return recommendPosterUrl;
    }

    public void setRecommendPosterUrl(String recommendPosterUrl) {
        this.recommendPosterUrl = recommendPosterUrl;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getEquitypicUrl() {
        return equitypicUrl;
    }

    public void setEquitypicUrl(String equitypicUrl) {
        this.equitypicUrl = equitypicUrl;
    }

    public String getTagpicUrlOne() {
        return tagpicUrlOne;
    }

    public void setTagpicUrlOne(String tagpicUrlOne) {
        this.tagpicUrlOne = tagpicUrlOne;
    }

    public String getTagpicUrlTwo() {
        return tagpicUrlTwo;
    }

    public void setTagpicUrlTwo(String tagpicUrlTwo) {
        this.tagpicUrlTwo = tagpicUrlTwo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
