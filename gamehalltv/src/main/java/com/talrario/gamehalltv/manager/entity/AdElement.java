package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AdElement implements Serializable {

    private ArrayList<LoadImage> loadImages;

    public ArrayList<LoadImage> getLoadImages() {
        return loadImages;
    }

    public void setLoadImages(ArrayList<LoadImage> loadImages) {
        this.loadImages = loadImages;
    }
}
