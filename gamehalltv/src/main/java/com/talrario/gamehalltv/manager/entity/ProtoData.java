/*
 * Public-field record of client and device details, with network as an int and every other field a
 * string.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class ProtoData implements Serializable {
    public String version;
    public String systemVersion;
    public String channelId;
    public String gameId;
    public int network;
    public String imei;
    public String uid;
    public String brand;
}
