/*
 * Generic reply envelope: success flag, message, error code and a typed resultData payload.
 */
package com.talrario.gamehalltv.manager.entity;

public class BaseResponse<T> {

    public boolean success;
    public String message;
    public String errorCode;
    public T resultData;

    public BaseResponse() {
    }

}
