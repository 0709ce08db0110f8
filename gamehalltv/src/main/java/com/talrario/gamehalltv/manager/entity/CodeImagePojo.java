package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class CodeImagePojo implements Serializable {

    private String qrCodeImage;
    private boolean success;
    private String type;

    public String getQrCodeImage() {
        return qrCodeImage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }
}
