/*
 * Plays a list of videos full screen on a TV, with optional ads before a video, a bottom strip for
 * picking another video, and prompts to buy a membership. onCreateLoader reads the extras of the
 * Action argument and returns a VideoPlayLoader. onCreateResult inflates the layout, and initData
 * runs getData on a WorkStation worker, then on the UI thread stores the result in shared fields
 * and calls initView and initVideo. A newly chosen video is started through showAdAndVideo, which
 * either loads ad clips into the player or calls playVideo, and the player callbacks use
 * isShowingAd and adPlayingPosition to tell ad clips from the chosen video. Login and payment
 * results arrive as EventBus events, which are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.event.LoginEvent;
import com.talrario.gamehalltv.event.MyVideoChangeEvent;
import com.talrario.gamehalltv.loader.VideoPlayLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.QueryRecomVideosResponse;
import com.talrario.gamehalltv.manager.entity.QueryVideosResponse;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.OnelevelAdUtil;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.view.AdVideoCountDownView;
import com.talrario.gamehalltv.view.AdVipDialog;
import com.talrario.gamehalltv.view.OneLevelAdToast;
import com.talrario.gamehalltv.view.OrderStatusDialog;
import com.talrario.gamehalltv.view.TvLayoutManager;
import com.talrario.gamehalltv.view.VideoFullPlayer;
import com.talrario.gamehalltv.view.VideoPlayAdapter;
import com.talrario.gamehalltv.view.VideoVipDialog;
import com.zendarel.MIGUVideoAdDataRef;
import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The OnKeyListener side opens the video strip on D-pad down. The
 * VideoVipDialog.onCountDownListener side receives onEnd, which finishes the host activity.
 */
public class VideoPlayFragment extends LoaderFragment<QueryVideosResponse.ResultData> implements View.OnKeyListener, VideoVipDialog.onCountDownListener {

    /**
     * The serializable argument of the fragment. A non-empty catalog id selects the network query
     * in getData, and the getEverything map carries the other extras.
     */
    private Action mAction;
    /**
     * The playlist that mPlayIndex indexes. getData fills it, the adapter shows it, and onDestroy
     * clears it and sets it to null.
     */
    private ArrayList<MouldVideo> mouldVideoList;
    private VideoFullPlayer mVideoView;
    private RelativeLayout mVideoListLayout;
    private RecyclerView mGridViewVideo;
    private VideoPlayAdapter videoAdapter;
    private View wholeView;
    /**
     * Set when the Action has a catalog id. It only changes the page type sent with the visit
     * upload in onCreateResult.
     */
    private boolean isFromEpg;
    /**
     * Read from the extras. With no catalog id it makes getData append recommended videos, and
     * with a single-entry list it keeps the video strip hidden after completion and on the down
     * action.
     */
    private boolean isFromMyVideo;
    /**
     * Wall-clock milliseconds from which the stay time of the current video is counted. It stays 0
     * until the first delayed start runs, and uploadLog sends nothing while it is 0.
     */
    private long startTime;
    private TextView tvNextMessage;
    private completeTask completeTask;
    /**
     * Set when the try-watching time runs out on a member-only video. On the next onResume it
     * brings up the VIP dialog instead of resuming playback, it picks the timeout flag in
     * goOrderPage, and PayEvent clears it.
     */
    private boolean isTimeOut;
    /**
     * True when NetManager reports a TV VIP name. getData sets it first, and the login check and
     * the payment event update it later.
     */
    private boolean isVip;
    private HorizontalScrollView hsvVideoContent;

    private VideoVipDialog vipAdvDialog;

    TvLayoutManager linearLayoutManager;
    private MemberPojo memberPojo;
    String subjectId;
    String subjectName;

    /**
     * Player models built from the ad clips, in the same order as mVideoAdNativeDatas.
     */
    List<GSYVideoModel> urls;
    ArrayList<MIGUVideoAdDataRef> mVideoAdNativeDatas = new ArrayList<>();
    /**
     * Index of the ad clip the player last prepared, with -1 meaning none. onPrepared increments
     * it, so the first clip becomes 0. playVideo and every path that leaves ad mode reset it to
     * -1.
     */
    int adPlayingPosition = -1;

    /**
     * Makes the first onResume, which follows creation, skip the timeout and resume logic.
     */
    private boolean isFirst = true;
    private boolean isShowingAd;
    /**
     * Static, so every instance shares it. The confirm button of the ad dialog sets it so that
     * goOrderPage marks the order as ad-driven. onResume clears it while an ad is showing, and so
     * do the type-2 branches of goOrderPage.
     */
    static boolean isVideoAd;

    /**
     * The delayed first start is kept in this field so that onPause can remove it before it runs.
     */
    private Runnable videoRunable;

    private AdVideoCountDownView adVideoCountDownView;
    private int mPlayIndex = 0;
    private boolean isPlay;
    /**
     * Set whenever an order needs a login first. LoginEvent only checks VIP status again when this
     * flag is set.
     */
    boolean goLogin;
    /**
     * Stays true until the user picks a video or playback moves on by itself. uploadLog sends it
     * as the page type of the stay event.
     */
    boolean isPlayingDefault = true;

    AdVipDialog adVipDialog;

