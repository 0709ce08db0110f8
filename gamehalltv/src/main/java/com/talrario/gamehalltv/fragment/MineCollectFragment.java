/*
 * Lists a user's collected games, game specials and video specials in up to three grids on a D-pad
 * driven screen, or shows a placeholder with one button when the user is logged out or nothing is
 * collected. The base loader runs the loader from onCreateLoader and passes its entity to
 * onCreateResult, which picks between getView and getEmptyView. refreshMineCollectData(type) later
 * queries all three collections in the background and hands the merged entity to
 * refreshCollectData, which rebuilds only the named section inside the layout that getView built.
 * Each section's emptiness is also stored in static FusionFeild flags, and the screen switches to
 * the no-data panel once all three are true. onRefresh reacts to the broadcast types listed in
 * getRefreshTypes.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.CollectGameLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CollectVideoBean;
import com.talrario.gamehalltv.manager.entity.MyCollectGameBean.ResultDataEntity;
import com.talrario.gamehalltv.manager.entity.MyCollectGameBean.ResultDataEntity.CollectionEntity;
import com.talrario.gamehalltv.util.FusionFeild;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.view.CollectGameItemHolder;
import com.talrario.gamehalltv.view.CollectSpecialItemHolder;
import com.talrario.gamehalltv.view.CollectVideoItemHolder;
import com.talrario.gamehalltv.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 收藏
 * @ClassName MineCollectFragment
 */
public class MineCollectFragment extends LoaderFragment<ResultDataEntity> {
    /**
     * Grids for the game, game special and video special sections, in that order. getView assigns
     * all three, and refreshCollectData may assign the first lazily. The game grid uses six
     * columns and the other two use four.
     */
    private MyGridView gvMouldContent;
    private MyGridView gvMouldContent1;
    private MyGridView gvMouldContent2;
    /**
     * Title rows above each grid, hidden whenever their section has nothing to show.
     */
    private LinearLayout llMouldTitle;
    private LinearLayout llMouldTitle1;
    private LinearLayout llMouldTitle2;
    private TextView tvMouldTitele;
    private TextView tvMouldTitele1;
    private TextView tvMouldTitele2;
    private int onKeyDownTimes;
    private int onKeyUpTimes;
    private int onKeyLeftTimes;
    private int onKeyRightTimes;
    /**
     * Set only by onCreateResult, and true only when the populated layout was built.
     * setViewPageFoucus schedules its delayed focus broadcast only then, which also means getView
     * has already assigned gvMouldContent.
     */
    private boolean isFirstLoadView;
    /**
     * Hint dialog state checked by setViewPageFoucus; onRefresh dismisses it and drops the
     * reference once a login refresh arrives while the user is logged in.
     */
    private Dialog mHintDialog;
    private boolean flag;
    private boolean flag1;
    private boolean flag2;
    /**
     * Adapters are never updated in place: every rebuild of a section creates a new adapter from
     * new holders and sets it on the grid.
     */
    private GenericAdapter adapter;
    private GenericAdapter adapter1;
    private GenericAdapter adapter2;
    /**
     * These start empty; each load replaces them with the entity's own lists by cast, so they may
     * later be null or be the entity's list objects themselves.
     */
    private ArrayList<CollectionEntity> mCollectGameList = new ArrayList<CollectionEntity>();
    private ArrayList<CollectionEntity> mCollectSpecialList = new ArrayList<CollectionEntity>();
    /**
     * Video entries use the CollectionEntity nested in CollectVideoBean, a different type from the
     * other two lists.
     */
    private ArrayList<com.talrario.gamehalltv.manager.entity.CollectVideoBean.ResultDataEntity.CollectionEntity> mCollectVideoList = new ArrayList<CollectVideoBean.ResultDataEntity.CollectionEntity>();
    /**
     * No-data panel inside the populated layout; refreshCollectData shows it when every section
     * has become empty and hides it when a section gains entries.
     */
    private RelativeLayout noDataLayout;
    /**
     * Null until getView runs; refreshCollectData treats null as the placeholder being on screen
     * and reloads everything instead of patching a section.
     */
    private ScrollView mScrollView;

