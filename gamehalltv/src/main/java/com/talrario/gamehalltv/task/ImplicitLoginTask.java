/*
 * Runs one silent login attempt whose route is picked by the integer type given at construction,
 * and falls back to a guest login when that route yields no user. doInBackgroundImpl reads a token
 * from its first argument and may switch to type 7 with the MiShiTongLoginUtil token. It then
 * calls LoginManager.login, TsgUtil.tsgQueryInfo or one of three helpers; each helper starts a
 * LoginUtils login and polls NetManager.getUserDetail until a user appears, a time limit passes or
 * a failure callback clears isRun. MyApplication.isLogining stays true from onPreExecute until
 * onPostExecute, onCancelled or onException clears it, and each of those three posts a
 * TvSdkLoginEvent when MyApplication.sdkPackageName is set.
 */
package com.talrario.gamehalltv.task;

import android.content.Context;
import android.text.TextUtils;

import cn.emagsoftware.net.http.HttpConnectionManager;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.LoginEvent;
import com.talrario.gamehalltv.event.RefreshVipInfoEvent;
import com.talrario.gamehalltv.event.TvSdkLoginEvent;
import com.talrario.gamehalltv.manager.LoginManager;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.LoginException;
import com.talrario.gamehalltv.util.LoginUtils;
import com.talrario.gamehalltv.util.MiShiTongLoginUtil;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.TclAidlUtil;
import com.talrario.gamehalltv.util.TsgUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * The first execute argument must be a String token or null, because doInBackgroundImpl casts
 * paramArrayOfParams[0]; an empty argument array throws ArrayIndexOutOfBoundsException and a
 * non-String throws ClassCastException.
 */
public class ImplicitLoginTask extends AsyncWeakTask<Object, Object, Object> {

    /**
     * Route selector that doInBackgroundImpl may overwrite with 7, and onPostExecute reads the
     * possibly changed value; a task built with type 20 but switched to 7 will not post
     * RefreshVipInfoEvent.
     */
    private int mLoginType = 0;

    /**
     * Shared by the polling loops and the failure callbacks handed to LoginUtils; once set to
     * false it stays false for this task, since nothing here sets it back to true.
     */
    private boolean isRun = true;
    /**
     * Holds the application context rather than the caller's, so the task keeps no reference to
     * the activity that created it.
     */
    private Context context;

    private OnLoginListener loginListener;

    /**
     * Without a listener, the onSuccess and onFailed calls in doInBackgroundImpl are skipped by
     * their null checks.
     */
    public ImplicitLoginTask(Context context, int type) {
        super();
        this.context = context.getApplicationContext();
        mLoginType = type;
    }

