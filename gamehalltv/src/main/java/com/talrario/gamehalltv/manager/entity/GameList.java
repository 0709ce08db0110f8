package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class GameList implements Serializable {

    private String download;
    private String logoUrl;
    private String serviceId;
    private String serviceName;
    private String size;

    public String getDownload() {
        return download;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSize() {
        return size;
    }
}
