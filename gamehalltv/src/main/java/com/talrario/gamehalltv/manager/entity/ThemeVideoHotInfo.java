package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class ThemeVideoHotInfo implements Serializable {

    private Integer clickCount;
    private String execPicUrl;
    private String execVedioUrl;
    private String movieName;
    private String movieUrl;
    private String order;
    private String packageId;
    private String packageMonthlyType;
    private String posterName;
    private String posterPicUrl;
    private String posterUrl;
    private String type;
    private String urlType;
    private String uuid;
    private Integer vedioId;

    public Integer getClickCount() {
        return clickCount;
    }

    public String getExecPicUrl() {
        return execPicUrl;
    }

    public String getExecVedioUrl() {
        return execVedioUrl;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMovieUrl() {
        return movieUrl;
    }

    public String getOrder() {
        return order;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageMonthlyType() {
        return packageMonthlyType;
    }

    public String getPosterName() {
        return posterName;
    }

    public String getPosterPicUrl() {
        return posterPicUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getType() {
        return type;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getVedioId() {
        return vedioId;
    }
}
