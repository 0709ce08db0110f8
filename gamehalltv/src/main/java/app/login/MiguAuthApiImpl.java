/*
 * Turns each public account call (login by several routes, SMS code, registration, password and
 * phone changes, QR login, token cleanup) into a Bundle and sends it over Binder to an SSO
 * service. That service is either the one declared in this app's own package or the same service
 * class in a host app whose package name was saved in shared preferences. Request methods fill the
 * Bundle, call putBaseParams to wrap the real command id inside command 2, and then call
 * sendToSelfService or sendToHostService; these bind on first use and otherwise call the live
 * binder at once. All requests share one tokenListener slot and one loginRunning flag, and
 * deliverResult or unbindHostAndDeliver ends a request by unbinding, clearing the flag and calling
 * the listener. Most setters near the end only copy UI and callback choices into the HomeConfig
 * singleton.
 */
package app.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.JSONCallBack;
import com.cmcc.migusso.sdk.common.LoginFinishListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.homesdk.HomeSmsLoginActivity;
import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.cmcc.migusso.service.IPCCallback;
import com.cmcc.migusso.service.ISsoService;
import com.cmcc.migusso.sphelper.SPContentHelper;
import com.cmcc.migusso.ssoutil.HomeUtils;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.ui.LoginActivity;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;
import com.zendarel.unionsdk.common.DataStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MiguAuthApi的实现类，处理各种调用逻辑
 */
public final class MiguAuthApiImpl implements MiguAuthApi {
    /**
     * Holds only the class name of the service. sendToSelfService pairs it with this app's package
     * name, and sendToHostService pairs it with the saved host package name, so both apps must
     * declare the service under this exact class name.
     */
    private static final String PKG_SERVICE = "com.cmcc.migusso.service.SsoService";

    /**
     * 执行结果监听器，用来传递执行结果
     */
    private TokenListener tokenListener;
    /**
     * 本应用服务的Binder
     */
    ISsoService ssoService = null;
    /**
     * Connection for the own-app service. Each bind replaces it with a new TokenServiceConnection
     * or UpdateServiceConnection, and unbindSelfService needs it to call unbindService and then
     * nulls it.
     */
    private ServiceConnection selfConnection = null;
    /**
     * Becomes true when a guarded request is accepted and stays true until unbindSelfService or
     * unbindHostAndDeliver runs. While it is true, the guarded methods answer with 102204 instead
     * of sending. getSmsCode, cleanSSO, cleanNativeToken, setQrcSessionidInvalid and setConnectUrl
     * never read it.
     */
    private boolean loginRunning = false;
    /**
     * Only changeAccount reads this flag, and it refuses with 102202 while the flag is false. In
     * this class the only write is in markAppSignChecked.
     */
    boolean appSignChecked = false;

    /**
     * One flag serves both the own-app and the host connection. Each unbind path tests it and
     * clears it before calling unbindService, so a repeated unbind call skips the system call.
     */
    boolean bound = false;

    /**
     * 用于格式化app响应时间
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    /**
     * 宿主应用服务的Binder
     */
    ISsoService hostSsoService = null;
    /**
     * Connection to the host app's service. sendToHostService creates it on first use, and
     * unbindHostAndDeliver releases it and nulls it.
     */
    private ServiceConnection hostConnection = null;
    boolean ready = false;
    /**
     * Static, so it keeps the appId from the most recent putBaseParams call, shared by every
     * instance. changeAccount and cleanSSO send this stored value because their own parameters
     * carry no appId; it stays null if no earlier request went through putBaseParams.
     */
    private static String appId;
    /**
     * Package-visible static that this class only reads; cleanSSO sends it as "passid". It is null
     * unless it has been assigned.
     */
    static String passId;
    /**
     * Static slot shared by every instance. setGetSessionListener writes it and
     * getSessionidListener returns it; this class never invokes it.
     */
    private static TokenListener sessionListener;
    /**
     * Built once with a reference to this object. It travels with every message sent through an
     * already held binder, to the own-app service and also for the host-app requests started here.
     */
    IPCCallback ipcCallback = new IpcResultCallback(this);
    /**
     * Always the application context, because the constructor converts whatever it is given, so it
     * outlives any single activity. For that reason every activity launch in this class adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    Context context;

    public MiguAuthApiImpl(Context context) {
        this.context = context.getApplicationContext();
        // The native library copy and the background ServiceStartTask thread run only in the app's
        // main process. An instance built in any other process of the same app loads no native
        // code and starts no thread.
        if (isMainProcess(this.context)) {
            loadNativeLib();
            new Thread(new ServiceStartTask(this)).start();
        }
    }

    /**
     * 发送commandid为35的请求给本应用服务
     */
    static void sendInitCommand(MiguAuthApiImpl api) {
        // Unlike the request methods, this skips putBaseParams. It sends commandid 35 directly,
        // with no appid, appkey or packagename entries, and only the sdkVersion that
        // sendToSelfService adds.
        Bundle bundle = new Bundle();
        bundle.putInt("commandid", 35);
        api.sendToSelfService(bundle);
    }

    static void dispatchResult(MiguAuthApiImpl api, JSONObject result) {
        // Static bridge that lets other code in this package end the current own-app request,
        // since deliverResult is private. The call unbinds the service, clears loginRunning and
        // then hands the result to tokenListener.
        api.deliverResult(result);
    }

    static boolean markAppSignChecked(MiguAuthApiImpl api) {
        // Sets the flag that changeAccount checks before it sends command 8. The return value is
        // always true.
        api.appSignChecked = true;
        return true;
    }

    /**
     * 解绑本应用服务，并回调tokenListener传递结果
     *
     * @param result
     */
    private synchronized void deliverResult(JSONObject result) {
        // Unbinding first drops the binder and clears loginRunning before the listener runs, so
        // the next request binds again from scratch. Afterwards the listener is nulled, so it
        // fires at most once for this request; a later result that arrives with no new listener
        // set is only logged. The method shares its monitor with sendToSelfService, which calls it
        // on bind failure; Java monitors are reentrant, so that nested call does not block.
        unbindSelfService();
        if (tokenListener != null) {
            tokenListener.onGetTokenComplete(result);
            tokenListener = null;
        } else {
            LogUtil.error("callback, listener is null.");
        }
    }

