/*
 * Failure screen for a single-item payment (type 1) or a subscription (type 2). The setters store
 * the return code, the result objects, the pending flag and the callback for later use. On each
 * onStart it reads the type from the arguments, sets the message, focuses Retry, reports the
 * failure and picks a title for known return codes. Retry passes 4121 and the type to the
 * callback, while Give Up hands the stored result to PluginBridge and finishes the activity. BACK
 * is consumed with no action, so only the buttons leave the screen.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrario.billingsdk.util.DateUtil;
import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.event.PluginBridge;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.ui.activity.BaseActivity;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.SubResult;

/**
 * <p>Title: 交易失败</p>
 * <p>Description: 弹出交易失败</p>
 */
public class ResultFailFragment extends BasePayFragment implements View.OnClickListener {
	
	private TextView titleText;
	
	private TextView messageText;
	
	private Button   retryButton;
	
	private Button   giveUpButton;
	/**
	 * 错误码
	 */
	private int      returnCode;
	/**
	 * 单项点支付结果信息
	 */
	private PayResult payResult;

	/**
	 * 包月订购结果信息
	 */
	private SubResult subResult;

	/**
	 * When true, Give Up sends payResult even when type is 2.
	 */
	private boolean pendingResult = false;

	/**
	 * 计费点类型
	 */
	private int type = 1;
	
	/**
	 * 计费结果连接
	 */
	private BaseActivity.OnResultListener callback;
	
	public void setPendingResult(boolean pendingResult){
		this.pendingResult = pendingResult;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pay_failed, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		setListeners();
	}

	@Override
	public void onStart(){
		super.onStart();
		// showMessage runs on every onStart, so coming back to this screen reports the failure
		// again.
		showMessage();
	}
	
	public void initViews() {
		retryButton  = (Button) getView().findViewById(R.id.btn_retry_failed);
		giveUpButton = (Button) getView().findViewById(R.id.btn_giveup_failed);
		titleText    = (TextView) getView().findViewById(R.id.tv_pay_result_fail);
		messageText  = (TextView) getView().findViewById(R.id.tv_pay_result_fail_message);
	}
	
	public void showMessage() {
		
		//读入参数
		Bundle args = getArguments();
		if( null != args ){
			if( args.containsKey("type")){
				// The type stays 1 when the argument is absent.
				type = args.getInt("type");
			}
		}

		if (type == 1) {
			messageText.setText(getActivity().getResources().getString(R.string.dialog_pay_result_fail));
		}else if(type == 2){
			messageText.setText(getActivity().getResources().getString(R.string.subscribe_result_fail));
		}
		
		retryButton.requestFocus();
		showErrorByCode();
	}
	
	public void setListeners() {
		retryButton.setOnClickListener(this);
		retryButton.setOnFocusChangeListener(focusListener);
		giveUpButton.setOnClickListener(this);
		giveUpButton.setOnFocusChangeListener(focusListener);
	}
	
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}
	
	/**
	 * 根据返回码设置错误提示
	 */
	public void showErrorByCode() {
		// A return code of 0 is reported as 27999, and any other code is reported as itself. The
		// report is sent before the title is chosen.
		if(returnCode == 0){
			ReportManager.getInstance().getReportInfo().setPayReturnCode("27999");
			reportEvent();
		}else{
			ReportManager.getInstance().getReportInfo().setPayReturnCode(String.valueOf(returnCode));
			reportEvent();
		}
		// Codes grouped together share one title; for example, 204 and 601107 show the same text.
		// Any code not listed hides the title.
		switch (returnCode) {
		case 1124:
		case 201006:
		case 601096:
			titleText.setText(R.string.dialog_pay_result_fail_message);
			titleText.setVisibility(View.VISIBLE);
			break;
		case 204:
		case 601107:
			titleText.setText(R.string.dialog_pay_result_fail_over);
			titleText.setVisibility(View.VISIBLE);
			break;
		case 205:
		case 601108:
			titleText.setText(R.string.dialog_pay_result_fail_over_month);
			titleText.setVisibility(View.VISIBLE);
			break;
		case 201242:
			titleText.setText(R.string.dialog_pay_result_fail_vcode);
			titleText.setVisibility(View.VISIBLE);
			break;
		case 601112:
			titleText.setText(R.string.dialog_pay_result_fail_vcodeexpired);
			titleText.setVisibility(View.VISIBLE);
			break;
		case 600077:
			titleText.setText(R.string.dialog_pay_result_fail_pwderr);
			titleText.setVisibility(View.VISIBLE);
			break;
		case 201299:
			titleText.setText(R.string.dialog_pay_result_fail_timeout);
			titleText.setVisibility(View.VISIBLE);
			break;
		case 201301:
			titleText.setText(R.string.dialog_pay_result_fail_cancel_order);
			titleText.setVisibility(View.VISIBLE);
			break;
		default:
			titleText.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public MessageDispatcher createLogic() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public boolean handleKey(int keyCode, KeyEvent event) {
		// BACK returns true, which consumes the key without doing anything.
		if( KeyEvent.KEYCODE_BACK == keyCode ){
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		if( R.id.btn_retry_failed == view.getId() ){
			// Retry does nothing when no callback has been set.
			if (callback != null) {
				callback.onResult(4121, type);
			}
		}else if( R.id.btn_giveup_failed == view.getId() ){
			// Type 1 or a pending result sends payResult; otherwise type 2 sends subResult. With
			// any other type nothing is sent, but the activity still finishes.
			if (type == 1 || pendingResult) {
				PluginBridge.getInstance().notifyResult(PayResult.class, payResult);
			} else if (type == 2) {
				PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
			}
			getActivity().finish();
		}
	}
	
	private void reportEvent() {
		ReportInfoLocal info = ReportManager.getInstance().getReportInfo();
		info.setInvokeTime(DateUtil.getRequestTime());
		// Counts seconds from the ReportManager end time, not from the start time that the other
		// screens use for this field.
		info.setEventInvokeTime((System.currentTimeMillis() - ReportManager
				.getInstance().getEndTime())/1000+"");
		// Type 1 reports E0002_7 and type 2 reports E0003_6. With any other type, the event fields
		// are not set here.
		if(type == 1){
			info.setEventType("2");
			info.setEventId("E0002_7");
		}else if(type == 2){
			info.setEventType("3");
			info.setEventId("E0003_6");
		}
		ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(info),null);
	}
	
	/**
	 * 结果连接
	 */
	public void setCallback(BaseActivity.OnResultListener callback) {
		this.callback = callback;
	}

	/**
	 * 设置单项点支付结果实体
	 */
	public void setPayResult(PayResult payResult) {
		this.payResult = payResult;
	}

	/**
	 * 设置包月订购结果实体
	 */
	public void setSubResult(SubResult subResult) {
		this.subResult = subResult;
	}
}
