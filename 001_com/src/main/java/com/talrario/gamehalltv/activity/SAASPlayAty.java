package com.talrario.gamehalltv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.view.CountDownHelper;
import com.talrario.gamehalltv.view.CountDownView;

/**
 * Screen of a SAAS cloud game (source 2). It shows the game's start picture ("startImageUrl") and
 * name ("gameName") and counts down the play time left ("leftTime", ms; "isVip" picks the prompt).
 * The session ends with result 1001, which the game detail page answers with its cool-down: when
 * the time runs out, on Back, or when the in-game order dialog reports a failed payment through
 * sendResult. A successful payment (ACTION_PAY_RESULT with payresult "0") stops the countdown, so
 * the game goes on.
 */
public class SAASPlayAty extends Activity {

    public static final String ACTION_PAY_RESULT = "com.talrario.gamehalltv.action.PAY_RESULT";
    private static final int RESULT_SESSION_END = 1001;

    private CountDownView mCountDownView;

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
        long leftTime = intent.getLongExtra("leftTime", 0L);
        boolean isVip = intent.getBooleanExtra("isVip", false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView startImage = new ImageView(this);
        startImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(startImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(intent.getStringExtra("startImageUrl")).into(startImage);

        TextView gameName = new TextView(this);
        gameName.setText(intent.getStringExtra("gameName"));
        gameName.setTextColor(Color.WHITE);
        gameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        nameParams.bottomMargin = Utilities.getCurrentHeight(60);
        root.addView(gameName, nameParams);

        mCountDownView = new CountDownView(this, null);
        FrameLayout.LayoutParams countParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        countParams.setMargins(Utilities.getCurrentWidth(30), Utilities.getCurrentHeight(30),
                Utilities.getCurrentWidth(30), Utilities.getCurrentHeight(30));
        root.addView(mCountDownView, countParams);
        setContentView(root);

        mCountDownView.setCountDownListener(new CountDownView.OnFinishListener() {
            @Override
            public void onCountDownFinish() {
                sendResult(null);
            }
        });
        if (leftTime > 0) {
            mCountDownView.setCountDownTime(CountDownHelper.getCountDownTime(isVip, leftTime));
        }
        registerReceiver(mPayResultReceiver, new IntentFilter(ACTION_PAY_RESULT));
    }

    /**
     * Ends the game session and hands the data, such as the order id and pay result of the in-game
     * order dialog, back to the page that started it.
     */
    public void sendResult(Intent data) {
        setResult(RESULT_SESSION_END, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        sendResult(null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mPayResultReceiver);
        super.onDestroy();
    }
}
