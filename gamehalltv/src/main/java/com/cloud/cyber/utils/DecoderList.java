/*
 * Lists the decoder names available as libCyberPlayer_* libraries. It looks first in the lib
 * directory beside the app's files dir and falls back to /system/lib, returning null when neither
 * exists.
 */
package com.cloud.cyber.utils;

import android.content.Context;

import java.io.File;
import java.io.FilenameFilter;

public class DecoderList {

	private Context mContext;
	private static DecoderList mInstance;

	private DecoderList(Context ctx) {
		mContext = ctx;
	}


	/**
	 * Keeps the first Context given; the argument is ignored on later calls.
	 */
	public static synchronized DecoderList getInstance(Context ctx) {
		if (null == mInstance) {
			mInstance = new DecoderList(ctx);
		}
		return mInstance;
	}

	public String[] decoderList() {
		File res = null;
		String pkgName = mContext.getFilesDir().getParent();

		res = new File(pkgName + "/lib");
		if (!res.exists()) {
			res = new File("/system/lib");
			if (!res.exists()) {
				return null;
			}
		}

		FilenameFilter filenameFilter = new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				if (filename.startsWith("libCyberPlayer_"))
					return true;
				return false;
			}
		};
		String[] list = res.list(filenameFilter);

		// 将库的名称截取，只留扩展名前面的字符
		for (int k = 0; k < list.length; k++) {
			// libCyberPlayer_ffmpeg.so becomes ffmpeg; a matching name with no dot after the
			// prefix makes substring throw.
			list[k] = list[k].substring("libCyberPlayer_".length(),
					list[k].lastIndexOf('.'));
		}

		return list;
	}
}
