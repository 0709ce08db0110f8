/*
 * Turns a parsed poll response into a payment result on PayFragment. An error passes its code and
 * message straight to showPayResult. On success, status 0 reports 0000, status 1 reports S009, and
 * status 2 is only logged; any other status, or null JSON, does nothing.
 */
package app.login;

import com.cmcc.util.LogUtil;

import org.json.JSONObject;

final class PayResultListener implements AuthApi.AuthListener {

    private PayFragment payController;

    PayResultListener(PayFragment payController) {
        this.payController = payController;
    }

    @Override
    public final void onAuthError(String code, String msg) {
        LogUtil.error("code = " + code + "msg = " + msg);
        PayFragment.showPayResult(payController, code, msg, payController.bankCode, "");
    }

    @Override
    public final void onAuthSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String status = jsonObject.optString("status");
                // Stored before dispatch, so results that PayHandler reports later reuse this bank
                // code.
                payController.bankCode = jsonObject.optString("bankCode");
                if ("0".equals(status)) {
                    PayFragment.showPayResult(payController, "0000", "支付成功", payController.bankCode, "0");
                } else if ("1".equals(status)) {
                    PayFragment.showPayResult(payController, "S009", "支付失败", payController.bankCode, "1");
                } else if ("2".equals(status)) {
                    LogUtil.info(PayFragment.logTag, "未签约");
                }
            } catch (Exception e) {
                LogUtil.error(PayFragment.logTag, "轮询结果处理异常");
            }
        }
    }
}
