/*
 * Builds a TV subject page from a SubjectInfoPojo fetched by SubjectLoader. The page has a header
 * with title, description and a collect button, then either a game grid (subject type "1", handled
 * as rows of six) or a video grid (type "2", rows of four) with time and play-count sort buttons.
 * Worker threads in loadPage, loadVideoPage and getNewDate turn pojo lists into DataHolder items
 * and post message codes to handler, which feeds them to the one GenericAdapter on the thread that
 * created the fragment. Both grids share currentPage, currentPosition, isLoading, mCount and
 * mHolders, and their selection listeners call is2Load and getNewDate(-1) to fetch further pages
 * as the selection nears the end. onCreateResult must run initWidget, which creates mAdapter and
 * the widgets, before any load message is handled; it also registers mSubReceiver, which onDestroy
 * unregisters.
 */
package com.talrario.gamehalltv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.util.AsyncWeakTask;
import cn.emagsoftware.util.CodeException;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.SubjectLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.subject.SubjectGamePojo;
import com.talrario.gamehalltv.manager.entity.subject.SubjectInfoPojo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.SubjectGameHolder;
import com.talrario.gamehalltv.view.SubjectHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectFragment extends LoaderFragment<SubjectInfoPojo> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Broadcast action that mSubReceiver listens for once onCreateResult has registered it; each
     * such broadcast clicks the collect button, so it toggles the collect state or opens login.
     */
    public static String ACTION_SUBJECT_STATRT = "ACTION_SUBJECT_STATRT";
    /**
     * Holders built by loadPage and loadVideoPage on a worker thread; it is also the list the
     * adapter is constructed with, and holdersOf falls back to it when a message carries no list.
     */
    private List<DataHolder> mHolders = new ArrayList<DataHolder>();

    /**
     * Every video loaded so far, in grid order; initWidget makes it the same list object as the
     * loaded subject's video list, getNewDate appends later pages or refills it after a sort
     * switch, and the click handler indexes it by grid position.
     */
    private List<MouldVideo> mAllVideos = new ArrayList<MouldVideo>();
    /**
     * Only the video page most recently received, from the loaded data or from getNewDate.
     */
    private List<MouldVideo> mouldVideos = new ArrayList<MouldVideo>();
    /**
     * Every game loaded so far, in grid order; the game click handler indexes it by grid position
     * and getNewDate appends later pages to it.
     */
    private List<SubjectGamePojo> mAllGames = new ArrayList<SubjectGamePojo>();
    /**
     * Only the game page most recently received, from the loaded data or from getNewDate.
     */
    private List<SubjectGamePojo> mGames = new ArrayList<SubjectGamePojo>();
    /**
     * Remembers, under the single key currentItem, the video cell layout that carries the focused
     * style, so the next selection, a focus loss or setLayout can restore its default look.
     */
    private Map<String, View> views = new HashMap<>();
    /**
     * Remembers, under the single key currentGame, the game cell content that carries the focused
     * style, for the same restore steps as the video map.
     */
    private Map<String, View> gameViews = new HashMap<>();
    /**
     * Count of pages shown: loadPage and loadVideoPage raise it from 0 to 1 to pick the first-load
     * message, getNewDate sets it to the page it fetched, and a sort switch resets it to 0 before
     * reloading.
     */
    private int currentPage = 0;
    private int pageNum = 1;
    /**
     * Page size read by is2Load; onCreateResult sets 18 for games and 12 for videos, but
     * SubjectLoader receives whatever value this holds when onCreateLoader runs.
     */
    private int pageSize = 18; //默认每页显示18个

    private String mSubjectId;
    /**
     * One adapter for the subject; initWidget attaches it to whichever grid matches the subject
     * type.
     */
    private GenericAdapter mAdapter;
    private GridView gridView;
    private LinearLayout timeLayout;
    private LinearLayout playCount;
    /**
     * Layout params of the two sort buttons, resized by selectedResult when focus moves on or off
     * them.
     */
    private RelativeLayout.LayoutParams timeParams;
    private RelativeLayout.LayoutParams playCountParams;

    private LinearLayout collection;
    private RelativeLayout.LayoutParams collectionParams;
    private GridView gameGrid;

    /**
     * Loaded subject data; set in onCreateResult before initWidget reads it, and only when the
     * loader returned non-null data.
     */
    private SubjectInfoPojo mSubject;
    /**
     * This holds the sort order of the loaded videos: 1 for play count, 2 for time. getNewDate
     * sets it after a sort switch.
     */
    private int mVideoSortType = 2;  // 1:热度 2:时间
    /**
     * Raised by the worker threads while they build or fetch items; is2Load refuses to start
     * another fetch while it is true.
     */
    private boolean isLoading = false;
    private boolean isAllLoading = false;

    private ImageView imgCollect;
    private TextView tvCollect;
    RelativeLayout rlLayoutCollect;

    private ImageView imgTime;
    private ImageView imgPlay;
    private LoginUserDetail user;
    /**
     * Total item count the server reports for the subject; it bounds paging in is2Load and
     * getNewDate and the right and down edges in both grid key listeners. It stays 0 when the
     * count string is empty.
     */
    private int mCount;
    /**
     * Position of the last selected cell in whichever grid is in use; the key listeners derive row
     * and column edges from it.
     */
    private int currentPosition = 0;
    /**
     * Subject type from the loaded data: "1" shows the game grid, "2" the video grid; any other
     * value gives neither grid the adapter.
     */
    private String type;
    private boolean isLogin = false;
    /**
     * Collection category passed to initCollect: "2" for a game subject, "3" for a video subject,
     * null otherwise.
     */
    private String collectionType;
    /**
     * Collect state last applied to the UI; uploadCollectState sends the opposite request, and
     * only updateCollectState changes this value.
     */
    private boolean mIsCollected = false;
    private boolean isFirst = true;

    //game
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
    /**
     * Grid spacing and highlight padding, scaled once through Utilities when the class is
     * initialized.
     */
    private static final int itemGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int itemGameBottomMargin = Utilities.getCurrentHeight(30);

    /**
     * Receives the codes posted by the worker threads and applies them to the adapter and grids on
     * the looper of the thread that built the fragment.
     */
    private Handler handler = new Handler(new MyCallback());
    private class MyCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages from loadPage and loadVideoPage carry no object, so their cases read
            // mHolders; those from getNewDate carry the new holders in obj, which holdersOf
            // unpacks.
            switch (msg.what){
                case 1000000: //游戏首次加载
                    mAdapter.addDataHolders(mHolders);
                    // Selection is posted so it runs after the grid has laid out the new items;
                    // with no child yet nothing is selected.
                    gameGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gameGrid.getChildCount() > 0) {
                                gameGrid.setSelection(0);
                            }
                        }
                    });
                    break;
                case 1000001: //加载更多
                    mAdapter.addDataHolders(holdersOf(msg));
                    break;
                case 1000002: //游戏行移动至第一行
                    // Row index with six cells per row; only even rows scroll, for example
                    // position 13 is row 2 and is scrolled to the top, while position 7 is row 1
                    // and stays put.
                    int lineNum = (currentPosition / 6);
                    if (lineNum % 2 == 0) {
                        gameGrid.smoothScrollToPositionFromTop(currentPosition, 0);
                        gameGrid.setSelection(currentPosition);
                    }
                    break;
                case 1000005: //视频首次加载或排序切换后重新加载
                    // Clearing first makes a sort switch replace the old order instead of
                    // appending to it.
                    mAdapter.clearDataHolders();
                    mAdapter.addDataHolders(holdersOf(msg));
                    // Posted so focus and selection apply after layout; the grid takes focus even
                    // when it has no children.
                    gridView.post(new Runnable() {
                        @Override
                        public void run() {
                            gridView.requestFocus();
                            if (gridView.getChildCount() > 0){
                                gridView.setSelection(0);
                            }
                        }
                    });
                    break;
                case 1000006: //视频加载更多
                    mAdapter.addDataHolders(mHolders);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, which a plain Handler
            // leaves empty.
            return false;
        }
    }

    /**
     * Returns the list a worker thread put in obj, or mHolders when the message was sent empty, as
     * loadPage and loadVideoPage do.
     */
    @SuppressWarnings("unchecked")
    private List<DataHolder> holdersOf(Message msg) {
        return msg.obj != null ? (List<DataHolder>) msg.obj : mHolders;
    }

    /**
     * The Action passed to the fragment carries the subject id as its common id; the id is kept
     * for later page requests in getNewDate and for the video play Action.
     */
    @Override
    protected BaseTaskLoader<SubjectInfoPojo> onCreateLoader() {

        Action mAction = (Action) getSerializable();
        mSubjectId = mAction.getCommonId();
        return new SubjectLoader(getActivity(), mSubjectId, pageSize);
    }

    /**
     * With no data the empty layout is returned and nothing else is set up, not even the receiver.
     * Otherwise type, page size, visit event, count and collection category are set before
     * initWidget runs, because its layout and paging depend on them.
     */
    @Override
    protected View onCreateResult(BaseTaskLoader<SubjectInfoPojo> loader, SubjectInfoPojo data) {
        View view;

        if (data == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {
            mSubject = data;

            type = mSubject.getDissertatoinType();
            if (type != null) {
                if (type.equals("1")) {
                    pageSize = 18;

                    // Reports a visit to the game subject page through WorkStation, carrying the
                    // subject id and name.
                    WorkStation.get().dispatch(new EventUploadTask(
                            EventUploadTask.EVENT_TYPE_VISIT,
                            EventUploadTask.GAME_THEME_PAGE_ID,
                            "8",
                            mSubject.getId(),
                            mSubject.getDissertatoinName(),""
                    ));
                } else if (type.equals("2")) {

                    pageSize = 12;

                    // Same visit report for a video subject page.
                    WorkStation.get().dispatch(new EventUploadTask(
                            EventUploadTask.EVENT_TYPE_VISIT,
                            EventUploadTask.VIDEO_THEME_PAGE_ID,
                            "7",
                            mSubject.getId(),
                            mSubject.getDissertatoinName(),""
                    ));
                }
            }
            String countStr = mSubject.getCount();
            // An empty or null count leaves mCount at 0; a non-numeric string makes
            // Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(countStr)) {
                mCount = Integer.parseInt(countStr);
            }
            //初始化收藏
            if ("1".equals(type)) {
                collectionType = "2"; //专题是游戏标签
            } else if ("2".equals(type)) {
                collectionType = "3"; //专题是视频标签
            }

            //初始化广播接收器，收到广播后执行收藏操作
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_SUBJECT_STATRT);
            // Registered only on this non-null path, which is why onDestroy wraps the unregister
            // call in a try block.
            getActivity().registerReceiver(mSubReceiver, filter);
            view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_subject, null);

            // Stores the login state at creation; the collect click checks isLogin again at the
            // moment of the tap.
            isLogin = isLogin();
            initWidget(view);
            // Asks the server whether this subject is already collected and sets the button when
            // the answer returns.
            initCollect(false, collectionType, mSubject.getId());
        }
        return view;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initWidget(View view) {
        // The top picture area is 445 high. Content below it starts 30 down when there is no
        // picture and 276 down when one is loaded, both values passed through
        // Utilities.getCurrentHeight.
        ImageView topIV = (ImageView) view.findViewById(R.id.img_top);
        FrameLayout.LayoutParams tiLp = (FrameLayout.LayoutParams) topIV.getLayoutParams();
        tiLp.height = Utilities.getCurrentHeight(445);
        String topUrl = mSubject.getTopPic();
        int belowHeight = 30;

        if (TextUtils.isEmpty(topUrl)) {
            belowHeight = 30;
        } else {

            Glide.with(this)
                    .load(topUrl)
                    .placeholder(R.drawable.img_subject_top_default)
                    .error(R.drawable.img_subject_top_default)
                    .into(topIV);
            belowHeight = 276;
        }
        LinearLayout allLayout = (LinearLayout) view.findViewById(R.id.layout_all);
        FrameLayout.LayoutParams alLP = (FrameLayout.LayoutParams) allLayout.getLayoutParams();
        alLP.topMargin = Utilities.getCurrentHeight(belowHeight);
        //标题
        RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.layout_info);
        LinearLayout.LayoutParams tlLP = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        tlLP.leftMargin = Utilities.getCurrentWidth(70);

        TextView titleTV = (TextView) view.findViewById(R.id.tv_title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleTV.getLayoutParams();
        titleParams.width = Utilities.getCurrentWidth(800);
        titleTV.setText(mSubject.getDissertatoinName());
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(46));
        //收藏
        rlLayoutCollect = (RelativeLayout) view.findViewById(R.id.rlLayout_collection);
        RelativeLayout.LayoutParams rlLayoutCollectParams = (RelativeLayout.LayoutParams) rlLayoutCollect.getLayoutParams();
        rlLayoutCollectParams.width = Utilities.getCurrentWidth(145);
        rlLayoutCollectParams.height = Utilities.getCurrentHeight(65);
        collection = (LinearLayout) view.findViewById(R.id.layout_collection);
        collectionParams = (RelativeLayout.LayoutParams) collection.getLayoutParams();
        collectionParams.width = Utilities.getCurrentWidth(145);
        collectionParams.height = Utilities.getCurrentHeight(65);
        rlLayoutCollectParams.rightMargin = Utilities.getCurrentWidth(60);
        rlLayoutCollect.setOnClickListener(this);
        rlLayoutCollect.setOnFocusChangeListener(this);
        rlLayoutCollect.setOnKeyListener(new MyButtonOnKeyListener());
        imgCollect = (ImageView) view.findViewById(R.id.collection_img);
        LinearLayout.LayoutParams imgCollectParams = (LinearLayout.LayoutParams) imgCollect.getLayoutParams();
        imgCollectParams.width = Utilities.getCurrentWidth(34);
        imgCollectParams.height = Utilities.getCurrentHeight(34);
        imgCollectParams.rightMargin = Utilities.getCurrentWidth(6);

        tvCollect = (TextView) view.findViewById(R.id.tv_collection);
        tvCollect.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        collection.setOnKeyListener(new MyButtonOnKeyListener());

        //时间
        RelativeLayout rlLayoutTime = (RelativeLayout) view.findViewById(R.id.rlLayout_time);
        RelativeLayout.LayoutParams rlLayoutTimeParams = (RelativeLayout.LayoutParams) rlLayoutTime.getLayoutParams();
        rlLayoutTimeParams.width = Utilities.getCurrentWidth(174);
        rlLayoutTimeParams.height = Utilities.getCurrentHeight(104);
        timeLayout = (LinearLayout) view.findViewById(R.id.layout_time);
        timeParams = (RelativeLayout.LayoutParams) timeLayout.getLayoutParams();
        timeParams.width = Utilities.getCurrentWidth(136);
        timeParams.height = Utilities.getCurrentHeight(66);
        rlLayoutTimeParams.rightMargin = Utilities.getCurrentWidth(40);
        timeLayout.setOnClickListener(this);
        timeLayout.setOnFocusChangeListener(this);
        imgTime = (ImageView) view.findViewById(R.id.time_img);
        LinearLayout.LayoutParams imgTimeParams = (LinearLayout.LayoutParams) imgTime.getLayoutParams();
        imgTimeParams.width = Utilities.getCurrentWidth(22);
        imgTimeParams.height = Utilities.getCurrentHeight(26);
        imgTimeParams.rightMargin = Utilities.getCurrentWidth(6);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));

        //播放次数
        RelativeLayout rlLayoutPlay = (RelativeLayout) view.findViewById(R.id.rlLayout_play_count);
        RelativeLayout.LayoutParams rlLayoutPlayParams = (RelativeLayout.LayoutParams) rlLayoutPlay.getLayoutParams();
        rlLayoutPlayParams.width = Utilities.getCurrentWidth(174);
        rlLayoutPlayParams.height = Utilities.getCurrentHeight(104);

        playCount = (LinearLayout) view.findViewById(R.id.layout_play_count);
        playCountParams = (RelativeLayout.LayoutParams) playCount.getLayoutParams();
        playCountParams.width = Utilities.getCurrentWidth(136);
        playCountParams.height = Utilities.getCurrentHeight(66);
        rlLayoutPlayParams.rightMargin = Utilities.getCurrentWidth(40);
        playCount.setOnClickListener(this);
        playCount.setOnFocusChangeListener(this);

        imgPlay = (ImageView) view.findViewById(R.id.img_play_count);
        LinearLayout.LayoutParams imgPlayParams = (LinearLayout.LayoutParams) imgPlay.getLayoutParams();
        imgPlayParams.width = Utilities.getCurrentWidth(22);
        imgPlayParams.height = Utilities.getCurrentHeight(26);
        imgPlayParams.rightMargin = Utilities.getCurrentWidth(6);
        TextView tvPlay = (TextView) view.findViewById(R.id.tv_play_count);
        tvPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));

        //分割线
        TextView lineTV = (TextView) view.findViewById(R.id.tv_line);
        RelativeLayout.LayoutParams lineLP = (RelativeLayout.LayoutParams) lineTV.getLayoutParams();
        lineLP.width = Utilities.getCurrentWidth(1780);
        lineLP.height = Utilities.getCurrentHeight(2);
        lineLP.topMargin = Utilities.getCurrentHeight(30);
        // 102 of 255 is about 40 percent opacity.
        lineTV.getBackground().setAlpha(102); //透明度60%

        //专题描述
        TextView subject = (TextView) view.findViewById(R.id.tv_subject);
        String infoStr = mSubject.getDissertatoinDescribe();

        // An empty description hides the text view so that it takes no space.
        if (TextUtils.isEmpty(infoStr)) {
            subject.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams subjectParams = (LinearLayout.LayoutParams) subject.getLayoutParams();
            subjectParams.width = Utilities.getCurrentWidth(1780);
            subjectParams.topMargin = Utilities.getCurrentHeight(30);
            subjectParams.leftMargin = Utilities.getCurrentWidth(70);
            subjectParams.rightMargin = Utilities.getCurrentWidth(70);
            subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
            subject.setText(infoStr);
        }
        // The adapter is built on mHolders and later fed through the handler messages.
        mAdapter = new GenericAdapter(getActivity(), mHolders);

        gameGrid = (GridView) view.findViewById(R.id.grid_sub_game);
        gameGrid.setPadding(Utilities.getCurrentWidth(70), Utilities.getCurrentWidth(20), Utilities.getCurrentWidth(70), Utilities.getCurrentWidth(30));
        gameGrid.setHorizontalSpacing(itemGameLeftMargin);
        gameGrid.setVerticalSpacing(itemGameBottomMargin);
        mGames = mSubject.getGameList();
        // mAllGames and mGames refer to the same list from the loaded data, which may be null;
        // getNewDate later appends to that list object.
        mAllGames = mGames;
        gridView = (GridView) view.findViewById(R.id.grid_sub);
        LinearLayout.LayoutParams gridViewParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        gridViewParams.topMargin = Utilities.getCurrentHeight(2);
        gridViewParams.leftMargin = Utilities.getCurrentWidth(35);
        gridViewParams.rightMargin = Utilities.getCurrentWidth(35);
        // Negative spacings make neighbouring video cells overlap, by 44 horizontally and 30
        // vertically; these values are not passed through Utilities.
        gridView.setHorizontalSpacing(-44);
        gridView.setVerticalSpacing(-30);
        mouldVideos = mSubject.getVedioList();
        mAllVideos = mouldVideos;
        // A null type is mapped to an empty string so the switch skips both cases instead of
        // throwing.
        switch (type != null ? type : "") {
            case "1":
                //游戏
                rlLayoutTime.setVisibility(View.GONE);
                rlLayoutPlay.setVisibility(View.GONE);
                gameGrid.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);

                gameGrid.setAdapter(mAdapter);
                // The first page comes from the loaded data itself, so no request is made here.
                if (mAllGames != null && mAllGames.size() > 0) {
                    loadPage();//第一次加载
                }
                break;
            case "2":
                //视频
                rlLayoutTime.setVisibility(View.GONE);
                rlLayoutPlay.setVisibility(View.GONE);
                timeLayout.setOnKeyListener(new MyButtonOnKeyListener());
                playCount.setOnKeyListener(new MyButtonOnKeyListener());
                gameGrid.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // For videos, the time sort button starts with focus.
                timeLayout.setFocusable(true);//设置时间可聚焦
                timeLayout.requestFocus();//时间默认请求聚焦
                gridView.setAdapter(mAdapter);
                if (mAllVideos != null && mAllVideos.size() > 0) {
                    loadVideoPage(); //第一次加载
                }
                break;
        }
        //确保时间/热度向下聚焦
        if (gridView != null && gridView.getChildAt(0) != null) {
            timeLayout.setNextFocusDownId(gridView.getChildAt(0).getId());
        }

        // Moves the highlight from the remembered cell to the newly selected one. Names longer
        // than 8 characters show on one ellipsized line when not selected and split across two
        // lines when selected; for example, a 10-character name becomes its first 8 and last 2
        // characters.
        gameGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (view != null) {
                    //第一步 获取前一个对象，进行恢复默认样式
                    View gameView = gameViews.get("currentGame");
                    // Restores the default look: no padding, normal scale, a single-line label 50
                    // high and the default background.
                    if (gameView != null) {
                        SubjectGamePojo mGames = (SubjectGamePojo) gameView.getTag();

                        TextView tvGameName1 = (TextView) gameView.findViewById(R.id.tvGameName1);
                        TextView tvGameName2 = (TextView) gameView.findViewById(R.id.tvGameName2);
                        LinearLayout llGameName = (LinearLayout) gameView.findViewById(R.id.llGameName);
                        llGameName.setPadding(0, 0, 0, 0);
                        gameView.setPadding(0, 0, 0, 0);

                        ViewUtils.setFocusUINew(gameView, 0, 1.1f, false);
                        if (mGames.getServiceName().length() > 8) {
                            tvGameName2.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams llGameNameParams = (RelativeLayout.LayoutParams) llGameName.getLayoutParams();
                            llGameNameParams.height = Utilities.getCurrentWidth(50);
                            tvGameName1.setText(mGames.getServiceName());
                            tvGameName1.setEllipsize(TextUtils.TruncateAt.END);
                            llGameName.setBackgroundResource(0);
                        }
                        gameView.setBackgroundColor(getResources().getColor(R.color.color_game_second_default_bg));

                    }
                    //第二步 找到获取对象，给于选中样式
                    RelativeLayout rlGameContent = (RelativeLayout) view.findViewById(R.id.rlGameContent);
                    TextView tvGameName1 = (TextView) view.findViewById(R.id.tvGameName1);
                    TextView tvGameName2 = (TextView) view.findViewById(R.id.tvGameName2);
                    LinearLayout llGameName = (LinearLayout) view.findViewById(R.id.llGameName);
                    gameViews.put("currentGame", rlGameContent);
                    ViewUtils.setFocusUINew(rlGameContent, 0, 1.1f, true);
                    llGameName.setPadding(0, itemGameContentPadding, 0, 0);
                    // The cell's tag is cast to SubjectGamePojo, so each rlGameContent must carry
                    // its game as its tag.
                    SubjectGamePojo mGames = (SubjectGamePojo) rlGameContent.getTag();
                    if (mGames.getServiceName().length() > 8) {
                        tvGameName2.setVisibility(View.VISIBLE);
                        tvGameName1.setText(mGames.getServiceName().substring(0, 8));
                        tvGameName2.setText(mGames.getServiceName().substring(8, mGames.getServiceName().length()));
                        RelativeLayout.LayoutParams llGameNameParams = (RelativeLayout.LayoutParams) llGameName.getLayoutParams();
                        llGameNameParams.height = Utilities.getCurrentWidth(90);
                        llGameName.setBackgroundResource(R.color.color_vip_bg);
                    }
                    rlGameContent.setBackgroundColor(getResources().getColor(R.color.color_vip_bg));
                    rlGameContent.setPadding(itemGameContentPadding, itemGameContentPadding, itemGameContentPadding, 0);

                    // Selecting one of the last six cells in the adapter starts fetching the next
                    // page when is2Load finds more items and no fetch running.
                    currentPosition = position;
                    if (is2Load(position, 6)) { //需开始加载
                        getNewDate(-1);   //-1为加载更多
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Shakes the highlighted cell and consumes the key when a move would leave the grid;
        // otherwise the key goes to the grid's normal navigation. Only key-down events are
        // checked, and only after a cell has been highlighted.
        gameGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                View gameView = gameViews.get("currentGame");
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        if (gameView != null) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT: // 左移一位
                                    // Column 0 of a six-wide row: positions 0, 6, 12 and so on.
                                    if (currentPosition % 6 == 0) {
                                        consumed = true;
                                        ViewUtils.shakeWidget(gameView);
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT: // 右移一位
                                    // Column 5, the last reported item or the last visible cell
                                    // blocks a move right; for example, position 11 is column 5.
                                    if (((currentPosition + 1) % 6 == 0) ||
                                            currentPosition == (mCount - 1) ||
                                            gameGrid.getLastVisiblePosition() == currentPosition) {
                                        consumed = true;
                                        ViewUtils.shakeWidget(gameView);
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:  //下移一行
                                    boolean isLastColumn = false;
                                    if (mCount <= 6) { //总条数<=6(1行)
                                        isLastColumn = true;
                                    } else {
                                        // Cells at or after the start of the last partial row
                                        // count as the last row; with mCount 20, downSize is 2, so
                                        // positions 18 and 19 block a move down.
                                        int downSize = mCount % 6;
                                        int downStartPosition = mCount - downSize;
                                        if (currentPosition >= downStartPosition) { //已在最后一行
                                            isLastColumn = true;
                                        }
                                    }
                                    if (isLastColumn) {
                                        consumed = true;
                                        ViewUtils.shakeWidget(gameView);
                                    }
                                    break;
                            }
                        }
                        break;
                }
                return consumed;
            }
        });

        // On gaining focus, selection of the first cell is posted until after layout. The listener
        // is called directly so the highlight appears even when position 0 was already selected, a
        // case in which AdapterView reports no new selection.
        gameGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v != null && gameGrid.getChildCount() != 0) {
                        gameGrid.requestFocus();
                        gameGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                View child = gameGrid.getChildAt(0);
                                if (child != null) {
                                    gameGrid.setSelection(0);
                                    gameGrid.getOnItemSelectedListener().onItemSelected(gameGrid, child, 0, 0);
                                }
                            }
                        });
                    }
                } else {
                    //失去焦点时，全部使用默认样式，最大限度保证只有只有一个获取焦点的
                    View preView = gameViews.get("currentGame");
                    // On losing focus, the remembered cell gets the same default look as in step
                    // one of onItemSelected; the map keeps the entry.
                    if (preView != null) {
                        SubjectGamePojo mGames = (SubjectGamePojo) preView.getTag();
                        TextView tvGameName1 = (TextView) preView.findViewById(R.id.tvGameName1);
                        TextView tvGameName2 = (TextView) preView.findViewById(R.id.tvGameName2);
                        LinearLayout llGameName = (LinearLayout) preView.findViewById(R.id.llGameName);
                        llGameName.setPadding(0, 0, 0, 0);
                        preView.setPadding(0, 0, 0, 0);
                        ViewUtils.setFocusUINew(preView, 0, 1.1f, false);
                        if (mGames.getServiceName().length() > 8) {
                            tvGameName2.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams llGameNameParams = (RelativeLayout.LayoutParams) llGameName.getLayoutParams();
                            llGameNameParams.height = Utilities.getCurrentWidth(50);
                            tvGameName1.setText(mGames.getServiceName());
                            tvGameName1.setEllipsize(TextUtils.TruncateAt.END);
                            llGameName.setBackgroundResource(0);
                        }
                        preView.setBackgroundColor(getResources().getColor(R.color.color_game_second_default_bg));

                    }
                }
            }
        });

        gameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position indexes mAllGames directly because the adapter's holders are built
                // from that list in the same order.
                if (mAllGames != null && mAllGames.size() > 0) {
                    Action action = new Action();
                    action.setType("gameDetail");
                    action.setServiceId(mAllGames.get(position).getId());  //serviceid
                    startFragment(action, mAllGames.get(position).getServiceName());
                }
            }
        });

        //设置监听器
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same highlight handover as in the game grid, using setFocusUI with the tag focus
            // background and a 1.01 scale.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    //第一步 获取前一个对象，进行恢复默认样式
                    View preView = views.get("currentItem");
                    if (preView != null) {
                        ViewUtils.setFocusUI(preView, R.drawable.bg_item_focus_tag, 1.01f, false, true);
                        TextView tv1 = (TextView) preView.findViewById(R.id.title_subject_item); //视频
                        if (tv1 != null) {
                            tv1.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                    //第二步 找到获取对象，给于选中样式
                    View layout = view.findViewById(R.id.layout_subject);
                    ViewUtils.setFocusUI(layout, R.drawable.bg_item_focus_tag, 1.01f, true);
                    // When the focus background is a layered drawable, its bottom layer is inset
                    // by 29 on each side, scaled by width for all four edges.
                    if (layout.getBackground() instanceof LayerDrawable) {
                        LayerDrawable drawable = (LayerDrawable) layout.getBackground();
                        drawable.setLayerInset(0, Utilities.getCurrentWidth(29), Utilities.getCurrentWidth(29), Utilities.getCurrentWidth(29), Utilities.getCurrentWidth(29));
                    }

                    // The selected title scrolls as a marquee; the previous one goes back to an
                    // end ellipsis.
                    TextView tv2 = (TextView) view.findViewById(R.id.title_subject_item); //视频
                    if (tv2 != null) {
                        tv2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    }
                    views.put("currentItem", layout);
                    currentPosition = position;
                    // Videos are handled four per row, so selecting one of the last four cells in
                    // the adapter triggers the next page.
                    if (is2Load(position, 4)) { //需开始加载
                        getNewDate(-1);   //-1为加载更多
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v != null) {
                        // The view passed here is the grid itself, so findViewById returns the
                        // first matching subject layout among its children, or null before any
                        // child exists, in which case nothing is selected.
                        View layout = v.findViewById(R.id.layout_subject); //视频
                        if (layout != null) {
                            views.put("currentItem", layout);
                            gridView.requestFocus();
                            gridView.post(new Runnable() {
                                @Override
                                public void run() {
                                    View child = gridView.getChildAt(0);
                                    if (child != null) {
                                        gridView.setSelection(0);
                                        gridView.getOnItemSelectedListener().onItemSelected(gridView, child, 0, 0);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // Losing focus restores the remembered cell with the video poster background
                    // rather than the tag background used on selection.
                    View preView = views.get("currentItem");
                    if (preView != null) {
                        ViewUtils.setFocusUI(preView, R.drawable.bg_video_poster_focus, 1.01f, false, true);
                    }
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAllVideos != null && mAllVideos.size() > 0) {
                    Action action = new Action();
                    action.setType("VideoDetailNewPlay");
                    // The Action gets a list from getPartVideos with the clicked video at index 0,
                    // plus the cell's grid position, the subject id and the subject name.
                    action.setEverything(getPartVideos(position));    //将视频列表改变成: (要播放的影片)+(20个左右)
                    action.setVideoPosition(position);    //进入播放准备页面后，该影片在列表中的位置
                    action.setCommonId(mSubjectId);
                    action.setEventName(mSubject.getDissertatoinName());

                    startFragment(action, mAllVideos.get(position).getMovieName());
                }
            }
        });

        // Same edge rules as the game grid with four cells per row, except that a move right is
        // not checked against the last visible cell.
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                View videoView = views.get("currentItem");
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        if (videoView != null) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT: // 左移一位
                                    if (currentPosition % 4 == 0) {
                                        consumed = true;
                                        ViewUtils.shakeWidget(videoView);
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT: // 右移一位
                                    if (((currentPosition + 1) % 4 == 0) ||
                                            currentPosition == (mCount - 1)) {
                                        consumed = true;
                                        ViewUtils.shakeWidget(videoView);
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:  //下移一行
                                    boolean isLastColumn = false;
                                    if (mCount <= 4) { //总条数<=4(1行)
                                        isLastColumn = true;
                                    } else {
                                        // With mCount 10, downSize is 2, so positions 8 and 9 are
                                        // in the last row.
                                        int downSize = mCount % 4;
                                        int downStartPosition = mCount - downSize;
                                        if (currentPosition >= downStartPosition) { //已在最后一行
                                            isLastColumn = true;
                                        }
                                    }
                                    if (isLastColumn) {
                                        consumed = true;
                                        ViewUtils.shakeWidget(videoView);
                                    }
                                    break;
                            }
                        }
                        break;
                }
                return consumed;
            }
        });

        //没有游戏或影片时，提示暂无内容
        if ((mSubject.getGameList() == null || mSubject.getGameList().size() == 0) && (mSubject.getVedioList() == null || mSubject.getVedioList().size() == 0)) {
            // With no games and no videos, the empty layout is inflated into the game grid's
            // parent and set as its empty view, which AdapterView shows while the adapter is
            // empty.
            gameGrid.setVisibility(View.VISIBLE);
            View emptyView = View.inflate(getActivity(), R.layout.view_empty, (ViewGroup) gameGrid.getParent());
            gameGrid.setEmptyView(emptyView);
        }
    }

    /**
     * A sort button acts only when its order differs from mVideoSortType; it resets currentPage
     * and reloads page 1 in the new order, and mVideoSortType changes only when that response
     * arrives. The collect button toggles the state for a logged-in user and opens login
     * otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_play_count: //播放次数
                if (mVideoSortType != 1) {
                    currentPage = 0;
                    getNewDate(1); //1为按播放次数排序

                    //改变当前视图的布局
                    setLayout(views, "video");
                }
                break;
            case R.id.layout_time: //时间
                if (mVideoSortType != 2) {
                    currentPage = 0;
                    getNewDate(2); //2为按时间排序
                    //改变当前视图的布局
                    setLayout(views, "video");
                }
                break;
            case R.id.rlLayout_collection: //收藏
                if (isLogin()) {
                    uploadCollectState(mIsCollected, mSubject.getId(), mSubject.getDissertatoinName(), mSubject.getPicrureUrl());
                } else { //用户未登录的情况,先登录
                    startLoginFragment();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sort buttons grow or shrink through selectedResult; every case here also clears the video
     * highlight so only the focused control looks active, and the collect case clears the game
     * highlight too.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.layout_play_count: //播放次数
                selectedResult(hasFocus, playCountParams, playCount);
                //改变当前视图的布局
                setLayout(views, "video");
                break;
            case R.id.layout_time: //时间
                selectedResult(hasFocus, timeParams, timeLayout);
                //改变当前视图的布局
                setLayout(views, "video");
                break;
            case R.id.rlLayout_collection: // 收藏
                if (hasFocus) {
                    collection.setBackgroundResource(R.drawable.bg_detail_download_focus);
                    ViewUtils.setFocusUI(rlLayoutCollect, 0, 1.01f, true);
                } else {
                    ViewUtils.setFocusUI(rlLayoutCollect, 0, 1.01f, false);
                    collection.setBackgroundResource(R.drawable.bg_detail_download_default);
                }
                setLayout(views, "video");
                setLayout(gameViews, "game");
                break;
            default:
                break;
        }
    }

    /**
     * The focused size of 174 by 104 matches the button's wrapping layout; the unfocused size is
     * 136 by 66.
     */
    private void selectedResult(boolean hasFocus, RelativeLayout.LayoutParams layoutParams, LinearLayout layout) {
        if (hasFocus) {
            layoutParams.width = Utilities.getCurrentWidth(174);
            layoutParams.height = Utilities.getCurrentHeight(104);
            layout.setBackgroundResource(R.drawable.button_select);
        } else {
            layoutParams.width = Utilities.getCurrentWidth(136);
            layoutParams.height = Utilities.getCurrentHeight(66);
            layout.setBackgroundResource(R.drawable.button_sort);
        }

    }

    /**
     * Attached to the collect button, its inner layout and, for videos, both sort buttons. Down
     * moves focus into the first cell of the subject's grid and highlights it, consuming the key
     * only when that cell exists. Other keys matter only for the inner collect layout, where left,
     * up and right shake it.
     */
    private class MyButtonOnKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean consumed = false;
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (type.equals("1") && gameGrid != null) { //游戏
                            View child = gameGrid.getChildAt(0);
                            if (child != null) {
                                gameGrid.requestFocus();
                                gameGrid.setSelection(0);
                                gameGrid.getOnItemSelectedListener().onItemSelected(gameGrid, child, 0, 0);
                                consumed = true;
                            }
                        } else if (type.equals("2") && gridView != null) { //视频
                            View child = gridView.getChildAt(0);
                            if (child != null) {
                                gridView.requestFocus();
                                gridView.setSelection(0);
                                gridView.getOnItemSelectedListener().onItemSelected(gameGrid, child, 0, 0);
                                consumed = true;
                            }
                        }
                    } else if (v.getId() == collection.getId()) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            consumed = true;
                            ViewUtils.shakeWidget(collection);//震动
                        }
                    }
                    break;
            }
            return consumed;
        }

    }

    /**
     * 在后台线程中根据全部游戏生成数据项，并通知界面刷新
     */
    private void loadPage() {
        // Rebuilds mHolders from every game in mAllGames and sends an empty message, so the
        // handler adds mHolders. The first call moves currentPage from 0 to 1 and sends 1000000,
        // and later calls send 1000001. An empty or null list sends nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mAllGames != null) {
                    int size = mAllGames.size();
                    if (size > 0) {
                        isLoading = true;
                        currentPage += 1; // 页数加1

                        mHolders.clear();
                        for (SubjectGamePojo mPojo : mAllGames) {
                            mHolders.add(new SubjectGameHolder(getContext(), mPojo));
                        }
                        int mForType = 0;
                        if (currentPage == 1) {
                            mForType = 1000000;
                        } else {
                            mForType = 1000001;
                        }
                        handler.sendEmptyMessage(mForType);
                        isLoading = false;
                    }
                }
            }
        }).start();
    }

    /**
     * Same as loadPage for videos, with 1000005 for the first page, which clears the adapter
     * first, and 1000006 after that.
     */
    private void loadVideoPage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mAllVideos != null) {
                    int size = mAllVideos.size();
                    if (size > 0) {
                        isLoading = true;
                        currentPage += 1; // 页数加1

                        mHolders.clear();
                        for (MouldVideo mPojo : mAllVideos) {
                            mHolders.add(new SubjectHolder(getContext(), mPojo));
                        }
                        int mForType = 0;
                        if (currentPage == 1) {
                            mForType = 1000005;
                        } else {
                            mForType = 1000006;
                        }
                        handler.sendEmptyMessage(mForType);
                        isLoading = false;
                    }
                }
            }
        }).start();
    }

    /**
     * 是否需要加载更多：还有未加载的数据、当前未在加载，且选中位置接近末尾
     *
     * @return
     */
    private boolean is2Load(int position, int num) {
        // Counts the first page as 18 items and each later page as pageSize, so (currentPage - 1)
        // * pageSize + 18 estimates how many are loaded. Example: games with currentPage 1, mCount
        // 40, adapter count 18 and num 6 give 18 < 40, so position 12 or later returns true. While
        // a fetch is running, the result is false.
        if (((currentPage - 1) * pageSize + 18) < mCount && !isLoading) {
            if (position >= (mAdapter.getCount() - num)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the stored login user from NetManager and keeps it in user; it counts as logged in
     * only when its result data has an identity id that is not blank after trimming.
     */
    private boolean isLogin() {
        user = (LoginUserDetail) NetManager.getLoginUser();
        if (user != null && user.getResultData() != null && user.getResultData().getIdentityID() != null) {
            if (!TextUtils.isEmpty(user.getResultData().getIdentityID().trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取收藏状态
     */
    private void initCollect(boolean isCollected, String type, String id) {
        // Queries NetManager.isCollection off the main thread with the collection category and the
        // id, then applies the answer without a toast.
        new AsyncWeakTask<String, Object, Boolean>() {
            @Override
            protected Boolean doInBackgroundImpl(String... params) throws Exception {
                return NetManager.isCollection(NetManager.getTelIsNotNull(), String.valueOf(params[0]), String.valueOf(params[1]), "");
            }

            @Override
            protected void onPostExecute(Object[] callbackParams, Boolean result) {
                super.onPostExecute(callbackParams, result);
                updateCollectState(result, false);
            }
        }.execute(type, id);
    }

    /**
     * 上传更改收藏状态
     *
     * @param isCollected
     * @param id
     * @param name
     * @param poster
     */
    private void uploadCollectState(final boolean isCollected, final String id, final String name, final String poster) {
        // Clicks stay disabled until the response returns, so a second tap cannot send a second
        // request. When isCollected is true the subject is removed from the game or video topics;
        // otherwise it is added with its name and poster. A type other than "1" or "2" sends
        // nothing and reports false.
        rlLayoutCollect.setClickable(false); //防止多请求数
        new AsyncWeakTask<String, Object, Boolean>() {
            @Override
            protected Boolean doInBackgroundImpl(String... params) throws Exception {
                boolean status = false;
                if (isCollected) { //已经收藏，做取消收藏操作
                    if (type.equals("1")) {
                        status = NetManager.delGameTopics(NetManager.getTelIsNotNull(), String.valueOf(params[0]));
                    } else if (type.equals("2")) {
                        status = NetManager.delVideoTopics(NetManager.getTelIsNotNull(), String.valueOf(params[0]));
                    }
                } else {
                    //添加收藏
                    if (type.equals("1")) {
                        status = NetManager.addGameTopics(NetManager.getTelIsNotNull(), String.valueOf(params[0]), String.valueOf(params[1]), String.valueOf(params[2]));
                    } else if (type.equals("2")) {
                        status = NetManager.addVideoTopics(NetManager.getTelIsNotNull(), String.valueOf(params[0]), String.valueOf(params[1]), String.valueOf(params[2]));
                    }
                }
                return status;
            }
            //网络请求完毕之后，执行的操作
            @Override
            protected void onPostExecute(Object[] callbackParams, Boolean isSuccess) {
                super.onPostExecute(callbackParams, isSuccess);
                // Only a true result flips the UI, with a toast, and broadcasts the collection
                // change with category "2" or "3" and the id; the button is enabled again either
                // way.
                if (isSuccess != null && isSuccess) {
                    updateCollectState(!isCollected, true);
                    Bundle bundle = new Bundle();
                    String st = null;
                    if (type.equals("1")) {
                        st = "2";
                    } else if (type.equals("2")) {
                        st = "3";
                    }
                    if (!TextUtils.isEmpty(st)) {
                        bundle.putString("type", st);
                        bundle.putString("id", id);
                        GenericActivity.sendRefresh(getActivity(), "TYPE_COLLECTION_CHANGED", bundle);//通知收藏状态已变化
                    }
                }
                rlLayoutCollect.setClickable(true);
            }
        }.execute(id, name, poster);
    }

    /**
     * 更改收藏状态UI
     *
     * @param isCollected true,已收藏
     * @param isHint      true，取消收藏或收藏成功后需要的显示
     */
    private void updateCollectState(boolean isCollected, boolean isHint) {
        // Skipped when the fragment is no longer attached, because getString and getActivity need
        // the host; mIsCollected then keeps its old value.
        if (isAdded()) {
            if (isCollected) {
                imgCollect.setBackgroundResource(R.drawable.icon_collected);
                tvCollect.setText(getString(R.string.gamedetail_collect_already));
                if (isHint)
                    ToastManager.showShort(getActivity(), getString(R.string.gamedetail_collect_already));
            } else {
                imgCollect.setBackgroundResource(R.drawable.icon_uncollect);
                tvCollect.setText(getString(R.string.gamedetail_collect));
                if (isHint)
                    ToastManager.showShort(getActivity(), getString(R.string.gamedetail_collect_cancel_already));
            }
            mIsCollected = isCollected;
        }
    }

    /**
     * 监听收藏广播
     */
    private BroadcastReceiver mSubReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The collection check confirms initWidget has run; the click then goes through
            // onClick just like a user tap.
            if (intent.getAction().equals(ACTION_SUBJECT_STATRT)) {
                if (collection != null) {
                    rlLayoutCollect.performClick();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubReceiver != null) {
            // Unregistering a receiver that was never registered, as when the loader returned
            // null, throws IllegalArgumentException, which is caught here.
            try {
                getActivity().unregisterReceiver(mSubReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getRefreshType() {
        return null;
    }
    /**
     * 改变当前布局
     *
     * @param views
     * @param type
     */
    private void setLayout(Map<String, View> views, String type) {
        // Resets the remembered cell to its unfocused look. Both parameters shadow fields: views
        // may be either map, and type names the kind of cell, "game" or "video", not the subject
        // type.
        if (type.equals("game")) {
            View preView = views.get("currentGame");
            if (preView != null) {
                ViewUtils.setFocusUI(preView, R.drawable.bg_game_poster_focus, 1.01f, false);
            }
        } else if (type.equals("video")) {
            View preView = views.get("currentItem");
            if (preView != null) {
                ViewUtils.setFocusUI(preView, R.drawable.bg_game_poster_focus, 1.01f, false, true);
            }
        }
    }

    /**
     * 将视频列表改变成：(要播放的影片)+(20个左右影片)
     * @param position
     * @return
     */
    private List<MouldVideo> getPartVideos(int position) {
        // The clicked video ends up at index 0 of a list of at most 20. Size 15, position 5: a
        // copy of all 15 with items 0 and 5 swapped. Size 50, position 10: items 10 to 29. Size
        // 50, position 40: items 30 to 49, with index 10, the clicked one, swapped to the front. A
        // null or empty list gives an empty list.
        List<MouldVideo> result = new ArrayList<MouldVideo>();

        if (mAllVideos != null) {
            int size = mAllVideos.size();
            if (size > 0) {
                if (size <= 20) {//列表总数在20以下
                    result = new ArrayList<MouldVideo>(mAllVideos);
                    Collections.swap(result, 0, position);
                } else {//列表比较长
                    int endSize = size - position;
                    if (endSize >= 20) { //position位置到最后一个的距离 >= 20
                        result = new ArrayList<MouldVideo>(mAllVideos.subList(position, position + 20));
                    } else {
                        int startPostion = size - 20;
                        result = new ArrayList<MouldVideo>(mAllVideos.subList(size - 20, size));
                        int pi = (position - startPostion);
                        Collections.swap(result, 0, pi);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Fetches a subject page on a new thread with NetManager.getDissertation and mSubjectId.
     * Load-more requests for games also send mVideoSortType as the sort value. A null response
     * changes nothing except clearing isLoading, and a CodeException is printed and also clears
     * isLoading.
     */
    private void getNewDate(final int sortType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(type!=null){
                    try{
                        int sort = 0;
                        int size = 18;
                        int page = 1;
                        // A sortType of 1 or 2 reloads page 1 with 18 items in that order. A
                        // sortType of -1 fetches the page after currentPage with the current sort
                        // and the same 18 items per page as the first page.
                        if (sortType != -1) {
                            sort = sortType;
                            page = 1;
                        } else {
                            sort = mVideoSortType;
                            size = 18; //与首页条数一致
                            page = currentPage + 1;
                        }
                        // Set before the remaining-count check so that is2Load sees a fetch in
                        // progress; each early return clears it again.
                        isLoading = true;
                        if ("1".equals(type)) { //游戏
                            // s is the number of items the server has that are not yet loaded. At
                            // 0 nothing is fetched. A short last page still asks for a full page
                            // and gets only the rest; for example, mCount 40 and 36 loaded give 4.
                            int s = mCount - mAllGames.size();
                            if (s == 0) { //加载完毕
                                isLoading = false;
                                return;
                            }
                        } else if ("2".equals(type)) { //视频
                            int s = mCount - mAllVideos.size();
                            if (s == 0) { //加载完毕
                                isLoading = false;
                                return;
                            }
                        }
                        SubjectInfoPojo pojo = NetManager.getDissertation(mSubjectId, page, size, sort);
                        if (pojo != null) {
                            int what = 0;
                            List<DataHolder> holders = null;
                            if (sortType == -1) { //加载更多
                                // After loading more, the message carries only the new page,
                                // because message 1000001 appends it to the adapter. The full
                                // lists grow through addAll.
                                holders = new ArrayList<DataHolder>();
                                if (type.equals("1")) { //游戏
                                    mGames = pojo.getGameList();
                                    if (mGames == null) {
                                        mGames = new ArrayList<SubjectGamePojo>();
                                    }
                                    for (SubjectGamePojo mPojo : mGames) {
                                        holders.add(new SubjectGameHolder(getContext(), mPojo));
                                    }
                                    mAllGames.addAll(mGames);
                                } else if (type.equals("2")) { //视频
                                    // For videos, currentPage is set here as well as after the
                                    // message is sent.
                                    currentPage = page;
                                    mouldVideos = pojo.getVedioList();
                                    if (mouldVideos == null) {
                                        mouldVideos = new ArrayList<MouldVideo>();
                                    }
                                    for (MouldVideo mPojo : mouldVideos) {
                                        holders.add(new SubjectHolder(getContext(), mPojo));
                                    }
                                    mAllVideos.addAll(mouldVideos);
                                }
                                // Load more sends 1000001 for both types, so the handler appends
                                // obj instead of reading mHolders.
                                what = 1000001;
                            } else { //热度和时间切换
                                holders = new ArrayList<DataHolder>();
                                mouldVideos = pojo.getVedioList();
                                mouldVideos = pojo.getVedioList();
                                if (mouldVideos == null) {
                                    mouldVideos = new ArrayList<MouldVideo>();
                                }
                                for (MouldVideo mPojo : mouldVideos) {
                                    holders.add(new SubjectHolder(getContext(), mPojo));
                                }
                                what = 1000005;
                                // The full list is emptied and refilled in place, so it stays the
                                // same object that the click handler reads.
                                mAllVideos.clear();
                                mAllVideos.addAll(mouldVideos);

                                // Setting it here leaves mVideoSortType equal to the order just
                                // loaded. This happens only after a non-null response.
                                mVideoSortType = sortType;
                            }
                            // The holders travel in obj and the handler adds them on its own
                            // thread; currentPage then becomes the page just fetched, so the next
                            // load-more asks for the page after it.
                            handler.sendMessage(handler.obtainMessage(what, holders));
                            currentPage = page;
                        }
                        isLoading = false;
                    }catch (CodeException e) {
                        e.printStackTrace();
                        isLoading = false;
                    }
                }
            }
        }).start();
    }
}
