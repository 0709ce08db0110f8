/*
 * Runs the payment screen for a cloud game order: the loader fetches the order data and QR images,
 * the layout is filled from the action's parameter map, and a background poller asks NetManager
 * for the order's pay result every two seconds. Results from the poller, from the policy listener
 * and from the SMS callback all become messages on one main-thread Handler, which either reshapes
 * the layout for the billing policy or finishes the activity with a result code. The policy field
 * is shared state: it starts at "-1", is set when the listener's finish is called, and decides
 * which inputs show, which checks the buy button runs and which fields go into CloudGameOrderTask.
 * The poller's executor and the SMS countdown are the two running timers; cancleTask and
 * TimeRunnable.cancle stop them.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.util.Base64;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.activity.SAASPlayAty;
import com.talrario.gamehalltv.loader.CloudGameOrderLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CodeImagePojo;
import com.talrario.gamehalltv.manager.entity.PayQrCodeResponse;
import com.talrario.gamehalltv.task.CloudGameOrderTask;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.view.OrderDialog;
import com.zendarel.sdk.api.CallBack;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用于支付
 */
public class CloudGameOrderFragment extends LoaderFragment<PayQrCodeResponse.ResultData> implements View.OnClickListener {
	/**
	 * Result extras set on the activity: PAYRESULT is 1001 after the failure dialog, 1002 when the
	 * user backs out while polling, 1003 when polling times out, and 1004 when the order has no
	 * binding id or the policy is not 1, 6, 8 or 32; PAY_ORDER_ID carries the order id from the
	 * action map.
	 */
	public static final String PAYRESULT = "pay_result";
	public static final String PAY_ORDER_ID = "pay_order_id";
	/**
	 * Billing policy delivered through policyListener.finish; the initial "-1" matches none of the
	 * handled values, so handler message 2 arriving with it shows the error toast and finishes
	 * with 1004.
	 */
	public String policy = "-1";
	private Action mAction;
	private PayQrCodeResponse.ResultData mOrderDate;
	private TextView mTextName, mTextViewMoney, mTextViewOrderId, mTextViewTel, mTvPaySucess, mTextHotLine, mTextItemName, mTextProductProvider;
	private EditText friendTel, mSmsCode;
	/**
	 * sdkSeq and feeRequestSeq are regenerated on every SMS request and sent with the order, so an
	 * order carries the pair from the latest request; smsToken is filled by smsCallBack and fTel
	 * by a policy 32 request.
	 */
	private String orderId, sdkSeq, feeRequestSeq, smsCode, fTel, smsToken;
	private Button mButtonBack, mButtonBuy, mBtnSms;
	private float moneyY;
	private View view;
	private RelativeLayout mLayoutPay, phoneLayout, alipayLayout, wechatLayout;
	private LinearLayout mLayoutPaySuccess, mSmsLayout;
	private ImageView imgAlipay, imgWeChat;
	private LayoutParams mParamsButtonBuy;
	/**
	 * Executor running OrderStautsRunnable; it is non-null only while polling, which onBackPress
	 * uses to decide whether backing out reports 1002.
	 */
	private ScheduledExecutorService service;
	/**
	 * Polls left before timeout; set to 150 in onCreateResult and decremented on the executor
	 * thread.
	 */
	private int countTimes;
	private Dialog mDialogPayConfirm, mDialogPayStatus;
	private boolean paySuccess = false;
	private Map<String, String> mHashMap;
	/**
	 * Timestamp string handed to the loader and to every CloudGameOrderTask of this screen
	 * instance.
	 */
	private String payTag;

	/**
	 * Current SMS countdown, or null when none runs; TimeRunnable clears it itself when it
	 * finishes.
	 */
	private TimeRunnable runnable = null;

