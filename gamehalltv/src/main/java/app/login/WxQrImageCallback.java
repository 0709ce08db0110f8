/*
 * Handles the parsed reply to a WX QR request. On success it draws the QR from the reply's
 * appSignature into wxQrImage and lets result polling begin. Errors are only logged.
 */
package app.login;

import com.cmcc.util.LogUtil;

import org.json.JSONObject;

/**
 * 微信二维码
 */
final class WxQrImageCallback implements AuthApi.AuthListener {

    private QrPayFragment.QrPayMessageHandler handler;
    private QrPayFragment fragment;

    WxQrImageCallback(QrPayFragment.QrPayMessageHandler handler, QrPayFragment fragment) {
        this.handler = handler;
        this.fragment = fragment;
    }

    @Override
    public final void onAuthError(final String code, final String msg) {
        LogUtil.error("code = " + code + "msg = " + msg);
    }

    @Override
    public final void onAuthSuccess(final JSONObject response) {
        if (response != null) {
            final String imageSignature = response.optString("appSignature");
            fragment.wxQrImage.setImageBitmap(QrBitmapUtil.createQrBitmap(imageSignature));
            // startPolling returns at once while polling is true, so clearing the flag first is
            // what lets PollThread start. payStarted stops later QR replies from starting it
            // again.
            fragment.polling = false;
            fragment.startPolling();
        }
    }
}
