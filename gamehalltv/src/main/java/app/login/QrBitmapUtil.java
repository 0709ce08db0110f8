package app.login;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cmcc.util.LogUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws the pay QR code the user scans.
 */
final class QrBitmapUtil {
    private static final int SIZE = 400;

    private QrBitmapUtil() {
    }

    /** Null when the content cannot be encoded. */
    static Bitmap createQrBitmap(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
            return null;
        }
    }
}
