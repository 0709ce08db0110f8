/*
 * Runs a password-reset screen driven by an on-screen keyboard: the user types a phone number,
 * requests a verification code, types a new password and submits. The skbContainer keyboard writes
 * into whichever of the three fields mFocusIndex names, and each field's click handler sets that
 * index. Three loaders share loader id 0 and run in order: the code request, the password reset,
 * and then a login with the new credentials. A 60-second CountDownTimer keeps the get-code button
 * disabled between requests. After login, a Handler message either closes the activity or opens
 * the personal info fragment, depending on the Action flags.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
 * 找回密码
 */
public class LoginGetPwdFragment extends BaseFragment {
    /**
     * Enabled state and background of this button are changed by the countdown timer as well as by
     * focus, so every background choice checks both isEnabled() and isFocused().
     */
    private Button mBtnGetCode; // 获取验证码
    /** 获取验证码计时器 */
    private CountDownTimer mCountDownTimer;
    /** 是否获取过验证码 */
    private boolean hasGetIdentifyingCode = false;// 是否已经获取到了验证码
    /**
     * Set only from a successful code response that carries result data, and passed to
     * RegisterUserLoader on submit; it stays null if no such response arrived.
     */
    private String sessionID;
    private Button mButtonSend;
    private EditText mEditName;
    // 验证码
    private EditText mEditCode;
    /**
     * Re-read from the code field on each submit click, just before doGetPwd is called.
     */
    private String mVcode; // 验证码
    private EditText mEditConfirmPwd;
    /**
     * Hint under the new-password field; the TextWatcher in setListener shows it only while that
     * field is empty.
     */
    private TextView mTextViewPwdInfo;

    /**
     * One keyboard serves all three input fields; onCommitText decides the target from mFocusIndex
     * when the key is pressed, not when the keyboard was opened.
     */
    private SkbContainer skbContainer;

    /**
     * Taken from the login response; the post-login navigation runs only when this is non-empty.
     */
    private String identityID;

    /**
     * Only 0, 1 and 2 are acted on; any other value makes keyboard input and onBack do nothing.
     */
    private int mFocusIndex = 0; // 焦点位置：0-手机号,1-验证码,2-新密码
    /**
     * signFlag and finishFlag both come from the Action passed in; a value of 1 picks a navigation
     * path in the handler, and signFlag is checked first.
     */
    private int signFlag;
    private int finishFlag;

