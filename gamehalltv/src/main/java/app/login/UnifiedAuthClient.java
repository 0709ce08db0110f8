package app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcc.util.LogUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the pay server for unified authentication of the current order (code 20001) and reports
 * the reply on the main thread.
 */
final class UnifiedAuthClient {
    private static final String AUTH_URL = "/paygate-web/auth/unifiedAuth.do";
    private final Context context;
    private final String tag;

    UnifiedAuthClient(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    String buildRequest(String payType) {
        AppConfig config = AppConfig.getInstance();
        JSONObject busiData = new JSONObject();
        try {
            busiData.put("idType", config.idType);
            busiData.put("idValue", config.idValue);
            busiData.put("token", config.token);
            busiData.put("appToken", config.appToken);
            busiData.put("productId", config.productId);
            busiData.put("transactionCode", config.transactionCode);
            busiData.put("totalPrice", config.totalPrice);
            busiData.put("bankCode", config.bankCode);
            busiData.put("payType", payType);
        } catch (JSONException e) {
            LogUtil.error(tag, e.getLocalizedMessage(), e);
        }
        return AuthApi.request(ResultFactory.newRequestId(), "20001", busiData);
    }

    /**
     * A network failure is reported as S002.
     */
    void send(final String json, final AuthApi.AuthListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = PayQueryDispatcher.post(AppConfig.getInstance().payServerUrl + AUTH_URL, json);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            new AuthApi(response, null).parse(listener);
                        }
                    });
                } catch (IOException e) {
                    LogUtil.error(tag, e.getLocalizedMessage(), e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAuthError("S002", "网络异常，请稍后重试~");
                        }
                    });
                }
            }
        }).start();
    }
}
