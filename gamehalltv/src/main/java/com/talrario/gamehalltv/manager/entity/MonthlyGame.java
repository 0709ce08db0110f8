package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class MonthlyGame implements Serializable {

    private List<GameList> gameList;
    private boolean order;
    private String packageDesc;
    private String packageId;
    private String packageMonthlyType;
    private String state;
    private boolean unSub;

    public List<GameList> getGameList() {
        return gameList;
    }

    public boolean isOrder() {
        return order;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageMonthlyType() {
        return packageMonthlyType;
    }

    public String getState() {
        return state;
    }

    public boolean isUnSub() {
        return unSub;
    }
}
