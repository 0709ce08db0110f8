/*
 * Shows a modal login prompt, sized in code from fixed design values and driven by D-pad focus and
 * clicks. onCreate inflates the layout, then init sizes each view and picks which buttons are
 * visible. By default only the login button shows; an instance built with type 1 instead shows
 * only the jump button, with the caller's text as the hint. onClick always dismisses first, then
 * either finishes the host Activity (jump) or passes a "userLogin" Action to the BaseFragment
 * (login and order-cancel). onFocusChange swaps focus drawables between each button layout and its
 * inner text view.
 */
package com.talrario.gamehalltv.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.util.FusionFeild;
import com.talrario.gamehalltv.util.ViewUtils;

public class LoginHintDialog extends Dialog implements View.OnClickListener,View.OnFocusChangeListener{
    private TextView mOrderCancelBtn;
    private TextView mBackBtn;
    private RelativeLayout mOrderCancelLayout;
    private RelativeLayout mBackLayout;
    private RelativeLayout mJumpLayout;
    private RelativeLayout mLoginLayout;
    private Context mContext;
    /**
     * mType and mContentText are set only by the three-argument constructor, and mBaseFragment
     * only by the two-argument one. No instance can therefore have both a fragment and type 1.
     */
    private int mType;
    private String mContentText;
    /**
     * This is the target of the login action. It is null for the one- and three-argument
     * constructors, and then the login button only closes the dialog.
     */
    private BaseFragment mBaseFragment;
    /**
     * Read only in onClick: when true, handing off to startPersonalFragment also raises the shared
     * static FusionFeild.loginFromMineCollect.
     */
    private boolean fromMineCollectFragment = false;

    public LoginHintDialog(Context context) {
        super(context, R.style.common_dialog);
        mContext = context;
    }

    public LoginHintDialog(Context context, BaseFragment baseFragment) {
        super(context, R.style.common_dialog);
        mContext = context;
        mBaseFragment = baseFragment;
    }
    public LoginHintDialog(Context context, String contentText, int type) {
        super(context, R.style.common_dialog);
        mContext = context;
        this.mContentText = contentText;
        this.mType = type;
    }

