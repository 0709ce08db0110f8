/*
 * Generic request envelope holding an event name, a handle method and a typed data payload.
 */
package com.talrario.gamehalltv.net;

public class BaseRequest<T extends BaseRequestData> {
    public String eventName;
    public String handleMethod;
    public T data;
}
