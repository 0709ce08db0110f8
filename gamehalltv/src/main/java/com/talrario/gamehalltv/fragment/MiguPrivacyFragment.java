/*
 * Shows the privacy page in a WebView. The base class runs MiguPrivacyLoader and hands its first
 * string result to onCreateResult, which inflates the empty layout when the result is null and
 * otherwise calls initWidget. initWidget sets up the WebView, loads the address from getUrl and
 * gives focus to the surrounding llTotal. The WebViewClient and the key listener created there
 * read the view fields that initWidget assigns, so those fields stay null until a non-null result
 * has arrived.
 */
package com.talrario.gamehalltv.fragment;

import android.os.Build;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.MiguPrivacyLoader;
import com.talrario.gamehalltv.manager.NetManager;

/**
 * Shows the privacy page in a WebView. The up and down D-pad keys scroll it while the surrounding
 * layout keeps focus.
 */
public class MiguPrivacyFragment extends LoaderFragment<String> {

    private LinearLayout llTotal;
    private ImageView emptyView;
    private TextView tvTitle;
    private WebView webView;
    private String privacyInfo;
    /**
     * Evaluated when the fragment is constructed, so the app context and the screen scaling must
     * already be available. In the CSS, "padding:0px Xpx 0px" means top 0, left and right X,
     * bottom 0, with X the scaled value of 250.
     */
    private String htmlCodeStart = Utilities.readAssetsText(NetManager.APP_CONTEXT,"getHtmlCodeStart")
            + "<div   style=\"padding:0px " + Utilities.getCurrentWidth(250) + "px  0px; \">";
    /**
     * Closes the div opened at the end of htmlCodeStart, then the body and html elements.
     */
    private String htmlCodeEnd="</div></body>\n" +
		"</html>";

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    protected BaseTaskLoader<String> onCreateLoader() {
        return new MiguPrivacyLoader(getActivity());
    }

    /**
     * The base class calls this only for the first successful result. Later results go to
     * onUpdateResult, which this class does not override.
     */
    @Override
    protected View onCreateResult(BaseTaskLoader<String> loader, String result) {
        View view;
        // With a null result the privacy layout is never inflated, so llTotal, tvTitle and webView
        // stay null.
        if (result == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {
            if (result == null) {
                privacyInfo = "";
            } else {
                privacyInfo = result;
            }
            view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_migu_privacy, null);
            initWidget(view);
        }
        return view;
    }

    /**
     * 描述：获取隐私政策的链接地址
     */
    private String getUrl() {
        // 按环境编号选择地址，当前固定为 "2"
        String eviroment = "2";

        // The address stays empty if no branch below matches eviroment. With the fixed value "2",
        // the address comes from the gamehall.privacy system property or its default.
        String url = "";
        if (eviroment.equals("1")) {
            url =  "http://203.0.113.10:8081/game-cms-web/html/migu_privacy.html";
        } else if (eviroment.equals("2")) {
            // the setting gamehall.privacy points it at another server, e.g. one on this machine
            url = System.getProperty("gamehall.privacy", "http://portal.example/gamecms/html/migu_privacy.html");

        } else if (eviroment.equals("3")) {
            url =  "http://203.0.113.10:8081/game-cms-web/html/migu_privacy.html";
        } else if (eviroment.equals("4")) {
            url ="http://203.0.113.10:8081/game-cms-web/html/migu_privacy.html";
        } else if (eviroment.equals("5")) {
            url =  "http://portal2.example/gamecms/html/migu_privacy.html";
        } else if (eviroment.equals("6")) {
            url =  "http://portal2.example/gamecms/html/migu_privacy.html";
        }
        return url;
    }

    private void initWidget(View view) {
        llTotal = (LinearLayout) view.findViewById(R.id.ll_total);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
        // The size is passed in raw pixels, scaled from a base of 40 by Utilities.getFontSize, the
        // same scaling the base class uses for its tip text.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40)); //文字尺寸
        tvTitle.setVisibility(View.GONE);


        webView = (WebView) view.findViewById(R.id.wv_announce);
        LinearLayout.LayoutParams wVLP = (LinearLayout.LayoutParams) webView.getLayoutParams();
        wVLP.rightMargin = Utilities.getCurrentWidth(70);
        // Top and bottom padding are scaled heights, so the page text starts below the hidden
        // title area and ends above the bottom edge.
        webView.setPadding(0, Utilities.getCurrentHeight(160), 0, Utilities.getCurrentHeight(80));
        if (privacyInfo == null)
            privacyInfo = "";

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // A color of 0 has zero alpha, so the WebView is transparent and the layout background
        // shows through.
        webView.setBackgroundColor(0); // 设置背景色
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true); //设置 DOM 存储是否可用
        webView.getSettings().setAllowFileAccess(false);
        // LOAD_NO_CACHE ignores cached copies, so every visit fetches the page from the network
        // again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // removeJavascriptInterface exists only from API level 11 (HONEYCOMB), so older devices
        // skip these calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // The WebView never takes focus, so key events reach llTotal's listener instead.
        webView.setFocusable(false);
        // llTotal must hold focus, because the key listener set below is attached to it rather
        // than to the WebView.
        llTotal.setFocusable(true); //让llTotal获取焦点
        llTotal.requestFocus();

        // 为webView设置一个WebViewClient对象
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each requested URL itself instead of
                // passing it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                llTotal.removeView(emptyView);
                // Allows network images to load once the page has finished.
                webView.getSettings().setBlockNetworkImage(false);
            }
        });

        appendColumnHtmlCode(privacyInfo);

        // The page is loaded by address, so what appears comes from the server at getUrl, not from
        // the loader's string.
        webView.loadUrl(getUrl());

        // Each press scrolls 128 px while content remains in that direction. At either edge it
        // returns false so the key can move focus elsewhere.
        llTotal.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so key-up events always fall through and return
                // false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // A direction of 1 checks downward; -1 checks upward.
                        if (webView.canScrollVertically(1)) {
                            webView.scrollBy(0, 128);
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (webView.canScrollVertically(-1)) {
                            webView.scrollBy(0, -128);
                            return true;
                        }
                    }
                }
                // A false return leaves the key unconsumed, so the system can move focus elsewhere
                // at the top or bottom edge.
                return false;
            }
        });
    }

    /**
     * Puts str between htmlCodeStart and htmlCodeEnd. For example, "<p>A</p>" gives htmlCodeStart
     * + "<p>A</p>" + htmlCodeEnd, and a null str is appended as the text "null".
     */
    private String appendColumnHtmlCode(String str) {
        StringBuilder codeStr = new StringBuilder(htmlCodeStart);
        codeStr.append(str);
        codeStr.append(htmlCodeEnd);
        return codeStr.toString();
    }

}
