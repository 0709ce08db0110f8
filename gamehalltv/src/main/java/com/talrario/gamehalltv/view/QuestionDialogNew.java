/*
 * Shows a help dialog that holds either a QR code panel or a hint text, plus a back button that
 * closes it. initView sizes the views and wires the button; setIvHeaderLeftPoster and
 * setHintTvVisible switch between the two panels. If setStop(true) is called before show(), the
 * dialog closes itself 2000 ms after each show.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.task.WorkStation;

public class QuestionDialogNew extends Dialog{
    private ImageView ivHeaderLeftPoster;
    private Button onlineServiceBt;
    private TextView hintTV;
    private LinearLayout llOnlineQcode;
    private boolean isStop;

    public QuestionDialogNew(Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service_dialog);
        initView();
    }

    private void initView() {
        llOnlineQcode = (LinearLayout) findViewById(R.id.help_onlineservice_qcode_layout);
        LinearLayout.LayoutParams llOnlineQcodeLP = (LinearLayout.LayoutParams) llOnlineQcode.getLayoutParams();
        llOnlineQcodeLP.width = Utilities.getCurrentWidth(430);
        llOnlineQcodeLP.height = Utilities.getCurrentHeight(468);

        ivHeaderLeftPoster = (ImageView) findViewById(R.id.help_onlineservice_iv);
        LinearLayout.LayoutParams ivHeaderLP = (LinearLayout.LayoutParams) ivHeaderLeftPoster.getLayoutParams();
        ivHeaderLP.width = Utilities.getCurrentWidth(382);
        ivHeaderLP.height = Utilities.getCurrentHeight(382);

        TextView tvTip = (TextView) findViewById(R.id.help_onlineservice_tv);
        LinearLayout.LayoutParams tvTipLP = (LinearLayout.LayoutParams) tvTip.getLayoutParams();
        tvTipLP.width = Utilities.getCurrentWidth(382);
        tvTipLP.height = Utilities.getCurrentHeight(46);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
        tvTip.setText(R.string.question_scan);

        onlineServiceBt = (Button) findViewById(R.id.help_onlineservice_bt);
        onlineServiceBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        onlineServiceBt.setText(R.string.member_dialog_hint_btn_back);
        LinearLayout.LayoutParams mOnlineSeviceBtLP = (LinearLayout.LayoutParams) onlineServiceBt.getLayoutParams();
        mOnlineSeviceBtLP.height = Utilities.getCurrentHeight(90);
        mOnlineSeviceBtLP.width = Utilities.getCurrentWidth(270);
        mOnlineSeviceBtLP.topMargin = Utilities.getCurrentHeight(50);

        // setCornerRadii takes eight values, an x and y radius for each of the four corners, so
        // all corners get the same scaled radius of 45; a background that is not a
        // GradientDrawable is left unchanged.
        int w = Utilities.getCurrentWidth(45);
        if(onlineServiceBt.getBackground() instanceof GradientDrawable){
            GradientDrawable drawable = (GradientDrawable) onlineServiceBt.getBackground();
            drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
        }
        // The focus request runs 100 ms later, after onCreate has returned, so the button takes
        // D-pad focus once the dialog's views are attached.
        onlineServiceBt.postDelayed(new Runnable() {
            @Override
            public void run() {
                onlineServiceBt.requestFocus();
            }
        }, 100);
        onlineServiceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        hintTV = (TextView) findViewById(R.id.tv_hint);
        LinearLayout.LayoutParams htLP = (LinearLayout.LayoutParams) hintTV.getLayoutParams();
        htLP.topMargin = Utilities.getCurrentHeight(200);
        hintTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
    }

    @Override
    public void show() {
        super.show();
        // Window size and gravity are set after super.show(), once the window exists, so the
        // dialog wraps its content and stays centred.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layoutParams);
        // isStop is read only here, so setStop must be called before show() to affect that
        // showing.
        if (isStop) {
            WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 2000);
        }
    }

    /**
     * Description:设置左侧二维码图像
     */
    public void setIvHeaderLeftPoster(Bitmap bitmap) {
        // ivHeaderLeftPoster, hintTV and llOnlineQcode are assigned in initView, so this and
        // setHintTvVisible work only after the dialog has been created. Showing the QR code hides
        // the hint, keeping the two panels mutually exclusive.
        ivHeaderLeftPoster.setImageBitmap(bitmap);
        hintTV.setVisibility(View.GONE);
        llOnlineQcode.setVisibility(View.VISIBLE);
    }

    public void setHintTvVisible() {
        hintTV.setVisibility(View.VISIBLE);
        llOnlineQcode.setVisibility(View.GONE);
    }

    /**
     * Sets whether the next show() schedules an automatic dismiss after 2000 ms.
     */
    public void setStop(boolean flag) {
        isStop = flag;
    }
}
