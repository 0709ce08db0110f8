/*
 * Shows a Liaoning pay page in a WebView and turns the page's final redirect into a payment event.
 * isDataEmpty accepts an order only when both the order id and the pay-result callback URL are
 * present. bindData then builds form parameters from memberPojo, that id, the callback URL and
 * returnUrl, and POSTs them to the pay server. When the page later navigates to an address
 * starting with returnUrl, webViewClient reads the result query parameter, posts a success or
 * failure event on EventBus, and calls onBack. Back presses step through page history through
 * handler, and webChromeClient drives progressView.
 */
package com.talrario.gamehalltv.cashier.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.cashier.base.BaseCashierFragment;
import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.cashier.event.PayEvent;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.cashier.service.LiaoNingOrderLoader;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;
import com.talrario.gamehalltv.manager.entity.MonitorSystemResponse;
import com.talrario.gamehalltv.manager.entity.OrderLiaoNingData;
import com.talrario.gamehalltv.util.LiaoNingPayUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.view.H5ProgressView;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

/**
 * Liao ning order fragment
 */

public class OrderLiaoNingH5Fragment extends BaseCashierFragment<OrderLiaoNingData> {

    private WebView webView;
    /**
     * Used twice: it is sent to the pay page as the return target, and it is the prefix that
     * shouldOverrideUrlLoading matches. Changing it changes both, so they stay in step.
     */
    private String returnUrl = "http://return.example:8088";
    private H5ProgressView progressView;

    /**
     * Message 1 is the only message handled; it steps the web view back one page. The key listener
     * posts it instead of calling goBack directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The view may already be gone when a queued message runs.
                    if (webView != null) {
                        webView.goBack();
                    }
                    break;
            }
        }
    };

    /**
     * Returns false only when both parts are non-null and both strings are non-empty, and uploads
     * the log only in that case. For example, an order id of "" gives true and logs both values.
     * If either part is null, it returns true without logging.
     */
    @Override
    protected boolean isDataEmpty(OrderLiaoNingData orderResponse) {
        boolean isEmpty = true;
        MonitorSystemResponse.ResultDataBean notifyResponse = orderResponse
                .getNotifyResponse();
        CommonOrderResponse.ResultDataBean orderData = orderResponse
                .getOrderResponse();
        if (notifyResponse != null && orderData != null) {
            if (!TextUtils.isEmpty(orderData.getOrderId())
                    && !TextUtils.isEmpty(notifyResponse
                    .getPayResultCallbackUrl())) {
                isEmpty = false;
                PayUtil.uploadLog(mAction, orderData.getOrderId());
            } else {
                LogPrint.d("hyh",
                        "isDataEmpty====getOrderId==="
                                + orderData.getOrderId());
                LogPrint.d("hyh",
                        "getPayResultCallbackUrl===="
                                + notifyResponse.getPayResultCallbackUrl());
            }
        }
        return isEmpty;
    }

    @Override
    protected BaseOrderLoader<OrderLiaoNingData> getOrderLoader() {
        return new LiaoNingOrderLoader(getActivity(), mHashMap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.liao_ning_h5_order;
    }

    @Override
    public void initView(View view) {
        webView = (WebView) view.findViewById(R.id.web_view);
        progressView = (H5ProgressView) view.findViewById(R.id.h5_progress);
        progressView.setColor(Color.BLUE);
    }

    /**
     * Reads both parts without null checks, so it relies on them being present, as isDataEmpty
     * requires.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void bindData(OrderLiaoNingData data) {
        MonitorSystemResponse.ResultDataBean notifyResponse = data
                .getNotifyResponse();
        CommonOrderResponse.ResultDataBean orderData = data.getOrderResponse();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        try {
            // The parameter-building calls can throw UnsupportedEncodingException. In that case
            // nothing is posted and only the stack trace is printed. getBytes uses the platform
            // default charset.
            byte[] value = LiaoNingPayUtil
                    .concatParams(LiaoNingPayUtil.getData(memberPojo,
                            orderData.getOrderId(),
                            notifyResponse.getPayResultCallbackUrl(), returnUrl))
                    .getBytes();
            webView.postUrl("http://203.0.113.29:9296/UserOrder", value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 添加客户端支持
        webView.addJavascriptInterface(this, "ottService");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Removes these named objects from the page's script context, so only ottService stays
        // registered.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // While the page has history, BACK is consumed on both key down and key up. Only key down
        // queues the go-back message, so one press moves back exactly one page. With no history it
        // returns false and the event passes on to other handlers.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogPrint.d("hyh", "keyCode===" + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    LogPrint.d("hyh", "canGoBack");
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.sendEmptyMessage(1);
                    }
                    return true;// 返回true,留在webview
                }
                return false;
            }
        });
    }

    private WebViewClient webViewClient = new WebViewClient() {

        /**
         * 在这里执行页面跳转,返回true，不支持在webview跳，返回false，支持在webview打开新链接
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            LogPrint.d("hyh", "shouldOverrideUrlLoading===url===" + url);
            // Prefix match on the return address. For example, a redirect with result=0 posts a
            // PaySuccessEvent carrying transactionID and the serviceId from mHashMap. Any other
            // value, including a missing parameter (null), posts PayEvent(false). Returning true
            // stops the WebView from loading the return address itself. onBack runs after either
            // event is posted.
            if (url.startsWith(returnUrl)) {
                LogPrint.d("hyh", "returnUrl===" + url);
                result = true;
                Uri data = Uri.parse(url);
                String result1 = data.getQueryParameter("result");
                String purchase = data.getQueryParameter("purchaseType");
                String order = data.getQueryParameter("orderType");
                String orderId = data.getQueryParameter("transactionID");

                LogPrint.d("hyh", "result===" + result1);
                LogPrint.d("hyh", "purchaseType===" + purchase);
                LogPrint.d("hyh", "orderType===" + order);
                // result: 0－成功；
                // 其他－失败
                if ("0".equals(result1)) {
                    EventBus.getDefault().post(
                            new PaySuccessEvent(orderId, null, mHashMap
                                    .get("serviceId")));
                } else {
                    EventBus.getDefault().post(new PayEvent(false));
                }
                onBack();
            } else {
                // Any other address falls back to the default WebViewClient behaviour.
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        // 获得网页的加载进度并显示
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden, and below 100 it only updates the value. Nothing here
            // makes the bar visible again for later page loads.
            if (progressView != null) {
                if (newProgress == 100)
                    progressView.setVisibility(View.GONE);
                else
                    progressView.setProgress(newProgress);
            }

        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any queued go-back message so it cannot run after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
