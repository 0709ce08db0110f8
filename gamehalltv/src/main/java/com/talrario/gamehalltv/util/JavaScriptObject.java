/*
 * Bridges a WebView page and the TV app: its @JavascriptInterface methods let the page ask for
 * login, read device and user data, start member orders and, on the order page, read product and
 * pay settings and report payment results. WebView calls these methods off the main thread, so
 * work that touches the WebView or the activity is posted as a numbered message to mHandler, which
 * runs on the main looper. The host must call setAction before the page reads any product value,
 * and setShandongData before it reads order ids or reports a failure. Flags such as
 * isRequestLogin, isRequestOrder and isCalled record what the page asked for; the host reads them
 * and resets the login and order flags through the setters.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.event.PayFailEvent;
import com.talrario.gamehalltv.cashier.ui.fragment.OrderShandongH5Fragment;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.ForumFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.OrderShandongZipData;
import com.talrario.gamehalltv.task.WorkStation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JavaScriptObject {
	private WebView webView;
	private BaseFragment baseFragment;
	private Context context;
	/**
	 * The action's parameter map from setAction, with keys name, price, packageId and chargeId
	 * read here; it stays null until setAction runs, so the product getters throw before that.
	 */
	private HashMap<String, String> mHashMap;
	private boolean isInit = false;
	/**
	 * Order and notify responses for the current order, given by setShandongData; getNotifyUrl,
	 * getTransId and onPayFail need it to be set first.
	 */
	private OrderShandongZipData data;
	/**
	 * Member package of the current action; null makes isMonthContinue false, the original price 0
	 * and the described duration 0.
	 */
	private MemberPojo mp;
	private boolean isRequestLogin;
	private Action action;
	private boolean isRequestOrder;
	private boolean isCalled;
	private String activityName = "";
	private boolean isRetryMiguLogin;
	private boolean isVip;
	/**
	 * Text that marks a slot of NetManager.channelPayModel as enabled.
	 */
	private final String PAY_TYPE_ENABLE = "1";

	public JavaScriptObject(BaseFragment baseFragment, WebView webView) {
		this.baseFragment = baseFragment;
		this.context = baseFragment.getContext();
		this.webView = webView;
	}

	/**
	 * When logged in, message 2 makes the page's callLoginState(true) run on the main thread;
	 * otherwise message 3 starts the host's login and isRequestLogin tells the host the page asked
	 * for it.
	 */
	@JavascriptInterface
	public void requestLogin() {
		isCalled = true;
		if (Utilities.isLogged()) {
			if (webView != null) {
				mHandler.sendEmptyMessage(2);
			}
		} else {
			mHandler.sendEmptyMessage(3);
			isRequestLogin = true;
		}
	}

	/**
	 * Stores the name later sent as gameName with H5 member orders; a ForumFragment host is also
	 * asked to upload the activity.
	 */
	@JavascriptInterface
	public void setActivityName(String activityName) {
		this.activityName = activityName;
		if (baseFragment != null && baseFragment instanceof ForumFragment) {
			((ForumFragment) baseFragment).uploadActivity();
		}
	}

	/**
	 * Message 4 finishes the host activity on the main thread; without a WebView nothing happens.
	 */
	@JavascriptInterface
	public void closePage() {
		if (webView != null) {
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Returns channel, device id and version, plus user id and the isVip flag only when logged in,
	 * as one JSON object encrypted by AESSecretUtil.encryptionH5. isVip is whatever setVip last
	 * stored, false by default. If a put or the encryption throws, the plain JSON text built so
	 * far is returned.
	 */
	@JavascriptInterface
	public String getUserInfo() {
		LogPrint.d("TvJsInterface", "getUserInfo start");
		isCalled = true;
		JSONObject jsonObject = new JSONObject();
		String s;
		try {
			jsonObject.put("channelCode", NetManager.getChannel());
			jsonObject.put("deviceId", NetManager.getDEVICE_ID());
			if (Utilities.isLogged()) {
				jsonObject.put("userId", NetManager.getTelIsNotNull());
				jsonObject.put("isVip", isVip);
			}
			jsonObject.put("version", NetManager.getVersionCode());
			s = AESSecretUtil.encryptionH5(jsonObject.toString());
			LogPrint.d("TvJsInterface", "getUserInfo end");
		} catch (Exception e) {
			e.printStackTrace();
			s = jsonObject.toString();
		}
		return s;
	}

	/**
	 * Orders the member described by the page's encrypted JSON: the text is decrypted and parsed
	 * here, while the member lookup and the PayUtil.pay call run through WorkStation. A missing or
	 * non-numeric memberType makes parseInt throw, which the catch only logs, and an empty
	 * memberId ends the call with no order.
	 */
	@JavascriptInterface
	public void goOrderPage(String paraJson) {
		if (!StringUtils.isEmpty(paraJson)) {
			LogPrint.d("goOrderPage", paraJson);
			LogPrint.d("goOrderPage", paraJson);
			try {
				JSONObject jsonObject = new JSONObject(AESSecretUtil.decryptionH5(paraJson));
				LogPrint.d("goOrderPage", jsonObject.toString());
				final String memberId = jsonObject.optString("memberId");
				final String price = jsonObject.optString("price");
				final int memberType = Integer.parseInt(jsonObject.optString("memberType"));
				final String memberName = jsonObject.optString("memberName");
				final String serviceId = jsonObject.optString("serviceId");
				final String chargeId = jsonObject.optString("chargeId");
				if (StringUtils.isEmpty(memberId)) {
					return;
				}

				// spCode is added only when NetManager.getMember finds the member, and chargeId
				// only for memberType 1; isRequestOrder is set after pay returns.
				WorkStation.get().dispatch(new Runnable() {
					@Override
					public void run() {
						MemberPojo advMember = NetManager.getMember(
								memberId);
						Map<String, String> datas = new HashMap<String, String>();
						datas.put("name", memberName);
						datas.put("memberId", memberId);
						datas.put("serviceId", serviceId);
						if (advMember != null) {
							datas.put("spCode", advMember.getSpCode());
						}
						if (memberType == 1) {
							datas.put("chargeId", chargeId);
						}
						Action action = new Action();
						action.setType("member_order");
						action.setMemberType(memberType);
						datas.put("price", price);
						action.setEverything(datas);
						PayUtil.pay(action, 1, baseFragment.getActivity());
						isRequestOrder = true;
					}
				});
			} catch (Exception e) {
				LogPrint.d("goOrderPage", e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Orders the first suitable package from the server list instead of one chosen by the page.
	 */
	@JavascriptInterface
	public void goOrderPage() {
		LogPrint.d("goOrderPage", "goOrderPage");

		showMemberGuideDlg();

	}

	/**
	 * Loads the full pack list in the background, giving null when the reply, its data or the list
	 * is missing or empty. On the result callback the package picked by findMemberPojo is ordered,
	 * or a toast reports no member data when none qualifies and an activity exists.
	 */
	private void showMemberGuideDlg() {
		new AsyncWeakTask<Object, Object, List<MemberPojo>>() {
			@Override
			protected void onPreExecute(Object[] objs) {
				super.onPreExecute(objs);
			}

			@Override
			protected List<MemberPojo> doInBackgroundImpl(Object... objects) throws Exception {
				MemberPackagePojo mp = NetManager.queryMemberPackInfoTotal(
						null);
				if (mp != null && mp.getResultData() != null) {
					List<MemberPojo> packList = mp.getResultData().getPackList();
					if (packList != null && packList.size() > 0) {
						return packList;
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object[] objs, List<MemberPojo> memberPojos) {
				MemberPojo memberPojo = findMemberPojo(memberPojos);
				if (memberPojo != null) {
					goOrderPage(memberPojo);
				} else {
					if (baseFragment != null) {
						if (baseFragment.getActivity() != null) {
							ToastManager.showShort(baseFragment.getActivity(), R.string.gameDetail_no_member_data_error_msg);
						}
					}
				}
			}

		}.execute("");
	}

	/**
	 * Removes every type 2 package from the given list itself and returns the first that remains,
	 * or null. The iterator's remove avoids a ConcurrentModificationException. Example: types [2,
	 * 1, 0] become [1, 0] and the type 1 package is returned; [2, 2] leaves an empty list and
	 * null.
	 */
	private MemberPojo findMemberPojo(List<MemberPojo> memberPojos) {
		MemberPojo memberPojo = null;
		if (memberPojos == null || memberPojos.size() == 0) {
			return memberPojo;
		}

		for (Iterator<MemberPojo> iterator = memberPojos.iterator(); iterator.hasNext(); ) {
			MemberPojo next = iterator.next();
			if (next.getType() == 2) {
				iterator.remove();
			}
		}

		if (memberPojos.size() > 0) {
			memberPojo = memberPojos.get(0);
		}

		return memberPojo;
	}


	/**
	 * Builds a member_order action marked as from H5 for a type 0 or type 1 package and starts
	 * payment; other types do nothing. Type 0 sends packageId with the package price, type 1 sends
	 * chargeId with the charge price, and both carry activityName as gameName.
	 */
	public void goOrderPage(MemberPojo mp) {

		if (mp.getType() == 0 || mp.getType() == 1) {
			final int type = mp.getType();
			Map<String, String> datas = new HashMap<String, String>();
			datas.put("name", mp.getMemberName());
			datas.put("memberId", String.valueOf(mp.getMemberId()));
			datas.put("serviceId", mp.getServiceId());
			datas.put("spCode", mp.getSpCode());
			datas.put("gameName", activityName);
			Action action = new Action();
			action.setType("member_order");
			action.setMemberPojo(mp);
			action.setFromH5(true);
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
			// Payment needs a live activity, and isRequestOrder is set only when pay was actually
			// called.
			if (baseFragment != null && baseFragment.getActivity() != null) {
				PayUtil.pay(action, 1, baseFragment.getActivity());
				isRequestOrder = true;
			}
		}
	}

	/**
	 * Logs the page's message under the TvJsInterface tag, only while a WebView is attached.
	 */
	@JavascriptInterface
	public void logH5(String event) {
		if (webView == null) {
			return;
		}
		LogPrint.d("TvJsInterface", event);
	}

	@JavascriptInterface
	public String getUserId() {
		return SPUtils.getShareString("stbid", "curstbid");
	}

	@JavascriptInterface
	public String getAppId() {
		return "YOUR_APP_ID";
	}

	@JavascriptInterface
	public String getAppKey() {
		return "YOUR_APP_KEY";
	}

	@JavascriptInterface
	public String getAppSecret() {
		return "YOUR_APP_SECRET";
	}

	@JavascriptInterface
	public String getSerialNumber() {
		return Build.SERIAL;
	}

	@JavascriptInterface
	public String getBuildModel() {
		return Build.MODEL;
	}

	@JavascriptInterface
	public String getPhoneNumber() {
		return NetManager.getTelIsNotNull();
	}

	@JavascriptInterface
	public String getMac() {
		return Utilities.getMacAddress();
	}

	@JavascriptInterface
	public String getAppVersion() {
		return String.valueOf(6530);
	}

	@JavascriptInterface
	public String getAppPkg() {
		return context.getPackageName();
	}

	/**
	 * Needs setAction first; member type 0 reports packageId and any other type chargeId, matching
	 * the keys goOrderPage puts for each type.
	 */
	@JavascriptInterface
	public String getProductId() {
		String attr;
		if (action.getMemberType() == 0) {
			attr = mHashMap.get("packageId");
		} else {
			attr = mHashMap.get("chargeId");
		}
		return attr;
	}

	/**
	 * A null or empty name is returned as an empty string.
	 */
	@JavascriptInterface
	public String getProductName() {
		return TextUtils.isEmpty(mHashMap.get("name")) ? "" : mHashMap.get("name");
	}

	/**
	 * 订单类型描述
	 *
	 * @return
	 */
	@JavascriptInterface
	public String getProductDesc() {
		// Picks the continuous-monthly or one-month text by isMonthContinue and fills in the
		// duration: minutes times 60 times 1000 gives milliseconds, the long factors keeping the
		// product in long arithmetic, so 30 minutes becomes 1,800,000 ms; a null mp gives 0.
		return context.getString(isMonthContinue() ? R.string.order_shandong_continuous_monthly : R.string.order_shandong_one_month, DateUtil.timeToStr((mp == null ? 0l : (mp.getCloudGameDuration() * 60l * 1000l))));
	}

	@JavascriptInterface
	public String getContentId() {
		return "";
	}

	/**
	 * The price text must be a whole number: "1500" gives 1500, while null or "15.00" throws
	 * NumberFormatException.
	 */
	@JavascriptInterface
	public int getPrice() {
		String money = mHashMap.get("price");
		return Integer.valueOf(money);
	}

	/**
	 * 游戏原始价格 会员
	 *
	 * @return
	 */
	@JavascriptInterface
	public int getOriginalPrice() {
		return mp != null ? mp.getChargeOldPrice() : 0;
	}

	/**
	 * Continuous-monthly orders offer only the fee channel, as "0" or an empty string; other
	 * orders get the comma list from getPayChannelPayType.
	 */
	@JavascriptInterface
	public String getPayTypes() {
		return isMonthContinue() ? getMonthPayType() : getPayChannelPayType();
	}

	/**
	 * Continuous-monthly orders report type 0, all others 3.
	 */
	@JavascriptInterface
	public int getOrderType() {
		return isMonthContinue() ? 0 : 3;
	}

	@JavascriptInterface
	public String getNotifyUrl() {
		return data.getNotifyResponse().getPayResultCallbackUrl();
	}

	@JavascriptInterface
	public String getTransId() {

		return data.getOrderResponse().getOrderId();
	}

	/**
	 * Records that the page called onInit; the host reads it through isInit.
	 */
	@JavascriptInterface
	public void onInit() {
		isInit = true;
	}

	/**
	 * Works only when the host is an OrderShandongH5Fragment, because of the casts; the pay type
	 * is passed on as text before the success dialog is shown.
	 */
	@JavascriptInterface
	public void onPaySucc(int payType) {
		((OrderShandongH5Fragment) baseFragment).setPayType(payType + "");
		((OrderShandongH5Fragment) baseFragment).showOrderSuccessDialog();
	}

	@JavascriptInterface
	public void onPayFail(int payType, String errorCode, String errorMsg) {
		// The order id comes from the data given by setShandongData and is posted with the page's
		// error code and message on the default EventBus.
		EventBus.getDefault().post(new PayFailEvent(data.getOrderResponse().getOrderId(), errorCode, errorMsg));
	}

	/**
	 * Finishes the host activity directly, not through mHandler as closePage does.
	 */
	@JavascriptInterface
	public void onFinish() {
		baseFragment.getActivity().finish();
	}


	public boolean isInit() {
		return isInit;
	}

	/**
	 * Must run before the page reads any product getter; the everything map has to be a HashMap
	 * for the cast to succeed.
	 */
	public void setAction(Action mAction) {
		this.action = mAction;
		this.mHashMap = (HashMap<String, String>) mAction.getEverything();
		this.mp = mAction.getMemberPojo();
	}

	public void setShandongData(OrderShandongZipData data) {
		this.data = data;
	}

	/**
	 * 按月续费 1=支持
	 *
	 * @return
	 */
	public String getMonthPayType() {
		// Returns "0" when the fee channel is enabled and an empty string otherwise.
		String result = "";
		if (feeEnable()) {
			result = "0";
		}
		return result;
	}

	/**
	 * 支持的通道 item1（0=不支持，1=支持），item2（0=不支持，1=支持），item3（0=不支持，1=支持）
	 * <p/>
	 * 0=话费支付，1=微信支付，2=支付宝支付
	 * <p/>
	 * 优先级按以上顺序，不支持的通道不排在其中
	 *
	 * @return
	 */
	public String getPayChannelPayType() {
		// Appends 0, 1 and 2 in that order for the feeEnable, WePayEnable and AliPayEnable checks,
		// with commas only between entries. Example: channelPayModel ["1", "0", "1"] makes
		// feeEnable and WePayEnable true and AliPayEnable false, giving "0,1"; no enabled slot
		// gives an empty string.
		StringBuilder sb = new StringBuilder();
		if (feeEnable()) {
			sb.append("0");
		}

		if (WePayEnable()) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("1");
		}

		if (AliPayEnable()) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("2");
		}
		return sb.toString();
	}

	/**
	 * Each of the three checks reads one fixed slot of NetManager.channelPayModel: slot 0 here,
	 * slot 1 for AliPayEnable and slot 2 for WePayEnable. A null list or one too short for the
	 * slot counts as disabled, and only the exact text "1" enables.
	 */
	public boolean feeEnable() {
		List<String> channelPayModel = NetManager.channelPayModel;
		return channelPayModel != null && channelPayModel.size() >= 1 ? TextUtils.equals(channelPayModel.get(0), PAY_TYPE_ENABLE) : false;
	}

	public boolean AliPayEnable() {
		List<String> channelPayModel = NetManager.channelPayModel;
		return channelPayModel != null && channelPayModel.size() >= 2 ? TextUtils.equals(channelPayModel.get(1), PAY_TYPE_ENABLE) : false;
	}

	public boolean WePayEnable() {
		List<String> channelPayModel = NetManager.channelPayModel;
		return channelPayModel != null && channelPayModel.size() >= 3 ? TextUtils.equals(channelPayModel.get(2), PAY_TYPE_ENABLE) : false;
	}

	/**
	 * True only when a member package exists and its chargeBelong is "3".
	 */
	private boolean isMonthContinue() {
		return mp != null && mp.getChargeBelong().equals("3");
	}

	/**
	 * Set when the page asked for login while logged out; the host clears it with setRequestLogin.
	 */
	public boolean isRequestLogin() {
		return isRequestLogin;
	}

	public void setRequestLogin(boolean requestLogin) {
		isRequestLogin = requestLogin;
	}

	public void setVip(boolean vip) {
		isVip = vip;
	}

	public boolean isRequestOrder() {
		return isRequestOrder;
	}

	public void setRequestOrder(boolean requestOrder) {
		isRequestOrder = requestOrder;
	}

	/**
	 * Becomes true once the page calls requestLogin or getUserInfo; nothing here clears it.
	 */
	public boolean isCalled() {
		return isCalled;
	}

	public void setRetryMiguLogin(boolean retryMiguLogin) {
		isRetryMiguLogin = retryMiguLogin;
	}

	public boolean isRetryMiguLogin() {
		return isRetryMiguLogin;
	}

	public String getActivityName() {
		return activityName;
	}

	// 1/2: report login state to the page, 3: start login, 4: close the page
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main looper, so WebView and activity calls requested from JavaScript happen
		// on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					webView.loadUrl("javascript:callLoginState(false)");
					break;
				case 2:
					webView.loadUrl("javascript:callLoginState(true)");
					break;
				case 3:
					// isRetryMiguLogin is set only when the host reports that it could start that
					// login.
					if (baseFragment.loginIfCanMiguLogin()) {
						isRetryMiguLogin = true;
					}
					break;
				case 4:
					// Skips finish when the activity is gone or already finishing, so a repeated
					// closePage does nothing more.
					if (baseFragment != null) {
						if (baseFragment.getActivity() != null
								&& !baseFragment.getActivity().isFinishing()) {
							baseFragment.getActivity().finish();
						}
					}
					break;
			}
		}
	};

}
