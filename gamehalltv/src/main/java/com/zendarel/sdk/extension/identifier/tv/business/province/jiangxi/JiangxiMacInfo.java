/*
 * Holds the Jiangxi MAC address and writes it to JSON under "mac", after LocalMacInfo's keys. A
 * failed put only prints its stack trace.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.jiangxi;

import com.zendarel.sdk.extension.identifier.tv.base.core.LocalMacInfo;
import com.zendarel.sdk.extension.identifier.tv.base.util.PluginScanner;

import org.json.JSONObject;

public class JiangxiMacInfo extends LocalMacInfo {

    /**
     * The field starts empty rather than null.
     */
    public String mac = "";

    @Override
    public void writeTo(JSONObject obj) {
        super.writeTo(obj);
        if (obj != null) {
            try {
                obj.put("mac", PluginScanner.toJsonValue(mac));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
