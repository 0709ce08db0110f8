/*
 * Builds the help-center screen of a TV app: a loader fetches the help column list, and a non-null
 * result inflates a layout with two radio tabs that swap child fragments into one container
 * whenever a tab gains focus. Alongside the tabs sit a service phone number fetched asynchronously
 * and a scrolling web view that shows FAQ HTML. The HTML is assembled from paged detail requests,
 * and reaching the bottom of the page requests the next page, which is appended and rendered
 * again. One key listener is shared by both tabs, the web view and a wrapping frame. It moves
 * D-pad focus between them, shakes views at edges and scrolls the web view by hand, while a shared
 * focus listener stops focus leaking back to other tabs.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ColumnHotDetailBean;
import com.talrario.gamehalltv.manager.entity.ColumnHotDetailResponse;
import com.talrario.gamehalltv.manager.entity.HelpColumnInfo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.MyRadioButton;
import com.talrario.gamehalltv.view.ScrollWebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loader delivers the list of help columns, and the fragment itself is the key listener
 * registered on both tabs, the web view and the frame.
 */
public class HelpCenterFragment extends LoaderFragment<List<HelpColumnInfo.ResultListBean>> implements View.OnKeyListener {
    private RadioGroup radioGroup;
    private MyRadioButton newsRadioButton, feedbackRadioButton;
    private TextView serviceTelNum;
    private LinearLayout serviceTelNumLayout;
    private ScrollWebView webView;
    private LinearLayout indexLayout;
    private BaseFragment newsCenterFragment;
    private BaseFragment feedBackFragment;
    /**
     * Index of the radio child that stays focusable while the right-hand pane holds focus; every
     * other child is made unfocusable then.
     */
    private int mCurrentIndex;
    /**
     * Id of the bottom menu entry; a DPAD_DOWN on the view with this id shakes it instead of
     * moving focus.
     */
    private int lastMenuId = -1;
    //    分页加载：记录当前栏目、当前页码以及是否有下一页
    private String mCurrentColumnName = "";
    /**
     * Together with the column name, this identifies which column loadDetail last requested, so
     * the page-end callback can ask for the next page of the same column.
     */
    private String mCurrentFaqColumnId = "";
    /**
     * Page number kept as a string because it is sent as-is in the request; the value "1" marks a
     * first-page response in onPostExecute.
     */
    private String mCurrentPageNum = "";
    //    webview内的锚点不使用shouldOverrideUrlLoading方法进行重定向，不需要重定向的标记
    private boolean mJumpSwitch = false;
    /**
     * True while the latest page came back non-empty; page-end loading stops once a later page
     * returns nothing.
     */
    private boolean mCurrentPageHasNextPage;

    //    标签网页开头
    private String htmlCodeStart;
    //    标签网页结尾
    private String htmlCodeEnd;
    //    右侧每页列表内容
    private List<ColumnHotDetailBean> mCurrentColumnFaqDetailList;
    //    焦点控制
    private FrameLayout mFrameLayout;
    /**
     * Shared by the web view and the frame: gaining focus makes every tab except mCurrentIndex
     * unfocusable, so D-pad moves cannot land on another tab, and losing focus makes all tabs
     * focusable again.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (radioGroup != null) {
                if (hasFocus) {
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        if (i != mCurrentIndex) {
                            radioGroup.getChildAt(i).setFocusable(false);
                        }
                    }
                } else {
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        radioGroup.getChildAt(i).setFocusable(true);
                    }
                }
            }
        }
    };

    /**
     * The HTML head comes from an asset read through the static application context, so it does
     * not depend on the fragment being attached yet; the tail closes body and html.
     */
    public HelpCenterFragment() {
        htmlCodeStart = Utilities.readAssetsText(NetManager.APP_CONTEXT, "getHtmlCodeStart");
        htmlCodeEnd = "</body>\n</html>";
    }

