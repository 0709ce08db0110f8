package com.talrario.gamehalltv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.ui.dialog.CloudGameOrderDialog;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.OnItemClickListener;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.MarqueeViewOne;
import com.talrario.gamehalltv.view.CloudGameDialog;
import com.talrario.gamehalltv.view.CommonDialog;
import com.talrario.gamehalltv.view.CountDownHelper;
import com.talrario.gamehalltv.view.CountDownView;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.widgets.HmcpVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen of a SAAS cloud game (source 2): the game runs in the cloud through the SaaS player
 * (HmcpVideoView) for the signed-in user ("tel"), the app name "appName" and the play time left
 * ("leftTime", ms, counted down once the first frame shows; "isVip" picks the prompt). The player's
 * status shows over the start picture until the first frame; the remote's keys go to the game, the
 * Menu key opens the game menu (resolutions, exit). The session ends with result 1001, which the game
 * detail page answers with its cool-down: through the menu's exit, when the time runs out, on a
 * player error, or when the in-game order dialog reports a failed payment through sendResult. A
 * successful payment (ACTION_PAY_RESULT with payresult "0") stops the countdown, so the game goes on.
 */
public class SAASPlayAty extends Activity implements OnItemClickListener, HmcpPlayerListener {

    public static final String ACTION_PAY_RESULT = "com.talrario.gamehalltv.action.PAY_RESULT";
    private static final String TAG = "SAASPlayAty";
    private static final int RESULT_SESSION_END = 1001;
    /** Code of the message that HmcpVideoView.onExitGame hands the listener. */
    private static final int MESSAGE_EXIT = 4;

    private String mGameName;
    private long mLeftTime;
    private boolean mIsVip;
    protected HmcpVideoView mGameView;
    private ImageView mStartImage;
    private TextView mLoadingText;
    private TextView mFastClickHint;
    private MarqueeViewOne mCueView;
    private CountDownView mCountDownView;
    private CommonDialog mGameDialog;
    private boolean mFirstFrameIsArrive;
    private String mResolutionId;

    private final BroadcastReceiver mPayResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Taking the countdown off the screen cancels its timer.
            if ("0".equals(intent.getStringExtra("payresult")) && mCountDownView.getParent() != null) {
                ((ViewGroup) mCountDownView.getParent()).removeView(mCountDownView);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        String appName = intent.getStringExtra("appName");
        mGameName = intent.getStringExtra("gameName");
        mLeftTime = intent.getLongExtra("leftTime", 0L);
        mIsVip = intent.getBooleanExtra("isVip", false);
        setContentView(R.layout.saas_play_aty);

        mStartImage = (ImageView) findViewById(R.id.iv_all);
        Glide.with(this).load(intent.getStringExtra("startImageUrl")).into(mStartImage);
        mLoadingText = (TextView) findViewById(R.id.tv_loading);
        mFastClickHint = (TextView) findViewById(R.id.tv_fastclick);
        mCueView = (MarqueeViewOne) findViewById(R.id.tv_cue);
        ArrayList<String> tipList = intent.getStringArrayListExtra("tipList");
        if (Utilities.isEmpty(tipList)) {
            mCueView.setVisibility(View.GONE);
        } else {
            mCueView.startWithList(tipList);
        }
        mCountDownView = (CountDownView) findViewById(R.id.count_down_view);
        mCountDownView.setCountDownListener(new CountDownView.OnFinishListener() {
            @Override
            public void onCountDownFinish() {
                shutdown();
            }
        });
        registerReceiver(mPayResultReceiver, new IntentFilter(ACTION_PAY_RESULT));

        mGameView = (HmcpVideoView) findViewById(R.id.videoView);
        mGameView.setHmcpPlayerListener(this);
        UserInfo userInfo = new UserInfo();
        userInfo.userId = intent.getStringExtra("tel");
        userInfo.userToken = NetManager.getUserId();
        mGameView.setUserInfo(userInfo);
        mGameView.setConfigInfo(NetManager.getChannel());
        Bundle bundle = new Bundle();
        bundle.putSerializable(HmcpVideoView.ORIENTATION, ScreenOrientation.LANDSCAPE);
        bundle.putInt(HmcpVideoView.PLAY_TIME, (int) (mLeftTime / 1000));
        bundle.putString(HmcpVideoView.APP_NAME, appName);
        bundle.putString(HmcpVideoView.APP_CHANNEL, NetManager.getChannel());
        bundle.putString(HmcpVideoView.EXTRA_ID, intent.getStringExtra("cloudId"));
        mGameView.play(bundle);
        // The SaaS manager was initialised by the main page; play() refuses while it is not.
        mGameView.play();
        mGameView.requestFocus();
    }

