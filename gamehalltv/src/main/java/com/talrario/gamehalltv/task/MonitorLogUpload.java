/*
 * Gathers monitoring log text in one lazily created instance. Callers append type markers and
 * other strings through the chainable addMonitorLog methods, and getLogStr hands back everything
 * gathered so far and starts a new buffer.
 */
package com.talrario.gamehalltv.task;

import com.talrario.gamehalltv.util.LogPrint;

public class MonitorLogUpload
{

	public static String TYPE_PAGE = "TypePageTime";
	public static String TYPE_INTERFACE = "TypeInterfaceTime";
	public static String TYPE_INTERFACE_ERROR = "TypeInterfaceError";
	public static String TYPE_DOWN = "TypeDown";
	public static String TYPE_PAY = "TypePay";
	public static String TYPE_CRASH = "TypeCrash";
	public static String TYPE_CLOUD = "TypeCloud";
	public static String TYPE_LOGIN = "TypeLogin";
	public static String TYPE_SDK_GAME = "TypeSdkGame";
	public static String TYPE_APP_DOWN = "TypeAppDown";
	public static String TYPE_UNSUBSCRIBE = "TypeUnSubscribe";

	public static String TYPE_CPA_FILE_ERROR = "cpa_error";
	public static String TYPE_TSG_LOG = "tsg_log";
	public static String TYPE_VIDEO_ERROR = "video_error_log";
	public static String TYPE_LIGHT_CLOUD = "TypeLightCloud";

	/**
	 * Created on the first getSingleTon call; addMonitorLog returns this field, so getSingleTon
	 * must run before any chaining.
	 */
	private static MonitorLogUpload singleTon;
	private StringBuilder logSb = new StringBuilder();

	public static MonitorLogUpload getSingleTon()
	{
		if (singleTon == null)
		{
			singleTon = new MonitorLogUpload();
		}
		return singleTon;
	}

	/**
	 * Strings are appended with no separator, so callers must add any delimiters themselves; for
	 * example, "a" then "b" reads back as "ab".
	 */
	public synchronized MonitorLogUpload addMonitorLog(String type)
	{
		logSb.append(type);
		LogPrint.i("------>addMonitorLog:" + logSb.toString());
		return singleTon;
	}

	public synchronized MonitorLogUpload addMonitorLog(String... type)
	{
		for (String s : type)
		{
			logSb.append(s);
		}
		LogPrint.i("------>addMonitorLog:" + logSb.toString());
		return singleTon;
	}

	/**
	 * Reading and clearing happen under one lock, so text added by another synchronized
	 * addMonitorLog call lands either in this result or in the next one.
	 */
	public synchronized String getLogStr()
	{
		String logStr = logSb.toString();
		clearSbLog();
		return logStr;
	}

	public void clearSbLog()
	{
		logSb = new StringBuilder();
	}

}
