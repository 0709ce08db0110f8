/*
 * Entry point of the pay module behind MiguUnionPayApi. pay, noPhonePay and queryUserState each
 * validate the caller's JSON with parseSdkJson, which copies it into the AppConfig singleton and
 * this object's fields. Each then sends a unified-auth request through UnifiedAuthClient, and
 * UnifiedAuthCallback or QueryStateCallback handles the reply by reading this object's package
 * fields. Failures are reported through ResultFactory with a result code. The constructor also
 * extracts and loads a native library, and HomeConfig.debugMode, set after a successful load,
 * makes later instances skip that step.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcc.migupaysdk.phonepay.bean.PhonePayBean;
import com.cmcc.migupaysdk.phonepay.common.SunEnum;
import com.cmcc.migupaysdk.ui.PayTypeActivity;
import com.cmcc.migupaysdk.unionpay.MiguUnionPayApi;
import com.cmcc.migupaysdk.unionpay.PayCallback;
import com.cmcc.util.CommonUtils;
import com.cmcc.util.LogUtil;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayApiImpl implements MiguUnionPayApi {

    static final String TAG = UnionPayApiImpl.class.getSimpleName();
    /**
     * Package-visible state read by the callback classes; pay, noPhonePay and parseSdkJson
     * overwrite it on each call, so only the latest request's values are kept.
     */
    Context context;
    private String showCashier;
    String preferential;
    String showSignTip;
    String holdPay;
    boolean phonePayNeed;
    PhonePayBean phonePayBean;
    SunEnum sunEnum ;
    String privateKey;
    PayCallback payCallback;

    private String idValue;
    private int payStatus = -1;
    private int payStatusCode = -1;
    private boolean requestPending;
    private CallBack.IPayCallback payResultCallback = new HfPayCallback(this);

    /**
     * Token and version go into the AppConfig singleton, so each new instance replaces them for
     * all readers of AppConfig.
     */
    public UnionPayApiImpl(Context context, String token) {
        this.context = context;
        AppConfig.getInstance().appToken = token;
        AppConfig.getInstance().version = "2.0";
        loadNativeLibrary();
    }

    // Copy of the JSON for logging, without the private key and token
    static String forLog(JSONObject json) {
        // Works on a copy parsed from the text, so the caller's object keeps its keys; if the copy
        // cannot be parsed, the log gets an empty string.
        if (json == null) {
            return "null";
        }
        try {
            JSONObject copy = new JSONObject(json.toString());
            copy.remove("privateKey");
            copy.remove("token");
            return copy.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private void sendAuthRequest(String bankCode, String payType) {
        // Without a network the request is not sent, and S002 is reported at once.
        if (!CommonUtils.hasNetwork(context)) {
            ResultFactory.notifyResult(context, null, "S002", "网络异常，请稍后重试~", null, null, TAG);
            return;
        }
        idValue = null;
        requestPending = false;

        UnifiedAuthClient api = new UnifiedAuthClient(context, TAG);

        String json = api.buildRequest(payType);

        LogUtil.debug("获取统一认证 发送信息为" + json);

        // The callback gets bankCode and payType from this call; the other pay settings it needs
        // are read from this object when the reply arrives.
        api.send(json, new UnifiedAuthCallback(this, bankCode, payType));
    }

    private boolean parseSdkJson(JSONObject json) {
        try {
            LogUtil.debug("postSdkJson is" + forLog(json));
            // idType defaults to 1 when absent; with idType 2 the token is not read, so AppConfig
            // keeps any earlier token.
            AppConfig.getInstance().idType = json.optInt("idType",1);
            AppConfig.getInstance().bankCode = json.optString("bankCode");
            AppConfig.getInstance().originId = json.optString("companyID");
            AppConfig.getInstance().productId = json.optString("productID");
            AppConfig.getInstance().version =  "2.0";
            AppConfig.getInstance().idValue = json.optString("idValue");
            if (2 != AppConfig.getInstance().idType) {
                AppConfig.getInstance().token = json.optString("token");
            }
            AppConfig.getInstance().totalPrice = json.optString("totalPrice");
            AppConfig.getInstance().transactionCode = json.optString("transactionCode");
            AppConfig.getInstance().productInfo = json.optString("productInfo");
            AppConfig.getInstance().returnUrl = json.optString("returnUrl");
            // Read from the lowercase key holdpay and stored on both this object and AppConfig.
            holdPay = json.optString("holdpay");
            AppConfig.getInstance().holdPay = holdPay;
            showCashier = json.optString("isShowCashier");
            preferential = json.optString("preferential");
            showSignTip = json.optString("showSignTip");
        } catch (Exception e) {
            LogUtil.debug("postSdkJson error" + e.getMessage());
            return false;
        }
        return true;
    }

    private void loadNativeLibrary() {
        // After the first successful load debugMode is set to true, so later calls skip the copy
        // and the load.
        if (!HomeConfig.getInstance().debugMode) {
            OutputStream outputStream = null;
            InputStream inputStream = null;
            try {
                LogUtil.error("start to load so");
                File soFolder = new File(context.getFilesDir() + "/armeabi");
                if (!soFolder.exists()) soFolder.mkdir();
                File file = new File(soFolder, "/libkhmigu.so");
                // The asset is copied only when the file is missing, first to a .tmp file and then
                // renamed, so an interrupted copy never leaves a partial file under the final
                // name.
                if (!file.exists()) {
                    File tmp = new File(soFolder, "libkhmigu.so.tmp");
                    inputStream = context.getAssets().open("armeabi/libkhmigu.so");
                    outputStream = new FileOutputStream(tmp.getAbsoluteFile());
                    byte[] buffer = new byte[1024];
                    int n = 0;
                    while (-1 != (n = inputStream.read(buffer))) {
                        outputStream.write(buffer, 0, n);
                    }
                    outputStream.flush();
                    outputStream.close();
                    if (!tmp.renameTo(file)) {
                        throw new IOException("rename failed");
                    }
                }
                LogUtil.error("move so from assets to " + file.getAbsoluteFile());
                // Loads by absolute path from the app's files directory rather than from the APK's
                // library folder.
                System.load(context.getFilesDir() + "/armeabi/libkhmigu.so");
                HomeConfig.getInstance().debugMode = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            } finally {
                if(inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {

                    }
                }
                if(outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /* ------------------------------------------------ API - BEGIN ------------------------------------------- */

    @Override
    public void exitSunPlan() {
        // Exits only while the foreground flag is set and clears the flag, so a second call does
        // nothing.
        if(ForegroundState.getInstance().isForeground) {
            MiguSdk.exitApp(context);
            ForegroundState.getInstance().isForeground = false;
        }
    }


    @Override
    public PayCallback getPayCallback() {
        return AppConfig.getInstance().payCallback;
    }

    @Override
    public void noPhonePay(JSONObject json, PayCallback callback) {
        LogUtil.info("pay noPhonePay start.");
        AppConfig.getInstance().payCallback = callback;

        phonePayBean = null;

        sunEnum = null;

        payCallback = callback;

        phonePayNeed = false;

        // The callback and phone-pay fields are reset before validation, so they hold this call's
        // values even when the input is rejected.
        if (json == null || !parseSdkJson(json)) {
            ResultFactory.notifyResult(context, null, "S004", "输入参数不合法", "", "", TAG);
            return;
        }
        // The bankCode field is passed on as the bank code for the auth request.
        String networkTypes = json.optString("bankCode");
        LogUtil.debug(" json is" + forLog(json));

        sendAuthRequest(networkTypes, "pay");
    }

    @Override
    public void pay(JSONObject json, PhonePayBean bean, SunEnum sunEnum, PayCallback callback) {
        LogUtil.info("pay start.");
        phonePayNeed = true;
        payCallback = callback;

        phonePayBean = bean;

        this.sunEnum = sunEnum;

        AppConfig.getInstance().payCallback = callback;
        if (json == null || !parseSdkJson(json)) {
            ResultFactory.notifyResult(context, null, "S004", "输入参数不合法", "",
                    "", TAG);
            return;
        }
        // Prepay is needed when no identity is given: idType 1 with empty token and idValue, or
        // idType 2 with empty idValue. Example: holdPay "0", idType 1, empty token and idValue
        // reports S004 未登录账号; holdPay "1" sends the request regardless.
        boolean isNeedPrepay = (AppConfig.getInstance().idType == 1 && TextUtils.isEmpty(AppConfig.getInstance().token) && TextUtils.isEmpty(AppConfig.getInstance().idValue)) || (AppConfig.getInstance().idType == 2 && TextUtils.isEmpty(AppConfig.getInstance().idValue));
        if (!TextUtils.equals("0", holdPay) || !isNeedPrepay) {
            sendAuthRequest(json.optString("bankCode"), "pay");
        } else {
            ResultFactory.notifyResult(context, null, "S004", "未登录账号", "", "",
                    TAG);
        }
    }

    @Override
    public void queryUserState(JSONObject json, PayCallback callback) {
        // Unlike pay, the callback is stored only after the input passes validation.
        if (json == null || !parseSdkJson(json)) {
            ResultFactory.notifyResult(context, null, "S004", "输入参数不合法", null, null, TAG);
            return;
        }

        payCallback = callback;

        LogUtil.debug(" json is" + forLog(json));

        UnifiedAuthClient api = new UnifiedAuthClient(context, TAG);

        // The query reuses the pay request body; only the callback that handles the reply differs.
        String info = api.buildRequest("pay");

        LogUtil.debug("发送信息为" + info);

        api.send(info, new QueryStateCallback(this));
    }

    /* ------------------------------------------------ API - END ------------------------------------------- */
}
