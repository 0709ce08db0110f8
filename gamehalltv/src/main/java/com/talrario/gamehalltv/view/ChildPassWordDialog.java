/*
 * Runs a full-screen four-digit child-lock dialog driven by an on-screen keyboard and the remote's
 * back key. Digits fill the four slots from left to right, and deletes clear them from the right;
 * "?" marks an empty slot, and every handler tests for it. Filling the fourth slot schedules one
 * check on the UI thread 500 ms later. When the lock is valid, the check compares the code with
 * the stored password and opens the loading dialog, retries, or opens the error dialog. When it is
 * not valid, the check saves the code as the new password. The setters must be called before the
 * first show(), because initView reads isValid.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;

/**
 * Description:儿童锁弹窗
 */
public class ChildPassWordDialog extends Dialog implements View.OnFocusChangeListener {
    private Context mContext;
    private boolean isValid;//是否有效
    private String modelId;
    private String password;
    /**
     * Number of the attempt in progress, starting at 1. Wrong codes on attempts 1 and 2 clear the
     * slots and increment it. A wrong code while it equals 3 opens the error dialog.
     */
    private int retryTime = 1;
    private ChangeModeDialog changeModeDialog;
    private ChildPassWordNoDialog childPassWordNoDialog;
    /**
     * The most recently scheduled verification. Each new fourth digit replaces it, so an older
     * runnable that is still queued can tell it is stale and do nothing.
     */
    private Runnable pendingCheck;

    private TextView tvLock;
    private TextView tvNum1;
    private TextView tvNum2;
    private TextView tvNum3;
    private TextView tvNum4;
    private View line1;
    private View line2;
    private View line3;
    private LinearLayout llTotal;
    private LinearLayout llKeyboard;
    private LinearLayout llPassword;
    private ChildKeyboadLayout childKeyboad;

