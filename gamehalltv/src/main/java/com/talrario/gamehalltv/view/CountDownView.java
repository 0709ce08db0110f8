/*
 * A countdown widget that shows minutes and seconds with an optional prefix text. It is driven by
 * a CountDownTimer that it creates and listens to. setCountDownTime takes a two-element array
 * {prefix text, remaining milliseconds as a decimal string}, which is the shape
 * CountDownHelper.getCountDownTime builds. It replaces any running timer and starts a new one.
 * Each onTick updates visibility and background and formats the digits through
 * CountDownHelper.getHMS. onFinish resets the digits to "00" and then notifies the
 * OnFinishListener set through setCountDownListener.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;

/**
 * 倒计时view
 * 注：参数传成毫秒
 */
public class CountDownView extends LinearLayout implements CountDownTimer.OnCountDownListener {
    private TextView tvMinute, tvSecond, tvDesc, minuteDesc, secondDesc;
    private LinearLayout llRoot;
    private long countTime;
    private CountDownTimer countDownTimer;
    private final int ONE_MINUTE = 60 * 1000;
    private OnFinishListener listener;
    private boolean showPrefix; //是否显示前缀文字
    private String[] result;
    private int showTime;

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        // 0: showPrefix, 1: showTime
        showPrefix = typedArray.getBoolean(0, true);
        // showTime is compared with remaining milliseconds in onTick; the default 0 means the view
        // is never hidden by it.
        showTime = typedArray.getInteger(1, 0);
        typedArray.recycle();
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.count_down_view, this);
        setGravity(Gravity.NO_GRAVITY);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        tvMinute = (TextView) findViewById(R.id.tv_minute);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        // Prefix visibility is fixed here; startCountDown still sets the prefix text even when it
        // is GONE.
        tvDesc.setVisibility(showPrefix ? VISIBLE : GONE);
        minuteDesc = (TextView) findViewById(R.id.minute_desc);
        secondDesc = (TextView) findViewById(R.id.second_desc);
        viewForScale();
    }


    /**
     * 设置界面初始化大小
     */
    private void viewForScale(){
        tvMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        tvSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        minuteDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        secondDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
    }
	
    /**
     * A null array only resets the digits to 00:00 without starting a timer; a non-numeric
     * result[1] makes Long.parseLong throw NumberFormatException.
     */
    public void setCountDownTime(String[] result) {
        this.result = result;
        startCountDown();
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        if (result == null){
           restoreData();
        }else {
            tvDesc.setText(result[0]);
            countTime = Long.parseLong(result[1]);
            create();
            countDownTimer.start();
        }
    }

    private void create() {
        // Cancelling first means a repeated setCountDownTime leaves one timer driving the view,
        // not two.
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

    @Override
    public void onTick(long remainTime) {
        // Example: with showTime 60000, a tick at 90000 hides the view and a tick at 59000 shows
        // it again.
        if (showTime >0 && showTime < remainTime){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
        }

        // Below 60000 ms left, the background switches to the red drawable; otherwise the black
        // one is used.
        if (remainTime < ONE_MINUTE){
            llRoot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.count_down_view_red_bg));
        } else {
            llRoot.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.count_down_view_black_bg));
        }
        // Example: 125500 ms gives 125 s, shown as "02" and "05". A negative value gets null back
        // from getHMS, so the text stays as it was.
        String[] hms = CountDownHelper.getHMS(remainTime);
        if (hms != null && hms.length==2) {
            tvMinute.setText(hms[0]);
            tvSecond.setText(hms[1]);
        }
    }

    /**
     * 设置onFinish回调
     */
    public interface OnFinishListener {
        public void onCountDownFinish();
    }

    @Override
    public void onFinish() {
        // The timer is dropped and the digits are reset before the listener runs, so the listener
        // may start a new countdown.
        cancelCountdown();
        restoreData();
        if(listener != null) {
            listener.onCountDownFinish();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is cancelled but the field is kept; a later setCountDownTime still replaces it
        // through create().
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setCountDownListener(OnFinishListener listener) {
        this.listener = listener;
    }


    public void restoreData() {
        tvMinute.setText("00");
        tvSecond.setText("00");
    }
}
