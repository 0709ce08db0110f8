/*
 * Runs phone-number sign-up on a TV screen where input comes from an on-screen keyboard
 * (skbContainer) instead of the system keyboard. mFocusIndex is shared by the click, key and back
 * handlers and decides which of the phone, password or code field receives keyboard input. The
 * user requests an SMS code, which starts a 60-second countdown and stores the returned sessionID;
 * registration then sends that sessionID with the form values. Registration success chains
 * straight into login, and login success saves encrypted credentials and posts a message whose
 * handler picks the next screen from the Action flags. All three server calls reuse loader id 0,
 * so starting one replaces whichever of them is still running.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.talrario.gamehalltv.loader.LoginLoader;
import com.talrario.gamehalltv.loader.RegisterUserLoader;
import com.talrario.gamehalltv.manager.LoginManager;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginResponseJSON;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.task.LoginStaticTask;
import com.talrario.gamehalltv.util.LogUtils;

/**
 * 手机号注册
 */
public class RegisterPhoneFragment extends BaseFragment {
	
	/**
	 * Read from the Action argument in onCreateView; when it is 1 the post-login handler
	 * broadcasts a sign-in intent and reopens MainActivity, taking precedence over finishFlag.
	 */
	private int signFlag;
	/**
	 * When 1 (and signFlag is not 1), login success reopens MainActivity without the broadcast;
	 * any other combination shows the personal info fragment.
	 */
	private int finishFlag;
	private Button mBtnGetCode;
	private EditText mEditTextVerificeCode;
	private EditText mEditTextPhone;
	private Button mBtnSend;
	private CountDownTimer mCountDownTimer;
	/**
	 * Filled only by a successful verification-code response and later passed to
	 * RegisterUserLoader; it stays null if no code response has arrived.
	 */
	private String sessionID;
	private String isMigu;
	private EditText mEditTextPwd;
	private TextView mTextViewPwdInfo;
	private SkbContainer skbContainer;
	/**
	 * Selects the field the on-screen keyboard writes to: 0 is the phone, 1 the password, 2 the
	 * verification code; no other value is assigned in this class.
	 */
	private int mFocusIndex = 0;
	/**
	 * Taken from the login response and required to be non-blank before credentials are saved; it
	 * is also handed to the personal info screen.
	 */
	private String identityID;
	private CheckBox mCbAgree;
	private TextView tvAgree;
	/**
	 * Once true it stays true, so the agreement link keeps its visited text color on every later
	 * focus change.
	 */
	private boolean isTvAgreeClicked;
	
	// 是否获取了短信验证码
	private boolean hasGetIdentifyingCode = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The fragment argument must be an Action; anything else fails here with a
		// ClassCastException before the view is built.
		signFlag = ((Action)getSerializable()).getSignFlag();
		finishFlag = ((Action)getSerializable()).getFinishFlag();
		
