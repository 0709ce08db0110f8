package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class ColumnHotDetailResponse implements Serializable {

    private ResultDataBean resultData;

    public ResultDataBean getResultData() {
        return resultData;
    }

    public static class ResultDataBean implements Serializable {

        private List<FaqDetailBean> faqDetail;

        public List<FaqDetailBean> getFaqDetail() {
            return faqDetail;
        }
    }

    public static class FaqDetailBean implements Serializable {

        private List<ColumnHotDetailBean> tempFadInfo;

        public List<ColumnHotDetailBean> getTempFadInfo() {
            return tempFadInfo;
        }
    }
}
