/*
 * Drives a password-reset screen: the user types a phone number, requests an SMS code, enters the
 * code and a new password, and submits a reset through the auth API created in initViews. Listener
 * objects, a timer task and a background thread report back by posting numbered messages to
 * ResultHandler, which updates the views and decides what happens next. When the reset succeeds
 * and needLogin is true, setLoginCheck logs in with the new password, and the reply passes through
 * handleTokenResponse to TokenLoginThread or onAsyncResult. The handler, task and thread hold the
 * activity only through weak references and ignore it once it is finishing.
 */
package com.cmcc.migusso.sdk.homesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cmcc.migusso.sdk.activity.AbstractSsoBaseActivity;
import com.cmcc.migusso.sdk.auth.MiguAuthApi;
import com.cmcc.migusso.sdk.auth.MiguAuthFactory;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.migusso.ssoutil.EncUtil;
import com.cmcc.migusso.ssoutil.UemUtils;
import com.cmcc.util.CommonUtils;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import app.login.SmsCodeListener;
import app.login.ResetPasswordListener;
import app.login.LoginCancelListener;
import app.login.FindPasswordTokenListener;
import app.login.ErrorMessages;
import app.login.EditTextClickListener;
import app.login.HomeConfig;

import org.json.JSONObject;

/**
 * 简化版sdk-设置新密码界面
 */
public class HomeFindPasswordActivity extends AbstractSsoBaseActivity {
	/**
	 * 页面元素
	 */
	private HomeEditText phoneEdit, codeEdit, pwdEdit;
	private Button getCodeButton, confirmButton;

	/**
	 * Recomputed from the phone field on messages 18 and 19 to decide whether the get-code button
	 * is enabled again; onCreate sets it when a valid number is prefilled.
	 */
	private boolean phoneFilled = false;
	private boolean confirming = false;
	private boolean pending = false;
	/**
	 * Cleared on dialog code 103510, on messages 22 and 23, and before opening the browser; set
	 * back to true only when that browser launch throws.
	 */
	private boolean sendAllowed = true;
	
	/**
	 * Copied from HomeConfig.showLoading in initViews and read through isSecurityEnabled.
	 */
	private boolean securityEnabled = false;
	/**
	 * Read from the FLAG_NEED_LOGIN extra, defaulting to true. On message 21 it chooses between
	 * logging in with the new password and finishing with RESULT_OK; when false, the phone field
	 * is made unfocusable.
	 */
	boolean needLogin = true;
	/**
	 * Told false after a failed reset (message 20) and true after a successful one (message 21).
	 */
	private BoolCallBack resultCallback;

	/**
	 * Four codes get local text and every other code is passed to ErrorMessages; for example
	 * 103131 returns the password-too-simple text, with its leading spaces kept.
	 */
	public static String getErrorMessage(int errCode) {
		String errMsg;
		switch (errCode) {
		case 103103:
			errMsg = "   手机号码未注册";
			break;
		case 103106:
			errMsg = "请输入正确的手机号码";
			break;
		case 103131:
			errMsg = " 您的密码过于简单，请重新输入";
			break;
		case 103266:
			errMsg = "密码格式有误，请输入6至16位数字、字母或字符";
			break;
		default:
			errMsg = ErrorMessages.getMessageForCode(errCode);
			break;
		}
		return errMsg;
	}
	
	//=============================================================
    private int countdownSeconds = 120;
    private int remainingSeconds = countdownSeconds;
    /**
     * Kept so message 18 and onDestroy can cancel it; setCountdownTimer stores a new value and
     * returns it.
     */
    private Timer countdownTimer;
    
    /**
     * Created in initViews and set to null in onDestroy; every request path checks it for null
     * before use.
     */
    private MiguAuthApi authApi;
    
    /**
     * phoneNumber, validateCode and password are read from the fields on each click; password is
     * reused by setLoginCheck and passed on to the security check for code 103516.
     */
    private String phoneNumber;
    private String validateCode;
    private String password;
	private TokenProcess tokenProcess;
    
