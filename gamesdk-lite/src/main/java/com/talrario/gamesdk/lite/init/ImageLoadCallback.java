/*
 * Turns a finished QR-code image load into a PayManager event carrying the id and bitmap. It sends
 * event 4119 when the result string is "0" and 4120 for any other result, including null.
 */
package com.talrario.gamesdk.lite.init;

import android.graphics.Bitmap;

import com.talrario.gamesdk.lite.util.QrCodeLoader.ImageLoadListener;

class ImageLoadCallback implements ImageLoadListener {
    final PayManager handler;

    ImageLoadCallback(PayManager handler) {
        this.handler = handler;
    }

    @Override
    public void onImageLoaded(String result, String id, Bitmap image) {
        Object[] objArr = new Object[]{id, image};
        int event = "0".equals(result) ? 4119 : 4120;
        this.handler.send(event, objArr);
    }
}
