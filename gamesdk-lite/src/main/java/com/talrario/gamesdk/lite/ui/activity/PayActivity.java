/*
 * Runs the checkout screen for one charge point: it reads the payment request from the intent's
 * "extra.bundle", fills a header with item name, price, service line and picture, and places one
 * action fragment in fg_payment_action. Header data comes from matching the request's propertyId
 * against entries parsed from the PropertyConfig.xml asset and the game's consumer-code list. The
 * payPolicy value chooses the fragment and later the cancel result code and the event reported on
 * destroy. Result fragments replace the action fragment and call back through resultListener.
 * Cancelling notifies PluginBridge with a filled PayResult before finishing.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrario.billingsdk.domain.ConsumerCodeInfo;
import com.talrario.billingsdk.domain.GameInfo;
import com.talrario.billingsdk.home.BillingSDK;
import com.talrario.billingsdk.util.DateUtil;
import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.event.PluginBridge;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.http.bean.ChargePointInfo;
import com.talrario.gamesdk.lite.http.bean.PropertyConfig;
import com.talrario.gamesdk.lite.http.bean.PropertyInfo;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.ui.fragment.BasePayFragment;
import com.talrario.gamesdk.lite.ui.fragment.ChoicePicPayFragment;
import com.talrario.gamesdk.lite.ui.fragment.ClaimPackageFragment;
import com.talrario.gamesdk.lite.ui.fragment.ResultFailFragment;
import com.talrario.gamesdk.lite.ui.fragment.ResultSuccessFragment;
import com.talrario.gamesdk.lite.ui.fragment.SMSPayFragment;
import com.talrario.gamesdk.lite.util.BitmapUtil;
import com.talrario.gamesdk.lite.util.StringUtil;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.PaymentInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PayActivity extends BaseActivity {

	SMSPayFragment smsPayFragment;

	private Button leftButton;
	private TextView versionText;
	Button rightButton;

	/**
	 * 计费点信息
	 */
	private String propName = "000000";
	private String propsBrief = "";
	/**
	 * Controls the flow: 6 selects the picture-choice payment fragment, 999 the claim-package
	 * fragment, and any other value (default 5) the SMS payment fragment.
	 */
	int payPolicy = 5;
	/**
	 * Discounted price from the intent; when non-empty, the charge point's own fee is shown struck
	 * through and this value becomes the displayed price.
	 */
	private String newPrice;
	private String propertyId;
	private PaymentInfo paymentInfo;
	int retryCount;
	String pendingParam;

	/**
	 * Built in loadIntentData with empty strings in place of null request fields, then given a
	 * code and message on failure or cancel.
	 */
	PayResult payResult;

	private Bundle extraBundle;
	private ClaimPackageFragment claimPackageFragment;
	ChoicePicPayFragment choicePicPayFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and setContentView so the layout inflates with the transparent
		// theme.
		setTheme(R.style.Transparent_Activity);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		// Order matters: initViews reads paymentInfo, propertyId and newPrice loaded here,
		// bindListeners needs the buttons found in initViews, and the claim fragment receives
		// propsBrief, which initViews sets.
		loadIntentData();
		initViews();
		bindListeners();
		showPayFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 按键优先交给当前的支付 fragment 处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment in the action container gets the key first; only when it returns false does
		// default activity handling (such as back) run.
		BasePayFragment f = (BasePayFragment) getFragmentManager()
				.findFragmentById(R.id.fg_payment_action);
		if (f != null && f.handleKey(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showPayFragment() {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();

		// Each branch passes paymentInfo; the claim branch also forwards "num" (0 if absent) and
		// "cam_id" from the intent bundle plus the item description.
		if (payPolicy == 6) {
			// 支付
			choicePicPayFragment = new ChoicePicPayFragment();
			Bundle args = new Bundle();
			args.putInt("type", 1);
			args.putSerializable("paymentInfo", paymentInfo);
			choicePicPayFragment.setArguments(args);
			fragmentTransaction.replace(R.id.fg_payment_action,
					choicePicPayFragment);
		} else if (this.payPolicy == 999) {
			// 领取
			claimPackageFragment = new ClaimPackageFragment();
			Bundle args = new Bundle();
			args.putInt("num",
					extraBundle.getInt("num", 0));
			args.putString("cam_id",
					extraBundle.getString("cam_id"));
			args.putString("propDesc", propsBrief);
			args.putSerializable("paymentInfo", paymentInfo);
			claimPackageFragment.setArguments(args);
			fragmentTransaction.replace(R.id.fg_payment_action,
					claimPackageFragment);
		} else {
			// 支付
			smsPayFragment = new SMSPayFragment();
			Bundle args = new Bundle();
			args.putString("propertyId", propertyId);
			args.putSerializable("paymentInfo", paymentInfo);
			args.putInt("type", 1);
			smsPayFragment.setArguments(args);
			fragmentTransaction.replace(R.id.fg_payment_action, smsPayFragment);
		}
		// replace() drops whatever fragment was in the container, so a fresh fragment is shown
		// each time this runs.
		fragmentTransaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Claim flows report event type "15", all others report type "2"; reportEvent computes the
		// timing fields.
		if (payPolicy == 999) {
			reportEvent("15", "E0015_0");
		} else {
			reportEvent("2", "E0002_3");
		}
	}

	public void initViews() {
		this.versionText = (TextView) findViewById(R.id.tv_version);
		versionText.setText(String.format(
				getResources().getString(R.string.sdk_version_format),
				getResources().getString(R.string.sdk_version)));
		this.rightButton = (Button) this.findViewById(R.id.btn_right);
		this.leftButton = (Button) this.findViewById(R.id.btn_left);
		// The left button stays in its layout default state unless the request carries a non-empty
		// phone number.
		if (paymentInfo != null
				&& !TextUtils.isEmpty(paymentInfo.getPhoneNum())) {
			leftButton.setVisibility(View.VISIBLE);
		}
		TextView gameName = (TextView) findViewById(R.id.tv_payment_name);
		TextView gamePriceAfter = (TextView) findViewById(R.id.tv_payment_original_price);
		gamePriceAfter.setVisibility(View.GONE);
		TextView gamePriceBefore = (TextView) findViewById(R.id.tv_payment_price_real);
		TextView gameBrief = (TextView) findViewById(R.id.tv_payment_brief);
		TextView serviceTel = (TextView) findViewById(R.id.tv_payment_tel);
		TextView gameProvider = (TextView) findViewById(R.id.tv_payment_corporation);

		ChargePointInfo chargePointInfo = buildChargePointInfo();
		// With no matching charge point the name, price and service line are hidden, and propName
		// keeps its "000000" default for the success screen.
		if (chargePointInfo == null) {
			serviceTel.setVisibility(View.GONE);
			gamePriceBefore.setVisibility(View.GONE);
			gameName.setVisibility(View.GONE);
		} else {
			// 计费信息
			propsBrief = TextUtils.isEmpty(chargePointInfo.getPropsBrief()) ? "暂无道具详情介绍！"
					: chargePointInfo.getPropsBrief();
			gameName.setText(chargePointInfo.getPropsName());
			propName = chargePointInfo.getPropsName();
			gameBrief.setText(chargePointInfo.getPropsBrief());
			serviceTel.setText(String.format(
					getResources().getString(R.string.p5_tv_pay_phone_number),
					chargePointInfo.getServiceTel()));
			gameProvider.setText(chargePointInfo.getGameProvider());
			String priceBefore = String.valueOf(chargePointInfo.getTotalFee());
			// Discount case: the original fee is rendered with the pay_textstyle styles, struck
			// through, and priceBefore is then replaced by newPrice for the main price line.
			if (!TextUtils.isEmpty(newPrice)) {
				gamePriceAfter.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(priceBefore)) {
					priceBefore = StringUtil.formatAmount(priceBefore);
					// Three spans cover the two-character "￥ " prefix, the amount and the " 元/月"
					// suffix; with a four-character amount the ranges are [0,2), [2,6) and [6,10).
					SpannableString span = new SpannableString("￥ "
							+ priceBefore + " 元/月");
					span.setSpan(
							new TextAppearanceSpan(context,
									R.style.pay_textstyle0), 0, "￥ "
									.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					span.setSpan(
							new TextAppearanceSpan(context,
									R.style.pay_textstyle1), "￥ ".length(),
							"￥ ".length() + priceBefore.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					span.setSpan(
							new TextAppearanceSpan(context,
									R.style.pay_textstyle2), "￥ ".length()
									+ priceBefore.length(), span.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					gamePriceAfter.setText(span, TextView.BufferType.SPANNABLE);
					// 设置中划线
					gamePriceAfter.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					gamePriceAfter.getPaint().setAntiAlias(true);
				}
				priceBefore = newPrice;
			}

			// Main price line: the discounted price if one was given, else the charge point fee,
			// styled with the subscribe_textstyle spans using the same ranges as above.
			if (!TextUtils.isEmpty(priceBefore)) {
				priceBefore = StringUtil.formatAmount(priceBefore);
				SpannableString span = new SpannableString("￥ "
						+ priceBefore + " 元/月");
				span.setSpan(new TextAppearanceSpan(context,
						R.style.subscribe_textstyle0), 0, "￥ ".length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new TextAppearanceSpan(context,
						R.style.subscribe_textstyle1), "￥ ".length(),
						"￥ ".length() + priceBefore.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new TextAppearanceSpan(context,
						R.style.subscribe_textstyle2), "￥ ".length()
						+ priceBefore.length(), span.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				gamePriceBefore.setText(span, TextView.BufferType.SPANNABLE);
			}

			// 计费点图片及适配
			try {
				int tvScoreLen = getResources().getDimensionPixelSize(
						R.dimen.pixels_121);
				int haft = getResources().getDimensionPixelSize(
						R.dimen.pixels_10);

				String picPath = chargePointInfo.getProPicPath();
				// The picture path from PropertyConfig.xml is an asset path; the bitmap is
				// rescaled with two dimension resources before display.
				InputStream in = getAssets().open(picPath);
				Bitmap bmp = BitmapFactory.decodeStream(in);

				ImageView tv_score = (ImageView) findViewById(R.id.iv_payment);
				Bitmap tvScoreTp = BitmapUtil.scaleBitmap(bmp, haft, tvScoreLen,
						tvScoreLen);
				tv_score.setImageBitmap(tvScoreTp);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void loadIntentData() {
		extraBundle = getIntent().getBundleExtra("extra.bundle");
		// Lets the bundle resolve the serialized PaymentInfo class with this activity's class
		// loader when it is read.
		extraBundle.setClassLoader(getClass().getClassLoader());
		// Missing keys fall back to policy 5 (SMS payment) and an empty discounted price.
		payPolicy = extraBundle.getInt("payPolicy", 5);
		newPrice = extraBundle.getString("newprice", "");
		paymentInfo = (PaymentInfo) extraBundle
				.getSerializable("paymentInfo");
		if (!TextUtils.isEmpty(paymentInfo.getPropertyId())) {
			propertyId = paymentInfo.getPropertyId();
		}
		payResult = new PayResult();
		// Every PayResult string field is set to the request value or "", so results sent back
		// never carry null for these four fields.
		if (paymentInfo != null) {
			payResult
					.setCpparam(paymentInfo.getCpparam() == null ? ""
							: paymentInfo.getCpparam());
			payResult.setPackageId(paymentInfo.getPackageId() == null ? ""
					: paymentInfo.getPackageId());
			payResult.setPhoneNum(paymentInfo.getPhoneNum() == null ? ""
					: paymentInfo.getPhoneNum());
			payResult.setPropertyId(paymentInfo.getPropertyId() == null ? ""
					: paymentInfo.getPropertyId());
		}

	}

	public void bindListeners() {
		// Both buttons share focusListener, inherited from the base class.
		rightButton.setOnClickListener(new PayActionClickListener(this));
		leftButton.setOnClickListener(new PaySwitchNumberClickListener(this));

		rightButton.setOnFocusChangeListener(focusListener);
		leftButton.setOnFocusChangeListener(focusListener);
	}

	@Override
	public MessageDispatcher getLogic() {
		return PayManager.getInstance();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * 支付回调的handler
	 */
	private Handler handler = new PayHandler(this);

	/**
	 * Given to success and failure fragments so they can report back to this activity.
	 */
	private OnResultListener resultListener = new PayCallback(this);

	void showSuccess(String param) {
		rightButton.setVisibility(View.GONE);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ResultSuccessFragment fg = new ResultSuccessFragment();
		Bundle mbundle = new Bundle();
		mbundle.putInt("type", 1);
		mbundle.putString("paynum", param);
		mbundle.putString("prop_name", propName);
		mbundle.putSerializable("paymentInfo", paymentInfo);
		fg.setArguments(mbundle);

		fg.setActivityCallback(resultListener);
		ft.replace(R.id.fg_payment_action, fg);
		ft.commit();
	}

	void showFailure(int errorType) {
		rightButton.setVisibility(View.GONE);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ResultFailFragment fg = new ResultFailFragment();
		Bundle mbundle = new Bundle();
		mbundle.putInt("type", 1);
		// Error type 8195 or 0 becomes code 8195 with a network-error message; any other value
		// becomes 8196 with a server-error message, while the raw errorType still goes to the
		// fragment through setReturnCode.
		if ((errorType == 8195)
				|| (errorType == 0)) {
			payResult.setCode(8195);
			payResult.setMsg("支付失败，网络异常！");
		} else {
			payResult.setCode(8196);
			payResult.setMsg("支付失败，服务器返回异常！");
		}
		fg.setPayResult(payResult);
		fg.setArguments(mbundle);
		fg.setReturnCode(errorType);
		fg.setCallback(resultListener);
		ft.replace(R.id.fg_payment_action, fg);
		ft.commit();
	}

	private ChargePointInfo buildChargePointInfo() {
		PropertyConfig propertyConfig = loadPropertyConfig(
				"PropertyConfig.xml", this);
		// Game data cached in PayManager is preferred; BillingSDK supplies it only when the cache
		// is null.
		GameInfo gameInfo = PayManager.getInstance().gameInfo;
		if (gameInfo == null) {
			gameInfo = BillingSDK
					.getConsumeCodeInfo(this);
		}

		for (int i = 0; i < propertyConfig.getPropertyInfoList().size(); i++) {
			// Only the first entry whose PropertyIndex is a suffix of propertyId is used: for
			// propertyId "...012", an index of "12" or "2" matches, whichever comes first in the
			// file.
			PropertyInfo property = propertyConfig.getPropertyInfoList().get(i);
			// 同一个物品中包含了传过来的 propertyId；
			if (propertyId.endsWith(property.getPropertyIndex())) {
				String propertyDesc = property.getPropertyDesc();
				String propertyPath = property.getPropertyPath();
				for (int j = 0; j < gameInfo.getConsumerCodeList().size(); j++) {
					ConsumerCodeInfo consume = gameInfo.getConsumerCodeList()
							.get(j);
					String serviceTel = gameInfo.getCustomerServiceTel();
					String gameName = gameInfo.getGameName();
					String gameProvider = gameInfo.getCpName();
					String gameType = gameInfo.getGameType();
					String pkgId = gameInfo.getPackage_subscribe_policy();

					// The consumer code must equal propertyId exactly; game-level fields are
					// copied onto the charge point alongside the item's name, price and code.
					if (propertyId.equals(consume.getConsumercode())) {
						ChargePointInfo charge = new ChargePointInfo();
						charge.setPkgId(pkgId);
						charge.setGameType(gameType);
						charge.setGameName(gameName);
						charge.setPropsName(consume.getConsumerName());
						charge.setPropsBrief(propertyDesc);
						charge.setProPicPath(propertyPath);
						charge.setPropsPrice(consume.getPrice());
						charge.setPropsCode(consume.getConsumercode());
						charge.setGameProvider(gameProvider);
						charge.setServiceTel(serviceTel);
						return charge;
					}
				}
				// If that entry's suffix matched but no consumer code equals propertyId, the
				// search stops and null is returned rather than trying later entries.
				break;
			}
		}

		return null;
	}

	/**
	 * 加载配置文件
	 */
	public PropertyConfig loadPropertyConfig(String propertyConfigFile,
			Context context) {
		PropertyConfig propertyConfig = new PropertyConfig();
		InputStream xmlStream;
		try {
			xmlStream = context.getAssets().open(propertyConfigFile);
			propertyConfig.setPropertyInfoList(parsePropertyInfos(xmlStream));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On any parse or I/O failure the exception is printed and the config is returned without
		// its list having been set.
		return propertyConfig;
	}

	public List<PropertyInfo> parsePropertyInfos(InputStream inputStream)
			throws Exception {
		List<PropertyInfo> list = new ArrayList<PropertyInfo>();
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.parse(inputStream);
		Element rootElement = document.getDocumentElement();

		// getElementsByTagName finds PropertyInfo elements at any depth under the root, in
		// document order.
		NodeList propertyInfoList = rootElement
				.getElementsByTagName("PropertyInfo");

		for (int i = 0; i < propertyInfoList.getLength(); i++) {
			PropertyInfo propertyInfo = new PropertyInfo();

			Node propertyInfoNode = propertyInfoList.item(i);
			NodeList nodes = propertyInfoNode.getChildNodes();
			for (int j = 0; j < nodes.getLength(); j++) {
				Node propertyConfigNode = nodes.item(j);
				String propertyConfigTagName = propertyConfigNode.getNodeName();
				// Skips children without content, which includes whitespace text nodes between
				// tags and empty elements; only the first child's text value is read for known
				// tags.
				if (propertyConfigNode.getFirstChild() == null) {
					continue;
				}
				if (propertyConfigTagName
						.equals("PropertyIndex")) {
					propertyInfo.setPropertyIndex(propertyConfigNode
							.getFirstChild().getNodeValue());
				} else if (propertyConfigTagName
						.equals("PropertyDesc")) {
					propertyInfo.setPropertyDesc(propertyConfigNode
							.getFirstChild().getNodeValue());
				} else if (propertyConfigTagName
						.equals("PropertyPath")) {
					propertyInfo.setPropertyPath(propertyConfigNode
							.getFirstChild().getNodeValue());
				}
			}
			// Each PropertyInfo element yields an entry even if none of its three known tags had
			// text, leaving those fields unset.
			list.add(propertyInfo);
		}
		return list;
	}

	/**
	 * Claim flows report code 8199 and payment flows 8197; finish() then triggers onDestroy, which
	 * sends the closing report event.
	 */
	final void onUserCancel() {
		if (this.payPolicy == 999) {
			payResult.setCode(8199);
			payResult.setMsg("用户取消领取");
		} else {
			payResult.setCode(8197);
			payResult.setMsg("用户取消支付");
		}
		PluginBridge.getInstance().notifyResult(PayResult.class, payResult);
		finish();
	}

	void reportEvent(String eventType, String eventId) {
		ReportInfoLocal info = ReportManager.getInstance().getReportInfo();
		// Event "E0002_0" restarts the pay timer and reports a duration of 0; any other event
		// reports whole seconds since that timer, e.g. 2500 ms gives "2".
		if ("E0002_0".equals(eventId)) {
			ReportManager.getInstance().setEndTime(System.currentTimeMillis());
			info.setPayDuration("0");
		} else {
			info.setPayDuration(""
					+ (System.currentTimeMillis() - ReportManager.getInstance()
							.getEndTime()) / 1000);
		}

		info.setInvokeTime(DateUtil.getRequestTime());
		// Seconds elapsed since ReportManager's start time, truncated by integer division.
		info.setEventInvokeTime(""
				+ (System.currentTimeMillis() - ReportManager.getInstance()
						.getStartTime()) / 1000);
		info.setEventType(eventType);
		info.setEventId(eventId);

		// The report is sent with the result of copyInfo applied to the shared ReportManager info
		// and a null second argument.
		ReportManager.getInstance().report(
				ReportManager.getInstance().copyInfo(info), null);
	}
}
