// Stand-in for the LeTV account auth SDK: loads the QR code image from its URL.
package com.quadatec.accountauthsdk.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class QRCodeImageTask extends AsyncTask<Void, Void, Drawable> {
    private final String url;
    private final String imageName;
    private final Callback callback;

    public QRCodeImageTask(Context context, String imageName, String url, Callback callback) {
        this.imageName = imageName;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return Drawable.createFromStream(in, imageName);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Drawable result) {
        callback.onImageLoaded(url, result);
    }

    public interface Callback {
        void onImageLoaded(String qrCodeUrl, Drawable result);
    }
}
