package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class CodePojo implements Serializable {

    private CodeDataPojo resultData;

    public CodeDataPojo getResultData() {
        return resultData;
    }
}
