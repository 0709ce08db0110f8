/*
 * Shows the detail page for one peripheral on a remote-driven screen: it loads entries through
 * PurchaseLoader using the type and common id taken from the incoming Action, keeps only the first
 * entry, and fills in the title, prices, QR code, poster or video, detail picture strip, ad banner
 * and recommended games row. onCreateResult inflates the layout, reports a visit event, then calls
 * initView to size the views and post the delayed tasks, and only after that calls initData to
 * bind the data. A single Handler drives two tasks: a poster carousel that repeats every 3 s, and
 * a one-shot video start after 2 s. The isShowVideo and isPlay flags decide whether focus, key,
 * scroll and click handling act on the floating video frame flVideo or on the poster behind it.
 * The hosting screen is expected to call onBack, which either leaves full-screen video or finishes
 * the activity.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.util.AsyncWeakTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.activity.ImagePreviewActivity;
import com.talrario.gamehalltv.loader.PurchaseLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.OneLevelAdverBeanNew;
import com.talrario.gamehalltv.manager.entity.PurchaseNew;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.OneLevelAdverUtils;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.GameDetailPicAdapter;
import com.talrario.gamehalltv.view.GameRecommAdapter;
import com.talrario.gamehalltv.view.MyLayoutManager;
import com.talrario.gamehalltv.view.MyScrollView;
import com.talrario.gamehalltv.view.ObservableNestedScrollView;
import com.talrario.gamehalltv.view.VideoDetailPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is its own focus and key listener. It registers itself on the poster container for
 * both, and on the ad container for keys only, because the ad container gets its own anonymous
 * focus listener in initData.
 */
public class PeripheralDetailFragment extends LoaderFragment<List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity>> implements View.OnFocusChangeListener, View.OnKeyListener {
    private LinearLayout layoutOut;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvOriginPrice;
    private TextView tvQrcodeBuy;
    private ImageView ivQrcode;
    private LinearLayout layoutPoint;
    private LinearLayout layoutPicOut;
    private TextView tvInfo;
    private TextView tvAdvName;
    private TextView tvRelateGameTitle;
    private ImageView ivPoster;
    private RelativeLayout rlPoster;
    private RecyclerView rvPic;
    /**
     * This is the live layout params object of flVideo, not a copy. videoPlayRunnable, the
     * full-screen click, onBack and setVideoLayout all mutate it and then reassign it to move or
     * resize the video frame.
     */
    private FrameLayout.LayoutParams mVideoviewParamsLP;
    private RecyclerView rvContent;
    private ImageView imgAd;
    private ImageView vipIV;
    private RelativeLayout imgAdLayout;
    /**
     * This is the indicator dot currently drawn enlarged. setPoint shrinks it back before it
     * enlarges the next one.
     */
    private View mCurrentPoint;
    /**
     * This is the index of the poster the carousel is showing, wrapped into 0..mPosterPicSize-1.
     * It is also passed as the start position to the image preview, where it stays 0 if the
     * carousel never ran.
     */
    private int mPicPosition;
    /**
     * Maps each carousel index to its indicator dot. It is filled only when there is no video and
     * more than one poster, so otherwise it stays empty and setPoint highlights nothing.
     */
    private SparseArray<View> mPositionMap = new SparseArray<>();
    /**
     * Maps each carousel index to its poster URL, and is filled in the same loop as mPositionMap.
     */
    private SparseArray<String> mPicMap = new SparseArray<>();
    private List<String> mPosterPicUrls;
    private List<String> mDetailPicUrls;
    private String mPeripheralsType;
    private String commonId;
    /**
     * This is the number of carousel posters, set only where the carousel is started. The carousel
     * runnable divides by it, and it is posted only after this is set to a value above 1.
     */
    private int mPosterPicSize;
    /**
     * This stays 0 when the peripheral has no detail pictures, and initData then hides the whole
     * detail strip.
     */
    private int mDetailPicSize;
    private FrameLayout mVideoLayout;
    /**
     * This is true only when the peripheral has a non-empty video URL. It chooses between video
     * mode and poster or carousel mode.
     */
    private boolean isShowVideo;
    private VideoDetailPlayer mVideoview;
    private PurchaseNew.ResultDataEntity.TvPeripheralsEntity peripheral;
    private Action action;
    private GameDetailPicAdapter gameDetailPicAdapter;
    private ObservableNestedScrollView scrollviewOut;
    /**
     * Holds poster URLs followed by detail URLs, in that order. A carousel index therefore also
     * indexes the matching poster in this list when it is handed to the image preview.
     */
    private List<String> mTotalPicUrls = new ArrayList<>();
    private FrameLayout flVideo;
    /**
     * These hold the window position of rlPoster, captured 50 ms after initView. They are used as
     * the home position of flVideo when it follows the scroll or leaves full screen.
     */
    private int initVideoX, initVideoY;
    /**
     * Set when the playing video is expanded to full screen, and cleared by onBack, which uses it
     * to decide between shrinking the video and finishing the activity.
     */
    private boolean isVideoFull;
    /**
     * These are filled by the type-2 ad fetch. The ad click handler reads clickurl and landingurl,
     * so they stay null until that request succeeds.
     */
    private String clickurl = null;
    private String landingurl = null;
    private String picUrl = null;
    /**
     * Becomes true the first time the player reports its playing UI, and is never cleared
     * afterwards. Focus, key, scroll, click and resume handling treat the video as visible only
     * once this is set.
     */
    private boolean isPlay;
    /**
     * This is the top of the window's visible frame. It is subtracted when flVideo is placed with
     * setY, because initVideoY is measured in window coordinates.
     */
    private int statusBarHeight;
    private boolean isSmall = false;

    /**
     * Returns null, so this fragment gives LoaderFragment no refresh type.
     */
    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * The fragment argument must be a non-null Action, because it is cast and read directly. Its
     * peripheral type and common id are kept in fields, since commonId is used again for the visit
     * event and the detail adapter tag.
     */
    @Override
    protected BaseTaskLoader<List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity>> onCreateLoader() {
        action = (Action) getSerializable();
        mPeripheralsType = action.getPeripheralType();
        commonId = action.getCommonId();
        LogPrint.d("1123", "peripheralsId: " + mPeripheralsType + ",commonId:" + commonId);
        return new PurchaseLoader(getActivity(), mPeripheralsType, commonId);
    }

