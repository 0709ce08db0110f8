package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class OpinionContentResponse implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private List<OpinionContent> configList;

        public List<OpinionContent> getConfigList() {
            return configList;
        }
    }
}
