package app.login;

import android.text.TextUtils;

import com.cmcc.util.LogUtil;
import com.cmcc.util.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay server's message format. A request carries the request id, the business code, the
 * merchant id and the business data, signed with the key when one is given. A reply carries
 * returnCode, returnMsg and busiData; "0000" is success.
 */
public final class AuthApi {
    /**
     * Told the outcome of one reply.
     */
    public interface AuthListener {
        void onAuthError(String returnCode, String returnMsg);

        void onAuthSuccess(JSONObject busiData);
    }

    private final String response;
    private final String key;

    public AuthApi(String response, String key) {
        this.response = response;
        this.key = key;
    }

    public static String request(String requestId, String code, JSONObject busiData) {
        return request(requestId, code, busiData, null);
    }

    public static String request(String requestId, String code, JSONObject busiData, String key) {
        JSONObject json = new JSONObject();
        try {
            json.put("requestId", requestId);
            json.put("code", code);
            json.put("version", AppConfig.getInstance().version);
            json.put("originId", AppConfig.getInstance().originId);
            json.put("busiData", busiData);
            if (!TextUtils.isEmpty(key)) {
                json.put("sign", SignUtil.getPayEncMessage(busiData.toString(), key));
            }
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return json.toString();
    }

    /**
     * An unreadable reply is a server error (S003).
     */
    public void parse(AuthListener listener) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            listener.onAuthError("S003", "服务器异常，请稍后重试~");
            return;
        }
        String returnCode = json.optString("returnCode");
        if (!"0000".equals(returnCode)) {
            listener.onAuthError(returnCode, json.optString("returnMsg"));
            return;
        }
        listener.onAuthSuccess(json.optJSONObject("busiData"));
    }
}
