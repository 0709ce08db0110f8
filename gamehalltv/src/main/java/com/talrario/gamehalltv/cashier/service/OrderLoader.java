/*
 * Creates a payment order for a member action during the loader's load, then asks the billing SDK
 * for a billing policy for that order and reports the outcome. loadInBackgroundImpl reads the
 * action's parameter map and fetches the member if needed. It then requests an order or a pay code
 * according to the member type and hands the order fields to queryPolicy. queryPolicy first
 * initialises the SDK when the shared NetManager.isMiguSdkInitialize flag is false, writes the
 * chosen code into the policy field, and passes it to the OnQueryPolicyListener. reportPolicy
 * sends outcomes to the server, and the built OrderInfo is cached so that later loads return it
 * without ordering again.
 */
package com.talrario.gamehalltv.cashier.service;

import android.app.Activity;
import android.text.TextUtils;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.cashier.core.PolicyConstant;
import com.talrario.gamehalltv.cashier.listener.OnQueryPolicyListener;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CodeDataPojo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.OrderInfo;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.OrderSdkTask;
import com.talrario.gamehalltv.util.LogPrint;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交订单并查询计费策略，同时记录订单日志
 */
public class OrderLoader extends BaseOrderLoader<OrderInfo> {

    private Activity mActivity;

    private int mType;

    /**
     * Policy code given to the listener: "-1" until a callback sets it, the SDK message when
     * PolicyConstant knows it, "32" for an unknown code, and "-2" when the policy query fails.
     */
    private String policy = "-1";

    private Action mAction;

    /**
     * Order returned by NetManager for this load; queryPolicy reads its billPay value, so it must
     * be assigned before queryPolicy runs.
     */
    private CodeDataPojo mCodeDataPojo = null;

    private OnQueryPolicyListener mPolicyListener;

    private OrderInfo orderInfo;

    private MemberPojo memberPojo;

    /**
     * The Activity is both the loader context and the context for SDK initialisation and policy
     * queries; a null action makes every load return an empty OrderInfo.
     */
    public OrderLoader(Activity context, Action action, OnQueryPolicyListener policyListener) {
        super(context);
        mActivity = context;
        mAction = action;
        mPolicyListener = policyListener;
    }

