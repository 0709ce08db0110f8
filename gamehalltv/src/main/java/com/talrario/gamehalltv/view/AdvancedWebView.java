package com.talrario.gamehalltv.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView of the forum pages. It sends the added HTTP headers with every page it loads, switches
 * mixed content and cookies, and hands download requests to its listener.
 */
public class AdvancedWebView extends WebView {

    private static final String JAVASCRIPT_SCHEME = "javascript:";

    private final Map<String, String> mHttpHeaders = new HashMap<String, String>();

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fragment is the page showing this view; download requests go to the listener.
     */
    public void setListener(Fragment fragment, final Listener listener) {
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                if (listener != null) {
                    listener.onDownloadRequested(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    public void addHttpHeader(String name, String value) {
        mHttpHeaders.put(name, value);
    }

    /**
     * Pages get the added headers; script calls into the current page are run as they are.
     */
    @Override
    public void loadUrl(String url) {
        if (mHttpHeaders.isEmpty() || url.startsWith(JAVASCRIPT_SCHEME)) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, mHttpHeaders);
        }
    }

    /**
     * Takes the web view out of its page and releases it; it is not used afterwards.
     */
    public void onDestroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        stopLoading();
        removeAllViews();
        destroy();
    }

    public interface Listener {
        void onDownloadRequested(String url, String userAgent, String contentDisposition,
                                 String mimetype, long contentLength);
    }
}
