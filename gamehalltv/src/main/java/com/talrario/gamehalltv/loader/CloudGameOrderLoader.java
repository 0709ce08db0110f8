/*
 * Requests a payment QR code for a cloud-game order described by an Action, then asks the payment
 * SDK for a pay policy for the same order. The QR result comes back as the loader result, but the
 * policy arrives later through an SDK callback and goes to the OnQueryPolicyListener, so the two
 * results reach the UI by different paths. If the SDK is not yet initialized, initialization runs
 * first and the policy query is made only when it succeeds. Timings, channel, version and order
 * details are written to the MonitorLogUpload log.
 */
package com.talrario.gamehalltv.loader;

import android.app.Activity;
import android.text.TextUtils;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.fragment.CloudGameOrderFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.PayQrCodeResponse;
import com.talrario.gamehalltv.task.CloudGameOrderTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.util.LogUtils;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;

import java.util.HashMap;
import java.util.Map;

public class CloudGameOrderLoader extends BaseTaskLoader<PayQrCodeResponse.ResultData> {
	private Action mAction;
	private Activity mActivity;
	private CloudGameOrderFragment.OnQueryPolicyListener mPolicyListener;
	/**
	 * Starts as "-1" and is replaced in the SDK callback, by the callback's message or by "-2" in
	 * the second callback's failure branch, before it is passed to the listener.
	 */
	private String policy = "-1";
	private String mPayTag;

	public CloudGameOrderLoader(Activity activity, Action action, CloudGameOrderFragment.OnQueryPolicyListener policyListener, String payTag) {
		super(activity);
		mActivity = activity;
		mAction = action;
		mPolicyListener = policyListener;
		mPayTag = payTag;
	}

	/**
	 * Holds the first non-null QR result, so later loads, forced or not, return it without a new
	 * request or a second policy query.
	 */
	private PayQrCodeResponse.ResultData mResult = null;

	@Override
	protected PayQrCodeResponse.ResultData loadInBackgroundImpl(boolean forceLoad) throws Exception {
		if (mResult != null)
			return mResult;
		if (mAction != null) {
			Map<String, String> datas = (HashMap<String, String>) mAction.getEverything();
			String contentCode = datas.get("contentCode");
			String orderId = datas.get("orderId");
			String cpId = datas.get("cpId");
			String contentId = datas.get("contentId");
			String chargeId = datas.get("itemCode");
			String price = datas.get("itemPrice");
			String cpparam = datas.get("cpparam");
			// Every key read above except cpparam must be non-empty; if any is missing, null is
			// returned and neither the QR request nor the policy query is made.
			if (TextUtils.isEmpty(contentCode) || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(cpId) || TextUtils.isEmpty(contentId)
					|| TextUtils.isEmpty(chargeId) || TextUtils.isEmpty(price))
				return null;
			// Both the debug log and the monitor log measure from this point, which is just before
			// the QR request.
			long startTime = System.currentTimeMillis();
			mResult = NetManager.getPayQrCode(contentCode, orderId, cpId, contentId, chargeId, cpparam);
			LogUtils.d("------>云游戏订单接口请求时间:" + (System.currentTimeMillis() - startTime));
			MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^渠道号:" + NetManager.getChannel() + ",版本号："+NetManager.getCLIENT_VERSION()+";");
			MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单接口请求时间:" + (System.currentTimeMillis() - startTime) + ";");
			// 调用SDK接口获取策略

			final HashMap<String, String> data = new HashMap<String, String>();
			data.put("orderId", orderId);
			data.put("cpId", cpId);
			// The policy request renames fields: contentId carries the Action's contentCode,
			// showCode carries its contentId, chargeId carries itemCode and money carries
			// itemPrice, while productId and memberType are fixed values.
			data.put("productId", "009");
			data.put("contentId", contentCode);
			data.put("channelCode", NetManager.getChannel());
			data.put("money", price);
			data.put("memberType", "1");
			data.put("showCode", contentId);
			data.put("chargeId", chargeId);
			
			// Returns without waiting for a policy; the listener is called later from the SDK
			// callback, possibly after this method has already returned mResult.
			queryPolicy(data);
			
			MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单号:" + orderId + ",手机号："+NetManager.getTelIsNotNull()+";");
		}
		return mResult;
	}

	@Override
	protected void onReleaseData(PayQrCodeResponse.ResultData resultData) {
	}
	
	private void queryPolicy(final HashMap<String, String> data){
		final long startTime2 = System.currentTimeMillis();
		// The shared NetManager flag decides whether to query directly or to initialize the SDK
		// first; a successful init sets the flag, so later orders skip that step.
		if(NetManager.isMiguSdkInitialize){
			CloudGameOrderTask.policyFromDataBean(mActivity, data, mPayTag, new CallBack.IPolicyCallback() {
				@Override
				public void onResult(int resultCode, String statusCode, String message, boolean redFlagOpen) {
					if (resultCode == 1) {
						LogUtils.d("获取策略成功！" + "\n策略：" + message + "\n红名单功能：" + redFlagOpen);
						policy = message;
					} else {
						policy = "-2";
						policy = message;
						LogUtils.d("获取策略失败！" + "\n状态码：" + statusCode + "\n错误信息:" + message);
					}
					MonitorLogUpload.getSingleTon().addMonitorLog(
							MonitorLogUpload.TYPE_PAY + "^" + data.get("orderId") + "^策略1获取时间:" + (System.currentTimeMillis() - startTime2) + ",策略:"
									+ policy + ",statusCode:" + statusCode + ";");
					mPolicyListener.finish(policy);
				}
			});
		}else{
			MiguSdk.initializeApp(mActivity, new CallBack.IInitCallBack() {
				@Override
				public void onResult(int initCode, String initMessage) {
					if (initCode == 1) {
						LogUtils.e("---initializeApp success-----" + initCode);
						NetManager.isMiguSdkInitialize = true;
						CloudGameOrderTask.policyFromDataBean(mActivity, data, mPayTag, new CallBack.IPolicyCallback() {
							@Override
							public void onResult(int resultCode, String statusCode, String message, boolean redFlagOpen) {
								if (resultCode == 1) {
									policy = message;
									LogUtils.d("获取策略成功！" + "\n策略：" + message + "\n红名单功能：" + redFlagOpen);
								} else {
									policy = "-2";
									LogUtils.d("获取策略失败！" + "\n状态码：" + statusCode + "\n错误信息:" + message);
								}
								MonitorLogUpload.getSingleTon().addMonitorLog(
										MonitorLogUpload.TYPE_PAY + "^" + data.get("orderId") + "^策略2获取时间:" + (System.currentTimeMillis() - startTime2) + ",策略:"
												+ policy + ",statusCode:" + statusCode + ";");
								mPolicyListener.finish(policy);
							}
						});
					} else {
						// When init fails, only the flag and a log line change, and the policy
						// listener is not called for this order.
						NetManager.isMiguSdkInitialize = false;
						LogUtils.e("---initializeApp failed-----" + initCode + ":" + initMessage);
					}
				}
			});
		}
	}
}
