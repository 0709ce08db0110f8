package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class HelpColumnResponse implements Serializable {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean implements Serializable {

        private HelpColumnInfo helpColumnInfo;

        public HelpColumnInfo getHelpColumnInfo() {
            return helpColumnInfo;
        }
    }
}
