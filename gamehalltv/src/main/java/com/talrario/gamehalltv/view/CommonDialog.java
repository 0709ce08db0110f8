/*
 * Shows a full-screen confirm dialog with one button or two, sized through Utilities, and reports
 * which button the user pressed. The constructor stores the texts and the listener, onCreate
 * builds the views from them, and each button press calls the matching listener method and then
 * dismisses. Button labels fall back to defaults when null or empty.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;

public class CommonDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
	onClickListener mClickListener;
	TextView btn_confirm,btn_cancel;
	String message,confirmMes,cancleMes;
	/**
	 * Values for type: CHOOSEONE hides Cancel and CHOOSETWO shows both buttons. Any other value
	 * leaves visibility as the layout sets it.
	 */
	public static int CHOOSEONE = 1;
	public static int CHOOSETWO = 2;
	int type = 0;
	public CommonDialog(Context context, int ty, String mes, String coMes, String caMes,
			onClickListener clickListener) {
		super(context, R.style.common_dialog_new);
		mContext = context;
		type = ty;
		message = mes;
		confirmMes = coMes;
		cancleMes = caMes;
		mClickListener = clickListener;
	}

	/** Default button labels. */
	public CommonDialog(Context context, int ty, String mes, onClickListener clickListener) {
		// Null labels make initView fall back to the built-in confirm and cancel texts.
		this(context, ty, mes, null, null, clickListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commen_dialog);
		initView();
	}
	
	private void initView(){
		LinearLayout layout = (LinearLayout)findViewById(R.id.commen_layout);
		
		TextView tv_message = (TextView)findViewById(R.id.tv_message);
		LinearLayout.LayoutParams mesPm = (LinearLayout.LayoutParams) tv_message.getLayoutParams();
		mesPm.topMargin = Utilities.getCurrentHeight(300);
		tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
		tv_message.setText(message);
		
		btn_confirm = (TextView)findViewById(R.id.btn_confirm);
		LinearLayout.LayoutParams conPm = (LinearLayout.LayoutParams) btn_confirm.getLayoutParams();
		conPm.topMargin = Utilities.getCurrentHeight(50);
		conPm.width = Utilities.getCurrentWidth(600);
		conPm.height=Utilities.getCurrentHeight(90);
		btn_confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
		// TextUtils.isEmpty is true for both null and "", so either one gives the default label.
		btn_confirm.setText(TextUtils.isEmpty(confirmMes)?"确定":confirmMes);
		btn_confirm.setOnClickListener(this);
		
		btn_cancel = (TextView)findViewById(R.id.btn_cancel);
		LinearLayout.LayoutParams canPm = (LinearLayout.LayoutParams) btn_cancel.getLayoutParams();
		canPm.width = Utilities.getCurrentWidth(600);
		canPm.height=Utilities.getCurrentHeight(90);
		canPm.topMargin = Utilities.getCurrentHeight(50);
		btn_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
		btn_cancel.setText(TextUtils.isEmpty(cancleMes)?"取消":cancleMes);
		btn_cancel.setOnClickListener(this);
		if(type == CHOOSEONE){
			btn_confirm.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.GONE);
		}else if(type == CHOOSETWO){
			btn_confirm.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
		}
		// Focus is requested 100 ms later, not inside initView. The request therefore runs after
		// onCreate returns and the window is shown, and Confirm holds the first focus.
		btn_confirm.postDelayed(new Runnable() {
			@Override
			public void run() {
				btn_confirm.requestFocus();
			}
		}, 100);
	}

	@Override
	public void onClick(View v) {
		// The listener is called before dismiss. It must be non-null, because neither branch
		// checks it.
		switch (v.getId()) {
		case R.id.btn_cancel:
			mClickListener.onCancel();
			dismiss();
			break;
		case R.id.btn_confirm:
			mClickListener.onConfirm();
			dismiss();
			break;
		default:
			break;
		}
	}
	
	public interface onClickListener{
		void onConfirm();
		void onCancel();
	}
	
	@Override
	public void show() {
		super.show();
		// The window attributes are changed after super.show(), and the dialog window then fills
		// the screen in both directions.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(layoutParams);
	}
}
