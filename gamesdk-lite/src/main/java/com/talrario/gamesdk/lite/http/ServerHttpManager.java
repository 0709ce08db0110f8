/*
 * Singleton front for the game SDK's server calls, working in two ways. Most send methods first
 * check that the HTTP service exists, then fill a request bean and hand it to that service along
 * with a matching result-callback object. They then store the caller's ResponseCallback in
 * callbacks under the request id, and the result object later removes it by that id and reports a
 * status from mapResultStatus. The charge, subscribe and third-party session calls work
 * differently: they install a handler through BillingSDK.setOutHandler and send a Message to the
 * handler that initBilling obtains, so initBilling must run before them.
 */
package com.talrario.gamesdk.lite.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.talrario.billingsdk.domain.Item;
import com.talrario.billingsdk.domain.req.GetSpreadChannelReq;
import com.talrario.billingsdk.domain.req.QuerySafeChargeReq;
import com.talrario.billingsdk.domain.req.TimeQueryReq;
import com.talrario.billingsdk.domain.resp.TimeResult;
import com.talrario.billingsdk.home.BillingSDK;
import com.talrario.gamesdk.lite.GameSDKConfig;
import com.talrario.gamesdk.lite.http.request.AdvicePriceRequest;
import com.talrario.gamesdk.lite.http.request.AndroidSubAuthRequest;
import com.talrario.gamesdk.lite.http.request.ClaimPackageEquityRequest;
import com.talrario.gamesdk.lite.http.request.GetSpreadChannelRequest;
import com.talrario.gamesdk.lite.http.request.GetVCodeInfoRequest;
import com.talrario.gamesdk.lite.http.request.GetVCodeRequest;
import com.talrario.gamesdk.lite.http.request.PackagePropsQueryRequest;
import com.talrario.gamesdk.lite.http.request.QueryPackagePolicyRequest;
import com.talrario.gamesdk.lite.http.request.QuerySafeChargeRequest;
import com.talrario.gamesdk.lite.http.request.ReportInfoRequest;
import com.talrario.gamesdk.lite.http.request.SdkUpdateRequest;
import com.talrario.gamesdk.lite.http.request.TimeQueryRequest;
import com.talrario.gamesdk.lite.http.bean.PkgIdInfo;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.http.bean.req.AndroidSubAuthReq;
import com.talrario.gamesdk.lite.http.bean.req.GetThirdPartySessionReq;
import com.talrario.gamesdk.lite.http.bean.req.GetVCodeInfoReq;
import com.talrario.gamesdk.lite.http.bean.req.GetVCodeReq;
import com.talrario.gamesdk.lite.http.bean.req.PackagePropsQueryReq;
import com.talrario.gamesdk.lite.http.bean.req.QueryPackagePolicyReq;
import com.talrario.gamesdk.lite.http.bean.req.Request;
import com.talrario.gamesdk.lite.http.bean.req.SDKUpdateReq;
import com.talrario.gamesdk.lite.http.bean.resp.AndroidSubAuthRsp;
import com.talrario.gamesdk.lite.http.bean.resp.GetThirdPartySessionRsp;
import com.talrario.gamesdk.lite.http.bean.resp.QueryPackagePolicyRsp;
import com.talrario.gamesdk.lite.http.bean.resp.ReportInfoRsp;
import com.talrario.gamesdk.lite.http.bean.resp.SDKUpdateResponse;
import com.talrario.gamesdk.lite.http.bean.resp.SecurityChargeRsp;
import com.talrario.gamesdk.lite.http.bean.resp.SecuritySubscribeRsp;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.talrario.gamesdk.lite.util.DeviceInfo;
import com.elrotec.plugable.api.AbilityServiceFactory;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.IServiceHttp;
import com.elrotec.plugable.api.entity.PaymentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * gameSDK服务端数据统一管理器
 * 该类提供以下几种功能：
 * 1. 初始化CMBillingSDK
 * 2. 向服务端发起请求并获取数据
 * 3. 向gateway发起请求并获取数据
 */
public class ServerHttpManager {


    /* 服务端请求异步返回的回调哈希列表 */
    Map<String, ResponseCallback> callbacks = new HashMap<>();

