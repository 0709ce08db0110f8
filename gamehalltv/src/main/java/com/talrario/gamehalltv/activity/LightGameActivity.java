/*
 * Runs one cloud-streamed game session through the LightPlay SDK and stays in charge of it from
 * launch to exit. onCreate reads the intent extras and finishes at once if an id, key or token is
 * missing. It then lays out scaled views, loads purchasable pads and operation pictures in the
 * background, and checks for a connected gamepad; only a found pad leads canInitiatGame to prepare
 * the game. SDK errors and statuses are posted to the main thread for dealError and dealStatus.
 * The flags cueShow and isCueFinish, shared by dialogs, timers and CueStatusQuery, decide when the
 * tip marquee may show. Ordering runs showMemberGuideDlg, findMemberPojo, goOrderPage, then
 * PayUtil, and EventBus PayEvent replies finish it.
 */
package com.talrario.gamehalltv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.event.FinishPageEvent;
import com.talrario.gamehalltv.cashier.event.PayEvent;
import com.talrario.gamehalltv.cashier.ui.dialog.CloudGameOrderDialog;
import com.talrario.gamehalltv.gamepad.GamePadHelper;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.OnItemClickListener;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.BaseResponse;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.OperationDescriptionInfo;
import com.talrario.gamehalltv.manager.entity.PeripheralPurchaseInfo;
import com.talrario.gamehalltv.manager.entity.PeripheralPurchaseResponse;
import com.talrario.gamehalltv.net.BaseRequest;
import com.talrario.gamehalltv.net.BaseRequestData;
import com.talrario.gamehalltv.net.HttpUtil;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.JumpOrderUtil;
import com.talrario.gamehalltv.util.LightPlayCloudGameConstant;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.MarqueeViewOne;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.util.WeakHandler;
import com.talrario.gamehalltv.view.CenterShowHorizontalScrollView;
import com.talrario.gamehalltv.view.CloudGameDialog;
import com.talrario.gamehalltv.view.CommonDialog;
import com.talrario.gamehalltv.view.CountDownHelper;
import com.talrario.gamehalltv.view.CountDownView;
import com.talrario.gamehalltv.view.LightPlayCloudGameWaitDialog;
import com.talrario.gamehalltv.view.OrderStatusDialog;
import com.talrario.gamehalltv.view.PeripheralIntroduceDialog;
import com.google.zxing.WriterException;
import com.draletro.play.api.LightPlay;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.OnPlayErrorListener;
import com.draletro.play.api.OnPlayPreparedListener;
import com.draletro.play.api.OnPlayStatusListener;
import com.makeramen.roundedimageview.RoundedImageView;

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
 * Implements OnItemClickListener so it can be handed to CloudGameDialog as its listener in
 * showCloudGameDialog; the overridden callbacks below are what that listener exposes.
 */
