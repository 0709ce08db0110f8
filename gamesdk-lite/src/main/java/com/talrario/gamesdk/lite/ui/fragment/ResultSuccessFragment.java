/*
 * Shows the success screen after an item purchase (type 1) or a subscription (type 2), reports the
 * event, and hands the result back to the game. When the view is created, initViews looks up the
 * widgets, focuses the back button and attaches its listener. bindArguments then reads the
 * argument Bundle, fills the texts for the result type and calls reportPayEvent. When the fragment
 * is destroyed, notifyResult sends a PayResult or SubResult through PluginBridge. For
 * subscriptions, setUsePayResult and setPayResult or setSubResult must be called before
 * destruction, or the chosen field is sent as null.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrario.billingsdk.util.DateUtil;
import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.event.PluginBridge;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.http.bean.PackageInfo;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.ui.activity.BaseActivity;
import com.talrario.gamesdk.lite.util.DeviceInfo;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.PaymentInfo;
import com.elrotec.plugable.api.entity.SubResult;
import com.elrotec.plugable.api.entity.SubscribeInfo;

public class ResultSuccessFragment extends BasePayFragment{

    private String propName;
    private String payNumber;
    private TextView phoneNumText;
    private TextView okText;
    private TextView infoText;
    private Button backButton;
    private SubscribeInfo subscribeInfo;
    private PackageInfo packageInfo;
    private PaymentInfo paymentInfo;
    private BaseActivity.OnResultListener activityCallback;

    /**
     * Both results are supplied from outside through the setters and are only read for
     * subscriptions (type 2); notifyResult builds its own PayResult for purchases.
     */
    private SubResult subResult;
    private PayResult payResult;
    /**
     * Read only when resultType is 2: true sends payResult, false sends subResult.
     */
    private boolean usePayResult = false;

    public void setUsePayResult(boolean usePayResult) {
        this.usePayResult = usePayResult;
    }

    public void setActivityCallback(BaseActivity.OnResultListener activityCallback) {
        this.activityCallback = activityCallback;
    }

    /** 1 为购买道具  ***  2 为包月*/
    private int resultType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root layout params are not resolved against the
        // container; the framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_pay_success, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because bindArguments writes into the TextViews it finds. Both
        // need getView(), which is non-null only from onViewCreated on.
        initViews();
        bindArguments();
    }

    @Override
    public MessageDispatcher createLogic() {
        // This screen makes no requests, so it returns no dispatcher and, further down, no
        // handler.
        return null;
    }

    public void initViews() {
        phoneNumText = (TextView) getView().findViewById(R.id.tv_pay_result_phonenum);
        okText = (TextView) getView().findViewById(R.id.dialog_pay_result_ok);
        infoText = (TextView) getView().findViewById(R.id.tv_pay_result_info);
        backButton = (Button) getView().findViewById(R.id.btn_back_togame);
        backButton.setFocusable(true);
        backButton.setFocusableInTouchMode(true);
        // Focusing the back button lets key-driven navigation press it without touch.
        backButton.requestFocus();
        setListeners();
    }

    public void bindArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("type")) {
                resultType = args.getInt("type");
            }
            if (args.containsKey("subInfo")) {
                subscribeInfo = (SubscribeInfo) args.getSerializable("subInfo");
            }
            if (args.containsKey("pkgInfo")) {
                packageInfo = (PackageInfo) args.getSerializable("pkgInfo");
            }
            if (args.containsKey("paymentInfo")) {
                paymentInfo = (PaymentInfo) args.getSerializable("paymentInfo");
            }

            //支付的号码
            if (args.containsKey("paynum")) {
                payNumber = args.getString("paynum");
            }


        }

        if (resultType == 1) {
            okText.setText(getActivity().getResources().getString(R.string.dialog_pay_result_ok));
            // For purchases the item name comes only from "prop_name". A missing key gives null,
            // which TextUtils.isEmpty treats as empty, so the info line is hidden.
            propName = getArguments() == null ? "" : getArguments().getString("prop_name");

            if (!TextUtils.isEmpty(payNumber)) {
                // The phone number is masked by DeviceInfo.maskPhone before it is put into the
                // resource string.
                String strPhoneNum = getString(R.string.dialog_pay_result_success_phone_info, DeviceInfo.maskPhone(payNumber));

                phoneNumText.setText(strPhoneNum);
                phoneNumText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(propName)) {
                String infoMessage = String.format(getActivity().getResources().getString(R.string.dialog_pay_result_success_info), propName);
                infoText.setText(infoMessage);
            } else {
                infoText.setVisibility(View.GONE);
            }
        } else if (resultType == 2) {

            okText.setText(getActivity().getResources().getString(R.string.subscribe_result_success));
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.getPackageName())) {
                // For subscriptions the name comes from packageInfo. If that is absent or blank,
                // propName keeps its previous value.
                propName = packageInfo.getPackageName();
            }

            // Type 2 needs a "subInfo" argument because subscribeInfo is used unchecked. A
            // non-empty subscriber phone replaces any "paynum" value.
            if (!TextUtils.isEmpty(subscribeInfo.getPhoneNum())) {

                payNumber = subscribeInfo.getPhoneNum();

                String strPhoneNum = getString(R.string.dialog_pay_result_success_phone_info, DeviceInfo.maskPhone(payNumber));

                phoneNumText.setText(strPhoneNum);
                phoneNumText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(propName)) {
                String infoMessage = String.format(getActivity().getResources().getString(R.string.dialog_pay_result_success_info), propName);
                infoText.setText(infoMessage);
            } else {
                infoText.setVisibility(View.GONE);
            }
        }
        // Runs after the texts are bound, once for each view creation.
        reportPayEvent();
    }

    public void setListeners() {
        backButton.setOnClickListener(new ResultSuccessCloseListener(this));
    }

    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        // Only the back key is consumed; other keys return false so the caller can handle them.
        boolean processed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                    // Finishing the activity destroys this fragment, which in turn triggers
                    // notifyResult.
                    getActivity().finish();
                    processed = true;
            }
            break;
        }
        return processed;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the result is sent on destroy, the game receives it however the screen is
        // closed.
        notifyResult();
    }

    /**
     * @description 购买成功时候发送消息，将传递回来的payInfo以及支付结果；
     */
    private void notifyResult() {
        if (resultType == 1) {
            // Code 0 with a fixed success message. The ids and the cp parameter are copied only
            // when a "paymentInfo" argument exists.
            PayResult payResult = new PayResult();
            payResult.setCode(0);
            payResult.setMsg("支付成功");
            // Reads the arguments again under the same key instead of using the paymentInfo field
            // filled in bindArguments.
            PaymentInfo mInfo = getArguments() == null ? null : (PaymentInfo) getArguments().get("paymentInfo");
            if(mInfo != null){
                payResult.setPropertyId(mInfo.getPropertyId());
                payResult.setPhoneNum(mInfo.getPhoneNum());
                payResult.setPackageId(mInfo.getPackageId());
                payResult.setCpparam(mInfo.getCpparam());

            }

            PluginBridge.getInstance().notifyResult(PayResult.class, payResult);

        } else if(resultType == 2){
            if (usePayResult) {
                // Sends whatever the setter stored, which is null if setPayResult was never
                // called.
                PluginBridge.getInstance().notifyResult(PayResult.class,payResult);
            } else {
                PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
            }

        }
    }

    public void setPayResult(PayResult result) {
        this.payResult = result;
    }

    public void setSubResult(SubResult result) {
        this.subResult = result;
    }
    @Override
    public Handler getHandler() {
        return null;
    }

    /**
     * @description 统计购买事件；
     */
    private void reportPayEvent(){
        ReportInfoLocal info =  ReportManager.getInstance().getReportInfo();
        //支付耗时
        info.setPayDuration((System.currentTimeMillis() - ReportManager.getInstance().getEndTime()) / 1000 + "");
        info.setInvokeTime(DateUtil.getRequestTime());
        info.setEventInvokeTime((System.currentTimeMillis() - ReportManager.getInstance().getStartTime()) / 1000 + "");
        if(resultType == 1){
            info.setEventId("E0002_4");
            info.setEventType("2");
        } else if(resultType == 2){
            info.setEventId("E0003_3");
            info.setEventType("3");
        }
        // The report takes the value returned by copyInfo rather than the shared info object
        // itself.
        ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(info), null);
    }
}
