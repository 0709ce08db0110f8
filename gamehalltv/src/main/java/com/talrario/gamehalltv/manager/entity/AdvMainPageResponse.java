package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class AdvMainPageResponse extends BaseResponse<AdvMainPageResponse.ResultData> {

    public static class AdvInfo implements Serializable {

        private int advType;
        private String advUrl;
        private int displayRule;

        public int getAdvType() {
            return advType;
        }

        public String getAdvUrl() {
            return advUrl;
        }

        public int getDisplayRule() {
            return displayRule;
        }
    }

    public static class ResultData implements Serializable {

        private AdvInfo advInfo;

        public AdvInfo getAdvInfo() {
            return advInfo;
        }
    }
}
