package app.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migusso.auth.common.LoginInfo;
import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.homesdk.login.HomeLoginActivity;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.HistoryInfoUtils;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;
import com.zendarel.uem.statistics.other.AuthAgent;
import com.zendarel.uem.statistics.other.ULoginType;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Drives login. It turns token results into messages for TokenHandler and view calls, and it loads
 * and polls the QR code.
 */
public final class LoginPresenter extends BasePresenter<HomeView>
{
  String qrImagePath;
  Bitmap qrBitmap;
  private String tokenUserName;
  private String implicitToken;
  public String userName;
  public String password;
  public String nickName;
  public String session;
  private String resultString;
  public HomeView homeView;
  public MiguAuthApi authApi;
  TokenHandler tokenHandler;
  private Handler mainHandler;
  /**
   * Decremented by UiHandler message 17 and reset to 120 by message 18.
   */
  int countdown = 120;
  /**
   * The no-argument Handler binds to the Looper of the thread that constructs the presenter,
   * unlike the two main-looper handlers below.
   */
  UiHandler uiHandler = new UiHandler();
  public Context context;
  public long loginStartTime;
  boolean tokenOnlyFlag;
  TokenProcess tokenProcess;
  Timer countdownTimer;
  public String tag = getClass().getSimpleName();

  public LoginPresenter(Context paramContext, HomeView paramHomeView)
  {
    this.context = paramContext;
    this.homeView = paramHomeView;
    this.authApi = MiguAuthFactory.createMiguApi(paramContext);
    this.tokenOnlyFlag = HomeConfig.getInstance().showLoading;
    this.tokenProcess = HomeConfig.getInstance().tokenProcess;
    // Both use the main looper so TokenSyncThread and SDK callbacks can post to them from any
    // thread.
    this.tokenHandler = new TokenHandler(Looper.getMainLooper());
    this.mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Returns null when the file is missing, the path is null or decoding fails. Once opened, the
   * stream is closed in every case.
   */
  static Bitmap loadBitmap(String paramString)
  {
    try
    {
      File localFile = new File(paramString);
      if (localFile.exists())
      {
        FileInputStream localFileInputStream = new FileInputStream(localFile);
        try
        {
          Bitmap localBitmap = BitmapFactory.decodeStream(localFileInputStream);
          LogUtil.debug("getBitmapFromLocal", localFile.getPath());
          return localBitmap;
        }
        finally
        {
          localFileInputStream.close();
        }
      }
    }
    catch (Exception localException)
    {
      LogUtil.error(localException.getLocalizedMessage(), localException);
    }
    return null;
  }

  /**
   * Codes listed here override ErrorMessages. An empty result makes handleTokenResult show the
   * server's resultString instead.
   */
  static String errorMessage(int paramInt)
  {
    String str;
    switch (paramInt)
    {
    default:
      str = ErrorMessages.getMessageForCode(paramInt);
      break;
    case 103103:
      str = "   手机号码未注册";
      break;
    case 103106:
      str = "请输入正确的手机号码";
      break;
    case 103105:
      str = "帐号或密码错误";
      break;
    case 102201:
      str = "自动登录失败";
    }
    return str;
  }

  /**
   * For 103510, paramString is the number the user texts "YC" to, and 103511 ignores it. Every
   * other code not sent to an alert ends up as a toast, like the default.
   */
  private void showErrorMessage(int paramInt, String paramString)
  {
    switch (paramInt)
    {
    case 102101:
    case 102102:
    case 102220:
    case 102221:
    case 102222:
      this.homeView.showResult(paramString, 2);
      break;
    case 103103:
      this.homeView.showResult(paramString, 2);
      break;
    case 103106:
      this.homeView.showResult(paramString, 2);
      break;
    case 103108:
    case 103109:
      this.homeView.showResult(paramString, 2);
      break;
    case 103505:
    case 103517:
    case 103518:
    case 103519:
    case 103520:
      this.homeView.showDialog(paramString);
      break;
    case 103510:
      this.homeView.showDialog("获取验证码失败！当前号码已被限制接收咪咕短信。", String.format("您可编辑短信\"YC\"发送至%s解除限制。", new Object[] { paramString }));
      break;
    case 103511:
      this.homeView.showDialog("获取验证码失败！当前号码已被限制接收咪咕短信。");
      break;
    default:
      this.homeView.showResult(paramString, 2);
    }
  }

  /**
   * Clearing mainHandler first keeps at most one PollRunnable pending, so a new schedule replaces
   * the previous one.
   */
  private void schedulePoll(long paramLong)
  {
    if (this.mainHandler != null)
    {
      this.mainHandler.removeCallbacksAndMessages(null);
      PollRunnable localPollRunnable = new PollRunnable(this);
      this.mainHandler.postDelayed(localPollRunnable, paramLong);
    }
  }

  // Tells the user which bound account to use, with part of the phone number or mailbox masked
  private void showInvalidAccount(String paramString)
  {
    // Characters 4 to 7 are masked, e.g. 12345678901 shows as 123****8901.
    if ((paramString != null) && (EncUtil.isRightPhoneNum(paramString)))
    {
      String str1 = paramString.substring(0, 3) + "****" + paramString.substring(7);
      if (str1 != null)
      {
        String str2 = String.format("该用户名已失效，请使用手机号码%s进行登录操作。", new Object[] { str1 });
        this.homeView.showDialog(str2);
      }
    }
    else if ((paramString != null) && (EncUtil.isRightEmail(paramString)))
    {
      int i = paramString.indexOf("@");
      if (i != 1)
      {
        if ((i > 1) && (i < 5))
        {
          StringBuilder localStringBuilder = new StringBuilder();
          for (int j = 0; j < i - 1; j++)
            localStringBuilder.append("*");
          paramString = paramString.substring(0, 1) + localStringBuilder.toString() + paramString.substring(i, paramString.length());
        }
        else
        {
          paramString = paramString.substring(0, i - 4) + "****" + paramString.substring(i, paramString.length());
        }
      }
      if (paramString != null)
      {
        String str3 = String.format("该用户名已失效，请使用邮箱%s进行登录操作。", new Object[] { paramString });
        this.homeView.showDialog(str3);
      }
    }
    else
    {
      this.homeView.showDialog("该业务帐号已失效，禁止登录。");
    }
  }

  /**
   * paramString is the login type: empty is reported as "10", anything else as "12". Only
   * resultCode 102000 with a non-empty token reaches TokenSyncThread. Every other outcome becomes
   * a TokenHandler message.
   */
  private void handleTokenResult(JSONObject paramJSONObject, String paramString)
  {
    String str1;
    if (TextUtils.isEmpty(paramString))
      str1 = "10";
    else
      str1 = "12";
    // A null response is reported with result code 1 and shown as a generic server error.
    if (paramJSONObject == null)
    {
      Message localMessage1 = Message.obtain();
      localMessage1.obj = "服务器开小差了，请稍后再试";
      if (this.tokenHandler != null)
        this.tokenHandler.sendMessage(localMessage1);
      ResultFactory.report(this.context, str1, this.userName, 1, "服务器开小差了，请稍后再试");
      return;
    }
    LogUtil.debug("json resultCode : " + paramJSONObject.optInt("resultCode", -1));
    int i = paramJSONObject.optInt("resultCode", -1);
    String str2 = this.userName;
    if (TextUtils.isEmpty(str2))
      str2 = paramJSONObject.optString("username");
    ResultFactory.report(this.context, str1, str2, i, paramJSONObject.optString("resultString"));
    if (i != 102000)
    {
      Message localMessage2 = Message.obtain();
      // arg1 = 1 makes TokenHandler request a fresh QR code after any QR login failure.
      if ("qrc".equals(paramString))
        localMessage2.arg1 = 1;
      localMessage2.what = i;
      // These codes need the whole response or the bound account in TokenHandler. All other codes
      // carry display text.
      switch (i)
      {
      case 103507:
      case 103515:
      case 103516:
      case 103607:
        localMessage2.obj = paramJSONObject;
        break;
      case 103602:
        localMessage2.obj = paramJSONObject.optString("bindAccount");
        break;
      default:
        String str3 = errorMessage(i);
        if (TextUtils.isEmpty(str3))
          localMessage2.obj = paramJSONObject.optString("resultString");
        else
          localMessage2.obj = str3;
      }
      if (this.tokenHandler != null)
        this.tokenHandler.sendMessage(localMessage2);
    }
    else
    {
      String str4 = paramJSONObject.optString("token", null);
      if (TextUtils.isEmpty(str4))
      {
        // what stays 0 here, so TokenHandler only shows the text.
        Message localMessage3 = Message.obtain();
        localMessage3.obj = new String("token为空");
        if (this.tokenHandler != null)
          this.tokenHandler.sendMessage(localMessage3);
      }
      else
      {
        // Stored from the response before the token is parsed on a worker thread.
        this.resultString = paramJSONObject.optString("resultString", null);
        this.tokenUserName = paramJSONObject.optString("username", null);
        this.implicitToken = paramJSONObject.optString("implicit", null);
        TokenSyncThread localTokenSyncThread = new TokenSyncThread(this, str4);
        localTokenSyncThread.start();
      }
    }
  }

  /**
   * Result -1 is Activity.RESULT_OK. Request 54 is the only one that hides loading whatever the
   * result.
   */
  public final void handleActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    LogUtil.debug("onActivityResult  requestCode : " + paramInt1 + " resulCode : " + paramInt2);
    switch (paramInt1)
    {
    case 50:
      if (paramInt2 == -1)
      {
        LogUtil.debug("BACK FROM SMSLOGINACTIVITY SUCCESS.");
        this.homeView.hideLoading();
      }
      break;
    case 51:
      if (paramInt2 == -1)
      {
        LogUtil.debug("BACK FROM FINDPASSWORDACTIVITY SUCCESS.");
        this.homeView.hideLoading();
      }
      break;
    case 52:
      if (paramInt2 == -1)
      {
        LogUtil.debug("BACK FROM REGISTERACTIVITY SUCCESS.");
        this.homeView.hideLoading();
        break;
      }
      // A result of 37 is passed on only with a valid phone number in the extra.
      if ((paramInt2 == 37) && (paramIntent != null))
      {
        String str = paramIntent.getStringExtra("ALREADY_REGISTER_USER");
        if ((str != null) && (EncUtil.isRightPhoneNum(str)))
          this.homeView.setPhone(str);
      }
      break;
    case 53:
      if (paramInt2 == -1)
      {
        LogUtil.debug("BACK FROM SECURITYVERIFYACTIVITY SUCCESS.");
        if (!TextUtils.isEmpty(this.homeView.getPhone()))
          HistoryInfoUtils.insertUser(this.context, this.homeView.getPhone());
        this.homeView.hideLoading();
      }
      break;
    case 54:
      LogUtil.debug("BACK FROM CHANGEPASSWORDACTIVITY.");
      this.homeView.hideLoading();
      break;
    case 55:
      if (paramInt2 == -1)
      {
        LogUtil.debug("BACK FROM APLOGINACTIVITY SUCCESS.");
        this.homeView.hideLoading();
      }
      break;
    default:
      break;
    }
  }

