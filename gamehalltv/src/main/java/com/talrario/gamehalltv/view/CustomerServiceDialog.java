/*
 * A centered dialog that shows a QR code image, a tip line and one button. All sizes are scaled by
 * Utilities from base pixel values. Views are looked up and sized in onCreate, so
 * setIvHeaderLeftPoster only has an image view to fill after the dialog has been created, for
 * example after show(). Clicking the button forwards to OnConfirmClick and leaves the dialog open;
 * the caller decides whether to dismiss it. show() then resizes the window to wrap its content and
 * centers it.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

public class CustomerServiceDialog extends Dialog {

    private OnConfirmClick confirmClick;
    private ImageView ivHeaderLeftPoster;
    private Button onlineServiceBt;

    public CustomerServiceDialog(Context context, OnConfirmClick onConfirmClick) {
        super(context, R.style.common_dialog);
        this.confirmClick = onConfirmClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service_dialog);
        initView();
    }

    private void initView() {
        // 图片显示区域布局
        LinearLayout llOnlineQcode = (LinearLayout) findViewById(R.id.help_onlineservice_qcode_layout);
        LinearLayout.LayoutParams llOnlineQcodeLP = (LinearLayout.LayoutParams) llOnlineQcode.getLayoutParams();
        // The layout params are changed in place during onCreate, before the first layout pass, so
        // the scaled sizes take effect without calling setLayoutParams.
        llOnlineQcodeLP.width = Utilities.getCurrentWidth(430);
        llOnlineQcodeLP.height = Utilities.getCurrentHeight(468);

        // 封面二维码
        ivHeaderLeftPoster = (ImageView) findViewById(R.id.help_onlineservice_iv);
        LinearLayout.LayoutParams ivHeaderLP = (LinearLayout.LayoutParams) ivHeaderLeftPoster.getLayoutParams();
        ivHeaderLP.width = Utilities.getCurrentWidth(382);
        ivHeaderLP.height = Utilities.getCurrentHeight(382);

        // 底部说明文本
        TextView tvTip = (TextView) findViewById(R.id.help_onlineservice_tv);
        LinearLayout.LayoutParams tvTipLP = (LinearLayout.LayoutParams) tvTip.getLayoutParams();
        tvTipLP.width = Utilities.getCurrentWidth(382);
        tvTipLP.height = Utilities.getCurrentHeight(46);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));

        onlineServiceBt = (Button) findViewById(R.id.help_onlineservice_bt);
        onlineServiceBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        LinearLayout.LayoutParams mOnlineSeviceBtLP = (LinearLayout.LayoutParams) onlineServiceBt.getLayoutParams();
        mOnlineSeviceBtLP.height = Utilities.getCurrentHeight(90);
        mOnlineSeviceBtLP.width = Utilities.getCurrentWidth(270);
        mOnlineSeviceBtLP.topMargin = Utilities.getCurrentHeight(50);

        // The radius is scaled by width. The eight floats are x/y pairs for the four corners, and
        // they are applied only when the background is a GradientDrawable.
        int w = Utilities.getCurrentWidth(45);
        if ((onlineServiceBt.getBackground() instanceof GradientDrawable)) {
            GradientDrawable drawable = (GradientDrawable) onlineServiceBt.getBackground();
            drawable.setCornerRadii(new float[]{w,w,w,w,w,w,w,w});
        }

        // The 100 ms delay moves focus to the button after the dialog window is up, so D-pad input
        // starts on it.
        onlineServiceBt.postDelayed(new Runnable() {
            @Override
            public void run() {
                onlineServiceBt.requestFocus();
            }
        }, 100);

        // The dialog is not dismissed here; a null callback makes the click do nothing.
        onlineServiceBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClick != null) {
                    confirmClick.onConfirm();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are changed after super.show(), once the window exists, to
        // override the sizing from the style.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Builds a bitmap from the url with Utilities.create2DCode and places it in the image view.
     * Any exception, including one raised when called before onCreate, is caught, and the image
     * view is left unchanged.
     */
    public void setIvHeaderLeftPoster(String url){
        try {
            // The width is scaled with getCurrentSquareWidth and the height with getCurrentHeight,
            // both from a base of 344.
            ivHeaderLeftPoster.setImageBitmap(Utilities.create2DCode(url, Utilities.getCurrentSquareWidth(344), Utilities.getCurrentHeight(344), Color.BLACK));
        } catch (Exception e) {}
    }

    public interface OnConfirmClick {
        void onConfirm();
    }

}
