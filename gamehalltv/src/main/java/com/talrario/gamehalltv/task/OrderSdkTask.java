/*
 * Drives one paid order through MiguSdk. Static helpers look up the charging policy and fetch SMS
 * or picture verification codes. An OrderSdkTask instance then submits the payment with the chosen
 * policy and reports the outcome to an OnQueryPolicyListener. policyFromDataBean gets a token
 * either from the stored login token or through getMiguTokenQuery, and queryPolicy saves that
 * token in the static MiguToken before calling MiguSdk.queryPolicy. For login types other than 5
 * the task reads MiguToken, so queryPolicy must run first in the same process. unSubscribe cancels
 * an order, and it initialises the SDK first when NetManager.isMiguSdkInitialize is false.
 */
package com.talrario.gamehalltv.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.listener.OnQueryPolicyListener;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.SunPayInfo;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.LoginUtils;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.sellelor.NumPro;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.MiguSdk;
import com.zendarel.sdk.api.PayInfo;
import com.zendarel.sdk.api.PicBean;
import com.zendarel.sdk.api.UnSubInfo;
import com.zendarel.sdk.api.VerifyInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds one order's request fields, copied from a map at construction time. Each instance serves a
 * single payment attempt and owns the progress dialog shown while that attempt runs.
 */
public class OrderSdkTask extends AsyncWeakTask<Object, Object, Object> {
	private Context context;

	private OnQueryPolicyListener listener;
	private Dialog pDialog = null;
	/**
	 * Token last passed to queryPolicy, shared by every instance. payAkeyFrom reads it when the
	 * login type is not 5, and it stays null until queryPolicy has run.
	 */
	private static String MiguToken;

	private String smsToken;

	private String feeRequestSeq;

	private String SDKSeq;

	private String smsCode;
	
	private String orderId;

	private String memberType;
	private String price;
	private String bindingChannel;
	private String showCode;
	private String memberId;

	private String policy;

	private String friendTel;

	private String chargeId;

	private String picToken;
	
	private String picCode;
	
	private String serviceName;

	/**
	 * Copies only the listed keys from the map and does not keep the map itself. A missing key
	 * leaves its field null.
	 */
	public OrderSdkTask(Context context, Map<String,String> object,OnQueryPolicyListener listener) {
		this.context = context;
		this.policy = object.get("policy");
		this.orderId = object.get("orderId");
		this.SDKSeq = object.get("SDKSeq");
		this.feeRequestSeq = object.get("feeRequestSeq");
		this.smsToken = object.get("smsToken");
		this.smsCode = object.get("smsCode");
		this.friendTel = object.get("friendTel");
		this.memberType = object.get("memberType");
		this.price = object.get("price");
		this.bindingChannel = object.get("bindingChannel");
		this.showCode = object.get("showCode");
		this.memberId = object.get("memberId");
		this.chargeId = object.get("chargeId");
		this.serviceName = object.get("serviceName");
		this.listener = listener;
		this.picToken=object.get("picToken");
		this.picCode=object.get("picCode");
	}
	@Override
	protected void onPreExecute(Object[] objs) {
		super.onPreExecute(objs);
		// The payment request is sent here, on the calling thread; doInBackgroundImpl does
		// nothing, so the outcome arrives only through payCallback. The progress dialog is created
		// before this call.
		pDialog = ViewUtils.createDialog(context, "订购中...");
		pDialog.show();
		payAkeyFrom(context,this.policy,memberType, payCallback);
	}

	@Override
	protected Object doInBackgroundImpl(Object... arg0) throws Exception {
		return null;
	}
	@Override
	protected void onException(Object[] objs, Exception e) {
		pDialog.dismiss();
		
		Dialog alerDialog = DialogManager.showAlertDialog(context, R.string.generic_dialog_title_tips, R.string.error_default, new int[]{R.string.generic_dialog_btn_confirm}, null, true, false);
        // Clears the dismiss listener, so closing the alert starts nothing further.
        alerDialog.setOnDismissListener(null);
	}

