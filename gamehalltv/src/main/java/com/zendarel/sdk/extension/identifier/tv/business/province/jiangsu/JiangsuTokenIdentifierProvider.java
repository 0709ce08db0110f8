/*
 * Answers identification queries for province "250" by asking AuthClient for a token and turning
 * the reply into a StbResult inside its callback. A non-empty Token from a reply whose ResultCode
 * is 1000 becomes the JSON stbInfo of the request parameters, with code 0. Any other reply gives
 * code -1, with ResultDesc in the message.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.jiangsu;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.authclient.AuthClient;
import com.zendarel.sdk.extension.identifier.tv.base.core.PluginHandler;
import com.zendarel.sdk.extension.identifier.tv.base.core.QueryCallback;
import com.zendarel.sdk.extension.identifier.tv.base.core.RequestParams;
import com.zendarel.sdk.extension.identifier.tv.base.core.StbQuery;
import com.zendarel.sdk.extension.identifier.tv.base.core.StbResult;
import com.zendarel.sdk.extension.identifier.tv.base.core.UserParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 江苏标识获取类
 */

public class JiangsuTokenIdentifierProvider implements PluginHandler {

    private Context appContext;

    public JiangsuTokenIdentifierProvider(Context context) {
        // Keeping the application context means the AuthClient call holds no reference to a
        // shorter-lived context that was passed in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void handle(final StbQuery query, final QueryCallback tvIdentifierCallback) {
        // Without a callback, the token request is not made at all.
        if (tvIdentifierCallback == null) {
            return;
        }

        AuthClient.getIntance(appContext).getToken(new AuthClient.CallBack() {
            @Override
            public void onResult(JSONObject jsonObject) {
                String token = "";
                RequestParams requestParams = RequestParams.fromQuery(query);
                String resultDesc = "";
                try {
                    // For example, {ResultCode:1000, Token:"abc", ResultDesc:"ok"} sets token to
                    // abc. A ResultCode of 1001 leaves token empty but still reads ResultDesc.
                    if (jsonObject.getInt("ResultCode") == 1000) {
                        token = jsonObject.getString("Token");
                    }
                    resultDesc = jsonObject.getString("ResultDesc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StbResult result = new StbResult<>(new UserParams());
                if (!TextUtils.isEmpty(token)) {
                    // 获取 Token 成功
                    JiangsuTokenInfo jsTokenInfo = new JiangsuTokenInfo();
                    jsTokenInfo.token = token;
                    JSONObject obj = new JSONObject();
                    jsTokenInfo.writeTo(obj);

                    requestParams.stbInfo = obj.toString();

                    // The success path sets only the code and parameters, and no message.
                    result.resultCode = 0;

                    ((UserParams) result.content).params = requestParams;
                    tvIdentifierCallback.onResult(result);
                } else {
                    // 获取 token 失败
                    result.resultCode = -1;
                    result.message = resultDesc + ",[ProvinceId]" + JiangsuProvinceConstants.PROVINCE_ID;
                    tvIdentifierCallback.onResult(result);
                }
            }
        });
    }

    @Override
    public String getProvinceId() {
        return JiangsuProvinceConstants.PROVINCE_ID;
    }

    @Override
    public void onDestroy() {

    }
}
