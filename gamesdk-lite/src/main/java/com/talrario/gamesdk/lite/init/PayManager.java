/*
 * Runs the lite SDK's pay and subscribe flows through one shared dispatcher. startPay validates a
 * payment, looks up its charge-point code in the billing SDK's list and builds a fresh
 * ChannelInfo. It then queries campaign props when a phone number is given, or the charge policy
 * when none is. The callback classes keep a reference back to this object and call its
 * package-private steps, such as handleSubscription, sendChargeRequest and queryChargeResult. The
 * channelInfo field carries the session ID, consumer code, order ID, package ID and phone number
 * between steps, so initSubscribe, requestChoicePicVCode and sendThirdPartySession need startPay
 * or startSubscribe to have filled it first.
 */
package com.talrario.gamesdk.lite.init;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talrario.billingsdk.domain.ConsumerCodeInfo;
import com.talrario.billingsdk.domain.GameInfo;
import com.talrario.billingsdk.home.BillingSDK;
import com.talrario.billingsdk.util.CommonUtil;
import com.talrario.billingsdk.util.DateUtil;
import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.gamesdk.lite.GameSDKConfig;
import com.talrario.gamesdk.lite.event.ChannelInfo;
import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.event.PluginBridge;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.http.ServerHttpManager;
import com.talrario.gamesdk.lite.http.bean.CampaignInfo;
import com.talrario.gamesdk.lite.http.bean.PackageInfo;
import com.talrario.gamesdk.lite.http.bean.PkgIdInfo;
import com.talrario.gamesdk.lite.http.bean.PolicyInfo;
import com.talrario.gamesdk.lite.http.bean.PropsInfo;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.http.bean.SpkRule;
import com.talrario.gamesdk.lite.http.bean.Spkr;
import com.talrario.gamesdk.lite.http.bean.req.GetThirdPartySessionReq;
import com.talrario.gamesdk.lite.http.bean.resp.GetThirdPartySessionRsp;
import com.talrario.gamesdk.lite.http.bean.resp.QueryPackagePolicyRsp;
import com.talrario.gamesdk.lite.http.request.GetChoicePicVCodeUrl;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.talrario.gamesdk.lite.ui.activity.PayActivity;
import com.talrario.gamesdk.lite.ui.activity.SubscribeActivity;
import com.talrario.gamesdk.lite.util.AesUtil;
import com.talrario.gamesdk.lite.util.DeviceInfo;
import com.talrario.gamesdk.lite.util.LoadingManager;
import com.talrario.gamesdk.lite.util.QrCodeLoader;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.PaymentInfo;
import com.elrotec.plugable.api.entity.SubResult;
import com.elrotec.plugable.api.entity.SubscribeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayManager extends MessageDispatcher {

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one instance and one
     * channelInfo.
     */
    private static PayManager instance;
    /**
     * Consumer-code list, loaded from BillingSDK on the first findConsumeCode call and reused
     * after that.
     */
    public GameInfo           gameInfo;
    public final boolean      debugMode = false;
    /**
     * Null until the first initChannelInfo call; it is replaced each time startPay or
     * startSubscribe gets past validation.
     */
    public ChannelInfo channelInfo;

    private PayManager() {
        // name comes from MessageDispatcher and is passed as the first argument of every
        // LogUtil.error call here.
        this.name = "PaymentLogic";
    }

    public synchronized static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Checks run in a fixed order, and each failure returns early. A disabled SDK reports code
     * 8193. An unmatched property ID only shows a toast and sends no PayResult. A non-empty phone
     * that fails containsMobileNumber, or a cpparam longer than 128 characters, reports 8194.
     */
    public void startPay(final Context context, PaymentInfo paymentInfo) {
        //检查是否初始化完成
        if (!GameSDKConfig.getInstance().isEnabled()) {
            LogUtil.error(name, "startToPay", "sdk is not init");
            PayResult payResult = new PayResult();
            payResult.setCode(8193);
            payResult.setMsg("sdk is not init");
            PluginBridge.getInstance().notifyResult(PayResult.class, payResult);
            return;
        }

        //根据智汇眼ID获取计费点代码
        final String consumerCode = findConsumeCode(context, paymentInfo.getPropertyId());
        if (TextUtils.isEmpty(consumerCode)) {
            // Posting to the main looper lets the toast appear even when startPay runs off the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(new InvalidCodeRunnable(this, context));
            return;
        }

        //检查手机号是否合规
        String phoneNum = paymentInfo.getPhoneNum();
        // An empty phone number passes here; only a non-empty one must pass containsMobileNumber.
        if (!TextUtils.isEmpty(phoneNum) && !DeviceInfo.containsMobileNumber(phoneNum)) {
            PayResult payResult = new PayResult();
            payResult.setCpparam(paymentInfo.getCpparam());
            payResult.setPropertyId(paymentInfo.getPackageId());
            payResult.setCode(8194);
            payResult.setPhoneNum(paymentInfo.getPhoneNum());
            payResult.setMsg("请输入中国移动手机号码！");
            PluginBridge.getInstance().notifyResult(PayResult.class, payResult);
            return;
        }

        //检查cp档位号是否合法
        if (!TextUtils.isEmpty(paymentInfo.getCpparam()) && paymentInfo.getCpparam().length() > 128) {
            PayResult payResult = new PayResult();
            payResult.setCpparam(paymentInfo.getCpparam());
            payResult.setPropertyId(paymentInfo.getPackageId());
            payResult.setCode(8194);
            payResult.setPhoneNum(paymentInfo.getPhoneNum());
            payResult.setMsg("Cpparam参数不能超过128位！");
            PluginBridge.getInstance().notifyResult(PayResult.class, payResult);
            return;
        }
        // From here on the property ID holds the full consumer code, which the default cpparam and
        // the later queries use.
        paymentInfo.setPropertyId(consumerCode);
        String cpparam = paymentInfo.getCpparam();
        // Only a null cpparam gets a default; an empty one is kept. The default is "0000" +
        // consumer code + SDK session ID, cut to its last 128 characters. For example, a
        // 140-character result loses its first 12 characters.
        if (cpparam == null) {
            cpparam = "0000" + paymentInfo.getPropertyId() + CommonUtil.getSDKSessionID();
            if (cpparam.length() > 128) {
                cpparam = cpparam.substring(cpparam.length() - 128, cpparam.length());
            }
            paymentInfo.setCpparam(cpparam);
        }
        // Each payment starts from a new ChannelInfo, so the session ID, consumer code and order
        // ID set below replace any left from an earlier flow.
        initChannelInfo();
        channelInfo.setChannelId(consumerCode);
        channelInfo.setOrderId(cpparam);
        LoadingManager.getInstance().startLoadingActivity(context, true);
        // With a phone number the flow goes through queryPackageProps, whose callback can reach
        // handleSubscription. Without one it calls querySafeCharge directly with an empty ms.
        if (!TextUtils.isEmpty(phoneNum)) {
            // 根据智汇眼ID和手机号码向服务器获取数智智库活动信息
            queryPackageProps(context, paymentInfo);
        } else {
            // 根据计费点code获取计费政策
            querySafeCharge("", context, paymentInfo);
        }

    }

    /**
     * 领取包月权益
     */
    public void claimPackageEquity(String packageId, Context context, PaymentInfo paymentInfo) {
        // SubscribeStatusCallback receives this manager to continue the flow.
        ServerHttpManager.getInstance().sendClaimPackageEquityRequest(context, packageId, paymentInfo,
                new SubscribeStatusCallback(this));
    }

    /**
    * @param subInfo
    *            订购参数
    * @param context
    *            游戏获取的上下文
    */
    public void startSubscribe(Context context, SubscribeInfo subInfo) {
        // Rejections report code 12289 for a disabled SDK and 12290 for every input problem.
        // Inputs are checked in order: context, subInfo, phone, package ID, chid, cpparam length,
        // cid. Unlike startPay, the phone check here runs even when the number is empty.
        if (!GameSDKConfig.getInstance().isEnabled()) {
            LogUtil.error(name, "startToSub", "sdk is not init");
            SubResult subResult = new SubResult();
            subResult.setCode(12289);
            subResult.setMsg("sdk is not init");
            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
            return;
        }
        if (context == null) {
            LogUtil.error(name, "startToSub", "context is null");
            SubResult subResult = new SubResult();
            subResult.setCode(12290);
            subResult.setMsg("context is null");
            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
            return;
        }
        if (subInfo == null) {
            LogUtil.error(name, "startToSub", "subInfo is null");
            SubResult subResult = new SubResult();
            subResult.setCode(12290);
            subResult.setMsg("SubscribeInfo is null");
            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
            return;
        }

        // BillingSDK.charge is read before any of its values are checked, so it must already be
        // set.
        String cid = BillingSDK.charge.getCid();
        String chId = BillingSDK.charge.getChid();
        String pakId = subInfo.getPackageId();
        String phoneNum = subInfo.getPhoneNum();
        if (!DeviceInfo.containsMobileNumber(phoneNum)) {
            SubResult subResult = new SubResult();
            subResult.setCode(12290);
            subResult.setPhoneNum(subInfo.getPhoneNum());
            subResult.setMsg("请输入中国移动手机号码");
            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
            return;
        }
        if (TextUtils.isEmpty(pakId)) {
            LogUtil.error(name, "startToSub", "subInfo.getPackageId() is null or empty");
            SubResult subResult = new SubResult();
            subResult.setCode(12290);
            subResult.setPackageId(pakId);
            subResult.setMsg("pakId is null or empty");
            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
            return;
        }
        if (TextUtils.isEmpty(chId)) {
            LogUtil.error(name, "startToSub", "subInfo.getPackageId() is null or empty");
            SubResult subResult = new SubResult();
            subResult.setCode(12290);
            subResult.setPackageId(subInfo.getPackageId());
            subResult.setMsg("chid is null or empty");
            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
            return;
        }

        if (!TextUtils.isEmpty(subInfo.getCpparam()) && subInfo.getCpparam().length() > 128) {
            SubResult subResult = new SubResult();
            subResult.setCode(12290);
            subResult.setPackageId(subInfo.getPackageId());
            subResult.setMsg("Cpparam超过128");
            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
            return;
        }

        if (TextUtils.isEmpty(cid)) {
            LogUtil.error(name, "startToSub", "cid is null or empty");
            SubResult subResult = new SubResult();
            subResult.setCode(12290);
            subResult.setPackageId(subInfo.getPackageId());
            subResult.setMsg("cid is null or empty");
            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
            return;
        }

        // Once validation passes, the package ID is stored as cpId and the phone as extra in a new
        // ChannelInfo; initSubscribe reads them from there.
        LoadingManager.getInstance().startLoadingActivity(context, true);
        initChannelInfo();
        channelInfo.setCpId(pakId);
        channelInfo.setExtra(phoneNum);
        List<PkgIdInfo> pkgIdList = new ArrayList<>();
        PkgIdInfo pkgIdInfo = new PkgIdInfo();
        pkgIdInfo.setPkgId(pakId);
        pkgIdList.add(pkgIdInfo);
        // Sends an auth request with type "2" for a single-entry package list. SubAuthCallback
        // keeps subInfo and context to carry the flow on.
        ServerHttpManager.getInstance().sendAndroidSubAuthRequest(context, subInfo.getPhoneNum(), "2", pkgIdList, cid,
                chId, new SubAuthCallback(this, subInfo, context));

    }

    /**
     *   开始包月流程，查询包月政策
     */
    public void initSubscribe(Context context) {
        // Both failure branches set the channel type to 5 and send message 4097 with arg 5. Only
        // the null-context branch also dismisses the loading screen.
        if (context == null) {
            LoadingManager.getInstance().dismissLoading();
            LogUtil.error(name, "initSubscribe", "context is null");
            channelInfo.setType(5);
            send(4097, 5, 0, null);
            return;
        }
        if (TextUtils.isEmpty(channelInfo.getCpId())) {
            LogUtil.error(name, "initSubscribe", "pkgId is null");
            channelInfo.setType(5);
            send(4097, 5, 0, null);
            return;
        }
        // Null values are sent as empty strings. The value named cid here is taken from getChid.
        String sdkversion = GameSDKConfig.getInstance().getSdkVersion();
        String cid = BillingSDK.charge.getChid();
        String extra = channelInfo.getExtra();
        if (extra == null) {
            extra = "";
        }
        if (cid == null) {
            cid = "";
        }
        if (sdkversion == null) {
            sdkversion = "";
        }
        // 1、向支付服务器发送查询包月政策请求
        ServerHttpManager.getInstance().sendQueryPackagePolicyRequest(extra, channelInfo.getCpId(), cid, sdkversion,
                new PackagePolicyCallback(this));
    }

    /**
     * 获取验证码相关信息
     */
    public void queryVCodeInfo(String phoneNum, String packType) {
        // getCid is sent as the CP ID, and the reply goes to ForwardCallback.
        String cpId = BillingSDK.charge.getCid();
        ServerHttpManager.getInstance().sendVCodeInfoRequest(cpId, phoneNum, packType, new ForwardCallback(this));
    }

    /**
     * 根据服务器返回的VCodeInfo请求验证码
     */
    public void requestVCode(String vcodeServerUrl, String chargePolicy, String ms) {
        // spCode comes from getCpid, separate from cid and chid. ms is sent with the request and
        // also kept by VCodeCallback, which passes it to reportPayResult as func.
        String spCode = BillingSDK.charge.getCpid();
        String cId = BillingSDK.charge.getCid();
        String chId = BillingSDK.charge.getChid();
        //1、向支付服务器发送获取验证码请求
        ServerHttpManager.getInstance().sendVCodeRequest(vcodeServerUrl, spCode, cId, chargePolicy, chId, ms,
                new VCodeCallback(this, ms));
    }

    /**
     * The SMS path uses type "1" and shows a loading screen. Its callback calls sendChargeRequest
     * once a session ID comes back.
     */
    public void sendSmsCharge(Context context, final String phoneNum, String sessionId, String verify) {
        LoadingManager.getInstance().showLoading(context, false);
        this.sendThirdPartySession(context, "1", phoneNum, verify, sessionId,
                new GetThirdPartySessionCallback(this, phoneNum, verify, context));
    }

    /**
     * The picture path uses type "2", shows no loading screen here and sends its reply to
     * ThirdPartySessionCallback.
     */
    public void sendPicCharge(Context context, final String phoneNum, String sessionId, String verify) {
        this.sendThirdPartySession(context, "2", phoneNum, verify, sessionId,
                new ThirdPartySessionCallback(this, phoneNum, verify));
    }

    /**
     * Starts from length 4 and, if the reply is null, policy 5. With no per-package rules, the
     * shared Spkr supplies the policy and level; a non-numeric policy falls back to 5 and leaves
     * the level unset. With rules, the first rule whose pkgid equals pkgId fills the policy info,
     * and pkgId must then be non-null. Example: rule {pkgid "A", cPolicy "2", length "6"} with
     * pkgId "A" gives policy 2, length 6. If no rule matches, the result is policy 5 and length 4.
     */
    PolicyInfo buildPolicyInfo(QueryPackagePolicyRsp rsp, String pkgId) {
        PolicyInfo policyInfo = new PolicyInfo();
        policyInfo.setLength(4);
        if (rsp == null) {
            policyInfo.setcPolicy(5);
            return policyInfo;
        }

        List<SpkRule> sPKRules = rsp.getsPKRules();    // 根据pkgid获取计费策略
        Spkr sPKR = rsp.getsPKR();                     // 公用计费策略
        int cPolicy;
        if (sPKRules == null || sPKRules.size() == 0) {
            if (sPKR != null) {
                try {
                    cPolicy = Integer.valueOf(sPKR.getcPolicy());
                    policyInfo.setsLeve(sPKR.getsLeve());
                } catch (NumberFormatException e) {
                    cPolicy = 5;
                }
            } else {
                cPolicy = 5;
            }
        } else {
            cPolicy = 5;
            for (SpkRule rule : sPKRules) {
                if (rule != null && !TextUtils.isEmpty(rule.getPkgid())) {
                    if (pkgId.equals(rule.getPkgid())) {
                        policyInfo.setErrorTimes(rule.getErrorTimes());
                        policyInfo.setLockTime(rule.getLockTime());
                        policyInfo.setPkgid(rule.getPkgid());
                        policyInfo.setsLeve(rule.getsLeve());
                        try {
                            // The policy and length are taken only when numeric; a non-numeric
                            // value keeps the default of 5 or 4.
                            if (AesUtil.isNumeric(rule.getcPolicy())) {
                                cPolicy = Integer.valueOf(rule.getcPolicy());
                            }
                            if (AesUtil.isNumeric(rule.getLength())) {
                                policyInfo.setLength(Integer.valueOf(rule.getLength()));
                            }
                        } catch (NumberFormatException e) {
                        }
                        break;
                    }
                }
            }
        }
        policyInfo.setcPolicy(cPolicy);
        return policyInfo;
    }

    /**
     * A missing phone, session ID, cid or chid sends message 4120 and stops. Any policy other than
     * exactly "2" becomes "1". A missing package ID is sent as the twelve-zero placeholder, and
     * chargeid is added only when present. ImageLoadCallback receives the loaded result.
     */
    public void requestChoicePicVCode(String ms, String chargePolicy) {
        String cid = BillingSDK.charge.getCid();
        String chid = BillingSDK.charge.getChid();
        // sessionId is the SDK session ID from initChannelInfo, and chargeid is the consumer code
        // stored by startPay.
        String sessionId = channelInfo.getAppId();
        String pkgId = channelInfo.getCpId();
        String chargeid = channelInfo.getChannelId();
        if (TextUtils.isEmpty(ms)) {// 手机号码为空
            send(4120);
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {// session为空
            send(4120);
            return;
        }
        if (TextUtils.isEmpty(cid)) {// cp号为空
            send(4120);
            return;
        }
        if (TextUtils.isEmpty(chid)) {// 渠道号为空
            send(4120);
            return;
        }
        if (TextUtils.isEmpty(chargePolicy) || !"2".equals(chargePolicy)) {
            chargePolicy = "1";//计费政策为空或不为2时，默认为1
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", chargePolicy);
        params.put("ms", ms);
        params.put("sessionId", sessionId);
        params.put("cid", cid);
        params.put("chid", chid);
        if (!TextUtils.isEmpty(pkgId)) {
            params.put("pkgId", pkgId);
        } else {
            params.put("pkgId", "000000000000");
        }
        if (!TextUtils.isEmpty(chargeid)) {
            params.put("chargeid", chargeid);
        }
        GetChoicePicVCodeUrl url = new GetChoicePicVCodeUrl(params);
        new QrCodeLoader(url.getUrl(), chargePolicy, new ImageLoadCallback(this));
    }

    /**
     * Type "2" sends the stored package ID; any other type sends the twelve-zero package ID plus
     * the consumer code as chargeid. Fee type and protocol default to "28"/"05" and become
     * "80"/"01" for type 2. A null phone is sent as eleven zeros, and an empty session ID as eight
     * zeros.
     */
    private void sendThirdPartySession(Context context, final String spType, final String phoneNum, final String vcode,
            String sessionId, final ResponseCallback<GetThirdPartySessionRsp> callback) {
        GetThirdPartySessionReq req = new GetThirdPartySessionReq();
        req.setType(spType);
        if ("2".equals(spType)) {
            req.setPakId(channelInfo.getCpId());
        } else {
            req.setPakId("000000000000");
            req.setChargeid(channelInfo.getChannelId());
        }
        req.setCid(BillingSDK.charge.getCid());
        req.setChid(BillingSDK.charge.getChid());
        req.setCpid(BillingSDK.charge.getCpid());
        req.setUid("@@@@@@@@@");
        String ms = phoneNum;
        if (ms == null) {
            ms = "00000000000";
        }
        req.setMs(ms);
        req.setApkstatus(EncryptUtil.getSecureStatus(context, req.getCid()));
        int cPolicy = channelInfo.getChargePolicy();
        req.setChargepolicy(cPolicy);
        // The verification code is sent only for charge policies 5 and 6; other policies leave it
        // out even when one was entered.
        if (cPolicy == 5 || cPolicy == 6) {
            req.setVcode(vcode);
        }
        req.setFeeType("28");
        req.setProtocolNum("05");
        if ("2".equals(spType)) {
            req.setFeeType("80");
            req.setProtocolNum("01");
        }

        // cpparam is the order ID set by startPay, and SDKSessionID is the session ID from
        // initChannelInfo.
        req.setCpparam(channelInfo.getOrderId());
        req.setPacker("0");
        req.setSessionId(TextUtils.isEmpty(sessionId) ? "00000000" : sessionId);
        req.setSDKSessionID(channelInfo.getAppId());
        // Drops the first three characters of the IMSI, the mobile country code in a standard
        // IMSI, so getIMSI must return at least three characters.
        req.setIMSI(CommonUtil.getIMSI(context).substring(3));
        req.setdId("@@@@@@@@@");
        req.setSDKVersion(GameSDKConfig.getInstance().getSdkVersion());
        ServerHttpManager.getInstance().sendGetThirdPartySessionRequest(context, req, callback);
    }

    /**
     * ms is carried to PayPolicyCallback; startPay passes an empty string.
     */
    final void querySafeCharge(String ms, Context context, PaymentInfo paymentInfo) {
        ServerHttpManager.getInstance().sendSafeChargeQueryRequest(context, paymentInfo,
                new PayPolicyCallback(this, context, paymentInfo, ms));
    }

    void querySaleChannel(Context context, PaymentInfo paymentInfo) {
        paymentInfo.getPropertyId();
        ServerHttpManager.getInstance().sendSaleChannelRequest(paymentInfo, new PriceParseCallback(this,
                context, paymentInfo));
    }

    /**
     * 查询数智智库计费点信息
     */
    private void queryPackageProps(Context context, PaymentInfo paymentInfo) {
        // The consumer code and package ID are captured when the call is made; handleSubscription
        // may later change the package ID on paymentInfo.
        String consumerCode = paymentInfo.getPropertyId();
        String packageId = paymentInfo.getPackageId();
        ServerHttpManager.getInstance().sendPackagePropsQueryRequest(context, paymentInfo, new CampaignQueryCallback(
                this, context, paymentInfo, consumerCode, packageId));
    }

    /**
     * 处理包月TV政策的产品权益
     * @return 是否可以包月TV，true，去包月TV；false，去发起计费
     */
    boolean handleSubscription(Context context, PropsInfo propsInfo, CampaignInfo activityOB,
            PaymentInfo paymentInfo) {
        // There are three outcomes. A subscribed package whose equity type is not "2" posts
        // PackageSuccessRunnable. A subscribed package with equity type "2" opens PayActivity with
        // policy 999. An unsubscribed campaign that has a package ID opens SubscribeActivity. Each
        // of these returns true; otherwise the method returns false and the caller goes on to
        // charge. Both activity branches send message 4131 before starting their activity.
        int num = 0;
        String campId;
        boolean isMonthTv = false;
        if (activityOB.getPackageInfo() != null && !TextUtils.isEmpty(activityOB.getPackageInfo().getIsSubscribed())
                && activityOB.getPackageInfo().getIsSubscribed().equals("1")) {
            // 判断是否有包月TV权益
            if (TextUtils.isEmpty(propsInfo.getEquityType()) || !propsInfo.getEquityType().equals("2")) {
                isMonthTv = true;
                new Handler(Looper.getMainLooper()).post(new PackageSuccessRunnable(this, paymentInfo));
            } else {
                // 已经生效的包月TV权益，传入剩余权益和campId
                try {
                    // A missing or non-numeric remaining equity value leaves num at 0.
                    num = Integer.parseInt(propsInfo.getRemainEquityValue());
                } catch (NumberFormatException e) {
                }
                // 获取对应的包月TV的商品ID
                campId = !TextUtils.isEmpty(activityOB.getCampId()) ? activityOB.getCampId() : "";
                // The payment's package ID is replaced with the campaign's package ID, or with an
                // empty string if it has none.
                paymentInfo.setPackageId(activityOB.getPackageInfo() != null
                        && !TextUtils.isEmpty(activityOB.getPackageInfo().getPackageID()) ? activityOB.getPackageInfo()
                        .getPackageID() : "");
                isMonthTv = true;
                send(4131);
                Intent intent = new Intent(context, PayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("paymentInfo", paymentInfo);
                bundle.putInt("payPolicy", 999);
                bundle.putInt("num", num);
                bundle.putString("cam_id", campId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } else {
            if (activityOB.getPackageInfo() != null
                    && !TextUtils.isEmpty(activityOB.getPackageInfo().getPackageID())) {
                // 发展包月
                SubscribeInfo subInfo = new SubscribeInfo();
                // subInfo takes the payment's own package ID, while channelInfo below takes the
                // campaign's package ID, which initSubscribe then reads.
                subInfo.setPackageId(paymentInfo.getPackageId());
                subInfo.setPhoneNum(paymentInfo.getPhoneNum());
                subInfo.setCpparam(paymentInfo.getCpparam());
                PackageInfo packageInfo = activityOB.getPackageInfo();
                if (packageInfo != null) {
                    packageInfo.setIsSubscribed("0");
                }
                send(4131);
                channelInfo.setCpId(activityOB.getPackageInfo().getPackageID());
                Intent intent = new Intent(context, SubscribeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pkgInfo", packageInfo);
                bundle.putSerializable("subInfo", subInfo);
                bundle.putBoolean("fromPay", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
                isMonthTv = true;
            }
        }

        return isMonthTv;
    }

    /**
     * The charge counter starts at 1: the first call reports "1" and stores 2, and the next
     * reports "2". apply writes in the background. The preferences come from GameSdkInitializer,
     * so that must be set up before a charge.
     */
    final void sendChargeRequest(Context context, String keyInfo, String sessionId, String phoneNum, int vcodeLength) {
        // 记录并累加计费次数
        SharedPreferences preferences = GameSdkInitializer.getInstance().getPreferences();
        int chargeTimes = preferences.getInt("chargeTimes", 1);
        ReportManager.getInstance().getReportInfo().setChargeTimes("" + chargeTimes);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("chargeTimes", chargeTimes + 1);
        editor.apply();
        ServerHttpManager.getInstance().sendSecurityChargeRequest(context, keyInfo, sessionId, phoneNum,
                new SecurityChargeCallback(this, phoneNum, vcodeLength));
    }

    /**
     * Follows a charge: sends the order and session IDs, and SecuritySubscribeCallback keeps the
     * phone and code length for reporting.
     */
    void queryChargeResult(String orderId, String sessionId, String phoneNum, int vcodeLength) {
        ServerHttpManager.getInstance().sendSecuritySubscribeRequest(orderId, sessionId,
                new SecuritySubscribeCallback(this, phoneNum, vcodeLength));
    }

    /**
     * Replaces the shared ChannelInfo rather than clearing it; only the SDK session ID is set
     * here.
     */
    private void initChannelInfo() {
        channelInfo = new ChannelInfo();
        channelInfo.setAppId(CommonUtil.getSDKSessionID());
    }

    /**
     * Synchronized so the lazy gameInfo load happens once. Returns the first code in list order
     * that ends with propertyId. For example, with codes ending "0001" and "0011", propertyId "01"
     * matches the first one. Returns null when no code matches.
     */
    private synchronized String findConsumeCode(Context context, String propertyId) {
        if (gameInfo == null) {
            gameInfo = BillingSDK.getConsumeCodeInfo(context);
        }
        for (int i = 0; i < gameInfo.getConsumerCodeList().size(); i++) {
            ConsumerCodeInfo info = (ConsumerCodeInfo) gameInfo.getConsumerCodeList().get(i);
            if (info.getConsumercode().endsWith(propertyId)) {
                return info.getConsumercode();
            }
        }
        return null;
    }

    /**
     * Both durations are whole seconds since ReportManager's end time, truncated; 12,999 ms gives
     * "12". An empty or null func gives event type "2" with E0002_8; anything else gives type "3"
     * with E0003_4. VCodeCallback passes the phone number as func.
     */
    void reportPayResult(String func, String payCode) {
        ReportInfoLocal reportInfoLocal = ReportManager.getInstance().getReportInfo();

        reportInfoLocal.setPayDuration(
                "" + (System.currentTimeMillis() - ReportManager.getInstance().getEndTime()) / 1000L);
        reportInfoLocal.setInvokeTime(DateUtil.getRequestTime());
        reportInfoLocal.setEventInvokeTime(
                "" + (System.currentTimeMillis() - ReportManager.getInstance().getEndTime()) / 1000L);
        if (TextUtils.isEmpty(func) || func == null) {
            reportInfoLocal.setEventType("2");
            reportInfoLocal.setEventId("E0002_8");
        } else {
            reportInfoLocal.setEventType("3");
            reportInfoLocal.setEventId("E0003_4");
        }
        reportInfoLocal.setPayReturnCode(payCode);
        ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(reportInfoLocal), null);
    }
}
