package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SettingResult implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private ArrayList<SetUpList> setUpList;

        public ArrayList<SetUpList> getSetUpList() {
            return setUpList;
        }
    }
}