  /**
   * The listener is called from a new thread, not the main thread. The log records only whether a
   * session exists.
   */
  public final void notifyApp(TokenListener paramTokenListener)
  {
    LogUtil.info("notifyApp session:" + (TextUtils.isEmpty(this.session) ? "empty" : "present"));
    new Thread(new NotifyAppRunnable(this, paramTokenListener)).start();
  }

  /**
   * Handles outcomes the same way as TokenSyncThread.run, for results delivered asynchronously. A
   * null result sends what 0, which only shows the text.
   */
  public final void handleAsyncResult(JSONObject paramJSONObject)
  {
    Message localMessage = Message.obtain();
    if (paramJSONObject == null)
    {
      localMessage.obj = "登录出错";
      this.tokenHandler.sendMessage(localMessage);
      return;
    }
    LogUtil.debug(" handle AsyncResult ", paramJSONObject.toString());
    boolean bool = paramJSONObject.optBoolean("result");
    String str = paramJSONObject.optString("errorString");
    if (bool)
    {
      if (!TextUtils.isEmpty(this.homeView.getPhone()))
        HistoryInfoUtils.insertUser(this.context, this.homeView.getPhone());
      this.homeView.dismissLoading();
      localMessage.what = 16;
    }
    else
    {
      localMessage.what = 20;
      if (!TextUtils.isEmpty(str))
        localMessage.obj = str;
      else
        localMessage.obj = "服务器开小差了，请稍后再试";
    }
    // afterLogin runs on failure as well as success, before the message is sent.
    if (this.tokenProcess != null)
      this.tokenProcess.afterLogin(paramJSONObject);
    this.tokenHandler.sendMessage(localMessage);
  }

