package com.talrario.gamehalltv.manager;

import android.content.Context;
import android.text.TextUtils;
import cn.emagsoftware.util.CodeException;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.AIRecommendResponse;
import com.talrario.gamehalltv.manager.entity.CardNumResponse;
import com.talrario.gamehalltv.manager.entity.GameDetailListResponse;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.manager.entity.MyNewGameManageResponse;
import com.talrario.gamehalltv.manager.entity.OpinionContent;
import com.talrario.gamehalltv.manager.entity.OpinionContentResponse;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LightPlayCloudGameConstant;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.NetworkUtil;
import com.talrario.gamehalltv.util.ProvinceLoginUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求管理器
 */
public final class NetManager {
    /**
     * 服务器地址
     */
    public static String URL_COOKIE_REBUILD = "http://api.example:8088/gateway/post/json"; // 网关接口
    
    /**
     * 客户端系统版本
     */
    private static final String PLATFORM_VERSION = android.os.Build.VERSION.RELEASE;

    /**
     * 渠道
     */
    private static String CHANNEL = ChannelUtil.defaultChannel;
    
    private static String DEVICE_ID = null;
    
    // 上下文对象
    public static Context APP_CONTEXT = null;
    
  //判断接口加密
  	public static String isEncrypt;
  	//视频试玩时长
  	public static String videoTryTime;
  	//统一下单 下单的返回页面，由配置接口获取
  	public static String payResultCallbackUrl;
  	//统一支付方式开放类型
  	public static List<String> channelPayModel;
  	//外网notify列表
  	public static ArrayList<String> outKeyList;

    /**
     * 支付订单状态
     * 
     * @param orderId
     * @param policy
     */
    public static void reportPolicy(String orderId, String policy) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payDescEventHandler");
            jsonObject.put("handleMethod", "reportPolicy");