    /**
     * The background load only fetches the column list, and the release hook does nothing because
     * the list holds no resources.
     */
    @Override
    protected BaseTaskLoader onCreateLoader() {
        BaseTaskLoader<List<HelpColumnInfo.ResultListBean>> baseTaskLoader = new BaseTaskLoader<List<HelpColumnInfo.ResultListBean>>(getActivity()) {

            @Override
            protected List<HelpColumnInfo.ResultListBean> loadInBackgroundImpl(boolean load) throws Exception {
                // A null return here makes onCreateResult show the empty view.
                return NetManager.getHelpColumnList();
            }

            @Override
            protected void onReleaseData(List<HelpColumnInfo.ResultListBean> data) {
            }
        };
        return baseTaskLoader;
    }

    private View view;

    /**
     * Builds the screen once the column list has loaded; an empty but non-null list still gets the
     * full layout.
     */
    @Override
    protected View onCreateResult(BaseTaskLoader<List<HelpColumnInfo.ResultListBean>> arg0, final List<HelpColumnInfo.ResultListBean> mHelpColumnList) {
        // Only a null list falls back to the empty layout; none of the fields below are set in
        // that case, so their later uses rely on the null checks in onResume and onDestroy.
        if (null == mHelpColumnList) {
            return LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        }

        view = LayoutInflater.from(getActivity()).inflate(R.layout.help_center_fragment, null);
        view.setBackgroundResource(R.drawable.main_bg);
        // initView must run before initListener, because initView assigns webView and
        // mFrameLayout, which the listeners are attached to.
        initView(view);
        initListener();
        initFragment();
        indexLayout = (LinearLayout) view.findViewById(R.id.flMainIndex);
        newsRadioButton = (MyRadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.index_radios_item1, null);
        newsRadioButton.setRadioText(getString(R.string.news_menu));
        // The ids 20001 and 20002 match the tab indexes passed to the fragments in initFragment.
        newsRadioButton.setId(20001);
        // One LayoutParams object serves both buttons: 242 by 76 design units scaled to the
        // screen, with vertical gaps of 11 and a right gap of 9.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(Utilities.getCurrentWidth(242), Utilities.getCurrentHeight(76));
        params.setMargins(0, Utilities.getCurrentHeight(11), Utilities.getCurrentWidth(9), Utilities.getCurrentHeight(11));
        newsRadioButton.setLayoutParams(params);
        radioGroup.addView(newsRadioButton);
        newsRadioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On focus the tab is highlighted, the web pane and frame are hidden, the fragment
                // container is shown, the tab is checked, and the news fragment is shown while
                // feedback is hidden.
                if (hasFocus) {
                    ((MyRadioButton) v).setTextColor(getResources().getColor(R.color.color_focus));
                    v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                    mFrameLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    indexLayout.setVisibility(View.VISIBLE);
                    newsRadioButton.setChecked(true);
                    // A GradientDrawable takes eight radii, an x and a y for each of the four
                    // corners, so all corners get the same scaled radius of 38 units.
                    if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) v.getBackground();
                        int w = Utilities.getCurrentWidth(38);
                        drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
                    }

