// Stand-in for the sign-in SDK's QR request: asks the sign-in server for a QR session (command 49) and saves its code as a PNG.
package com.cmcc.migusso.auth.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On success (103000) the bundle carries "sessionid" and "path", the saved image; otherwise the
 * server's resultCode and resultString.
 */
public class GetQrImageHttp extends AbstractBaseSSO {
    private static final int SIZE = 300;
    private final String account;
    private final String token;
    private final String origin;
    private final String channel;

    public GetQrImageHttp(Context context, String account, String token, String origin, String channel) {
        super(context);
        this.account = account;
        this.token = token;
        this.origin = origin;
        this.channel = channel;
    }

    public void doRequest(Callback callback) throws IOException, JSONException, WriterException {
        JSONObject request = new JSONObject();
        request.put("commandid", 49);
        request.put("appid", account);
        request.put("logintype", token);
        request.put("origin", origin);
        request.put("channel", channel);
        JSONObject reply = post(request);
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", reply.optInt("resultCode"));
        bundle.putString("resultString", reply.optString("resultString"));
        if (reply.optInt("resultCode") == 103000) {
            String session = reply.getString("sessionid");
            BitMatrix matrix = new QRCodeWriter().encode(reply.getString("qrcode"), BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            File file = new File(context.getCacheDir(), "sso_qr_" + session + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            bundle.putString("sessionid", session);
            bundle.putString("path", file.getAbsolutePath());
        }
        callback.callback(bundle);
    }
}
