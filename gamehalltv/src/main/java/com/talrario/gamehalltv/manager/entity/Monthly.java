package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class Monthly implements Serializable {

    private String docDesc;
    private String logoUrl;
    private boolean order;
    private String packageId;
    private String packageMonthlyType;
    private String packageName;
    private String state;
    private boolean unSub;

    public String getDocDesc() {
        return docDesc;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isOrder() {
        return order;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageMonthlyType() {
        return packageMonthlyType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getState() {
        return state;
    }

    public boolean isUnSub() {
        return unSub;
    }
}
