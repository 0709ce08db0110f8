/*
 * Screen for entering an 11-digit phone number and requesting a verification code, for a
 * single-item payment (type 1) or a monthly subscription (type 2). onCreate registers its Handler
 * with the PayManager instance through the base class, then reads the type, PaymentInfo and
 * SubscribeInfo from the arguments and reports an entry event. onViewCreated binds the views,
 * fills the number and attaches listeners. A known 11-digit number locks the input and enables the
 * code button; otherwise the keypad popup opens over the number layout with a blinking cursor.
 * Helper classes in the package reach private behaviour through the static access methods, and a
 * Timer runs a countdown task once a second.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.billingsdk.util.DateUtil;
import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.data.PhoneNumberStore;
import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.ui.dialog.ConfirmDialog;
import com.talrario.gamesdk.lite.ui.dialog.PicVcodeDialog;
import com.talrario.gamesdk.lite.ui.widget.keypad.InputBuffer;
import com.talrario.gamesdk.lite.ui.widget.keypad.KeypadDialog;
import com.elrotec.plugable.api.entity.PaymentInfo;
import com.elrotec.plugable.api.entity.SubscribeInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 订购包月视图
 * 
 */
public class ChoicePicPayFragment extends BasePayFragment {
	
	/**
	 * 单项计费输入光标View
	 */
	private ImageView cursorView;
	
	/**
	 * Shows the text passed to showError and is hidden when that text is empty.
	 */
	private TextView  errorTip;
	
	/**
	 * 输入数字（键盘）布局
	 */
	RelativeLayout payNumberLayout;
	/**
	 * 每位数字的TextView打印显示
	 */
	TextView[] phoneTexts = new TextView[11];

	/**
	 * 模拟键盘Popup
	 */
	KeypadDialog  popup;
	
	/**
	 * 电话号码输入缓冲控制器
	 */
	InputBuffer numberInput;
	/**
	 * 输入光标
	 */
	private AnimationDrawable cursorAnimation;
	
	/**
	 * Starts disabled in initViews and is enabled by fillPhoneNumber when an 11-digit number is
	 * already known.
	 */
	Button vcodeButton;

	/**
	 * Built on the first BACK press and reused after that, so its prompt text follows the type at
	 * that moment.
	 */
	private ConfirmDialog confirmDialog;
	
	/**
	 * 支付流程步骤
	 * 1-> 单项支付
	 * 2-> 订购包月
	 */
	int type = 1;
	
	/**
	 * Created at field initialisation, so getHandler already returns it when the base onCreate
	 * registers it with PayManager.
	 */
	private Handler handler		  = new PicVcodeHandler(this);
	/**
	 * Receives the message that stopCountdown sends after it cancels the timer.
	 */
	Handler countdownHandler  = new ChoicePicPayCountdownHandler(this);
	/**
	 * 倒计时控制器
	 */
	Timer timer;
	/**
	 * 计时器任务
	 */
	private TimerTask timerTask;
	/**
	 * 验证码倒计时
	 */
	int countdown = 60;
	/**
	 * 计费点编号
	 */
	private String  propertyId;

	/**
	 * 支付信息
	 */
	PaymentInfo  paymentInfo;
	
	/**
	 * 包月订购信息
	 */
	SubscribeInfo subscribeInfo;
	
	/**
	 * 图片验证码弹窗
	 */
	PicVcodeDialog picVcodeDialog;
	
	/**
	 * 用于支付的手机号
	 * 初始值从订购信息或支付信息取得
	 */
	String phoneNum; 
	
	/*
	 * 供同包辅助类调用私有方法的桥接
	 */
	static void accessMoveCursor(ChoicePicPayFragment fragment, int position, boolean visiable) {
		fragment.moveCursor(position, visiable);
	}

	static void accessShowPopup(ChoicePicPayFragment fragment, InputBuffer numberInput, int viewIndex, View openView) {
		fragment.showPopup(numberInput, viewIndex, openView);
	}

	static void accessShowError(ChoicePicPayFragment fragment, String error) {
		fragment.showError(error);
	}

	static void accessReportEvent(ChoicePicPayFragment fragment, String eventType, String eventId, String packageId) {
		fragment.reportEvent(eventType, eventId, packageId);
	}

