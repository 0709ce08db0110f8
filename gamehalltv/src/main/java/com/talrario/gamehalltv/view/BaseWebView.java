/*
 * A WebView that configures itself in every constructor. It enables JavaScript, DOM storage, the
 * database and the app cache, disables file access and form saving, fixes the text zoom and turns
 * off scrollbars and long-press. The client comes from initWebViewClient, which a subclass can
 * override to supply its own DefaultWebViewClient or to return null and keep the platform default.
 */
package com.talrario.gamehalltv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talrario.gamehalltv.util.DefaultWebViewClient;
import com.talrario.gamehalltv.util.LogPrint;

public class BaseWebView extends WebView {
    // 默认的WebViewClient
    protected DefaultWebViewClient mWebViewClient;

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public BaseWebView(Context context) {
        super(context);
        init();
    }

    /**
     * All three constructors call this, so the settings apply however the view is created.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Password saving is turned off only on API levels below 18.
        if (Build.VERSION.SDK_INT < 18) {
            settings.setSavePassword(false);
        }
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // 设置Webview的客户端
        setWebViewClient();
        // 启用数据库
        settings.setDatabaseEnabled(true);
        // 页面可自动打开 新的窗口，比如 window.open()打开新页面
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // 禁用file协议
        settings.setAllowFileAccess(false);
        // 启动地理定位
        settings.setGeolocationEnabled(true);
        // 应用缓存最大容量
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        // 设置应用缓存文件路径
        String appCachepath = getContext().getCacheDir().getAbsolutePath();
        // With the 8 MB cap above (1024 * 1024 * 8 = 8388608 bytes), the app cache is stored under
        // the app's own cache directory.
        settings.setAppCachePath(appCachepath);
        // 启用H5的应用缓存
        settings.setAppCacheEnabled(true);

        // 防止内容显示太小
        if (Build.VERSION.SDK_INT >= 14) {
            // A zoom of 100 keeps page text at its page-defined size, whatever the system font
            // scale.
            settings.setTextZoom(100);
        } else {
            settings.setTextSize(WebSettings.TextSize.NORMAL);
        }

        // 允许https与http混合使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, https pages may load passive http resources such as images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 不需要滚动条
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // 设置长按不弹出复制粘贴
        setLongClickable(false);

        // remove some major js interfaces: searchBoxJavaBridge_,
        // accessibility and accessibilityTraversal
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    private void setWebViewClient() {
        // This runs from the constructor, before a subclass's field initializers, so an override
        // of initWebViewClient must not depend on subclass fields.
        mWebViewClient = initWebViewClient();
        LogPrint.e("1213", "122211");
        if (mWebViewClient != null) {
            setWebViewClient(mWebViewClient);
        }
    }

    /**
     * Default hook; a null return leaves the WebView without a custom client.
     */
    protected DefaultWebViewClient initWebViewClient() {
        return new DefaultWebViewClient();
    }
}
