/*
 * Logging facade whose methods all have empty bodies, so every call, including those from the
 * payment and login helpers, produces no output.
 */
package com.talrario.gamehalltv.util;

public final class LogPrint {

	public static void e(String TAG, String debug) {
	}

	public static void e(Class<? extends Object> TAG, String debug, Throwable e) {

	}

	public static void e(Class<? extends Object> TAG, String debug) {

	}

	public static void e(String debug) {

	}

	public static void d(String TAG, String debug) {

	}

	public static void d(String debug) {

	}

	public static void i(String TAG, String info) {

	}

	public static void i(String info) {

	}

	public static void w(String info) {

	}

	public static void printLn(String info) {

	}
}
