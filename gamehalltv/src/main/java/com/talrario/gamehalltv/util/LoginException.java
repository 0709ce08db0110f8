/*
 * Checked login exception whose constructor logs a warning through LogPrint.
 */
package com.talrario.gamehalltv.util;

/**
 * 游戏tv登录异常
 * 
 */
public class LoginException extends Exception {

	public LoginException() {
		LogPrint.w("示例游戏tv登录异常了");
	}
}
