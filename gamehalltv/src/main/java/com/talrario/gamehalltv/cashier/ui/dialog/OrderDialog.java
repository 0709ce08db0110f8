/*
 * Shows the same fixed-size confirm dialog as OrderConfirmDialog, but it inflates order_dialog and
 * watches the two button containers rather than the confirm button itself. It reports the choice
 * to an onClickListener and then dismisses. One constructor keeps both buttons. The other takes
 * isSingle, which makes init hide the cancel container and centre the confirm one. init runs from
 * onCreate after setContentView, sizes every view, applies default labels and sets this class as
 * click and focus listener on both containers, so key presses and focus on either container flow
 * into onClick and onFocusChange.
 */
package com.talrario.gamehalltv.cashier.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.ViewUtils;
import com.zendarel.sdk.api.PayButton;

/**
 * 计费确定对话框
 * 
 */
public class OrderDialog extends Dialog implements View.OnClickListener,
		View.OnFocusChangeListener {

	private Context mContext;
	private String tip;
	private PayButton confirmBtn;
	TextView cancelBtn;
	private onClickListener mClickListener;
	private RelativeLayout confirmLayout;
	private RelativeLayout cancelLayout;
	private boolean isSingle = false;
	private String confirmTip;
	private String cancelTip;
	private boolean isCancelRequestFocus;

	public interface onClickListener {
		public void onConfirm();

		public void onCancel();
	}

	public OrderDialog(Context context, String tip,
                       onClickListener onClickListener) {
		super(context, R.style.common_dialog);
		this.mContext = context;
		this.tip = tip;
		this.mClickListener = onClickListener;
	}

	/**
	 * With isSingle true, only the confirm container shows, centred in the action row. With false,
	 * the dialog matches the three-argument constructor.
	 */
	public OrderDialog(Context context, boolean isSingle, String tip, onClickListener onClickListener) {
		super(context, R.style.common_dialog);
		this.mContext = context;
		this.tip = tip;
		this.mClickListener = onClickListener;
		this.isSingle = isSingle;
	}

	@Override
	public void onClick(View v) {
		// Both cases use container ids because the listeners sit on the containers. onCancel or
		// onConfirm runs before dismiss, so the callback sees the dialog still showing. A null
		// listener would throw here.
		if (v != null) {
			switch (v.getId()) {
			case R.id.layout_button_cancel:// 取消
				mClickListener.onCancel();
				dismiss();
				break;

			case R.id.layout_button_confirm:// 确定
				mClickListener.onConfirm();
				dismiss();
				break;
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		if (view != null) {
			switch (view.getId()) {
			// The focused container itself goes to setFocusUI. The inner button's own background
			// is cleared on focus and restored to the normal drawable on focus loss.
			case R.id.layout_button_cancel:// 取消
				if (focus) {
					cancelBtn.setBackgroundColor(Color.TRANSPARENT);
					ViewUtils.setFocusUI(view, R.drawable.bg_member_dialog_btn_focus,
							1.01F, true);
				} else {
					ViewUtils.setFocusUI(view, R.drawable.bg_member_dialog_btn_focus,
							1.01F, false);
					cancelBtn
							.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
				}
				break;

			case R.id.layout_button_confirm:// 确定
				if (focus) {
					confirmBtn.setBackgroundColor(Color.TRANSPARENT);
					ViewUtils.setFocusUI(view, R.drawable.bg_member_dialog_btn_focus,
							1.01F, true);
				} else {
					ViewUtils.setFocusUI(view, R.drawable.bg_member_dialog_btn_focus,
							1.01F, false);
					confirmBtn
							.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// order_dialog must contain every id that init looks up, since each result is cast and
		// used without a null check.
		setContentView(R.layout.order_dialog);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {

		// 设置对话框的大小位置
		LinearLayout allLayout = (LinearLayout) findViewById(R.id.layout_all);
		ViewGroup.LayoutParams alLP = allLayout.getLayoutParams();
		// Sizes come from literals passed through Utilities: 984 by 608 for the outer layout, 286
		// by 129 for each button container, and 240 by 82 for the button inside each container.
		alLP.width = Utilities.getCurrentWidth(984);
		alLP.height = Utilities.getCurrentHeight(608);

		// 设置标题
		TextView titleTV = (TextView) findViewById(R.id.tv_title);
		LinearLayout.LayoutParams ttLP = (LinearLayout.LayoutParams) titleTV
				.getLayoutParams();
		ttLP.topMargin = Utilities.getCurrentHeight(64);
		ttLP.bottomMargin = Utilities.getCurrentHeight(122);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(54));

		// 设置信息
		TextView hintTV = (TextView) findViewById(R.id.tv_hint);
		// Line spacing adds getCurrentHeight(40) with multiplier 1. Text sizes are in px, so
		// getFontSize results are used as raw pixels.
		hintTV.setLineSpacing(Utilities.getCurrentHeight(40), 1);
		hintTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(46));

		// 设置按键布局
		RelativeLayout actionLayout = (RelativeLayout) findViewById(R.id.layout_action);
		LinearLayout.LayoutParams aclLP = (android.widget.LinearLayout.LayoutParams) actionLayout
				.getLayoutParams();
		aclLP.topMargin = Utilities.getCurrentHeight(28);

		// 设置内容
		hintTV.setText(tip);

		confirmLayout = (RelativeLayout) findViewById(R.id.layout_button_confirm);
		android.widget.RelativeLayout.LayoutParams ocLP = (android.widget.RelativeLayout.LayoutParams) confirmLayout
				.getLayoutParams();
		ocLP.width = Utilities.getCurrentWidth(286);
		ocLP.height = Utilities.getCurrentHeight(129);
		// In single mode the left margin is skipped, and further down the action row is centred,
		// so the lone confirm container sits in the middle. In two-button mode, 124 goes on the
		// confirm container's left and the same value on the cancel container's right.
		if (!isSingle) {
			ocLP.leftMargin = Utilities.getCurrentWidth(124);
		}
		// 按键
		confirmBtn = (PayButton) findViewById(R.id.btn_confirm);
		android.widget.RelativeLayout.LayoutParams ocbLP = (android.widget.RelativeLayout.LayoutParams) confirmBtn
				.getLayoutParams();
		ocbLP.width = Utilities.getCurrentWidth(240);
		ocbLP.height = Utilities.getCurrentHeight(82);
		confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(36));

		cancelLayout = (RelativeLayout) findViewById(R.id.layout_button_cancel);
		android.widget.RelativeLayout.LayoutParams blLP = (android.widget.RelativeLayout.LayoutParams) cancelLayout
				.getLayoutParams();
		blLP.width = Utilities.getCurrentWidth(286);
		blLP.height = Utilities.getCurrentHeight(129);
		blLP.rightMargin = Utilities.getCurrentWidth(124);

		cancelBtn = (TextView) findViewById(R.id.btn_cancel);
		android.widget.RelativeLayout.LayoutParams bbLP = (android.widget.RelativeLayout.LayoutParams) cancelBtn
				.getLayoutParams();
		bbLP.width = Utilities.getCurrentWidth(240);
		bbLP.height = Utilities.getCurrentHeight(82);
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(36));

		// GONE, unlike INVISIBLE, removes the cancel container from layout, so it takes no space
		// and cannot receive focus.
		if (isSingle) {
			cancelLayout.setVisibility(View.GONE);
			actionLayout.setGravity(Gravity.CENTER);
		}

		// TextUtils.isEmpty treats null and "" alike, so with no label set the buttons read 确定 and
		// 取消.
		confirmBtn.setText(TextUtils.isEmpty(confirmTip) ? "确定" : confirmTip);
		cancelBtn.setText(TextUtils.isEmpty(cancelTip) ? "取消" : cancelTip);

		confirmLayout.setOnFocusChangeListener(this);
		cancelLayout.setOnFocusChangeListener(this);
		confirmLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);

		// This runs after the listeners are attached, so if focus moves to the cancel container,
		// the change goes through onFocusChange.
		if (isCancelRequestFocus) {
			cancelLayout.requestFocus();
		}
	}

}
