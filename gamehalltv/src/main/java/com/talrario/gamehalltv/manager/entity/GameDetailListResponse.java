package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class GameDetailListResponse implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private List<GameInfosDetail> gameDetailList;

        public List<GameInfosDetail> getGameDetailList() {
            return gameDetailList;
        }
    }
}