    /**
     * Set only in the constructor. When the factory returns null, every send method logs and
     * returns without sending, and only the sub-auth and package-policy requests then report -1
     * with a null body to their callback.
     */
    private IServiceHttp httpService;
    /**
     * Billing SDK handler set by initBilling. The charge, subscribe and third-party session calls
     * send their Message objects to it, so it stays null until initBilling runs.
     */
    private Handler handler;
    /**
     * Built eagerly at class load, so the constructor runs once and getInstance always returns
     * this one object.
     */
    private static ServerHttpManager instance = new ServerHttpManager();
    private ServerHttpManager() {
        // Fetched once and never retried, so a null service makes every request through this
        // instance fail fast for the life of the process.
        httpService = AbilityServiceFactory.getInstance().getHttpService();
    }

    public static synchronized ServerHttpManager getInstance() {
        return instance;
    }

    /**
     * 初始化CMBillingSDK
     */
    public void initBilling(Context context){
        /** 初始化CMBillingSDK */
        if (handler == null) {
            // The listener only logs whether init succeeded, so the returned handler is kept
            // either way. The null check makes repeat calls keep the first handler.
            handler = BillingSDK.getTvInstance(context, new BillingInitListener(this));
        }
    }

    /**
     * Sends the server time query stamped with the SDK version, and TimeQueryCallback answers it.
     */
    public void sendTimeQueryRequest(Context context, ResponseCallback<TimeResult> callback) {
        if(httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendTiemQryRequest", "IServiceHttp init failed");
            return ;
        }

        TimeQueryReq mTimeQueryReq = new TimeQueryReq();
        mTimeQueryReq.setSdkversion(GameSDKConfig.getInstance().getSdkVersion());
        TimeQueryRequest tReq = new TimeQueryRequest();
        tReq.setTimeQueryReq(mTimeQueryReq);
        tReq.setContext(context);
        httpService.sendRequest(tReq, new TimeQueryCallback(this));
        // The key is the request id as a string, and the matching result callback removes this
        // entry, so each stored callback is reported at most once. A null callback is stored too,
        // and the result side then only logs.
        callbacks.put(String.valueOf(tReq.getRequestId()), callback);
    }

    /**
     * 发送营销渠道查询请求，从服务端查询现在用户在指定的chid、和cid下对应的营销渠道
     *
     * @param callback 获取营销渠道结果信息异步回调接口
     */
    public void sendSpreadChannelRequest(Context context, String cid, String chId, ResponseCallback<String> callback) {
        if(httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendSpreadChannelReq", "IServiceHttp init failed");
            return ;
        }

        GetSpreadChannelReq spreadChannelReq = new GetSpreadChannelReq();
        spreadChannelReq.setChannelId(chId);
        spreadChannelReq.setContentId(cid);
        GetSpreadChannelRequest spreadChannelRequest = new GetSpreadChannelRequest(context);
        spreadChannelRequest.setSpreadChannelReq(spreadChannelReq);
        httpService.sendRequest(spreadChannelRequest, new GetSpreadChannelCallback(this));
        callbacks.put(String.valueOf(spreadChannelRequest.getRequestId()), callback);
    }

    /**
     * Unlike most send methods, this one reports -1 with a null response to a non-null callback
     * when the HTTP service is missing, so the caller still hears back.
     */
    public void sendAndroidSubAuthRequest(Context context,
                                                   String userID,
                                                   String authType,
                                                   List<PkgIdInfo> pkgIdList,
                                                   String cid,
                                                   String chId,
                                                   ResponseCallback<AndroidSubAuthRsp> callback) {
        if(httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendAndroidSubAuthRequest", "IServiceHttp init failed.");
            if (callback != null) {
                callback.onResult(-1, null);
            }
            return ;
        }

        AndroidSubAuthReq androidSubAuthReq = new AndroidSubAuthReq();
        androidSubAuthReq.setAuthType(authType);
        androidSubAuthReq.setUserID(userID);
        androidSubAuthReq.setChannelID(chId);
        androidSubAuthReq.setContentID(cid);
        // The package id list is passed on as given, with no null or empty check here.
        androidSubAuthReq.setPkgIdList(pkgIdList);

        AndroidSubAuthRequest androidSubAuthRequest = new AndroidSubAuthRequest();
        androidSubAuthRequest.setAuthReq(androidSubAuthReq);
        androidSubAuthRequest.setContext(context);
        httpService.sendRequest(androidSubAuthRequest, new AndroidSubAuthCallback(this));
        callbacks.put(String.valueOf(androidSubAuthRequest.getRequestId()), callback);
    }

