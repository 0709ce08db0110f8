/*
 * Runs a TV search screen: a twelve-key on-screen pad appends characters to the search box, and
 * each text change cancels any pending search task and starts a new one that fetches matching
 * games into a four-column grid. An empty or failed search shows a no-result notice, the saved
 * history chips and up to 12 recommended games, which are fetched once at startup and reshuffled
 * on demand. Both paths fill the same searchGames list that the adapter draws. Opening a game
 * records it at the head of a history list of at most ten entries kept in SharedPreferences.
 * isFocusAtHistory and isSearchResultSuccess steer where focus moves after a search.
 */
package com.talrario.gamehalltv.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.dialog.DialogManager;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoadPageInfo;
import com.talrario.gamehalltv.manager.entity.LoadPageResponse;
import com.talrario.gamehalltv.manager.entity.SearchAllPlayGame;
import com.talrario.gamehalltv.manager.entity.SearchAllPlayResult;
import com.talrario.gamehalltv.manager.entity.SearchHistory;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.LoginUnionHelper;
import com.talrario.gamehalltv.util.PinyinUtils;
import com.talrario.gamehalltv.util.ProvinceInstallUtil;
import com.talrario.gamehalltv.util.ProvinceLoginUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.MyScrollView;
import com.talrario.gamehalltv.view.SearchGameAdapter;
import com.talrario.gamehalltv.view.SearchKeyView;
import com.talrario.gamehalltv.view.TvGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 搜索界面
 */
public class SearchFragment extends BaseFragment implements View.OnFocusChangeListener, SearchKeyView.OnKeyDownTextChange {

    private RelativeLayout rlContent;
    private TextView
            tvSearchHistory,
            gameNoDataTextBefore,
            gameNoDataTextAfter;
    private LinearLayout
            llSearchHistory1,
            llSearchHistory2,
            llEmpty,
            llLeft;

    private LinearLayout llTotal;
    private RelativeLayout rlGameLike;
    private RelativeLayout llKeyViewTotal;
    private RelativeLayout llKeyViewOther;
    private TextView tvSearch, tvSearchResult;

    private SearchKeyView searchKeyView1;
    private SearchKeyView searchKeyView2;
    private SearchKeyView searchKeyView3;
    private SearchKeyView searchKeyView4;
    private SearchKeyView searchKeyView5;
    private SearchKeyView searchKeyView6;
    private SearchKeyView searchKeyView7;
    private SearchKeyView searchKeyView8;
    private SearchKeyView searchKeyView9;
    private SearchKeyView searchKeyView10;
    private SearchKeyView searchKeyView11;
    private SearchKeyView searchKeyView12;
    /**
     * Holds the twelve pad keys in grid order, index 0 for key 1 through index 11 for key 12, so
     * the setup loop can treat them alike. Rows are 1 to 3, 4 to 6, 7 to 9 and 10 to 12.
     */
    private SearchKeyView[] searchKeyViews = new SearchKeyView[12];
    private TextView tvGameLike;
    private Button gameNoDataButton, btnAllUpdate;
    private View line;
    private SearchGameAdapter searchGameAdapter;
    /**
     * The list the grid adapter shows. Search results and the recommended subset both overwrite
     * it, so every fill clears it first.
     */
    private List<SearchAllPlayGame> searchGames = new ArrayList<>();
    /**
     * Full recommended list fetched once by initRecommTask. shuffleRecomm copies at most its first
     * 12 entries into searchGames.
     */
    private List<SearchAllPlayGame> recommSearchGames = new ArrayList<>();
    private RecyclerView rvContent;
    private ImageView searchLoading;
    private TextView tvContext;
    private TextView tvSignature;
    /**
     * Newest entry first, trimmed to ten entries by the item click handler. A game id appears at
     * most once because an existing entry is removed before the new one is added.
     */
    private List<SearchHistory> searchHistoryDatas;
    /**
     * isFocusAtHistory is set when a history chip starts a search and cleared by
     * refreshIfSearchResult after moving focus. isSearchResultSuccess is set by a non-empty search
     * result and cleared by any scroll of svTotal; onKeyRight reads it.
     */
    private boolean isFocusAtHistory, isSearchResultSuccess;
    /**
     * Trimmed box text, refreshed on every text change or history chip click. It is also the
     * fallback history key when no pinyin key can be built from a game name.
     */
    private String searchWord;
    /**
     * Widest total, in pixels, that one history row may take before the next chip moves to the
     * second row, taken from Utilities.getCurrentWidth(990).
     */
    private static final int HISTORY_VIEW_MAX_W = Utilities.getCurrentWidth(990);
    /**
     * Counts fast clicks on the search box. It is reset after the fourth, so the debug toast
     * appears on every fourth fast click.
     */
    int clickCount = 0;
    private MyScrollView svTotal;
    /**
     * Supplies the text of the loading overlay. Each background task picks a new random entry, so
     * the overlay shows the entry chosen by the previous load.
     */
    LoadPageInfo loadPageInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with a null parent, so the later casts to
        // LinearLayout.LayoutParams rely on the parent types declared inside ui_search itself.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_search, null);

