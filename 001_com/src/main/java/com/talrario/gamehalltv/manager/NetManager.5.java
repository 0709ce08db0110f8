package com.talrario.gamehalltv.manager;
import android.os.Build;
import android.text.TextUtils;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.CodeDataPojo;
import com.talrario.gamehalltv.manager.entity.CodePojo;
import com.talrario.gamehalltv.manager.entity.GameStartStatus;
import com.talrario.gamehalltv.manager.entity.HelpColumnInfo;
import com.talrario.gamehalltv.manager.entity.HelpColumnResponse;
import com.talrario.gamehalltv.manager.entity.MemberAddShip;
import com.talrario.gamehalltv.manager.entity.MemberPackageOrder;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.OneLevelAdverBeanNew;
import com.talrario.gamehalltv.manager.entity.PackagePojo;
import com.talrario.gamehalltv.manager.entity.PayQrCodeResponse;
import com.talrario.gamehalltv.manager.entity.PayResponse;
import com.talrario.gamehalltv.manager.entity.VipPojo;
import com.talrario.gamehalltv.util.AESUtils;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetManager {

    public static String URL_COOKIE_REBUILD = "http://gateway.example:8088/gateway/post/json";

    private static int DISPLAY_DENSITY = -1;

    /**
     * 获取会员包信息
     */
    public static MemberPackagePojo queryMemberPackInfoTotal(String serviceId)
            throws CodeException {
        MemberPackagePojo mPackagePojo = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "queryMemberTotalPackInfo");
            JSONObject jsonData = new JSONObject();
            jsonData.put("tel", getTelNum());
            jsonData.put("serviceId", serviceId);
            jsonData.put("versionCode", getCLIENT_VERSION());
            jsonData.put("channelCode", getChannel());
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryMemberPackInfo_jsonObject： "
                + jsonObject.toString());
        LogPrint.d("devlog", "queryMemberPackInfo_jsonObject===" + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("devlog", "queryMemberPackInfoTotal===codeJson===" + codeJson);
        if (codeJson.length() > 3000) {
            LogPrint.d(NetManager.class.getSimpleName(),
                    "queryMemberPackInfo_codeJson： " + codeJson.substring(0, 3000));
            LogPrint.d(NetManager.class.getSimpleName(),
                    "queryMemberPackInfo_codeJson： "
                            + codeJson.substring(3000, codeJson.length()));
        } else {
            LogPrint.d(NetManager.class.getSimpleName(), "queryMemberPackInfo_codeJson： "
                    + codeJson);
        }
        if (codeJson == null) {
            throw new NullPointerException();
        }
        if (!TextUtils.isEmpty(codeJson)) {
            mPackagePojo = GsonUtilities.toObject(codeJson, MemberPackagePojo.class);
        }
        return mPackagePojo;
    }

    public static MemberPackageOrder queryMemberPackInfoOrder() throws CodeException {
        MemberPackageOrder mPackagePojo = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "queryVaildMemberOrderList");
            JSONObject jsonData = new JSONObject();
            jsonData.put("tel", getTelNum());
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryMemberPackOrder_jsonObject： "
                + jsonObject.toString());
        LogPrint.d("devlog", "queryMemberPackOrder_jsonObject===" + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("devlog", "queryMemberPackInfoOrder===codeJson===" + codeJson);
        if (codeJson.length() > 3000) {
            LogPrint.d(NetManager.class.getSimpleName(),
                    "queryMemberPackOrder_codeJson： " + codeJson.substring(0, 3000));
            LogPrint.d(NetManager.class.getSimpleName(),
                    "queryMemberPackOrder_codeJson： "
                            + codeJson.substring(3000, codeJson.length()));
        } else {
            LogPrint.d(NetManager.class.getSimpleName(), "queryMemberPackOrder_codeJson： "
                    + codeJson);
        }
        if (codeJson == null) {
            throw new NullPointerException();
        }
        if (!TextUtils.isEmpty(codeJson)) {
            mPackagePojo = GsonUtilities.toObject(codeJson, MemberPackageOrder.class);
        }
        return mPackagePojo;
    }

    /**
     * 获取包订单号
     */
    public static CodeDataPojo queryPackOrderId(String serviceId, String memberId,
            String money, String serviceGameId) throws CodeException {
        CodeDataPojo cDataPojo = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payEventHandler");
            jsonObject.put("handleMethod", "getPackageOrderId");
            JSONObject jsonData = new JSONObject();
            jsonData.put("userId", getTelNum());
            jsonData.put("servicelId", serviceId);
            jsonData.put("memberId", memberId);
            jsonData.put("money", money);
            if (!StringUtils.isEmpty(serviceGameId)) {
                jsonData.put("serviceGameId", serviceGameId);
            }
            jsonData.put("proChannelId", getChannel());
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryPackOrderId_jsonObject： "
                + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "queryPackOrderId_codeJson： "
                + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        }
        if (!TextUtils.isEmpty(codeJson)) {
            PackagePojo pPojo = GsonUtilities.toObject(codeJson, PackagePojo.class);
            if (pPojo != null) {
                cDataPojo = pPojo.getResultData();
            }
        }
        return cDataPojo;
    }

    /**
     * 上报包月支付信息（AES加密）
     */
    public static void passMonthlyPayInfo(String orderId, String status,
            String memberId, String type, String payMode, String expMsg,
            String money) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payEventHandler");
            jsonObject.put("handleMethod", "passMonthlyPayInfo");
            JSONObject jsonData = new JSONObject();

            StringBuilder stringBuilder_info = new StringBuilder();
            stringBuilder_info.append(getTelIsNotNull());
            stringBuilder_info.append(",");
            stringBuilder_info.append(TextUtils.isEmpty(orderId) ? "" : orderId);
            stringBuilder_info.append(",");
            stringBuilder_info.append(status);
            stringBuilder_info.append(",");
            stringBuilder_info.append(TextUtils.isEmpty(memberId) ? "" : memberId);
            stringBuilder_info.append(",");
            stringBuilder_info.append(type);
            stringBuilder_info.append(",");
            stringBuilder_info.append(payMode);
            stringBuilder_info.append(",");
            stringBuilder_info.append(TextUtils.isEmpty(expMsg) ? "" :
                    expMsg);
            stringBuilder_info.append(",");
            stringBuilder_info.append(TextUtils.isEmpty(money) ? "null" :
                    money);
            stringBuilder_info.append(",");
            jsonData.put("monthlyPayInfo", AESUtils.encrypt("YOUR_AES_KEY_16B",
                    stringBuilder_info.toString()));
            jsonObject.put("data", jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryPackOrderId： "
                + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "queryPackOrderId： " + codeJson);
    }

    /**
     * 根据会员id获取会员信息
     */
    public static VipPojo.VipDetail getTvVipIntroModelNew(String vipId)
            throws CodeException {
        VipPojo.VipDetail vipDetail = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "getTvVipIntroModel");
            JSONObject jsonData = new JSONObject();
            jsonData.put("vipId", vipId);
            jsonData.put("channelCode", getChannel());
            jsonData.put("versionCode", getCLIENT_VERSION());
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getTvVipIntroModel_jsonObject： "
                + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTvVipIntroModel_codeJson： "
                + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {
            VipPojo vipPojo = GsonUtilities.toObject(codeJson, VipPojo.class);
            if (vipPojo != null) {
                VipPojo.ResultData resultData = vipPojo.getResultData();
                if (resultData != null) {
                    vipDetail = resultData.getVipIntroDetails();
                }
            }
        }
        return vipDetail;
    }

    /*
     * 获取支付二维码
     */
    public static CodeDataPojo getPayQrCode(String money, String chargeId,
            String memberId, String serviceGameId, String relatedGameName)
            throws CodeException {
        CodeDataPojo codeDataPojo = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payEventHandler");
            jsonObject.put("handleMethod", "getPayQrCode");
            JSONObject jsonData = new JSONObject();
            jsonData.put("uIdType", "1");
            jsonData.put("money", money);
            jsonData.put("userId", getTelNum());
            jsonData.put("chargeId", chargeId);
            jsonData.put("appCode", getCLIENT_VERSION_CODE());
            jsonData.put("tel", getTelNum());
            jsonData.put("memberId", memberId);
            jsonData.put("proChannelId", getChannel());
            if (!StringUtils.isEmpty(serviceGameId)) {
                jsonData.put("serviceGameId", serviceGameId);
            }
            String relatedGameNameReal = "";
            if (!TextUtils.isEmpty(relatedGameName)) {
                relatedGameNameReal = relatedGameName.replaceAll("，", "")
                        .replaceAll("[|]", "").replaceAll("&", "").replaceAll(">", "")
                        .replaceAll("<", "");
            }
            if (!TextUtils.isEmpty(relatedGameNameReal)) {
                jsonData.put("relatedGameName", relatedGameNameReal);
            }
            jsonData.put("source", "2");
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getPayQrCode_jsonObject： "
                + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getPayQrCode_codeJson： "
                + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        }
        if (!TextUtils.isEmpty(codeJson)) {
            CodePojo cPojo = GsonUtilities.toObject(codeJson, CodePojo.class);
            if (cPojo != null) {
                codeDataPojo = cPojo.getResultData();
            }
        }
        return codeDataPojo;
    }

    // 查询是否加入会员成功
    public static MemberAddShip isAddVip(String orderId) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberHandler");
            jsonObject.put("handleMethod", "queryOrderStatus");
            JSONObject jsonData = new JSONObject();
            jsonData.put("orderId", orderId);
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d("----->MemberAddShip:jsonObject：" + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("----->MemberAddShip:" + codeJson);
        MemberAddShip responseJSON = GsonUtilities.toObject(codeJson, MemberAddShip.class);
        return responseJSON;
    }

    public static PayQrCodeResponse.ResultData getPayQrCode(String contentCode,
            String orderId, String cpId, String contentId, String chargeId,
            String cpparam) throws CodeException {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "getPayQrCode");
            JSONObject jsonData = new JSONObject();
            jsonData.put("contentCode", contentCode);
            jsonData.put("channelCode", getChannel());
            jsonData.put("versionCode", getCLIENT_VERSION());
            jsonData.put("uIdType", "1");
            jsonData.put("userId", getTelNum());
            jsonData.put("orderId", orderId);
            jsonData.put("productId", "009");
            jsonData.put("cpId", cpId);
            jsonData.put("contentId", contentId);
            jsonData.put("chargeId", chargeId);
            jsonData.put("cpparam", cpparam);
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getPayQrCode_jsonObject： "
                + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getPayQrCode_codeJson： "
                + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        }
        if (!TextUtils.isEmpty(codeJson)) {
            PayQrCodeResponse payQrCodeResponse = GsonUtilities.toObject(codeJson,
                    PayQrCodeResponse.class);
            if (payQrCodeResponse != null && payQrCodeResponse.success) {
                if (payQrCodeResponse.resultData != null) {
                    return payQrCodeResponse.resultData;
                }
            }
        }
        return null;
    }

    // 根据订单号查询后台是否支付成功
    public static String payResult(String orderId) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "orderResult");
            JSONObject jsonData = new JSONObject();
            jsonData.put("orderId", orderId);
            jsonData.put("productId", "009");
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d("----->payResult:jsonObject：" + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("----->payResult:" + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {
            PayResponse payResponse = GsonUtilities.toObject(codeJson, PayResponse.class);
            if (payResponse != null && payResponse.success) {
                if (payResponse.resultData != null
                        && (!TextUtils.isEmpty(payResponse.resultData.orderDetail))) {
                    return payResponse.resultData.orderDetail;
                }
            }
        }
        return null;
    }

    /**
     * 一级推荐位广告
     */
    public static OneLevelAdverBeanNew.SeatsEntity.AdsEntity getOneLevelAdverNew(
            String advId) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject device = new JSONObject();// 设备
            JSONObject app = new JSONObject();// app信息
            JSONObject imp = new JSONObject();// 广告位
            new ArrayList<>();
            JSONObject user = new JSONObject();// 用户信息
            app.put("id", "YOUR_APP_ID");// ID
            app.put("ver", getCLIENT_VERSION());// 版本
            jsonObject.put("authid", "YOUR_AUTH_ID");
            device.put("model", getModel());// 手机型号
            device.put("dpid", "adid2");
            device.put("carrier", "0"); // 运营商
            device.put("connectiontype", getCacheNetworkType()); // 网络连接类型
            device.put("devicetype", "4"); // 设备类型

            String imei = Utilities.getIMEI(MyApplication.getInstance());
            if (TextUtils.isEmpty(imei)) {
                imei = "other";
            }
            device.put("did", imei);// 设备IMEI

            device.put("h", String.valueOf(getScreenHeight()));// 手机屏的高度
            device.put("ifa", "aaid");// 广告ID
            device.put("ip", Utilities.getLocalIpAddress(getAPP_CONTEXT()));// Ip
            device.put("mac", Utilities.getLocalMacAddress(getAPP_CONTEXT()));// mac
            device.put("make", Build.MANUFACTURER);// 制造商
            device.put("orientation", getOritation());// 屏幕方向
            device.put("os", "android");// 操作系统

            device.put("osv", Build.VERSION.RELEASE);// 系统版本号
            device.put("ppi", "" + DISPLAY_DENSITY); // 像素密度
            device.put("ua", "UC");// UA

            device.put("w", String.valueOf(getScreenWidth()));// 手机屏的宽度

            // 广告位
            imp.put("id", advId);// imp id
            imp.put("actiontype", "0");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(imp);

            // 用户信息
            user.put("id", getUserId());// 用户ID

            jsonObject.put("token", "YOUR_TOKEN");
            jsonObject.put("app", app);
            jsonObject.put("device", device);
            jsonObject.put("imp", jsonArray);
            jsonObject.put("user", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.e("0116", "jsonObject=" + jsonObject);
        String url = "http://adxserver.example/request/api10";
        String codeJson = requestJsonNew(url, jsonObject);
        if (codeJson == null) {
            LogPrint.e("0116", "null=-=");
            throw new NullPointerException();
        }
        OneLevelAdverBeanNew oneLevelAdverBean = GsonUtilities.toObject(codeJson,
                OneLevelAdverBeanNew.class);
        LogPrint.e("0116", "codeJson=" + codeJson);
        if (oneLevelAdverBean != null && oneLevelAdverBean.getSeats() != null
                && oneLevelAdverBean.getSeats().size() > 0
                && oneLevelAdverBean.getSeats().get(0) != null) {
            if (oneLevelAdverBean.getSeats().get(0).getAds().size() > 0) {
                if (oneLevelAdverBean.getSeats().get(0).getAds().get(0) != null) {
                    return oneLevelAdverBean.getSeats().get(0).getAds().get(0);
                }
            }
        }
        return null;
    }

    /**
     * 获取手机号码
     */
    private static String getTelNum() {
        String tel = getTel();
        if (TextUtils.isEmpty(tel)) {
            tel = "1";
        }
        return tel;
    }

    // 请求游戏的启动状态
    public static String getGameStatus(String serviceId, String token) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "miniGameEventhandler");
            jsonObject.put("handleMethod", "getGameStartStatus");
            JSONObject jsonData = new JSONObject();
            jsonData.put("versionCode", getCLIENT_VERSION());
            jsonData.put("channelCode", getChannel());
            jsonData.put("tel", getTelIsNotNull());
            jsonData.put("serviceId", serviceId);
            jsonData.put("token", token);
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d("------>getGameStatus:jsonObject：" + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("------>getGameStatus:codeJson：" + codeJson);
        GameStartStatus result = GsonUtilities.toObject(codeJson, GameStartStatus.class);
        return (result != null && result.getResultData() != null) ? result
                .getResultData().getGameStartStatus() : "0";
    }

    // 获取TV日志上传地址
    public static String getLogUploadAddr() throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payEventHandler");
            jsonObject.put("handleMethod", "updateErrorAddr");
            jsonObject.put("data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("-------->getLogUploadAddr:" + codeJson);
        String updateErrorAddr = "";
        boolean success = false;
        try {
            JSONObject jsonParser = new JSONObject(codeJson);
            Iterator<String> its = jsonParser.keys();
            while (its.hasNext()) {
                String keys = its.next();
                if ("resultData".equals(keys) && !jsonParser.isNull(keys)) {
                    updateErrorAddr = jsonParser.getJSONObject(keys).getString(
                            "updateErrorAddr");
                    LogPrint.printLn("-------->updateErrorAddr " + updateErrorAddr);
                } else if ("success".equals(keys) && !jsonParser.isNull(keys)) {
                    success = jsonParser.getBoolean(keys);
                } else if ("errorCode".equals(keys) && !jsonParser.isNull(keys)) {
                    jsonParser.getString("errorCode");
                } else if ("message".equals(keys) && !jsonParser.isNull(keys)) {
                    jsonParser.getString("message");
                }
            }
            if (success) {
                return updateErrorAddr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取帮助列列表
    public static List<HelpColumnInfo.ResultListBean> getHelpColumnList()
            throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "npsEventHandler");
            jsonObject.put("handleMethod", "queryChannelQuestionType");
            JSONObject data = new JSONObject();
            data.put("pageNum", "1");
            data.put("pageSize", "10");
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("------>helpColumns:codeJson：" + codeJson);
        HelpColumnResponse helpColumnResponse = GsonUtilities.toObject(codeJson,
                HelpColumnResponse.class);
        if (helpColumnResponse != null && helpColumnResponse.getResultData() != null) {
            HelpColumnResponse.ResultDataBean resultData = helpColumnResponse.getResultData();
            HelpColumnInfo helpColumnInfo = resultData.getHelpColumnInfo();
            if (helpColumnInfo != null) {
                return helpColumnInfo.getResult_list();
            }
        }
        return null;
    }

}
