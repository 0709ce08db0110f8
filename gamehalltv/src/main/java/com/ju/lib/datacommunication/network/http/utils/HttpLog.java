/*
 * Writes debug, info and warning messages to the Android log. The message parts are first joined
 * into one string behind a "|" marker. Anything longer than 4000 characters is split into
 * consecutive entries of at most 4000 characters each. A null or empty part list logs nothing.
 */
package com.ju.lib.datacommunication.network.http.utils;

import android.util.Log;

public final class HttpLog {
	private static String LOGFILE_PATH = null;

	/**
	 * Example: a 9000-character message goes out as three entries under the same tag, of 4000,
	 * 4000 and 1000 characters, in that order.
	 */
	public static void d(String tag, Object... msg) {
		String str = buildMessage(msg, "|");
		if (str == null) {
			return;
		}
		int len = str.length();
		if (len <= 4000) {
			Log.d(tag, str);
			return;
		}
		boolean isLoop = true;
		while (isLoop) {
			Log.d(tag, str.substring(0, 4000));
			str = str.substring(4000);
			len = str.length();
			if (len <= 4000) {
				if (len > 0) {
					Log.d(tag, str);
				}
				isLoop = false;
			}
		}
	}

	public static void i(String tag, Object... msg) {
		String str = buildMessage(msg, "|");
		if (str == null) {
			return;
		}
		int len = str.length();
		if (len <= 4000) {
			Log.i(tag, str);
			return;
		}
		boolean isLoop = true;
		while (isLoop) {
			Log.i(tag, str.substring(0, 4000));
			str = str.substring(4000);
			len = str.length();
			if (len <= 4000) {
				if (len > 0) {
					Log.i(tag, str);
				}
				isLoop = false;
			}
		}
	}

	public static void w(String tag, Object... msg) {
		String str = buildMessage(msg, "|");
		if (str == null) {
			return;
		}
		int len = str.length();
		if (len <= 4000) {
			Log.w(tag, str);
			return;
		}
		boolean isLoop = true;
		while (isLoop) {
			Log.w(tag, str.substring(0, 4000));
			str = str.substring(4000);
			len = str.length();
			if (len <= 4000) {
				if (len > 0) {
					Log.w(tag, str);
				}
				isLoop = false;
			}
		}
	}

	/**
	 * When the message needs splitting, the chunks are logged without the throwable and the stack
	 * trace follows as one extra entry with an empty message. A short message carries the
	 * throwable in its single entry.
	 */
	public static void w(String tag, Throwable t,
			Object... msg) {
		String str = buildMessage(msg, "|");
		if (str == null) {
			return;
		}
		int len = str.length();
		if (len <= 4000) {
			Log.w(tag, str, t);
			return;
		}
		boolean isLoop = true;
		while (isLoop) {
			Log.w(tag, str.substring(0, 4000));
			str = str.substring(4000);
			len = str.length();
			if (len <= 4000) {
				if (len > 0) {
					Log.w(tag, str);
				}
				isLoop = false;
			}
		}

		Log.w(tag, "", t);
	}

	/**
	 * Parts are appended with no separator between them, and a null part appears as "null"; for
	 * example, ("a", 1) becomes "|a1".
	 */
	private static String buildMessage(Object[] msg, String... prefix) {
		if ((msg == null) || (msg.length == 0)) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		if (prefix != null) {
			for (String p : prefix) {
				sb.append(p);
			}
		}
		int j = msg.length;
		for (int i = 0; i < j; i++) {
			Object m = msg[i];
			sb.append(m);
		}

		return sb.toString();
	}
}
