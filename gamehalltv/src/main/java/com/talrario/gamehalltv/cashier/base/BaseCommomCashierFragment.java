/*
 * Lays out the shared purchase screen for the TV cashier. getLayoutId names the layout, and
 * initView looks up each view, scales its size, margins and font from design units through
 * Utilities, sets which panels start visible and registers this fragment as the click, focus and
 * key listener on the controls. At the end of initView the static fromWhere, and for some values
 * NetManager.tryTimeForVisitor, pick the header and intro images, so both are read only at that
 * moment. setCurrentPriceStyle and setOrderId later restyle or fill views that initView found, so
 * they need initView to have run first, or those fields are still null.
 */
package com.talrario.gamehalltv.cashier.base;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Shared base for the cashier screens. It sizes and wires the common purchase layout; subclasses
 * fill in prices, order data and the pay flow.
 */
public abstract class BaseCommomCashierFragment<T> extends BaseCashierFragment<T>
		implements OnClickListener, OnFocusChangeListener, OnKeyListener {
	/**
	 * Static, so one value is shared by every instance and outlives each fragment. Set it before
	 * initView runs: it picks the header and intro images there. Defaults to 3.
	 */
	protected static int fromWhere = 3;
	/**
	 * Field for a second phone number typed by the user. initView hides it and shows mTextViewTel
	 * in its place.
	 */
	protected EditText friendTel;
	/**
	 * Kept as a field, unlike most params in initView, so the buy button can be resized after
	 * initView. It is the button's own LayoutParams object, so changes made after the first layout
	 * pass need requestLayout() or setLayoutParams() before they show.
	 */
	protected LinearLayout.LayoutParams mParamsButtonBuy;
	protected RelativeLayout mLayoutPay;
	protected RelativeLayout phoneLayout;
	protected RelativeLayout otherPayLayout;
	protected LinearLayout mPicLayout;
	protected EditText mPicCode;
	protected EditText mSmsCode;
	protected TextView mTvPaySucess;
	protected LinearLayout mSmsLayout;
	protected LinearLayout mLayoutPaySuccess;
	protected TextView mTvGetPicCode;
	protected ImageView imgPictureCode;
	protected RelativeLayout mGetPicCodeLayout;
	protected Button mButtonBuy;
	protected Button mButtonBack;
	protected Button mBtnSms;
	protected TextView mTextViewTel;
	protected TextView tvMemberTime;
	protected TextView tvMemberPriceOriginPrice;
	protected TextView tvMemberPriceOrigin;
	protected TextView tvMemberCurrentPrice;
	protected TextView tvCloudTime;
	protected TextView tvPhoneTip;
	protected TextView tvPackageName;
	protected TextView tvOrderId;
	protected LinearLayout payCenterLayout;
	protected LinearLayout mPackageLayout;
	protected LinearLayout mLayoutPayChoose;
	/**
	 * Field for the same reason as mParamsButtonBuy: it is the live LayoutParams of
	 * mLayoutPayChoose, which initView sets to 500 high with a 34 left margin.
	 */
	protected LinearLayout.LayoutParams mLayoutPayChooseParams;
	protected ImageView ivOtherPayHead;
	protected ImageView ivTelPayHead;
	protected LinearLayout llOriginalPrice;
	protected LinearLayout llRefresh;
	protected Button btnRefresh;
	protected ImageView ivHead;
	protected ImageView ivIntro;
	/**
	 * Live LayoutParams of tvMoreDetail, kept so its 100 top margin and 265x50 size can be changed
	 * after initView.
	 */
	protected LinearLayout.LayoutParams tvMoreDetailLp;
	protected ImageView tvMoreDetail;
	protected RoundedImageView imgAlipay;
	protected RelativeLayout mQcCodeLayout;
	/**
	 * Root view handed to initView; null until initView runs.
	 */
	protected View view;

	@Override
	public int getLayoutId() {
		// Every id looked up in initView must exist in this layout. findViewById returns null for
		// a missing id, and the next call on that view throws NullPointerException.
		return R.layout.buy_dialog_fragment_migu;
	}

	/**
	 * Looks up and sizes every view in the layout, then sets the opening visibility and listeners.
	 * Each cast must match the parent layout type in the XML. If a parent changes between
	 * LinearLayout and RelativeLayout, the cast throws ClassCastException.
	 */
	@Override
	public void initView(View view) {
		// The parameter shadows the field, so this. is needed to store the root.
		this.view = view;
		// Sizes are given in design units and scaled by Utilities to the current screen. The
		// LayoutParams are edited in place, because getLayoutParams returns the object the view
		// itself holds.
		view.setPadding(Utilities.getCurrentWidth(0), Utilities.getCurrentHeight(50), Utilities.getCurrentWidth(0), 0);
		ivHead = (ImageView) view.findViewById(R.id.iv_head);
		// Kept in a local because the fromWhere == 5 branch at the end of initView overwrites this
		// same width and height with WRAP_CONTENT.
		LinearLayout.LayoutParams ivHeadParams = (LinearLayout.LayoutParams) ivHead.getLayoutParams();
		ivHeadParams.width = Utilities.getCurrentWidth(1266);
		ivHeadParams.height = Utilities.getCurrentHeight(122);

		ivIntro = (ImageView) view.findViewById(R.id.iv_intro);
		LinearLayout.LayoutParams ivIntroParams = (LinearLayout.LayoutParams) ivIntro.getLayoutParams();
		ivIntroParams.width = Utilities.getCurrentWidth(846);
		ivIntroParams.height = Utilities.getCurrentHeight(68);
		ivIntroParams.topMargin = Utilities.getCurrentHeight(34);

		mPackageLayout = (LinearLayout) view.findViewById(R.id.layout_package);
		LinearLayout.LayoutParams mPackageLayoutParams = (LinearLayout.LayoutParams) mPackageLayout.getLayoutParams();
		mPackageLayoutParams.height = Utilities.getCurrentHeight(476);
		mPackageLayoutParams.width = Utilities.getCurrentWidth(600);
		tvPackageName = (TextView) view.findViewById(R.id.tv_package_name);
		// COMPLEX_UNIT_PX takes the value as raw pixels, so getFontSize must already return a
		// screen-scaled pixel size; the system applies no further density or user font scaling.
		tvPackageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));
		LinearLayout.LayoutParams tvPackageNameParams = (LinearLayout.LayoutParams) tvPackageName.getLayoutParams();
		tvPackageNameParams.height = Utilities.getCurrentHeight(83);
		tvMemberTime = (TextView) view.findViewById(R.id.tv_member_time);
		tvMemberTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
		LinearLayout.LayoutParams tvMemberTimeParams = (LinearLayout.LayoutParams) tvMemberTime.getLayoutParams();
		tvMemberTimeParams.topMargin = Utilities.getCurrentHeight(27);
		tvMemberPriceOrigin = (TextView) view.findViewById(R.id.tv_original_price_name);
		tvMemberPriceOrigin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
		LinearLayout.LayoutParams tvMemberPriceOriginParams = (LinearLayout.LayoutParams) tvMemberPriceOrigin.getLayoutParams();
		tvMemberPriceOriginParams.topMargin = Utilities.getCurrentHeight(37);
		tvMemberPriceOriginPrice = (TextView) view.findViewById(R.id.tv_member_original_price);
		tvMemberPriceOriginPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
		LinearLayout.LayoutParams tvMemberPriceOriginPriceParams = (LinearLayout.LayoutParams) tvMemberPriceOriginPrice.getLayoutParams();
		tvMemberPriceOriginPriceParams.topMargin = Utilities.getCurrentHeight(37);
		// setFlags replaces every paint flag, so anti-aliasing must be listed again next to
		// strike-through, or it is lost.
		tvMemberPriceOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tvMemberCurrentPrice = (TextView) view.findViewById(R.id.tv_member_current_price);
		tvMemberCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
		LinearLayout.LayoutParams tvMemberCurrentPriceParams = (LinearLayout.LayoutParams) tvMemberCurrentPrice.getLayoutParams();
		tvMemberCurrentPriceParams.topMargin = Utilities.getCurrentHeight(0);
		tvCloudTime = (TextView) view.findViewById(R.id.tv_cloud_time);
		tvCloudTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(35));
		LinearLayout.LayoutParams tvCloudTimeParams = (LinearLayout.LayoutParams) tvCloudTime.getLayoutParams();
		tvCloudTimeParams.topMargin = Utilities.getCurrentHeight(20);
		tvCloudTimeParams.height = Utilities.getCurrentHeight(50);
		tvCloudTimeParams.width = Utilities.getCurrentWidth(520);
		// Looked up only; its size comes from the layout XML.
		mLayoutPay = (RelativeLayout) view.findViewById(R.id.layout_pay);
		phoneLayout = (RelativeLayout) view
				.findViewById(R.id.layout_phone);
		mTextViewTel = (TextView) view
				.findViewById(R.id.text_tel);
		mTextViewTel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(32));
		// Same font size as mTextViewTel, 32 design units, so the two phone fields look alike.
		friendTel = (EditText) view.findViewById(R.id.text_tel_friend);
		friendTel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(32));
		mSmsLayout = (LinearLayout) view
				.findViewById(R.id.layout_pay_smscode);
		mBtnSms = (Button) view
				.findViewById(R.id.btn_get_smscode);
		// Only the focus listener is set here; the click and key listeners for this button are
		// added near the end of initView.
		mBtnSms.setOnFocusChangeListener(this);
		mSmsCode = (EditText) view
				.findViewById(R.id.text_smscode);
		mPicLayout = (LinearLayout) view
				.findViewById(R.id.layout_pay_piccode);
		mPicCode = (EditText) view.findViewById(R.id.text_piccode);
		mTvGetPicCode = (TextView) view
				.findViewById(R.id.tv_get_piccode);
		mGetPicCodeLayout = (RelativeLayout) view
				.findViewById(R.id.layout_get_picture);
		imgPictureCode = (ImageView) view
				.findViewById(R.id.iv_picture_code);
		mButtonBuy = (Button) view
				.findViewById(R.id.btn_go_pay);
		otherPayLayout = (RelativeLayout) view
				.findViewById(R.id.layout_other_pay);
		// The cast needs the view in the layout to be a RoundedImageView or a subclass of it.
		imgAlipay = (RoundedImageView) view.findViewById(R.id.img_alipay_qccode);
		mLayoutPaySuccess = (LinearLayout) view
				.findViewById(R.id.layout_pay_success);
		mTvPaySucess = (TextView) view
				.findViewById(R.id.tv_pay_success);
		mButtonBack = (Button) view.findViewById(R.id.btnBackOk);
		tvPhoneTip = (TextView) view.findViewById(R.id.phone_tip);
		payCenterLayout = (LinearLayout) view
				.findViewById(R.id.layout_pay_center);
		// Unlike most views here, this one sits in a RelativeLayout, so its params are cast to
		// RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams payCenterParams = (RelativeLayout.LayoutParams) payCenterLayout
				.getLayoutParams();
		payCenterParams.topMargin = Utilities.getCurrentHeight(60);

		LinearLayout.LayoutParams phoneParams = (LinearLayout.LayoutParams) phoneLayout
				.getLayoutParams();
		phoneParams.width = Utilities.getCurrentWidth(584);
		phoneParams.height = Utilities.getCurrentHeight(500);

		LinearLayout.LayoutParams mParamsTextTel = (LinearLayout.LayoutParams) mTextViewTel
				.getLayoutParams();
		mParamsTextTel.width = Utilities.getCurrentWidth(369);
		mParamsTextTel.height = Utilities.getCurrentHeight(79);
		mParamsTextTel.bottomMargin = Utilities.getCurrentHeight(30);

		LinearLayout.LayoutParams mParamsfriTel = (LinearLayout.LayoutParams) friendTel
				.getLayoutParams();
		mParamsfriTel.width = Utilities.getCurrentWidth(369);
		// Height is scaled with getCurrentWidth, as in several rows below, so on a screen whose
		// aspect ratio differs from the design this row's height follows the width factor, not the
		// height factor.
		mParamsfriTel.height = Utilities.getCurrentWidth(79);

		LinearLayout.LayoutParams mParamsSmsLayout = (LinearLayout.LayoutParams) mSmsLayout
				.getLayoutParams();
		mParamsSmsLayout.width = Utilities.getCurrentWidth(369);
		mParamsSmsLayout.height = Utilities.getCurrentWidth(79);
		mParamsSmsLayout.topMargin = Utilities.getCurrentHeight(22);

		LinearLayout.LayoutParams mBtnSmsLayout = (LinearLayout.LayoutParams) mBtnSms
				.getLayoutParams();
		mBtnSmsLayout.width = Utilities.getCurrentWidth(170);
		mBtnSmsLayout.height = Utilities.getCurrentWidth(75);
		mBtnSmsLayout.leftMargin = Utilities.getCurrentWidth(10);
		// This size of 20 does not last: a later setTextSize call near the end of initView sets
		// 26, and the last call wins.
		mBtnSms.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(20));
		LinearLayout.LayoutParams mSmsCodeLayout = (LinearLayout.LayoutParams) mSmsCode
				.getLayoutParams();
		mSmsCodeLayout.width = Utilities.getCurrentWidth(190);
		mSmsCodeLayout.height = Utilities.getCurrentWidth(85);

		LinearLayout.LayoutParams mParamsPicLayout = (LinearLayout.LayoutParams) mPicLayout
				.getLayoutParams();
		mParamsPicLayout.width = Utilities.getCurrentWidth(369);
		mParamsPicLayout.height = Utilities.getCurrentWidth(79);
		mParamsPicLayout.topMargin = Utilities.getCurrentHeight(22);


		LinearLayout.LayoutParams mPicCodeLayout = (LinearLayout.LayoutParams) mPicCode
				.getLayoutParams();
		mPicCodeLayout.width = Utilities.getCurrentWidth(190);
		mPicCodeLayout.height = Utilities.getCurrentWidth(85);

		LinearLayout.LayoutParams mPicGetCodeLayout = (LinearLayout.LayoutParams) mGetPicCodeLayout
				.getLayoutParams();
		mPicGetCodeLayout.width = Utilities.getCurrentWidth(170);
		mPicGetCodeLayout.height = Utilities.getCurrentWidth(75);
		mPicGetCodeLayout.leftMargin = Utilities.getCurrentWidth(10);
		// These two views have a RelativeLayout parent; both get the same 190x85 size and 10 left
		// margin.
		RelativeLayout.LayoutParams mIvPicCodeLayout = (RelativeLayout.LayoutParams) imgPictureCode
				.getLayoutParams();
		mIvPicCodeLayout.width = Utilities.getCurrentWidth(190);
		mIvPicCodeLayout.height = Utilities.getCurrentWidth(85);
		mIvPicCodeLayout.leftMargin = Utilities.getCurrentWidth(10);
		RelativeLayout.LayoutParams mPicGetLayout = (RelativeLayout.LayoutParams) mTvGetPicCode
				.getLayoutParams();
		mPicGetLayout.width = Utilities.getCurrentWidth(190);
		mPicGetLayout.height = Utilities.getCurrentWidth(85);
		mPicGetLayout.leftMargin = Utilities.getCurrentWidth(10);
		mTvGetPicCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(25));

		mParamsButtonBuy = (LinearLayout.LayoutParams) mButtonBuy
				.getLayoutParams();
		mParamsButtonBuy.width = Utilities.getCurrentWidth(372);
		mParamsButtonBuy.height = Utilities.getCurrentWidth(75);
		mParamsButtonBuy.topMargin = Utilities.getCurrentHeight(20);

		mTvPaySucess.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(42));

		LinearLayout payBottomLayout = (LinearLayout) view
				.findViewById(R.id.layout_pay_bottom);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) payBottomLayout
				.getLayoutParams();

		// Only looked up; no size or margin is set for this row here.
		llOriginalPrice = (LinearLayout) view.findViewById(R.id.ll_original_price);

		mLayoutPayChoose = (LinearLayout) view.findViewById(R.id.layout_pay_choose);
		mLayoutPayChooseParams = (LinearLayout.LayoutParams) mLayoutPayChoose.getLayoutParams();
		mLayoutPayChooseParams.height = Utilities.getCurrentHeight(500);
		mLayoutPayChooseParams.leftMargin = Utilities.getCurrentWidth(34);
		ivOtherPayHead = (ImageView) view.findViewById(R.id.iv_other_pay_head);
		RelativeLayout.LayoutParams ivOtherPayHeadLp = (RelativeLayout.LayoutParams) ivOtherPayHead.getLayoutParams();
		ivOtherPayHeadLp.topMargin = Utilities.getCurrentHeight(30);
		ivOtherPayHeadLp.width = Utilities.getCurrentWidth(379);
		ivOtherPayHeadLp.height = Utilities.getCurrentHeight(50);
		ivOtherPayHeadLp.rightMargin = Utilities.getCurrentWidth(67);
		ivTelPayHead = (ImageView) view.findViewById(R.id.iv_tel_pay_head);
		LinearLayout.LayoutParams ivTelPayHeadLp = (LinearLayout.LayoutParams) ivTelPayHead.getLayoutParams();
		ivTelPayHeadLp.width = Utilities.getCurrentWidth(320);
		ivTelPayHeadLp.height = Utilities.getCurrentWidth(50);
		ivTelPayHeadLp.topMargin = Utilities.getCurrentHeight(25);
		ivTelPayHeadLp.bottomMargin = Utilities.getCurrentHeight(20);
		// Starts GONE at the end of initView and is hidden again by setOrderId; its click and
		// focus events go to this fragment.
		tvMoreDetail = (ImageView) view.findViewById(R.id.tv_more_detail);
		tvMoreDetailLp = (LinearLayout.LayoutParams) tvMoreDetail.getLayoutParams();
		tvMoreDetailLp.topMargin = Utilities.getCurrentHeight(100);
		tvMoreDetailLp.height = Utilities.getCurrentHeight(50);
		tvMoreDetailLp.width = Utilities.getCurrentWidth(265);
		tvMoreDetail.setOnFocusChangeListener(this);
		tvMoreDetail.setOnClickListener(this);

		tvOrderId = (TextView) view.findViewById(R.id.tv_orderid);
		tvOrderId.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
		LinearLayout.LayoutParams tvOrderIdLp = (LinearLayout.LayoutParams) tvOrderId.getLayoutParams();
		tvOrderIdLp.topMargin = Utilities.getCurrentHeight(50);


		// Width and height use their own axis factors, so this 400x400 design box is square on
		// screen only when both factors match.
		LinearLayout.LayoutParams otherPayParams = (LinearLayout.LayoutParams) otherPayLayout.getLayoutParams();
		otherPayParams.width = Utilities.getCurrentWidth(400);
		otherPayParams.height = Utilities.getCurrentHeight(400);

		mQcCodeLayout =(RelativeLayout) view.findViewById(R.id.rl_qccode);
		RelativeLayout.LayoutParams mQcCodeLayoutLp = (RelativeLayout.LayoutParams) mQcCodeLayout.getLayoutParams();
		mQcCodeLayoutLp.topMargin = Utilities.getCurrentHeight(20);
		mQcCodeLayoutLp.width = Utilities.getCurrentWidth(350);
		// Both sides use getCurrentWidth, so the QR code box stays square whatever the screen's
		// aspect ratio; imgAlipay and llRefresh get the same 350 square.
		mQcCodeLayoutLp.height = Utilities.getCurrentWidth(350);
		mQcCodeLayoutLp.leftMargin = Utilities.getCurrentWidth(10);

		RelativeLayout.LayoutParams alipayQcCodeParams = (RelativeLayout.LayoutParams) imgAlipay.getLayoutParams();
		alipayQcCodeParams.width = Utilities.getCurrentWidth(350);
		alipayQcCodeParams.height = Utilities.getCurrentWidth(350);

		LinearLayout.LayoutParams btnBackLp = (LinearLayout.LayoutParams) mButtonBack.getLayoutParams();
		btnBackLp.width = Utilities.getCurrentWidth(464);
		btnBackLp.height = Utilities.getCurrentHeight(85);
		mButtonBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
		// Final text size for the SMS button; it replaces the 20 set earlier.
		mBtnSms.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
		// Opening state: only the own-number phone view shows, and other payment is hidden. The
		// buy button cannot take focus until a subclass enables it.
		phoneLayout.setVisibility(View.VISIBLE);
		mTextViewTel.setVisibility(View.VISIBLE);
		friendTel.setVisibility(View.GONE);
		mSmsLayout.setVisibility(View.GONE);
		// With focusable false the button cannot take focus, so D-pad navigation skips it.
		mButtonBuy.setFocusable(false);
		otherPayLayout.setVisibility(View.GONE);
		tvPhoneTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
		LinearLayout.LayoutParams tvPhoneTipLp = (LinearLayout.LayoutParams) tvPhoneTip.getLayoutParams();
		tvPhoneTipLp.topMargin = Utilities.getCurrentHeight(15);
		tvPhoneTipLp.width = Utilities.getCurrentWidth(464);
		tvPhoneTipLp.leftMargin = Utilities.getCurrentWidth(60);
		// btnRefresh gets its click listener here and its key listener further down, both going to
		// this fragment.
		llRefresh = (LinearLayout) view.findViewById(R.id.ll_refresh);
		btnRefresh = (Button) view.findViewById(R.id.btn_refresh);
		btnRefresh.setOnClickListener(this);
		btnRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(25));
		RelativeLayout.LayoutParams llRefreshParams = (RelativeLayout.LayoutParams) llRefresh.getLayoutParams();
		llRefreshParams.width = Utilities.getCurrentWidth(350);
		llRefreshParams.height = Utilities.getCurrentWidth(350);

		LinearLayout.LayoutParams btnRefreshParams = (LinearLayout.LayoutParams) btnRefresh.getLayoutParams();
		btnRefreshParams.width = Utilities.getCurrentWidth(230);
		btnRefreshParams.height = Utilities.getCurrentHeight(68);



		// Every listener here is this fragment, so a single onClick, onFocusChange and onKey
		// handle all these views and must tell them apart by the view passed in.
		mButtonBuy.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		mBtnSms.setOnClickListener(this);
		imgPictureCode.setOnClickListener(this);
		imgPictureCode.setOnFocusChangeListener(this);
		mButtonBuy.setOnFocusChangeListener(this);
		mSmsCode.setOnClickListener(this);
		// Must run after mSmsCode is looked up, since its window token is used. getActivity() must
		// not be null here.
		hideSystemKeyBoard();
		mButtonBuy.setOnKeyListener(this);
		btnRefresh.setOnKeyListener(this);
		mBtnSms.setOnKeyListener(this);
		mPicCode.setOnClickListener(this);
		friendTel.setOnClickListener(this);

		// Header and intro images depend on where the cashier was opened from
		if (fromWhere == 1) {
			ivHead.setBackgroundResource(R.drawable.mem_only_game);
			ivIntro.setBackgroundResource(R.drawable.order_try_end_content);

		} else if (fromWhere == 2) {
			// The header is hidden only when tryTimeForVisitor is exactly "0". A null or empty
			// value falls through and shows the header.
			if (!TextUtils.isEmpty(NetManager.tryTimeForVisitor) && "0".equals(NetManager.tryTimeForVisitor)) {
				ivHead.setVisibility(View.GONE);
			} else {
				ivHead.setBackgroundResource(R.drawable.cloud_game_unvip);
			}
			ivIntro.setBackgroundResource(R.drawable.cloud_intro_unvip);

		} else if (fromWhere == 3) {

			ivHead.setBackgroundResource(R.drawable.cloud_time_over);
			ivIntro.setBackgroundResource(R.drawable.cloud_add);
		} else if (fromWhere == 7) {
			ivHead.setBackgroundResource(R.drawable.cloud_game_unvip);
			ivIntro.setBackgroundResource(R.drawable.cloud_intro_unvip);
		} else if (fromWhere == 6) {
			ivHead.setBackgroundResource(R.drawable.cloud_time_over);
			ivIntro.setBackgroundResource(R.drawable.cloud_add);
		} else if (fromWhere == 5) {
			// This branch alone drops the fixed 1266x122 header size, so the header takes the
			// image's own size.
			ivHead.setBackgroundResource(R.drawable.order_try_end_title);
			ivIntro.setBackgroundResource(R.drawable.order_try_end_content);
			ivHeadParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ivHeadParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		} else if (fromWhere == 8) {
			// Identical to branch 2, including the test that hides the header only for the exact
			// string "0".
			if (!TextUtils.isEmpty(NetManager.tryTimeForVisitor) && "0".equals(NetManager.tryTimeForVisitor)) {
				ivHead.setVisibility(View.GONE);
			} else {
				ivHead.setBackgroundResource(R.drawable.cloud_game_unvip);
			}
			ivIntro.setBackgroundResource(R.drawable.cloud_intro_unvip);
		} else {
			// Reached for any fromWhere not listed above, for example 0, 4 or a negative value.
			ivHead.setBackgroundResource(R.drawable.cloud_add_time);
			ivIntro.setBackgroundResource(R.drawable.order_try_end_content);
		}

		// Applied after the branch, whatever fromWhere is. The detail link starts hidden but
		// focusable.
		tvMemberPriceOrigin.setVisibility(View.VISIBLE);
		tvCloudTime.setVisibility(View.VISIBLE);
		mPackageLayout.setVisibility(View.VISIBLE);
		tvMoreDetail.setVisibility(View.GONE);
		// A GONE view takes no focus, so this flag only has effect once the link is made visible.
		tvMoreDetail.setFocusable(true);
	}



	/**
	 * Hides the soft keyboard for the window that holds the SMS code field. The flag 0 means no
	 * extra options.
	 */
	public void hideSystemKeyBoard() {
		// Throws NullPointerException if the fragment is not attached, since getActivity() then
		// returns null.
		final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				 Context.INPUT_METHOD_SERVICE);
		// post queues the hide on the UI thread instead of running it at once inside initView; imm
		// is final so the anonymous Runnable can capture it.
		mSmsCode.post(new Runnable() {
			@Override
			public void run() {
				imm.hideSoftInputFromWindow(mSmsCode.getWindowToken(), 0);
			}
		});
	}

	/**
	 * Restyles the price text already shown. Colour runs from index 3 to the end. Double size runs
	 * from index 4 up to, but not including, the last character. Example: an 8-character text gets
	 * colour on characters 3–7 and double size on 4–6. The text must have at least 5 characters.
	 * Otherwise the size span's end comes before its start, and setSpan throws.
	 */
	protected void setCurrentPriceStyle() {
		// toString() drops spans from any earlier call, so calling this again restyles from plain
		// text instead of stacking spans.
		SpannableStringBuilder sb = new SpannableStringBuilder(tvMemberCurrentPrice.getText().toString());
		// The colour comes from the color_current_price resource.
		ForegroundColorSpan colorSpan = new ForegroundColorSpan
				(getResources().getColor(R.color.color_current_price));
		// 2f is relative to the text size set in initView (38 design units), so the spanned digits
		// render at twice that size.
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2f);

		// The colour span ends at the full length. INCLUSIVE_INCLUSIVE would also colour text
		// inserted at either edge of the span, but here the whole text is replaced below.
		sb.setSpan(colorSpan, 3, tvMemberCurrentPrice.getText().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// Doubles the size of the price digits

		sb.setSpan(sizeSpan, 4, tvMemberCurrentPrice.getText().toString().length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// The builder is set as the new text, so the spans show; the toString at the top strips
		// them again on the next call.
		tvMemberCurrentPrice.setText(sb);
	}

	/**
	 * Also hides the detail link. A null orderId is joined as the text "null" by string
	 * concatenation.
	 */
	protected void setOrderId() {
		tvMoreDetail.setVisibility(View.GONE);
		// The string resource supplies the label and orderId is appended to it; getActivity() must
		// be non-null, so call this only while the fragment is attached.
		tvOrderId.setText(getActivity().getResources().getString(R.string.pay_order_id) + orderId);

	}
}