    /**
     * Builds the package policy query, putting the phone number into the ms field. Like the
     * sub-auth request, a missing HTTP service yields -1 and null for the callback.
     */
    public void sendQueryPackagePolicyRequest(String phoneNum, String packageId, String chId, String sdkVersion,
                                                  ResponseCallback<QueryPackagePolicyRsp> callback) {
        if(httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendUnSubscribeRequest", "IServiceHttp init failed");
            if (callback != null) {
                callback.onResult(-1, null);
            }
            return ;
        }

        QueryPackagePolicyReq unsubscribeReq = new QueryPackagePolicyReq();
        unsubscribeReq.setChId(chId);
        unsubscribeReq.setPackageId(packageId);
        unsubscribeReq.setSdkVersion(sdkVersion);
        unsubscribeReq.setMs(phoneNum);

        QueryPackagePolicyRequest queryPackagePolicyRequest = new QueryPackagePolicyRequest();
        queryPackagePolicyRequest.setQueryPackagePolicyReq(unsubscribeReq);
        // The reply is handled by UnsubscribeCallback and matched to callback through the request
        // id stored next.
        httpService.sendRequest(queryPackagePolicyRequest, new UnsubscribeCallback(this));
        callbacks.put(String.valueOf(queryPackagePolicyRequest.getRequestId()), callback);
    }

    /**
     * 获取三方支付参数Session
     *
     * @param request 获取三方支付参数Session所需参数
     * @param callback 获取三方支付参数Session异步回调接口
     */
    public void sendGetThirdPartySessionRequest(Context context, GetThirdPartySessionReq request, ResponseCallback<GetThirdPartySessionRsp> callback) {
        // Both the HTTP service and the billing handler must exist. Otherwise the method only
        // logs, and the callback is never called.
        if (httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendGetThirdPartySessionRequest", "IServiceHttp init failed");
            return ;
        }
        if (handler == null) {
            LogUtil.error("SDKServerHttpMgr", "sendGetThirdPartySessionRequest", "CMBilling init failed");
            return ;
        }

        // All parameter building happens in postThirdPartySession. The request goes to the billing
        // handler, and the HTTP service is only checked for existence here.
        postThirdPartySession(context, request, callback);
    }

    /**
     * 向安全支付渠道发起支付请求
     *
     * @param keyInfo 验证信息
     * @param callback 监听完成回调事件
     */
    public void sendSecurityChargeRequest(Context context, String keyInfo, String thirdSession, String packageSession, ResponseCallback<SecurityChargeRsp> callback) {
        if (httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendSecurityChargeRequest", "IServiceHttp init failed");
            return ;
        }
        // Goes straight to postSecurityCharge, which sends through the handler set by initBilling.
        postSecurityCharge(keyInfo, thirdSession, callback);
    }
    /**
     * 向安全支付渠道发起订购请求
     * @param keyInfo
     * @param thirdSession
     * @param callback
     */
    public void sendSecuritySubscribeRequest(String keyInfo,
                                                 String thirdSession,
                                                 ResponseCallback<SecuritySubscribeRsp> callback){
        if (httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendSecuritySubscribeRequest", "IServiceHttp init failed");
            return ;
        }
        postSecuritySubscribe(keyInfo, thirdSession, callback);
    }

