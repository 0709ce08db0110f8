/*
 * Shows a full-screen notice after too many wrong child-lock codes, reporting visit event "35"
 * when it is created. It offers two buttons. "Reset" opens a ChildKeyboardDialog, closes this
 * dialog and reports click "35-2". "Back" only closes this dialog and reports click "35-1". A
 * click is skipped whenever ViewUtils.isFastClick(500) returns true.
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
 * Description:儿童锁输错次数
 */
public class ChildPassWordErrorDialog extends Dialog {
    private Context mContext;

    private TextView tvLock;//密码锁
    private TextView tvBack;//返回页面
    private TextView tvReset;//询问是否重置

    public ChildPassWordErrorDialog(@NonNull Context context) {
        super(context,R.style.feedback_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_child_password_error_dialog);
        initView();
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,"35","","","",""));
    }

    @Override
    public void show() {
        super.show();
        // The dialog fills the screen. This is applied after super.show()
        // has run onCreate.
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
    }

    private void initView(){
        tvLock = (TextView)findViewById(R.id.tvLock);
        tvLock.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(60));
        // Top and bottom padding are scaled by Utilities.getCurrentHeight, in the same way as the
        // other child-lock dialogs.
        tvLock.setPadding(0,Utilities.getCurrentHeight(300),0,Utilities.getCurrentHeight(80));

        tvBack = (TextView)findViewById(R.id.tvBack);
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));
        // The back button gets a bottom margin of 50 from LayoutParamsUtils, but the reset button
        // gets none.
        LayoutParamsUtils.setViewLayoutParams(tvBack,540,110,0,0,0,50);

        tvReset = (TextView)findViewById(R.id.tvReset);
        tvReset.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(42));
        LayoutParamsUtils.setViewLayoutParams(tvReset,540,110);
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard dialog is shown before this one is dismissed, so there is no moment
                // when neither dialog is on screen.
                if(!ViewUtils.isFastClick(500)){
                    //重置
                    ChildKeyboardDialog keyboardDialog = new ChildKeyboardDialog(mContext);
                    keyboardDialog.show();
                    dismiss();
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,"35-2","","","",""));
                }
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ViewUtils.isFastClick(500)){
                    //返回
                    dismiss();
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,"35-1","","","",""));
                }
            }
        });

    }
}