    /**
     * 判断当前的组件是否运行在主进程中
     *
     * @param context
     * @return
     */
    private static boolean isMainProcess(Context context) {
        // The current process counts as the main one only when its name equals the package name,
        // because Android names the default process after the package. A process whose name
        // carries a suffix after the package name therefore gets false. If the pid is not found in
        // the list, mainProcess stays empty and the result is also false.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String mainProcess = "";
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                mainProcess = appProcess.processName;
                break;
            }
        }

        if (mainProcess.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 从assets中拷贝并加载so
     */
    private void loadNativeLib() {
        // HomeConfig.soLoaded limits the copy and the load to once per process. It is set only
        // after System.load succeeds, so a failed load is tried again the next time an instance is
        // constructed in the main process.
        if (!HomeConfig.getInstance().soLoaded) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                LogUtil.info("start to load so");
                // The library is placed in the app's private files directory under an armeabi
                // subfolder. mkdir creates that folder on first use, and createNewFile leaves an
                // empty file when none exists yet.
                File file = new File(context.getFilesDir() + "/armeabi");
                if (!file.exists()) {
                    file.mkdir();
                }
                File libFile = new File(file, "/libkhmigu.so");
                if (!libFile.exists()) {
                    libFile.createNewFile();
                }

                // The copy runs only when the file is empty. A file created just above has length
                // 0 and gets the asset written into it; a non-empty file left by an earlier run is
                // kept unchanged. The asset is streamed in 1024-byte chunks until read returns -1,
                // and only the c bytes actually read are written each time.
                if (libFile.length() <= 0) {
                    is = context.getAssets().open("armeabi/libkhmigu.so");
                    fos = new FileOutputStream(libFile.getAbsoluteFile());
                    byte bytes[] = new byte[1024];
                    int c;
                    while ((c = is.read(bytes)) != -1) {
                        fos.write(bytes, 0, c);
                    }
                    // flush pushes Java-side buffered bytes to the descriptor, and getFD().sync()
                    // then forces them to storage, so the file is complete on disk before
                    // System.load opens it below.
                    fos.flush();
                    fos.getFD().sync();
                }
                LogUtil.info("move so from assets to " + libFile.getAbsoluteFile());
            } catch (Exception e) {
                // Any copy error is only logged. The load below still runs and either finds a
                // usable file or fails on its own.
                LogUtil.error(e.getLocalizedMessage(), e);
            } finally {
                // Both streams are closed separately and close errors are ignored, so a failure
                // closing the input cannot stop the output from being closed.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                    }
                }
            }
            try {
                // The load uses the same absolute path the copy wrote to. UnsatisfiedLinkError is
                // an Error, not an Exception, so the multi-catch names it explicitly; in both
                // cases the error is logged and soLoaded stays false.
                System.load(context.getFilesDir() + "/armeabi/libkhmigu.so");
                HomeConfig.getInstance().soLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * 发送消息给本应用服务，未绑定时先绑定
     *
     * @param msg
     */
    private synchronized void sendToSelfService(final Bundle msg) {
        // Synchronized: ServiceStartTask sends the start command from its own thread, and two sends
        // at once would bind one connection twice and lose the other message.
        // Every message sent to either service carries the SDK version.
        msg.putString("sdkVersion", getSDKVersion());
        // With no binder held yet, the message is not sent from here. It is handed to a new
        // TokenServiceConnection, and bindService only starts the asynchronous bind. If
        // bindService returns false, one more attempt is made with the same intent and connection.
        // If that also returns false, the request ends with 102001 through deliverResult, which
        // also clears loginRunning.
        if (ssoService == null) {
            LogUtil.info("ServiceConnection, cmcc-sso-com.cmcc.migusso.sdk.jar version[" + getSDKVersion() + "].");
            selfConnection = new TokenServiceConnection(this, msg);
            String pName = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pName, PKG_SERVICE);
            LogUtil.debug("app self com.cmcc.migusso.service info --> ", pName + "/" + PKG_SERVICE);
            LogUtil.info("begin to bind self com.cmcc.migusso.service packagename " + pName);
            try {
                if (!context.getApplicationContext().bindService(intent, selfConnection, Context.BIND_AUTO_CREATE)) {
                    LogUtil.warn("bind to self com.cmcc.migusso.service packagename " + pName + " failed.");
                    LogUtil.info("try again, begin to bind self com.cmcc.migusso.service packagename "
                            + pName);
                    if (!context.getApplicationContext().bindService(intent, selfConnection, Context.BIND_AUTO_CREATE)) {
                        LogUtil.error("bind self app com.cmcc.migusso.service packagename " + pName
                                + " failed. again");
                        JSONObject result = ResultFactory.create(102001);
                        deliverResult(result);
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException from bindService ends the request the same way as two failed
                // attempts: 102001 through deliverResult.
                LogUtil.error("bind to self com.cmcc.migusso.service packagename " + pName
                        + " throw SecurityException.");
                LogUtil.error(e.getLocalizedMessage(), e);
                JSONObject result = ResultFactory.create(102001);
                deliverResult(result);
            }
        } else {
            try {
                // Once a binder is held, each later message goes straight out, with ipcCallback as
                // the reply channel. A RemoteException, such as the one raised when the service
                // process has died, is reported as 102001 and the binder is dropped by
                // deliverResult.
                ssoService.callback(msg, ipcCallback);
            } catch (RemoteException e) {
                JSONObject result = ResultFactory.create(102001);
                deliverResult(result);
                LogUtil.error(e.getLocalizedMessage(), e);
            }

        }
    }

    /**
     * 发送消息给宿主应用服务，未绑定时先绑定
     *
     * @param msg
     */
    private void sendToHostService(final Bundle msg, final IPCCallback callback) {
        // The host package name comes from shared preferences under "hostappname". setAppid writes
        // that key only when HomeUtils.checkIsLauncher is true for the calling app. An empty or
        // missing value ends the request at once with 102500, and no bind is attempted.
        SPContentHelper.init(context);
        String launcherPkgName = SPContentHelper.getString("hostappname", "");

        LogUtil.info("requestHostAppService, launcherPkgName:" + launcherPkgName);
        if (TextUtils.isEmpty(launcherPkgName)) {
            JSONObject result = ResultFactory.create(102500);
            unbindHostAndDeliver(result);
        } else {
            // The SDK version is added only after the package name check passes, so a rejected
            // message never gets it.
            msg.putString("sdkVersion", getSDKVersion());
            if (hostSsoService == null) {

                LogUtil.info("ServiceConnection, cmcc-sso-com.cmcc.migusso.sdk.jar version[" + getSDKVersion() + "].");
                // This mirrors sendToSelfService, but every failure is reported through
                // unbindHostAndDeliver, which releases the host connection and keeps the listener.
                // The new CallbackServiceConnection receives only the message; the callback
                // argument is used only on the branch where a host binder is already held.
                hostConnection = new CallbackServiceConnection(this, msg);
                Intent intent = new Intent();
                intent.setClassName(launcherPkgName, PKG_SERVICE);
                LogUtil.debug("app self com.cmcc.migusso.service info --> ", launcherPkgName + "/" + PKG_SERVICE);
                LogUtil.info("begin to bind hostapp com.cmcc.migusso.service packagename " + launcherPkgName);
                try {
                    if (!context.getApplicationContext().bindService(intent, hostConnection, Context.BIND_AUTO_CREATE)) {
                        LogUtil.warn("bind to self com.cmcc.migusso.service packagename " + launcherPkgName + " failed.");
                        LogUtil.info("try again, begin to bind self com.cmcc.migusso.service packagename " + launcherPkgName);
                        if (!context.getApplicationContext().bindService(intent, hostConnection, Context.BIND_AUTO_CREATE)) {
                            LogUtil.error("bind self app com.cmcc.migusso.service packagename " + launcherPkgName + " failed. again");
                            JSONObject result = ResultFactory.create(102001);
                            unbindHostAndDeliver(result);
                        }
                    }
                } catch (SecurityException e) {
                    LogUtil.error("bind to self com.cmcc.migusso.service packagename " + launcherPkgName + " throw SecurityException.");
                    LogUtil.error(e.getLocalizedMessage(), e);
                    JSONObject result = ResultFactory.create(102001);
                    unbindHostAndDeliver(result);
                }
            } else {
                try {
                    // Sends over the held host binder with the caller's callback. A
                    // RemoteException is reported as 102001, and the host binder is then dropped.
                    hostSsoService.callback(msg, callback);
                } catch (RemoteException e) {
                    JSONObject result = ResultFactory.create(102001);
                    unbindHostAndDeliver(result);
                    LogUtil.error(e.getLocalizedMessage(), e);
                }

            }
        }
    }

    /**
     * 写入公共请求参数
     */
    private void putBaseParams(Bundle msg, String appId, String appKey, int commandId) {
        // Every message built through here is wrapped the same way: commandid is always 2, and the
        // command actually wanted goes in nextcommandid. For example, getAccessToken produces
        // commandid 2 with nextcommandid 3, and registerUser produces commandid 2 with
        // nextcommandid 10. The appId is also stored in the static field for changeAccount and
        // cleanSSO. appId and appKey are mirrored into HomeConfig as merchantId and orderNo, the
        // same two fields that startTestUI and setAppid fill.
        MiguAuthApiImpl.appId = appId;
        msg.putInt("commandid", 2);
        msg.putInt("nextcommandid", commandId);
        msg.putString("appkey", appKey);
        msg.putString("packagename", context.getPackageName());
        msg.putString("appid", MiguAuthApiImpl.appId);
        HomeConfig.getInstance().merchantId = appId;
        HomeConfig.getInstance().orderNo = appKey;
    }

    @Override
    public final void actionUemThirdLogin(Context context, String account, String accountType, long startTime,
                                          long endTime, JSONObject extra) {
        // Only the exact strings "WEIBO", "WECHAT" and "QQ" are matched; anything else, including
        // "wechat" or "Weibo", keeps the WECHAT default. accountType must not be null, because
        // equals is called on it before the try block. Exceptions from the two reporting calls are
        // swallowed so that they never reach the caller.
        UemUtils.AccountType type = UemUtils.AccountType.WECHAT;
        if (accountType.equals("WEIBO")) {
            type = UemUtils.AccountType.WEIBO;
        } else if (accountType.equals("WECHAT")) {
            type = UemUtils.AccountType.WECHAT;
        } else if (accountType.equals("QQ")) {
            type = UemUtils.AccountType.QQ;
        }
        try {
            AuthAgent.authInfoChange(context.getApplicationContext(), account, ULoginType.THIRD_ACCOUNT, getSDKVersion());
            UemUtils.actionLogin(context, account, UemUtils.LoginType.THIRDLOGIN, type, startTime, endTime, extra);
        } catch (Exception e) {
        }
    }

    /**
     * 获取短信验证码
     *
     * @param username  用户名
     * @param busitype  业务类型
     * @param listener  结果回调
     */
    @Override
    public final void getSmsCode(String appId, String appKey, String username, String busitype,
                                 final TokenListener listener) {
        LogUtil.info("getSmsCode start.");
        // A null listener is only logged; the request still goes out, and any result is then just
        // logged by deliverResult. This method neither checks nor sets loginRunning. It sends
        // command 13, and busitype is not validated, so it may be null.
        if (listener == null) {
            LogUtil.error("getSmsCode, listener is null.");
        }
        tokenListener = listener;

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(username)) {
            LogUtil.error("getSmsCode, input param is null.");
            JSONObject result = ResultFactory.create(102203);
            deliverResult(result);
        } else {
            final Bundle msg = new Bundle();
            msg.putString("username", username);
            msg.putString("busitype", busitype);

            putBaseParams(msg, appId, appKey, 13);

            sendToSelfService(msg);
        }


    }

    /**
     * 获取token
     *
     * @param username  用户名，为空时使用最后登录的用户
     * @param loginType 登录方式，使用逗号分隔，为空或含"default"时使用默认顺序
     * @param listener  结果回调
     */
    @Override
    public final void getAccessToken(String appId, String appKey, String username, String loginType,
                                     final TokenListener listener) {
        LogUtil.info("getAccessToken start.");
        // The fallback to the last logged-in user happens before the listener check. An empty
        // username therefore still reads the stored last user even when the call is later dropped
        // for a null listener.
        if (TextUtils.isEmpty(username)) {
            username = LoginInfo.getLastLoginUser(context);
        }

        LogUtil.info("startGetToken start.");
        // Clearing showHint lets notifyLoginResult forward results to the top SDK page. A
        // TokenProcess registered through setTokenProcess is told to cancel with
        // loginCancel(false) before a new login starts. The thirdparty login methods,
        // getTokenByCondition and getAccessTokenFromHostApp repeat the same preamble.
        HomeConfig.getInstance().showHint = false;
        if (HomeConfig.getInstance().tokenProcess != null) {
            HomeConfig.getInstance().tokenProcess.loginCancel(false);
        }

        if (listener == null) {
            LogUtil.error("startGetToken, listener is null.");
        } else {
            this.tokenListener = listener;
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                LogUtil.error("startGetToken, appid or appkey is null.");
                JSONObject result = ResultFactory.create(102203);
                deliverResult(result);
            } else {
                // A second guarded request made while one is pending gets 102204 through
                // deliverResult instead of being sent.
                if (loginRunning) {
                    LogUtil.error("startGetToken running.");
                    JSONObject result = ResultFactory.create(102204);
                    deliverResult(result);
                } else {
                    loginRunning = true;

                    // The login-type check is a plain substring search. null, an empty string and
                    // "sms,default" all become the full default list "gba,wap,datasms,mannal"; a
                    // value such as "wap,gba" is sent unchanged.
                    if (TextUtils.isEmpty(loginType) || loginType.indexOf("default") != -1) {
                        loginType = "gba,wap,datasms,mannal";
                    }

                    final Bundle msg = new Bundle();
                    msg.putString("logintype", loginType);
                    // issipapp is always "1" here. The username is sent under both "username" and
                    // "showuname", and it may still be empty if no last user was stored.
                    msg.putString("issipapp", "1");
                    msg.putString("username", username);
                    msg.putString("showuname", username);

                    putBaseParams(msg, appId, appKey, 3);

                    sendToSelfService(msg);
                }
            }
        }

    }

    @Override
    public final void startTestUI(String appId, String appKey) {
        // Stores the ids exactly as putBaseParams would, but sends nothing. It only opens
        // LoginActivity; NEW_TASK is required because context is the application context.
        HomeConfig.getInstance().merchantId = appId;
        HomeConfig.getInstance().orderNo = appKey;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 通过宿主应用的服务获取token
     */
    @Override
    public final void getAccessTokenFromHostApp(String appId, String appKey,
                                                String username, String loginType, final TokenListener listener) {
        LogUtil.info("getAccessTokenFromHostApp start.");
        // Same flow as getAccessToken, except that it sends command 48 through the host app's
        // service and does not fill an empty username from the last login. Every early failure is
        // reported through unbindHostAndDeliver, so the listener is not cleared afterwards.
        HomeConfig.getInstance().showHint = false;
        if (HomeConfig.getInstance().tokenProcess != null) {
            HomeConfig.getInstance().tokenProcess.loginCancel(false);
        }
        if (listener == null) {
            LogUtil.error("getAccessTokenFromHostApp, listener is null.");
        } else {
            this.tokenListener = listener;
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                LogUtil.error("getAccessTokenFromHostApp, appid or appkey is null.");
                JSONObject result = ResultFactory.create(102203);
                unbindHostAndDeliver(result);
            } else {
                if (loginRunning) {
                    LogUtil.error("getAccessTokenFromHostApp running.");
                    JSONObject result = ResultFactory.create(102204);
                    unbindHostAndDeliver(result);
                } else {
                    loginRunning = true;
                    if (TextUtils.isEmpty(loginType) || loginType.indexOf("default") != -1) {
                        loginType = "gba,wap,datasms,mannal";
                    }

                    final Bundle msg = new Bundle();
                    msg.putString("logintype", loginType);
                    msg.putString("issipapp", "1");
                    msg.putString("username", username);
                    msg.putString("showuname", username);

                    putBaseParams(msg, appId, appKey, 48);

                    sendToHostService(msg, ipcCallback);
                }
            }
        }
    }

    /**
     * 按认证类型获取token；用户名、密码和监听器都为null时打开登录页面
     *
     * @param authnType 认证类型
     * @param username  登录用户名
     * @param password  登录用户密码
     */
    @Override
    public final void getAccessTokenByCondition(String appId, String appKey, int authnType,
                                                String username, String password, final TokenListener listener) {
        LogUtil.info("getAccessTokenByCondition start.");
        // With a missing appId or appKey, the result goes straight to the listener, if there is
        // one; tokenListener and loginRunning are left untouched.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.error("getAccessTokenByCondition, appid or appkey is null.");
            JSONObject result = ResultFactory.create(102203);
            if (listener != null) {
                listener.onGetTokenComplete(result);
            }
        } else {
            HomeConfig.getInstance().merchantId = appId;
            HomeConfig.getInstance().orderNo = appKey;
            // The UI path is taken only when username, password and listener are all null.
            // authnType 2 opens HomeLoginActivity, authnType 3 opens HomeSmsLoginActivity, and any
            // other value does nothing. If only some of the three are null, the call goes on to
            // getTokenByCondition, which rejects a null listener or an empty username.
            if (username == null && password == null && listener == null) {
                Intent it = null;
                switch (authnType) {
                    case 2:
                        it = new Intent(context, HomeLoginActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                        break;
                    case 3:
                        it = new Intent(context, HomeSmsLoginActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                        break;
                    default:
                        break;
                }
            } else {
                getTokenByCondition(appId, appKey, authnType, username, password, "1", false, null, null, listener);
            }
        }
    }

    /**
     * 登录的方法
     *
     * @param appid
     * @param appkey
     * @param authnType    登录类型
     * @param username     用户名
     * @param password     密码
     * @param isipApp      issipapp标识
     * @param smdFlag      安全验证标识
     * @param verifySid    sessionid
     * @param vaildCode    验证码
     * @param tokenListener 登录结果监听器
     */
    private void getTokenByCondition(String appid, String appkey, int authnType,
                                     String username, String password, String isipApp, boolean smdFlag, String verifySid,
                                     String vaildCode, TokenListener tokenListener) {
        // Command 4 is the starting value and is kept only for authnType 1; the switch below
        // replaces it for types 2, 3 and 4.
        int commandId = 4;
        LogUtil.info("startGetTokenByCondition start.");

        HomeConfig.getInstance().showHint = false;
        if (HomeConfig.getInstance().tokenProcess != null) {
            HomeConfig.getInstance().tokenProcess.loginCancel(false);
        }
        if (tokenListener == null) {
            LogUtil.error("startGetTokenByCondition, listener is null.");
        } else {
            this.tokenListener = tokenListener;
            // A null listener stops the method before this point, so every error below reaches a
            // listener. Empty ids or username give 102203.
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(username)) {
                LogUtil.error("startGetTokenByCondition, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                deliverResult(result);
            } else {

                // A comma anywhere in the username is rejected with result code 103106 and a fixed
                // message. That JSON is built here instead of by ResultFactory, and the check
                // comes before the loginRunning guard.
                if (username.contains(",")) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("resultCode", 103106);
                        result.put("resultString", "\u5e10\u53f7\u6216\u5bc6\u7801\u9519\u8bef");
                    } catch (JSONException e) {
                        LogUtil.error("JSONException error", e);
                    }
                    deliverResult(result);
                } else {
                    if (loginRunning) {
                        LogUtil.error("startGetTokenByCondition running.");
                        JSONObject result = ResultFactory.create(102204);
                        deliverResult(result);
                    } else {
                        loginRunning = true;

                        // Mapping of authnType: 1 gives command 4 with no rcflag; 2 gives command
                        // 5 with rcflag "1"; 4 gives command 5 with rcflag null; 3 gives command 6
                        // with no rcflag. Any other value, for example 5, returns 102203 after
                        // loginRunning has already been set. deliverResult's unbind clears that
                        // flag again, so the early return leaves no request marked as running.
                        String rcFlag = "1";
                        if (authnType == 4) {
                            rcFlag = null;
                        }

                        switch (authnType) {
                            case 1:
                                break;
                            case 2:
                            case 4:
                                commandId = 5;
                                break;
                            case 3:
                                commandId = 6;
                                break;
                            default:
                                LogUtil.error("startGetTokenByCondition, authnType is " + "[" + authnType + "].");
                                JSONObject result = ResultFactory.create(102203);
                                deliverResult(result);
                                return;
                        }

                        final Bundle msg = new Bundle();

                        msg.putString("username", username);
                        msg.putString("showuname", username);
                        msg.putString("issipapp", isipApp);
                        msg.putString("password", password);
                        // secVerifyFlag is true only when called from securityVerifyByImage or
                        // securityVerifyByPhone. sessionid and validcode are put even when null.
                        msg.putBoolean("secVerifyFlag", smdFlag);
                        msg.putString("sessionid", verifySid);
                        msg.putString("validcode", vaildCode);

                        // 只有命令5需要rcflag
                        if (commandId == 5) {
                            msg.putString("rcflag", rcFlag);
                        }

                        putBaseParams(msg, appid, appkey, commandId);

                        sendToSelfService(msg);
                    }
                }

            }
        }
    }

    @Override
    public final void securityVerifyByImage(String appId, String appKey, String username, String password,
                                            String sessionId, String validCode, TokenListener listener) {
        // Runs as authnType 2, so the service receives command 5 with rcflag "1", secVerifyFlag
        // true, and the given session id and image code.
        getTokenByCondition(appId, appKey, 2, username, password, "1", true, sessionId, validCode, listener);
    }

    @Override
    public final void securityVerifyByPhone(String appId, String appKey, String username, String password,
                                            TokenListener listener) {
        // Runs as authnType 3, so the service receives command 6 with secVerifyFlag true and null
        // sessionid and validcode.
        getTokenByCondition(appId, appKey, 3, username, password, "1", true, null, null, listener);
    }

    @Override
    public final String getSDKVersion() {
        return "ShellSDK-20Andriod-Home-V4.0.7";
    }

    /**
     * 执行登录结果回调
     *
     * @param params 登录结果
     */
    @Override
    public final void notifyLoginResult(JSONObject params) {
        // Results are forwarded only while showHint is false, which every login entry point sets.
        // The top of ActivityStack must be an AbstractSsoBaseActivity; otherwise the result is
        // dropped. An empty stack also drops it, because instanceof is false for null.
        if (!HomeConfig.getInstance().showHint) {
            HomeConfig.getInstance();
            Activity topActivity = ActivityStack.getInstance().peek();
            if (topActivity instanceof AbstractSsoBaseActivity) {
                ((AbstractSsoBaseActivity) topActivity).handleAsyncResult(params);
            }
        }
    }

    /**
     * 解绑本应用服务
     */
    final void unbindSelfService() {
        // ssoService is nulled and loginRunning is cleared even when nothing was bound, so the
        // next sendToSelfService sees no binder and binds again.
        if (selfConnection != null && bound) {
            bound = false;
            try {
                context.getApplicationContext().unbindService(selfConnection);
            } catch (Exception e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }
            selfConnection = null;
        }
        ssoService = null;
        loginRunning = false;
    }

    /**
     * 解绑宿主应用服务，并回调结果
     */
    final synchronized void unbindHostAndDeliver(JSONObject result) {
        // Host counterpart of deliverResult. It releases the host connection, drops the host
        // binder and clears loginRunning. Unlike deliverResult, it does not null tokenListener
        // after calling it.
        if (hostConnection != null && bound) {
            bound = false;
            try {
                context.getApplicationContext().unbindService(hostConnection);
            } catch (Exception e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }
            hostConnection = null;
        }
        hostSsoService = null;
        loginRunning = false;
        if (tokenListener != null) {
            tokenListener.onGetTokenComplete(result);
        } else {
            LogUtil.error("callback, listener is null.");
        }

    }

    /**
     * 在新线程中请求二维码
     */
    @Override
    public final void requestGetQrImg(String appid, String appkey, String loginType, TokenListener tokenListener) {

        // Neither stores the listener in tokenListener nor touches loginRunning. Both the 102203
        // error and the task's outcome go to the listener passed in. appKey is only checked for
        // emptiness and is not given to the task. Each call starts its own new thread.
        if (HomeConfig.getInstance().tokenProcess != null) {
            HomeConfig.getInstance().tokenProcess.loginCancel(false);
        }
        if (tokenListener == null) {
            LogUtil.error("startGetToken, listener is null.");
        } else {
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
                LogUtil.error("requestGetQrImg, appid is null.");
                JSONObject result = ResultFactory.create(102203);
                tokenListener.onGetTokenComplete(result);
            } else {
                LogUtil.error("requestGetQrImg", "start new thread");
                QrImageRequestTask qrImageRequestTask = new QrImageRequestTask(this, appid, loginType, tokenListener);
                Thread thread = new Thread(qrImageRequestTask);
                thread.start();

            }
        }
    }

    @Override
    public final void getAccessTokenByQRC(String appId, String appKey, String sessionId, TokenListener listener) {
        // QR-code login, sent as command 50 with the scanned session id. It follows the guarded
        // pattern: listener stored, empty inputs give 102203, and a running request gives 102204.
        if (HomeConfig.getInstance().tokenProcess != null) {
            HomeConfig.getInstance().tokenProcess.loginCancel(false);
        }
        if (listener == null) {
            LogUtil.error("startGetToken, listener is null.");
        } else {
            this.tokenListener = listener;
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(sessionId)) {
                LogUtil.error("requestGetQrImg, appid is null.");
                JSONObject result = ResultFactory.create(102203);
                deliverResult(result);
            } else {
                if (loginRunning) {
                    LogUtil.error("startGetToken running.");
                    JSONObject result = ResultFactory.create(102204);
                    deliverResult(result);
                } else {
                    loginRunning = true;
                    final Bundle msg = new Bundle();
                    msg.putString("sessionid", sessionId);
                    putBaseParams(msg, appId, appKey, 50);
                    sendToSelfService(msg);
                }
            }
        }
    }

    /**
     * 将二维码登录状态交给栈顶的登录页面
     *
     * @param qrLoginStatus
     */
    @Override
    public final void notifyQrLoginResult(String qrLoginStatus) {
        LogUtil.error("notifyQrLoginResult ");
        // The cast requires the top entry, when there is one, to be an AbstractSsoBaseActivity.
        // The status is forwarded only when that page is a HomeLoginActivity, and an empty stack
        // does nothing.
        AbstractSsoBaseActivity topActivity = (AbstractSsoBaseActivity) ActivityStack.getInstance().peek();
        if (topActivity != null) {
            if (topActivity instanceof HomeLoginActivity) {
                LogUtil.error("notifyQrLoginResult HomeLoginActivity");
                HomeLoginActivity homeLoginActivity = (HomeLoginActivity) topActivity;
                homeLoginActivity.handleQrStatus(qrLoginStatus);
            }
        }
    }

    @Override
    public final void getQrLoginSessionId(String appid, String appkey, TokenListener listener) {
        // Only hands the listener to a HomeLoginActivity at the top of the stack; appid and appkey
        // are not used. If another page is on top, the listener is not kept anywhere and is never
        // called from here.
        AbstractSsoBaseActivity topActivity = (AbstractSsoBaseActivity) ActivityStack.getInstance().peek();
        if (topActivity != null) {
            if (topActivity instanceof HomeLoginActivity) {
                HomeLoginActivity homeLoginActivity = (HomeLoginActivity) topActivity;
                homeLoginActivity.registerTokenListener(listener);
            }
        }

    }

    /**
     * 注册用户
     *
     * @param appId    appId
     * @param appKey   appKey
     * @param username 用户名
     * @param password 密码
     * @param smsCode  验证码
     * @param listener 监听接口
     */
    @Override
    public final void registerUser(String appId, String appKey, String username, String password, String smsCode,
                                   final TokenListener listener) {
        LogUtil.info("registerUser start.");
        // All five inputs must be non-empty. The SMS code travels under "validcode", and the
        // request is command 10.
        if (listener == null) {
            LogUtil.error("registerUser, listener is null.");
        } else {
            tokenListener = listener;

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(smsCode)) {
                LogUtil.error("registerUser, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                deliverResult(result);
            } else {
                if (loginRunning) {
                    LogUtil.error("registerUser running.");
                    JSONObject result = ResultFactory.create(102204);
                    deliverResult(result);
                } else {
                    loginRunning = true;
                    final Bundle msg = new Bundle();
                    msg.putString("username", username);
                    msg.putString("password", password);
                    msg.putString("validcode", smsCode);
                    putBaseParams(msg, appId, appKey, 10);

                    sendToSelfService(msg);
                }
            }
        }
    }

    /**
     * 修改用户密码
     *
     * @param appId
     * @param appKey
     * @param username    修改密码的用户名
     * @param oldPassword 老密码
     * @param newPassword 新密码
     * @param listener    结果回调
     */
    @Override
    public final void changePassword(String appId, String appKey, String username, String oldPassword,
                                     String newPassword, final TokenListener listener) {
        LogUtil.info("changePassword start.");
        // oldPassword is not checked for emptiness and is sent as "password", while the new one
        // goes as "newpassword". The request is command 12.
        if (listener == null) {
            LogUtil.error("changePassword, listener is null.");
        } else {
            tokenListener = listener;

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(username) || TextUtils.isEmpty(newPassword)) {
                LogUtil.error("changePassword, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                deliverResult(result);
            } else {
                if (loginRunning) {
                    LogUtil.error("changePassword running.");
                    JSONObject result = ResultFactory.create(102204);
                    deliverResult(result);
                } else {
                    loginRunning = true;

                    final Bundle msg = new Bundle();
                    msg.putString("username", username);
                    msg.putString("password", oldPassword);
                    msg.putString("newpassword", newPassword);

                    putBaseParams(msg, appId, appKey, 12);

                    sendToSelfService(msg);
                }
            }
        }
    }

    @Override
    public final void upgradeUser(String appId, String appKey, String username, String password, final TokenListener listener) {
        // Account upgrade with username and password, sent as command 26 after the usual listener,
        // empty-input and loginRunning checks.
        LogUtil.info("upgradeUser start.");
        if (listener == null) {
            LogUtil.error("upgradeUser, listener is null.");
        } else {
            tokenListener = listener;

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                LogUtil.error("upgradeUser, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                deliverResult(result);
            } else {
                if (loginRunning) {
                    LogUtil.error("upgradeUser running.");
                    JSONObject result = ResultFactory.create(102204);
                    deliverResult(result);
                } else {
                    loginRunning = true;

                    final Bundle msg = new Bundle();
                    msg.putString("username", username);
                    msg.putString("password", password);
                    putBaseParams(msg, appId, appKey, 26);

                    sendToSelfService(msg);
                }


            }
        }
    }

    /**
     * 重置密码；除appId、appKey外的参数都为null时只保存appId和appKey
     *
     * @param appId     app的id
     * @param appKey    app的key
     * @param username  账号
     * @param password  密码
     * @param smsCode   验证码
     * @param listener  监听器
     */
    @Override
    public final void resetPassword(String appId, String appKey, String username, String password,
                                    String smsCode, final TokenListener listener) {
        LogUtil.info("resetPassword start.");
        // Missing ids are reported straight to the listener, as in getAccessTokenByCondition. When
        // username, password, smsCode and listener are all null, the call only stores appId and
        // appKey in HomeConfig and returns. Otherwise the new password goes as "password" with the
        // code as "validcode", sent as command 11.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtil.error("resetPassword, appid or appkey is null.");
            JSONObject result = ResultFactory.create(102203);
            if (listener != null) {
                listener.onGetTokenComplete(result);
            }
        } else {
            HomeConfig.getInstance().merchantId = appId;
            HomeConfig.getInstance().orderNo = appKey;
            if (username == null && password == null && smsCode == null && listener == null) {
                return;
            }
            if (listener == null) {
                LogUtil.error("resetPassword, listener is null.");
            } else {
                tokenListener = listener;

                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(smsCode)) {
                    LogUtil.error("resetPassword, input param is null.");
                    JSONObject result = ResultFactory.create(102203);
                    deliverResult(result);
                } else {
                    if (loginRunning) {
                        LogUtil.error("resetPassword running.");
                        JSONObject result = ResultFactory.create(102204);
                        deliverResult(result);
                    } else {
                        loginRunning = true;

                        final Bundle msg = new Bundle();
                        msg.putString("username", username);
                        msg.putString("password", password);
                        msg.putString("validcode", smsCode);

                        putBaseParams(msg, appId, appKey, 11);

                        sendToSelfService(msg);
                    }
                }
            }
        }
    }

    /**
     * 查询用户信息
     *
     * @param appId
     * @param appKey
     * @param username
     */
    @Override
    public final void queryUserInfo(String appId, String appKey, String username, final TokenListener listener) {
        // Looks up one user's information through command 17; only the username travels besides
        // the base parameters.
        LogUtil.info("queryUserInfo start.");
        if (listener == null) {
            LogUtil.error("queryUserInfo, listener is null.");
        } else {
            tokenListener = listener;

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(username)) {
                LogUtil.error("queryUserInfo, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                deliverResult(result);
            } else {
                if (loginRunning) {
                    LogUtil.error("queryUserInfo running.");
                    JSONObject result = ResultFactory.create(102204);
                    deliverResult(result);
                } else {
                    loginRunning = true;

                    final Bundle msg = new Bundle();
                    msg.putString("username", username);

                    putBaseParams(msg, appId, appKey, 17);

                    sendToSelfService(msg);
                }
            }
        }
    }

    /**
     * 请求本应用服务保存app响应时间
     */
    @Override
    public final void requestServiceToSaveRespDate() {
        // No Bundle is involved. With a binder held, the current time is formatted as yyyy-MM-dd
        // HH:mm:ss:SSS, with milliseconds after a colon, and passed to updateAppRespDate.
        // unbindSelfService follows, which also drops the binder and clears loginRunning.
        LogUtil.error("requestServiceToSaveRespDate");
        if (ssoService == null) {
            LogUtil.info("ServiceConnection, cmcc-sso-com.cmcc.migusso.sdk.jar version[" + getSDKVersion() + "].");
            // Without a binder, selfConnection is replaced by an UpdateServiceConnection and the
            // same two-attempt bind is used. Here a SecurityException is only logged and no result
            // is delivered, while two failed attempts still report 102001 through deliverResult.
            selfConnection = new UpdateServiceConnection(this);
            String pName = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pName, PKG_SERVICE);
            LogUtil.debug("app self com.cmcc.migusso.service info --> ", pName + "/" + PKG_SERVICE);
            LogUtil.info("begin to bind self com.cmcc.migusso.service packagename " + pName);
            try {
                if (!context.getApplicationContext().bindService(intent, selfConnection, Context.BIND_AUTO_CREATE)) {
                    LogUtil.warn("bind to self com.cmcc.migusso.service packagename " + pName + " failed.");
                    LogUtil.info("try again, begin to bind self com.cmcc.migusso.service packagename "
                            + pName);
                    if (!context.getApplicationContext().bindService(intent, selfConnection, Context.BIND_AUTO_CREATE)) {
                        LogUtil.warn("bind self app com.cmcc.migusso.service packagename " + pName + " failed. again");
                        JSONObject result = ResultFactory.create(102001);
                        deliverResult(result);
                    }
                }
            } catch (SecurityException e) {
                LogUtil.warn("bind to self com.cmcc.migusso.service packagename " + pName + " throw SecurityException.");
                LogUtil.error(e.getLocalizedMessage(), e);
            }
        } else {
            try {
                ssoService.updateAppRespDate(dateFormat.format(new Date(System.currentTimeMillis())));
                unbindSelfService();
            } catch (RemoteException e) {
                LogUtil.error(e.getLocalizedMessage(), e);
            }

        }
    }

    /**
     * 获取账号列表
     *
     * @param appId                           appId
     * @param appKey                          appKey
     */
    @Override
    public final void getAccountList(String appId, String appKey, final TokenListener listener) {
        // Lists accounts with command 7. The message carries only the base parameters from
        // putBaseParams.
        LogUtil.info("getAccountList start.");
        if (listener == null) {
            LogUtil.error("getAccountList, listener is null.");
        } else {
            tokenListener = listener;

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                LogUtil.error("getAccountList, appid or appkey is null.");
                JSONObject result = ResultFactory.create(102203);
                deliverResult(result);
            } else {
                if (loginRunning) {
                    LogUtil.error("getAccountList running.");
                    JSONObject result = ResultFactory.create(102204);
                    deliverResult(result);
                } else {
                    loginRunning = true;

                    final Bundle msg = new Bundle();
                    putBaseParams(msg, appId, appKey, 7);
                    sendToSelfService(msg);
                }
            }
        }
    }

    /**
     * 切换账号
     *
     * @param srcUsername 当前应用的登录用户名
     * @param listener    结果回调
     */
    @Override
    public final void changeAccount(String srcUsername, final TokenListener listener) {
        LogUtil.info("changAccount start.");
        if (listener == null) {
            LogUtil.error("changAccount, listener is null.");
        } else {
            tokenListener = listener;

            // Order of checks: running request gives 102204, then an unchecked app signature gives
            // 102202, and only then is loginRunning set. After that, an empty srcUsername gives
            // 102203, and deliverResult clears the flag again.
            if (loginRunning) {
                LogUtil.error("changAccount running.");
                JSONObject result = ResultFactory.create(102204);
                deliverResult(result);
            } else if (!appSignChecked) {
                LogUtil.error("changAccount, checkappsign failed.");
                JSONObject result = ResultFactory.create(102202);
                deliverResult(result);
            } else {
                loginRunning = true;

                if (TextUtils.isEmpty(srcUsername)) {
                    LogUtil.error("changAccount, appid or username is null.");
                    JSONObject result = ResultFactory.create(102203);
                    deliverResult(result);
                } else {

                    // No putBaseParams here: commandid 8 is put directly, without nextcommandid,
                    // appkey or packagename. appid is the static value from the last wrapped
                    // request, so it is null if none was made in this process.
                    final Bundle msg = new Bundle();
                    msg.putString("username", srcUsername);
                    msg.putInt("commandid", 8);
                    msg.putString("appid", appId);
                    sendToSelfService(msg);
                }
            }
        }
    }

    @Override
    public final void cleanSSO(final TokenListener listener) {
        // A null listener is logged but still stored, so results are then only logged by
        // deliverResult. This request has no input check and no loginRunning guard. It sends
        // commandid 9 directly with the static appId and passId.
        LogUtil.info("cleanSSO start.");
        if (listener == null) {
            LogUtil.error("changAccount, listener is null.");
        }
        tokenListener = listener;
        final Bundle msg = new Bundle();
        msg.putInt("commandid", 9);
        msg.putString("appid", appId);
        msg.putString("passid", passId);
        sendToSelfService(msg);
    }

    /**
     * 删除本地存储的token
     */
    @Override
    public final void cleanNativeToken(final TokenListener listener) {
        LogUtil.info("cleanNativeToken start.");
        // Sends commandid 53 directly to the own-app service, with no ids and no loginRunning
        // guard; a null listener is only logged.
        if (listener == null) {
            LogUtil.error("cleanNativeToken, listener is null.");
        }
        tokenListener = listener;

        final Bundle msg = new Bundle();
        msg.putInt("commandid", 53);
        sendToSelfService(msg);
    }

    /**
     * 删除宿主应用存储的token
     */
    @Override
    public final void cleanHostToken(final TokenListener listener) {
        LogUtil.info("cleanNativeToken start.");
        if (listener == null) {
            LogUtil.error("cleanNativeToken, listener is null.");
        }
        tokenListener = listener;

        final Bundle msg = new Bundle();
        // Same command 53 as cleanNativeToken, but sent to the host app's service. A missing host
        // package name therefore yields 102500 through unbindHostAndDeliver.
        msg.putInt("commandid", 53);
        sendToHostService(msg, ipcCallback);
    }

    /**
     * 上传头像
     *
     * @param appId
     * @param appKey
     * @param filePath 头像文件路径
     * @param callback 结果回调
     */

    @Override
    public final void upLoadAvatar(final String appId, final String appKey, String username, String filePath, final TokenListener callback) {
        LogUtil.info("upLoadAvatar start.");

        if (callback == null) {
            LogUtil.error("upLoadAvatar, listener is null.");
        } else {
            // Only the file path is sent, under "avatarfilepath"; this method does not read the
            // file. The request is command 21.
            tokenListener = callback;

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(username) || TextUtils.isEmpty(filePath)) {
                LogUtil.error("upLoadAvatar, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                deliverResult(result);
            } else {
                if (loginRunning) {
                    LogUtil.error("upLoadAvatar running.");
                    JSONObject result = ResultFactory.create(102204);
                    deliverResult(result);
                } else {
                    loginRunning = true;

                    final Bundle msg = new Bundle();
                    msg.putString("username", username);
                    msg.putString("avatarfilepath", filePath);
                    putBaseParams(msg, appId, appKey, 21);

                    sendToSelfService(msg);
                }
            }
        }
    }

    /**
     * 获取游客号码
     *
     * @param appId
     * @param appKey
     * @param listener 返回游客号码
     */
    @Override
    public final void getVisitorId(String appId, String appKey, final TokenListener listener) {
        // Requests a visitor number with command 23, using only the base parameters.
        LogUtil.info("getVisitorId start.");
        if (listener == null) {
            LogUtil.error("getVisitorId, listener is null.");
        } else {
            tokenListener = listener;

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                LogUtil.error("getVisitorId, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                deliverResult(result);
            } else {
                if (loginRunning) {
                    LogUtil.error("getVisitorId running.");
                    JSONObject result = ResultFactory.create(102204);
                    deliverResult(result);
                } else {
                    loginRunning = true;

                    final Bundle msg = new Bundle();
                    putBaseParams(msg, appId, appKey, 23);
                    sendToSelfService(msg);
                }
            }
        }
    }

    /**
     * 修改昵称
     *
     * @param appId
     * @param appKey
     * @param nickname 修改的昵称
     * @param listener 返回结果
     */
    @Override
    public final void changeNickName(String appId, String appKey, String username, String nickname, final TokenListener listener) {
        // username and nickname must both be non-empty; the request is command 18.
        LogUtil.info("changeNickName start.");
        if (listener == null) {
            LogUtil.error("changeNickName, listener is null.");
        } else {
            tokenListener = listener;

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(username) || TextUtils.isEmpty(nickname)) {
                LogUtil.error("changeNickName, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                deliverResult(result);
            } else {
                if (loginRunning) {
                    LogUtil.error("changeNickName running.");
                    JSONObject result = ResultFactory.create(102204);
                    deliverResult(result);
                } else {
                    loginRunning = true;

                    final Bundle msg = new Bundle();
                    msg.putString("username", username);
                    msg.putString("nickname", nickname);
                    putBaseParams(msg, appId, appKey, 18);
                    sendToSelfService(msg);
                }
            }
        }
    }



    /**
     * 校验阿币账号和手机号
     *
     * @param appId
     * @param appKey
     * @param abc_account 阿币账号
     * @param msisdn      手机号码
     * @param listener
     */
    @Override
    public final void checkAbcAccountAndPhone(String appId, String appKey, String abc_account, String msisdn, String upgradetype,
                                              final TokenListener listener) {
        LogUtil.info("begin checkAbcAccountAndPhone.");
        if (listener == null) {
            LogUtil.error("checkAbcAccountAndPhone, listener is null.");
        } else {
            tokenListener = listener;
            // upgradetype is not validated and may be sent as null. The request is command 25.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(abc_account) || TextUtils.isEmpty(msisdn)) {
                LogUtil.error("checkAbcAccountAndPhone, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                this.deliverResult(result);
            } else {
                if (this.loginRunning) {
                    LogUtil.error("checkAbcAccountAndPhone running.");
                    JSONObject result = ResultFactory.create(102204);
                    this.deliverResult(result);
                } else {
                    this.loginRunning = true;
                    final Bundle msg = new Bundle();
                    msg.putString("abc_account", abc_account);
                    msg.putString("msisdn", msisdn);
                    msg.putString("upgradetype", upgradetype);
                    this.putBaseParams(msg, appId, appKey, 25);
                    this.sendToSelfService(msg);
                }
            }
        }
    }

    /**
     * 阿币账号升级
     */
    @Override
    public final void doAbcAccountUpgrade(String appId, String appKey, String abc_account, String msisdn,
                                          String smsverifycode, String smspassword, String upgradetype, String nickname,
                                          final TokenListener listener) {
        LogUtil.info("doAbcAccountUpgrade start.");
        if (listener == null) {
            LogUtil.error("doAbcAccountUpgrade, listener is null.");
        } else {
            tokenListener = listener;
            // Only the ids, the account and the phone number are validated; the SMS code,
            // password, upgrade type and nickname may be empty. The request is command 32.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(abc_account) || TextUtils.isEmpty(msisdn)) {
                LogUtil.error("doAbcAccountUpgrade, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                this.deliverResult(result);
            } else {
                if (this.loginRunning) {
                    LogUtil.error("doAbcAccountUpgrade running.");
                    JSONObject result = ResultFactory.create(102204);
                    this.deliverResult(result);
                } else {
                    this.loginRunning = true;
                    final Bundle msg = new Bundle();
                    msg.putString("abc_account", abc_account);
                    msg.putString("msisdn", msisdn);
                    msg.putString("validcode", smsverifycode);
                    msg.putString("password", smspassword);
                    msg.putString("upgradetype", upgradetype);
                    msg.putString("nickname", nickname);
                    this.putBaseParams(msg, appId, appKey, 32);
                    this.sendToSelfService(msg);
                }
            }
        }
    }

    /**
     * 绑定新手机号
     */
    @Override
    public final void bindNewPhone(String appId, String appKey, String oldMsisdn, String newMsisdn, String smsCode,
        final TokenListener listener) {
        LogUtil.info("bindNewPhone start.");
        if (listener == null) {
            LogUtil.error("bindNewPhone, listener is null.");
        } else {
            tokenListener = listener;
            // The old number is sent under "username" and the new one under "newmsisdn". The
            // request is command 20.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(oldMsisdn)
                    || TextUtils.isEmpty(newMsisdn) || TextUtils.isEmpty(smsCode)) {
                LogUtil.error("bindNewPhone, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                this.deliverResult(result);
            } else {
                if (this.loginRunning) {
                    LogUtil.error("bindNewPhone running.");
                    JSONObject result = ResultFactory.create(102204);
                    this.deliverResult(result);
                } else {
                    this.loginRunning = true;
                    final Bundle msg = new Bundle();
                    msg.putString("username", oldMsisdn);
                    msg.putString("newmsisdn", newMsisdn);
                    msg.putString("validcode", smsCode);
                    this.putBaseParams(msg, appId, appKey, 20);
                    this.sendToSelfService(msg);
                }
            }
        }
    }

    /**
     * 验证老手机号
     */
    @Override
    public final void verifyOldPhone(String appId, String appKey, String oldMsisdn, String smsCode,
        final TokenListener listener) {
        LogUtil.info("verifyOldPhone start.");
        if (listener == null) {
            LogUtil.error("verifyOldPhone, listener is null.");
        } else {
            tokenListener = listener;
            // Here the old number uses its own "oldmsisdn" key rather than "username". The request
            // is command 19.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(oldMsisdn)
                    || TextUtils.isEmpty(smsCode)) {
                LogUtil.error("verifyOldPhone, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                this.deliverResult(result);
            } else {
                if (this.loginRunning) {
                    LogUtil.error("verifyOldPhone running.");
                    JSONObject result = ResultFactory.create(102204);
                    this.deliverResult(result);
                } else {
                    this.loginRunning = true;
                    final Bundle msg = new Bundle();
                    msg.putString("oldmsisdn", oldMsisdn);
                    msg.putString("validcode", smsCode);
                    this.putBaseParams(msg, appId, appKey, 19);
                    this.sendToSelfService(msg);
                }
            }
        }
    }

    /**
     * 第三方登录
     *
     * @param appId appid
     * @param appKey appkey
     * @param openId 第三方的openid
     * @param openIdType 第三方的openid类型
     * @param nickName 昵称
     * @param headImageUrl 头像url
     * @param tokenListener 回调接口
     */

    @Override
    public final void getAccessTokenByThirdLogin(String appId, String appKey, String openId, String openIdType, final String nickName, final String headImageUrl, final TokenListener tokenListener) {
        LogUtil.info("getAccessTokenByThirdLogin start.");
        HomeConfig.getInstance().showHint = false;
        if (HomeConfig.getInstance().tokenProcess != null) {
            HomeConfig.getInstance().tokenProcess.loginCancel(false);
        }
        if (tokenListener == null) {
            LogUtil.error("getAccessTokenByThirdLogin, listener is null.");
        } else {
            this.tokenListener = tokenListener;

            // headImageUrl is not validated and may be null. issipapp is fixed to "1", and the
            // request is command 22.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(openIdType)
                    || TextUtils.isEmpty(nickName)) {
                LogUtil.error("getAccessTokenByThirdLogin, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                this.deliverResult(result);
            } else {
                if (this.loginRunning) {
                    LogUtil.error("getAccessTokenByThirdLogin running.");
                    JSONObject result = ResultFactory.create(102204);
                    this.deliverResult(result);
                } else {
                    this.loginRunning = true;
                    final Bundle msg = new Bundle();
                    msg.putString("openID", openId);
                    msg.putString("openIDType", openIdType);
                    msg.putString("nickname", nickName);
                    msg.putString("headImageUrl", headImageUrl);
                    msg.putString("issipapp", "1");
                    this.putBaseParams(msg, appId, appKey, 22);
                    this.sendToSelfService(msg);
                }
            }
        }
    }

    /**
     * 使用第三方token登录
     *
     * @param appId        appid
     * @param appKey       appkey
     * @param openId       第三方的openid
     * @param openIdType   第三方的openid类型
     * @param accessToken  第三方的token
     * @param listener     回调接口
     * @param consumerKey  consumerkey
     */

    @Override
    public final void getAccessTokenByThirdLogin(String appId, String appKey, String openId, String openIdType, final String accessToken, final TokenListener listener, final String consumerKey) {
        LogUtil.info("getAccessTokenByThirdLogin start.");
        HomeConfig.getInstance().showHint = false;
        if (HomeConfig.getInstance().tokenProcess != null) {
            HomeConfig.getInstance().tokenProcess.loginCancel(false);
        }
        if (listener == null) {
            LogUtil.info("getAccessTokenByThirdLogin, listener is null.");
        } else {
            this.tokenListener = listener;

            // Shares command 22 with the other overload and differs only in which keys are filled:
            // "accesstoken" and "consumerkey" here, "nickname" and "headImageUrl" there.
            // consumerKey is not validated.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(openIdType)
                    || TextUtils.isEmpty(accessToken)) {
                LogUtil.info("getAccessTokenByThirdLogin, input param is null.");
                JSONObject result = ResultFactory.create(102203);
                this.deliverResult(result);
            } else {
                if (this.loginRunning) {
                    LogUtil.info("getAccessTokenByThirdLogin running.");
                    JSONObject result = ResultFactory.create(102204);
                    this.deliverResult(result);
                } else {
                    this.loginRunning = true;
                    final Bundle msg = new Bundle();
                    msg.putString("openID", openId);
                    msg.putString("openIDType", openIdType);
                    msg.putString("accesstoken", accessToken);
                    msg.putString("consumerkey", consumerKey);
                    msg.putString("issipapp", "1");
                    this.putBaseParams(msg, appId, appKey, 22);
                    this.sendToSelfService(msg);
                }
            }
        }
    }

    @Override
    public final LoginFinishListener getLoginFinListener() {
        // Returns whatever setLoginFinListener last stored in HomeConfig; unRegisterCallBacks does
        // not clear it.
        return HomeConfig.getInstance().loginFinishListener;
    }

    @Override
    public final TokenListener getSessionidListener() {
        LogUtil.info("getSessionidListener:" + MiguAuthApiImpl.sessionListener);
        return MiguAuthApiImpl.sessionListener;
    }

    @Override
    public final void setGetSessionListener(TokenListener tokenListener) {
        LogUtil.info("setGetSessionListener listener:" + tokenListener);
        MiguAuthApiImpl.sessionListener = tokenListener;
    }

    /**
     * 使二维码sessionid失效
     *
     * @param qrcSessionid
     */
    @Override
    public final void setQrcSessionidInvalid(String appId, String appKey, String qrcSessionid) {
        LogUtil.info("setQrcSessionidInvalid start.");
        // No validation, no listener assignment and no loginRunning guard. The session id is sent
        // wrapped as command 65, and putBaseParams still overwrites the static appId and the
        // HomeConfig ids.
        final Bundle msg = new Bundle();
        msg.putString("sessionid", qrcSessionid);
        putBaseParams(msg, appId, appKey, 65);
        sendToSelfService(msg);

    }

    /**
     * 关闭所有的SDK activity
     */
    @Override
    public final void finishAllMiguActivitys() {
        // Delegates to ActivityStack, the same stack that notifyLoginResult and the QR methods
        // read their top page from.
        ActivityStack.getInstance().finishAll();
    }

    /**
     * 关闭栈顶的SDK activity
     */
    @Override
    public final void finishTopMiguActivity() {
        ActivityStack.getInstance().finishTop();
    }

    @Override
    public final void showUpgradeDialog(@NonNull Activity activity, String appId, String appKey, String update_url) {

    }

    @Override
    public final void showUserInfo(String appId, String appKey, String update_url) {

    }

    @Override
    public final void setUserProtocolVisible(boolean visible) {
        // This setter and the ones after it store the value in the HomeConfig singleton and send
        // nothing to the service.
        HomeConfig.getInstance().userProtocolVisible = visible;
    }

    /**
     * 设置登录页面返回按钮是否可用
     *
     * @param currentisenabled
     */
    @Override
    public final void setLoginCancelEnable(boolean currentisenabled) {
        HomeConfig.getInstance().loginCancelEnable = currentisenabled;
    }

    @Override
    public final void setLoginFinListener(LoginFinishListener listener) {
        HomeConfig.getInstance().loginFinishListener = listener;

    }

    @Override
    public final void setFindPwdCallBack(BoolCallBack callBack) {
        HomeConfig.getInstance().boolCallback = callBack;
    }

    @Override
    public final void setTokenProcess(TokenProcess tokenProcess) {
        HomeConfig.getInstance().tokenProcess = tokenProcess;
    }

    @Override
    public final void setVisitorCallBack(JSONCallBack callback) {
        HomeConfig.getInstance().jsonCallback = callback;
    }

    @Override
    public final void setLoginPageCancelBack(ICallBack callback) {
        HomeConfig.getInstance().iCallback = callback;
    }

    @Override
    public final void setLogoutCallBack(ICallBack callback) {
        HomeConfig.getInstance().iCallbackAlt = callback;
    }

    @Override
    public final void setUpgradeCallBack(BoolCallBack callback) {
        HomeConfig.getInstance().resultCallback = callback;
    }

    @Override
    public final void setLoginAccoutType(int accountType) {
        HomeConfig.getInstance().loginAccountType = accountType;
    }

    @Override
    public final void unRegisterCallBacks() {
        // Nulls only the fields listed below. loginFinishListener, iCallbackAlt and the UI
        // settings keep their values.
        HomeConfig config = HomeConfig.getInstance();
        config.boolCallback = null;
        config.tokenProcess = null;
        config.jsonCallback = null;
        config.resultCallback = null;
        config.tokenProcess = null;
        config.iCallback = null;
        config.callBack = null;
    }

    /**
     * 设置sso页面的背景
     */
    @Override
    public final void setBackgroundId(int backgroundId) {
        HomeConfig.getInstance().backgroundResId = backgroundId;
    }

    /**
     * 设置sso页面的logo
     * 传入资源标识
     */
    @Override
    public final void setLogo(int logoId) {
        HomeConfig.getInstance().logo = logoId;
    }

    /**
     * 设置主题颜色
     */
    @Override
    public final void setThemeColor(int colorId) {
        try {
            // The resource id is resolved to an actual color value right away, so HomeConfig holds
            // the color itself, not the id. An unknown id is logged and the previous themeColor is
            // kept.
            int color = context.getResources().getColor(colorId);
            HomeConfig.getInstance().themeColor = color;
        } catch (Resources.NotFoundException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
    }

    @Override
    public final void setCursorResId(int cursorId) {
        HomeConfig.getInstance().cursorResId = cursorId;
    }

    /**
     * 设置是否使用sdk输入键盘
     */
    @Override
    public final void setUseSdkKeyboard(boolean useSdkKeyboard) {
        HomeConfig.getInstance().keyboardEnabled = useSdkKeyboard;
    }

    /**
     * 设置是否使用sdk的第三方登录
     */
    @Override
    public final void setUseSdkThirdLogin(boolean useSdkThirdLogin) {
        HomeConfig.getInstance().useSdkThirdLogin = useSdkThirdLogin;
    }

    /**
     * 设置用户协议
     */
    @Override
    public final void setUserProtocol(String protocolUrl) {
        HomeConfig.getInstance().userProtocol = protocolUrl;
    }

    /**
     * 设置sso页面是否显示返回箭头
     */
    @Override
    public final void setBackArrow(boolean isShow) {
        HomeConfig.getInstance().backArrow = isShow;
    }

    @Override
    public final void showSmsRemindDialog(Context ctx) {

    }

    /**
     * 设置R资源所在的包名
     */
    @Override
    public final void setPackageName(String pkgName) {
        // Only passed on to ResourceUtil; nothing is stored in HomeConfig.
        ResourceUtil.setRjavaPkgName(pkgName);
    }

    /**
     * 设置连接地址和短信端口
     */
    @Override
    public final void setConnectUrl(final String url, final String smsPort) {
        // Sent as commandid 33 without putBaseParams, so the service gets only the URL, the SMS
        // port and the SDK version. No listener is set, so any reply goes to whatever
        // tokenListener already holds.
        final Bundle msg = new Bundle();
        msg.putString("connectUrl", url);
        msg.putString("connectSmsPort", smsPort);
        msg.putInt("commandid", 33);

        sendToSelfService(msg);
    }

    /**
     * 设置日志级别，取值0到6
     */
    @Override
    public final void setLogLevel(final int level) {

        // Only 0 through 6 inclusive are accepted; a value such as 7 or -1 returns without any
        // effect. A valid level is applied to the local logger first and then sent to the own-app
        // service as command 64.
        if (level < 0 || level > 6) {
            return;
        }

        LogUtil.setLogLevel(level);

        final Bundle msg = new Bundle();
        msg.putInt("ssologlevel", level);
        msg.putInt("commandid", 64);

        sendToSelfService(msg);
    }

    /**
     * 保存appid和appkey
     */
    @Override
    public final void setAppid(String appid, String appkey) {
        // appid is saved in shared preferences as "hostappid" and in DataStore as "SHELL_APPID".
        // Only when this app passes HomeUtils.checkIsLauncher is its own package name saved as
        // "hostappname", which is the key sendToHostService reads to find the host service.
        HomeConfig.getInstance().merchantId = appid;
        HomeConfig.getInstance().orderNo = appkey;
        SPContentHelper.init(context);
        SPContentHelper.save("hostappid", appid);

        if (HomeUtils.checkIsLauncher(context)) {
            SPContentHelper.save("hostappname", context.getPackageName());
        }
        DataStore.setInternalData(context, "SHELL_APPID", appid);
    }

    @Override
    public final void setQrcVcParams(String origin, String channel) {
        // Both values are only stored in HomeConfig; no service command is sent.
        HomeConfig.getInstance().origin = origin;
        HomeConfig.getInstance().channel = channel;
    }

    @Override
    public final void enableStoreLog(Context context, boolean enable) {
        // Both log-storage methods delegate to LogUtil with the context passed in, not the stored
        // application context.
        LogUtil.enableStoreLog(context, enable);
    }

    @Override
    public final String getStoreFileDir(Context context) {
        return LogUtil.getStoreFileDir(context);
    }
}