    /**
     * 发起道具查询请求
     *
     * @param callback
     */
    public void sendPackagePropsQueryRequest(Context context, PaymentInfo info, ResponseCallback<List> callback) {
        if (httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendSpreadChannelReq", "IServiceHttp init failed");
            return ;
        }

        PackagePropsQueryReq req = new PackagePropsQueryReq();
        // Channel and content ids come from the billing SDK's shared charge object, not from info.
        // Package id and user id are copied only when non-empty and are otherwise left unset.
        req.setChannelId(BillingSDK.charge.getChid());
        req.setContentID(BillingSDK.charge.getCid());
        if (!TextUtils.isEmpty(info.getPackageId())) {
            req.setPackageId(info.getPackageId());
        }
        if (!TextUtils.isEmpty(info.getPhoneNum())) {
            req.setUserID(info.getPhoneNum());
        }
        // Type is always "1", and the prop id is copied as given, even when it is empty.
        req.setType("1");
        req.setPropsId(info.getPropertyId());

        PackagePropsQueryRequest request = new PackagePropsQueryRequest(context);
        request.setPackagePropsQueryReq(req);
        httpService.sendRequest(request, new GatewayResponseCallback(this));
        callbacks.put(String.valueOf(request.getRequestId()), callback);
    }

    /**
     * 发起营销渠道检测请求
     *
     * @param callback
     */
    public void sendSaleChannelRequest(PaymentInfo info, ResponseCallback<String> callback) {
        if (httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendSpreadChannelReq", "IServiceHttp init failed");
            return ;
        }

        // Unlike the props query, an empty package id or phone number is sent as an empty string
        // rather than left unset, and fixed codes fill the id type, service, source and advice
        // fields.
        Request req = new Request();
        // Sale channel id, content code and sp id all come from BillingSDK.charge, so that object
        // must exist before this call.
        req.setSaleChannelId(BillingSDK.charge.getChid());

        if (!TextUtils.isEmpty(info.getPackageId())) {
            req.setPackageId(info.getPackageId());
        } else {
            req.setPackageId("");
        }

        if (!TextUtils.isEmpty(info.getPhoneNum())) {
            req.setUserID(info.getPhoneNum());
        } else {
            req.setUserID("");
        }

        req.setUserIDType("1");
        req.setContentCode(BillingSDK.charge.getCid());
        req.setSpId(BillingSDK.charge.getCpid());
        req.setServiceId("");
        req.setConsumeCode(info.getPropertyId());
        req.setSource("6");
        req.setAdviceType("1");

        AdvicePriceRequest request = new AdvicePriceRequest();
        request.setRequest(req);
        httpService.sendRequest(request, new ServerResponseCallback(this));
        callbacks.put(String.valueOf(request.getRequestId()), callback);
    }

    /**
     * 领取套餐权益
     * @param callback
     */
    public void sendClaimPackageEquityRequest(Context context, String campID, PaymentInfo info, ResponseCallback<Boolean> callback) {
        if (httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendSpreadChannelReq", "IServiceHttp init failed");
            return ;
        }

        // Fully qualified because this Request is a different type from the bean.req.Request used
        // by the sale channel query.
        com.talrario.gamesdk.lite.http.bean.req.ClaimPackageEquity.Request req =
                new com.talrario.gamesdk.lite.http.bean.req.ClaimPackageEquity.Request();
        req.setChannelId(BillingSDK.charge.getChid());
        req.setContentID(BillingSDK.charge.getCid());
        req.setCpId(BillingSDK.charge.getCpid());

        if (!TextUtils.isEmpty(info.getPackageId())) {
            req.setPackageId(info.getPackageId());
        }

        if (!TextUtils.isEmpty(info.getPhoneNum())) {
            req.setUserID(info.getPhoneNum());
        }

        // Package id, user id and cpparam are copied only when non-empty, while the campaign id,
        // prop id and SDK version are always set.
        if (!TextUtils.isEmpty(info.getCpparam())) {
            req.setCpparam(info.getCpparam());
        }
        req.setCampId(campID);
        req.setPropsId(info.getPropertyId());
        req.setSDKversion(GameSDKConfig.getInstance().getSdkVersion());

        ClaimPackageEquityRequest request = new ClaimPackageEquityRequest(context);
        request.setRequest(req);
        httpService.sendRequest(request, new ServerStatusCallback(this));
        callbacks.put(String.valueOf(request.getRequestId()), callback);
    }