	/**
	 * Brings results onto the main thread: what 1 is payment success, 2 means the policy is known,
	 * 3 is failure with the code in obj, 4 is poll timeout. Messages can arrive from the poller
	 * thread or the listener after the screen is gone, so each one first checks that the fragment
	 * still has an activity.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				// Stops polling so later poll results can't post another success or failure.
				cancleTask();
				if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
					mDialogPayConfirm.dismiss();
				}
				// The poller and the order task can both report success; once the status dialog is
				// showing, a later success message returns here without a second broadcast or
				// dialog.
				if (mDialogPayStatus != null && mDialogPayStatus.isShowing()) {
					return;
				}
				LogUtils.d("------>ACTION_PAY_RESULT");
				Intent payintent = new Intent(SAASPlayAty.ACTION_PAY_RESULT);
				payintent.putExtra("payresult", "0");
				payintent.putExtra(PAY_ORDER_ID, orderId);
				getActivity().sendBroadcast(payintent);

				// Both buttons refresh and finish the activity; no activity result is set on this
				// path.
				mDialogPayStatus = new OrderDialog(getActivity(), getString(R.string.pay_success), "我要去玩", "确定", new OrderDialog.onClickListener() {

					@Override
					public void onConfirm() {
						onBack();
					}

					@Override
					public void onCancel() {
						onBack();
					}
				});
				mDialogPayStatus.show();
				break;
			case 2:
				// Each handled policy reshapes the phone panel: 1 hides the SMS row and gives the
				// buy button focus, 6 and 8 show the SMS row with a 4 or 6 character limit on the
				// code, and 32 swaps the fixed number for an editable field hinted with the
				// current number.
				if ("1".equals(policy)) {
					if (phoneLayout != null) {
						phoneLayout.setVisibility(View.VISIBLE);
						mTextViewTel.setVisibility(View.VISIBLE); //手机号默认显示当前手机号
						friendTel.setVisibility(View.GONE);

						mSmsLayout.setVisibility(View.GONE);
						// The buy button's top margin follows the SMS row: 0 when the row is
						// hidden, a scaled -25 when it is shown.
						mParamsButtonBuy.topMargin = Utilities.getCurrentWidth(0);

						mButtonBuy.setFocusable(true);
						mButtonBuy.requestFocus();
					}
				} else if ("6".equals(policy)) {
					if (phoneLayout != null) {
						phoneLayout.setVisibility(View.VISIBLE);
						mTextViewTel.setVisibility(View.VISIBLE);
						friendTel.setVisibility(View.GONE);

						mSmsLayout.setVisibility(View.VISIBLE);
						mBtnSms.setFocusable(true);
						mBtnSms.requestFocus();
						mSmsCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) }); //限制四位验证码

						mParamsButtonBuy.topMargin = Utilities.getCurrentWidth(-25);
						mButtonBuy.setFocusable(true);
					}
				} else if ("8".equals(policy)) {
					if (phoneLayout != null) {
						phoneLayout.setVisibility(View.VISIBLE);
						mTextViewTel.setVisibility(View.VISIBLE);
						friendTel.setVisibility(View.GONE);

						mSmsLayout.setVisibility(View.VISIBLE);
						mBtnSms.requestFocus();
						mSmsCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) }); //限制六位验证码

						mParamsButtonBuy.topMargin = Utilities.getCurrentWidth(-25);
						mButtonBuy.setFocusable(true);
					}
				} else if ("32".equals(policy)) {
					if (phoneLayout != null) {
						phoneLayout.setVisibility(View.VISIBLE);
						mTextViewTel.setVisibility(View.GONE); //手机号
						friendTel.setVisibility(View.VISIBLE);

						mSmsLayout.setVisibility(View.VISIBLE);
						friendTel.setHint(NetManager.getTelIsNotNull());
						friendTel.requestFocus();

						mParamsButtonBuy.topMargin = Utilities.getCurrentWidth(-25);
						mButtonBuy.setFocusable(true);
					}
				} else {
					// Any other policy, the initial "-1" included, can't be paid here, so the
					// screen finishes with result 1004.
					Toast.makeText(getActivity(), "系统异常，无法支付！", Toast.LENGTH_SHORT).show();
					//支付结果监控
					MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + "订单类型：云游戏购买无法计费;");

					Intent intent = new Intent();
					intent.putExtra(PAY_ORDER_ID, orderId);
					intent.putExtra(PAYRESULT, 1004);
					getActivity().setResult(Activity.RESULT_OK, intent);
					onBack();
				}

				break;
			case 3:
				cancleTask();
				"A4013".equals(msg.obj);
				// A new dialog is built for each failure message; either button reports 1001 and
				// finishes.
				mDialogPayConfirm = new OrderDialog(getActivity(), getString(R.string.pay_fail), new OrderDialog.onClickListener() {
					@Override
					public void onConfirm() {
						Intent intent = new Intent();
						intent.putExtra(PAY_ORDER_ID, orderId);
						intent.putExtra(PAYRESULT, 1001);
						getActivity().setResult(Activity.RESULT_OK, intent);
						onBack();
					}

					@Override
					public void onCancel() {
						Intent intent = new Intent();
						intent.putExtra(PAY_ORDER_ID, orderId);
						intent.putExtra(PAYRESULT, 1001);
						getActivity().setResult(Activity.RESULT_OK, intent);
						onBack();
					}
				});
				mDialogPayConfirm.show();
				break;
			case 4:
				// 查询订单状态超时
				Toast.makeText(getActivity(), "支付请求超时!", Toast.LENGTH_SHORT).show();
				// Sent by the poller once its count runs out.
				Intent intent = new Intent();
				intent.putExtra(PAY_ORDER_ID, orderId);
				intent.putExtra(PAYRESULT, 1003);
				getActivity().setResult(Activity.RESULT_OK, intent);
				onBack();
				cancleTask();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Given to the loader and to each CloudGameOrderTask; its methods only update fields and post
	 * handler messages, so callers on other threads never touch views directly.
	 */
	private OnQueryPolicyListener policyListener = new OnQueryPolicyListener() {

		@Override
		public String getPolicy() {

			return policy;
		}

		@Override
		public void finish(String polic) {
			// Stored before posting message 2 so the handler reads the new policy.
			policy = polic;
			LogUtils.d("-------->BuyFragment:finish:" + polic + ":" + policy);
			Message msg = new Message();
			msg.what = 2;
			mHandler.sendMessage(msg);

			//云游戏计费规则监控
			Properties prop = new Properties();
			// Reports the order id and policy joined by an underscore, e.g. the order id followed
			// by "_6", as a custom statistics event.
			prop.setProperty("cloudPolicy", orderId + "_" + policy);
			StatService.trackCustomKVEvent(getContext(), "queryPolicy", prop);
		}

		@Override
		public void paySuccess() {
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);

		}