    public ChildPassWordDialog(@NonNull Context context) {
        super(context,R.style.feedback_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_child_password_dialog);
        initView();
        // Reports visit event "33". onCreate runs once per dialog instance, so this is sent on the
        // first show only.
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,"33","","","",""));
    }

    @Override
    public void show() {
        super.show();
        // The window covers the whole screen. This is applied after
        // super.show(), which runs onCreate on the first call.
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
    }

    private void initView(){
        tvLock = (TextView)findViewById(R.id.tvLock);
        // When the lock is not valid, the title keeps the text from the layout.
        if(isValid){
            tvLock.setText("输入儿童密码锁");
        }
        // The size is the pixel value returned by
        // Utilities.getFontSize; the digit slots use the same unit.
        tvLock.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(60));
        tvLock.setPadding(0,Utilities.getCurrentHeight(55),0,Utilities.getCurrentHeight(45));

        llTotal = (LinearLayout) findViewById(R.id.llTotal);
        LayoutParamsUtils.setViewLayoutParams(llTotal,860,760);
        llTotal.setPadding(Utilities.getCurrentWidth(10),Utilities.getCurrentWidth(10),
                Utilities.getCurrentWidth(10),Utilities.getCurrentWidth(10));

        llKeyboard = (LinearLayout) findViewById(R.id.llKeyboard);
        llPassword = (LinearLayout)findViewById(R.id.llPassword);
        LayoutParamsUtils.setViewLayoutParams(llPassword,820,130,0,20,0,45);

        tvNum1 = (TextView)findViewById(R.id.tvNum1);
        tvNum1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));
        // Each slot starts as "?", the empty marker that the keyboard, delete, clear and back
        // handlers all look for.
        tvNum1.setText("?");
        LayoutParamsUtils.setViewLayoutParams(tvNum1,202,-1);

        line1 = findViewById(R.id.line1);
        LayoutParamsUtils.setViewLayoutParams(line1,2,50);

        tvNum2 = (TextView)findViewById(R.id.tvNum2);
        tvNum2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));
        tvNum2.setText("?");
        LayoutParamsUtils.setViewLayoutParams(tvNum2,202,-1);

        line2 = findViewById(R.id.line2);
        LayoutParamsUtils.setViewLayoutParams(line2,2,50);

        tvNum3 = (TextView)findViewById(R.id.tvNum3);
        tvNum3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));
        tvNum3.setText("?");
        LayoutParamsUtils.setViewLayoutParams(tvNum3,202,-1);

        line3 = findViewById(R.id.line3);
        LayoutParamsUtils.setViewLayoutParams(line3,2,50);

        tvNum4 = (TextView)findViewById(R.id.tvNum4);
        tvNum4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));
        tvNum4.setText("?");
        LayoutParamsUtils.setViewLayoutParams(tvNum4,202,-1);

        childKeyboad = (ChildKeyboadLayout)findViewById(R.id.childKeyboad);
        childKeyboad.setOnKeyBoardDown(new ChildKeyboadLayout.OnKeyBoardDown() {
            @Override
            public void onKeyDown(String key) {
                // Writes the key into the leftmost empty slot. Once all four slots hold digits,
                // further keys fall through every branch and are ignored.
                if("?".equals(tvNum1.getText())){
                    tvNum1.setText(key);
                    tvNum1.setTextColor(mContext.getResources().getColor(R.color.color_vip_bg));
                }else if("?".equals(tvNum2.getText())){
                    tvNum2.setText(key);
                    tvNum2.setTextColor(mContext.getResources().getColor(R.color.color_vip_bg));
                }else if("?".equals(tvNum3.getText())){
                    tvNum3.setText(key);
                    tvNum3.setTextColor(mContext.getResources().getColor(R.color.color_vip_bg));
                }else if("?".equals(tvNum4.getText())){
                    tvNum4.setText(key);
                    tvNum4.setTextColor(mContext.getResources().getColor(R.color.color_vip_bg));
                    //最后一个值输入完成后
                    WorkStation.get().getUiThreadHandler().postDelayed(pendingCheck = new Runnable() {
                        @Override
                        public void run() {
                            // Drops the run if a newer check has replaced this one, or if the
                            // fourth digit was deleted in the meantime. For example, type 1234,
                            // delete, then type 5 within 500 ms: the first runnable sees
                            // pendingCheck pointing at the second one and returns, so only "1235"
                            // is checked.
                            if(pendingCheck != this || "?".equals(tvNum4.getText())){
                                return;
                            }
                            // Joins the four slots in order. For example, "1", "2", "3", "4"
                            // becomes "1234".
                            StringBuilder builder = new StringBuilder();
                            builder.append(tvNum1.getText()).append(tvNum2.getText()).append(tvNum3.getText()).append(tvNum4.getText());
                            if(isValid){//有效，验证密码
                                // A null password never matches, so it is handled as a wrong code
                                // and counts against the retries.
                                if(password!=null && password.equals(builder.toString())){//密码正确
                                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,"34-1","","","",""));
                                    dismiss();
                                    // Also closes the mode dialog registered through
                                    // setChangeModeDialog, if it is still showing, before the
                                    // loading dialog opens with the stored modelId.
                                    if(changeModeDialog!=null && changeModeDialog.isShowing()){
                                        changeModeDialog.dismiss();
                                    }
                                    ChildLoadingDialog loadingDialog = new ChildLoadingDialog(mContext);
                                    loadingDialog.setModelId(modelId);
                                    loadingDialog.show();
                                }else{//密码错误
                                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,"34-2","","","",""));
                                    // retryTime is checked before it is incremented. The first
                                    // wrong code (1) and the second (2) allow another try, and the
                                    // third (3) opens the error dialog and closes this one.
                                    if(retryTime == 3){//到达最大重试次数
                                        ChildPassWordErrorDialog passWordErrorDialog = new ChildPassWordErrorDialog(mContext);
                                        passWordErrorDialog.show();
                                        dismiss();
                                    }else{//可以重新输入
                                        // Resets the title and all four slots to empty, restoring
                                        // the colour of an empty slot, so the next key starts
                                        // again at the first slot.
                                        tvLock.setText("密码输入错误，请重试");
                                        tvNum1.setText("?");
                                        tvNum2.setText("?");
                                        tvNum3.setText("?");
                                        tvNum4.setText("?");
                                        tvNum1.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                                        tvNum2.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                                        tvNum3.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                                        tvNum4.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                                        retryTime++;
                                    }
                                }
                            }else{//无效的
                                // When the lock is not valid, the four digits become the new
                                // password with no confirmation step. The dialog registered
                                // through setChildPassWordNoDialog is closed, the code is saved
                                // through SharedPreferencesUtils, a toast is shown, and visit
                                // event "33-1" is reported.
                                if(childPassWordNoDialog!=null && childPassWordNoDialog.isShowing()){
                                    childPassWordNoDialog.dismiss();
                                }
                                dismiss();
                                SharedPreferencesUtils.setKeyChildPassword(builder.toString());
                                PassWordSuccessToast.showMyToast(mContext,8000);
                                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,"33-1","","","",""));
                            }
                        }
                    },500);
                }
            }

            @Override
            public void onKeyDel() {
                    // Clears the rightmost filled slot and restores its empty colour. Nothing
                    // happens when all slots are already empty.
                    if(!"?".equals(tvNum4.getText())){
                    tvNum4.setText("?");
                    tvNum4.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                }else if(!"?".equals(tvNum3.getText())){
                    tvNum3.setText("?");
                    tvNum3.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                }else if(!"?".equals(tvNum2.getText())){
                    tvNum2.setText("?");
                    tvNum2.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                }else if(!"?".equals(tvNum1.getText())){
                    tvNum1.setText("?");
                    tvNum1.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                }
            }

            @Override
            public void onKeyClear() {
                // Empties all four slots at once. It leaves the title text and retryTime
                // unchanged.
                tvNum1.setText("?");
                tvNum2.setText("?");
                tvNum3.setText("?");
                tvNum4.setText("?");
                tvNum4.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                tvNum3.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                tvNum2.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                tvNum1.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
            }
        });

        //监听遥控返回键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-down events are handled. Back clears one digit from the right and
                // consumes the event.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        if(!"?".equals(tvNum4.getText())){
                            tvNum4.setText("?");
                            tvNum4.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                            return true;
                        }else if(!"?".equals(tvNum3.getText())){
                            tvNum3.setText("?");
                            tvNum3.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                            return true;
                        }else if(!"?".equals(tvNum2.getText())){
                            tvNum2.setText("?");
                            tvNum2.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                            return true;
                        }else if(!"?".equals(tvNum1.getText())){
                            tvNum1.setText("?");
                            tvNum1.setTextColor(mContext.getResources().getColor(R.color.green_016a96));
                            return true;
                        }
                    }
                }
                // Key-up events, other keys, and back with all slots empty reach this line.
                // Returning false leaves them to the dialog's default handling, so back then
                // behaves as a normal dialog back press.
                return false;
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Swaps the background drawable and text colour between focused and unfocused styles for
        // views with ids etCode, etNum or tvSendCode. The two text-field ids share one style, and
        // other ids are ignored.
        switch (v.getId()){
            case R.id.etCode:
            case R.id.etNum:
                if(hasFocus){
                    v.setBackgroundResource(R.drawable.child_text_shape_focus);
                    ((TextView)v).setTextColor(mContext.getResources().getColor(R.color.gray_6d6d6d));
                }else{
                    v.setBackgroundResource(R.drawable.child_text_shape_default);
                    ((TextView)v).setTextColor(mContext.getResources().getColor(R.color.white_efefef));
                }
                break;
            case R.id.tvSendCode:
                if(hasFocus){
                    v.setBackgroundResource(R.drawable.child_code_shape_focus);
                    ((TextView)v).setTextColor(Color.WHITE);
                }else{
                    v.setBackgroundResource(R.drawable.child_code_shape_default);
                    ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.gray_6d6d6d));
                }
                break;

        }
    }

    //设置儿童锁是否有效
    public void setValid(boolean valid) {
        // Read in initView to choose the title, and again when the check runs to choose between
        // verifying a code and setting a new one.
        isValid = valid;
    }

    //设置当前密码
    public void setPassword(String password) {
        // Read only when the check runs, after the fourth digit.
        this.password = password;
    }

    //设置modelID
    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    //设置当前changeModeDialog
    public void setChangeModeDialog(ChangeModeDialog changeModeDialog) {
        // If this dialog is still showing when the correct code is entered, it is dismissed.
        this.changeModeDialog = changeModeDialog;
    }

    //记录当前childPassWordNoDialog
    public void setChildPassWordNoDialog(ChildPassWordNoDialog childPassWordNoDialog) {
        // If this dialog is still showing when a new password is saved, it is dismissed.
        this.childPassWordNoDialog = childPassWordNoDialog;
    }
}