		View view = inflater.inflate(R.layout.register_phone, null);
		LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.back);
		// Padding, margin and font size are computed at runtime through Utilities from fixed
		// values such as 70 and 88, not taken from the layout resource.
		backLayout.setPadding(Utilities.getCurrentWidth(70), Utilities.getCurrentHeight(88), 0, 0);
		TextView titleTV = (TextView) view.findViewById(R.id.title);
		LinearLayout.LayoutParams titleLP = (LinearLayout.LayoutParams) titleTV.getLayoutParams();
		titleLP.leftMargin = Utilities.getCurrentWidth(70);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));

		mEditTextPhone = (EditText) view.findViewById(R.id.edit_name);
		// Only sets the input type; digits actually arrive through the on-screen keyboard
		// callbacks, which rewrite the whole text with setText.
		mEditTextPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		/*初始化之前先获取焦点*/
		mEditTextPhone.setBackgroundResource(R.drawable.login_secleted_btn_bg);
		mEditTextPwd = (EditText) view.findViewById(R.id.edit_pwd);
		mTextViewPwdInfo = (TextView) view.findViewById(R.id.text_pwd_info);
		mEditTextVerificeCode = (EditText) view.findViewById(R.id.edit_code);
		mBtnGetCode = (Button) view.findViewById(R.id.btn_get_code);
		mBtnSend = (Button) view.findViewById(R.id.btn_send);
		mCbAgree=(CheckBox) view.findViewById(R.id.cbLogin);
		tvAgree=(TextView) view.findViewById(R.id.tvLoginSmsAgree);
		// Four backgrounds cover focus times enabled state; the countdown disables the button, so
		// these must stay in step with the drawables chosen in onTick, onFinish and
		// endCountDownTimer.
		mBtnGetCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (v.isEnabled()) {
						v.setBackgroundResource(R.drawable.login_code_btn_focus);
					} else {
						v.setBackgroundResource(R.drawable.login_code_unable_btn_focus);
					}
					
				} else {
					if (v.isEnabled()) {
						v.setBackgroundResource(R.drawable.login_code_btn);
					} else {
						v.setBackgroundResource(R.drawable.login_code_unable_btn);
					}
				}
			}
		});
		mBtnGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View arg0) {
				// Validation of the number happens inside getVerificeCode, so an empty or short
				// number only produces a toast.
				getVerificeCode(mEditTextPhone.getText().toString());
            }
		});
		mBtnSend.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				} else {
					v.setBackgroundResource(R.drawable.login_input_bg);
				}
			}
		});
		mBtnSend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in order and the first failure shows its toast and stops, so a
				// 10-digit phone number reports the length error even when the password is also
				// empty. Registration is only reached once a code has been requested, the code
				// field is filled and the agreement box is checked.
				if (TextUtils.isEmpty(mEditTextPhone.getText())) {
					ToastManager.showLong(getActivity(), getString(R.string.registeruser_phone_error));
				} else if (mEditTextPhone.getText().length() != 11) {
					ToastManager.showLong(getActivity(), R.string.login_tel_invalid);
				} else if (TextUtils.isEmpty(mEditTextPwd.getText())) {
					ToastManager.showLong(getActivity(), getString(R.string.login_pwd_empty));
				} else if(!LoginManager.isAvailablePwd(mEditTextPwd.getText().toString())){
					ToastManager.showLong(getActivity(), getString(R.string.registeruser_pwd_error));
				} else if (!hasGetIdentifyingCode) {
					ToastManager.showShort(getActivity(), R.string.get_verifying_code);
				} else if (TextUtils.isEmpty(mEditTextVerificeCode.getText())) {
					ToastManager.showLong(getActivity(), getString(R.string.registeruser_verifice_code_error));
				} else if(!mCbAgree.isChecked()){
				    ToastManager.showShort(getActivity(), R.string.check_agreement);
				}else {
					doRegister(mEditTextPhone.getText().toString(), mEditTextPwd.getText().toString(), mEditTextVerificeCode.getText().toString());
				}
			}
		});
		// Opening the keyboard for the code field sets mFocusIndex to 2 so key presses append to
		// this field.
		mEditTextVerificeCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				mEditTextVerificeCode.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				mEditTextPwd.setBackgroundResource(R.drawable.login_input_bg);
				mEditTextPhone.setBackgroundResource(R.drawable.login_input_bg);
				skbContainer.setVisibility(View.VISIBLE);
				skbContainer.requestFocus();
				mFocusIndex = 2;
				// Moving focus to skbContainer makes the field's own focus listener switch it back
				// to the plain background; re-applying the highlight 200 ms later restores the
				// selected look after those callbacks have run.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mEditTextVerificeCode.setBackgroundResource(R.drawable.login_secleted_btn_bg);
						mEditTextPwd.setBackgroundResource(R.drawable.login_input_bg);
						mEditTextPhone.setBackgroundResource(R.drawable.login_input_bg);
					}
				}, 200);
			}
		});
		mEditTextVerificeCode.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				} else {
					v.setBackgroundResource(R.drawable.login_input_bg);
				}
			}
		});
		// Same pattern as the code field with index 0; here the highlight is applied only in the
		// delayed runnable, after the focus change has settled.
		mEditTextPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				skbContainer.setVisibility(View.VISIBLE);
				skbContainer.requestFocus();
				mFocusIndex = 0;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mEditTextPhone.setBackgroundResource(R.drawable.login_secleted_btn_bg);
						mEditTextPwd.setBackgroundResource(R.drawable.login_input_bg);
						mEditTextVerificeCode.setBackgroundResource(R.drawable.login_input_bg);
					}
				}, 200);
				
			}
		});
		mEditTextPhone.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mEditTextPhone.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				} else {
					mEditTextPhone.setBackgroundResource(R.drawable.login_input_bg);
				}
			}
		});
		// Index 1 routes keyboard input into the password field; the delayed runnable again
		// re-applies the highlight lost when the keyboard takes focus.
		mEditTextPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				skbContainer.setVisibility(View.VISIBLE);
				skbContainer.requestFocus();
				mFocusIndex = 1;
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mEditTextPwd.setBackgroundResource(R.drawable.login_secleted_btn_bg);
						mEditTextVerificeCode.setBackgroundResource(R.drawable.login_input_bg);
						mEditTextPhone.setBackgroundResource(R.drawable.login_input_bg);
					}
				}, 200);
				
			}
		});
		
		mEditTextPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mEditTextPwd.setBackgroundResource(R.drawable.login_secleted_btn_bg);
				} else {
					mEditTextPwd.setBackgroundResource(R.drawable.login_input_bg);
				}
				
			}
		});
		// The hint text beside the password is shown only while the password is empty; it is
		// re-evaluated on every change, including the setText calls from the on-screen keyboard.
		mEditTextPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(!TextUtils.isEmpty(s)){
                    mTextViewPwdInfo.setVisibility(View.GONE);
                } else {
                    mTextViewPwdInfo.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
		
		// Opens a centered agreement dialog; only the agree button checks mCbAgree, while quit
		// just closes it. The link is marked as visited as soon as the dialog opens, whichever
		// button is pressed.
		tvAgree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog myDialog = new Dialog(getActivity(), R.style.task_dialog);
				View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.login_sms_confirm_dialog, null);
				myDialog.setContentView(dialogView);
				
				WindowManager.LayoutParams lp=myDialog.getWindow().getAttributes();
				lp.gravity=Gravity.CENTER;
				lp.width=getActivity().getResources().getDimensionPixelSize(R.dimen.agree_dialog_width);
				myDialog.getWindow().setAttributes(lp);
				
				TextView msgView = (TextView) dialogView.findViewById(R.id.tvDialogTitle);
				msgView.setText(R.string.generic_dialog_title_tips);
				Button okBtn = (Button) dialogView.findViewById(R.id.btnDialogFirst);
				okBtn.setText(R.string.generic_dialog_btn_agree);
				okBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mCbAgree.setChecked(true);
						myDialog.dismiss();
					}
				});
				Button cancelBtn = (Button) dialogView.findViewById(R.id.btnDialogSecond);
				cancelBtn.setText(R.string.generic_dialog_btn_quit);
				cancelBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				
				myDialog.show();
				isTvAgreeClicked = true;
				tvAgree.setTextColor(Color.parseColor("#bbcce5"));
			}
		});
		// Focus only toggles the highlight background and the text color; once the link has been
		// clicked, both focus states use the visited color.
		tvAgree.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(isTvAgreeClicked){
						tvAgree.setTextColor(Color.parseColor("#bbcce5"));
					} else {
						tvAgree.setTextColor(Color.parseColor("#feff99"));
					}
					tvAgree.setBackgroundResource(R.drawable.main_tab_select);
				} else {
					if(isTvAgreeClicked){
						tvAgree.setTextColor(Color.parseColor("#bbcce5"));
					} else {
						tvAgree.setTextColor(Color.parseColor("#feffff"));
					}
					v.setBackgroundResource(0);
				}
			}
		});
		
		// The keyboard starts in number layout and takes focus, and since mFocusIndex starts at 0
		// the first key presses fill the phone field.
		skbContainer = (SkbContainer) view.findViewById(R.id.skbContainer);
		skbContainer.setSkbLayout(R.xml.sbd_number);
		skbContainer.setBackgroundColor(0);
		skbContainer.setFocusable(true);
		skbContainer.requestFocus();
		skbContainer.setFocusableInTouchMode(true);
		skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
			
			@Override
			public void onCommitText(SoftKey softKey) {
				// Keys with a label are treated as characters; keys without one are commands
				// identified by keycode.
				int keycode = softKey.getKeyCode();
				String text = softKey.getKeyLabel();
				if (!TextUtils.isEmpty(text)) {
					if (mFocusIndex == 0) {
						// setText replaces the whole content, so a phone of "138" plus key "5"
						// becomes "1385"; the cursor position plays no part.
						mEditTextPhone.setText(mEditTextPhone.getText() + softKey.getKeyLabel());
					} else if (mFocusIndex == 1) {
						mEditTextPwd.setText(mEditTextPwd.getText() + softKey.getKeyLabel());
					} else if (mFocusIndex == 2) {
						mEditTextVerificeCode.setText(mEditTextVerificeCode.getText() + softKey.getKeyLabel());
					}
				} else {
					// 1000: 确定, 1001-1005: 切换键盘布局
					if (keycode == KeyEvent.KEYCODE_DEL) {
						// Delete removes only the last character of the active field and leaves an
						// empty field unchanged.
						if (mFocusIndex == 0) {
							String oldText = mEditTextPhone.getText().toString();
							if (oldText.length() > 0) {
								mEditTextPhone.setText(oldText.substring(0, oldText.length() - 1));
							}
						} else if (mFocusIndex == 1) {
							String oldText = mEditTextPwd.getText().toString();
							if (oldText.length() > 0) {
								mEditTextPwd.setText(oldText.substring(0, oldText.length() - 1));
							}
						} else if (mFocusIndex == 2) {
							String oldText = mEditTextVerificeCode.getText().toString();
							if (oldText.length() > 0) {
								mEditTextVerificeCode.setText(oldText.substring(0, oldText.length() - 1));
							}
						}
					} else if (keycode == 1000) {
						// Confirm walks the form in order: phone to password, password to the
						// get-code button with the keyboard hidden, and code to the send button
						// with the keyboard hidden.
						if (mFocusIndex == 0) {
							mFocusIndex = 1;
							mEditTextPhone.setBackgroundResource(R.drawable.login_input_bg);
							mEditTextVerificeCode.setBackgroundResource(R.drawable.login_input_bg);
							mEditTextPwd.setBackgroundResource(R.drawable.login_secleted_btn_bg);
						} else if (mFocusIndex == 1) {
							// mFocusIndex is advanced to 2 even though focus goes to the button,
							// so a later back or confirm acts on the code field.
							mFocusIndex = 2;
							skbContainer.setVisibility(View.GONE);
							// Focus moves after 200 ms so the keyboard has been hidden before the
							// button requests focus.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									mEditTextPwd.setBackgroundResource(R.drawable.login_input_bg);
									mBtnGetCode.requestFocus();
								}
							}, 200);
						} else if (mFocusIndex == 2){
							skbContainer.setVisibility(View.GONE);
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									mEditTextPhone.setBackgroundResource(R.drawable.login_input_bg);
									mEditTextPwd.setBackgroundResource(R.drawable.login_input_bg);
									mEditTextVerificeCode.setBackgroundResource(R.drawable.login_input_bg);
									mBtnSend.requestFocus();
								}
							}, 200);
						}
					} else if (keycode == 1001) {
						// These codes swap only the key layout; the target field given by
						// mFocusIndex stays the same. Codes 1004 and 1005 both load the same
						// layout.
						skbContainer.setSkbLayout(R.xml.sbd_qwerty);
					} else if (keycode == 1002) {
						skbContainer.setSkbLayout(R.xml.sbd_number);
					} else if (keycode == 1003) {
						skbContainer.setSkbLayout(R.xml.sbd_symbol);
					} else if (keycode == 1004) {
						skbContainer.setSkbLayout(R.xml.sbd_sqwerty);
					} else if (keycode == 1005) {
						skbContainer.setSkbLayout(R.xml.sbd_sqwerty);
					}
				}
			}
			
			// Left empty because deletion is handled through KEYCODE_DEL in onCommitText.
			@Override
			public void onDelete(SoftKey key) {
			}
			
			// Back hides the keyboard and, after the same 200 ms delay, returns focus to the field
			// that was being edited; mFocusIndex is not changed.
			@Override
			public void onBack(SoftKey key) {
				skbContainer.setVisibility(View.GONE);
				if (mFocusIndex == 0) {
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mEditTextPhone.requestFocus();
						}
					}, 200);
				} else if (mFocusIndex == 1) {
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mEditTextPwd.requestFocus();
						}
					}, 200);
				} else if (mFocusIndex == 2) {
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mEditTextVerificeCode.requestFocus();
						}
					}, 200);
				}

			}
		});
		return view;
	}

	/**
	 * Applies the same empty and 11-digit checks as the send button. The countdown and
	 * hasGetIdentifyingCode are set before the server answers, so the send button accepts the form
	 * even if this request later fails.
	 */
	private void getVerificeCode(final String number){
	    if (TextUtils.isEmpty(number)) {
	        ToastManager.showLong(getActivity(), getString(R.string.registeruser_phone_error));
            return;
        } else if(number.length() != 11){
            ToastManager.showLong(getActivity(), R.string.login_tel_invalid);
            return;
        }
		startCountDownTimer();
		hasGetIdentifyingCode = true;

		// restartLoader with id 0 cancels any register or login load already running under that
		// id.
		getLoaderManager().restartLoader(0,null,new BaseLoaderCallbacks<LoginResponseJSON>(){

			public Loader<LoaderResult<LoginResponseJSON>> onCreateLoader(int id, Bundle args) {
	            return new GetVerificeCodeLoader(getActivity(),number,"3","0");
            }

			@Override
			protected void onLoadFailure(Loader<LoaderResult<LoginResponseJSON>> loader, Exception exception,boolean fromCache) {
				// Ending the countdown on failure re-enables the button so the user can ask for a
				// new code at once.
				endCountDownTimer();
				LogUtils.e(LoginQuickFragment.class,"get vcode has failed.", exception);
				if (exception instanceof CodeException){
					String errorCode = ((CodeException)exception).getCode();
					// A CodeException with code "-100" is only logged; every other failure shows
					// the generic error dialog.
					if("-100".equals(errorCode)){
					    return;
					}
				}
				DialogManager.showAlertDialog(getActivity(), R.string.login_title, R.string.registeruser_tip_error,
				        new int[] { R.string.login_dialog_btn_ok }, null, true, false);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<LoginResponseJSON>> result,
			        LoginResponseJSON response, boolean fromCache) {
				// A successful response stores the sessionID that doRegister sends next; a failed
				// one stops the countdown. Any non-blank server message is shown in both cases.
				if(response != null){
	                if(response.getSuccess()){
	                   if(response.getResultData() != null && response.getResultData().getSessionID() != null){
	                      sessionID = response.getResultData().getSessionID();
	                   }
	                } else {
						endCountDownTimer();
					}
	                if(response.getMessage() != null && !response.getMessage().trim().equals("")){
	                    ToastManager.showLong(getActivity(), response.getMessage());
	                }
	            }
			}
		});
	}
	
	// 注册后登录
	private void doRegister(final String number, final String pwd, final String verificeCode){
		
		getLoaderManager().restartLoader(0,null,new BaseLoaderCallbacks<LoginResponseJSON>(){

			public Loader<LoaderResult<LoginResponseJSON>> onCreateLoader(int id, Bundle args) {
	            return new RegisterUserLoader(getActivity(), true, number, pwd,verificeCode,sessionID,isMigu);
            }

			@Override
			protected void onLoadFailure(Loader<LoaderResult<LoginResponseJSON>> loader, Exception exception,boolean fromCache) {
				LogUtils.e(RegisterPhoneFragment.class,"register has failed.",exception);
				// As with the code request, a CodeException with "-100" ends silently and other
				// failures show the generic dialog.
				if(exception instanceof CodeException){
					String message = ((CodeException)exception).getCode();
					if("-100".equals(message)){
						return;
					}
				}
				DialogManager.showAlertDialog(getActivity(), R.string.login_title, R.string.registeruser_tip_error,
				        new int[] { R.string.login_dialog_btn_ok }, null, true, false);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<LoginResponseJSON>> loader, LoginResponseJSON response, boolean fromCache) {
				if (response != null) {
					// A null message becomes an empty string, so on failure the toast may carry no
					// text.
					String message = response.getMessage() != null ? response.getMessage().trim() : "";

                    if (response.getSuccess()) 
                    {
                    	LogUtils.e(RegisterPhoneFragment.class,"start login...");
                        login(number, pwd, null);                        
                    }
                    else
                    {
                        ToastManager.showLong(getActivity(),message);                    	
                    }
				}
			}
			
		});
	}
	
	/**
	 * Login result handling decides whether the user is treated as signed in; only a successful
	 * response with a non-blank identityID saves credentials and moves on.
	 */
	private void login(final String userName, final String passWord, final Dialog dialog) {
		getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<Object>() {

		        @Override
		        public Loader<LoaderResult<Object>> onCreateLoader(int id, Bundle args) {
			        return new LoginLoader(getActivity(), userName, passWord);
		        }

		        @Override
		        protected void onLoadSuccess(Loader<LoaderResult<Object>> loader, Object result,boolean fromCache) {
			        LoginUserDetail userVO = (LoginUserDetail) result;
			        if (userVO != null) {
			        	// identityID keeps its previous value when the response carries no result
			        	// data.
			        	if (userVO.getResultData() != null) {
			        		identityID = userVO.getResultData().getIdentityID();
			        	}
			        	endCountDownTimer();
                        if (userVO.getSuccess() && identityID != null && !(identityID.trim().equals("")))
                        {
                			// Both values are encrypted with NetManager before SPManager stores
                			// them; if encryption throws, the trace is printed and the flow still
                			// continues to the next screen.
                			try {
                				String encryUser = NetManager.encryptLoginParam(userName);
                				String encryPw = NetManager.encryptLoginParam(passWord);
    	                        SPManager.setUser(getActivity(), encryUser); // 登录用户名
    	                        SPManager.setPassword(getActivity(), encryPw); // 登录密码
                       
                			} catch (CodeException e) {
                				e.printStackTrace();
                			}
                        
			        		endCountDownTimer();
                            // Navigation goes through the handler message instead of running
                            // inline in the loader callback.
                            handler.sendEmptyMessage(MSG_SHOW_PERSONAL_INFO);
                        } 

                        // A non-blank server message is toasted whether or not the login counted
                        // as successful.
                        String msg = userVO.getMessage();
                        if (msg != null && !msg.trim().equals("")) {
                            ToastManager.showLong(getActivity(), userVO.getMessage());
                        }
			        }
		        }

		        @Override
		        protected void onLoadFailure(Loader<LoaderResult<Object>> loader, Exception exception,
		                boolean fromCache) {
			        LogUtils.e(LoginUserFragment.class,"login failed",exception);
			        // Code "101" shows the wrong-password toast and "-100" returns quietly; any
			        // other failure is only logged.
			        if (exception instanceof CodeException) {
				        String code = ((CodeException) exception).getCode();
				        if ("101".equals(code)) {
					        ToastManager.showLong(getActivity(), R.string.login_error_pwd);
				        }else if("-100".equals(code)){
				        	return;
				        }
			        }
		        }
	        });
	}
	

	@Override
	protected String getRefreshType() {
		return null;
	}

	private static final int MSG_SHOW_PERSONAL_INFO = 2;
	/**
	 * Handles the post-login message. signFlag is checked before finishFlag; both branches send a
	 * refresh for "EXTRA_USER_INFO_LOGINUSER", start MainActivity and finish the host activity,
	 * and only the signFlag branch also broadcasts the sign-in action.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SHOW_PERSONAL_INFO) {
				if(signFlag==1){
					Intent intent = new Intent("android.intent.action.signIn");
					getActivity().sendBroadcast(intent);
					GenericActivity.sendRefresh(getActivity(), "EXTRA_USER_INFO_LOGINUSER", (Bundle) null);
					startActivity(new Intent(getActivity(), MainActivity.class));
					getActivity().finish();
				}else if(finishFlag == 1){
					GenericActivity.sendRefresh(getActivity(), "EXTRA_USER_INFO_LOGINUSER", (Bundle) null);
					startActivity(new Intent(getActivity(), MainActivity.class));
					getActivity().finish();
				}else {
					showPersonalInfoFragment();
				}
				
			}
		}
	};

	private AsyncWeakTask<Object, Object, Object> mLoginStaticTask = null;

	/**
	 * Starts LoginStaticTask, then replaces this fragment in its own container with
	 * MyPersonalInfoFragment, whose Action carries the fetched identityID. The transaction is
	 * added to the back stack, so back returns to this screen.
	 */
	protected void showPersonalInfoFragment() {
		mLoginStaticTask = new LoginStaticTask();
		mLoginStaticTask.execute("");
		String url = "cmd=PersonalCenter";
		if (!TextUtils.isEmpty(url)) {
			Action personalCenterAction = new Action();
			personalCenterAction.setUrl(url);
			personalCenterAction.setType("personalInfo");
			personalCenterAction.setIdentityID(identityID);
			MyPersonalInfoFragment fragment = new MyPersonalInfoFragment();
			fragment.setSerializable(personalCenterAction);
			getFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commit(); // 执行切换
		}
	}

	/**
	 * 获取验证码计数
	 */
	private void startCountDownTimer(){
		// The timer is built once and reused; calling start again restarts it from the full 60
		// seconds.
		if(mCountDownTimer==null){
			mCountDownTimer=new CountDownTimer(60000, 1000) {

				// Each tick, once a second, disables the button and shows whole seconds left, so
				// 45300 ms remaining displays 45.
				public void onTick(long millisUntilFinished) {
					mBtnGetCode.setEnabled(false);
					if (mBtnGetCode.isFocused()) {
						mBtnGetCode.setBackgroundResource(R.drawable.login_code_unable_btn_focus);
					} else {
						mBtnGetCode.setBackgroundResource(R.drawable.login_code_unable_btn);
					}
					mBtnGetCode.setText( Utilities.format(getText(R.string.registeruser_vcode_counttimer).toString(),
					        new String[] { (millisUntilFinished / 1000)+"" }));
				}

				// When the countdown runs out, the button is re-enabled with its get-again label,
				// matching its current focus state.
				public void onFinish() {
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
	 * Does nothing until a countdown has been started; otherwise it cancels the timer and restores
	 * the enabled button exactly as onFinish does.
	 */
	private void endCountDownTimer(){
		if(mCountDownTimer != null){
			mCountDownTimer.cancel();
			mBtnGetCode.setEnabled(true);
			if (mBtnGetCode.isFocused()) {
				mBtnGetCode.setBackgroundResource(R.drawable.login_code_btn_focus);
			} else {
				mBtnGetCode.setBackgroundResource(R.drawable.login_code_btn);
			}
			mBtnGetCode.setText(R.string.registeruser_vcode_get_again);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stopping the timer here keeps onTick from updating a button whose view has been
		// destroyed.
		endCountDownTimer();
		//隐藏软键盘
		InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The system input method is hidden only when the activity has a focused view whose window
		// token can be used.
		if (getActivity().getCurrentFocus() != null) {
		    manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	/**
	 * Forwards key events to the on-screen keyboard, which must already exist, so this only works
	 * after onCreateView has run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return skbContainer.onSoftKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return skbContainer.onSoftKeyUp(keyCode, event);
	}
}