            JSONObject dataObject = new JSONObject();
            dataObject.put("orderId", orderId);
            dataObject.put("policy", policy);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "reportPolicy： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "reportPolicy codeJson： " + codeJson);
        LogPrint.e("123reportPolicy", jsonObject.toString());
    }

    /**
     * 上报支付失败一般返回码及其说明
     * 
     * @param orderId
     * @param errorCode
     * @param errorDesc
     */
    public static void reportErrorCode(String orderId, String errorCode, String errorDesc) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payDescEventHandler");
            jsonObject.put("handleMethod", "reportErrorCode");

            JSONObject dataObject = new JSONObject();
            dataObject.put("orderId", orderId);
            dataObject.put("errorCode", errorCode);
            dataObject.put("errorDesc",errorDesc != null && errorDesc.length()>2000?errorDesc.substring(0, 2000):errorDesc);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "reportErrorCode： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "reportErrorCode codeJson： " + codeJson);
        LogPrint.e("123reportErrorCode", jsonObject.toString());
    }
    
    /**
     * 获取我的游戏信息
     * @return 过滤未安装的游戏后最多4条
     */
    public static List<GameInfosDetail> getMyNewGameManageFromMain(){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "getMyNewGameManage");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("deviceId", getDeviceId());
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "detail_param： " + jsonObject.toString());
        String codeJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "detail_codeJson： " + codeJson);
        if(codeJson == null){
        	throw new NullPointerException();
           }
        if (!TextUtils.isEmpty(codeJson)) {
        	GameDetailListResponse responseJSON = GsonUtilities.toObject(codeJson, GameDetailListResponse.class);
        	if (responseJSON != null) {
        		GameDetailListResponse.ResultData resultData = responseJSON.getResultData();
        		if (resultData != null) {
        			List<GameInfosDetail> gameDetailList = responseJSON.getResultData().getGameDetailList();
        			for(Iterator<GameInfosDetail> gameInfosDetailIterator = gameDetailList.iterator();gameInfosDetailIterator.hasNext();){
        				GameInfosDetail gameInfosDetail = gameInfosDetailIterator.next();
        				if((gameInfosDetail.getGameType() != null && gameInfosDetail.getGameType().equals("6")) || AppUtils.checkApkExist(APP_CONTEXT,gameInfosDetail.getPackageName())){
        					
        				}else {
							gameInfosDetailIterator.remove();
						}
        				
        			}
        			if(gameDetailList.size()>4){
        				gameDetailList = gameDetailList.subList(0,4);
        			}
        			return gameDetailList;
        		}
        	}
        }
		return null;
    }

    /**
     * 启动游戏
     * 
     * @param serviceId
     */
    public static void startGame(String serviceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "startGame");

            JSONObject dataObject = new JSONObject();
            dataObject.put("deviceId", getDEVICE_ID());
            dataObject.put("serviceId", serviceId);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "startGame： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "startGame codeJson： " + codeJson);
    }
    /**
     * 获取游戏信息
     * @return
     * @throws CodeException
     */
    public static ArrayList<GameInfosDetail> getMyNewGameManage()throws CodeException {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "getMyNewGameManage");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", getTelIsNotNull());
            dataObject.put("deviceId", getDEVICE_ID());
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getMyNewGameManage： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if(codeJson == null){
        	throw new NullPointerException();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getMyNewGameManage codeJson： " + codeJson);
        MyNewGameManageResponse response = GsonUtilities.toObject(codeJson, MyNewGameManageResponse.class);
        ArrayList<GameInfosDetail> result = new ArrayList<>();
        if (response != null && response.getSuccess()) {
            if (response.getResultData() != null) {
                result = response.getResultData().getGameDetailList();
            }
        }
        return result;
    }

    /**
     * 获取用户体验意见请求
     *
     * @return
     */
    public static List<OpinionContent> getUserOpinionConfigInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTestOptionHandler");
            jsonObject.put("handleMethod", "getUserOpinionConfigInfo");
            JSONObject dataObject = new JSONObject();
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getUserOpinionConfigInfo： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        OpinionContentResponse response = GsonUtilities.toObject(codeJson, OpinionContentResponse.class);
        LogPrint.d(NetManager.class.getSimpleName(), "getUserOpinionConfigInfo codeJson： " + codeJson);
        return response != null && response.getResultData() != null ? response.getResultData().getConfigList() : null;
    }

    /**
     * 提交用户体验申请
     *
     * @return
     */
    public static String doUserApply() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTestOptionHandler");
            jsonObject.put("handleMethod", "doUserApply");

            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", getChannel());
            dataObject.put("tel", getTelIsNotNull());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "doUserApply： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        OpinionContentResponse response = GsonUtilities.toObject(codeJson, OpinionContentResponse.class);
        LogPrint.d(NetManager.class.getSimpleName(), "doUserApply codeJson： " + codeJson);
        LogPrint.e("123doUserApply", codeJson);
        String state = null;
        try {
            state = new JSONObject(codeJson).getJSONObject("resultData").getString("state");
        }
        catch (Exception e) {
        }
        return state;
    }

    /**
     * 获取用户体验状态请求
     *
     * @return
     */
    public static String getUserApplyStateInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTestOptionHandler");
            jsonObject.put("handleMethod", "getUserApplyStateInfo");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", getTelIsNotNull());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getUserApplyStateInfo： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        OpinionContentResponse response = GsonUtilities.toObject(codeJson,OpinionContentResponse.class);
        LogPrint.d(NetManager.class.getSimpleName(), "getUserApplyStateInfo codeJson： " + codeJson);
        String applyStateInfo = "-1";
        try {
            applyStateInfo = new JSONObject(codeJson).getJSONObject("resultData").getString("applyState");
        }
        catch (Exception e) {
        }
        return applyStateInfo;
    }


    /**
     * 提交用户体验意见
     *
     * @return
     */
    public static String doUserOpinion(String opinionContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTestOptionHandler");
            jsonObject.put("handleMethod", "doUserOpinion");

            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", CHANNEL);
            dataObject.put("deviceMac", Utilities.getLocalMacAddress(APP_CONTEXT));
            dataObject.put("deviceModel", getUA());
            dataObject.put("opinionContent", opinionContent);
            dataObject.put("osVersion", PLATFORM_VERSION);
            dataObject.put("packageAddress", ProvinceLoginUtil.getChannel(getAPP_CONTEXT()));
            dataObject.put("deviceId", DEVICE_ID);
            dataObject.put("tel", getTelIsNotNull());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "doUserOpinion： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "doUserOpinion codeJson： " + codeJson);
        String state = "-1";
        try {
            state = new JSONObject(codeJson).getJSONObject("resultData").getString("state");
        }
        catch (Exception e) {
        }
        return state;
    }

    /**
     * 用户体验退出
     *
     * @return
     */
    public static String doUserSignOut() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTestOptionHandler");
            jsonObject.put("handleMethod", "doUserSignOut");

            JSONObject dataObject = new JSONObject();
            dataObject.put("tel",getTelIsNotNull());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "doUserSignOut： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        OpinionContentResponse response = GsonUtilities.toObject(codeJson, OpinionContentResponse.class);
        LogPrint.d(NetManager.class.getSimpleName(), "doUserSignOut codeJson： " + codeJson);
        LogPrint.e("123doUserSignOut", codeJson);
        String state = null;
        try {
            state = new JSONObject(codeJson).getJSONObject("resultData").getString("state");
        }
        catch (Exception e) {
        }
        return state;
    }
    
    
       
    /** 
     * 获取配置接口
     */
    public static void monitorSystem() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "monitorSystem");
            jsonObject.put("handleMethod", "serverController");
            JSONObject dataObject = new JSONObject();
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "monitorSystem： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "monitorSystem codeJson： " + codeJson);
        try {
        	JSONObject jo2 = new JSONObject(codeJson).getJSONObject("resultData");
        	SharedPreferencesUtils.setCloudNetMonito(NetManager.getAPP_CONTEXT(), jo2.getString("cloudGameDelayTime"));
        	isEncrypt = jo2.getString("bodyEncrypt");
        	videoTryTime = jo2.getString("videoTryTime");
        	payResultCallbackUrl = jo2.getString("payResultCallbackUrl");
        	//游戏内支付方式配置
        	String payModel = jo2.getString("channelPayModel");
        	String models = jo2.getString("playModelList");
        	SharedPreferencesUtils.setModelList(models);
        	//获取外网notify列表
        	String outKeys =jo2.getString("outKeys");
        	if(!TextUtils.isEmpty(outKeys)){
        		outKeyList = (ArrayList<String>) new Gson().fromJson(outKeys, new TypeToken<ArrayList<String>>() {}.getType());
        	}
        	//统一下单支付方式
        	if(!Utilities.isEmpty(payModel)){
        		channelPayModel = (List<String>) new Gson().fromJson(payModel, new TypeToken<ArrayList<String>>() {}.getType());
        	}
            // 云游戏接入参数
            LightPlayCloudGameConstant.LIGHT_PLAY_APPID = jo2.getString("appId");
            LightPlayCloudGameConstant.LIGHT_PLAY_BIZID = jo2.getString("bizId");
            LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEYID = jo2.getString("accessKeyId");
            LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEY = jo2.getString("accessKey");
        	
    		} catch (Exception e) {
    		}

    }
    
    
    /**
     * 上报云游接口延时情况
     * 
     * @param cloudGameDelayTimeLog
     * @param totalApps
     */
    public static void cloudGameDelayTimeReport(String cloudGameDelayTimeLog, String totalApps) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "monitorSystem");
            jsonObject.put("handleMethod", "cloudGameDelayTimeReport");

            JSONObject dataObject = new JSONObject();
            dataObject.put("cloudGameDelayTimeLog", cloudGameDelayTimeLog);
            dataObject.put("totalApps", totalApps);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "cloudGameDelayTimeReport： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "cloudGameDelayTimeReport codeJson： " + codeJson);

    }

    /**
     * 添加订单信息
     * 
     * @param orderId
     * @param contentCode
     * @param serviceId
     * @param chargeId
     * @param money
     * @param policyCode
     */
    public static void addPropBillorderInfo(String orderId, String contentCode, String serviceId, String chargeId,
                                            String money, String policyCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "propBillorderEventHandler");
            jsonObject.put("handleMethod", "addPropBillorderInfo");

            JSONObject dataObject = new JSONObject();
            dataObject.put("orderId", orderId);
            dataObject.put("contentCode", contentCode);
            dataObject.put("serviceId", serviceId);
            dataObject.put("chargeId", chargeId);
            dataObject.put("money", money);
            dataObject.put("policyCode",policyCode != null && policyCode.length()>100?policyCode.substring(0, 100):policyCode);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "addPropBillorderInfo： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "addPropBillorderInfo codeJson： " + codeJson);

    }

    /**
     * 修改订单信息
     * 
     * @param orderId
     * @param status
     * @param policy
     * @param payTypeFailcode
     * @param payTypeReason
     */
    public static void modifyPropBillorderInfo(String orderId, String status, String policy, String payTypeFailcode,
                                               String payTypeReason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "propBillorderEventHandler");
            jsonObject.put("handleMethod", "modifyPropBillorderInfo");

            JSONObject dataObject = new JSONObject();
            dataObject.put("orderId", orderId);
            // 修改订单状态
            dataObject.put("status", status);

            dataObject.put("payType", policy);
            // 失败返回码
            dataObject.put("payTypeFailcode", payTypeFailcode);
            // 失败返回描叙
            dataObject.put("payTypeReason", payTypeReason);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "modifyPropBillorderInfo： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "modifyPropBillorderInfo codeJson： " + codeJson);

    }

    /**
     * 云游错误码统计接口
     * @param serviceId
     * @param cid
     * @param uidType
     * @param uid
     * @param errorCode
     * @param errorDesc
     * @param orginErrorDesc
     */

    public static void cloudgameErrorStatistics(String serviceId, String cid, String uidType, String uid,
                                                String errorCode, String errorDesc, String orginErrorDesc) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameInfoEventHandler");
            jsonObject.put("handleMethod", "cloudgameErrorStatistics");

            JSONObject dataObject = new JSONObject();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String time = formatter.format(curDate);
            dataObject.put("occurrenceTime",time);
            dataObject.put("systemVersion", android.os.Build.VERSION.RELEASE);
            dataObject.put("networkType", NetworkUtil.getNetworkType(getAPP_CONTEXT()));
            dataObject.put("serviceId", serviceId);
            dataObject.put("cid", cid);
            dataObject.put("uidType", uidType);
            dataObject.put("uid", uid);
            dataObject.put("errorCode", errorCode);
            dataObject.put("errorDesc", errorDesc);
            dataObject.put("orginErrorDesc", orginErrorDesc);
        	
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "cloudgameErrorStatistics： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "cloudgameErrorStatistics codeJson： " + codeJson);

    }
    
    /**
     * AI推荐
     */
    public static List<MouldGame> getAIRecommend() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "aiRecommendGame");
            JSONObject dataObject = new JSONObject();
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "aiRecommendGame： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "aiRecommendGame codeJson： " + codeJson);
        AIRecommendResponse response = GsonUtilities.toObject(codeJson, AIRecommendResponse.class);
        if(response != null && response.resultData != null && response.resultData.getAiRecommend() != null){
        	return response.resultData.getAiRecommend();
        }
        return null;
    }
    
    /**
     * 卡券激活
     */
    public static CardNumResponse.ResultData cardNumActive(String cardNo){
    	JSONObject jsonObject = new JSONObject();
    	try {
			jsonObject.put("eventName", "memberEventHandler");
			jsonObject.put("handleMethod", "cardTicketActivateEvent");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("cardNo", cardNo);
            jsonObject.put("data", dataObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	 LogPrint.d(NetManager.class.getSimpleName(), "cardTicketActivateEvent： " + jsonObject.toString());
         String codeJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
         LogPrint.d(NetManager.class.getSimpleName(), "cardTicketActivateEvent codeJson： " + codeJson);
         CardNumResponse response = GsonUtilities.toObject(codeJson, CardNumResponse.class);
         if(response != null && response.resultData != null){
        	 return response.resultData;
         }
		return null;
    }
}
