/*
 * Drives the login screen for a HomeView, turning auth SDK token responses into view updates and,
 * on success, finishing the login. LoginCompleteListener and ManualTokenListener hand results to
 * handleTokenResult, which reports the outcome and either posts an error Message to TokenHandler
 * or starts TokenSyncThread to parse the token through the configured TokenProcess. That thread,
 * like handleAsyncResult, posts what 16 on success or 20 on failure. TokenHandler runs on the main
 * looper: 16 finishes the login, 512 shows the QR image and schedules a poll, and other codes pick
 * showResult or a dialog. UiHandler drives the SMS code countdown, and release clears pending work
 * and nulls authApi, after which requestQrCode does nothing.
 */
package app.login;

import android.app.Activity;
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

public final class LoginPresenter extends BasePresenter<HomeView>
{
  /**
   * Path of the QR image file that TokenHandler decodes when it gets what 512.
   */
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
  /**
   * Used only for poll runnables; schedulePoll clears it before each post, and release clears it.
   */
  private Handler mainHandler;
  /**
   * Starts at 120, drops by one on each UiHandler what 17 and goes back to 120 on what 18.
   */
  int countdown = 120;
  UiHandler uiHandler = new UiHandler();
  public Context context;
  public long loginStartTime;
  /**
   * Copied from HomeConfig showLoading and passed to setConfirmEnabled after every token response.
   */
  boolean tokenOnlyFlag;
  TokenProcess tokenProcess;
  /**
   * Cancelled and nulled both by release and by UiHandler what 18.
   */
  Timer countdownTimer;
  public String tag = getClass().getSimpleName();

