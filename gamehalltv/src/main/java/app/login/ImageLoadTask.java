/*
 * Downloads an image over HTTP on a background thread and shows it in an ImageView, or shows a
 * toast when no bitmap results. doInBackground runs downloadBitmap, which reads the whole body
 * through readStream and decodes it with decodeBitmap. onPostExecute then runs on the UI thread
 * with that bitmap or null. The view is held weakly, so a view already collected is skipped
 * without error.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cmcc.util.LogUtil;
import com.cmcc.util.SimpleToast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask {

	/**
	 * Returns null if reading or decoding throws; BitmapFactory can also return null for bytes
	 * that are not an image.
	 */
	private static Bitmap decodeBitmap(InputStream inputstream) {
		Bitmap bitmap = null;
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		byte bytes[];

		try {

			bytes = readStream(inputstream);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
					options);

		} catch (Exception exception) {
			LogUtil.error(exception.getLocalizedMessage(), exception);
		}
		return bitmap;
	}

	private static Bitmap downloadBitmap(String imageUrl) {
		LogUtil.error("Image Code Url = ", imageUrl);
		Bitmap bitmap = null;
		InputStream inputstream = null;
		HttpURLConnection httpurlconnection = null;
		try {
			URL url = new URL(imageUrl);
			httpurlconnection = (HttpURLConnection) url.openConnection();
			httpurlconnection.setConnectTimeout(5000);
			httpurlconnection.setReadTimeout(8000);
			// Only an HTTP 200 response is read and decoded; any other status returns null without
			// reading the body.
			if (httpurlconnection.getResponseCode() == 200) {
				inputstream = new BufferedInputStream(
						httpurlconnection.getInputStream());
				bitmap = decodeBitmap(inputstream);
			}
		} catch (MalformedURLException malformedurlexception) {
			LogUtil.error(malformedurlexception.getLocalizedMessage(),
					malformedurlexception);
		} catch (IOException ioexception2) {
			LogUtil.error(ioexception2.getLocalizedMessage(), ioexception2);
		} finally {
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException ioexception) {
					LogUtil.error(ioexception.getLocalizedMessage(), ioexception);
				}
			}
			if (httpurlconnection != null) {
				httpurlconnection.disconnect();
			}
		}
		return bitmap;

	}

	private static byte[] readStream(InputStream inputstream) throws IOException {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		byte buffer[] = new byte[1024];
		// Reads 1024-byte chunks until read returns -1 at end of stream; j is the count actually
		// filled, so a short last read writes only those bytes.
		for (int j = -1; (j = inputstream.read(buffer)) != -1;) {
			bytearrayoutputstream.write(buffer, 0, j);
		}
		bytearrayoutputstream.close();
		inputstream.close();
		return bytearrayoutputstream.toByteArray();
	}

	private Context context;
	private final WeakReference<ImageView> viewRef;
	private final String url;

	public ImageLoadTask(Context context, ImageView view, String url) {
		viewRef = new WeakReference<ImageView>(view);
		this.url = url;
		// Only the application context is kept, so the task does not hold the calling activity
		// while it waits to show the toast.
		this.context = context.getApplicationContext();
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		Bitmap bitmap;
		bitmap = downloadBitmap(url);
		if (bitmap == null) {
			LogUtil.error("getBitmapFromServer Failed", url);
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap;
		bitmap = (Bitmap) result;
		// A failed download or decode shows a fixed toast and leaves the view as it was.
		if (bitmap == null) {
			(new SimpleToast(context, "\u9A8C\u8BC1\u7801\u56FE\u7247\u83B7\u53D6\u5931\u8D25"))
					.show();
			return;
		}
		ImageView imageview;
		imageview = viewRef.get();
		if (imageview != null) {
			imageview.setImageBitmap(bitmap);
		}

	}
}