    /**
     * A null or empty result shows the shared empty view. Otherwise only the first entry is shown.
     * initView must run before initData, because initData writes into the views that initView
     * looks up.
     */
    @Override
    protected View onCreateResult(BaseTaskLoader<List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity>> loader, List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity> data) {
        View result;
        if (data == null || data.size() == 0) {
            result = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {
            if (data != null && data.size() > 0) {
                // Any entries after the first are ignored.
                peripheral = data.get(0);
            }
            result = LayoutInflater.from(getActivity()).inflate(R.layout.ui_peripheral_new, null);
            // Reports a page visit through WorkStation with the common id, the peripheral name,
            // and the EPG string and from-type of the incoming Action. The event is sent before
            // any view is built.
            WorkStation.get().dispatch(
                    new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, EventUploadTask.PERIPHERAL_PAGE_ID,
                            "6", commonId, peripheral.getPerName(), "", action.getEpgStr(),"").setEpgPageType(action.getFromType()));
            initView(result);
            initData();
        }
        return result;
    }

    /**
     * Looks up every view and converts design sizes with Utilities.getCurrentWidth and
     * getCurrentHeight. It also posts three delayed tasks: capturing the poster position and
     * fixing the strike-through width after 50 ms, and starting the video after 2 s.
     */
    @SuppressWarnings("deprecation")
    private void initView(View result) {


        // The top edge of the visible display frame is taken as the status bar height, and later
        // offsets flVideo's Y so that window coordinates match its parent.
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        scrollviewOut = (ObservableNestedScrollView) result.findViewById(R.id.scrollview_out);
        // flVideo is placed by hand instead of scrolling with the content, so every scroll must
        // recompute where it goes. Before the video is showing, the poster scrolls on its own and
        // nothing needs to move.
        scrollviewOut.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (isShowVideo && isPlay) {
                    setVideoLayout();
                }

            }
        });
        layoutOut = (LinearLayout) result.findViewById(R.id.layout_out);
        tvTitle = (TextView) result.findViewById(R.id.tv_title);
        // The title gets a fixed box of 640 by 128 design units, and the page's left content edge
        // sits at 70 design units.
        LinearLayout.LayoutParams tvTitleLP = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
        tvTitleLP.width = Utilities.getCurrentWidth(640);
        tvTitleLP.height = Utilities.getCurrentHeight(128);
        tvTitleLP.topMargin = Utilities.getCurrentHeight(85);
        tvTitleLP.leftMargin = Utilities.getCurrentWidth(70);
        tvTitleLP.bottomMargin = Utilities.getCurrentHeight(30);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
        tvPrice = (TextView) result.findViewById(R.id.tv_price);
        LinearLayout.LayoutParams tvPriceLP = (LinearLayout.LayoutParams) tvPrice.getLayoutParams();
        tvPriceLP.rightMargin = Utilities.getCurrentWidth(18);
        tvPriceLP.leftMargin = Utilities.getCurrentWidth(70);
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(60));
        TextView tvOriginPriceTip = (TextView) result.findViewById(R.id.tv_origin_price_tip);
        LinearLayout.LayoutParams tvOriginPriceTipLP = (LinearLayout.LayoutParams) tvOriginPriceTip.getLayoutParams();
        tvOriginPriceTipLP.topMargin = Utilities.getCurrentHeight(5);
        tvOriginPriceTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        tvOriginPrice = (TextView) result.findViewById(R.id.tv_origin_price);
        // The top margin goes on the original price's parent container, which also holds the
        // center line, so the price and its strike-through line move together.
        LinearLayout.LayoutParams tvOriginPriceLP = (LinearLayout.LayoutParams) ((View) tvOriginPrice.getParent()).getLayoutParams();
        tvOriginPriceLP.topMargin = Utilities.getCurrentHeight(5);
        tvOriginPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        // The center line is drawn across the original price. Its 100-unit width here is temporary
        // and is replaced by the measured text width 50 ms later.
        final View centerLine = result.findViewById(R.id.center_line);
        final RelativeLayout.LayoutParams centerLineLP = (RelativeLayout.LayoutParams) centerLine.getLayoutParams();
        centerLineLP.height = Utilities.getCurrentHeight(2);
        centerLineLP.width = Utilities.getCurrentWidth(100);
        ivQrcode = (ImageView) result.findViewById(R.id.iv_qrcode);
        LinearLayout.LayoutParams ivQrcodeLP = (LinearLayout.LayoutParams) ivQrcode.getLayoutParams();
        ivQrcodeLP.width = Utilities.getCurrentWidth(320);
        ivQrcodeLP.height = Utilities.getCurrentHeight(320);
        ivQrcodeLP.leftMargin = Utilities.getCurrentWidth(70);
        ivQrcodeLP.rightMargin = Utilities.getCurrentWidth(18);
        LinearLayout llQrcode = (LinearLayout) result.findViewById(R.id.ll_qrcode);
        LinearLayout.LayoutParams llQrcodeLP = (LinearLayout.LayoutParams) llQrcode.getLayoutParams();
        llQrcodeLP.topMargin = Utilities.getCurrentHeight(30);
        tvQrcodeBuy = (TextView) result.findViewById(R.id.tv_qrcode_buy);
        tvQrcodeBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        ivPoster = (ImageView) result.findViewById(R.id.iv_poster);
        RelativeLayout.LayoutParams ivPosterLP = (RelativeLayout.LayoutParams) ivPoster.getLayoutParams();
        // Both sides use the width scale, so the poster keeps the 1108:624 ratio whatever the
        // screen height scale is.
        ivPosterLP.width = Utilities.getCurrentWidth(1108);
        ivPosterLP.height = Utilities.getCurrentWidth(624);
        layoutPoint = (LinearLayout) result.findViewById(R.id.layout_point);
        RelativeLayout.LayoutParams layoutPointLP = (RelativeLayout.LayoutParams) layoutPoint.getLayoutParams();
        layoutPointLP.height = Utilities.getCurrentHeight(25);
        layoutPointLP.bottomMargin = Utilities.getCurrentHeight(25);
        tvInfo = (TextView) result.findViewById(R.id.tv_info);
        LinearLayout.LayoutParams tvInfoLP = (LinearLayout.LayoutParams) tvInfo.getLayoutParams();

        tvInfoLP.leftMargin = Utilities.getCurrentHeight(70);
        tvInfoLP.rightMargin = Utilities.getCurrentHeight(60);
        tvInfoLP.topMargin = Utilities.getCurrentHeight(20);
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        layoutPicOut = (LinearLayout) result.findViewById(R.id.layout_pic_out);
        LinearLayout.LayoutParams picOutLayoutLP = (LinearLayout.LayoutParams) layoutPicOut.getLayoutParams();
        picOutLayoutLP.leftMargin = Utilities.getCurrentWidth(40);
        picOutLayoutLP.rightMargin = Utilities.getCurrentWidth(30);
        picOutLayoutLP.bottomMargin = Utilities.getCurrentHeight(25);
        rvPic = (RecyclerView) result.findViewById(R.id.rv_pic);
        tvRelateGameTitle = (TextView) result.findViewById(R.id.tv_relate_game_title);
        LinearLayout.LayoutParams tvRelateGameTitleLP = (LinearLayout.LayoutParams) tvRelateGameTitle.getLayoutParams();

        tvRelateGameTitleLP.leftMargin = Utilities.getCurrentWidth(20);
        tvRelateGameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        rvContent = (RecyclerView) result.findViewById(R.id.rvContent);
        // Sets inner padding on the games list and horizontal padding on its grandparent
        // container.
        rvContent.setPadding(0, Utilities.getCurrentHeight(45), Utilities.getCurrentWidth(15), Utilities.getCurrentWidth(75));
        ((View) rvContent.getParent().getParent()).setPadding(Utilities.getCurrentHeight(50), 0, Utilities.getCurrentWidth(50), 0);

        rlPoster = (RelativeLayout) result.findViewById(R.id.rl_poster);
        FrameLayout.LayoutParams rlPosterLP = (FrameLayout.LayoutParams) rlPoster.getLayoutParams();
        // The poster container is the poster plus 5 units of padding on each side, for example
        // 1108 + 10 by 624 + 10 at unit scale. That padding leaves room for the focus border drawn
        // as its background.
        rlPosterLP.width = Utilities.getCurrentWidth(1108) + Utilities.getCurrentWidth(5) * 2;
        rlPosterLP.height = Utilities.getCurrentWidth(624) + Utilities.getCurrentWidth(5) * 2;
        rlPoster.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
        rlPoster.setOnFocusChangeListener(this);
        rlPoster.setOnKeyListener(this);

        //广告海报
        imgAdLayout = (RelativeLayout) result.findViewById(R.id.layout_adv);
        // Only the key listener is this fragment. Focus styling for the ad container is set up
        // separately in initData.
        imgAdLayout.setOnKeyListener(this);
        imgAd = (ImageView) result.findViewById(R.id.iv_adv);
        RelativeLayout.LayoutParams imgAdLP = (RelativeLayout.LayoutParams) imgAd.getLayoutParams();
        // The ad image is 1780 units wide, and the container is 1790 units wide, which is the
        // image plus 5 units of padding on each side.
        imgAdLP.width = Utilities.getCurrentWidth(1780);
        LinearLayout.LayoutParams imgAdLayoutLp = (LinearLayout.LayoutParams) imgAdLayout.getLayoutParams();
        imgAdLayoutLp.width = Utilities.getCurrentWidth(1790);
        // The margin is 70 minus 5, so after the container's 5-unit padding the ad image lines up
        // with the 70-unit left edge used by the title and prices.
        imgAdLayoutLp.leftMargin = Utilities.getCurrentWidth(70) - Utilities.getCurrentWidth(5);
        imgAdLayoutLp.topMargin = Utilities.getCurrentWidth(30);
        imgAdLayoutLp.bottomMargin = Utilities.getCurrentHeight(70);
        imgAdLayout.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));

        vipIV = (ImageView) result.findViewById(R.id.icon_adv);
        // The ad mark icon starts hidden. Only a fetched type-2 ad whose admark flag ends in "1"
        // makes it visible.
        vipIV.setVisibility(View.GONE);
        mVideoLayout = (FrameLayout) result.findViewById(R.id.mVideoLayout);
        LinearLayout.LayoutParams llPosterLP = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
        // The video host is 4 padding widths larger than the poster, which is 20 extra units at
        // unit scale, so the ring drawn around the video has room.
        llPosterLP.width = Utilities.getCurrentWidth(1108) + Utilities.getCurrentWidth(5) * 4;
        llPosterLP.height = Utilities.getCurrentWidth(624) + Utilities.getCurrentWidth(5) * 4;

        llPosterLP.topMargin = Utilities.getCurrentHeight(80);
        llPosterLP.leftMargin = Utilities.getCurrentWidth(10);
        mVideoLayout.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));

        flVideo = (FrameLayout) result.findViewById(R.id.fl_video);
        mVideoviewParamsLP = (FrameLayout.LayoutParams) flVideo.getLayoutParams();
        // flVideo starts with the same footprint as its host. These params are kept in a field and
        // changed later to move and resize the video.
        mVideoviewParamsLP.width = Utilities.getCurrentWidth(1108) + Utilities.getCurrentWidth(5) * 4;
        mVideoviewParamsLP.height = Utilities.getCurrentWidth(624) + Utilities.getCurrentWidth(5) * 4;
        flVideo.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));

        mVideoview = (VideoDetailPlayer) result.findViewById(R.id.videoview);

        // Starts the player at a size factor of 0.57. The full-screen click raises it to 1.0.
        mVideoview.setSize(0.57);


        // Waits 50 ms so that layout has run before reading the poster's window position. Reading
        // it directly here would give zero, before the view is placed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                rlPoster.getLocationInWindow(location);
                initVideoX = location[0];
                initVideoY = location[1];
            }
        }, 50);
        // This runs even when there is no video, because videoPlayRunnable is also what hides
        // flVideo in that case.
        handler.postDelayed(videoPlayRunnable, 2000);

        tvAdvName = (TextView) result.findViewById(R.id.tv_adv_name);
        LinearLayout.LayoutParams tvAdvNameLP = (LinearLayout.LayoutParams) tvAdvName.getLayoutParams();
        tvAdvNameLP.leftMargin = Utilities.getCurrentWidth(70);
        tvAdvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        /* 设置按原价格分割线宽度 */
        WorkStation.get().runOnUiThreadDelayed(new Runnable() {
            public void run() {
                // The width of the original price is known only after layout, so this task is
                // delayed. The line becomes the text width plus 20 units, and focus starts on the
                // poster.
                centerLineLP.width = tvOriginPrice.getWidth() + Utilities.getCurrentWidth(20);
                centerLine.requestLayout();
                rlPoster.requestFocus();
            }
        }, 50);
    }

    /**
     * Both the carousel and video-start runnables are posted on this one main-thread handler.
     * onDestroy removes both from it.
     */
    private Handler handler = new Handler();
    /**
     * Moves the carousel one step, updates the dots, loads the next URL and re-posts itself every
     * 3 s until onDestroy removes it. For example, with 3 posters the index goes 1, 2, 0, 1 and so
     * on.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mPicPosition++;
            mPicPosition = mPicPosition % mPosterPicSize;
            setPoint();


            String url = mPicMap.get(mPicPosition);
            Glide.with(PeripheralDetailFragment.this).load(url).into(ivPoster);
            handler.postDelayed(runnable, 3000);
        }
    };

    /**
     * Without a video it only hides flVideo. With a video it starts muted looping playback, and on
     * the first playing callback it swaps the poster for flVideo, moves the focus ring if needed,
     * and places the frame for the current scroll.
     */
    private Runnable videoPlayRunnable = new Runnable() {
        @Override
        public void run() {

            if (!isShowVideo) {
                flVideo.setVisibility(View.GONE);
            } else {
                // The frame is first aligned horizontally with the poster's captured X, before
                // playback begins.
                mVideoviewParamsLP.leftMargin = initVideoX;
                LogPrint.e("1234", initVideoX + " ");
                if (!TextUtils.isEmpty(peripheral.getVedioUrl())) {

                    mVideoview.setLooping(true);
                    mVideoview.setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // Playback always starts muted. The full-screen click unmutes it and
                            // onBack mutes it again.
                            GSYVideoManager.instance().setNeedMute(true);

                        }
                    });
                    LogPrint.e("1234", peripheral.getVedioUrl());
                    mVideoview.setUp(peripheral.getVedioUrl(), true, "");
                    mVideoview.startPlayLogic();
                    mVideoview.setChangeUiToPlayingShowListener(new VideoDetailPlayer.ChangeUiToPlayingShowListener() {
                        @Override
                        public void show() {
                            // The swap runs only on the first playing callback, because isPlay is
                            // set right after and is never cleared. Later callbacks leave the
                            // views as they are.
                            if (!isPlay) {
                                // The poster is hidden 500 ms after flVideo is shown, so the first
                                // video frame covers it before the poster disappears.
                                ivPoster.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivPoster.setVisibility(View.GONE);
                                    }
                                }, 500);
                                flVideo.setVisibility(View.VISIBLE);
                                // If the poster already has focus, its ring is moved onto flVideo,
                                // which now covers it. The 5-unit padding is set again after the
                                // background is replaced.
                                if (rlPoster.isFocused()) {
                                    rlPoster.setBackgroundResource(0);
                                    ViewUtils.setFocusUINew(flVideo, R.drawable.bg_item_focus_member_guide, 1.01f, true);
                                    GradientDrawable myGrad1 = (GradientDrawable) flVideo.getBackground();
                                    myGrad1.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                                    flVideo.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
                                }
                                setVideoLayout();

                            }
                            isPlay = true;
                        }
                    });
                }
            }

        }
    };


    /**
     * Binds the first peripheral entry to the views. It parses comma-separated poster and detail
     * URL lists, chooses video mode or carousel mode, and sets up the click handlers, the ad
     * banner and the games row. It does nothing if no peripheral was stored.
     */
    private void initData() {
        if (peripheral != null) {

            /* 配件标题 */
            if (!TextUtils.isEmpty(peripheral.getRelationAdvName())) {
                tvAdvName.setText(peripheral.getRelationAdvName());
            }
            if (peripheral.getPerName() != null) {
                tvTitle.setText(peripheral.getPerName());
            }

            /* 配件现价 */
            tvPrice.setText("￥" + peripheral.getDiscountPrice());
            /* 配件折前价 */
            tvOriginPrice.setText("￥" + peripheral.getPrice());

            /* 配件海报图 */
            String posterUrl = peripheral.getPosterPicUrl();
            // A value containing commas is split into several URLs; for example "a,b" gives [a,
            // b]. Otherwise it becomes a one-item list. Posters are appended to mTotalPicUrls
            // before any detail pictures.
            if (!TextUtils.isEmpty(posterUrl)) {
                if (posterUrl.contains(",")) {
                    mPosterPicUrls = Arrays.asList(posterUrl.split(","));
                } else {
                    mPosterPicUrls = new ArrayList<String>();
                    mPosterPicUrls.add(posterUrl);
                }
                mTotalPicUrls.addAll(mPosterPicUrls);
            }
            /* 二维码 */
            String qrcodepicUrl = peripheral.getQrcodepicUrl();
            // The placeholder's layer 1 is inset by equal amounts on opposite sides, which keeps
            // it centered. In the 320-unit QR box this leaves 320 - 2×78 = 164 by 320 - 2×139 = 42
            // design units.
            if (!TextUtils.isEmpty(qrcodepicUrl)) {
                LayerDrawable drawable = (LayerDrawable) getResources().getDrawable(R.drawable.bg_poster_default);
                drawable.setLayerInset(1, Utilities.getCurrentWidth(78), Utilities.getCurrentHeight(139), Utilities.getCurrentWidth(78), Utilities.getCurrentHeight(139));

                ivQrcode.setImageDrawable(drawable);
                Glide.with(PeripheralDetailFragment.this).load(qrcodepicUrl).placeholder(drawable).into(ivQrcode);
            }
            /* 配件详情图集合 */
            String detailUrl = peripheral.getPosterPicDetailUrl();
            // This is parsed the same way as the posters. mDetailPicSize records the count, and a
            // count of zero later hides the detail strip.
            if (!TextUtils.isEmpty(detailUrl)) {
                if (detailUrl.contains(",")) {
                    mDetailPicUrls = Arrays.asList(detailUrl.split(","));
                } else {
                    mDetailPicUrls = new ArrayList<String>();
                    mDetailPicUrls.add(detailUrl);
                }
                mDetailPicSize = mDetailPicUrls.size();
                mTotalPicUrls.addAll(mDetailPicUrls);
            }
            /* 是否有视频 */
            if (!StringUtils.isEmpty(peripheral.getVedioUrl())) {
                // Video mode is chosen from the URL alone. Whether playback really starts is
                // decided later by videoPlayRunnable.
                this.isShowVideo = true;
            }
            // 加载海报图
            LayerDrawable drawable;
            // Carousel mode applies only when there is no video and at least one poster exists.
            // The dots and the timer are created only for two or more posters.
            if (!isShowVideo && mPosterPicUrls != null && mPosterPicUrls.size() > 0) {
                flVideo.setVisibility(View.GONE);
                String posterUrl1 = mPosterPicUrls.get(0);
                drawable = (LayerDrawable) getResources().getDrawable(R.drawable.bg_poster_default);
                // The placeholder layer is inset to 1108 - 2×449 = 210 by 624 - 2×286 = 52 design
                // units, centered in the poster.
                drawable.setLayerInset(1, Utilities.getCurrentWidth(449), Utilities.getCurrentHeight(286), Utilities.getCurrentWidth(449), Utilities.getCurrentHeight(286));

                Glide.with(PeripheralDetailFragment.this).load(posterUrl1).placeholder(drawable).into(ivPoster);
                View pointView;
                /* 只有一张配件海报图片时不创建底部的焦点原点 */
                if (mPosterPicUrls.size() > 1) {
                    for (int i = 0; i < mPosterPicUrls.size(); i++) {
                        pointView = new View(getActivity());
                        pointView.setBackgroundResource(R.drawable.point_poster_default);
                        LinearLayout.LayoutParams pointViewLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(18), Utilities.getCurrentHeight(18));
                        // Every dot after the first gets a 30-unit left margin, so 18-unit dots
                        // are spaced evenly starting from the row's edge.
                        if (i != 0) {
                            pointViewLP.leftMargin = Utilities.getCurrentWidth(30);
                        }
                        pointView.setLayoutParams(pointViewLP);
                        layoutPoint.addView(pointView);
                        mPicMap.put(i, mPosterPicUrls.get(i));
                        mPositionMap.put(i, pointView);

                    }
                    // The size must be set before setPoint and before the first run, because the
                    // runnable wraps the index by it. Dot 0 is highlighted at once and the first
                    // change comes after 3 s.
                    mPosterPicSize = mPosterPicUrls.size();
                    setPoint();
                    handler.postDelayed(runnable, 3000);
                }
            } else {
                // In video mode, or with no posters, the dots are hidden. The first poster, if
                // any, is still loaded so that something shows until the video replaces it.
                layoutPoint.setVisibility(View.GONE);
                if (mPosterPicUrls != null && mPosterPicUrls.size() > 0) {
                    String posterUrl1 = mPosterPicUrls.get(0);
                    drawable = (LayerDrawable) getResources().getDrawable(R.drawable.bg_poster_default);
                    drawable.setLayerInset(1, Utilities.getCurrentWidth(449), Utilities.getCurrentHeight(286), Utilities.getCurrentWidth(449), Utilities.getCurrentHeight(286));
                    Glide.with(PeripheralDetailFragment.this).load(posterUrl1).placeholder(drawable).into(ivPoster);
                }
            }


            // Clicking the poster container expands a playing video to full screen. In any other
            // state it opens the image preview on the combined poster and detail list.
            rlPoster.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //视频播放启动全屏播放
                    if (isShowVideo && !TextUtils.isEmpty(peripheral.getVedioUrl()) && isPlay) {
                        // Full screen means left gravity with no margin, the full 1920-unit width,
                        // and 1080 units of height minus the status bar, with Y reset to 0. Focus
                        // moves to the player so it receives keys.
                        mVideoviewParamsLP.gravity = Gravity.LEFT;
                        mVideoviewParamsLP.leftMargin = 0;
                        mVideoviewParamsLP.width = Utilities.getCurrentWidth(1920);
                        mVideoviewParamsLP.height = Utilities.getCurrentHeight(1080) - statusBarHeight;
                        flVideo.setLayoutParams(mVideoviewParamsLP);
                        flVideo.setY(0);
                        mVideoview.requestFocus();
                        mVideoview.setSize(1.0);
                        GSYVideoManager.instance().setNeedMute(false);
                        isVideoFull = true;
                        // MainActivity.activityTime is raised here and lowered again in onBack.
                        MainActivity.activityTime++;

                    } else {
                        // 打开图片预览Activity
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        // In video mode the carousel never runs, so the preview always opens at
                        // position 0.
                        intent.putExtra("position", mPicPosition);
                        intent.putExtra("detail", (Serializable) mTotalPicUrls);
                        getActivity().startActivity(intent);
                    }

                }
            });

			/* 配件介绍 */
            if (peripheral.getPeripheralAbstract() != null) {
                // The abstract is shown only when it is non-null.
                tvInfo.setText(peripheral.getPeripheralAbstract());
            }

			/* 配件详情图列表 */
            if (mDetailPicSize > 0) {
                // The detail strip scrolls horizontally. The adapter receives both the detail list
                // and the combined list, and commonId is its tag.
                LinearLayoutManager linearLayoutManager = new MyLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                gameDetailPicAdapter = new GameDetailPicAdapter(getActivity(), linearLayoutManager, mDetailPicUrls, mTotalPicUrls);
                gameDetailPicAdapter.setTag(commonId);

                // The strip is marked as the last row when the games row will not show (it needs 3
                // or more games, as below) and there is no ad poster.
                if ((peripheral.getTagGameList() == null || peripheral.getTagGameList().size() < 3)
                        && (peripheral.getAdvInfo() == null || peripheral.getAdvInfo().getAdvPoster() == null)) {
                    gameDetailPicAdapter.setLastPosition(true);
                }
                rvPic.setLayoutManager(linearLayoutManager);
                rvPic.setAdapter(gameDetailPicAdapter);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvPic.getLayoutParams();


                rvPic.setPadding(0, Utilities.getCurrentWidth(25), Utilities.getCurrentWidth(30), Utilities.getCurrentWidth(20));
            } else {
                // With no detail pictures the strip is hidden, and the ad name gets a 25-unit top
                // margin in its place.
                layoutPicOut.setVisibility(View.GONE);
                LinearLayout.LayoutParams tvAdvNameLP = (LinearLayout.LayoutParams) tvAdvName.getLayoutParams();


                tvAdvNameLP.topMargin = Utilities.getCurrentHeight(25);
            }

			/* 广告 */
            drawable = (LayerDrawable) getResources().getDrawable(R.drawable.bg_poster_default);
            // This is the ad placeholder, whose layer 1 is inset to 1780 - 2×808 = 164 by 150
            // units on each vertical side.
            drawable.setLayerInset(1, Utilities.getCurrentWidth(808), Utilities.getCurrentHeight(150), Utilities.getCurrentWidth(808), Utilities.getCurrentHeight(150));

            if (peripheral.getAdvInfo() != null) {
                // Type 2 ads are fetched from advUrl on a background task. When the result
                // returns, the first impression URL is reported, the click and landing URLs are
                // kept for the click handler, the mark icon is set, and the image is loaded.
                if (peripheral.getAdvInfo().getAdvType() == 2) {
                    if (!TextUtils.isEmpty(peripheral.getRelationAdvName())) {
                        tvAdvName.setVisibility(View.VISIBLE);
                    }
                    final LayerDrawable finalDrawable = drawable;
                    new AsyncWeakTask<Object, Object, OneLevelAdverBeanNew.SeatsEntity.AdsEntity>() {
                        @Override
                        protected OneLevelAdverBeanNew.SeatsEntity.AdsEntity doInBackgroundImpl(Object... objects) throws Exception {
                            return NetManager.getOneLevelAdverNew(peripheral.getAdvInfo().getAdvUrl());
                        }

                        @Override
                        protected void onPostExecute(Object[] objs, OneLevelAdverBeanNew.SeatsEntity.AdsEntity result) {
                            super.onPostExecute(objs, result);
                            if (result != null) {
                                OneLevelAdverBeanNew.SeatsEntity.AdsEntity resultDataEntity = result;
                                if (resultDataEntity != null) {
                                    OneLevelAdverBeanNew.SeatsEntity.AdsEntity.NativeEntity oneLevelAdvList = resultDataEntity.getNativeX();
                                    List<String> impressurls = oneLevelAdvList.getImpressurl();
                                    if (impressurls != null && impressurls.size() > 0) {
                                        String impressurl = impressurls.get(0);
                                        if (!TextUtils.isEmpty(impressurl)) {
                                            OneLevelAdverUtils.reportAdverEvent(impressurl);
                                        }
                                    }
                                    List<String> clickurls = oneLevelAdvList.getClickurl();
                                    if (clickurls != null && clickurls.size() > 0) {
                                        clickurl = clickurls.get(0);
                                        if (!TextUtils.isEmpty(clickurl)) {
                                            LogPrint.e("PerilpheralDetailFragment", "clickurl：" + clickurl);
                                        }
                                    }
                                    // The flag is turned into text, and the mark icon shows only
                                    // when that text ends with "1".
                                    String admarkflag = String.valueOf(resultDataEntity.getAdmarkflag());
                                    if (!TextUtils.isEmpty(admarkflag)) {
                                        vipIV.setVisibility(admarkflag.endsWith("1") ? View.VISIBLE : View.GONE);
                                        LogPrint.e("PerilpheralDetailFragment", "admarkflag：" + admarkflag);
                                    }
                                    landingurl = oneLevelAdvList.getLandingurl();
                                    if (!TextUtils.isEmpty(landingurl)) {
                                        LogPrint.e("PerilpheralDetailFragment", "landingurl：" + landingurl);
                                    }
                                    picUrl = oneLevelAdvList.getImage();
                                    // The fragment may have been detached by the time the fetch
                                    // returns, so the image is loaded only while getContext is
                                    // still non-null.
                                    if (!TextUtils.isEmpty(picUrl) && getContext() != null) {
                                        LogPrint.e("PerilpheralDetailFragment", "picUrl：" + picUrl);
                                        Glide.with(getContext()).load(picUrl).asBitmap().placeholder(finalDrawable).into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                if (resource != null) {
                                                    // The height follows the bitmap's aspect ratio at
                                                    // the fixed 1780-unit width. For example, a 1000×200
                                                    // bitmap gives 0.2, so 356 units at unit scale, and
                                                    // the container becomes 366 units including 5 units
                                                    // of padding top and bottom.
                                                    double scale = ((double) resource.getHeight()) / resource.getWidth();
                                                    int resetHeight = (int) (Utilities.getCurrentWidth(1780) * scale);

                                                    imgAd.getLayoutParams().height = resetHeight;
                                                    imgAdLayout.getLayoutParams().height = Utilities.getCurrentWidth(10) + resetHeight;
                                                    imgAd.setImageBitmap(resource);
                                                }
                                            }
                                        });

                                    }
                                }
                            }
                        }

                        // A failed fetch goes only to the base handling, so the banner keeps its
                        // placeholder and clickurl and landingurl stay null.
                        @Override
                        protected void onException(Object[] objs, Exception e) {
                            super.onException(objs, e);
                        }
                    }.execute("");
                } else if (peripheral.getAdvInfo().getAdvPoster() != null) {
                    if (!TextUtils.isEmpty(peripheral.getRelationAdvName())) {
                        tvAdvName.setVisibility(View.VISIBLE);
                    }
                    picUrl = (String) peripheral.getAdvInfo().getAdvPoster();
                    final LayerDrawable finalDrawable1 = drawable;
                    Glide.with(getContext()).load(picUrl).asBitmap().placeholder(finalDrawable1).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                double scale = ((double) resource.getHeight()) / resource.getWidth();
                                int resetHeight = (int) (Utilities.getCurrentWidth(1780) * scale);

                                imgAd.getLayoutParams().height = resetHeight;
                                imgAdLayout.getLayoutParams().height = Utilities.getCurrentWidth(10) + resetHeight;
                                imgAd.setImageBitmap(resource);
                            }
                        }
                    });

                } else {
                    // An ad info without type 2 and without a poster hides the banner, just as a
                    // missing ad info does below.
                    imgAdLayout.setVisibility(View.GONE);
                }
            } else {
                imgAdLayout.setVisibility(View.GONE);
            }
            // 设置广告焦点框
            imgAdLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Draws the focus ring on the ad container. The stroke is set only when the
                // background really is a GradientDrawable, and losing focus removes the
                // background.
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        view.setBackgroundResource(R.drawable.bg_item_focus_member_guide);
                        if (view.getBackground() instanceof GradientDrawable) {
                            GradientDrawable myGrad = (GradientDrawable) view.getBackground();
                            myGrad.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                        }
                    } else {
                        view.setBackgroundResource(0);
                    }
                }
            });
            // 广告跳转
            imgAdLayout.setOnClickListener(new View.OnClickListener() {
                // Dispatches on advType. Types 0 and 3 open an EPG page and type 1 opens advUrl in
                // a web view. Type 2 reports the click only when both URLs exist, then opens the
                // landing page. Type 4 launches an external activity or falls back to a game
                // detail page. Other types do nothing.
                @Override
                public void onClick(View view) {
                    if (peripheral != null && peripheral.getAdvInfo() != null) {
                        PurchaseNew.ResultDataEntity.TvPeripheralsEntity.AdvInfoEntity advInfoEntity = new PurchaseNew.ResultDataEntity.TvPeripheralsEntity.AdvInfoEntity();
                        PurchaseNew.ResultDataEntity.TvPeripheralsEntity.AdvInfoEntity advInfo = peripheral.getAdvInfo();
                        if (peripheral.getAdvInfo().getAdvType() == 0 || peripheral.getAdvInfo().getAdvType() == 3) {
                            Utilities.startEpg(getContext(), peripheral.getAdvInfo().getAdvUrl());
                        } else if (peripheral.getAdvInfo().getAdvType() == 1) {
                            final Action action = new Action();
                            action.setType("webview");
                            action.setUrl(peripheral.getAdvInfo().getAdvUrl());
                            startFragment(action, "");
                        } else if (peripheral.getAdvInfo().getAdvType() == 2) {
                            if (!TextUtils.isEmpty(clickurl) && !TextUtils.isEmpty(landingurl)) {
                                OneLevelAdverUtils.reportAdverEvent(clickurl);
                            }
                            if (!TextUtils.isEmpty(landingurl)) {
                                final Action action = new Action();
                                action.setType("webview");
                                action.setUrl(landingurl);
                                startFragment(action, "");
                            }
                        } else if (4 == advInfo.getAdvType()) {
                            // Type 4 needs a package, a class and a URL. If the package is
                            // installed, an explicit intent with the URL as data is started.
                            // Otherwise, or if any field is empty, it opens game detail when
                            // serviceId and serviceName are both present.
                            if (!TextUtils.isEmpty(advInfo.getMiguVideoPak()) && !TextUtils.isEmpty(advInfo.getMiguVideoCate())
                                    && !TextUtils.isEmpty(advInfo.getAdvUrl())) {
                                if (AppUtils.checkApkExist(getContext(), advInfo.getMiguVideoPak())) {
                                    try {
                                        Intent intent = new Intent();
                                        String pkg = advInfo.getMiguVideoPak();
                                        String cls = advInfo.getMiguVideoCate();
                                        intent.setClassName(pkg, cls);
                                        String pathStr = advInfo.getAdvUrl();
                                        intent.setData(Uri.parse(pathStr));
                                        // Any exception while starting the external activity is
                                        // caught and ignored.
                                        getContext().startActivity(intent);
                                    } catch (Exception e) {

                                    }
                                } else if (!TextUtils.isEmpty(advInfo.getServiceId()) && !TextUtils.isEmpty(advInfo.getServiceName())) {
                                    final Action action = new Action();
                                    action.setType("gameDetail");
                                    action.setServiceId(advInfo.getServiceId());
                                    startFragment(action, advInfo.getServiceName());
                                }
                            } else if (!TextUtils.isEmpty(advInfo.getServiceId()) && !TextUtils.isEmpty(advInfo.getServiceName())) {
                                final Action action = new Action();
                                action.setType("gameDetail");
                                action.setServiceId(advInfo.getServiceId());
                                startFragment(action, advInfo.getServiceName());
                            }
                        }

                    }
                }
            });
            /* 关联应用 */
            if (!TextUtils.isEmpty(peripheral.getRecommondName())) {
                // Without a recommendation name the row title is hidden. The list below is decided
                // separately.
                tvRelateGameTitle.setText(peripheral.getRecommondName());
            } else {
                tvRelateGameTitle.setVisibility(View.GONE);
            }

			/* 游戏列表 */
            if (peripheral.getTagGameList() != null && peripheral.getTagGameList().size() > 2) {
                // The games row shows only with 3 or more games. Otherwise rvContent's parent is
                // hidden, and onKey checks that visibility to stop DOWN, LEFT and RIGHT at the ad
                // banner.
                LinearLayoutManager linearLayoutManager = new MyLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                GameRecommAdapter gameRecommAdapter;
                if (peripheral.getTagGameList().size() > 5) {
                    gameRecommAdapter = new GameRecommAdapter(peripheral, this, linearLayoutManager);
                } else {
                    gameRecommAdapter = new GameRecommAdapter(peripheral, this, linearLayoutManager);
                }
                rvContent.setLayoutManager(linearLayoutManager);

                rvContent.setAdapter(gameRecommAdapter);
            } else {
                ((View) rvContent.getParent()).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Resets the previous dot to the 18-unit default, then enlarges the dot at mPicPosition to 25
     * units with the focus drawable. When no dot exists at that index, the old dot is still reset
     * and mCurrentPoint stays pointing at it.
     */
    private void setPoint() {
        if (mCurrentPoint != null) {
            mCurrentPoint.setBackgroundResource(R.drawable.point_poster_default);
            LinearLayout.LayoutParams pointLP = (LinearLayout.LayoutParams) mCurrentPoint.getLayoutParams();
            pointLP.width = Utilities.getCurrentWidth(18);
            pointLP.height = Utilities.getCurrentHeight(18);
            mCurrentPoint.setLayoutParams(pointLP);
        }
        View tv = mPositionMap.get(mPicPosition);
        if (tv != null) {
            tv.setBackgroundResource(R.drawable.point_poster_focus);
            LinearLayout.LayoutParams pointLP = (LinearLayout.LayoutParams) tv.getLayoutParams();
            pointLP.width = Utilities.getCurrentWidth(25);
            pointLP.height = Utilities.getCurrentHeight(25);
            tv.setLayoutParams(pointLP);
            mCurrentPoint = tv;
        }
    }

    /**
     * The carousel re-posts itself forever, so both callbacks are removed here to stop them
     * touching views after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(videoPlayRunnable);
    }

    /**
     * Handles only the poster container. Once the video plays, the ring goes on flVideo because it
     * covers the poster; before that it goes on rlPoster. The stroke is set only when focus is
     * gained, and the 5-unit padding is set again after the background changes.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {

            case R.id.rl_poster:
                if (isShowVideo && isPlay) {
                    ViewUtils.setFocusUINew(flVideo, R.drawable.bg_item_focus_member_guide, 1.01f, hasFocus);
                    if (hasFocus) {
                        GradientDrawable myGrad1 = (GradientDrawable) flVideo.getBackground();
                        myGrad1.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                        flVideo.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
                    }
                    flVideo.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));

                } else {
                    ViewUtils.setFocusUINew(rlPoster, R.drawable.bg_item_focus_member_guide, 1.01f, hasFocus);
                    if (hasFocus) {
                        GradientDrawable myGrad1 = (GradientDrawable) rlPoster.getBackground();
                        myGrad1.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                    }
                    view.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only key-down events are handled. Keys that would leave the page edge shake the focused view
     * and are consumed: UP, LEFT and RIGHT on the poster, and DOWN, LEFT and RIGHT on the ad when
     * the games row is hidden. Everything else returns false for normal focus search.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (v.getId() == R.id.rl_poster) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (v.getId() == R.id.layout_adv && ((View) rvContent.getParent()).getVisibility() == View.GONE) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (v.getId() == R.id.rl_poster) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    } else if (v.getId() == R.id.layout_adv && ((View) rvContent.getParent()).getVisibility() == View.GONE) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (v.getId() == R.id.rl_poster) {
                        // When the video covers the poster, the visible flVideo shakes instead of
                        // the hidden poster.
                        if (isShowVideo && isPlay) {
                            ViewUtils.shakeWidget(flVideo);
                        } else {
                            ViewUtils.shakeWidget(v);
                        }
                        return true;
                    } else if (v.getId() == R.id.layout_adv && ((View) rvContent.getParent()).getVisibility() == View.GONE) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * The player was released in onStop, so playback is restarted 2 s after resuming, but only if
     * it had already played. On the first resume isPlay is still false, so this does not repeat
     * the post made in initView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mVideoview != null && isShowVideo && isPlay) {
            handler.postDelayed(videoPlayRunnable, 2000);
        }
    }

    /**
     * Releases the player whenever a video exists. When the video is restarted after a resume, the
     * isPlay guard in its callback keeps the poster hidden and flVideo showing.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mVideoview != null && isShowVideo) {
            if (isSmall) {
                mVideoview.hideSmallVideo();
            }
            isSmall = false;
            mVideoview.release();
        }
    }

    /**
     * While the video is full screen, Back restores the in-page size, the captured X and the
     * captured Y minus the status bar, mutes the sound, and returns focus to the poster. Otherwise
     * it finishes the activity.
     */
    public void onBack() {
        if (isVideoFull) {
            mVideoviewParamsLP.width = Utilities.getCurrentWidth(1108) + Utilities.getCurrentWidth(5) * 4;
            mVideoviewParamsLP.height = Utilities.getCurrentWidth(624) + Utilities.getCurrentWidth(5) * 4;
            mVideoviewParamsLP.leftMargin = initVideoX;
            flVideo.setY(initVideoY - statusBarHeight);

            flVideo.setLayoutParams(mVideoviewParamsLP);
            mVideoview.resetViewDefault();
            GSYVideoManager.instance().setNeedMute(true);
            rlPoster.requestFocus();
            isVideoFull = false;
            MainActivity.activityTime--;
        } else {
            getActivity().finish();
        }
    }

    /**
     * Once the page has scrolled past the poster's captured Y plus 624 units, the video shrinks to
     * half size and is placed right-aligned at the top. Until then it follows the poster. For
     * example, with initVideoY 200, no status bar and unit scale, a scroll of 300 puts it at Y
     * -100, and a scroll of 900 gives a 564×322 frame.
     */
    private void setVideoLayout() {
        if (scrollviewOut.getScrollY() > initVideoY + Utilities.getCurrentHeight(624)) {
            mVideoviewParamsLP.gravity = Gravity.RIGHT;
            mVideoviewParamsLP.leftMargin = 0;
            mVideoviewParamsLP.width = (Utilities.getCurrentWidth(1108) + Utilities.getCurrentWidth(5) * 4) / 2;
            mVideoviewParamsLP.height = (Utilities.getCurrentHeight(624) + Utilities.getCurrentWidth(5) * 4) / 2;
            flVideo.setY(0);
            flVideo.setLayoutParams(mVideoviewParamsLP);
            LogPrint.e("1234", "变小" + initVideoY);

        } else if (scrollviewOut.getScrollY() <= initVideoY + Utilities.getCurrentHeight(624)) {
            mVideoviewParamsLP.gravity = Gravity.LEFT;
            mVideoviewParamsLP.leftMargin = initVideoX;
            mVideoviewParamsLP.width = Utilities.getCurrentWidth(1108) + Utilities.getCurrentWidth(5) * 4;
            mVideoviewParamsLP.height = Utilities.getCurrentWidth(624) + Utilities.getCurrentWidth(5) * 4;
            flVideo.setY(initVideoY - scrollviewOut.getScrollY() - statusBarHeight);
            LogPrint.e("1234", "变大" + initVideoY);
            flVideo.setLayoutParams(mVideoviewParamsLP);

            isSmall = false;
        }
    }
}
