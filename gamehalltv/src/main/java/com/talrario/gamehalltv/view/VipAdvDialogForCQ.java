/*
 * Shows a full-screen membership offer with a price line and two buttons, Buy and Cancel, and,
 * when type is nonzero, a countdown that closes the dialog by itself. Buy sends a logged-out user
 * to login; otherwise goOrderPage builds an Action from the MemberPojo and passes it to
 * PayUtil.pay. The dialog registers with EventBus in onCreate and unregisters in dismiss, and a
 * successful PayEvent received in between closes it. onStop posts FinishPageEvent and stops the
 * countdown. When opened for try-play and no successful order arrived, dismiss posts a failed
 * PayEvent.
 */
package com.talrario.gamehalltv.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.event.FinishPageEvent;
import com.talrario.gamehalltv.cashier.event.PayEvent;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.util.LoginUnionHelper;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipAdvDialogForCQ extends Dialog implements View.OnFocusChangeListener {
	private Context mContext;
	private TextView tvBuy, tvCountdown, tvDesc, tvCancel;
	private MemberPojo memberPojo;
	private boolean isTryTimeEnd = false;
	
	private LinearLayout llBtn;
	private Handler handler = new Handler();
	/**
	 * Seconds left before the dialog closes itself; only used when type is nonzero.
	 */
	private int countDownTime = 300;
	
	private BaseFragment baseFragment;
	
	/**
	 * Zero means no countdown, and Buy closes the dialog right after starting payment; any other
	 * value starts the countdown, and the dialog stays open during payment.
	 */
	private int type;

	private String mServiceId;
	private String gameName;
	private String subjectId;
	private String subjectName;
	
	/* vip订购成功判断 */
	private boolean isOrder = false;
	
	private boolean isTryPlay;
	
	private onCountDownListener onCountDownListener;

	/**
	 * The context is later cast to Activity for login and payment, so it must be an Activity.
	 */
	public VipAdvDialogForCQ(Context context, MemberPojo memberPojo, int type) {
		super(context, R.style.common_dialog_new);
		this.mContext = context;
		this.memberPojo = memberPojo;
		this.type = type;
	}

	/** 广告回调监听 */
	public interface onCountDownListener {
		public void onEnd();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_adv_dialog);
		initView();
		// Registration must happen before payment can start, since onPayEvent is the only path
		// that records a successful order.
		EventBus.getDefault().register(this);
	}

	private void initView() {
		tvDesc = (TextView) findViewById(R.id.desc);
		tvDesc.getPaint().setFakeBoldText(true);
		tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Utilities.getFontSize(18));
		LinearLayout.LayoutParams tvDescLayoutParams = (LinearLayout.LayoutParams) tvDesc
				.getLayoutParams();
		tvDescLayoutParams.topMargin = Utilities.getCurrentHeight(90);

		llBtn = (LinearLayout) findViewById(R.id.ll_btn);
		LinearLayout.LayoutParams llLayoutParams = (LinearLayout.LayoutParams) llBtn
				.getLayoutParams();
		llLayoutParams.topMargin = Utilities.getCurrentHeight(130);

		tvCancel = (TextView) findViewById(R.id.btn_back);
		tvCancel.getPaint().setFakeBoldText(true);
		tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Utilities.getFontSize(26));
		LinearLayout.LayoutParams tvCancelLayoutParams = (LinearLayout.LayoutParams) tvCancel
				.getLayoutParams();
		tvCancelLayoutParams.width = Utilities.getCurrentWidth(260);
		tvCancelLayoutParams.height = Utilities.getCurrentHeight(88);
		tvCancelLayoutParams.rightMargin = Utilities.getCurrentWidth(40);
		tvCancel.setLayoutParams(tvCancelLayoutParams);

		tvBuy = (TextView) findViewById(R.id.btn_buy);
		tvBuy.getPaint().setFakeBoldText(true);
		tvBuy.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				Utilities.getFontSize(26));
		LinearLayout.LayoutParams tvBuyLayoutParams = (LinearLayout.LayoutParams) tvBuy
				.getLayoutParams();
		tvBuyLayoutParams.width = Utilities.getCurrentWidth(260);
		tvBuyLayoutParams.height = Utilities.getCurrentHeight(88);
		tvBuy.setLayoutParams(tvBuyLayoutParams);

		tvCountdown = (TextView) findViewById(R.id.tvCountdown);
		tvCountdown.setPadding(Utilities.getCurrentWidth(28),
				Utilities.getCurrentHeight(7), Utilities.getCurrentWidth(28),
				Utilities.getCurrentHeight(7));
		tvCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
		tvCountdown.getPaint().setFakeBoldText(true);
		RelativeLayout.LayoutParams tvCountdownLp = (RelativeLayout.LayoutParams) tvCountdown
				.getLayoutParams();
		tvCountdownLp.bottomMargin = Utilities.getCurrentHeight(10);

		SpannableStringBuilder sb = new SpannableStringBuilder(
				mContext.getString(R.string.vip_adv_cq_desc_before));
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				Color.parseColor("#f1173b"));
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(
				Utilities.getFontSize(60));

		// Prices are stored in hundredths, so 1500 becomes 15.0 before formatting; type 0 uses the
		// package price, and every other type uses the charge price.
		String priceStr = null;
		if (memberPojo.getType() == 0) {
			priceStr = Utilities
					.getDoubleStr((double) memberPojo.getPackagePrice() / 100);
		} else {
			priceStr = Utilities.getDoubleStr((double) memberPojo
					.getChargePrice() / 100);
		}

		// start is taken before the append so that both spans cover only the price digits, leaving
		// the "元" suffix in normal style.
		int start = sb.length();
		int end = start + priceStr.length();
		sb.append(priceStr);
		sb.append("元");
		sb.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Type 0 is shown per month, type 2 per use, and type 1 uses the member's duration and
		// unit, defaulting the unit to the day string; any other type gets no suffix.
		switch (memberPojo.getType()) {
		case 0:
			sb.append("/月");
			break;
		case 1:
			sb.append("/").append(getContext().getString(
					R.string.member_price_unit_new,
					Utilities.isEmpty(memberPojo.getDuration()) ? "" : memberPojo.getDuration(),
					Utilities.isEmpty(memberPojo.getDurationUnit()) ? getContext().getString(R.string.day) : memberPojo.getDurationUnit()
					));
			break;
		case 2:
			sb.append("/次");
			break;
		}
		sb.append(mContext.getString(R.string.vip_adv_cq_desc_end));

		tvDesc.setText(sb);

		if (type == 0) {
			tvCountdown.setVisibility(View.GONE);
		} else {
			tvCountdown.setText(mContext.getString(R.string.page_close_countdown,
					getCountDown()));
			// The first tick runs one second after the initial text, which shows 05:00.
			handler.postDelayed(countDownRunable, 1000);
		}

		tvBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utilities.isLogged()) {
					LoginUnionHelper.openSsoLoginUI((Activity) mContext);
				} else {
					goOrderPage();
					// With a countdown, the dialog stays up so a successful PayEvent or the timer
					// can close it.
					if (type == 0) {
						dismiss();
					}
				}
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvBuy.setOnFocusChangeListener(this);
		tvCancel.setOnFocusChangeListener(this);
		// Up, down and right are consumed with a shake, so from Buy focus can only move left, to
		// Cancel.
		tvBuy.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
					case KeyEvent.KEYCODE_DPAD_UP:
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						ViewUtils.shakeWidget(v);
						return true;
					}
				}
				return false;
			}
		});
		// Mirrors the Buy listener for up, down and left, but reacts to both key-down and key-up
		// events.
		tvCancel.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_LEFT:
					ViewUtils.shakeWidget(v);
					flag = true;
					break;
				}
				return flag;
			}
		});
	}

	/**
	 * Each tick decrements and reschedules itself; once the count reaches 0, the next tick
	 * notifies the listener and dismisses, so from 300 the dialog closes about 301 seconds after
	 * creation.
	 */
	private Runnable countDownRunable = new Runnable() {
		@Override
		public void run() {
			if (countDownTime == 0) {
				handler.removeCallbacks(countDownRunable);
				if (onCountDownListener != null) {
					onCountDownListener.onEnd();
				}
				dismiss();
			} else {
				countDownTime--;
				tvCountdown.setText(mContext.getString(
						R.string.page_close_countdown, getCountDown()));
				handler.postDelayed(countDownRunable, 1000);
			}
		}
	};

	/**
	 * Shared by both buttons: a focused button gets white text and the selected background, and an
	 * unfocused one gets dark grey text and the unselected background.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v instanceof TextView) {
			if (hasFocus) {
				((TextView) v).setTextColor(mContext.getResources().getColor(
						R.color.white));
			} else {
				((TextView) v).setTextColor(Color.parseColor("#333333"));
			}
		}

		if (hasFocus) {
			v.setBackground(
					ContextCompat.getDrawable(mContext,
							R.drawable.vip_adv_bt_selected_bg_cq));
		} else {
			v.setBackground(
					ContextCompat.getDrawable(mContext,
							R.drawable.vip_adv_bt_unselected_bg_cq));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Posted on every stop, whether or not an order was made.
		EventBus.getDefault().post(new FinishPageEvent());
		if (type != 0) {
			handler.removeCallbacks(countDownRunable);
		}
	}

	@Override
	public void show() {
		super.show();
		// This runs after super.show so the window attributes apply. The dialog
		// fills the screen.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(layoutParams);
	}

	/**
	 * Formats seconds as mm:ss, for example 65 gives "01:05" and 300 gives "05:00"; a single
	 * leading zero is enough because the count starts at 300, so minutes never exceed 5.
	 */
	private String getCountDown() {
		StringBuilder sb = new StringBuilder();
		sb.append(0).append(countDownTime / 60).append(':');
		if (countDownTime % 60 < 10) {
			sb.append(0).append(countDownTime % 60);
		} else {
			sb.append(countDownTime % 60);
		}
		return sb.toString();
	}

	/**
	 * vip订购直接返回成功判断
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayEvent(PayEvent event) {
		if (event != null) {
			// Recording the result lets dismiss tell a successful order from a closed dialog.
			isOrder = event.isSuccess;
			if (event.isSuccess) {
				dismiss();
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Unregistering before the post below keeps this dialog from receiving its own failure
		// event.
		EventBus.getDefault().unregister(this);
		// A try-play session closed without a successful order is reported as a failed payment.
		if (isTryPlay && !isOrder) {
			EventBus.getDefault().post(new PayEvent(false));
		}
	}

	/**
	 * Types 0 and 1 go straight to payment, and type 0 uses the package id and price while type 1
	 * uses the charge id and price. Type 2 pays only when uses remain; otherwise it shows a status
	 * dialog. Any other type does nothing.
	 */
	public void goOrderPage() {
		MemberPojo mp = memberPojo;
		if (mp.getType() == 0 || mp.getType() == 1) {
			int type = mp.getType();
			Map<String, String> datas = new HashMap<>();
			datas.put("name", mp.getMemberName());
			datas.put("memberId", String.valueOf(mp.getMemberId()));
			datas.put("serviceId", mp.getServiceId());
			datas.put("spCode", mp.getSpCode());
			Action action = new Action();
			action.setType("member_order");
			action.setMemberPojo(mp);
			action.setMemberType(type);
			if (type == 0) {
				datas.put("packageId", mp.getPackageId());
				datas.put("price", String.valueOf(mp.getPackagePrice()));
				action.setEverything(datas);
			} else {
				datas.put("chargeId", mp.getChargeid());
				datas.put("price", String.valueOf(mp.getChargePrice()));
				action.setEverything(datas);
			}

			// The game and subject keys are added only when set; gameName is also skipped when
			// empty.
			if (mServiceId != null) {
				datas.put("serviceGameId", mServiceId);
			}
			if (!TextUtils.isEmpty(gameName)) {
				datas.put("gameName", gameName);
			}
			if (subjectId != null) {
				datas.put("subjectId", subjectId);
			}
			if (subjectName != null) {
				datas.put("subjectName", subjectName);
			}

			if (isTryPlay) {
				action.setTryPlay(true);
			}

			startFragment(action, "");

		} else if (mp.getType() == 2) {
			// No uses left: only a notice naming the member is shown, and no payment starts.
			if (mp.getCloudGameLeftNum() == 0) {
				OrderStatusDialog confirmDialog = new OrderStatusDialog(
						mContext, mContext.getResources().getString(
								R.string.pay_no_left_time, mp.getMemberName()),
						null);
				confirmDialog.show();
			} else {
				int type = mp.getType();
				final Map<String, String> datas = new HashMap<>();
				datas.put("name", mp.getMemberName());
				datas.put("memberId", String.valueOf(mp.getMemberId()));
				datas.put("serviceId", mp.getServiceId());
				datas.put("spCode", mp.getSpCode());
				Action action = new Action();
				action.setType("member_order");
				action.setMemberPojo(mp);
				action.setMemberType(type);
				if (type == 2) {
					datas.put("chargeId", mp.getChargeid());
					datas.put("price", String.valueOf(mp.getChargePrice()));
					action.setEverything(datas);

					if (mServiceId != null) {
						datas.put("serviceGameId", mServiceId);
					}
					if (!TextUtils.isEmpty(gameName)) {
						datas.put("gameName", gameName);
					}
					if (subjectId != null) {
						datas.put("subjectId", subjectId);
					}
					if (subjectName != null) {
						datas.put("subjectName", subjectName);
					}

					if (isTryPlay) {
						action.setTryPlay(true);
					}

					startFragment(action, "");
				}
			}

		}
	}

	/**
	 * 发起订购支付
	 * 
	 * @param action
	 * @param title
	 */
	public void startFragment(Action action, String title) {
		// The title argument is unused; payment is always started through PayUtil with code 8 on
		// the hosting Activity.
		PayUtil.pay(action, 8, (Activity) mContext);
	}

	/**
	 * 设置是否是试玩过来的支付
	 * 
	 * @param isTryPlay
	 */
	public void setTryPlay(boolean isTryPlay) {
		this.isTryPlay = isTryPlay;
	}
}
