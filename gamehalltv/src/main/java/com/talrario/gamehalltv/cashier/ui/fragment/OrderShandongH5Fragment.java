/*
 * Hosts a Shandong H5 pay page in a WebView and passes the order to it through a JavaScriptObject
 * bridge named gitvPay. initView turns on JavaScript, and bindData stores orderId, gives the
 * bridge mAction and the whole data, and then loads the pay page. Once the bridge reports isInit,
 * dispatchKeyEvent forwards BACK keys to the page's own dispatchKeyEvent script function. When a
 * payment succeeds, uploadOrderStatus reports the pay type and order id through doBackgroundWork.
 */
package com.talrario.gamehalltv.cashier.ui.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.cashier.base.BaseCashierFragment;
import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.cashier.service.ShanDongOrderLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;
import com.talrario.gamehalltv.manager.entity.MonitorSystemResponse;
import com.talrario.gamehalltv.manager.entity.OrderShandongZipData;
import com.talrario.gamehalltv.util.JavaScriptObject;
import com.talrario.gamehalltv.util.PayUtil;

/**
 * 山东H5 WEBVIEW
 * 
 */
public class OrderShandongH5Fragment extends
        BaseCashierFragment<OrderShandongZipData> {

    private WebView webView;
    private JavaScriptObject javaScriptObject;

    public OrderShandongH5Fragment() {
    }

    /**
     * Returns false only when both parts exist and both the order id and the callback URL are
     * non-empty. The log is uploaded only in that case.
     */
    @Override
    protected boolean isDataEmpty(OrderShandongZipData orderResponse) {
        boolean result = true;
        MonitorSystemResponse.ResultDataBean monitor = orderResponse
                .getNotifyResponse();
        CommonOrderResponse.ResultDataBean tempOrderResponse = orderResponse
                .getOrderResponse();
        if (monitor != null
                && tempOrderResponse != null
                && !TextUtils.isEmpty(tempOrderResponse.getOrderId())
                && !TextUtils.isEmpty(monitor.getPayResultCallbackUrl())) {
            result = false;
            PayUtil.uploadLog(mAction, tempOrderResponse.getOrderId());
        }
        return result;
    }

    @Override
    protected BaseOrderLoader<OrderShandongZipData> getOrderLoader() {
        return new ShanDongOrderLoader(getActivity(), mHashMap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shandong_h5_fragment;
    }

    @Override
    public void initView(View view) {
        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void bindData(OrderShandongZipData data) {
        // Calls getOrderResponse without a null check, so it depends on isDataEmpty having
        // accepted the data.
        this.orderId = data.getOrderResponse().getOrderId();
        javaScriptObject = new JavaScriptObject(this, webView);
        javaScriptObject.setAction(mAction);
        javaScriptObject.setShandongData(data);
        // Registered before loadUrl, so the bridge object is available when the page loads.
        webView.addJavascriptInterface(javaScriptObject, "gitvPay");
        webView.loadUrl("https://pay.example/");
        webView.requestFocus();
    }

    /**
     * This method does not override anything, so a caller has to invoke it. It returns true only
     * for BACK after the bridge is initialised. For example, BACK key down becomes the script call
     * dispatchKeyEvent(0,4), and key up is forwarded as well. Any other key returns false for the
     * caller to handle.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        if (javaScriptObject != null && javaScriptObject.isInit()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            webView.loadUrl("javascript:dispatchKeyEvent(" + event.getAction()
                    + "," + event.getKeyCode() + ");");
            result = true;
        }
        return result;
    }

    @Override
    public void uploadOrderStatus(final PaySuccessEvent event) {
        doBackgroundWork(new Runnable() {
            @Override
            public void run() {
                // Sends the event's pay type with its order id.
                NetManager.reportShandongPayMode(event.getPayType(),
                        event.getOrderId());
            }
        });
    }

    /**
     * Stores the value in the inherited payType field.
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

}
