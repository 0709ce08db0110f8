/*
 * Runs the login step behind an advert screen and then opens MainActivity. The fragment passed in
 * must be an AdFragment, because the post-execute and exception handlers cast it. onPreExecute
 * reads shortEpg from the activity intent on the calling thread. doInBackgroundImpl tries the
 * login chosen by the login type and falls back to type 6, then resolves longEpg. onPostExecute
 * passes the intent extras and longEpg on, and waits until the advert has shown for 4 s (two or
 * more ads) or 2 s (one ad). On error, a LoginHintDialog shows a network or login-failed message.
 */
package com.talrario.gamehalltv.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.emagsoftware.net.http.HttpConnectionManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.LogManager;

import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.fragment.AdFragment;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.LoginManager;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.LoginException;
import com.talrario.gamehalltv.util.LoginUtils;
import com.talrario.gamehalltv.view.LoginHintDialog;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LoginTask extends AsyncWeakTask<Object, Object, Object> {

	private BaseFragment mFragment;
	private int mLoginType = 0;
	private String shortEpg;
	private String longEpg;
	/**
	 * Polling flag for loginByMIGU and loginByLauncher. A listener's onFailure clears it to end
	 * the wait early.
	 */
	private boolean isRun = true;

	public LoginTask(BaseFragment fragment, int loginType) {
		mFragment = fragment;
		mLoginType = loginType;

	}

	@Override
	protected void onPreExecute(Object[] paramArrayOfParams) {
		super.onPreExecute(paramArrayOfParams);
		LogUtils.printLn("-------->onPreExecute：");
		shortEpg = mFragment.getActivity().getIntent().getStringExtra("shortEpg");
		LogUtils.printLn("-------->onPreExecuteshort:" + shortEpg);
	}

	@Override
	protected Object doInBackgroundImpl(Object... paramArrayOfParams) throws Exception {
		LoginUserDetail loginUserDetail = null;
		// The first task parameter is the user id. Types 5, 7 and 8 need it non-empty, types 6 and
		// 9 ignore it.
		String userId = (String) paramArrayOfParams[0];

		if (mLoginType == 5) {
			if (userId != null && userId.length() > 0) {
				loginUserDetail = LoginManager.login(5,
						new String[] { userId }, false, false);
			}
		} else if (mLoginType == 7) {
			if (userId != null && userId.length() > 0) {
				loginUserDetail = LoginManager.login(7, new String[] { userId },
						false, false);
			}
		} else if (mLoginType == 8) {
			if (TextUtils.isEmpty(userId)) {
				loginUserDetail = null;
			} else {// 咪咕登录
				loginUserDetail = loginByMIGU(userId);
			}
		} else if (mLoginType == 9) {// 自动上线登录
			loginUserDetail = loginByLauncher();
		}
		// Any login that yields no user detail, including an empty user id, falls back to a type 6
		// login. Type 6 goes straight to this call. Only a null from that fallback is a
		// LoginException.
		if (loginUserDetail == null || mLoginType == 6) {
			loginUserDetail = LoginManager.login(6, null, false,
					false);
			if (loginUserDetail == null) {
				throw new LoginException();
			}
		}
		// longEpg stays null when no shortEpg was passed, and onPostExecute then substitutes
		// "NOTEXT".
		if (!TextUtils.isEmpty(shortEpg))
			longEpg = NetManager.getLongEpg(shortEpg);
		return loginUserDetail;
	}

	@Override
	protected void onPostExecute(Object[] paramArrayOfParams, Object paramResult) {
		super.onPostExecute(paramArrayOfParams, paramResult);
		if (mFragment == null) {
			return;
		}
		final AdFragment fragment = (AdFragment) mFragment;
		if (fragment.getActivity() != null) {
			final Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
			Bundle bundle = fragment.getActivity().getIntent().getExtras();
			if (bundle != null) {
				// The placeholder is written only when the intent had extras, so without extras no
				// longEpg key is passed on.
				if (TextUtils.isEmpty(longEpg))
					longEpg = "NOTEXT";
				bundle.putString("longEpg", longEpg);
				intent.putExtras(bundle);

			}
			intent.putExtra("isLoadWelcome", true);
			// The delay counts from AdFragment.startTime. For example, ads started 1500 ms ago
			// give 4000 - 1500 = 2500 ms, and a login taking longer than 4 s gives 0, so the task
			// runs at once.
			if (fragment.getAdNum() >= 2) {
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						// Runs later on the Timer thread, so the activity is checked again in case
						// it has gone since scheduling.
						if (fragment == null || fragment.getActivity() == null) {
							return;
						}
						fragment.getActivity().startActivity(intent);
						fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						fragment.getActivity().finish();
					}
				};
				long startTime2 = new Date().getTime() - AdFragment.startTime;
				long delayTime2 = 4000l - startTime2;
				delayTime2 = delayTime2>0 ? delayTime2:0;
				
				timer.schedule(task,delayTime2);
			} else if (fragment.getAdNum() == 1) {
				Timer timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						if (fragment == null || fragment.getActivity() == null) {
							return;
						}
						fragment.getActivity().startActivity(intent);
						fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						fragment.getActivity().finish();
					}
				};
				
				long startTime2 = new Date().getTime() - AdFragment.startTime;
				long delayTime2 = 2000l - startTime2;
				delayTime2 = delayTime2>0 ? delayTime2:0;
				
				timer.schedule(task, delayTime2);
			} else {
				fragment.getActivity().startActivity(intent);
				fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				fragment.getActivity().finish();
			}
		}
	}

	@Override
	protected void onCancelled(Object[] paramArrayOfParams) {
		super.onCancelled(paramArrayOfParams);
		// Cookies for the login host are dropped so a cancelled login leaves no partial session
		// behind.
		HttpConnectionManager.removeAllCookies(new String[] { NetManager.URL_COOKIE });
	}

	@Override
	protected void onException(Object[] paramArrayOfParams, Exception e) {
		super.onException(paramArrayOfParams, e);
		if (mFragment == null || mFragment.getActivity() == null) {
			return;
		}
		// Exceptions that are neither IOException nor LoginException leave the message as an empty
		// string.
		String whichException = "";
		if (e instanceof IOException) {
			LogUtils.d("----->LoginTask:IOException");
			whichException = mFragment.getString(R.string.net_exception);
		}
		if (e instanceof LoginException) {
			LogUtils.d("----->LoginTask:LoginException");
			whichException = mFragment.getString(R.string.login_failed);
		}
		final AdFragment fragment = (AdFragment) mFragment;
		LogManager.logE(LoginTask.class, "login failed", e);
		new LoginHintDialog(fragment.getActivity(), whichException,
				1).show();
	}

	/**
	 * Starts the auto-login and then busy-polls NetManager.getUserDetail until a detail appears,
	 * onFailure clears isRun, or 10 s pass, in which case it returns null. A failure also clears
	 * the saved user and identity id.
	 */
	private LoginUserDetail loginByMIGU(String identityId) {
		LoginUtils u = LoginUtils.getInstance(mFragment.getActivity());
		u.autoLogin(identityId, new LoginUtils.OnLoginListener() {
			@Override
			public void getToken(String token) {

			}

			@Override
			public void onLoginSuccess(String identityId) {
			}

			@Override
			public void onFailure() {
				setRun(false);
				SPManager.setMIGUUser(mFragment.getActivity(), "");
				SPManager.setMIGUUserIdentityId(mFragment.getActivity(), "");
			}
		});

		long requestTime = System.currentTimeMillis();
		while (isRun()) {
			LoginUserDetail userDetail = NetManager.getUserDetail();

			if (userDetail != null) {
				return userDetail;
			} else {
				long currentTime = System.currentTimeMillis();
				if (currentTime - requestTime > 10 * 1000) { // 10秒没请求结束就认为请求完了就算失败
					break;
				}
			}
		}
		return null;
	}

	/**
	 * Same polling wait as loginByMIGU, but the login starts through loginByLauncher, and
	 * onFailure only stops the loop without clearing stored users.
	 */
	private LoginUserDetail loginByLauncher() {
		LoginUtils u = LoginUtils.getInstance(mFragment.getActivity());
		u.loginByLauncher(new LoginUtils.OnLoginListener() {
			@Override
			public void getToken(String token) {
			}

			@Override
			public void onLoginSuccess(String identityId) {
			}

			@Override
			public void onFailure() {
				setRun(false);
			}
		});

		long requestTime = System.currentTimeMillis();
		while (isRun()) {
			LoginUserDetail userDetail = NetManager.getUserDetail();
			if (userDetail != null) {
				return userDetail;
			} else {
				long currentTime = System.currentTimeMillis();
				if (currentTime - requestTime > 10 * 1000) { // 10秒没请求结束就认为请求完了就算失败
					break;
				}
			}
		}
		return null;
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}
}