	static void accessSetVcodeEnabled(ChoicePicPayFragment fragment, boolean enabled) {
		fragment.setVcodeEnabled(enabled);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_choice_subscribe, container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the handler is registered before the entry event is
		// reported.
		readArguments();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onPrepare is an empty hook. initViews must come before setListeners, because numberInput
		// is only created inside fillPhoneNumber.
		onPrepare();
		initViews();
		setListeners();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//停止倒计时
		stopCountdown();
	}
	
	public void initViews() {
		
		//错误提示
		errorTip = (TextView)getView().findViewById(R.id.tv_error_tip);
		
		//更新获取验证码文字 显示秒数
		vcodeButton = (Button) getView().findViewById(R.id.btn_pic_vcode);
		// The label is formatted with a fixed 60, the same as the starting value of countdown.
		String vcodeStr = String.format(getResources().getString(R.string.dialog_pay_login_get_smscode_btn), String.valueOf(60));
		vcodeButton.setText(vcodeStr);
		
		//获取验证码按钮默认不可用
		setVcodeEnabled(false);
		
		TextView tvTitle = (TextView) getView().findViewById(R.id.tv_top_title);
		TextView tvTitleDesc = (TextView) getView().findViewById(R.id.tv_top_desc);
		tvTitle.setText(getActivity().getResources().getString(R.string.dialog_picpay_title));
		
		//输入号码布局初始化
		payNumberLayout = (RelativeLayout) getView().findViewById(R.id.pay_number);
		// The cursor is a frame animation that moveCursor starts and stops.
		cursorAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.input_cursor_list);
		cursorView  = (ImageView) payNumberLayout.findViewById(R.id.number_cursor);
		cursorView.setImageDrawable(cursorAnimation);
		
