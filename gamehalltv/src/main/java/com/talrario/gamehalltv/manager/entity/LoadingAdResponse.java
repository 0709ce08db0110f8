package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class LoadingAdResponse implements Serializable {

    private ResultData resultData;
    private boolean success;

    public ResultData getResultData() {
        return resultData;
    }

    public boolean getSuccess() {
        return success;
    }

    public static class ResultData implements Serializable {

        private List<AdvInfo> resultData;

        public List<AdvInfo> getResultData() {
            return resultData;
        }
    }

    public static class AdvInfo implements Serializable {

        private String contentId;
        private String endTime;
        private String jumpType;
        private String name;
        private int openTvId;
        private String picurl;
        private String startTime;

        public String getContentId() {
            return contentId;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getName() {
            return name;
        }

        public int getOpenTvId() {
            return openTvId;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getStartTime() {
            return startTime;
        }
    }
}
