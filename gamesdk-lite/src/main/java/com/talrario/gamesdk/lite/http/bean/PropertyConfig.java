/*
 * Wraps a list of PropertyInfo entries. The getter returns the exact reference passed to the
 * setter, and it is null until setPropertyInfoList is called.
 */
package com.talrario.gamesdk.lite.http.bean;

import java.util.List;

public class PropertyConfig {

    private List<PropertyInfo> mPropertyInfoList;

    public List<PropertyInfo> getPropertyInfoList() {
        return mPropertyInfoList;
    }

    public void setPropertyInfoList(List<PropertyInfo> propertyInfoList) {
        this.mPropertyInfoList = propertyInfoList;
    }
}
