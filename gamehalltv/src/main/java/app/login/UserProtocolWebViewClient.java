/*
 * Keeps navigation for the user protocol page inside the WebView it serves and refuses pages that
 * have certificate errors. Page start and finish events are ignored.
 */
package app.login;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcc.migusso.sdk.homesdk.HomeUserProtocolActivity;
import com.cmcc.util.LogUtil;

/**
 * ClassName  : UserProtocolWebViewClient
 * Description  : 用户协议页面
 */
public final class UserProtocolWebViewClient extends WebViewClient {
    private HomeUserProtocolActivity activity;

    public UserProtocolWebViewClient(HomeUserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
    // 则必须返回true，若不接管则返回false，默认是返回false。
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.debug("UserProtocolActivity", "shouldOverrideUrlLoading.url = " + url);
        // Each requested URL is loaded into the same view and true is returned, so no other app is
        // asked to open the link.
        view.loadUrl(url);
        return true;
    }

    /**
     * 接收SSL错误
     */
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil.debug("UserProtocolActivity", "onReceivedSslError");
        // cancel() stops loading the page whose certificate failed, so the WebView shows no
        // content from it.
        handler.cancel();
        error.getCertificate();
    }
}
