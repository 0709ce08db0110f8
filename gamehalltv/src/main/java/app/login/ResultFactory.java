package app.login;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import com.cmcc.util.LogUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON results the sign-in and pay flows hand to their listeners, and carries one
 * polling request (body, url, handler and the message code its reply is posted under).
 */
public final class ResultFactory {
    public String requestBody;
    public String url;
    public Handler handler;
    public int requestType;

    /**
     * A result holding only the code and the local text for it.
     */
    public static JSONObject create(int resultCode) {
        return fromCodeAndMessage(resultCode, ErrorMessages.getMessageForCode(resultCode));
    }

    public static JSONObject fromCodeAndMessage(int resultCode, String resultString) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", resultCode);
            json.put("resultString", resultString);
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return json;
    }

    /**
     * Every value the service put in its reply bundle, under the same key.
     */
    public static JSONObject fromBundle(Bundle bundle) {
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            }
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return json;
    }

    /**
     * Logs the outcome of a sign-in step: the step type ("2" register, "3" reset, "12" login), the
     * account and the result code with its text.
     */
    public static void report(Context context, String type, String account, int resultCode, String message) {
        LogUtil.info("ResultFactory", "type=" + type + " account=" + account + " resultCode=" + resultCode
                + " message=" + message);
    }

    /**
     * Hands a pay result to the merchant's PayCallback, in the layout the pay pages use.
     */
    public static void notifyResult(Context context, JSONObject busiData, String returnCode, String returnMsg,
                                    String bankCode, String statusCode, String tag) {
        AppConfig config = AppConfig.getInstance();
        JSONObject result = new JSONObject();
        try {
            result.put("bankCode", bankCode);
            result.put("originId", config.originId);
            result.put("totalPrice", config.totalPrice);
            result.put("statusCode", statusCode);
            result.put("returnCode", returnCode);
            result.put("returnMsg", returnMsg);
            result.put("transactionCode", config.transactionCode);
            result.put("extra", busiData == null ? "" : busiData.optString("extra"));
        } catch (JSONException e) {
            LogUtil.error(tag, e.getLocalizedMessage(), e);
        }
        LogUtil.info(tag, "pay result " + returnCode + " " + returnMsg);
        if (config.payCallback != null) {
            config.payCallback.payCallback(result);
        }
    }

    public static String newRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getSessionId() {
        return newRequestId();
    }

    /**
     * True while no process of this app is in the foreground; the pay polls skip their request
     * then.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }
}
