/*
 * Loads a remote image into an ImageView through the shared Universal Image Loader instance,
 * always on the main thread. Each failed load is reported to the critical log with its URL,
 * failure type and cause. When the broadcast ID is "2", the URL is first rewritten by DomainUtils,
 * and a caller may show a placeholder bitmap while the download runs.
 */
package com.letv.core.image;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.letv.core.log.critical.CriticalLog;
import com.letv.core.log.critical.CriticalPathEnum4Core;
import com.letv.core.utils.DomainUtils;
import com.letv.core.utils.HandlerUtils;
import com.letv.core.utils.TerminalUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageDisplayHelper {
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	private static DisplayImageOptions defaultOptions = ImageOptions.getDefaultOptions();
	/**
	 * One listener instance is shared by every display call; it keeps the base listener's
	 * behaviour and only adds the failure logging.
	 */
	private static SimpleImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			super.onLoadingFailed(imageUri, view, failReason);
			StringBuilder sb = new StringBuilder();
			sb.append("load failed: url = ").append(imageUri);
			if (failReason != null) {
				sb.append(", failReason.type = ").append(failReason.getType());
				if (failReason.getCause() != null) {
					sb.append(", failReason.cause = " + failReason.getCause().toString());
				}
			}
			CriticalLog.log(CriticalPathEnum4Core.ImageLoader, sb.toString());
		}
	};

	public static void display(String url, ImageView view) {
		display(url, view, null);
	}

	public static void display(final String url, final ImageView view, final Bitmap defaultBitmap) {
		// A null view is ignored silently, so nothing is loaded or logged.
		if (view == null)
			return;

		// Off the main thread, the work is posted to the UI handler and runs later, so the caller
		// returns before the view is touched.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			displayInternal(url, view, defaultBitmap);
		} else {
			HandlerUtils.getUiThreadHandler().post(new Runnable() {
				@Override
				public void run() {
					displayInternal(url, view, defaultBitmap);
				}
			});
		}
	}

	private static void displayInternal(String url, ImageView view, Bitmap defaultBitmap) {
		if ("2".equals(TerminalUtils.getBroadcastId()))
			url = DomainUtils.urlDomainReplace(url);

		// The tag is set after any domain rewrite, so it holds the address actually requested.
		view.setTag(url);
		// With no placeholder, the loader's configured options apply. With one, the bitmap is
		// shown at once and ImageOptions' default options drive the load.
		if (defaultBitmap == null) {
			imageLoader.displayImage(url, view, loadingListener);
		} else {
			view.setImageBitmap(defaultBitmap);
			imageLoader.displayImage(url, view, defaultOptions,loadingListener);
		}
	}
}
