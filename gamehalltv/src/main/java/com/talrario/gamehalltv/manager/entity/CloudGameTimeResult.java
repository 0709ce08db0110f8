package com.talrario.gamehalltv.manager.entity;

/**
 * All durations arrive as strings and must be parsed before any arithmetic.
 */
public class CloudGameTimeResult {
	public String remainingTime; //可以使用的试玩/试看时长  当前计费使用有效期未到,可用包天余额或包月余额为 remainingTime
	public String userLeftTryTime; //用户剩余试看时长
	public String userLeftPayTime; // 用户剩余购买时长(包天、包月)
	public String totalLeftTime; //试看和购买剩余时长总和
}
