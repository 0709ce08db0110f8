/*
 * Shows a daily sign-in popup and, after a successful sign-in with a draw, a 12-cell lottery ring.
 * The constructor starts SignDataLoader. Its success stores mapData and, only when returnCode is
 * "10000" and signStatus is "0", builds the dialog in showPushDialog, which fills the sign-day
 * grid and creates the ring cells through initView and initLotteryView. The sign button runs
 * doSignIn: SignInLoader, then a SignDataLoader refresh, whose result codes either close the
 * dialog or swap in the lottery layout. The go button starts orderSelect's timer and getLottery's
 * request, which meet through lotteryResultNum. Every loader uses id 0, so each restartLoader call
 * replaces the previous one.
 */
package com.talrario.gamehalltv.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseLoaderCallbacks;
import cn.emagsoftware.ui.LoaderResult;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.CodeException;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.loader.LotteryResultLoader;
import com.talrario.gamehalltv.loader.SignDataLoader;
import com.talrario.gamehalltv.loader.SignInLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.Prize;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.manager.entity.SignItem;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.view.MyGridView;
import com.talrario.gamehalltv.view.PopwinSignDataHolder;
import com.talrario.gamehalltv.view.VerticalScrollTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 签到推送帮助类
 */
public class SignPushHelper {

	/** 展示签到数据的弹窗 */
	private Dialog mPushPopWindowsDialog = null;
	/** 开心抽奖数据存放列表 */
	private ArrayList<View> mViewList = new ArrayList<View>();
	/** 开心抽奖结果随机数 */
	private volatile int lotteryResultNum = -1;
	/** 中奖奖品名称 */
	private String prizeName;
	/** 当前高亮的抽奖格位置 */
	private int selectedInt;
	/**
	 * Set by getLottery; when the ring stops, orderSelect reads it to choose between the prize
	 * toast and the no-prize toast.
	 */
	private boolean isGetPrize;
	/** 每日签到数据列表 */
	private ArrayList<SignItem> daysAndBonuseList;
	/**
	 * Cursor into daysAndBonuseList shared by every initLotteryView call; it resets to 0 after
	 * each thanks cell, so the cells that follow restart from the first sign item.
	 */
	private int index;
	/**
	 * Counts cells created across all initLotteryView calls; its value picks the view id that
	 * fixes each cell's place in the spin order.
	 */
	private int viewCount;
	/**
	 * Created by orderSelect and cancelled when the result cell is reached, when the lottery
	 * request fails, or when the dialog is dismissed.
	 */
	private Timer timer;

	private Activity activity;
	private LayoutInflater inflater;
	private BaseFragment fragment;
	private GenericAdapter adapter;
	private Button okButtom;

	/**
	 * Saved through SPManager when the dialog is dismissed.
	 */
	private int curDate;

