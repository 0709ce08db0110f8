/*
 * Full-screen TV dialog that verifies a phone number by requesting a code and checking it. Input
 * comes from an on-screen digit keyboard, not the system input method. Keys from
 * ChildKeyboadLayout go into etView, the field last clicked. Text watchers on both fields drive
 * the single tvSendCode button, which serves both to send a code and to confirm one. The shared
 * countDownTime is 60 when no countdown is running, and countDownRunable lowers it once a second
 * through handler. changeSendState allows sending only at 60. Network calls are handed to
 * WorkStation, and their outcomes are posted back through handler before any view is touched. On a
 * correct code the stored child password is removed and ChildPassWordDialog replaces this dialog.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.ViewUtils;

public class ChildKeyboardDialog extends Dialog implements
        View.OnClickListener, View.OnFocusChangeListener {


    private Context mContext;
    private ChildKeyboadLayout childKeyboad;
    private TextView tvNum, tvCode, tvHand, tvSendCode, tvLock, tvLockTip, tvError;
    private LinearLayout llTotal, llNum, llCode;
    private EditText etNum, etCode;

    public ChildKeyboardDialog(@NonNull Context context) {
        super(context, R.style.feedback_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_child_keyboard_dialog);
        initView();
        initData();
        // Records a visit event with id "36" each time the dialog is created, handing the upload
        // to WorkStation rather than running it inline.
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "36", "", "", "", ""));
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show() so the window already exists;
        // MATCH_PARENT makes the dialog fill the screen whatever size the style would give it.
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        llNum = (LinearLayout) findViewById(R.id.llNum);
        llCode = (LinearLayout) findViewById(R.id.llCode);
        tvNum = (TextView) findViewById(R.id.tvNum);
        etNum = (EditText) findViewById(R.id.etNum);
        tvHand = (TextView) findViewById(R.id.tvHand);
        tvCode = (TextView) findViewById(R.id.tvCode);
        etCode = (EditText) findViewById(R.id.etCode);
        tvSendCode = (TextView) findViewById(R.id.tvSendCode);
        childKeyboad = (ChildKeyboadLayout) findViewById(R.id.childKeyboad);
        tvError = (TextView) findViewById(R.id.tvError);

        llNum.setPadding(Utilities.getCurrentWidth(55), 0, 0, 0);

        LayoutParamsUtils.setViewLayoutParams(etNum, 520, 90, 32, 0, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(etCode, 280, 90, 32, 0, 0, 0);
        LayoutParamsUtils.setViewLayoutParams(tvSendCode, 220, 90, 20, 0, 0, 0);

        LayoutParamsUtils.setViewLayoutParams(childKeyboad, 810, 610, 60, 12,
                0, 0);
        LayoutParamsUtils.setViewLayoutParams(llCode, -1, -1, -1, 40, -1, -1);
        childKeyboad.setPadding(Utilities.getCurrentWidth(60),
                Utilities.getCurrentHeight(44), 0, 0);

        // The dialog itself handles focus for both fields and the send button; onFocusChange swaps
        // their backgrounds and text colours.
        etNum.setOnFocusChangeListener(this);
        etCode.setOnFocusChangeListener(this);
        tvSendCode.setOnFocusChangeListener(this);

        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvHand.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        etNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        etCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

        etNum.setOnClickListener(this);
        etCode.setOnClickListener(this);

        tvLock = (TextView) findViewById(R.id.tvLock);
        tvLock.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(60));
        tvLock.setPadding(0, Utilities.getCurrentHeight(55), 0, Utilities.getCurrentHeight(24));

        tvLockTip = (TextView) findViewById(R.id.tvLockTip);
        tvLockTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));

        llTotal = (LinearLayout) findViewById(R.id.llTotal);
        LayoutParamsUtils.setViewLayoutParams(llTotal, 1640, 630, -1, 64, -1, -1);


        tvError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvError.setPadding(0, Utilities.getCurrentHeight(40), 0, 0);

        // Called only after etNum is bound, because the hide is posted against etNum's window
        // token.
        hideSystemKeyBoard();

        // Keyboard keys edit etView, the field last clicked; until onClick sets it, every key
        // press is ignored.
        childKeyboad.setOnKeyBoardDown(new ChildKeyboadLayout.OnKeyBoardDown() {
            @Override
            public void onKeyDown(String key) {
                if (etView != null) {
                    etView.append(key);
                }
            }

            @Override
            public void onKeyDel() {
                // The length check makes Del on an empty field do nothing instead of deleting an
                // invalid range.
                if (etView != null && etView.getText().length() > 0) {
                    etView.getEditableText().delete(etView.getText().length() - 1, etView.getText().length());
                }
            }

            @Override
            public void onKeyClear() {
                if (etView != null) {
                    etView.setText("");
                }

            }
        });


        // Returning true consumes the key, so these listeners pin D-pad focus: from etNum, left,
        // right and up never move focus, and down moves it only while the send button is enabled.
        etNum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return event.getAction() == KeyEvent.ACTION_DOWN && ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && !tvSendCode.isEnabled())));
            }
        });

        etCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Because && binds tighter than ||, this consumes DOWN always and RIGHT only while
                // the send button is disabled.
                return event.getAction() == KeyEvent.ACTION_DOWN && ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && !tvSendCode.isEnabled()));
            }
        });

        tvSendCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // From the send button right and down are swallowed, so only left and up can move
                // focus away.
                return event.getAction() == KeyEvent.ACTION_DOWN && ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN));
            }
        });


        tvSendCode.setOnClickListener(this);

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to the number re-checks whether a code may be requested.
                changeSendState();
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to the code may turn the button into the confirm button or back.
                changeSendStateWhenCodeChange();
            }
        });
    }

    private void initData() {
        // The logged-in user's tel is prefilled only if it passes the same test changeSendState
        // applies: starts with 1, all digits, exactly 11 characters.
        if (Utilities.isLogged()) {
            LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
            if (loginUserDetail != null) {
                ResultData resultData = loginUserDetail.getResultData();
                String tel = resultData.getTel();
                if (tel.startsWith("1") && tel.matches("[0-9]{1,}") && (tel.length() == 11)) {
                    etNum.setText(tel);
                    // With a valid number prefilled, focus goes to the send button after 50 ms so
                    // the user can send at once; etView stays null until a field is clicked.
                    tvSendCode.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvSendCode.requestFocus();
                        }
                    }, 50);
                }
            }
        }

        // With no number, focusing etNum and simulating a click runs onClick, which makes etNum
        // the keyboard target.
        if(TextUtils.isEmpty(etNum.getText().toString())){
            etNum.requestFocus();
            etNum.performClick();
        }

        // Sets the send button's first enabled state for whatever number is now shown.
        changeSendState();
    }

    /**
     * 隐藏系统默认的软键盘
     */
    public void hideSystemKeyBoard() {
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Posted so the hide runs once the view is attached and its window token is available.
        etNum.post(new Runnable() {
            @Override
            public void run() {
                imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0);
            }
        });
    }

    /**
     * Target of on-screen keyboard input; set only in onClick, so it is null until a field has
     * been clicked.
     */
    EditText etView;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.etNum:
            case R.id.etCode:
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.child_text_shape_focus);
                    ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.gray_6d6d6d));
                } else {
                    v.setBackgroundResource(R.drawable.child_text_shape_default);
                    ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.white_efefef));
                }
                break;
            case R.id.tvSendCode:
                if (hasFocus) {
                    // When the send button gains focus, both fields go back to the default look,
                    // which also clears the selected background that onClick gave the active
                    // field.
                    etNum.setBackgroundResource(R.drawable.child_text_shape_default);
                    etNum.setTextColor(mContext.getResources().getColor(R.color.white_efefef));
                    etCode.setBackgroundResource(R.drawable.child_text_shape_default);
                    etCode.setTextColor(mContext.getResources().getColor(R.color.white_efefef));

                    v.setBackgroundResource(R.drawable.child_code_shape_focus);
                    ((TextView) v).setTextColor(Color.WHITE);
                } else {
                    v.setBackgroundResource(R.drawable.child_code_shape_default);
                    ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.gray_6d6d6d));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etNum:
            case R.id.etCode:
                // A clicked field becomes the keyboard target, and focus moves into the keyboard
                // through requestNum5Focus.
                etView = (EditText) v;
                childKeyboad.requestNum5Focus();
                v.setBackgroundResource(R.drawable.child_text_shape_selected);
                ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.gray_6d6d6d));
                break;
            case R.id.tvSendCode:
                if (ViewUtils.isFastClick(500)) {
                    break;
                }
                tvError.setVisibility(View.INVISIBLE);
                // The label decides the role: "确定", set by changeSendStateWhenCodeChange once four
                // characters are typed, means verify; any other label means request a new code.
                if ("确定".equals(tvSendCode.getText())) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "36-2", "", "", "", ""));
                    // Disabled and greyed while the check runs, so the same code cannot be
                    // submitted twice.
                    tvSendCode.setEnabled(false);
                    tvSendCode.setBackgroundResource(R.drawable.child_code_shape_gray);
                    // Both values are read here before dispatch, so the runnable itself never
                    // reads views.
                    final String num = etNum.getText().toString();
                    final String code = etCode.getText().toString();
                    WorkStation.get().dispatch(new Runnable() {
                        @Override
                        public void run() {
                            if (NetManager.checkVerifyCode(code, num)) {
                                // On success the stored child password is removed before
                                // ChildPassWordDialog opens and this dialog is dismissed.
                                SharedPreferencesUtils.removeKeyChildPassword();
                                // Results go through handler so the view and dialog work runs on
                                // the thread that created this dialog, not on the WorkStation one.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChildPassWordDialog childPassWordDialog = new ChildPassWordDialog(mContext);
                                        childPassWordDialog.show();
                                        ChildKeyboardDialog.this.dismiss();
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the error shows and the label reverts to
                                        // "获取验证码", so the next press requests a fresh code instead
                                        // of verifying again.
                                        tvError.setVisibility(View.VISIBLE);
                                        tvSendCode.setEnabled(true);
                                        tvSendCode.setFocusable(true);
                                        tvSendCode.requestFocus();
                                        tvSendCode.setBackgroundResource(R.drawable.child_code_shape_focus);
                                        tvSendCode.setText("获取验证码");
                                    }
                                });
                            }
                        }
                    });
                    return;
                }
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "36-1", "", "", "", ""));
                // Clearing the code fires changeSendStateWhenCodeChange, which with countDownTime
                // still 60 restores the send label and may enable the button; the disable that
                // follows overrides this.
                etCode.setText("");
                final String num = etNum.getText().toString();
                WorkStation.get().dispatch(new Runnable() {
                    @Override
                    public void run() {
                        NetManager.sendVerifyCode(num);
                    }
                });
                tvSendCode.setEnabled(false);
                tvSendCode.setFocusable(false);
                // Moves keyboard input to etCode for the code about to arrive.
                etCode.performClick();
                // Once the countdown starts, countDownTime drops below 60, which stops
                // changeSendState from re-enabling the button until it ends.
                countDownTime = 60;
                handler.post(countDownRunable);
                break;
        }
    }

    /**
     * 60 means idle and anything lower means a countdown is in progress; a full run shows 60s, 59s
     * … 1s over about 60 seconds, then resets to 60.
     */
    private int countDownTime = 60;
    /**
     * Created on the thread that constructs the dialog and tied to its looper; both the countdown
     * ticks and network results run through it.
     */
    private Handler handler = new Handler();


    @Override
    protected void onStart() {
        super.onStart();
        // Resumes a countdown that onStop paused, from the value it had then; time spent stopped
        // is not counted.
        if (countDownTime < 60) {
            handler.post(countDownRunable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops ticking while the dialog is not visible, and leaves countDownTime unchanged for
        // onStart.
        handler.removeCallbacks(countDownRunable);
    }

    private Runnable countDownRunable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current value, then decrements it; at 0 the label resets and
            // changeSendState re-checks the number, enabling sending again if it is valid.
            if (countDownTime == 0) {
                handler.removeCallbacks(countDownRunable);
                tvSendCode.setText("获取验证码");
                countDownTime = 60;
                changeSendState();
            } else {
                tvSendCode.setText(countDownTime + "s");
                countDownTime--;
                handler.postDelayed(countDownRunable, 1000);
            }
        }
    };

    private void changeSendState() {
        String num = etNum.getText().toString();
        // Sending is allowed only while no countdown runs and the number is 11 digits starting
        // with 1; a 10-digit number, or one containing a letter, disables and greys the button.
        if (countDownTime == 60 && num.startsWith("1") && num.matches("[0-9]{1,}") && (num.length() == 11)) {
            tvSendCode.setEnabled(true);
            tvSendCode.setFocusable(true);
            tvSendCode.setBackgroundResource(R.drawable.child_code_shape_default);
        } else {
            tvSendCode.setEnabled(false);
            tvSendCode.setFocusable(false);
            tvSendCode.setBackgroundResource(R.drawable.child_code_shape_gray);
        }
    }

    private void changeSendStateWhenCodeChange() {
        String code = etCode.getText().toString();
        // Exactly four characters turn the button into confirm and cancel any countdown by
        // resetting countDownTime to 60; a fifth character then falls to the else branch, which
        // restores the send label and re-checks the number.
        if (code != null && code.length() == 4) {
            tvSendCode.setText("确定");
            countDownTime = 60;
            handler.removeCallbacks(countDownRunable);
            tvSendCode.setEnabled(true);
            tvSendCode.setFocusable(true);
        } else {
            // While a countdown runs, a code shorter than four characters leaves the countdown
            // label alone.
            if (countDownTime == 60) {
                tvSendCode.setText("获取验证码");
                changeSendState();
            }
        }
    }

}