		// Eleven slots, one per digit from left to right. moveCursor uses these indexes 0 to 10.
		phoneTexts[0]   = (TextView) payNumberLayout.findViewById(R.id.pay_item_input_phnum_tv0);
		phoneTexts[1] 	= (TextView) payNumberLayout.findViewById(R.id.pay_item_input_phnum_tv1);
		phoneTexts[2] 	= (TextView) payNumberLayout.findViewById(R.id.pay_item_input_phnum_tv2);
		phoneTexts[3] 	= (TextView) payNumberLayout.findViewById(R.id.pay_item_input_phnum_tv3);
		phoneTexts[4] 	= (TextView) payNumberLayout.findViewById(R.id.pay_item_input_phnum_tv4);
		phoneTexts[5] 	= (TextView) payNumberLayout.findViewById(R.id.pay_item_input_phnum_tv5);
		phoneTexts[6] 	= (TextView) payNumberLayout.findViewById(R.id.pay_item_input_phnum_tv6);
		phoneTexts[7] 	= (TextView) payNumberLayout.findViewById(R.id.pay_item_input_phnum_tv7);
		phoneTexts[8] 	= (TextView) payNumberLayout.findViewById(R.id.pay_item_input_phnum_tv8);
		phoneTexts[9] 	= (TextView) payNumberLayout.findViewById(R.id.pay_item_input_phnum_tv9);
		phoneTexts[10] 	= (TextView) payNumberLayout.findViewById(R.id.pay_item_input_phnum_tv10);
		//初次进入是可以输入
		payNumberLayout.setEnabled(true);
		payNumberLayout.setFocusableInTouchMode(true);
		payNumberLayout.setFocusable(true);
		// Only an exactly 11-character number locks the layout. A 10-digit number leaves it
		// editable and focusable.
		if(!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
			//已有手机号码时，不可编辑
			payNumberLayout.setEnabled(false);
			payNumberLayout.setFocusableInTouchMode(false);
			payNumberLayout.setFocusable(false);
		}
		fillPhoneNumber();
	}

	/**
	 * 读取参数
	 */
	public void readArguments() {		
		Bundle args = getArguments();
		// Without arguments, type stays 1, nothing is read and no entry event is reported.
		if (null != args) {
			if (args.containsKey("type")) {
				type = args.getInt("type");
			}
			//订购信息
			if (args.containsKey("subInfo")) {
				subscribeInfo = (SubscribeInfo) args.getSerializable("subInfo");
				if (null != subscribeInfo && !TextUtils.isEmpty(subscribeInfo.getPhoneNum())) {
					phoneNum = subscribeInfo.getPhoneNum();
				}
			}
			//支付信息
			if (args.containsKey("paymentInfo")) {
				paymentInfo = (PaymentInfo) args.getSerializable("paymentInfo");
				if (null != paymentInfo) {
					propertyId = paymentInfo.getPropertyId();
				}
				if (null != paymentInfo && !TextUtils.isEmpty(paymentInfo.getPhoneNum())) {
					// This is checked after subInfo, so when both carry a number, the paymentInfo
					// one wins.
					phoneNum = paymentInfo.getPhoneNum();
				}
			}
			
			//上报
			if(type == 1){
				// This report runs in onCreate, before any view exists. For E0002_0, reportEvent
				// also resets the stored end time that later durations count from.
				reportEvent("2", "E0002_0", "");
			}else if(type == 2){
				reportEvent("3", "E0003_0",
						subscribeInfo.getPackageId());
			}
		}
	}

	/**
	 * 界面初始化前的准备工作操作
	 */
	public void onPrepare() {
		
	}
	
	/**
	 * 将完整的手机号码填充到数字键盘布局中的TextView，参照手机号码方式。
	 */
	private void fillPhoneNumber() {

		// The number comes from an 11-digit phoneNum taken from the arguments, else from any
		// non-empty number saved in PhoneNumberStore, else it is empty.
		String phone = "";
		if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11) {
			phone = phoneNum;
		} else if (!TextUtils.isEmpty(PhoneNumberStore.getPhoneNumber(getActivity()))) {
			phone = PhoneNumberStore.getPhoneNumber(getActivity());
		}

		numberInput = new InputBuffer(11, phone);
		// A saved number that is not exactly 11 characters falls to the keypad branch. For
		// example, a saved 8-digit value opens the popup.
		if (null != phone && phone.length() == 11) {
			for (int i = 0; i < phoneTexts.length; i++) {
				if (phone.length() > i) {
					phoneTexts[i].setText(String.valueOf(phone.charAt(i)));
				}
			}
			try {
				numberInput.appendDigit(Integer.parseInt(phone));
			} catch (NumberFormatException e) {
			}

			// Focus moves to the code button, which is enabled because the number is complete.
			vcodeButton.requestFocus();
			vcodeButton.requestFocusFromTouch();
			setVcodeEnabled(true);
		} else {
			//payNumberLayout获取焦点
			//弹出模拟键盘
			payNumberLayout.requestFocus();
			// Opens the keypad with key 1 highlighted and shows the cursor on the first slot.
			showPopup(numberInput, 1, payNumberLayout);
			moveCursor(0, true);
		}
	}

	/**
	 * 设置事件侦听
	 */
	public void setListeners() {
		payNumberLayout.setOnClickListener(new ChoicePicClickListener(this));
		numberInput.setListener(new NumberInputListener(this));
		vcodeButton.setOnClickListener(new ChoicePicSubmitListener(this));
		vcodeButton.setOnFocusChangeListener(focusListener);
	}
	
	void showPopup(InputBuffer numberInput, int viewIndex, View openView) {
		// The KeypadDialog is created once and reused. Each call rebinds the given buffer,
		// highlights viewIndex and shows the dialog against payNumberLayout.
		if (popup == null) {
			popup = new KeypadDialog(getActivity(), String.valueOf(viewIndex));
			popup.highlightKey(viewIndex);
		} else {
			popup.highlightKey(viewIndex);
		}
		popup.setInputBuffer(numberInput);
		popup.show(payNumberLayout, openView);
	}
	
	void moveCursor(int position, boolean visiable) {
		// Positions outside 0 to 10 are ignored. For example, position 11, one past the last
		// digit, leaves the cursor where it was.
		if (position >= 11 || position < 0) {
			return ;
		}
		
		TextView cursorHintView = phoneTexts[position];
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
		// The same params object is reused, so each call replaces the ALIGN_LEFT rule and the
		// cursor lines up with the chosen slot.
		params.addRule(RelativeLayout.ALIGN_LEFT, cursorHintView.getId());
		cursorView.setLayoutParams(params);
		// Hiding uses GONE and stops the animation, so nothing keeps animating while the cursor is
		// hidden.
		if (visiable) {
			cursorAnimation.start();
			cursorView.setVisibility(View.VISIBLE);
		} else {
			cursorAnimation.stop();
			cursorView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public MessageDispatcher createLogic() {
		// The PayManager singleton is the dispatcher that the base class registers handler with.
		return PayManager.getInstance();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean handleKey(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		// Only BACK is consumed, and it opens the exit confirmation. Every other key returns
		// false.
		if( KeyEvent.KEYCODE_BACK == keyCode ){
			showExitDialog();
			handled = true;
		}
		
		return handled;
	}
	
	/**
	 * 显示退出对话框
	 */
	private void showExitDialog() {
		if(confirmDialog == null){
			if(type == 1){
				confirmDialog = new ConfirmDialog(getActivity(), R.string.dialog_confirm_prompt);
			}else if(type == 2){
				confirmDialog = new ConfirmDialog(getActivity(), R.string.dialog_confirm_giveup_subscribe);
			}
		}
		// A new cancel listener is attached on every BACK press.
		confirmDialog.setConfirmListener(new ChoicePicPayCancelListener(this));
		
		// Show is skipped while the dialog is visible, so repeated BACK presses do not stack
		// dialogs.
		if(!confirmDialog.isShowing()){
			confirmDialog.show();
		}
	}
	
	/**
	 * 开始倒计时显示
	 */
	final void startCountdown() {
		
		//可能已经启动过计数器
		if (timer != null) {
			// Any earlier countdown is cancelled first, so two tasks never tick at once.
			timerTask.cancel();
			timer.cancel();
		}
		
		//新建倒计时使用对象
		timer        = new Timer();
		timerTask    = new ChoicePicPayCountdownTask(this);
		// The first tick runs immediately, then one every 1000 ms.
		timer.scheduleAtFixedRate( timerTask, 0, 1000 );
	}

	
	/**
	 * 停止倒计时显示
	 */
	private void stopCountdown() {
		
		// Does nothing if no countdown was ever started.
		if (timer != null) {
			//停止倒计时显示处理
			timerTask.cancel();
			timer.cancel();
			//停止
			Message message = countdownHandler.obtainMessage();
			message.what    = 4097;
			message.arg1    = 0;
			countdownHandler.sendMessage(message);
		}
	}

	/**
	 * 是否拥有手机号码
	 */
	final Boolean hasPhoneNumber() {
		// Checks only the argument objects, not phoneNum or the saved store. A number that came
		// only from PhoneNumberStore gives false.
		if (paymentInfo != null && !TextUtils.isEmpty(paymentInfo.getPhoneNum())) {
			return true;
		}
		if (subscribeInfo != null && !TextUtils.isEmpty(subscribeInfo.getPhoneNum())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 设置验证码发送按钮是否可用
	 */
	void setVcodeEnabled(boolean enabled) {
		vcodeButton.setEnabled(enabled);
	}

	/**
	 *显示错误信息
	 */
	void showError(String error) {
		// Null or empty text hides the tip, so showError(null) clears an earlier error.
		if (TextUtils.isEmpty(error)) {
			errorTip.setVisibility(View.GONE);
		} else {
			errorTip.setVisibility(View.VISIBLE);
			errorTip.setText(error);
		}
	}
	void reportEvent(String eventType, String eventId, String packageId) {
		ReportInfoLocal info = ReportManager.getInstance().getReportInfo();
		// E0002_0 marks the start of a payment: it stores now as the end time and reports a
		// duration of 0. Every other event reports whole seconds since that stored time, so 4500
		// ms later gives "4".
		if("E0002_0".equals(eventId)){
			ReportManager.getInstance().setEndTime(System.currentTimeMillis());
			info.setPayDuration("0");
		}else{
			info.setPayDuration((System.currentTimeMillis() - ReportManager
					.getInstance().getEndTime())/1000+"");
		}
		info.setInvokeTime(DateUtil.getRequestTime());
		// Seconds since the ReportManager start time. Integer division drops the fraction.
		info.setEventInvokeTime((System.currentTimeMillis() - ReportManager
				.getInstance().getStartTime())/1000+"");
		// Type 1 fills the item and billing fields from paymentInfo, and type 2 fills only the
		// package and subscribe fields. The event, id and phone fields are set for every type.
		if(type == 1){
			info.setChargePolicy("6");
			info.setChargeType("2");
			info.setItemCode(propertyId);
			info.setBillingCode(paymentInfo.getPayId());
			info.setPayType("6");
		}else if(type == 2){
			info.setPackgeId(packageId);
			info.setSubscribePolicy("6");
			info.setSubscribeType("2");
		}
		info.setEventType(eventType);
		info.setEventId(eventId);
		info.setPhoneNumber(phoneNum);
		ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(info),null);
	}
}
