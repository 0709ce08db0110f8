package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class GameDetailsResponse implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private DoubleGuide doubleGuide;
        private GameInfosDetail gameDetail;

        public DoubleGuide getDoubleGuide() {
            return doubleGuide;
        }

        public GameInfosDetail getGameDetail() {
            return gameDetail;
        }
    }
}
