/*
 * A two-button confirm dialog for a TV remote. onCreate loads the layout, sizes the title and
 * buttons in design units and, after a short delay, gives the first focus to the cancel button.
 * Clicking either button calls the matching method on the listener passed to the constructor and
 * then dismisses the dialog. Key handling shakes a button instead of letting focus leave it
 * through the down key on cancel or the up key on confirm.
 */
package com.talrario.gamehalltv.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

public class AdVipDialog extends Dialog implements View.OnClickListener, View.OnKeyListener {
    Activity activity;
    TextView tv_cancle;
    TextView tv_confirm;
    onClickListener mClickListener;

    public interface onClickListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The listener is called on every click, so the caller passes one that handles both confirm
     * and cancel.
     */
    public AdVipDialog(Activity activity, onClickListener mClickListener) {
        super(activity, R.style.common_dialog);
        this.mClickListener = mClickListener;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_vip_dialog);
        init();
    }

    private void init() {
        LinearLayout allLayout = (LinearLayout) findViewById(R.id.ll_total);
        // Only the width is given here (1122 design units); the other arguments are -1 and are
        // passed on unchanged for the helper to handle.
        LayoutParamsUtils.setViewLayoutParams(allLayout, 1122, -1, -1, -1, -1, -1);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        LayoutParamsUtils.setViewLayoutParams(tv_title, -1, -1, -1, 70, -1, -1);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        LayoutParamsUtils.setViewLayoutParams(tv_confirm, 500, 90, -1, 66, -1, -1);
        tv_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));
        tv_confirm.setOnClickListener(this);
        tv_confirm.setOnKeyListener(this);

        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        // Only the cancel button passes a scaled value of 70 in the last position, where the other
        // views pass -1.
        LayoutParamsUtils.setViewLayoutParams(tv_cancle, 500, 90, -1, 30, -1, Utilities.getCurrentHeight(70));
        tv_cancle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));
        tv_cancle.setOnClickListener(this);
        tv_cancle.setOnKeyListener(this);

        // Focus is requested after a 100 ms delay, so cancel rather than confirm is selected when
        // the dialog opens. Confirm is made focusable at that point so the user can still move to
        // it.
        tv_cancle.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_cancle.requestFocus();
                tv_confirm.setFocusable(true);
            }
        }, 100);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                mClickListener.onCancel();
                dismiss();
                break;
            case R.id.tv_confirm:
                mClickListener.onConfirm();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the shake takes the place of the normal focus move.
        // Every other key or view falls through to false and gets default handling.
        boolean flag = true;
        switch (v.getId()) {
            case R.id.tv_cancle:
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ViewUtils.shakeWidget(v);
                    return flag;
                }
                break;
            case R.id.tv_confirm:
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    ViewUtils.shakeWidget(v);
                    return flag;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
