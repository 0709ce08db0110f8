package com.talrario.gamehalltv.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.AdConfigInfoResponse;
import com.talrario.gamehalltv.manager.entity.AdvMainPageResponse;
import com.talrario.gamehalltv.manager.entity.BaseResponse;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;
import com.talrario.gamehalltv.manager.entity.LoginUser;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.MemberResponse;
import com.talrario.gamehalltv.manager.entity.MonitorSystemResponse;
import com.talrario.gamehalltv.manager.entity.OrderedHistoryResponse;
import com.talrario.gamehalltv.manager.entity.PlaceOrderResponse;
import com.talrario.gamehalltv.manager.entity.QueryRecomVideosResponse;
import com.talrario.gamehalltv.manager.entity.QueryVideoRecordResponse;
import com.talrario.gamehalltv.manager.entity.QueryVideosResponse;
import com.talrario.gamehalltv.manager.entity.TsgInfo;
import com.talrario.gamehalltv.manager.entity.VirtualKeycodeMappings;
import com.talrario.gamehalltv.manager.entity.VirtualKeycodeResponse;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

// Request helpers for orders, videos, advertising, login, verification codes and buried-point logging.
public final class NetManager {

    /**
     * 统一网关接口地址
     */
    public static String URL_COOKIE_REBUILD = "http://gateway.example:8088/gateway/post/json";

