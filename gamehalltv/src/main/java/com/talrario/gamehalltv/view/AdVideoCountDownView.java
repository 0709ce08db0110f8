/*
 * Shows an ad countdown as minute and second text boxes with a "close ad" label, driven by a
 * CountDownTimer that calls back into this view. A caller starts it with setCountDownTime, which
 * records the total, sets the label for the ad type, then creates and starts a fresh timer. Each
 * onTick redraws the digits and stores the remaining time in nowTime. pauseCountDown drops the
 * timer and resumeCountdown starts a new one from nowTime. When the timer finishes, the view
 * resets to 00, hides itself and notifies the OnFinishListener.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LayoutParamsUtils;

public class AdVideoCountDownView extends LinearLayout implements CountDownTimer.OnCountDownListener {
    // 广告类型
    public static int AD_TYPE_GAME = 0;   // 游戏广告
    public static int AD_TYPE_VIDEO = AD_TYPE_GAME + 1;  // 视频广告

    private CountDownTimer countDownTimer; // 倒计时
    private OnFinishListener listener; // 倒计时结束监听
    private LinearLayout llRoot;
    private TextView tvMinute;
    private TextView tvSecond;
    private TextView tvCloseAd;
    private TextView minuteDesc;
    private TextView secondDesc;

    private long countTime;
    private long nowTime;
    private int adType; //0.游戏广告类型 1.视频广告类型

    /**
     * init inflates and scales the layout during construction, so every text view exists before
     * any call to setCountDownTime.
     */
    public AdVideoCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化视图
     */
    private void init() {
        inflate(getContext(), R.layout.ad_video_count_down_view, this);
        setGravity(Gravity.NO_GRAVITY);
        llRoot = ((LinearLayout) this.findViewById(R.id.ll_root));
        // Full width (-1) and a height of 74 design units scaled by Utilities; the padding and all
        // five text sizes use the same scaled units.
        LayoutParamsUtils.setViewLayoutParams(llRoot, -1, Utilities.getCurrentHeight(74));
        llRoot.setPadding(Utilities.getCurrentWidth(30), 0, Utilities.getCurrentHeight(30), 0);
        tvMinute = ((TextView) this.findViewById(R.id.tv_minute));
        tvSecond = ((TextView) this.findViewById(R.id.tv_second));
        tvCloseAd = ((TextView) this.findViewById(R.id.tv_close_ad));
        minuteDesc = (TextView) this.findViewById(R.id.minute_desc);
        secondDesc = (TextView) this.findViewById(R.id.second_desc);
        tvMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        tvSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        tvCloseAd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        minuteDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
        secondDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(34));
    }


    public void setCountDownTime(long countDownTime, int type) {
        countTime = countDownTime;
        adType = type;
        // Types other than the two constants leave the label as it was, but the countdown still
        // starts.
        if (type == AD_TYPE_GAME) { // 游戏广告类型
            // 显示广告 “关闭广告” 字样
            tvCloseAd.setVisibility(VISIBLE);
            tvCloseAd.setText(R.string.close_ad_game);

        } else if (type == AD_TYPE_VIDEO) { // 视频广告类型
            tvCloseAd.setVisibility(VISIBLE);
            tvCloseAd.setText(R.string.close_ad_video);

        }
        // 开始倒计时
        startCountDown();
    }

    /**
     * 判断需要倒计时还是恢复Data
     */
    private void startCountDown() {
        // A zero time shows 00:00 without creating a timer; for example, resuming before any tick
        // has run leaves nowTime at 0 and lands here.
        if (countTime == 0) {
            restoreData();
        } else {
            create();
            countDownTimer.start();
        }
    }

    /**
     * 创建实例
     */
    private void create() {
        // Any running timer is cancelled first, so two timers never drive the same view.
        cancelCountdown();
        countDownTimer = new CountDownTimer(countTime);
        countDownTimer.setListener(this);
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 暂停计时器
     */
    public void pauseCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 以剩余时间重新开始倒计时
     */
    public void resumeCountdown() {
        // nowTime holds the remaining time from the last tick, so the new timer runs only for what
        // was left.
        countTime = nowTime;
        startCountDown();
    }


    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void restoreData() {
        tvMinute.setText("00");
        tvSecond.setText("00");
    }

    @Override
    public void onTick(long time) {
        // This test uses the starting total countTime, not the tick value, so a run that began
        // above one minute keeps the minute boxes shown throughout; with 90000 ms they stay
        // visible even at 30000 ms left.
        if (countTime > DateUtils.MINUTE_IN_MILLIS) {
            tvMinute.setVisibility(VISIBLE);
            minuteDesc.setVisibility(VISIBLE);
        } else {
            tvMinute.setVisibility(GONE);
            minuteDesc.setVisibility(GONE);
        }

        setVisibility(VISIBLE);
        String[] strHMS = CountDownHelper.getHMS(time);
        // Digits change only when the helper returns exactly two parts, minutes then seconds.
        if (strHMS != null && strHMS.length == 2) {


            tvMinute.setText(strHMS[0]);


            tvSecond.setText(strHMS[1]);
        }

        // Below 500 ms the view hides itself, a little before onFinish runs.
        if (time < DateUtils.SECOND_IN_MILLIS / 2) {
            // 关闭
            setVisibility(GONE);
        }
        // Kept so resumeCountdown can restart from the time that was left.
        nowTime = time;
    }

    public void setCountDownListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * The timer reference is cleared before the reset, so a later setCountDownTime or resume
     * builds a new timer instead of touching this one.
     */
    @Override
    public void onFinish() {
        // 取消计时器
        cancelCountdown();

        // 恢复数据
        restoreData();

        // 隐藏倒计时
        setVisibility(GONE);

        // 回调通知已经倒计时结束
        if (listener != null) {
            listener.onCountDownFinish();
        }
    }


    public interface OnFinishListener {
        void onCountDownFinish();
    }
}