  /**
   * Stops all pending handler work and the countdown timer. Once authApi is nulled, requestQrCode
   * does nothing.
   */
  public final void release()
  {
    this.homeView.clearInput();
    // The SDK's login-finish listener fires only when the view is a HomeLoginActivity.
    if ((this.authApi.getLoginFinListener() != null) && ((this.homeView instanceof HomeLoginActivity)))
      this.authApi.getLoginFinListener().onLoginFinish();
    if (this.tokenHandler != null)
      this.tokenHandler.removeCallbacksAndMessages(null);
    if (this.countdownTimer != null)
    {
      this.countdownTimer.cancel();
      this.countdownTimer = null;
    }
    if (this.uiHandler != null)
      this.uiHandler.removeCallbacksAndMessages(null);
    if (this.mainHandler != null)
      this.mainHandler.removeCallbacksAndMessages(null);
    this.authApi = null;
  }

  /**
   * Does nothing after release, because authApi is then null.
   */
  public final void requestQrCode()
  {
    if (this.authApi != null)
    {
      ImageTokenListener localQrImageListener = new ImageTokenListener(this);
      this.authApi.requestGetQrImg(this.homeView.getAppId(), this.homeView.getAppKey(), "default", localQrImageListener);
    }
  }

  /**
   * Holds the presenter weakly, so a late SDK callback neither keeps it alive nor acts once it is
   * collected.
   */
  public static final class LoginCompleteListener
    implements TokenListener
  {
    private WeakReference<LoginPresenter> presenterRef = null;
    private String loginType;

    public LoginCompleteListener(LoginPresenter paramLoginPresenter, String paramString)
    {
      this.presenterRef = new WeakReference(paramLoginPresenter);
      this.loginType = paramString;
    }

    @Override
    public final void onGetTokenComplete(JSONObject paramJSONObject)
    {
      LoginPresenter localLoginPresenter = (LoginPresenter)this.presenterRef.get();
      if (localLoginPresenter != null)
      {
        if (this.loginType == "qrc")
          localLoginPresenter.homeView.dismissLoading();
        localLoginPresenter.homeView.setConfirmEnabled(localLoginPresenter.tokenOnlyFlag);
        localLoginPresenter.handleTokenResult(paramJSONObject, this.loginType);
        long l = System.currentTimeMillis();
        String str = localLoginPresenter.userName;
        if ((TextUtils.isEmpty(str)) && (paramJSONObject != null))
          str = paramJSONObject.optString("username");
        // An empty login type is reported as auto login, and any other type as account login.
        UemUtils.LoginType localLoginType = TextUtils.isEmpty(this.loginType) ? UemUtils.LoginType.AUTOLOGIN : UemUtils.LoginType.ACCOUNTLOGIN;
        UemUtils.actionLogin(localLoginPresenter.context, str, localLoginType, UemUtils.AccountType.ACCOUNTLOGIN, localLoginPresenter.loginStartTime, l, paramJSONObject);
        MiguAuthApi localAuthApi = localLoginPresenter.authApi;
        if (localAuthApi != null)
          AuthAgent.authInfoChange(localLoginPresenter.context.getApplicationContext(), str, ULoginType.USER_NAME, localAuthApi.getSDKVersion());
        // Reset so the next login measures its own duration.
        localLoginPresenter.loginStartTime = 0L;
      }
    }
  }