    /**
     * 查询用户订购成功的记录
     *
     * @return
     */
    public static List<OrderedHistoryResponse.Record> getOrderHistory() {
        List<OrderedHistoryResponse.Record> recordList = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "memberEventHandler");
            parameter.put("handleMethod", "queryOrderedRec");
            JSONObject jsonObject1 = new JSONObject();
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryOrderedRec： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "queryOrderedRec codeJson： " + codeJson);
        OrderedHistoryResponse response = GsonUtilities.toObject(codeJson, OrderedHistoryResponse.class);
        if (null != response && null != response.resultData && null != response.resultData.getRecords()) {
            recordList = response.resultData.getRecords();
        }
        return recordList;
    }

    /**
     * 获取开机广告
     *
     * @return
     */
    public static AdvMainPageResponse.AdvInfo getAdvMainPage() {
        AdvMainPageResponse.AdvInfo advInfo = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "loadingAdvHandler");
            parameter.put("handleMethod", "getAutoDisplayAdv");
            JSONObject jsonObject1 = new JSONObject();
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getAutoDisplayAdv： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "getAutoDisplayAdv codeJson： " + codeJson);
        AdvMainPageResponse response = GsonUtilities.toObject(codeJson, AdvMainPageResponse.class);
        if (null != response && null != response.resultData && null != response.resultData.getAdvInfo()) {
            advInfo = response.resultData.getAdvInfo();
        }
        return advInfo;
    }

    /**
     * 获取会员详细信息
     *
     * @return
     */
    public static MemberPojo getMember(String id) {
        MemberPojo member = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "memberEventHandler");
            parameter.put("handleMethod", "querySingleMemberInfo");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("memberId", id);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "querySingleMemberInfo： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "querySingleMemberInfo codeJson： " + codeJson);
        MemberResponse response = GsonUtilities.toObject(codeJson, MemberResponse.class);
        if (null != response && null != response.resultData && null != response.resultData.getSuitMember()
                && !response.resultData.getSuitMember().isEmpty() && null != response.resultData.getSuitMember().get(0)) {
            member = (MemberPojo) response.resultData.getSuitMember().get(0);
        }
        return member;
    }

    /**
     * 生成统一订单号
     *
     * @param payType   支付方式
     * @param phone     手机号
     * @param memberId  会员ID
     * @param serviceId 服务商ID
     * @return
     */
    public static PlaceOrderResponse.ResultData placeOrder(String payType, String phone, String memberId, String serviceId) {
        PlaceOrderResponse.ResultData resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "allPayEventHandler");
            parameter.put("handleMethod", "placeOrder");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("payType", payType);
            jsonObject1.put("phone", phone);
            jsonObject1.put("memberId", memberId);
            jsonObject1.put("serviceId", serviceId);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "placeOrder： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "placeOrder codeJson： " + codeJson);
        PlaceOrderResponse response = GsonUtilities.toObject(codeJson, PlaceOrderResponse.class);
        if (null != response && null != response.resultData) {
            resultData = response.resultData;
        }
        return resultData;
    }

    /**
     * 获取省份通用订单号
     *
     * @param memberId  会员ID
     * @param serviceId 服务商ID
     * @return
     */
    public static CommonOrderResponse.ResultDataBean getCommonOrder(String memberId, String serviceId) {
        CommonOrderResponse.ResultDataBean resultDataBean = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "allPayEventHandler");
            parameter.put("handleMethod", "placeOrderForProvince");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("memberId", memberId);
            jsonObject1.put("serviceId", serviceId);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getCommonOrder：parameter " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "getCommonOrder：codeJson " + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {
            LogPrint.d(NetManager.class.getSimpleName(), "getCommonOrder： " + parameter.toString());
            CommonOrderResponse commonOrderResponse = GsonUtilities.toObject(codeJson, CommonOrderResponse.class);
            LogPrint.d(NetManager.class.getSimpleName(), "getCommonOrder：codejson " + codeJson.toString());
            if (null != commonOrderResponse && null != commonOrderResponse.getResultData()) {
                resultDataBean = commonOrderResponse.getResultData();
            }
        }
        return resultDataBean;
    }

    /**
     * 获取通知地址
     *
     * @return
     */
    public static MonitorSystemResponse.ResultDataBean getNotifyUrl() {
        MonitorSystemResponse.ResultDataBean resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "monitorSystem");
            parameter.put("handleMethod", "serverController");
            JSONObject jsonObject1 = new JSONObject();
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getNotifyUrl： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "getNotifyUrl：codejson " + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {
            MonitorSystemResponse monitorSystemResponse = GsonUtilities.toObject(codeJson, MonitorSystemResponse.class);
            if (null != monitorSystemResponse && null != monitorSystemResponse.getResultData()) {
                resultData = monitorSystemResponse.getResultData();
            }
        }
        return resultData;
    }

    /**
     * 山东用户付费后上报支付方式
     */
    public static void reportShandongPayMode(String payMode, String orderId) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "allPayMessageEventHandler");
            parameter.put("handleMethod", "reportPayModeForShanDong");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("payMode", payMode);
            jsonObject1.put("orderId", orderId);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        requestJson(URL_COOKIE_REBUILD, parameter);
    }

    /**
     * 用户其他登录方式独立上报
     */
    public static void otherLogin(String accountName) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "otherSSOEventHandler");
            parameter.put("handleMethod", "otherLogin");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("accountName", accountName);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "otherLogin： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "otherLogin：codeJson " + codeJson);
    }

    /**
     * TSG平台查询屏幕identity
     */
    public static TsgInfo tsgQuery(String userparam) {
        TsgInfo info = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "tsgSSOEventHandler");
            parameter.put("handleMethod", "getScreenIdentity");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("userparam", userparam);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d("hyh", "tsgLogin： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d("hyh", "otsgLogin：codeJson " + codeJson);
        info = GsonUtilities.toObject(codeJson, TsgInfo.class);
        return info;
    }

    /**
     * 获取虚拟键值映射
     *
     * @return 键值到映射键值列表
     */
    public static SparseArray<ArrayList<Integer>> getVirtualKeycodes() {
        SparseArray<ArrayList<Integer>> keyCodes = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "peripheralsEventHandler");
            parameter.put("handleMethod", "getVirtualKeycodes");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("model", getModel());
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getVirtualKeycodes：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "getVirtualKeycodes：response " + codeJson);
        try {
            VirtualKeycodeResponse response = GsonUtilities.toObject(codeJson, VirtualKeycodeResponse.class);
            if (!Utilities.isEmpty(response) && response.success && !Utilities.isEmpty(response.resultData)
                    && !Utilities.isEmpty(((VirtualKeycodeResponse.ResultData) response.resultData).virtualKeyCodes)) {
                List<VirtualKeycodeMappings> keyCodeMappings = ((VirtualKeycodeResponse.ResultData) response.resultData).virtualKeyCodes;
                keyCodes = new SparseArray<ArrayList<Integer>>();
                if (keyCodeMappings != null) {
                    for (VirtualKeycodeMappings keyCodeMapping : keyCodeMappings) {
                        if (keyCodeMapping != null) {
                            if (keyCodeMapping.getKeycode() != 0 && keyCodeMapping.getKeycodeMappings() != null && !keyCodeMapping.getKeycodeMappings().isEmpty()) {
                                keyCodes.put(keyCodeMapping.getKeycode(), keyCodeMapping.getKeycodeMappings());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyCodes;
    }

    /**
     * 计费接口
     *
     * @param orderId  外部订单号
     * @param idType   会员类型
     * @param memberId 会员ID
     * @param payMode  支付方式
     * @return
     */
    public static BaseResponse payOrderForGanSu(String orderId, String idType, String memberId, String payMode) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "allPayEventHandler");
            parameter.put("handleMethod", "pay");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("orderId", orderId);
            jsonObject1.put("idType", idType);
            jsonObject1.put("memberId", memberId);
            jsonObject1.put("payMode", payMode);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        BaseResponse response = GsonUtilities.toObject(codeJson, BaseResponse.class);
        return response;
    }

    /**
     * 获取视频信息的接口
     *
     * @param videoId
     * @return
     */
    public static QueryVideosResponse.ResultData queryVideos(String videoId) {
        QueryVideosResponse.ResultData resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "epgEventHandler");
            parameter.put("handleMethod", "queryVideos");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("id", videoId);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideos：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideos====codeJson===" + codeJson);
        QueryVideosResponse responseJSON = GsonUtilities.toObject(codeJson, QueryVideosResponse.class);
        if (null != responseJSON && null != responseJSON.resultData) {
            resultData = responseJSON.resultData;
        }
        return resultData;
    }

    /**
     * 日志统计上报接口
     */
    public static void logToBiNew() {
        String timestamp = System.currentTimeMillis() + "";
        String uuid = "";

        LoginUser loginfo = getLoginUser();
        if (null != loginfo && null != ((LoginUserDetail) loginfo).getResultData()
                && null != ((LoginUserDetail) loginfo).getResultData().getPassID()) {
            uuid = ((LoginUserDetail) loginfo).getResultData().getPassID();
        }
        String phone = getTelIsNotNull();

        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "buriedPointEventHandler");
            parameter.put("handleMethod", "logToBiNew");
            JSONObject data = new JSONObject();
            data.put("op_time", Utilities.getYearMonthDay(System.currentTimeMillis()));
            data.put("channel", getChannel());
            data.put("version", getCLIENT_VERSION());
            // 有手机号时用户类型为3，否则为2
            String userType = "2";
            if (!TextUtils.isEmpty(phone)) {
                userType = "3";
            }
            data.put("userType", userType);
            data.put("msisdn", phone);
            data.put("deviceId", getDeviceId());
            data.put("passId", uuid);
            data.put("clientIp", Utilities.getLocalIpAddress(getAPP_CONTEXT()));
            data.put("mac", Utilities.getLocalMacAddress(getAPP_CONTEXT()));
            data.put("userua", getUA());
            data.put("client_type", timestamp);
            data.put("logType", "0");
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "logToBiNew：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "logToBiNew====codeJson===" + codeJson);
    }

    /**
     * 用户获取验证码
     *
     * @return
     */
    public static boolean sendVerifyCode(String phoneNumber) {
        boolean result = false;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "smsEventHandler");
            parameter.put("handleMethod", "sendVerifyCode");
            JSONObject data = new JSONObject();
            data.put("phoneNumber", phoneNumber);
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "sendVerifyCode：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "sendVerifyCode====codeJson===" + codeJson);
        if (!Utilities.isEmpty(codeJson)) {
            try {
                JSONObject json = new JSONObject(codeJson);
                result = json.optBoolean("success", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 校验用户收到的验证码
     *
     * @return
     */
    public static boolean checkVerifyCode(String verifyCode, String phoneNumber) {
        boolean result = false;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "smsEventHandler");
            parameter.put("handleMethod", "checkVerifyCode");
            JSONObject data = new JSONObject();
            data.put("verifyCode", verifyCode);
            data.put("phoneNumber", phoneNumber);
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // 请求含验证码，不输出请求内容
        LogPrint.d(NetManager.class.getSimpleName(), "checkVerifyCode：request");
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "checkVerifyCode====codeJson===" + codeJson);
        if (!Utilities.isEmpty(codeJson)) {
            try {
                JSONObject json = new JSONObject(codeJson);
                result = json.optBoolean("success", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 查询视频精品推荐列表
     *
     * @return
     */
    public static QueryRecomVideosResponse.ResultData queryRecomVideos() {
        QueryRecomVideosResponse.ResultData resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "vedioEventHandler");
            parameter.put("handleMethod", "queryVideoBoutiqueList");
            JSONObject data = new JSONObject();
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideoBoutiqueList：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideoBoutiqueList====codeJson===" + codeJson);
        QueryRecomVideosResponse responseJSON = GsonUtilities.toObject(codeJson, QueryRecomVideosResponse.class);
        if (null != responseJSON && null != responseJSON.resultData) {
            resultData = responseJSON.resultData;
        }
        return resultData;
    }

    /**
     * 获取广告位配置信息
     *
     * @return
     */
    public static ArrayList<AdConfigInfoResponse.AdConfig> getAdPositionConfigInfo() {
        ArrayList<AdConfigInfoResponse.AdConfig> resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "adPositionEventHandler");
            parameter.put("handleMethod", "getAdPositionConfigInfo");
            JSONObject data = new JSONObject();
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getAdPositionConfigInfo：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "getAdPositionConfigInfo====codeJson===" + codeJson);
        AdConfigInfoResponse responseJSON = GsonUtilities.toObject(codeJson, AdConfigInfoResponse.class);
        if (null != responseJSON && !Utilities.isEmpty(responseJSON.resultData)) {
            resultData = responseJSON.resultData;
        }
        return resultData;
    }


    /**
     * 指定视频播放记录
     */
    public static boolean recordVideo(String videoId) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "vedioEventHandler");
            parameter.put("handleMethod", "videoPlayBuryRecord");
            JSONObject data = new JSONObject();
            data.put("videoId", videoId);
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "videoPlayBuryRecord：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "videoPlayBuryRecord====codeJson===" + codeJson);
        if (!Utilities.isEmpty(codeJson)) {
            try {
                JSONObject json = new JSONObject(codeJson);
                if (json.optJSONObject("resultData") != null) {
                    return "0000".equals(json.optJSONObject("resultData").optString("result"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 查询单个用户播放记录
     */
    public static QueryVideoRecordResponse.ResultData queryVideoRecord() {
        QueryVideoRecordResponse.ResultData resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "vedioEventHandler");
            parameter.put("handleMethod", "queryVideoPlayRecordByUser");
            JSONObject data = new JSONObject();
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideoPlayRecordByUser：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideoPlayRecordByUser====codeJson===" + codeJson);
        QueryVideoRecordResponse responseJSON = GsonUtilities.toObject(codeJson, QueryVideoRecordResponse.class);
        if (null != responseJSON && null != responseJSON.resultData) {
            resultData = responseJSON.resultData;
        }
        return resultData;
    }

    private static class RecordFlowThread extends Thread {

        private Handler recordHandler = null;

        @Override
        public void run() {
            super.run();
        }
    }
}
