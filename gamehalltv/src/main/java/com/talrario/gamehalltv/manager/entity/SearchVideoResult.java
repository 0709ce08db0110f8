package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchVideoResult implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private ArrayList<SearchVideo> tvSearchVideoList;
        private ArrayList<SearchVideo> tvTjSearchVideoList;

        public ArrayList<SearchVideo> getTvSearchVideoList() {
            return tvSearchVideoList;
        }

        public ArrayList<SearchVideo> getTvTjSearchVideoList() {
            return tvTjSearchVideoList;
        }
    }
}