  /**
   * Uses the same weak reference. Results are handled under the type "mannal", so they report "12"
   * and never take the QR path.
   */
  public static final class ManualTokenListener
    implements TokenListener
  {
    private WeakReference<LoginPresenter> presenterRef = null;

    public ManualTokenListener(LoginPresenter paramLoginPresenter)
    {
      this.presenterRef = new WeakReference(paramLoginPresenter);
    }

    @Override
    public final void onGetTokenComplete(JSONObject paramJSONObject)
    {
      LoginPresenter localLoginPresenter = (LoginPresenter)this.presenterRef.get();
      if (localLoginPresenter != null)
      {
        localLoginPresenter.homeView.setConfirmEnabled(localLoginPresenter.tokenOnlyFlag);
        localLoginPresenter.handleTokenResult(paramJSONObject, "mannal");
        UemUtils.actionLogin(localLoginPresenter.context, localLoginPresenter.userName, UemUtils.LoginType.SMSLOGIN, UemUtils.AccountType.ACCOUNTLOGIN, localLoginPresenter.loginStartTime, System.currentTimeMillis(), paramJSONObject);
      }
    }
  }

  /**
   * Runs on the main looper. what is either an internal step (16 success, 20 failure, 512 load the
   * QR image, 514 poll again) or a server resultCode. arg1 = 1 marks a QR login failure.
   */
  final class TokenHandler extends Handler
  {
    public TokenHandler(Looper paramLooper)
    {
      super(paramLooper);
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
      LogUtil.info("GetTokenHandler msg.what:" + paramMessage.what + " arg1:" + paramMessage.arg1);
      // Messages that arrive while homeView is null are dropped.
      if (LoginPresenter.this.homeView == null)
        return;
      if (paramMessage.what == 16)
      {
        LoginInfo.setLastLoginUser(LoginPresenter.this.context, LoginPresenter.this.userName);
        LoginPresenter.this.homeView.hideLoading();
        return;
      }
      if (paramMessage.what == 512)
      {
        // qrImagePath must be set before 512 is sent. A missing image is only logged, and the poll
        // still starts after 270000 ms, i.e. 4.5 minutes.
        LoginPresenter.this.qrBitmap = LoginPresenter.loadBitmap(LoginPresenter.this.qrImagePath);
        if (LoginPresenter.this.qrBitmap != null)
          LoginPresenter.this.homeView.showQrCode(LoginPresenter.this.qrBitmap);
        else
          LogUtil.info("get qrimg null");
        LoginPresenter.this.schedulePoll(270000L);
      }
      // This does not return: a QR failure requests a new code and still shows its error below.
      if ((paramMessage.what == 20) || (paramMessage.arg1 == 1))
        LoginPresenter.this.requestQrCode();
      if (paramMessage.what == 514)
        LoginPresenter.this.schedulePoll(3000L);
      try
      {
        // For 512 and 514 the chain below still runs and toasts msg.obj if it is set.
        LoginPresenter.this.homeView.dismissLoading();
        if (paramMessage.what == 103507)
        {
          LoginPresenter.this.homeView.showDialog(LoginPresenter.this.context.getString(ResourceUtil.getStringId(LoginPresenter.this.context, "sso_str_up_pwd_err_limit")));
        }
        else if (paramMessage.what == 103607)
        {
          JSONObject localJSONObject1 = (JSONObject)paramMessage.obj;
          if (localJSONObject1 == null)
          {
            LogUtil.error("json is null...");
          }
          else
          {
            String str1 = localJSONObject1.optString("smsCode");
            LoginPresenter.this.homeView.showDialog(String.format("登录失败，请发送短信JS至%s解锁", new Object[] { str1 }));
          }
        }
        else if (paramMessage.what == 103508)
        {
          LoginPresenter.this.homeView.showResult(LoginPresenter.this.context.getString(ResourceUtil.getStringId(LoginPresenter.this.context, "sso_str_up_pwd_err1")), 2);
        }
        else if (paramMessage.what == 103509)
        {
          LoginPresenter.this.homeView.showResult(LoginPresenter.this.context.getString(ResourceUtil.getStringId(LoginPresenter.this.context, "sso_str_up_pwd_err2")), 2);
        }
        else if (paramMessage.what == 103602)
        {
          // obj is the bindAccount string from handleTokenResult. optString gives "" when that
          // field is absent.
          String str2 = paramMessage.obj.toString();
          LoginPresenter.this.showInvalidAccount(str2);
        }
        else if (paramMessage.what == 102208)
        {
          LoginPresenter.this.homeView.showResult("登录失败：网络异常或未获取短信发送权限。您可尝试在手机设置中更改权限，或使用其它方式登录。", 2);
        }
        else if (paramMessage.what == 103204)
        {
          LoginPresenter.this.homeView.showResult(paramMessage.obj.toString(), 2);
        }
        else if ((paramMessage.what == 103515) || (paramMessage.what == 103516))
        {
          JSONObject localJSONObject2 = (JSONObject)paramMessage.obj;
          LoginPresenter.this.homeView.showResult(localJSONObject2);
        }
        else if ((paramMessage.what != 103512) && (paramMessage.what != 103513) && (paramMessage.what != 103520))
        {
          if (paramMessage.obj != null)
          {
            // Both branches show the same toast, and only the log line differs.
            if (paramMessage.obj.toString().equals("帐号或密码错误"))
            {
              LogUtil.error("home,    error:帐号或密码错误");
              LoginPresenter.this.homeView.showResult(paramMessage.obj.toString(), 2);
            }
            else
            {
              LogUtil.info("msg.obj.toString():" + paramMessage.obj.toString());
              LoginPresenter.this.homeView.showResult(paramMessage.obj.toString(), 2);
            }
          }
        }
        else
        {
          LoginPresenter.this.homeView.showDialog(paramMessage.obj.toString());
        }
      }
      catch (Exception localException)
      {
        LogUtil.error(localException.getLocalizedMessage(), localException);
      }
    }
  }

