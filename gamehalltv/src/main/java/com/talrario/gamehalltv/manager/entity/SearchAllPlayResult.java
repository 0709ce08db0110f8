package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchAllPlayResult implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private ArrayList<SearchAllPlayGame> tvSearchGameList;
        private ArrayList<SearchAllPlayGame> tvTjGameList;

        public ArrayList<SearchAllPlayGame> getTvSearchGameList() {
            return tvSearchGameList;
        }

        public ArrayList<SearchAllPlayGame> getTvTjGameList() {
            return tvTjGameList;
        }
    }
}
