/*
 * Holds payment parameters as public static strings that the whole process shares.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.Random;

/**
 * 充值结构体.
 * 
 * 
 */
public class SunPayInfo {
	public static String cpId = "701095";
	public static String productId = "760000062086";
	public static String contentId = "006071512000";
	public static String price = "10000";
	public static String channelId = "41198000";
	public static String operType = "0";
	public static String cType = "3";
	public static String vasType = "3";
	public static String microProductid = "206018";
	public static String appType = "3";
	
	/**
	 * Computed once at class initialization as "030", then the first 13 characters of the
	 * millisecond clock, then the first six digits of a value from 100000 to 1099998. For example,
	 * a random 0.5 gives 599999.
	 */
	public static  String orderId= "030"+String.valueOf(System.currentTimeMillis()).substring(0, 13)+String.valueOf(100000+(long)(new Random().nextDouble()*999999.0)).substring(0, 6);

}