  /**
   * Parses the token off the main thread and reports the outcome to TokenHandler as 16 or 20.
   */
  final class TokenSyncThread extends Thread
  {
    private WeakReference<LoginPresenter> presenterRef;
    private String token;

    public TokenSyncThread(LoginPresenter paramLoginPresenter, String paramString)
    {
      this.presenterRef = new WeakReference(paramLoginPresenter);
      this.token = paramString;
    }

    @Override
    public final void run()
    {
      LoginPresenter localLoginPresenter = (LoginPresenter)this.presenterRef.get();
      // Stops when the presenter is gone or homeView.isCodeComplete() is true.
      if ((localLoginPresenter == null) || (localLoginPresenter.homeView.isCodeComplete()))
      {
        LogUtil.error("is null or finish");
        return;
      }
      if (LoginPresenter.this.tokenProcess == null)
      {
        LogUtil.error("mTokenProcess is null");
        return;
      }
      JSONObject localJSONObject = LoginPresenter.this.tokenProcess.parseToken(this.token);
      // With showHint set in HomeConfig, the parsed result is neither recorded nor reported.
      if ((localJSONObject == null) || (HomeConfig.getInstance().showHint))
        return;
      LogUtil.debug(" handle SyncResult ", localJSONObject.toString());
      boolean bool = localJSONObject.optBoolean("result");
      String str = localJSONObject.optString("errorString");
      Message localMessage = Message.obtain();
      if (bool)
      {
        if (!TextUtils.isEmpty(LoginPresenter.this.userName))
          HistoryInfoUtils.insertUser(localLoginPresenter.context, LoginPresenter.this.userName);
        localLoginPresenter.homeView.dismissLoading();
        localMessage.what = 16;
      }
      else
      {
        localMessage.what = 20;
        if (!TextUtils.isEmpty(str))
          localMessage.obj = str;
        else
          localMessage.obj = new String("服务器开小差了，请稍后再试");
      }
      // afterLogin runs on this worker thread, for failure as well as success.
      LoginPresenter.this.tokenProcess.afterLogin(localJSONObject);
      if (LoginPresenter.this.tokenHandler != null)
        LoginPresenter.this.tokenHandler.sendMessage(localMessage);
    }
  }

