/*
 * Holds light-play cloud game credentials as mutable static fields, which are null until assigned.
 */
package com.talrario.gamehalltv.util;

public class LightPlayCloudGameConstant {

	public static String LIGHT_PLAY_APPID;

	public static String LIGHT_PLAY_BIZID;

	public static String LIGHT_PLAY_ACCESSKEYID;

	public static String LIGHT_PLAY_ACCESSKEY;
}
