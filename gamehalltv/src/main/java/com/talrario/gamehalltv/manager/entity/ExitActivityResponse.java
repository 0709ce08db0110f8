package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class ExitActivityResponse implements Serializable {

    private ExitActivityInfo resultData;
    private boolean success;

    public ExitActivityInfo getResultData() {
        return resultData;
    }

    public boolean getSuccess() {
        return success;
    }
}
