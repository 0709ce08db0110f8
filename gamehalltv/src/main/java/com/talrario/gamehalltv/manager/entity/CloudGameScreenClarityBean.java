/*
 * Public fields for a screen-clarity reply: result code, current clarity id and current bit rate.
 */
package com.talrario.gamehalltv.manager.entity;

public class CloudGameScreenClarityBean {

	public int result;

	/**
	 * {"result":0,"cur_rate":"800kbps","cur_id":"high"}
	 */
	public String cur_id;

	public String cur_rate;
}
