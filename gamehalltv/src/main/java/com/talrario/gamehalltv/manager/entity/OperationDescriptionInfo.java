/*
 * Serializable holder for a peripheral's type, name and picture URL; each field is only read and
 * written through its own getter and setter, with no checks, so any field stays null until a
 * caller sets it.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class OperationDescriptionInfo implements Serializable {

    private String peripheralType;
    private String peripheralName;
    private String pictureUrl;

    public String getPeripheralType() {
        return peripheralType;
    }

    public void setPeripheralType(String peripheralType) {
        this.peripheralType = peripheralType;
    }

    public String getPeripheralName() {
        return peripheralName;
    }

    public void setPeripheralName(String peripheralName) {
        this.peripheralName = peripheralName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
