/*
 * Shows a tag-browsing page driven by a TV remote. A loader fetches the tag list, and each tag
 * becomes a radio button in a left column, below a search button. Moving focus onto a tag fetches
 * that tag's first page of games or videos in the background and hands it to a five-column grid
 * adapter. Fetched results are cached per tag index in tagGameList, so returning to a tag reuses
 * the cache instead of fetching again. A newer focus cancels any older fetch task, and key
 * listeners scroll the column in row steps and send right presses into the grid.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.TagGameAdapter;
import com.talrario.gamehalltv.loader.TagListLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.Tag;
import com.talrario.gamehalltv.manager.entity.TagPojo;
import com.talrario.gamehalltv.manager.entity.TagVideoListBean;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.TvGridLayoutManager;
import com.talrario.gamehalltv.view.TvRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class TagListFragment extends LoaderFragment<ArrayList<Tag>> {
    private RadioGroup radios;
    private TvRecyclerView rvContent;// 显示内容
    private ImageView loadingIV; // 游戏列表加载view
    private LinearLayout llSearch;
    private TextView tvContext, tvSignature;
    private LinearLayout llTotal;
    /**
     * The tag button whose focus last started a load; focusing the same button again does not
     * reload or resend the click event.
     */
    private View lastRadioButton;

    /**
     * mTagId is the tag to preselect and is never null after onCreateLoader; mTagType is the
     * action's tag type turned into a string and is passed to the loader.
     */
    private String mTagType, mTagId;
    private ArrayList<Tag> arrayList;
    private AsyncWeakTask<Object, Object, Object> gameTask;
    private TagGameAdapter tagGameAdapter;
    /**
     * Per-tag cache keyed by tab index; values are TagPojo.ResultData for game tags or
     * TagVideoListBean.ResultDataBean for video tags, and an entry is written only once, by the
     * first successful fetch for that index.
     */
    private SparseArray<Object> tagGameList;
    /**
     * IndexId is the position of the preselected tag (0 when no tag id matches); scrollHeight is a
     * row height in design units, scaled through Utilities.getCurrentHeight before use, while
     * radioMargin is the already scaled gap between rows.
     */
    private int IndexId, scrollHeight, radioMargin;
    /**
     * Time of the last handled up or down press on a tag; both keys share it, so a second press of
     * either kind inside 200 ms is swallowed.
     */
    private long DOUBLE_CLICK_TIME = 0;
    private ImageView searchLoading;
    private AnimationDrawable mAnim = null;
    Action mAction;

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    protected BaseTaskLoader<ArrayList<Tag>> onCreateLoader() {
        // The fragment argument must be an Action; its common id names the tag to preselect in the
        // column.
        mAction = (Action) getSerializable();
        mTagId = mAction.getCommonId();
        mTagType = mAction.getTagType() + "";
        LogPrint.d("hyh", "mTagType===" + mTagType);
        // An empty string instead of null lets initView compare it with each tag id without a null
        // check.
        if (mTagId == null) mTagId = "";
        return new TagListLoader(getActivity(), mTagType);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<ArrayList<Tag>> loader, ArrayList<Tag> data) {
        // Null or empty data shows the empty view and sends no visit event.
        if (data != null && !data.isEmpty()) {
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, EventUploadTask.TAG_PAGE_ID, "13", mTagId, "", "", mAction.getEpgStr(), "").setEpgPageType(mAction.getFromType()));
        } else {
            return LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tag_list_layout, null);
        arrayList = data;
        // initView runs before initData creates the cache; this works because the first tag focus,
        // the first reader of the cache, is posted and runs only after this method returns.
        initView(view);
        initData();
        return view;
    }

    // 初始化布局
    private void initView(View view) {
        // 左侧layout
        LinearLayout layoutLeftMenu = (LinearLayout) view.findViewById(R.id.layout_left_menu);
        RelativeLayout.LayoutParams mLayoutLeftMenuParam = (RelativeLayout.LayoutParams) layoutLeftMenu.getLayoutParams();
        mLayoutLeftMenuParam.width = Utilities.getCurrentWidth(364);

        scrollHeight = 76;
        radioMargin = Utilities.getCurrentHeight(40);

        layoutLeftMenu.setPadding(0, Utilities.getCurrentHeight(98), 0, 0);
        ScrollView svTotal = (ScrollView) view.findViewById(R.id.sv_total);
        LinearLayout.LayoutParams svTotalLp = (LinearLayout.LayoutParams) svTotal.getLayoutParams();
        // The tag column shows seven rows: seven scaled 76-unit heights plus the six gaps between
        // them. The scroll ranges in the key listeners and the initial scroll assume this
        // seven-row window.
        svTotalLp.height = Utilities.getCurrentHeight(76) * 7 + radioMargin * 6;

        llSearch = (LinearLayout) view.findViewById(R.id.llMainSearch);
        LinearLayout.LayoutParams llSearchLp = (LinearLayout.LayoutParams) llSearch.getLayoutParams();
        llSearchLp.width = Utilities.getCurrentWidth(242);
        llSearchLp.height = Utilities.getCurrentHeight(76);
        llSearchLp.bottomMargin = Utilities.getCurrentHeight(20);

        final TextView tvSearch = (TextView) view.findViewById(R.id.tvMainIndexSearch);
        tvSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        llSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llSearch.setBackgroundResource(R.drawable.bottom_navigation_select);
                    tvSearch.setSelected(true);
                } else {
                    llSearch.setBackgroundResource(R.drawable.recommend_default);
                    tvSearch.setSelected(false);
                }
            }
        });

        final Drawable leftDrawable = getResources().getDrawable(R.drawable.main_search_icon);
        leftDrawable.setBounds(0, 0, Utilities.getCurrentWidth(36), Utilities.getCurrentHeight(36));
        tvSearch.setCompoundDrawables(leftDrawable, null, null, null);

        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = new Action();
                action.setType("SerachFragment");
                startFragment(action, getString(R.string.main_search_text));
            }
        });

		// The search button has no target above it or to its left, so up and left presses are
		// consumed and the button shakes.
		llSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
					ViewUtils.shakeWidget(view);
					return true;
				}
				return false;
			}
		});


        radios = (RadioGroup) view.findViewById(R.id.radioGroup);
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            final int screen = i;
            final Tag tag = arrayList.get(i);
            // If several tags share the id, the last match wins.
            if (mTagId.equals(tag.getTagId())) {
                IndexId = i;
            }
            final RadioButton radio = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.index_radios_tag, null);
            radio.setText(tag.getTagName());
            radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
            radio.setBackgroundResource(R.drawable.recommend_default);
            RadioGroup.LayoutParams radioLp = new RadioGroup.LayoutParams(Utilities.getCurrentWidth(242), Utilities.getCurrentHeight(scrollHeight));
            if (i != 0) {
                radioLp.topMargin = radioMargin;
            }
            radio.setLayoutParams(radioLp);
            // The id is 1000000000 plus the index; the key listener subtracts the same base to get
            // the index back.
            radio.setId(1000000000 + i);

            radios.addView(radio);
            radio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On losing focus the button returns to the default background. Its text turns
                    // grey when focus moved to another tag button and takes the focus colour
                    // otherwise, so the active tag stays marked while the grid or search button
                    // has focus.
                    if (!hasFocus) {
                        v.setBackgroundResource(R.drawable.recommend_default);
                        boolean isChecked = false;
                        for (int i = 0; i < radios.getChildCount(); i++) {
                            if (radios.getChildAt(i).isFocused()) {
                                isChecked = true;
                                break;
                            }
                        }
                        if (isChecked) {
                            radio.setTextColor(Color.parseColor("#9b9b9b"));
                        } else {
                            radio.setTextColor(getResources().getColor(R.color.text_focus));
                        }
                    } else {
                        try {
                            // Only a change of tag starts work; the checked state, white text and
                            // selected background below are reapplied on every focus gain.
                            if (lastRadioButton != v) {
                                lastRadioButton = v;
                                // Any page load the adapter is running for the previous tag is
                                // cancelled, so its results cannot land in the new list.
                                if (tagGameAdapter != null && tagGameAdapter.gameTask != null) {
                                    tagGameAdapter.gameTask.cancel(true);
                                    tagGameAdapter.isLoading = false;
                                }
                                // In the cached branch tagGameAdapter is non-null, because a cache
                                // entry is only written in onPostExecute after the adapter has
                                // been created.
                                if (tagGameList.get(screen) != null) {
                                    if (gameTask != null) {
                                        gameTask.cancel(true);
                                        gameTask = null;
                                        // A fetch for another tag may still be running with the
                                        // loading panel shown, so it is cancelled, the panel
                                        // hidden and the grid shown again.
                                        llTotal.setVisibility(View.GONE);
                                        mAnim.stop();
                                        rvContent.setVisibility(View.VISIBLE);
                                    }
                                    tagGameAdapter.setCurrentPage(0);
                                    // The 50 ms delay lets the grid handle its reset before
                                    // jumping back to the first item.
                                    rvContent.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            rvContent.scrollToPosition(0);
                                        }
                                    }, 50);

                                    boolean isVideo = false;
                                    if (tagGameList.get(screen) instanceof TagPojo.ResultData) {
                                        isVideo = false;
                                    } else if (tagGameList.get(screen) instanceof TagVideoListBean.ResultDataBean) {
                                        isVideo = true;
                                    }
                                    tagGameAdapter.setList(TagListFragment.this, tagGameList.get(screen), screen, isVideo);
                                    tagGameAdapter.tagId = tag.getTagId();
                                    // The cached entry came from a page 1 request of 15 items; the
                                    // page counter is set to 2 and totalPage to 0, the same values
                                    // onPostExecute sets after a fresh fetch.
                                    tagGameAdapter.mCurrentPage = 2;
                                    tagGameAdapter.totalPage = 0;
                                } else {
                                    if (tagGameAdapter != null) {
                                        tagGameAdapter.setCurrentPage(0);
                                        rvContent.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                rvContent.scrollToPosition(0);
                                            }
                                        }, 50);
                                    }
                                    // Without a cache entry, any older task is cancelled before a
                                    // new one starts, so only one fetch updates the views. The
                                    // arguments must be in the order tag id, index, tag type.
                                    if (gameTask != null) {
                                        gameTask.cancel(true);
                                        gameTask = null;
                                    }
                                    initGameTask();
                                    gameTask.execute(tag.getTagId(), screen, tag.tagType);
                                }

                                // The click event position is 1-based: the third tag is reported
                                // with the suffix -3.
                                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, EventUploadTask.TAG_PAGE_ID + "-" + (screen + 1), "13", tag.getTagId(), tag.getTagName(), ""));
                            }
                            radio.setChecked(true);
                            radio.setTextColor(getResources().getColor(R.color.white));
                            v.setBackgroundResource(R.drawable.btn_navigation_selected); // 改变背景图片

                        } catch (Exception e) {
                            LogPrint.e("TagListFragment", "focusexception" + e.getMessage());
                            ToastManager.showLong(getContext(), "TagCrash");
                        }

                    }
                }
            });

            radio.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 下
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // A press within 200 ms of the previous handled up or down press is
                        // consumed without moving focus.
                        if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) < 200) {
                            return true;
                        }
                        DOUBLE_CLICK_TIME = System.currentTimeMillis();
                        int focusId = v.getId() - 1000000000;
                        // Down scrolls one row (scaled height plus gap) only while the focused
                        // index is above 1 and below size minus 5. With 12 tags it scrolls from
                        // indices 2 to 6 and moves focus without scrolling elsewhere; on the last
                        // index, 11, it shakes and consumes the press.
                        if (focusId > 1 && focusId < arrayList.size() - 5) {
                            radios.scrollBy(0, Utilities.getCurrentHeight(scrollHeight) + radioMargin);
                        } else if (focusId == arrayList.size() - 1) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) < 200) {
                            return true;
                        }
                        DOUBLE_CLICK_TIME = System.currentTimeMillis();
                        int focusId = v.getId() - 1000000000;
                        // Up mirrors down with the range shifted by one: with 12 tags, presses on
                        // indices 3 to 7 scroll back one row.
                        if (focusId > 2 && focusId < arrayList.size() - 4) {
                            radios.scrollBy(0, -(Utilities.getCurrentHeight(scrollHeight) + radioMargin));
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Left has no target, so the button shakes instead of moving focus.
                        ViewUtils.shakeWidget(v);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Right moves into the grid only when this tag's data is cached. An empty
                        // list consumes the press; otherwise the first laid-out item's game
                        // content view takes focus. With no cache entry yet, or no laid-out child,
                        // returning false lets the default focus search run.
                        if (tagGameList.get(screen) instanceof TagPojo.ResultData) {
                            TagPojo.ResultData resultData = (TagPojo.ResultData) tagGameList.get(screen);
                            if (resultData.getGameList() == null || resultData.getGameList().isEmpty()) {
                                return true;
                            }
                            if (rvContent.getChildCount() > 0) {
                                rvContent.getChildAt(0).findViewById(R.id.rlGameContent).requestFocus();
                                return true;
                            }
                        } else if (tagGameList.get(screen) instanceof TagVideoListBean.ResultDataBean) {
                            TagVideoListBean.ResultDataBean resultData = (TagVideoListBean.ResultDataBean) tagGameList.get(screen);
                            if (resultData.videos == null || resultData.videos.isEmpty()) {
                                return true;
                            }
                            if (rvContent.getChildCount() > 0) {
                                rvContent.getChildAt(0).findViewById(R.id.rlGameContent).requestFocus();
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }
        // Posted so the initial scroll runs after the column is laid out. Focusing the preselected
        // button then fires its focus listener, which starts the first load.
        radios.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls the preselected tag into the seven-row window. With 12 tags, index 5
                // scrolls 3 rows (5 − 2), and index 9 scrolls the maximum of 5 rows (12 − 7).
                // Indices 0 and 1, and lists of seven or fewer tags, need no scroll.
                if (IndexId > 1 && arrayList.size() > 7) {
                    if (IndexId < arrayList.size() - 4) {
                        radios.scrollBy(0, (Utilities.getCurrentHeight(scrollHeight) + radioMargin) * (IndexId - 2));
                    } else {
                        radios.scrollBy(0, (Utilities.getCurrentHeight(scrollHeight) + radioMargin) * (arrayList.size() - 7));
                    }
                }
                radios.getChildAt(IndexId).requestFocus();
            }
        });

        rvContent = (TvRecyclerView) view.findViewById(R.id.rvContent);
        // The grid shows five columns and scrolls vertically.
        TvGridLayoutManager mLayoutManager = new TvGridLayoutManager(this.getActivity(), 5);
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mLayoutManager.setOrientation(TvGridLayoutManager.VERTICAL);
        rvContent.setPadding(Utilities.getCurrentWidth(26), Utilities.getCurrentWidth(88), 0, Utilities.getCurrentWidth(30));
        rvContent.setLayoutManager(mLayoutManager);
        // At most 15 recycled views of view type 1 are kept, the same as the 15 items a single
        // fetch asks for.
        rvContent.getRecycledViewPool().setMaxRecycledViews(1, 15);
        rvContent = (TvRecyclerView) view.findViewById(R.id.rvContent);
        rvContent.setSelectedItemAtCentered(true);
        rvContent.setHasFixedSize(true);

        loadingIV = (ImageView) view.findViewById(R.id.searchLoading);
        searchLoading = (ImageView) view.findViewById(R.id.searchLoading);
        LinearLayout.LayoutParams dpLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dpLP.width = Utilities.getCurrentWidth(246);
        dpLP.height = Utilities.getCurrentHeight(246);
        dpLP.topMargin = Utilities.getCurrentHeight(262);
        searchLoading.setLayoutParams(dpLP);
        // The searchLoading background must be an AnimationDrawable; it is started when a fetch
        // begins and stopped when it ends.
        mAnim = (AnimationDrawable) searchLoading.getBackground();

        tvContext = (TextView) view.findViewById(R.id.tvContext);
        tvContext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(54));
        LinearLayout.LayoutParams dcLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dcLP.topMargin = Utilities.getCurrentHeight(60);
        dcLP.bottomMargin = Utilities.getCurrentHeight(30);
        tvContext.setLayoutParams(dcLP);
        tvContext.getPaint().setFakeBoldText(true);

        tvSignature = (TextView) view.findViewById(R.id.tvSignature);
        tvSignature.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvSignature.getPaint().setFakeBoldText(true);

        // llTotal is the loading panel holding the animation and texts; it is shown during a fetch
        // while the grid is hidden.
        llTotal = (LinearLayout) view.findViewById(R.id.llTotal);
    }

    private void initData() {
        tagGameList = new SparseArray<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Sets the support Fragment's private mChildFragmentManager field to null by
            // reflection. Any exception, such as the field not existing, is only printed, and the
            // cleanup below still runs.
            Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancels any running fetch, then empties and drops the cache and the tag list.
        if (gameTask != null) {
            gameTask.cancel(true);
            gameTask = null;
        }
        if (tagGameList != null) {
            tagGameList.clear();
            tagGameList = null;
        }

        if (arrayList != null) {
            arrayList.clear();
            arrayList = null;
        }
    }

    private void initGameTask() {
        // Each call builds a fresh task; the field keeps only the newest one, which is the one
        // that focus changes and onDestroy cancel.
        gameTask = new AsyncWeakTask<Object, Object, Object>() {
            String tagId;
            int viewId;
            boolean isCancelled = false;
            String mTagType;

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
                llTotal.setVisibility(View.VISIBLE);
                mAnim.start();

                if (loadPageInfo != null) {
                    tvContext.setText(loadPageInfo.getContent());
                }
                if (loadPageInfo != null && !TextUtils.isEmpty(loadPageInfo.getSignature())) {
                    tvSignature.setText("\u2014\u2014 " + loadPageInfo.getSignature());
                }

                if (rvContent.getVisibility() == View.VISIBLE)
                    rvContent.setVisibility(View.GONE);
            }

            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                loadPageInfo = getRandomLoadPageInfo();
                tagId = (String) params[0];
                viewId = (Integer) params[1];
                mTagType = (String) params[2];
                // Tag type "1" fetches the game list and any other value the video list; both ask
                // for page 1 with 15 items.
                return "1".equals(mTagType) ? NetManager.getTagGameList(tagId, 1, 15) : NetManager.getTagVideoListNew(tagId, 1, 15);
            }

            @Override
            protected void onPostExecute(Object[] objs, Object result) {
                llTotal.setVisibility(View.GONE);
                mAnim.stop();
                rvContent.setVisibility(View.VISIBLE);
                boolean mIsVideoList = false;
                // A null result leaves the cache and adapter untouched; only the loading panel is
                // hidden.
                if (result != null) {
                    if (result instanceof TagPojo.ResultData) {
                        mIsVideoList = false;
                    } else if (result instanceof TagVideoListBean.ResultDataBean) {
                        mIsVideoList = true;
                    }
                    // The cache keeps the first result for an index and never overwrites it.
                    if (tagGameList.get(viewId) == null) {
                        tagGameList.put(viewId, result);
                    }
                    // The adapter is created and attached on the first successful fetch, then
                    // reused for every later tag.
                    if (tagGameAdapter == null) {
                        tagGameAdapter = new TagGameAdapter();
                        rvContent.setAdapter(tagGameAdapter);
                        tagGameAdapter.parentRv = rvContent;
                    }
                    tagGameAdapter.setCurrentPage(0);
                    tagGameAdapter.setList(TagListFragment.this, result, viewId, mIsVideoList);
                    tagGameAdapter.tagId = tagId;
                    tagGameAdapter.mCurrentPage = 2;
                    tagGameAdapter.totalPage = 0;
                }
            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                if (!isCancelled) {
                    llTotal.setVisibility(View.GONE);
                    mAnim.stop();
                    rvContent.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    public void onBack() {
        // Finish flag 1 restarts MainActivity with the recommend-page action and CLEAR_TOP,
        // closing activities above it, and then finishes this activity. Any other value, or no
        // action, only finishes it.
        if (mAction != null && mAction.getFinishFlag() == 1) {
            getActivity().startActivity(new Intent(getActivity(), MainActivity.class).setAction("com.talrario.gamehalltv.switch.recommend.page.action").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            getActivity().finish();
        } else {
            getActivity().finish();
        }
    }
}
