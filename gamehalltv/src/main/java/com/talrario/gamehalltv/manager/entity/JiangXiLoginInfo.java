/*
 * Holds eleven public string fields describing a logged-in customer, their location and device, as
 * one Serializable object.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class JiangXiLoginInfo implements Serializable
{
    public String custId;
    public String userId;
    public String uid;
    public String phone;
    public String cityCode;
    public String districtCode;
    public String cityName;
    public String deviceCode;
    public String custType;
    public String mac;
    public String sno;
}