    /**
     * Requires getSerializable() to hold an Action before the view is built, because both casts
     * here throw otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        signFlag = ((Action) getSerializable()).getSignFlag();
        finishFlag = ((Action) getSerializable()).getFinishFlag();
        View view = inflater.inflate(R.layout.login_get_password, null);

        LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.back);
        // Padding and text size go through the Utilities scaling helpers, so the literal values
        // are design-space units, not raw pixels.
        backLayout.setPadding(Utilities.getCurrentWidth(70), Utilities.getCurrentHeight(88), 0, 0);

        TextView titleTV = (TextView) view.findViewById(R.id.title);
        LinearLayout.LayoutParams titleLP = (LinearLayout.LayoutParams) titleTV.getLayoutParams();
        titleLP.leftMargin = Utilities.getCurrentWidth(70);
        // COMPLEX_UNIT_PX makes the scaled value apply as plain pixels instead of being scaled
        // again as sp.
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));

        mButtonSend = (Button) view.findViewById(R.id.button_send);

        mEditName = (EditText) view.findViewById(R.id.edit_name);
        // The name field starts highlighted to match mFocusIndex's initial 0.
        mEditName.setBackgroundResource(R.drawable.login_secleted_btn_bg);
        mEditCode = (EditText) view.findViewById(R.id.edt_code);
        mBtnGetCode = (Button) view.findViewById(R.id.send);
        mTextViewPwdInfo = (TextView) view.findViewById(R.id.text_pwd_info);
        mEditConfirmPwd = (EditText) view.findViewById(R.id.edit_confirm_pwd);
        
        mButtonSend.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.login_secleted_btn_bg);
                } else {
                    v.setBackgroundResource(R.drawable.login_input_bg);
                }
            }
        });

        // Opens the keyboard and routes its keys to the code field. Moving focus to the keyboard
        // makes this field lose focus, and its focus listener then sets the plain background. The
        // runnable posted 200 ms later puts the highlight back, so the field being typed into
        // stays marked.
        mEditCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                skbContainer.setVisibility(View.VISIBLE);
                skbContainer.requestFocus();
                mFocusIndex = 1;
                // The Handler is created on the UI thread, so the runnable runs on the main looper
                // after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEditCode.setBackgroundResource(R.drawable.login_secleted_btn_bg);
                        mEditName.setBackgroundResource(R.drawable.login_input_bg);
                        mEditConfirmPwd.setBackgroundResource(R.drawable.login_input_bg);
                    }
                }, 200L);
            }
        });
        mEditCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.login_secleted_btn_bg);
                } else {
                    v.setBackgroundResource(R.drawable.login_input_bg);
                }
            }
        });
        
        // Picks one of four backgrounds from focus × enabled. Focus events alone don't cover
        // enable changes, so the timer callbacks and endCountDownTimer set the same backgrounds
        // themselves.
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

        // Same pattern as the code field: show the keyboard, set index 0, then re-apply highlights
        // after the focus change.
        mEditName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                skbContainer.setVisibility(View.VISIBLE);
                skbContainer.requestFocus();
                mFocusIndex = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEditName.setBackgroundResource(R.drawable.login_secleted_btn_bg);
                        mEditCode.setBackgroundResource(R.drawable.login_input_bg);
                        mEditConfirmPwd.setBackgroundResource(R.drawable.login_input_bg);
                    }
                }, 200L);
            }
        });
        mEditName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.login_secleted_btn_bg);
                } else {
                    v.setBackgroundResource(R.drawable.login_input_bg);
                }
            }
        });
        // The keyboard starts on the number layout and takes focus right away, so the first D-pad
        // input goes to it.
        skbContainer = (SkbContainer) view.findViewById(R.id.skbContainer);
        skbContainer.setSkbLayout(R.xml.sbd_number);
        skbContainer.setBackgroundColor(0x0);
        skbContainer.setFocusable(true);
        skbContainer.requestFocus();
        skbContainer.setFocusableInTouchMode(true);
        skbContainer.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
            @Override
            public void onCommitText(SoftKey softKey) {
                // A key with a label types that label; a key with an empty label is a control key,
                // handled by its keyCode below.
                int keyCode = softKey.getKeyCode();
                String keyLabel = softKey.getKeyLabel();
                if (!TextUtils.isEmpty(keyLabel)) {
                    if (mFocusIndex == 0) {
                        // Appends by rebuilding the text. For example, "138" plus a "5" key gives
                        // "1385".
                        mEditName.setText(mEditName.getText() + softKey.getKeyLabel());
                    } else if (mFocusIndex == 1) {
                        mEditCode.setText(mEditCode.getText() + softKey.getKeyLabel());
                    } else if (mFocusIndex == 2) {
                        mEditConfirmPwd.setText(mEditConfirmPwd.getText() + softKey.getKeyLabel());
                    }
                } else {
                    // 退格
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (mFocusIndex == 0) {
                            // Backspace drops the last character, so "1385" becomes "138". On an
                            // empty field it does nothing, which avoids substring(0, -1).
                            String msg = mEditName.getText().toString();
                            if (msg.length() > 0) {
                                mEditName.setText(msg.substring(0, msg.length() - 1));
                            }
                        } else if (mFocusIndex == 1) {
                            String msg = mEditCode.getText().toString();
                            if (msg.length() > 0) {
                                mEditCode.setText(msg.substring(0, msg.length() - 1));
                            }
                        } else if (mFocusIndex == 2) {
                            String msg = mEditConfirmPwd.getText().toString();
                            if (msg.length() > 0) {
                                mEditConfirmPwd.setText(msg.substring(0, msg.length() - 1));
                            }
                        }
                    } else if (keyCode == 1000) {
                        if (mFocusIndex == 0) {
                            // 输入框回车键，切换至获取验证码按钮
                            mFocusIndex = 1;
                            skbContainer.setVisibility(View.GONE);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mEditName.setBackgroundResource(R.drawable.login_input_bg);
                                    mBtnGetCode.requestFocus();
                                }
                            }, 200L);
                        } else if (mFocusIndex == 1) {
                            // 输入框回车键，切换至新密码框
                            mFocusIndex = 2;
                            // The keyboard stays open here; only the index and the highlights
                            // change, so the next keys go into the password field.
                            mEditName.setBackgroundResource(R.drawable.login_input_bg);
                            mEditCode.setBackgroundResource(R.drawable.login_input_bg);
                            mEditConfirmPwd.setBackgroundResource(R.drawable.login_secleted_btn_bg);
                        } else if (mFocusIndex == 2) {
                            // 输入框回车键，切换至提交按钮
                            skbContainer.setVisibility(View.GONE);

                            // The keyboard is hidden and the index stays 2. After the delay all
                            // fields are un-highlighted and the submit button takes focus.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mEditName.setBackgroundResource(R.drawable.login_input_bg);
                                    mEditCode.setBackgroundResource(R.drawable.login_input_bg);
                                    mEditConfirmPwd.setBackgroundResource(R.drawable.login_input_bg);
                                    mButtonSend.requestFocus();
                                }
                            }, 200L);
                        }
                    } else if (keyCode == 1001) {
                        // Keys 1001–1005 only swap the keyboard layout resource; the target field
                        // stays as mFocusIndex says.
                        skbContainer.setSkbLayout(R.xml.sbd_qwerty);
                    } else if (keyCode == 1002) {
                        skbContainer.setSkbLayout(R.xml.sbd_number);
                    } else if (keyCode == 1003) {
                        skbContainer.setSkbLayout(R.xml.sbd_symbol);
                    } else if (keyCode == 1004 || keyCode == 1005) {
                        skbContainer.setSkbLayout(R.xml.sbd_sqwerty);
                    }
                }
            }

            @Override
            public void onDelete(SoftKey key) {

            }

            // Closing the keyboard hands focus back, after 200 ms, to the field that mFocusIndex
            // currently names.
            @Override
            public void onBack(SoftKey key) {
                skbContainer.setVisibility(View.GONE);
                if (mFocusIndex == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEditName.requestFocus();
                        }
                    }, 200L);
                } else if (mFocusIndex == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEditCode.requestFocus();
                        }
                    }, 200L);
                } else if (mFocusIndex == 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mEditConfirmPwd.requestFocus();
                        }
                    }, 200L);
                }
            }
        });
        // The remaining listeners (submit, get-code, password field) are attached in setListener.
        setListener();
        return view;
    }

    /**
     * Attaches the submit and get-code click handlers and the password field's watcher, click and
     * focus listeners.
     */
    private void setListener() {
        // 提交
        mButtonSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone, new password and code are read when the button is clicked; all checks
                // happen in doGetPwd.
                String mTel = mEditName.getText().toString();
                mVcode = mEditCode.getText().toString();
                doGetPwd(mTel, mEditConfirmPwd.getText().toString(), mVcode);
            }
        });

        // 获取验证码
        mBtnGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificeCode(mEditName.getText().toString());
            }
        });
        // 输入密码后隐藏密码提示
        mEditConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (!TextUtils.isEmpty(charSequence)) {
                    mTextViewPwdInfo.setVisibility(View.GONE);
                } else {
                    mTextViewPwdInfo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Same show-keyboard-and-highlight pattern as the other two fields, with index 2.
        mEditConfirmPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                skbContainer.setVisibility(View.VISIBLE);
                skbContainer.requestFocus();
                mFocusIndex = 2;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEditName.setBackgroundResource(R.drawable.login_input_bg);
                        mEditCode.setBackgroundResource(R.drawable.login_input_bg);
                        mEditConfirmPwd.setBackgroundResource(R.drawable.login_secleted_btn_bg);
                    }
                }, 200L);
            }
        });
        mEditConfirmPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.login_secleted_btn_bg);
                } else {
                    v.setBackgroundResource(R.drawable.login_input_bg);
                }
            }
        });
    }

    private boolean isExist = false;
    /**
     * The message id the login callback sends to handler to start post-login navigation.
     */
    private static final int MSG_SHOW_PERSONAL_INFO = 2;

    /**
     * Checks run in order and the first failure shows its toast. An empty value gets the
     * empty-phone message; any length other than exactly 11 gets the invalid message, so "12345"
     * fails the length check; only an 11-character value sends a request.
     */
    private void getVerificeCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastManager.showLong(getActivity(), getString(R.string.registeruser_phone_error));
        } else if (phone.length() != 11) {
            ToastManager.showLong(getActivity(), R.string.login_tel_invalid);
        } else {
            isExist = false;
            getCode(phone);
        }
    }

    /**
     * The flag is set and the timer started before the request runs, so the button is disabled at
     * once. A failed or unsuccessful response re-enables the button, but the flag stays true.
     */
    private void getCode(final String tel) {
        hasGetIdentifyingCode = true;
        // 点击获取验证码后开始计时
        startCountDownTimer();
        // restartLoader with id 0 replaces any loader with that id in this fragment, including a
        // reset or login loader that is still running.
        getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<LoginResponseJSON>() {
            @Override
            public Loader<LoaderResult<LoginResponseJSON>> onCreateLoader(int id, Bundle args) {
                return new GetVerificeCodeLoader(getActivity(), tel, "3", "1");
            }

            @Override
            protected void onLoadFailure(Loader<LoaderResult<LoginResponseJSON>> loader, Exception ex, boolean handled) {
                // Failure cancels the countdown so the user can ask for a new code immediately.
                endCountDownTimer();
                LogUtils.e(LoginGetPwdFragment.class, "get vcode has failed.", ex);
                // 错误码 -100 时不弹框
                if (!(ex instanceof CodeException) || !"-100".equals(((CodeException) ex).getCode())) {
                    DialogManager.showAlertDialog(getActivity(), R.string.login_title, R.string.registeruser_tip_error, new int[] {
                        R.string.login_dialog_btn_ok
                    }, null, true, false);
                }
            }

            @Override
            protected void onLoadSuccess(Loader<LoaderResult<LoginResponseJSON>> loader, LoginResponseJSON result, boolean hasData) {
                // A null result returns early without stopping the timer, so the countdown keeps
                // running.
                if (result == null) {
                    return;
                }
                // sessionID changes only on success with result data; otherwise any earlier value
                // is kept.
                if (result.getSuccess()) {
                    if (result.getResultData() != null) {
                        sessionID = result.getResultData().getSessionID();
                    }
                }
                if (result.getMessage() != null && !result.getMessage().trim().equals("")) {
                    ToastManager.showLong(getActivity(), result.getMessage());
                }
                // Only an unsuccessful response resets the button. On success the full 60 s
                // countdown keeps running.
                if (!result.getSuccess()) {
                    endCountDownTimer();
                }
            }
        });
    }

    private String isMigu;

    /**
     * 设置新密码
     */
    private void doGetPwd(final String tel, final String password, final String vcode) {
        if (TextUtils.isEmpty(tel)) {
            ToastManager.showLong(getActivity(), getString(R.string.registeruser_phone_error));
        } else if (tel.length() != 11) {
            ToastManager.showLong(getActivity(), R.string.login_tel_invalid);
        } else if (!hasGetIdentifyingCode) {
            ToastManager.showShort(getActivity(), R.string.get_verifying_code);
        } else if (TextUtils.isEmpty(vcode)) {
            ToastManager.showLong(getActivity(), getString(R.string.registeruser_verifice_code_error));
        } else if (TextUtils.isEmpty(password)) {
            ToastManager.showLong(getActivity(), getString(R.string.login_pwd_empty));
        } else if (!LoginManager.isAvailablePwd(password)) {
            ToastManager.showLong(getActivity(), getString(R.string.registeruser_pwd_error));
        } else {
            // Reuses loader id 0, replacing any code-request loader that is still pending.
            getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<LoginResponseJSON>() {
                @Override
                public Loader<LoaderResult<LoginResponseJSON>> onCreateLoader(int id, Bundle args) {
                    return new RegisterUserLoader(getActivity(), false, tel, password, vcode, sessionID, isMigu);
                }

                @Override
                protected void onLoadFailure(Loader<LoaderResult<LoginResponseJSON>> loader, Exception ex, boolean handled) {
                    LogUtils.e(LoginGetPwdFragment.class, "get password has failed.", ex);
                    // 错误码 -100 时不弹框
                    if (!(ex instanceof CodeException) || !"-100".equals(((CodeException) ex).getCode())) {
                        DialogManager.showAlertDialog(getActivity(), R.string.login_title, R.string.registeruser_tip_error, new int[] {
                            R.string.login_dialog_btn_ok
                        }, null, true, false);
                    }
                }

                @Override
                protected void onLoadSuccess(Loader<LoaderResult<LoginResponseJSON>> loader, LoginResponseJSON result, boolean hasData) {
                    if (result == null) {
                        return;
                    }
                    // 1、验证新密码 2、然后登录再显示个人中心信息
                    if (result.getMessage() != null && !TextUtils.isEmpty(result.getMessage().trim())) {
                        ToastManager.showLong(getActivity(), result.getMessage().trim());
                    }
                    if (result.getSuccess()) {
                        // A successful reset logs in right away with the same phone and new
                        // password.
                        login(tel, password);
                    }
                }
            });
        }
    }

    /**
     * The timer is created once and reused. Calling start() again restarts it from 60 s at 1 s
     * intervals.
     */
    private void startCountDownTimer() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // 设置不可点击
                    mBtnGetCode.setEnabled(false);
                    // Disabling the button on every tick, together with the background choice,
                    // keeps it greyed even if something re-enabled it.
                    if (mBtnGetCode.isFocused()) {
                        mBtnGetCode.setBackgroundResource(R.drawable.login_code_unable_btn_focus);
                    } else {
                        mBtnGetCode.setBackgroundResource(R.drawable.login_code_unable_btn);
                    }
                    // Shows whole seconds left using integer division; for example, 45300 ms shows
                    // 45.
                    mBtnGetCode.setText(Utilities.format(getText(R.string.registeruser_vcode_counttimer).toString(), new String[] {
                        "" + millisUntilFinished / 1000
                    }));
                }

                @Override
                public void onFinish() {
                    // 设置可点击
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
     * 停止计时并恢复获取验证码按钮
     */
    private void endCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // 设置可点击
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
        // Stopping the timer here keeps later ticks from writing to a button whose view has been
        // torn down.
        endCountDownTimer();
        // Hides any system input method still open for the focused view, since typing here uses
        // the in-layout keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Returns null for the refresh type BaseFragment asks for.
     */
    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * 
     * 登陆
     */
    private void login(final String userName, final String passWord) {
        getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<Object>() {
            @Override
            public Loader<LoaderResult<Object>> onCreateLoader(int id, Bundle args) {
                return new LoginLoader(getActivity(), userName, passWord);
            }

            @Override
            protected void onLoadSuccess(Loader<LoaderResult<Object>> loader, Object result, boolean hasData) {
                LoginUserDetail info = (LoginUserDetail) result;
                if (info == null) {
                    return;
                }
                // identityID is overwritten only when the response has result data, so a value
                // from an earlier login may remain.
                if (info.getResultData() != null) {
                    identityID = info.getResultData().getIdentityID();
                }
                // The countdown is reset for any non-null login result, successful or not.
                endCountDownTimer();
                if (info.getSuccess()) {
                    try {
                        // Both values are encrypted before either is stored, so an encryption
                        // failure stores neither and is only printed.
                        String enUserName = NetManager.encryptLoginParam(userName);
                        String enPassWord = NetManager.encryptLoginParam(passWord);
                        SPManager.setUser(getActivity(), enUserName);
                        SPManager.setPassword(getActivity(), enPassWord);
                    } catch (CodeException e) {
                        e.printStackTrace();
                    }
                    // Navigation goes through the handler as a message, so it runs in a later
                    // main-loop turn, after this callback returns.
                    if (identityID != null && !identityID.trim().equals("")) {
                        handler.sendEmptyMessage(MSG_SHOW_PERSONAL_INFO);
                    }

                }
                if (info.getMessage() != null && !TextUtils.isEmpty(info.getMessage().trim())) {
                    ToastManager.showLong(getActivity(), info.getMessage());
                }
            }

            @Override
            protected void onLoadFailure(Loader<LoaderResult<Object>> loader, Exception ex, boolean handled) {
                LogUtils.e(LoginUserFragment.class, "login failed", ex);
                // Only error code "101" produces a toast; every other failure is only logged.
                if (ex instanceof CodeException) {
                    String errCode = ((CodeException) ex).getCode();
                    if ("101".equals(errCode)) {
                        ToastManager.showLong(getActivity(), R.string.login_error_pwd);
                    } else if ("-100".equals(errCode)) {
                    }
                }
            }
        });
    }

    /**
     * Built when the fragment instance is created. For MSG_SHOW_PERSONAL_INFO: signFlag 1
     * broadcasts the sign-in action, sends the user-info refresh, starts MainActivity and finishes
     * the current activity. finishFlag 1 does the same without the broadcast. Otherwise the
     * personal info fragment replaces this one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PERSONAL_INFO:
                    if (signFlag == 1) {
                        // 从签到界面过来登录需要刷新相应的界面数据
                        Intent signInIntent = new Intent("android.intent.action.signIn");
                        getActivity().sendBroadcast(signInIntent);
                        // 关闭登录界面，更新相关信息
                        GenericActivity.sendRefresh(getActivity(), "EXTRA_USER_INFO_LOGINUSER", (Bundle) null);
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                    } else if (finishFlag == 1) {
                        GenericActivity.sendRefresh(getActivity(), "EXTRA_USER_INFO_LOGINUSER", (Bundle) null);
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        getActivity().finish();
                    } else {
                        showPersonalInfoFragment();
                    }
                    break;
            }
        }
    };
    /**
     * Holds the last login-statistics task started by showPersonalInfoFragment.
     */
    private AsyncWeakTask<Object, Object, Object> mLoginStaticTask = null;

    /**
     * 显示个人信息界面
     */
    protected void showPersonalInfoFragment() {
        // 统计登录用户
        mLoginStaticTask = new LoginStaticTask();
        // Starts the login-statistics task with an empty-string argument before navigating.
        mLoginStaticTask.execute("");
        String personalInfoUrl="cmd=PersonalCenter";
        if (!TextUtils.isEmpty(personalInfoUrl)) {
            // The Action carries the command URL, the "personalInfo" type and the identityID from
            // login to the new fragment.
            Action action = new Action();
            action.setUrl(personalInfoUrl);
            action.setType("personalInfo");
            action.setIdentityID(identityID);
            MyPersonalInfoFragment fragment = new MyPersonalInfoFragment();
            fragment.setSerializable(action);
            // getId() here is the container this fragment was added to, so the new fragment takes
            // its place. addToBackStack lets Back return to this screen.
            getFragmentManager().beginTransaction().replace(LoginGetPwdFragment.this.getId(), fragment).addToBackStack(null).commit();
        }
    }

    /**
     * Passes key-down events to the on-screen keyboard and returns its result unchanged.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return skbContainer.onSoftKeyDown(keyCode, event);
    }

    /**
     * Passes key-up events to the same keyboard, so it receives each down/up pair of a key press.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return skbContainer.onSoftKeyUp(keyCode, event);
    }
}
