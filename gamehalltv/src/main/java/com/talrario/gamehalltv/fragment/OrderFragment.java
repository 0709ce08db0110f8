/*
 * Runs a payment page for one order: a loader fetches the order data, onCreateResult builds the
 * view from it and from the launching Action, and for member types 1 and 2 a Timer polls the
 * server every two seconds to see whether the purchase went through. Results from the loader, the
 * order task, the SMS-code callback and the polling thread all meet in mHandler, a main-looper
 * Handler keyed by message codes 1 to 5, so dialogs and view changes run on the main thread. The
 * policy reported through policyListener decides which phone-bill controls appear and which fields
 * the pay request carries. The shared fields policy, paySuccess, orderId, the SMS token and the
 * request sequences link these paths, and the timer and countdown are stopped in onDestroyView.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.util.Base64;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.OrderLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CodeDataPojo;
import com.talrario.gamehalltv.manager.entity.CodeImagePojo;
import com.talrario.gamehalltv.manager.entity.MemberAddShip;
import com.talrario.gamehalltv.manager.entity.MemberShip;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.OrderSdkTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.view.CommonDialog;
import com.talrario.gamehalltv.view.OrderStatusDialog;
import com.zendarel.sdk.api.CallBack;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Loader-backed fragment whose result is a CodeDataPojo; it listens for clicks on the back,
 * get-SMS-code and pay buttons, which initView registers.
 */
public class OrderFragment extends LoaderFragment<CodeDataPojo> implements View.OnClickListener {

    private Button mButtonBuy;
    private Button mButtonBack;

    private TextView mTextName;
    private TextView mTextViewMoney;
    private TextView mTextViewOrderId;
    private TextView mTextViewTel;
    private TextView mTvPaySucess;
    private EditText friendTel;
    /**
     * Holds either the pre-payment confirm dialog built in onClick or the failure dialog built in
     * handler case 5; cases 1 and 2 dismiss whichever one is showing.
     */
    private Dialog mDialogPayConfirm;
    /**
     * Result dialog for a finished or pending payment; the handler checks isShowing before
     * building a new one, so repeated success messages do not stack dialogs.
     */
    private Dialog mDialogPayStatus;
    private RelativeLayout mLayoutPay;
    private LinearLayout mLayoutPaySuccess;

    /**
     * Copied from mAction.getEverything() in onCreateResult; the keys read later are
     * serviceGameId, pkgName, price, name, chargeId and memberId.
     */
    private HashMap<String,String> mHashMap;

    private View view;
    private LinearLayout.LayoutParams mParamsButtonBuy;
    /**
     * Order kind from the Action: 1 and 2 start polling in initType, 2 polls by orderId while 1
     * polls general member state, and 2 is sent to the server as memberType "1".
     */
    private int mMemberType;
    private String orderId;
    private String serviceGameId;
    /**
     * When non-empty, success dialogs offer a second button that launches this package's launch
     * intent.
     */
    private String mPackageName;

    /**
     * Stays "-1" until the loader calls policyListener.finish; the code acts on "1", "6", "8" and
     * "32", and any other value gets no SMS controls and starts no order task.
     */
    public String policy="-1";
    private RelativeLayout phoneLayout;
    private RelativeLayout alipayLayout;
    private RelativeLayout wechatLayout;
    private ImageView imgAlipay;
    private ImageView imgWeChat;
    private EditText mSmsCode;
    private Button mBtnSms;
    private LinearLayout mSmsLayout;
    private CodeDataPojo mOrderDate;
    private Action mAction;
    /**
     * Written by the polling thread when the server confirms payment, and read by handler case 4
     * to choose between the success dialog and the wait dialog.
     */
    private boolean paySuccess = false;

    /**
     * A cancelled Timer cannot schedule again, so initType replaces it with a new instance before
     * scheduling a poll.
     */
    private Timer timer = new Timer();

    /**
     * Incremented once per poll; initType resets it to -1 so the first run counts as 0.
     */
    private int countTimes;//计数器
    private MemberStatusQuery queryRunnable;
    private TimeRunnable runnable=null;
    /**
     * sdkSeq and feeRequestSeq are generated anew on each SMS-code request and sent with the pay
     * request so the server can match the code to that request.
     */
    private String sdkSeq;
    private String feeRequestSeq;
    private String fTel;
    /**
     * Set from the SMS callback's message on success and sent as smsToken with the pay request;
     * onCreateResult clears it on each load.
     */
    private String smsToken;
    private String smsCode;
    /**
     * Price in yuan, derived from the "price" value divided by 100, e.g. "1990" gives 19.9; if
     * parsing throws NumberFormatException the previous value stays, 0 on a first load.
     */
    private float moneyY;

