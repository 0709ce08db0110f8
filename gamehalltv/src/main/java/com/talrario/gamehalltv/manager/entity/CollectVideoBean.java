/*
 * Models a response that carries a success flag, an error code, a message and a nested result
 * whose collection list holds entries, each describing a special (name, logo, id) and a video
 * (URL, logo, name). The outer bean owns one ResultDataEntity, which owns the list of
 * CollectionEntity objects. Nothing here fills or checks them, so every field stays null or false
 * until a setter assigns it.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class CollectVideoBean implements Serializable {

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
     * Declared static and Serializable, like CollectionEntity, so instances exist without an
     * enclosing CollectVideoBean. The whole object graph can go through Java serialization,
     * provided the List assigned to collection is serializable too.
     */
    public static class ResultDataEntity implements Serializable {
        private List<CollectionEntity> collection;

        public void setCollection(List<CollectionEntity> collection) {
            this.collection = collection;
        }

        public List<CollectionEntity> getCollection() {
            return collection;
        }

        public static class CollectionEntity implements Serializable {

            private String special;
            private String specialLogo;
            private String specialId;
            /**
             * The three video fields are typed Object, so any value can be stored, and callers
             * must check or cast what getVideoUrl, getVideoLogo and getVideoName return.
             */
            private Object videoUrl;
            private Object videoLogo;
            private Object videoName;

            public void setVideoUrl(Object videoUrl) {
                this.videoUrl = videoUrl;
            }

            public void setVideoLogo(Object videoLogo) {
                this.videoLogo = videoLogo;
            }

            public void setVideoName(Object videoName) {
                this.videoName = videoName;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public void setSpecialLogo(String specialLogo) {
                this.specialLogo = specialLogo;
            }

            public void setSpecialId(String specialId) {
                this.specialId = specialId;
            }

            public Object getVideoUrl() {
                return videoUrl;
            }

            public Object getVideoLogo() {
                return videoLogo;
            }

            public Object getVideoName() {
                return videoName;
            }

            public String getSpecial() {
                return special;
            }

            public String getSpecialLogo() {
                return specialLogo;
            }

            public String getSpecialId() {
                return specialId;
            }
        }
    }
}
