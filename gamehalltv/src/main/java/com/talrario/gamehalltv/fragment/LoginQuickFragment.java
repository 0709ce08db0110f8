/*
 * Runs a TV login screen where the user signs in with a phone number and a verification code typed
 * on the on-screen SkbContainer keyboard. onCreateView wires the two fields, the get-code and
 * login buttons and the keyboard, and mFocusIndex decides which field the keyboard edits. Get-code
 * checks the number, starts a 60-second countdown and runs GetVerificeCodeLoader, whose successful
 * response stores sessionID. Login needs a code to have been requested and sends number, code and
 * that sessionID through LoginQuickLoader. A successful login with a non-blank identityID posts
 * MSG_SHOW_PERSONAL_INFO, and the handler then returns to MainActivity or opens the personal info
 * screen, depending on the Action flags.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseLoaderCallbacks;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.LoaderResult;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.keyboard.SkbContainer;
import com.talrario.gamehalltv.keyboard.SoftKey;
import com.talrario.gamehalltv.keyboard.SoftKeyBoardListener;
import com.talrario.gamehalltv.loader.GetVerificeCodeLoader;
import com.talrario.gamehalltv.loader.LoginQuickLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginResponseJSON;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.task.LoginStaticTask;
import com.talrario.gamehalltv.util.LogUtils;

public class LoginQuickFragment extends BaseFragment {

	/**
	 * Both flags are copied from the Action in onCreateView; a value of 1 sends a successful login
	 * back to MainActivity instead of opening the personal info screen, and signFlag is checked
	 * first.
	 */
	private int finishFlag;
	private int signFlag;
	private EditText mEditTextPhone;
	private EditText mEditTextVerificeCode;
	private Button mBtnGetCode;
	private Button mBtnLogin;
	private CountDownTimer mCountDownTimer;
	private SkbContainer skbContainer;
	/**
	 * 0 targets the phone field and 1 the verification code field; onCommitText edits the field it
	 * names and onBack returns focus to it.
	 */
	private int mFocusIndex = 0;
	/**
	 * Set to true as soon as getVerificeCode accepts the number, before the request's result is
	 * known, and nothing in this class sets it back to false.
	 */
	private boolean hasGetIdentifyingCode = false;

	/**
	 * Taken from the login result; it must be non-blank before the handler is told to navigate,
	 * and it is passed on in the Action for the personal info screen.
	 */
	private String identityID;
	/**
	 * Stays null until a successful verification-code response supplies it; it is then sent along
	 * with the login request.
	 */
	private String sessionID;
	
	private static final int MSG_SHOW_PERSONAL_INFO = 2;
	
    /**
     * Navigation is sent through this handler as a message instead of running directly inside the
     * loader's success callback.
     */
    private Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_SHOW_PERSONAL_INFO) {
			if (signFlag == 1) {
				// Only the signFlag path broadcasts the signIn action before the refresh and the
				// return to MainActivity.
				Intent addIntent = new Intent("android.intent.action.signIn");
				getActivity().sendBroadcast(addIntent);
				Bundle bundle = null;
				GenericActivity.sendRefresh(LoginQuickFragment.this
						.getActivity(), "EXTRA_USER_INFO_LOGINUSER", bundle);
				startActivity(new Intent(getActivity(), MainActivity.class));
				getActivity().finish();

			} else if (finishFlag == 1) {
				Bundle bundle = null;
				GenericActivity.sendRefresh(LoginQuickFragment.this
						.getActivity(), "EXTRA_USER_INFO_LOGINUSER", bundle);
				startActivity(new Intent(getActivity(), MainActivity.class));
				getActivity().finish();
			} else {
				// Neither flag is 1, so the login stays in this activity and swaps to the personal
				// info fragment.
				showPersonalInfoFragment();
			}
		}
	}
    };
	
	/**
	 * Holds the LoginStaticTask started by showPersonalInfoFragment.
	 */
	private AsyncWeakTask<Object,Object,Object> mLoginStaticTask = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// getSerializable must hold an Action here; any other object fails the cast.
		signFlag = ((Action) getSerializable()).getSignFlag();
		finishFlag = ((Action) getSerializable()).getFinishFlag();
		
		View rootView = inflater.inflate(R.layout.loginuser_quick, null);
		LinearLayout backLayout = (LinearLayout)rootView.findViewById(R.id.back);
		backLayout.setPadding(Utilities.getCurrentWidth(70), Utilities.getCurrentHeight(88), 0, 0);
		TextView titleTV = (TextView)rootView.findViewById(R.id.title);
		LinearLayout.LayoutParams titleLP = (LinearLayout.LayoutParams)titleTV.getLayoutParams();
		titleLP.leftMargin = Utilities.getCurrentWidth(70);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
		mEditTextPhone = (EditText) rootView.findViewById(R.id.edit_name);
		// The phone field starts highlighted because mFocusIndex starts at 0 and the keyboard
		// opens on it.
		mEditTextPhone.setBackgroundResource(R.drawable.login_secleted_btn_bg);
		mEditTextVerificeCode = (EditText) rootView.findViewById(R.id.edit_code);
		mBtnGetCode = (Button) rootView.findViewById(R.id.btn_get_code);
		mBtnLogin = (Button) rootView.findViewById(R.id.quick_login);
		
		// Clicking a field shows the keyboard and moves focus to it, which makes the field's focus
		// listener switch it to the plain background; the highlight set again after 200 ms
		// restores the selected look.
		mEditTextPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEditTextPhone.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				mEditTextVerificeCode.setBackgroundResource(R.drawable.login_input_bg);
				skbContainer.setVisibility(View.VISIBLE);
				skbContainer.requestFocus();
				mFocusIndex = 0;
				
				new Handler().postDelayed(new Runnable(){

					@Override
					public void run() {
						mEditTextPhone.setBackgroundResource(R.drawable.login_secleted_btn_bg);
						mEditTextVerificeCode.setBackgroundResource(R.drawable.login_input_bg);
					}
					
				}, 200);
				
			}
		});
		
		mEditTextPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					view.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				} else {
					view.setBackgroundResource(R.drawable.login_input_bg);
				}
			}
		});

		mEditTextVerificeCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mEditTextVerificeCode.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				mEditTextPhone.setBackgroundResource(R.drawable.login_input_bg);
				skbContainer.setVisibility(View.VISIBLE);
				skbContainer.requestFocus();
				// Keyboard input now goes to the verification code field.
				mFocusIndex = 1;
				new Handler().postDelayed(new Runnable(){

					@Override
					public void run() {
						mEditTextVerificeCode.setBackgroundResource(R.drawable.login_secleted_btn_bg);
						mEditTextPhone.setBackgroundResource(R.drawable.login_input_bg);
					}
					
				}, 200);
			}
		});
		
		mEditTextVerificeCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					view.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				} else {
					view.setBackgroundResource(R.drawable.login_input_bg);
				}
			}

		});
		
		mBtnLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					view.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				} else {
					view.setBackgroundResource(R.drawable.login_input_bg);
				}
			}
		});

		// The get-code button has four backgrounds, chosen by focus and by whether the countdown
		// has disabled it.
		mBtnGetCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					if (view.isEnabled()) {
						view.setBackgroundResource(R.drawable.login_code_btn_focus);
					} else {
						view.setBackgroundResource(R.drawable.login_code_unable_btn_focus);
					}
				} else {
					if (view.isEnabled()) {
						view.setBackgroundResource(R.drawable.login_code_btn);
					} else {
						view.setBackgroundResource(R.drawable.login_code_unable_btn);
					}					
				}
			}
		});

		mBtnGetCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getVerificeCode(mEditTextPhone.getText().toString());
			}
		});		

		mBtnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 电话号码
				final String userName = mEditTextPhone.getText().toString();
				// 验证码
				final String vCode = mEditTextVerificeCode.getText().toString();

				// Checks run in order: empty number, length other than exactly 11, no code
				// requested yet, empty code. For example a 10-character number stops at the length
				// toast. Only the length is checked, not whether the characters are digits.
				if (TextUtils.isEmpty(userName)) {
					ToastManager.showLong(getActivity(), R.string.login_tel_empty);
				} else {
					
					if (userName.length() != 11) {
						ToastManager.showLong(getActivity(), R.string.login_tel_invalid);
						return;
					} 
					
					if (!hasGetIdentifyingCode) {
						ToastManager.showShort(getActivity(), R.string.get_verifying_code);
					} else if (TextUtils.isEmpty(mEditTextVerificeCode.getText())) {
						ToastManager.showLong(getActivity(), R.string.registeruser_verifice_code_error);
					} else {
							// Loader id 0 is also used by getVerificeCode, so each restart
							// replaces whichever of the two requests was started last under this
							// id.
							getLoaderManager().restartLoader(0, null,
									new BaseLoaderCallbacks<Object>() {
										@Override
										public Loader<LoaderResult<Object>> onCreateLoader(
												int id, Bundle args) {
											return new LoginQuickLoader(
													getActivity(), userName, vCode,
													sessionID);

										}

										@Override
										protected void onLoadSuccess(
												Loader<LoaderResult<Object>> loader,
												Object data,
												boolean fromCache) {
											// identityID is overwritten only when resultData is
											// present, so a value from an earlier attempt can
											// remain.
											LoginUserDetail info = (LoginUserDetail) data;
											if (info != null) {
												if (info.getResultData() != null) {
													identityID = info.getResultData().getIdentityID();
												}
												// Any non-null response stops the countdown and
												// re-enables the get-code button.
												endCountDownTimer();

												if (info.getSuccess() && identityID != null && !identityID.trim().equals("")) {
													handler.sendEmptyMessage(MSG_SHOW_PERSONAL_INFO);
												} 
												// The server message is shown whether or not the
												// login succeeded.
												if (info.getMessage() != null &&
														!info.getMessage().trim().equals("")) {
													ToastManager.showLong(getActivity(), 
															info.getMessage());
												}
											}
										}

										@Override
										protected void onLoadFailure(
												Loader<LoaderResult<Object>> loader,
												Exception exception,
												boolean fromCache) {
											LogUtils.e(
													LoginUserFragment.class,
													"login failed",
													exception);
											// Code "1021" gets its own toast and "-100" ends
											// silently; every other failure, including
											// non-CodeException errors, falls through to the
											// generic alert dialog.
											if (exception instanceof CodeException) {
												String code = ((CodeException) exception)
														.getCode();
												if ("1021".equals(code)) {
													ToastManager.showLong(
															getActivity(),
															R.string.login_error_vcode);
													return;
												} else if ("-100"
														.equals(code)) {
													return;
												}
											}
											
											DialogManager
													.showAlertDialog(
															getActivity(),
															R.string.login_title,
															R.string.login_error,
															new int[] { R.string.login_dialog_btn_ok },
															null, true, false);
										}
									});

						}
					}
			}
		});

		// The keyboard starts on the number layout and takes focus so it receives the remote's key
		// presses first.
		skbContainer = (SkbContainer) rootView.findViewById(R.id.skbContainer);
		skbContainer.setSkbLayout(R.xml.sbd_number);

		skbContainer.setFocusable(true);
		skbContainer.requestFocus();
		skbContainer.setFocusableInTouchMode(true);

		skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {

			@Override
			public void onCommitText(SoftKey softKey) {
				int code = softKey.getKeyCode();
				String text = softKey.getKeyLabel();
				// A key with a label types that label; a key without one is handled by its key
				// code.
				if(!TextUtils.isEmpty(text))
				{
					if(mFocusIndex ==0)
					{
						// Text is appended with no length limit; "138" plus key "5" becomes
						// "1385", and more than 11 characters can be typed, which login then
						// rejects.
						mEditTextPhone.setText(mEditTextPhone.getText()+softKey.getKeyLabel());
					}
					else if(mFocusIndex ==1)
					{
						mEditTextVerificeCode.setText(mEditTextVerificeCode.getText()+softKey.getKeyLabel());
					}
				}else{
					if(code == KeyEvent.KEYCODE_DEL)
					{
						if(mFocusIndex ==0)
						{
							String currentText = mEditTextPhone.getText().toString();
							if(currentText.length()>0)
							{
								// Deletes the last character, and does nothing when the field is
								// empty.
								mEditTextPhone.setText(currentText.substring(0, currentText.length()-1));
							}
						}
						else if(mFocusIndex ==1)
						{
							String currentText = mEditTextVerificeCode.getText().toString();
							if(currentText.length()>0)
							{
								mEditTextVerificeCode.setText(currentText.substring(0, currentText.length()-1));
							}
						}
					}
					else if(code == 1000)
					{
						// 关闭键盘
						if(mFocusIndex ==1)
						{
							// Closing from the code field hides the keyboard and moves on to the
							// login button; closing from the phone field moves input to the code
							// field and focuses the get-code button.
							skbContainer.setVisibility(View.GONE);
							mEditTextVerificeCode.setBackgroundResource(R.drawable.login_input_bg);
							mBtnLogin.requestFocus();
						}else{
							mFocusIndex = 1;
							skbContainer.setVisibility(View.GONE);
							mBtnGetCode.requestFocus();
						}

					}
					else if(code == 1001)
					{
						// Codes 1001 to 1005 only swap the keyboard layout and leave both fields
						// unchanged.
						skbContainer.setSkbLayout(R.xml.sbd_qwerty);
					}
					else if(code == 1002)
					{
						skbContainer.setSkbLayout(R.xml.sbd_number);
					}
					else if(code == 1003)
					{
						skbContainer.setSkbLayout(R.xml.sbd_symbol);
					}
					else if(code == 1004 || code == 1005)
					{
						skbContainer.setSkbLayout(R.xml.sbd_sqwerty);
					}
				}
			}

			@Override
			public void onDelete(SoftKey key) {

			}

			@Override
			public void onBack(SoftKey key) {
				// Hides the keyboard and, after 200 ms, gives focus back to the field that was
				// being edited.
				skbContainer.setVisibility(View.GONE);
				if(mFocusIndex == 0)
				{
					new Handler().postDelayed(new Runnable(){

						@Override
						public void run() {
							mEditTextPhone.requestFocus();
						}
						
					}, 200);
				}
				else if(mFocusIndex == 1)
				{
					new Handler().postDelayed(new Runnable(){

						@Override
						public void run() {
							mEditTextVerificeCode.requestFocus();
						}
						
					}, 200);
				}
				
			}

		});

		return rootView;
	}

	private void getVerificeCode(final String number) {
		// 判断 电话号码
		if (TextUtils.isEmpty(number)) {
			ToastManager.showLong(getActivity(), getString(R.string.registeruser_phone_error));
		} else {
			if (number.length() != 11) {
				ToastManager.showLong(getActivity(), R.string.login_tel_invalid);
				return;
			} 
			
			// The flag and the countdown are set before the request is sent, so the button is
			// disabled right away; a failed request later re-enables it through endCountDownTimer.
			hasGetIdentifyingCode = true;
			startCountDownTimer();
			
			getLoaderManager().restartLoader(0, null,
					new BaseLoaderCallbacks<LoginResponseJSON>() {

						@Override
						public Loader<LoaderResult<LoginResponseJSON>> onCreateLoader(int id,
								Bundle args) {
							// Sends the number together with the fixed arguments "3" and "2".
							return new GetVerificeCodeLoader(getActivity(),
									number, "3", "2");

						}

						@Override
						protected void onLoadSuccess(
								Loader<LoaderResult<LoginResponseJSON>> loader, LoginResponseJSON data,
								boolean fromCache) {
							if(data!=null){
								if (data.getSuccess() && data.getResultData() != null) {
									// sessionID is stored only when success is true and resultData
									// is present.
									sessionID = data.getResultData().getSessionID();
								}
								
								if(data.getMessage() !=null && !data.getMessage().trim().equals("")){
									ToastManager.showLong(getActivity(), 
											data.getMessage());
								}
								// An unsuccessful response stops the countdown early so the user
								// can ask again.
								if(!data.getSuccess()){
									endCountDownTimer();
								}
							}
						}

						@Override
						protected void onLoadFailure(
								Loader<LoaderResult<LoginResponseJSON>> loader,
								Exception exception, boolean fromCache) {
							endCountDownTimer();
							LogUtils.e(LoginQuickFragment.class,
									"get vcode has failed.", exception);
							if (exception instanceof CodeException) {
								String code = ((CodeException) exception)
										.getCode();
								// A "-100" failure ends quietly; any other failure shows the alert
								// dialog.
								if ("-100".equals(code)) {
									return;
								}
							}
							DialogManager
									.showAlertDialog(
											getActivity(),
											R.string.login_title,
											R.string.registeruser_tip_error,
											new int[] { R.string.login_dialog_btn_ok },
											null, true, false);
						}
					});
		}
	}

	/**
	 * The timer is created only once and restarted on later calls. It runs 60 000 ms with 1000 ms
	 * ticks, and each tick shows whole seconds left by integer division, for example 59 500 ms
	 * shows 59.
	 */
	private void startCountDownTimer() {
		if (mCountDownTimer == null) {
			mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					mBtnGetCode.setEnabled(false);
					if (mBtnGetCode.isFocused()) {
						mBtnGetCode.setBackgroundResource(R.drawable.login_code_unable_btn_focus);
					} else {
						mBtnGetCode.setBackgroundResource(R.drawable.login_code_unable_btn);
					}
					mBtnGetCode.setText(Utilities.format(
							getActivity().getText(
									R.string.registeruser_vcode_counttimer).toString(),
							new String[] { "" + millisUntilFinished / 1000 }));
				}

				@Override
				public void onFinish() {
					// When the time runs out, the button returns to the same enabled state and
					// "get again" text that endCountDownTimer sets.
					mBtnGetCode.setEnabled(true);
					if (mBtnGetCode.isFocused()) {
						mBtnGetCode.setBackgroundResource(R.drawable.login_code_btn_focus);
					} else {
						mBtnGetCode.setBackgroundResource(R.drawable.login_code_btn);
					}
					mBtnGetCode.setText(R.string.registeruser_vcode_get_again);
				}
			};
		}
		mCountDownTimer.start();
	}

	/**
	 * Cancels the timer if one exists and always restores the enabled button, so it also works
	 * before any timer has been created.
	 */
	private void endCountDownTimer() {

		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}

		mBtnGetCode.setEnabled(true);
		if (mBtnGetCode.isFocused()) {
			mBtnGetCode.setBackgroundResource(R.drawable.login_code_btn_focus);
		} else {
			mBtnGetCode.setBackgroundResource(R.drawable.login_code_btn);
		}
		mBtnGetCode.setText(R.string.registeruser_vcode_get_again);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the countdown so later ticks do not update the button after this view is
		// destroyed.
		endCountDownTimer();
	}

	@Override
	protected String getRefreshType() {
		// Returns null, so this screen gives no refresh type.
		return null;
	}

	/**
     * 显示个人信息
     */
	protected void showPersonalInfoFragment() {
		// Starts LoginStaticTask with an empty argument, then replaces this fragment's container
		// with MyPersonalInfoFragment. The transaction is added to the back stack, so Back returns
		// to this login screen.
		mLoginStaticTask = new LoginStaticTask();
		mLoginStaticTask.execute("");

		String personalUrl="cmd=PersonalCenter";
		if (!TextUtils.isEmpty(personalUrl)) {
			Action action = new Action();
			action.setUrl(personalUrl);
			action.setType("personalInfo");
			action.setIdentityID(identityID);
			MyPersonalInfoFragment fragment = new MyPersonalInfoFragment();
			fragment.setSerializable(action);

			getFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commit();
		}
	}
	
    /**
     * Passes remote key events to the keyboard; skbContainer is only set in onCreateView, so these
     * must not be called before the view exists.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		return skbContainer.onSoftKeyDown(keyCode, event);
    }
	
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return skbContainer.onSoftKeyUp(keyCode, event);
    }
}
