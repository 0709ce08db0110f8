/*
 * Holds an error code as a string along with two separate description texts, errorDesc and
 * showDesc. The class stores each as given and never derives one from another, so any of the three
 * may be null on its own.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class ErrorCodeInfo implements Serializable {
    private String errorCodeStr;
    private String errorDesc;
    private String showDesc;

    public String getErrorCodeStr() {
        return errorCodeStr;
    }

    public void setErrorCodeStr(String errorCodeStr) {
        this.errorCodeStr = errorCodeStr;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public void setShowDesc(String showDesc) {
        this.showDesc = showDesc;
    }
}
