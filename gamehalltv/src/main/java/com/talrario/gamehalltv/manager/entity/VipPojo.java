package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class VipPojo implements Serializable {

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData implements Serializable {

        private VipDetail vipIntroDetails;

        public VipDetail getVipIntroDetails() {
            return vipIntroDetails;
        }
    }

    public static class VipDetail implements Serializable {

        private List<MemberAdvPojo> advInfoList;
        private String linkIntro;
        private List<RightsPojo> rightsList;
        private String secondTitle;
        private String tagId;
        private String title;
        private String titlePicUrl;

        public List<MemberAdvPojo> getAdvInfoList() {
            return advInfoList;
        }

        public String getLinkIntro() {
            return linkIntro;
        }

        public List<RightsPojo> getRightsList() {
            return rightsList;
        }

        public String getSecondTitle() {
            return secondTitle;
        }

        public String getTagId() {
            return tagId;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlePicUrl() {
            return titlePicUrl;
        }
    }
}
