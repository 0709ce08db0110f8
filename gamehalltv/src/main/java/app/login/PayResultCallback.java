/*
 * Turns a parsed payment-status reply into UI. It records the paying channel in fragment.payWay
 * and maps the status code to a showPayResult call. Gateway errors go to showPayResult with their
 * own code.
 */
package app.login;

import android.text.TextUtils;

import com.cmcc.util.LogUtil;

import org.json.JSONObject;

/**
 * 支付结果
 */
final class PayResultCallback implements AuthApi.AuthListener {

    private QrPayFragment fragment;

    PayResultCallback(QrPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAuthError(final String code, final String msg) {
        LogUtil.error(QrPayFragment.TAG + "—支付结果返回(fail)", "code = " + code + "，msg = " + msg);
        // statusCode is passed as "". showPayResult shows output only for "0000", "S009", or
        // "S002" with a non-empty message, so any other error code shows nothing.
        fragment.showPayResult(code, msg, fragment.payWay, "");
    }

    @Override
    public final void onAuthSuccess(final JSONObject response) {
        try {
            // A missing "payWay" reads as empty, so the status is still shown. "4" maps to AP and
            // "6" to WX, and other values keep the previous payWay.
            final String payStatus = response.optString("payWay");
            if (TextUtils.equals("4", payStatus)) {
                fragment.payWay = "AP";
            } else if (TextUtils.equals("6", payStatus)) {
                fragment.payWay = "WX";
            }
            if (response != null) {
                LogUtil.debug(QrPayFragment.TAG + "—支付结果返回", response.toString());
                final String status = response.optString("status");
                // Example: status "0" becomes returnCode "0000", so the success dialog appears and
                // unregisterScreenListener stops the poll thread. Statuses "1" and "3" both become
                // "S009", each with its own statusCode.
                if ("0".equals(status)) {
                    fragment.showPayResult("0000", "支付成功", fragment.payWay, "0");
                } else if ("1".equals(status)) {
                    fragment.showPayResult("S009", "支付失败", fragment.payWay, "1");
                } else if ("2".equals(status)) {
                    // Status "2" means the order is still waiting. Nothing is shown and PollThread
                    // keeps querying every 3 seconds.
                    LogUtil.info(QrPayFragment.TAG, "等待支付");
                } else if ("3".equals(status)) {
                    fragment.showPayResult("S009", "支付失败", fragment.payWay, "3");
                }
            }
        } catch (Exception e) {
            // Any exception from reading the reply or showing the result is logged and dropped.
            // While the thread runs, the next poll gives another chance.
            LogUtil.error(QrPayFragment.TAG, "轮询结果处理异常");
        }
    }
}
