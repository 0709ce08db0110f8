/*
 * Builds and runs a TV game detail page. GameDetailsLoader fetches the game, and onCreateResult
 * inflates either an empty view or the detail layout, which setUI then sizes and wires. setUI also
 * sets up focus order, the poster and preview video, the screenshot strip, the template list and
 * the main action button. After that the page responds to D-pad keys, clicks, EventBus events for
 * payment, download progress, package change and installation, and to login and recommendation
 * refresh broadcasts. The main button leads to one of four paths: a cloud-game launch, a VIP order
 * check, a member order page through PayUtil, or a plain download. Shared fields carry state
 * between callbacks: mDetail gates most handlers, isPlay and isVideoFull track the video, and
 * buttonClick and hasOrdered carry a click across login and payment.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.activity.ImagePreviewActivity;
import com.talrario.gamehalltv.adapter.GenericMouldAdapter;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.event.ClientGamePackageChangeEvent;
import com.talrario.gamehalltv.event.DownloadGameEvent;
import com.talrario.gamehalltv.event.GameInstallIngEvent;
import com.talrario.gamehalltv.loader.GameDetailsLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CloudGameTimeResult;
import com.talrario.gamehalltv.manager.entity.DoubleGuide;
import com.talrario.gamehalltv.manager.entity.GameDetailsResponse;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.GenericMouldResult;
import com.talrario.gamehalltv.manager.entity.HighGameTip;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.MouldAdv;
import com.talrario.gamehalltv.manager.entity.PeripheralTag;
import com.talrario.gamehalltv.manager.entity.subject.QueryLeftTimeResponse;
import com.talrario.gamehalltv.net.BaseRequest;
import com.talrario.gamehalltv.net.BaseRequestData;
import com.talrario.gamehalltv.net.HttpUtil;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.LauchCloudGameTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AIRecommendUtil;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.OneLevelAdverUtilsNew;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.TagUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.util.gameDownload.DownloadStatusRefreshHelper;
import com.talrario.gamehalltv.view.ChooseDialog;
import com.talrario.gamehalltv.view.DownloadProgressBar;
import com.talrario.gamehalltv.view.GameDetailPicAdapter;
import com.talrario.gamehalltv.view.MyLayoutManager;
import com.talrario.gamehalltv.view.MyScrollView;
import com.talrario.gamehalltv.view.ObservableNestedScrollView;
import com.talrario.gamehalltv.view.OrderStatusDialog;
import com.talrario.gamehalltv.view.VideoDetailPlayer;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loader-backed fragment for one game's page. It serves as the click, focus and key listener for
 * the fixed page views, so each of those three callbacks switches on the view id. The main button,
 * the popup tags and the popup device views get their own anonymous listeners instead.
 */
