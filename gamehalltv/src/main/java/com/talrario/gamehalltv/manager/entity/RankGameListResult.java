package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class RankGameListResult implements Serializable {

    private String catalogName;
    private List<RankGameList> gameList;

    public String getCatalogName() {
        return catalogName;
    }

    public List<RankGameList> getGameList() {
        return gameList;
    }
}
