/*
 * A status code plus data kept as a raw string; its sample holds message and queues.
 */
package com.talrario.gamehalltv.manager.entity;

public class HmcpCallbackInfo {

    /**
     * status : 0
     * data : {"message":"您已加入排队，请耐心排队等待","queues":"{\"-1\":0,\"1\":0,\"2\":0,\"4\":0,\"8\":0,\"16\":0,\"32\":0}"}
     */

    public int status;
    public String data;
}
