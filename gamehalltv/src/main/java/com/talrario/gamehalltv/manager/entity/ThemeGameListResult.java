package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeGameListResult implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private String gameBanner;
        private ArrayList<ThemeGameList> gameList;
        private ArrayList<ThemeVideoHotInfo> hotCompet;
        private ArrayList<ThemeVideoHotInfo> recommToView;

        public String getGameBanner() {
            return gameBanner;
        }

        public ArrayList<ThemeGameList> getGameList() {
            return gameList;
        }

        public ArrayList<ThemeVideoHotInfo> getHotCompet() {
            return hotCompet;
        }

        public ArrayList<ThemeVideoHotInfo> getRecommToView() {
            return recommToView;
        }
    }
}
