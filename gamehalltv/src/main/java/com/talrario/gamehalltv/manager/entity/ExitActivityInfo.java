/*
 * Describes what is offered on exit: a name, content text, URLs, a service id, a game type, a
 * download count, equity details and a tag list, all stored as strings, plus an int source. Three
 * checks read these fields: isGame tests serviceId, isCloudGame tests gameType, and
 * isLightPlayGame tests gameType together with source.
 */
package com.talrario.gamehalltv.manager.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ExitActivityInfo implements Serializable {

    private String gameTagNewList;
    private String exitActivityName;
    private String exitActivityContent;
    private String primordialUrl;
    private String posterUrl;
    private String serviceId;
    private String gameType;
    private String downNum;
    private String equitypicUrl;
    private String equityName;

    // source = 3 , gameType = 6 轻量化云游戏
    private int source;

    public String getEquitypicUrl() {
        return equitypicUrl;
    }

    public void setEquitypicUrl(String equitypicUrl) {
        this.equitypicUrl = equitypicUrl;
    }

    public String getEquityName() {
        return equityName;
    }

    public void setEquityName(String equityName) {
        this.equityName = equityName;
    }

    public String getGameTagNewList() {
        return gameTagNewList;
    }

    public void setGameTagNewList(String gameTagNewList) {
        this.gameTagNewList = gameTagNewList;
    }

    public String getExitActivityName() {
        return exitActivityName;
    }

    public void setExitActivityName(String exitActivityName) {
        this.exitActivityName = exitActivityName;
    }

    public String getExitActivityContent() {
        return exitActivityContent;
    }

    public void setExitActivityContent(String exitActivityContent) {
        this.exitActivityContent = exitActivityContent;
    }

    public String getPrimordialUrl() {
        return primordialUrl;
    }

    public void setPrimordialUrl(String primordialUrl) {
        this.primordialUrl = primordialUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getDownNum() {
        return downNum;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    /**
     * Calls equals on the constant, so a null gameType returns false instead of throwing. Matching
     * is exact, so "6" passes but "06" or " 6" does not.
     */
    public boolean isCloudGame() {
        return "6".equals(gameType);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so only a serviceId with at least one
     * character counts as a game.
     */
    public boolean isGame() {
        return !TextUtils.isEmpty(serviceId);
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * 是否为轻量化云游戏
     */
    public boolean isLightPlayGame() {
        // Source defaults to 0, so an entry whose gameType is "6" but whose source was never set
        // is a cloud game yet not a light one. Every entry that passes here also passes
        // isCloudGame.
        return "6".equals(gameType) && 3 == source;
    }


}