    /**
     * Null until initViews runs; every send checks it first.
     */
    private ResultHandler handler = null;

    //===================================================================
    /**
     * 初始化，放在主线程中实现
     */
    @Override
    public final void initViews() {
        // appId and appKey come from HomeConfig's merchantId and orderNo and are passed to every
        // auth API call made here.
        appId = HomeConfig.getInstance().merchantId;
        appKey = HomeConfig.getInstance().orderNo;
        
        authApi = MiguAuthFactory.createMiguApi(this);
    	
    	// A Handler built with the no-argument constructor binds to the current thread's Looper,
    	// which is why the Javadoc says initViews runs on the main thread; it must exist before
    	// any listener posts a result.
    	handler = new ResultHandler(this);
    	
    	// 设置外部回调
    	tokenProcess = HomeConfig.getInstance().tokenProcess;
    	resultCallback = HomeConfig.getInstance().boolCallback;
    	securityEnabled = HomeConfig.getInstance().showLoading;
    }
    
    /**
     * These static accessors let the static nested classes reach private state. The six Context
     * getters below all return the same context field.
     */
    public static Timer setCountdownTimer(HomeFindPasswordActivity self,
			Timer countdownTimer) {
		self.countdownTimer = countdownTimer;
		return countdownTimer;
	}
	
	public static TokenProcess getTokenProcess(HomeFindPasswordActivity self) {
		return self.tokenProcess;
	}
	
	public static boolean isSecurityEnabled(HomeFindPasswordActivity self) {
		return self.securityEnabled;
	}
	
	public static Timer getCountdownTimer(HomeFindPasswordActivity self) {
		return self.countdownTimer;
	}
	
	public static String getPhoneNumber(HomeFindPasswordActivity self) {
		return self.phoneNumber;
	}
	
	public static ResultHandler getHandler(
			HomeFindPasswordActivity self) {
		return self.handler;
	}
	
	public static Context getActivityContext(
			HomeFindPasswordActivity self) {
		return self.context;
	}
	
	public static Context getAppContext(HomeFindPasswordActivity self) {
		return self.context;
	}
	
	public static Context getLoginContext(
			HomeFindPasswordActivity self) {
		return self.context;
	}
	
	public static Context getViewContext(HomeFindPasswordActivity self) {
		return self.context;
	}
	
	public static Context getSmsContext(HomeFindPasswordActivity self) {
		return self.context;
	}
	
	public static Context getPwdContext(HomeFindPasswordActivity self) {
		return self.context;
	}
    //==========================================================
	/**
	 * 解析token并完成登录的线程
	 */
	static final class TokenLoginThread extends Thread {
		/**
		 * The weak reference keeps this thread from holding a finished activity alive while the
		 * token is parsed off the UI thread.
		 */
		private WeakReference<Context> contextRef = null;
		private String token = "";
		
		public TokenLoginThread(Context let, String token) {
			contextRef = new WeakReference<Context>(let);
			this.token = token;
		}
		
		@Override
		public final void run() {
			// The cast relies on handleTokenResponse passing this activity as the Context.
			HomeFindPasswordActivity self = (HomeFindPasswordActivity) contextRef
					.get();
			if (self != null && !self.isFinishing()) {
				// With no token processor, message 22 goes out with a null obj, and the handler
				// then finishes the activity.
				if (getTokenProcess(self) == null) {
					LogUtil.debug("HomeFindPasswordActivity", "mTokenProcess is null");
					if (getHandler(self) != null) {
						getHandler(self).sendEmptyMessage(22);
					}
				} else {
					JSONObject result = getTokenProcess(self).parseToken(token);
					if (result != null) {
						// A result is acted on only while showHint is off; in every other case
						// nothing is posted from this thread.
						if (!HomeConfig.getInstance().showHint) {
							LogUtil.debug("HomeFindPasswordActivity", result.toString());
							boolean resultState = result.optBoolean("result");
							String result_description = result.optString("errorString");
							if (resultState) {
								// afterLogin runs on success before message 23, and on failure
								// after message 22 has been posted.
								getTokenProcess(self).afterLogin(result);
								if (getHandler(self) != null) {
									getHandler(self).sendEmptyMessage(23);
								}
							} else {
								Message msg = Message.obtain();
								msg.what = 22;
								if (!TextUtils.isEmpty(result_description)) {
									msg.obj = result_description;
								} else {
									msg.obj = new String("服务器开小差了，请稍后再试");
								}
								
								if (getHandler(self) != null) {
									getHandler(self).sendMessage(msg);
								}
							    getTokenProcess(self).afterLogin(result);
							}
						}
					}
				}
			} else {
				LogUtil.error("HomeFindPasswordActivity", "is null or finish");
			}
		}
	}
	
