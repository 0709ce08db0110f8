/*
 * Login screen for the user-number and password fields, where text comes from the on-screen
 * SkbContainer keyboard rather than the system input method. mFocusIndex decides which field
 * receives keyboard input, and the field click handlers, the keyboard's next key and the back key
 * all update it. The login button validates the input and runs LoginLoader through the loader
 * manager. On success the credentials are stored and MSG_SHOW_PERSONAL_INFO is posted to the
 * handler, which routes the user according to the signFlag and finishFlag read from the incoming
 * Action. Remote key events reach the keyboard through onKeyDown and onKeyUp.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseLoaderCallbacks;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.LoaderResult;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.activity.PersonalActivity;
import com.talrario.gamehalltv.keyboard.SkbContainer;
import com.talrario.gamehalltv.keyboard.SoftKey;
import com.talrario.gamehalltv.keyboard.SoftKeyBoardListener;
import com.talrario.gamehalltv.loader.LoginLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.task.LoginStaticTask;
import com.talrario.gamehalltv.util.LogUtils;

/**
 * Registers itself as the focus listener for the input fields and buttons, so a single
 * onFocusChange method swaps highlight backgrounds for every control it has a case for.
 */
public class LoginUserFragment extends BaseFragment implements
		OnFocusChangeListener {

	private Button reg;
	private TextView getPwd;
	private TextView quickLogin;
	private EditText mUserNum;
	private EditText mUserPWD;
	private Button mBtnLogin;
	private ImageView mLoginLoading;

	private static final int LOADER_ID_LOGIN = 0;
	private static final int MSG_SHOW_PERSONAL_INFO = 2;
	private SkbContainer skbContainer;

	/**
	 * 0 sends keyboard text to mUserNum and 1 sends it to mUserPWD. It is set by field clicks, by
	 * the stored-user prefill and by key 1000, and it is read by onCommitText and onBack.
	 */
	private int mFocusIndex = 0;
	/**
	 * Filled from a successful login result and passed on to MyPersonalInfoFragment. It is only
	 * overwritten when the result carries data, so a stale value from an earlier attempt can
	 * remain.
	 */
	private String identityID;
	/**
	 * Copied from the incoming Action in onCreateView and also forwarded into every Action this
	 * screen starts, so later screens can route the same way.
	 */
	private int signFlag;
	private int finishFlag;
	/**
	 * Routes after a successful login. A signFlag of 1 takes priority over finishFlag. A
	 * finishFlag of 2 or 3 sends a broadcast, sends a refresh and finishes the activity. A
	 * finishFlag of 1, or any other value, opens personal info. Example: signFlag 0 with
	 * finishFlag 3 sends SubjectFragment.ACTION_SUBJECT_STATRT and then finishes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SHOW_PERSONAL_INFO) {
				if (signFlag == 1) {
					Intent a = new Intent("android.intent.action.signIn");
					getActivity().sendBroadcast(a);
					Bundle bundle = null;
					// The refresh is sent with a null bundle, so only the refresh key itself
					// identifies the event.
					GenericActivity.sendRefresh(getActivity(), "EXTRA_USER_INFO_LOGINUSER",
							bundle);
					getActivity().finish();
				} else {
					if (finishFlag == 1) {
						showPersonalInfoFragment();
					} else if (finishFlag == 2) {
						Intent a = new Intent(
								PersonalActivity.ACTION_CLOUD_STATRT);
						getActivity().sendBroadcast(a);
						Bundle bundle = null;
						GenericActivity.sendRefresh(getActivity(), "EXTRA_USER_INFO_LOGINUSER",
								bundle);
						getActivity().finish();
					} else if (finishFlag == 3) {
						Intent intent = new Intent(
								SubjectFragment.ACTION_SUBJECT_STATRT);
						getActivity().sendBroadcast(intent);
						Bundle bundle = null;
						GenericActivity.sendRefresh(getActivity(), "EXTRA_USER_INFO_LOGINUSER",
								bundle);
						getActivity().finish();
					} else {
						showPersonalInfoFragment();
					}

				}
			}
		};
	};
	/**
	 * Holds the task started in showPersonalInfoFragment.
	 */
	private AsyncWeakTask<Object, Object, Object> mLoginStaticTask = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle mCurrentLocation) {

		super.onCreateView(inflater, container, mCurrentLocation);
		// getSerializable must return an Action; anything else fails the cast, and a null value
		// fails on the next line.
		Action action = (Action) getSerializable();
		signFlag = action.getSignFlag();
		finishFlag = action.getFinishFlag();
		LogUtils.d("------>finishFlag:" + finishFlag);

		// The stored user value may be null, and it is only decrypted when it is present.
		String storeInfo = SPManager.getUser(getActivity());
		View view = inflater.inflate(R.layout.loginuser_, null);
		LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.back);

		backLayout.setPadding(Utilities.getCurrentWidth(70),
				Utilities.getCurrentHeight(88), 0, 0);

		TextView titleTV = (TextView) view.findViewById(R.id.title);
		LinearLayout.LayoutParams titleLP = (LinearLayout.LayoutParams) titleTV
				.getLayoutParams();
		titleLP.leftMargin = Utilities.getCurrentWidth(70);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));

		mUserNum = (EditText) view.findViewById(R.id.name);
		mUserPWD = (EditText) view.findViewById(R.id.pwd);

		if (storeInfo != null) {
			storeInfo = Utilities.decryptUserInfo(storeInfo);
		}

		// When a user is remembered, the name is prefilled and the keyboard targets the password
		// field (mFocusIndex 1), which gets the highlight. Otherwise the name field is highlighted
		// and mFocusIndex stays 0.
		if (!TextUtils.isEmpty(storeInfo)) {
			mUserNum.setText(storeInfo);
			mFocusIndex = 1;
			mUserPWD.setBackgroundResource(R.drawable.login_secleted_btn_bg);
		} else {
			mUserNum.setBackgroundResource(R.drawable.login_secleted_btn_bg);
		}
		getPwd = (TextView) view.findViewById(R.id.get_pwd);
		reg = (Button) view.findViewById(R.id.reg);
		mBtnLogin = (Button) view.findViewById(R.id.login);
		quickLogin = (TextView) view.findViewById(R.id.quick_login);

		mUserNum.setOnFocusChangeListener(this);
		mUserPWD.setOnFocusChangeListener(this);
		getPwd.setOnFocusChangeListener(this);
		reg.setOnFocusChangeListener(this);
		mBtnLogin.setOnFocusChangeListener(this);
		quickLogin.setOnFocusChangeListener(this);

		// Wraps the resource text in u tags so Html.fromHtml renders the quick-login link
		// underlined.
		String htmText = "<u>" + getResources().getString(R.string.login_quick)
				+ "</u>";
		quickLogin.setText(Html.fromHtml(htmText));

		mLoginLoading = (ImageView) view.findViewById(R.id.loginLoading);

		mUserNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicking the field opens the keyboard and moves focus to it, so the field itself
				// loses focus.
				skbContainer.setVisibility(View.VISIBLE);
				skbContainer.requestFocus();
				mFocusIndex = 0;
				// The 200 ms delay makes the highlight apply after onFocusChange has reset the
				// field to login_input_bg on losing focus to the keyboard. Without the delay, that
				// reset would erase the highlight.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mUserNum.setBackgroundResource(R.drawable.login_secleted_btn_bg);
						mUserPWD.setBackgroundResource(R.drawable.login_input_bg);
					}
				}, 200);
			}
		});
		mUserPWD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				skbContainer.setVisibility(View.VISIBLE);
				skbContainer.requestFocus();
				mFocusIndex = 1;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mUserNum.setBackgroundResource(R.drawable.login_input_bg);
						mUserPWD.setBackgroundResource(R.drawable.login_secleted_btn_bg);
					}
				}, 200);
			}
		});
		// Both controls are hidden, but their listeners below are still attached.
		getPwd.setVisibility(View.GONE);
		reg.setVisibility(View.GONE);
		getPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Action action = new Action();
				action.setType("userGetPwd");
				action.setFinishFlag(finishFlag);
				action.setSignFlag(signFlag);
				// Each secondary action builds an Action of a different type carrying the current
				// flags and opens it with the same title.
				startPersonalFragment(action, getString(R.string.login_title_new));
			}
		});
		reg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Action action = new Action();
				action.setType("userLoginRegist");
				action.setFinishFlag(finishFlag);
				action.setSignFlag(signFlag);
				startPersonalFragment(action, getString(R.string.login_title_new));
			}
		});
		mBtnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order, and only the first failure shows a toast. Example: an
				// empty name shows login_tel_empty; "12345" shows login_tel_invalid even when the
				// password is empty.
				final String userName = mUserNum.getText().toString();
				final String passWord = mUserPWD.getText().toString();
				if (TextUtils.isEmpty(userName)) {
					ToastManager.showLong(getActivity(),
							R.string.login_tel_empty);
				} else if (userName.length() != 11) {
					ToastManager.showLong(getActivity(),
							R.string.login_tel_invalid);
				} else if (TextUtils.isEmpty(passWord)) {
					ToastManager.showLong(getActivity(),
							R.string.login_pwd_empty);
				} else {
					// The loading indicator stays visible until onLoadSuccess or onLoadFailure
					// hides it.
					mLoginLoading.setVisibility(View.VISIBLE);
					// restartLoader replaces any earlier load with the same ID, so every press
					// starts a new LoginLoader built from the name and password captured at that
					// moment.
					getLoaderManager().restartLoader(LOADER_ID_LOGIN, null,
							new BaseLoaderCallbacks<Object>() {
								@Override
								public Loader<LoaderResult<Object>> onCreateLoader(
										int id, Bundle args) {
									return new LoginLoader(getActivity(),
											userName, passWord);
								}

								@Override
								protected void onLoadSuccess(
										Loader<LoaderResult<Object>> loader,
										Object data, boolean fromCache) {

									LoginUserDetail info = (LoginUserDetail) data;
									if (info != null) {
										if (info.getResultData() != null) {
											identityID = info.getResultData()
													.getIdentityID().trim();
										}
										// A login counts as successful only when the success flag
										// is set and identityID is non-empty.
										if (info.getSuccess()
												&& !TextUtils
														.isEmpty(identityID)) {

											// If encryption throws, nothing is stored, but the
											// navigation message below is still sent.
											try {
												String encryptUser = NetManager
														.encryptLoginParam(userName);
												String encryptPw = NetManager
														.encryptLoginParam(passWord);
												SPManager.setUser(getActivity(),
														encryptUser);
												SPManager.setPassword(
														getActivity(), encryptPw);
											} catch (CodeException e) {
												e.printStackTrace();
											}
											// Navigation goes through the handler message instead
											// of running inline inside the loader callback.
											handler.sendEmptyMessage(MSG_SHOW_PERSONAL_INFO);
										}
										// Any server message is shown, whether or not the login
										// succeeded.
										if (info.getMessage() != null
												&& !TextUtils.isEmpty(info
														.getMessage())) {
											ToastManager
													.showLong(getActivity(),
															info.getMessage());
										}
									}
									mLoginLoading.setVisibility(View.GONE);
								}

								@Override
								protected void onLoadFailure(
										Loader<LoaderResult<Object>> loader,
										Exception e, boolean fromCache) {
									mLoginLoading.setVisibility(View.GONE);
									LogUtils.e(LoginUserFragment.class, "login failed", e);
									// CodeException codes are mapped explicitly: "101" shows
									// login_error_pwd, "1017" shows login_tel_error, and "-100"
									// returns without any feedback. Any other code, and any other
									// exception type, falls through to the generic alert.
									if (e instanceof CodeException) {
										String code = ((CodeException) e)
												.getCode();
										if ("101".equals(code)) {
											ToastManager.showLong(
													getActivity(),
													R.string.login_error_pwd);
											return;
										} else if ("1017".equals(code)) {
											ToastManager.showLong(
													getActivity(),
													R.string.login_tel_error);
											return;
										} else if ("-100".equals(code)) {
											return;
										}
									}

									// Shows a generic login error dialog with a single OK button.
									DialogManager.showAlertDialog(
											getActivity(),
											R.string.login_title,
											R.string.login_error,
											new int[] { R.string.login_dialog_btn_ok },
											null, true, false);
								}
							});
				}
			}
		});
		quickLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Action action = new Action();
				action.setType("userQuickLogin");
				action.setFinishFlag(finishFlag);
				action.setSignFlag(signFlag);
				startPersonalFragment(action, getString(R.string.login_title_new));
			}
		});

		skbContainer = (SkbContainer) view.findViewById(R.id.skbContainer);
		// The keyboard opens on the number layout and takes initial focus, so remote key presses
		// go to it first.
		skbContainer.setSkbLayout(R.xml.sbd_number);
		skbContainer.setFocusable(true);
		skbContainer.requestFocus();
		skbContainer.setFocusableInTouchMode(true);
		skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
			@Override
			public void onCommitText(SoftKey softKey) {
				softKey.getKeyCode();
				String keyLabel = softKey.getKeyLabel();
				// A key with a label appends that label to the field chosen by mFocusIndex. If
				// mFocusIndex is neither 0 nor 1, the key does nothing.
				if (!TextUtils.isEmpty(keyLabel)) {
					if (mFocusIndex == 0) {
						mUserNum.setText(mUserNum.getText()
								+ softKey.getKeyLabel());
					} else if (mFocusIndex == 1) {
						mUserPWD.setText(mUserPWD.getText()
								+ softKey.getKeyLabel());
					}
				} else {
					// keys without a label: delete, 1000 = next/done, 1001-1005 switch keyboard layout
					int keyCode1 = softKey.getKeyCode();
					if (keyCode1 == KeyEvent.KEYCODE_DEL) {
						if (mFocusIndex == 0) {
							String s = mUserNum.getText().toString();
							if (!TextUtils.isEmpty(s)) {
								// Removes the last character, and an empty field is left
								// unchanged.
								mUserNum.setText(s.substring(0, s.length() - 1));
							}
						} else if (mFocusIndex == 1) {
							String s = mUserPWD.getText().toString();
							if (!TextUtils.isEmpty(s)) {
								mUserPWD.setText(s.substring(0, s.length() - 1));
							}
						}
					} else if (keyCode1 == 1000) {
						// On the password field, the key hides the keyboard and then, after 200
						// ms, clears both highlights and focuses the login button. On the name
						// field, it only moves input to the password field.
						if (mFocusIndex == 1) {
							skbContainer.setVisibility(View.GONE);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									mUserNum.setBackgroundResource(R.drawable.login_input_bg);
									mUserPWD.setBackgroundResource(R.drawable.login_input_bg);
									mBtnLogin.requestFocus();
								}
							}, 200);
						} else {
							mFocusIndex = 1;
							mUserNum.setBackgroundResource(R.drawable.login_input_bg);
							mUserPWD.setBackgroundResource(R.drawable.login_secleted_btn_bg);
						}
					} else if (keyCode1 == 1001) {
						skbContainer.setSkbLayout(R.xml.sbd_qwerty);
					} else if (keyCode1 == 1002) {
						skbContainer.setSkbLayout(R.xml.sbd_number);
					} else if (keyCode1 == 1003) {
						skbContainer.setSkbLayout(R.xml.sbd_symbol);
					} else if (keyCode1 == 1004 || keyCode1 == 1005) {
						skbContainer.setSkbLayout(R.xml.sbd_sqwerty);
					}
				}
			}

			@Override
			public void onBack(SoftKey softKey) {
				// Hides the keyboard and, after 200 ms, gives focus back to the field that was
				// being edited, so the user can continue from that control.
				skbContainer.setVisibility(View.GONE);
				if (mFocusIndex == 0) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mUserNum.requestFocus();
						}
					}, 200);

				} else if (mFocusIndex == 1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mUserPWD.requestFocus();
						}
					}, 200);

				}
			}

			@Override
			public void onDelete(SoftKey softKey) {
			}
		});
		return view;
	}

	/**
	 * Starts LoginStaticTask with an empty argument, then swaps this fragment for
	 * MyPersonalInfoFragment. The Action it passes carries the identityID from the login.
	 */
	protected void showPersonalInfoFragment() {
		mLoginStaticTask = new LoginStaticTask();
		mLoginStaticTask.execute("");

		String url = "cmd=PersonalCenter";
		if (!TextUtils.isEmpty(url)) {
			Action action = new Action();
			action.setUrl(url);
			action.setType("personalInfo");
			action.setIdentityID(identityID);

			MyPersonalInfoFragment myInfoFragment = new MyPersonalInfoFragment();
			myInfoFragment.setSerializable(action);
			// replace(getId(), ...) reuses this fragment's own container. addToBackStack lets the
			// back button return to the login screen.
			getFragmentManager().beginTransaction()
					.replace(getId(), myInfoFragment).addToBackStack(null)
					.commit();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the system input method only when the activity still has a focused view whose
		// window token can be used.
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Gaining focus applies the selected background, and losing focus restores login_input_bg.
		// The quick-login text instead toggles its text color and a tab background, which is
		// cleared with resource 0.
		if (hasFocus) {
			switch (view.getId()) {
			case R.id.name:
				mUserNum.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				break;
			case R.id.pwd:
				mUserPWD.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				break;
			case R.id.login:
				mBtnLogin
						.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				break;
			case R.id.quick_login:
				quickLogin.setTextColor(Color.parseColor("#feff99"));
				quickLogin.setBackgroundResource(R.drawable.main_tab_select);
				break;
			case R.id.reg:
				reg.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				break;
			}
		} else {
			switch (view.getId()) {
			case R.id.name:
				mUserNum.setBackgroundResource(R.drawable.login_input_bg);
				break;
			case R.id.pwd:
				mUserPWD.setBackgroundResource(R.drawable.login_input_bg);
				break;
			case R.id.login:
				mBtnLogin.setBackgroundResource(R.drawable.login_input_bg);
				break;
			case R.id.quick_login:
				quickLogin.setTextColor(Color.parseColor("#feffff"));
				quickLogin.setBackgroundResource(0);
				break;
			case R.id.reg:
				reg.setBackgroundResource(R.drawable.login_input_bg);
				break;

			}
		}
	}

	/**
	 * Passes the key event to the soft keyboard and returns whether the keyboard consumed it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return skbContainer.onSoftKeyDown(keyCode, event);
	}

	/**
	 * Passes key releases to the keyboard in the same way, so it sees each press paired with its
	 * release.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return skbContainer.onSoftKeyUp(keyCode, event);
	}

}
