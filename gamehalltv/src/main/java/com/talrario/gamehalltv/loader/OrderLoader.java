/*
 * Requests an order for the member purchase described by an Action, then starts a policy lookup
 * for that order through the payment SDK without waiting for it. loadInBackgroundImpl picks the
 * order endpoint by member type, stores the order in mResult and logs timing and order details to
 * MonitorLogUpload. queryPolicy runs after an order arrives and hands the policy string to the
 * listener from inside an SDK callback, so the policy reaches the fragment separately from the
 * loader's result. The SDK is initialised on first use, and the shared
 * NetManager.isMiguSdkInitialize flag lets later orders skip that step.
 */
package com.talrario.gamehalltv.loader;

import android.app.Activity;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.fragment.OrderFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CodeDataPojo;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.OrderSdkTask;
import com.talrario.gamehalltv.util.LogUtils;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;

import java.util.HashMap;
import java.util.Map;

public class OrderLoader extends BaseTaskLoader<CodeDataPojo> {
	private int mType;// 0:即点即付 1:包月 2:连续包月
	private Activity mActivity;
	private Action mAction;
	/**
	 * Policy text passed to the listener; it stays "-1" until a policy callback runs, and each
	 * callback overwrites it.
	 */
	private String policy = "-1";
	/**
	 * Set by the first load that gets an order and reused afterwards, so later loads on the same
	 * loader return the same order without a new request.
	 */
	private CodeDataPojo mResult = null;
	private OrderFragment.OnQueryPolicyListener mPolicyListener;

	public OrderLoader(Activity context, Action action,
			OrderFragment.OnQueryPolicyListener policyListener) {
		super(context);
		mActivity = context;
		mAction = action;
		mPolicyListener = policyListener;
	}

	@Override
	protected CodeDataPojo loadInBackgroundImpl(boolean forceLoad)
			throws Exception {
		// A cached order short-circuits the whole method: no request, no logging and no second
		// policy lookup.
		if (mResult != null) {
			return mResult;
		} else {
			if (mAction != null) {
				// A null action, or any type other than 0, 1 or 2, leaves mResult null, and the
				// loader returns null.
				mType = mAction.getMemberType();
				Map<String, String> datas = (HashMap<String, String>) mAction
						.getEverything();
				String memberId = datas.get("memberId");
				String price = datas.get("price");
				long startTime = System.currentTimeMillis();
				String serviceGameId = datas.get("serviceGameId");
				// Type 0 orders by serviceId; types 1 and 2 order by chargeId through the QR-code
				// endpoint.
				if (mType == 0) {
					mResult = NetManager.queryPackOrderId(
							datas.get("serviceId"), memberId, price,
							serviceGameId);
					LogUtils.d("------>订单接口请求时间:"
							+ (System.currentTimeMillis() - startTime));
					MonitorLogUpload
							.getSingleTon()
							.addMonitorLog(
									MonitorLogUpload.TYPE_PAY
											+ "^渠道号:"
											+ NetManager.getChannel()
											+ ",版本号："
											+ NetManager.getCLIENT_VERSION()
											+ ";");
					MonitorLogUpload.getSingleTon().addMonitorLog(
							MonitorLogUpload.TYPE_PAY + "^订单接口请求时间:"
									+ (System.currentTimeMillis() - startTime)
									+ ";");
					if (mResult != null) {
						// Setting billPay to "1" lets queryPolicy go ahead; without it queryPolicy
						// does nothing.
						mResult.setBillPay("1");
						HashMap<String, String> dataTmp = new HashMap<String, String>();
						dataTmp.put("orderId", mResult.getOrderId());
						dataTmp.put("cpId", mResult.getCpId());
						dataTmp.put("channelCode", mResult.getChannelCode());
						dataTmp.put("productId", datas.get("serviceId"));
						dataTmp.put("money", price);
						dataTmp.put("memberType", String.valueOf(mType));
						dataTmp.put("isCanUserEncrypt",
								mResult.isCanUserEncrypt() ? "true" : "false");
						queryPolicy(dataTmp);
						MonitorLogUpload.getSingleTon().addMonitorLog(
								MonitorLogUpload.TYPE_PAY + "^订单号:"
										+ mResult.getOrderId() + ",手机号："
										+ NetManager.getTelIsNotNull() + ";");
					}
				} else if (1 == mType || 2 == mType) {
					// billPay is not set on this path, so queryPolicy proceeds only if the
					// returned order already carries "1".
					String chargeId = datas.get("chargeId");
					mResult = NetManager.getPayQrCode(price, chargeId, memberId, serviceGameId);
					LogUtils.d("------>订单接口请求时间:"
							+ (System.currentTimeMillis() - startTime));
					MonitorLogUpload
							.getSingleTon()
							.addMonitorLog(
									MonitorLogUpload.TYPE_PAY
											+ "^渠道号:"
											+ NetManager.getChannel()
											+ ",版本号："
											+ NetManager.getCLIENT_VERSION()
											+ ";");
					MonitorLogUpload.getSingleTon().addMonitorLog(
							MonitorLogUpload.TYPE_PAY + "^订单接口请求时间:"
									+ (System.currentTimeMillis() - startTime)
									+ ";");
					if (mResult != null) {
						HashMap<String, String> dataTmp = new HashMap<String, String>();
						dataTmp.put("orderId", mResult.getOrderId());
						dataTmp.put("cpId", mResult.getCpId());
						dataTmp.put("productId", mResult.getProductId());
						dataTmp.put("contentId", mResult.getContentId());
						dataTmp.put("channelCode", mResult.getChannelCode());
						dataTmp.put("money", price);
						dataTmp.put("chargeId", datas.get("chargeId"));
						// Both monthly types are reported as "1", so type 2 reaches the policy
						// service as type 1.
						if (2 == mType) {
							dataTmp.put("memberType", "1");// 连续包月按type为1上报
						} else if (1 == mType) {
							dataTmp.put("memberType", String.valueOf(mType));
						}
						dataTmp.put("isCanUserEncrypt",
								mResult.isCanUserEncrypt() ? "true" : "false");
						// Returns at once; the policy arrives later on the listener.
						queryPolicy(dataTmp);
						MonitorLogUpload.getSingleTon().addMonitorLog(
								MonitorLogUpload.TYPE_PAY + "^订单号:"
										+ mResult.getOrderId() + ",手机号："
										+ NetManager.getTelIsNotNull() + ";");
					}
				}
			}
			return mResult;
		}
	}

