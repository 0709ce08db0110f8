/*
 * Screen that shows how many monthly-benefit claims remain for a campaign, with a claim button and
 * a BACK confirmation. onViewCreated binds the views, then reads the count, campaign id,
 * description and PaymentInfo from the arguments, shows them and reports event E0015, and finally
 * attaches the click listener. When no claims remain, the claim button is hidden. No dispatcher or
 * Handler is registered with the base class.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrario.billingsdk.util.DateUtil;
import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.ui.dialog.ConfirmDialog;
import com.elrotec.plugable.api.entity.PaymentInfo;

public class ClaimPackageFragment extends BasePayFragment {
	
	private TextView drawButton;
	
	private TextView nameText;
	private TextView descText;
	
	private int remainCount;
	
	private ConfirmDialog confirmDialog;
	
	String campaignId;
	
	private String propDesc;
	
	PaymentInfo paymentInfo;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		bindData();
		setListeners();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_claim_draw, container, false);
	}
	
	public void initViews() {
		nameText = (TextView) getView().findViewById(R.id.tv_pop_name);
		drawButton = (TextView) getView().findViewById(R.id.claim_btn_draw);
		descText = (TextView) getView().findViewById(R.id.tv_pop_desc);
	}

	public void bindData() {
		// A missing num gives 0, which hides the button and shows the used-up text.
		remainCount = getArguments().getInt("num", 0);
		campaignId = getArguments().getString("cam_id");
		propDesc = getArguments().getString("propDesc");
		paymentInfo = (PaymentInfo) getArguments().getSerializable("paymentInfo");
		descText.setText(propDesc);
		if (remainCount > 0) {
			drawButton.requestFocus();
			nameText.setText("您的包月权益剩余次数为" + remainCount);
		} else {
			drawButton.setVisibility(View.GONE);
			nameText.setText("您的包月权益已用完!");
		}
		
		//上报
		reportEvent("15", "E0015");
	}
	
	public void setListeners() {
		drawButton.setOnClickListener(new ClaimPackageClickListener(this));
	}
	
	@Override
	public MessageDispatcher createLogic() {
		// Returning null here and from getHandler makes the base onCreate log its not-init error
		// and skip registration.
		return null;
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public boolean handleKey(int keyCode, KeyEvent event) {
		// BACK opens the confirmation, but false is still returned, so every key, BACK included,
		// is reported as not consumed.
		if( KeyEvent.KEYCODE_BACK == keyCode ){
			showExitDialog();
		}
		
		return false;
	}
	
	/**
	 * 显示退出对话框
	 */
	private void showExitDialog() {
		if(confirmDialog == null){
			confirmDialog = new ConfirmDialog(getActivity(),R.string.dialog_confirm_giveup_draw);
		}
		// The listener is attached again on every press. Show is skipped while the dialog is
		// already visible.
		confirmDialog.setConfirmListener(new ClaimPackageCancelListener(this));
		
		if(!confirmDialog.isShowing()){
			confirmDialog.show();
		}
	}
	
	private void reportEvent(String eventType, String eventId) {
		ReportInfoLocal info = ReportManager.getInstance().getReportInfo();
		info.setInvokeTime(DateUtil.getRequestTime());
		// Whole seconds since the ReportManager start time.
		info.setEventInvokeTime((System.currentTimeMillis() - ReportManager
				.getInstance().getStartTime())/1000+"");
		info.setEventType(eventType);
		info.setEventId(eventId);
		info.setPropsCode("");
		info.setCompaignId(campaignId);
		// setPackgeId1 is called only when the package id is non-null.
		if(paymentInfo.getPackageId()!=null){
			info.setPackgeId1(paymentInfo.getPackageId());
		}
		ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(info),null);
	}
}
