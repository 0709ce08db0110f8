package com.letv.core.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.letv.core.utils.ContextProvider;

import java.io.File;

/**
 * Static dir info: version, root dir, images dir.
 */
public final class CacheDirs {
	public static int    version       = 4;
	private static String appDirName   = "letv";

	public static String cachedRootDir = null;

	/**
	 * The root is appended as is, so this relies on the root ending with "/".
	 */
	public static String getAppDir() {
		return getRootDir() + appDirName + "/";
	}

	public static String getImageDir() {
		return getRootDir() + appDirName + "/" + ".image/";
	}

	/**
	 * Only a writable external root is cached. The internal fallback is recomputed on every call,
	 * so external storage that becomes writable later is picked up.
	 */
	public static String getRootDir() {
		if (cachedRootDir == null) {
			final String dir = getExternalDir();
			if (dir == null) {
				return getInternalDir();
			} else {
				if (!new File(dir).canWrite()) {
					return getInternalDir();
				} else {
					cachedRootDir = dir;
				}
			}
		}
		return cachedRootDir;
	}

	/**
	 * If external storage is mounted, return it's absolute path, otherwise
	 * return null. The path always ends with '/'.
	 */
	public static String getExternalDir() {
		String  dir  = null;
		File storage = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			storage = Environment.getExternalStorageDirectory();
		}
		if (storage != null) {
			dir = storage.toString() + "/";
		}
		return dir;
	}

	/**
	 * @return Internal storage root dir under existed context, with a trailing
	 *         '/'. Return null if failed.
	 */
	@SuppressLint("SdCardPath")
	public static String getInternalDir() {
		final Context context = ContextProvider.getApplicationContext();
		final File    fileDir = context.getFilesDir();
		// The result ends with the platform separator, or is null when getFilesDir returns null.
		return (fileDir == null) ? null : fileDir.toString() + File.separator;
	}

	public static String getAppDirName() {
		return appDirName;
	}
}