        // 上报访问数据
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "7", "", "", "", ""));
        // initView must run first, because initData reads views such as tvSearchHistory, rvContent
        // and svTotal that only initView assigns.
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    private void initView(View rootView) {
        this.searchKeyView1 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView1);
        this.searchKeyView2 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView2);
        this.searchKeyView3 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView3);
        this.searchKeyView4 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView4);
        this.searchKeyView5 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView5);
        this.searchKeyView6 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView6);
        this.searchKeyView7 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView7);
        this.searchKeyView8 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView8);
        this.searchKeyView9 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView9);
        this.searchKeyView10 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView10);
        this.searchKeyView11 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView11);
        this.searchKeyView12 = (SearchKeyView) rootView.findViewById(R.id.searchKeyView12);

        this.searchKeyViews[0] = this.searchKeyView1;
        this.searchKeyViews[1] = this.searchKeyView2;
        this.searchKeyViews[2] = this.searchKeyView3;
        this.searchKeyViews[3] = this.searchKeyView4;
        this.searchKeyViews[4] = this.searchKeyView5;
        this.searchKeyViews[5] = this.searchKeyView6;
        this.searchKeyViews[6] = this.searchKeyView7;
        this.searchKeyViews[7] = this.searchKeyView8;
        this.searchKeyViews[8] = this.searchKeyView9;
        this.searchKeyViews[9] = this.searchKeyView10;
        this.searchKeyViews[10] = this.searchKeyView11;
        this.searchKeyViews[11] = this.searchKeyView12;

        // Key 1 carries only its digit, while keys 2 to 9 carry letters grouped around their
        // digit. Keys 10 to 12 get no characters and are given the types 1, 2 and 3 instead.
        this.searchKeyView1.setChars(new char[]{'1'});
        // A key's letters around its digit: up, left, digit, right, down.
        this.searchKeyView2.setChars(new char[]{'A', 'B', '2', 'C'});
        this.searchKeyView3.setChars(new char[]{'D', 'E', '3', 'F'});
        this.searchKeyView4.setChars(new char[]{'G', 'H', '4', 'I'});
        this.searchKeyView5.setChars(new char[]{'J', 'K', '5', 'L'});
        this.searchKeyView6.setChars(new char[]{'M', 'N', '6', 'O'});
        this.searchKeyView7.setChars(new char[]{'P', 'Q', '7', 'R', 'S'});
        this.searchKeyView8.setChars(new char[]{'T', 'U', '8', 'V'});
        this.searchKeyView9.setChars(new char[]{'W', 'X', '9', 'Y', 'Z'});
        this.searchKeyView10.setType(1);
        this.searchKeyView11.setType(2);
        this.searchKeyView12.setType(3);
        // Every key is sized the same width. Typed keys 10 to 12 get height OLD_W instead of
        // NEW_W, so only character keys are square. Each key reports typed characters and focus
        // changes back to this fragment.
        for (SearchKeyView searchKeyView : this.searchKeyViews) {
            searchKeyView.getLayoutParams().width = SearchKeyView.NEW_W;
            if (searchKeyView.getType() != 0) {
                searchKeyView.getLayoutParams().height = SearchKeyView.OLD_W;
            } else {
                searchKeyView.getLayoutParams().height = SearchKeyView.NEW_W;
            }
            searchKeyView.setOnKeyDownTextChange(this);

            searchKeyView.setOnFocusChangeListener(this);
        }

        // The initial focus request is posted 50 ms later rather than made directly, so it runs
        // after onCreateView has returned the view. Key 5 is the middle of the pad.
        searchKeyView5.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchKeyView5.requestFocus();
                searchKeyView5.setFocusable(true);
            }
        }, 50);


        // 键盘布局
        llKeyViewTotal = (RelativeLayout) rootView.findViewById(R.id.ll_key_view_total);
        LinearLayout.LayoutParams llKeyViewTotalLp = (LinearLayout.LayoutParams) llKeyViewTotal.getLayoutParams();
        // Both sides of the keypad box come from getCurrentWidth(570), so the box stays square
        // whatever the screen ratio.
        llKeyViewTotalLp.width = Utilities.getCurrentWidth(570);
        llKeyViewTotalLp.height = Utilities.getCurrentWidth(570);
        llKeyViewTotalLp.topMargin = Utilities.getCurrentHeight(20);

        llKeyViewOther = (RelativeLayout) rootView.findViewById(R.id.ll_key_view_other);
        LinearLayout.LayoutParams llKeyViewOtherLp = (LinearLayout.LayoutParams) llKeyViewOther.getLayoutParams();
        llKeyViewOtherLp.width = Utilities.getCurrentWidth(570);
        // The negative top margin from getCurrentWidth(-25) pulls this container up toward the
        // keypad box above it.
        llKeyViewOtherLp.topMargin = Utilities.getCurrentWidth(-25);


        // 搜素栏
        tvSearch = (TextView) rootView.findViewById(R.id.tv_search);
        tvSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        tvSearch.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                try {

                    // Only clicks that ViewUtils.isFastClick accepts are counted. Each one calls
                    // LoginUnionHelper.changeSSOkeyboard, and the fourth shows a toast with the
                    // channel values and resets the counter. The whole handler is wrapped so that
                    // a failure in these lookups only prints a stack trace.
                    if (ViewUtils.isFastClick()) {
                        clickCount++;
                        if (getActivity() != null) {
                            LoginUnionHelper.changeSSOkeyboard(getActivity());

                            if (clickCount >= 4) {
                                //这里toast上加了四个调试信息
                                ToastManager.showShort(
                                        getActivity(),
                                        "channel:"
                                                + NetManager.getChannel()
                                                + "----loginprovince:"
                                                + ProvinceLoginUtil
                                                .getChannel(getActivity())
                                                .toString()
                                                + "----installprovince:"
                                                + ProvinceInstallUtil
                                                .getChannel(
                                                        getActivity())
                                                .toString()
                                                + "----netaddress:http://gateway.example:8088/gateway/post/json");
                                clickCount = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        LinearLayout.LayoutParams tvSearchLp = (LinearLayout.LayoutParams) tvSearch.getLayoutParams();
        tvSearchLp.width = Utilities.getCurrentWidth(590);
        tvSearchLp.topMargin = Utilities.getCurrentHeight(75);

        line = rootView.findViewById(R.id.line);
        LinearLayout.LayoutParams lineLp = (LinearLayout.LayoutParams) line.getLayoutParams();
        lineLp.width = Utilities.getCurrentWidth(590);
        lineLp.height = Utilities.getCurrentHeight(2);
        lineLp.topMargin = Utilities.getCurrentHeight(20);


        llLeft = (LinearLayout) rootView.findViewById(R.id.ll_left);
        LinearLayout.LayoutParams llLeftLp = (LinearLayout.LayoutParams) llLeft.getLayoutParams();
        llLeftLp.width = Utilities.getCurrentWidth(724);
        llLeftLp.height = Utilities.getCurrentHeight(1080);

        // 右侧搜索结果
        rlContent = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        LinearLayout.LayoutParams rlContentLp = (LinearLayout.LayoutParams) rlContent.getLayoutParams();
        rlContentLp.width = Utilities.getCurrentWidth(1196);

        tvSearchResult = (TextView) rootView.findViewById(R.id.tv_search_result);
        tvSearchResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        tvSearchResult.setPadding(Utilities.getCurrentWidth(80), Utilities.getCurrentHeight(70), 0, Utilities.getCurrentHeight(20));
        tvSearchResult.setVisibility(View.GONE);


        // 无搜索内容
        llEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        llEmpty.setPadding(Utilities.getCurrentWidth(80), 0, 0, 0);
        llEmpty.setVisibility(View.GONE);

        // 无搜索结果页--按钮前文字
        gameNoDataTextBefore = (TextView) rootView.findViewById(R.id.game_no_data_text_before);
        gameNoDataTextBefore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        // 无搜索结果页--跳转推荐页按钮
        gameNoDataButton = (Button) rootView.findViewById(R.id.game_no_data_button);
        gameNoDataButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        LinearLayout.LayoutParams gameNoDataButtonLp = (LinearLayout.LayoutParams) gameNoDataButton.getLayoutParams();
        gameNoDataButtonLp.width = Utilities.getCurrentWidth(160);
        gameNoDataButtonLp.height = Utilities.getCurrentHeight(72);
        gameNoDataButtonLp.leftMargin = Utilities.getCurrentWidth(26);
        gameNoDataButtonLp.rightMargin = Utilities.getCurrentWidth(26);
        gameNoDataButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The broadcast is sent first, and the switch to the recommend page is posted 100
                // ms later. That later step broadcasts the switch action, restarts MainActivity
                // with FLAG_ACTIVITY_CLEAR_TOP and the same action, and finishes the hosting
                // activity.
                Intent intent = new Intent("com.talrario.gamehalltv.main_menu_jump_top");
                getActivity().sendBroadcast(intent);

                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("com.talrario.gamehalltv.switch.recommend.page.action");
                        getActivity().sendBroadcast(intent);
                        getActivity().startActivity(new Intent(getActivity(), MainActivity.class).setAction("com.talrario.gamehalltv.switch.recommend.page.action").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        getActivity().finish();
                    }
                }, 100);
            }
        });

        // 无搜索结果页--按钮后文字
        gameNoDataTextAfter = (TextView) rootView.findViewById(R.id.game_no_data_text_after);
        gameNoDataTextAfter.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        // 搜索历史
        tvSearchHistory = (TextView) rootView.findViewById(R.id.tv_search_history);
        tvSearchHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        tvSearchHistory.setPadding(Utilities.getCurrentWidth(80), Utilities.getCurrentHeight(65), 0, Utilities.getCurrentHeight(40));

        llSearchHistory1 = (LinearLayout) rootView.findViewById(R.id.ll_search_history1);
        llSearchHistory1.setPadding(Utilities.getCurrentWidth(80), 0, 0, Utilities.getCurrentHeight(30));
        llSearchHistory2 = (LinearLayout) rootView.findViewById(R.id.ll_search_history2);
        llSearchHistory2.setPadding(Utilities.getCurrentWidth(80), 0, 0, Utilities.getCurrentHeight(30));


        // 热门游戏推荐
        rlGameLike = (RelativeLayout) rootView.findViewById(R.id.rl_game_like);
        LinearLayout.LayoutParams rlGameLikeLp = (LinearLayout.LayoutParams) rlGameLike.getLayoutParams();
        rlGameLikeLp.topMargin = Utilities.getCurrentHeight(35);
        rlGameLikeLp.leftMargin = Utilities.getCurrentWidth(80);

        tvGameLike = (TextView) rootView.findViewById(R.id.tv_game_like);
        tvGameLike.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        (btnAllUpdate = (Button) rootView.findViewById(R.id.btnAllUpdate)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        RelativeLayout.LayoutParams btnAllUpdateLp = (RelativeLayout.LayoutParams) btnAllUpdate.getLayoutParams();
        btnAllUpdateLp.width = Utilities.getCurrentWidth(160);
        btnAllUpdateLp.height = Utilities.getCurrentHeight(72);
        btnAllUpdateLp.rightMargin = Utilities.getCurrentWidth(124);
        btnAllUpdate.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Draws a fresh random subset of at most 12 games from the recommended list. With
                // no recommendations the grid is simply emptied.
                if (recommSearchGames.size() > 0) {
                    searchGames.clear();
                    shuffleRecomm(true);
                    searchGameAdapter.setList(searchGames);
                    searchGameAdapter.notifyDataSetChanged();
                } else {
                    searchGames.clear();
                    searchGameAdapter.notifyDataSetChanged();
                }
            }
        });

        rvContent = (RecyclerView) rootView.findViewById(R.id.rvContent);
        RelativeLayout.LayoutParams rvContentLp = (RelativeLayout.LayoutParams) rvContent.getLayoutParams();
        rvContentLp.leftMargin = Utilities.getCurrentWidth(60);
         /*加载进度条界面*/

        searchLoading = (ImageView) rootView.findViewById(R.id.searchLoading);
        // The loading image gets new LinearLayout params built in code, replacing whatever the
        // layout declared. Its size comes from getCurrentWidth(246) and getCurrentHeight(246).
        LinearLayout.LayoutParams dpLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dpLP.width = Utilities.getCurrentWidth(246);
        dpLP.height = Utilities.getCurrentHeight(246);
        dpLP.topMargin = Utilities.getCurrentHeight(100);
        searchLoading.setLayoutParams(dpLP);
        // The loading image's background must be an AnimationDrawable. Both background tasks start
        // it in onPreExecute and stop it when they finish or fail.
        mAnim = ((AnimationDrawable) searchLoading.getBackground());

        tvContext = (TextView) rootView.findViewById(R.id.tvContext);
        tvContext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(54));

        LinearLayout.LayoutParams dcLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dcLP.topMargin = Utilities.getCurrentHeight(60);
        dcLP.bottomMargin = Utilities.getCurrentHeight(30);
        tvContext.setLayoutParams(dcLP);
        tvContext.getPaint().setFakeBoldText(true);

        tvSignature = (TextView) rootView.findViewById(R.id.tvSignature);
        tvSignature.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvSignature.getPaint().setFakeBoldText(true);

        llTotal = (LinearLayout) rootView.findViewById(R.id.llTotal);


        svTotal = (MyScrollView) rootView.findViewById(R.id.sv_total);


        btnAllUpdate.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A D-pad press is consumed when FocusFinder finds no view in that direction,
                // which keeps focus on the button instead of letting the framework search
                // elsewhere. Moving left onto gameNoDataButton is also consumed. Returning false
                // lets normal focus movement proceed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {// 向下键
                        View view = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_DOWN);
                        if (view == null) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {// 向上键
                        View view = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_UP);
                        if (view == null) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {// 向左键
                        View view = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_LEFT);
                        if (view == null || view == gameNoDataButton) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {// 向右键
                        View view = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_RIGHT);
                        if (view == null) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Uses the same rule as btnAllUpdate: a D-pad press is consumed only when no focusable
        // view lies in that direction.
        gameNoDataButton.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {// 向下键
                        View view = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_DOWN);
                        if (view == null) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {// 向上键
                        View view = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_UP);
                        if (view == null) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {// 向左键
                        View view = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_LEFT);
                        if (view == null) {
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {// 向右键
                        View view = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_RIGHT);
                        if (view == null) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    private void initData() {
        searchHistoryDatas = new ArrayList<>();
        // History saved under the "searchHistory" key is loaded into the list. The chip rows are
        // built only when that list is non-empty; otherwise the history header and both rows are
        // hidden.
        List<SearchHistory> tmpArray = SharedPreferencesUtils.getSearchHistoryResult(getActivity(), "searchHistory");
        if (tmpArray != null && tmpArray.size() > 0) {
            searchHistoryDatas.addAll(tmpArray);
            // 填充view
            addHistoryChildView();
        } else {
            tvSearchHistory.setVisibility(View.GONE);
            llSearchHistory1.setVisibility(View.GONE);
            llSearchHistory2.setVisibility(View.GONE);
        }

        // Chosen before any task runs, so the first loading overlay already has text when
        // initRecommTask's onPreExecute reads it.
        this.loadPageInfo = getRandomLoadPageInfo();

        // The grid has four columns. Twelve items, the most a recommended subset holds, fill three
        // rows.
        TvGridLayoutManager mLayoutManager = new TvGridLayoutManager(getActivity(), 4);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.setPadding(0, Utilities.getCurrentWidth(30), 0, Utilities.getCurrentWidth(20));
        rvContent.setLayoutManager(mLayoutManager);
        // Keeps up to 12 recycled views of view type 1 so that a full page of items can be rebound
        // without inflating new ones.
        rvContent.getRecycledViewPool().setMaxRecycledViews(1, 12);
        searchGameAdapter = new SearchGameAdapter(searchGames, SearchFragment.this);
        rvContent.setAdapter(searchGameAdapter);

        // Any scroll clears isSearchResultSuccess, which stops onKeyRight from jumping into the
        // grid until a new search succeeds.
        svTotal.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                isSearchResultSuccess = false;
            }
        });


        searchGameAdapter.setItemClickListener(new SearchGameAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The clicked game is opened as a gameDetail action keyed by its game id and
                // titled with its name.
                final SearchAllPlayGame mouldGame = searchGames.get(position);
                Action viewAction = new Action();
                viewAction.setType("gameDetail");
                viewAction.setServiceId(mouldGame.getGameId());
                startFragment(viewAction, mouldGame.getGameName());

                if (mouldGame.getGameId() != null) {
                    // The click event is reported as "8-1" when the empty notice is hidden and the
                    // box has text, meaning a typed search's results are showing. Otherwise it is
                    // reported as "8-2".
                    if (llEmpty.getVisibility() == View.GONE && tvSearch.getText() != null && tvSearch.getText().toString().length() > 0) {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "8-1",
                                "2", mouldGame.getGameId(), mouldGame.getGameName(), ""));
                    } else {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "8-2",
                                "2", mouldGame.getGameId(), mouldGame.getGameName(), ""));
                    }
                    // The history thread is started unless the newest history entry already has
                    // the same game id and the same non-null name. The same test is repeated
                    // inside the thread before anything changes.
                    if (!(searchHistoryDatas.size() > 0 && searchHistoryDatas.get(0).getGameId().equals(mouldGame.getGameId()))
                            || searchHistoryDatas.get(0).getGameName() == null
                            ||
                            !searchHistoryDatas.get(0).getGameName().equals(mouldGame.getGameName())) {

                        // 保存搜索历史
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Returns early when the newest entry already matches this game by
                                // id and name, leaving history and storage untouched.
                                if (searchHistoryDatas.size() != 0 && searchHistoryDatas.get(0).getGameId().equals(mouldGame.getGameId())
                                        &&
                                        searchHistoryDatas.get(0).getGameName() != null
                                        && searchHistoryDatas.get(0).getGameName().equals(mouldGame.getGameName())) {
                                    return;
                                }
                                List<SearchHistory> tmpArray = new ArrayList<>();
                                SearchHistory newSearchHistory = new SearchHistory();
                                newSearchHistory.setGameId(mouldGame.getGameId());
                                newSearchHistory.setGameName(mouldGame.getGameName());
                                // The history key is built from the game name through
                                // PinyinUtils.getAlpha and kept to at most three characters. If
                                // getAlpha returns five letters, only the first three remain. When
                                // the name is empty the typed searchWord is used instead.
                                String keyword = null;
                                if (!StringUtils.isEmpty(mouldGame.getGameName())) {
                                    keyword = PinyinUtils.getAlpha(mouldGame.getGameName());
                                }
                                if (keyword == null) {
                                    keyword = searchWord;
                                } else {
                                    if (keyword.length() > 3) {
                                        keyword = keyword.substring(0, 3);
                                    }
                                }
                                newSearchHistory.setSearchKey(keyword.toUpperCase());
                                tmpArray.add(newSearchHistory);
                                // Only the first entry with the same game id is removed. That is
                                // enough because the list never holds a game id twice.
                                for (Iterator<SearchHistory> iterator = searchHistoryDatas.iterator(); iterator.hasNext(); ) {
                                    SearchHistory searchHistory = iterator.next();
                                    if (searchHistory.getGameId().equals(mouldGame.getGameId())) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                                // The new entry goes at index 0 followed by the old entries, so
                                // the list stays newest first.
                                tmpArray.addAll(searchHistoryDatas);
                                searchHistoryDatas.clear();// 清空
                                searchHistoryDatas.addAll(tmpArray);
                                // At most one entry is added per click, so dropping a single tail
                                // entry brings eleven back down to ten.
                                if (searchHistoryDatas.size() > 10) {// 只保存10条数据
                                    searchHistoryDatas.remove(searchHistoryDatas.size() - 1);
                                }

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The chip views are rebuilt on the UI thread. The history
                                        // header and rows are made visible only when the
                                        // recommendation block is visible, meaning no search
                                        // results are on screen.
                                        if (rlGameLike.getVisibility() == View.VISIBLE) {
                                            tvSearchHistory.setVisibility(View.VISIBLE);
                                            llSearchHistory1.setVisibility(View.VISIBLE);
                                            llSearchHistory2.setVisibility(View.VISIBLE);
                                        }
                                        // 填充view
                                        addHistoryChildView();

                                    }
                                });

                                // Writes the updated list under the same "searchHistory" key that
                                // initData reads. A failure here only prints a stack trace.
                                try {
                                    SharedPreferencesUtils.saveSearchHistoryResult(getActivity(),
                                            "searchHistory",
                                            searchHistoryDatas
                                    );
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }

            @Override
            public boolean onKeyUp() {
                // Returns true only while the recommendation block is hidden, that is, while
                // search results fill the grid.
                return rlGameLike.getVisibility() == View.GONE;
            }
        });

        // Recommendations are requested once per view creation. A later search that finds nothing
        // reuses recommSearchGames without fetching again.
        initRecommTask();

        tvSearch.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // An empty or blank box resets the screen. refreshIfSearchResult(false) brings
                // back history and reshuffled recommendations, then the result header and empty
                // notice are hidden so the page looks as it did at start. The scroll to top is
                // repeated 50 ms later, after layout changes settle.
                searchWord = tvSearch.getText().toString().trim();
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(searchWord)) {
                    svTotal.smoothScrollTo(0, 0);
                    refreshIfSearchResult(false);
                    tvSearchResult.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.GONE);
                    svTotal.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            svTotal.smoothScrollTo(0, 0);
                        }
                    }, 50);
                } else {
                    // A running search is cancelled before a new task is built, so only the latest
                    // keyword's task can deliver results. The task is single-use and is created
                    // fresh each time.
                    if (searchThinkTask != null) {
                        searchThinkTask.cancel(true);
                        searchThinkTask = null;
                    }
                    initSearchThinkTask(true);
                    // params[0] is the keyword the background step sends to
                    // NetManager.getSearchTvGame. The second argument, 0, is not read by the task.
                    searchThinkTask.execute(searchWord, 0);
                }
            }
        });
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A pad key that gains focus is drawn in state 1. Losing focus, or gaining it while
        // isFocusAtHistory is set, draws it in state 0, so the pad shows no highlight while focus
        // is meant to go to the results after a history chip click.
        if (hasFocus && !isFocusAtHistory) {
            switch (v.getId()) {
                case R.id.searchKeyView1:
                case R.id.searchKeyView2:
                case R.id.searchKeyView3:
                case R.id.searchKeyView4:
                case R.id.searchKeyView5:
                case R.id.searchKeyView6:
                case R.id.searchKeyView7:
                case R.id.searchKeyView8:
                case R.id.searchKeyView9:
                case R.id.searchKeyView10:
                case R.id.searchKeyView11:
                case R.id.searchKeyView12:
                    ((SearchKeyView) v).setState(1);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.searchKeyView1:
                case R.id.searchKeyView2:
                case R.id.searchKeyView3:
                case R.id.searchKeyView4:
                case R.id.searchKeyView5:
                case R.id.searchKeyView6:
                case R.id.searchKeyView7:
                case R.id.searchKeyView8:
                case R.id.searchKeyView9:
                case R.id.searchKeyView10:
                case R.id.searchKeyView11:
                case R.id.searchKeyView12:
                    ((SearchKeyView) v).setState(0);
                    break;
            }
        }
    }

    /**
     * Appending to the box fires afterTextChanged, which starts a new search for the whole text.
     */
    @Override
    public void onChange(char ch) {
        tvSearch.append(new String(new char[]{ch}));
    }

    @Override
    public void onCls() {
        // Clears only when the box has text, so pressing clear on an empty box does not fire
        // afterTextChanged and reset the page again.
        if (!tvSearch.getText().toString().equals("")) {
            tvSearch.setText("");
        }
    }

    @Override
    public boolean onDel() {
        boolean ok = false;
        if (tvSearch.getText().length() > 0) {

            // Removes the last character, which triggers a new search or, when the box becomes
            // empty, the reset path. Returns true only when a character was deleted; on an empty
            // box it returns false.
            tvSearch.getEditableText().delete(tvSearch.getText().length() - 1, tvSearch.getText().length());
            ok = true;
        }
        return ok;
    }

    private void addHistoryChildView() {
        if (!searchHistoryDatas.isEmpty()) {
            llSearchHistory1.removeAllViews();
            llSearchHistory2.removeAllViews();
            // This unattached TextView is used only for its Paint, which measures each name at the
            // same font size the chips use.
            TextView instanceTextView = new TextView(getActivity());
            instanceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
            Paint paint = instanceTextView.getPaint();
            // w accumulates the row width. time is the index of the current row: 0 for the first
            // row, 1 for the second.
            int w = 0;
            int time = 0;
            for (final SearchHistory searchHistory : searchHistoryDatas) {
                searchHistory.getGameId();
                final String value = searchHistory.getGameName();
                // 超出一行宽度则换到第二行，最多两行
                w += paint.measureText(value) + Utilities.getCurrentWidth(78);
                // Each chip costs its text width plus getCurrentWidth(78). With a row limit of 990
                // and padding of 78, names 300, 300 and 200 wide give running widths of 378 and
                // 756, and 756 + 278 = 1034 overflows, so the third chip starts row two at 278. A
                // second overflow makes time 2, and the method returns before adding that chip or
                // any later one.
                if (w > HISTORY_VIEW_MAX_W) {
                    time++;
                    w = (int) paint.measureText(value) + Utilities.getCurrentWidth(78);
                    if (time > 1) {
                        return;
                    }
                }

                // Each chip is focusable so the D-pad can reach it. Its width wraps the text, plus
                // horizontal padding of getCurrentWidth(24) on each side.
                TextView textView = new TextView(getActivity());
                textView.setGravity(Gravity.CENTER);
                textView.setFocusable(true);

                textView.setText(value);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
                textView.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_mine_item_text)));
                textView.setBackgroundResource(R.drawable.member_guide_login_bg_default);
                LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utilities.getCurrentWidth(60));
                textViewLp.rightMargin = Utilities.getCurrentWidth(30);
                textView.setLayoutParams(textViewLp);
                textView.setPadding(Utilities.getCurrentWidth(24), 0,
                        Utilities.getCurrentWidth(24), 0);

                textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {


                        // Swapping the background resource replaces the drawable, so the corner
                        // radius of getCurrentWidth(30) is reapplied after every swap whenever the
                        // new background is a GradientDrawable.
                        int radiiW = Utilities.getCurrentWidth(30);
                        if (hasFocus) {
                            v.setBackgroundResource(R.drawable.member_guide_login_bg_focus);
                            v.setSelected(true);
                        } else {
                            v.setBackgroundResource(R.drawable.member_guide_login_bg_default);
                            v.setSelected(false);
                        }

                        if (v.getBackground() instanceof GradientDrawable) {
                            GradientDrawable drawable = (GradientDrawable) v.getBackground();
                            drawable.setCornerRadii(new float[]{radiiW, radiiW, radiiW, radiiW, radiiW, radiiW, radiiW, radiiW});
                        }
                    }
                });
                // A pending search is cancelled here, and the box text is then set to the stored
                // key, which starts the new search through afterTextChanged. Setting
                // isFocusAtHistory makes refreshIfSearchResult move focus to the first result or
                // to the no-result button when that search returns.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (searchThinkTask != null) {
                            searchThinkTask.cancel(true);
                            searchThinkTask = null;
                        }
                        searchWord = searchHistory.getSearchKey();
                        tvSearch.setText(searchWord);
                        isFocusAtHistory = true;

                    }
                });

                // Chips of row index 0 go to the first container and those of row index 1 to the
                // second. Index 2 never arrives because the loop has already returned.
                if (time == 0) {
                    llSearchHistory1.addView(textView);
                } else {
                    llSearchHistory2.addView(textView);
                }
            }
        }
    }


    /**
     * 初始化推荐页
     */
    private void initRecommTask() {

        AsyncWeakTask<Object, Object, Object> allPlayTask = new AsyncWeakTask<Object, Object, Object>() {

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
                llTotal.setVisibility(View.VISIBLE);
                mAnim.start();
                if (loadPageInfo != null) {
                    tvContext.setText(loadPageInfo.getContent());
                }
                if (loadPageInfo != null && !TextUtils.isEmpty(loadPageInfo.getSignature())) {
                    tvSignature.setText("" + loadPageInfo.getSignature());
                }
                rvContent.setVisibility(View.GONE);
            }

            @Override
            protected Object doInBackgroundImpl(Object... arg0) throws Exception {
                // A new random entry is picked for the next overlay. Null from the service or any
                // missing level of the response gives a null result.
                loadPageInfo = getRandomLoadPageInfo();
                SearchAllPlayResult searchAllPlayResult = NetManager.getRecommTvGame();
                ArrayList<SearchAllPlayGame> tvAddGameList = null;
                if (searchAllPlayResult != null && searchAllPlayResult.getResultData() != null && searchAllPlayResult.getResultData().getTvTjGameList() != null) {
                    tvAddGameList = searchAllPlayResult.getResultData().getTvTjGameList();
                }
                return tvAddGameList;
            }

            @Override
            protected void onPostExecute(Object[] objs, Object result) {
                // A null result leaves recommSearchGames empty, which later makes the no-result
                // path and btnAllUpdate clear the grid. The first display is not shuffled and
                // takes the first 12 games in server order.
                List<SearchAllPlayGame> results = (ArrayList<SearchAllPlayGame>) result;
                llTotal.setVisibility(View.GONE);
                mAnim.stop();
                rvContent.setVisibility(View.VISIBLE);

                if (results != null) {
                    recommSearchGames.addAll((ArrayList<SearchAllPlayGame>) result);
                    shuffleRecomm(false);
                    searchGameAdapter.setList(searchGames);
                    searchGameAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                // On failure only the overlay and animation are dismissed. The grid stays hidden
                // until a search or refresh shows it.
                llTotal.setVisibility(View.GONE);
                mAnim.stop();
            }
        };
        allPlayTask.execute();
    }

    /**
     * Holds the search in flight, if any. afterTextChanged and the history chip click cancel and
     * null it before starting another.
     */
    private AsyncWeakTask<Object, Object, Object> searchThinkTask;

    private void initSearchThinkTask(final boolean isTextChanged) {
        searchThinkTask = new AsyncWeakTask<Object, Object, Object>() {

            boolean isCancelled = false;

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
                llTotal.setVisibility(View.VISIBLE);
                mAnim.start();
                if (loadPageInfo != null) {
                    tvContext.setText(loadPageInfo.getContent());
                }
                if (loadPageInfo != null && !TextUtils.isEmpty(loadPageInfo.getSignature())) {
                    tvSignature.setText("" + loadPageInfo.getSignature());
                }

                // The grid is hidden only if it is visible, so repeated keystrokes during loading
                // do not toggle it.
                if (rvContent.getVisibility() == View.VISIBLE) {
                    rvContent.setVisibility(View.GONE);
                }
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                // Each search picks the next overlay entry and reports a visit event with the
                // keyword before calling the search service with params[0].
                loadPageInfo = getRandomLoadPageInfo();
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "8", "5",
                        "", searchWord, ""));

                SearchAllPlayResult searchAllPlayResult = NetManager.getSearchTvGame((String) params[0]);
                ArrayList<SearchAllPlayGame> tvAddGameList = null;
                if (searchAllPlayResult != null && searchAllPlayResult.getResultData() != null && searchAllPlayResult.getResultData().getTvSearchGameList() != null) {
                    // When the service returns more than 12 games, the background thread waits 300
                    // ms before handing the list back.
                    if (searchAllPlayResult.getResultData().getTvSearchGameList().size() > 12) {
                        Thread.sleep(300);
                    }
                    tvAddGameList = searchAllPlayResult.getResultData().getTvSearchGameList();
                }
                return tvAddGameList;
            }

            @Override
            protected void onPostExecute(Object[] objs, Object result) {
                // If the box was cleared while the request ran, the result is dropped and the
                // overlay is left to the reset done by afterTextChanged.
                if (TextUtils.isEmpty(tvSearch.getText())) {
                    return;
                }
                List<SearchAllPlayGame> results = (ArrayList<SearchAllPlayGame>) result;
                llTotal.setVisibility(View.GONE);
                mAnim.stop();
                if (results != null) {
                    searchGames.clear();
                    // An empty list is handled as no result: the notice, history and
                    // recommendations are shown. A null result changes nothing beyond hiding the
                    // overlay.
                    if (results.size() == 0) {
                        refreshIfSearchResult(false);
                    } else {
                        // Setting isSearchResultSuccess lets the right-column pad keys jump into
                        // the grid through onKeyRight.
                        isSearchResultSuccess = true;
                        refreshIfSearchResult(true);
                        searchGames.addAll((ArrayList<SearchAllPlayGame>) result);
                        searchGameAdapter.setList(searchGames);
                        searchGameAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                if (!isCancelled) {
                    llTotal.setVisibility(View.GONE);
                    mAnim.stop();
                    // A CodeException with code "-100" shows the network-error dialog. Any other
                    // exception is logged and shows the generic error dialog. Both dialogs have a
                    // single confirm button.
                    if (e instanceof CodeException && "-100".equals(((CodeException) e).getCode())) {
                        AlertDialog alerDialog = DialogManager.showAlertDialog(getActivity(), R.string.generic_dialog_title_tips, R.string.login_tip_net_error, new int[]{R.string.generic_dialog_btn_confirm}, null, true, false);
                        alerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                            }
                        });
                    } else {
                        LogPrint.e(MainNewFragment.class, "check client update failed", e);
                        AlertDialog alerDialog = DialogManager.showAlertDialog(getActivity(), R.string.generic_dialog_title_tips, R.string.registeruser_tip_error, new int[]{R.string.generic_dialog_btn_confirm}, null, true, false);
                        alerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                            }
                        });
                    }
                }
            }
        };
    }


    /**
     * Shared by search results, empty searches and the empty-box reset. It always hides the
     * overlay and shows the grid and result header, then switches between the results-only layout
     * and the layout with notice, history and recommendations.
     */
    private void refreshIfSearchResult(boolean isHas) {
        llTotal.setVisibility(View.GONE);
        rvContent.setVisibility(View.VISIBLE);
        tvSearchResult.setVisibility(View.VISIBLE);
        if (isHas) {
            llEmpty.setVisibility(View.GONE);
            tvSearchHistory.setVisibility(View.GONE);
            llSearchHistory1.setVisibility(View.GONE);
            llSearchHistory2.setVisibility(View.GONE);
            rlGameLike.setVisibility(View.GONE);
            // After a history-chip search, focus goes to the first grid child 20 ms later, giving
            // the adapter time to lay out children. The flag is cleared either way.
            if (isFocusAtHistory) {
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvContent.getChildAt(0).requestFocus();
                    }
                }, 20);
            }
            isFocusAtHistory = false;
        } else {
            // The history rows appear only when there is history to show. Focus moves to the
            // no-result button only when the search came from a history chip.
            llEmpty.setVisibility(View.VISIBLE);
            if (searchHistoryDatas.isEmpty()) {
                tvSearchHistory.setVisibility(View.GONE);
                llSearchHistory1.setVisibility(View.GONE);
                llSearchHistory2.setVisibility(View.GONE);
            } else {
                tvSearchHistory.setVisibility(View.VISIBLE);
                llSearchHistory1.setVisibility(View.VISIBLE);
                llSearchHistory2.setVisibility(View.VISIBLE);
            }
            rlGameLike.setVisibility(View.VISIBLE);
            if (isFocusAtHistory) {
                rvContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameNoDataButton.requestFocus();
                    }
                }, 20);
            }
            isFocusAtHistory = false;

            // Refills the grid with a freshly shuffled subset of at most 12 recommended games, or
            // empties it when none were loaded.
            if (recommSearchGames.size() > 0) {
                searchGames.clear();
                shuffleRecomm(true);
                searchGameAdapter.setList(searchGames);
                searchGameAdapter.notifyDataSetChanged();
            } else {
                searchGames.clear();
                searchGameAdapter.notifyDataSetChanged();
            }
        }
    }


    private AnimationDrawable mAnim = null;


    @Override
    public boolean onKeyRight(View v) {
        // Right from the pad's right column, keys 3, 6, 9 and 12, moves focus to the first grid
        // item. This happens only when the last search succeeded, nothing has scrolled since,
        // results rather than recommendations are shown and the grid has items. Otherwise it
        // returns false.
        if ((v == this.searchKeyView3
                || v == this.searchKeyView6
                || v == this.searchKeyView9
                || v == this.searchKeyView12
        ) && isSearchResultSuccess && rlGameLike.getVisibility() == View.GONE && !searchGames.isEmpty()) {
            rvContent.getChildAt(0).requestFocus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for keys 1 to 3, the pad's top row.
     */
    @Override
    public boolean onKeyUp(View v) {
        return (v == this.searchKeyView1 || v == this.searchKeyView2
                || v == this.searchKeyView3);
    }

    /**
     * True only for keys 10 to 12, the pad's bottom row.
     */
    @Override
    public boolean onKeyDown(View v) {
        return (v == this.searchKeyView10 || v == this.searchKeyView11
                || v == this.searchKeyView12);
    }

    boolean isFirstSearch = true;

    /**
     * Appends to searchGames without clearing it, so callers clear it first. Passing true shuffles
     * recommSearchGames in place, so repeated refreshes draw different subsets. With 20 games, 12
     * are copied; with 5, all 5 are.
     */
    private void shuffleRecomm(boolean isNeed) {
        if (recommSearchGames == null || recommSearchGames.size() == 0) {
            return;
        }
        if (isNeed) {
            Collections.shuffle(recommSearchGames);
        }
        if (recommSearchGames.size() > 12) {
            searchGames.addAll(recommSearchGames.subList(0, 12));
        } else {
            searchGames.addAll(recommSearchGames);
        }
    }


    public LoadPageInfo getRandomLoadPageInfo() {
        LoadPageInfo info = null;
        LoadPageResponse.LoadPageDataResult loadPageDataResult = new LoadPageResponse.LoadPageDataResult();
        try {
            // Any read error is ignored, leaving the empty default result object. A null read
            // result is also allowed and leads to a null return.
            loadPageDataResult = SharedPreferencesUtils.getLoadPageDataResult(getContext(), "loadpageData");
        } catch (Exception e) {

        }

        Random rand = new Random();
        int myRand = 0;
        // One entry is drawn uniformly. With 5 cached entries, nextInt(5) gives an index from 0 to
        // 4. No cached list, or an empty one, returns null, and callers then leave the overlay
        // text unchanged.
        if (loadPageDataResult != null && loadPageDataResult.getLoadPage() != null && loadPageDataResult.getLoadPage().size() != 0) {
            myRand = rand.nextInt(loadPageDataResult.getLoadPage().size());
            info = loadPageDataResult.getLoadPage().get(myRand);
        }
        return info;
    }

}