    /**
     * Message codes: 1 polling saw the payment (obj is the order id), 2 polling timed out, 3
     * policy is known, 4 the order task reported success, 5 the order task reported failure (obj
     * is the error code).
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            // Dialogs, getString and broadcasts all need an attached Activity, so messages
            // arriving after detach are dropped.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:
                    //支付成功
                    String orderidSuccess = (String) msg.obj;
                    // Stops further polling once a success is seen.
                    timer.cancel();
                    if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
                        mDialogPayConfirm.dismiss();
                    }
                    LogUtils.d("------->orderids:" + orderidSuccess);
                    String tip;
                    // Member type 1 sends the server's order id rather than this page's, so the
                    // wording is pay_success only when it matches orderId and order_success
                    // otherwise.
                    if (orderId != null && orderId.equals(orderidSuccess)) {
                        tip = getString(R.string.pay_success);
                    } else {
                        tip = getString(R.string.order_success);
                    }

                    // A status dialog may already be up from case 4 or from an earlier poll
                    // message queued before the timer stopped, so no second one is built.
                    if (mDialogPayStatus != null && mDialogPayStatus.isShowing()) {
                        break;
                    }
                    //没包名，不用返回游戏
                    if(TextUtils.isEmpty(mPackageName)) {

                        mDialogPayStatus = new CommonDialog(getActivity(), 1,
                                tip, "确定", "", new CommonDialog.onClickListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent2 = new Intent("SDK_PAY_STATUS");
                                intent2.putExtra("SDK_PAY_STATUS_CODE", 1);
                                getActivity().sendBroadcast(intent2);
                                onBack();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }else{
                        // With a package name, confirm opens the game and the second button
                        // broadcasts SDK_PAY_STATUS code 1 and closes the page.
                        mDialogPayStatus = new CommonDialog(getActivity(), 2,
                                tip, "返回游戏", "确定", new CommonDialog.onClickListener() {
                            @Override
                            public void onConfirm() {
                                if(!TextUtils.isEmpty(mPackageName)) {
                                    // Any exception from looking up or starting the launch intent
                                    // is caught and shown as a toast instead of crashing the page.
                                    try {
                                        Intent pkgIntent = getActivity().getPackageManager().getLaunchIntentForPackage(mPackageName);
                                        getActivity().startActivity(pkgIntent);
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(),"no app found",Toast.LENGTH_LONG).show();
                                    }
                                }else{
                                    Intent intent = new Intent("com.talrario.gamehalltv.switch.member.page.action");
                                    getActivity().sendBroadcast(intent);
                                    onBack();
                                }
                            }

                            // The second button reports success by broadcast before leaving, the
                            // same as the single-button path.
                            @Override
                            public void onCancel() {
                                Intent intent2 = new Intent("SDK_PAY_STATUS");
                                intent2.putExtra("SDK_PAY_STATUS_CODE", 1);
                                getActivity().sendBroadcast(intent2);
                                onBack();
                            }
                        });
                    }

                    mDialogPayStatus.show();
                    break;

                // Polling reached its limit without a payment; the broadcast refresh reaches
                // onRefresh, which reloads the order.
                case 2:
                    //支付失败，关闭支付弹框
                    if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
                        mDialogPayConfirm.dismiss();
                    }

                    //刷新页面
                    GenericActivity.sendRefresh(getActivity(), "TYPE_BUY_PAGE_REFRESH", null);
                    break;

                // The policy can arrive before onCreateResult has stored the order data, so the
                // same message is re-posted every second until mOrderDate is set.
                case 3:
                    if (mOrderDate == null) {
                        mHandler.sendEmptyMessageDelayed(msg.what, 1000);
                    } else {
                        String switchBillpay = mOrderDate.getBillPay();

                        // Policy 1 on phone bill: shows the device number only, with no SMS row,
                        // and focuses the pay button.
                        if("1".equals(switchBillpay) && "1".equals(policy)){
                            if(phoneLayout != null) {
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.GONE);
                                mButtonBuy.setFocusable(true);
                                mButtonBuy.requestFocus();
                            }
                        }else if("1".equals(switchBillpay) && "6".equals(policy)){
                            if(phoneLayout != null) {
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.VISIBLE);
                                mBtnSms.setFocusable(true);
                                mBtnSms.requestFocus();
                                mSmsCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                                mButtonBuy.setFocusable(true);
                            }
                        }else if("1".equals(switchBillpay) && "8".equals(policy)){
                            if(phoneLayout != null) {
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.VISIBLE);
                                friendTel.setVisibility(View.GONE);
                                mSmsLayout.setVisibility(View.VISIBLE);
                                mBtnSms.requestFocus();
                                mSmsCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                mButtonBuy.setFocusable(true);
                            }
                        }else if("1".equals(switchBillpay) && "32".equals(policy)){
                            if(phoneLayout != null) {
                                phoneLayout.setVisibility(View.VISIBLE);
                                mTextViewTel.setVisibility(View.GONE);
                                friendTel.setVisibility(View.VISIBLE);
                                mSmsLayout.setVisibility(View.VISIBLE);
                                friendTel.setHint(NetManager.getTelIsNotNull());
                                friendTel.requestFocus();
                                mButtonBuy.setFocusable(true);
                            }
                        }else{

                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^订单类型："+(mMemberType)+";");
                        }
                    }
                    break;
                // Reached from policyListener.paySuccess after the order task succeeds; type 0 has
                // no polling, so success is shown at once.
                case 4:
                    if(0 == mMemberType){
                        if(mDialogPayStatus != null && mDialogPayStatus.isShowing()){
                            break;
                        }
                        if(TextUtils.isEmpty(mPackageName)) {
                            mDialogPayStatus = new CommonDialog(getActivity(), CommonDialog.CHOOSEONE,
                                    getString(R.string.pay_success), "确定", "", new CommonDialog.onClickListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent2 = new Intent("SDK_PAY_STATUS");
                                    intent2.putExtra("SDK_PAY_STATUS_CODE", 1);
                                    getActivity().sendBroadcast(intent2);
                                    onBack();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }else{
                            mDialogPayStatus = new CommonDialog(getActivity(), CommonDialog.CHOOSETWO,
                                    getString(R.string.pay_success), "返回游戏", "确定",
                                    new CommonDialog.onClickListener() {
                                @Override
                                public void onConfirm() {
                                    if(!TextUtils.isEmpty(mPackageName)) {
                                        try {
                                            Intent pkgIntent = getActivity().getPackageManager().getLaunchIntentForPackage(mPackageName);
                                            getActivity().startActivity(pkgIntent);
                                        } catch (Exception e) {
                                            Toast.makeText(getActivity(),"no app found",Toast.LENGTH_LONG).show();
                                        }
                                    }else{
                                        Intent intent = new Intent("com.talrario.gamehalltv.switch.member.page.action");
                                        getActivity().sendBroadcast(intent);
                                        onBack();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    Intent intent2 = new Intent("SDK_PAY_STATUS");
                                    intent2.putExtra("SDK_PAY_STATUS_CODE", 1);
                                    getActivity().sendBroadcast(intent2);
                                    onBack();
                                }
                            });
                        }
                        mDialogPayStatus.show();
                    }else if((1 == mMemberType || 2 == mMemberType)){
                        if (getActivity() != null) {
                            if(mDialogPayStatus != null && mDialogPayStatus.isShowing()){
                                break;
                            }
                            if (paySuccess) {
                                if(TextUtils.isEmpty(mPackageName)) {
                                    mDialogPayStatus = new CommonDialog(getActivity(), CommonDialog.CHOOSEONE,
                                            getString(R.string.pay_success), "确定", "", new CommonDialog.onClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            Intent intent2 = new Intent("SDK_PAY_STATUS");
                                            intent2.putExtra("SDK_PAY_STATUS_CODE", 1);
                                            getActivity().sendBroadcast(intent2);
                                            onBack();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }else{
                                    mDialogPayStatus = new CommonDialog(getActivity(), CommonDialog.CHOOSETWO,
                                            getString(R.string.pay_success), "返回游戏", "确定",
                                            new CommonDialog.onClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            if(!TextUtils.isEmpty(mPackageName)) {
                                                try {
                                                    Intent pkgIntent = getActivity().getPackageManager().getLaunchIntentForPackage(mPackageName);
                                                    getActivity().startActivity(pkgIntent);
                                                } catch (Exception e) {
                                                    Toast.makeText(getActivity(),"no app found",Toast.LENGTH_LONG).show();
                                                }
                                            }else{
                                                Intent intent = new Intent("com.talrario.gamehalltv.switch.member.page.action");
                                                getActivity().sendBroadcast(intent);
                                                onBack();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            Intent intent2 = new Intent("SDK_PAY_STATUS");
                                            intent2.putExtra("SDK_PAY_STATUS_CODE", 1);
                                            getActivity().sendBroadcast(intent2);
                                            onBack();
                                        }
                                    });
                                }
                                mDialogPayStatus.show();
                            } else {
                                mDialogPayStatus = new OrderStatusDialog(getActivity(), getString(R.string.pay_success_wait), new OrderStatusDialog.onClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        onBack();
                                    }
                                });
                                mDialogPayStatus.show();
                            }
                        }
                        // Stops polling for types 1 and 2 whichever dialog was shown.
                        timer.cancel();
                    }
                    break;
                // Reached from policyListener.payFaild with the server error code.
                case 5:
                    //支付失败
                    boolean overTime = "A4013".equals(msg.obj);
                    mDialogPayConfirm = new CommonDialog(getActivity(), CommonDialog.CHOOSETWO,
                            overTime?getString(R.string.user_pay_faild_tip):getString(R.string.pay_fail), new CommonDialog.onClickListener() {
                        @Override
                        public void onConfirm() {
                            if(overTime){
                                refresh();
                            }else{
                                mDialogPayConfirm.dismiss();
                            }
                        }

                        // Cancelling closes the page and broadcasts SDK_PAY_STATUS code 2, the
                        // failure counterpart of code 1 in the success paths.
                        @Override
                        public void onCancel() {
                            onBack();
                            Intent intent = new Intent("SDK_PAY_STATUS");
                            intent.putExtra("SDK_PAY_STATUS_CODE", 2);
                            getActivity().sendBroadcast(intent);
                        }
                    });
                    mDialogPayConfirm.show();
                    break;
            }
        }

        ;
    };


    /**
     * Given to OrderLoader and to each OrderSdkTask; its callbacks only set fields and post
     * handler messages, so the view work they cause runs on the main looper.
     */
    private OnQueryPolicyListener policyListener = new OnQueryPolicyListener() {
        public void finish(String policyGot) {
            // Stored before message 3 is sent, so case 3 reads the new value.
            policy=policyGot;
            LogUtils.d("-------->BuyFragment:finish:" + policyGot+":" + policy);

            Message msg = new Message();
            msg.what = 3;
            mHandler.sendMessage(msg);

            // Records a custom stats event whose value joins the order id and policy, e.g.
            // "A100_6" for order A100 under policy 6.
            Properties prop = new Properties();
            prop.setProperty("policy", orderId + "_" + policy);
            StatService.trackCustomKVEvent(getContext(), "queryPolicy", prop);
        };

        @Override
        public String getPolicy() {

            return policy;
        }

        @Override
        public void paySuccess() {
            Message msg = new Message();
            msg.what = 4;
            mHandler.sendMessage(msg);
        }

        @Override
        public boolean getPaySuccess() {
            return paySuccess;
        }

        @Override
        public void payFaild(String msg) {
            Message message = new Message();
            message.what = 5;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    };
    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * Takes the Action from the fragment's serializable argument and keeps it in mAction, which
     * onCreateResult reads, so the loader must be created before a result is delivered.
     */
    @Override
    protected BaseTaskLoader<CodeDataPojo> onCreateLoader() {
        mAction = (Action) getSerializable();
        return new OrderLoader(getActivity(), mAction,policyListener);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<CodeDataPojo> loader, CodeDataPojo data) {
        // Sends a visit event with id "19" on each load; onDestroyView sends a visit event with an
        // empty id.
        WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,"19","","","","",""));
        View view;
        // A null result shows the empty layout and leaves the order fields unset, so no polling
        // timer starts.
        if (data == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {

            mMemberType=mAction.getMemberType();
            // The cast succeeds only if getEverything returns a HashMap; its string types are
            // unchecked until a value is read.
            mHashMap = (HashMap<String, String>) mAction.getEverything();
            serviceGameId = mHashMap.get("serviceGameId");
            mPackageName = mHashMap.get("pkgName");
            mOrderDate = data;
            this.view = LayoutInflater.from(getActivity()).inflate(R.layout.buy_migu, null);
            // Padding is given in design units and scaled to the screen by Utilities.
            this.view.setPadding(Utilities.getCurrentWidth(124), Utilities.getCurrentHeight(92), Utilities.getCurrentWidth(124), 0);
            // Clears SMS state from any earlier load so a reloaded order never reuses an old token
            // or sequence.
            sdkSeq=null;
            feeRequestSeq=null;
            fTel=null;
            smsToken=null;
            smsCode=null;
            // initView reads mOrderDate and mHashMap through initViewData, so both must be set
            // above first, and initType needs mMemberType and, for type 2, the orderId set there.
            initView();
            initType();
            view = this.view;
        }
        return view;
    }