	/**
	 * Builds the token and the comma-separated msgInfo, then fills VerifyInfo according to the
	 * policy. Policy 1 sends only the SDK sequence, 6, 8 and 32 add the SMS token, fee sequence
	 * and code, and 2 and 3 add the picture token, fee sequence and code. Any other policy value
	 * makes no SDK call.
	 */
	private void payAkeyFrom(Context context, String policy, String memberType, CallBack.IPayCallback callBack) {
		String tokenTmp = "";
		// Login type 5 builds the token from the stored login token plus the ^001 suffix and the
		// SunPayInfo fields. Any other type reuses the token that queryPolicy cached.
		if (5 == SPManager.getForeLoginLastSuccessLoginType(context)) {
			tokenTmp = SharedPreferencesUtils.getToken(context) + "^001" + "^" + SunPayInfo.microProductid + "^" + SunPayInfo.appType;

		} else {
			tokenTmp = MiguToken;
		}

		try {
			StringBuilder sb = new StringBuilder();
			String msgInfo = "";
			
			String serviceNameSafe = "";
			if(!TextUtils.isEmpty(serviceName)){
				// Removes full-width commas, pipes, ampersands and angle brackets from the service
				// name. For example, "A，B|C&<D>" becomes "ABCD".
				serviceNameSafe = serviceName.replaceAll("，", "").replaceAll("[|]", "").replaceAll("&","").replaceAll(">", "").replaceAll("<", "");
			}
			// Monthly orders (type 0) put the service name in the sixth comma field, and types 1
			// and 2 put it in the ninth. With showCode null, bindingChannel "c", version 5 and
			// name "N", type 0 gives ",c,5,,,N". A null bindingChannel is appended as the text
			// "null", and any other memberType leaves msgInfo empty.
			if ("0".equals(memberType)) {
				msgInfo = sb.append(TextUtils.isEmpty(showCode) ? "" : showCode).append(",").append(bindingChannel).append(",").append(NetManager.getCLIENT_VERSION_CODE())
						.append(",").append(",").append(",").append(serviceNameSafe).toString();
			} else if ("1".equals(memberType) || "2".equals(memberType)) {
				msgInfo = sb.append(TextUtils.isEmpty(showCode) ? "" : showCode).append(",").append(bindingChannel).append(",").append(NetManager.getCLIENT_VERSION_CODE())
						.append(",").append(",").append(",").append(",").append(",").append(",").append(serviceNameSafe).toString();
			}
			
			LogPrint.d(NetManager.class.getSimpleName(), "getPayQrCode_jsonObject： " + msgInfo);
			
			MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+"开始请求支付接口");
			
			if ("1".equals(policy)) {
				VerifyInfo verifyInfo = new VerifyInfo();
				verifyInfo.setSmsToken("");
				verifyInfo.setPicToken("");
				verifyInfo.setSdkSeq(SDKSeq);
				verifyInfo.setFeeRequestSeq("");
				verifyInfo.setSmsCode("");
				verifyInfo.setPicCode("");
				MiguSdk.setPayParams(context, policy, false, tokenTmp, verifyInfo, null, msgInfo, callBack);
			} else if ("6".equals(policy) || "8".equals(policy) || "32".equals(policy)) {// 短信验证码
				VerifyInfo verifyInfo = new VerifyInfo();
				verifyInfo.setSmsToken(smsToken);
				verifyInfo.setPicToken("");
				verifyInfo.setSdkSeq(SDKSeq);
				verifyInfo.setFeeRequestSeq(feeRequestSeq);
				verifyInfo.setSmsCode(smsCode);
				verifyInfo.setPicCode("");
				// For policy 32 the friend's phone number takes the place of the token.
				MiguSdk.setPayParams(context, policy, false, "32".equals(policy)?friendTel:tokenTmp, verifyInfo, null, msgInfo, callBack);
			} else if ("2".equals(policy)) {// 图片验证码
				VerifyInfo verifyInfo = new VerifyInfo();
				verifyInfo.setPicToken(picToken);
				verifyInfo.setSmsToken("");
				verifyInfo.setSdkSeq(SDKSeq);
				verifyInfo.setFeeRequestSeq(feeRequestSeq);
				verifyInfo.setSmsCode("");
				verifyInfo.setPicCode(picCode);
				MiguSdk.setPayParams(context, policy, false, tokenTmp, verifyInfo, null, msgInfo, callBack);
			}else if ("3".equals(policy)) {// 图片验证码
				VerifyInfo verifyInfo = new VerifyInfo();
				verifyInfo.setPicToken(picToken);
				verifyInfo.setSmsToken("");
				verifyInfo.setSdkSeq(SDKSeq);
				verifyInfo.setFeeRequestSeq(feeRequestSeq);
				verifyInfo.setSmsCode("");
				verifyInfo.setPicCode(picCode);
				LogPrint.d("picToken", "picToken:"+picToken);
				MiguSdk.setPayParams(context, policy, false, tokenTmp, verifyInfo, null, msgInfo, callBack);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "出错了!" + e.getMessage(), Toast.LENGTH_SHORT).show();
			onException(null, e);
		}

	}

	// 主线程中通知支付成功并关闭对话框
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Every message is treated as success, whatever its what value.
			listener.paySuccess();
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	};

	/**
	 * Branches on resultCode: 1 is success, 2 is failure, and any other value only closes the
	 * dialog. For monthly orders a new thread reports to the server through passMonthlyPayInfo,
	 * sending status "2" on success and "4" on failure. Policies 1, 6, 8, 32, 2 and 3 map to the
	 * codes 3, 4, 5, 6, 7 and 18, and any other policy sends no report.
	 */
	final CallBack.IPayCallback payCallback = new CallBack.IPayCallback() {
		/**
		 * 订购回调接口
		 */
		@Override
		public void onResult(int resultCode, String statusCode, String message) {
			MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+"支付回调： "+orderId+"_"+memberType+"_"+policy+"_"+resultCode+"_"+statusCode+"_"+message);
			
			LogPrint.w("payCallback resultCode：" + resultCode + "\n statusCode:" + statusCode + "  message：" + message);
			String result = "";
			switch (resultCode) {
			case 1:
				// For monthly orders success is final, so the listener is notified straight away
				// before the server report goes out.
				if (!TextUtils.isEmpty(memberType) && "0".equals(memberType)) {
					mHandler.sendEmptyMessage(1);//包月成功
					new Thread(new Runnable() {
						@Override
						public void run() {
							if ("1".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "2", memberId, "1", "3", "", price);
							} else if ("6".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "2", memberId, "1", "4", "", price);
							} else if ("8".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "2", memberId, "1", "5", "", price);
							} else if ("32".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "2", memberId, "1", "6", "", price);
							}else if ("2".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "2", memberId, "1", "7", "", price);
							} else if ("3".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "2", memberId, "1", "18", "", price);
							}
						}
					}).start();
				} else if (!TextUtils.isEmpty(memberType) && ("1".equals(memberType) || "2".equals(memberType))) {
					// For types 1 and 2 the task polls listener.getPaySuccess every 2 seconds, up
					// to about ten checks over 20 seconds, and stops early once it returns true.
					// It posts the success message in both cases, so paySuccess runs within
					// roughly 20 seconds even if the flag never turns true.
					new Thread(new Runnable() {
						@Override
						public void run() {
							long startTime = System.currentTimeMillis();
							while (System.currentTimeMillis() - startTime < 20000) {
								if (listener.getPaySuccess()) {
									break;// 当支付成功后退出查询
								}
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							mHandler.sendEmptyMessage(1);
						}
					}).start();
				}
				
				LogPrint.d("--payCallback SUCCESS--->：" + result + ":success  statusCode：" + statusCode + "  message：" + message);
				MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+orderId+"^订购会员成功！;");
				break;
			case 2:
				// The dialog is closed before the listener hears of the failure. The SDK's status
				// code and message are passed through unchanged.
				pDialog.dismiss();
				listener.payFaild(orderId, statusCode, message);
				LogPrint.d("---payCallback FAILED-->：" + result + ":" + resultCode + "  statusCode：" + statusCode + "  message：" + message);
				if (!TextUtils.isEmpty(memberType) && "0".equals(memberType)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							if ("1".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "4", memberId, "1", "3", message, price);
							} else if ("6".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "4", memberId, "1", "4", message, price);
							} else if ("8".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "4", memberId, "1", "5", message, price);
							} else if ("32".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "4", memberId, "1", "6", message, price);
							}else if ("2".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "4", memberId, "1", "7", message, price);
							} else if ("3".equals(policy)) {
								NetManager.passMonthlyPayInfo(orderId, "4", memberId, "1", "18", message, price);
							}
						}
					}).start();
				}
				
				MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+orderId+"^订单类型:"+memberType+",计费策略:"+policy+",resultCode:"+resultCode+",statusCode:"+statusCode+",message:"+message+",订购会员失败;");
				break;
			// Result 3 and unknown codes only close the dialog and do not notify the listener.
			case 3:
				pDialog.dismiss();
				break;

			default:
				pDialog.dismiss();
				break;
			}

		}
	};

	/**
	 * Entry point for the policy lookup. Login type 5 uses the stored token plus ^001 directly,
	 * and any other type gets a token asynchronously through getMiguTokenQuery. Both paths end in
	 * queryPolicy, which also sets MiguToken for the later payment.
	 */
	public static void policyFromDataBean(Context context, HashMap<String, String> data, CallBack.IPolicyCallback callBack) {
		String memberType = data.get("memberType");
		MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+"订单类型:"+memberType+";");
		final int logintype = SPManager.getForeLoginLastSuccessLoginType(context);
		if (5 == logintype) {
			String token = SharedPreferencesUtils.getToken(context);
			String tokenTmp = token + "^001" + "^" + SunPayInfo.microProductid + "^" + SunPayInfo.appType;
			queryPolicy(context, tokenTmp, data, callBack);
		} else {
			// 手机号码
			String tel = NetManager.getTelIsNotNull();
			getMiguTokenQuery(context, data, tel, callBack);
		}
	}

	/**
	 * For a friend payment the given phone number is passed with the flag true. Otherwise tel is
	 * ignored and the stored token plus ^001 is sent instead. When an exception is caught, it is
	 * logged to the monitor and shown as a toast.
	 */
	public static void querySmsCode(Context context, boolean isFriendPay, String tel, String SDKSeq, String FeeRequestSeq, CallBack.ISmsCallBack callBack) {
		try {
			if (isFriendPay) {
				MiguSdk.querySmsCode(context, true, tel, SDKSeq, FeeRequestSeq, callBack);
			} else {
				String token = SharedPreferencesUtils.getToken(context);
				String tokenTmp = token + "^001" + "^" + SunPayInfo.microProductid + "^" + SunPayInfo.appType;
				MiguSdk.querySmsCode(context, false, tokenTmp, SDKSeq, FeeRequestSeq, callBack);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+"查询验证码接口异常;"); 
			Toast.makeText(context, "出错了!" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Thin wrapper that forwards to MiguSdk. A thrown exception becomes a monitor log entry and a
	 * toast.
	 */
	public static void queryPicCode(Context context, String PicturePixel, String SDKSeq, String FeeRequestSeq, CallBack.IPicCallBack callBack) {
		try {
			MiguSdk.queryPicCode(context, PicturePixel, SDKSeq, FeeRequestSeq, callBack);
		} catch (Exception e) {
			e.printStackTrace();
			MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+"查询验证码接口异常;"); 
			Toast.makeText(context, "出错了!" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same as the overload above, but it takes the request as a PicBean and uses the extended
	 * callback.
	 */
	public static void queryPicCode(Context context, PicBean picBean, CallBack.IPicExtCallBack callBack) {
		try {
			MiguSdk.queryPicCode(context, picBean, callBack);
		} catch (Exception e) {
			e.printStackTrace();
			MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+"查询验证码接口异常;"); 
			Toast.makeText(context, "出错了!" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a single UnSubInfo with fee "1" and calls MiguSdk.unSubscribe with "3" and true. If
	 * the SDK is not initialised, it initialises first and unsubscribes only when the init result
	 * is 1. In that case context is cast to Activity, so it must be one.
	 */
	public static void unSubscribe(final Context context, final String serviceId, final String spCode, final String boxNumber, final String orderId, final CallBack.IPayCallback payCallback) {

		if (NetManager.isMiguSdkInitialize) {
			UnSubInfo[] unsubInfo = new UnSubInfo[] { new UnSubInfo() };
			unsubInfo[0].setOrderId(orderId);
			unsubInfo[0].setTel(NetManager.getTelIsNotNull());
			unsubInfo[0].setSpCode(spCode);
			unsubInfo[0].setChannelCode(ChannelUtil.getChannel(context));
			unsubInfo[0].setServCode(serviceId);
			unsubInfo[0].setFee("1");
			// The set-top box id is left out when spCode equals 698042, which is the same rule
			// queryPolicy applies.
			if(!TextUtils.equals(spCode, "698042")){
				unsubInfo[0].setStbId(boxNumber);
			}
			MiguSdk.unSubscribe(context, "3", true, unsubInfo, payCallback);


		} else {
			MiguSdk.initializeApp((Activity) context, new CallBack.IInitCallBack() {
				@Override
				public void onResult(int arg0, String arg1) {
					if (arg0 == 1) {
						UnSubInfo[] unsubInfo = new UnSubInfo[] { new UnSubInfo() };
						unsubInfo[0].setOrderId(orderId);
						unsubInfo[0].setTel(NetManager.getTelIsNotNull());
						unsubInfo[0].setSpCode(spCode);
						unsubInfo[0].setChannelCode(ChannelUtil.getChannel(context));
						unsubInfo[0].setServCode(serviceId);
						unsubInfo[0].setFee("1");
						if(!TextUtils.equals(spCode, "698042")){
							unsubInfo[0].setStbId(boxNumber);
						}
						MiguSdk.unSubscribe(context, "3", true, unsubInfo, payCallback);


						// The flag is set after the unsubscribe request, so later calls skip
						// initialisation. A failed init sets it to false and sends no unsubscribe
						// request.
						NetManager.isMiguSdkInitialize = true;
					} else {
						NetManager.isMiguSdkInitialize = false;
						LogPrint.e("---initializeApp failed-----" + arg0 + ":" + arg1);
					}
				}
			});
		}
	}

	/**
	 * Requests a token for tel. getToken appends ^000 and queries the policy. onLoginSuccess is
	 * empty, so the policy query runs only from getToken or onFailure.
	 */
	public static void getMiguTokenQuery(final Context context, final HashMap<String, String> data, final String tel, final CallBack.IPolicyCallback callBack) {
		LoginUtils loginUtils = LoginUtils.getInstance(context);
		final long starttime=System.currentTimeMillis();
		loginUtils.getAutoLoginToken(tel, new LoginUtils.OnLoginListener() {

			@Override
			public void onLoginSuccess(String identityID) {

			}

			@Override
			public void onFailure() {
				long tokentime=System.currentTimeMillis()-starttime;
				MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+"统一认证token获取为空:用手机号码查询策略,查询token时间:"+tokentime+";");
				// By default the fallback token is the raw phone number from NetManager.getTel.
				String token = NetManager.getTel();

				try {
					if (data != null && data.containsKey("isCanUserEncrypt") && "true".equals(data.get("isCanUserEncrypt"))) {
						// Encryption is tried only for a 1 followed by exactly ten digits. A
						// non-empty NumPro result gets the ^002 suffix, and an empty result keeps
						// the raw number.
						if (Pattern.matches("(^1[0-9]{10}$)", NetManager.getTel())) {
							NumPro numpro = new NumPro();
							String result = numpro.setPhoneNumber(NetManager.getTel());
							if (!Utilities.isEmpty(result)) {
								token = result + "^002" + "^" + SunPayInfo.microProductid + "^" + SunPayInfo.appType;
							}
						}
					}
				} catch (Exception e) {

				}

				queryPolicy(context, token, data, callBack);
			}

			@Override
			public void getToken(String token) {
				long tokentime=System.currentTimeMillis()-starttime;
				MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+"查询token时间:"+tokentime+";");
				String tokenTmp = token + "^000" + "^" + SunPayInfo.microProductid + "^" + SunPayInfo.appType;
				queryPolicy(context, tokenTmp, data, callBack);
			}
		});

	}

	/**
	 * Stores the token in MiguToken, then builds one CommonInfo and one PayInfo from the map. The
	 * token also fills CommonInfo's tel field. Monthly orders (type 0) get setMonthly(true) and a
	 * productId. Every other type, null included, is sent as an item through chargeId.
	 */
	public static void queryPolicy(Context context, String token, HashMap<String, String> data, CallBack.IPolicyCallback callBack) {
		try {
			LogPrint.d("------>token:"+"getMiguToken:tokenTmp");
			MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+"开始查询策略:"+";");
			MiguToken = token;
			String orderid = data.get("orderId");
			String price = data.get("money");
			String cpId = data.get("cpId");

			String productId = data.get("productId");
			String contentId = data.get("contentId");
			String memberType = data.get("memberType");
			String channelCode = data.get("channelCode");
			final String chargeId = data.get("chargeId");

			final String spCode = data.get("spCode");

			LogPrint.d("------>queryPolicy:orderid：" +orderid+"--cpId:" + cpId + "--productId:" + productId + "--contentId:" + contentId + "--price:" + price+ "--spCode" + spCode);

			CommonInfo commonInfo = new CommonInfo();
			commonInfo.setOrderId(orderid);
			commonInfo.setPrice(price);
			commonInfo.setTel(token);
			commonInfo.setcType(SunPayInfo.cType);
			commonInfo.setOperType(SunPayInfo.operType);

			// The box id comes from shared preferences and is sent only when spCode is not 698042.
			String boxNumber=SPUtils.getShareString("stbid","curstbid");
			if(!TextUtils.equals(spCode, "698042")){
				commonInfo.setStbId(boxNumber);
			}
			
			if ( !TextUtils.isEmpty(memberType) && "0".equals(memberType)) {
				commonInfo.setMonthly(true);
			}

			PayInfo[] payInfos = new PayInfo[] { new PayInfo() };
			payInfos[0].setOrderId(orderid);
			payInfos[0].setPrice(price);
			payInfos[0].setCpId(cpId);
			payInfos[0].setVasType(SunPayInfo.vasType);
			payInfos[0].setSpCode(spCode);
			if ("0".equals(memberType)) {// 包月
				payInfos[0].setProductId(productId);
			} else {// 单点业务
				payInfos[0].setItemId(chargeId);
			}
			payInfos[0].setContentId(contentId);
			payInfos[0].setChannelId(channelCode);
			MiguSdk.queryPolicy(context, commonInfo, payInfos, callBack);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "出错了!" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Lets the owner close the progress dialog. Clearing the reference means mHandler's null check
	 * skips dismissing it later.
	 */
	public void disMissDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog=null;
		}
	}



}
