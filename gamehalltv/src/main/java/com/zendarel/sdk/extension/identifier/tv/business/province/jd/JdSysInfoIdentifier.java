/*
 * Builds a reply for the province "000" plugin. It copies the query into RequestParams, attaches
 * the JSON of the collected JdSysInfo as stbInfo, and reports the result through the callback with
 * code 0. When collection yields null or anything throws, it reports code -1 with a message naming
 * the province ID. All of this work runs synchronously inside identify.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.jd;

import android.content.Context;

import com.zendarel.sdk.extension.identifier.tv.base.connector.BaseConnector;
import com.zendarel.sdk.extension.identifier.tv.base.core.QueryCallback;
import com.zendarel.sdk.extension.identifier.tv.base.core.RequestParams;
import com.zendarel.sdk.extension.identifier.tv.base.core.StbQuery;
import com.zendarel.sdk.extension.identifier.tv.base.core.StbResult;
import com.zendarel.sdk.extension.identifier.tv.base.core.UserParams;

import org.json.JSONObject;

/**
 * 通过 GetSysInfo 获取系统信息的标识器
 */

public class JdSysInfoIdentifier extends BaseConnector {

    public JdSysInfoIdentifier(Context context) {
        super(context);
    }

    /**
     * 获取系统信息, 写入请求参数后回调
     *
     * @param query    查询
     * @param callback 回调
     */
    public void identify(final StbQuery query, final QueryCallback callback) {
        // With no callback there is nowhere to report, so no system information is collected.
        if (callback == null) {
            return;
        }

        final StbResult result = new StbResult<>(new UserParams());
        try {
            // 基础查询信息
            RequestParams requestParams = RequestParams.fromQuery(query);

            // 系统信息
            JdSysInfo jdSysInfo = JdSysInfo.collectSysInfo(mContext);

            // A null JdSysInfo means GetSysInfo could not be obtained, while a partly filled one
            // still counts as success here.
            if (jdSysInfo != null) {
                JSONObject obj = new JSONObject();
                jdSysInfo.writeTo(obj);

                requestParams.stbInfo = obj.toString();

                // 结果
                result.resultCode = 0;
                result.message = "success";
                ((UserParams) result.content).params = requestParams;

                // It returns right after the callback so that the failure code below cannot
                // overwrite this result.
                callback.onResult(result);
                return;
            }

            // 查询失败
            result.resultCode = -1;
            result.message = "信息获取获取失败[ID]:" + JdProvinceConstants.PROVINCE_ID;
        } catch (Exception e) {
            // 异常
            e.printStackTrace();
            result.resultCode = -1;
            result.message = "信息获取获取失败Exception, [ID]:" + JdProvinceConstants.PROVINCE_ID;
        }

        callback.onResult(result);
    }
}
