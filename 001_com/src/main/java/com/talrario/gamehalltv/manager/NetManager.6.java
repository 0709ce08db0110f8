package com.talrario.gamehalltv.manager;

import android.text.TextUtils;
import cn.emagsoftware.util.CodeException;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Announce;
import com.talrario.gamehalltv.manager.entity.AnnounceResponse;
import com.talrario.gamehalltv.manager.entity.CloudGameTimeResult;
import com.talrario.gamehalltv.manager.entity.ErrorCodeResponse;
import com.talrario.gamehalltv.manager.entity.ExitActivityInfo;
import com.talrario.gamehalltv.manager.entity.ExitActivityResponse;
import com.talrario.gamehalltv.manager.entity.LoadPageResponse;
import com.talrario.gamehalltv.manager.entity.MessageResponse;
import com.talrario.gamehalltv.manager.entity.OperationDescriptionInfo;
import com.talrario.gamehalltv.manager.entity.OperationDescriptionResponse;
import com.talrario.gamehalltv.manager.entity.PeripheralPurchaseResponse;
import com.talrario.gamehalltv.manager.entity.subject.QueryLeftTimeResponse;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetManager {
	public static String URL_COOKIE_REBUILD = "http://api.example:8088/gateway/post/json";
	public static String tryTimeForVisitor = null;
	public static String nonMembersTryTime = null;

	public static String getServiceTelNum() {
		String codeJson = null;
		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "npsEventHandler");
			jj.put("handleMethod", "queryCustomerServiceHotline");
			JSONObject j = new JSONObject();
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d("------>getServiceTelNum:codeJson：" + codeJson);
		JSONObject result;

		boolean isSuccess = false;
		String phoneNum = "";
		try {
			result = new JSONObject(codeJson);

			Iterator<String> its = result.keys();
			while (its.hasNext()) {
				String key = its.next();
				if ("resultData".equals(key) && !result.isNull(key)) {
					JSONObject jsonObject = result.getJSONObject(key);
					phoneNum = jsonObject.getString("hotline");

				} else if ("success".equals(key) && !result.isNull(key)) {
					isSuccess = result.getBoolean(key);
				} else if ("errorCode".equals(key) && !result.isNull(key)) {
					result.getString(key);
				} else if ("message".equals(key) && !result.isNull(key)) {
					result.getString(key);
				}
			}

			if (isSuccess && !Utilities.isEmpty(phoneNum)) {
				return phoneNum;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getOnlineSeq() throws CodeException {
		JSONObject jj = new JSONObject();
		String codeJson = null;
		try {
			jj.put("eventName", "heNanSSOEventHandler");
			jj.put("handleMethod", "getTime");
			jj.put("data", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d("-------->getOnlineSeq:" + codeJson);
		JSONObject result;

		boolean isSuccess = false;
		String onlineSeq = "";
		try {
			result = new JSONObject(codeJson);

			Iterator<String> its = result.keys();
			while (its.hasNext()) {
				String key = its.next();
				if ("resultData".equals(key) && !result.isNull(key)) {
					JSONObject jsonObject = result.getJSONObject(key);
					onlineSeq = jsonObject.getString("time");
				} else if ("success".equals(key) && !result.isNull(key)) {
					isSuccess = result.getBoolean(key);
				} else if ("errorCode".equals(key) && !result.isNull(key)) {
					result.getString(key);
				} else if ("message".equals(key) && !result.isNull(key)) {
					result.getString(key);
				}
			}

			if (!isSuccess)
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return onlineSeq;
	}

	/**
	 * 查询用户是否填写过问卷
	 */
	public static boolean queryQuestionnaireStatus() throws CodeException {
		boolean isFillIn = false;
		JSONObject jj = new JSONObject();
		String codeJson = null;
		long starttime = System.currentTimeMillis();
		try {
			jj.put("eventName", "npsEventHandler");
			jj.put("handleMethod", "queryQuestionnaireStatus");
			JSONObject j = new JSONObject();
			j.put("tel", getTelNum());
			j.put("channel", getChannel());
			j.put("platform", "08");
			j.put("version", getCLIENT_VERSION());
			j.put("operatSystem", "0");
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "queryQuestionnaireStatus_jsonObject： " + jj.toString());
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		long endtime = System.currentTimeMillis();
		long needTime = (endtime - starttime) / 1000;
		LogPrint.d(NetManager.class.getSimpleName(), "queryQuestionnaireStatus_time: " + needTime + "秒");
		LogPrint.d(NetManager.class.getSimpleName(), "queryQuestionnaireStatus_codeJson： " + codeJson);
		if (!TextUtils.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				if (jo2 != null) {
					String status = jo2.getString("status");
					isFillIn = "1".equals(status);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isFillIn;
	}

	public static String getTvVipName() throws CodeException {
		String vipName = null;
		JSONObject jj = new JSONObject();
		String codeJson = null;
		long starttime = System.currentTimeMillis();
		try {
			jj.put("eventName", "memberEventHandler");
			jj.put("handleMethod", "getTvVipName");
			JSONObject j = new JSONObject();
			j.put("tel", getTelNum());
			j.put("channelCode", getChannel());
			j.put("versionCode", getCLIENT_VERSION());
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_jsonObject： " + jj.toString());
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		long endtime = System.currentTimeMillis();
		long needTime = (endtime - starttime) / 1000;
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_time: " + needTime + "秒");
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_codeJson： " + codeJson);

		if (!Utilities.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				if (jo2 != null) {
					vipName = jo2.getString("vipName");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return vipName;
	}

	public static Map<String, String> getTvVipInfo() {
		Map<String, String> result = new HashMap<String, String>();

		JSONObject jj = new JSONObject();
		String codeJson = null;
		long starttime = System.currentTimeMillis();
		try {
			jj.put("eventName", "memberEventHandler");
			jj.put("handleMethod", "getTvVipName");
			JSONObject j = new JSONObject();
			j.put("tel", getTelNum());
			j.put("channelCode", getChannel());
			j.put("versionCode", getCLIENT_VERSION());
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_jsonObject： " + jj.toString());
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		long endtime = System.currentTimeMillis();
		long needTime = (endtime - starttime) / 1000;
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_time: " + needTime + "秒");
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_codeJson： " + codeJson);

		if (!Utilities.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				String vipName = jo2.getString("vipName");
				if (vipName != null && !TextUtils.isEmpty(vipName)) {
					updateUserVipStatus("4");
				} else {
					updateUserVipStatus("5");
				}
				result.put("vipName", vipName);
				result.put("endTime", jo2.getString("endTime"));
			} catch (JSONException e) {
				updateUserVipStatus("");
			}

		} else {
			updateUserVipStatus("");
		}
		return result;
	}

	public static PeripheralPurchaseResponse.ResultData getPurchasePeripheralList() throws CodeException {
		JSONObject jj = new JSONObject();
		String codeJson = null;
		try {
			jj.put("eventName", "peripheralsEventHandler");
			jj.put("handleMethod", "queryPeripheralList");
			JSONObject j = new JSONObject();
			j.put("channelCode", getChannel());
			j.put("versionCode", getCLIENT_VERSION());
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getPurchasePeripheralList_jsonObject： " + jj.toString());
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "getPurchasePeripheralList_codeJson： " + codeJson);
		PeripheralPurchaseResponse response = GsonUtilities.toObject(codeJson, PeripheralPurchaseResponse.class);

		if (response == null || response.getResultData() == null) {
			return null;
		}
		return response.getResultData();
	}

	public static ArrayList<OperationDescriptionInfo> getOperationDescriptionList(String cloudId) throws CodeException {
		JSONObject jj = new JSONObject();
		String codeJson = null;
		try {
			jj.put("eventName", "peripheralsEventHandler");
			jj.put("handleMethod", "OperationDescription");
			JSONObject j = new JSONObject();
			j.put("channelCode", getChannel());
			j.put("versionCode", getCLIENT_VERSION());
			j.put("cloudId", cloudId);
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getOperationDescriptionList_jsonObject： " + jj.toString());
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "getOperationDescriptionList_codeJson： " + codeJson);
		OperationDescriptionResponse response = GsonUtilities.toObject(codeJson, OperationDescriptionResponse.class);

		if (response == null || response.getResultData() == null) {
			return null;
		}
		OperationDescriptionResponse.ResultData resultData = response.getResultData();
		ArrayList<OperationDescriptionInfo> list = resultData.getList();
		if (list != null && list.size() > 0) {
			return list;
		}
		return null;
	}

	/**
	 * 查询剩余游玩时间
	 */
	public static CloudGameTimeResult queryLeftTime(String userObscurityId, String serviceId) {
		CloudGameTimeResult result = null;

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "payTimeEventHandler");
			jj.put("handleMethod", "queryPlayLeftTime");
			JSONObject j = new JSONObject();
			j.put("userObscurityId", userObscurityId);
			j.put("serviceId", serviceId);
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "queryLeftTime_jsonObject： " + jj.toString());
		String codeJson = null;
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "queryLeftTime_jsonObject-result： " + codeJson);

		QueryLeftTimeResponse response = null;
		try {
			response = new Gson().fromJson(codeJson, new TypeToken<QueryLeftTimeResponse>() {
			}.getType());
		} catch (Exception e) {

		}

		if (response != null && response.success && response.resultData != null) {
			try {
				result = response.resultData;
			} catch (Exception e) {

			}
		}

		return result;
	}

	/**
	 * 公告详情查询
	 */
	public static Announce queryAnnounceDetail(long announceId) {
		Announce result = null;
		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "tvNewsCenterEventHandler");
			jj.put("handleMethod", "getAnnounceDetailByMsgId");
			JSONObject j = new JSONObject();
			j.put("announceId", announceId);
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getAnnounceDetailByMsgId： " + jj.toString());
		String codeJson = null;
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "getAnnounceDetailByMsgId-result： " + codeJson);

		AnnounceResponse response = null;
		try {
			response = GsonUtilities.getGson().fromJson(codeJson, AnnounceResponse.class);
		} catch (Exception e) {

		}

		if (response != null && response.success && response.resultData != null) {
			try {
				result = response.resultData;
			} catch (Exception e) {

			}
		}

		return result;
	}

	/**
	 * 消息列表获取
	 */
	public static MessageResponse.MessageDataResult getMessageList(String queryType) throws CodeException {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "tvNewsCenterEventHandler");
			jj.put("handleMethod", "getNewsCenterData");
			JSONObject j = new JSONObject();
			j.put("queryType", queryType);
			j.put("channelCode", getChannel());
			j.put("versionCode", getCLIENT_VERSION());
			j.put("userObscurityId", getObscurityId());
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getMessageList： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		if (codeJson == null) {
			throw new NullPointerException();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getMessageList codeJson： " + codeJson);

		MessageResponse response = null;
		response = GsonUtilities.toObject(codeJson, MessageResponse.class);
		MessageResponse.MessageDataResult result = new MessageResponse.MessageDataResult();
		if (response != null && response.getSuccess() && response.getResultData() != null) {
			result = response.getResultData();
		}

		return result;
	}

	/**
	 * 加载页配置信息获取
	 */
	public static LoadPageResponse.LoadPageDataResult getLoadPage() throws CodeException {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "tvNewsCenterEventHandler");
			jj.put("handleMethod", "getLoadPage");
			JSONObject j = new JSONObject();
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getLoadPage： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		if (codeJson == null) {
			throw new NullPointerException();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getLoadPage codeJson： " + codeJson);

		LoadPageResponse response = null;
		response = GsonUtilities.toObject(codeJson, LoadPageResponse.class);
		LoadPageResponse.LoadPageDataResult result = new LoadPageResponse.LoadPageDataResult();
		if (response != null && response.getSuccess() && response.getResultData() != null) {
			result = response.getResultData();
		}

		return result;
	}

	/**
	 * 游客试玩接口
	 */
	public static String getTryTimeForVisitor() {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "payTimeEventHandler");
			jj.put("handleMethod", "getTryTimeForVisitor");
			JSONObject j = new JSONObject();
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getTryTimeForVisitor： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "getTryTimeForVisitor-result： " + codeJson);
		if (!Utilities.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				tryTimeForVisitor = jo2.getString("tryTimeForVisitor");
				nonMembersTryTime = jo2.getString("nonMembersTryTime");
				return jo2.getString("tryTimeForVisitor");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 查询剩余付费时长
	 */
	public static String queryLeftPayTime() {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "payTimeEventHandler");
			jj.put("handleMethod", "queryLeftPayTime");
			JSONObject j = new JSONObject();
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "queryLeftPayTime： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "queryLeftPayTime-result： " + codeJson);
		if (!Utilities.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				return jo2.getString("payLeftTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 查看电视VIP是否已经订购
	 */
	public static String isHasOrderTvVip() {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "memberEventHandler");
			jj.put("handleMethod", "wasOrderTvVip");
			JSONObject j = new JSONObject();
			j.put("tel", getTelNum());
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "wasOrderTvVip： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "wasOrderTvVip-result： " + codeJson);
		if (!Utilities.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				return jo2.getString("isOrder");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 退出页面数据获取
	 */
	public static void getExitActivityInfo() throws CodeException {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "exitActivityHandler");
			jj.put("handleMethod", "getExitActivityInfo");
			JSONObject j = new JSONObject();
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getExitActivityInfo： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		if (codeJson == null) {
			throw new NullPointerException();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getExitActivityInfo codeJson： " + codeJson);

		ExitActivityResponse response = null;
		response = GsonUtilities.toObject(codeJson, ExitActivityResponse.class);
		ExitActivityInfo result = new ExitActivityInfo();
		if (response != null && response.getSuccess() && response.getResultData() != null) {
			result = response.getResultData();
		}
		try {
			SharedPreferencesUtils.saveExitPageDataResult(getAPP_CONTEXT(), "exitpageData", result);
		} catch (Exception e) {

		}

	}

	/**
	 * 获取错误码数据
	 */
	public static void getTotalErrorCode() {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "payDescEventHandler");
			jj.put("handleMethod", "getTotalErrorCode");
			JSONObject j = new JSONObject();
			j.put("errorCodeVersion", "1");
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getTotalErrorCode： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);

		ErrorCodeResponse response = null;
		response = GsonUtilities.toObject(codeJson, ErrorCodeResponse.class);
		if (response != null && response.getSuccess() && response.getResultData() != null
				&& response.getResultData().getErrorCodes() != null
				&& response.getResultData().getErrorCodes().size() != 0) {

			try {
				SharedPreferencesUtils.saveErrorCodeDataResult(getAPP_CONTEXT(), "errorCodeData",
						response.getResultData());
			} catch (Exception e) {

			}

		}
		LogPrint.d(NetManager.class.getSimpleName(), "getTotalErrorCode codeJson： " + codeJson);

	}
}
