/*
 * Handles the unified-auth reply for pay and noPhonePay. It stores the returned idValue and
 * privateKey in AppConfig, then picks one of three outcomes. A hold-pay request with an existing
 * password-free signing is reported as S019 with the signed platforms. A request with no total
 * price goes straight to the pay callback as S004. Otherwise PayTypeActivity is started with the
 * reply and the pay settings kept on UnionPayApiImpl.
 */
package app.login;

import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.migupaysdk.ui.PayTypeActivity;
import com.cmcc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UnifiedAuthCallback implements AuthApi.AuthListener {
    private UnionPayApiImpl payManager;
    private String bankCode;
    private String payType;

    UnifiedAuthCallback(UnionPayApiImpl payManager, String bankCode, String payType) {
        this.payManager = payManager;
        this.bankCode = bankCode;
        this.payType = payType;
    }

    @Override
    public void onAuthError(String returnCode, String returnMsg) {
        ResultFactory.notifyResult(payManager.context, null, returnCode, returnMsg, null, null, UnionPayApiImpl.TAG);
    }

    @Override
    public void onAuthSuccess(JSONObject busiDataJson) {
        LogUtil.debug("获取统一认证 返回信息为" + UnionPayApiImpl.forLog(busiDataJson));
        if (busiDataJson == null) {
            ResultFactory.notifyResult(payManager.context, null, "S003", "服务器异常，请稍后重试~", null, null, UnionPayApiImpl.TAG);
            return;
        }
        LogUtil.debug("mBusiDataJson is " + UnionPayApiImpl.forLog(busiDataJson));
        // optInt returns 0 when a flag is absent, so a missing flag counts as 0 in the checks
        // below.
        int isAlipayFree = busiDataJson.optInt("isAlipayFree");//免密支付宝
        int isWeChatFree = busiDataJson.optInt("isWeChatFree");//免密微信
        String idValue = busiDataJson.optString("idValue");

        AppConfig.getInstance().idValue = idValue;

        // Kept on both the manager and AppConfig, so later steps can read it from either.
        payManager.privateKey = busiDataJson.optString("privateKey");

        AppConfig.getInstance().privateKey = payManager.privateKey;

        LogUtil.debug("处理统一认证数据:mHoldPay = " + payManager.holdPay + " , bankCode = " + bankCode
                + " ,isAlipayFree = " + isAlipayFree + ", isWeChatFree = " + isWeChatFree);

        // Example: holdPay "0" with isAlipayFree 0 and isWeChatFree 1 gives S019 with AP; both 0
        // gives AP^WX; both non-zero falls through to the price check. When holdPay is anything
        // other than "0", this branch never runs.
        if ("0".equals(payManager.holdPay) && (isAlipayFree == 0 || isWeChatFree == 0)) {
            if (isAlipayFree == 0 && isWeChatFree == 0) {
                ResultFactory.notifyResult(payManager.context, null, "S019", "已签约该协议", "AP^WX", null, UnionPayApiImpl.TAG);
            } else if (isAlipayFree == 0) {
                ResultFactory.notifyResult(payManager.context, null, "S019", "已签约该协议", "AP", null, UnionPayApiImpl.TAG);
            } else if (isWeChatFree == 0) {
                ResultFactory.notifyResult(payManager.context, null, "S019", "已签约该协议", "WX", null, UnionPayApiImpl.TAG);
            }
            return;
        }
        // totalPrice was set by parseSdkJson from the caller's JSON. When it is empty, the error
        // JSON goes directly to payManager.payCallback instead of through ResultFactory, and no
        // screen is started.
        if (TextUtils.isEmpty(AppConfig.getInstance().totalPrice)) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("bankCode", "");
                extra.put("originId", AppConfig.getInstance().originId);
                extra.put("totalPrice", AppConfig.getInstance().totalPrice);
                AppConfig.getInstance();
                // With org.json a null value removes the key, so statusCode is absent from the
                // result.
                extra.put("statusCode", null);
                extra.put("returnCode","S004");
                extra.put("returnMsg", "输入参数不合法");
                extra.put("transactionCode", AppConfig.getInstance().transactionCode);
                extra.put("extra", "");
            } catch (JSONException e) {
                LogUtil.error(payManager.TAG, e.getLocalizedMessage(), e);
            }
            if (payManager.payCallback != null) {
                payManager.payCallback.payCallback(extra);
            }
        } else {
            // The full auth reply travels as requestJson text, together with the holdpay,
            // phone-pay and sign-tip settings captured by pay or noPhonePay.
            Intent intent = new Intent(payManager.context, PayTypeActivity.class);
            intent.putExtra("requestJson", busiDataJson.toString());
            intent.putExtra("bankCode", (String) null);
            intent.putExtra("type", "pay");
            intent.putExtra("preferential", payManager.preferential);
            intent.putExtra("phonePayNeed", payManager.phonePayNeed);
            intent.putExtra("phonePayBean", payManager.phonePayBean);
            intent.putExtra("sunEnum", payManager.sunEnum);
            intent.putExtra("message", (String) null);
            intent.putExtra("holdpay", payManager.holdPay);
            intent.putExtra("showSignTip", payManager.showSignTip);
            boolean isRedFlagOpen = false;
            intent.putExtra("redFlagOpen", isRedFlagOpen);
            // Required because payManager.context is a plain Context, and starting an activity
            // from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            payManager.context.startActivity(intent);
        }
    }
}
