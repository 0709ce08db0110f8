/*
 * A centered dialog that sizes to its content, with a tip text, a confirm button and a cancel
 * button scaled by Utilities. Confirm calls OnConfirmClick if one is set, then dismisses; cancel
 * only dismisses. Both buttons share onFocusChange, which swaps their background between focus and
 * default drawables. It reapplies the rounded corners because each swap brings in a fresh
 * drawable. Initial focus goes to the confirm button 100 ms after creation.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;

public class ExitTestDialog extends Dialog implements View.OnFocusChangeListener {

    private OnConfirmClick confirmClick;
    private Button okBt, cancelBt;
    private TextView tvTip;

    public ExitTestDialog(Context context, OnConfirmClick onConfirmClick) {
        super(context, R.style.common_dialog);
        this.confirmClick = onConfirmClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_test_dialog);
        initView();
    }

    private void initView() {
        // 确认按钮
        okBt = (Button) findViewById(R.id.ok_bt);
        okBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        LinearLayout.LayoutParams mOnlineSeviceBtLP = (LinearLayout.LayoutParams) okBt.getLayoutParams();
        mOnlineSeviceBtLP.height = Utilities.getCurrentHeight(90);
        mOnlineSeviceBtLP.width = Utilities.getCurrentWidth(600);
        mOnlineSeviceBtLP.topMargin = Utilities.getCurrentHeight(50);

        // The radius is 45 scaled by height. The eight floats are x/y pairs for the four corners,
        // set only when the background is a GradientDrawable.
        if (okBt.getBackground() instanceof GradientDrawable) {
            int w = Utilities.getCurrentHeight(45);
            GradientDrawable drawable = (GradientDrawable) okBt.getBackground();
            drawable.setCornerRadii(new float[]{w,w,w,w,w,w,w,w});
        }

        // The runnable runs after the focus listener below is registered, so the first focus
        // already gets the focus drawable.
        okBt.postDelayed(new Runnable() {
            @Override
            public void run() {
                okBt.requestFocus();
            }
        }, 100);

        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClick != null) {
                    confirmClick.onConfirm();
                }
                // Dismisses whether or not a callback was supplied, and always after the callback
                // has run.
                dismiss();
            }
        });

        okBt.setOnFocusChangeListener(this);

        // 取消按钮
        cancelBt = (Button) findViewById(R.id.cancel_bt);
        cancelBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        LinearLayout.LayoutParams cancelBtLP = (LinearLayout.LayoutParams) cancelBt.getLayoutParams();
        cancelBtLP.height = Utilities.getCurrentHeight(90);
        cancelBtLP.width = Utilities.getCurrentWidth(600);
        cancelBtLP.topMargin = Utilities.getCurrentHeight(40);

        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no callback reports it.
                dismiss();
            }
        });

        if (cancelBt.getBackground() instanceof GradientDrawable) {
            int w = Utilities.getCurrentHeight(45);
            GradientDrawable drawable = (GradientDrawable) cancelBt.getBackground();
            drawable.setCornerRadii(new float[]{w,w,w,w,w,w,w,w});
        }

        cancelBt.setOnFocusChangeListener(this);

        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
    }

    @Override
    public void show() {
        super.show();
        // The wrap-content size and center gravity are applied after super.show(), once the window
        // exists.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // setBackgroundResource replaces the drawable, which drops any corner radii set
            // earlier on it.
            v.setBackgroundResource(R.drawable.btn_question_focus);
        } else {
            v.setBackgroundResource(R.drawable.btn_question_default);
        }

        // The radii are set again on the new drawable, using the same height-scaled 45 as in
        // initView.
        if (v.getBackground() instanceof GradientDrawable) {
            int w = Utilities.getCurrentHeight(45);
            GradientDrawable drawable = (GradientDrawable) v.getBackground();
            drawable.setCornerRadii(new float[]{w,w,w,w,w,w,w,w});
        }
    }

    public interface OnConfirmClick {
        void onConfirm();
    }
}
