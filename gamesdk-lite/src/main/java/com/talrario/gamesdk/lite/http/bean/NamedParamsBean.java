package com.talrario.gamesdk.lite.http.bean;

/**
 * One entry of the extension info lists of gateway requests and responses; the SDK fills none.
 */
public class NamedParamsBean {
}