public class LightGameActivity extends Activity implements OnItemClickListener {
    private static final String TAG = "LightGameActivity";
    /**
     * Game id from the intent. It is used in visit events, the member-package and
     * operation-description queries, the order data as "serviceGameId" and the wait dialog.
     */
    private String cloudId;
    private CountDownView countDownView;
    private Context context;
    private String gameName;
    private String subjectId;
    private String subjectName;
    private String tel;
    /**
     * Set when the wait dialog's confirm starts the member guide, so a second confirm does not
     * request it again. It is cleared only when no usable member package comes back.
     */
    private boolean isShowMemberGuideDlg;
    /**
     * Set by SDK status 2011. Once true, the next onResume and every successful PayEvent shut the
     * game down, and status 2007 skips its delayed shutdown.
     */
    private boolean isState2011;
    /**
     * Read from the intent. It decides which packages findMemberPojo keeps, which pay code
     * startOrderDialog uses and whether the wait dialog's confirm opens the order flow at all.
     */
    private boolean isVip;
    private ImageView ivPoster;
    private String ivPosterUrl;
    private ImageView iv_all;
    private ImageView iv_menu;
    private RelativeLayout llCheckGamePadTip;
    /**
     * Created in initChildData. It is released by shutdown, by status 4004 and by onDestroy, and
     * only onDestroy also sets it to null.
     */
    private LightPlay mPlay;
    private CommonDialog gameDialog;
    protected LightPlayView mGameView;
    /**
     * Carries work onto the main thread. Messages 1 and 2 come from CueStatusQuery on the Timer
     * thread, and the SDK listeners post Runnables through it. onDestroy clears and nulls it, so
     * later posts find nothing to run on.
     */
    protected WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent when the marquee was seen visible: it stops and hides it.
                case 1:
                    tv_cue.stopFlipping();
                    tv_cue.setVisibility(View.GONE);
                    break;
                case 2:
                    // The marquee comes back only while cueShow allows it and no wait dialog is
                    // up. Any open dialog that set cueShow to false therefore keeps the marquee
                    // hidden across timer ticks.
                    if (cueShow && !isWaitDialogShow) {
                        tv_cue.startFlipping();
                        tv_cue.setVisibility(View.VISIBLE);
                    }
                    break;
                // Posted 3000 ms after the fast-Back hint appears. It drops pending copies of
                // itself, hides the hint panel and clears the fast-click flag.
                case 10085:
                    mWeakHandler.removeMessages(10085);
                    isClickFastTextShow = false;
                    tv_fastclick.setVisibility(View.GONE);
                    rl_fast_click.setVisibility(View.GONE);
                    break;
                default:
                    return false;
            }
            return true;
        }
    });
    private String perType;
    private ArrayList<PeripheralPurchaseInfo> peripherallist;
    private RelativeLayout rl_fast_click;
    private boolean hasRequest;
    private String startImageUrl;
    private TextView tvNeedGamepad, tv_speed, tv_loading, tv_fastclick;
    private MarqueeViewOne tv_cue;
    private Button btnExitGamepadTip;
    private TextView tvTip;
    private InputManager im;

    private String gameIdPL;
    private String lightPlayUserId;
    private boolean isGameInit;
    private String token;
    private ArrayList<OperationDescriptionInfo> operationlist;
    private long leftTime = 0L;
    /**
     * Starts as an empty list so the emptiness checks in onCreate have something to test when the
     * intent carries no "tipList".
     */
    private ArrayList<String> tipList = new ArrayList<>();
    private CountDownTimer timer, timer2;
    CloudGameDialog dialog;
    CloudGameOrderDialog orderDialog;
    private String appName = "";
    private String recentOrderId = "";
    /**
     * True after a gamepad check reports a newly connected pad and false after one reports none.
     * The broadcast receiver uses it to decide whether an attach or detach event is worth a
     * recheck.
     */
    private boolean currentConnectState;
    /**
     * Becomes true once, when the five-minute timer2 ends. Every path that restores cueShow first
     * checks that this is still false, so after five minutes the marquee never returns.
     */
    private boolean isCueFinish = false;
    /**
     * Permission for CueStatusQuery to show the marquee again. It is set to false whenever a
     * dialog or tip panel covers the screen and restored when that dialog or panel goes away.
     */
    private boolean cueShow = true;
    /**
     * Set when a non-VIP user confirms the queue wait dialog. goOrderPage then marks the order
     * action as a cloud wait, and startOrderDialog finishes this activity after paying unless the
     * channel is ChongQing.
     */
    private boolean cloudWait = false;
    private LightPlayCloudGameWaitDialog gameWaitDialog = null;
    /**
     * True while the queue wait dialog is shown. It blocks the Menu key's dialog and the marquee,
     * and makes a later gamepad connection reopen that dialog.
     */
    private boolean isWaitDialogShow = false;
    private boolean isNotFree = true;
    private Timer cueTimer;
    private CueStatusQuery queryRunnable;
    private boolean isClickFastTextShow = false;
    /**
     * Time of the previous R2 press, used to detect two presses within one second.
     */
    private long lastClickTime;
    private boolean isNeedCloseGamepadTip;
    /**
     * Cloud-game duration of the package chosen by findMemberPojo, kept for later use.
     */
    private long orderDuration;

    private boolean mFirstFrameIsArrive = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, so the streamed game covers the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        if (intent.hasExtra("appName")) {
            gameIdPL = intent.getStringExtra("appName");
        }
        //用户ID
        if (intent.hasExtra("lightPlayUserId")) {
            lightPlayUserId = intent.getStringExtra("lightPlayUserId");
        }
        //用户Token
        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token");
        }
        if (intent.hasExtra("cloudId")) {
            cloudId = intent.getStringExtra("cloudId");
        }

        if (intent.hasExtra("leftTime")) {
            leftTime = intent.getLongExtra("leftTime", 0L);
        }
        if (intent.hasExtra("tipList")) {
            tipList = intent.getStringArrayListExtra("tipList");
        }
        if (intent.hasExtra("tel")) {
            tel = intent.getStringExtra("tel");
        }
        if (intent.hasExtra("isVip")) {
            isVip = intent.getBooleanExtra("isVip", false);
            LogPrint.e("SAASPlayAty", "isVip" + isVip);
        }
        if (intent.hasExtra("startImageUrl")) {
            startImageUrl = intent.getStringExtra("startImageUrl");
        }
        // The game id, taken from the "appName" extra, the four SDK constants, the user id and the
        // token must all be present. Otherwise the activity finishes before LightPlay, the layout,
        // the receiver or EventBus are set up, and the remaining extras are never read.
        if (!Utilities.isAllNotNull(gameIdPL, LightPlayCloudGameConstant.LIGHT_PLAY_APPID,
                LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEYID, LightPlayCloudGameConstant.LIGHT_PLAY_BIZID,
                LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEY, lightPlayUserId, token)) {
            finish();
            return;
        }

        if (intent.hasExtra("perType")) {
            perType = intent.getStringExtra("perType");
        }
        if (intent.hasExtra("gameName")) {
            gameName = intent.getStringExtra("gameName");
        }
        if (intent.hasExtra("subjectId")) {
            subjectId = intent.getStringExtra("subjectId");
        }
        if (intent.hasExtra("subjectName")) {
            subjectName = intent.getStringExtra("subjectName");
        }
        if (intent.hasExtra("isNotFree")) {
            isNotFree = intent.getBooleanExtra("isNotFree", true);
        }
        //云游戏
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "23", "18",
                cloudId, gameName, ""));

        // LightPlay must exist before any gamepad check can reach canInitiatGame, and the layout
        // must be set before the findViewById calls that follow.
        initChildData();
        initContentView();
        tv_cue = (MarqueeViewOne) findViewById(R.id.tv_cue);

        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_speed.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(20));
        RelativeLayout.LayoutParams tv_speedParams = ((RelativeLayout.LayoutParams) tv_speed.getLayoutParams());
        tv_speedParams.bottomMargin = Utilities.getCurrentHeight(30);
        tv_speedParams.leftMargin = Utilities.getCurrentHeight(30);

        tv_fastclick = (TextView) findViewById(R.id.tv_fastclick);
        tv_fastclick.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        // Colours characters 2 through 6 of the fast-Back hint (the end index 7 is exclusive). The
        // layout text must be at least 7 characters long, or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(tv_fastclick.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.recommend_bg));
        builder.setSpan(redSpan, 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_fastclick.setText(builder);

        tv_loading = (TextView) findViewById(R.id.tv_loading);
        tv_loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        RelativeLayout.LayoutParams tv_loadingParams = ((RelativeLayout.LayoutParams) tv_loading.getLayoutParams());
        tv_loadingParams.leftMargin = Utilities.getCurrentWidth(60);

        rl_fast_click = (RelativeLayout) findViewById(R.id.rl_fast_click);
        RelativeLayout.LayoutParams rl_fast_clickParams = ((RelativeLayout.LayoutParams) rl_fast_click.getLayoutParams());
        rl_fast_clickParams.bottomMargin = Utilities.getCurrentHeight(40);
        rl_fast_clickParams.width = Utilities.getCurrentWidth(700);
        rl_fast_clickParams.height = Utilities.getCurrentHeight(100);

        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        RelativeLayout.LayoutParams iv_menuParams = ((RelativeLayout.LayoutParams) iv_menu.getLayoutParams());
        iv_menuParams.height = Utilities.getCurrentHeight(40);
        iv_menuParams.width = Utilities.getCurrentWidth(40);
        iv_menuParams.rightMargin = Utilities.getCurrentWidth(15);
        iv_menuParams.leftMargin = Utilities.getCurrentWidth(69);

        iv_all = (ImageView) findViewById(R.id.iv_all);

        countDownView = (CountDownView) findViewById(R.id.count_down_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countDownView.getLayoutParams();
        layoutParams.setMargins(Utilities.getCurrentWidth(30), Utilities.getCurrentHeight(30), Utilities.getCurrentWidth(30), Utilities.getCurrentHeight(30));
        // When the on-screen countdown runs out, the member order flow opens without finishing the
        // activity.
        countDownView.setCountDownListener(new CountDownView.OnFinishListener() {
            @Override
            public void onCountDownFinish() {
                showMemberGuideDlg(false);
            }
        });

        mGameView = (LightPlayView) findViewById(R.id.videoView);

        // Both fetches run in the background. Until they return, peripherallist and operationlist
        // stay null, and the buy and operation dialogs show a "no data" toast.
        getGamepadList();
        getActionDescribeList();
        // Finds the tip-panel views and immediately starts the first gamepad check, which launches
        // the game if a pad is found.
        initGamepadCheckView();
        this.context = this;
        // Opens a 300000 ms (five-minute) window in which the tip marquee may show; when it ends
        // the marquee is hidden for good.
        showTipsByState(300000L);

        RelativeLayout.LayoutParams cueParams = (RelativeLayout.LayoutParams) tv_cue.getLayoutParams();
        cueParams.height = Utilities.getCurrentHeight(60);
        cueParams.width = Utilities.getCurrentWidth(800);
        cueParams.rightMargin = Utilities.getCurrentHeight(40);
        cueParams.topMargin = Utilities.getCurrentHeight(40);
        tv_cue.startWithList(tipList);

        // An empty tip list hides the marquee at once instead of leaving an empty strip.
        if (Utilities.isEmpty(tipList)) {
            tv_cue.setVisibility(View.GONE);
        }

        MainActivity.activityTime++;

        // USB attach and detach and Bluetooth ACL connect and disconnect all lead to a delayed
        // gamepad recheck in the receiver at the end of the class.
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(receiver, filter);

        cueTimer = new Timer();
        queryRunnable = new CueStatusQuery();
        // First tick after 100 ms, then every 30 s, and each tick flips the marquee. At 0.1 s it
        // is visible and gets hidden; at 30.1 s it is shown again if cueShow allows; so it shows
        // for about 30 s of every 60.
        if (!Utilities.isEmpty(tipList)) {
            cueTimer.schedule(queryRunnable, 100, 30 * 1000);
        } else {
            tv_cue.setVisibility(View.GONE);
        }

        // Registers for PayEvent and FinishPageEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

    }

    /**
     * Overridable hook that builds the SDK client with the application context, the fixed SDK
     * credentials and the user id and token from the intent.
     */
    protected void initChildData() {
        mPlay = new LightPlay();
        mPlay.init(NetManager.getAPP_CONTEXT(), LightPlayCloudGameConstant.LIGHT_PLAY_APPID,
                LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEYID, LightPlayCloudGameConstant.LIGHT_PLAY_BIZID,
                LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEY, lightPlayUserId, token, false);
    }


    /**
     * Overridable hook for the layout. Every view id looked up in onCreate must exist in whatever
     * layout it sets.
     */
    public void initContentView() {
        setContentView(R.layout.cloud_light_game_aty);
    }

    @Override
    public void shutdown() {
        if (mPlay != null) {
            //释放游戏
            mPlay.release();
            LogPrint.e("LightGameActivity", "退出游戏");
        }
        setResult(1001);
        finish();
    }

    @Override
    public void dissmiss() {
        if (!isCueFinish) {
            if (llCheckGamePadTip == null) {
                cueShow = true;
            } else if (llCheckGamePadTip.getVisibility() == View.GONE) {
                cueShow = true;
            }
        }
    }

    @Override
    public void showBuyDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.buy_gamepad, null);
        if (peripherallist != null) {
            showGamepadPurchaseView(view, false);
        } else {
            ToastManager.showShort(this, R.string.cloud_dialog_no_data);
        }
    }

    @Override
    public void showVirtualGamePadDialog() {
    }

    @Override
    public void showOperationDialog() {

        if (operationlist == null || operationlist.size() == 0) {
            ToastManager.showShort(this, R.string.cloud_dialog_no_data);
        } else {
            ArrayList<String> picsList = new ArrayList<>();
            for (int i = 0; i < operationlist.size(); i++) {
                String[] list = operationlist.get(i).getPictureUrl().split(",");
                if (list != null && list.length > 0) {
                    for (int j = 0; j < list.length; j++) {
                        picsList.add(list[j]);
                    }
                }
            }
            if (picsList.size() > 0) {
                PeripheralIntroduceDialog dialog = new PeripheralIntroduceDialog(context, null, picsList);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isCueFinish) {
                            //待状态确定
                            cueShow = true;
                        }
                    }
                });
                // The marquee is hidden while the dialog is open; the dismiss listener above
                // allows it back within the five-minute window.
                dialog.show();
                tv_cue.setVisibility(View.GONE);
                tv_cue.stopFlipping();
                cueShow = false;
            } else {
                ToastManager.showShort(this, R.string.cloud_dialog_no_data);
            }
        }
    }

    public void gameOnPause() {
    }

    @Override
    public void gameContinue() {
    }

    /**
     * 展示游戏弹窗
     */
    private void showGameDialog() {
        if (!isFinishing() && null != gameDialog) {
            gameDialog.show();
        }
    }

    /**
     * 显示订购页
     */
    private void showMemberGuideDlg(boolean shouldFinish) {
        new AsyncWeakTask<Object, Object, List<MemberPojo>>() {
            @Override
            protected List<MemberPojo> doInBackgroundImpl(Object... strings) throws Exception {
                MemberPackagePojo mp = NetManager.queryMemberPackInfoTotal(cloudId);
                if (mp != null && mp.getResultData() != null) {
                    List<MemberPojo> packList = mp.getResultData().getPackList();

                    if (packList != null && packList.size() > 0)
                        return packList;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object[] objs, List<MemberPojo> memberPojos) {

                MemberPojo memberPojo = findMemberPojo(memberPojos);

                if (memberPojo != null) {
                    goOrderPage(memberPojo, isVip, shouldFinish);
                } else {
                    ToastManager.showShort(context, R.string.gameDetail_no_member_data_error_msg);
                    isShowMemberGuideDlg = false;
                }

            }
        }.execute("");
    }

    /**
     * 跳转订购页
     */
    public void goOrderPage(MemberPojo mp, boolean isVip, boolean shouldFinish) {
        if (mp.getType() == 0 || mp.getType() == 1) {
            int type = mp.getType();
            Map<String, String> datas = new HashMap<String, String>();
            datas.put("name", mp.getMemberName());
            datas.put("memberId", String.valueOf(mp.getMemberId()));
            datas.put("serviceId", mp.getServiceId());
            datas.put("spCode", mp.getSpCode());

            Action action = new Action();
            action.setType("member_order");
            action.setMemberPojo(mp);
            action.setMemberType(mp.getType());
            // A cloud-wait order is marked so the pay flow knows it came from the queue dialog.
            if (cloudWait) {
                action.setCloudWait(true);
            }
            // Type 0 orders use the package id and package price; type 1 uses the charge id and
            // charge price.
            if (type == 0) {
                datas.put("packageId", mp.getPackageId());
                datas.put("price", String.valueOf(mp.getPackagePrice()));

                //详细信息
                action.setEverything(datas);

            } else {
                datas.put("chargeId", mp.getChargeid());
                datas.put("price", String.valueOf(mp.getChargePrice()));
                action.setEverything(datas);
            }
            //详细信息
            if (null != subjectId) {
                datas.put("subjectId", subjectId);
            }

            if (null != subjectName) {
                datas.put("subjectName", subjectName);
            }

            if (null != cloudId) {
                datas.put("serviceGameId", cloudId);
            }

            if (null != gameName) {
                datas.put("gameName", gameName);
            }

            action.setTryPlay(true);

            startOrderDialog(action, isVip, shouldFinish);
        } else if (mp.getType() == 2) {  //次数
            // With no uses left, a status dialog built on the application context replaces the
            // payment, and the activity stays open.
            if (mp.getCloudGameLeftNum() == 0) {
                OrderStatusDialog orderStatusDialog = new OrderStatusDialog(NetManager.getAPP_CONTEXT(), NetManager.getAPP_CONTEXT().getResources().getString(R.string.pay_no_left_time, mp.getMemberName()), null);
                orderStatusDialog.show();
            } else {
                int type = mp.getType();
                Map<String, String> datas = new HashMap<String, String>();
                datas.put("name", mp.getMemberName());
                datas.put("memberId", String.valueOf(mp.getMemberId()));
                datas.put("serviceId", mp.getServiceId());
                datas.put("spCode", mp.getSpCode());

                Action action = new Action();
                action.setType("member_order");
                action.setMemberType(mp.getType());
                action.setMemberPojo(mp);
                if (type == 2) {
                    datas.put("chargeId", mp.getChargeid());
                    datas.put("price", String.valueOf(mp.getChargePrice()));
                    action.setEverything(datas);
                    //详细信息
                    if (null != subjectId) {
                        datas.put("subjectId", subjectId);
                    }

                    if (null != subjectName) {
                        datas.put("subjectName", subjectName);
                    }

                    if (null != cloudId) {
                        datas.put("serviceGameId", cloudId);
                    }

                    if (null != gameName) {
                        datas.put("gameName", gameName);
                    }

                    action.setTryPlay(true);
                    startOrderDialog(action, isVip, shouldFinish);
                }
            }
        }

    }

    /**
     * Pays with code 9 for VIP users and 7 otherwise. Since && binds tighter than ||, the finish
     * test reads (cloudWait && not ChongQing) || shouldFinish. For example, cloudWait true on the
     * ChongQing channel with shouldFinish false keeps the activity open.
     */
    private void startOrderDialog(Action action, boolean isVip, boolean shouldFinish) {
        if (isVip) {
            PayUtil.pay(action, 9, this);
        } else {
            PayUtil.pay(action, 7, this);
        }
        if (cloudWait && !JumpOrderUtil.isChongQingChannel() || shouldFinish) {
            setResult(1001);
            finish();
        }
    }

    /**
     * VIP只保留次数类型，否则去掉次数类型，取剩下的第一个
     */
    private MemberPojo findMemberPojo(List<MemberPojo> memberPojos) {
        MemberPojo memberPojo = null;
        if (memberPojos == null || memberPojos.size() == 0) {
            return null;
        }

        Iterator<MemberPojo> iterator = memberPojos.iterator();
        if (isVip) {
            while (iterator.hasNext()) {
                MemberPojo next = iterator.next();
                if (next.getType() != 2) {
                    iterator.remove();
                }
            }

        } else {
            while (iterator.hasNext()) {
                MemberPojo next = iterator.next();
                if (next.getType() == 2) {
                    iterator.remove();
                }
            }
        }
        if (memberPojos.size() > 0) {
            memberPojo = memberPojos.get(0);
            orderDuration = memberPojo.getCloudGameDuration();
        }

        return memberPojo;
    }

    /**
     * Decides whether a gamepad is present and updates the tip panel. The task yields true for a
     * newly found pad, false for none, and null when a pad was already known connected, so nothing
     * changes. isFromReceiver selects quiet toasts instead of the full checking panel. Below API
     * 16 nothing runs.
     */
    private void checkGamepadConnectedDevices(boolean isFromReceiver) {
        if (Build.VERSION.SDK_INT >= 16) {
            AsyncWeakTask<Object, Object, Object> checkTask = new AsyncWeakTask<Object, Object, Object>() {
                @Override
                protected void onPreExecute(Object[] objects) {
                    super.onPreExecute(objects);
                    // A check started by the screen shows the "checking" panel with the exit
                    // button hidden and pauses the marquee; a broadcast-driven recheck leaves the
                    // screen alone.
                    if (!isFromReceiver) {
                        tvNeedGamepad.setVisibility(View.VISIBLE);
                        btnExitGamepadTip.setVisibility(View.GONE);
                        tvTip.setText(R.string.cloud_tip_check_gamepad);
                        llCheckGamePadTip.setVisibility(View.VISIBLE);
                        tv_cue.setVisibility(View.GONE);
                        tv_cue.stopFlipping();
                        cueShow = false;
                    }
                }

                @Override
                protected Object doInBackgroundImpl(Object... objects) throws Exception {
                    boolean result;
                    //首先查询缓存数据
                    boolean hasConnectInfo = GamePadHelper.getInstance().hasConnectInfo();
                    // Cached connection info from GamePadHelper counts as connected without
                    // enumerating devices, even if currentConnectState is already true.
                    if (hasConnectInfo) {
                        result = true;
                    } else {
                        if (im == null) {
                            im = (InputManager) getSystemService(Context.INPUT_SERVICE);
                        }
                        if (Build.VERSION.SDK_INT >= 16) {
                            int[] devices = im.getInputDeviceIds();
                            int connectGamepadNum = 0;
                            for (int id : devices) {
                                InputDevice device = im.getInputDevice(id);
                                LogPrint.e("InputManager", "detectUsbDeviceWithInputManager: " + device.toString());
                                // This device name is skipped so it never counts as a gamepad.
                                if ("eventserver-Joystick".equals(device.getName())) {
                                    continue;
                                }
                                // Each matching device is also reported as an event with its name.
                                // The count only matters as zero or non-zero: one pad and several
                                // pads take the same path.
                                boolean isConnected = isConnectedGamepad(device.getSources());
                                if (isConnected) {
                                    connectGamepadNum = connectGamepadNum + 1;
                                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "23-1", "12",
                                            cloudId, gameName, device.getName(), 1));
                                }
                            }
                            if (connectGamepadNum > 1) {
                                return currentConnectState ? null : true;
                            } else if (connectGamepadNum == 1) {
                                //当前游戏手柄已连接
                                if (currentConnectState) {
                                    //游戏手柄已连接，则不需要执行以下操作
                                    return null;
                                } else {
                                    return true;
                                }
                            }
                        }
                        // Reached when no device matched. It reports false even if a pad was
                        // connected before, which is how a detach gets noticed.
                        result = false;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Object[] objects, Object result) {
                    super.onPostExecute(objects, result);
                    // A null result means the state did not change, so the panel, flags and game
                    // are left untouched.
                    if (result != null) {
                        boolean isConnected = (boolean) result;
                        if (isConnected) {
                            btnExitGamepadTip.setVisibility(View.GONE);
                            if (!isFromReceiver) {
                                //停留3秒
                                showTipsByState(3000, R.string.cloud_tip_found_gamepad, R.drawable.gamepad_connected);
                            } else {
                                llCheckGamePadTip.setVisibility(View.GONE);
                                ToastManager.showLong(LightGameActivity.this, R.string.cloud_tip_device_connected);
                            }
                            //已经连接游戏手柄
                            if (isWaitDialogShow && gameWaitDialog != null) {
                                gameWaitDialog.show();
                            }

                            Glide.with(LightGameActivity.this).load(startImageUrl).into(iv_all);

                            currentConnectState = true;
                            //可以启动云游戏了
                            canInitiatGame();
                        } else {
                            if (!isFromReceiver) {
                                // The exit button starts disabled in initGamepadCheckView and is
                                // enabled only once a check finds no pad. Focus is requested 50 ms
                                // later, after the button has been made visible.
                                btnExitGamepadTip.setEnabled(true);
                                //未连接
                                btnExitGamepadTip.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnExitGamepadTip.requestFocus();
                                    }
                                }, 50l);
                                btnExitGamepadTip.setVisibility(View.VISIBLE);
                                // The poster uses the loading picture URL from getGamepadList,
                                // which is only shown once the purchase list has loaded.
                                if (peripherallist != null) {
                                    ivPoster.setVisibility(View.VISIBLE);
                                    Glide.with(LightGameActivity.this).load(ivPosterUrl)
                                            .placeholder(R.drawable.gamepad_small_bg).into(ivPoster);
                                }
                            } else {
                                llCheckGamePadTip.setVisibility(View.GONE);
                                ToastManager.showLong(LightGameActivity.this, R.string.cloud_tip_device_removed);
                            }
                            currentConnectState = false;
                        }

                    }
                }

                @Override
                protected void onException(Object[] objects, Exception e) {
                    super.onException(objects, e);
                    llCheckGamePadTip.setVisibility(View.GONE);
                    if (!isCueFinish) {
                        //待状态确定
                        cueShow = true;
                    }
                }
            };
            checkTask.execute("");
        }
    }

    /**
     * Both bit patterns must be fully present in the device's source flags. For example,
     * 0x01000511 has 0x10 and all of 0x401 set and passes, while 0x401 alone lacks 0x10 and fails.
     */
    private boolean isConnectedGamepad(int sources) {
        return ((sources & (1 << 4)) == (1 << 4) &&
                (sources & 0x401) == 0x401);
    }

    /**
     * Keeps the list only when it is non-empty, so an empty list leaves peripherallist null, which
     * showBuyDialog and the poster check rely on. The loading picture URL is stored whenever any
     * result comes back.
     */
    private void getGamepadList() {
        AsyncWeakTask<Object, Object, Object> asyncWeakTask = new AsyncWeakTask<Object, Object, Object>() {
            @Override
            protected Object doInBackgroundImpl(Object... objects) throws Exception {
                return NetManager.getPurchasePeripheralList();
            }

            @Override
            protected void onPostExecute(Object[] objects, Object result) {
                super.onPostExecute(objects, result);
                if (result != null) {
                    PeripheralPurchaseResponse.ResultData resultData = (PeripheralPurchaseResponse.ResultData) result;
                    if (resultData.getList() != null && resultData.getList().size() > 0) {
                        peripherallist = resultData.getList();
                    }
                    ivPosterUrl = resultData.getCloudGameLoadPic();
                }
            }

            @Override
            protected void onException(Object[] objects, Exception e) {
                super.onException(objects, e);
            }
        };
        asyncWeakTask.execute("");
    }

    /**
     * Stores whatever the query returns, null included; showOperationDialog copes with both null
     * and empty lists.
     */
    private void getActionDescribeList() {
        AsyncWeakTask<Object, Object, Object> asyncWeakTask = new AsyncWeakTask<Object, Object, Object>() {
            @Override
            protected Object doInBackgroundImpl(Object... objects) throws Exception {
                return NetManager.getOperationDescriptionList(cloudId);
            }

            @Override
            protected void onPostExecute(Object[] objects, Object result) {
                super.onPostExecute(objects, result);
                operationlist = (ArrayList<OperationDescriptionInfo>) result;
            }

            @Override
            protected void onException(Object[] objects, Exception e) {
                super.onException(objects, e);
            }
        };
        asyncWeakTask.execute("");
    }

    /**
     * Sizes the tip panel and exit button, wires exit by click and by the X key, then starts the
     * first gamepad check. The button stays disabled until a check reports that no pad is
     * connected.
     */
    private void initGamepadCheckView() {
        llCheckGamePadTip = (RelativeLayout) findViewById(R.id.llCheckGamePadTip);
        RelativeLayout rlGamepadConnectedState = (RelativeLayout) findViewById(R.id.rlGamepadConnectedState);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlGamepadConnectedState.getLayoutParams();
        params.height = Utilities.getCurrentHeight(198);
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvNeedGamepad = (TextView) findViewById(R.id.tvNeedGamepad);
        btnExitGamepadTip = (Button) findViewById(R.id.btnExitGamepadTip);
        RelativeLayout.LayoutParams btnExitParam = (RelativeLayout.LayoutParams) btnExitGamepadTip.getLayoutParams();
        btnExitParam.width = Utilities.getCurrentWidth(238);
        btnExitParam.height = Utilities.getCurrentHeight(80);
        btnExitParam.rightMargin = Utilities.getCurrentWidth(29);
        btnExitGamepadTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        btnExitGamepadTip.setEnabled(false);
        btnExitGamepadTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shutdown();
            }
        });
        btnExitGamepadTip.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogPrint.e("1234", event.toString());
                // D-pad left, up, down and right are consumed and only shake the button, so focus
                // cannot leave it. X exits. Every other key returns false, so the button's normal
                // click handling still runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_X) {
                        shutdown();
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                }
                return false;
            }
        });

        //初始化数据
        checkGamepadConnectedDevices(false);
        ivPoster = (ImageView) findViewById(R.id.ivPoster);
        RelativeLayout.LayoutParams ivPosterParam = (RelativeLayout.LayoutParams) ivPoster.getLayoutParams();
        ivPosterParam.width = Utilities.getCurrentWidth(1920);
        ivPosterParam.height = Utilities.getCurrentHeight(1080);
    }

    /**
     * Restarts timer2. When it ends, the marquee is hidden and isCueFinish closes the window for
     * good, whatever dialogs later try to restore. onTick does nothing.
     */
    private void showTipsByState(long time) {
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
        timer2 = new CountDownTimer(time, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                tv_cue.setVisibility(View.GONE);
                tv_cue.stopFlipping();
                cueShow = false;
                isCueFinish = true;

            }
        }.start();

    }

    /**
     * Shows the tip panel with the given text and icon, pauses the marquee, and hides the panel
     * after the given time. For example, with 3000 the panel closes after three seconds and
     * cueShow returns only within the five-minute window. A new call cancels the previous timer.
     */
    private void showTipsByState(long time, int stringId, int picId) {
        tvTip.setText(stringId);
        Drawable image = getResources().getDrawable(picId);
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        tvTip.setCompoundDrawables(image, null, null, null);
        llCheckGamePadTip.setVisibility(View.VISIBLE);
        //停止提示滚动
        tv_cue.setVisibility(View.GONE);
        tv_cue.stopFlipping();
        cueShow = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new CountDownTimer(time, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                llCheckGamePadTip.setVisibility(View.GONE);
                if (!isCueFinish)
                    cueShow = true;
            }
        }.start();
    }

    /**
     * 游戏可初始化
     */
    protected void canInitiatGame() {
        rl_fast_click.setVisibility(View.VISIBLE);
        tv_fastclick.setVisibility(View.GONE);
        tv_loading.setVisibility(View.VISIBLE);
        isGameInit = true;
        Log.e(TAG, "开始准备启动游戏" + gameIdPL);
        mPlay.prepare(gameIdPL);
        mPlay.setOnErrorListener(new OnPlayErrorListener() {
            @Override
            public void onError(final int errorCode, final String message) {
                // Callbacks arriving while the activity is finishing are dropped; the rest go to
                // the main thread before dealError touches views.
                if (!isFinishing()) {
                    mWeakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogPrint.e(TAG, "错误码:" + errorCode + "错误消息:" + message);
                            MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LIGHT_CLOUD
                                    + "^" + errorCode + "^" + message);
                            dealError(String.valueOf(errorCode), message);
                        }
                    });
                }
            }
        });

        mPlay.setOnStatusListener(new OnPlayStatusListener() {
            @Override
            public void onStatus(final int status, final int value1, final int value2, final String message) {
                if (!isFinishing()) {
                    mWeakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dealStatus(status, value1, value2, message);
                        }
                    });
                }
            }
        });

        mPlay.setOnPreparedListener(new OnPlayPreparedListener() {
            @Override
            public void onPrepared() {
                // Reads the handler once into a local, because onDestroy sets the field to null.
                // The early return drops the prepared callback after destroy.
                WeakHandler handler = mWeakHandler;
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPlay.startPlay(mGameView, LightGameActivity.this);
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //云游戏暂停
        if (mPlay != null) {
            mPlay.onStop();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //游戏重新恢复
        if (mPlay != null) {
            Log.e(TAG, "----------lightPlay.onResume()");
            mPlay.onResume();
        }
        if (isState2011) {
            shutdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // The catch absorbs the IllegalArgumentException Android throws when the receiver was
        // never registered, as happens when onCreate finished early.
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases the session and drops the reference.
        if (mPlay != null) {
            mPlay.release();
            mPlay = null;
        }

        if (mWeakHandler != null) {
            mWeakHandler.removeCallbacksAndMessages(null);
        }
        mWeakHandler = null;
        if (queryRunnable != null) {
            queryRunnable.cancel();
            queryRunnable = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timer2) {
            timer2.cancel();
            timer2 = null;
        }
        if (cueTimer != null) {
            cueTimer.cancel();
            cueTimer = null;
        }

    }

    @Override
    public void onBackPressed() {
        //手柄连接Tips显示下，在点击返回按钮，不需要退出云游戏，只需要关闭Tips
        if (isNeedCloseGamepadTip) {
            llCheckGamePadTip.setVisibility(View.GONE);
            if (!isCueFinish) {
                cueShow = true;
            }
            isNeedCloseGamepadTip = false;
        }
    }

    /**
     * 游戏手柄购买界面初始化
     *
     * @param view
     */
    private void showGamepadPurchaseView(View view, boolean isGamepadCheck) {
        LinearLayout llBuyGamepadOuter = (LinearLayout) view.findViewById(R.id.llBuyGamepadOuter);
        FrameLayout flBuyGamepadSelect = (FrameLayout) view.findViewById(R.id.flBuyGamepadSelect);
        LinearLayout.LayoutParams flBuyGamepadSelectLp = (LinearLayout.LayoutParams) flBuyGamepadSelect.getLayoutParams();
        LinearLayout llBuyGamepadSelectbg = (LinearLayout) view.findViewById(R.id.llBuyGamepadSelectbg);
        FrameLayout.LayoutParams llBuyGamepadSelectbgLp = (FrameLayout.LayoutParams) llBuyGamepadSelectbg.getLayoutParams();
        final CenterShowHorizontalScrollView hsBuyGamepadSelect = (CenterShowHorizontalScrollView) view.findViewById(R.id.hsBuyGamepadSelect);
        FrameLayout.LayoutParams hsBuyGamepadSelectLp = (FrameLayout.LayoutParams) hsBuyGamepadSelect.getLayoutParams();
        RelativeLayout llBuyGamepadContent = (RelativeLayout) view.findViewById(R.id.llBuyGamepadContent);
        LinearLayout.LayoutParams llBuyGamepadContentLp = (LinearLayout.LayoutParams) llBuyGamepadContent.getLayoutParams();
        final RoundedImageView ivGamepadPoster = (RoundedImageView) view.findViewById(R.id.ivGamepadPoster);
        ivGamepadPoster.setCornerRadius(Utilities.getCurrentWidth(10));
        RelativeLayout.LayoutParams ivGamepadPosterLp = (RelativeLayout.LayoutParams) ivGamepadPoster.getLayoutParams();
        final LinearLayout llGamepadQcode = (LinearLayout) view.findViewById(R.id.llGamepadQcode);
        RelativeLayout.LayoutParams llGamepadQcodeLp = (RelativeLayout.LayoutParams) llGamepadQcode.getLayoutParams();
        final ImageView ivGamepadQcode = (ImageView) view.findViewById(R.id.ivGamepadQcode);
        LinearLayout.LayoutParams ivGamepadQcodeLp = (LinearLayout.LayoutParams) ivGamepadQcode.getLayoutParams();
        final TextView tvGamepadQcode = (TextView) view.findViewById(R.id.tvGamepadQcode);
        LinearLayout.LayoutParams tvGamepadQcodeLp = (LinearLayout.LayoutParams) tvGamepadQcode.getLayoutParams();
        // Inline layout: peripherallist must hold at least one entry, and only the first entry's
        // poster and QR code are shown.
        if (isGamepadCheck) {
            PeripheralPurchaseInfo peripheralPurchaseInfo = peripherallist.get(0);
            flBuyGamepadSelect.setVisibility(View.GONE);
            llBuyGamepadContentLp.setMargins(Utilities.getCurrentWidth(100), Utilities.getCurrentHeight(124), Utilities.getCurrentWidth(100), 0);
            ivGamepadPosterLp.width = Utilities.getCurrentWidth(1042);
            ivGamepadPosterLp.height = Utilities.getCurrentHeight(647);
            ivGamepadPoster.setPadding(Utilities.getCurrentWidth(7), 0, Utilities.getCurrentWidth(7), Utilities.getCurrentHeight(13));
            llGamepadQcodeLp.width = Utilities.getCurrentWidth(582);
            llGamepadQcodeLp.height = Utilities.getCurrentHeight(636);
            llGamepadQcode.setBackgroundResource(R.drawable.online_qcode_bg);
            ivGamepadQcodeLp.width = Utilities.getCurrentWidth(518);
            ivGamepadQcodeLp.height = Utilities.getCurrentHeight(518);
            tvGamepadQcodeLp.width = Utilities.getCurrentWidth(518);
            tvGamepadQcodeLp.height = Utilities.getCurrentHeight(60);
            tvGamepadQcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));

            view.setVisibility(View.VISIBLE);
            String picUrl = peripheralPurchaseInfo.getPicUrl();
            Glide.with(LightGameActivity.this).load(picUrl).asBitmap().into(ivGamepadPoster);
            if (!TextUtils.isEmpty(peripheralPurchaseInfo.getBuyUrl())) {
                try {
                    ivGamepadQcode.setImageBitmap(Utilities.create2DCode(peripheralPurchaseInfo.getBuyUrl(), Utilities.getCurrentWidth(518), Utilities.getCurrentHeight(518), Color.BLACK));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                llGamepadQcode.setVisibility(View.VISIBLE);
            }
        } else {
            llBuyGamepadOuter.setBackgroundResource(R.drawable.buy_gamepad_small_bg);
            flBuyGamepadSelect.setVisibility(View.VISIBLE);
            llBuyGamepadContentLp.setMargins(Utilities.getCurrentWidth(96), Utilities.getCurrentHeight(56), Utilities.getCurrentWidth(96), 0);
            // The selector width is capped at three 376-wide buttons. For example, 2 entries give
            // 752 and 5 entries give 1128, with the scroll view taking the rest.
            if (peripherallist.size() > 3) {
                flBuyGamepadSelectLp.width = Utilities.getCurrentWidth(1128);
                hsBuyGamepadSelectLp.width = Utilities.getCurrentWidth(1128);
            } else {
                flBuyGamepadSelectLp.width = Utilities.getCurrentWidth(376) * peripherallist.size();
            }
            flBuyGamepadSelectLp.height = Utilities.getCurrentHeight(111);
            flBuyGamepadSelectLp.topMargin = Utilities.getCurrentHeight(70);
            // With a single entry there is nothing to move between, so the selector background is
            // hidden.
            if (peripherallist.size() == 1) {
                llBuyGamepadSelectbg.setVisibility(View.GONE);
            } else {
                llBuyGamepadSelectbgLp.height = Utilities.getCurrentHeight(104);
                llBuyGamepadSelectbgLp.topMargin = Utilities.getCurrentHeight(13);
            }
            ivGamepadPosterLp.width = Utilities.getCurrentWidth(900);
            ivGamepadPosterLp.height = Utilities.getCurrentHeight(559);
            ivGamepadPoster.setPadding(Utilities.getCurrentWidth(7), 0, Utilities.getCurrentWidth(7), Utilities.getCurrentHeight(13));
            llGamepadQcodeLp.width = Utilities.getCurrentWidth(501);
            llGamepadQcodeLp.height = Utilities.getCurrentHeight(546);
            llGamepadQcode.setBackgroundResource(R.drawable.buy_gamepad_qcode_line);
            ivGamepadQcodeLp.width = Utilities.getCurrentWidth(446);
            ivGamepadQcodeLp.height = Utilities.getCurrentHeight(446);
            tvGamepadQcodeLp.width = Utilities.getCurrentWidth(446);
            tvGamepadQcodeLp.height = Utilities.getCurrentHeight(50);
            tvGamepadQcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

            for (int i = 0; i < peripherallist.size(); i++) {
                final PeripheralPurchaseInfo info = peripherallist.get(i);
                final Button button = new Button(this);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(376),
                        Utilities.getCurrentHeight(111));
                button.setLayoutParams(param);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(getResources().getColor(R.color.white));
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
                button.setText(info.getPerName());
                button.setFocusable(true);
                button.setSingleLine(true);
                button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                button.setMarqueeRepeatLimit(-1);
                button.setBackgroundResource(R.drawable.gamepad_name_selector);
                button.setPadding(Utilities.getCurrentWidth(25), 0, Utilities.getCurrentWidth(25), 0);
                button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // With more than three entries the scroll view recentres on the
                            // focused button; every focus change refreshes the poster and QR code.
                            if (peripherallist.size() > 3) {
                                hsBuyGamepadSelect.onClicked(v);
                            }
                            refreshGamepadPurchaseView(info, ivGamepadPoster, ivGamepadQcode, llGamepadQcode);
                        }
                    }
                });
                hsBuyGamepadSelect.addItemView(button, i);
            }
            Dialog dialog = new Dialog(this, R.style.common_dialog);
            dialog.setContentView(view);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isCueFinish) {
                        //待状态确定
                        cueShow = true;
                    }
                }
            });
            dialog.show();
            tv_cue.setVisibility(View.GONE);
            tv_cue.stopFlipping();
            cueShow = false;
            // Requesting focus on the selector's first child triggers the focus listener, so the
            // first entry is filled in as the dialog opens.
            hsBuyGamepadSelect.getChildAt(0).requestFocus();
        }
    }

    /**
     * 刷新游戏手柄购买界面
     *
     * @param peripheralPurchaseInfo
     * @param ivGamepadPoster
     * @param ivGamepadQcode
     * @param llGamepadQcode
     */
    private void refreshGamepadPurchaseView(PeripheralPurchaseInfo peripheralPurchaseInfo, ImageView ivGamepadPoster,
                                            ImageView ivGamepadQcode, LinearLayout llGamepadQcode) {
        String picUrl = peripheralPurchaseInfo.getPicUrl();
        Glide.with(LightGameActivity.this).load(picUrl).asBitmap().into(ivGamepadPoster);
        if (!TextUtils.isEmpty(peripheralPurchaseInfo.getBuyUrl())) {
            try {
                ivGamepadQcode.setImageBitmap(Utilities.create2DCode(peripheralPurchaseInfo.getBuyUrl(), Utilities.getCurrentWidth(446), Utilities.getCurrentHeight(446), Color.BLACK));
            } catch (WriterException e) {
                e.printStackTrace();
            }
            llGamepadQcode.setVisibility(View.VISIBLE);
        } else {
            llGamepadQcode.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(PayEvent event) {
        if (event != null && event.isSuccess) {
            WorkStation.get().dispatch(new Runnable() {
                @Override
                public void run() {
                    //充值
                    updateCharging();
                    if (isState2011) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shutdown();
                            }
                        });
                    }
                }
            });
        } else {
            shutdown();
        }
    }

    /**
     * 获取剩余时间
     */
    private void getLeftPayTime() {

        if (orderDuration > 0) {
            leftTime = 1800000L;
            if (countDownView != null) {
                countDownView.setCountDownTime(CountDownHelper.getCountDownTime(isVip, leftTime));
            }
            orderDuration = 0;

        } else {
            //显示订购弹窗
            showMemberGuideDlg(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPageEvent(FinishPageEvent event) {
        finish();
    }

    /**
     * Opens the in-game menu only while the gamepad tip panel is hidden. The dialog is placed on
     * the left with no dimming, so the game stays visible, and receives this activity as its
     * listener.
     */
    private void showCloudGameDialog() {
        if (llCheckGamePadTip != null && llCheckGamePadTip.getVisibility() == View.GONE) {
            tv_cue.setVisibility(View.GONE);
            tv_cue.stopFlipping();
            cueShow = false;
            gameOnPause();
            dialog = new CloudGameDialog(LightGameActivity.this, gameName, 2);
            dialog.setListener(LightGameActivity.this);
            dialog.getWindow().getAttributes().gravity = Gravity.LEFT;
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setFocusPosition(0);
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogPrint.e("----->onKeyDown:KEYCODE_CODE", keyCode + "");
        //数字键不处理
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return false;
        }
        if (Utilities.isFujianExitKey(keyCode) && JumpOrderUtil.isFujianChannel()) {
            Utilities.exitApp(this, true, true);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Before the game is started, Back exits directly.
                if (!isGameInit) {
                    shutdown();
                    return true;
                }
                // Once started, Back never exits here. A quick repeat, as judged by
                // ViewUtils.isFastClick, shows the hint for 3000 ms through message 10085, and
                // Backs during those three seconds are swallowed.
                if (isClickFastTextShow) {
                    LogPrint.e("isFastClick", "true" + "KEYCODE_BACK");
                    return true;
                }
                if (ViewUtils.isFastClick()) {
                    LogPrint.e("isFastClick", "true");
                    isClickFastTextShow = true;
                    rl_fast_click.setVisibility(View.VISIBLE);
                    tv_fastclick.setVisibility(View.VISIBLE);
                    tv_loading.setVisibility(View.GONE);
                    mWeakHandler.sendEmptyMessageDelayed(10085, 3000);
                } else {
                    LogPrint.e("isFastClick", "false");
                }
                return true;
            // Volume keys return false so the system still changes the volume.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return false;
            case KeyEvent.KEYCODE_MENU:
                LogPrint.d("----->onKeyDown:KEYCODE_MENU");
                if (!isWaitDialogShow) {
                    showCloudGameDialog();
                }
                break;
            case KeyEvent.KEYCODE_BUTTON_R2:
                // Needs two presses within 1000 ms. The first press ever compares against 0 and
                // never opens; a press at 0 ms followed by one at 700 ms opens the menu. Each
                // press resets the time, so a third at 1500 ms opens it again.
                if ((System.currentTimeMillis() - lastClickTime) <= 1000L) {
                    showCloudGameDialog();
                    LogPrint.d("----->onKeyDown:KEYCODE_BUTTON_R2");
                }
                lastClickTime = System.currentTimeMillis();
            default:
                break;
        }
        return true;
    }

    /**
     * 错误处理
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    public void dealError(String errorCode, String message) {
        switch (errorCode) {
            case "1001":
            case "1002":
            case "1003":
            case "1004":
            case "1005":
            case "1006":
            case "1007":
            case "1008":
            case "1009":
            case "1010":
                rl_fast_click.setVisibility(View.GONE);
                if (null != gameDialog) {
                    gameDialog.dismiss();
                    gameDialog = null;
                }
                gameDialog = new CommonDialog(this, 1, message,
                        getString(R.string.quit_game), "", new CommonDialog.onClickListener() {
                    @Override
                    public void onConfirm() {
                        setResult(1001);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                showGameDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 流通信
     *
     * @param status
     * @param param1
     * @param param2
     * @param message
     */
    private void dealStatus(int status, int param1, int param2, String message) {
        LogPrint.e(TAG, "status------------>" + status + "\nmessage---------->\n" + message + "-------->\n" + param1 + "-------" + param2);

        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_LIGHT_CLOUD
                + "^" + status + "^" + message);
        if (isFinishing()) return;
        switch (String.valueOf(status)) {
            // First frame: hide the loading hint, the start image, the wait dialog and the tip
            // panel so the stream is uncovered.
            case "2001":
                LogPrint.e(TAG, "游戏第一帧到达");
                mFirstFrameIsArrive = true;
                rl_fast_click.setVisibility(View.GONE);
                iv_all.setVisibility(View.GONE);
                if (gameWaitDialog != null && gameWaitDialog.isShowing()) {
                    isWaitDialogShow = false;
                    gameWaitDialog.dismiss();
                }
                llCheckGamePadTip.setVisibility(View.GONE);
                break;
            // Queue update. An open wait dialog gets the two new numbers; otherwise a new one is
            // built. When perType is "1" and no pad is connected, it is built but not shown, so
            // the next update builds it again.
            case "2002":
            case "2008":
                rl_fast_click.setVisibility(View.GONE);
                if (gameWaitDialog != null && gameWaitDialog.isShowing()) {
                    gameWaitDialog.setWaitNum(Integer.toString(param1), Integer.toString(param2));
                } else {
                    gameWaitDialog = new LightPlayCloudGameWaitDialog(this, Integer.toString(param1),
                            Integer.toString(param2), new LightPlayCloudGameWaitDialog.onClickListener() {
                        @Override
                        public void onConfirm() {
                            // Only the first confirm acts. For non-VIP users it marks the cloud
                            // wait and opens the member guide; VIP users only get the result code.
                            if (!isShowMemberGuideDlg) {
                                setResult(1001);
                                if (!isVip) {
                                    //显示购买弹窗
                                    cloudWait = true;
                                    isShowMemberGuideDlg = true;
                                    showMemberGuideDlg(false);
                                    setResult(1001);
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            gameWaitDialog.dismiss();
                            setResult(1001);
                            finish();
                        }
                    });
                    if (!TextUtils.isEmpty(perType) && "1".equals(perType) && !currentConnectState) {
                        break;
                    }
                    gameWaitDialog.setCloudId(cloudId);
                    gameWaitDialog.setGameName(gameName);
                    gameWaitDialog.show();
                    isWaitDialogShow = true;
                }
                break;
            // Replaces any game dialog with a notice whose confirm sets result 1001 and finishes;
            // cancel does nothing.
            case "2006":
                //弹出窗，退出游戏
                rl_fast_click.setVisibility(View.GONE);
                if (gameDialog != null) {
                    gameDialog.dismiss();
                    gameDialog = null;
                }
                gameDialog = new CommonDialog(LightGameActivity.this, 1,
                        getString(R.string.no_opertion_time_long), getString(R.string.reinter), "", new CommonDialog.onClickListener() {
                    @Override
                    public void onConfirm() {
                        setResult(1001);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                showGameDialog();
                break;
            // Shuts down after 500 ms unless status 2011 has been seen by then.
            case "2007":
                WorkStation.get().getUiThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isState2011)
                            shutdown();
                    }
                }, 500);
                break;
            // The SDK time is taken as seconds and multiplied by 1000 for the countdown. For
            // example, 90 becomes 90000 ms.
            case "2010":
                //支付倒计时
                int lt = mPlay.getRetrievedTime();
                LogPrint.e(TAG, status + "--time :" + lt + "value1:" + param1);
                if (countDownView != null) {
                    if (countDownView != null) {
                        countDownView.setCountDownTime(CountDownHelper.getCountDownTime(isVip, lt * 1000));
                    }
                }
                break;
            // Prepares the same game again on the existing session, as the log says, to reconnect
            // after long inactivity.
            case "4001":
                //长时间无操作，重新连接游戏
                if (mPlay != null) {
                    LogPrint.e(TAG, "长时间无操作重新连接游戏");
                    mPlay.prepare(gameIdPL);
                }
                break;
            case "4002":
                shutdown();
                break;
            case "4003":
                LogPrint.e(TAG, "取消关闭游戏");
                break;

            // Releases the session but leaves the activity open.
            case "4004":
                if (mPlay != null) {
                    //释放游戏
                    mPlay.release();
                }
                break;
            case "4005":
                LogPrint.e(TAG, "重新启动");
                break;
            // Only sets the flag; the shutdown happens later in onResume, after a successful
            // payment, or by skipping 2007's shutdown.
            case "2011":
                isState2011 = true;
                break;
        }
    }

    /**
     * Runs on the Timer thread and never touches the marquee itself. It reads the marquee's
     * visibility and sends message 1 to hide it or 2 to try showing it; any exception, such as a
     * nulled handler after destroy, is caught and logged.
     */
    public class CueStatusQuery extends TimerTask {
        @Override
        public void run() {
            LogPrint.d("------->线程执行了");
            try {
                if (null != tv_cue && tv_cue.getVisibility() == View.VISIBLE) {
                    Message msg = new Message();
                    msg.what = 1;
                    mWeakHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    mWeakHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * 充值成功
     *
     * @return
     */
    private boolean updateCharging() {
        BaseRequest<BaseRequestData> request = new BaseRequest<BaseRequestData>();
        request.eventName = "cgWeiErYunNotifyEventHandler";
        request.handleMethod = "updateCharging";
        request.data = new BaseRequestData();
        BaseResponse baseResponse = HttpUtil.getInstance().postBySync(request, BaseResponse.class);
        if (baseResponse != null && baseResponse.success && baseResponse.resultData != null) {
            return true;
        }
        return false;
    }

    /**
     * Attach or connect events recheck only while no pad is known connected; detach or disconnect
     * events recheck only while one is. Either way the quiet recheck runs on the UI thread after
     * 1000 ms, and any Bluetooth device triggers it because the check itself filters.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED) ||
                    action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                if (!currentConnectState) {
                    WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkGamepadConnectedDevices(true);
                        }
                    }, 1000);
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED) ||
                    action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                if (currentConnectState) {
                    WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkGamepadConnectedDevices(true);
                        }
                    }, 1000);
                }
            }
        }
    };
}
