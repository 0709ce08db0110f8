/*
 * Performs a sign-in for the given campaign by posting a "signIn" request and returning the
 * server's JSON reply as a map. It builds the same envelope and statistics fields as the sign-in
 * info request, plus campaign, identity and network fields for the sign-in itself.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;
import android.text.TextUtils;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class SignInLoader extends BaseTaskLoader<Map<String, Object>> {

    /**
     * Sent as campaignId; it is set once in the constructor, so each campaign needs its own
     * loader.
     */
    private String campaignId;
    private Context context;

    public SignInLoader(Context context, String campaignId) {
        super(context);
        this.context = context;
        this.campaignId = campaignId;
    }

    @Override
    protected Map<String, Object> loadInBackgroundImpl(boolean b) throws Exception {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        jsonObject.put("eventName", "signCampaignEventHandler");
        jsonObject.put("handleMethod", "signIn");
        // channelCode is read through ChannelUtil from the loader's context, while channel further
        // down comes from NetManager.
        dataObject.put("channelCode", ChannelUtil.getChannel(getContext()));
        String useId = NetManager.getUserId();
        // Only an empty id is blanked here; the literal text "null" is sent as userId.
        if (TextUtils.isEmpty(useId)) {
            dataObject.put("userId", "");
        } else {
            dataObject.put("userId", useId);
        }
        dataObject.put("campaignId", campaignId);
        // uid takes the raw phone number, blanked when empty, while tel below uses
        // NetManager.getTelIsNotNull.
        String useTel = NetManager.getTel();
        if (TextUtils.isEmpty(useTel)) {
            dataObject.put("uid", "");
        } else {
            dataObject.put("uid", useTel);
        }
        // userIp resolves the address with the caller's context; clientip below does the same with
        // the application context.
        dataObject.put("userIp", Utilities.getLocalIpAddress(context));
        dataObject.put("userAgent", NetManager.getUA());
        dataObject.put("macAddress", Utilities.getLocalMacAddressFromWifiInfo(context));
        dataObject.put("imei", NetManager.getDEVICE_ID());

        dataObject.put("channel", NetManager.getChannel());
        dataObject.put("platform", NetManager.getPlatform());
        dataObject.put("tel", NetManager.getTelIsNotNull());
        dataObject.put("version", NetManager.getCLIENT_VERSION());
        // Raw id again; JSONObject.put drops the key when the id is null.
        dataObject.put("userid", useId);
        dataObject.put("uaforstatistics", NetManager.getPlatformVersion());
        dataObject.put("clientip", Utilities.getLocalIpAddress(NetManager.getAPP_CONTEXT()));
        dataObject.put("iswlan", "0");

        dataObject.put("installtype", NetManager.getInstallType());
        dataObject.put("screenwidth", String.valueOf(NetManager.getScreenWidth()));
        dataObject.put("screenheight", String.valueOf(NetManager.getScreenHeight()));// 屏幕分辨率
        dataObject.put("iswifi", NetManager.getCacheNetworkType());
        dataObject.put("deviceid", NetManager.getDEVICE_ID());
        dataObject.put("subnetworktype", NetManager.getCacheSubNetworkType());
        dataObject.put("updateuseragent", NetManager.getUA());

        jsonObject.put("data",dataObject);
        // Same endpoint as the sign-in info request; handleMethod selects the sign-in action.
        String jsonStr = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
        LogUtils.d("signIn json:" + jsonStr);
        return GsonUtilities.getJsonMap(jsonStr);
    }

    @Override
    protected void onReleaseData(Map<String, Object> stringObjectMap) {

    }
}
