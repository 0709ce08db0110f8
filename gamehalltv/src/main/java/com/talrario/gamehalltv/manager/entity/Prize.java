package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class Prize implements Serializable {

    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
