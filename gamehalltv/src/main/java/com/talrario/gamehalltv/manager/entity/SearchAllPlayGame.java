package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class SearchAllPlayGame implements Serializable {

    private String equitypicUrl;
    private String gameId;
    private String gameName;
    private String gameType;
    private String iconUrl;
    private String newGameTag;
    private String packageId;

    public String getEquitypicUrl() {
        return equitypicUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameType() {
        return gameType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNewGameTag() {
        return newGameTag;
    }

    public String getPackageId() {
        return packageId;
    }
}
