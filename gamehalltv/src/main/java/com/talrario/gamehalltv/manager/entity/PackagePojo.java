package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class PackagePojo implements Serializable {

    private CodeDataPojo resultData;

    public CodeDataPojo getResultData() {
        return resultData;
    }
}
