/*
 * Shows a single-button notice dialog whose text comes from the constructor, and reports its
 * closing through onClickListener.onConfirm. The text is read in init during onCreate, so it is
 * fixed once the dialog is first created. Pressing the button and cancelling the dialog, for
 * example with the back key, both call onConfirm and then dismiss, while touches outside are
 * ignored. The dialog is both click and focus listener for its own button and gives that button
 * focus after layout.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.ViewUtils;

public class OrderStatusDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    private String tip;
    private Button confirmBtn;
    private Context mContext;
    private onClickListener mClickListener;


    public OrderStatusDialog(Context context, String mTip, onClickListener mClickListener) {
        super(context, R.style.common_dialog);
        mContext = context;
        this.tip = mTip;
        this.mClickListener = mClickListener;
    }

    /**
     * Only the confirm button is handled; the listener is called before dismiss, so it runs while
     * the dialog is still showing.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.confirm_btn:
                    if (mClickListener != null) {
                        mClickListener.onConfirm();
                    }
                    dismiss();
                    break;
            }
        }
    }

    /**
     * On focus the plain background is cleared and ViewUtils.setFocusUI applies the focus drawable
     * at 1.01 scale; on losing focus that is undone and the normal drawable restored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.confirm_btn:
                    if (hasFocus) {
                        confirmBtn.setBackgroundColor(Color.TRANSPARENT);
                        ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus, 1.01f, true);
                    } else {
                        ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus, 1.01f, false);
                        confirmBtn.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_status_dialog);

        init();
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        // Cancelling reports through onConfirm too, so a caller sees the same callback however the
        // dialog is closed.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mClickListener != null) {
                    mClickListener.onConfirm();
                }
                dismiss();
            }
        });

        LinearLayout allLayout = (LinearLayout) findViewById(R.id.layout_all);
        ViewGroup.LayoutParams alLP = allLayout.getLayoutParams();
        alLP.width = Utilities.getCurrentWidth(1230);
        alLP.height = Utilities.getCurrentHeight(760);

        // title
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        LinearLayout.LayoutParams ttLP = (LinearLayout.LayoutParams) titleTV.getLayoutParams();
        ttLP.topMargin = Utilities.getCurrentHeight(64);
        ttLP.bottomMargin = Utilities.getCurrentHeight(122);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(68));

        TextView hintTV = (TextView) findViewById(R.id.tv_hint);
        hintTV.setLineSpacing(Utilities.getCurrentHeight(48), 1f);
        hintTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(58));
        hintTV.setText(tip);

        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        LinearLayout.LayoutParams ocLP = (LinearLayout.LayoutParams) confirmBtn.getLayoutParams();
        ocLP.width = Utilities.getCurrentWidth(346);
        ocLP.height = Utilities.getCurrentHeight(148);
        ocLP.topMargin = Utilities.getCurrentHeight(46);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(46));
        confirmBtn.setOnFocusChangeListener(this);
        confirmBtn.setOnClickListener(this);
        // Posted so the request runs after the button is attached and laid out, giving it initial
        // focus for D-pad navigation.
        confirmBtn.post(new Runnable() {
            @Override
            public void run() {
                confirmBtn.requestFocus();
            }
        });
    }

    public interface onClickListener {
        /**
         * 确定
         */
        public void onConfirm();
    }
}
