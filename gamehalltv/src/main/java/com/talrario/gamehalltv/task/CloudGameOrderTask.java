/*
 * Runs a cloud-game purchase through the payment SDK in two stages. First, the static helpers
 * build a user token and query a billing policy. The token comes from the stored login token when
 * the last login type is 5. Otherwise it comes from an auto-login token lookup, with a
 * phone-number fallback. Each token is cached per payTag in a shared static map. Next, an instance
 * built from the chosen policy's parameters submits the payment in onPreExecute using that cached
 * token, while its background step does nothing. The pay callback reports success to the listener
 * on the main thread and records the order status (2 on success, 4 otherwise) through a separate
 * background task.
 */
package com.talrario.gamehalltv.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.ui.dialog.CloudGameOrderDialog;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.SunPayInfo;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.LoginUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.sellelor.NumPro;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayInfo;
import com.zendarel.sdk.api.VerifyInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CloudGameOrderTask extends AsyncWeakTask<Object, Object, Object> {
    private Context context;
    private CloudGameOrderDialog.OnQueryPolicyListener listener;
    /**
     * Maps payTag to the token last used in queryPolicy, and payAkeyFrom reads it back when the
     * login type is not 5. It is static, so every task instance shares it, and nothing in this
     * class removes entries.
     */
    private static HashMap<String, String> mHashMapToken = new HashMap<String, String>();

    private String policy;
    private String orderId;
    private String mPayTag;

    private String SDKSeq;
    private String feeRequestSeq;
    private String smsToken;
    private String picToken;
    private String smsCode;
    private String picCode;
    private String friendTel;

    private String price;
    private String bindingChannel;
    private String showCode;
    private String cpparam;

    private Dialog pDialog = null;

    /**
     * Each field is read from the map by key, and a missing key leaves it null. Only policy "2"
     * uses picToken/picCode, policies "6", "8" and "32" use smsToken/smsCode, and only "32" uses
     * friendTel.
     */
    public CloudGameOrderTask(Context context,
                              Map<String, String> object,
                              String payTag,
                              CloudGameOrderDialog.OnQueryPolicyListener listener) {
        this.context = context;
        policy = object.get("policy");
        orderId = object.get("orderId");

        SDKSeq = object.get("SDKSeq");
        feeRequestSeq = object.get("feeRequestSeq");
        smsToken = object.get("smsToken");
        smsCode = object.get("smsCode");

        friendTel = object.get("friendTel");
        price = object.get("price");
        bindingChannel = object.get("bindingChannel");
        showCode = object.get("showCode");
        cpparam = object.get("cpparam");
        this.listener = listener;
        mPayTag = payTag;

        picToken = object.get("picToken");
        picCode = object.get("picCode");
    }

    /**
     * Sends the order status to the server on its own background task. It uses this instance's
     * policy field, and because onPostExecute is empty, the call's result and any failure are
     * ignored.
     */
    private void modifyPropBillorderInfo(final String orderId, final String status, final String payTypeFailcode, final String payTypeReason) {
        new AsyncWeakTask<Object, Object, Object>() {
            @Override
            protected void onPreExecute(Object[] objects) {
                super.onPreExecute(objects);
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                NetManager.modifyPropBillorderInfo(orderId, status, policy, payTypeFailcode, payTypeReason);
                return null;
            }

            @Override
            protected void onPostExecute(Object[] objects, Object o) {

            }
        }.execute("");
    }

    @Override
    protected void onPreExecute(Object[] objects) {
        super.onPreExecute(objects);
        // The payment request is made here on the calling thread, before the progress dialog
        // exists. The SDK reports the outcome later through payCallback.
        payAkeyFrom(context, policy, mPayTag, payCallback);
        pDialog = ViewUtils.createDialog(context, "购买中...");
        pDialog.show();
    }

    @Override
    protected Object doInBackgroundImpl(Object... params) throws Exception {
        return null;
    }

    @Override
    protected void onException(Object[] objects, Exception ex) {
        pDialog.dismiss();
        // Shows the generic error alert after hiding the progress dialog. Clearing the dismiss
        // listener means closing the alert triggers nothing further.
        Dialog alerDialog = DialogManager.showAlertDialog(context, R.string.generic_dialog_title_tips, R.string.error_default, new int[]{R.string.generic_dialog_btn_confirm}, null, true, false);
        alerDialog.setOnDismissListener(null);
    }

    private void payAkeyFrom(Context context, String policy, String payTag, CallBack.IPayCallback payCallback) {
        String token = null;
        // When the last login type is 5, the token is rebuilt from the stored login token, for
        // example "abc" becomes "abc^001^<microProductid>^<appType>". Otherwise the token cached
        // by queryPolicy for this payTag is used, and it is null if no query ran for that tag.
        if (5 == SPManager.getForeLoginLastSuccessLoginType(context)) {
            token = SharedPreferencesUtils.getToken(context) + "^001^" + SunPayInfo.microProductid + "^" + SunPayInfo.appType;
        } else {
            token = mHashMapToken.get(payTag);
        }

        try {
            StringBuilder sb = new StringBuilder();
            LogPrint.d("------>payAkeyFrom:" + policy + "===" + token);
            // Builds "showCode,bindingChannel,versionCode", where an empty showCode becomes "".
            // For example, an empty showCode, channel "c1" and version 42 give ",c1,42". A null
            // bindingChannel is appended as the text "null".
            String reservedParam = sb.append(TextUtils.isEmpty(showCode) ? "" : showCode).append(",").append(bindingChannel).append(",").append(NetManager.getCLIENT_VERSION_CODE()).toString();

            // Policy "1" sends no verification info. Any policy other than "1", "2", "6", "8" or
            // "32" makes no SDK call, so payCallback never fires.
            if ("1".equals(policy)) {
                MiguSdk.setPayParams(context, policy, false, token, null, cpparam, reservedParam, payCallback);
            } else if ("6".equals(policy) || "8".equals(policy) || "32".equals(policy)) {
                VerifyInfo verifyInfo = new VerifyInfo();
                verifyInfo.setSmsToken(smsToken);
                verifyInfo.setPicToken("");
                verifyInfo.setSdkSeq(SDKSeq);
                verifyInfo.setFeeRequestSeq(feeRequestSeq);
                verifyInfo.setSmsCode(smsCode);
                verifyInfo.setPicCode("");
                MiguSdk.setPayParams(context, policy, false, ("32".equals(policy)) ? friendTel : token, verifyInfo, cpparam, reservedParam, payCallback);
            } else if ("2".equals(policy)) {
                VerifyInfo verifyInfo = new VerifyInfo();
                verifyInfo.setPicToken(picToken);
                verifyInfo.setSmsToken("");
                verifyInfo.setSdkSeq(SDKSeq);
                verifyInfo.setFeeRequestSeq(feeRequestSeq);
                verifyInfo.setSmsCode("");
                verifyInfo.setPicCode(picCode);
                MiguSdk.setPayParams(context, policy, false, token, verifyInfo, cpparam, reservedParam, payCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "出错了!" + e.getMessage(), Toast.LENGTH_SHORT).show();
            this.onException(null, e);
        }
    }

    /**
     * Starts the policy query. For login type 5 it builds the "^001^" token synchronously. For any
     * other type it goes through the asynchronous token lookup with the phone number from
     * NetManager.getTelIsNotNull().
     */
    public static void policyFromDataBean(Context context, HashMap<String, String> data, String payTag, CallBack.IPolicyCallback callBack) {
        String memberType = data.get("memberType");//0：包月
        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单类型:" + memberType + ";");
        int logintype = SPManager.getForeLoginLastSuccessLoginType(context);
        if (5 == logintype) {
            String token = SharedPreferencesUtils.getToken(context);
            String tokenTmp = token + "^001^" + SunPayInfo.microProductid + "^" + SunPayInfo.appType;
            queryPolicy(context, tokenTmp, data, payTag, callBack);
        } else {
            getMiguTokenQuery(context, data, NetManager.getTelIsNotNull(), payTag, callBack);
        }
    }

    public static void querySmsCode(Context context,
                                    boolean isFriendPay,
                                    String tel,
                                    String SDKSeq,
                                    String FeeRequestSeq,
                                    CallBack.ISmsCallBack callBack) {
        try {
            // In friend pay the friend's number is sent in place of a token. Otherwise the token
            // is rebuilt in the "^001^" form from the stored login token, whatever the login type.
            // On an exception the error is logged and shown, and the callback is not invoked.
            if (isFriendPay) {
                MiguSdk.querySmsCode(context, true, tel, SDKSeq, FeeRequestSeq, callBack);
            } else {
                String token = SharedPreferencesUtils.getToken(context);
                String tokenTmp = token + "^001^" + SunPayInfo.microProductid + "^" + SunPayInfo.appType;
                MiguSdk.querySmsCode(context, false, tokenTmp, SDKSeq, FeeRequestSeq, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^查询验证码接口异常;");
            Toast.makeText(context, "出错了!" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void queryPicCode(Context context,
                                    String PicturePixel,
                                    String SDKSeq,
                                    String FeeRequestSeq,
                                    CallBack.IPicCallBack callBack) {
        try {
            // Exceptions are logged, toasted and swallowed, so the callback may never be called.
            MiguSdk.queryPicCode(context, PicturePixel, SDKSeq, FeeRequestSeq, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^查询验证码接口异常;");
            Toast.makeText(context, "出错了!" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls queryPolicy from whichever listener method delivers the result. getToken tags the
     * token "^000", onFailure falls back to the phone number, and onLoginSuccess does nothing.
     * Both paths log the elapsed milliseconds.
     */
    public static void getMiguTokenQuery(final Context context, final HashMap<String, String> data, final String tel, final String payTag, final CallBack.IPolicyCallback callBack) {
        LoginUtils loginUtils = LoginUtils.getInstance(context);
        final long starttime = System.currentTimeMillis();
        loginUtils.getAutoLoginToken(tel, new LoginUtils.OnLoginListener() {

            @Override
            public void onLoginSuccess(String identityID) {
            }

            @Override
            public void onFailure() {
                long tokentime = System.currentTimeMillis() - starttime;
                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^统一认证token获取为空:用手机号码查询策略,查询token时间:" + tokentime + ";");
                // By default the raw phone number is the token. If the number is exactly 11 digits
                // starting with 1 and NumPro returns a non-empty result, that result tagged "^002"
                // is used instead. Any exception keeps the raw number.
                String token = NetManager.getTel();
                try {
                    if (Pattern.matches("(^1[0-9]{10}$)", NetManager.getTel())) {
                        String result = new NumPro().setPhoneNumber(NetManager.getTel());
                        if (!Utilities.isEmpty(result))
                            token = result + "^002" + "^" + SunPayInfo.microProductid + "^" + SunPayInfo.appType;
                    }
                } catch (Exception e) {
                }
                queryPolicy(context, token, data, payTag, callBack);
            }

            @Override
            public void getToken(String token) {
                long tokentime = System.currentTimeMillis() - starttime;
                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^查询token时间:" + tokentime + ";");
                String tokenTmp = token + "^000^" + SunPayInfo.microProductid + "^" + SunPayInfo.appType;
                queryPolicy(context, tokenTmp, data, payTag, callBack);
            }
        });

    }

    public static void queryPolicy(Context context, String token, HashMap<String, String> data, String payTag, CallBack.IPolicyCallback callBack) {
        try {
            LogPrint.d("------>payAkeyFrom:queryPolicy:" + token);
            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^开始查询策略:" + token + ";");
            // The token is cached before the SDK call, so a later payAkeyFrom for this payTag
            // finds it even if building the request throws afterwards.
            mHashMapToken.put(payTag, token);
            String orderid = data.get("orderId");
            String price = data.get("money");
            String cpId = data.get("cpId");
            String productId = data.get("productId");
            String contentId = data.get("contentId");
            String memberType = data.get("memberType");
            String channelCode = data.get("channelCode");//渠道代码
            String chargeId = data.get("chargeId");//单点ID
            LogPrint.d("------>queryPolicy:orderid：" + orderid + "--cpId:" + cpId + "--productId:" + productId + "--contentId:" + contentId + "--price:" + price);
            CommonInfo commonInfo = new CommonInfo();
            commonInfo.setOrderId(orderid);
            commonInfo.setPrice(price);
            commonInfo.setTel(token);
            commonInfo.setcType(SunPayInfo.cType);
            commonInfo.setOperType(SunPayInfo.operType);

            // memberType "0" marks the order as monthly and sends productId. Any other value,
            // including null, sends chargeId as the item id instead.
            if (!TextUtils.isEmpty(memberType) && "0".equals(memberType)) {
                commonInfo.setMonthly(true);
            }

            // Each query describes a single item in a one-element array.
            PayInfo[] payInfos = new PayInfo[1];
            payInfos[0] = new PayInfo();
            payInfos[0].setOrderId(orderid);
            payInfos[0].setPrice(price);
            payInfos[0].setCpId(cpId);
            payInfos[0].setVasType(SunPayInfo.vasType);
            payInfos[0].setSpCode("698042");
            if ("0".equals(memberType)) {
                payInfos[0].setProductId(productId);
            } else {
                payInfos[0].setItemId(chargeId);
            }
            payInfos[0].setContentId(contentId);
            payInfos[0].setChannelId(channelCode);
            MiguSdk.queryPolicy(context, commonInfo, payInfos, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "出错了!" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bound to the main looper, so listener.paySuccess and the dialog dismissal run on the UI
     * thread whatever thread the SDK calls back on. The message's what value is not checked.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            listener.paySuccess();
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    };

    final CallBack.IPayCallback payCallback = new CallBack.IPayCallback() {
        @Override
        public void onResult(int resultCode, String statusCode, String message) {
            LogPrint.w("payCallback resultCode：" + resultCode + "\n statusCode:"
                    + statusCode + "  message：" + message);
            String result = "";
            // Code 1 is handled only while listener.getPaySuccess() is false. It then notifies the
            // listener, logs the success, and sets the order status to "2".
            switch (resultCode) {
                case 1:// 订购成功
                    long currentTime = System.currentTimeMillis();
                    if (!listener.getPaySuccess()) {
                        mHandler.sendEmptyMessage(1);
                        LogPrint.d("--payCallback SUCCESS--->：" + result + ":success" + "  statusCode：" + statusCode + "  message：" + message);
                        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + orderId + "^购买道具成功！;");
                        modifyPropBillorderInfo(orderId, "2", "", "");
                    }
                    break;
                default:
                    // Any code other than 1 hides the dialog and sets the order status to "4" with
                    // the SDK's status code and message. Only code 2 also tells the listener and
                    // writes the monitor log.
                    pDialog.dismiss();
                    if(resultCode == 2) {
                        listener.payFaild(orderId, statusCode, message);
                        LogPrint.d("---payCallback FAILED-->：" + result + ":" + resultCode + "  statusCode：" + statusCode + "  message：" + message);
                        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + orderId + "^订单类型:云游戏,计费策略:" + policy + ",resultCode:" + resultCode + ",statusCode:" + statusCode + ",message:" + message + ",购买道具失败;");
                        modifyPropBillorderInfo(orderId, "4", statusCode, message);
                    } else if (resultCode == 3) {
                        modifyPropBillorderInfo(orderId, "4", statusCode, message);
                    } else {
                        modifyPropBillorderInfo(orderId, "4", statusCode, message);
                    }
                    break;
            }
        }
    };
}