	@Override
	protected void onReleaseData(CodeDataPojo packageInfoPojo) {

	}

	// 非阻塞式获取订单策略
	private void queryPolicy(final HashMap<String, String> data) {
		// Taken before any SDK call, so for a first order the logged policy time includes SDK
		// initialisation.
		long startTime2 = System.currentTimeMillis();
		// With the SDK already initialised the policy is requested directly; otherwise the next
		// branch initialises it first.
		if (NetManager.isMiguSdkInitialize && "1".equals(mResult.getBillPay())) {
			OrderSdkTask.policyFromDataBean(mActivity, data,
					new CallBack.IPolicyCallback() {

						@Override
						public void onResult(int result, String statusCode,
								String message, boolean isHaveProductIsOrder) {
							if (result == 1) {
								LogUtils.e("获取策略成功！" + "\n策略：" + message
										+ "\n红名单功能：" + isHaveProductIsOrder);
								policy = message;
							} else {
								policy = "-2";
								policy = message;
								LogUtils.d("获取策略失败！\n状态码：" + statusCode + "\n错误信息:"
										+ message);
							}
							MonitorLogUpload.getSingleTon().addMonitorLog(
									MonitorLogUpload.TYPE_PAY
											+ "^"
											+ data.get("orderId")
											+ "^策略1获取时间:"
											+ (System.currentTimeMillis() - startTime2)
											+ ",策略:" + policy + ",statusCode:"
											+ statusCode + ";");
							// The listener is called from inside the SDK callback, not when the
							// loader's result is delivered.
							mPolicyListener.finish(policy);
						}
					});
		} else if ("1".equals(mResult.getBillPay())) {
			// Runs only while the flag is false; success sets the flag before requesting the
			// policy.
			MiguSdk.initializeApp(mActivity, new CallBack.IInitCallBack() {

				@Override
				public void onResult(int initResultCode, String initMessage) {
					if (initResultCode == 1) {
						LogUtils.e("---initializeApp success-----"
								+ initResultCode);
						NetManager.isMiguSdkInitialize = true;
						OrderSdkTask.policyFromDataBean(mActivity, data,
								new CallBack.IPolicyCallback() {
									@Override
									public void onResult(int result,
											String statusCode, String message,
											boolean isHaveProductIsOrder) {
										if (result == 1) {
											policy = message;
											LogUtils.d("获取策略成功！\n策略："
													+ message + "\n红名单功能："
													+ isHaveProductIsOrder);
										} else {
											// On this path a failed lookup reports "-2" rather
											// than the SDK message.
											policy = "-2";
											LogUtils.d("获取策略失败！\n状态码："
													+ statusCode + "\n错误信息:"
													+ message);
										}
										MonitorLogUpload
												.getSingleTon()
												.addMonitorLog(
														MonitorLogUpload.TYPE_PAY
																+ "^"
																+ data.get("orderId")
																+ "^策略2获取时间:"
																+ (System
																		.currentTimeMillis() - startTime2)
																+ ",策略:"
																+ policy
																+ ",statusCode:"
																+ statusCode
																+ ";");
										mPolicyListener.finish(policy);
									}
								});
					} else {
						// A failed initialisation calls no listener, so the fragment gets no
						// policy for this order, and the next order tries initialisation again.
						NetManager.isMiguSdkInitialize = false;
						LogUtils.e("---initializeApp failed-----"
								+ initResultCode + ":" + initMessage);
					}
				}
			});
		}
	}
}