	/**
	 * Turns the login reply into a handler message or a token thread. A null reply or a 102000
	 * reply with an empty token posts 22 with text. A 102000 reply with a token starts
	 * TokenLoginThread. Any other code posts 22 with the whole JSONObject so the handler can read
	 * resultCode; for example {"resultCode":103515} opens HomeSecurityVerifyActivity.
	 */
	public static void handleTokenResponse(HomeFindPasswordActivity self, JSONObject result) {
		if (result == null) {
			Message msg = Message.obtain();
			msg.what = 22;
			msg.obj = new String("服务器开小差了，请稍后再试");
			if (getHandler(self) != null) {
				getHandler(self).sendMessage(msg);
			}
		} else {
			LogUtil.debug("HomeFindPasswordActivity", "json : " + result.toString()); 
			// A missing resultCode becomes -1 and falls into the error branch.
			int resultCode = result.optInt("resultCode", -1);
			if (resultCode == 102000) {
				String token = result.optString("token", null);
				if (TextUtils.isEmpty(token)) {
					Message msg = Message.obtain();
					msg.what = 22;
					msg.obj = new String("token为空");
					if (getHandler(self) != null) {
						getHandler(self).sendMessage(msg);
					}
				} else {
					TokenLoginThread tokenLoginThread = new TokenLoginThread(self, token);
					tokenLoginThread.start();
				}
			} else {
				Message msg = Message.obtain();
				msg.what = 22;
				msg.obj = result;
				if (getHandler(self) != null) {
					getHandler(self).sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * 验证码倒计时任务
	 */
	public static final class CountdownTask extends TimerTask {
		/**
		 * The task runs on the Timer's own thread and only posts 17 or 18, so remainingSeconds is
		 * decremented and reset on the handler's thread alone.
		 */
		private WeakReference<Context> contextRef = null;
		
		public CountdownTask(Context let) {
			contextRef = new WeakReference<Context>(let);
		}
		
		@Override
		public final void run() {
			HomeFindPasswordActivity self = (HomeFindPasswordActivity) contextRef
					.get();
			if (self != null && !self.isFinishing()) {
				if (self.remainingSeconds > 0) {
					if (getHandler(self) != null) {
						getHandler(self).sendEmptyMessage(17);
					}
				} else {
					if (getHandler(self) != null) {
						getHandler(self).sendEmptyMessage(18);
					}
				}
			} else {
				LogUtil.error("HomeFindPasswordActivity", "is null or finish");
			}
		}
	}

	/**
	 * Message codes: 17 and 18 run the countdown, 19 and 20 show send-code and reset errors, 21
	 * follows a successful reset, 22 and 23 report login failure and success, and 24 moves focus
	 * back to the code field.
	 */
	public static final class ResultHandler extends Handler {
		private WeakReference<Context> contextRef = null;

		public ResultHandler(Context let) {
			contextRef = new WeakReference<Context>(let);
		}

		@Override
		public final void handleMessage(Message msg) {
			HomeFindPasswordActivity self = (HomeFindPasswordActivity) contextRef
					.get();
			// Messages that arrive after the activity is gone or finishing are dropped.
			if (self == null || self.isFinishing()) {
				LogUtil.error("HomeFindPasswordActivity", "is null or finish...");
				return;
			}
			// Any exception raised while updating views is logged so a single message cannot end
			// the activity.
			try {
				switch (msg.what) {
				case 17:
					// 倒计时处理
					float tv_dimen_21sp = ResourceUtil.getDimen(self.context,
							"tv_dimen_21sp");
					LogUtil.error("tv_dimen_21sp:" + tv_dimen_21sp);
					self.getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							tv_dimen_21sp);
					self.getCodeButton.setText(String.format("%d秒后重新获取",
							self.remainingSeconds));
					self.remainingSeconds--;
					self.getCodeButton.setEnabled(false);
					break;
				case 18:
					// 更新获取验证码按钮状态，销毁计时任务
					if (getCountdownTimer(self) != null) {
						getCountdownTimer(self).cancel();
						setCountdownTimer(self, null);
					}
					self.remainingSeconds = self.countdownSeconds;
					
					float tv_dimen_28sp = ResourceUtil.getDimen(self.context,
							"tv_dimen_28sp");
					self.getCodeButton.setTextSize(
							TypedValue.COMPLEX_UNIT_PX, tv_dimen_28sp);
					self.getCodeButton.setText(" 获取验证码");
					// The button was disabled in onClick before the request, so it is enabled
					// again only when the phone field still has text.
					self.phoneFilled = !TextUtils.isEmpty(self.phoneEdit
							.getText());
					if (self.phoneFilled) {
						self.getCodeButton.setEnabled(true);
					}
					break;
				case 19:
					// 输出获取验证码的提示
					if (msg.obj != null) {
						String resultMsg = msg.obj.toString();
						// arg1 carries the server code and obj the text. Most codes show obj
						// through showResult; 103510 and 103511 open a fixed dialog, 103510
						// filling obj into its second line, and 103517 to 103520 show obj in a
						// dialog.
						switch (msg.arg1) {
                        case 103103:
                            self.showResult(resultMsg, 2);
                            break;
                        case 102220:
                        case 102221:
                        case 102222:
                        	self.showResult(resultMsg, 2);
                            break;
						case 103106:
						    self.showResult(resultMsg, 2);
							break;
						case 103266:
							self.showResult(resultMsg, 2);
							break;
						case 103510:
			                self.sendAllowed = false;
			                self.showDialog(
			                		"获取验证码失败！当前号码已被限制接收示例短信。",
			                		String.format("您可编辑短信\"YC\"发送至%s解除限制。", 
			                			resultMsg));
			                break;
			            case 103511:
			            	self.showDialog("获取验证码失败！当前号码已被限制接收示例短信。");
			            	break;
                        case 103108:
                        case 103109:
                            self.showResult(resultMsg, 2);
                            break;
                        case 103517:
                        case 103518:
                        case 103519:
                        case 103520:
                        	self.showDialog(resultMsg);// 弹框提示
                            break;
						default:
						    self.showResult(resultMsg, 2);
							break;
						}
					}
					self.phoneFilled = !TextUtils.isEmpty(self.phoneEdit
							.getText());
					if (self.phoneFilled) {
						self.getCodeButton.setEnabled(true);
					}
					break;
				case 20:
					// Closes the loading view that onClick showed before resetPassword.
					self.dismissLoading();
					if (msg.obj != null) {
						String resultMsg = msg.obj.toString();
						switch (msg.arg1) {
                        case 102220:
                        case 102221:
                        case 102222:
                        case 103103:
                        	self.showResult(resultMsg, 2);
                            break;
						case 103106:
                            self.showResult(resultMsg, 2);
							break;
						case 103266:
							self.showResult(resultMsg, 2);
							break;
						case 103510:
			                self.sendAllowed = false;
			                self.showDialog(
			                		"获取验证码失败！当前号码已被限制接收示例短信。",
			                		String.format("您可编辑短信\"YC\"发送至%s解除限制。", 
			                			resultMsg));
			                break;
			            case 103511:
			            	self.showDialog("获取验证码失败！当前号码已被限制接收示例短信。");
			            	break;
                        case 103108:
                        case 103109:
                            self.showResult(resultMsg, 2);
                            break;
                        case 103517:
                        case 103518:
                        case 103519:
                        case 103520:
                        	self.showDialog(resultMsg);// 弹框提示
                            break;
						default:
						    self.showResult(resultMsg, 2);
							break;
						}
					}
					// 添加回调
					if (self.resultCallback != null) {
						self.resultCallback.callback(false);
					}
					break;
				case 21:
					// 需要登录时用新密码直接登录
					if (self.resultCallback != null) {
						self.resultCallback.callback(true);
					}
					// needLogin decides whether to log in with the new password or hand RESULT_OK
					// straight back to the caller.
					if (self.needLogin) {
						self.setLoginCheck();
					} else {
						self.setResult(Activity.RESULT_OK); 
						self.finish();
					}
					break;
				case 23: {
					// Login succeeded: the loading view closes and RESULT_OK goes back to the
					// caller.
					self.sendAllowed = false;
					self.dismissLoading();
					self.setResult(Activity.RESULT_OK); 
					self.finish();
					
					break;
					}
				case 22: {
					self.sendAllowed = false;
					// 登录失败
					self.dismissLoading();
					// A JSONObject obj comes from handleTokenResponse for a non-102000 reply; only
					// 103515 and 103516 act, and 103516 also passes the password. The security
					// screen's result returns through onActivityResult with request code 0. A
					// String obj is shown, and a null obj finishes the activity.
					if (msg.obj instanceof JSONObject) {
						JSONObject json = (JSONObject)msg.obj;
						int resultCode = json.optInt("resultCode", -1);
						if (103515 == resultCode) {
							Intent intent = new Intent(self.getApplicationContext(), 
									HomeSecurityVerifyActivity.class);
							intent.putExtra("resultCode", 103515);
							intent.putExtra("username", getPhoneNumber(self));
							intent.putExtra("resultString", json.toString());
							
							self.startActivityForResult(intent, 0); 
						} else if (103516 == resultCode) {
							Intent intent = new Intent(self.getApplicationContext(), 
									HomeSecurityVerifyActivity.class);
							intent.putExtra("resultCode", resultCode);
							intent.putExtra("username", getPhoneNumber(self));
							intent.putExtra("password", self.password);
							intent.putExtra("resultString", json.toString());
							
							self.startActivityForResult(intent, 0); 
						}
					} else if (msg.obj != null) {
						self.showResult(msg.obj.toString(), 2);
					} else {
						self.finish();
					}
					
					break;
				}
				case 24: {
					// 短信验证码验证错误
					self.codeEdit.requestFocus();
					self.showSoftKeyboard(self.codeEdit);
					break;
				}
				}
			} catch (Exception e) {
				LogUtil.error("HomeFindPasswordActivity", e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * 密码重置成功后用新密码登录
	 */
	private void setLoginCheck() {
		// Checks run in order: empty number, malformed number, then empty password; the request is
		// sent only after all three pass and authApi is set.
		if (TextUtils.isEmpty(phoneNumber)) {
			showResult("请输入正确的手机号码", 2);
		} else if (!EncUtil.isRightPhoneNum(phoneNumber)) {
			showResult("请输入正确的手机号码", 2);
		} else if (TextUtils.isEmpty(password)) {
			showResult("请输入登录密码", 2);
		} else if (authApi != null) {
			showLoading();
			// Confirm is disabled and the cancel listener is attached to the loading dialog before
			// the token request starts.
			setConfirmEnabled(false);
			loadingDialog.setOnCancelListener(new LoginCancelListener(this));
			authApi.getAccessTokenByCondition(appId, appKey, 4, phoneNumber, password,
					new FindPasswordTokenListener(this));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the security-verify screen; only RESULT_OK is passed on and ends this
		// screen, and any other result leaves it open.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				this.setResult(Activity.RESULT_OK);
				this.finish();
			}
		}
	}

	/**
	 * 处理异步返回的结果
	 */
	@Override
	public final void onAsyncResult(JSONObject result) {
		// Runs before the null check, for every result while authApi is set.
		if (authApi != null) {
			authApi.requestServiceToSaveRespDate();
		}
		// On a null result, message 22 carries a generic login-error text.
		if (result == null) {
			Message msg = Message.obtain();
			msg.what = 22;
			msg.obj = new String("登录出错");
			if (handler != null) {
				handler.sendMessage(msg);
			}
		} else {
			LogUtil.debug("HomeFindPasswordActivity handleAsyncResult", result.toString());
			boolean resultState = result.optBoolean("result");
			result.optInt("errorCode");
			String result_description = result.optString("errorString");
			// As in TokenLoginThread, a false result flag posts 22 with errorString, or a fallback
			// text when that is empty, and afterLogin still runs.
			if (resultState) {
				if (tokenProcess != null) {
					tokenProcess.afterLogin(result);
				}
				if (handler != null) {
					handler.sendEmptyMessage(23);
				}
			} else {
				Message msg = Message.obtain();
				msg.what = 22;
				if (!TextUtils.isEmpty(result_description)) {
					msg.obj = result_description;
				} else {
					msg.obj = new String("服务器开小差了，请稍后再试");
				}

				if (handler != null) {
					handler.sendMessage(msg);
				}
				if (tokenProcess != null) {
					tokenProcess.afterLogin(result);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each view is matched by a resource id looked up by name, so the names must match the
		// layout used in onCreate.
		if (v.getId() == ResourceUtil.getId(this, "get_validate_btn")) {
			if(CommonUtils.isFastClick()){ //防止快速重复点击
				return;
			}
			// 获取短信验证码
			phoneNumber = phoneEdit.getText().toString();
			if (EncUtil.isEmpty(phoneNumber)) {
				showResult("手机号不能为空", 2);
				phoneEdit.requestFocus();
			} else if (!EncUtil.isRightPhoneNum(phoneNumber)) {
				showResult("请输入正确的手机号码", 2);
				phoneEdit.requestFocus();
			} else {
				if (authApi == null) {
					LogUtil.error("HomeFindPasswordActivity", "authnHelper is null");
					return;
				}
				// The button stays disabled until message 18 or 19 enables it again.
				getCodeButton.setEnabled(false);
				authApi.getSmsCode(appId, appKey, phoneNumber, "2", new SmsCodeListener(this));
				
			}
		} else if (v.getId() == ResourceUtil.getId(this, "home_reset_confirm_btn")) {
			// The start time goes to UemUtils and to ResetPasswordListener so each attempt can be
			// timed from the click.
			long start = System.currentTimeMillis();
			// 设置新密码
			phoneNumber = phoneEdit.getText().toString();
			validateCode = codeEdit.getText().toString(); //短信验证码
			password = pwdEdit.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				showResult("手机号不能为空", 2);
				phoneEdit.requestFocus();
			} else if (!EncUtil.isRightPhoneNum(phoneNumber)) {
				showResult("请输入正确的手机号码", 2);
				phoneEdit.requestFocus();
			} else if (TextUtils.isEmpty(validateCode)) {
				showResult("验证码不能为空", 2);
				codeEdit.requestFocus();
				UemUtils.actionAuth(context, phoneNumber, start, System.currentTimeMillis(), 
	            		UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
			} else if (!TextUtils.isEmpty(validateCode) && validateCode.length() < 6) {
				showResult("请输入正确的验证码", 2);
				codeEdit.requestFocus();
				UemUtils.actionAuth(context, phoneNumber, start, System.currentTimeMillis(), 
	            		UemUtils.SMSResult.FAIL, UemUtils.ResultCode.FAIL, "短信验证码输入有误");
			} else if (TextUtils.isEmpty(password)) {
				showResult("密码不能为空", 2);
				pwdEdit.requestFocus();
			} else if (!EncUtil.isRightPwd(password)) {
				showResult("密码长度不能小于6个字符", 2);
				pwdEdit.requestFocus();
			} else {
	            if (authApi == null) {
					LogUtil.error("HomeFindPasswordActivity", "authnHelper is null");
					return;
				}
	            
				showLoading();
				setConfirmEnabled(false);
				authApi.resetPassword(appId, appKey, phoneNumber, password, validateCode, new ResetPasswordListener(this, start));
			}
		} else if (v.getId() == ResourceUtil.getId(this, "sso_findpwd_entry_he_tv") || 
				v.getId() == ResourceUtil.getId(this, "sso_findpwd_entry_he2_tv")) {
			try {
				// sendAllowed is cleared before the VIEW intent starts and set back to true if
				// startActivity throws, for example when no app can open the link.
				sendAllowed = false;
				Intent intent = new Intent("android.intent.action.VIEW", 
						Uri.parse("https://account.example/fm?optype=10&sourceid=9&check=YOUR_CHECK_VALUE&c=3"));
				startActivity(intent);
			} catch(Exception e) {
				sendAllowed = true;
				LogUtil.error(e.getLocalizedMessage(), e);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtil.getLayoutId(this, 
				"home_activity_find_password"));

		phoneEdit = (HomeEditText) findViewById(ResourceUtil.getId(this, "home_user_edt"));
		codeEdit = (HomeEditText) findViewById(ResourceUtil.getId(this, "validate_code_edt"));
		getCodeButton = (Button) findViewById(ResourceUtil.getId(this, "get_validate_btn"));
		pwdEdit = (HomeEditText) findViewById(ResourceUtil.getId(this, "home_reset_pwd_edt"));
		confirmButton = (Button) findViewById(ResourceUtil.getId(this, "home_reset_confirm_btn"));

		// The number is filled in only when it passes isRightPhoneNum; the caret moves to the end
		// and the get-code button is enabled.
		String phone = getIntent().getStringExtra("INPUT_PHONENUMBER");
		if (phone != null && (EncUtil.isRightPhoneNum(phone))) {
			//填充手机号
			phoneEdit.setText(phone);
			phoneEdit.setSelection(phoneEdit.getText().length());
			phoneFilled = true;
			getCodeButton.setEnabled(true);
		} 
		
		needLogin = getIntent().getBooleanExtra("FLAG_NEED_LOGIN", true);
		if (!needLogin) {
			//不能编辑
			phoneEdit.setFocusable(false);
		}
		
		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		// This activity is the focus listener for all five views.
		phoneEdit.setOnFocusChangeListener(this);
		codeEdit.setOnFocusChangeListener(this);
		getCodeButton.setOnFocusChangeListener(this);
		pwdEdit.setOnFocusChangeListener(this);
		confirmButton.setOnFocusChangeListener(this);
		
		// With the custom keyboard on, taps open keyboardHelper through EditTextClickListener and
		// the system soft input is disabled on each field; the password field is also given the
		// password input type.
		if (HomeConfig.getInstance().keyboardEnabled) {
    		phoneEdit.setOnClickListener(new EditTextClickListener(keyboardHelper));
    		disableSoftInput(phoneEdit);
    		codeEdit.setOnClickListener(new EditTextClickListener(keyboardHelper));
    		disableSoftInput(codeEdit);
    		pwdEdit.setOnClickListener(new EditTextClickListener(keyboardHelper));
    		pwdEdit.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD;
    		disableSoftInput(pwdEdit);
    	}
		setRootBackground();
	}
	
	@Override
	public void onDestroy() {
		// authApi is cleared first so later clicks and results that check it stop there; queued
		// handler messages are then removed and the countdown timer cancelled.
		authApi = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		
		dismissMessageDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Read again from the intent on every resume, which also runs after onCreate.
		needLogin = getIntent().getBooleanExtra("FLAG_NEED_LOGIN", true);
		super.onResume();
	}
}