    @Override
    protected OrderInfo loadInBackgroundImpl(boolean isLaunchRefresh) throws Exception {
        // Once built, the order is reused on every later load, even when it holds no code data, so
        // a fresh order needs a fresh loader.
        if(orderInfo != null){
            return orderInfo;
        }
        // This is assigned before the action check, so a null action also caches an empty
        // OrderInfo.
        orderInfo = new OrderInfo();
        if (mAction != null) {
            memberPojo = mAction.getMemberPojo();
            mType = mAction.getMemberType();
            // The cast requires getEverything to return a HashMap; any other Map type throws
            // ClassCastException here.
            Map<String, String> datas = (HashMap<String, String>) mAction.getEverything();
            String memberId = datas.get("memberId");
            String price = datas.get("price");
            // This is taken before the optional member lookup, so the logged request time includes
            // getMember whenever that call is made.
            long time = System.currentTimeMillis();
            String orderType = datas.get("serviceGameId");
            String gameName = datas.get("serviceName");
            String localfeecode = datas.get("spCode");
            // 会员信息为空时通过接口获取
            if (memberPojo == null && !TextUtils.isEmpty(memberId)) {
                memberPojo = NetManager.getMember(memberId);
            }
            // Type 0 asks for a package order id, and types 1 and 2 ask for a pay QR code; any
            // other type requests nothing and leaves the code data null.
            if (mType == 0) {
                mCodeDataPojo = NetManager.queryPackOrderId(datas.get("serviceId"), memberId, price, orderType);
                LogPrint.d("------>订单接口请求时间:" + (System.currentTimeMillis() - time));
                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^渠道号:" + NetManager.getChannel() + ",版本号：" + NetManager.getCLIENT_VERSION() + ";");
                // The elapsed time is computed again here, so it can be slightly larger than the
                // value printed above.
                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单接口请求时间:" + (System.currentTimeMillis() - time) + ";");
                if (mCodeDataPojo != null) {
                    // Marks the order as billable so that queryPolicy takes an SDK branch instead
                    // of only reporting the billPay value.
                    mCodeDataPojo.setBillPay("1");
                    HashMap<String, String> dataTmp = new HashMap<String, String>();
                    dataTmp.put("orderId", mCodeDataPojo.getOrderId());
                    dataTmp.put("cpId", mCodeDataPojo.getCpId());
                    dataTmp.put("channelCode", mCodeDataPojo.getChannelCode());
                    dataTmp.put("productId", datas.get("serviceId"));
                    dataTmp.put("money", price);
                    dataTmp.put("memberType", String.valueOf(mType));
                    dataTmp.put("isCanUserEncrypt", mCodeDataPojo.isCanUserEncrypt() ? "true" : "false");
                    dataTmp.put("spCode", localfeecode);
                    // The policy query starts before the order number is logged and before this
                    // method returns; the policy reaches mPolicyListener through the SDK callback.
                    queryPolicy(dataTmp);
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单号:" + mCodeDataPojo.getOrderId() + ",手机号：" + NetManager.getTelIsNotNull() + ";");
                }
            } else if (1 == mType || 2 == mType) {
                String chargeId = datas.get("chargeId");
                mCodeDataPojo = NetManager.getPayQrCode(price, chargeId, memberId, orderType, gameName);
                LogPrint.d("------>订单接口请求时间:" + (System.currentTimeMillis() - time));
                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^渠道号:" + NetManager.getChannel() + ",版本号：" + NetManager.getCLIENT_VERSION() + ";");
                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单接口请求时间:" + (System.currentTimeMillis() - time) + ";");
                // Unlike type 0, billPay is not set here, so the policy is queried only if the pay
                // code response already carries billPay "1".
                if (mCodeDataPojo != null) {
                    HashMap<String, String> dataTmp = new HashMap<String, String>();
                    dataTmp.put("orderId", mCodeDataPojo.getOrderId());
                    dataTmp.put("cpId", mCodeDataPojo.getCpId());
                    dataTmp.put("productId", mCodeDataPojo.getProductId());
                    dataTmp.put("contentId", mCodeDataPojo.getContentId());
                    dataTmp.put("channelCode", mCodeDataPojo.getChannelCode());
                    dataTmp.put("money", price);
                    dataTmp.put("chargeId", datas.get("chargeId"));
                    dataTmp.put("spCode", localfeecode);
                    // Types 2 and 1 both send memberType "1". In this branch productId comes from
                    // the response, not from serviceId.
                    if (2 == mType) {
                        // 类型2按会员类型1上报
                        dataTmp.put("memberType", String.valueOf(1));
                    } else if (1 == mType) {
                        dataTmp.put("memberType", String.valueOf(mType));
                    }
                    dataTmp.put("isCanUserEncrypt", mCodeDataPojo.isCanUserEncrypt() ? "true" : "false");
                    queryPolicy(dataTmp);
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY + "^订单号:" + mCodeDataPojo.getOrderId() + ",手机号：" + NetManager.getTelIsNotNull() + ";");
                }
            }
            // The code data is stored even when null, so callers must check it before use.
            orderInfo.setCodeDataPojo(mCodeDataPojo);
            orderInfo.setMemberPojo(memberPojo);
        }
        return orderInfo;
    }

    /**
     * Nothing is released; the cached orderInfo stays on the loader.
     */
    @Override
    protected void onReleaseData(OrderInfo mData) {
    }

    /**
     * 查询计费策略并上报结果
     */
    private void queryPolicy(final HashMap<String, String> data) {
        // Both SDK branches share this start time, so their logged elapsed time includes SDK
        // initialisation when it runs.
        final long startTime = System.currentTimeMillis();
        // The flag is static and shared by all loaders, so initialisation is skipped after one
        // success; every SDK branch requires billPay "1".
        if (NetManager.isMiguSdkInitialize && "1".equals(mCodeDataPojo.getBillPay())) {
            // SDK已初始化，直接获取策略
            OrderSdkTask.policyFromDataBean(mActivity.getApplicationContext(), data, new CallBack.IPolicyCallback() {

                @Override
                public void onResult(int resultCode, String statusCode, String message, boolean isRedFlag) {
                    if (resultCode == 1) {
                        LogPrint.e("获取策略成功！\n策略：" + message + "\n红名单功能：" + isRedFlag);
                        // On success the SDK message is the policy code; for example, a code
                        // PolicyConstant does not contain becomes "32".
                        policy = message;
                        if (!PolicyConstant.containPolicy(policy)) {
                            // 获得了一个未知的策略，采用默认策略
                            policy = "32";
                        }
                    } else {
                        policy = "-2";
                        LogPrint.d("获取策略失败！\n状态码：" + statusCode + "\n错误信息:" + message);
                    }
                    // This branch logs and reports the raw message, not the normalised policy, so
                    // an unknown code appears as received.
                    MonitorLogUpload.getSingleTon().addMonitorLog(
                            MonitorLogUpload.TYPE_PAY + "^" + data.get("orderId") + "^策略1获取时间:"
                                    + (System.currentTimeMillis() - startTime) + ",策略:" + message + ",statusCode:" + statusCode + ";");
                    // A null status code becomes an empty suffix; for example, message "5" with a
                    // null status is reported as "5()".
                    String statusCodeTemp = statusCode == null ? "" : statusCode;
                    reportPolicy(data.get("orderId"), message + "(" + statusCodeTemp + ")");
                    // The listener is called on both success and failure of the query, and the
                    // order id lets it match the order.
                    mPolicyListener.finish(policy, data.get("orderId"));
                }
            });
        } else if("1".equals(mCodeDataPojo.getBillPay())){
            // 未初始化，直接先初始化，初始化成功后获取策略
            MiguSdk.initializeApp(mActivity, new CallBack.IInitCallBack() {

                @Override
                public void onResult(int resultCode, String message) {
                    if (resultCode == 1) {
                        LogPrint.e("---initializeApp success-----" + resultCode);
                        // Setting the flag makes later queries from any loader skip
                        // initialisation.
                        NetManager.isMiguSdkInitialize = true;
                        OrderSdkTask.policyFromDataBean(mActivity.getApplicationContext(), data, new CallBack.IPolicyCallback() {

                            @Override
                            public void onResult(int resultCode, String statusCode, String message, boolean isRedFlag) {
                                if (resultCode == 1) {
                                    policy = message;
                                    LogPrint.d("获取策略成功！\n策略：" + message + "\n红名单功能：" + isRedFlag);
                                    if (!PolicyConstant.containPolicy(policy)) {
                                        // 获得了一个未知的策略，采用默认策略
                                        policy = "32";
                                    }
                                } else {
                                    policy = "-2";
                                    LogPrint.d("获取策略失败！\n状态码：" + statusCode + "\n错误信息:" + message);
                                }
                                // Unlike the first branch, this one logs and reports the
                                // normalised policy, so a failure appears as "-2".
                                MonitorLogUpload.getSingleTon().addMonitorLog(
                                        MonitorLogUpload.TYPE_PAY + "^" + data.get("orderId") + "^策略2获取时间:"
                                                + (System.currentTimeMillis() - startTime) + ",策略:" + policy + ",statusCode:" + statusCode + ";");
                                String statusCodeTemp = statusCode == null ? "" : statusCode;
                                reportPolicy(data.get("orderId"), policy + "(" + statusCodeTemp + ")");
                                mPolicyListener.finish(policy, data.get("orderId"));
                            }
                        });
                    } else {
                        // The flag stays false so that the next query tries to initialise again;
                        // on this path only the server report is sent, and the listener is not
                        // told.
                        NetManager.isMiguSdkInitialize = false;
                        LogPrint.e("---initializeApp failed-----" + resultCode + ":" + message);
                        reportPolicy(data.get("orderId"), "sdk初始化失败");
                    }
                }
            });

        } else {
            // For a non-billable order only the billPay value is reported, and the listener is not
            // called.
            reportPolicy(data.get("orderId"), "billPay=" + mCodeDataPojo.getBillPay());
        }
    }

    /**
     * The policy parameter shadows the field of the same name, and the task's result is ignored.
     */
    private void reportPolicy(final String orderId, final String policy) {
        new AsyncWeakTask<Object, Object, Object>() {

            @Override
            protected void onPreExecute(Object[] params) {
                super.onPreExecute(params);
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                // The "" passed to execute is never read; orderId and policy come from this
                // method's final parameters.
                NetManager.reportPolicy(orderId, policy);
                return null;
            }

            @Override
            protected void onPostExecute(Object[] params, Object result) {

            }

        }.execute("");
    }

}