  public LoginPresenter(Context context, HomeView homeView)
  {
    this.context = context;
    this.homeView = homeView;
    this.authApi = MiguAuthFactory.createMiguApi(context);
    // Both values are read from HomeConfig once, so later config changes do not reach this
    // presenter.
    this.tokenOnlyFlag = HomeConfig.getInstance().showLoading;
    this.tokenProcess = HomeConfig.getInstance().tokenProcess;
    this.tokenHandler = new TokenHandler(Looper.getMainLooper());
    this.mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Returns null when the file is missing or reading fails, logging the error; a null path throws
   * inside the try and also gives null. The stream is closed in finally even if decoding throws.
   */
  static Bitmap loadBitmap(String path)
  {
    try
    {
      File file = new File(path);
      if (file.exists())
      {
        FileInputStream in = new FileInputStream(file);
        try
        {
          Bitmap bitmap = BitmapFactory.decodeStream(in);
          LogUtil.debug("getBitmapFromLocal", file.getPath());
          return bitmap;
        }
        finally
        {
          in.close();
        }
      }
    }
    catch (Exception e)
    {
      LogUtil.error(e.getLocalizedMessage(), e);
    }
    return null;
  }

  /**
   * Four codes get fixed texts; any other code is looked up in ErrorMessages, and
   * handleTokenResult falls back to the server's resultString when that lookup returns empty.
   */
  static String errorMessage(int code)
  {
    String message;
    switch (code)
    {
    default:
      message = ErrorMessages.getMessageForCode(code);
      break;
    case 103103:
      message = "   手机号码未注册";
      break;
    case 103106:
      message = "请输入正确的手机号码";
      break;
    case 103105:
      message = "帐号或密码错误";
      break;
    case 102201:
      message = "自动登录失败";
    }
    return message;
  }

  /**
   * For 103510, message is the number the user texts "YC" to, and 103511 ignores it. Every
   * other code not sent to an alert ends up as a toast, like the default.
   */
  private void showErrorMessage(int code, String message)
  {
    switch (code)
    {
    case 102101:
    case 102102:
    case 102220:
    case 102221:
    case 102222:
      this.homeView.showResult(message, 2);
      break;
    case 103103:
      this.homeView.showResult(message, 2);
      break;
    case 103106:
      this.homeView.showResult(message, 2);
      break;
    case 103108:
    case 103109:
      this.homeView.showResult(message, 2);
      break;
    case 103505:
    case 103517:
    case 103518:
    case 103519:
    case 103520:
      // These codes show the message as-is in a dialog rather than through showResult.
      this.homeView.showDialog(message);
      break;
    case 103510:
      this.homeView.showDialog("获取验证码失败！当前号码已被限制接收咪咕短信。", String.format("您可编辑短信\"YC\"发送至%s解除限制。", new Object[] { message }));
      break;
    case 103511:
      this.homeView.showDialog("获取验证码失败！当前号码已被限制接收咪咕短信。");
      break;
    default:
      this.homeView.showResult(message, 2);
    }
  }

  /**
   * At most one poll stays pending: all callbacks on mainHandler are removed before a new
   * PollRunnable is posted, so a 3000 ms reschedule replaces a pending 270000 ms one.
   */
  private void schedulePoll(long delayMillis)
  {
    if (this.mainHandler != null)
    {
      this.mainHandler.removeCallbacksAndMessages(null);
      PollRunnable pollRunnable = new PollRunnable(this);
      this.mainHandler.postDelayed(pollRunnable, delayMillis);
    }
  }

  // Tells the user which bound account to use, with part of the phone number or mailbox masked
  private void showInvalidAccount(String account)
  {
    if ((account != null) && (EncUtil.isRightPhoneNum(account)))
    {
      // An 11-digit number keeps its first three and last four digits, e.g. 13812345678 becomes
      // 138****5678.
      String maskedPhone = account.substring(0, 3) + "****" + account.substring(7);
      if (maskedPhone != null)
      {
        String message = String.format("该用户名已失效，请使用手机号码%s进行登录操作。", new Object[] { maskedPhone });
        this.homeView.showDialog(message);
      }
    }
    else if ((account != null) && (EncUtil.isRightEmail(account)))
    {
      int i = account.indexOf("@");
      if (i != 1)
      {
        if ((i > 1) && (i < 5))
        {
          StringBuilder stars = new StringBuilder();
          for (int j = 0; j < i - 1; j++)
            stars.append("*");
          account = account.substring(0, 1) + stars.toString() + account.substring(i, account.length());
        }
        else
        {
          account = account.substring(0, i - 4) + "****" + account.substring(i, account.length());
        }
      }
      if (account != null)
      {
        String message = String.format("该用户名已失效，请使用邮箱%s进行登录操作。", new Object[] { account });
        this.homeView.showDialog(message);
      }
    }
    else
    {
      this.homeView.showDialog("该业务帐号已失效，禁止登录。");
    }
  }

  /**
   * loginType is the login type: empty is reported as "10", anything else as "12". Only
   * resultCode 102000 with a non-empty token reaches TokenSyncThread. Every other outcome becomes
   * a TokenHandler message.
   */
  private void handleTokenResult(JSONObject result, String loginType)
  {
    String reportType;
    if (TextUtils.isEmpty(loginType))
      reportType = "10";
    else
      reportType = "12";
    // A null result sends a Message whose what stays 0, so TokenHandler reaches its generic branch
    // and passes the text to showResult.
    if (result == null)
    {
      Message msg = Message.obtain();
      msg.obj = "服务器开小差了，请稍后再试";
      if (this.tokenHandler != null)
        this.tokenHandler.sendMessage(msg);
      ResultFactory.report(this.context, reportType, this.userName, 1, "服务器开小差了，请稍后再试");
      return;
    }
    LogUtil.debug("json resultCode : " + result.optInt("resultCode", -1));
    int resultCode = result.optInt("resultCode", -1);
    // When no user name was typed, as in auto login, the report uses the username from the
    // response.
    String reportedUser = this.userName;
    if (TextUtils.isEmpty(reportedUser))
      reportedUser = result.optString("username");
    ResultFactory.report(this.context, reportType, reportedUser, resultCode, result.optString("resultString"));
    if (resultCode != 102000)
    {
      Message msg = Message.obtain();
      // arg1 1 marks a QR login error, and TokenHandler then requests a fresh QR code.
      if ("qrc".equals(loginType))
        msg.arg1 = 1;
      msg.what = resultCode;
      switch (resultCode)
      {
      // These codes carry the whole JSON because TokenHandler reads smsCode for 103607 and hands
      // the object to showResult for 103515 and 103516.
      case 103507:
      case 103515:
      case 103516:
      case 103607:
        msg.obj = result;
        break;
      case 103602:
        // 103602 carries only the bound account string, which TokenHandler passes to
        // showInvalidAccount for masking.
        msg.obj = result.optString("bindAccount");
        break;
      default:
        String message = errorMessage(resultCode);
        if (TextUtils.isEmpty(message))
          msg.obj = result.optString("resultString");
        else
          msg.obj = message;
      }
      if (this.tokenHandler != null)
        this.tokenHandler.sendMessage(msg);
    }
    else
    {
      // The default is null, and an empty token is treated the same as a missing one.
      String token = result.optString("token", null);
      if (TextUtils.isEmpty(token))
      {
        Message msg = Message.obtain();
        msg.obj = new String("token为空");
        if (this.tokenHandler != null)
          this.tokenHandler.sendMessage(msg);
      }
      else
      {
        // These response fields are stored on the presenter before the sync thread starts.
        this.resultString = result.optString("resultString", null);
        this.tokenUserName = result.optString("username", null);
        this.implicitToken = result.optString("implicit", null);
        TokenSyncThread syncThread = new TokenSyncThread(this, token);
        syncThread.start();
      }
    }
  }

  /**
   * Request 54 is the only one that finishes the login whatever the result.
   */
  public final void handleActivityResult(int requestCode, int resultCode, Intent data)
  {
    LogUtil.debug("onActivityResult  requestCode : " + requestCode + " resulCode : " + resultCode);
    switch (requestCode)
    {
    case 50:
      if (resultCode == Activity.RESULT_OK)
      {
        LogUtil.debug("BACK FROM SMSLOGINACTIVITY SUCCESS.");
        this.homeView.finishLogin();
      }
      break;
    case 51:
      if (resultCode == Activity.RESULT_OK)
      {
        LogUtil.debug("BACK FROM FINDPASSWORDACTIVITY SUCCESS.");
        this.homeView.finishLogin();
      }
      break;
    case 52:
      if (resultCode == Activity.RESULT_OK)
      {
        LogUtil.debug("BACK FROM REGISTERACTIVITY SUCCESS.");
        this.homeView.finishLogin();
        break;
      }
      // A register screen result of 37 returns an already registered number, which pre-fills the
      // phone field only when it is a valid phone number.
      if ((resultCode == 37) && (data != null))
      {
        String phone = data.getStringExtra("ALREADY_REGISTER_USER");
        if ((phone != null) && (EncUtil.isRightPhoneNum(phone)))
          this.homeView.setPhone(phone);
      }
      break;
    case 53:
      if (resultCode == Activity.RESULT_OK)
      {
        LogUtil.debug("BACK FROM SECURITYVERIFYACTIVITY SUCCESS.");
        // The typed phone is saved to login history before finishing, as in handleAsyncResult.
        if (!TextUtils.isEmpty(this.homeView.getPhone()))
          HistoryInfoUtils.insertUser(this.context, this.homeView.getPhone());
        this.homeView.finishLogin();
      }
      break;
    case 54:
      LogUtil.debug("BACK FROM CHANGEPASSWORDACTIVITY.");
      this.homeView.finishLogin();
      break;
    case 55:
      if (resultCode == Activity.RESULT_OK)
      {
        LogUtil.debug("BACK FROM APLOGINACTIVITY SUCCESS.");
        this.homeView.finishLogin();
      }
      break;
    default:
      break;
    }
  }

  /**
   * The listener is called on a new thread, not on the caller's thread.
   */
  public final void notifyApp(TokenListener listener)
  {
    LogUtil.info("notifyApp session:" + (TextUtils.isEmpty(this.session) ? "empty" : "present"));
    new Thread(new NotifyAppRunnable(this, listener)).start();
  }

  /**
   * Follows the same success and failure mapping as TokenSyncThread but runs on the caller's
   * thread and saves the view's phone to history; a null result sends a plain text Message with
   * what 0.
   */
  public final void handleAsyncResult(JSONObject result)
  {
    Message msg = Message.obtain();
    if (result == null)
    {
      msg.obj = "登录出错";
      this.tokenHandler.sendMessage(msg);
      return;
    }
    LogUtil.debug(" handle AsyncResult ", result.toString());
    boolean success = result.optBoolean("result");
    String errorString = result.optString("errorString");
    if (success)
    {
      if (!TextUtils.isEmpty(this.homeView.getPhone()))
        HistoryInfoUtils.insertUser(this.context, this.homeView.getPhone());
      this.homeView.dismissLoading();
      msg.what = 16;
    }
    else
    {
      msg.what = 20;
      if (!TextUtils.isEmpty(errorString))
        msg.obj = errorString;
      else
        msg.obj = "服务器开小差了，请稍后再试";
    }
    // afterLogin sees the result before the Message is queued, so it runs before TokenHandler
    // finishes the login.
    if (this.tokenProcess != null)
      this.tokenProcess.afterLogin(result);
    this.tokenHandler.sendMessage(msg);
  }

  /**
   * The login-finish listener is notified only when the view is a HomeLoginActivity. Pending
   * messages on all three handlers and the timer are then dropped, and authApi is nulled last so
   * requestQrCode and LoginCompleteListener skip it afterwards.
   */
  public final void release()
  {
    this.homeView.clearInput();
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

  public final void requestQrCode()
  {
    if (this.authApi != null)
    {
      // The listener gets the presenter, so the QR image result can come back to this presenter.
      ImageTokenListener qrImageListener = new ImageTokenListener(this);
      this.authApi.requestGetQrImg(this.homeView.getAppId(), this.homeView.getAppKey(), "default", qrImageListener);
    }
  }

  /**
   * Token callback for account and auto login. It holds the presenter weakly, so callbacks
   * arriving after the presenter is collected are ignored.
   */
  public static final class LoginCompleteListener
    implements TokenListener
  {
    private WeakReference<LoginPresenter> presenterRef = null;
    private String loginType;

    public LoginCompleteListener(LoginPresenter presenter, String loginType)
    {
      this.presenterRef = new WeakReference(presenter);
      this.loginType = loginType;
    }

    @Override
    public final void onGetTokenComplete(JSONObject result)
    {
      LoginPresenter presenter = this.presenterRef.get();
      if (presenter != null)
      {
        if (this.loginType == "qrc")
          presenter.homeView.dismissLoading();
        presenter.homeView.setConfirmEnabled(presenter.tokenOnlyFlag);
        presenter.handleTokenResult(result, this.loginType);
        long endTime = System.currentTimeMillis();
        String user = presenter.userName;
        if ((TextUtils.isEmpty(user)) && (result != null))
          user = result.optString("username");
        // An empty loginType counts as auto login, matching the "10" report type in
        // handleTokenResult.
        UemUtils.LoginType uemLoginType = TextUtils.isEmpty(this.loginType) ? UemUtils.LoginType.AUTOLOGIN : UemUtils.LoginType.ACCOUNTLOGIN;
        UemUtils.actionLogin(presenter.context, user, uemLoginType, UemUtils.AccountType.ACCOUNTLOGIN, presenter.loginStartTime, endTime, result);
        MiguAuthApi authApi = presenter.authApi;
        if (authApi != null)
          AuthAgent.authInfoChange(presenter.context.getApplicationContext(), user, ULoginType.USER_NAME, authApi.getSDKVersion());
        // The start time is reset only after the elapsed login time has been reported.
        presenter.loginStartTime = 0L;
      }
    }
  }

  /**
   * Token callback for SMS login: it always passes "mannal", so the report type is "12", and
   * unlike LoginCompleteListener it leaves loginStartTime as is.
   */
  public static final class ManualTokenListener
    implements TokenListener
  {
    private WeakReference<LoginPresenter> presenterRef = null;

    public ManualTokenListener(LoginPresenter presenter)
    {
      this.presenterRef = new WeakReference(presenter);
    }

    @Override
    public final void onGetTokenComplete(JSONObject result)
    {
      LoginPresenter presenter = this.presenterRef.get();
      if (presenter != null)
      {
        presenter.homeView.setConfirmEnabled(presenter.tokenOnlyFlag);
        presenter.handleTokenResult(result, "mannal");
        UemUtils.actionLogin(presenter.context, presenter.userName, UemUtils.LoginType.SMSLOGIN, UemUtils.AccountType.ACCOUNTLOGIN, presenter.loginStartTime, System.currentTimeMillis(), result);
      }
    }
  }

  final class TokenHandler extends Handler
  {
    public TokenHandler(Looper looper)
    {
      super(looper);
    }

    @Override
    public final void handleMessage(Message msg)
    {
      LogUtil.info("GetTokenHandler msg.what:" + msg.what + " arg1:" + msg.arg1);
      // Messages that arrive while homeView is null are dropped.
      if (LoginPresenter.this.homeView == null)
        return;
      // Success returns early and skips dismissLoading and every error branch below.
      if (msg.what == 16)
      {
        LoginInfo.setLastLoginUser(LoginPresenter.this.context, LoginPresenter.this.userName);
        LoginPresenter.this.homeView.finishLogin();
        return;
      }
      // This case does not return, so it also runs through dismissLoading and the checks below.
      if (msg.what == 512)
      {
        LoginPresenter.this.qrBitmap = LoginPresenter.loadBitmap(LoginPresenter.this.qrImagePath);
        if (LoginPresenter.this.qrBitmap != null)
          LoginPresenter.this.homeView.showQrCode(LoginPresenter.this.qrBitmap);
        else
          LogUtil.info("get qrimg null");
        // Once a QR image is shown, the next poll waits 270000 ms; what 514 shortens that to 3000
        // ms.
        LoginPresenter.this.schedulePoll(270000L);
      }
      // A sync failure (20) or any QR login error (arg1 1) fetches a new QR code before the
      // message is shown.
      if ((msg.what == 20) || (msg.arg1 == 1))
        LoginPresenter.this.requestQrCode();
      if (msg.what == 514)
        LoginPresenter.this.schedulePoll(3000L);
      try
      {
        LoginPresenter.this.homeView.dismissLoading();
        if (msg.what == 103507)
        {
          LoginPresenter.this.homeView.showDialog(LoginPresenter.this.context.getString(ResourceUtil.getStringId(LoginPresenter.this.context, "sso_str_up_pwd_err_limit")));
        }
        else if (msg.what == 103607)
        {
          JSONObject json = (JSONObject)msg.obj;
          if (json == null)
          {
            LogUtil.error("json is null...");
          }
          else
          {
            String smsCode = json.optString("smsCode");
            LoginPresenter.this.homeView.showDialog(String.format("登录失败，请发送短信JS至%s解锁", new Object[] { smsCode }));
          }
        }
        else if (msg.what == 103508)
        {
          LoginPresenter.this.homeView.showResult(LoginPresenter.this.context.getString(ResourceUtil.getStringId(LoginPresenter.this.context, "sso_str_up_pwd_err1")), 2);
        }
        else if (msg.what == 103509)
        {
          LoginPresenter.this.homeView.showResult(LoginPresenter.this.context.getString(ResourceUtil.getStringId(LoginPresenter.this.context, "sso_str_up_pwd_err2")), 2);
        }
        else if (msg.what == 103602)
        {
          String bindAccount = msg.obj.toString();
          LoginPresenter.this.showInvalidAccount(bindAccount);
        }
        else if (msg.what == 102208)
        {
          LoginPresenter.this.homeView.showResult("登录失败：网络异常或未获取短信发送权限。您可尝试在手机设置中更改权限，或使用其它方式登录。", 2);
        }
        else if (msg.what == 103204)
        {
          LoginPresenter.this.homeView.showResult(msg.obj.toString(), 2);
        }
        else if ((msg.what == 103515) || (msg.what == 103516))
        {
          JSONObject json = (JSONObject)msg.obj;
          LoginPresenter.this.homeView.showResult(json);
        }
        else if ((msg.what != 103512) && (msg.what != 103513) && (msg.what != 103520))
        {
          if (msg.obj != null)
          {
            if (msg.obj.toString().equals("帐号或密码错误"))
            {
              LogUtil.error("home,    error:帐号或密码错误");
              LoginPresenter.this.homeView.showResult(msg.obj.toString(), 2);
            }
            else
            {
              LogUtil.info("msg.obj.toString():" + msg.obj.toString());
              LoginPresenter.this.homeView.showResult(msg.obj.toString(), 2);
            }
          }
        }
        else
        {
          LoginPresenter.this.homeView.showDialog(msg.obj.toString());
        }
      }
      catch (Exception e)
      {
        LogUtil.error(e.getLocalizedMessage(), e);
      }
    }
  }

  /**
   * Parses the token through TokenProcess on a background thread, then posts the outcome to
   * TokenHandler.
   */
  final class TokenSyncThread extends Thread
  {
    private WeakReference<LoginPresenter> presenterRef;
    private String token;

    public TokenSyncThread(LoginPresenter presenter, String token)
    {
      this.presenterRef = new WeakReference(presenter);
      this.token = token;
    }

    @Override
    public final void run()
    {
      LoginPresenter presenter = this.presenterRef.get();
      // Stops when the presenter is gone or homeView.isViewFinishing() is true.
      if ((presenter == null) || (presenter.homeView.isViewFinishing()))
      {
        LogUtil.error("is null or finish");
        return;
      }
      if (LoginPresenter.this.tokenProcess == null)
      {
        LogUtil.error("mTokenProcess is null");
        return;
      }
      JSONObject result = LoginPresenter.this.tokenProcess.parseToken(this.token);
      // With a null parse result or showHint set in HomeConfig, no Message is sent, so nothing
      // finishes or reports the login here.
      if ((result == null) || (HomeConfig.getInstance().showHint))
        return;
      LogUtil.debug(" handle SyncResult ", result.toString());
      boolean success = result.optBoolean("result");
      String errorString = result.optString("errorString");
      Message msg = Message.obtain();
      if (success)
      {
        // History uses the typed user name here, while handleAsyncResult uses the view's phone.
        if (!TextUtils.isEmpty(LoginPresenter.this.userName))
          HistoryInfoUtils.insertUser(presenter.context, LoginPresenter.this.userName);
        presenter.homeView.dismissLoading();
        msg.what = 16;
      }
      else
      {
        msg.what = 20;
        if (!TextUtils.isEmpty(errorString))
          msg.obj = errorString;
        else
          msg.obj = new String("服务器开小差了，请稍后再试");
      }
      // afterLogin runs whether the parse succeeded or failed, before the Message is queued.
      LoginPresenter.this.tokenProcess.afterLogin(result);
      if (LoginPresenter.this.tokenHandler != null)
        LoginPresenter.this.tokenHandler.sendMessage(msg);
    }
  }

  /**
   * 16 finishes the login, 17 ticks the countdown, 18 cancels the timer and resets it to 120, 19 and 20
   * show an error using arg1 as its code, and 21 shows the code input. Exceptions are logged and
   * swallowed.
   */
  final class UiHandler extends Handler
  {
    private UiHandler()
    {
    }

    @Override
    public final void handleMessage(Message msg)
    {
      try
      {
        switch (msg.what)
        {
        case 16:
          LoginPresenter.this.homeView.finishLogin();
          break;
        case 17:
          // Each tick lowers the count before showing it, e.g. three ticks after a reset show 119,
          // 118, then 117.
          LoginPresenter.this.countdown--;
          LoginPresenter.this.homeView.showCountdown(LoginPresenter.this.countdown);
          break;
        case 18:
          if (LoginPresenter.this.countdownTimer != null)
          {
            LoginPresenter.this.countdownTimer.cancel();
            LoginPresenter.this.countdownTimer = null;
          }
          LoginPresenter.this.countdown = 120;
          LoginPresenter.this.homeView.resetCodeButton();
          break;
        case 19:
          if (msg.obj != null)
            LoginPresenter.this.showErrorMessage(msg.arg1, msg.obj.toString());
          LoginPresenter.this.homeView.enableCodeButton();
          break;
        case 20:
          if (msg.obj != null)
            LoginPresenter.this.showErrorMessage(msg.arg1, msg.obj.toString());
          LoginPresenter.this.homeView.dismissLoading();
          break;
        case 21:
          LoginPresenter.this.homeView.showCodeInput();
          break;
        default:
          break;
        }
      }
      catch (Exception e)
      {
        LogUtil.error(LoginPresenter.this.tag, e.getLocalizedMessage(), e);
      }
    }
  }
}