    public ImplicitLoginTask(Context context, int type, OnLoginListener loginListener) {
        super();
        this.context = context.getApplicationContext();
        mLoginType = type;
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute(Object[] paramArrayOfParams) {
        super.onPreExecute(paramArrayOfParams);
        LogPrint.printLn("-------->onPreExecute\uff1a");
        MyApplication.isLogining = true;
    }

    @Override
    protected Object doInBackgroundImpl(Object... paramArrayOfParams) throws Exception {
        String token = (String) paramArrayOfParams[0];

        // Only when the caller passed no token and MainActivity.isFromMiShiTong is set with a
        // stored token; setting isFirstLogin here stops onPostExecute from retrying the same token
        // afterwards.
        if ((token == null || token.length() == 0) && MainActivity.isFromMiShiTong && MiShiTongLoginUtil.token != null && MiShiTongLoginUtil.token.length() > 0) {
            mLoginType = 7;
            token = MiShiTongLoginUtil.token;
            MiShiTongLoginUtil.isFromMiShiTongLogin = true;
            MiShiTongLoginUtil.isFirstLogin = true;
        }

        LoginUserDetail loginUserDetail = null;

        // Each branch tries a login only when its input is non-empty, otherwise loginUserDetail
        // stays null and the guest fallback runs; type 6 and any type not listed match no branch
        // and go straight to guest.
        if (mLoginType == 5) {
            if (token != null && token.length() > 0)
                loginUserDetail = LoginManager.login(5, new String[]{token}, false, false);

        } else if (mLoginType == 7) {
            if (token != null && token.length() > 0) {
                loginUserDetail = LoginManager.login(7, new String[]{token}, false, false);
            }

        } else if (mLoginType == 23) {
            if (token != null && token.length() > 0) {
                loginUserDetail = TsgUtil.tsgQueryInfo(token, 7, false);
            }
        } else if (mLoginType == 8) {
            if (TextUtils.isEmpty(token)) {
                loginUserDetail = null;
            } else {
                loginUserDetail = loginByMIGU(token, context);
            }
        } else if (mLoginType == 13) {
            if (token != null && token.length() > 0) {
                loginUserDetail = TsgUtil.tsgQueryInfo(token, 14, false);
            }
        } else if (mLoginType == 17) {
            // Type 17 ignores the passed token and logs in with the account returned by
            // TclAidlUtil.getLoginAccount.
            String deviceID = TclAidlUtil.getLoginAccount();
            if (deviceID != null && deviceID.length() > 0) {
                loginUserDetail = LoginManager.login(17, new String[]{deviceID}, false, false);
            }
        } else if (mLoginType == 20) {
            // The liao_ning_info store is cleared and rewritten on every run, so values from an
            // earlier login are replaced even when the new ones are empty; a non-empty user id is
            // also saved as curstbid in the stbid store.
            SPUtils.clearShareValue("liao_ning_info");
            String userId = Utilities.getLiaoNingUserInfo(NetManager.getAPP_CONTEXT(), 0);
            String userToken = Utilities.getLiaoNingUserInfo(NetManager.getAPP_CONTEXT(), 1);
            LogPrint.d("hyh", "\u8fbd\u5b81\u5355\u70b9\u767b\u5f55=====userID===" + userId);
            // Only "***" or an empty string is logged in place of the user token.
            LogPrint.d("hyh", "\u8fbd\u5b81\u5355\u70b9\u767b\u5f55=====userToken===" + (TextUtils.isEmpty(userToken) ? "" : "***"));
            SPUtils.putShareValue("liao_ning_info", "liao_ning_userid", userId);
            SPUtils.putShareValue("liao_ning_info", "liao_ning_user_token", userToken);
            if (!TextUtils.isEmpty(userId))
                SPUtils.putShareValue("stbid", "curstbid", userId);
            if (userId != null && userId.length() > 0) {
                loginUserDetail = LoginManager.login(20, new String[]{userId}, false, false);
            }
        } else if (mLoginType == 16) {
            if (token != null && token.length() > 0) {
                loginUserDetail = TsgUtil.tsgQueryInfo(token, 14, false);
            }
        } else if (mLoginType == 12) {
            if (TextUtils.isEmpty(token)) {
                loginUserDetail = null;
            } else {
                loginUserDetail = loginByMIGUNew(token, context);
            }
        } else if (mLoginType == 9) {
            // Type 9 needs no token; loginByLauncher gets the user through
            // LoginUtils.loginByLauncher and polling.
            loginUserDetail = loginByLauncher(context);
        } else if (mLoginType == 11) {
            if (token != null && token.length() > 0) {
                loginUserDetail = TsgUtil.tsgQueryInfo(token, 14, false);
            }
        } else if (mLoginType == 15) {
            if (token != null && token.length() > 0) {
                loginUserDetail = LoginManager.login(15, new String[]{token}, false, false);
            }
        } else if (mLoginType == 18) {
            if (token != null && token.length() > 0) {
                loginUserDetail = LoginManager.login(18, new String[]{token}, false, false);
            }
        } else if (mLoginType == 19) {
            if (token != null && token.length() > 0) {
                loginUserDetail = LoginManager.login(19, new String[]{token}, false, false);
            }
        } else if (mLoginType == 22) {
            if (token != null && token.length() > 0) {
                loginUserDetail = TsgUtil.tsgQueryInfo(token, 14, false);
            }
        } else if (mLoginType == 24) {
            if (token != null && token.length() > 0) {
                loginUserDetail = TsgUtil.tsgQueryInfo(token, 14, false);
            }
        }
        // Fall back to a guest login when no other login produced a user
        if (loginUserDetail == null || mLoginType == 6) {
            if (loginListener != null)
                loginListener.onFailed();
            LogPrint.e("0104", "LOGIN_TYPE_GUEST");
            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^loginUserDetail == null");
            // Guest login takes null arguments; a null result throws LoginException, so onSuccess
            // is not called and no user is returned.
            loginUserDetail = LoginManager.login(6, null, false, false);
            if (loginUserDetail == null) {
                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^LoginException");
                throw new LoginException();
            }
        }
        if (loginListener != null)
            loginListener.onSuccess();
        return loginUserDetail;
    }

    @Override
    protected void onPostExecute(Object[] paramArrayOfParams, Object loginUserDetail) {
        super.onPostExecute(paramArrayOfParams, loginUserDetail);
        MyApplication.isLogining = false;
        // The "true" event is posted whenever the task completes, including when the result is a
        // guest login.
        if (!Utilities.isEmpty(MyApplication.sdkPackageName)) {
            EventBus.getDefault().post(new TvSdkLoginEvent(true, "true"));
        }

        // Only the type-20 route asks for a VIP info refresh, and only when Utilities.isLogged
        // reports a user.
        if (mLoginType == 20 && Utilities.isLogged()) {
            EventBus.getDefault().post(new RefreshVipInfoEvent());
        }

        if (loginUserDetail == null || !Utilities.isLogged()) {
            // Retries once with the stored MiShiTong token when no user is logged in; setting
            // isFirstLogin before the call keeps later tasks from retrying again unless the flag
            // is reset elsewhere.
            if (!MiShiTongLoginUtil.isFirstLogin && MainActivity.isFromMiShiTong && MiShiTongLoginUtil.token != null && MiShiTongLoginUtil.token.length() > 0) {
                MiShiTongLoginUtil.isFirstLogin = true;
                Utilities.implicitMiShiTongLogin(context, MiShiTongLoginUtil.token);
            }
        }

        // The user info refresh is sent on every completed run, whether the login was real, guest
        // or not logged in.
        GenericActivity.sendRefresh(context, "EXTRA_USER_INFO_LOGINUSER", null);

    }

    @Override
    protected void onCancelled(Object[] paramArrayOfParams) {
        super.onCancelled(paramArrayOfParams);
        MyApplication.isLogining = false;
        if (!Utilities.isEmpty(MyApplication.sdkPackageName)) {
            EventBus.getDefault().post(new TvSdkLoginEvent(false, "cancel"));
        }
        // Cancelling also drops the cookies held for NetManager.URL_COOKIE, which the exception
        // path does not do.
        HttpConnectionManager.removeAllCookies(new String[]{NetManager.URL_COOKIE});
    }

    @Override
    protected void onException(Object[] paramArrayOfParams, Exception paramException) {
        super.onException(paramArrayOfParams, paramException);
        MyApplication.isLogining = false;
        if (!Utilities.isEmpty(MyApplication.sdkPackageName)) {
            EventBus.getDefault().post(new TvSdkLoginEvent(false, "ex"));
        }
    }

    /**
     * The user comes from NetManager.getUserDetail, not from the callbacks; onFailure clears the
     * stored user and identity id, sets changeloginingType to -1 and stops the polling loop
     * through setRun(false).
     */
    private LoginUserDetail loginByMIGU(String token, Context context) {
        LoginUserDetail loginUserDetail = null;
        LoginUtils loginUtils = LoginUtils.getInstance(context);
        loginUtils.autoLogin(token, new LoginUtils.OnLoginListener() {
            @Override
            public void onLoginSuccess(String identityId) {
                LogPrint.e("0104", "identityID:" + identityId);
            }

            @Override
            public void onFailure() {
                LogPrint.e("121112", "LoginEvent.onFailure();");
                ImplicitLoginTask.this.setRun(false);
                SPManager.setMIGUUser(context, "");
                SPManager.setMIGUUserIdentityId(context, "");
                LogPrint.e("0104", "onFailure:");
                MyApplication.changeloginingType = -1;
            }

            @Override
            public void getToken(String token) {
                LogPrint.e("0104", "token:" + (TextUtils.isEmpty(token) ? "" : "***"));
            }
        });
        // Poll until the user detail arrives, the login fails or 5 seconds pass
        long startTime = System.currentTimeMillis();
        // Checks repeatedly without pausing: a detail seen at 1200 ms is returned at once, while
        // nothing by 5001 ms posts LoginEvent(false) and returns null; a stop from onFailure
        // returns null without posting that event.
        while (isRun()) {
            LoginUserDetail currentDetail = NetManager.getUserDetail();
            if (currentDetail != null) {
                loginUserDetail = currentDetail;
                break;
            }
            if (System.currentTimeMillis() - startTime > 5000L) {
                LoginEvent loginEvent = new LoginEvent(false);
                EventBus.getDefault().post(loginEvent);
                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LOGIN + "^login failed after 5s");
                break;
            }
        }
        return loginUserDetail;
    }

