/*
 * Reports the box MAC address for province "791". Once the BaseConnector connection succeeds, it
 * resolves a MAC, wraps it in JiangxiMacInfo JSON as the request's stbInfo, and answers the
 * callback with code 0. It answers with code -1 when no MAC is found or a step throws.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.jiangxi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.zendarel.sdk.extension.identifier.tv.base.connector.BaseConnector;
import com.zendarel.sdk.extension.identifier.tv.base.core.QueryCallback;
import com.zendarel.sdk.extension.identifier.tv.base.core.RequestParams;
import com.zendarel.sdk.extension.identifier.tv.base.core.StbQuery;
import com.zendarel.sdk.extension.identifier.tv.base.core.StbResult;
import com.zendarel.sdk.extension.identifier.tv.base.core.UserParams;
import com.zendarel.sdk.extension.identifier.tv.base.util.NetworkUtils;

import org.json.JSONObject;

/**
 * 获取 Mac
 */

public class JiangxiMacIdentifier extends BaseConnector {

    public JiangxiMacIdentifier(Context context) {
        super(context);
    }

    /**
     * 获取电视 Mac 信息返回认证
     *
     * @param query    查询
     * @param callback 回调
     */
    public void identify(StbQuery query, QueryCallback callback) {
        if (callback == null) {
            return;
        }

        // If connect() returns false, this result still goes to the callback, but this method has
        // set neither its resultCode nor its message.
        final StbResult result = new StbResult<>(new UserParams());
        // 连接成功时才获取 Mac
        if (connect()) {
            try {
                RequestParams requestParams = RequestParams.fromQuery(query);

                String mac = resolveMacAddress(mContext);

                // TextUtils.isEmpty treats null and "" alike, so a null from the WifiManager
                // branch and an empty NetworkUtils value both give code -1.
                if (TextUtils.isEmpty(mac)) {
                    result.resultCode = -1;
                    result.message = "信息获取获取失败[ProvinceId]:" + JiangxiProvinceConstants.PROVINCE_ID;
                } else {
                    JiangxiMacInfo jMacInfo = new JiangxiMacInfo();
                    jMacInfo.mac = mac;
                    JSONObject obj = new JSONObject();
                    jMacInfo.writeTo(obj);
                    requestParams.stbInfo = obj.toString();

                    result.resultCode = 0;
                    result.message = "success";
                    ((UserParams) result.content).params = requestParams;
                }
            } catch (Exception e) {
                // Exceptions from fromQuery, the MAC lookup or the JSON writing all end here with
                // the same -1 code, and the callback below is still called once.
                result.resultCode = -1;
                result.message = "信息获取获取失败,Exception [ProvinceId]:" + JiangxiProvinceConstants.PROVINCE_ID;
            }
        }

        callback.onResult(result);
    }

    /**
     * 获取 Mac, 取不到时在 Wifi 连接下从 WifiManager 读取
     */
    @SuppressLint("MissingPermission")
    private String resolveMacAddress(Context context) {
        // WifiManager is consulted only when NetworkUtils gives nothing and Wi-Fi is connected;
        // otherwise the empty value is returned. Its fixed stand-in 02:00:00:00:00:00 (what
        // Android 6 and later give apps) is no MAC of the box and counts as nothing.
        String mac = NetworkUtils.getMacAddress();
        if (TextUtils.isEmpty(mac) && NetworkUtils.isWifiConnected(context)) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Both getMacAddress reads below come from this one WifiInfo object.
            WifiInfo info = wifi.getConnectionInfo();
            mac = "02:00:00:00:00:00".equals(info.getMacAddress()) ? null : info.getMacAddress();
        }

        // The value returned may be null, empty, or a NetworkUtils value passed through unchanged,
        // because identify does all the emptiness checking.
        return mac;
    }
}
