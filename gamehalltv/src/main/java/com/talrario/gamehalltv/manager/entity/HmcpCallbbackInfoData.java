/*
 * Message plus queues, with queues kept as a raw JSON string of keyed numbers.
 */
package com.talrario.gamehalltv.manager.entity;

public class HmcpCallbbackInfoData {

    /**
     * message : 您已加入排队，请耐心排队等待
     * queues : {"-1":0,"1":0,"2":0,"4":0,"8":0,"16":0,"32":0}
     */

    public String message;
    public String queues;
}
