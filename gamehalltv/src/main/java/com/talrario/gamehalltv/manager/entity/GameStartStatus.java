package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class GameStartStatus implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private String gameStartStatus;

        public String getGameStartStatus() {
            return gameStartStatus;
        }
    }
}
