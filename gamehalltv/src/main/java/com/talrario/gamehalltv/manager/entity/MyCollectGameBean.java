/*
 * Wraps a collected-games response: success, errorCode and message report the outcome, and
 * ResultDataEntity holds the content. The content has three lists: collection and gameSpecial hold
 * CollectionEntity items, while videoSpecialList holds the item type nested in CollectVideoBean. A
 * reader goes through getResultData, then one of the list getters, then each item's accessors.
 * Every link can be null because nothing here sets defaults.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.List;

public class MyCollectGameBean implements Serializable {

    /**
     * A primitive boolean, so a response that never set it reads false, indistinguishable from an
     * explicit failure.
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

    public static class ResultDataEntity {
        private List<CollectionEntity> collection;
        private List<CollectionEntity> gameSpecial;
        /**
         * Reuses the entity type from CollectVideoBean rather than CollectionEntity, so video
         * entries expose that class's accessors, not the ones below.
         */
        private List<CollectVideoBean.ResultDataEntity.CollectionEntity> videoSpecialList;

        public List<CollectionEntity> getGameSpecial() {
            return gameSpecial;
        }

        public void setGameSpecial(List<CollectionEntity> gameSpecial) {
            this.gameSpecial = gameSpecial;
        }

        public List<CollectVideoBean.ResultDataEntity.CollectionEntity> getVideoSpecialList() {
            return videoSpecialList;
        }

        public void setVideoSpecialList(List<CollectVideoBean.ResultDataEntity.CollectionEntity> videoSpecialList) {
            this.videoSpecialList = videoSpecialList;
        }

        public void setCollection(List<CollectionEntity> collection) {
            this.collection = collection;
        }

        public List<CollectionEntity> getCollection() {
            return collection;
        }

        /**
         * One collected entry; serviceName, packageId, serviceId and equitypicUrl are strings,
         * while logo and the three special fields are Object.
         */
        public static class CollectionEntity {

            private String packageId;
            private String serviceId;
            /**
             * Typed Object, so these can hold a value of any type; callers must check with
             * instanceof before casting, or a ClassCastException follows.
             */
            private Object logo;
            private Object special;
            private Object specialId;
            private Object specialLogo;
            private String serviceName;

            private String equitypicUrl;

            /**
             * The accessors for this field are named getPeripheralTags and setPeripheralTags, so a
             * field-based mapping sees gameTagList while a property-based one sees peripheralTags.
             */
            private List<PeripheralTag> gameTagList;

            /**
             * Public as well as reachable through its getter and setter, and separate from
             * gameTagList; nothing keeps the two lists in step.
             */
            public List<PeripheralTag> gameTagNewList;

            public String getGameType() {
                return gameType;
            }

            public void setGameType(String gameType) {
                this.gameType = gameType;
            }

            /**
             * Declared after its accessors; this ordering changes nothing at run time.
             */
            private String gameType;

            public List<PeripheralTag> getGameTagNewList() {
                return gameTagNewList;
            }

            public void setGameTagNewList(List<PeripheralTag> gameTagNewList) {
                this.gameTagNewList = gameTagNewList;
            }

            public List<PeripheralTag> getPeripheralTags() {
                return gameTagList;
            }

            /**
             * Stores the caller's list reference directly, so later changes to that list appear
             * here.
             */
            public void setPeripheralTags(List<PeripheralTag> peripheralTags) {
                gameTagList = peripheralTags;
            }

            public void setPackageId(String packageId) {
                this.packageId = packageId;
            }

            public void setServiceId(String serviceId) {
                this.serviceId = serviceId;
            }

            public void setLogo(Object logo) {
                this.logo = logo;
            }

            public void setSpecial(Object special) {
                this.special = special;
            }

            public void setSpecialId(Object specialId) {
                this.specialId = specialId;
            }

            public void setSpecialLogo(Object specialLogo) {
                this.specialLogo = specialLogo;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getPackageId() {
                return packageId;
            }

            public String getServiceId() {
                return serviceId;
            }

            public Object getLogo() {
                return logo;
            }

            public Object getSpecial() {
                return special;
            }

            public Object getSpecialId() {
                return specialId;
            }

            public Object getSpecialLogo() {
                return specialLogo;
            }

            public String getEquitypicUrl() {
                return equitypicUrl;
            }

            public void setEquitypicUrl(String equitypicUrl) {
                this.equitypicUrl = equitypicUrl;
            }
        }
    }
}
