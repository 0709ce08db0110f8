package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenericMouldResult implements Serializable {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    public static class ResultDataBean implements Serializable {

        private ArrayList<GenericMould> modelList;
        private List<MouldRecommend> recommList;

        public ArrayList<GenericMould> getModelList() {
            return modelList;
        }

        public void setModelList(ArrayList<GenericMould> modelList) {
            this.modelList = modelList;
        }

        public List<MouldRecommend> getRecommList() {
            return recommList;
        }

        public void setRecommList(List<MouldRecommend> recommList) {
            this.recommList = recommList;
        }
    }
}
