/*
 * Full-screen prompt with two choices whose click handlers act through the fields set by the two
 * setters. The skip choice dismisses the mode dialog if it is showing, opens the loading dialog
 * for modelId and closes itself. The set choice opens ChildPassWordDialog on top and leaves this
 * prompt showing until that dialog closes it after saving. Each click reports its own event, and a
 * visit event is reported once per instance from onCreate.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

/**
 * Description:未设置儿童锁弹窗
 */
public class ChildPassWordNoDialog extends Dialog {
    /**
     * Prompt shown when no lock code is set. It reuses the error dialog layout and overwrites its
     * texts, so here tvBack leads to setting a code and tvReset skips it.
     */
    private Context mContext;
    /**
     * Read only when tvReset is clicked, so setModelId can be called any time before that click.
     */
    private String modelId;
    /**
     * May stay null, and the skip choice then leaves no mode dialog to close.
     */
    private ChangeModeDialog changeModeDialog;

    private TextView tvLock;//密码锁
    private TextView tvBack;//去设置儿童锁
    private TextView tvReset;//不设置，直接进入应用

    public ChildPassWordNoDialog(@NonNull Context context) {
        super(context,R.style.feedback_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, whose findViewById calls look up views in this layout.
        setContentView(R.layout.full_child_password_error_dialog);
        initView();
        //上报事件
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,"32","","","",""));
    }

    @Override
    public void show() {
        // Full-screen sizing is applied after super.show(), which runs onCreate on the first call.
        super.show();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
    }

    private void initView(){
        tvLock = (TextView)findViewById(R.id.tvLock);
        tvLock.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(60));
        tvLock.setPadding(0,Utilities.getCurrentHeight(300),0,Utilities.getCurrentHeight(80));
        tvLock.setText("你还未设置儿童锁");

        tvBack = (TextView)findViewById(R.id.tvBack);
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));
        LayoutParamsUtils.setViewLayoutParams(tvBack,540,110,0,0,0,50);
        tvBack.setText("去设置儿童锁");

        tvReset = (TextView)findViewById(R.id.tvReset);
        tvReset.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(42));
        LayoutParamsUtils.setViewLayoutParams(tvReset,540,110);
        tvReset.setText("不设置，直接进入应用");
        // Initial focus goes to the option that skips setting a code.
        tvReset.requestFocus();
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when ViewUtils.isFastClick(500) returns false, so a quick double press
                // does not open two loading dialogs.
                if(!ViewUtils.isFastClick(500)){
                    //直接模式切换
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,"32-2","","","",""));
                    // Dismisses the mode dialog only when one was passed in and is still showing.
                    if(changeModeDialog!=null && changeModeDialog.isShowing()){
                        changeModeDialog.dismiss();
                    }
                    // Without a modelId nothing is loaded, and the prompt just closes.
                    if(modelId!=null){
                        ChildLoadingDialog childLoadingDialog = new ChildLoadingDialog(mContext);
                        childLoadingDialog.setModelId(modelId);
                        childLoadingDialog.show();
                    }
                    // Closes the prompt after the loading dialog, if any, has been shown.
                    dismiss();
                }
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guard keeps a quick double press from stacking two setting dialogs.
                if(!ViewUtils.isFastClick(500)){
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,"32-1","","","",""));
                    //弹出设置儿童锁对话框
                    ChildPassWordDialog passWordDialog = new ChildPassWordDialog(mContext);
                    // Passing this prompt lets the setting dialog dismiss it once the code is
                    // saved.
                    passWordDialog.setChildPassWordNoDialog(ChildPassWordNoDialog.this);
                    passWordDialog.show();
                }
            }
        });
    }

    //记录changeModeDialog
    public void setChangeModeDialog(ChangeModeDialog changeModeDialog) {
        // Read only in the tvReset click handler.
        this.changeModeDialog = changeModeDialog;
    }

    //记录modelId
    public void setModelId(String modelId) {
        // May stay null, and tvReset then opens no loading dialog.
        this.modelId = modelId;
    }
}
