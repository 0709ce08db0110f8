package app.login;

import com.cmcc.util.LogUtil;

import org.json.JSONObject;

/**
 * 支付二维码回调
 */
final class PayQrImageCallback implements AuthApi.AuthListener {

    private PayFragment.PayHandler handler;
    private PayFragment host;

    PayQrImageCallback(final PayFragment.PayHandler handler, PayFragment host) {
        this.handler = handler;
        this.host = host;
    }

    @Override
    public final void onAuthError(final String code, final String msg) {
        LogUtil.error(PayFragment.logTag + "—handle—fail", "code = " + code + "msg = " + msg);
    }

    /**
     * A null response is ignored. Otherwise it draws the QR bitmap from "appSignature", then calls
     * pollOnce on the host.
     */
    @Override
    public final void onAuthSuccess(final JSONObject response) {
        if (response != null) {
            final String imageSignature = response.optString("appSignature");
            host.qrCodeView.setImageBitmap(QrBitmapUtil.createQrBitmap(imageSignature));
            host.pollOnce();
        }
    }
}
