/*
 * Holds a reply whose result carries mac, stbId, token and userId strings, all as public fields.
 */
package com.talrario.gamehalltv.manager.entity;

/**
 * 
 * 享赴网页版token结构体
 * 
 */
public class TsgInfo {

	public static class ResultDataBean {

		public String mac;
		public String stbId;
		public String token;
		public String userId;
	}

	public String errorCode;
	public String message;
	public ResultDataBean resultData;
	public boolean success;
}
