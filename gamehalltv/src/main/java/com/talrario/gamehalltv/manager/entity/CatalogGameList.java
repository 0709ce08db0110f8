package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class CatalogGameList implements Serializable {

    private String logoUrl;
    private String serviceId;
    private String serviceName;
    private String verticalLogo;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getVerticalLogo() {
        return verticalLogo;
    }
}