    /**
     * setContentView must run before init, because init looks up every view by id in the dialog's
     * content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_dialog_login_hint);

        init();
    }


    /**
     * Every handled button dismisses first, so the dialog is gone before the Activity finishes or
     * the fragment opens another screen.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            Action action = null;
            switch (v.getId()) {
                case R.id.layout_button_jump:
                    dismiss();
                    // If the dialog was built from a non-Activity context, the cast throws; the
                    // exception is caught and printed, so the click only dismisses.
                    try {
                        ((Activity)(mContext)).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.layout_button_back:
                    dismiss();
                    break;
                case R.id.layout_button_order_cancel:
                    dismiss();
                    // This is the same hand-off as the login button: a "userLogin" Action passed
                    // to startPersonalFragment with an empty second argument.
                    action = new Action();
                    action.setType("userLogin");
                    mBaseFragment.startPersonalFragment(action, "");
                    if (fromMineCollectFragment){
                        FusionFeild.loginFromMineCollect = true;
                    }
                    break;
                case R.id.layout_button_login:
                    dismiss();
                    // Guards the constructors that take no fragment; the login click then acts as
                    // a plain close.
                    if (mBaseFragment == null) {
                        break;
                    }
                    action = new Action();
                    action.setType("userLogin");
                    mBaseFragment.startPersonalFragment(action, "");
                    if (fromMineCollectFragment){
                        FusionFeild.loginFromMineCollect = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Back and order-cancel clear their inner TextView's background while focused, so it does not
     * cover the layout's focus drawable, and restore the normal drawable on blur. The login layout
     * also has this listener but falls to default, so its look is not changed here.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.layout_button_jump:
                    ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus,1.01f, true);
                    break;
                case R.id.layout_button_back:
                    if (hasFocus) {
                        mBackBtn.setBackgroundColor(Color.TRANSPARENT);
                        ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus,1.01f, true);
                    } else {
                        ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus,1.01f, false);
                        mBackBtn.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
                    }
                    break;
                case R.id.layout_button_order_cancel:
                    if (hasFocus) {
                        mOrderCancelBtn.setBackgroundColor(Color.TRANSPARENT);
                        ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus,1.01f, true);
                    } else {
                        ViewUtils.setFocusUI(v, R.drawable.bg_member_dialog_btn_focus,1.01f, false);
                        mOrderCancelBtn.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void init() {
        // all layout
		LinearLayout allLayout = (LinearLayout)findViewById(R.id.layout_all);
		// getLayoutParams returns the view's live params object, so writing its fields resizes the
		// view without a setLayoutParams call. Sizes are design values passed through
		// Utilities.getCurrentWidth/getCurrentHeight.
		ViewGroup.LayoutParams alLP = allLayout.getLayoutParams();
		alLP.width = Utilities.getCurrentWidth(1230);
		alLP.height = Utilities.getCurrentHeight(760);


		// title
		TextView titleTV = (TextView)findViewById(R.id.tv_title);
		LinearLayout.LayoutParams ttLP = (LinearLayout.LayoutParams)titleTV.getLayoutParams();
		ttLP.topMargin = Utilities.getCurrentHeight(64);
        ttLP.bottomMargin = Utilities.getCurrentHeight(122);
		// COMPLEX_UNIT_PX makes the value from Utilities.getFontSize apply as raw pixels rather
		// than sp.
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(68));

		// hint
		TextView hintTV = (TextView)findViewById(R.id.tv_hint);
		// Adds the converted 48 as extra space between lines and keeps the 1.0 multiplier.
		hintTV.setLineSpacing(Utilities.getCurrentHeight(48), 1.0f);
		hintTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(58));

		// action layout
		RelativeLayout actionLayout = (RelativeLayout)findViewById(R.id.layout_action);
		LinearLayout.LayoutParams aclLP = (LinearLayout.LayoutParams)actionLayout.getLayoutParams();
		aclLP.topMargin = Utilities.getCurrentHeight(46);
		// hint
        hintTV.setText(R.string.gameDetail_login_dialog_text);

        // The width and height written here are overwritten below on the same params object (286
        // by 129). Only the left margin of 155 survives from this block.
        mJumpLayout = (RelativeLayout)findViewById(R.id.layout_button_jump);
        RelativeLayout.LayoutParams jumLP = (RelativeLayout.LayoutParams)mJumpLayout.getLayoutParams();
        jumLP.width = Utilities.getCurrentWidth(346);
        jumLP.height = Utilities.getCurrentHeight(148);
        jumLP.leftMargin = Utilities.getCurrentWidth(155);

        // jump layout
        mJumpLayout = (RelativeLayout)findViewById(R.id.layout_button_jump);
        RelativeLayout.LayoutParams jlLP = (RelativeLayout.LayoutParams)mJumpLayout.getLayoutParams();
        jlLP.width = Utilities.getCurrentWidth(286);
        jlLP.height = Utilities.getCurrentHeight(129);
        TextView jumpBtn = (TextView)findViewById(R.id.btn_jump);
        jumpBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(36));

        // go login layout
        mLoginLayout = (RelativeLayout)findViewById(R.id.layout_button_login);
        RelativeLayout.LayoutParams loginLP = (RelativeLayout.LayoutParams)mLoginLayout.getLayoutParams();
        loginLP.width = Utilities.getCurrentWidth(300);
        loginLP.height = Utilities.getCurrentHeight(100);
        loginLP.topMargin = Utilities.getCurrentHeight(50);
        loginLP.leftMargin = Utilities.getCurrentWidth(105);
        TextView loginBtn = (TextView)findViewById(R.id.btn_login);
        loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(36));

        // jump button is only active for type 1
        if (mType == 1) {
            // Listeners on the jump layout are attached only in this branch, so outside type 1 it
            // gets no click or focus handling.
            mJumpLayout.setVisibility(View.VISIBLE);
            mJumpLayout.setOnFocusChangeListener(this);
            mJumpLayout.setOnClickListener(this);
            // The params were changed in place rather than reassigned, so a layout pass is
            // requested on a later turn of the message loop to apply the new size.
            mJumpLayout.post(new Runnable() {

                @Override
                public void run() {
                    mJumpLayout.requestLayout();
                }
            });
        }

        // order cancel layout
        mOrderCancelLayout = (RelativeLayout)findViewById(R.id.layout_button_order_cancel);
        // Order-cancel and back share a 346 by 148 outer size with a 155 margin (left for one,
        // right for the other) and a 300 by 102 inner button.
        RelativeLayout.LayoutParams ocLP = (RelativeLayout.LayoutParams)mOrderCancelLayout.getLayoutParams();
        ocLP.width = Utilities.getCurrentWidth(346);
        ocLP.height = Utilities.getCurrentHeight(148);
        ocLP.leftMargin = Utilities.getCurrentWidth(155);
        // order cancel btn
        mOrderCancelBtn = (TextView)findViewById(R.id.btn_order_cancel);
        RelativeLayout.LayoutParams ocbLP = (RelativeLayout.LayoutParams)mOrderCancelBtn.getLayoutParams();
        ocbLP.width = Utilities.getCurrentWidth(300);
        ocbLP.height = Utilities.getCurrentHeight(102);
        mOrderCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(46));

        // back layout
        mBackLayout = (RelativeLayout)findViewById(R.id.layout_button_back);
        RelativeLayout.LayoutParams blLP = (RelativeLayout.LayoutParams)mBackLayout.getLayoutParams();
        blLP.width = Utilities.getCurrentWidth(346);
        blLP.height = Utilities.getCurrentHeight(148);
        blLP.rightMargin = Utilities.getCurrentWidth(155);
        // back btn
        mBackBtn = (TextView)findViewById(R.id.btn_back);
        RelativeLayout.LayoutParams bbLP = (RelativeLayout.LayoutParams)mBackBtn.getLayoutParams();
        bbLP.width = Utilities.getCurrentWidth(300);
        bbLP.height = Utilities.getCurrentHeight(102);
        mBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(46));

        // button type
            mOrderCancelLayout.setVisibility(View.GONE);
            // Together with the line just above, this sets the default state for every instance:
            // order-cancel and back hidden, only login shown.
            mBackLayout.setVisibility(View.GONE);
            mLoginLayout.setVisibility(View.VISIBLE);
            // Listeners are attached to all three layouts even while two are hidden, so they
            // already respond if those layouts are made visible.
            mOrderCancelLayout.setOnFocusChangeListener(this);
            mBackLayout.setOnFocusChangeListener(this);
            mLoginLayout.setOnFocusChangeListener(this);
            mOrderCancelLayout.setOnClickListener(this);
            mBackLayout.setOnClickListener(this);
            mLoginLayout.setOnClickListener(this);
            mBackLayout.post(new Runnable() {

                @Override
                public void run() {
                    mBackLayout.requestLayout();
                }
            });

        // Type 1 overrides the default: the caller's text replaces the string resource set
        // earlier, and only the jump button stays visible. Any other type, including the 0 left by
        // the first two constructors, keeps the login layout.
        if (mType == 1) {
            hintTV.setText(mContentText);
            mOrderCancelLayout.setVisibility(View.GONE);
            mBackLayout.setVisibility(View.GONE);
            mJumpLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
        }
    }
}