    /**
     * The base fragment runs this loader and delivers its ResultDataEntity, possibly null, to
     * onCreateResult.
     */
    @Override
    protected BaseTaskLoader<ResultDataEntity> onCreateLoader() {
        return new CollectGameLoader(getActivity());
    }

    /**
     * Chooses the view in order: logged out gives the placeholder, a null entity gives the
     * placeholder, and at least one non-empty list gives the full layout. For example, empty
     * games, null game specials and two video specials still build the full layout, with only the
     * video section visible.
     */
    @Override
    protected View onCreateResult(BaseTaskLoader<ResultDataEntity> loader, ResultDataEntity data) {
        View view = null;
        // Reset on every delivery, so a populated load followed by an empty one stops
        // setViewPageFoucus from scheduling its focus broadcast.
        isFirstLoadView = false;
        if (!Utilities.isLogged()) {
            view = getEmptyView();
        } else {
            if (data == null) {
                view = getEmptyView();
            } else {
                // Each of the three clauses is true exactly when its list is non-null and has a
                // size other than zero; any one true clause is enough.
                if (((data.getCollection() != null && (data.getCollection() == null || data.getCollection().size() != 0)
                        || (data.getGameSpecial() != null && (data.getGameSpecial() == null || data.getGameSpecial().size() != 0)))
                        || (data.getVideoSpecialList() != null && (data.getVideoSpecialList() == null || data.getVideoSpecialList().size() != 0)))) {
                    view = getView(data);
                    if (gvMouldContent != null) {
                        gvMouldContent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delay can outlive the fragment's attachment, so the
                                // broadcast is skipped when getActivity has become null.
                                if (getActivity() != null) {
                                    GenericActivity.sendRefresh(getActivity(),
                                            "TYPE_VIEW_PAGE_FOUCUS_CHANGED", null);
                                }
                            }
                        }, 2000); //2秒后通知页面焦点变化
                    }
                    isFirstLoadView = true;
                } else {
                    view = getEmptyView();
                }
            }
        }
        return view;
    }

    /**
     * Inflates the populated layout with no parent, scales every margin and font to the current
     * screen through Utilities, and fills the three sections in a fixed order: games, game
     * specials, video specials. A section with entries gets a fresh adapter and clears its
     * FusionFeild flag. An empty one hides only its title row and sets the flag. The no-data panel
     * and its button are wired here too, so refreshCollectData can reveal them later.
     */
    @NonNull
    private View getView(ResultDataEntity data) {
        View view;
        view = LayoutInflater.from(getActivity()).inflate(R.layout.collect_generic_new, null);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll_layout);
        llMouldTitle = (LinearLayout) view.findViewById(R.id.llMouldTitle);
        tvMouldTitele = (TextView) view.findViewById(R.id.tvMouldTitele);
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        // setTextSize with unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value from getFontSize is
        // taken as raw pixels rather than scaled sp.
        tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(60), 0, Utilities.getCurrentHeight(22));
        tvMouldTitele.setTextSize(0, Utilities.getFontSize(38));

        TextView tvDivider = (TextView) view.findViewById(R.id.tvDivider);
        LinearLayout.LayoutParams tvDividerLp = (LinearLayout.LayoutParams) tvDivider.getLayoutParams();
        tvDividerLp.setMargins(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(36), 0);
        // Alpha runs from 0 to 255, so 51 draws the divider at 20 percent opacity.
        tvDivider.getBackground().setAlpha(51);


        noDataLayout = (RelativeLayout) view.findViewById(R.id.game_no_data_layout);
        TextView game_no_data_text_before = (TextView) view.findViewById(R.id.game_no_data_text_before);
        Button game_no_data_btn = (Button) view.findViewById(R.id.game_no_data_button);
        // The key listener below resolves this id against the whole window when D-pad left is
        // pressed, so the target can lie outside this fragment's layout.
        game_no_data_btn.setNextFocusLeftId(10001);
        game_no_data_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        game_no_data_btn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
                // Only the key-down of D-pad left is consumed. Returning true there stops the
                // default focus search, while every other key and the matching key-up return false
                // and are handled normally.
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        View root = view.getRootView();
                        View v = root.findViewById(view.getNextFocusLeftId());
                        v.requestFocus();
                        v.setFocusable(true);
                        return true;
                    }
                }
                return false;
            }
        });
        TextView game_no_data_text_after = (TextView) view.findViewById(R.id.game_no_data_text_after);
        game_no_data_text_before.setTextSize(0, Utilities.getFontSize(40));
        game_no_data_btn.setLayoutParams(new LinearLayout.LayoutParams(Utilities.getCurrentWidth(278), Utilities.getCurrentHeight(100)));
        game_no_data_btn.setTextSize(0, Utilities.getFontSize(40));
        game_no_data_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Broadcasts the recommend-page switch action and then finishes the hosting
                // activity, so the user leaves this screen.
                Intent intent = new Intent("com.talrario.gamehalltv.switch.recommend.page.action");
                getActivity().sendBroadcast(intent);
                getActivity().finish();
            }
        });
        game_no_data_text_after.setTextSize(0, Utilities.getFontSize(40));

        gvMouldContent = (MyGridView) view.findViewById(R.id.gvMouldContent);
        LinearLayout.LayoutParams gvMouldContentLp = (LinearLayout.LayoutParams) gvMouldContent.getLayoutParams();
        gvMouldContentLp.setMargins(Utilities.getCurrentWidth(-5), Utilities.getCurrentHeight(10), 0, 0);
        // Negative horizontal spacing, scaled by getCurrentWidth, pulls the columns closer
        // together than the cell width.
        gvMouldContent.setNumColumns(6);
        gvMouldContent.setHorizontalSpacing(Utilities.getCurrentWidth(-30));
        List<DataHolder> dataHolders_game = null;
        if (data != null) {
            // The cast requires the entity to return an ArrayList; any other List type throws
            // ClassCastException. When the list is null, the field becomes null and the game
            // section is hidden.
            mCollectGameList = (ArrayList<CollectionEntity>) data.getCollection();
        }
        // A section counts as filled only when its list is non-null and has at least one entry.
        // The flag written here is read by the final check in refreshCollectData.
        if (mCollectGameList != null && mCollectGameList.size() > 0) {
            dataHolders_game = new ArrayList<DataHolder>();
            for (int i = 0; i < mCollectGameList.size(); i++) {
                // Each holder gets its entry, this fragment and the total count of the list; the
                // constant 1 and the null argument are passed as they stand.
                dataHolders_game.add(new CollectGameItemHolder(getActivity(), mCollectGameList.get(i), 1, null, MineCollectFragment.this, mCollectGameList.size()));
            }
            adapter = new GenericAdapter(getActivity(), dataHolders_game);
            gvMouldContent.setAdapter(adapter);
            FusionFeild.mineCollectGameIsEmpty = false;
        } else {
            FusionFeild.mineCollectGameIsEmpty = true;
            // Only the title row is hidden here; the grid keeps no adapter and so shows no cells.
            llMouldTitle.setVisibility(View.GONE);
            flag = true;
        }
        llMouldTitle1 = (LinearLayout) view.findViewById(R.id.llMouldTitle1);
        tvMouldTitele1 = (TextView) view.findViewById(R.id.tvMouldTitele1);
        LinearLayout.LayoutParams tvMouldTiteleLp1 = (LinearLayout.LayoutParams) tvMouldTitele1.getLayoutParams();
        tvMouldTiteleLp1.setMargins(Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(40), 0, Utilities.getCurrentHeight(22));
        tvMouldTitele1.setTextSize(0, Utilities.getFontSize(38));

        TextView tvDivider1 = (TextView) view.findViewById(R.id.tvDivider1);
        LinearLayout.LayoutParams tvDividerLp1 = (LinearLayout.LayoutParams) tvDivider1.getLayoutParams();
        tvDividerLp1.setMargins(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(42), 0);
        tvDivider1.getBackground().setAlpha(51);

        gvMouldContent1 = (MyGridView) view.findViewById(R.id.gvMouldContent1);
        LinearLayout.LayoutParams gvMouldContentLp1 = (LinearLayout.LayoutParams) gvMouldContent1.getLayoutParams();
        gvMouldContentLp1.setMargins(Utilities.getCurrentWidth(-15), Utilities.getCurrentHeight(10), 0, 0);
        gvMouldContent1.setNumColumns(4);
        gvMouldContent1.setHorizontalSpacing(Utilities.getCurrentWidth(-32));
        List<DataHolder> dataHolders_specil = null;
        // Unlike the game list, a null game special list leaves mCollectSpecialList as it was, so
        // its previous contents, initially an empty list, decide this section.
        if (data != null && data.getGameSpecial() != null) {
            mCollectSpecialList = (ArrayList<CollectionEntity>) data.getGameSpecial();
        }
        if (mCollectSpecialList != null && mCollectSpecialList.size() > 0) {
            dataHolders_specil = new ArrayList<DataHolder>();
            for (int i = 0; i < mCollectSpecialList.size(); i++) {
                dataHolders_specil.add(new CollectSpecialItemHolder(getActivity(), mCollectSpecialList.get(i), null, MineCollectFragment.this, mCollectSpecialList.size()));
            }
            adapter1 = new GenericAdapter(getActivity(), dataHolders_specil);
            gvMouldContent1.setAdapter(adapter1);
            FusionFeild.mineCollectGameSpecialIsEmpty = false;
        } else {
            llMouldTitle1.setVisibility(View.GONE);
            flag1 = true;
            FusionFeild.mineCollectGameSpecialIsEmpty = true;
        }
        llMouldTitle2 = (LinearLayout) view.findViewById(R.id.llMouldTitle2);
        tvMouldTitele2 = (TextView) view.findViewById(R.id.tvMouldTitele2);
        LinearLayout.LayoutParams tvMouldTiteleLp2 = (LinearLayout.LayoutParams) tvMouldTitele2.getLayoutParams();
        tvMouldTiteleLp2.setMargins(Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(40), 0, Utilities.getCurrentHeight(22));
        tvMouldTitele2.setTextSize(0, Utilities.getFontSize(38));

        TextView tvDivider2 = (TextView) view.findViewById(R.id.tvDivider2);
        LinearLayout.LayoutParams tvDividerLp2 = (LinearLayout.LayoutParams) tvDivider2.getLayoutParams();
        tvDividerLp2.setMargins(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(42), 0);
        tvDivider2.getBackground().setAlpha(51);

        gvMouldContent2 = (MyGridView) view.findViewById(R.id.gvMouldContent2);
        LinearLayout.LayoutParams gvMouldContentLp2 = (LinearLayout.LayoutParams) gvMouldContent2.getLayoutParams();
        gvMouldContentLp2.setMargins(Utilities.getCurrentWidth(-15), Utilities.getCurrentHeight(10), 0, 0);
        gvMouldContent2.setNumColumns(4);
        gvMouldContent2.setHorizontalSpacing(Utilities.getCurrentWidth(-32));
        List<DataHolder> dataHolders_video = null;
        // Same rule as the game special section: a null video list keeps the field's previous
        // value.
        if (data != null && data.getVideoSpecialList() != null) {
            mCollectVideoList = (ArrayList<com.talrario.gamehalltv.manager.entity.CollectVideoBean.ResultDataEntity.CollectionEntity>) data.getVideoSpecialList();
        }
        if (mCollectVideoList != null && mCollectVideoList.size() > 0) {
            dataHolders_video = new ArrayList<DataHolder>();
            for (int i = 0; i < mCollectVideoList.size(); i++) {
                dataHolders_video.add(new CollectVideoItemHolder(getActivity(), mCollectVideoList.get(i), null, MineCollectFragment.this, mCollectVideoList.size()));
            }
            adapter2 = new GenericAdapter(getActivity(), dataHolders_video);
            gvMouldContent2.setAdapter(adapter2);
            FusionFeild.mineCollectVideoSpecialIsEmpty = false;
        } else {
            llMouldTitle2.setVisibility(View.GONE);
            flag2 = true;
            FusionFeild.mineCollectVideoSpecialIsEmpty = true;
        }
        return view;
    }

    /**
     * Public entry point. It runs the login check only when no hint dialog is showing, then
     * repeats the two-second focus broadcast if the populated layout is current.
     */
    public void setViewPageFoucus() {
        // Reduces to the dialog being null or not showing.
        if (mHintDialog == null || (mHintDialog != null && !mHintDialog.isShowing())) {
            CheckIsLogin();
        }

        if (isFirstLoadView) {
            gvMouldContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        GenericActivity.sendRefresh(getActivity(),
                                "TYPE_VIEW_PAGE_FOUCUS_CHANGED", null);
                    }
                }
            }, 2000); //2秒后通知页面焦点变化
        }
    }

    private void CheckIsLogin() {
        if (!Utilities.isLogged()) {
        }
    }

    /**
     * Inflates the placeholder layout with one button between two lines of text, sized like the
     * button in getView. When the user is logged out, the first line becomes a login prompt, the
     * button shows the login string and the second line is hidden.
     */
    @NonNull
    private View getEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.collect_generic_no_data, null);
        TextView game_no_data_text_before = (TextView) view.findViewById(R.id.game_no_data_text_before);
        Button game_no_data_btn = (Button) view.findViewById(R.id.game_no_data_button);
        game_no_data_btn.setLayoutParams(new LinearLayout.LayoutParams(Utilities.getCurrentWidth(278), Utilities.getCurrentHeight(100)));
        TextView game_no_data_text_after = (TextView) view.findViewById(R.id.game_no_data_text_after);

        game_no_data_text_before.setTextSize(0, Utilities.getFontSize(40));
        game_no_data_btn.setTextSize(0, Utilities.getFontSize(40));
        game_no_data_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is read at click time, not when the view was built, so a user who
                // logged in meanwhile is sent to the recommend page instead of the login screen.
                if (Utilities.isLogged()) {
                    Intent intent = new Intent("com.talrario.gamehalltv.switch.recommend.page.action");
                    getActivity().sendBroadcast(intent);
                    getActivity().finish();
                } else {
                    Action action = new Action();
                    action.setType("userLogin");
                    startPersonalFragment(action, "");
                }
            }
        });
        game_no_data_btn.setNextFocusLeftId(10001);
        // Same D-pad left handling as the button in getView.
        game_no_data_btn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyevent) {
                if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        View root = view.getRootView();
                        View v = root.findViewById(view.getNextFocusLeftId());
                        v.requestFocus();
                        v.setFocusable(true);
                        return true;
                    }
                }
                return false;
            }
        });

        game_no_data_text_after.setTextSize(0, Utilities.getFontSize(40));
        if (!Utilities.isLogged()) {
            game_no_data_text_before.setText("亲爱的用户，登录后才能操作哦~");
            game_no_data_btn.setText(getString(R.string.login));
            game_no_data_text_after.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Lets the base class handle the refresh first, then dispatches on the type string.
     */
    @Override
    protected void onRefresh(String type, Bundle data) {
        super.onRefresh(type, data);
        if (type.equals("TYPE_COLLECTION_CHANGED")) {
            // 收藏变化时不做处理
        } else if (type.equals("TYPE_SCROLL_VIEW_TO_START")) {
            LogUtils.printLn("1120--------");
            // mScrollView is null while the placeholder is showing, so the scroll request then
            // does nothing.
            if (mScrollView != null) {
                mScrollView.scrollTo(0, 0);
            }
        } else if (type.equals("EXTRA_USER_INFO_LOGINUSER")) {
            // The dialog is dismissed only when the refresh reflects a completed login; otherwise
            // it stays open.
            if (Utilities.isLogged() && mHintDialog != null) {
                mHintDialog.dismiss();
                mHintDialog = null;
            }
        } else if (type.equals("TYPE_MINE_COLLECT_FRAGMENT_CHANGED")) {
            if (gvMouldContent != null) {
                // After one second, focus goes to the first cell of the first grid that has child
                // views, trying games, then game specials, then video specials. For example, with
                // no game cells and three special cells, the first special cell takes focus.
                gvMouldContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gvMouldContent.getChildCount() > 0) {
                            gvMouldContent.setFocusable(true);
                            gvMouldContent.getChildAt(0).requestFocus();
                        } else if (gvMouldContent1 != null && gvMouldContent1.getChildCount() > 0) {
                            gvMouldContent1.setFocusable(true);
                            gvMouldContent1.getChildAt(0).requestFocus();
                        } else if (gvMouldContent2 != null && gvMouldContent2.getChildCount() > 0) {
                            gvMouldContent2.setFocusable(true);
                            gvMouldContent2.getChildAt(0).requestFocus();
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * These four types are the broadcasts routed to onRefresh, and each one has a branch there.
     */
    @Override
    protected String[] getRefreshTypes() {
        return new String[]{"TYPE_COLLECTION_CHANGED",
                "EXTRA_USER_INFO_LOGINUSER",
                "TYPE_MINE_COLLECT_FRAGMENT_CHANGED",
                "TYPE_SCROLL_VIEW_TO_START",};
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Full reload through the base class, unlike the typed overload, which patches one section.
     */
    public void refreshMineCollectData() {
        refreshData();
    }

    public void refreshMineCollectData(final String type) {
        // The three queries run one after another on the background thread and are merged into a
        // single entity: games in its collection, game specials in gameSpecial and video specials
        // in videoSpecialList.
        new AsyncWeakTask<Object, Object, ResultDataEntity>() {

            @Override
            protected ResultDataEntity doInBackgroundImpl(Object... params) throws Exception {
                ResultDataEntity resultDataEntity = NetManager.queryGameCollection();
                // A null game response becomes an empty entity so the special lists can still be
                // attached to it.
                if (resultDataEntity == null) {
                    resultDataEntity = new ResultDataEntity();
                }
                ResultDataEntity specialResultDataEntity = NetManager.queryGameSpCollection();
                // A null response or a null collection leaves the target field as the game entity
                // returned it. For example, null games, three game specials and no video result
                // give an entity with only gameSpecial set, so a type 2 refresh shows three
                // specials.
                if (specialResultDataEntity != null && specialResultDataEntity.getCollection() != null) {
                    resultDataEntity.setGameSpecial(specialResultDataEntity.getCollection());
                }

                CollectVideoBean.ResultDataEntity videoResultDataEntity = NetManager.queryVideoSpCollection();
                if (videoResultDataEntity != null && videoResultDataEntity.getCollection() != null) {
                    resultDataEntity.setVideoSpecialList(videoResultDataEntity.getCollection());
                }

                return resultDataEntity;
            }

            @Override
            protected void onPostExecute(Object[] params, ResultDataEntity result) {
                super.onPostExecute(params, result);
                // The UI update runs first. The TYPE_REFRESH_COLLECT_DATA broadcast then goes to
                // this fragment's activity, or to the application's current activity if the
                // fragment was detached while the queries ran.
                refreshCollectData(result, type);
                GenericActivity.sendRefresh(getActivity() == null ? MyApplication.getInstance().getCurActivity() : getActivity(), "TYPE_REFRESH_COLLECT_DATA", null);
            }

        }.execute("");
    }

    /**
     * Updates one section in place. "1" means games, "2" means game specials and "3" means video
     * specials. Any other value only runs the final empty check. When getView has not set
     * mScrollView, all sections are reloaded instead; otherwise it is made visible first, even if
     * the result turns out empty.
     */
    public void refreshCollectData(final ResultDataEntity resultDataEntity, final String type) {
        Log.d("1122", "type: " + type + "data:" + resultDataEntity);
        // With no populated layout there is nothing to patch, so the base class's refresh is used
        // instead.
        if (mScrollView == null) {
            refresh();
            return;
        }
        // Shown before patching so a section that gains entries becomes visible; the check at the
        // end hides it again if all sections are empty.
        mScrollView.setVisibility(View.VISIBLE);
        if (type.equals("1")) {
            if (resultDataEntity != null && resultDataEntity.getCollection() != null) {
                mCollectGameList = (ArrayList<CollectionEntity>) resultDataEntity.getCollection();
                if (mCollectGameList != null && mCollectGameList.size() > 0) {
                    // The inflated layout is only a source of views for fields that are still
                    // null; fields that getView already set are kept as they are.
                    View view = LayoutInflater.from(getActivity() == null ? MyApplication.getInstance().getCurActivity() : getActivity()).inflate(R.layout.collect_generic_new, null);
                    if (noDataLayout == null)
                        noDataLayout = (RelativeLayout) view.findViewById(R.id.game_no_data_layout);

                    if (llMouldTitle == null) {
                        llMouldTitle = (LinearLayout) view.findViewById(R.id.llMouldTitle);
                        tvMouldTitele = (TextView) view.findViewById(R.id.tvMouldTitele);
                        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
                        tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(60), 0, Utilities.getCurrentHeight(22));
                        tvMouldTitele.setTextSize(0, Utilities.getFontSize(38));

                        TextView tvDivider = (TextView) view.findViewById(R.id.tvDivider);
                        LinearLayout.LayoutParams tvDividerLp = (LinearLayout.LayoutParams) tvDivider.getLayoutParams();
                        tvDividerLp.setMargins(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(36), 0);
                        tvDivider.getBackground().setAlpha(51);
                    }
                    if (gvMouldContent == null) {
                        gvMouldContent = (MyGridView) view.findViewById(R.id.gvMouldContent);
                        LinearLayout.LayoutParams gvMouldContentLp = (LinearLayout.LayoutParams) gvMouldContent.getLayoutParams();
                        gvMouldContentLp.setMargins(Utilities.getCurrentWidth(-5), Utilities.getCurrentHeight(10), 0, 0);
                        gvMouldContent.setNumColumns(6);
                        gvMouldContent.setHorizontalSpacing(Utilities.getCurrentWidth(-30));
                    }

                    if (noDataLayout != null)
                        noDataLayout.setVisibility(View.GONE);
                    if (llMouldTitle != null)
                        llMouldTitle.setVisibility(View.VISIBLE);
                    if (gvMouldContent != null)
                        gvMouldContent.setVisibility(View.VISIBLE);

                    List<DataHolder> dataHolders_game = new ArrayList<DataHolder>();
                    for (int i = 0; i < mCollectGameList.size(); i++) {
                        dataHolders_game.add(new CollectGameItemHolder(getActivity(), mCollectGameList.get(i), 1, null, MineCollectFragment.this, mCollectGameList.size()));
                    }
                    adapter = new GenericAdapter(getActivity() == null ? MyApplication.getInstance().getCurActivity() : getActivity(), dataHolders_game);
                    gvMouldContent.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    FusionFeild.mineCollectGameIsEmpty = false;
                } else {
                    FusionFeild.mineCollectGameIsEmpty = true;
                    // Relies on getView having assigned the title row and grid, which the
                    // mScrollView check above implies.
                    llMouldTitle.setVisibility(View.GONE);
                    gvMouldContent.setVisibility(View.GONE);
                }

            } else {
                FusionFeild.mineCollectGameIsEmpty = true;
                llMouldTitle.setVisibility(View.GONE);
                gvMouldContent.setVisibility(View.GONE);
            }

        } else if (type.equals("2")) {

            if (resultDataEntity != null && resultDataEntity.getGameSpecial() != null) {
                // Same cast as in getView: the entity must hand back an ArrayList.
                mCollectSpecialList = (ArrayList<CollectionEntity>) resultDataEntity.getGameSpecial();
                if (mCollectSpecialList != null && mCollectSpecialList.size() > 0) {
                    if (noDataLayout != null)
                        noDataLayout.setVisibility(View.GONE);
                    // Visibility is restored only when both the title row and the grid exist.
                    if (llMouldTitle1 != null && gvMouldContent1 != null){
                        llMouldTitle1.setVisibility(View.VISIBLE);
                        gvMouldContent1.setVisibility(View.VISIBLE);
                    }
                    List<DataHolder> dataHolders_specil = new ArrayList<DataHolder>();
                    for (int i = 0; i < mCollectSpecialList.size(); i++) {
                        dataHolders_specil.add(new CollectSpecialItemHolder(getActivity(), mCollectSpecialList.get(i), null, MineCollectFragment.this, mCollectSpecialList.size()));
                    }
                    adapter1 = new GenericAdapter(getActivity(), dataHolders_specil);
                    gvMouldContent1.setAdapter(adapter1);
                    FusionFeild.mineCollectGameSpecialIsEmpty = false;
                } else {
                    // Unlike getView, which hid only the title row, an emptied section here hides
                    // both its title and its grid.
                    llMouldTitle1.setVisibility(View.GONE);
                    gvMouldContent1.setVisibility(View.GONE);
                    FusionFeild.mineCollectGameSpecialIsEmpty = true;
                }
            } else {
                llMouldTitle1.setVisibility(View.GONE);
                gvMouldContent1.setVisibility(View.GONE);
                FusionFeild.mineCollectGameSpecialIsEmpty = true;
            }
        } else if (type.equals("3")) {
            if (resultDataEntity != null && resultDataEntity.getVideoSpecialList() != null) {
                // Video entries come from CollectVideoBean, so the cast targets that nested entity
                // type.
                mCollectVideoList = (ArrayList<CollectVideoBean.ResultDataEntity.CollectionEntity>) resultDataEntity.getVideoSpecialList();
                if (mCollectVideoList != null && mCollectVideoList.size() > 0) {
                    if (noDataLayout != null)
                        noDataLayout.setVisibility(View.GONE);
                    if (llMouldTitle2 != null && gvMouldContent2 != null){
                        llMouldTitle2.setVisibility(View.VISIBLE);
                        gvMouldContent2.setVisibility(View.VISIBLE);
                    }

                    List<DataHolder> dataHolders_video = new ArrayList<DataHolder>();
                    for (int i = 0; i < mCollectVideoList.size(); i++) {
                        dataHolders_video.add(new CollectVideoItemHolder(getActivity(), mCollectVideoList.get(i), null, MineCollectFragment.this, mCollectVideoList.size()));
                    }
                    adapter2 = new GenericAdapter(getActivity(), dataHolders_video);
                    gvMouldContent2.setAdapter(adapter2);
                    FusionFeild.mineCollectVideoSpecialIsEmpty = false;
                } else {
                    llMouldTitle2.setVisibility(View.GONE);
                    gvMouldContent2.setVisibility(View.GONE);
                    FusionFeild.mineCollectVideoSpecialIsEmpty = true;
                }

            } else {
                llMouldTitle2.setVisibility(View.GONE);
                gvMouldContent2.setVisibility(View.GONE);
                FusionFeild.mineCollectVideoSpecialIsEmpty = true;
            }
        }

        // All three static flags are read, including those of sections not refreshed in this call.
        // For example, suppose games have been empty since getView, video specials are filled, and
        // a type 2 refresh empties the game specials. Two flags are then true and one false, so
        // the list stays visible.
        if (FusionFeild.mineCollectVideoSpecialIsEmpty && FusionFeild.mineCollectGameSpecialIsEmpty && FusionFeild.mineCollectGameIsEmpty) {
            mScrollView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            // Makes the placeholder button focusable so the D-pad can reach it once the grids are
            // hidden.
            noDataLayout.findViewById(R.id.game_no_data_button).setFocusable(true);
        }
    }

}