                    showFragment(feedBackFragment, newsCenterFragment);
                } else {
                    // On blur, a tag set by DPAD_RIGHT in onKey keeps the focus colour, marking
                    // this tab as the active one while focus moves into its content. Clearing the
                    // tag means the next ordinary blur shows the normal colour.
                    v.setBackgroundResource(0);
                    if (newsRadioButton.getTag() != null) {
                        ((MyRadioButton) v).setTextColor(getResources().getColor(R.color.color_focus));
                    } else {
                        ((MyRadioButton) v).setTextColor(getResources().getColor(R.color.color_member_guide_price));
                    }
                    newsRadioButton.setTag(null);
                }
            }
        });
        newsRadioButton.setOnKeyListener(this);
        feedbackRadioButton = (MyRadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.index_radios_item1, null);
        feedbackRadioButton.setRadioText(getString(R.string.feedback_menu));
        feedbackRadioButton.setId(20002);
        feedbackRadioButton.setLayoutParams(params);
        radioGroup.addView(feedbackRadioButton);
        feedbackRadioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((MyRadioButton) v).setTextColor(getResources().getColor(R.color.color_focus));
                    v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                    mFrameLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    indexLayout.setVisibility(View.VISIBLE);
                    feedbackRadioButton.setChecked(true);
                    if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) v.getBackground();
                        int w = Utilities.getCurrentWidth(38);
                        drawable.setCornerRadii(new float[]{w, w, w, w, w, w, w, w});
                    }
                    // Every time the feedback tab gains focus, a visit event with code "25" is
                    // dispatched before its fragment is shown.
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "25", "", "", "", ""));
                    showFragment(newsCenterFragment, feedBackFragment);
                } else {
                    v.setBackgroundResource(0);
                    // Same tag rule as the news tab: a pending DPAD_RIGHT tag keeps the focus
                    // colour, and the tag is then cleared.
                    if (feedbackRadioButton.getTag() != null) {
                        ((MyRadioButton) v).setTextColor(getResources().getColor(R.color.color_focus));
                    } else {
                        ((MyRadioButton) v).setTextColor(getResources().getColor(R.color.color_member_guide_price));
                    }
                    feedbackRadioButton.setTag(null);
                }
            }
        });
        feedbackRadioButton.setOnKeyListener(this);
        //查询客服电话
        getServiceTelNum();
        // Deferred by 100 ms so the buttons are attached first; checking and focusing the group's
        // second child triggers that child's focus listener, which shows its fragment.
        radioGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mHelpColumnList.isEmpty()) {
                    mHelpColumnList.get(0);
                }
                ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
                ((RadioButton) radioGroup.getChildAt(1)).requestFocus();
            }
        }, 100);
        return view;
    }

    /**
     * Adds the target into flMainIndex on its first display and only shows it afterwards, and
     * hides the other fragment only if it was ever added. For example, the first focus on
     * feedback, with neither fragment added, does a plain add. commitAllowingStateLoss avoids an
     * exception when this runs after the state has been saved.
     */
    private void showFragment(BaseFragment hideFragment, BaseFragment showFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!showFragment.isAdded()) {
            if (hideFragment != null && hideFragment.isAdded()) {
                transaction
                        .hide(hideFragment)
                        .add(R.id.flMainIndex, showFragment)
                        .commitAllowingStateLoss();
            } else {
                transaction
                        .add(R.id.flMainIndex, showFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            if (hideFragment != null && hideFragment.isAdded()) {
                transaction
                        .hide(hideFragment)
                        .show(showFragment)
                        .commitAllowingStateLoss();
            } else {
                transaction
                        .show(showFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Both child fragments are created up front from Action descriptors, so showFragment always
     * receives non-null instances once onCreateResult has run.
     */
    private void initFragment() {
        //第一个按钮
        Action action = new Action();
        action.setType("messageCenter");
        action.setTabIndex(Integer.valueOf(20001).toString());
        newsCenterFragment = FragmentFactory.createFragment(action);
        //第二个按钮
        Action action1 = new Action();
        action1.setType("question");
        action1.setTabIndex(Integer.valueOf(20002).toString());
        feedBackFragment = FragmentFactory.createFragment(action1);
    }


    /**
     * Wires the page-end pagination, link handling and the shared focus listener onto the views
     * found by initView.
     */
    private void initListener() {
        //为webview监听滚动，监听page是否到了底部
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                // A next page is requested only when a column has been loaded and the last
                // response had data. For example, page "2" becomes "3" and is fetched with a fixed
                // page size of 10.
                if (!TextUtils.isEmpty(mCurrentColumnName) &&
                        !TextUtils.isEmpty(mCurrentFaqColumnId) &&
                        !TextUtils.isEmpty(mCurrentPageNum) &&
                        mCurrentPageHasNextPage) {
                    // mCurrentPageNum is only ever set to a number string by loadDetail or by this
                    // increment, so the parse expects digits.
                    int currentPageNum = Integer.parseInt(mCurrentPageNum);
                    mCurrentPageNum = String.valueOf(currentPageNum + 1);
                    loadDetail(mCurrentColumnName, mCurrentFaqColumnId, mCurrentPageNum, "10");
                }
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogPrint.d("HelpCenterFragment", "--->shouldOverrideUrlLoading");
                //                判断是否来自button的点击，if true 表明是webview内的锚点滑动，不需要重定向，直接return
                if (mJumpSwitch) {
                    mJumpSwitch = false;
                } else {
//                    如果不是锚点滑动，进行重定向
                    if (url != null) {
                        Action action = new Action();
                        action.setType("webview");
                        action.setUrl(url);
                        startFragment(action, "");
                    }
                }
                return true;

            }
        });
        webView.setOnFocusChangeListener(mOnFocusChangeListener);
        mFrameLayout.setOnFocusChangeListener(mOnFocusChangeListener);
    }


    /**
     * Looks up the views, configures the web view and scales margins and text sizes from design
     * units. The web view starts unfocusable and is reached only through the frame on ENTER.
     */
    private void initView(View view) {
        serviceTelNum = (TextView) view.findViewById(R.id.help_service_telnum);
        serviceTelNumLayout = (LinearLayout) view.findViewById(R.id.help_service_telnum_layout);
        serviceTelNumLayout.setVisibility(View.VISIBLE);
        webView = (ScrollWebView) view.findViewById(R.id.help_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // A colour of 0 is fully transparent, so the main background shows through the HTML.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSavePassword(false);
        webView.setFocusable(false);
        webView.setOnKeyListener(this);
        // Removes these named JavaScript interfaces from the web view, which has JavaScript
        // enabled above.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        TextView serviceTelTv = (TextView) view.findViewById(R.id.help_service_tv);
        serviceTelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        serviceTelNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        RelativeLayout.LayoutParams serviceTelLP = (RelativeLayout.LayoutParams) serviceTelNumLayout.getLayoutParams();
        serviceTelLP.topMargin = Utilities.getCurrentHeight(50);
        serviceTelLP.rightMargin = Utilities.getCurrentHeight(80);
        // The left menu column is 290 units wide, with 140 units of top padding so it lines up
        // with the web view's top margin.
        LinearLayout leftMenuLayout = (LinearLayout) view.findViewById(R.id.help_columnlist_container);
        LinearLayout.LayoutParams leftMenuLP = (LinearLayout.LayoutParams) leftMenuLayout.getLayoutParams();
        leftMenuLP.width = Utilities.getCurrentWidth(290);
        leftMenuLP.leftMargin = Utilities.getCurrentWidth(8);
        leftMenuLayout.setPadding(Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(140), 0, 0);
        FrameLayout.LayoutParams webViewLP = (FrameLayout.LayoutParams) webView.getLayoutParams();
        webViewLP.rightMargin = Utilities.getCurrentWidth(50);
        webViewLP.topMargin = Utilities.getCurrentHeight(140);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.layout_frame_helpcenter);
        LinearLayout.LayoutParams frameRadioLP = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
        frameRadioLP.topMargin = Utilities.getCurrentHeight(50);
        // The frame gets the shared key listener; it is the focus target for the right-hand pane
        // until ENTER passes focus to the web view.
        mFrameLayout.setOnKeyListener(this);
    }


    /**
     * Fetches the phone number off the UI thread; an empty result or a missing view leaves the
     * layout unchanged.
     */
    private void getServiceTelNum() {
        new AsyncWeakTask<Object, Object, String>() {
            @Override
            protected String doInBackgroundImpl(Object... params) throws Exception {
                return NetManager.getServiceTelNum();
            }

            @Override
            protected void onPostExecute(Object[] inParams, String result) {
                super.onPostExecute(inParams, result);
                if (!TextUtils.isEmpty(result) && serviceTelNum != null) {
                    serviceTelNum.setText(result);
                    serviceTelNumLayout.setVisibility(View.VISIBLE);
                }
            }
        }.execute("");
    }

    /**
     * Records the column and page before sending the request, so the page-end listener and
     * onPostExecute see the page being loaded even before the response arrives.
     */
    private void loadDetail(final String columnName, final String faqColumnId, final String pageNum, final String pageSize) {
        mCurrentColumnName = columnName;
        mCurrentFaqColumnId = faqColumnId;
        mCurrentPageNum = pageNum;
        new AsyncWeakTask<Object, Object, List<ColumnHotDetailBean>>() {
            @Override
            protected List<ColumnHotDetailBean> doInBackgroundImpl(Object[] params) throws Exception {
                // The request body names an event handler and method, with the page number, page
                // size and column id nested under "data"; a JSONException only logs, and the
                // request is still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eventName", "npsEventHandler");
                    jsonObject.put("handleMethod", "queryColumnHotFaqDetail");
                    JSONObject data = new JSONObject();
                    data.put("pageNum", pageNum);
                    data.put("pageSize", pageSize);
                    data.put("faq_column_id", faqColumnId);
                    jsonObject.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String codeJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
                LogPrint.e("HelpCenterFragment", "---->queryColumn :　" + jsonObject.toString());
                LogPrint.e("HelpCenterFragment", "hotDetail" + codeJson);

                // Only the first faqDetail entry's list is used; a missing response, missing data
                // or empty detail list all yield null.
                ColumnHotDetailResponse columnFaqDetailResponse = GsonUtilities.toObject(codeJson, ColumnHotDetailResponse.class);
                if (columnFaqDetailResponse != null &&
                        columnFaqDetailResponse.getResultData() != null) {
                    ColumnHotDetailResponse.ResultDataBean resultData = columnFaqDetailResponse.getResultData();
                    if (resultData.getFaqDetail() != null &&
                            resultData.getFaqDetail().size() > 0) {
                        return resultData.getFaqDetail().get(0).getTempFadInfo();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object[] inParams, List<ColumnHotDetailBean> columnFaqDetailBeen) {
                super.onPostExecute(inParams, columnFaqDetailBeen);
                LogPrint.e("HelpCenterFragment", "columnFaqDetailBeen" + columnFaqDetailBeen);
//                当前请求的第一页
                if ("1".equals(mCurrentPageNum)) {
                    mCurrentColumnFaqDetailList = columnFaqDetailBeen;
                    // A first page with items allows page-end loading; a null or empty first page
                    // disables it and renders an empty string.
                    mCurrentPageHasNextPage = columnFaqDetailBeen != null && columnFaqDetailBeen.size() > 0;
                } else {
//                    当前请求的不是当前列表的第一页数据
//                    当不是第一页的时候并且当前返回了数据，表明有下一页，并给mCurrentColumnFaqDetailList内
//                    增加新的数据
                    if (columnFaqDetailBeen != null &&
                            columnFaqDetailBeen.size() > 0) {
                        mCurrentPageHasNextPage = true;
                        if (mCurrentColumnFaqDetailList != null) {
                            // Later pages are appended to the first page's list in place, and the
                            // whole list is rendered again. For example, a page 1 of 10 items plus
                            // a page 2 of 10 items shows 20 entries.
                            mCurrentColumnFaqDetailList.addAll(columnFaqDetailBeen);
                        }
                    } else {
//                      当不是第一页的时候并且当前没有返回数据，表明没有下一页了
                        mCurrentPageHasNextPage = false;
                        // An empty later page stops pagination and returns early, so the web view
                        // keeps its current content.
                        return;
                    }
                }
                String htmlCode = appendColumnHtmlCode(mCurrentColumnFaqDetailList);
                LogPrint.e("HelpCenterFragment", "onPostExecute: " + htmlCode);
                if (webView != null) {
                    // The HTML is loaded with no base URL and no history URL; the null check
                    // covers a response arriving after onDestroy cleared the view.
                    webView.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null);
                }
            }
        }.execute("");

    }

    /**
     * 拼接HTML代码
     */
    private String appendColumnHtmlCode(List<ColumnHotDetailBean> columnFaqDetailBeen) {
        if (columnFaqDetailBeen == null) {
            return "";
        }
        StringBuilder codeStr = new StringBuilder(htmlCodeStart);
        for (int i = 0; i < columnFaqDetailBeen.size(); i++) {
            ColumnHotDetailBean columnHotDetailBean = columnFaqDetailBeen.get(i);
            if (columnHotDetailBean == null) {
                continue;
            }
            ColumnHotDetailBean.FaqInfoBean faq_info = columnHotDetailBean.getFaq_info();
            if (faq_info == null) {
                continue;
            }
            List<ColumnHotDetailBean.FaqInfoBean.FaqContentBean> faq_content = faq_info.getFaq_content();
            if (faq_content != null && faq_content.size() > 0) {
                for (int j = 0; j < faq_content.size(); j++) {
                    ColumnHotDetailBean.FaqInfoBean.FaqContentBean faqContentBean = faq_content.get(j);
                    if (faqContentBean == null) {
                        continue;
                    }
                    String faq_pointContent = faqContentBean.getFaq_pointContent();
                    if (!TextUtils.isEmpty(faq_pointContent)) {
                        codeStr.append(faq_pointContent);
                    }
                }
            }
        }
        codeStr.append(htmlCodeEnd);

        return codeStr.toString();
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Tabs are the leftmost column, so LEFT on any of them only shakes. LEFT on the
                // frame while the web view is not focused goes back to the id saved as
                // nextFocusLeftId by DPAD_RIGHT, and that view is made focusable first because the
                // shared focus listener disabled it.
                if (v.getParent() instanceof RadioGroup) {
                    ViewUtils.shakeWidget(v);
                    return true;
                } else if (v == mFrameLayout && !webView.isFocused()) {
                    ((ViewGroup) v.getRootView()).findViewById(v.getNextFocusLeftId()).setFocusable(true);
                    ((ViewGroup) v.getRootView()).findViewById(v.getNextFocusLeftId()).requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // The news tab is the top entry, so UP shakes it; on the frame, UP scrolls the web
                // view up by 128 px for as long as it can still scroll.
                if (v == newsRadioButton) {
                    ViewUtils.shakeWidget(v);
                    return true;
                } else if (v == mFrameLayout && webView.canScrollVertically(-1)) {
//                    手动模拟向上移动webview
                    webView.scrollBy(0, -128);
                    return true;
                }

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DOWN mirrors UP: it shakes the bottom menu entry, or scrolls the web view down
                // by 128 px when the frame has focus and the content can move.
                if (v.getId() == lastMenuId) {
                    ViewUtils.shakeWidget(v);
                    return true;
                } else if (v == mFrameLayout && webView.canScrollVertically(1)) {
//                    手动模拟向下移动webview
                    webView.scrollBy(0, 128);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT on either tab only tags it so its blur keeps the focus colour; the key is
                // not consumed, and default focus search moves on.
                if (v == newsRadioButton || v == feedbackRadioButton) {
                    v.setTag("");
                } else if (v.getParent() instanceof RadioGroup &&
                        !mFrameLayout.isFocused() &&
                        webView.getVisibility() == View.VISIBLE) {
                    // For other radio children with the web view visible, focus moves to the
                    // frame, which remembers this child as its left target; the web view stays
                    // unfocusable until ENTER.
                    mFrameLayout.setFocusable(true);
                    mFrameLayout.requestFocus();
                    mFrameLayout.setNextFocusLeftId(v.getId());
                    webView.setFocusable(false);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // ENTER on the frame moves focus into the web view and arms mJumpSwitch, so the
                // next URL load is swallowed rather than redirected.
                if (v == mFrameLayout && !webView.isFocused()) {
                    mJumpSwitch = true;
                    webView.setFocusable(true);
                    webView.requestFocus();
                    mFrameLayout.setFocusable(false);
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFrameLayout != null &&
                webView != null) {
            if (mFrameLayout.hasFocus() || webView.hasFocus()) {
                if (radioGroup != null) {
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        if (i != mCurrentIndex) {
                            radioGroup.getChildAt(i).setFocusable(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
    }
}
