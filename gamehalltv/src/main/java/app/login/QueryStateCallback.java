/*
 * Handles the unified-auth reply for a user-state query. An error is forwarded with its own code,
 * and a null body becomes S003. A successful body is reduced to the password-free flags, wrapped
 * as a string under extra and reported as 0000.
 */
package app.login;

import android.text.TextUtils;

import com.cmcc.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class QueryStateCallback implements AuthApi.AuthListener {
    private UnionPayApiImpl payManager;

    QueryStateCallback(UnionPayApiImpl payManager) {
        this.payManager = payManager;
    }

    @Override
    public void onAuthError(String returnCode, String returnMsg) {
        ResultFactory.notifyResult(payManager.context, null, returnCode, returnMsg, null, null, UnionPayApiImpl.TAG);
    }

    @Override
    public void onAuthSuccess(JSONObject busiDataJson) {
        if (busiDataJson == null) {
            ResultFactory.notifyResult(payManager.context, null, "S003", "服务器异常，请稍后重试~", null, null, UnionPayApiImpl.TAG);
            return;
        }

        // Only the flag of each platform listed in supportFreeTerrace is read: for AP^WX both are
        // read, and for an empty value neither is.
        String supportFreeTerrace = busiDataJson.optString("supportFreeTerrace");//AP代表支付宝和WX代表微信，AP^WX代表支持两家
        String isAlipayFree = null;
        String isWeChatFree  = null;
        if (!TextUtils.isEmpty(supportFreeTerrace)) {
            if (supportFreeTerrace.contains("AP")) {
                isAlipayFree = busiDataJson.optString("isAlipayFree");
            }
            if (supportFreeTerrace.contains("WX")) {
                isWeChatFree = busiDataJson.optString("isWeChatFree");
            }
        }
        // A flag left null is dropped from extraObj, since org.json's put with a null value
        // removes the key instead of storing it.
        JSONObject extraObj = new JSONObject();
        try {
            extraObj.put("supportFreeTerrace", supportFreeTerrace);
            extraObj.put("isAlipayFree", isAlipayFree);
            extraObj.put("isWeChatFree", isWeChatFree);
        } catch (JSONException e) {
            LogUtil.error(payManager.TAG, e.getLocalizedMessage(), e);
        }
        JSONObject busiDataObj = new JSONObject();
        try {
            // extra holds serialized JSON text, not a nested object, so the receiver has to parse
            // it again.
            busiDataObj.put("extra", extraObj.toString());
        } catch (JSONException e) {
            LogUtil.error(payManager.TAG, e.getLocalizedMessage(), e);
        }
        ResultFactory.notifyResult(payManager.context, busiDataObj, "0000", null, null, null, UnionPayApiImpl.TAG);
    }
}