    /** Ends the session on the service; the exit message then closes the screen. */
    @Override
    public void shutdown() {
        if (mGameView != null) {
            mGameView.onExitGame();
        }
    }

    /**
     * Ends the game session and hands the data, such as the order id and pay result of the in-game
     * order dialog, back to the page that started it.
     */
    public void sendResult(Intent data) {
        if (mGameView != null) {
            mGameView.release();
        }
        setResult(RESULT_SESSION_END, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                showCloudGameDialog();
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Before the game shows, Back leaves; while it runs, Back only points at the menu.
                if (!mFirstFrameIsArrive) {
                    sendResult(null);
                } else {
                    mFastClickHint.setVisibility(View.VISIBLE);
                    mFastClickHint.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFastClickHint.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void showCloudGameDialog() {
        CloudGameDialog dialog = new CloudGameDialog(this, mGameName, 1);
        dialog.setListener(this);
        // Docked left without dimming, so the stream stays visible behind it.
        dialog.getWindow().getAttributes().gravity = Gravity.LEFT;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        dialog.setResolutionInfos(HmcpManager.getInstance().getResolutionDatas(), mResolutionId);
        dialog.setChangeCloudCallBack(new CloudGameDialog.ChangeCloudCallBack() {
            @Override
            public void changeCloudGame(String gameId, String typeId, ResolutionInfo ri) {
                mGameView.onSwitchResolution(0, ri, (int) Utilities.string2Long(ri.bitRate));
            }
        });
    }

    private void showGameDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (mGameDialog != null) {
            mGameDialog.dismiss();
        }
        mGameDialog = new CommonDialog(this, 1, message, getString(R.string.quit_game), "", new CommonDialog.onClickListener() {
            @Override
            public void onConfirm() {
                sendResult(null);
            }

            @Override
            public void onCancel() {
            }
        });
        mGameDialog.show();
    }

    @Override
    public void HmcpPlayerStatusCallback(String callback) {
        LogPrint.d(TAG, "status " + callback);
        JSONObject status = JSON.parseObject(callback);
        String data = status.getString("data");
        switch (status.getIntValue("status")) {
            case 1:
                mLoadingText.setText(R.string.saas_status_requesting);
                break;
            case 2:
                mLoadingText.setText(R.string.saas_status_starting);
                break;
            case 102:
                // The first frame: the game shows, and its play time starts to count.
                mFirstFrameIsArrive = true;
                mLoadingText.setVisibility(View.GONE);
                mStartImage.setVisibility(View.GONE);
                if (mLeftTime > 0) {
                    mCountDownView.setCountDownTime(CountDownHelper.getCountDownTime(mIsVip, mLeftTime));
                }
                break;
            case 13:
                mLoadingText.setText(JSON.parseObject(data).getString("message"));
                break;
            case 20:
                mResolutionId = JSON.parseObject(data).getString("defaultChoiceId");
                break;
            case 6:
            case 11:
            case 15:
            case 23:
            case 29:
                JSONObject error = JSON.parseObject(data);
                showGameDialog(error.containsKey("errorMessage") ? error.getString("errorMessage") : error.getString("errorMsg"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess() {
        mLoadingText.setText(R.string.saas_status_connecting);
    }

    @Override
    public void onPlayerError(String errorCode, String errorMsg) {
        LogPrint.e(TAG, "error " + errorCode + " " + errorMsg);
        showGameDialog(errorMsg);
    }

    /**
     * The exit message ends the session; a message with an order (from the game's own purchase)
     * opens the in-game order dialog.
     */
    @Override
    public void onMessage(Message message) {
        if (message.type == MESSAGE_EXIT) {
            sendResult(null);
            return;
        }
        JSONObject payload = JSON.parseObject(message.payload);
        if (payload != null && !TextUtils.isEmpty(payload.getString("orderId"))) {
            Map<String, String> datas = new HashMap<>();
            for (String key : payload.keySet()) {
                datas.put(key, payload.getString(key));
            }
            new CloudGameOrderDialog(this, datas, this).show();
        }
    }

    @Override
    public void onPlayStatus(int type, long value, String data) {
    }

    @Override
    public void onSceneChanged(String sceneMessage) {
        LogPrint.d(TAG, "scene " + sceneMessage);
    }

    @Override
    public void showVirtualGamePadDialog() {
        ToastManager.showShort(this, R.string.cloud_dialog_no_data);
    }

    @Override
    public void showOperationDialog() {
        ToastManager.showShort(this, R.string.cloud_dialog_no_data);
    }

    @Override
    public void showBuyDialog() {
        ToastManager.showShort(this, R.string.cloud_dialog_no_data);
    }

    @Override
    public void dissmiss() {
    }

    @Override
    public void gameContinue() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGameView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGameView.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mPayResultReceiver);
        mGameView.onDestroy();
        super.onDestroy();
    }
}
