/*
 * Drives sign-in through the Migu SSO SDK as a process-wide singleton whose constructor configures
 * the SDK once and registers its callbacks for token parsing, logout and QR-code sessions. Tokens
 * from the SDK login page, an account-based auto login or the host app end in loginByToken, and a
 * token the caller already holds ends in loginByTokenNew; both exchange it with NetManager as a
 * blocking call. A successful exchange flows into refreshUserInfo, which stores the user in
 * NetManager and SPManager and calls the current OnLoginListener. Outcomes are reported back to
 * the SDK through notifyLoginResult and, on most paths, posted as a LoginEvent on EventBus. QR
 * logins run alongside: each new SDK session id starts a PollingUtil whose callbacks report scan,
 * success and timeout to the SDK, and any token exchange that gets a reply stops that poller.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.util.CodeException;

import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.LoginEvent;
import com.talrario.gamehalltv.manager.ActionTask;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

    private final String TAG = "LoginUtils";
    /**
     * Static; every getInstance call overwrites it with the application context, so the one-time
     * constructor sees the first caller's context and openLoginUI sees the latest.
     */
    private static Context mContext;

    /**
     * Shared SDK handle; the constructor creates it if absent, and setMiguUIParams then replaces
     * it with a fresh instance before registering every callback on it.
     */
    private static MiguAuthApi mAuthApi;
    //是否已经初始化过咪咕的UI统一文件
    private static boolean isInit = false;

    private String userName;
    private String loginid;
    private boolean isNeedUpgrade;
    private boolean isLoginCancel = false;
    /**
     * Receives the current login's results; autoLogin, loginByLauncher and getAutoLoginToken
     * replace it, and openLoginUI replaces it when not under the launcher, so only the latest
     * caller is notified. Failure paths in loginByToken, autoLogin, loginByLauncher and
     * getAutoLoginToken call it directly, so one must be set before they run.
     */
    private OnLoginListener mOnLoginListener;

    private static int QR_INIT = 0;
    private static int QR_SCANNED = 1;
    private static int QR_PROCESS = 2;
    private PollingUtil mPollingUtil;
    /**
     * Session id of the current SDK QR-code login; it is also pushed to NetManager and used to
     * build the poller.
     */
    private String mQrcSessionid;
    private static boolean isFinished = false;

    /**
     * JSON payloads handed verbatim to notifyQrLoginResult to tell the SDK that the QR code was
     * scanned, that the login finished, or that polling timed out.
     */
    private static String SCAN_ALREADY = "{\"status\":\"qr_scanned\"}";
    private static String SCAN_LOGGED = "{\"status\":\"login_success\"}";
    private static String SCAN_TIMEOUT = "{\"status\":\"timeout\"}";
    private static String LOGIN_BY_CODE_TYPE_REGIST = "1";
    /**
     * Passed as the type argument to NetManager.loginByToken by both token-login methods.
     */
    private static String LOGIN_BY_CODE_TYPE_LOGIN = "2";
    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches MyHolder, which happens
     * after mContext is assigned, so the constructor's createMiguApi call receives a context.
     */
    private static class MyHolder {
        private static final LoginUtils INSTANCE = new LoginUtils();
    }

    public void setmOnLoginListener(OnLoginListener mOnLoginListener) {
        this.mOnLoginListener = mOnLoginListener;
    }

    /**
     * Keeps only the application context, so the static field holds the application rather than
     * the Activity or Service that was passed in.
     */
    public static final LoginUtils getInstance(Context context) {
        mContext = context.getApplicationContext();
        return LoginUtils.MyHolder.INSTANCE;
    }

    /**
     * Switches off the SDK's own input keyboard; the guard covers createMiguApi having returned no
     * handle.
     */
    public void setKeyBoard() {
        if (mAuthApi != null) {
            mAuthApi.setUseSdkKeyboard(false);
        }
    }

    /**
     * Runs once per process. Because isInit is static, setMiguUIParams is tried once; if it
     * throws, the exception is only printed, isInit stays false and the callbacks remain
     * unregistered.
     */
    private LoginUtils() {
        if (mAuthApi == null) {
            mAuthApi = MiguAuthFactory.createMiguApi(mContext);
        }
        if (!isInit) {
            try {
                setMiguUIParams();
                isInit = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the main looper, so messages posted from the SDK callback afterLogin are handled on
     * the main thread; each case ends in break, so none falls through.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (msg.obj != null) {
                        // Codes 1 and -1 both reopen the SDK login page, but only when the message
                        // carries an object; a bare code is ignored.
                        mAuthApi.getAccessTokenByCondition("YOUR_APP_ID", "YOUR_APP_KEY", 2, null, null, null);
                    }
                }
                break;
                case -1: {
                    if (msg.obj != null) {
                        mAuthApi.getAccessTokenByCondition("YOUR_APP_ID", "YOUR_APP_KEY", 2, null, null, null);
                    }
                }
                break;
                case 0: {
                    LogPrint.d(TAG, "LOGIN_SUCCESS:userName:" + userName);
                }
                break;
                // 延迟消失Activity
                case 2: {
                    // Message 2 is sent 2000 ms after a successful afterLogin, so the SDK
                    // activities close two seconds after message 0 is handled.
                    mAuthApi.finishAllMiguActivitys();
                }
                break;
            }
        }
    };

    /**
     * Creates a new SDK handle in place of the constructor's, sets the protocol, QR parameters,
     * package name and background, then registers the callbacks through which the SDK hands back
     * tokens, login outcomes, logout and QR sessions.
     */
    private void setMiguUIParams() {
        mAuthApi = MiguAuthFactory.createMiguApi(mContext);
        //设置用户协议地址
        mAuthApi.setUserProtocol(NetManager.USER_PROTOCOL);
        //设置二维码登录参数
        mAuthApi.setQrcVcParams("1", "");
        //设置本应用包名称
        mAuthApi.setPackageName("com.talrario.gamehalltv");
        //设置背景图片
        mAuthApi.setBackgroundId(R.drawable.main_bg);
        //回调：找回密码
        mAuthApi.setFindPwdCallBack(new BoolCallBack() {
            @Override
            public void callback(boolean networkMatch) {
                LogPrint.d(TAG, networkMatch ? "找回密码成功." : "找回密码失败.");
            }
        });
        //回调：账号升级
        mAuthApi.setUpgradeCallBack(new BoolCallBack() {
            @Override
            public void callback(boolean networkMatch) {
                LogPrint.d(TAG, networkMatch ? "账号升级成功." : "账号升级失败.");
            }
        });

        //回调：SDK取得token后在子线程中用token登录
        mAuthApi.setTokenProcess(new TokenProcess() {

            // Called by the SDK with a freshly issued token. The exchange runs on a new thread
            // because loginByToken makes a blocking call that declares IOException;
            // changeloginingType is set to 0 first and to -1 if an IOException escapes.
            @Override
            public JSONObject parseToken(String token) {
                LogPrint.i(TAG, "parseToken");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogPrint.e("0104", "setTokenProcess");
                            MyApplication.changeloginingType = 0;
                            loginByToken(token, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                            MyApplication.changeloginingType = -1;
                            notifyLoginResult(false);
                            EventBus.getDefault().post(new LoginEvent(false));
                        }
                    }
                }).start();
                // Returns null at once; the outcome reaches the SDK later through
                // notifyLoginResult on the worker thread.
                return null;
            }

            // The SDK's own verdict. On success it records the account, loginid and upgrade flag,
            // then posts message 0 immediately and message 2 after 2000 ms. On failure it only
            // logs errorCode and errorString and notifies neither the listener nor EventBus.
            @Override
            public void afterLogin(JSONObject json) {
                boolean result = json.optBoolean("result");
                if (result) {
                    userName = json.optString("loginAccount");
                    loginid = json.optString("loginid");
                    isNeedUpgrade = json.optBoolean("needUpgrade");

                    LogPrint.d(TAG, "Login Success. " + userName);
                    mHandler.sendEmptyMessage(0);
                    mHandler.sendEmptyMessageDelayed(2, 2000);
                } else {
                    int errorCode = json.optInt("errorCode");
                    String errorString = json.optString("errorString");
                    LogPrint.d(TAG, "Login Failed." + errorCode + "  " + errorString);
                }
            }

            @Override
            public void loginCancel(boolean cancel) {
                isLoginCancel = cancel;
            }
        });
        //设置用户点击 返回 键的回调函数（即 登录界面取消登录时 回调本函数）
        mAuthApi.setLoginPageCancelBack(new ICallBack() {
            @Override
            public void callback() {
                LogPrint.d(TAG, "pressed LoginActivity back button...");
            }
        });

        //设置注销回调函数（注销操作回调本函数）
        mAuthApi.setLogoutCallBack(new ICallBack() {
            @Override
            public void callback() {
                // Logging out in the SDK UI also clears the SDK's single sign-on state through
                // cleanSSO.
                cleanSSO();
            }
        });
        // Fires when the SDK opens a QR-code session. A null payload or an absent sessionid skips
        // polling entirely.
        mAuthApi.setGetSessionListener(new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonobj) {
                if (jsonobj != null) {
                    mQrcSessionid = jsonobj.optString("sessionid");
                    if (!TextUtils.isEmpty(mQrcSessionid)) {
                        NetManager.setSessionId(mQrcSessionid);
                        LogPrint.i(TAG, "sessionid:" + mQrcSessionid);
                        // Only one poller runs at a time: the previous one is stopped before a new
                        // one is created for the new session.
                        if (mPollingUtil != null) {
                            mPollingUtil.stopPolling();
                        }
                        mPollingUtil = new PollingUtil(mQrcSessionid);
                        mPollingUtil.setOnPollingListerer(new PollingUtil.OnPollingListerer() {
                            // 轮询得知已扫码，通知SDK
                            @Override
                            public void OnPollingScanned() {
                                mAuthApi.notifyQrLoginResult(SCAN_ALREADY);
                            }

                            @Override
                            public void OnPollingSuccess(LoginUserDetail detail) {

                                // Stops polling first, then posts LoginEvent(true), tells the SDK,
                                // sets changeloginingType to 4, reports success and stores the
                                // user with login type 10.
                                if (mPollingUtil != null) {
                                    mPollingUtil.stopPolling();
                                }
                                LoginEvent event = new LoginEvent(true);
                                EventBus.getDefault().post(event);
                                mAuthApi.notifyQrLoginResult(SCAN_LOGGED);
                                MyApplication.changeloginingType = 4;
                                notifyLoginResult(true);
                                refreshUserInfo(detail, 10, true);
                            }

                            @Override
                            public void OnPollingFailed() {
                                // Unlike success and timeout, failure leaves the poller running
                                // and only reports a failed login to the SDK.
                                notifyLoginResult(false);
                            }

                            @Override
                            public void OnPollingTimeout() {
                                // Timeout stops polling and sends the timeout payload; no
                                // LoginEvent is posted and the listener is not called.
                                if (mPollingUtil != null) {
                                    mPollingUtil.stopPolling();
                                }
                                mAuthApi.notifyQrLoginResult(SCAN_TIMEOUT);
                            }
                        });
                        mPollingUtil.startPolling();
                    }
                }
            }
        });
    }


    /**
     * Exchanges an SDK token for user details through NetManager and sends the outcome to the SDK
     * (notifyLoginResult), EventBus (LoginEvent), the listener and
     * MyApplication.changeloginingType. Success needs getSuccess() true and a non-empty
     * identityID, so a successful reply with null ResultData counts as a failure. A CodeException
     * returns null. A non-null reply is returned even when it failed, and callers store it in
     * NetManager.setUserDetail. An IOException propagates to the caller.
     */
    private LoginUserDetail loginByToken(String token, boolean isNormal) throws IOException {
        LoginUserDetail result = null;
        try {
            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^loginByToken token");
            result = NetManager.loginByToken(token, LOGIN_BY_CODE_TYPE_LOGIN);
        } catch (CodeException e) {
            e.printStackTrace();
            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^loginByToken exception" + e.toString());
            notifyLoginResult(false);
            LoginEvent event = new LoginEvent(false);
            EventBus.getDefault().post(event);
            mOnLoginListener.onFailure();
            MyApplication.changeloginingType = -1;
            return result;
        }
        if (result != null) {
            LogPrint.e("LoginEvent", "true");
            boolean isSuccess = result.getSuccess();
            String identityID = result.getResultData() != null ? result.getResultData().getIdentityID() : null;
            // 停止轮询
            if (mPollingUtil != null) {
                // Polling ends once the server has answered, whichever way the exchange went.
                mPollingUtil.stopPolling();
            }
            if (isSuccess && !TextUtils.isEmpty(identityID)) {
                LoginEvent event = new LoginEvent(true);
                EventBus.getDefault().post(event);
                notifyLoginResult(true);
                // Login type 8 is stored by SPManager and prefixed to the crash-report user id;
                // the QR path uses 10 and loginByTokenNew uses 12.
                refreshUserInfo(result, 8, isNormal);
                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^loginByToken result != null" + isSuccess + "~identityID:" + identityID);
            } else {
                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^loginByToken result != null" + isSuccess + "~identityID:" + identityID);
                LoginEvent event = new LoginEvent(false);
                EventBus.getDefault().post(event);
                mOnLoginListener.onFailure();
                notifyLoginResult(false);
                MyApplication.changeloginingType = -1;
            }
        } else {
            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^loginByToken result == null");
            LoginEvent event = new LoginEvent(false);
            EventBus.getDefault().post(event);
            LogPrint.e("LoginEvent", "false");
            notifyLoginResult(false);
            mOnLoginListener.onFailure();
            MyApplication.changeloginingType = -1;
        }
        return result;
    }

    /**
     * Quieter variant used by autoLoginNew. A CodeException is only printed and is then handled
     * like a null reply. Nothing is posted to EventBus or MonitorLogUpload, changeloginingType is
     * left unchanged, and success is stored with login type 12.
     */
    private LoginUserDetail loginByTokenNew(String token, boolean isNormal) throws IOException {
        LoginUserDetail result = null;
        try {
            result = NetManager.loginByToken(token, LOGIN_BY_CODE_TYPE_LOGIN);
        } catch (CodeException e) {
            e.printStackTrace();
        }
        if (result != null) {
            //联网得到登录详细信息
            boolean isSuccess = result.getSuccess();
            String identityID = result.getResultData() != null ? result.getResultData().getIdentityID() : null;
            if (mPollingUtil != null) {
                mPollingUtil.stopPolling();
            }
            if (isSuccess && !TextUtils.isEmpty(identityID)) {
                LogPrint.e("0104", "Success");
                notifyLoginResult(true);
                refreshUserInfo(result, 12, isNormal);
            } else {
                LogPrint.e("0104", "fail");
                mOnLoginListener.onFailure();
                notifyLoginResult(false);
            }
        } else {
            notifyLoginResult(false);
            mOnLoginListener.onFailure();
        }
        return result;
    }

    /**
     * 注销
     */
    public void cleanSSO() {
        // The SDK reports completion asynchronously; the result is only logged, and no NetManager
        // or SPManager state is cleared here.
        mAuthApi.cleanSSO(new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject json) {
                LogPrint.d(TAG, "cleanSSO result json = " + json);
            }
        });
    }

    /**
     * 打开中央账户登录界面
     */
    public void openLoginUI() {
        // Under the launcher, login is delegated to the launcher and the listener is left as it
        // is. Otherwise the SDK login page opens and the listener is replaced with one that
        // broadcasts a user-info refresh on success and ignores failures and tokens.
        if (LauncherUtils.isLauncher()) {
            LauncherUtils.notifyLauncher(mContext);
        } else {
            mAuthApi.getAccessTokenByCondition("YOUR_APP_ID", "YOUR_APP_KEY", 2, null, null, null);
            mOnLoginListener = new OnLoginListener() {
                @Override
                public void onLoginSuccess(String identityID) {
                    try {
                        GenericActivity.sendRefresh(mContext, "EXTRA_USER_INFO_LOGINUSER", null);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void getToken(String token) {

                }
            };
        }

    }


    /**
     * 通知登录结果
     *
     * @param isSuccess true:成功false：失败
     */
    public void notifyLoginResult(boolean isSuccess) {
        // Wraps the outcome as {"result": true|false} for the SDK. The put cannot fail here
        // because the key is non-null and the value is a boolean, and the notification is sent in
        // any case.
        JSONObject json = new JSONObject();
        try {
            json.put("result", isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAuthApi.notifyLoginResult(json);
    }

    /**
     * 登录成功后刷新用户信息
     */
    private void refreshUserInfo(LoginUserDetail user, int loginType, boolean isNormal) {
        // Stores the user in NetManager first. Only when ResultData is present does it save phone
        // and identityID to SPManager, record this login type as the last success, tag crash
        // reports and call onLoginSuccess. The start log is saved either way.
        NetManager.setLoginUser(user);
        ResultData data = user.getResultData();
        if (data != null) {
            SPManager.setMIGUUser(NetManager.getAPP_CONTEXT(), data.getTel());
            SPManager.setMIGUUserIdentityId(NetManager.getAPP_CONTEXT(), data.getIdentityID());

            SPManager.setForeLoginLastSuccessInfo(NetManager.getAPP_CONTEXT(), loginType, NetManager.LOGIN_USER_INFO, null);

            try {
                String tel = data.getTel();
                // Only 11-digit numbers starting with 1 qualify. The digits are read as a base-13
                // numeral, so the crash reporter receives a number different from the phone
                // number: 10000000000 becomes 13^10 = 137858491849, and with login type 8 the user
                // id is "8137858491849". Parse errors are caught, and tagging is then skipped.
                if (!Utilities.isEmpty(tel) && Pattern.matches("(^1[0-9]{10}$)", tel)) {
                    String obscurityId = String.valueOf(Long.parseLong(tel, 13));
                    if (!Utilities.isEmpty(obscurityId)) {
                        CrashReport.setUserId(loginType + obscurityId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mOnLoginListener != null) {
                mOnLoginListener.onLoginSuccess(data.getIdentityID());
            }
        }
        ActionTask.getInstance(NetManager.getAPP_CONTEXT()).saveUserStartLog();
    }

    /**
     * Asks the SDK for a token for the given account, then logs in with it. The stored user detail
     * is cleared first, so NetManager.getUserDetail() returns null until the reply is stored. On
     * an empty token, a null reply or an IOException, onFailure runs and LoginEvent(false) is
     * posted.
     */
    public void autoLogin(String userName, OnLoginListener listener) {
        setmOnLoginListener(listener);
        LogPrint.e("0104", "autoLogin():");
        if (NetManager.getUserDetail() != null) {
            NetManager.setUserDetail(null);
        }
        mAuthApi.getAccessToken("YOUR_APP_ID", "YOUR_APP_KEY", userName, "mannal", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                if (jsonObject != null) {
                    String token = jsonObject.optString("token");
                    String resultCode = jsonObject.optString("resultCode");
                    LogPrint.e("0104", "autoLogin() token is empty" + resultCode);
                    if (TextUtils.isEmpty(token)) {
                        LogPrint.e("0104", "autoLogin() token is empty");
                        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^token is empty^" + resultCode);
                        mOnLoginListener.onFailure();
                        LoginEvent event = new LoginEvent(false);
                        EventBus.getDefault().post(event);
                    } else {
                        try {
                            // Stores whatever loginByToken returns: null after a CodeException,
                            // and possibly an unsuccessful reply.
                            NetManager.setUserDetail(loginByToken(token, true));
                            LogPrint.e("0104", "autoLogin():");
                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^get token success" + resultCode);
                        } catch (IOException e) {
                            LogPrint.e("0104", "autoLogin() excetion");
                            mOnLoginListener.onFailure();
                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^exception" + resultCode);
                            e.printStackTrace();
                            LoginEvent event = new LoginEvent(false);
                            EventBus.getDefault().post(event);
                        }
                    }
                } else {
                    LogPrint.e("0104", "autoLogin() jsonObject is null");
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^jsonObject is empty");
                    mOnLoginListener.onFailure();
                    LoginEvent event = new LoginEvent(false);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Runs loginByTokenNew on the calling thread and stores its reply; an IOException is reported
     * to the SDK and, if a listener is set, to the listener.
     */
    public void autoLoginNew(String token) {
        if (NetManager.getUserDetail() != null) {
            NetManager.setUserDetail(null);
        }
        try {
            NetManager.setUserDetail(loginByTokenNew(token, true));
        } catch (IOException e) {
            e.printStackTrace();
            notifyLoginResult(false);
            if (mOnLoginListener != null) {
                mOnLoginListener.onFailure();
            }
        }
    }

    /**
     * 通过宿主获取token登录
     */
    public void loginByLauncher(OnLoginListener listener) {
        // Same flow as autoLogin, but the token comes from the host app. Here an empty token or
        // null reply only calls onFailure; a LoginEvent is posted only when loginByToken posts
        // one.
        setmOnLoginListener(listener);
        mAuthApi.getAccessTokenFromHostApp("YOUR_APP_ID", "YOUR_APP_KEY", null, "default", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                if (jsonObject != null) {
                    String token = jsonObject.optString("token");
                    if (TextUtils.isEmpty(token)) {
                        mOnLoginListener.onFailure();
                    } else {
                        try {
                            NetManager.setUserDetail(loginByToken(token, true));
                        } catch (IOException e) {
                            e.printStackTrace();
                            mOnLoginListener.onFailure();
                        }
                    }
                } else {
                    mOnLoginListener.onFailure();
                }
            }
        });
    }

    /**
     * 获取自动登录的token
     *
     * @param userName
     * @param listener
     */
    public void getAutoLoginToken(String userName, OnLoginListener listener) {
        // Fetches a token for the account without logging in. A non-empty token goes to the
        // listener's getToken and anything else to onFailure; the milliseconds elapsed since the
        // request are logged.
        setmOnLoginListener(listener);
        final long starttime = System.currentTimeMillis();
        mAuthApi.getAccessToken("YOUR_APP_ID", "YOUR_APP_KEY", userName, "default", new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject jsonObject) {
                if (jsonObject != null) {
                    String token = jsonObject.optString("token");
                    LogPrint.d("------>token:获取到的时间:" + (System.currentTimeMillis() - starttime));
                    LogPrint.d("------>token:根据号码获取token 支付");
                    if (TextUtils.isEmpty(token)) {
                        mOnLoginListener.onFailure();
                    } else {
                        mOnLoginListener.getToken(token);
                    }
                } else {
                    mOnLoginListener.onFailure();
                }
            }
        });
    }

    /**
     * Callbacks for login outcomes; getToken is called only by getAutoLoginToken, which delivers
     * the token instead of logging in.
     */
    public interface OnLoginListener {
        void onLoginSuccess(String identityID);

        void onFailure();

        void getToken(String token);
    }
}
