/*
 * Activity that hosts one fragment chosen from an Action passed in the intent, inside the generic
 * layout with its top bar hidden. If the user is logged out, it starts a login instead. In
 * launcher mode it notifies the launcher and calls loginByLauncher on each resume; otherwise it
 * opens the built-in login UI. Both paths finish the activity. On a successful login, the action's
 * finish flag decides which broadcast goes out before a refresh is sent. Back presses and key
 * events go to the hosted fragment when it is a MyPersonalInfoFragment or a LoginUserFragment.
 */
package com.talrario.gamehalltv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.GenericActivity;

import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.FragmentFactory;
import com.talrario.gamehalltv.fragment.LoginUserFragment;
import com.talrario.gamehalltv.fragment.MyPersonalInfoFragment;
import com.talrario.gamehalltv.fragment.SubjectFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUser;
import com.talrario.gamehalltv.util.LauncherUtils;
import com.talrario.gamehalltv.util.LoginUtils;

import java.io.Serializable;

public class PersonalActivity extends BaseActivity {
	/**
	 * Intent extra keys: EXTRA_ACTION carries a serialized Action, and EXTRA_TITLE_NAME carries
	 * optional title text.
	 */
	public static final String EXTRA_ACTION = "android.intent.extra.ACTION";
	public static final String EXTRA_TITLE_NAME = "android.intent.extra.TITLE_NAME";
	/**
	 * Broadcast after a successful login when the action's finish flag is 2.
	 */
	public static String ACTION_CLOUD_STATRT = "ACTION_CLOUD_STATRT";
	private Action mAction;
	private BaseFragment mFragment;
	private LoginUtils loginUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.genericactivity);
		final LinearLayout llTop = (LinearLayout) findViewById(R.id.llGenericTopChild);
		// The bar is hidden, but its title and icon are still set up below.
		llTop.setVisibility(View.GONE);
		Intent intent = getIntent();
		final String titleName = intent.getStringExtra(EXTRA_TITLE_NAME);
		final TextView title = (TextView) llTop
				.findViewById(R.id.tvGenericTopToolbarChild);
		final ImageView iv = (ImageView) llTop
				.findViewById(R.id.ivGenericTopToolbarChild);

		if (titleName != null) {
			title.setText(titleName);
		}
		// Posted so it runs after layout. The icon is made square at a quarter of the bar's
		// height, so a 120-pixel bar gives a 30 by 30 icon.
		llTop.post(new Runnable() {

			@Override
			public void run() {
				if (titleName != null) {
					title.setTextSize(32);
				}
				iv.getLayoutParams().height = llTop.getHeight() / 4;
				iv.getLayoutParams().width = llTop.getHeight() / 4;
			}
		});
		Serializable serial = intent.getSerializableExtra(EXTRA_ACTION);
		// A missing extra or any non-Action value leaves mAction null. Then no fragment is added,
		// no login starts, and onResume skips its login.
		if (serial instanceof Action) {
			mAction = (Action) serial;

			mAction.getType();
			loginUtils = LoginUtils
					.getInstance(getApplicationContext());
			if (!Utilities.isLogged()) {
				// 没有登录
				if (LauncherUtils.isLauncher()) {
					// 来自桌面启动器，通知启动器登录

					LauncherUtils.notifyLauncher(this);
				} else {
					// 使用自带的登录
					loginUtils.openLoginUI();
					// Registered just after openLoginUI. The activity then finishes, and the
					// callback uses only mAction and this activity as the context for broadcasts.
					loginUtils
							.setmOnLoginListener(new LoginUtils.OnLoginListener() {

								// Flag 2 sends ACTION_CLOUD_STATRT and flag 3 sends
								// SubjectFragment's start action. Every flag, including these two,
								// then sends a refresh with no bundle.
								@Override
								public void onLoginSuccess(String token) {

									// 登录完成后根据finishFlag发送对应广播
									if (mAction.getFinishFlag() == 2) {
										Intent intent = new Intent(
												ACTION_CLOUD_STATRT);
										sendBroadcast(intent);
										Bundle bundle = null;
										GenericActivity.sendRefresh(
												PersonalActivity.this,
												"EXTRA_USER_INFO_LOGINUSER",
												bundle);

									} else if (mAction.getFinishFlag() == 3) {
										Intent intent = new Intent(
												SubjectFragment.ACTION_SUBJECT_STATRT);
										sendBroadcast(intent);
										Bundle bundle = null;
										GenericActivity.sendRefresh(
												PersonalActivity.this,
												"EXTRA_USER_INFO_LOGINUSER",
												bundle);
									} else {
										GenericActivity.sendRefresh(
												PersonalActivity.this,
												"EXTRA_USER_INFO_LOGINUSER",
												null);
									}
								}

								// Both callbacks are empty, so a failed login does nothing
								// further.
								@Override
								public void onFailure() {
								}

								@Override
								public void getToken(String arg0) {
								}
							});
					finish();

				}
			} else if (savedInstanceState == null) {
				// Added only on a first creation. On recreation the fragment manager restores the
				// earlier fragment, so mFragment stays null until onBackPressed looks it up.
				mFragment = FragmentFactory.createFragment(mAction);
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.llGenericWrap, mFragment, null)
						.commit();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// In launcher mode with an action, login is tried again on each resume while still logged
		// out, and the activity finishes right after starting it.
		if (mAction != null && LauncherUtils.isLauncher() && !Utilities.isLogged()) {
			// Applies the same finish-flag rule as the listener in onCreate. loginUtils is set
			// whenever mAction is non-null, so the call has an instance.
			loginUtils.loginByLauncher(new LoginUtils.OnLoginListener() {

				@Override
				public void onLoginSuccess(String token) {
					if (mAction.getFinishFlag() == 2) {
						Intent intent = new Intent(ACTION_CLOUD_STATRT);
						sendBroadcast(intent);
						Bundle bundle = null;
						GenericActivity.sendRefresh(PersonalActivity.this,
								"EXTRA_USER_INFO_LOGINUSER", bundle);

					} else if (mAction.getFinishFlag() == 3) {
						Intent intent = new Intent(
								SubjectFragment.ACTION_SUBJECT_STATRT);
						sendBroadcast(intent);
						Bundle bundle = null;
						GenericActivity.sendRefresh(PersonalActivity.this,
								"EXTRA_USER_INFO_LOGINUSER", bundle);
					} else {
						GenericActivity.sendRefresh(PersonalActivity.this,
								"EXTRA_USER_INFO_LOGINUSER", null);
					}
				}

				@Override
				public void onFailure() {
				}

				@Override
				public void getToken(String arg0) {
				}
			});
			
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Looks up the fragment now in the container, since it can differ from the one added in
		// onCreate or be null.
		mFragment = (BaseFragment) getSupportFragmentManager()
				.findFragmentById(R.id.llGenericWrap);
		if (mFragment == null) {

		} else if (mFragment instanceof LoginUserFragment) {

		}

		// A MyPersonalInfoFragment handles back by itself; in every other case the default back
		// behaviour applies.
		if (mFragment != null && mFragment instanceof MyPersonalInfoFragment) {
			((MyPersonalInfoFragment) mFragment).onBack();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// mFragment is whatever onCreate or onBackPressed last set, not a fresh lookup. A
		// LoginUserFragment gets the key first, and a true result consumes it.
		if (mFragment != null && mFragment instanceof LoginUserFragment) {
			LoginUserFragment frag = (LoginUserFragment) mFragment;
			b = frag.onKeyDown(keyCode, event);
			if (b) {
				return true;
			} else {
				b = super.onKeyDown(keyCode, event);
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Stores the user under the same key that names the refresh. A null user sends the refresh
	 * with no bundle.
	 */
	private void notifyUpdate(LoginUser user) {
		Bundle bundle = null;
		if (user != null) {
			bundle = new Bundle();
			bundle.putSerializable("EXTRA_USER_INFO_LOGINUSER", user);
		}
		GenericActivity.sendRefresh(PersonalActivity.this,
				"EXTRA_USER_INFO_LOGINUSER", bundle);
	}

}