  /**
   * 16 hides loading, 17 ticks the countdown, 18 cancels the timer and resets it to 120, 19 and 20
   * show an error using arg1 as its code, and 21 finishes the view. Exceptions are logged and
   * swallowed.
   */
  final class UiHandler extends Handler
  {
    private UiHandler()
    {
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
      try
      {
        switch (paramMessage.what)
        {
        case 16:
          LoginPresenter.this.homeView.hideLoading();
          break;
        case 17:
          LoginPresenter.this.countdown--;
          LoginPresenter.this.homeView.showResultCode(LoginPresenter.this.countdown);
          break;
        case 18:
          if (LoginPresenter.this.countdownTimer != null)
          {
            LoginPresenter.this.countdownTimer.cancel();
            LoginPresenter.this.countdownTimer = null;
          }
          LoginPresenter.this.countdown = 120;
          LoginPresenter.this.homeView.showError();
          break;
        case 19:
          if (paramMessage.obj != null)
            LoginPresenter.this.showErrorMessage(paramMessage.arg1, paramMessage.obj.toString());
          LoginPresenter.this.homeView.stopTimer();
          break;
        case 20:
          if (paramMessage.obj != null)
            LoginPresenter.this.showErrorMessage(paramMessage.arg1, paramMessage.obj.toString());
          LoginPresenter.this.homeView.dismissLoading();
          break;
        case 21:
          LoginPresenter.this.homeView.finishView();
          break;
        default:
          break;
        }
      }
      catch (Exception localException)
      {
        LogUtil.error(LoginPresenter.this.tag, localException.getLocalizedMessage(), localException);
      }
    }
  }
}