		@Override
		public void payFaild(String msg) {
			Message message = new Message();
			message.what = 3;
			message.obj = msg;

			mHandler.sendMessage(message);
		}

		@Override
		public boolean getPaySuccess() {
			return paySuccess;
		}
	};

	@Override
	protected String getRefreshType() {

		return null;
	}

	@Override
	protected BaseTaskLoader<PayQrCodeResponse.ResultData> onCreateLoader() {

		// The fragment argument must be an Action whose getEverything map holds the order
		// parameters read later, such as itemPrice, orderId, itemName, itemCode, contentId,
		// cpparam, hotLine and productProvider.
		mAction = (Action) getSerializable();
		mHashMap = (HashMap<String, String>) mAction.getEverything();
		// Creation time in milliseconds; the same string later goes to every CloudGameOrderTask
		// built by onClick.
		payTag = System.currentTimeMillis() + "";
		return new CloudGameOrderLoader(getActivity(), mAction, policyListener, payTag);
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<PayQrCodeResponse.ResultData> loader, PayQrCodeResponse.ResultData data) {

		//页面访问量埋点统计
		WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "19", "", "", "", "", ""));

		mOrderDate = data;
		view = LayoutInflater.from(getActivity()).inflate(R.layout.cloud_buy_migu, null);
		view.setPadding(Utilities.getCurrentWidth(124), Utilities.getCurrentHeight(92), Utilities.getCurrentWidth(124), 0);
		// Clears SMS state from an earlier load so a refreshed screen doesn't send an old token,
		// code or sequence numbers.
		sdkSeq = null;
		feeRequestSeq = null;
		fTel = null;
		smsToken = null;
		smsCode = null;
		initView();
		// Shuts any previous poller before starting a new one, so only one executor polls at a
		// time.
		cancleTask();
		// 150 runs at a fixed 2 second rate with the first run at once: the run that drops the
		// count to 0 starts at about 298 seconds and posts the timeout, so 149 polls reach the
		// server.
		countTimes = 150;
		service = Executors.newScheduledThreadPool(3);
		service.scheduleAtFixedRate(new OrderStautsRunnable(), 0, 2, TimeUnit.SECONDS);
		return view;
	}

	/**
	 * Looks up the views, resizes them through Utilities from fixed design values, wires the click
	 * listeners and sets the state shown before the policy is known, then fills in the data.
	 */
	private void initView() {
		mTextName = (TextView) view.findViewById(R.id.text_name);
		mTextViewMoney = (TextView) view.findViewById(R.id.text_money);
		mTextViewOrderId = (TextView) view.findViewById(R.id.text_orderid);
		mLayoutPay = (RelativeLayout) view.findViewById(R.id.layout_pay);
		phoneLayout = (RelativeLayout) view.findViewById(R.id.layout_phone);
		mTextViewTel = (TextView) view.findViewById(R.id.text_tel);

		friendTel = (EditText) view.findViewById(R.id.text_tel_friend);
		mSmsLayout = (LinearLayout) view.findViewById(R.id.layout_pay_smscode);
		mBtnSms = (Button) view.findViewById(R.id.btn_get_smscode);
		mSmsCode = (EditText) view.findViewById(R.id.text_smscode);
		mButtonBuy = (Button) view.findViewById(R.id.btn_go_pay);
		alipayLayout = (RelativeLayout) view.findViewById(R.id.layout_alipay);
		imgAlipay = (ImageView) view.findViewById(R.id.img_alipay_qccode);
		wechatLayout = (RelativeLayout) view.findViewById(R.id.layout_wechat);
		imgWeChat = (ImageView) view.findViewById(R.id.img_wechat_qccode);

		mLayoutPaySuccess = (LinearLayout) view.findViewById(R.id.layout_pay_success);
		mTvPaySucess = (TextView) view.findViewById(R.id.tv_pay_success);

		mButtonBack = (Button) view.findViewById(R.id.btnBackOk);
		mTextHotLine = (TextView) view.findViewById(R.id.text_hotline);
		mTextItemName = (TextView) view.findViewById(R.id.text_itemname);
		mTextProductProvider = (TextView) view.findViewById(R.id.text_productprovider);

		//自适应布局
		LinearLayout payCenterLayout = (LinearLayout) view.findViewById(R.id.layout_pay_center);
		RelativeLayout.LayoutParams payCenterParams = (RelativeLayout.LayoutParams) payCenterLayout.getLayoutParams();
		payCenterParams.topMargin = Utilities.getCurrentHeight(14);

		LayoutParams phoneParams = (LayoutParams) phoneLayout.getLayoutParams();
		phoneParams.width = Utilities.getCurrentWidth(534);
		phoneParams.height = Utilities.getCurrentHeight(608);

		LayoutParams mParamsTextTel = (LayoutParams) mTextViewTel.getLayoutParams();
		mParamsTextTel.width = Utilities.getCurrentWidth(464);
		mParamsTextTel.height = Utilities.getCurrentWidth(85);

		LayoutParams mParamsfriTel = (LayoutParams) friendTel.getLayoutParams();
		mParamsfriTel.width = Utilities.getCurrentWidth(464);
		mParamsfriTel.height = Utilities.getCurrentWidth(85);

		LayoutParams mParamsSmsLayout = (LayoutParams) mSmsLayout.getLayoutParams();
		mParamsSmsLayout.width = Utilities.getCurrentWidth(514);

		LayoutParams mBtnSmsLayout = (LayoutParams) mBtnSms.getLayoutParams();
		mBtnSmsLayout.width = Utilities.getCurrentWidth(300);
		mBtnSmsLayout.height = Utilities.getCurrentWidth(135);

		LayoutParams mSmsCodeLayout = (LayoutParams) mSmsCode.getLayoutParams();
		mSmsCodeLayout.width = Utilities.getCurrentWidth(190);
		mSmsCodeLayout.height = Utilities.getCurrentWidth(85);

		mParamsButtonBuy = (LayoutParams) mButtonBuy.getLayoutParams();
		mParamsButtonBuy.width = Utilities.getCurrentWidth(514);
		mParamsButtonBuy.height = Utilities.getCurrentWidth(135);

		mTvPaySucess.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));

		LinearLayout payBottomLayout = (LinearLayout) view.findViewById(R.id.layout_pay_bottom);
		RelativeLayout.LayoutParams payBottomParams = (RelativeLayout.LayoutParams) payBottomLayout.getLayoutParams();
		payBottomParams.topMargin = Utilities.getCurrentHeight(52);

		LayoutParams wechatParams = (LayoutParams) wechatLayout.getLayoutParams();
		wechatParams.width = Utilities.getCurrentWidth(534);
		wechatParams.height = Utilities.getCurrentHeight(608);
		wechatParams.leftMargin = Utilities.getCurrentWidth(34);

		RelativeLayout.LayoutParams wechatQcCodeParams = (RelativeLayout.LayoutParams) imgWeChat.getLayoutParams();
		wechatQcCodeParams.width = Utilities.getCurrentWidth(394);
		wechatQcCodeParams.height = Utilities.getCurrentWidth(394);

		LayoutParams alipayParams = (LayoutParams) alipayLayout.getLayoutParams();
		alipayParams.width = Utilities.getCurrentWidth(534);
		alipayParams.height = Utilities.getCurrentHeight(608);
		alipayParams.leftMargin = Utilities.getCurrentWidth(34);

		RelativeLayout.LayoutParams alipayQcCodeParams = (RelativeLayout.LayoutParams) imgAlipay.getLayoutParams();
		alipayQcCodeParams.width = Utilities.getCurrentWidth(394);
		alipayQcCodeParams.height = Utilities.getCurrentWidth(394);

		LayoutParams btnBackLp = (LayoutParams) mButtonBack.getLayoutParams();
		btnBackLp.width = Utilities.getCurrentWidth(464);
		btnBackLp.height = Utilities.getCurrentHeight(85);
		mButtonBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));

		mButtonBuy.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		mBtnSms.setOnClickListener(this);

		// Until the policy arrives only the current phone number shows; the SMS row is hidden and
		// the buy button can't take focus until handler message 2 makes it focusable. Both QR
		// panels stay hidden unless initViewData decodes an image for them.
		phoneLayout.setVisibility(View.VISIBLE);
		mTextViewTel.setVisibility(View.VISIBLE); //手机号默认显示当前手机号
		friendTel.setVisibility(View.GONE);

		mSmsLayout.setVisibility(View.GONE);
		mButtonBuy.setFocusable(false);

		alipayLayout.setVisibility(View.GONE);
		wechatLayout.setVisibility(View.GONE);

		initViewData();
	}

	/**
	 * Fills the texts from the action map and shows the QR codes from the loaded order data, or
	 * finishes with 1004 when there is no binding id.
	 */
	private void initViewData() {
		try {
			String money = mHashMap.get("itemPrice");
			// itemPrice is divided by 100, e.g. "1500" gives 15.0, shown as "15.0元"; an unparsable
			// price leaves moneyY at its previous value, 0 on the first load.
			moneyY = Float.valueOf(money) / 100;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		mTextProductProvider.setText(getString(R.string.productprovider, (TextUtils.isEmpty(mHashMap.get("productProvider")) ? "" : mHashMap.get("productProvider"))));
		mTextViewTel.setText(NetManager.getTelIsNotNull());
		mTextViewMoney.setText(moneyY + "元");
		orderId = mHashMap.get("orderId");
		mTextViewOrderId.setText(getActivity().getResources().getString(R.string.pay_order_id) + orderId);
		if (TextUtils.isEmpty(mHashMap.get("hotLine"))) {
			mTextHotLine.setVisibility(View.GONE);
		} else {
			mTextHotLine.setText(getString(R.string.hotline, (TextUtils.isEmpty(mHashMap.get("hotLine")) ? "" : mHashMap.get("hotLine"))));
		}
		mTextItemName.setText(getString(R.string.item_name, (TextUtils.isEmpty(mHashMap.get("itemName")) ? "" : mHashMap.get("itemName"))));

		// The binding id is later sent as bindingChannel with every order, so without it the
		// screen finishes at once with result 1004.
		if (mOrderDate == null || mOrderDate.bindingId == null) {
			Toast.makeText(getActivity(), "系统异常，无法支付！", Toast.LENGTH_SHORT).show();
			//支付结果监控
			MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^" + "订单类型：云游戏购买无法计费;");

			Intent intent = new Intent();
			intent.putExtra(PAY_ORDER_ID, orderId);
			intent.putExtra(PAYRESULT, 1004);
			getActivity().setResult(Activity.RESULT_OK, intent);
			onBack();
		} else {
			for (int i = 0; mOrderDate.payQrCoderList != null && i < mOrderDate.payQrCoderList.size(); i++) {
				CodeImagePojo buyThirdPayment = mOrderDate.payQrCoderList.get(i);
				// The first entry not marked successful ends the whole method, so entries after it
				// are not shown even if they are valid.
				if (!buyThirdPayment.isSuccess()) {
					LogUtils.d("--->" + buyThirdPayment.isSuccess());
					return;
				}
				// Type "1" fills alipayLayout and type "2" wechatLayout; other types are skipped,
				// and a later entry of the same type replaces the earlier image.
				if ("1".equals(buyThirdPayment.getType())) {
					Bitmap bitmap = getBitmapBase64(buyThirdPayment.getQrCodeImage());
					if (bitmap != null) {
						alipayLayout.setVisibility(View.VISIBLE);
						imgAlipay.setImageBitmap(bitmap);
					} else {
						alipayLayout.setVisibility(View.GONE);
					}
				} else if ("2".equals(buyThirdPayment.getType())) {
					Bitmap bitmap = getBitmapBase64(buyThirdPayment.getQrCodeImage());
					if (bitmap != null) {
						wechatLayout.setVisibility(View.VISIBLE);
						imgWeChat.setImageBitmap(bitmap);
					} else {
						wechatLayout.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	/**
	 * Returns null for an empty string, for an empty decode result, or when BitmapFactory can't
	 * decode the bytes.
	 */
	public Bitmap getBitmapBase64(String base64Str) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(base64Str)) {
			byte[] img = Base64.decode(base64Str);
			if (img != null && img.length != 0)
				bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
		}
		return bitmap;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_get_smscode:
			if ("32".equals(policy)) {
				// For policy 32 the friend field may be left blank, in which case the current
				// number is used; the chosen number must pass Utilities.isChinaMobilePhoneNum
				// before a code is requested.
				if (Utilities.isChinaMobilePhoneNum(TextUtils.isEmpty(this.friendTel.getText()) ? NetManager.getTelIsNotNull() : friendTel.getText().toString())) {
					fTel = TextUtils.isEmpty(friendTel.getText()) ? NetManager.getTelIsNotNull() : friendTel.getText().toString();
					sdkSeq = Utilities.generateSDKSeq();
					feeRequestSeq = Utilities.generateFeeRequestSeq();
					CloudGameOrderTask.querySmsCode(getActivity(), true, fTel, sdkSeq, feeRequestSeq, smsCallBack);
					// Starts a 60 second countdown that disables the button; a failed SMS callback
					// cancels it early.
					runnable = new TimeRunnable(getActivity(), 60, mBtnSms);
					mHandler.post(runnable);
					mSmsCode.requestFocus();
				} else {
					Toast.makeText(getActivity(), "请输入正确的移动手机号!", Toast.LENGTH_SHORT).show();
				}
			} else if ("6".equals(policy) || "8".equals(policy)) {
				// Policies 6 and 8 send no number, passing false and null; under any other policy
				// this button does nothing.
				sdkSeq = Utilities.generateSDKSeq();
				feeRequestSeq = Utilities.generateFeeRequestSeq();
				CloudGameOrderTask.querySmsCode(getActivity(), false, null, sdkSeq, feeRequestSeq, smsCallBack);
				runnable = new TimeRunnable(getActivity(), 60, mBtnSms);
				mHandler.post(runnable);
				mSmsCode.requestFocus();
			}

			break;
		case R.id.btn_go_pay:
			if ("32".equals(policy)) {
				// A failed check breaks out of the switch before the confirm dialog is built;
				// policy 1 needs no code and goes straight to the dialog.
				if (TextUtils.isEmpty(this.mSmsCode.getText())) {
					Toast.makeText(getActivity(), "请输入正确验证码!", Toast.LENGTH_SHORT).show();
					break;
				}
			} else if ("6".equals(policy)) {
				if (TextUtils.isEmpty(this.mSmsCode.getText()) || !Utilities.isMatch4Num(mSmsCode.getText().toString())) {
					Toast.makeText(getActivity(), "请输入正确4位验证码!", Toast.LENGTH_SHORT).show();
					break;
				}
			} else if ("8".equals(policy)) {
				if (TextUtils.isEmpty(this.mSmsCode.getText()) || !Utilities.isMatch6Num(mSmsCode.getText().toString())) {
					Toast.makeText(getActivity(), "请输入正确6位验证码!", Toast.LENGTH_SHORT).show();
					break;
				}
			}

			// The confirm text uses itemName, or a fixed name when it is empty, and the price in
			// yuan.
			mDialogPayConfirm = new OrderDialog(getActivity(), getString(R.string.user_pay_cloud_ok, TextUtils.isEmpty(mHashMap.get("itemName")) ? "咪咕游戏会员" : mHashMap.get("itemName"), "" + moneyY), new OrderDialog.onClickListener() {

				@Override
				public void onConfirm() {
					// Fields common to every policy; bindingChannel comes from the loaded order
					// data.
					Map<String, String> object = new HashMap<String, String>();
					object.put("policy", policy);
					object.put("chargeId", mHashMap.get("itemCode"));
					object.put("price", mHashMap.get("itemPrice"));
					object.put("orderId", orderId);
					object.put("showCode", mHashMap.get("contentId"));
					object.put("bindingChannel", mOrderDate.bindingId);
					object.put("cpparam", mHashMap.get("cpparam"));
					// SMS policies add the sequence numbers and token from the last code request
					// plus the typed code; 32 also adds the number the code was sent to.
					if ("32".equals(policy)) {
						smsCode = mSmsCode.getText().toString();
						object.put("SDKSeq", sdkSeq);
						object.put("feeRequestSeq", feeRequestSeq);
						object.put("smsToken", smsToken);
						object.put("smsCode", smsCode);
						object.put("friendTel", fTel);
						new CloudGameOrderTask(getActivity(), object, payTag, policyListener).execute("");
					} else if ("6".equals(policy) || "8".equals(policy)) {
						smsCode = mSmsCode.getText().toString();
						object.put("SDKSeq", sdkSeq);
						object.put("feeRequestSeq", feeRequestSeq);
						object.put("smsToken", smsToken);
						object.put("smsCode", smsCode);
						new CloudGameOrderTask(getActivity(), object, payTag, policyListener).execute("");
					} else if ("1".equals(policy)) {

						// For policies outside 1, 6, 8 and 32 no task starts, yet the click event
						// below is still dispatched.
						new CloudGameOrderTask(getActivity(), object, payTag, policyListener).execute("");
					}

					//云游戏购买，确定点击量
					WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "19-1", "", "", "", "", ""));
				}

				@Override
				public void onCancel() {

				}
			});
			mDialogPayConfirm.show();
			break;
		case R.id.btnBackOk:
			onBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Stops the countdown and the poller and closes the confirm dialog so neither timer keeps
		// updating views that are gone.
		super.onDestroyView();
		if (runnable != null) {
			runnable.cancle();
		}
		cancleTask();

		//页面访问量埋点统计
		WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "", "", "", "", "", ""));

		if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
			mDialogPayConfirm.dismiss();
		}

		LogUtils.d("-------->BuyFragment:onDestroyView");
	}

	/**
	 * Back first closes whichever dialog is open; only with no dialog and polling still running
	 * does it report 1002 and finish. If polling has already stopped, this does nothing.
	 */
	public void onBackPress() {
		if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
			mDialogPayConfirm.dismiss();
		} else if (mDialogPayStatus != null && mDialogPayStatus.isShowing()) {
			mDialogPayStatus.dismiss();
		} else if (service != null) {
			Intent intent = new Intent();
			intent.putExtra(PAY_ORDER_ID, orderId);
			intent.putExtra(PAYRESULT, 1002);
			getActivity().setResult(Activity.RESULT_OK, intent);
			cancleTask();
			onBack();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.d("-------->BuyFragment:onDestroy");
	}

	/**
	 * Sends the personal-info refresh broadcast before finishing, on every exit path that calls
	 * it.
	 */
	public void onBack() {
		GenericActivity.sendRefresh(getActivity(), "TYPE_PERSONAL_INFO_CHANGED", null);
		getActivity().finish();
	}

	/**
	 * Run by the scheduled executor rather than a Timer; each run uses up one count and polls the
	 * pay result for orderId.
	 */
	public class OrderStautsRunnable extends TimerTask {

		@Override
		public void run() {
			countTimes--;
			if (countTimes > 0) {
				try {
					String payResult = NetManager.payResult(orderId);
					if (!TextUtils.isEmpty(payResult)) {
						// 200000 posts success and 201298 or 201299 keep polling; any other
						// non-empty code posts failure carrying that code, and an empty result is
						// ignored.
						if ("200000".equals(payResult)) {
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						} else if ("201298".equals(payResult) || "201299".equals(payResult)) {
							// 未出结果，继续轮询
						} else {
							Message msg = new Message();
							msg.what = 3;
							msg.obj = payResult;
							mHandler.sendMessage(msg);
						}
					}
				} catch (CodeException e) {
					// Catching here keeps the fixed-rate schedule alive, because an exception
					// escaping run would cancel all later runs.
					e.printStackTrace();
				}
			} else {
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
				// Shuts the executor down from its own thread right after the timeout message, so
				// no further runs happen.
				cancleTask();
			}
		}
	}

	@Override
	protected String[] getRefreshTypes() {
		return new String[] { "TYPE_BUY_PAGE_REFRESH", "TYPE_LOIGN_UPDATE_SUCCESS" };
	}

	@Override
	protected void onRefresh(String refreshType, Bundle refreshData) {
		super.onRefresh(refreshType, refreshData);
		if (refreshType.equals("TYPE_BUY_PAGE_REFRESH") || refreshType.equals("TYPE_LOIGN_UPDATE_SUCCESS")) {
			refresh();
		}
	}

	/**
	 * Synchronized because both the main thread and the poller thread call it; setting service to
	 * null makes repeat calls do nothing.
	 */
	private synchronized void cancleTask() {
		if (service != null) {
			service.shutdownNow();
			service = null;
		}
	}

	/**
	 * Counts down on mHandler once a second, showing the remaining seconds on the SMS button and
	 * keeping it unclickable meanwhile.
	 */
	class TimeRunnable implements Runnable {
		private int limit;
		private Activity context;
		private TextView tvTime;

		public TimeRunnable(Activity context, int limit, Button tvTime) {
			super();
			this.context = context;
			this.limit = limit;
			this.tvTime = tvTime;
		}

		/**
		 * With limit 60 the button shows 60, then 59 and so on; the run after the one showing 1
		 * finds limit at 0, restores the label and clickability, and clears runnable.
		 */
		@Override
		public void run() {
			// 这里limit--一定要在用limit之后做,不然第一次拿不到TIME_LIMIT
			if (limit > 0) {
				tvTime.setFocusable(false);
				tvTime.setClickable(false);
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvTime.setText(getString(R.string.time_limit, limit));
					}
				});
				mHandler.postDelayed(this, 1000);
			} else {
				tvTime.setFocusable(true);
				tvTime.setClickable(true);
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvTime.setText("获取验证码");
					}
				});
				// Drops any delayed post still pending, which matters when cancle has posted this
				// run early.
				mHandler.removeCallbacks(this);
				runnable = null;
			}
			limit--;
		}

		/**
		 * Forces the next run into the finishing branch by zeroing limit and posting right away.
		 */
		public void cancle() {
			limit = 0;
			mHandler.post(this);
		}
	}

	/**
	 * Contract between this fragment and the loader and order task: finish delivers the policy,
	 * while paySuccess and payFaild deliver the order outcome.
	 */
	public interface OnQueryPolicyListener {
		public void finish(String policy);

		public String getPolicy();

		public void paySuccess();

		public void payFaild(String msg);

		public boolean getPaySuccess();
	}

	/**
	 * Result of an SMS code request: type 1 stores resultData as the token sent with the order;
	 * type 2 logs the code, shows resultData and stops the countdown so the user can ask again.
	 */
	private CallBack.ISmsCallBack smsCallBack = new CallBack.ISmsCallBack() {

		@Override
		public void onResult(int resultType, String resultCode, String resultData) {

			switch (resultType) {
			case 1:
				MonitorLogUpload.getSingleTon().addMonitorLog(
						MonitorLogUpload.TYPE_PAY + "^" + orderId + "^" + "订单类型:" + "云游戏" + ",验证码获取成功:" + ";");

				smsToken = resultData;
				break;
			case 2:
				MonitorLogUpload.getSingleTon().addMonitorLog(
						MonitorLogUpload.TYPE_PAY + "^" + orderId + "^" + "订单类型:" + "订单类型:" + "云游戏" + ",验证码获取失败" + ":" + resultCode + "," + resultData + ";");

				Toast.makeText(getActivity(), resultData, Toast.LENGTH_SHORT).show();

				if (runnable != null)
					runnable.cancle();
				break;
			default:
				break;
			}

		}
	};
}
