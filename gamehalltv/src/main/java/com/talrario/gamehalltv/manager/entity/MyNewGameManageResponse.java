package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MyNewGameManageResponse implements Serializable {

    private ResultData resultData;
    private boolean success;

    public ResultData getResultData() {
        return resultData;
    }

    public boolean getSuccess() {
        return success;
    }

    public static class ResultData implements Serializable {

        private ArrayList<GameInfosDetail> gameDetailList;

        public ArrayList<GameInfosDetail> getGameDetailList() {
            return gameDetailList;
        }
    }
}
