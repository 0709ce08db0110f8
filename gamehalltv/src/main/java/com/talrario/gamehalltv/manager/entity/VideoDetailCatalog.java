package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoDetailCatalog implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private ArrayList<CatalogList> catalogList;

        public ArrayList<CatalogList> getCatalogList() {
            return catalogList;
        }
    }
}