public class GameDetailFragment extends LoaderFragment<GameDetailsResponse.ResultData> implements View.OnClickListener,
        View.OnFocusChangeListener,
        View.OnKeyListener {
    /**
     * When true, onStop and onDestroy call hideSmallVideo before releasing the player. Both of
     * them reset it to false, and so does the full-size branch of setVideoLayout.
     */
    private boolean isSmall = false;
    /**
     * Runs when the loader is created. It registers the member-switch receiver at most once, reads
     * the Action passed to the fragment, and copies subjectId and subjectName from the action's
     * extra map for later order pages. It then returns a GameDetailsLoader keyed by the action's
     * service id, package id and monthly package type. The loaded data reaches onCreateResult.
     */
    @Override
    protected BaseTaskLoader<GameDetailsResponse.ResultData> onCreateLoader() {
        // The flag keeps the receiver from being registered again when the loader is recreated.
        if (!isReceiverRegistered) {
            isReceiverRegistered = true;
            getActivity().registerReceiver(memberJumpReceiver,
                    new IntentFilter("com.talrario.gamehalltv.switch.member.page.action"));
        }
        // The fragment argument must be an Action, because it is cast and then dereferenced on the
        // next line without any check.
        mAction = (Action) getSerializable();
        // The extra map may be null, and each key in it is optional. A missing key leaves the
        // field as it was, which is null on a first load. Both values are later copied into the
        // order map in goOrderPage.
        HashMap<String, String> mHashMap = (HashMap<String, String>) mAction.getEverything();
        if (mHashMap != null) {
            if (mHashMap.get("subjectId") != null) {
                subjectId = mHashMap.get("subjectId");
            }
            if (mHashMap.get("subjectName") != null) {
                subjectName = mHashMap.get("subjectName");
            }
        }
        GameDetailsLoader result;
        // Logged-in users send their phone number to the loader. Guests use the shorter
        // constructor.
        if (Utilities.isLogged()) {
            result = new GameDetailsLoader(getActivity(), ((LoginUserDetail) NetManager.getLoginUser()).getResultData().getTel(), mAction.getServiceId(), mAction.getPackageId(), mAction.getPackageMonthlyType(), "");
        } else {
            result = new GameDetailsLoader(getActivity(), mAction.getServiceId(), mAction.getPackageId(), mAction.getPackageMonthlyType());
        }
        return result;
    }

    /**
     * Turns the loader's result into the page view. On the detail path it decides whether the game
     * is a cloud game, builds the UI, subscribes to EventBus, reports a page visit and, for one
     * theme type, auto-clicks the main button. The returned view is either the empty layout or the
     * full detail layout.
     */
    @Override
    protected View onCreateResult(BaseTaskLoader<GameDetailsResponse.ResultData> loader, GameDetailsResponse.ResultData result) {
        // A null result or a result without detail keeps any earlier mDetail. An empty view is
        // shown when there is no detail or no game name.
        if (result != null && result.getGameDetail() != null) {
            mDetail = result.getGameDetail();
            mDoubleGuide = result.getDoubleGuide();
        }

        View view;
        if (mDetail == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else if (mDetail.getGameName() == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        } else {
            // A game type of "6" sets mIsCloudGame. That flag later selects the cloud branch for
            // the main button, the remaining-time line, the poster source, the collection type,
            // the popup badges and the order page passed to PayUtil.
            mIsCloudGame = "6".equals(mDetail.getGameType());
            // Only hosts that extend BaseActivity get their focus effect view set. Other hosts
            // skip this step and still get the detail layout.
            if (getActivity() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.setAbsFocusEffectView();
            }
            view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_game_detail_new, null);
            // setUI reads mDetail, which is assigned above. It must run before mButtonLayout is
            // used further down, because that field is only assigned inside setUI. The same holds
            // for the views the EventBus handlers touch, which is why subscription follows setUI.
            setUI(view);
            mFragmentView = view;
            //请求成功才订阅和反订阅
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // The visit report differs only in its third argument: "18" for light-play cloud
            // games, "12" for other cloud games and "2" for everything else. Each report also
            // carries the action's EPG string and its source type through setEpgPageType.
            if (mIsCloudGame) {
                // cp上报
                if (mDetail.isLightPlayGame()) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, EventUploadTask.GAME_DETAIL_PAGE_ID, "18", mDetail.getId(), mDetail.getName(), "", mAction.getEpgStr(), "").setEpgPageType(mAction.getFromType()));
                } else {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, EventUploadTask.GAME_DETAIL_PAGE_ID, "12", mDetail.getId(), mDetail.getName(), "", mAction.getEpgStr(), "").setEpgPageType(mAction.getFromType()));
                }

            } else {
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, EventUploadTask.GAME_DETAIL_PAGE_ID, "2", mDetail.getId(), mDetail.getName(), "", mAction.getEpgStr(), "").setEpgPageType(mAction.getFromType()));
            }
            // themeType "5" presses the main button right after the page is built.
            if ("5".equals(mAction.getThemeType())) {
                mButtonLayout.performClick();
            }
        }
        return view;
    }

    /**
     * mDetail is cleared first. After that, the template task's result and the download and
     * package-change handlers, which all test mDetail, do nothing if they still run.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDetail != null) {
            mDetail = null;
        }
        // Unregistering a receiver that is not registered throws, so the teardown steps share one
        // try. A failure in one skips the handler cleanup after it.
        try {
            if (isReceiverRegistered) {
                getActivity().unregisterReceiver(memberJumpReceiver);
                isReceiverRegistered = false;
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Both delayed runnables touch views that are gone after this.
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(videoPlayRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapters and URL lists are emptied. The two URL lists are then replaced with new
        // empty lists, so a rebuilt view starts from nothing instead of appending its screenshots
        // to the previous ones.
        if (gameDetailPicAdapter != null) {
            gameDetailPicAdapter.clear();
        }
        if (adapter != null) {
            adapter.clear();
        }
        if (mPicUrls != null) {
            mPicUrls.clear();
            mPicUrls = new ArrayList<>();
        }
        if (mTotalPicUrls != null) {
            mTotalPicUrls.clear();
            mTotalPicUrls = new ArrayList<>();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent successEvent) {
        // Reacts only to payments for this game's service id. fromWhere values 7 and 6 are
        // ignored. Setting hasOrdered before the click lets the download branch skip the VIP
        // query.
        if (mDetail != null && TextUtils.equals(mDetail.getServiceId(), successEvent.getFeatureId()) && successEvent.getFromWhere() != 7 && successEvent.getFromWhere() != 6) {
            LogPrint.d("pay123", "hasOrdered  out ");
            hasOrdered = true;
            mButtonLayout.performClick();
        }
    }

    /**
     * Names the three refresh types that onRefresh acts on: two login notifications and one AI
     * recommendation refresh.
     */
    @Override
    protected String[] getRefreshTypes() {
        return new String[]{"EXTRA_USER_INFO_LOGINUSER", "TYPE_LOIGN_UPDATE_SUCCESS", "TYPE_REFRESH_AI_RECOMMEND"};
    }

    /**
     * Login refresh hides the left-time line and re-runs setOnResume, which also replays a click
     * deferred for login.
     */
    @Override
    protected void onRefresh(String type, Bundle data) {
        super.onRefresh(type, data);
        // An AI recommendation refresh is applied to the template list only after the template
        // data has arrived, since it needs mModuleData's model list together with the adapter and
        // the list view.
        if (type.equals("TYPE_REFRESH_AI_RECOMMEND")) {
            if (mModuleData != null) {
                AIRecommendUtil.refreshRecommend(mModuleData.getModelList(), adapter, mTemplateView);
            }
        } else if ((type.equals("EXTRA_USER_INFO_LOGINUSER") || type.equals("TYPE_LOIGN_UPDATE_SUCCESS")) && Utilities.isLogged()) {
            // cloud_game_left_time is assigned only in setUI, so a login refresh before the view
            // is built neither hides the line nor calls setOnResume. A click deferred for login
            // then waits for the next resume.
            if (cloud_game_left_time != null) {
                cloud_game_left_time.setVisibility(View.INVISIBLE);
                setOnResume();
            }
        }
    }

    /**
     * Fetches member packages off the main thread and opens the first matching package's order
     * page. With no package, or no match for isOrderVip, it shows a toast.
     */
    private void showMemberGuideDlg(final boolean isOrderVip) {
        new AsyncWeakTask<Object, Object, List<MemberPojo>>() {
            @Override
            protected void onPreExecute(Object[] params) {
                super.onPreExecute(params);
            }

            @Override
            protected List<MemberPojo> doInBackgroundImpl(Object... params) throws Exception {
                // Runs on the worker thread and reads mDetail there. A missing response, missing
                // result data or an empty pack list all return null. onPostExecute treats null the
                // same as a list with no matching package and shows the error toast.
                MemberPackagePojo mp = NetManager.queryMemberPackInfoTotal(mDetail.getServiceId());
                if (mp != null) {
                    if (mp.getResultData() != null) {
                        List<MemberPojo> packList = mp.getResultData().getPackList();
                        if (packList != null && packList.size() > 0) {
                            return packList;
                        }
                    }
                }
                return null;
            }


            @Override
            protected void onPostExecute(Object[] params, List<MemberPojo> memberPojos) {
                // findMemberPojo removes entries from the returned list on the main thread.
                // goOrderPage then receives the first package that survived the filter.
                MemberPojo memberPojo = findMemberPojo(memberPojos, isOrderVip);
                if (memberPojo != null) {
                    goOrderPage(memberPojo, isOrderVip);
                } else {
                    ToastManager.showShort(getContext(), R.string.gameDetail_no_member_data_error_msg);
                }
            }
        }.execute("");
    }

    /**
     * Filters memberPojos in place. For VIP only type 2 stays, otherwise every type 2 is removed.
     * It then returns the first remaining entry, or null for a null, empty or fully filtered list.
     * The caller's list is changed.
     */
    private MemberPojo findMemberPojo(List<MemberPojo> memberPojos, boolean isVip) {
        MemberPojo pojo = null;
        if (memberPojos != null && memberPojos.size() != 0) {
            // Entries are removed through the iterator, so the list can be shortened while it is
            // being walked without a ConcurrentModificationException.
            Iterator<MemberPojo> stringIterator = memberPojos.iterator();
            if (isVip) {
                while (stringIterator.hasNext()) {
                    MemberPojo memberPojo = stringIterator.next();
                    if (memberPojo.getType() != 2) {
                        stringIterator.remove();
                    }
                }
            } else {
                while (stringIterator.hasNext()) {
                    MemberPojo memberPojo = stringIterator.next();
                    if (memberPojo.getType() == 2) {
                        stringIterator.remove();
                    }
                }
            }
            // Example: types [0, 2, 1] with isVip false leave [0, 1], and the type 0 entry is
            // returned. With isVip true the same list shrinks to [2], and that entry is returned.
            if (memberPojos.size() > 0) {
                pojo = memberPojos.get(0);
            }
        }
        return pojo;
    }

    /**
     * Type 0 orders by package id and package price, and type 1 by charge id and charge price.
     * Type 2 needs cloud game time left: a count of 0 shows a status dialog instead of ordering.
     * Any other type does nothing.
     */
    public void goOrderPage(MemberPojo mp, boolean isVip) {
        if (mp.getType() == 0 || mp.getType() == 1) {
            int type = mp.getType();
            // The order map carries both the member package (name, member id, its service id and
            // SP code) and this game (its service id and name). It also carries subjectId and
            // subjectName from the opening action, which may be null.
            Map<String, String> datas = new HashMap<>();
            datas.put("name", mp.getMemberName());
            datas.put("memberId", String.valueOf(mp.getMemberId()));
            datas.put("serviceId", mp.getServiceId());
            datas.put("serviceGameId", mDetail.getServiceId());
            datas.put("gameName", mDetail.getGameName());
            datas.put("subjectId", subjectId);
            datas.put("subjectName", subjectName);
            datas.put("spCode", mp.getSpCode());
            Action action = new Action();
            action.setType("member_order");
            action.setMemberPojo(mp);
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
            startOrderDialog(action, isVip);
        } else if (mp.getType() == 2) {
            if (mp.getCloudGameLeftNum() == 0) {
                // The dialog is built on the application context, not the activity.
                new OrderStatusDialog(NetManager.getAPP_CONTEXT(), NetManager.getAPP_CONTEXT().getResources().getString(R.string.pay_no_left_time, mp.getMemberName()), null).show();
            } else {
                // This branch is reached only for type 2, so the inner test on type holds. The
                // order then opens with chargeId and chargePrice, as type 1 does.
                int type = mp.getType();
                Map<String, String> datas = new HashMap<>();
                datas.put("name", mp.getMemberName());
                datas.put("memberId", String.valueOf(mp.getMemberId()));
                datas.put("serviceId", mp.getServiceId());
                datas.put("serviceGameId", mDetail.getServiceId());
                datas.put("gameName", mDetail.getGameName());
                datas.put("subjectId", subjectId);
                datas.put("subjectName", subjectName);
                datas.put("spCode", mp.getSpCode());
                Action action = new Action();
                action.setType("member_order");
                action.setMemberType(mp.getType());
                action.setMemberPojo(mp);
                if (type == 2) {
                    datas.put("chargeId", mp.getChargeid());
                    datas.put("price", String.valueOf(mp.getChargePrice()));
                    action.setEverything(datas);
                    startOrderDialog(action, isVip);
                }
            }

        }
    }

    /**
     * Does nothing once the fragment is detached, since it is reached from async callbacks. The
     * second argument to PayUtil.pay selects the order page: 1 for non-cloud games, 3 for cloud
     * VIP, and 2 for other cloud orders.
     */
    private void startOrderDialog(Action action, boolean isVip) {
        if (isAdded()) {
            if (!mIsCloudGame) {
                //订包页
                PayUtil.pay(action, 1, getActivity());
            } else {
                if (isVip) {
                    //vip页
                    PayUtil.pay(action, 3, getActivity());
                } else {
                    //普通页
                    PayUtil.pay(action, 2, getActivity());
                }
            }
        }
    }

    /**
     * True when the detail has a non-empty video URL. It is set at the start of setUI, and the
     * scroll, focus, key, click and lifecycle code read it to choose between video handling and
     * poster handling.
     */
    private boolean isShowVideo;
    /**
     * True from the click that enlarges a playing video until onBack shrinks it again. onBack
     * reads it to choose between restoring the small frame and finishing the activity, and
     * videoPlayRunnable keeps the x position unchanged while it is set.
     */
    private boolean isVideoFull;
    /**
     * Builds the whole detail page from mDetail, which must be non-null. Most sizes are design
     * units converted by Utilities.getCurrentWidth and getCurrentHeight. Order matters wherever a
     * later step reads something set earlier: poster layout params before the Glide placeholder,
     * mTags and mDevices before the focus wiring and popup, mButtonLayout before setButtonUI and
     * the click listener.
     */
    private void setUI(View view) {
        isShowVideo = !TextUtils.isEmpty(mDetail.getVideoUrl());
        String filterFlag = mDetail.getFilterFlag();
        // Only the exact flag "1" counts as filtered. A filtered game loses its collect button,
        // its main button becomes unclickable with the forbidden label, and setOnResume no longer
        // rereads the collect state.
        mIsFilter = !TextUtils.isEmpty(filterFlag) && filterFlag.equals("1");
        Rect frame = new Rect();
        // The visible frame's top is taken as the status bar height. It is subtracted from every
        // video y position and from the full-screen height.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        // mRealHeight is the scaled 1080-unit screen height minus the status bar height read
        // above.
        mRealHeight = Utilities.getCurrentHeight(1080) - statusBarHeight;

        mScrollView = (ObservableNestedScrollView) view.findViewById(R.id.scrollview_out);
        // Auto-scroll starts on, and onKey toggles it per key move.
        mScrollView.setAutoScroll(true); // 初始化的时候设置控焦
        mScrollView.setBackgroundResource(R.drawable.main_bg);
        // The listener fires at every scroll step, so while a video is shown and playing,
        // setVideoLayout runs again and again to move or shrink the frame along with the content.
        mScrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // 修改小屏幕的宽高
                if (isShowVideo && isPlay) {
                    setVideoLayout();
                }
            }
        });
        mVideoLayout = (FrameLayout) view.findViewById(R.id.rl_video);
        LayoutParamsUtils.setViewLayoutParams(mVideoLayout, 1108, 624, 34, 90, 60, 10);
        // flVideo is the inner video frame, sized to the same 1108 by 624 units. setVideoLayout
        // and onBack restore that size after it has been shrunk or made full screen.
        flVideo = (FrameLayout) view.findViewById(R.id.fl_video);
        // mVideoviewParamsLP is kept as a field and edited in place by the full-screen click,
        // setVideoLayout, onBack and videoPlayRunnable. Each change becomes visible only when
        // setLayoutParams is called with it.
        mVideoviewParamsLP = (FrameLayout.LayoutParams) flVideo.getLayoutParams();
        mVideoviewParamsLP.width = Utilities.getCurrentWidth(1108);
        mVideoviewParamsLP.height = Utilities.getCurrentHeight(624);
        mVideoview = (VideoDetailPlayer) view.findViewById(R.id.videoview);
        if(isShowVideo){
            // The player gets a scale of 0.57 while it sits in the frame. The full-screen click
            // passes 1.0 instead, and onBack calls resetViewDefault on the way back.
            mVideoview.setSize(0.57);
        }
        //记录初始x，y
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The position is read 50 ms after setUI so that layout has run. mPosterIV is
                // assigned further down in setUI, which has returned by the time the runnable
                // fires.
                int[] location = new int[2];
                mPosterIV.getLocationInWindow(location); // [0]即为x坐标，[1]即为y坐标
                // initVideoX and initVideoY are window coordinates. setVideoLayout, onBack and
                // videoPlayRunnable use them to place flVideo, and the y value has the status bar
                // height subtracted first.
                initVideoX = location[0];
                initVideoY = location[1];
            }
        }, 50);
        // Video start is delayed 2 s, and onDestroyView removes it.
        handler.postDelayed(videoPlayRunnable, 2000);

        mPosterIV = (ImageView) view.findViewById(R.id.img_poster);
        FrameLayout.LayoutParams mPosterIVLP = (FrameLayout.LayoutParams) mPosterIV.getLayoutParams();
        // The poster is 10 units smaller than the 1108 by 624 frame in both directions. The height
        // also uses the width scale for that 10.
        mPosterIVLP.width = Utilities.getCurrentWidth(1108) - Utilities.getCurrentWidth(10);
        mPosterIVLP.height = Utilities.getCurrentHeight(624) - Utilities.getCurrentWidth(10);
        // Cloud games use the background picture as the poster and other games use getTipTwo.
        // videoPlayRunnable repeats the same choice, and mTotalPicUrls below starts with this URL
        // when it is not empty.
        if (isCloudGame()) {
            posterUrl = mDetail.getBackgroundPicUrl();
        } else {
            posterUrl = mDetail.getTipTwo();
        }
        LogPrint.e("isCloudGame(", isCloudGame() + "assa" + posterUrl + mDetail.getVideoUrl());
        // The placeholder is sized from the poster's layout params set just above, so those must
        // stay before this call.
        Glide.with(this).load(posterUrl).listener(mRequestListener).skipMemoryCache(true).dontAnimate().thumbnail(0.3f).placeholder(ImgFileUtil.getDefaultBitmapDrawable(mPosterIV.getLayoutParams().width, mPosterIV.getLayoutParams().height)).into(mPosterIV);

        // The video area uses this fragment's listeners, so onClick, onFocusChange and onKey each
        // have a branch for R.id.rl_video.
        mVideoLayout.setOnFocusChangeListener(this);
        mVideoLayout.setOnClickListener(this);
        mVideoLayout.setOnKeyListener(this);

        mFirstLayout = (RelativeLayout) view.findViewById(R.id.layout_first);
        LinearLayout.LayoutParams firstLayoutLP = (LinearLayout.LayoutParams) mFirstLayout.getLayoutParams();
        firstLayoutLP.topMargin = Utilities.getCurrentHeight(90);
        firstLayoutLP.width = Utilities.getCurrentWidth(718);

        mLogoIV = (RoundedImageView) view.findViewById(R.id.img_logo);
        LayoutParamsUtils.setViewLayoutParams(mLogoIV, 180, 180, 70, -1, 32, -1);
        mLogoIV.setCornerRadius(Utilities.getCurrentWidth(20));
        String logoUrl = mDetail.getGameLogoUrl();
        // The logo uses a SimpleTarget so the placeholder is shown as soon as loading starts.
        Glide.with(this).load(logoUrl).asBitmap().placeholder(ImgFileUtil.getDefaultHeadBitmapDrawable(Utilities.getCurrentWidth(180), Utilities.getCurrentHeight(180))).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mLogoIV.setImageBitmap(resource);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                mLogoIV.setImageDrawable(placeholder);
            }
        });

        mName1TV = (TextView) view.findViewById(R.id.tv_name1);
        mName1TV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
        mName2TV = (TextView) view.findViewById(R.id.tv_name2);
        RelativeLayout.LayoutParams name2TVLP = (RelativeLayout.LayoutParams) mName2TV.getLayoutParams();
        name2TVLP.topMargin = Utilities.getCurrentHeight(10);
        name2TVLP.width = Utilities.getCurrentWidth(410);
        mName2TV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
        mNameTV = (TextView) view.findViewById(R.id.tv_name);
        RelativeLayout.LayoutParams nameTVLP = (RelativeLayout.LayoutParams) mNameTV.getLayoutParams();
        nameTVLP.topMargin = Utilities.getCurrentHeight(45);
        nameTVLP.width = Utilities.getCurrentWidth(410);
        mNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
        String gameName = mDetail.getGameName();
        // Names longer than 8 characters are split into the first 8 and the rest, and the
        // single-line view is hidden. For example, a 10-character name shows 8 characters, then 2.
        // Hidden views use INVISIBLE, so they keep their space in the layout.
        if (gameName.length() > 8) {
            mNameTV.setVisibility(View.INVISIBLE);
            mName1TV.setText(gameName.substring(0, 8));
            mName2TV.setText(gameName.substring(8, gameName.length()));
        } else {
            mNameTV.setText(gameName);
            mName1TV.setVisibility(View.INVISIBLE);
            mName2TV.setVisibility(View.INVISIBLE);
        }
        ImageView onlineIV = (ImageView) view.findViewById(R.id.img_online);
        RelativeLayout.LayoutParams oiIV = (RelativeLayout.LayoutParams) onlineIV.getLayoutParams();
        oiIV.width = Utilities.getCurrentWidth(235);
        oiIV.height = Utilities.getCurrentHeight(52);
        oiIV.topMargin = Utilities.getCurrentWidth(16);
        mSizeTitleTV = (TextView) view.findViewById(R.id.tv_size_title);
        mSizeTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        mGameSizeTV = (TextView) view.findViewById(R.id.tv_game_size);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGameSizeTV.getLayoutParams();
        mGameSizeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        mGameSizeTV.setText(mDetail.getFileSize());
        LinearLayout cpLayout = (LinearLayout) view.findViewById(R.id.layout_cp);
        RelativeLayout.LayoutParams cpLayoutLP = (RelativeLayout.LayoutParams) cpLayout.getLayoutParams();
        cpLayoutLP.topMargin = Utilities.getCurrentWidth(30);
        mGameInfoTV = (TextView) view.findViewById(R.id.tv_game_info);
        LinearLayout.LayoutParams gameInfoLP = (LinearLayout.LayoutParams) mGameInfoTV.getLayoutParams();
        gameInfoLP.leftMargin = Utilities.getCurrentHeight(70);
        gameInfoLP.rightMargin = Utilities.getCurrentHeight(60);
        gameInfoLP.topMargin = Utilities.getCurrentHeight(20);
        mGameInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        // An empty brief removes the view with GONE. A non-empty brief is shown after a fixed
        // label prefix.
        if (StringUtils.isEmpty(mDetail.getGamebrief())) {
            mGameInfoTV.setVisibility(View.GONE);
        } else {
            mGameInfoTV.setText("应用简介：" + mDetail.getGamebrief());
        }
        mActionLayout = (RelativeLayout) view.findViewById(R.id.layout_action);
        RelativeLayout.LayoutParams actionLayoutLP = (RelativeLayout.LayoutParams) mActionLayout.getLayoutParams();
        actionLayoutLP.topMargin = Utilities.getCurrentHeight(30);
        actionLayoutLP.leftMargin = Utilities.getCurrentHeight(50);
        mVipIV = (ImageView) view.findViewById(R.id.img_vip);
        RelativeLayout.LayoutParams vipIVLP = (RelativeLayout.LayoutParams) mVipIV.getLayoutParams();
        vipIVLP.width = Utilities.getCurrentWidth(66);
        vipIVLP.height = Utilities.getCurrentHeight(54);
        // The crown is shown only for games with a package id. The same condition routes the main
        // button through the VIP check for non-cloud games.
        if (!TextUtils.isEmpty(mDetail.getPackageId())) {
            mVipIV.setImageResource(R.drawable.game_detail_crown_focus);
        } else {
            mVipIV.setVisibility(View.GONE);
        }
        // mButtonLayout is the main action button. Its 400 by 100 unit size is repeated for
        // mButtonTv and mBar below, so the label and the progress bar fill the same area.
        mButtonLayout = (RelativeLayout) view.findViewById(R.id.layout_button);
        LinearLayout.LayoutParams btnLayoutLP = (LinearLayout.LayoutParams) mButtonLayout.getLayoutParams();
        btnLayoutLP.width = Utilities.getCurrentWidth(400);
        btnLayoutLP.height = Utilities.getCurrentHeight(100);
        LinearLayout mButtonParent = (LinearLayout) mButtonLayout.getParent();
        RelativeLayout.LayoutParams mButtonParentLP = (RelativeLayout.LayoutParams) mButtonParent.getLayoutParams();
        mButtonParentLP.topMargin = Utilities.getCurrentHeight(30);
        mButtonParentLP.leftMargin = Utilities.getCurrentHeight(20);
        //收藏功能被过滤的布局设置
        if (!mIsFilter) {
            // RIGHT from the main button goes to the collect button only when the game is not
            // filtered, because filtered games hide that button.
            mButtonLayout.setNextFocusRightId(R.id.layout_collect_out);
        }
        // The remaining-time line under the button. refreshCloudGameLeftTime changes its left
        // margin between 65 and 100 units through cloud_game_left_time_param.
        cloud_game_left_time = (TextView) view.findViewById(R.id.cloud_game_left_time);
        cloud_game_left_time_param = (RelativeLayout.LayoutParams) cloud_game_left_time.getLayoutParams();
        cloud_game_left_time_param.topMargin = Utilities.getCurrentWidth(20);
        cloud_game_left_time_param.leftMargin = Utilities.getCurrentWidth(65);
        cloud_game_left_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(29));
        mButtonTv = (TextView) view.findViewById(R.id.tv_button);
        RelativeLayout.LayoutParams btnTVLP = (RelativeLayout.LayoutParams) mButtonTv.getLayoutParams();
        btnTVLP.width = Utilities.getCurrentWidth(400);
        btnTVLP.height = Utilities.getCurrentHeight(100);
        mButtonTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(46));
        mBar = (DownloadProgressBar) view.findViewById(R.id.bar_download);
        RelativeLayout.LayoutParams barLP = (RelativeLayout.LayoutParams) mBar.getLayoutParams();
        barLP.width = Utilities.getCurrentWidth(400);
        barLP.height = Utilities.getCurrentHeight(100);
        mCollectOutLayout = (RelativeLayout) view.findViewById(R.id.layout_collect_out);
        LinearLayout.LayoutParams clOutLayoutLP = (LinearLayout.LayoutParams) mCollectOutLayout.getLayoutParams();
        clOutLayoutLP.width = Utilities.getCurrentWidth(220);
        clOutLayoutLP.height = Utilities.getCurrentHeight(100);
        clOutLayoutLP.leftMargin = Utilities.getCurrentHeight(17);
        // From the collect button, RIGHT goes to img_poster, the poster inside the video area.
        mCollectOutLayout.setNextFocusRightId(R.id.img_poster);
        mCollectLayout = (LinearLayout) view.findViewById(R.id.layout_collect);
        RelativeLayout.LayoutParams clLayoutLP = (RelativeLayout.LayoutParams) mCollectLayout.getLayoutParams();
        clLayoutLP.width = Utilities.getCurrentWidth(220);
        clLayoutLP.height = Utilities.getCurrentHeight(100);
        mCollectIV = (ImageView) view.findViewById(R.id.img_collect);
        LinearLayout.LayoutParams clIVLP = (LinearLayout.LayoutParams) mCollectIV.getLayoutParams();
        clIVLP.width = Utilities.getCurrentWidth(47);
        clIVLP.height = Utilities.getCurrentWidth(45);
        mCollectTV = (TextView) view.findViewById(R.id.tv_collect);
        LinearLayout.LayoutParams clTVLP = (LinearLayout.LayoutParams) mCollectTV.getLayoutParams();
        clTVLP.leftMargin = Utilities.getCurrentWidth(6);
        mCollectTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(46));
        if (mIsFilter) {
            // Posted so it runs after setUI returns, after the download status refresh below has
            // written its own button text. The forbidden text then wins.
            mCollectOutLayout.post(new Runnable() {
                @Override
                public void run() {
                    mButtonLayout.setClickable(false);
                    mButtonTv.setText(getString(R.string.gameDetail_download_forbidden));
                    mCollectOutLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // The first collect state comes from the detail and is shown without a toast. Later
            // resumes reread it from the server through setOnResume and refreshCollect.
            updateCollectState(mDetail.isCollect(), false);
        }
        tvDevice = (TextView) view.findViewById(R.id.tv_device);
        tvDevice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        llDevice = (LinearLayout) view.findViewById(R.id.ll_device);
        llDevice.setPadding(Utilities.getCurrentWidth(70), Utilities.getCurrentWidth(36), 0, Utilities.getCurrentWidth(10));
        llDevice1 = (LinearLayout) view.findViewById(R.id.ll_device1);
        LinearLayout.LayoutParams llDevice1LP = (LinearLayout.LayoutParams) llDevice1.getLayoutParams();
        // btnTagW and btnTagH size both device slots, the first tag slot and the more button
        // alike.
        llDevice1LP.width = btnTagW;
        llDevice1LP.height = btnTagH;

        ivDevice1 = (ImageView) view.findViewById(R.id.iv_device1);
        tvDevice1 = (TextView) view.findViewById(R.id.tv_device1);
        LinearLayout.LayoutParams tvDevice1LP = (LinearLayout.LayoutParams) tvDevice1.getLayoutParams();
        tvDevice1LP.leftMargin = Utilities.getCurrentWidth(15);
        tvDevice1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));

        llDevice2 = (LinearLayout) view.findViewById(R.id.ll_device2);
        LinearLayout.LayoutParams llDevice2LP = (LinearLayout.LayoutParams) llDevice2.getLayoutParams();
        llDevice2LP.width = btnTagW;
        llDevice2LP.height = btnTagH;
        llDevice2LP.leftMargin = Utilities.getCurrentWidth(18);
        ivDevice2 = (ImageView) view.findViewById(R.id.iv_device2);
        tvDevice2 = (TextView) view.findViewById(R.id.tv_device2);
        LinearLayout.LayoutParams tvDevice2LP = (LinearLayout.LayoutParams) tvDevice2.getLayoutParams();
        tvDevice2LP.leftMargin = Utilities.getCurrentWidth(15);
        tvDevice2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        // Both device slots use this fragment's listeners. onClick looks up the tag to open in
        // mTagsMap by the slot's view id.
        llDevice1.setOnFocusChangeListener(this);
        llDevice2.setOnFocusChangeListener(this);
        llDevice1.setOnClickListener(this);
        llDevice2.setOnClickListener(this);
        llDevice1.setOnKeyListener(this);
        llDevice2.setOnKeyListener(this);
        // 1 初始化游戏适用设备
        mTags = mDetail.getGameTagNewList();
        // mDevices is taken from the full tag list before mTags is replaced by the game tags, so
        // both are derived from the same source list. Swapping these two lines would feed the
        // device filter with game tags only.
        mDevices = TagUtils.getPeripheralTags(mTags);
        if (mTags != null && mTags.size() > 0) {
            // From here on mTags holds only game tags. The tag row, the popup tag grid, the DOWN
            // edge test in the popup device grid and the LEFT test in onKey all read this filtered
            // list.
            mTags = TagUtils.getGameTags(mTags);
            if (mDevices != null) {
                mDeviceTagSize = mDevices.size();
            } else {
                mDeviceTagSize = 0;
            }
            // At most two device tags are shown on the page. The last one shown links RIGHT to the
            // video area, and the rest are listed in the popup.
            if (mDeviceTagSize > 0) {
                createDeviceTag(mDevices.get(0), ivDevice1, tvDevice1);
                // mTagsMap links each page slot's view id to the tag it shows. onClick reads it
                // for ll_device1, ll_device2 and ll_tag1, and skips the click when no entry
                // exists.
                mTagsMap.put(llDevice1.getId(), mDevices.get(0));
                if (mTags != null && mTags.size() > 0) {
                    llDevice1.setNextFocusDownId(R.id.ll_tag1);
                }
                if (mDeviceTagSize > 1) {
                    createDeviceTag(mDevices.get(1), ivDevice2, tvDevice2);
                    mTagsMap.put(llDevice2.getId(), mDevices.get(1));
                    if (mTags != null && mTags.size() > 0) {
                        llDevice2.setNextFocusDownId(R.id.ll_tag1);
                    }
                    llDevice2.setNextFocusRightId(R.id.rl_video);
                } else {
                    // With a single device the second slot is INVISIBLE, not GONE, so the row
                    // keeps its width and RIGHT goes from the first slot to the video area.
                    llDevice2.setVisibility(View.INVISIBLE);
                    llDevice1.setNextFocusRightId(R.id.rl_video);
                }
            } else {
                llDevice.setVisibility(View.GONE);
            }
        } else {
            llDevice.setVisibility(View.GONE);
        }

        llTag = (LinearLayout) view.findViewById(R.id.ll_tag);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)llTag.getLayoutParams();
        // Without device tags the tag row takes the larger 36-unit top padding that the device row
        // would have had.
        if (mDeviceTagSize == 0) {
            llTag.setPadding(Utilities.getCurrentWidth(70), Utilities.getCurrentWidth(36), Utilities.getCurrentWidth(10), Utilities.getCurrentWidth(10));
        } else {
            llTag.setPadding(Utilities.getCurrentWidth(70), Utilities.getCurrentWidth(10), Utilities.getCurrentWidth(10), Utilities.getCurrentWidth(10));

        }
        tvTag = (TextView) view.findViewById(R.id.tv_tag);
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        llTag1 = (LinearLayout) view.findViewById(R.id.ll_tag1);
        llTag1.setOnFocusChangeListener(this);
        llTag1.setOnClickListener(this);
        llTag1.setOnKeyListener(this);
        tvTag1 = (TextView) view.findViewById(R.id.tv_tag1);
        tvTag1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        LinearLayout.LayoutParams llTag1LP = (LinearLayout.LayoutParams) llTag1.getLayoutParams();
        llTag1LP.width = btnTagW;
        llTag1LP.height = btnTagH;
        // Only the first tag is shown on the page. The full list is in the popup behind "more".
        if (mTags != null && mTags.size() > 0) {
            mTagSize = mTags.size();
            if (mTagSize != 0) {
                String tagStr = mTags.get(0).getTagName();
                if (tagStr.length() > 5) {
                    tagStr = tagStr.substring(0, 5);
                } else if (tagStr.length() == 2) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(tagStr.charAt(0)).append("   ").append(tagStr.charAt(1));
                    tagStr = sb.toString();
                } else if (tagStr.length() == 3) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(tagStr.charAt(0)).append(" ").append(tagStr.charAt(1)).append(" ").append(tagStr.charAt(2));
                    tagStr = sb.toString();
                }
                tvTag1.setText(tagStr);
            }
            // When device tags exist, UP from the first game tag returns to the first device slot.
            if (mDevices.size() > 0) {
                llTag1.setNextFocusUpId(R.id.ll_device1);
            }
            mTagsMap.put(llTag1.getId(), mTags.get(0));
        } else {
            llTag1.setVisibility(View.GONE);
        }
        mTagMoreLayout = (LinearLayout) view.findViewById(R.id.layout_tag_more);
        mTagMoreLayout.setOnKeyListener(this);
        // UP from the more tag also goes to the first device slot when devices exist.
        if (mDevices.size() > 0) {
            mTagMoreLayout.setNextFocusUpId(R.id.ll_device1);
        }
        // UP from the button row goes to the first tag if there is one, otherwise to the "more"
        // tag.
        if (mTags != null && mTags.size() > 0) {
            mButtonLayout.setNextFocusUpId(R.id.ll_tag1);
            mCollectOutLayout.setNextFocusUpId(R.id.ll_tag1);
        } else {
            mButtonLayout.setNextFocusUpId(R.id.layout_tag_more);
            mCollectOutLayout.setNextFocusUpId(R.id.layout_tag_more);
        }
        LinearLayout.LayoutParams moreLayoutLP = (LinearLayout.LayoutParams) mTagMoreLayout.getLayoutParams();
        moreLayoutLP.width = btnTagW;
        moreLayoutLP.height = btnTagH;
        // The 18-unit gap is added only when a first tag sits before the more button. Otherwise
        // the more button starts the row with no gap.
        if (mTags != null && mTags.size() > 0) {
            moreLayoutLP.leftMargin = Utilities.getCurrentWidth(18);
        }
        mTagMoreLayout.setOnFocusChangeListener(this);
        mTagMoreLayout.setOnClickListener(this);
        mMoreIV = (ImageView) view.findViewById(R.id.img_more);
        LinearLayout.LayoutParams moreIVLP = (LinearLayout.LayoutParams) mMoreIV.getLayoutParams();
        moreIVLP.width = Utilities.getCurrentWidth(20);
        moreIVLP.height = Utilities.getCurrentHeight(20);
        moreIVLP.leftMargin = Utilities.getCurrentHeight(8);
        tvTagMore = (TextView) view.findViewById(R.id.tv_tag4);
        tvTagMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        // The popup window is created here but filled only when the more button opens it for the
        // first time.
        initPopupWindow();
        mPicOutLayout = (LinearLayout) view.findViewById(R.id.layout_pic_out);
        LinearLayout.LayoutParams picOutLayoutLP = (LinearLayout.LayoutParams) mPicOutLayout.getLayoutParams();
        picOutLayoutLP.leftMargin = Utilities.getCurrentWidth(40);
        picOutLayoutLP.rightMargin = Utilities.getCurrentWidth(30);
        picOutLayoutLP.bottomMargin = Utilities.getCurrentHeight(88);
        rvPic = (RecyclerView) view.findViewById(R.id.rvPic);
        String url = mDetail.getScreenShotPic1();
        // Up to four screenshots are collected in order 1 to 4, and empty URLs are skipped. For
        // example, pictures 1 and 3 alone give a two-item strip in that order.
        if (!Utilities.isEmpty(url)) {
            mPicUrls.add(url);
        }
        url = mDetail.getScreenShotPic2();
        if (!Utilities.isEmpty(url)) {
            mPicUrls.add(url);
        }
        url = mDetail.getScreenShotPic3();
        if (!Utilities.isEmpty(url)) {
            mPicUrls.add(url);
        }
        url = mDetail.getScreenShotPic4();
        if (!Utilities.isEmpty(url)) {
            mPicUrls.add(url);
        }
        // mTotalPicUrls is poster first, then screenshots, and is used by the image preview.
        // mPicUrls holds only the screenshots for the strip.
        if (!Utilities.isEmpty(posterUrl)) {
            mTotalPicUrls.add(posterUrl);
        }
        mTotalPicUrls.addAll(mPicUrls);
        // mPicSize drives the focus wiring below and the DOWN handling in onKey. When it is zero
        // the strip is hidden and DOWN from the button row goes to the template list.
        mPicSize = mPicUrls.size();
        if (mPicSize > 0) {
            LinearLayoutManager linearLayoutManager = new MyLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // The adapter gets both lists: the strip shows mPicUrls, and mTotalPicUrls, with the
            // poster first, serves the preview. The service id is set as the adapter's tag.
            gameDetailPicAdapter = new GameDetailPicAdapter(getActivity(), linearLayoutManager, mPicUrls, mTotalPicUrls);
            gameDetailPicAdapter.setTag(mDetail.getServiceId());
            rvPic.setLayoutManager(linearLayoutManager);
            rvPic.setAdapter(gameDetailPicAdapter);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rvPic.getLayoutParams();
            rvPic.setPadding(0, Utilities.getCurrentWidth(20), Utilities.getCurrentWidth(30), Utilities.getCurrentWidth(20));
        } else {
            mPicOutLayout.setVisibility(View.GONE);
        }
        LinearLayout llTemplate = (LinearLayout) view.findViewById(R.id.layout_template);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) llTemplate.getLayoutParams();
        llTemplate.setPadding(Utilities.getCurrentWidth(72), 0, 0, Utilities.getCurrentWidth(92));
        // The template list stays empty until the mould task started at the end of setUI returns
        // data.
        mTemplateView = (RecyclerView) view.findViewById(R.id.rlvGeneric);
        mButtonLayout.setOnFocusChangeListener(this);
        mButtonLayout.setOnKeyListener(this);
        mCollectOutLayout.setOnFocusChangeListener(this);
        mCollectOutLayout.setOnKeyListener(this);
        mTemplateView.setOnFocusChangeListener(this);
        // Without a screenshot strip, DOWN from the button row and the video area goes straight to
        // the template list.
        if (mPicSize == 0) {
            mButtonLayout.setNextFocusDownId(R.id.rlvGeneric);
            mCollectOutLayout.setNextFocusDownId(R.id.rlvGeneric);
            mVideoLayout.setNextFocusDownId(R.id.rlvGeneric);
            mTemplateView.setNextFocusUpId(R.id.layout_button);
        }
        setButtonUI();
        // Cloud games show play time. Others show download state.
        if (mIsCloudGame && mDetail != null) {
            // For cloud games the time line is filled at once from the timeResult carried in the
            // detail. setOnResume later queries a fresh value after its 4 s delay.
            refreshCloudGameLeftTime(mDetail.timeResult);
        } else {
            DownloadStatusRefreshHelper.refreshDetailDownloadStatus(getActivity(), mDetail, mButtonTv, mBar);
        }
        // Main button. Cloud games launch only for logged-in users. Downloads for games with a
        // package id that are not marked isTollgate may need a VIP check first. Every path is
        // ignored during rapid repeated clicks.
        mButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    // cp上报
                    if (mIsCloudGame) {
                        // Guests are sent to login, and the click is remembered for replay.
                        // Logged-in users report the click and start LauchCloudGameTask for this
                        // game's service id.
                        if (Utilities.isLogged()) {
                            // cp上报
                            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "10-1-3", "12", mDetail.getId(), mDetail.getName(), ""));
                            // The launch task disables the button in launchBegin and enables it
                            // again in launchDone.
                            new LauchCloudGameTask(GameDetailFragment.this, mDetail, false, mDetail.getServiceId(), null, null, new LauchCloudGameTask.LaunchedCloudGameCallBack() {
                                @Override
                                public void launchDone(boolean toPay) {
                                    mButtonLayout.setClickable(true);
                                }

                                @Override
                                public void launchBegin() {
                                    mButtonLayout.setClickable(false);
                                }
                            }).execute("");

                        } else {
                            showLoginDialog();
                            // Remembered so setOnResume can replay this click once login succeeds.
                            buttonClick = true;
                        }
                    } else {
                        // GameInstallIngEvent sets this label, so clicks during installation do
                        // nothing.
                        if (mButtonTv.getText() != null && mButtonTv.getText().equals(getString(R.string.gamedetail_installing))) {
                            //安装中不处理
                        } else {
                            //游戏屏蔽
                            if (checkGameAbb()) {
                                // checkGameAbb has shown its dialog. The click is reported with
                                // download status "2", and nothing is downloaded.
                                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "10-1", "2", mDetail.getId(), mDetail.getName(), "").setmDownloadStatus("2"));
                            } else {
                                //上报下载次数
                                if (mButtonTv.getText() != null && mButtonTv.getText().equals(getString(R.string.gamedetail_download)) && mBar.getVisibility() == View.GONE) {
                                    // cp上报
                                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "10-1", "2", mDetail.getId(), mDetail.getName(), "").setmDownloadStatus("0"));
                                }
                                if (!TextUtils.isEmpty(mDetail.getPackageId()) && !mDetail.isTollgate()) {
                                    // isNeedCheckVip decides whether this download must pass the
                                    // VIP order check first. When no check is needed, the download
                                    // starts directly.
                                    if (DownloadStatusRefreshHelper.isNeedCheckVip(getContext(), mDetail)) {
                                        if (Utilities.isLogged()) {
                                            // hasOrdered is set by onPaySuccessEvent, which lets
                                            // the download start without asking the server again.
                                            if (hasOrdered) { //判断已经订购的接口或本地存在的标志
                                                //去下载
                                                DownloadStatusRefreshHelper.onClick(getActivity(), mDetail, true);
                                            } else {

                                                // The VIP query runs off the main thread. True
                                                // starts the download. False opens the member order
                                                // flow with isOrderVip false, so type 2 packages are
                                                // filtered out.
                                                new AsyncWeakTask<Object, Object, Boolean>() {
                                                    @Override
                                                    protected void onPreExecute(Object[] params) {
                                                        super.onPreExecute(params);
                                                        // The button stays disabled until the VIP check
                                                        // returns.
                                                        mButtonLayout.setClickable(false);
                                                    }

                                                    @Override
                                                    protected Boolean doInBackgroundImpl(Object... params) throws Exception {
                                                        return NetManager.isOrderTvVip(mDetail.getServiceId());
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Object[] objs, Boolean aBoolean) {
                                                        super.onPostExecute(objs, aBoolean);
                                                        if (aBoolean) {
                                                            //去下载
                                                            DownloadStatusRefreshHelper.onClick(getActivity(), mDetail, true);
                                                        } else {
                                                            //弹出vip订包
                                                            showMemberGuideDlg(false);
                                                        }
                                                        // The button becomes clickable again after either
                                                        // outcome of the query.
                                                        mButtonLayout.setClickable(true);
                                                    }

                                                }.execute("");
                                            }
                                        } else {
                                            showLoginDialog();
                                            buttonClick = true;
                                        }
                                    } else {
                                        DownloadStatusRefreshHelper.onClick(getActivity(), mDetail, true);
                                    }
                                } else {
                                    // cp上报
                                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "10-1", "2", mDetail.getPackageId(), mDetail.getPackageName(), "").setmDownloadStatus("0"));
                                    DownloadStatusRefreshHelper.onClick(getActivity(), mDetail, true);
                                }
                            }
                        }
                    }
                }
            }
        });
        mCollectOutLayout.setOnClickListener(this);
        // mIsFirstLoad is cleared once the first UI has been built. From then on, setOnResume
        // rereads the collect state from the server.
        if (mIsFirstLoad) {
            mIsFirstLoad = false;
        }
        // Cloud games show the online badge and hide the CP row. Light-play games also swap the
        // badge image.
        if (mIsCloudGame) {
            onlineIV.setVisibility(View.VISIBLE);
            cpLayout.setVisibility(View.GONE);
            if (mDetail.isLightPlayGame()) {
                onlineIV.setImageResource(R.drawable.icon_pc_game);
            }
        }
        // Template data is loaded once per setUI. The result is ignored if the fragment is
        // detached or mDetail is cleared.
        mMouldTask = createMouldTask();
        mMouldTask.execute();
        // Set only after every step above has run, including the start of the template task.
        mIsViewCreated = true;
    }

    public boolean isCloudGame() {
        return mIsCloudGame;
    }

    /**
     * Returning false lets Glide handle failure and success as usual. This listener only logs.
     */
    private RequestListener<String, GlideDrawable> mRequestListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            LogPrint.e("@@@ onException: " + e);
            LogPrint.e("@@@ onException: " + model);
            // Logs whether the failed request is still running, next to the exception and the
            // model URL.
            LogPrint.e("@@@ onException: " + target.getRequest().isRunning());
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    };

    /**
     * The field gets a task when the fragment is constructed, but setUI replaces it with a fresh
     * task before executing, so each built view runs its own fetch once.
     */
    private AsyncWeakTask<Object, Object, Object> mMouldTask = createMouldTask();

    /**
     * Returns a new task that fetches the template data for this game's service id in the
     * background and builds the template list on the main thread.
     */
    private AsyncWeakTask<Object, Object, Object> createMouldTask() {
        return new AsyncWeakTask<Object, Object, Object>() {
        @Override
        protected Object doInBackgroundImpl(Object... arg0) throws Exception {
            // 网络获取接口
            return NetManager.getLev3CatalogInfo(mDetail.getServiceId());
        }

        @Override
        protected void onPostExecute(Object[] obj, Object data) {
            super.onPostExecute(obj, data);
            if (data != null && isAdded() && mDetail != null) {
                // The raw result is cast to ResultDataBean, and the list is built from it. A null
                // result leaves the template list empty.
                mModuleData = (GenericMouldResult.ResultDataBean) data;
                loadDataForRecyclerViewGridLayout();
            }
        }
        };
    }

    /**
     * Built once per view and filled lazily by setPopupWindowUI on first open. Dismissing restores
     * full window opacity.
     */
    private void initPopupWindow() {
        mPopupView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_detail_popup_window, null);
        LinearLayout allLayout = (LinearLayout) mPopupView.findViewById(R.id.layout_all);
        // 219 of 255 leaves the popup background about 86% opaque.
        allLayout.getBackground().setAlpha(219);
        // The popup is 1540 units wide and wraps its height. The last argument makes it focusable,
        // so D-pad keys go to its tag views while it is open.
        mPopupWindow = new PopupWindow(mPopupView, Utilities.getCurrentWidth(1540), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.animation_from_left);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_game_dialog_bg));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }


    /**
     * Fills the popup once, guarded by isPopWindowLoad. It rebinds mSizeTitleTV and mGameSizeTV to
     * the popup's views, so afterwards those fields no longer point at the page.
     */
    private void setPopupWindowUI() {
        LinearLayout allLayout = (LinearLayout) mPopupView.findViewById(R.id.layout_all);
        ViewGroup.LayoutParams allLP = allLayout.getLayoutParams();
        allLP.width = Utilities.getCurrentWidth(1540);
        allLayout.setPadding(0, 0, 0, Utilities.getCurrentHeight(40));
        // These local views shadow the page fields with the same names (mLogoIV and mNameTV) and
        // leave those fields unchanged, unlike mSizeTitleTV and mGameSizeTV below.
        RoundedImageView mLogoIV = (RoundedImageView) mPopupView.findViewById(R.id.img_logo);
        RelativeLayout.LayoutParams logoIVLP = (RelativeLayout.LayoutParams) mLogoIV.getLayoutParams();
        logoIVLP.width = Utilities.getCurrentWidth(158);
        logoIVLP.height = Utilities.getCurrentHeight(158);
        logoIVLP.rightMargin = Utilities.getCurrentWidth(24);
        mLogoIV.setCornerRadius(Utilities.getCurrentWidth(30));
        String logoUrl = mDetail.getGameLogoUrl();
        // The popup logo loads straight into the view with a 158-unit placeholder, unlike the page
        // logo, which uses a SimpleTarget.
        Glide.with(this).load(logoUrl).asBitmap().placeholder(ImgFileUtil.getDefaultHeadBitmapDrawable(Utilities.getCurrentWidth(158), Utilities.getCurrentHeight(158))).into(mLogoIV);
        TextView mNameTV = (TextView) mPopupView.findViewById(R.id.tv_name);
        RelativeLayout.LayoutParams nameTVLP = (RelativeLayout.LayoutParams) mNameTV.getLayoutParams();
        nameTVLP.topMargin = Utilities.getCurrentHeight(20);
        nameTVLP.width = Utilities.getCurrentWidth(600);
        mNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(42));
        mNameTV.setText(mDetail.getGameName());
        LinearLayout cpLayout = (LinearLayout) mPopupView.findViewById(R.id.layout_cp);
        RelativeLayout.LayoutParams cpLayoutLP = (RelativeLayout.LayoutParams) cpLayout.getLayoutParams();
        cpLayoutLP.topMargin = Utilities.getCurrentHeight(5);
        TextView mCPTitleTV = (TextView) mPopupView.findViewById(R.id.tv_cp_title);
        mCPTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        TextView mGameCPTV = (TextView) mPopupView.findViewById(R.id.tv_game_cp);
        LinearLayout.LayoutParams gameCPLP = (LinearLayout.LayoutParams) mGameCPTV.getLayoutParams();
        gameCPLP.width = Utilities.getCurrentWidth(416);
        mGameCPTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        mGameCPTV.setText(mDetail.getCp());
        LinearLayout gameInfoLayout = (LinearLayout) mPopupView.findViewById(R.id.layout_game_info);
        RelativeLayout.LayoutParams gameInfoLayoutLP = (RelativeLayout.LayoutParams) gameInfoLayout.getLayoutParams();
        gameInfoLayoutLP.topMargin = Utilities.getCurrentHeight(5);
        LinearLayout amountLayout = (LinearLayout) mPopupView.findViewById(R.id.layout_amount);
        TextView mDownTitleTV = (TextView) mPopupView.findViewById(R.id.tv_download_title);
        mDownTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        TextView mDownAmountTV = (TextView) mPopupView.findViewById(R.id.tv_download_amount);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDownAmountTV.getLayoutParams();
        mDownAmountTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        mDownAmountTV.setText(mDetail.getDownNum());
        LinearLayout sizeLayout = (LinearLayout) mPopupView.findViewById(R.id.layout_size);
        mSizeTitleTV = (TextView) mPopupView.findViewById(R.id.tv_size_title);
        mSizeTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        mGameSizeTV = (TextView) mPopupView.findViewById(R.id.tv_game_size);
        LinearLayout.LayoutParams sizeLayoutLP = (LinearLayout.LayoutParams) sizeLayout.getLayoutParams();
        sizeLayoutLP.leftMargin = Utilities.getCurrentWidth(40);
        mGameSizeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        mGameSizeTV.setText(mDetail.getFileSize());
        LinearLayout verLayout = (LinearLayout) mPopupView.findViewById(R.id.layout_version);
        TextView mVersionTitleTV = (TextView) mPopupView.findViewById(R.id.tv_version_title);
        mVersionTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        TextView mGameVersionTV = (TextView) mPopupView.findViewById(R.id.tv_game_version);
        LinearLayout.LayoutParams verLayoutLP = (LinearLayout.LayoutParams) verLayout.getLayoutParams();
        verLayoutLP.leftMargin = Utilities.getCurrentWidth(40);
        mGameVersionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        mGameVersionTV.setText(mDetail.getVersion());
        LinearLayout topLayout = (LinearLayout) mPopupView.findViewById(R.id.layout_top);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        topLayout.setPadding(Utilities.getCurrentWidth(94), Utilities.getCurrentHeight(60), 0, Utilities.getCurrentHeight(30));
        TextView popInfoTitleTV = (TextView) mPopupView.findViewById(R.id.tv_pop_info_title);
        LinearLayout.LayoutParams popInfoTitleTVLP = (LinearLayout.LayoutParams) popInfoTitleTV.getLayoutParams();
        popInfoTitleTVLP.topMargin = Utilities.getCurrentHeight(30);
        popInfoTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        TextView lineTV1 = (TextView) mPopupView.findViewById(R.id.tv_line1);
        LinearLayout.LayoutParams lineTVLP1 = (LinearLayout.LayoutParams) lineTV1.getLayoutParams();
        lineTVLP1.width = Utilities.getCurrentWidth(1352);
        lineTVLP1.height = Utilities.getCurrentHeight(2);
        lineTVLP1.topMargin = Utilities.getCurrentHeight(20);
        lineTVLP1.bottomMargin = Utilities.getCurrentHeight(20);
        // 51 of 255 draws the divider at about 20% opacity.
        lineTV1.getBackground().setAlpha(51);
        TextView popInfoTV = (TextView) mPopupView.findViewById(R.id.tv_pop_game_info);
        LinearLayout.LayoutParams gameInfoLP = (LinearLayout.LayoutParams) popInfoTV.getLayoutParams();
        gameInfoLP.width = Utilities.getCurrentWidth(1350);
        gameInfoLP.bottomMargin = Utilities.getCurrentHeight(30);
        popInfoTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
        // With no brief, the title stays INVISIBLE, so it keeps its space with zero top margin,
        // while the divider and the text are removed.
        if (StringUtils.isEmpty(mDetail.getGamebrief())) {
            popInfoTitleTVLP.topMargin = 0;
            popInfoTitleTV.setVisibility(View.INVISIBLE);
            lineTV1.setVisibility(View.GONE);
            popInfoTV.setVisibility(View.GONE);
        } else {
            popInfoTV.setText(mDetail.getGamebrief());
        }
        TextView popDeviceTitleTV = (TextView) mPopupView.findViewById(R.id.tv_pop_device_title);
        popDeviceTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        TextView lineTV3 = (TextView) mPopupView.findViewById(R.id.tv_line3);
        LinearLayout.LayoutParams lineTVLP3 = (LinearLayout.LayoutParams) lineTV3.getLayoutParams();
        lineTVLP3.width = Utilities.getCurrentWidth(1352);
        lineTVLP3.height = Utilities.getCurrentHeight(2);
        lineTVLP3.topMargin = Utilities.getCurrentHeight(20);
        lineTVLP3.bottomMargin = Utilities.getCurrentHeight(20);
        lineTV3.getBackground().setAlpha(51);
        // deviceView is the whole device section, hidden when there are no devices. deviceLayout1
        // receives one horizontal LinearLayout per row of six.
        LinearLayout deviceView = (LinearLayout) mPopupView.findViewById(R.id.layout_device_view);
        LinearLayout deviceLayout1 = (LinearLayout) mPopupView.findViewById(R.id.layout_device1);
        LinearLayout.LayoutParams dlLP1 = (LinearLayout.LayoutParams) deviceLayout1.getLayoutParams();
        dlLP1.bottomMargin = Utilities.getCurrentWidth(30);
        if (mDeviceTagSize > 0) {
            int j = 0;
            LinearLayout layout = new LinearLayout(getActivity());
            // shownCount counts the devices that createDeviceTag turns into a view: those with a
            // type or a double-guide flag of 1. The key handler below needs this count to find the
            // last row and the last tag.
            int shownCount = 0;
            for (PeripheralTag device : mDevices) {
                if (!TextUtils.isEmpty(device.getWsType()) || device.getDoubleGuide() == 1) {
                    shownCount++;
                }
            }
            final int shownSize = shownCount;
            // Device tags in the popup are laid out in rows of six. The counter j only advances
            // when a view was actually added, so a null from createDeviceTag leaves no gap. Row n
            // holds the j values 6n to 6n+5. With 8 tags the rows hold j 0–5 and 6–7.
            for (int i = 0; i < mDeviceTagSize; i++) {
                // A new row starts when j is a multiple of six. Every row after the first gets a
                // 16-unit top padding, so the first row sits flush under the title.
                if (j % 6 == 0) {
                    layout = new LinearLayout(getActivity());
                    if (j > 0) {
                        layout.setPadding(0, Utilities.getCurrentHeight(16), 0, 0);
                    }
                    deviceLayout1.addView(layout);
                }
                // index is the position among the views actually added, not the source index i.
                // The key handler below uses it for its edge tests.
                final int index = j;
                // The three-argument createDeviceTag builds the popup view. The position j decides
                // whether the view gets the 16-unit left gap, and the flag argument 2 is passed as
                // it stands.
                final View addView = createDeviceTag(mDevices.get(i), j, 2);
                if (addView != null) {
                    layout.addView(addView);
                    // Only the first device tag takes focus, after 50 ms, once the popup has laid
                    // it out. This is also why the tag grid below claims first focus only when
                    // there are no device tags.
                    if (j == 0) {
                        addView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                addView.requestFocus();
                                addView.setFocusable(true);
                            }
                        }, 50);
                    }
                    addView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                switch (keyCode) {
                                    case KeyEvent.KEYCODE_DPAD_UP:
                                        // UP in the first row (index 0–5) is consumed with a shake
                                        // so focus cannot leave the popup upwards.
                                        if (index < 6) {
                                            ViewUtils.shakeWidget(v);
                                            return true;
                                        }
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_DOWN:
                                        // DOWN is blocked on the last device row only when no tag
                                        // grid follows. Otherwise focus moves on to the tags. With
                                        // 8 shown tags, the last row is (8-1)/6 = 1, and
                                        // indices 6 and 7 give 6/6 = 1 and 7/6 = 1, so both shake.
                                        if (mTagSize == 0) {
                                            if (index / 6 == (shownSize - 1) / 6) {
                                                ViewUtils.shakeWidget(v);
                                                return true;
                                            }
                                        }
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_LEFT:
                                        // LEFT is blocked in the first column, at index 0, 6, 12
                                        // and so on.
                                        if (index % 6 == 0) {
                                            ViewUtils.shakeWidget(v);
                                            return true;
                                        }
                                        break;
                                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                                        // RIGHT is blocked at the sixth column ((index+1) % 6 ==
                                        // 0, e.g. index 5 or 11) and on the very last tag, even
                                        // when its row is short.
                                        if ((index + 1) % 6 == 0 || index == shownSize - 1) {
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
                    });
                    j++;
                }
            }
        } else {
            deviceView.setVisibility(View.GONE);
            lineTV3.setVisibility(View.GONE);
            popDeviceTitleTV.setVisibility(View.GONE);
        }
        TextView popTagTitleTV = (TextView) mPopupView.findViewById(R.id.tv_pop_tag_title);
        popTagTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        TextView lineTV2 = (TextView) mPopupView.findViewById(R.id.tv_line2);
        LinearLayout.LayoutParams lineTVLP2 = (LinearLayout.LayoutParams) lineTV2.getLayoutParams();
        lineTVLP2.width = Utilities.getCurrentWidth(1352);
        lineTVLP2.height = Utilities.getCurrentHeight(2);
        lineTVLP2.topMargin = Utilities.getCurrentHeight(20);
        lineTVLP2.bottomMargin = Utilities.getCurrentHeight(20);
        lineTV2.getBackground().setAlpha(51);
        LinearLayout popTagLayout = (LinearLayout) mPopupView.findViewById(R.id.layout_pop_tag);
        if (mTags != null && mTagSize != 0) {
            int j = 0;
            LinearLayout layout = new LinearLayout(getActivity());
            // shownTagCount counts tags with a non-empty name, which is the same test that skips
            // tags in the loop below, so the last shown tag has index shownTagSize - 1.
            int shownTagCount = 0;
            for (PeripheralTag tag : mTags) {
                if (!TextUtils.isEmpty(tag.getTagName())) {
                    shownTagCount++;
                }
            }
            final int shownTagSize = shownTagCount;
            // The tag grid follows the same six-per-row rule. Tags with an empty name are skipped
            // without advancing j, so positions count only shown tags.
            for (int i = 0; i < mTagSize; i++) {
                final String tagStr = mTags.get(i).getTagName();
                final String tagId = mTags.get(i).getTagId();
                if (TextUtils.isEmpty(tagStr)) {
                    continue;
                }
                // Rows are created after the empty-name skip, so a skipped tag never opens a row.
                if (j % 6 == 0) {
                    layout = new LinearLayout(getActivity());
                    if (j > 0) {
                        layout.setPadding(0, Utilities.getCurrentHeight(16), 0, 0);
                    }
                    popTagLayout.addView(layout);
                }
                final RelativeLayout tagLayout = new RelativeLayout(getActivity());
                tagLayout.setTag("normal");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(212), Utilities.getCurrentHeight(50));
                // Only tags after the first in a row get a 16-unit left gap, so every row starts
                // at the same x.
                if (j % 6 != 0) {
                    lp.leftMargin = Utilities.getCurrentWidth(16);
                }
                tagLayout.setLayoutParams(lp);
                tagLayout.setFocusable(true);
                tagLayout.setFocusableInTouchMode(true);
                // FOCUS_BLOCK_DESCENDANTS keeps focus on the tag box itself. Its focus listener
                // then reaches the text as child 0.
                tagLayout.setDescendantFocusability(RelativeLayout.FOCUS_BLOCK_DESCENDANTS);
                tagLayout.setBackgroundResource(R.drawable.bg_detail_device_default);
                TextView tagTV = new TextView(getActivity());
                RelativeLayout.LayoutParams tagTVLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tagTVLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                tagTV.setLayoutParams(tagTVLP);
                tagTV.setGravity(Gravity.CENTER);
                tagTV.setSingleLine();
                tagTV.setEllipsize(TextUtils.TruncateAt.END);
                tagTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
                tagTV.setTextColor(getResources().getColorStateList(R.color.color_mine_item_text));
                // Display text rule, shared with the first tag on the page: more than 5 characters
                // are cut to 5, 2 characters get three spaces between them ("AB" → "A   B"), 3
                // characters get single spaces ("ABC" → "A B C"), and 1, 4 or 5 characters stay as
                // they are.
                String temp = tagStr;
                if (tagStr.length() > 5) {
                    temp = tagStr.substring(0, 5);
                } else if (tagStr.length() == 2) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(tagStr.charAt(0)).append("   ").append(tagStr.charAt(1));
                    temp = sb.toString();
                } else if (tagStr.length() == 3) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(tagStr.charAt(0)).append(" ").append(tagStr.charAt(1)).append(" ").append(tagStr.charAt(2));
                    temp = sb.toString();
                }
                tagTV.setText(temp);
                tagLayout.addView(tagTV);
                // The click opens the tag page with the shortened or padded display text as its
                // name, not the raw tag name.
                final String tagName = temp;
                layout.addView(tagLayout);
                final PeripheralTag tag = mTags.get(i);
                // OnFocusListener4PopupWindowTag expects a RelativeLayout whose first child is the
                // TextView, which is how tagLayout is built above.
                tagLayout.setOnFocusChangeListener(new OnFocusListener4PopupWindowTag());
                tagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startTagFragment(tagId, tagName);
                    }
                });
                // The first tag takes focus only when there are no device tags. Otherwise the
                // device grid above already claimed it.
                if (j == 0 && mDeviceTagSize == 0) {
                    tagLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tagLayout.requestFocus();
                            tagLayout.setFocusable(true);
                        }
                    }, 50);
                }

                // Captured for each tag's key listener. Like the device grid's index, it counts
                // shown tags only, not the source position i.
                final int index = j;
                tagLayout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    // UP from the first tag row is blocked only when no device
                                    // grid sits above it.
                                    if (mDeviceTagSize == 0) {
                                        if (index < 6) {
                                            ViewUtils.shakeWidget(v);
                                            return true;
                                        }
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    // DOWN shakes on the last tag row. With 7 shown tags the
                                    // last row is (7-1)/6 = 1, so only index 6 shakes.
                                    if (index / 6 == (shownTagSize - 1) / 6) {
                                        ViewUtils.shakeWidget(v);
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // LEFT is blocked at the start of each row, index 0, 6, 12 and
                                    // so on.
                                    if (index % 6 == 0) {
                                        ViewUtils.shakeWidget(v);
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // RIGHT shakes at every sixth column and on the last shown
                                    // tag, index shownTagSize - 1.
                                    if ((index + 1) % 6 == 0 || index == shownTagSize - 1) {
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
                });
                j++;
            }
        } else {
            popTagTitleTV.setVisibility(View.GONE);
        }
        // The divider and tag container are hidden whenever there are no tags, even if the title
        // was hidden above.
        if (mTags == null || mTagSize == 0) {
            lineTV2.setVisibility(View.GONE);
            popTagLayout.setVisibility(View.GONE);
        }
        // Set once both grids exist, so later opens reuse the built views instead of adding the
        // rows a second time.
        isPopWindowLoad = true;
        ImageView onlineIV = (ImageView) mPopupView.findViewById(R.id.img_online);
        RelativeLayout.LayoutParams oiIV = (RelativeLayout.LayoutParams) onlineIV.getLayoutParams();
        oiIV.width = Utilities.getCurrentWidth(214);
        oiIV.height = Utilities.getCurrentHeight(47);
        oiIV.topMargin = Utilities.getCurrentWidth(32);
        // The popup header for cloud games shows the online badge and hides the CP, version,
        // download count and size rows. Light-play games also swap the badge image.
        if (mIsCloudGame) {
            onlineIV.setVisibility(View.VISIBLE);
            cpLayout.setVisibility(View.GONE);
            verLayout.setVisibility(View.GONE);
            amountLayout.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
            if (mDetail.isLightPlayGame()) {
                onlineIV.setImageResource(R.drawable.icon_pc_game);
            }
        }
    }

    // 设置添加屏幕的背景透明度
    public void setBackgroundAlpha(float bgAlpha) {
        // The more button dims the host window to 0.3, and the popup's dismiss listener restores
        // 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Returns true only when the high-end tip says IsDownLoad is "0". In that case a dialog is
     * shown and the caller blocks the download.
     */
    private boolean checkGameAbb() {
        boolean isHigh = false;
        final HighGameTip highGameTip = mDetail.getHgResult();
        if (null != highGameTip) {
            if ("0".equals(highGameTip.getIsDownLoad())) {
                isHigh = true;
                // The dialog uses the task_dialog style, and its only button listener dismisses
                // it. The tip text comes from the high-end tip's marked word.
                final Dialog taskDialog = new Dialog(getActivity(), R.style.task_dialog);
                View.OnClickListener firstListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        taskDialog.dismiss();
                    }
                };
                ChooseDialog.showHighGameTipDialog(getActivity(), taskDialog, "", highGameTip.getMarkedWord(), firstListener);
            }
        }
        return isHigh;
    }

    /**
     * Returns null. The types handled in onRefresh come from getRefreshTypes.
     */
    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * Refreshes the button only for this game's id, and only after the button views exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadGameEvent(DownloadGameEvent event) {
        if (mDetail != null && mDetail.getId().equals(Utilities.object2String(event.id))) {
            if (mButtonTv != null && mBar != null) {
                // Status 5 is only logged. Every matching status leads to the same refresh of the
                // button and progress bar.
                if (event.status == 5) {
                    LogPrint.e("gamedetailFragment", "download_finish");
                }
                DownloadStatusRefreshHelper.refreshDetailDownloadStatus(getActivity(), mDetail, mButtonTv, mBar);
            }
        }
    }

    /**
     * Matches on the detail's package name rather than its id. A matching event re-derives the
     * button state through DownloadStatusRefreshHelper once the button views exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void packageChangeEvent(ClientGamePackageChangeEvent event) {
        if (mDetail != null && mDetail.getPackageName().equals(Utilities.object2String(event.packageName))) {
            if (mButtonTv != null && mBar != null) {
                DownloadStatusRefreshHelper.refreshDetailDownloadStatus(getActivity(), mDetail, mButtonTv, mBar);
            }
        }
    }

    /**
     * Sets the installing label that the main button's click handler checks to ignore clicks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GameInstallIngEvent(GameInstallIngEvent event) {
        if (event != null && event.serviceId.equals(mDetail.getId())) {
            // The bar is hidden and the text made visible, so the installing label is what the
            // click handler sees and what the user reads.
            mButtonTv.setVisibility(View.VISIBLE);
            mButtonTv.setText(getContext().getString(R.string.gamedetail_installing));
            mBar.setVisibility(View.GONE);
            LogPrint.e("GameInstallIngEvent", "安装中");
        }
    }

    /**
     * Handles the collect button, the page device and tag slots, the more button and the video
     * area. Each click must pass isFastClick first, so rapid repeats are dropped.
     */
    @Override
    public void onClick(View v) {
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                // A click sends the inverse of mIsAlreadyCollect along with this game's service
                // id, name and vertical logo. Guests are sent to login instead.
                case R.id.layout_collect_out:
                    if (Utilities.isLogged()) {
                        uploadCollectState(!mIsAlreadyCollect, mDetail.getServiceId(), mDetail.getGameName(), mDetail.getGameVerticalLogo());
                    } else {
                        showLoginDialog();
                    }
                    break;
                case R.id.ll_device1:
                case R.id.ll_device2:
                case R.id.ll_tag1:
                    PeripheralTag link = mTagsMap.get(v.getId());
                    if (link != null) {
                        startTagFragment(link.getTagId(), link.getTagName());
                    }
                    break;
                case R.id.layout_tag_more:
                    // The popup is shown first, then the window is dimmed to 0.3. On the first
                    // open the content is built after showing.
                    mPopupWindow.showAtLocation(mFirstLayout, Gravity.CENTER, 0, -2);
                    setBackgroundAlpha(0.3f);
                    if (!isPopWindowLoad) {
                        setPopupWindowUI();
                    }
                    break;
                // With a playing video, a click makes it full screen at 1920 units wide by the
                // 1080-unit height minus the status bar, and unmuted. activityTime is paired with
                // the decrement in onBack. Without a video, the preview opens at position 0, which
                // is the poster when there is one.
                case R.id.rl_video:
                    if (isShowVideo && !TextUtils.isEmpty(mDetail.getVideoUrl())) {
                        if (isPlay) {
                            // LEFT gravity and a zero margin pin the frame to the left edge while
                            // it fills the screen.
                            mVideoviewParamsLP.gravity = Gravity.LEFT;
                            mVideoviewParamsLP.leftMargin = 0;
                            mVideoviewParamsLP.width = Utilities.getCurrentWidth(1920);
                            mVideoviewParamsLP.height = Utilities.getCurrentHeight(1080) - statusBarHeight;
                            flVideo.setLayoutParams(mVideoviewParamsLP);
                            // setY(0) moves the frame to the top of its parent. onBack puts it
                            // back at initVideoY minus the status bar height.
                            flVideo.setY(0);
                            mVideoview.requestFocus();
                            mVideoview.setSize(1.0);
                            // Sound is turned on in full screen. onPrepared mutes on each new
                            // playback, and onBack mutes again when leaving full screen.
                            GSYVideoManager.instance().setNeedMute(false);
                            isVideoFull = true;
                            MainActivity.activityTime ++;
                        }
                    } else {
                        // The preview gets mTotalPicUrls. The cast to Serializable works because
                        // the field always holds an ArrayList.
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("detail", (Serializable) mTotalPicUrls);
                        getActivity().startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Focus look for the page views. The button's unfocused background depends on mButtonFlag (1,
     * 2, 3 or default). Focus on the button scrolls the page to the top.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.layout_button:
                int resId;
                switch (mButtonFlag) {
                    case 1:
                        resId = R.drawable.bg_button_install_focus;
                        break;
                    case 2:
                        resId = R.drawable.bg_button_launch_focus;
                        break;
                    case 3:
                        resId = R.drawable.bg_detail_download_light;
                        break;
                    default:
                        resId = R.drawable.bg_button_download_focus;
                        break;
                }
                if (hasFocus) {
                    if (!isCooling) {
                        mButtonTv.setBackgroundResource(R.drawable.btn_bg_focus);
                    }
                    ViewUtils.setFocusUI(mButtonLayout, 0, 1.01f, true);
                    mBar.setSelected(true);
                    // Focus on the main button jumps the page to the top, then issues a smooth
                    // scroll to the same point, so the button row is fully in view.
                    mScrollView.scrollTo(0, 0);
                    mScrollView.smoothScrollTo(0, 0);
                    mButtonTv.setSelected(true);
                } else {
                    // Losing focus resets the label to the default background and passes the
                    // resource chosen from mButtonFlag to setFocusUI for the layout.
                    mButtonTv.setBackgroundResource(R.drawable.bg_detail_download_default);
                    ViewUtils.setFocusUI(mButtonLayout, resId, 1.01f, false);
                    mBar.setSelected(false);
                    // Once the button loses focus, the template list may pass focus to its
                    // children.
                    mTemplateView.setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
                    mButtonTv.setSelected(false);
                }
                break;
            case R.id.layout_collect_out:
                if (hasFocus) {
                    mCollectTV.setSelected(true);
                    mCollectLayout.setBackgroundResource(R.drawable.btn_bg_focus);
                    ViewUtils.setFocusUI(mCollectOutLayout, 0, 1.01f, true);
                } else {
                    mCollectLayout.setBackgroundResource(R.drawable.bg_detail_download_default);
                    ViewUtils.setFocusUI(mCollectOutLayout, 0, 1.01f, false);
                    mCollectTV.setSelected(false);
                }
                break;
            case R.id.layout_tag_more:
                if (hasFocus) {
                    tvTagMore.setSelected(true);
                    ViewUtils.setFocusUI(mTagMoreLayout, R.drawable.bg_detail_device_focus, 1.01f, true);
                } else {
                    // When focus leaves, setFocusUI is called with the focus resource, and the
                    // default background is then set explicitly. The slot therefore ends with the
                    // default look whatever setFocusUI applied. The device and tag slots below
                    // follow the same pattern.
                    ViewUtils.setFocusUI(mTagMoreLayout, R.drawable.bg_detail_device_focus, 1.01f, false);
                    mTagMoreLayout.setBackgroundResource(R.drawable.bg_detail_device_default);
                    tvTagMore.setSelected(false);
                }
                break;
            case R.id.ll_device1:
                if (hasFocus) {
                    tvDevice1.setSelected(true);
                    ViewUtils.setFocusUI(llDevice1, R.drawable.bg_detail_device_focus, 1.01f, true);
                } else {
                    ViewUtils.setFocusUI(llDevice1, R.drawable.bg_detail_device_focus, 1.01f, false);
                    llDevice1.setBackgroundResource(R.drawable.bg_detail_device_default);
                    tvDevice1.setSelected(false);
                }
                break;
            case R.id.ll_device2:
                if (hasFocus) {
                    tvDevice2.setSelected(true);
                    ViewUtils.setFocusUI(llDevice2, R.drawable.bg_detail_device_focus, 1.01f, true);
                } else {
                    ViewUtils.setFocusUI(llDevice2, R.drawable.bg_detail_device_focus, 1.01f, false);
                    llDevice2.setBackgroundResource(R.drawable.bg_detail_device_default);
                    tvDevice2.setSelected(false);
                }
                break;
            case R.id.ll_tag1:
                if (hasFocus) {
                    ViewUtils.setFocusUI(llTag1, R.drawable.bg_detail_device_focus, 1.01f, true);
                    tvTag1.setSelected(true);
                } else {
                    ViewUtils.setFocusUI(llTag1, R.drawable.bg_detail_device_focus, 1.01f, false);
                    llTag1.setBackgroundResource(R.drawable.bg_detail_device_default);
                    tvTag1.setSelected(false);
                }
                break;
            case R.id.rl_video:
                // While the video plays, the highlight and its 5-unit stroke go on flVideo, and
                // the outer layout's background is cleared. Otherwise they go on the outer layout.
                if (isShowVideo && isPlay) {
                    mVideoLayout.setBackgroundResource(0);
                    ViewUtils.setFocusUINew(flVideo, R.drawable.bg_item_focus_member_guide, 1.01f, hasFocus);
                    if (hasFocus) {
                        GradientDrawable drawable = (GradientDrawable) flVideo.getBackground();
                        // The background is cast to GradientDrawable to give it a 5-unit light
                        // grey stroke, and matching 5-unit padding keeps the content inside the
                        // stroke.
                        drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f2f2f2"));
                        flVideo.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
                    }
                } else {
                    ViewUtils.setFocusUINew(mVideoLayout, R.drawable.bg_item_focus_member_guide, 1.01f, hasFocus);
                    if (hasFocus) {
                        GradientDrawable drawable = (GradientDrawable) mVideoLayout.getBackground();
                        drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f2f2f2"));
                        v.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
                    }
                }
                break;
        }
    }

    /**
     * Opens the tag page for one tag id and display name, with tag type 1. The page slots, the
     * popup tag grid and the popup device views all use it.
     */
    private void startTagFragment(String id, String name) {
        Action action = new Action();
        action.setType("tag");
        action.setTagType(1);
        action.setCommonId(id);
        action.setTagName(name);
        startFragment(action, null);
    }

    /**
     * Focus look for popup game tags. Focus turns on marquee scrolling for the text, and losing
     * focus returns to an end ellipsis and the default background.
     */
    private class OnFocusListener4PopupWindowTag implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Views that are not RelativeLayouts are ignored, and so is a box without a first
            // child.
            if (v instanceof RelativeLayout) {
                TextView childView = (TextView) ((RelativeLayout) v).getChildAt(0);
                if (childView != null) {
                    if (hasFocus) {
                        childView.setSelected(true);
                        childView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        ViewUtils.setFocusUI(v, R.drawable.bg_detail_device_focus, 1.01f, true);
                    } else {
                        childView.setEllipsize(TextUtils.TruncateAt.END);
                        ViewUtils.setFocusUI(v, R.drawable.bg_detail_device_focus, 1.01f, false);
                        v.setBackgroundResource(R.drawable.bg_detail_device_default);
                        childView.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Vertical scrolling is off, so the outer scroll view moves the page and the list does not
     * scroll inside it.
     */
    private void loadDataForRecyclerViewGridLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTemplateView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off as well, so the list hands no scroll to the outer scroll
        // view and the outer view alone moves the page.
        mTemplateView.setNestedScrollingEnabled(false);
        mTemplateView.setPadding(0, Utilities.getCurrentHeight(10), 0, 0);
        // 创建数据
        createRecyclerViewItemData();
    }

    /**
     * filterMouldList runs on the model list before the adapter is attached.
     */
    private void createRecyclerViewItemData() {
        // The adapter is built from mModuleData before filterMouldList runs on the same model
        // list, and this fragment is passed in. The service id is set as the adapter's tag, as
        // with the screenshot adapter.
        adapter = new GenericMouldAdapter(getContext(), mModuleData, this, true);
        adapter.setTag(mDetail.getServiceId());
        ViewUtils.filterMouldList(mModuleData.getModelList());
        mTemplateView.setAdapter(adapter);
        if (mModuleData != null) {
            AIRecommendUtil.refreshRecommend(mModuleData.getModelList(), adapter, mTemplateView);
        }
        // One-level ad data is requested after the adapter is attached, because it reads the
        // adapter's model list and item view types.
        refreshOneLevelAdvData();
    }

    /**
     * The collect button is disabled until the request finishes. On success the new state is shown
     * with a toast, and a TYPE_COLLECTION_CHANGED refresh is broadcast. The type sent is "6" for
     * cloud games and "1" for the rest.
     */
    private void uploadCollectState(final boolean is2Collect, final String serviceId, final String serviceName, final String logo) {
        mCollectOutLayout.setClickable(false);
        new AsyncWeakTask<String, Object, Boolean>() {
            @Override
            protected Boolean doInBackgroundImpl(String... params) throws Exception {
                boolean result;
                // The collection request and the click report both run on the worker thread. The
                // report code is "10-2" for adding and "10-3" for removing, with the same cloud or
                // non-cloud type as the visit report.
                if (is2Collect) {
                    result = NetManager.addGameCollection(params[0], params[1], params[2], mIsCloudGame ? "6" : "1");
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "10-2", mIsCloudGame ? "12" : "2", mDetail.getId(), mDetail.getName(), ""));
                } else {
                    result = NetManager.delGameCollection(params[0]);
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "10-3", mIsCloudGame ? "12" : "2", mDetail.getId(), mDetail.getName(), ""));
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object[] obj, Boolean data) {
                super.onPostExecute(obj, data);
                if (data != null && data) {
                    updateCollectState(is2Collect, true);
                    Bundle bundle = new Bundle();
                    // The refresh bundle carries type "1" and the service id, and it is broadcast
                    // on the application context.
                    bundle.putString("type", "1");
                    bundle.putString("id", serviceId);
                    GenericActivity.sendRefresh(NetManager.getAPP_CONTEXT(), "TYPE_COLLECTION_CHANGED", bundle);
                }
                // The button is clickable again whatever the result. A failed or false result
                // leaves the old state, with no toast and no broadcast.
                mCollectOutLayout.setClickable(true);
            }
        }.execute(serviceId, serviceName, logo);
    }

    /**
     * Returns early when detached. isHint adds a toast. mIsAlreadyCollect drives the next toggle.
     */
    private void updateCollectState(boolean is2Collect, boolean isHint) {
        if (this == null || getActivity() == null) {
            return;
        }
        if (is2Collect) {
            mCollectIV.setImageResource(R.drawable.icon_collected);
            mCollectTV.setText(getString(R.string.gamedetail_collect_already));
            if (isHint) {
                ToastManager.showShort(getActivity(), getString(R.string.gamedetail_collect_already));
            }
        } else {
            mCollectIV.setImageResource(R.drawable.icon_uncollect);
            mCollectTV.setText(getString(R.string.gamedetail_collect));
            if (isHint) {
                ToastManager.showShort(getActivity(), getString(R.string.gamedetail_collect_cancel_already));
            }
        }
        mIsAlreadyCollect = is2Collect;
    }

    /**
     * Called on resume and after login. It replays a main-button click that was deferred because
     * the user had to log in first, restarts the preview video if it had been playing, resumes the
     * template timer, and re-reads the collect state.
     */
    public void setOnResume() {
        // buttonClick is set only where the click handler sent the user to log in. It is cleared
        // only once the click is replayed while logged in.
        if (buttonClick) {
            if (mButtonLayout != null && Utilities.isLogged()) {
                mButtonLayout.performClick();
                buttonClick = false;
            }
        }
        // The video start is posted again with the 2 s delay, but only when the video had reached
        // its playing state. onStop releases the player in that same state.
        if (mVideoview !=null && isShowVideo && isPlay) {
            handler.postDelayed(videoPlayRunnable, 2000);
        }

        // isVisibleToUserRel comes from setUserVisibleHint, so the template timer restarts only
        // for a visible fragment whose adapter has been built.
        if (isVisibleToUserRel && adapter != null) {
            adapter.startTimer();
            LogPrint.e("10086", "----->onResume: isVisibleToUserRel:" + isVisibleToUserRel + this.getClass().getSimpleName());
        }

        // The first pass is skipped because setUI already applied the collect state from the
        // detail.
        if (!mIsFirstLoad && !mIsFilter) {
            refreshCollect();
        }
        // For cloud games the button is reset to the play-online state (flag 2) before the
        // remaining time is fetched again.
        if (mIsCloudGame && mButtonTv != null && cloud_game_left_time != null) {
            mButtonFlag = 2;
            mButtonTv.setText(getString(R.string.gameDetail_play_online));
            if (Utilities.isLogged() && mDetail != null) {
                new AsyncWeakTask<Object, Object, CloudGameTimeResult>() {
                    @Override
                    protected void onPreExecute(Object[] params) {
                        super.onPreExecute(params);
                        cloud_game_left_time.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    protected CloudGameTimeResult doInBackgroundImpl(Object... params) throws Exception {
                        CloudGameTimeResult queryLeftTimeResult = null;
                        try {
                            // The query runs 4 seconds after this call, on the background thread.
                            // The left-time line stays hidden until the result arrives.
                            Thread.sleep(4000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (null != mDetail) {
                            // Games without a package ask the generic getRemainingTime handler.
                            // Games with a package ask for time bound to this service id.
                            if (Utilities.isEmpty(mDetail.getPackageId())) {
                                BaseRequest<BaseRequestData> request = new BaseRequest<BaseRequestData>();
                                request.eventName = "payTimeEventHandler";
                                request.handleMethod = "getRemainingTime";
                                request.data = new BaseRequestData();
                                // The generic handler is called synchronously on the worker
                                // thread. A failed response, or one without result data, leaves
                                // the result null.
                                QueryLeftTimeResponse response = HttpUtil.getInstance().postBySync(request, QueryLeftTimeResponse.class);
                                if (response != null && response.success) {
                                    if (response.resultData != null) {
                                        queryLeftTimeResult = response.resultData;
                                    }
                                }
                            } else {
                                // Games with a package query with NetManager.getObscurityId() and
                                // this game's service id.
                                queryLeftTimeResult = NetManager.queryLeftTime(NetManager.getObscurityId(), mDetail.getServiceId());
                            }
                        }
                        return queryLeftTimeResult;
                    }

                    @Override
                    protected void onPostExecute(Object[] obj, CloudGameTimeResult data) {
                        super.onPostExecute(obj, data);
                        // The result is applied only while the fragment is still attached.
                        if (isAdded()) {
                            // A null result is handled there: the guest branch does not read it,
                            // and the logged-in branch tests it with Utilities.isEmpty first.
                            refreshCloudGameLeftTime(data);
                        }
                    }
                }.execute("");
            }
        }
    }

    /**
     * Shows the remaining play time under the button for cloud games. It returns early while the
     * detail or its views are not set up, which is the case before setUI and after onDestroyView.
     */
    private void refreshCloudGameLeftTime(CloudGameTimeResult timeResults) {
        if (mDetail == null || mButtonTv == null || cloud_game_left_time == null) {
            return;
        }
        // A label that already contains "(" is left untouched. Any other text is reset to the
        // play-online text.
        if (mButtonTv.getText().toString() != null && !mButtonTv.getText().toString().contains("(")){
            mButtonTv.setText(getString(R.string.gameDetail_play_online));
        }
        // Guests without a package see nonMembersTryTime, and guests with a package see
        // tryTimeForVisitor. A value of -1 or empty hides the line. Light-play games never show
        // it.
        if (!Utilities.isLogged()) {
            String timeForVisitor = null;
            if (Utilities.isEmpty(mDetail.getPackageId())){
                timeForVisitor = NetManager.nonMembersTryTime;
            }else {
                timeForVisitor = NetManager.tryTimeForVisitor;
            }
            if (!TextUtils.isEmpty(timeForVisitor) && !mDetail.isLightPlayGame()) {
                long leftTime = Utilities.string2Long(timeForVisitor);
                if (!Utilities.isEmpty(leftTime) && leftTime != -1) {
                    cloud_game_left_time.setVisibility(View.VISIBLE);
                    // Short texts use a 100-unit left margin and the hour-and-minute texts use 65,
                    // which keeps the line visually centred under the button.
                    cloud_game_left_time_param.leftMargin = Utilities.getCurrentWidth(100);
                    if (Utilities.isEmpty(mDetail.getPackageId())) {
                        cloud_game_left_time.setText("每天可免费试玩游戏" + leftTime + "分钟");
                    } else {
                        cloud_game_left_time.setText("每位用户可免费试玩" + leftTime + "分钟");
                    }
                } else {
                    cloud_game_left_time.setVisibility(View.GONE);
                }
            } else {
                LogPrint.e("NetManager.tryTimeForVisitor is empty");
            }

        } else if (mDetail != null && !mDetail.isCloudTollgate() && !Utilities.isEmpty(timeResults)) {
            if (!Utilities.isEmpty(mDetail.getPackageId())) {
                LogPrint.e("gamedetail", "timeResult: " + timeResults.toString());
                // Both fields must be numeric before parsing, so Integer.parseInt cannot throw
                // here.
                if (timeResults != null && !Utilities.isEmpty(timeResults.userLeftPayTime) && StringUtils.isInteger(timeResults.userLeftPayTime) && !Utilities.isEmpty(timeResults.userLeftTryTime) && StringUtils.isInteger(timeResults.userLeftTryTime)) {
                    int userLeftPayTime = Integer.parseInt(timeResults.userLeftPayTime);
                    cloud_game_left_time.setVisibility(View.VISIBLE);
                    cloud_game_left_time_param.leftMargin = Utilities.getCurrentWidth(65);
                    int userLeftTryTime = Integer.parseInt(timeResults.userLeftTryTime);
                    // Paid time wins over trial time. Values above 60 minutes are split into hours
                    // and minutes: 135 gives "2小时15分钟". Exactly 60 stays as "60分钟".
                    if (userLeftPayTime > 0) {
                        if (userLeftPayTime > 60) {
                            cloud_game_left_time.setText("您的在线游戏时长剩余：" + userLeftPayTime / 60 + "小时" + userLeftPayTime % 60 + "分钟");
                        } else {
                            cloud_game_left_time_param.leftMargin = Utilities.getCurrentWidth(100);
                            cloud_game_left_time.setText("您的在线游戏时长剩余：" + userLeftPayTime + "分钟");
                        }
                    } else if (userLeftTryTime > 0 && !mDetail.isLightPlayGame()) {
                        if (userLeftTryTime > 60) {
                            cloud_game_left_time.setText("免费试玩的在线游戏时长剩余：" + userLeftTryTime / 60 + "小时" + userLeftTryTime % 60 + "分钟");
                        } else {
                            cloud_game_left_time_param.leftMargin = Utilities.getCurrentWidth(100);
                            cloud_game_left_time.setText("免费试玩的在线游戏时长剩余：" + userLeftTryTime + "分钟");
                        }
                    } else if (userLeftTryTime <= 0) {
                        // In this branch the line has already been made visible above. It is
                        // hidden again only when the visitor try time is "0", and the zero text is
                        // set either way.
                        if (!TextUtils.isEmpty(NetManager.tryTimeForVisitor) && "0".equals(NetManager.tryTimeForVisitor)) {
                            cloud_game_left_time.setVisibility(View.GONE);
                        }
                        cloud_game_left_time.setText("您的在线游戏时长剩余：0分钟");
                    }

                }
            } else {
                // Games without a package use the daily remainingTime. 0 shows the used-up
                // message, and a negative value leaves the line as it was.
                if (!Utilities.isEmpty(timeResults.remainingTime) && !mDetail.isLightPlayGame()) {
                    LogPrint.e("gamedetail", "remainingTime: " + timeResults.toString());
                    long leftTime = Utilities.string2Long(timeResults.remainingTime);
                    LogPrint.e("gamedetail", "leftTime: " + leftTime);
                    if (leftTime > 0) {
                        cloud_game_left_time.setVisibility(View.VISIBLE);
                        if (leftTime > 60) {
                            cloud_game_left_time.setText("当天免费试玩游戏时长剩余：" + leftTime / 60 + "小时" + leftTime % 60 + "分钟");
                        } else {
                            cloud_game_left_time_param.leftMargin = Utilities.getCurrentWidth(100);
                            cloud_game_left_time.setText("当天免费试玩游戏时长剩余：" + leftTime + "分钟");
                        }
                    } else if (leftTime == 0) {
                        cloud_game_left_time.setVisibility(View.VISIBLE);
                        cloud_game_left_time.setText("今日时长已用完，明天再来玩哦");
                    }
                }
            }
        }
    }

    /**
     * Posted so the focus request runs after the view is attached.
     */
    private void setButtonUI() {
        mButtonLayout.post(new Runnable() {
            @Override
            public void run() {
                mButtonLayout.requestFocus();
            }
        });
    }

    /**
     * Logged-in users read the state from the server, and it is applied only while attached.
     * Guests use the flag from the detail.
     */
    private void refreshCollect() {
        if (Utilities.isLogged()) {
            // An empty phone number skips the query and keeps the collect state that is already
            // shown.
            final String tel = ((LoginUserDetail) NetManager.getLoginUser()).getResultData().getTel();
            if (!TextUtils.isEmpty(tel)) {
                new AsyncWeakTask<Object, Object, Boolean>() {
                    @Override
                    protected Boolean doInBackgroundImpl(Object... arg0) throws Exception {
                        // Asks the server with type "1" and an empty third argument whether this
                        // game's service id is in the user's collection. A true or false answer
                        // updates both the detail and the button, without a toast.
                        return NetManager.isCollection(tel, "1", "", mDetail.getServiceId());
                    }

                    @Override
                    protected void onPostExecute(Object[] obj, Boolean data) {
                        super.onPostExecute(obj, data);
                        if (data != null && isAdded()) {
                            if (mDetail != null) {
                                mDetail.setCollect(data);
                                updateCollectState(data, false);
                            }
                        }
                    }
                }.execute("");
            }
        } else {
            updateCollectState(mDetail.isCollect(), false);
        }
    }

    /**
     * Opens the login fragment through startLoginFragment. After login, onRefresh and setOnResume
     * replay a deferred main-button click.
     */
    private void showLoginDialog() {
        startLoginFragment();
    }

    /**
     * Finishes the host activity on the member-page switch broadcast.
     */
    private BroadcastReceiver memberJumpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.talrario.gamehalltv.switch.member.page.action")) {
                getActivity().finish();
            }
        }
    };
    /**
     * Guards the register call in onCreateLoader and the unregister call in onDestroyView, so each
     * happens once per registration.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Only items with view type 5 whose first ad has type "2" are handed to OneLevelAdverUtilsNew,
     * with their list position.
     */
    private void refreshOneLevelAdvData() {
        // The adapter must exist, so this runs only from createRecyclerViewItemData, after the
        // adapter has been built and attached.
        ArrayList<GenericMould> genericMoulds = adapter.getModelList();
        if (genericMoulds != null && genericMoulds.size() > 0) {
            for (int i = 0; i < genericMoulds.size(); i++) {
                // The loop index is passed on as the item position, together with the mould and
                // the adapter.
                int pos = i;
                if (5 == adapter.getItemViewType(i)) {
                    GenericMould genericMould = genericMoulds.get(i);
                    List<MouldAdv> mouldAdvs = genericMould.getAdvList();
                    if (mouldAdvs != null && mouldAdvs.size() > 0) {
                        MouldAdv mouldAdv = mouldAdvs.get(0);
                        if ("2".equals(mouldAdv.getAdvType())) {
                            OneLevelAdverUtilsNew.getOneLevelAdver(mouldAdv, pos, genericMould, adapter);
                        }
                    }
                }
            }
        }
    }

    // 详情页上的设备标签：按外设类型设置图标与名称长度
    private void createDeviceTag(PeripheralTag peripheral, ImageView iconIV, TextView nameTV) {
        String type = peripheral.getWsType();
        // A page slot shows at most the first five characters of the tag name. The popup device
        // view applies the same cut.
        if (peripheral.getTagName().length() > 5) {
            nameTV.setText(peripheral.getTagName().substring(0, 5));
        } else {
            nameTV.setText(peripheral.getTagName());
        }
        peripheral.getWsIconUrl();
        LinearLayout.LayoutParams ivDeviceLp = (LinearLayout.LayoutParams) iconIV.getLayoutParams();
        // A double-guide flag of 1 wins over the type. Types "1" to "6" each pick an icon and its
        // size, and any other type falls back to the phone icon at 26 by 40.
        if (peripheral.getDoubleGuide() == 1) {
            ivDeviceLp.width = Utilities.getCurrentWidth(26);
            ivDeviceLp.height = Utilities.getCurrentWidth(40);
            iconIV.setImageResource(R.drawable.icon_phone);
            nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        } else if (type.equals("1")) {
            ivDeviceLp.width = Utilities.getCurrentWidth(32);
            ivDeviceLp.height = Utilities.getCurrentWidth(24);
            iconIV.setImageResource(R.drawable.icon_shank_detail_new);
            nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        } else if (type.equals("3")) {
            ivDeviceLp.width = Utilities.getCurrentWidth(29);
            ivDeviceLp.height = Utilities.getCurrentWidth(34);
            iconIV.setImageResource(R.drawable.icon_camera_detail_new);
            nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        } else if (type.equals("6")) {
            ivDeviceLp.width = Utilities.getCurrentWidth(16);
            ivDeviceLp.height = Utilities.getCurrentWidth(29);
            iconIV.setImageResource(R.drawable.icon_control_detail_new);
            nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else if (type.equals("5")) {
            ivDeviceLp.width = Utilities.getCurrentWidth(29);
            ivDeviceLp.height = Utilities.getCurrentWidth(20);
            iconIV.setImageResource(R.drawable.icon_keyboard_detail_new);
            nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        } else if (type.equals("4")) {
            ivDeviceLp.width = Utilities.getCurrentWidth(19);
            ivDeviceLp.height = Utilities.getCurrentWidth(29);
            iconIV.setImageResource(R.drawable.icon_mouse_detail_new);
            nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        } else if (type.equals("2")) {
            ivDeviceLp.width = Utilities.getCurrentWidth(30);
            ivDeviceLp.height = Utilities.getCurrentWidth(21);
            iconIV.setImageResource(R.drawable.icon_gun_detail_new);
            nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        } else {
            ivDeviceLp.width = Utilities.getCurrentWidth(26);
            ivDeviceLp.height = Utilities.getCurrentWidth(40);
            iconIV.setImageResource(R.drawable.icon_phone);
            nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        }
    }

    // 弹窗中的设备标签视图，无类型且非双屏引导时返回null
    private View createDeviceTag(PeripheralTag peripheral, int position, int flag) {
        String type = peripheral.getWsType();
        RelativeLayout outLayout;
        // A view is built only for a tag that has a type or a double-guide flag of 1, the same
        // test that shownCount uses in setPopupWindowUI.
        if (TextUtils.isEmpty(type) && peripheral.getDoubleGuide() != 1) {
            outLayout = null;
        } else {
            final String id = peripheral.getTagId();
            final String name = peripheral.getTagName();
            outLayout = new RelativeLayout(getActivity());
            outLayout.setFocusable(true);
            outLayout.setFocusableInTouchMode(true);
            // FOCUS_BLOCK_DESCENDANTS keeps focus on the outer box. Its focus listener then
            // reaches the name as child 1 of the inner row, after the icon.
            outLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            outLayout.setBackgroundResource(R.drawable.bg_detail_device_default);
            LinearLayout deviceLayout = new LinearLayout(getActivity());
            ImageView iconIV = new ImageView(getActivity());
            TextView nameTV = new TextView(getActivity());
            nameTV.setSingleLine(true);
            nameTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            if (peripheral.getTagName().length() > 5) {
                nameTV.setText(peripheral.getTagName().substring(0, 5));
            } else {
                nameTV.setText(peripheral.getTagName());
            }
            nameTV.setTextColor(getResources().getColorStateList(R.color.color_mine_item_text));
            nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
            nameTV.setSingleLine(true);
            String iconUrl = peripheral.getWsIconUrl();
            if (Utilities.isEmpty(iconUrl)) {
            }
            // Every branch builds the same 212 by 50 box, with the 16-unit gap after the first
            // column. The branches differ only in icon size, icon image and name length filter.
            // The double-guide branch and the fallback both use the small phone icon at 20 by 30.
            if (peripheral.getDoubleGuide() == 1) {
                LinearLayout.LayoutParams olLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(212), Utilities.getCurrentHeight(50));
                if (position % 6 != 0) {
                    olLP.leftMargin = Utilities.getCurrentWidth(16);
                }
                outLayout.setLayoutParams(olLP);
                RelativeLayout.LayoutParams dlLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dlLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                deviceLayout.setLayoutParams(dlLP);
                deviceLayout.setOrientation(LinearLayout.HORIZONTAL);
                deviceLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iiLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(30));
                iiLP.rightMargin = Utilities.getCurrentWidth(14);
                iconIV.setLayoutParams(iiLP);
                iconIV.setImageResource(R.drawable.icon_phone_small);
                nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                deviceLayout.addView(iconIV);
                deviceLayout.addView(nameTV);
                outLayout.addView(deviceLayout);
            } else if (type.equals("1")) {
                LinearLayout.LayoutParams olLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(212), Utilities.getCurrentHeight(50));
                if (position % 6 != 0) {
                    olLP.leftMargin = Utilities.getCurrentWidth(16);
                }
                outLayout.setLayoutParams(olLP);
                RelativeLayout.LayoutParams dlLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dlLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                deviceLayout.setLayoutParams(dlLP);
                deviceLayout.setOrientation(LinearLayout.HORIZONTAL);
                deviceLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iiLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(32), Utilities.getCurrentHeight(24));
                iiLP.rightMargin = Utilities.getCurrentWidth(14);
                iconIV.setLayoutParams(iiLP);
                iconIV.setImageResource(R.drawable.icon_shank_detail_new);
                nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                deviceLayout.addView(iconIV);
                deviceLayout.addView(nameTV);
                outLayout.addView(deviceLayout);
            } else if (type.equals("3")) {
                LinearLayout.LayoutParams olLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(212), Utilities.getCurrentHeight(50));
                if (position % 6 != 0) {
                    olLP.leftMargin = Utilities.getCurrentWidth(16);
                }
                outLayout.setLayoutParams(olLP);
                RelativeLayout.LayoutParams dlLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dlLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                deviceLayout.setLayoutParams(dlLP);
                deviceLayout.setOrientation(LinearLayout.HORIZONTAL);
                deviceLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iiLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(29), Utilities.getCurrentHeight(34));
                iiLP.rightMargin = Utilities.getCurrentWidth(14);
                iconIV.setLayoutParams(iiLP);
                iconIV.setImageResource(R.drawable.icon_camera_detail_new);
                nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                deviceLayout.addView(iconIV);
                deviceLayout.addView(nameTV);
                outLayout.addView(deviceLayout);
            } else if (type.equals("6")) {
                LinearLayout.LayoutParams olLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(212), Utilities.getCurrentHeight(50));
                if (position % 6 != 0) {
                    olLP.leftMargin = Utilities.getCurrentWidth(16);
                }
                outLayout.setLayoutParams(olLP);
                RelativeLayout.LayoutParams dlLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dlLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                deviceLayout.setLayoutParams(dlLP);
                deviceLayout.setOrientation(LinearLayout.HORIZONTAL);
                deviceLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iiLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(16), Utilities.getCurrentHeight(29));
                iiLP.rightMargin = Utilities.getCurrentWidth(14);
                iconIV.setLayoutParams(iiLP);
                iconIV.setImageResource(R.drawable.icon_control_detail_new);
                nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                deviceLayout.addView(iconIV);
                deviceLayout.addView(nameTV);
                outLayout.addView(deviceLayout);
            } else if (type.equals("5")) {
                LinearLayout.LayoutParams olLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(212), Utilities.getCurrentHeight(50));
                if (position % 6 != 0) {
                    olLP.leftMargin = Utilities.getCurrentWidth(16);
                }
                outLayout.setLayoutParams(olLP);
                RelativeLayout.LayoutParams dlLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dlLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                deviceLayout.setLayoutParams(dlLP);
                deviceLayout.setOrientation(LinearLayout.HORIZONTAL);
                deviceLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iiLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(29), Utilities.getCurrentHeight(20));
                iiLP.rightMargin = Utilities.getCurrentWidth(14);
                iconIV.setLayoutParams(iiLP);
                iconIV.setImageResource(R.drawable.icon_keyboard_detail_new);
                nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                deviceLayout.addView(iconIV);
                deviceLayout.addView(nameTV);
                outLayout.addView(deviceLayout);
            } else if (type.equals("4")) {
                LinearLayout.LayoutParams olLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(212), Utilities.getCurrentHeight(50));
                if (position % 6 != 0) {
                    olLP.leftMargin = Utilities.getCurrentWidth(16);
                }
                outLayout.setLayoutParams(olLP);
                RelativeLayout.LayoutParams dlLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dlLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                deviceLayout.setLayoutParams(dlLP);
                deviceLayout.setOrientation(LinearLayout.HORIZONTAL);
                deviceLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iiLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(19), Utilities.getCurrentHeight(29));
                iiLP.rightMargin = Utilities.getCurrentWidth(14);
                iconIV.setLayoutParams(iiLP);
                iconIV.setImageResource(R.drawable.icon_mouse_detail_new);
                nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                deviceLayout.addView(iconIV);
                deviceLayout.addView(nameTV);
                outLayout.addView(deviceLayout);
            } else if (type.equals("2")) {
                LinearLayout.LayoutParams olLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(212), Utilities.getCurrentHeight(50));
                if (position % 6 != 0) {
                    olLP.leftMargin = Utilities.getCurrentWidth(16);
                }
                outLayout.setLayoutParams(olLP);
                RelativeLayout.LayoutParams dlLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dlLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                deviceLayout.setLayoutParams(dlLP);
                deviceLayout.setOrientation(LinearLayout.HORIZONTAL);
                deviceLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iiLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(30), Utilities.getCurrentHeight(21));
                iiLP.rightMargin = Utilities.getCurrentWidth(14);
                iconIV.setLayoutParams(iiLP);
                iconIV.setImageResource(R.drawable.icon_gun_detail_new);
                nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                deviceLayout.addView(iconIV);
                deviceLayout.addView(nameTV);
                outLayout.addView(deviceLayout);
            } else {
                LinearLayout.LayoutParams olLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(212), Utilities.getCurrentHeight(50));
                if (position % 6 != 0) {
                    olLP.leftMargin = Utilities.getCurrentWidth(16);
                }
                outLayout.setLayoutParams(olLP);
                RelativeLayout.LayoutParams dlLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dlLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                deviceLayout.setLayoutParams(dlLP);
                deviceLayout.setOrientation(LinearLayout.HORIZONTAL);
                deviceLayout.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iiLP = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(30));
                iiLP.rightMargin = Utilities.getCurrentWidth(14);
                iconIV.setLayoutParams(iiLP);
                iconIV.setImageResource(R.drawable.icon_phone_small);
                nameTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                deviceLayout.addView(iconIV);
                deviceLayout.addView(nameTV);
                outLayout.addView(deviceLayout);
            }
            // id and name come from the tag itself, so the page that opens gets the full tag name,
            // not the five-character text shown in the box.
            outLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTagFragment(id, name);
                }
            });
            outLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v instanceof RelativeLayout) {
                        LinearLayout child = (LinearLayout) ((RelativeLayout) v).getChildAt(0);
                        TextView nameTv = (TextView) child.getChildAt(1);
                        if (child != null) {
                            if (hasFocus) {
                                nameTv.setSelected(true);
                                ViewUtils.setFocusUI(v, R.drawable.bg_detail_device_focus, 1.01f, true);
                            } else {
                                ViewUtils.setFocusUI(v, R.drawable.bg_detail_device_focus, 1.01f, false);
                                v.setBackgroundResource(R.drawable.bg_detail_device_default);
                                nameTv.setSelected(false);
                            }
                        }
                    }
                }
            });
        }
        return outLayout;
    }

    /**
     * Key handling for the fixed detail-page views. Returning true consumes the key and shakes the
     * view to mark an edge. Returning false lets the normal focus search move. Every path that
     * reaches the end of the switch turns auto-scroll back on. Only the early returns leave it
     * off.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean isResult = false;
            int id = v.getId();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // UP is an edge for the device slots and the video area. For the first tag and
                    // the more tag it is an edge only when there is no device row above them.
                    if (id == R.id.ll_device1 || id == R.id.ll_device2 || id == R.id.rl_video) {
                        // While the video is playing, UP on the video area shakes the video frame
                        // (flVideo), not the outer layout, because the highlight is drawn on
                        // flVideo in that state.
                        if (id == R.id.rl_video && isShowVideo && isPlay) {
                            ViewUtils.shakeWidget(flVideo);
                            return true;
                        }
                        isResult = true;
                    } else if (mDeviceTagSize == 0 && (id == R.id.ll_tag1 || id == R.id.layout_tag_more)) {
                        isResult = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Moving down from the tag row turns auto-scroll off and lets the default
                    // focus search run. This is the only DOWN path that keeps it off.
                    if (id == R.id.ll_tag1 || id == R.id.layout_tag_more) {
                        mScrollView.setAutoScroll(false);
                        return false;
                    }
                    // With no screenshot strip, focus jumps straight from the button row to the
                    // template list. The 50 ms delay lets the default DOWN move finish first, and
                    // auto-scroll stays on so the list is scrolled into view.
                    if ((id == R.id.layout_button || id == R.id.layout_collect) && mPicSize == 0) {
                        mScrollView.setAutoScroll(true);
                        mTemplateView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTemplateView.requestFocus();
                            }
                        }, 50);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // LEFT is an edge for the first column of each page row: the first device, the
                    // first tag and the main button. The more button counts only when the filtered
                    // game tag list is empty.
                    if (id == R.id.ll_device1 || id == R.id.ll_tag1 || id == R.id.layout_button) {
                        isResult = true;
                    } else if (id == R.id.layout_collect_out) {
                        mScrollView.setAutoScroll(false);
                        return false;
                    } else if (mTags != null && mTags.size() == 0 && id == R.id.layout_tag_more) {
                        isResult = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT on the video area is always consumed: it shakes flVideo while playing
                    // and shakes the layout otherwise.
                    if (id == R.id.rl_video) {
                        if (isShowVideo && isPlay) {
                            ViewUtils.shakeWidget(flVideo);
                            return true;
                        }
                        isResult = true;
                        break;
                    }
                    // RIGHT from the main button moves to the collect button with auto-scroll off.
                    if (id == R.id.layout_button) {
                        mScrollView.setAutoScroll(false);
                        return false;
                    }
                    break;
                default:
                    break;
            }
            // Reached by every key path that did not return early, including keys that are not
            // handled, so auto-scroll is on again for the next move.
            mScrollView.setAutoScroll(true);
            if (isResult) {
                ViewUtils.shakeWidget(v);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private FrameLayout flVideo;
    private LinearLayout llDevice;
    private TextView tvDevice;
    private LinearLayout llDevice1;
    private ImageView ivDevice1;
    private TextView tvDevice1;
    private LinearLayout llDevice2;
    private ImageView ivDevice2;
    private TextView tvDevice2;
    private TextView tvTag;
    private LinearLayout llTag1;
    private TextView tvTag1;
    /**
     * The loaded detail. It is null before the first result and after onDestroyView, and many
     * handlers test it before use.
     */
    private GameInfosDetail mDetail;
    /**
     * The opening action. It supplies the ids for the loader, the theme type, the EPG string and
     * the source type for reports, and the extras for subjectId and subjectName.
     */
    private Action mAction;
    private RelativeLayout mFirstLayout;
    private RoundedImageView mLogoIV;
    private TextView mName1TV;
    private TextView mName2TV;
    private TextView mNameTV;
    private RelativeLayout mButtonLayout;
    private TextView mButtonTv;
    /**
     * Selects the main button's unfocused background in onFocusChange: 1, 2, 3, or the default for
     * any other value. setOnResume sets it to 2 for cloud games.
     */
    private int mButtonFlag;
    private RelativeLayout mActionLayout;
    private ImageView mVipIV;
    private TextView mSizeTitleTV;
    private TextView mGameSizeTV;
    private TextView mGameInfoTV;
    private LinearLayout mCollectLayout;
    private ImageView mCollectIV;
    private TextView mCollectTV;
    private DownloadProgressBar mBar;
    private RelativeLayout mCollectOutLayout;
    private List<PeripheralTag> mTags;
    /**
     * mTagSize counts the filtered game tags and mDeviceTagSize the device tags. Both stay 0 when
     * the detail has no tags, and the popup grids and key handlers use them to find edges.
     */
    private int mTagSize;
    private int mDeviceTagSize;
    private View mFragmentView;
    /**
     * The last collect state shown. A click on the collect button sends its inverse to the server.
     */
    private boolean mIsAlreadyCollect = false;
    private GenericMouldAdapter adapter;
    private GenericMouldResult.ResultDataBean mModuleData;
    private ObservableNestedScrollView mScrollView;
    private LinearLayout mTagMoreLayout;
    private ImageView mMoreIV;
    private PopupWindow mPopupWindow;
    private View mPopupView;
    private boolean isPopWindowLoad = false;
    private TextView tvTagMore;
    private LinearLayout llTag;
    /**
     * True until the first setUI completes. setOnResume skips rereading the collect state while it
     * is true.
     */
    private boolean mIsFirstLoad = true;
    private LinearLayout mPicOutLayout;
    private RecyclerView rvPic;
    private GameDetailPicAdapter gameDetailPicAdapter;
    private FrameLayout mVideoLayout;
    private VideoDetailPlayer mVideoview;
    private FrameLayout.LayoutParams mVideoviewParamsLP;
    private ImageView mPosterIV;
    private DoubleGuide mDoubleGuide;
    /**
     * Starts as an empty list. setUI replaces it with the device tags from TagUtils.
     */
    private List<PeripheralTag> mDevices = new ArrayList<>();
    /**
     * Computed once when the class loads, from the scaling at that time.
     */
    private static final int btnTagW = Utilities.getCurrentWidth(260);
    private static final int btnTagH = Utilities.getCurrentWidth(62);
    private int mPicSize;
    private boolean mIsViewCreated = false;
    private boolean mIsFilter;
    private RecyclerView mTemplateView;
    // 云游戏
    private boolean mIsCloudGame = false;
    private int mRealHeight;
    private List<String> mPicUrls = new ArrayList<>();
    private List<String> mTotalPicUrls = new ArrayList<>();
    /**
     * Set by a matching payment event and read by the download branch of the main button, where it
     * skips the VIP query.
     */
    private boolean hasOrdered = false;
    String posterUrl = null;
    /**
     * Copied from the opening action's extras and forwarded in every order map built by
     * goOrderPage.
     */
    String subjectId;
    String subjectName;
    /**
     * The poster's position in the window, recorded 50 ms after setUI. The video frame goes back
     * to it when full screen ends or when the page scrolls back up.
     */
    private int initVideoY;
    private int initVideoX;

    private TextView cloud_game_left_time;
    RelativeLayout.LayoutParams cloud_game_left_time_param;

    /**
     * Bound to the looper of the thread that creates the fragment. It runs the cool-down ticks,
     * the 2 s video start and the position capture, and onDestroyView removes the first two.
     */
    private Handler handler = new Handler();
    /**
     * The seconds shown by the cool-down label. runnable counts it down to 0 and then resets it to
     * 5.
     */
    private int coolTime = 5;
    private boolean isCooling = false;
    /**
     * Cool-down countdown after request 1000 returns 1001. onActivityResult shows coolTime 5 and
     * posts this runnable. Each run shows the current value, then decrements. The label reads 5
     * for two seconds, then 4, 3, 2, 1. About six seconds after the start, coolTime reaches 0 and
     * the button is restored.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // At 0 the button text and clickability come back. The focused background is reapplied
            // only if the button still has focus. coolTime is reset to 5 so the next cool-down
            // starts from the same value.
            if (coolTime == 0) {
                // Any pending tick is removed before the button is restored.
                handler.removeCallbacks(runnable);
                mButtonTv.setText(R.string.gameDetail_play_online);
                if (mButtonLayout.isFocused()) {
                    mButtonTv.setBackgroundResource(R.drawable.btn_bg_focus);
                }
                // isCooling keeps onFocusChange from drawing the focused background while the
                // countdown runs.
                isCooling = false;
                mButtonLayout.setClickable(true);
                coolTime = 5;
            } else {
                mButtonTv.setText(getString(R.string.gameDetail_play_online_cool_down, coolTime));
                handler.postDelayed(runnable, 1000);
                coolTime--;
            }

        }
    };
    /**
     * Maps page slot view ids to the tags they show. It is filled in setUI, and SparseArray keeps
     * the int keys unboxed.
     */
    private SparseArray<PeripheralTag> mTagsMap = new SparseArray<PeripheralTag>();
    /**
     * Set true by the first playing state of the preview video. Scroll, focus, key, click, resume
     * and stop handling read it to know that video, not the poster, is on screen.
     */
    private boolean isPlay;
    /**
     * The top of the visible window frame, read in setUI. It is subtracted from the full-screen
     * height and from every y position given to flVideo.
     */
    private int statusBarHeight;
    private boolean isVisibleToUserRel = false;

    /**
     * Any other request code or result code leaves the button as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starting the countdown disables the button and forces the unfocused background before
        // the first tick, 1 s later.
        if (requestCode == 1000) {
            if (resultCode == 1001) {
                isCooling = true;
                mButtonLayout.setClickable(false);
                mButtonTv.setBackgroundResource(R.drawable.bg_detail_download_default);
                mButtonTv.setText(getString(R.string.gameDetail_play_online_cool_down, coolTime));
                handler.postDelayed(runnable, 1000);
            }
        }
    }

    private boolean buttonClick = false;

    /**
     * Video release here runs only when the template adapter exists. onDestroy releases it in any
     * case.
     */
    @Override
    public void onStop () {
        super.onStop();
        if (adapter != null) {
            adapter.stopTimer();
            if (mVideoview != null && isShowVideo && isPlay) {
                if (isSmall) {
                    mVideoview.hideSmallVideo();
                }
                isSmall = false;
                mVideoview.release();
                mPosterIV.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The template timer runs only while the fragment is visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisibleToUserRel = isVisibleToUser;
        if (!isVisibleToUser && adapter != null) {
            adapter.stopTimer();
        } else if (isVisibleToUser && adapter != null) {
            LogPrint.e("10086", "----->setUserVisibleHint: startTimer" + this.getClass().getSimpleName());
            adapter.startTimer();
        }
    }

    /**
     * hasOrdered is reset so a new instance queries the order state again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hasOrdered = false;
        // Releases the player whenever the detail had a video URL, whether or not it ever played.
        // This differs from onStop, which requires a built adapter and a playing video.
        if (mVideoview != null && isShowVideo) {
            if (isSmall) {
                mVideoview.hideSmallVideo();
            }
            isSmall = false;
            mVideoview.release();
            mPosterIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves full-screen video back to the 1108 by 624 frame at its recorded position, muted, and
     * refocuses the video area. Otherwise it finishes the activity.
     */
    public void onBack() {
        if (isVideoFull) {
            mVideoviewParamsLP.width = Utilities.getCurrentWidth(1108);
            mVideoviewParamsLP.height = Utilities.getCurrentHeight(624);
            // The left margin and y go back to the values recorded from the poster. The LEFT
            // gravity set for full screen stays.
            mVideoviewParamsLP.leftMargin = initVideoX;
            flVideo.setY(initVideoY - statusBarHeight);
            flVideo.setLayoutParams(mVideoviewParamsLP);
            mVideoview.resetViewDefault();
            GSYVideoManager.instance().setNeedMute(true);
            mVideoLayout.requestFocus();
            isVideoFull = false;
            MainActivity.activityTime --;
        } else {
            getActivity().finish();
        }
    }

    /**
     * Without a video URL, the frame is hidden and the poster shown. Otherwise playback loops,
     * muted as soon as it is prepared. The poster is hidden 500 ms after the first playing state,
     * so it covers the frame until video is visible.
     */
    private Runnable videoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isShowVideo) {
                flVideo.setVisibility(View.GONE);
                mPosterIV.setVisibility(View.VISIBLE);
            } else {
                // Outside full screen, the frame's left margin goes back to the poster's x, and
                // the poster is shown to cover the frame until the video appears.
                if (!isVideoFull) {
                    mVideoviewParamsLP.leftMargin = initVideoX;
                    mPosterIV.setVisibility(View.VISIBLE);
                }
                if(!TextUtils.isEmpty(mDetail.getVideoUrl())) {
                    mVideoview.setLooping(true);
                    LogPrint.e("1234",mDetail.getVideoUrl());
                    mVideoview.setVideoAllCallBack(new GSYSampleCallBack(){
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    });
                    // posterUrl is chosen again with the same cloud-or-not rule used in setUI.
                    if (isCloudGame()) {
                        posterUrl = mDetail.getBackgroundPicUrl();
                    } else {
                        posterUrl = mDetail.getTipTwo();
                    }
                    mVideoview.setUp(mDetail.getVideoUrl(), true, "");
                    mVideoview.startPlayLogic();
                    mVideoview.setChangeUiToPlayingShowListener(new VideoDetailPlayer.ChangeUiToPlayingShowListener() {
                        @Override
                        public void show() {
                            // isPlay is false only before the first show, so the swap to video
                            // happens once.
                            if (!isPlay) {
                                mPosterIV.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPosterIV.setVisibility(View.GONE);
                                    }
                                }, 500);
                                flVideo.setVisibility(View.VISIBLE);
                                // If the video area already has focus, the highlight moves to
                                // flVideo at once, as in the playing branch of onFocusChange.
                                if (mVideoLayout.isFocused()) {
                                    mVideoLayout.setBackgroundResource(0);
                                    ViewUtils.setFocusUINew(flVideo, R.drawable.bg_item_focus_member_guide, 1.01f, true);
                                    GradientDrawable drawable = (GradientDrawable) flVideo.getBackground();
                                    drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f2f2f2"));
                                    flVideo.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
                                }
                                // Applies the current scroll position right away, so a page that
                                // is already scrolled down shows the shrunk player without waiting
                                // for the next scroll.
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
     * Keeps the preview video in step with the outer scroll. Once the scroll passes the bottom of
     * the poster (initVideoY plus the 624-unit height), the player shrinks to half size (1108/2 =
     * 554 by 624/2 = 312 units), pinned right at y 0. Otherwise it stays full size and moves up
     * with the content.
     */
    private void setVideoLayout() {
        // Both branches read getScrollY again, and the conditions are exact complements, so one of
        // them always runs.
        if(mScrollView.getScrollY() > (initVideoY + Utilities.getCurrentHeight(624))) {
            mVideoviewParamsLP.gravity = Gravity.RIGHT;
            mVideoviewParamsLP.leftMargin = 0;
            mVideoviewParamsLP.width = Utilities.getCurrentWidth(1108)/ 2;
            mVideoviewParamsLP.height = Utilities.getCurrentHeight(624)/ 2;
            flVideo.setY(0);
            flVideo.setLayoutParams(mVideoviewParamsLP);
            LogPrint.e("1234","变小" + initVideoY);
        } else if (mScrollView.getScrollY() <= (initVideoY + Utilities.getCurrentHeight(624))) {
            mVideoviewParamsLP.gravity = Gravity.LEFT;
            mVideoviewParamsLP.leftMargin = initVideoX;
            mVideoviewParamsLP.width = Utilities.getCurrentWidth(1108);
            mVideoviewParamsLP.height = Utilities.getCurrentHeight(624);
            // The y offset follows the scroll. For example, with initVideoY 300, scrollY 100 and a
            // status bar of 25, the frame sits at 300 - 100 - 25 = 175.
            flVideo.setY(initVideoY - mScrollView.getScrollY() - statusBarHeight);
            LogPrint.e("1234","变大" + initVideoY);
            flVideo.setLayoutParams(mVideoviewParamsLP);
            isSmall = false;
        }
    }
}