    private int mPlayAdIndex = 0;

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy. Both @Subscribe methods below are delivered on the
        // main thread.
        EventBus.getDefault().register(this);
    }


    @Override
    protected BaseTaskLoader<QueryVideosResponse.ResultData> onCreateLoader() {
        // Only the subjectId, subjectName and isFromMyVideo extras are read here. The list and
        // position extras are read later, in getData.
        mAction = (Action) getSerializable();
        String catalogId = mAction.getCatalogId();
        HashMap<String, Object> mHashMap = (HashMap<String, Object>) mAction.getEverything();
        if (mHashMap != null) {
            if (mHashMap.get("subjectId") != null) {
                subjectId = (String) mHashMap.get("subjectId");
            }
            if (mHashMap.get("subjectName") != null) {
                subjectName = (String) mHashMap.get("subjectName");
            }
            if (mHashMap.get("isFromMyVideo") != null) {
                isFromMyVideo = (boolean) mHashMap.get("isFromMyVideo");
            }
        }
        if (!TextUtils.isEmpty(catalogId)) {
            isFromEpg = true;
        }
        // The loader receives the same Action. The playlist actually used is built separately by
        // getData inside initData.
        return new VideoPlayLoader(getActivity(), mAction);
    }

    @Override
    protected View onCreateResult(BaseTaskLoader<QueryVideosResponse.ResultData> laoder, QueryVideosResponse.ResultData result) {
        // The layout is inflated without a parent and returned at once. Its views are only filled
        // after initData finishes on the worker.
        wholeView = LayoutInflater.from(getActivity()).inflate(R.layout.video_play, null);
        initData();
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "9",
                "1", "", "", "", mAction.getEpgStr(), "")
                .setEpgPageType(isFromEpg ? "1" : ""));
        return wholeView;
    }

    private void initData() {
        WorkStation.get().dispatch(new Runnable() {
            @Override
            public void run() {
                final QueryVideosResponse.ResultData data = getData();
                // If the activity is gone or finishing by the time the blocking queries return,
                // the result is dropped and no view is touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result covers an empty list, an invalid index and any exception
                        // in getData. In that case the player area is replaced by the empty view
                        // and initView never runs.
                        if (data == null) {
                            setEmptyView();
                        } else {
                            memberPojo = data.getMemberPojo();
                            mouldVideoList = data.getVideos();
                            mPlayIndex = data.getmPlayIndex();
                            isVip = data.isVip();
                            initView();
                            initVideo();
                        }
                    }
                });
            }
        });


    }

    /**
     * Builds the result from either the catalog query or the passed list, checks that mPlayIndex
     * points at an entry, records the VIP state, and attaches one member package for the current
     * video. For example, a passed list of 2 videos with position 1 and no catalog id returns
     * those 2 videos with index 1.
     */
    private QueryVideosResponse.ResultData getData() {
        try {
            final String videoId;
            HashMap<String, Object> mHashMap = (HashMap<String, Object>) mAction.getEverything();
            if (mHashMap != null) {
                if (mHashMap.get("movieList") != null) {
                    // The list and position extras fill the shared fields directly, so they are
                    // already set for the no-catalog branches below.
                    mouldVideoList = (ArrayList<MouldVideo>) mHashMap.get("movieList");
                }
                if (mHashMap.get("position") != null) {
                    mPlayIndex = (int) mHashMap.get("position");
                }

            }
            String catalogId = mAction.getCatalogId();
            QueryVideosResponse.ResultData mResultData;
            if (TextUtils.isEmpty(catalogId)) {
                if (isFromMyVideo) {
                    mResultData = new QueryVideosResponse.ResultData();
                    QueryRecomVideosResponse.ResultData data = NetManager.queryRecomVideos();
                    // When there are no recommendations, the passed list is kept as it is.
                    if (data == null || data.boutiqueVideoList == null || data.boutiqueVideoList.isEmpty()) {
                    } else {
                        if (mouldVideoList == null) {
                            mouldVideoList = new ArrayList<>();
                        }
                        // When exactly one video was passed in, its match by id is removed from
                        // the recommendations so it is not listed twice. Only the first match is
                        // removed.
                        if (mouldVideoList.size() == 1) {
                            Iterator<MouldVideo> iterator = data.boutiqueVideoList.iterator();
                            while (iterator.hasNext()) {
                                MouldVideo mouldVideo = iterator.next();
                                if (mouldVideo.getId() != null && mouldVideo.getId().equals(mouldVideoList.get(0).getId())) {
                                    iterator.remove();
                                    break;
                                }
                            }
                        }
                        // Recommendations are appended after the passed videos, so the index of
                        // the passed video stays the same.
                        mouldVideoList.addAll(data.boutiqueVideoList);
                    }
                    mResultData.setVideos(mouldVideoList);
                } else {
                    mResultData = new QueryVideosResponse.ResultData();
                    mResultData.setVideos(mouldVideoList);
                }

            } else {
                // With a catalog id, the list comes only from the network, and initData replaces
                // mouldVideoList with this result.
                mResultData = NetManager.queryVideos(catalogId);
            }
            // The VIP state is taken from whether the service returns a non-empty VIP name.
            boolean isOrderVip = !TextUtils.isEmpty(NetManager.getTvVipName());
            // An index past the end of the list throws, and the catch below turns that into a null
            // result as well.
            if (mResultData == null || Utilities.isEmpty(mResultData.getVideos()) || mResultData.getVideos().get(mPlayIndex) == null) {
                return null;
            } else {
                mResultData.setVip(isOrderVip);
                mResultData.setmPlayIndex(mPlayIndex);
                if (mResultData == null
                        || mResultData.getVideos() == null
                        || mResultData.getVideos().get(mPlayIndex) == null
                        || TextUtils.isEmpty(mResultData.getVideos().get(mPlayIndex).getId())) {
                    videoId = null;
                } else {
                    videoId = mResultData.getVideos().get(mPlayIndex).getId();
                }
                // A missing video id is sent as an empty string, so the package query still runs.
                MemberPackagePojo mp = NetManager.queryMemberPackInfoTotal(videoId == null ? "" : videoId);
                if (mp != null && mp.getResultData() != null) {
                    List<MemberPojo> members = mp.getResultData().getPackList();
                    if (members != null && members.size() > 0) {
                        // findMemberPojo filters the members list in place before picking one.
                        MemberPojo memberPojo = findMemberPojo(members, isOrderVip);
                        mResultData.setMemberPojo(memberPojo);
                    }
                }

                return mResultData;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Removes entries from the given list: for a VIP every entry whose type is not 2 is removed,
     * otherwise every type-2 entry is removed, and the first one left is returned. For example,
     * types [0, 2, 1] become [2] for a VIP and return the type-2 entry, and become [0, 1] for
     * others and return the type-0 entry. A null, empty or fully filtered list gives null.
     */
    private static MemberPojo findMemberPojo(List<MemberPojo> memberPojos, boolean isVip) {
        if (memberPojos != null && memberPojos.size() != 0) {
            Iterator<MemberPojo> iterator = memberPojos.iterator();
            if (isVip) {
                while (iterator.hasNext()) {
                    MemberPojo memberPojo = iterator.next();
                    if (memberPojo.getType() != 2) {
                        iterator.remove();
                    }
                }
            } else {
                while (iterator.hasNext()) {
                    MemberPojo memberPojo = iterator.next();
                    if (memberPojo.getType() == 2) {
                        iterator.remove();
                    }
                }
            }
            if (memberPojos.size() > 0) {
                return memberPojos.get(0);
            }
        }
        return null;
    }

    /**
     * Ads are requested only for a non-VIP user, a video that is not member-only, and a configured
     * ad position id. A VIP on a free video with an ad position gets a toast showing the
     * configured ad time instead, and then the video plays.
     */
    private void showAdAndVideo() {
        boolean needShowAd = !isVip && !mouldVideoList.get(mPlayIndex).isMember() && !TextUtils.isEmpty(OnelevelAdUtil.videoPositionId);

        if (needShowAd) {
            OnelevelAdUtil.getInstance().getVideoPlayAds(new OnelevelAdUtil.getInfoListener() {
                @Override
                public void onNativeAdLoaded(MIGUNativeDefaultImgDataRef migiNativeDefaultImgData) {

                }

                @Override
                public void onAdLoaded(ArrayList<MIGUVideoAdDataRef> mVideoAdNativeData, int durations) {
                    // All ad clips are loaded as one playlist starting at 0. isShowingAd is set
                    // before startPlayLogic, so the callbacks of the first clip already treat it
                    // as an ad.
                    mVideoView.requestFocus();
                    mVideoView.resetViewDefault();
                    mVideoView.setisShowingAd(true);
                    mVideoView.showLoading();
                    mVideoAdNativeDatas = mVideoAdNativeData;
                    urls = new ArrayList<>();
                    for (MIGUVideoAdDataRef adDataRef :
                            mVideoAdNativeDatas) {
                        urls.add(new GSYVideoModel(adDataRef.getVideoUrl(), ""));
                        LogPrint.d("MIGUVideoAdDataRef", "videourl:" + adDataRef.getVideoUrl());
                    }
                    mVideoView.setUp(urls, false, 0);
                    isShowingAd = true;
                    mVideoView.startPlayLogic();
                }

                @Override
                public void onAdFailed() {
                    // When the ad fails and the fragment is detached or the list is empty, nothing
                    // plays.
                    if (!isAdded() || Utilities.isEmpty(mouldVideoList) || mouldVideoList.size() <= mPlayAdIndex) {
                        return;
                    }
                    playVideo(mouldVideoList.get(mPlayIndex));
                }
            });
        } else if (isVip && !mouldVideoList.get(mPlayIndex).isMember() && !TextUtils.isEmpty(OnelevelAdUtil.videoPositionId)) {
            OneLevelAdToast.showToast(NetManager.APP_CONTEXT, OnelevelAdUtil.videoAdTime);
            playVideo(mouldVideoList.get(mPlayIndex));
        } else {
            playVideo(mouldVideoList.get(mPlayIndex));
        }
    }

    /**
     * Runs when the ad countdown ends, or when the user becomes VIP during an ad. The player is
     * released first, and the current ad reference gets onOver only if a clip was prepared.
     */
    private void adFinish() {
        mVideoView.release();
        if (adPlayingPosition != -1) {
            mVideoAdNativeDatas.get(adPlayingPosition).onOver();
        }
        isShowingAd = false;
        playVideo(mouldVideoList.get(mPlayIndex));
        if (adVipDialog != null) {
            adVipDialog.dismiss();
        }
        adPlayingPosition = -1;
    }

    /**
     * Removes every child of the player's parent, the player included, and centers the empty view
     * there. mVideoView stays unset because initView is not called on this path.
     */
    private void setEmptyView() {
        RelativeLayout parent = (RelativeLayout) wholeView.findViewById(R.id.videoview).getParent();
        parent.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parent.addView(LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null), layoutParams);
    }

    /**
     * Sizes are design pixels scaled by the Utilities helpers, so the layout follows the screen
     * size.
     */
    private void initView() {
        mVideoView = (VideoFullPlayer) wholeView.findViewById(R.id.videoview);
        mVideoView.setSize(0.8);
        adVideoCountDownView = (AdVideoCountDownView) wholeView.findViewById(R.id.ad_video_count_view);
        adVideoCountDownView.setCountDownListener(new AdVideoCountDownView.OnFinishListener() {
            @Override
            public void onCountDownFinish() {
                adFinish();
            }
        });
        LayoutParamsUtils.setViewLayoutParams(adVideoCountDownView, -1, 74, 0, 40, 40, -1);

        mVideoListLayout = (RelativeLayout) wholeView.findViewById(R.id.layout_bottom_videolist);
        RelativeLayout.LayoutParams videoListParam = (RelativeLayout.LayoutParams) mVideoListLayout.getLayoutParams();
        videoListParam.height = Utilities.getCurrentHeight(310);

        TextView tvMoreLabel = (TextView) wholeView.findViewById(R.id.txt_video_list_label);
        tvMoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
        tvMoreLabel.setCompoundDrawablePadding(Utilities.getCurrentHeight(34));
        RelativeLayout.LayoutParams tvMoreLabelParam = (RelativeLayout.LayoutParams) tvMoreLabel.getLayoutParams();
        tvMoreLabelParam.leftMargin = Utilities.getCurrentWidth(78);

        hsvVideoContent = (HorizontalScrollView) wholeView.findViewById(R.id.hsvVideoContent);

        mGridViewVideo = (RecyclerView) wholeView.findViewById(R.id.gv_video_id);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) mGridViewVideo.getLayoutParams();
        // The strip is as wide as all of its items together, so the HorizontalScrollView can
        // scroll across the whole row. For example, 5 videos give 5 times getCurrentWidth(400).
        params.width = Utilities.getCurrentWidth(400) * mouldVideoList.size();
        params.height = Utilities.getCurrentHeight(334);

        tvNextMessage = (TextView) wholeView.findViewById(R.id.tv_next_message);
        RelativeLayout.LayoutParams tvNextMessageLp = (RelativeLayout.LayoutParams) tvNextMessage.getLayoutParams();
        tvNextMessageLp.topMargin = Utilities.getCurrentHeight(584);

        linearLayoutManager = new TvLayoutManager(getActivity());
        // horizontal orientation
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mGridViewVideo.setLayoutManager(linearLayoutManager);
        videoAdapter = new VideoPlayAdapter(getActivity(), mouldVideoList, mPlayIndex);
        videoAdapter.setOnItemClickListener(new VideoPlayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any pending auto-advance is cancelled first, so a scheduled move cannot override
                // the pick.
                cancelCompleteTask();
                // Picking the video that is already playing only hides the strip.
                if (position != mPlayIndex) {
                    // The stay time and the saved position belong to the old video, so they are
                    // recorded before mPlayIndex changes.
                    uploadLog();
                    if (mVideoView.isNeedSaveHistroy()) {
                        saveVideoHistory(mVideoView.getCurrentTime());
                    }
                    mPlayIndex = position;
                    isPlayingDefault = false;
                    if (mouldVideoList.size() > mPlayIndex) {
                        String id = "";
                        if (mouldVideoList.get(mPlayIndex).getId() != null) {
                            id = id + mouldVideoList.get(mPlayIndex).getId();
                        }
                        String movieName = "";
                        if (mouldVideoList.get(mPlayIndex).getMovieName() != null) {
                            movieName = movieName + mouldVideoList.get(mPlayIndex).getMovieName();
                        }
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "9-2",
                                "1", id, movieName, ""));
                    }
                    showAdAndVideo();
                }
                mVideoListLayout.setVisibility(View.GONE);
            }

            @Override
            public void onKeyDown() {
                // Each key press inside the strip pushes its auto-hide back by another 5 seconds.
                restartTiming();
            }

        });
        mGridViewVideo.setAdapter(videoAdapter);
    }

    /**
     * Called once after the data arrives. It starts the first playback after 1.5 seconds and
     * installs the key and player callbacks that drive everything afterwards.
     */
    private void initVideo() {
        mVideoView.resetViewDefault();
        mVideoView.requestFocus();
        videoRunable = new Runnable() {
            @Override
            public void run() {
                showAdAndVideo();
                // The stay time is counted from the moment the first playback is requested, not
                // from the moment the fragment was created.
                startTime = System.currentTimeMillis();
            }
        };
        WorkStation.get().runOnUiThreadDelayed(videoRunable, 1500);

        // Creating the task here means cancelCompleteTask always has a task to cancel. A new one
        // replaces it at each completion.
        completeTask = new completeTask();

        mVideoListLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on the strip closes it and also stops any pending auto-advance, then
                // returns focus to the player.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mVideoListLayout.getVisibility() == View.VISIBLE) {
                            mVideoListLayout.setVisibility(View.GONE);
                            cancelCompleteTask();
                            mVideoView.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        mVideoView.setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onPlayError(String url, Object... objects) {
                if (isShowingAd) {
                    // A failed ad drops out of ad mode, and the chosen video at the current index
                    // is played.
                    LogPrint.d("MIGUVideoAdDataRef", "onPlayError" + url);
                    isShowingAd = false;
                    playVideo(mouldVideoList.get(mPlayIndex));
                    if (adVipDialog != null) {
                        adVipDialog.dismiss();
                    }
                    adPlayingPosition = -1;
                } else {
                    LogPrint.e("@@@  onPlayError " + url);
                    // Outside ad mode, a failed video moves on to the next index, wrapping to 0
                    // after the last one, and that video then goes through the ad check again.
                    indexAdd();
                    MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_VIDEO_ERROR + "^"
                            + mouldVideoList.get(mPlayIndex).getId() + "^"
                            + mouldVideoList.get(mPlayIndex).getMovieName());
                    showAdAndVideo();
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Each ad clip raises adPlayingPosition when it is prepared. For example, with 3
                // clips: the first is prepared and becomes position 0, and the countdown starts
                // for the whole configured ad duration in milliseconds. The second then becomes
                // position 1, clip 0 gets onOver, and clip 1 gets onStart and an exposure upload.
                if (isShowingAd) {
                    mVideoView.initProgrssBar();
                    adPlayingPosition++;
                    isShowingAd = true;
                    if (adPlayingPosition == 0) {
                        adVideoCountDownView.setCountDownTime(OnelevelAdUtil.videoDurations * 1000, AdVideoCountDownView.AD_TYPE_VIDEO);
                    }
                    if (adPlayingPosition > 0) {
                        mVideoAdNativeDatas.get(adPlayingPosition - 1).onOver();
                        LogPrint.d("onExposured","onOver"+(adPlayingPosition-1));
                    }
                    LogPrint.d("vi123", "setVideoAllCallBack" + adPlayingPosition);
                    LogPrint.d("onExposured", "mVideoView.getVisibility() ==  View.VISIBLE : "+( mVideoView.getVisibility() == View.VISIBLE)
                            +"----mVideoView.isShown():"
                            + mVideoView.isShown() +"----MIGUVideoAdDataRef == null"+(mVideoAdNativeDatas.get(adPlayingPosition) == null));
                    mVideoAdNativeDatas.get(adPlayingPosition).onStart();
                    LogPrint.d("onExposured", "onStart" + adPlayingPosition);
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "40",
                            "9", OnelevelAdUtil.videoPositionId,
                            mVideoAdNativeDatas.get(adPlayingPosition).getTitle(), ""));
                    mVideoView.showTryTime(false);
                    adVideoCountDownView.setVisibility(View.VISIBLE);
                } else {
                    mVideoView.initProgrssBar();
                    // The view is recorded only when the index is inside the list. recordVideo
                    // posts MyVideoChangeEvent only if the server call succeeds.
                    if (mPlayIndex < mouldVideoList.size()) {
                        recordVideo(mouldVideoList.get(mPlayIndex).getId());
                    }
                    adVideoCountDownView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                // In ad mode, completion ends the ad: the skip-free finish is logged, the clip
                // gets onOver, and the chosen video plays.
                if (isShowingAd) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "40-1",
                            "9", OnelevelAdUtil.videoPositionId,
                            mVideoAdNativeDatas.get(adPlayingPosition).getTitle(), ""));
                    mVideoAdNativeDatas.get(adPlayingPosition).onOver();
                    isShowingAd = false;
                    playVideo(mouldVideoList.get(mPlayIndex));
                    if (adVipDialog != null) {
                        adVipDialog.dismiss();
                    }
                    adPlayingPosition = -1;
                } else {
                    // After a normal completion, a single video opened from the user's own list
                    // just stops. Otherwise the strip and a next message are shown, and a fresh
                    // Timer fires completeTask after 5 seconds to advance.
                    if (isFromMyVideo && mouldVideoList != null && mouldVideoList.size() == 1) {
                    } else {
                        mVideoListLayout.setVisibility(View.VISIBLE);
                        mVideoView.showControllView(true);
                        itemRequestFocus();
                        tvNextMessage.setVisibility(View.VISIBLE);
                        Timer mTimer = new Timer();
                        completeTask = new completeTask();
                        mTimer.schedule(completeTask, 5000);
                    }
                }

            }
        });

        mVideoView.setChangeUiToPlayingShowListener(new VideoFullPlayer.ChangeUiToPlayingShowListener() {

            @Override
            public void show() {
                // Runs when the chosen video starts showing. The saved position is read and then
                // reset to 0 in storage, so the memory prompt is offered only once per saved
                // position.
                if (!isShowingAd) {
                    isPlay = true;
                    long histroyTime = getVideoHistory();
                    saveVideoHistory(0);
                    if (0 != histroyTime) {
                        mVideoView.showMemoryTime(true);
                        mVideoView.setMemoryTime(histroyTime);
                    } else {
                        mVideoView.showMemoryTime(false);
                    }
                    // The try-time hint appears only for a non-VIP user on a member-only video
                    // when a try time is configured.
                    if (!isVip && mouldVideoList.get(mPlayIndex).isMember() && !TextUtils.isEmpty(NetManager.videoTryTime)) {
                        mVideoView.showTryTime(true);
                        mVideoView.setTryTime(NetManager.videoTryTime);
                    } else {
                        mVideoView.showTryTime(false);
                    }
                }
            }

            @Override
            public void onDown() {
                // The strip is not opened during ads, nor for a single video from the user's own
                // list. restartTiming hides it again after 5 seconds without input.
                if (!isShowingAd) {
                    if (isFromMyVideo && mouldVideoList != null && mouldVideoList.size() == 1) {

                    } else {
                        mVideoListLayout.setVisibility(View.VISIBLE);
                        itemRequestFocus();
                        restartTiming();
                    }
                }
            }

            @Override
            public void onBack() {

                // If an ad was playing, the player is released and a skip is logged, but only when
                // a clip had been prepared. The activity finishes in every case.
                if (isShowingAd) {
                    mVideoView.release();
                    if (adPlayingPosition != -1) {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "40-2",
                                "9", OnelevelAdUtil.videoPositionId,
                                mVideoAdNativeDatas.get(adPlayingPosition).getTitle(), ""));
                    }
                }
                getActivity().finish();
            }

            @Override
            public void goOrder() {
                // During an ad, the order button opens AdVipDialog instead of ordering straight
                // away. Each button logs an event when a clip is active, and confirm either orders
                // with the ad flag set or sends the user to login.
                if (isShowingAd) {
                    if (adPlayingPosition != -1) {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "40-3",
                                "9", OnelevelAdUtil.videoPositionId,
                                mVideoAdNativeDatas.get(adPlayingPosition).getTitle(), ""));
                    }
                    adVipDialog = new AdVipDialog(getActivity(), new AdVipDialog.onClickListener() {
                        @Override
                        public void onConfirm() {
                            if (adPlayingPosition != -1) {
                                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "41-1",
                                        "9", OnelevelAdUtil.videoPositionId,
                                        mVideoAdNativeDatas.get(adPlayingPosition).getTitle(), ""));
                            }
                            if (Utilities.isLogged()) {
                                if (memberPojo != null) {
                                    isVideoAd = true;
                                    goOrderPage(memberPojo, isVip, mouldVideoList.get(mPlayIndex), getContext());
                                } else {
                                    ToastManager.showShort(getContext(), R.string.gameDetail_no_member_data_error_msg);
                                }
                            } else {
                                goLogin = true;
                                startLoginFragment();
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (adPlayingPosition != -1) {
                                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "41-2",
                                        "9", OnelevelAdUtil.videoPositionId,
                                        mVideoAdNativeDatas.get(adPlayingPosition).getTitle(), ""));
                            }
                        }
                    });
                    adVipDialog.show();
                } else {
                    // Outside ads, the video is paused and the order click logged before the order
                    // or the login starts.
                    mVideoView.onVideoPause();
                    if (mouldVideoList.size() > mPlayIndex) {
                        String id = "";
                        if (mouldVideoList.get(mPlayIndex).getId() != null) {
                            id = id + mouldVideoList.get(mPlayIndex).getId();
                        }
                        String movieName = "";
                        if (mouldVideoList.get(mPlayIndex).getMovieName() != null) {
                            movieName = movieName + mouldVideoList.get(mPlayIndex).getMovieName();
                        }
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "9-3",
                                "1", id, movieName, ""));
                    }
                    if (Utilities.isLogged()) {
                        if (memberPojo != null) {
                            goOrderPage(memberPojo, isVip, mouldVideoList.get(mPlayIndex), getContext());
                        } else {
                            ToastManager.showShort(getContext(), R.string.gameDetail_no_member_data_error_msg);
                        }
                    } else {
                        goLogin = true;
                        startLoginFragment();
                    }

                }
            }

            @Override
            public void timeOut() {
                // During an ad, the timeout only closes the ad VIP dialog. Otherwise the video
                // pauses and isTimeOut is set, which the order type and the next onResume depend
                // on.
                if (isShowingAd) {
                    if (adVipDialog != null) {
                        adVipDialog.dismiss();
                    }
                } else {
                    mVideoView.onVideoPause();
                    isTimeOut = true;
                    if (Utilities.isLogged()) {
                        if (memberPojo != null) {
                            goOrderPage(memberPojo, isVip, mouldVideoList.get(mPlayIndex), getContext());
                        } else {
                            ToastManager.showShort(getContext(), R.string.gameDetail_no_member_data_error_msg);
                        }
                    } else {
                        goLogin = true;
                        startLoginFragment();
                    }
                }
            }

            @Override
            public void onMiddle() {
                // The midpoint callback is forwarded to the ad clip that is currently playing.
                if (isShowingAd) {
                    mVideoAdNativeDatas.get(adPlayingPosition).onMiddle();
                    LogPrint.d("onExposured", "onMiddle" + adPlayingPosition);
                }
            }
        });
    }

    /**
     * Every caller passes the entry at mPlayIndex, so the order flag computed from mPlayIndex
     * matches the video being set up. Releasing first drops the ad playlist or the previous video
     * before the new URL is loaded.
     */
    private void playVideo(MouldVideo mouldVideo) {
        adPlayingPosition = -1;
        boolean needShowOrder = !isVip && mouldVideoList.get(mPlayIndex).isMember();
        mVideoView.release();
        mVideoView.setBackgroundColor(Color.TRANSPARENT);
        mVideoView.setUp(mouldVideo.getMovieUrl(), true, "");
        mVideoView.setisShowingAd(false);
        mVideoView.resetViewDefault();
        mVideoView.startPlayLogic();
        mVideoView.setNeedShowOrder(needShowOrder);
        mVideoView.setTitle(mouldVideo.getMovieName());
    }

    /**
     * Runs on the Timer thread, so it only sends message 1 to mCompleteHandler, which does the
     * view and player work.
     */
    public class completeTask extends TimerTask {
        @Override
        public void run() {
            try {
                Message msg = new Message();
                msg.what = 1;
                mCompleteHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Message 1, queued 5 seconds ahead by restartTiming, hides the strip and returns focus to the
     * player.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mVideoListLayout != null) {
                        mVideoListLayout.setVisibility(View.GONE);
                    }
                    if (mVideoView != null) {
                        mVideoView.requestFocus();
                    }
                    break;
            }
        }
    };

    // Moves on to the next video once the post-completion countdown ends
    private Handler mCompleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The stay time of the finished video is logged before indexAdd, which wraps to 0
            // after the last entry. The order flag is then set again for the new index.
            switch (msg.what) {
                case 1:
                    isPlayingDefault = false;
                    uploadLog();
                    indexAdd();
                    showAdAndVideo();
                    mVideoView.setNeedShowOrder(!isVip && mouldVideoList.get(mPlayIndex).isMember());
                    tvNextMessage.setVisibility(View.GONE);
                    mVideoListLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Removing the pending message first keeps at most one hide message queued, so the strip hides
     * 5 seconds after the last call.
     */
    private void restartTiming() {
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 5000);
    }

    // Stops a pending move to the next video after completion.
    private void cancelCompleteTask() {
        // cancel stops a task that has not run yet, and removeMessages drops a message the task
        // has already posted.
        if (completeTask != null) {
            completeTask.cancel();
        }
        mCompleteHandler.removeMessages(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(LoginEvent event) {

        // Only a successful login that this fragment asked for, marked by goLogin, leads to the
        // VIP check.
        if(event == null){
            return;
        }
        if(event.isSuccess == true){
            if(goLogin == true){
                LogPrint.d("videoplaylogin","true");

                isHasOrderTvVip();
            }
        }
    }


    /**
     * Asks the service for the VIP name on a background thread and treats a non-empty name as VIP.
     * The result then either continues to the order or unlocks playback.
     */
    private void isHasOrderTvVip() {
        new AsyncWeakTask<Object, Object, Boolean>() {

            @Override
            protected Boolean doInBackgroundImpl(Object... objects) throws Exception {
                String vipName = NetManager.getTvVipName();
                LogPrint.d("videoplaylogin","NetManager.getTvVipName()"+vipName+"----"+!TextUtils.isEmpty(vipName));
                if (TextUtils.isEmpty(vipName)) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            protected void onPostExecute(Object[] objs, Boolean s) {
                super.onPostExecute(objs, s);
                LogPrint.d("videoplaylogin","onPostExecute");
                // Still not a VIP after login: the video is paused and the order flow is the same
                // as the order button.
                if (s == false) {
                    //当前不是会员
                    LogPrint.d("videoplaylogin","不是会员");
                    isVip = false;
                    mVideoView.onVideoPause();
                    if (mouldVideoList.size() > mPlayIndex) {
                        String id = "";
                        if (mouldVideoList.get(mPlayIndex).getId() != null) {
                            id = id + mouldVideoList.get(mPlayIndex).getId();
                        }
                        String movieName = "";
                        if (mouldVideoList.get(mPlayIndex).getMovieName() != null) {
                            movieName = movieName + mouldVideoList.get(mPlayIndex).getMovieName();
                        }
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "9-3",
                                "1", id, movieName, ""));
                    }
                    if (Utilities.isLogged()) {
                        if (memberPojo != null) {
                            goOrderPage(memberPojo, isVip, mouldVideoList.get(mPlayIndex), getContext());
                        } else {
                            ToastManager.showShort(getContext(), R.string.gameDetail_no_member_data_error_msg);
                        }
                    } else {
                        goLogin = true;
                        startLoginFragment();
                    }
                } else {
                    // Now a VIP: the VIP dialog is closed, the order and try-time UI is cleared,
                    // and either the running ad is ended through adFinish or the video resumes.
                    LogPrint.d("videoplaylogin","是会员");
                    isVip = true;
                    if (mVideoView != null) {
                        if (vipAdvDialog != null) {
                            vipAdvDialog.dismiss();
                        }
                        mVideoView.setNeedShowOrder(false);
                        mVideoView.showTryTime(false);
                        if (isShowingAd) {
                            adVideoCountDownView.pauseCountDown();
                            adVideoCountDownView.setVisibility(View.GONE);
                            adFinish();
                        } else {
                            mVideoView.onVideoResume();
                        }
                    }
                }
            }
        }.execute("");
    }

    /**
     * Scrolling first makes the item at mPlayIndex get laid out. The posted lookup runs after that
     * layout, and if the holder is still missing, no item gets focus.
     */
    private void itemRequestFocus() {
        mGridViewVideo.scrollToPosition(mPlayIndex);
        mVideoListLayout.post(new Runnable() {
            @Override
            public void run() {
                LogPrint.e("1231", "1");
                VideoPlayAdapter.VideoHolder messageHolder = (VideoPlayAdapter.VideoHolder) mGridViewVideo.findViewHolderForAdapterPosition(mPlayIndex);
                if (messageHolder != null) {
                    LogPrint.e("1231", "2");
                    messageHolder.setDefaultFocus();
                }
            }
        });
    }

    /**
     * The VIP dialog's countdown reached its end, so the screen closes.
     */
    @Override
    public void onEnd() {
        getActivity().finish();
    }

    /**
     * Advances the index cyclically: with 3 videos it goes 0, 1, 2, 0. It also moves the adapter's
     * highlight and returns the new index.
     */
    public int indexAdd() {
        if (mPlayIndex < mouldVideoList.size() - 1) {
            mPlayIndex++;
        } else {
            mPlayIndex = 0;
        }
        if (videoAdapter != null) {
            videoAdapter.setPlayIndex(mPlayIndex);
            videoAdapter.notifyDataSetChanged();
        }
        return mPlayIndex;
    }

    /**
     * D-pad down opens the strip scrolled to its start only when there is more than one video, but
     * the key is consumed either way.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mouldVideoList != null && mouldVideoList.size() > 1) {
                    hsvVideoContent.scrollTo(0, 0);
                    mVideoListLayout.setVisibility(View.VISIBLE);
                    mGridViewVideo.requestFocus();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Back closes a visible strip, stops the pending auto-advance and returns true. In every other
     * case it returns false, so the caller handles the key.
     */
    public boolean onKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mVideoListLayout != null) {

                    if (mVideoListLayout.getVisibility() == View.VISIBLE) {
                        mVideoListLayout.setVisibility(View.GONE);
                        cancelCompleteTask();
                        mVideoView.requestFocus();
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Pauses the ad countdown, logs the stay time, saves the position when the player asks for it,
     * pauses playback, and removes the first start if it has not run yet.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isShowingAd) {
            adVideoCountDownView.pauseCountDown();
        }
        uploadLog();
        if (mVideoView != null && mVideoView.isNeedSaveHistroy()) {
            saveVideoHistory(mVideoView.getCurrentTime());
        }
        if (mVideoView != null) {
            mVideoView.onVideoPause();
        }
        if (videoRunable != null) {
            WorkStation.get().removeUiThreadCallbacks(videoRunable);
        }
    }

    /**
     * Stay time is sent in whole seconds. For example, a startTime 10 000 ms ago gives 10, which
     * is over 3, so the event is sent and startTime restarts from now. Under 4 seconds, or with
     * startTime still 0, nothing is sent and startTime is kept.
     */
    private void uploadLog() {
        long stayTime = (System.currentTimeMillis() - startTime) / 1000;
        if (startTime > 0 && stayTime > 3 && mouldVideoList.size() > mPlayIndex) {
            String id = "";
            if (mouldVideoList.get(mPlayIndex).getId() != null) {
                id = id + mouldVideoList.get(mPlayIndex).getId();
            }
            String movieName = "";
            if (mouldVideoList.get(mPlayIndex).getMovieName() != null) {
                movieName = movieName + mouldVideoList.get(mPlayIndex).getMovieName();
            }
            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_STAY, "9-1",
                    "1", id, movieName, stayTime + "").setEpgPageType(isPlayingDefault ? "1" : ""));
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning during an ad resumes the countdown and clears the shared ad-order flag.
        if (isShowingAd) {
            adVideoCountDownView.resumeCountdown();
            isVideoAd = false;
        }
        if (isFirst) {
            isFirst = false;
        } else {
            // After a try-time timeout, a non-VIP user with member data gets the VIP dialog
            // instead of playback, and its countdown end finishes the activity through onEnd.
            if (isTimeOut && memberPojo != null && !isVip) {
                String id = "";
                if (mouldVideoList.get(mPlayIndex).getId() != null) {
                    id = id + mouldVideoList.get(mPlayIndex).getId();
                }
                String movieName = "";
                if (mouldVideoList.get(mPlayIndex).getMovieName() != null) {
                    movieName = movieName + mouldVideoList.get(mPlayIndex).getMovieName();
                }
                vipAdvDialog = new VideoVipDialog(getActivity(), memberPojo, 0, subjectId, subjectName, id, movieName);
                vipAdvDialog.setBaseFragment(this);
                vipAdvDialog.setOnCountDownListener(this);
                vipAdvDialog.show();
            } else {
                // Stay time is counted again from the moment playback resumes.
                startTime = System.currentTimeMillis();
                if (mVideoView != null) {
                    mVideoView.onVideoResume();
                }
            }
        }
    }

    //保存视频播放记忆
    private void saveVideoHistory(long currentTime) {
        // Positions are stored only for logged-in users and keyed by the video id. Storage errors
        // are logged and ignored.
        if (Utilities.isLogged()) {
            try {
                SharedPreferencesUtils.saveVideoHistroy(getContext(), mouldVideoList.get(mPlayIndex).getId(), currentTime);
            } catch (Exception e) {
                LogPrint.e("save video history progress exception!");
            }
        }
    }

    //获取视频播放记忆
    private long getVideoHistory() {
        // A saved position is returned only to a logged-in user who can watch the video, so a
        // member-only video needs VIP. For example, a non-VIP user on a member video gets 0, and
        // the memory prompt stays hidden.
        if(Utilities.isLogged() && (isVip&&mouldVideoList.get(mPlayIndex).isMember() || !mouldVideoList.get(mPlayIndex).isMember())){
            HashMap videoHistory = SharedPreferencesUtils.getVideoHistory(NetManager.getAPP_CONTEXT());
            if(videoHistory != null && videoHistory.get(mouldVideoList.get(mPlayIndex).getId()) != null){
                long historyTime = Long.parseLong(videoHistory.get(mouldVideoList.get(mPlayIndex).getId()).toString());
                return historyTime;
            }
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(PaySuccessEvent event) {

        if(event == null){
            return;
        }
        // Any non-null payment event counts as VIP. isTimeOut is cleared at the end so the next
        // onResume resumes playback instead of showing the dialog again.
        isVip = true;
        mVideoView.showTryTime(false);
        mVideoView.setNeedShowOrder(false);

        if (vipAdvDialog != null) {
            vipAdvDialog.dismiss();
        }
        if (isShowingAd) {
            LogPrint.d("PaySuccessEvent", "null != event isShowingAd");
            adFinish();
        } else {
            mVideoView.onVideoResume();
            LogPrint.d("PaySuccessEvent", "null != event onVideoResume");
        }

        isTimeOut = false;
    }

    /**
     * Types 0 and 1 always open the order. Type 0 sends the package id and price, and type 1 sends
     * the charge id and price. Type 2 orders with the charge fields only while its remaining count
     * is not 0, and at 0 it shows a no-times-left dialog. The ad flag wins over the timeout flag,
     * and with neither set the order is marked as try watching.
     */
    public void goOrderPage(MemberPojo mp, boolean isVip, MouldVideo mouldVideo, Context context) {
        if ((mp.getType() == 0) || (mp.getType() == 1)) {
            int type = mp.getType();
            Map<String, String> datas = new HashMap<>();
            datas.put("name", mp.getMemberName());
            datas.put("memberId", String.valueOf(mp.getMemberId()));
            datas.put("serviceId", mp.getServiceId());
            datas.put("serviceGameId", mouldVideo.getId());
            datas.put("subjectId", subjectId);
            datas.put("subjectName", subjectName);
            datas.put("gameName", mouldVideo.getMovieName());
            datas.put("spCode", mp.getSpCode());
            Action action = new Action();
            action.setType("member_order");
            action.setMemberPojo(mp);
            // isVideoAd is static and is not cleared in this branch, so it still applies to later
            // orders until onResume or a type-2 path clears it.
            if (isVideoAd) {
                action.setCloudAd(true);
            } else if (isTimeOut) {
                action.setTryWatchTimeOut(true);
            } else {
                action.setTryWatching(true);
            }
            action.setMemberType(type);
            if (type == 0) {
                datas.put("packageId", mp.getPackageId());
                datas.put("price", String.valueOf(mp.getPackagePrice()));
                action.setEverything(datas);
            } else {
                datas.put("chargeId", mp.getChargeid());
                datas.put("price", String.valueOf(mp.getChargePrice()));
                action.setEverything(datas);
            }
            startOrderDialog(action, isVip, context);
        } else if (mp.getType() == 2) {
            if (mp.getCloudGameLeftNum() == 0) {
                isVideoAd = false;
                OrderStatusDialog dialog = new OrderStatusDialog(NetManager.getAPP_CONTEXT(),
                        NetManager.getAPP_CONTEXT().getResources().getString(R.string.pay_no_left_time, mp.getMemberName()),
                        null
                );
                dialog.show();
            } else {
                int type = mp.getType();
                Map<String, String> datas = new HashMap<>();
                datas.put("name", mp.getMemberName());
                datas.put("memberId", String.valueOf(mp.getMemberId()));
                datas.put("serviceId", mp.getServiceId());
                datas.put("serviceGameId", mouldVideo.getId());
                datas.put("subjectId", subjectId);
                datas.put("subjectName", subjectName);
                datas.put("gameName", mouldVideo.getMovieName());
                datas.put("spCode", mp.getSpCode());
                Action action = new Action();
                action.setType("member_order");
                if (isVideoAd) {
                    action.setCloudAd(true);
                } else if (isTimeOut) {
                    action.setTryWatchTimeOut(true);
                } else {
                    action.setTryWatching(true);
                }
                action.setMemberType(mp.getType());
                action.setMemberPojo(mp);
                if (type == 2) {
                    datas.put("chargeId", mp.getChargeid());
                    datas.put("price", String.valueOf(mp.getChargePrice()));
                    action.setEverything(datas);
                    startOrderDialog(action, isVip, context);
                } else {
                    isVideoAd = false;
                }
            }
        }
    }

    /**
     * The given context is cast to Activity before it is handed to PayUtil, so callers must pass
     * an Activity context.
     */
    private void startOrderDialog(Action action, boolean isVip, Context context) {
        PayUtil.pay(action, 5, (Activity) context);
    }


    @Override
    public void onDestroy() {
        // Unregistering first stops login and payment events from reaching views that are about to
        // be released.
        EventBus.getDefault().unregister(this);
        cancelCompleteTask();
        if (vipAdvDialog != null) {
            vipAdvDialog.dismiss();
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
            mVideoView.release();
        }
        // The list is cleared and set to null after the player is released. Any later callback
        // that reads the list would then find nothing to read.
        if (mouldVideoList != null) {
            mouldVideoList.clear();
            mouldVideoList = null;
        }
        if (videoAdapter != null) {
            videoAdapter.clear();
        }
        super.onDestroy();
    }

    /**
     * The server call runs on a WorkStation worker. On success, MyVideoChangeEvent is posted from
     * the main thread so that subscribers can update the user's video list.
     */
    private void recordVideo(final String videoId) {
        WorkStation.get().dispatch(new Runnable() {
            @Override
            public void run() {
                if (NetManager.recordVideo(videoId)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new MyVideoChangeEvent());
                        }
                    });
                }

            }
        });
    }
}
