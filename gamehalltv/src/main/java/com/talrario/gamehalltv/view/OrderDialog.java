/*
 * Confirmation dialog with a message and two buttons, laid out in scaled sizes for the TV screen.
 * A constructor stores the message, optional button labels, the listener and whether cancel should
 * start focused. onCreate inflates the layout, and init sizes the views, fills the texts and
 * registers this dialog as click and focus listener on both button containers. A click calls the
 * matching listener method and then dismisses the dialog, while focus changes swap the inner
 * button's normal background for a focus frame on its container.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.ViewUtils;

public class OrderDialog extends Dialog implements
        View.OnFocusChangeListener, View.OnClickListener {

    private Context mContext;
    private RelativeLayout confirmLayout, cancelLayout;
    private TextView confirmBtn;
    private TextView cancelBtn;
    /**
     * Called on every button click, so each constructor must be given a non-null listener.
     */
    private onClickListener mClickListener;
    private String tip;
    /**
     * The two shorter constructors leave these null, so init falls back to the default confirm and
     * cancel labels.
     */
    private String confirmTip,cancelTip;
    /**
     * Only the third constructor sets this; otherwise it stays false and the dialog's default
     * focus applies.
     */
    private boolean isCancelRequestFocus;

    public OrderDialog(Context context, String tip, String confirmTip, String cancelTip,
                       onClickListener mClickListener) {
        super(context, R.style.common_dialog);
        this.mContext = context;
        this.tip = tip;
        this.confirmTip = confirmTip;
        this.cancelTip = cancelTip;

        this.mClickListener = mClickListener;
    }

    public OrderDialog(Context context, String tip,
                       onClickListener mClickListener) {
        super(context, R.style.common_dialog);
        mContext = context;
        this.tip = tip;
        this.mClickListener = mClickListener;
    }

    public OrderDialog(Context context, String tip,
                       boolean isCancelRequestFocus,onClickListener mClickListener) {
        super(context, R.style.common_dialog);
        mContext = context;
        this.tip = tip;
        this.mClickListener = mClickListener;
        this.isCancelRequestFocus = isCancelRequestFocus;
    }

    /**
     * Callback with one method per button; whichever runs, the dialog is dismissed right after it
     * returns.
     */
    public interface onClickListener {
        void onConfirm();

        void onCancel();
    }



    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Dispatch is by container id because the listeners are registered on the RelativeLayouts,
        // not on the inner TextViews.
        switch (v.getId()) {
            case R.id.layout_button_confirm:
                mClickListener.onConfirm();
                this.dismiss();
                break;
            case R.id.layout_button_cancel:
                mClickListener.onCancel();
                this.dismiss();
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_button_confirm:
                // When focused, the inner button's background is cleared so that only the
                // container's focus drawable, at 1.01 scale, shows. Losing focus restores the
                // normal button background, and the cancel case mirrors this.
                if (hasFocus) {
                    confirmBtn.setBackgroundColor(0);
                    ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus, 1.01f,true);
                } else {
                    ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus, 1.01f,false);
                    confirmBtn.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
                }
                break;
            case R.id.layout_button_cancel:
                if (hasFocus) {
                    cancelBtn.setBackgroundColor(0);
                    ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus, 1.01f,true);
                } else {
                    ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus, 1.01f,false);
                    cancelBtn.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before init, because init finds every view in this layout.
        setContentView(R.layout.order_dialog);
        init();
    }

    /**
     * Sizes are given in design units and converted through Utilities for the current screen. Text
     * sizes use COMPLEX_UNIT_PX, so the value from getFontSize is taken as pixels.
     */
    private void init() {
        LinearLayout allLayout = (LinearLayout) super
                .findViewById(R.id.layout_all);
        ViewGroup.LayoutParams alLP = allLayout.getLayoutParams();
        alLP.width = Utilities.getCurrentWidth(984);
        alLP.height = Utilities.getCurrentHeight(608);

        TextView titleTV = (TextView) super.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams ttLP = (LinearLayout.LayoutParams) titleTV
                .getLayoutParams();
        ttLP.topMargin = Utilities.getCurrentHeight(64);
        ttLP.bottomMargin = Utilities.getCurrentHeight(122);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Utilities.getFontSize(54));
        TextView hintTV = (TextView) super.findViewById(R.id.tv_hint);
        hintTV.setLineSpacing(Utilities.getCurrentHeight(40), 1.0f);
        hintTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Utilities.getFontSize(46));

        RelativeLayout actionLayout = (RelativeLayout) super
                .findViewById(R.id.layout_action);
        LinearLayout.LayoutParams aclLP = (LinearLayout.LayoutParams) actionLayout
                .getLayoutParams();
        aclLP.topMargin = Utilities.getCurrentHeight(28);

        hintTV.setText(tip);

        confirmLayout = (RelativeLayout) super
                .findViewById(R.id.layout_button_confirm);
        RelativeLayout.LayoutParams ocLP = (RelativeLayout.LayoutParams) confirmLayout
                .getLayoutParams();
        ocLP.width = Utilities.getCurrentWidth(286);
        ocLP.height = Utilities.getCurrentHeight(129);
        // Confirm is inset from the left and cancel from the right by the same 124 units, so the
        // two buttons mirror each other.
        ocLP.leftMargin = Utilities.getCurrentWidth(124);

        confirmBtn = (TextView) super.findViewById(R.id.btn_confirm);
        RelativeLayout.LayoutParams ocbLP = (RelativeLayout.LayoutParams) confirmBtn
                .getLayoutParams();
        ocbLP.width = Utilities.getCurrentWidth(240);
        ocbLP.height = Utilities.getCurrentHeight(82);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Utilities.getFontSize(36));

        cancelLayout = (RelativeLayout) super
                .findViewById(R.id.layout_button_cancel);
        RelativeLayout.LayoutParams blLP = (RelativeLayout.LayoutParams) cancelLayout
                .getLayoutParams();
        blLP.width = Utilities.getCurrentWidth(286);
        blLP.height = Utilities.getCurrentHeight(129);
        blLP.rightMargin = Utilities.getCurrentWidth(124);

        cancelBtn = (TextView) super.findViewById(R.id.btn_cancel);
        RelativeLayout.LayoutParams bbLP = (RelativeLayout.LayoutParams) cancelBtn
                .getLayoutParams();
        bbLP.width = Utilities.getCurrentWidth(240);
        bbLP.height = Utilities.getCurrentHeight(82);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Utilities.getFontSize(36));

        // An empty or null label falls back to the built-in confirm or cancel text.
        confirmBtn.setText(TextUtils.isEmpty(confirmTip) ? "确定" :confirmTip);
        cancelBtn.setText(TextUtils.isEmpty(cancelTip) ? "取消" : cancelTip);

        confirmLayout.setOnFocusChangeListener(this);
        cancelLayout.setOnFocusChangeListener(this);

        confirmLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // Focus is requested after the listeners are registered, so the cancel container's focus
        // style is applied at once.
        if (isCancelRequestFocus){
            cancelLayout.requestFocus();
        }
    }
}
