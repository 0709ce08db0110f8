package com.talrario.gamesdk.lite.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap helpers for the payment screen.
 */
public class BitmapUtil {

    /**
     * The bitmap scaled to width x height, with corners rounded by radius pixels.
     */
    public static Bitmap scaleBitmap(Bitmap source, int radius, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return out;
    }
}
