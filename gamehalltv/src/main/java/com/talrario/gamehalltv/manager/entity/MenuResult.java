package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuResult implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        public String menuModel;
        private ArrayList<MenuNode> resultData;

        public ArrayList<MenuNode> getResultData() {
            return resultData;
        }
    }
}
