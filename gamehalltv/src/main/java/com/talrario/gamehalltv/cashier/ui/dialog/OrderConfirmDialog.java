/*
 * Shows a fixed-size confirm dialog with a hint text, a confirm button and a cancel button, and
 * reports the user's choice to an onClickListener before closing. The constructor only stores the
 * context, hint and listener. onCreate runs init after setContentView, and init looks up and sizes
 * the views, so the view fields stay null until the dialog is first created. Clicks and focus
 * changes on the confirm PayButton and on the cancel container come back to this class. It swaps
 * the button backgrounds for the focus look and calls onConfirm or onCancel.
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
public class OrderConfirmDialog extends Dialog implements View.OnClickListener,
		View.OnFocusChangeListener {

	private Context mContext;
	private String tip;
	private PayButton confirmBtn;
	TextView cancelBtn;
	private onClickListener mClickListener;
	private RelativeLayout confirmLayout;
	private RelativeLayout cancelLayout;
	/**
	 * When true, init hides the cancel container, centres the action row and leaves the confirm
	 * container's left margin unset. At false both buttons show.
	 */
	private boolean isSingle = false;
	/**
	 * This and cancelTip fall back to the default labels in init when null or empty.
	 */
	private String confirmTip;
	private String cancelTip;
	/**
	 * When true, init moves focus to the cancel container as its last step.
	 */
	private boolean isCancelRequestFocus;

	public interface onClickListener {
		public void onConfirm();

		public void onCancel();
	}

	/**
	 * Stores the arguments only. The listener must be non-null, because onClick calls it without a
	 * check.
	 */
	public OrderConfirmDialog(Context context, String tip,
			onClickListener onClickListener) {
		super(context, R.style.common_dialog);
		this.mContext = context;
		this.tip = tip;
		this.mClickListener = onClickListener;
	}

	@Override
	public void onClick(View v) {
		// Clicks arrive from the confirm button itself and from the cancel container, so the cases
		// use those two ids. The listener is notified first and dismiss follows, so the callback
		// runs while the dialog is still showing.
		if (v != null) {
			switch (v.getId()) {
			case R.id.btn_confirm:// 确定
				mClickListener.onConfirm();
				dismiss();
				break;

			case R.id.layout_button_cancel:// 取消
				mClickListener.onCancel();
				dismiss();
				break;
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		if (view != null) {
			switch (view.getId()) {
			case R.id.btn_confirm:// 确定
				if (focus) {
					// When the confirm button gains focus, its own background is cleared and the
					// focus drawable goes to the surrounding confirmLayout through
					// ViewUtils.setFocusUI. Losing focus undoes both in reverse order.
					confirmBtn.setBackgroundColor(Color.TRANSPARENT);
					ViewUtils.setFocusUI(confirmLayout,
							R.drawable.bg_member_dialog_btn_focus,
							1.01F, true);
				} else {
					ViewUtils.setFocusUI(confirmLayout,
							R.drawable.bg_member_dialog_btn_focus,
							1.01F, false);
					confirmBtn
							.setBackgroundResource(R.drawable.bg_member_dialog_btn_normal);
				}
				break;

			case R.id.layout_button_cancel:// 取消
				if (focus) {
					// Here the focused view is the cancel container itself, so it goes to
					// setFocusUI directly, while the inner cancelBtn text view has its background
					// cleared or restored.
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
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init looks up views by id, so it must run after setContentView, or each findViewById
		// would return null.
		setContentView(R.layout.order_confirm_dialog);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {

		// 设置对话框的大小位置
		LinearLayout allLayout = (LinearLayout) findViewById(R.id.layout_all);
		ViewGroup.LayoutParams alLP = allLayout.getLayoutParams();
		// Each size, margin and font value in init is a literal passed through Utilities
		// getCurrentWidth, getCurrentHeight or getFontSize; for example, 984 by 608 for the outer
		// layout.
		alLP.width = Utilities.getCurrentWidth(984);
		alLP.height = Utilities.getCurrentHeight(608);

		// 设置标题
		TextView titleTV = (TextView) findViewById(R.id.tv_title);
		LinearLayout.LayoutParams ttLP = (LinearLayout.LayoutParams) titleTV
				.getLayoutParams();
		ttLP.topMargin = Utilities.getCurrentHeight(64);
		ttLP.bottomMargin = Utilities.getCurrentHeight(122);
		// The unit is px, so the value from getFontSize is applied as raw pixels with no sp
		// scaling.
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(54));

		// 设置信息
		TextView hintTV = (TextView) findViewById(R.id.tv_hint);
		// Adds getCurrentHeight(40) as extra line spacing, with a multiplier of 1.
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
		// Only the two-button layout offsets the confirm container from the left. The cancel
		// container gets the matching right margin below.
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

		if (isSingle) {
			cancelLayout.setVisibility(View.GONE);
			actionLayout.setGravity(Gravity.CENTER);
		}

		// TextUtils.isEmpty treats null and "" alike, so an unset label shows 确定 or 取消.
		confirmBtn.setText(TextUtils.isEmpty(confirmTip) ? "确定" : confirmTip);
		cancelBtn.setText(TextUtils.isEmpty(cancelTip) ? "取消" : cancelTip);

		// Focus and click listeners go on the confirm PayButton but on the cancel container,
		// matching the ids checked in onClick and onFocusChange.
		confirmBtn.setOnFocusChangeListener(this);
		cancelLayout.setOnFocusChangeListener(this);
		confirmBtn.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);

		if (isCancelRequestFocus) {
			cancelLayout.requestFocus();
		}
	}

}
