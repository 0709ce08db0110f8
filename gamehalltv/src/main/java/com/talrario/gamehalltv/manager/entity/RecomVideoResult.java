package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class RecomVideoResult implements Serializable {

    private ArrayList<RecomVideo> recomVedio;

    public ArrayList<RecomVideo> getRecomVedio() {
        return recomVedio;
    }
}
