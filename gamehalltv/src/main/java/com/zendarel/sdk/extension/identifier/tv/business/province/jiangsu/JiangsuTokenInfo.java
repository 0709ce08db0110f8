/*
 * Carries the Jiangsu auth token and writes it under the key "token", after LocalMacInfo's own
 * keys.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.jiangsu;

import com.zendarel.sdk.extension.identifier.tv.base.core.LocalMacInfo;
import com.zendarel.sdk.extension.identifier.tv.base.util.PluginScanner;

import org.json.JSONObject;

/**
 * 江苏 token 信息
 */

public class JiangsuTokenInfo extends LocalMacInfo {

    // 认证 token
    public String token = "";

    @Override
    public void writeTo(JSONObject obj) {
        super.writeTo(obj);
        if (obj != null) {
            try {
                // A failed put is ignored, which leaves obj with only the superclass keys.
                obj.put("token", PluginScanner.toJsonValue(token));
            } catch (Exception e) {
                // no op here
            }
        }
    }
}
