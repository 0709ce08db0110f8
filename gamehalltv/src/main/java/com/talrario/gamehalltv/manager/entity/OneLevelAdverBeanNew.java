/*
 * Models an ad response as a tree: a top-level count and a list of seats. Each seat holds an id,
 * its own count and a list of ads, and each ad holds flags, owner and mark text, and one
 * NativeEntity with the displayable content. A reader walks getSeats, then getAds on a seat, then
 * getNativeX on an ad, and any link may be null or empty since no defaults are set. Nothing ties
 * either num field to the size of the list beside it, so code that needs a count should read the
 * list size.
 */
package com.talrario.gamehalltv.manager.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OneLevelAdverBeanNew {

    /**
     * Primitive, so it reads 0 when absent rather than null.
     */
    private int num;

    private List<SeatsEntity> seats;

    public void setNum(int num) {
        this.num = num;
    }

    public void setSeats(List<SeatsEntity> seats) {
        this.seats = seats;
    }

    public int getNum() {
        return num;
    }

    public List<SeatsEntity> getSeats() {
        return seats;
    }

    public static class SeatsEntity {
        private String id;
        private int num;

        /**
         * A per-seat list that may be null when never set, so check it before iterating.
         */
        private List<AdsEntity> ads;

        public void setId(String id) {
            this.id = id;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setAds(List<AdsEntity> ads) {
            this.ads = ads;
        }

        public String getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        public List<AdsEntity> getAds() {
            return ads;
        }

        public static class AdsEntity {
            /**
             * actiontype, admarkflag and adownerflag are primitive ints and read 0 when never set;
             * what each value means is left to the code that reads them.
             */
            private int actiontype;
            private String admark;
            private int admarkflag;
            private String adowner;
            private int adownerflag;

            // "native" is a Java keyword, so the JSON key is mapped onto nativeX
            @SerializedName("native")
            private NativeEntity nativeX;

            public void setNativeX(NativeEntity nativeX) {
                this.nativeX = nativeX;
            }

            public void setActiontype(int actiontype) {
                this.actiontype = actiontype;
            }

            public void setAdmark(String admark) {
                this.admark = admark;
            }

            public void setAdmarkflag(int admarkflag) {
                this.admarkflag = admarkflag;
            }

            public void setAdowner(String adowner) {
                this.adowner = adowner;
            }

            public void setAdownerflag(int adownerflag) {
                this.adownerflag = adownerflag;
            }

            public NativeEntity getNativeX() {
                return nativeX;
            }

            public int getActiontype() {
                return actiontype;
            }

            public String getAdmark() {
                return admark;
            }

            public int getAdmarkflag() {
                return admarkflag;
            }

            public String getAdowner() {
                return adowner;
            }

            public int getAdownerflag() {
                return adownerflag;
            }

            /**
             * The content of one ad; clickurl and impressurl are lists, so one ad can carry
             * several URLs of each kind, and either list may be null or empty.
             */
            public static class NativeEntity {
                private String desc;
                /**
                 * An int here, so a missing value reads 0; OneLevelAdverBean keeps the same name
                 * as a string.
                 */
                private int duration;
                private String image;
                private String landingurl;
                private String title;
                private List<String> clickurl;
                private List<String> impressurl;

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setLandingurl(String landingurl) {
                    this.landingurl = landingurl;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                /**
                 * Stores the caller's list itself, without a copy, so later changes to that list
                 * show through getClickurl.
                 */
                public void setClickurl(List<String> clickurl) {
                    this.clickurl = clickurl;
                }

                public void setImpressurl(List<String> impressurl) {
                    this.impressurl = impressurl;
                }

                public String getDesc() {
                    return desc;
                }

                public int getDuration() {
                    return duration;
                }

                public String getImage() {
                    return image;
                }

                public String getLandingurl() {
                    return landingurl;
                }

                public String getTitle() {
                    return title;
                }

                public List<String> getClickurl() {
                    return clickurl;
                }

                public List<String> getImpressurl() {
                    return impressurl;
                }
            }
        }
    }
}