    /**
     * 发起安全计费查询请求
     * @param callback
     */
    public void sendSafeChargeQueryRequest(Context context, PaymentInfo info,ResponseCallback<Integer> callback) {
        if (httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendSpreadChannelReq", "IServiceHttp init failed");
            return;
        }
        QuerySafeChargeReq req = new QuerySafeChargeReq();
        req.setChId(BillingSDK.charge.getChid());
        req.setcId(BillingSDK.charge.getCid());
        req.setHomeSdkVersion(GameSDKConfig.getInstance().getSdkVersion());
        // Game type prefers the value in PayManager's game info. When that info is null or its
        // type is empty, it falls back to the consume code info the billing SDK returns for this
        // context.
        if(PayManager.getInstance().gameInfo != null && !TextUtils.isEmpty(PayManager.getInstance().gameInfo.getGameType())){
            req.setGameType(PayManager.getInstance().gameInfo.getGameType());
        }else {
            req.setGameType(BillingSDK.getConsumeCodeInfo(context).getGameType());
        }
        // The prop id goes into the request's constructor, not into the QuerySafeChargeReq body.
        QuerySafeChargeRequest request = new QuerySafeChargeRequest(context, info.getPropertyId());
        request.setQuerySafeChargeReq(req);
        // SpreadChannelCallback handles this reply and hands the caller the charge policy from
        // QuerySafeChargeResponse as its result.
        httpService.sendRequest(request, new SpreadChannelCallback(this));
        callbacks.put(String.valueOf(request.getRequestId()), callback);
    }

    /**
     * 发送验证码信息查询请求，从服务端查询现在用户在指定的chid、和cid下对应的验证码详细信息。
     *
     * @param callback 获取验证码信息异步回调接口
     */
    public void sendVCodeInfoRequest(String cid, String chargeId, String packageId, ResponseCallback callback) {
        if (httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendVCodeInfoReq", "IServiceHttp init failed");
            return ;
        }

        GetVCodeInfoReq vCodeInfoReq = new GetVCodeInfoReq();
        vCodeInfoReq.setPackageid(packageId);
        vCodeInfoReq.setChargeid(chargeId);
        vCodeInfoReq.setCid(cid);
        // SDK version always comes from GameSDKConfig, never from the caller.
        vCodeInfoReq.setSdkVersion(GameSDKConfig.getInstance().getSdkVersion());
        GetVCodeInfoRequest vCodeInfoRequest = new GetVCodeInfoRequest();
        vCodeInfoRequest.setVCodeInfoReq(vCodeInfoReq);
        httpService.sendRequest(vCodeInfoRequest, new VCodeInfoCallback(this));
        callbacks.put(String.valueOf(vCodeInfoRequest.getRequestId()), callback);
    }

    /**
     * 发送请求上报信息到服务端
     * @param reportInfoLocal 需要上报的数据
     * @param callback 上报结果回调接口
     */
    public void sendReportInfoRequest(ReportInfoLocal reportInfoLocal, ResponseCallback<ReportInfoRsp> callback) {
        if(httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendReportInfoLog", "IServiceHttp init failed");
            return ;
        }
        ReportInfoRequest request = new ReportInfoRequest();
        request.setReportInfoLocal(reportInfoLocal);
        httpService.sendRequest(request, new ReportInfoCallback(this));
        callbacks.put(String.valueOf(request.getRequestId()), callback);
    }

    /**
     * 发送验证码请求
     *
     * @param phoneNum 客户端手机号
     * @param packageid(可选) 不为空时设置type为1
     * @param callback 接口返回结果和消息监听回调接口
     */
    public void sendVCodeRequest(String phoneNum, String cpId, String cid, String chargeId, String chId, String packageid, ResponseCallback callback) {
        if (httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendVCodeReq", "IServiceHttp init failed");
            return;
        }

        GetVCodeReq vCodeReq = new GetVCodeReq();
        vCodeReq.setMs(phoneNum);
        vCodeReq.setPackageId(packageid);
        vCodeReq.setChargeid(chargeId);
        vCodeReq.setCid(cid);
        vCodeReq.setChid(chId);
        vCodeReq.setChargeid(chargeId);
        vCodeReq.setCpId(cpId);

        // Type is set to "1" only when a package id is given, and otherwise stays unset in the
        // bean.
        if (!TextUtils.isEmpty(packageid)) {
            vCodeReq.setType("1");
        }

        GetVCodeRequest vCodeRequest = new GetVCodeRequest();
        vCodeRequest.setVCodeReq(vCodeReq);
        httpService.sendRequest(vCodeRequest, new VCodeCallback(this));
        callbacks.put(String.valueOf(vCodeRequest.getRequestId()), callback);
    }

