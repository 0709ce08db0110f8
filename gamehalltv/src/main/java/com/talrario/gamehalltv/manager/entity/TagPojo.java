package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class TagPojo implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        public List<GameInfosDetail> gameList;
        private int total;
        private int totalPage;
        private List<MouldVideo> videoList;

        public List<GameInfosDetail> getGameList() {
            return gameList;
        }

        public int getTotal() {
            return total;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<MouldVideo> getVideoList() {
            return videoList;
        }
    }
}