	/**
	 * The activity is read from the fragment here, so the fragment must already be attached; the
	 * dialog appears later, only if the asynchronous sign data load succeeds with the right codes.
	 */
	public SignPushHelper(BaseFragment fragment, LayoutInflater inflater, int curDate) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.inflater = inflater;
		this.curDate = curDate;
		getSignData();
	}

	/**
	 * Raw SignDataLoader result; showPushDialog and doSignIn read its "resultData" map, so neither
	 * may run before getSignData's success has set it.
	 */
	private Map<String, Object> mapData;

	/** 展示推送的弹框 */
	private void showPushDialog() {
		// Not null-checked here, because the only caller runs after onLoadSuccess has already
		// checked resultData.
		final HashMap<String, Object> resultData = (HashMap<String, Object>) mapData.get("resultData");
		View view = inflater.inflate(R.layout.push_popwindow_dialog, null);
		mPushPopWindowsDialog = new Dialog(activity, R.style.dialog);
		int dialogLeft = activity.getResources().getDimensionPixelSize(R.dimen.hot_app_dialog_padding_left);
		int dialogTop = activity.getResources().getDimensionPixelSize(R.dimen.hot_app_dialog_padding_top);
		mPushPopWindowsDialog.setContentView(view);
		mPushPopWindowsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on every dismissal, including the delayed automatic ones, so curDate is
				// stored whatever way the dialog closes; cancelling the timer also stops a spin
				// that never received a result.
				SPManager.setSignInFirstTime(activity, curDate);
				if (timer != null) {
					timer.cancel();
				}
				mPushPopWindowsDialog.dismiss();
			}
		});
		mPushPopWindowsDialog.show();
		// The size is set on the shown window's attributes: 80% of the screen width and 75% of its
		// height, e.g. 1920x1080 gives 1536x810.
		WindowManager.LayoutParams windowParams = mPushPopWindowsDialog.getWindow().getAttributes();
		mPushPopWindowsDialog.getWindow().setBackgroundDrawableResource(R.color.generic_dialog_bg_transparent);

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Display density, used by initView to turn the 20, 22 and 33 dp paddings into pixels.
		scale = activity.getResources().getDisplayMetrics().density;
		layoutW = (int) (width * 0.80);
		layoutH = (int) (height * 0.75);
		windowParams.height = layoutH;
		windowParams.width = layoutW;
		mPushPopWindowsDialog.getWindow().setAttributes(windowParams);

		signLayout = (RelativeLayout) view.findViewById(R.id.sign_layout);
		ivSignTitle = (ImageView) view.findViewById(R.id.ivSignTitle);
		String signTitleUrl = (String) resultData.get("campaignName");
		// The campaignName value is loaded as an image address, not shown as text.
		Glide.with(activity).load(signTitleUrl).into(ivSignTitle);
		signTextView = (VerticalScrollTextView) view.findViewById(R.id.sign_text_content);
		signTextView.setText((String) resultData.get("campaignDesc"));

		MyGridView mGridView = (MyGridView) view.findViewById(R.id.sign_gridview);
		mGridView.setFocusable(false);
		adapter = new GenericAdapter(activity);

		List<DataHolder> dlist = new ArrayList<DataHolder>();
		// This field list also feeds the lottery cells built later in initView, so the trimming
		// below changes which prizes the ring shows.
		daysAndBonuseList = (ArrayList<SignItem>) resultData.get("daysAndBonuseList");
		int num = 0;
		for (int i = 0; i < daysAndBonuseList.size(); i++) {
			if ("1".equals(daysAndBonuseList.get(i).getStatus()))
				num++;
		}
		// With more than six days, drops num-3 leading entries but never shrinks below six, then
		// shows the first six. E.g. 10 entries with 5 signed removes 2, leaving 8; with 8 signed
		// it stops after 4 removals, at size 6.
		if (daysAndBonuseList.size() > 6) {
			if (num > 3) {
				for (int i = num - 3; i > 0; i--) {
					if (daysAndBonuseList.size() > 6) {
						daysAndBonuseList.remove(0);
					}
				}
			}
			for (int i = 0; i < 6; i++) {
				dlist.add(new PopwinSignDataHolder(daysAndBonuseList.get(i), null));
			}
		} else {
			for (SignItem signItem : daysAndBonuseList) {
				dlist.add(new PopwinSignDataHolder(signItem, null));
			}
		}
		adapter.addDataHolders(dlist);
		mGridView.setAdapter(adapter);

		okButtom = (Button) view.findViewById(R.id.btn_sign);
		LinearLayout.LayoutParams okParam = (LinearLayout.LayoutParams) okButtom.getLayoutParams();
		okParam.width = Utilities.getCurrentWidth(500);
		okParam.height = Utilities.getCurrentHeight(200);
		okButtom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Signing needs a non-empty identity id from the logged-in user; a missing user or
				// result data counts as not logged in.
				LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
				ResultData rData = null;
				if (loginUserDetail != null) {
					rData = loginUserDetail.getResultData();
				}
				String identityId = "";
				if (rData != null) {
					identityId = rData.getIdentityID();
				}

				if (!TextUtils.isEmpty(identityId)) {
					doSignIn();
				} else {
					ToastManager.showShort(activity, "亲，首次签到需要登录后才能签到哦~").show();
					// The two-second delay leaves the toast visible before the login page opens
					// with signFlag 1.
					hander.postDelayed(new Runnable() {

						@Override
						public void run() {
							Action action = new Action();
							action.setType("userLogin");
							action.setSignFlag(1);
							fragment.startPersonalFragment(action, "登录注册");
						}
					}, 2000);
				}
			}
		});
		if ("1".equals(resultData.get("signStatus"))) {
			okButtom.clearFocus();
			okButtom.setEnabled(false);
			okButtom.setText("今日已签到");
		} else {
			okButtom.setEnabled(true);
			okButtom.setText("签到");
			okButtom.postDelayed(new Runnable() {

				@Override
				public void run() {
					okButtom.requestFocus();
				}
			}, 1000);
		}
		Button mCancel = (Button) view.findViewById(R.id.btn_cancel);
		LinearLayout.LayoutParams cancelParam = (LinearLayout.LayoutParams) mCancel.getLayoutParams();
		cancelParam.width = Utilities.getCurrentWidth(500);
		cancelParam.height = Utilities.getCurrentHeight(200);
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPushPopWindowsDialog.dismiss();
			}
		});

		lotteryLayout = (RelativeLayout) view.findViewById(R.id.lottery_relativelayout);
		ImageView ivLotteryTitle = (ImageView) view.findViewById(R.id.ivLotteryTitle);
		String lotteryTitleUrl = (String) resultData.get("drawName");
		Glide.with(activity).load(lotteryTitleUrl).into(ivLotteryTitle);
		lotteryInnerLayout = (LinearLayout) view.findViewById(R.id.lottery_inner_layout);
		lotteryOne = (LinearLayout) view.findViewById(R.id.layout_lottery_one);
		lotteryTwo = (LinearLayout) view.findViewById(R.id.layout_lottery_two);
		lotteryTwoFrist = (LinearLayout) view.findViewById(R.id.layout_lottery_two_frist);
		lotteryTwoSecond = (LinearLayout) view.findViewById(R.id.layout_lottery_two_second);
		lotteryTwoThird = (LinearLayout) view.findViewById(R.id.layout_lottery_two_third);
		lotteryThree = (LinearLayout) view.findViewById(R.id.layout_lottery_three);
		mImageViewGo = (ImageButton) view.findViewById(R.id.iv_go_lottery);
		mImageViewGo.requestFocus();
		mImageViewGo.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// The drawActId comes from signMapData, which only doSignIn sets, so the lottery
				// layout must not be reachable before a sign-in result exists; clicks are disabled
				// so only one spin and request run.
				if (mViewList != null) {
					orderSelect();
					HashMap<String, Object> resultData = (HashMap<String, Object>) signMapData.get("resultData");
					getLottery((String) resultData.get("drawActId"));
					mImageViewGo.setClickable(false);
				}
			}
		});
		// Sizes follow a 1130x774 design: inner height 541/774 of layoutH, top margin 200/774,
		// side margins 100/1130 of layoutW. With integer division, a width of 1536 gives margins
		// of 135.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layoutH * 541 / 774);
		lotteryleftMargin = layoutW * 100 / 1130;
		lotteryrightMargin = layoutW * 100 / 1130;
		params.leftMargin = lotteryleftMargin;
		params.rightMargin = lotteryrightMargin;
		params.topMargin = layoutH * 200 / 774;
		lotteryInnerLayout.setLayoutParams(params);

		mPushPopWindowsDialog.setCanceledOnTouchOutside(false);

		initView();
	}

	private int layoutW;
	private int layoutH;
	private int lotteryleftMargin;
	private int lotteryrightMargin;
	private float scale;
	private LinearLayout lotteryOne;
	private LinearLayout lotteryTwo;
	private LinearLayout lotteryTwoFrist;
	private LinearLayout lotteryTwoSecond;
	private LinearLayout lotteryTwoThird;
	private LinearLayout lotteryThree;
	private ImageButton mImageViewGo;

	/** 初始化开心抽奖抽奖框 */
	private void initLotteryView(LinearLayout layoutView, int recordSize) {
		for (int i = 0; i < recordSize; i++) {
			View subView = inflater.inflate(R.layout.item_lottery, null);
			RelativeLayout rlLottery = (RelativeLayout) subView.findViewById(R.id.rlLottery);
			ImageView ivLotteryIcon = (ImageView) subView.findViewById(R.id.lottery_img);
			TextView tvLotteryName = (TextView) subView.findViewById(R.id.lottery_name);
			TextView tvThanks = (TextView) subView.findViewById(R.id.tvThanks);
			if (index < daysAndBonuseList.size()) {
				SignItem pointsLog = daysAndBonuseList.get(index);
				rlLottery.setVisibility(View.VISIBLE);
				tvThanks.setVisibility(View.GONE);
				Glide.with(activity).load(pointsLog.getImage()).into(ivLotteryIcon);
				tvLotteryName.setText(pointsLog.getTypeName());
				subView.setTag(pointsLog.getType());
				index++;
			} else {
				rlLottery.setVisibility(View.GONE);
				tvThanks.setVisibility(View.VISIBLE);
				tvThanks.setText(R.string.lottery_get_no_prize);
				subView.setTag(-1);
				index = 0;
			}

			LinearLayout.LayoutParams layoutview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutview.weight = 1;
			layoutview.gravity = Gravity.CENTER_HORIZONTAL;
			layoutView.addView(subView, layoutview);

			// 按指定顺序排列
			if (viewCount < 4) {
				subView.setId(viewCount);
			} else if (viewCount == 4) {
				subView.setId(11);
			} else if (viewCount == 5) {
				subView.setId(10);
			} else if (viewCount == 6) {
				subView.setId(4);
			} else if (viewCount == 7) {
				subView.setId(5);
			} else if (viewCount == 8) {
				subView.setId(9);
			} else if (viewCount == 9) {
				subView.setId(8);
			} else if (viewCount == 10) {
				subView.setId(7);
			} else if (viewCount == 11) {
				subView.setId(6);
			}
			viewCount++;

			mViewList.add(subView);
			// Sorting after every add keeps each cell's list index equal to its id, so an index
			// chosen in getLottery is the same step at which orderSelect stops.
			Collections.sort(mViewList, new SortByViewId());
		}
	}

	/**
	 * Orders views by ascending id, without subtracting ids, so there is no overflow.
	 */
	class SortByViewId implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			View viewFirst = (View) o1;
			View viewLait = (View) o2;
			return viewFirst.getId() < viewLait.getId() ? -1 : (viewFirst.getId() > viewLait.getId() ? 1 : 0);
		}
	}

	/** 开心抽奖布局、大小初始化 */
	private void initView() {
		// The row heights split the inner height, less top and bottom padding, as 1/4, 1/2, 1/4.
		// E.g. layoutH 810 gives 566; at density 1, (566-40)/4 = 131 and the middle row gets 263.
		// The side blocks split the remaining width as 1/4, 1/2, 1/4.
		int lotteryHight = layoutH * 541 / 774;
		int lotteryPaddingTop = (int) (20 * scale + 0.5f);
		LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (lotteryHight - lotteryPaddingTop * 2) / 4);
		lotteryOne.setLayoutParams(paramsOne);

		LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (lotteryHight - lotteryPaddingTop * 2) / 2);
		lotteryTwo.setLayoutParams(paramsTwo);

		LinearLayout.LayoutParams paramsThree = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (lotteryHight - lotteryPaddingTop * 2) / 4);
		lotteryThree.setLayoutParams(paramsThree);

		int lotteryPaddingLeft = (int) (22 * scale + 0.5f);
		int lotteryPaddingRight = (int) (33 * scale + 0.5f);
		LinearLayout.LayoutParams lotteryTwoFristParam = new LinearLayout.LayoutParams((layoutW - lotteryleftMargin - lotteryrightMargin - lotteryPaddingLeft - lotteryPaddingRight) / 4,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lotteryTwoFrist.setLayoutParams(lotteryTwoFristParam);
		LinearLayout.LayoutParams lotteryTwoSecondParam = new LinearLayout.LayoutParams((layoutW - lotteryleftMargin - lotteryrightMargin - lotteryPaddingLeft - lotteryPaddingRight) / 2,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lotteryTwoSecond.setLayoutParams(lotteryTwoSecondParam);
		LinearLayout.LayoutParams lotteryTwoThirdParam = new LinearLayout.LayoutParams((layoutW - lotteryleftMargin - lotteryrightMargin - lotteryPaddingLeft - lotteryPaddingRight) / 4,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lotteryTwoThird.setLayoutParams(lotteryTwoThirdParam);

		// This call order must match the creation order that initLotteryView's id mapping assumes;
		// reordering these calls would scramble the spin sequence.
		initLotteryView(lotteryOne, 4);
		initLotteryView(lotteryTwoFrist, 2);
		initLotteryView(lotteryTwoThird, 2);
		initLotteryView(lotteryThree, 4);
	}

	/** 高亮当前选中的抽奖格 */
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			for (int i = 0; i < mViewList.size(); i++) {
				mViewList.get(i).setBackgroundResource(R.drawable.lottery_item_bg_normal);
			}
			((View) msg.obj).setBackgroundResource(R.drawable.lottery_item_bgselect);
		};
	};

	@SuppressWarnings("unchecked")
	private void getSignData() {
		// Failures are only logged; the "-100" code has an empty branch, and no dialog appears.
		fragment.getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<Map<String, Object>>() {
			@Override
			public Loader<LoaderResult<Map<String, Object>>> onCreateLoader(int id, Bundle args) {
				return new SignDataLoader(activity);
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<Map<String, Object>>> loader, Exception e, boolean fromNetwork) {
				LogUtils.e(SignPushHelper.class, "check account exist has failed.", e);
				if (e instanceof CodeException) {
					String code = ((CodeException) e).getCode();
					if ("-100".equals(code)) {
					}
				}
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<Map<String, Object>>> loader, Map<String, Object> data, boolean fromNetwork) {
				mapData = data;
				HashMap<String, Object> resultData = (HashMap<String, Object>) mapData.get("resultData");
				if (resultData != null) {
					String returnCode = (String) resultData.get("returnCode");
					String signStatus = (String) resultData.get("signStatus");
					if ("10000".equals(returnCode) && "0".equals(signStatus)) {
						// 未签到时展示签到弹框
						showPushDialog();
					}
				}
			}
		});
	}

	/** 抽奖过程 */
	private void orderSelect() {
		// Ticks every 200 ms on the Timer thread, after a 200 ms delay. lotteryResultNum stays -1
		// until getLottery succeeds, so the ring keeps cycling until a result arrives.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// 转到抽奖结果位置时停止并提示结果
				if (selectedInt % 12 == lotteryResultNum) {
					// Cancelling from inside the task lets this run finish, so the same tick still
					// highlights cell selectedInt and leaves the result cell lit.
					timer.cancel();
					if (isGetPrize) {
						hander.post(new Runnable() {

							@Override
							public void run() {
								ToastManager.showLong(activity, activity.getString(R.string.lottery_get_prize, prizeName)).show();
							}
						});
					} else {
						hander.post(new Runnable() {

							@Override
							public void run() {
								ToastManager.showLong(activity, R.string.lottery_get_no_prize_tip).show();
							}
						});
					}
					// The dialog closes itself five seconds after the result toast.
					hander.postDelayed(new Runnable() {

						@Override
						public void run() {
							mPushPopWindowsDialog.dismiss();
						}
					}, 5000);
				}

				// The modulo check above runs before this wrap. E.g. after cell 11, selectedInt is
				// 12; the next tick compares 12 % 12 = 0, then resets to 0 and lights cell 0. This
				// assumes mViewList holds 12 cells.
				if (selectedInt > 11) {
					selectedInt = 0;
				}
				Message msg = new Message();
				msg.obj = mViewList.get(selectedInt);
				hander.sendMessage(msg);
				selectedInt++;
			}
		};
		timer = new Timer();
		timer.schedule(task, 200, 200);
	}

	@SuppressWarnings("unchecked")
	private void getLottery(final String drawActId) {
		fragment.getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<Map<String, Object>>() {
			@Override
			public Loader<LoaderResult<Map<String, Object>>> onCreateLoader(int id, Bundle args) {
				return new LotteryResultLoader(activity, drawActId);
			}

			@Override
			protected void onLoadFailure(Loader<LoaderResult<Map<String, Object>>> loader, Exception e, boolean fromNetwork) {
				LogUtils.e(SignPushHelper.class, "check account exist has failed.", e);
				timer.cancel();
				if (e instanceof CodeException) {
					String code = ((CodeException) e).getCode();
					if ("-100".equals(code)) {
						DialogManager.showAlertDialog(activity, R.string.login_title, R.string.registeruser_tip_error, new int[] { R.string.login_dialog_btn_ok }, null, true, false);
					}
				}
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<Map<String, Object>>> loader, Map<String, Object> data, boolean fromNetwork) {
				HashMap<String, Object> lotteryResultData = (HashMap<String, Object>) data.get("resultData");
				if (lotteryResultData != null) {
					String returnCode = (String) lotteryResultData.get("returnCode");
					Prize prize = null;
					Object value = lotteryResultData.get("prize");
					// A String "prize" value is treated as no prize, so the request falls to the
					// thanks branch.
					if (!(value instanceof String)) {
						prize = (Prize) lotteryResultData.get("prize");
					}
					if ("1100020000".equals(returnCode) && prize != null) {
						/** 中奖方式一，本地抽取对应产物 */
						int type = prize.getType();
						ArrayList<Integer> array = new ArrayList<Integer>();
						for (int i = 0; i < mViewList.size(); i++) {
							View subView = mViewList.get(i);
							if (type == ((Integer) subView.getTag())) {
								array.add(i);
							}
						}
						if (array.size() > 0) {
							isGetPrize = true;
							int index = (int) (Math.random() * array.size());
							lotteryResultNum = array.get(index);
							prizeName = prize.getName();
						} else {
							isGetPrize = false;
							ArrayList<Integer> arrayThanks = new ArrayList<Integer>();
							for (int i = 0; i < mViewList.size(); i++) {
								if (-1 == (((Integer) (mViewList.get(i)).getTag()))) {// 通过view的tag值读找Thanks
									arrayThanks.add(i);
								}
							}
							// With no thanks cell at all, any of the ring's indices is picked
							// instead.
							int index = (int) (Math.random() * (arrayThanks.isEmpty() ? mViewList.size() : arrayThanks.size()));
							lotteryResultNum = arrayThanks.isEmpty() ? index : arrayThanks.get(index);
						}
					} else {
						/** 中奖方式二，无效抽奖就抽取thanks */
						isGetPrize = false;
						ArrayList<Integer> array = new ArrayList<Integer>();
						for (int i = 0; i < mViewList.size(); i++) {
							if (-1 == (((Integer) (mViewList.get(i)).getTag()))) {// 通过view的tag值读找Thanks
								array.add(i);
							}
						}
						int index = (int) (Math.random() * (array.isEmpty() ? mViewList.size() : array.size()));
						lotteryResultNum = array.isEmpty() ? index : array.get(index);
					}
				}
			}
		});
	}

	/**
	 * Raw SignInLoader result, kept so the go button can read drawActId after the ring appears.
	 */
	private Map<String, Object> signMapData;
	private RelativeLayout signLayout;
	private RelativeLayout lotteryLayout;
	private ImageView ivSignTitle;
	private LinearLayout lotteryInnerLayout;
	private VerticalScrollTextView signTextView;

	/** 去签到 */
	@SuppressWarnings("unchecked")
	public void doSignIn() {
		HashMap<String, Object> resultData = (HashMap<String, Object>) mapData.get("resultData");
		final String campaignId = (String) resultData.get("campaignId");
		fragment.getLoaderManager().restartLoader(0, null, new BaseLoaderCallbacks<Map<String, Object>>() {

			@Override
			public Loader<LoaderResult<Map<String, Object>>> onCreateLoader(int i, Bundle bundle) {
				return new SignInLoader(activity, campaignId);
			}

			@Override
			protected void onLoadSuccess(Loader<LoaderResult<Map<String, Object>>> loader, Map<String, Object> stringObjectMap, boolean b) {
				signMapData = stringObjectMap;
				final HashMap<String, Object> signResultData = (HashMap<String, Object>) signMapData.get("resultData");
				fragment.getLoaderManager().restartLoader(
						0,
						null,
						new BaseLoaderCallbacks<Map<String, Object>>() {
							@Override
							public Loader<LoaderResult<Map<String, Object>>> onCreateLoader(int id, Bundle args) {
								return new SignDataLoader(activity);
							}

							@Override
							protected void onLoadFailure(Loader<LoaderResult<Map<String, Object>>> loader, Exception e, boolean fromNetwork) {
								LogUtils.e(SignPushHelper.class, "signIn getSignTask failed.");
								if (signResultData != null) {
									String returnCode = (String) signResultData.get("returnCode");
									// "10002" also counts as success: the button is disabled and
									// the dialog closes after 3 s. Codes other than "10000",
									// "10002" and "10004" only show a failure toast, and the
									// dialog stays open for another try.
									if (!"10000".equals(returnCode) && !"10004".equals(returnCode)) {
										if ("10002".equals(returnCode)) {
											okButtom.setFocusable(false);
											okButtom.setEnabled(false);
											okButtom.setText(R.string.sign_in_over_today);
											ToastManager.showLong(activity, R.string.sign_in_success).show();
											hander.postDelayed(new Runnable() {

												@Override
												public void run() {
													mPushPopWindowsDialog.dismiss();
												}
											}, 3000);
										} else {
											ToastManager.showShort(activity, R.string.sign_in_failed).show();
										}
									} else {
										okButtom.clearFocus();
										okButtom.setFocusable(false);
										okButtom.setEnabled(false);
										okButtom.setText(R.string.sign_in_over_today);
										// Only "10000" with bonuseType "1" and a non-empty
										// drawActId swaps to the lottery layout after 2 s; every
										// other success closes the dialog after 3 s.
										if ("10000".equals(returnCode)) {
											String bonuseType = (String) signResultData.get("bonuseType");
											if ("1".equals(bonuseType)) {
												if (!TextUtils.isEmpty((String) signResultData.get("drawActId"))) {
													ToastManager.showShort(activity, R.string.sign_in_success_lottery).show();
													hander.postDelayed(new Runnable() {

														@Override
														public void run() {
															lotteryLayout.setVisibility(View.VISIBLE);
															signLayout.setVisibility(View.GONE);
														}
													}, 2000);
												} else {
													ToastManager.showLong(activity, R.string.sign_in_success).show();
													hander.postDelayed(new Runnable() {

														@Override
														public void run() {
															mPushPopWindowsDialog.dismiss();
														}
													}, 3000);
												}
											} else {
												ToastManager.showLong(activity, R.string.sign_in_success).show();
												hander.postDelayed(new Runnable() {

													@Override
													public void run() {
														mPushPopWindowsDialog.dismiss();
													}
												}, 3000);
											}
										} else if ("10004".equals(returnCode)) {
											ToastManager.showLong(activity, R.string.sign_in_success).show();
											hander.postDelayed(new Runnable() {

												@Override
												public void run() {
													mPushPopWindowsDialog.dismiss();
												}
											}, 3000);
										}
									}
								}
							}

							@Override
							@SuppressWarnings("unchecked")
							protected void onLoadSuccess(Loader<LoaderResult<Map<String, Object>>> loader, Map<String, Object> data, boolean fromNetwork) {
								// The grid is rebuilt with the same six-day trimming as
								// showPushDialog. This local list shadows the field, so the
								// lottery cells built earlier keep their contents.
								HashMap<String, Object> resultData = (HashMap<String, Object>) data.get("resultData");
								if (resultData != null) {
									adapter.clearDataHolders();
									ArrayList<SignItem> daysAndBonuseList = (ArrayList<SignItem>) resultData.get("daysAndBonuseList");
									if (daysAndBonuseList != null) {
										List<DataHolder> dlist = new ArrayList<DataHolder>();
										int num = 0;
										for (int i = 0; i < daysAndBonuseList.size(); i++) {
											if ("1".equals(daysAndBonuseList.get(i).getStatus()))
												num++;
										}
										if (daysAndBonuseList.size() > 6) {
											if (num > 3) {
												for (int i = num - 3; i > 0; i--) {
													if (daysAndBonuseList.size() > 6) {
														daysAndBonuseList.remove(0);
													}
												}
											}
											for (int i = 0; i < 6; i++) {
												dlist.add(new PopwinSignDataHolder(daysAndBonuseList.get(i), null));
											}
										} else {
											for (SignItem signItem : daysAndBonuseList) {
												dlist.add(new PopwinSignDataHolder(signItem, null));
											}
										}
										adapter.addDataHolders(dlist);
										adapter.notifyDataSetChanged();
									}
								}
									// The same return-code handling as the refresh failure path,
									// so the outcome does not depend on whether the grid refresh
									// worked.
									if (signResultData != null) {
										String returnCode = (String) signResultData.get("returnCode");
										if (!"10000".equals(returnCode) && !"10004".equals(returnCode)) {
											if ("10002".equals(returnCode)) {
												okButtom.setFocusable(false);
												okButtom.setEnabled(false);
												okButtom.setText(R.string.sign_in_over_today);
												ToastManager.showLong(activity, R.string.sign_in_success).show();
												hander.postDelayed(new Runnable() {

													@Override
													public void run() {
														mPushPopWindowsDialog.dismiss();
													}
												}, 3000);
											} else {
												ToastManager.showShort(activity, R.string.sign_in_failed).show();
											}
										} else {
											okButtom.clearFocus();
											okButtom.setFocusable(false);
											okButtom.setEnabled(false);
											okButtom.setText(R.string.sign_in_over_today);
											if ("10000".equals(returnCode)) {
												String bonuseType = (String) signResultData.get("bonuseType");
												if ("1".equals(bonuseType)) {
													if (!TextUtils.isEmpty((String) signResultData.get("drawActId"))) {
														ToastManager.showShort(activity, R.string.sign_in_success_lottery).show();
														hander.postDelayed(new Runnable() {

															@Override
															public void run() {
																lotteryLayout.setVisibility(View.VISIBLE);
																signLayout.setVisibility(View.GONE);
															}
														}, 2000);
													} else {
														ToastManager.showLong(activity, R.string.sign_in_success).show();
														hander.postDelayed(new Runnable() {

															@Override
															public void run() {
																mPushPopWindowsDialog.dismiss();
															}
														}, 3000);
													}
												} else {
													ToastManager.showLong(activity, R.string.sign_in_success).show();
													hander.postDelayed(new Runnable() {

														@Override
														public void run() {
															mPushPopWindowsDialog.dismiss();
														}
													}, 3000);
												}
											} else if ("10004".equals(returnCode)) {
												ToastManager.showLong(activity, R.string.sign_in_success).show();
												hander.postDelayed(new Runnable() {

													@Override
													public void run() {
														mPushPopWindowsDialog.dismiss();
													}
												}, 3000);
											}
										}
									}
							}
						}
				);
			}

			// On sign-in failure the button stays enabled and the dialog stays open; only code
			// "-100" shows an alert.
			@Override
			protected void onLoadFailure(Loader<LoaderResult<Map<String, Object>>> loader, Exception e, boolean b) {
				LogUtils.e(SignPushHelper.class, "check account exist has failed.", e);
				if (e instanceof CodeException) {
					String code = ((CodeException) e).getCode();
					if ("-100".equals(code)) {
						DialogManager.showAlertDialog(activity, R.string.login_title, R.string.sign_in_failed, new int[] { R.string.login_dialog_btn_ok }, null, true, false);
					}
				}
			}
		});
	}
}
