/*
 * Wraps a one-level advertisement response: success, errorCode and message report the outcome, and
 * ResultDataEntity carries a single OneLevelAdvEntity. The entity keeps ad text, image and URLs as
 * strings and a further set of fields as plain Object, each behind a getter and setter that pass
 * values through untouched. Reaching the ad takes getResultData, then getOneLevelAdv, and either
 * step can return null since nothing here creates the nested objects.
 */
package com.talrario.gamehalltv.manager.entity;

public class OneLevelAdverBean {

    /**
     * A primitive boolean, so an unset value reads false, just like a reported failure.
     */
    private boolean success;
    private String errorCode;
    private String message;
    private ResultDataEntity resultData;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultData(ResultDataEntity resultData) {
        this.resultData = resultData;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ResultDataEntity getResultData() {
        return resultData;
    }

    /**
     * Holds exactly one ad, unlike OneLevelAdverBeanNew, which nests lists of seats and ads.
     */
    public static class ResultDataEntity {
        private OneLevelAdvEntity oneLevelAdv;

        public void setOneLevelAdv(OneLevelAdvEntity oneLevelAdv) {
            this.oneLevelAdv = oneLevelAdv;
        }

        public OneLevelAdvEntity getOneLevelAdv() {
            return oneLevelAdv;
        }

        /**
         * One ad; its accessors perform no checks, so every value comes back exactly as stored,
         * including null.
         */
        public static class OneLevelAdvEntity {

            private String advType;

            /**
             * clickurl and impressurl are single strings here, whereas NativeEntity in
             * OneLevelAdverBeanNew holds lists of strings under the same names.
             */
            private String clickurl;

            private String image;

            private String impressurl;

            private String landingurl;

            /**
             * mtype, id, icon and the URL and sequence fields below are typed Object, so they
             * accept a value of any type; a reader must check the runtime type before casting, or
             * a ClassCastException follows.
             */
            private Object mtype;

            private Object id;

            private String desc;

            private Object icon;

            private String title;

            /**
             * A string here but an int in NativeEntity, so a numeric use needs a parse that fails
             * on null or non-numeric text.
             */
            private String duration;

            private Object middleurl;

            private Object minme;

            private Object overurl;

            private Object sequence;

            private Object starturl;

            private Object url;

            /**
             * The underscore in url_type carries into the accessor names getUrl_type and
             * setUrl_type.
             */
            private Object url_type;

            /**
             * A string, while AdsEntity in OneLevelAdverBeanNew stores admarkflag as an int.
             */
            private String admarkflag;

            public void setAdvType(String advType) {
                this.advType = advType;
            }

            public void setClickurl(String clickurl) {
                this.clickurl = clickurl;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setImpressurl(String impressurl) {
                this.impressurl = impressurl;
            }

            public void setLandingurl(String landingurl) {
                this.landingurl = landingurl;
            }

            public void setMtype(Object mtype) {
                this.mtype = mtype;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIcon(Object icon) {
                this.icon = icon;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setMiddleurl(Object middleurl) {
                this.middleurl = middleurl;
            }

            public void setMinme(Object minme) {
                this.minme = minme;
            }

            public void setOverurl(Object overurl) {
                this.overurl = overurl;
            }

            public void setSequence(Object sequence) {
                this.sequence = sequence;
            }

            public void setStarturl(Object starturl) {
                this.starturl = starturl;
            }

            /**
             * Accepts any Object, so nothing stops a non-string value from being stored as the
             * ad's url.
             */
            public void setUrl(Object url) {
                this.url = url;
            }

            public void setUrl_type(Object url_type) {
                this.url_type = url_type;
            }

            public void setAdmarkflag(String admarkflag) {
                this.admarkflag = admarkflag;
            }

            public String getAdvType() {
                return advType;
            }

            public String getClickurl() {
                return clickurl;
            }

            /**
             * Returns the stored string reference; null when no image was ever set.
             */
            public String getImage() {
                return image;
            }

            public String getImpressurl() {
                return impressurl;
            }

            public String getLandingurl() {
                return landingurl;
            }

            public Object getMtype() {
                return mtype;
            }

            public Object getId() {
                return id;
            }

            public String getDesc() {
                return desc;
            }

            public Object getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public String getDuration() {
                return duration;
            }

            public Object getMiddleurl() {
                return middleurl;
            }

            public Object getMinme() {
                return minme;
            }

            public Object getOverurl() {
                return overurl;
            }

            public Object getSequence() {
                return sequence;
            }

            public Object getStarturl() {
                return starturl;
            }

            public Object getUrl() {
                return url;
            }

            public Object getUrl_type() {
                return url_type;
            }

            public String getAdmarkflag() {
                return admarkflag;
            }
        }
    }
}