    /**
     * autoLoginNew takes no callback, so a failed attempt ends only after more than 10000 ms or
     * when setRun(false) is called from outside, and no LoginEvent is posted.
     */
    private LoginUserDetail loginByMIGUNew(String token, Context context) {
        LoginUserDetail loginUserDetail = null;
        LoginUtils loginUtils = LoginUtils.getInstance(context);
        loginUtils.autoLoginNew(token);
        long startTime = System.currentTimeMillis();
        while (isRun()) {
            LoginUserDetail currentDetail = NetManager.getUserDetail();
            if (currentDetail != null) {
                loginUserDetail = currentDetail;
                break;
            }
            if (System.currentTimeMillis() - startTime > 10000L) {
                break;
            }
        }
        return loginUserDetail;
    }

    /**
     * Waits up to 10000 ms for NetManager.getUserDetail; the launcher onFailure callback clears
     * isRun and ends the wait early with a null result.
     */
    private LoginUserDetail loginByLauncher(Context context) {
        LoginUtils loginUtils = LoginUtils.getInstance(context);
        loginUtils.loginByLauncher(new LoginUtils.OnLoginListener() {
            @Override
            public void onLoginSuccess(String identityId) {

            }

            @Override
            public void onFailure() {
                ImplicitLoginTask.this.setRun(false);
            }

            @Override
            public void getToken(String token) {

            }
        });
        LoginUserDetail loginUserDetail = null;
        long startTime = System.currentTimeMillis();
        while (isRun()) {
            loginUserDetail = NetManager.getUserDetail();
            if (loginUserDetail != null) {
                break;
            }
            if (System.currentTimeMillis() - startTime > 10000L) {
                loginUserDetail = null;
                break;
            }
        }
        return loginUserDetail;
    }

    public boolean isRun() {
        return isRun;
    }

    /**
     * Calling setRun(false) from outside cuts any polling loop short, so the helper returns null
     * and the guest fallback runs.
     */
    public void setRun(boolean run) {
        isRun = run;
    }

    /**
     * Takes effect only if set before doInBackgroundImpl reaches its listener calls.
     */
    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Both methods are called from doInBackgroundImpl, not from onPostExecute; onFailed means the
     * chosen route gave no user, and onSuccess means a user, possibly a guest, is being returned.
     */
    public interface OnLoginListener {
        public void onSuccess();

        public void onFailed();
    }
}
