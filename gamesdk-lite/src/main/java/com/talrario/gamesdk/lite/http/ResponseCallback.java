/*
 * Generic callback that receives a result code and a typed response payload.
 */
package com.talrario.gamesdk.lite.http;

public interface ResponseCallback<T> {
    void onResult(int code, T data);
}
