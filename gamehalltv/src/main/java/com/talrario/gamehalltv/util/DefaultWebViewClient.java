package com.talrario.gamehalltv.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages that a web view opens inside that web view.
 */
public class DefaultWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}