    /**
     * 发送SDK更新请求
     *
     * @param sdkUpdateReq SDK升级信息
     * @param callback 异步获取SDK升级结果
     */
    public void sendUpdateRequest(Context context, SDKUpdateReq sdkUpdateReq, ResponseCallback<SDKUpdateResponse> callback) {
        if(httpService == null) {
            LogUtil.error("SDKServerHttpMgr", "sendUpdateReq", "IServiceHttp init failed");
            return ;
        }

        // A null update bean is rejected after logging, and the callback is not called.
        if (sdkUpdateReq == null) {
            LogUtil.error("SDKServerHttpMgr", "sendUpdateReq", "SDKUpdateReq is null");
            return ;
        }

        SdkUpdateRequest updateRequest = new SdkUpdateRequest(context);
        updateRequest.setSdkUpdateReq(sdkUpdateReq);
        httpService.sendRequest(updateRequest, new UpdateResultCallback(this));
        callbacks.put(String.valueOf(updateRequest.getRequestId()), callback);
    }

    /* 请求结果状态映射为错误码 */
    int mapResultStatus(BaseRequest request) {
        // Starting at -1 means any result status other than those below maps to -1. Success gives
        // 0, and httpError or socketError gives 2.
        int status = -1;
        switch (request.getResultStatus()) {
            case success:
                status = 0;
                break;
            case httpError:
            case socketError:
                status = 2;
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * 通过SDK向安全支付渠道发起支付请求。
     * 渠道处理结果通过Handler对象进行回调
     *
     * @param keyInfo 验证信息
     */
    private void postSecurityCharge(String keyInfo, String thirdSession, ResponseCallback<SecurityChargeRsp> callback) {
        // The literal string "null" is treated the same as no session.
        if("null".equals(thirdSession)) {
            thirdSession = "";
        }

        // Left-pads with '@' to exactly eight characters. For example, "abc" becomes
        // "@@@@@@@@abc", whose last eight characters are "@@@@@abc", and an empty session becomes
        // eight '@'. Sessions of eight or more characters pass through unchanged.
        if(TextUtils.isEmpty(thirdSession) || thirdSession.length() < 8) {
            StringBuffer sb = new StringBuffer();
            sb.append("@@@@@@@@").append(thirdSession);
            thirdSession = sb.substring(sb.length()-8, sb.length());
        }

        SecurityChargeRsp response = new SecurityChargeRsp();
        // The result holder and callback are wrapped in the out handler before the message goes
        // out, so that handler is in place when the billing SDK starts the request.
        BillingSDK.setOutHandler(new SecurityChargeHandler(this, callback, response));

        HashMap p = new HashMap();
        p.put("keyInfo", keyInfo);
        p.put("thirdSession", thirdSession);

        Message msg = Message.obtain();
        // Message code the billing handler receives for this charge request, with the parameters
        // carried as a raw map in obj.
        msg.what = 70;
        msg.obj = p;

        // Uses the handler from initBilling directly, with no null check in this method.
        handler.sendMessage(msg);
    }

    private void postSecuritySubscribe(String keyInfo, String thirdSession,
                                      ResponseCallback<SecuritySubscribeRsp> callback){
        if("null".equals(thirdSession)) {
            thirdSession = "";
        }

        // Same "null" handling and '@' padding as postSecurityCharge.
        if(TextUtils.isEmpty(thirdSession) || thirdSession.length() < 8) {
            StringBuffer sb = new StringBuffer();
            sb.append("@@@@@@@@").append(thirdSession);
            thirdSession = sb.substring(sb.length()-8, sb.length());
        }

        SecuritySubscribeRsp response = new SecuritySubscribeRsp();
        BillingSDK.setOutHandler(new SecuritySubscribeHandler(this, callback, response));

        HashMap p = new HashMap();
        p.put("keyInfo", keyInfo);
        p.put("thirdSession", thirdSession);

        Message msg = Message.obtain();
        // Same map shape as the charge request, but sent with code 88, and results go to
        // SecuritySubscribeHandler.
        msg.what = 88;
        msg.obj = p;

        handler.sendMessage(msg);
    }

    /**
     * 提交第三方支付参数，服务端传回session，具体回调接口方法见不同的支付接口。
     *
     * @param paramBean 封装第三方支付参数的javabean对象
     * @param callback 异步获取三方session结果
     */
    private void postThirdPartySession(Context context, GetThirdPartySessionReq paramBean, ResponseCallback<GetThirdPartySessionRsp> callback) {
        // Items are kept in the order they are added below, and that order is what
        // DeviceInfo.buildPayParams receives.
        ArrayList<Item> param = new ArrayList<Item>();

        int chargepolicy = paramBean.getChargepolicy();

        // The vcode item is included only for charge policies 5 and 6.
        if (chargepolicy == 5 || chargepolicy == 6) {
            param.add(new Item("vcode", paramBean.getVcode()));
        }

        param.add(new Item("ProtocolNum", paramBean.getProtocolNum()));
        param.add(new Item("feeType", paramBean.getFeeType()));
        param.add(new Item("SDKVersion", paramBean.getSDKVersion()));

        String cpparam = paramBean.getCpparam();
        if (cpparam == null) {
            // A null cpparam becomes sixteen zeros. A null ms becomes eleven zeros just below,
            // though ms is only added later, after apkstatus and the optional type.
            cpparam = "0000000000000000";
        }
        param.add(new Item("cpparam", cpparam));

        // dId is always this fixed run of '@' characters, not a value read from the device.
        param.add(new Item("dId", "@@@@@@@@@"));

        String ms = paramBean.getMs();
        if (ms == null) {
            ms = "00000000000";
        }

        param.add(new Item("cpid", paramBean.getCpid()));
        param.add(new Item("cid", paramBean.getCid()));
        param.add(new Item("chargeid", paramBean.getChargeid()));
        param.add(new Item("chid", paramBean.getChid()));
        param.add(new Item("apkstatus", paramBean.getApkstatus()));

        // The type item is added only when type is exactly "2", so any other value, including "1",
        // is left out.
        if(!TextUtils.isEmpty(paramBean.getType()) && paramBean.getType().equals("2")) {
            param.add(new Item("type", paramBean.getType()));
        }
        param.add(new Item("ms", ms));
        param.add(new Item("pakId", paramBean.getPakId()));
        // packer is always "0".
        param.add(new Item("packer", "0"));

        // The policy is written as its decimal string, so 5 becomes "5".
        param.add(new Item("chargepolicy", String.valueOf(chargepolicy)));

        String sessionId = paramBean.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            // A null or empty session id becomes eight zeros.
            sessionId = "00000000";
        }

        param.add(new Item("sessionId", sessionId));
        param.add(new Item("IMSI", paramBean.getIMSI()));
        param.add(new Item("SDKSessionID", paramBean.getSDKSessionID()));

        // buildPayParams turns the ordered items into the keyInfo string. That string is stored in
        // the response handed to ThirdPartySessionHandler and is also sent to the billing handler.
        String keyInfo = DeviceInfo.buildPayParams(param);

        GetThirdPartySessionRsp response = new GetThirdPartySessionRsp();
        response.setKeyInfo(keyInfo);
        BillingSDK.setOutHandler(new ThirdPartySessionHandler(this, callback, response));

        Map p = new HashMap();
        p.put("keyInfo", keyInfo);

        Message msg = Message.obtain();
        // For this code the map carries only keyInfo.
        msg.what = 63;
        msg.obj = p;

        handler.sendMessage(msg);
    }

    /**
     * Delivers results on the main thread. arg1 becomes the status and obj is cast unchecked to T,
     * so a sender must put a T or null in obj. With no callback, the message is dropped.
     */
    class CallbackHandler<T> extends Handler {
        private ResponseCallback<T> callback;

        public CallbackHandler(ResponseCallback<T> callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (callback != null) {
                callback.onResult(msg.arg1, (T) msg.obj);
            }
        }
    }
}
