package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class OpinionContent implements Serializable {

    private String opinionContent;

    public String getOpinionContent() {
        return opinionContent;
    }
}
