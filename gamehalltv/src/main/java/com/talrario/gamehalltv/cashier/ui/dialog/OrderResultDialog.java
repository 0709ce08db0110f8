/*
 * Shows a full-screen payment result dialog with a success or failure message, an error-code line
 * on failure, two randomly chosen pictures and one confirm button. The constructors store the
 * outcome, message, optional error code and listener. onCreate inflates the layout, and initView
 * then sizes the views, fills the texts by outcome, picks the pictures and queues focus onto the
 * button. The dialog cannot be cancelled by back key or outside touch, so the user closes it with
 * the confirm button, which calls onConfirm and then dismisses. show widens the window after the
 * base show.
 */
package com.talrario.gamehalltv.cashier.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LayoutParamsUtils;

import java.util.Random;

/**
 * 计费结果提示对话框
 * 
 */
public class OrderResultDialog extends Dialog implements View.OnClickListener {
	private Button btnConfirm;
	private TextView tvMessage;
	private TextView tvMessage1;
	private TextView tvErrorMes;
	private RelativeLayout commenLayout;
	boolean isSuccess = false;

	private ImageView ivLeft;
	private ImageView ivRight;
	String message ;
	String errorCode;

	private Context mContext;

	// 8张图片
	private int[] picRes = { R.drawable.pay_result_pic1,
			R.drawable.pay_result_pic2, R.drawable.pay_result_pic3,
			R.drawable.pay_result_pic4, R.drawable.pay_result_pic5,
			R.drawable.pay_result_pic6, R.drawable.pay_result_pic7,
			R.drawable.pay_result_pic8 };
	/**
	 * Called from onClick when the confirm button is pressed; it must be non-null.
	 */
	onClickListener mClickListener;

	public interface onClickListener {
		public void onConfirm();
	}

	public OrderResultDialog(Context context, boolean isSuccess, String message,
			onClickListener onClickListener) {
		super(context, R.style.cloud_dialog);
		this.mContext = context;
		this.message = message;
		this.mClickListener = onClickListener;
		this.isSuccess = isSuccess;
	}

	/**
	 * The four-argument constructor leaves errorCode null, and that null is what the failure
	 * branch then formats into pay_error_code.
	 */
	public OrderResultDialog(Context context, boolean isSuccess, String message,
                             String errorCode, onClickListener onClickListener) {
		super(context, R.style.cloud_dialog);
		this.mContext = context;
		this.message = message;
		this.mClickListener = onClickListener;
		this.isSuccess = isSuccess;
		this.errorCode = errorCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_result_dialog1);
		initView();
	}

	private void initView() {
		commenLayout = (RelativeLayout) findViewById(R.id.commen_layout);
		LayoutParamsUtils.setViewLayoutParams(commenLayout, 920, 440,-1,310,-1,-1);

		tvMessage = (TextView) findViewById(R.id.tv_message);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(48));
		((View) tvMessage.getParent()).setPadding(0, Utilities
				.getCurrentHeight(50), 0, 0);
		// 获取宽度，重新计算
		int w = (int) tvMessage.getPaint().measureText("钱没充够，继续充钱继续冲");

		LayoutParamsUtils.setViewLayoutParams(tvMessage,-1,-1,-1,-1,-1,-1);
		tvMessage.getLayoutParams().width = w;

        tvMessage1 = (TextView) findViewById(R.id.tv_message1);
		tvMessage1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(36));
		LayoutParamsUtils.setViewLayoutParams(tvMessage1,-1,-1,-1,20,-1,-1);

		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(42));

		((View) btnConfirm.getParent()).setPadding(0, Utilities
				.getCurrentHeight(280), 0, 0);
		LayoutParamsUtils.setViewLayoutParams(btnConfirm,400,90,-1,-1,-1,-1);
		btnConfirm.setOnClickListener(this);

		// 失败提示信息
		tvErrorMes = (TextView) findViewById(R.id.tv_error_mes);
		tvErrorMes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(24));
		LayoutParamsUtils.setViewLayoutParams(tvErrorMes,-1,-1,-1,23,-1,-1);

		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		LayoutParamsUtils.setViewLayoutParams(ivLeft,450,600,-1,230,-1,-1);


		ivRight = (ImageView) findViewById(R.id.ivRight);
		LayoutParamsUtils.setViewLayoutParams(ivRight,450,600,-1,230,-1,-1);

		((View) ivLeft.getParent())
				.setPadding(Utilities.getCurrentWidth(220), 0, Utilities
						.getCurrentWidth(220), 0);

		// The loop draws num2 up to 16 times and stops at the first value that differs from num1.
		// For example, num1 = 3 with draws 3, 3, 5 gives num2 = 5 after three tries. If all 16
		// draws equal num1, both pictures match. The starting 0 is always replaced, since the loop
		// runs at least once. Indices 0 to 7 cover the eight picRes entries.
		Random random = new Random();
		int num1 = random.nextInt(8);
		int num2 = 0;
		// 多次检测，尽量不要相同
		for (int i = 0; i < 16; i++) {
			num2 = random.nextInt(8);
			if (num1 != num2) {
				break;
			}
		}
		// 设置左右图片
		ivLeft.setImageResource(picRes[num1]);
		ivRight.setImageResource(picRes[num2]);

		if (isSuccess) {
			// On success, INVISIBLE keeps the error line's space in the layout. On failure,
			// tvMessage1 is GONE and drops out of the layout.
			tvErrorMes.setVisibility(View.INVISIBLE);
			tvMessage.setText("支付成功！");
			tvMessage1.setVisibility(View.VISIBLE);
			tvMessage1.setText("恭喜您正式成为咪咕快游会员~");
		} else {
			tvMessage.setText(message);
			tvMessage1.setVisibility(View.GONE);
			// 支付失败
			tvErrorMes.setText(mContext.getResources().getString(R.string.pay_error_code, errorCode));
			tvErrorMes.setVisibility(View.VISIBLE);
			tvMessage.setText(message);
		}
		// Focus is requested 100 ms later through the button's message queue rather than at once
		// inside onCreate.
		btnConfirm.postDelayed(new Runnable() {
			public void run() {
				btnConfirm.requestFocus();
			}
		}, 100L);
		// With cancelling off, the back key and outside touches leave the dialog open.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// onConfirm runs before dismiss, so the callback sees the dialog still showing.
			mClickListener.onConfirm();
			dismiss();
			break;
		}
	}

	@Override
	public void show() {
		super.show();
		// onCreate and initView run inside the first super.show(), so the window attributes change
		// only after the content exists. MATCH_PARENT on both sides lets the cloud_dialog window
		// fill its parent.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(layoutParams);
	}

}
