/*
 * Shows one announcement. onCreateLoader turns the commonId of the Action stored through
 * setSerializable into an id for AnnounceDetailLoader. onCreateResult shows an empty view when
 * nothing usable came back; otherwise it builds a title plus a WebView that renders the HTML body
 * wrapped between htmlCodeStart and htmlCodeEnd. The WebView cannot take focus, so the focused
 * layout handles D-pad up and down to scroll it.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.AnnounceDetailLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.Announce;

/*
 *公告
 */
public class AnnouncementFragment extends LoaderFragment<Announce> {
    private ImageView emptyView;
    private AnimationDrawable mAnim = null;
    private long announceId;
    private WebView webView;
    private TextView tvTitle;
    private LinearLayout llTotal;
    private Announce announceDetail;

    /**
     * Asset text followed by a centered div. Its CSS padding of 0, X, 0 puts the scaled 120 px on
     * the left and right only. It is built when the fragment is constructed, so
     * NetManager.APP_CONTEXT must already be set then.
     */
    private String htmlCodeStart = Utilities.readAssetsText(NetManager.APP_CONTEXT, "getHtmlCodeStart")
            + "<div align=\"center\"   style=\"padding:0px "
            + Utilities.getCurrentWidth(120)
            + "px  0px; \">";
    /**
     * Closes the div opened in htmlCodeStart, then the body and html elements.
     */
    private String htmlCodeEnd = "</div></body>\n</html>";


    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    protected BaseTaskLoader<Announce> onCreateLoader() {
        Action mAction = (Action) getSerializable();
        // A null commonId loads id 0. A value that fails to parse leaves announceId unchanged,
        // which is 0 on first use, so "abc" also requests 0.
        if (mAction.getCommonId() == null) {
            announceId = 0;
        } else {
            try {
                announceId = Long.parseLong(mAction.getCommonId());
            } catch (Exception e) {
            }
        }
        return new AnnounceDetailLoader(getActivity(), announceId);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<Announce> loader,
                                  Announce data) {
        View result;
        // Uses the empty view when the loader returned nothing, or neither title nor body. A title
        // with a null body still gets the full layout.
        if (data == null || (data.getMsgTitle() == null && data.getMsgDetail() == null)) {
            result = LayoutInflater.from(getActivity()).inflate(
                    R.layout.view_empty, null);
        } else {
            announceDetail = data;
            result = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ui_announcement, null);
            initWidget(result);
        }
        return result;
    }

    private void initWidget(View view) {

        llTotal = (LinearLayout) view.findViewById(R.id.ll_total);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        LinearLayout.LayoutParams tlLP = (LinearLayout.LayoutParams) tvTitle
                .getLayoutParams();
        // Title spacing and font size are design values scaled by Utilities.
        tlLP.topMargin = Utilities.getCurrentHeight(100);
        tlLP.bottomMargin = Utilities.getCurrentHeight(120);

        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Utilities.getFontSize(48));

        tvTitle.setText(announceDetail.getMsgTitle());

        webView = (WebView) view.findViewById(R.id.wv_announce);
        LinearLayout.LayoutParams wVLP = (LinearLayout.LayoutParams) webView
                .getLayoutParams();
        wVLP.leftMargin = Utilities.getCurrentHeight(80);
        wVLP.rightMargin = Utilities.getCurrentHeight(80);


        // A null body becomes "", because StringBuilder.append would otherwise write the text
        // "null" into the page.
        if (announceDetail.getMsgDetail() == null) {
            announceDetail.setMsgDetail("");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setBackgroundColor(0);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);

        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        // Focus goes to llTotal instead of the WebView, so the key listener below receives the
        // D-pad presses.
        webView.setFocusable(false);
        llTotal.setFocusable(true);
        llTotal.requestFocus();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load clicked links itself.
                return false;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mAnim != null) {
                    mAnim.stop();
                }
                llTotal.removeView(emptyView);

                webView.getSettings().setBlockNetworkImage(false);
            }
        });

        String str = appendColumnHtmlCode(announceDetail.getMsgDetail());

        // Loads the wrapped body as in-memory HTML rather than from a URL.
        webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);

        llTotal.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down scrolls 128 px and consumes the key only while content remains below;
                    // up does the same toward the top. At either end the key is returned
                    // unhandled, so default focus movement can take it.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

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
                return false;
            }
        });
    }

    private String appendColumnHtmlCode(String htmlStr) {
        // For example, a body of <p>Hi</p> becomes htmlCodeStart, then <p>Hi</p>, then
        // htmlCodeEnd.
        StringBuilder codeStr = new StringBuilder(htmlCodeStart);
        codeStr.append(htmlStr);
        codeStr.append(htmlCodeEnd);
        return codeStr.toString();
    }
}
