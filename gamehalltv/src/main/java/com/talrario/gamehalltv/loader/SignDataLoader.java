/*
 * Fetches the current user's sign-in campaign information in the background by posting a
 * "getSignInfoRec" request and returning the JSON reply as a map. The request body pairs a fixed
 * event and handler envelope with a data object of user, channel and device fields read from
 * NetManager.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;
import android.text.TextUtils;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class SignDataLoader extends BaseTaskLoader<Map<String, Object>> {

    private Context context;

    public SignDataLoader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected Map<String, Object> loadInBackgroundImpl(boolean forceLoad) throws Exception {
        // jsonObject is the envelope with eventName and handleMethod; dataObject holds the
        // parameters and is attached under "data" only after it is filled.
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        jsonObject.put("eventName", "signCampaignEventHandler");
        jsonObject.put("handleMethod", "getSignInfoRec");

        String useId = NetManager.getUserId();
        // Both an empty id and the literal text "null" are sent as an empty userId.
        if (!TextUtils.isEmpty(useId) && !"null".equals(useId)) {
            dataObject.put("userId", useId);
        } else {
            dataObject.put("userId", "");
        }

        dataObject.put("channelCode", NetManager.getChannel());

        dataObject.put("channel", NetManager.getChannel());
        dataObject.put("platform", NetManager.getPlatform());
        dataObject.put("tel", NetManager.getTelIsNotNull());
        dataObject.put("version", NetManager.getCLIENT_VERSION());
        // Unlike userId, this key takes the raw id, so the text "null" is sent as is, and a null
        // id leaves the key out because JSONObject.put drops a null value.
        dataObject.put("userid", useId);
        dataObject.put("uaforstatistics", NetManager.getPlatformVersion());
        dataObject.put("clientip", Utilities.getLocalIpAddress(NetManager.getAPP_CONTEXT()));
        // Always "0" here; the network type itself goes in iswifi and subnetworktype.
        dataObject.put("iswlan", "0");

        dataObject.put("installtype", NetManager.getInstallType());
        dataObject.put("screenwidth", String.valueOf(NetManager.getScreenWidth()));
        dataObject.put("screenheight", String.valueOf(NetManager.getScreenHeight()));
        dataObject.put("iswifi", NetManager.getCacheNetworkType());
        dataObject.put("deviceid", NetManager.getDEVICE_ID());
        dataObject.put("subnetworktype", NetManager.getCacheSubNetworkType());
        dataObject.put("updateuseragent", NetManager.getUA());

        jsonObject.put("data",dataObject);
        // Sign-in info shares the URL_COOKIE_REBUILD endpoint, and the envelope fields select the
        // action on the server.
        String jsonStr = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
        LogUtils.d("getSignInfoRec json:" + jsonStr);
        return GsonUtilities.getJsonMap(jsonStr);
    }

    @Override
    protected void onReleaseData(Map<String, Object> result) {

    }
}
