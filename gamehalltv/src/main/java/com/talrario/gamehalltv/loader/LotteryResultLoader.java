/*
 * Requests a lottery draw for one draw activity. After a fixed pause it builds a JSON request that
 * names the drawLotteryEventHandler event and the drawLottery method, and fills a data object with
 * user, device and network details from NetManager and Utilities. It posts the request with
 * NetManager.requestJson and returns the reply parsed into a map by GsonUtilities.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class LotteryResultLoader extends BaseTaskLoader<Map<String, Object>> {
	private Context context;
	private String drawActId;

	public LotteryResultLoader(Context context, String drawActId) {
		super(context);
		this.context = context;
		this.drawActId = drawActId;
	}

	@Override
	protected Map<String, Object> loadInBackgroundImpl(boolean forceLoad) throws Exception {
		// Blocks the loader thread for five seconds before any part of the request is built.
		Thread.sleep(5000);
		JSONObject object = new JSONObject();
		JSONObject jsObj = new JSONObject();
		object.put("eventName", "drawLotteryEventHandler");
		object.put("handleMethod", "drawLottery");

		// Several values go out under two keys each, such as userId and userid, imei and deviceid,
		// uid and tel, and channelCode and channel.
		jsObj.put("userId", NetManager.getUserId());
		jsObj.put("channelCode", NetManager.getChannel());
		jsObj.put("drawActId", drawActId);
		jsObj.put("uid", NetManager.getTelIsNotNull());
		// userIp is read with the loader's context, while clientip below is read with the
		// application context from NetManager.
		jsObj.put("userIp", Utilities.getLocalIpAddress(context));
		jsObj.put("userAgent", NetManager.getUA());
		jsObj.put("macAddress", Utilities.getLocalMacAddressFromWifiInfo(context));
		jsObj.put("imei", NetManager.getDEVICE_ID());

		jsObj.put("channel", NetManager.getChannel());
		jsObj.put("platform", NetManager.getPlatform());
		jsObj.put("tel", NetManager.getTelIsNotNull());
		jsObj.put("version", NetManager.getCLIENT_VERSION());
		jsObj.put("userid", NetManager.getUserId());
		jsObj.put("uaforstatistics", NetManager.getPlatformVersion());
		jsObj.put("clientip", Utilities.getLocalIpAddress(NetManager.getAPP_CONTEXT()));
		// iswlan is always the literal "0", separate from iswifi, which comes from the cached
		// network type.
		jsObj.put("iswlan", "0");
		jsObj.put("installtype", NetManager.getInstallType());

		jsObj.put("screenwidth", String.valueOf(NetManager.getScreenWidth()));
		jsObj.put("screenheight", String.valueOf(NetManager.getScreenHeight()));

		jsObj.put("iswifi", NetManager.getCacheNetworkType());
		jsObj.put("deviceid", NetManager.getDEVICE_ID());
		jsObj.put("subnetworktype", NetManager.getCacheSubNetworkType());
		jsObj.put("updateuseragent", NetManager.getUA());

		object.put("data", jsObj);

		String jsonStr = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, object);
		LogUtils.d("drawLottery json:" + jsonStr);
		return GsonUtilities.getJsonMap(jsonStr);
	}

	@Override
	protected void onReleaseData(Map<String, Object> resultMap) {
	}

}
