package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MouldVideo implements Serializable {

    public ArrayList<PeripheralTag> angleList;
    private String count;
    public String equityPicUrl;
    private String execPicUrl;
    private String id;
    private int isMember;
    private String movieName;
    private String movieUrl;
    public String priImage;
    public String subImage;
    private String tagpicUrlOne;
    private String tagpicUrlTwo;
    private String verticalPicUrl;

    /**
     * Member-only videos carry isMember 1, as ViewUtils.showVideoTag reads it.
     */
    public boolean isMember() {
        return isMember == 1;
    }

    public void setAngleList(ArrayList<PeripheralTag> angleList) {
        this.angleList = angleList;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setEquityPicUrl(String equityPicUrl) {
        this.equityPicUrl = equityPicUrl;
    }

    public String getExecPicUrl() {
        return execPicUrl;
    }

    public void setExecPicUrl(String execPicUrl) {
        this.execPicUrl = execPicUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public void setMovieUrl(String movieUrl) {
        this.movieUrl = movieUrl;
    }

    public void setPriImage(String priImage) {
        this.priImage = priImage;
    }

    public void setSubImage(String subImage) {
        this.subImage = subImage;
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

    public String getVerticalPicUrl() {
        return verticalPicUrl;
    }

    public void setVerticalPicUrl(String verticalPicUrl) {
        this.verticalPicUrl = verticalPicUrl;
    }
}
