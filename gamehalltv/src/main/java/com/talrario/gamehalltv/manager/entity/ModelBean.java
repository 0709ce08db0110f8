package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class ModelBean implements Serializable {

    public String desc;
    public String id;
    public String name;

    /**
     * Mode "2" is the child mode; leaving it asks for the password (see ChangeModeDialog).
     */
    public boolean isChildMode() {
        return "2".equals(id);
    }
}
