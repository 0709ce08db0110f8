package com.talrario.gamehalltv.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.CollectionActionPojo;
import com.talrario.gamehalltv.manager.entity.LoginUser;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.LongEpg;
import com.talrario.gamehalltv.manager.entity.MyCollectGameBean;
import com.talrario.gamehalltv.manager.entity.SearchAllPlayResult;
import com.talrario.gamehalltv.manager.entity.Tag;
import com.talrario.gamehalltv.manager.entity.TagResponse;
import com.talrario.gamehalltv.manager.entity.ThirdUnsubscribeResult;
import com.talrario.gamehalltv.manager.entity.UserInfoLoginThird;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import java.io.IOException;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetManager {
    public static String URL_COOKIE_REBUILD = "http://gateway.example:8088/gateway/post/json";

    public static Context APP_CONTEXT = null;

    private static LoginUser loginUser;

    public static SearchAllPlayResult getRecommTvGame() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "tvGameSearchEventHandler");
            jsonObject.put("handleMethod", "getTjGameSearch");

            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
            dataObject.put("userid", NetManager.getUserId());
            dataObject.put("channel", NetManager.getChannel());
            dataObject.put("platform", NetManager.getPlatform());
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("version", NetManager.getCLIENT_VERSION());
            dataObject.put("uaforstatistics", NetManager.getPlatformVersion());
            dataObject.put("clientip", Utilities.getLocalIpAddress(getAPP_CONTEXT()));
            dataObject.put("iswlan", "0");
            dataObject.put("installtype", getInstallType());
            dataObject.put("screenwidth", String.valueOf(getScreenWidth()));
            dataObject.put("screenheight", String.valueOf(getScreenHeight()));
            dataObject.put("iswifi", NetManager.getCacheNetworkType());
            dataObject.put("deviceid", NetManager.getDEVICE_ID());
            dataObject.put("subnetworktype", NetManager.getCacheSubNetworkType());
            dataObject.put("updateuseragent", getUA());

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("------>getRecommTvGame jsonObject:" + jsonObject);
        LogPrint.d("------>getRecommTvGame:" + codeJson);
        SearchAllPlayResult responseJSON = GsonUtilities.toObject(codeJson, SearchAllPlayResult.class);
        return responseJSON;
    }

    public static SearchAllPlayResult getSearchTvGame(String keyword) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "tvGameSearchEventHandler");
            jsonObject.put("handleMethod", "getTvGameSearch");

            JSONObject dataObject = new JSONObject();
            dataObject.put("keyword", keyword);
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());

            dataObject.put("channel", NetManager.getChannel());
            dataObject.put("platform", NetManager.getPlatform());
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("version", NetManager.getCLIENT_VERSION());
            dataObject.put("userid", NetManager.getUserId());

            dataObject.put("uaforstatistics", NetManager.getPlatformVersion());
            dataObject.put("clientip", Utilities.getLocalIpAddress(getAPP_CONTEXT()));
            dataObject.put("iswlan", "0");
            dataObject.put("installtype", getInstallType());
            dataObject.put("screenwidth", String.valueOf(getScreenWidth()));
            dataObject.put("screenheight", String.valueOf(getScreenHeight()));
            dataObject.put("iswifi", NetManager.getCacheNetworkType());
            dataObject.put("deviceid", NetManager.getDEVICE_ID());
            dataObject.put("subnetworktype", NetManager.getCacheSubNetworkType());
            dataObject.put("updateuseragent", getUA());

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("------>getSearchTvGame jsonObject:" + jsonObject);
        LogPrint.printLn("------>getSearchTvGame:" + codeJson);
        SearchAllPlayResult responseJSON = GsonUtilities.toObject(codeJson, SearchAllPlayResult.class);
        return responseJSON;
    }

    /**
     * 取消第三方订购
     * productId 产品id
     * memberId 用户uid
     * money 金额
     *
     * @throws CodeException
     */
    public static ThirdUnsubscribeResult thirdUnsubscribe(String memberId, String productId, Long money) throws CodeException {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "allPayEventHandler");
            jsonObject.put("handleMethod", "unsubscribe");

            JSONObject dataObject = new JSONObject();
            dataObject.put("memberId", memberId);
            dataObject.put("productId", productId);
            dataObject.put("money", money);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d("------>thirdUnsubscribe：jsonObject====" + jsonObject.toString());
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("------>thirdUnsubscribe:codeJson===" + codeJson);
        ThirdUnsubscribeResult responseJSON = GsonUtilities.toObject(codeJson, ThirdUnsubscribeResult.class);
        return responseJSON;
    }

    public static String getOritation() {
        //判断当前屏幕方向
        boolean isPortrait = false;
        if (getAPP_CONTEXT().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }//竖
        boolean isLandscape = false;
        if (getAPP_CONTEXT().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }//横
        if (isPortrait) {
            return "0";
        } else if (isLandscape) {
            return "1";
        } else {
            return "";
        }
    }


    /**
     * 游戏统计
     *
     * @param serviceId   游戏ID
     * @param gameVersion 游戏版本
     * @param flag        操作类型
     * @return String 返回结果内容
     */
    public static String uploadAppOperation(String serviceId, String gameVersion, String flag) {
        String tel = NetManager.getTel();
        if (TextUtils.isEmpty(tel)) {
            tel = "1";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "install");

            JSONObject dataObject = new JSONObject();
            dataObject.put("channel", getChannel());
            dataObject.put("version", getCLIENT_VERSION());
            dataObject.put("channel", getChannel());
            dataObject.put("platform", getPlatform());
            dataObject.put("version", getCLIENT_VERSION());

            dataObject.put("userId", NetManager.getUserId());
            dataObject.put("userid", NetManager.getUserId());
            dataObject.put("uaforstatistics", NetManager.getPlatformVersion());
            dataObject.put("clientip", Utilities.getLocalIpAddress(getAPP_CONTEXT()));

            dataObject.put("serviceId", serviceId);
            dataObject.put("flag", flag);
            dataObject.put("gameVersion", gameVersion);
            dataObject.put("tel", tel);
            dataObject.put("iswlan", "0");
            dataObject.put("installtype", getInstallType());
            dataObject.put("screenwidth", String.valueOf(getScreenWidth()));
            dataObject.put("screenheight", String.valueOf(getScreenHeight()));
            dataObject.put("iswifi", NetManager.getCacheNetworkType());
            dataObject.put("deviceid", NetManager.getDEVICE_ID());
            dataObject.put("subnetworktype", NetManager.getCacheSubNetworkType());
            dataObject.put("updateuseragent", getUA());


            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d("swg", "---->getCheckGameUpdata:uploadAppOperation:" + jsonObject);
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("swg", "---->getCheckGameUpdata:uploadAppOperation:codeJson:" + codeJson);
        return codeJson;
    }

    public static String getLongEpg(String shortEpg) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "epgEventHandler");
            jsonObject.put("handleMethod", "getLongAd");

            JSONObject dataObject = new JSONObject();
            dataObject.put("shortAd", shortEpg);
            dataObject.put("channel", getChannel());
            dataObject.put("version", getCLIENT_VERSION());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.printLn("---->getLongEpg:json:" + jsonObject);
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.printLn("---->getLongEpg:" + codeJson);
        String longEpg = null;
        if (!TextUtils.isEmpty(codeJson)) {
            LongEpg longEpgInfo = GsonUtilities.toObject(codeJson, LongEpg.class);
            if (longEpgInfo != null && longEpgInfo.getResultData() != null) {
                longEpg = longEpgInfo.getResultData().getLongAd();
                String epgModel = longEpgInfo.getResultData().epgModel;
                if (!Utilities.isEmpty(epgModel)) {
                    // 保存当前播放模式
                    SPUtils.putShareValue("play_model", "curModel", epgModel);
                }
            }
        }

        LogPrint.printLn("---->getLongEpg:longAd:" + longEpg);
        return longEpg;
    }

    /**
     * 获取用户信息 CtAuth
     *
     * @param token
     * @return
     * @throws CodeException
     * @throws IOException
     */
    public static LoginUserDetail loginByToken(String token, String loginType) throws CodeException, IOException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTokenEventHandler");
            jsonObject.put("handleMethod", "login");

            JSONObject dataObject = new JSONObject();
            dataObject.put("token", token);
            dataObject.put("loginType", loginType);
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
            dataObject.put("keyword", "");
            String tel = "";
            dataObject.put("tel", tel);
            dataObject.put("userProvince", "");
            dataObject.put("userCity", "");
            dataObject.put("clientVersion", NetManager.getCLIENT_VERSION());
            dataObject.put("channel", NetManager.getChannel());
            dataObject.put("platform", NetManager.getPlatform());
            dataObject.put("accountName", "");
            dataObject.put("deviceId", NetManager.getDEVICE_ID());
            dataObject.put("isWifi", NetManager.getCacheNetworkType());
            dataObject.put("subNetworkType", NetManager.getCacheSubNetworkType());
            dataObject.put("installType", getInstallType());
            dataObject.put("clientIp", Utilities.getLocalIpAddress(getAPP_CONTEXT()));
            dataObject.put("mac", Utilities.getLocalMacAddress(getAPP_CONTEXT()));
            dataObject.put("imsi", "");
            dataObject.put("sessionid", NetManager.getSessionId());
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("userId", "");
            dataObject.put("userAgent", NetManager.getUA());
            dataObject.put("imei", Utilities.getIMEI(MyApplication.getInstance()));
            dataObject.put("sdkPkgName", MyApplication.sdkPackageName);

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("----->LOGIN_USER_INFO:codeJson:" + codeJson);
        LogPrint.e("0104", "codeJson:" + codeJson);

        LOGIN_USER_INFO = codeJson;

        return GsonUtilities.toObject(codeJson, LoginUserDetail.class);
    }


    /**
     * 获取用户信息 CtAuth
     *
     * @param
     * @return
     * @throws CodeException
     */
    public static LoginUserDetail loginByTokenEx(String sessionid, String loginType, String identityID) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTokenEventHandler");
            jsonObject.put("handleMethod", "login");

            JSONObject dataObject = new JSONObject();
            dataObject.put("loginType", loginType);
            dataObject.put("identityID", identityID);
            dataObject.put("sessionid", sessionid);
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
            dataObject.put("keyword", "");
            dataObject.put("userProvince", "");
            dataObject.put("userCity", "");
            dataObject.put("clientVersion", NetManager.getCLIENT_VERSION());
            dataObject.put("channel", NetManager.getChannel());
            dataObject.put("platform", NetManager.getPlatform());
            dataObject.put("accountName", "");
            dataObject.put("deviceId", NetManager.getDEVICE_ID());
            dataObject.put("isWifi", NetManager.getCacheNetworkType());
            dataObject.put("subNetworkType", NetManager.getCacheSubNetworkType());
            dataObject.put("installType", getInstallType());
            dataObject.put("clientIp", Utilities.getLocalIpAddress(getAPP_CONTEXT()));
            dataObject.put("mac", Utilities.getLocalMacAddress(getAPP_CONTEXT()));
            dataObject.put("imsi", "");
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("userId", "");
            dataObject.put("userAgent", NetManager.getUA());
            dataObject.put("imei", Utilities.getIMEI(MyApplication.getInstance()));

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("----->LOGIN_USER_INFO:codeJson:" + codeJson);
        LogPrint.e("0104", "codeJson:" + codeJson);
        return GsonUtilities.toObject(codeJson, LoginUserDetail.class);
    }

    /**
     * * 发送请求
     *
     * @return
     * @throws CodeException
     */
    public static LoginUserDetail sendPolling(String sessionid) throws CodeException {

        LogPrint.d("------>sendPolling:" + sessionid);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTokenEventHandler");
            jsonObject.put("handleMethod", "polling");

            JSONObject dataObject = new JSONObject();
            dataObject.put("sessionid", sessionid);
            dataObject.put("channelCode", getChannel());

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);


        UserInfoLoginThird thirdAccount = null;

        if (codeJson != null && codeJson.length() > 100) {
            String Token = null;
            String identityID = "";
            
            try {
                JSONObject jo = new JSONObject(codeJson);
                JSONObject jo2 = jo.getJSONObject("resultData");
                if (jo2 != null && jo2.optString("userInfoLoginResult") != null) {
                    thirdAccount = GsonUtilities.toObject(jo2.optString("userInfoLoginResult"), UserInfoLoginThird.class);
                    Token = jo2.optString("tel");
                    identityID = jo2.optString("identityID");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (thirdAccount != null) {
                thirdAccount.setToken(Token);
            }
            if (thirdAccount != null) {
                String authtype = "";
                String loginTypeForSend = "";
                if (thirdAccount.getBody() != null) {
                    authtype = thirdAccount.getBody().getAuthtype();

                    if ("QQ".equalsIgnoreCase(authtype)) {
                        loginTypeForSend = "15";
                    } else if ("WECHAT".equalsIgnoreCase(authtype)) {
                        loginTypeForSend = "16";
                    } else if ("WEIBO".equalsIgnoreCase(authtype)) {
                        loginTypeForSend = "17";
                    } else if ("ALIPAY".equalsIgnoreCase(authtype)) {
                        loginTypeForSend = "18";
                    }
                }
                try {
                    loginUser = GsonUtilities.toObject(codeJson, LoginUserDetail.class);
                    loginByTokenEx(sessionid, loginTypeForSend,identityID);
                } catch (Exception e) {

                }
                SharedPreferencesUtils.saveThirdAccount(APP_CONTEXT, thirdAccount);
            }

            LogPrint.d(NetManager.class.getSimpleName(), "sendPolling_codeJson： " + codeJson.substring(0, 100));
            LogPrint.d(NetManager.class.getSimpleName(), "sendPolling_codeJson： " + codeJson.substring(100, codeJson.length()));

        } else {
            LogPrint.d(NetManager.class.getSimpleName(), "sendPolling_codeJson： " + codeJson);
        }
        return GsonUtilities.toObject(codeJson, LoginUserDetail.class);
    }


    private static LoginUserDetail mUserDetail;

    public static String LOGIN_USER_INFO;

    public static void setUserDetail(LoginUserDetail userDetail) {
        mUserDetail = userDetail;
    }

    public static LoginUserDetail getUserDetail() {
        return mUserDetail;
    }

    /**
     * 添加游戏收藏
     *
     * @param serverid
     * @param serviceName
     * @param logo
     * @param gameType
     * @return
     */
    public static boolean addGameCollection(String serverid, String serviceName, String logo, String gameType) {
        boolean result;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameCollectionEventHandler");
            jsonObject.put("handleMethod", "addGameCollection");

            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("serviceId", serverid);
            dataObject.put("serviceName", serviceName);
            dataObject.put("logo", logo == null ? "null" : logo);
            dataObject.put("gameType", TextUtils.isEmpty(gameType) ? "1" : gameType);

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        CollectionActionPojo gaPojo;
        if (!TextUtils.isEmpty(codeJson)) {
            gaPojo = GsonUtilities.toObject(codeJson, CollectionActionPojo.class);
            if (gaPojo != null) {
                CollectionActionPojo.ResultData resultData = gaPojo.getResultData();
                result = resultData != null && "1".equals(resultData.getStatus());
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;

    }

    /**
     * 删除游戏收藏
     *
     * @param serverid
     * @return
     */
    public static boolean delGameCollection(String serverid) {
        boolean result;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameCollectionEventHandler");
            jsonObject.put("handleMethod", "delGameCollection");

            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("serviceId", serverid);

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        CollectionActionPojo gaPojo;
        if (!TextUtils.isEmpty(codeJson)) {
            gaPojo = GsonUtilities.toObject(codeJson, CollectionActionPojo.class);
            if (gaPojo != null) {
                CollectionActionPojo.ResultData resultData = gaPojo.getResultData();
                result = resultData != null && "1".equals(resultData.getStatus());
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 查询游戏收藏
     *
     * @return
     */
    public static MyCollectGameBean.ResultDataEntity queryGameCollection() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameCollectionEventHandler");
            jsonObject.put("handleMethod", "queryGameCollection");

            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);

        LogPrint.e("20171113", "jsonObject:" + jsonObject);
        LogPrint.e("20171113", "codeJson:" + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else {
            MyCollectGameBean collections = GsonUtilities.toObject(codeJson, MyCollectGameBean.class);
            MyCollectGameBean.ResultDataEntity data = null;
            if (collections != null && collections.getResultData() != null) {
                LogPrint.e("20171113", "collections.getResultData():" + collections.getResultData());
                data = collections.getResultData();

            }
            return data;
        }
    }

    /**
     * @param tagType 标签类型
     * @return 标签列表
     * @throws CodeException
     */
    public static ArrayList<Tag> getTagList(String tagType) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "newMenuHandler");
            jsonObject.put("handleMethod", "getTagMenu");

            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
            dataObject.put("userObscurityId", NetManager.getObscurityId());
            dataObject.put("originType", tagType);

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getTagList_param： " + jsonObject.toString());
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTagList_codeJson： " + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else {
            if (!TextUtils.isEmpty(codeJson)) {
                TagResponse tagResponse = GsonUtilities.toObject(codeJson, TagResponse.class);
                if (tagResponse != null && tagResponse.success && tagResponse.resultData != null && ((TagResponse.ResultData) tagResponse.resultData).gameTagList != null) {
                    return ((TagResponse.ResultData) tagResponse.resultData).gameTagList;
                }
            }
            return null;
        }
    }

}