    /**
     * Cancels the timer from any earlier load, then for types 1 and 2 starts a new one that runs
     * MemberStatusQuery after 100 ms and then every 2000 ms; type 0 gets no polling.
     */
    private void initType(){
        timer.cancel();
        if(1==mMemberType){
            countTimes = -1;
            timer = new Timer();
            queryRunnable = new MemberStatusQuery();
            timer.schedule(queryRunnable, 100, 2000);
        }else if(2==mMemberType){
            countTimes = -1;
            timer = new Timer();
            queryRunnable = new MemberStatusQuery();
            timer.schedule(queryRunnable, 100, 2000);
        }
    }

    /**
     * Looks up the child views, scales their sizes from design units through Utilities, registers
     * click handlers, sets the default visibility and then fills in the data.
     */
    private void initView() {
        mTextName = (TextView)view.findViewById(R.id.text_name);
        mTextViewMoney = (TextView)view.findViewById(R.id.text_money);
        mTextViewOrderId = (TextView)view.findViewById(R.id.text_orderid);
        mLayoutPay = (RelativeLayout)view.findViewById(R.id.layout_pay);
        phoneLayout = (RelativeLayout)view.findViewById(R.id.layout_phone);
        mTextViewTel = (TextView)view.findViewById(R.id.text_tel);
        friendTel = (EditText)view.findViewById(R.id.text_tel_friend);
        mSmsLayout = (LinearLayout) view.findViewById(R.id.layout_pay_smscode);
        mBtnSms = (Button) view.findViewById(R.id.btn_get_smscode);
        mSmsCode = (EditText)view.findViewById(R.id.text_smscode);
        mButtonBuy = (Button)view.findViewById(R.id.btn_go_pay);
        alipayLayout = (RelativeLayout)view.findViewById(R.id.layout_alipay);
        imgAlipay = (ImageView)view.findViewById(R.id.img_alipay_qccode);
        wechatLayout = (RelativeLayout)view.findViewById(R.id.layout_wechat);
        imgWeChat = (ImageView)view.findViewById(R.id.img_wechat_qccode);
        mLayoutPaySuccess = (LinearLayout)view.findViewById(R.id.layout_pay_success);
        mTvPaySucess = (TextView)view.findViewById(R.id.tv_pay_success);
        mButtonBack = (Button)view.findViewById(R.id.btnBackOk);

        LinearLayout payCenterLayout = (LinearLayout) view.findViewById(R.id.layout_pay_center);
        RelativeLayout.LayoutParams payCenterParams = (RelativeLayout.LayoutParams) payCenterLayout.getLayoutParams();
        payCenterParams.topMargin = Utilities.getCurrentHeight(34);
        LinearLayout.LayoutParams phoneParams = (LinearLayout.LayoutParams) phoneLayout.getLayoutParams();
        phoneParams.width = Utilities.getCurrentWidth(534);
        phoneParams.height = Utilities.getCurrentHeight(618);
        LinearLayout.LayoutParams mParamsTextTel = (LinearLayout.LayoutParams) mTextViewTel.getLayoutParams();
        mParamsTextTel.width=Utilities.getCurrentWidth(464);
        mParamsTextTel.height=Utilities.getCurrentWidth(85);
        LinearLayout.LayoutParams mParamsfriTel = (LinearLayout.LayoutParams) friendTel.getLayoutParams();
        mParamsfriTel.width=Utilities.getCurrentWidth(464);
        mParamsfriTel.height=Utilities.getCurrentWidth(85);
        LinearLayout.LayoutParams mParamsSmsLayout = (LinearLayout.LayoutParams) mSmsLayout.getLayoutParams();
        mParamsSmsLayout.width=Utilities.getCurrentWidth(464);
        mParamsSmsLayout.height=Utilities.getCurrentWidth(85);
        mParamsSmsLayout.topMargin=Utilities.getCurrentHeight(19);
        LinearLayout.LayoutParams mBtnSmsLayout = (LinearLayout.LayoutParams) mBtnSms.getLayoutParams();
        mBtnSmsLayout.width=Utilities.getCurrentWidth(260);
        mBtnSmsLayout.height=Utilities.getCurrentWidth(85);
        mBtnSmsLayout.leftMargin=Utilities.getCurrentWidth(10);
        LinearLayout.LayoutParams mSmsCodeLayout = (LinearLayout.LayoutParams) mSmsCode.getLayoutParams();
        mSmsCodeLayout.width=Utilities.getCurrentWidth(190);
        mSmsCodeLayout.height=Utilities.getCurrentWidth(85);


        mParamsButtonBuy = (LinearLayout.LayoutParams) mButtonBuy.getLayoutParams();
        mParamsButtonBuy.width = Utilities.getCurrentWidth(464);
        mParamsButtonBuy.height = Utilities.getCurrentWidth(85);
        mParamsButtonBuy.topMargin = Utilities.getCurrentHeight(19);
        mTvPaySucess.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));

        LinearLayout payBottomLayout = (LinearLayout) view.findViewById(R.id.layout_pay_bottom);
        RelativeLayout.LayoutParams payBottomParams = (RelativeLayout.LayoutParams) payBottomLayout.getLayoutParams();
        payBottomParams.topMargin = Utilities.getCurrentHeight(52);
        LinearLayout.LayoutParams wechatParams = (LinearLayout.LayoutParams) wechatLayout.getLayoutParams();
        wechatParams.width = Utilities.getCurrentWidth(534);
        wechatParams.height = Utilities.getCurrentHeight(618);
        wechatParams.leftMargin = Utilities.getCurrentWidth(34);
        RelativeLayout.LayoutParams wechatQcCodeParams =  (RelativeLayout.LayoutParams) imgWeChat.getLayoutParams();
        wechatQcCodeParams.width = Utilities.getCurrentWidth(394);
        wechatQcCodeParams.height = Utilities.getCurrentWidth(394);

        LinearLayout.LayoutParams alipayParams = (LinearLayout.LayoutParams) alipayLayout.getLayoutParams();
        alipayParams.width = Utilities.getCurrentWidth(534);
        alipayParams.height = Utilities.getCurrentHeight(618);
        alipayParams.leftMargin = Utilities.getCurrentWidth(34);
        RelativeLayout.LayoutParams alipayQcCodeParams =  (RelativeLayout.LayoutParams) imgAlipay.getLayoutParams();
        alipayQcCodeParams.width = Utilities.getCurrentWidth(394);
        alipayQcCodeParams.height = Utilities.getCurrentWidth(394);

        LinearLayout.LayoutParams btnBackLp=(LinearLayout.LayoutParams) mButtonBack.getLayoutParams();
        btnBackLp.width=Utilities.getCurrentWidth(464);
        btnBackLp.height=Utilities.getCurrentHeight(85);
        mButtonBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));


        mButtonBuy.setOnClickListener(this);
        mButtonBack.setOnClickListener(this);
        mBtnSms.setOnClickListener(this);

        mBtnSms.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(26));


        // Default state before the policy is known: device number shown, friend number and SMS row
        // hidden, pay button unfocusable, both QR panels hidden until initViewData finds images.
        phoneLayout.setVisibility(View.VISIBLE);
        mTextViewTel.setVisibility(View.VISIBLE);
        friendTel.setVisibility(View.GONE);
        mSmsLayout.setVisibility(View.GONE);
        mButtonBuy.setFocusable(false);
        alipayLayout.setVisibility(View.GONE);
        wechatLayout.setVisibility(View.GONE);

        //初始化界面
        initViewData();
    }

    /**
     * Hides each panel whose switch is not "1", then shows a QR panel for each list entry whose
     * image decodes; because the loop runs after the switch checks, a decoded QR image makes its
     * panel visible whatever its switch says.
     */
    private void initViewData(){
        String switchAlippay = mOrderDate.getApPay();
        String switchBillpay = mOrderDate.getBillPay();
        String switchWxpay = mOrderDate.getWxPay();
        List<CodeImagePojo> payQrCoderList =  mOrderDate.getPayQrCoderList();

        if (!"1".equals(switchBillpay)) {
            phoneLayout.setVisibility(View.GONE);
        }
        if (!"1".equals(switchAlippay)) {
            alipayLayout.setVisibility(View.GONE);
        }
        if (!"1".equals(switchWxpay)) {
            wechatLayout.setVisibility(View.GONE);
        }

        // A null list skips the loop; if several entries share a type, the last one decides that
        // panel's image and visibility.
        for (int i = 0; payQrCoderList != null && i < payQrCoderList.size(); i++) {
            CodeImagePojo buyThirdPayment = payQrCoderList.get(i);
            // Type "1" fills the alipay panel and type "2" the wechat panel; other types are
            // ignored.
            if ("1".equals(buyThirdPayment.getType())) {
                Bitmap bitmap = getBitmapBase64(buyThirdPayment.getQrCodeImage());
                if(bitmap != null){
                    alipayLayout.setVisibility(View.VISIBLE);
                    imgAlipay.setImageBitmap(bitmap);
                }else{
                    alipayLayout.setVisibility(View.GONE);
                }
            } else if ("2".equals(buyThirdPayment.getType())) {
                Bitmap bitmap = getBitmapBase64(buyThirdPayment.getQrCodeImage());
                if(bitmap != null){
                    wechatLayout.setVisibility(View.VISIBLE);
                    imgWeChat.setImageBitmap(bitmap);
                }else{
                    wechatLayout.setVisibility(View.GONE);
                }
            }
        }

        // The price is stored in hundredths, e.g. "1500" shows as 15.0.
        try{
            String money = mHashMap.get("price");
            moneyY = Float.valueOf(money) / 100;
        }catch(NumberFormatException e){
            e.printStackTrace();
        }

        mTextName.setText(getString(R.string.goods_name,  TextUtils.isEmpty(mHashMap.get("name"))?"" : mHashMap.get("name")));
        mTextViewTel.setText(NetManager.getTelIsNotNull());
        mTextViewMoney.setText(moneyY+"元");

        // orderId comes only from the loaded data; polling for type 2, the success comparison in
        // case 1 and the pay request all use it.
        orderId = mOrderDate.getOrderId();
        mTextViewOrderId.setText(getActivity().getResources().getString(R.string.pay_order_id)+ orderId);
    }

    /**
     * Dispatches on the clicked view's id: back closes the page, the SMS button requests a code,
     * and the pay button validates input and asks for confirmation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBackOk:
                onBack();
                break;

            case R.id.btn_get_smscode:
                // Policy 32 charges the typed number, or the device number when the field is
                // empty, and only after isChinaMobilePhoneNum accepts it.
                if("32".equals(policy)){
                    if(Utilities.isChinaMobilePhoneNum((TextUtils.isEmpty(friendTel.getText())?NetManager.getTelIsNotNull():friendTel.getText().toString()))){
                        fTel = TextUtils.isEmpty(friendTel.getText())?NetManager.getTelIsNotNull():friendTel.getText().toString();
                        // New sequences for each request; the pay request later sends the most
                        // recent pair together with the token from smsCallBack.
                        sdkSeq=Utilities.generateSDKSeq();
                        feeRequestSeq=Utilities.generateFeeRequestSeq();
                        OrderSdkTask.querySmsCode(getActivity(), true, fTel,sdkSeq,feeRequestSeq,smsCallBack);
                        // Starts a 60-second countdown on the button, which also makes it
                        // unclickable, so a second request cannot start while one is pending.
                        runnable=new TimeRunnable(getActivity(), 60, mBtnSms);
                        mHandler.post(runnable);
                        mSmsCode.requestFocus();
                    }else{
                        Toast.makeText(getActivity(),"请输入正确的移动手机号!",Toast.LENGTH_SHORT).show();
                    }
                }else if("6".equals(policy) || "8".equals(policy)){
                    sdkSeq=Utilities.generateSDKSeq();
                    feeRequestSeq=Utilities.generateFeeRequestSeq();
                    OrderSdkTask.querySmsCode(getActivity(), false, null, sdkSeq, feeRequestSeq,smsCallBack);
                    runnable=new TimeRunnable(getActivity(), 60, mBtnSms);
                    mHandler.post(runnable);
                    mSmsCode.requestFocus();
                }
                break;

            case R.id.btn_go_pay:
                // Input checks by policy: 32 needs any non-empty code, 6 needs a code accepted by
                // isMatch4Num, 8 one accepted by isMatch6Num; the other policies skip validation,
                // and a failed check stops before the dialog.
                if("32".equals(policy)){
                    if(TextUtils.isEmpty(mSmsCode.getText())){
                        Toast.makeText(getActivity(),"请输入正确验证码!",Toast.LENGTH_SHORT).show();
                        break;
                    }
                }else if("6".equals(policy)){
                    if(TextUtils.isEmpty(mSmsCode.getText()) || !(Utilities.isMatch4Num(mSmsCode.getText().toString()))){
                        Toast.makeText(getActivity(),"请输入正确4位验证码!",Toast.LENGTH_SHORT).show();
                        break;

                    }
                }else if("8".equals(policy)){
                    if(TextUtils.isEmpty(mSmsCode.getText()) || !(Utilities.isMatch6Num(mSmsCode.getText().toString())) ){
                        Toast.makeText(getActivity(),"请输入正确6位验证码!",Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // The confirm text uses the goods name, or a fixed default label when the name is
                // empty, and the price in yuan.
                mDialogPayConfirm = new CommonDialog(getActivity(),2,
                        getActivity().getString(R.string.user_pay_ok, (TextUtils.isEmpty(mHashMap.get("name")) ? "咪咕游戏会员" : mHashMap.get("name")), String.valueOf(moneyY)),
                        getActivity().getString(R.string.generic_dialog_btn_confirm),
                        getActivity().getString(R.string.generic_dialog_btn_cancel), new CommonDialog.onClickListener() {
                    @Override
                    public void onConfirm() {
                        // Request fields for OrderSdkTask; the task reports its outcome through
                        // policyListener as handler messages 4 or 5.
                        Map<String,String> object = new HashMap<String, String>();
                        object.put("policy", policy);
                        // Type 0 sends the binding id; types 1 and 2 send the binding channel code
                        // and the show code.
                        if(mMemberType ==0) {
                            object.put("bindingChannel", mOrderDate.getBindingId());
                        }else if(1==mMemberType || 2 == mMemberType){
                            object.put("bindingChannel", mOrderDate.getBindingChannelCode());
                            object.put("showCode",mOrderDate.getShowCode());
                        }
                        object.put("chargeId", mHashMap.get("chargeId"));
                        object.put("memberId", mHashMap.get("memberId"));
                        object.put("price", mHashMap.get("price"));
                        object.put("orderId",orderId);
                        // Type 2 is sent as memberType "1"; types 0 and 1 are sent unchanged.
                        if(mMemberType ==2) {
                            object.put("memberType",String.valueOf(1));
                        }else{
                            object.put("memberType",String.valueOf(mMemberType));
                        }
                        // Policy 32 adds the SMS fields and the charged number, 6 and 8 add the
                        // SMS fields only, 1 sends the base fields, and any other policy such as
                        // the initial "-1" starts no task.
                        if("32".equals(policy)){
                            //短信验证码
                            smsCode=mSmsCode.getText().toString();
                            object.put("SDKSeq",sdkSeq);
                            object.put("feeRequestSeq",feeRequestSeq);
                            object.put("smsToken",smsToken);
                            object.put("smsCode",smsCode);
                            object.put("friendTel",fTel);
                            OrderSdkTask orderSdkTask = new OrderSdkTask(getActivity(), object, policyListener);
                            orderSdkTask.execute("");
                        }else if(!"6".equals(policy) && !"8".equals(policy)){
                            if("1".equals(policy)){
                                OrderSdkTask orderSdkTask = new OrderSdkTask(getActivity(), object, policyListener);
                                orderSdkTask.execute("");
                            }
                        }else{
                            smsCode=mSmsCode.getText().toString();
                            object.put("SDKSeq",sdkSeq);
                            object.put("feeRequestSeq",feeRequestSeq);
                            object.put("smsToken",smsToken);
                            object.put("smsCode",smsCode);
                            OrderSdkTask orderSdkTask = new OrderSdkTask(getActivity(), object, policyListener);
                            orderSdkTask.execute("");
                        }

                        // The click event "19-1" is sent whether or not a task was started.
                        WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "19-1","","","","",""));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                mDialogPayConfirm.show();
                break;
        }
    }

    /**
     * Stops polling and any running countdown so neither posts work for a view that no longer
     * exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
        if(runnable!=null){
            mHandler.removeCallbacks(runnable);
            runnable=null;
        }
        WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT,"","","","","",""));
        LogUtils.d("-------->BuyFragment:onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("-------->BuyFragment:onDestroy");
    }

    /**
     * Returns null for a null or empty string or for an empty decode result; otherwise
     * BitmapFactory's result is returned, which is null for bytes that are not a supported image.
     */
    public Bitmap getBitmapBase64(String base64Str) {
        byte[] img = null;
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(base64Str)) {
            img = Base64.decode(base64Str);
            if (img == null || img.length == 0) {
                return null;
            }
            bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
        }
        return bitmap;
    }

    /**
     * Runs on the Timer's background thread, where its blocking server calls are made; results
     * reach the UI only as handler messages 1 or 2.
     */
    public class MemberStatusQuery extends TimerTask {

        @Override
        public void run() {
            LogUtils.d("------->查询线程执行了");
            countTimes++;//计数器
            // Type 2 checks the add-VIP status for this orderId, where status "2" means paid;
            // other types check whether the user now has member status.
            if(mMemberType == 2){
                try {
                    MemberAddShip payAddResult = NetManager.isAddVip(orderId);
                    if(payAddResult != null && payAddResult.getResultData() != null && payAddResult.getResultData().getStatus().equals("2")){
                        paySuccess = payAddResult.getResultData().getStatus().equals("2");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = orderId;
                        mHandler.sendMessage(msg);
                    }else{
                        // 1800 polls at 2000 ms apart comes to about 3600 seconds, one hour after
                        // the first poll, before the page is told to refresh.
                        int times = 1*60*30;//最多查询次数
                        // The timeout message is sent on this poll and on each later poll until
                        // something cancels the timer, such as the reload that initType performs.
                        if(countTimes >= times) {
                            // 超时未支付，刷新页面
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }
                    }

                } catch (CodeException e) {
                    e.printStackTrace();
                }
            }else{
                try{
                    MemberShip payResult = NetManager.isMiniVip();
                    if(payResult != null && payResult.getResultData() != null && payResult.getResultData().isMiniVip()){
                        paySuccess = payResult.getResultData().isMiniVip();
                        Message msg = new Message();
                        msg.what = 1;
                        // The server's order id is passed on, and case 1 compares it with orderId
                        // to pick the message.
                        msg.obj = payResult.getResultData().getOrder();
                        mHandler.sendMessage(msg);
                    }else{
                        int times = 1*60*30;//最多查询次数
                        if(countTimes >= times) {
                            // 超时未支付，刷新页面
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (CodeException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Result codes: 1 means the code was sent and the message carries the token for the pay
     * request; 2 means failure, so the message is shown and the countdown is cut short to
     * re-enable the button.
     */
    private CallBack.ISmsCallBack smsCallBack = new CallBack.ISmsCallBack( ) {
        @Override
        public void onResult(int resultCode, String code, String message) {
            switch (resultCode){
                case 1:
                    //获取验证码成功
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+mOrderDate.getOrderId()+"^订单类型:"+mMemberType+",验证码获取成功:"+";");
                    // Overwrites any earlier token, so the pay request uses the token from the
                    // latest successful request.
                    smsToken=message;
                    break;

                case 2:
                    //获取验证码失败
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_PAY+"^"+mOrderDate.getOrderId()+"^订单类型:"+mMemberType+",验证码获取失败:"+code+","+message+";");
                    Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
                    if(runnable!=null){
                        runnable.cancle();
                    }
                    break;
            }
        }
    };

    /**
     * Refresh types this fragment handles: its own buy-page refresh, sent by handler case 2, and a
     * login update.
     */
    @Override
    protected String[] getRefreshTypes() {
        return new String[]{"TYPE_BUY_PAGE_REFRESH", "TYPE_LOIGN_UPDATE_SUCCESS"};
    }

    @Override
    protected void onRefresh(String refreshType, Bundle data) {
        super.onRefresh(refreshType, data);
        // Either type reloads the order through refresh(), which leads to a new onCreateResult
        // that resets the SMS state and restarts polling.
        if (refreshType.equals("TYPE_BUY_PAGE_REFRESH") || refreshType.equals("TYPE_LOIGN_UPDATE_SUCCESS")) {
            refresh();
        }
    }

    /**
     * Sends a personal-info refresh before finishing, so other listening pages update; it needs an
     * attached Activity.
     */
    public void onBack() {
        GenericActivity.sendRefresh(getActivity(), "TYPE_PERSONAL_INFO_CHANGED", null);
        getActivity().finish();
    }


    /**
     * Countdown posted on mHandler: each run with limit above 0 shows the remaining seconds,
     * reposts itself one second later and decrements; e.g. a limit of 60 shows 60 down to 1 and
     * the 61st run restores the button.
     */
    class TimeRunnable implements Runnable {
        private Activity context;
        private int limit;
        private TextView  tvTime;

        public TimeRunnable(Activity context, int limit, Button btn) {
            this.context = context;
            this.limit = limit;
            tvTime= btn;
        }

        @Override
        public void run() {
            if(limit>0){
                // Kept unfocusable and unclickable while counting, so the SMS request cannot be
                // repeated.
                tvTime.setFocusable(false);
                tvTime.setClickable(false);
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        tvTime.setText(getString(R.string.time_limit, limit));
                    }
                });
                mHandler.postDelayed(this, 1000);
            }else{
                tvTime.setFocusable(true);
                tvTime.setClickable(true);
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        tvTime.setText("获取验证码");
                    }
                });
                mHandler.removeCallbacks(this);
                runnable=null;
            }
            limit--;
        }
        /**
         * Sets the limit to 0 and posts an extra run, which takes the restore branch; that branch
         * also removes the delayed post still pending.
         */
        public void cancle(){
            limit=0;
            mHandler.post(this);
        }
    }

    /**
     * Implemented by policyListener: finish delivers the policy, paySuccess and payFaild report
     * the order task's result, and the two getters expose the fragment's current policy and polled
     * payment state.
     */
    public interface OnQueryPolicyListener {
        public void finish(String policy);
        public String getPolicy();
        public void payFaild(String msg);
        public void paySuccess();
        public boolean getPaySuccess();
    }
}
