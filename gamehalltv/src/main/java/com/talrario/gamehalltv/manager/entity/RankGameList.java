package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class RankGameList implements Serializable {

    private String logoUrl;
    private String serviceId;
    private String serviceName;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }
}
