/*
 * Shows a full-screen, non-cancelable waiting screen for a queued cloud game. It reads the
 * player's place in line from the callback data and writes it, with colored digits, into a
 * message. Non-VIP users get a buy button and everyone gets a quit button; both forward to the
 * caller's onClickListener and, like show, dispatch an upload event tagged with cloudId and
 * gameName, so the two setters should run before show. Meanwhile a chain of ValueAnimators, built
 * in animate and linked through listeners, loops five 90-unit icons leftwards through a 156-unit
 * center slot and enlarges whichever icon sits there. onStop cancels and drops all seven
 * animators, which ends the loop.
 */
package com.talrario.gamehalltv.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.HcmpQueues;
import com.talrario.gamehalltv.manager.entity.HmcpCallbackInfo;
import com.talrario.gamehalltv.manager.entity.HmcpCallbbackInfoData;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云游戏等待Dialog
 */
public class CloudGameWaitDialog extends Dialog implements View.OnClickListener {


    /**
     * iv_1 to iv_5 are the 90-unit icons that cycle through the slots; iv_6 is never moved and
     * sits at the 156-unit center slot.
     */
    ImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6;

    TextView tv_message;
    TextView btn_buy, btn_quit;

    /**
     * One step between neighbouring small icons: a 90-unit icon plus a 45-unit gap, 135 layout
     * units, converted through getCurrentWidth once when the class is loaded.
     */
    private static final int moveDistance = Utilities.getCurrentWidth(90) + Utilities.getCurrentWidth(45);
    /**
     * Step from the slot right of center into the center: 135 plus half the 156 minus 90 width
     * difference, so 135 + 33 = 168. This lines a 90-unit icon's center up with the big slot's
     * center: iv_3 goes from 471 to 303, center 348, the same as iv_6 at 270 plus 78.
     */
    private static final int moveDistance1 = Utilities.getCurrentWidth(90) + Utilities.getCurrentWidth(45) + (Utilities.getCurrentWidth(156) - Utilities.getCurrentWidth(90)) / 2;
    /**
     * Set by the caller; hides the buy button, raises the header and picks the VIP message
     * template, which takes three numbers instead of one.
     */
    private boolean isVip = false;
    /**
     * Last wait number accepted by setWaitNum; a later update that fails to parse leaves it
     * unchanged, so the message shows the previous value, or empty before the first valid one.
     */
    String waitNum = "";
    /**
     * Indexes of the last queue entries with the VIP and the normal priority marker, filled by
     * getQueues; they stay empty until a matching entry arrives.
     */
    String vipWaitNum = "";
    String nomalWaitNum = "";

    /**
     * Sent with every uploaded event together with gameName; null until its setter is called.
     */
    private String cloudId;

    private String gameName;



    /**
     * onCreate runs inside super.show, so the window is widened to full screen only afterwards;
     * the visit event reads cloudId and gameName at this moment.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "23-2","12",  cloudId, gameName,""));

    }

    /**
     * Only stores its arguments; the views exist only after onCreate, so setWaitNum needs the
     * dialog to have been shown once.
     */
    public CloudGameWaitDialog(@NonNull Context context, boolean isVip, HmcpCallbackInfo hmcpCallbackInfo, onClickListener clickListener) {
        super(context, R.style.cloud_wait_dialog);
        this.hmcpCallbackInfo = hmcpCallbackInfo;
        this.isVip = isVip;
        this.mClickListener = clickListener;
    }

    HmcpCallbackInfo hmcpCallbackInfo;
    /**
     * Called in onClick without a null check, so a listener is required.
     */
    onClickListener mClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_game_wait_dialog);
        initView();
    }

    /**
     * Converts each layout-unit size and margin through Utilities into screen pixels, places the
     * icons in a row, fills the message and starts the animation; it needs the views inflated by
     * setContentView.
     */
    private void initView() {
        TextView tv_waiting = (TextView) findViewById(R.id.tv_waiting);
        tv_waiting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
        LinearLayout.LayoutParams tv_waitLp = (LinearLayout.LayoutParams) tv_waiting.getLayoutParams();
        tv_waitLp.width = Utilities.getCurrentWidth(736);
        tv_waitLp.height = Utilities.getCurrentHeight(58);
        tv_waitLp.bottomMargin = Utilities.getCurrentHeight(40);


        RelativeLayout ll_pic = (RelativeLayout) findViewById(R.id.ll_pic);
        LinearLayout.LayoutParams ll_picLp = (LinearLayout.LayoutParams) ll_pic.getLayoutParams();
        ll_picLp.height = Utilities.getCurrentHeight(156);
        ll_picLp.bottomMargin = Utilities.getCurrentHeight(54);


        // Row in layout units: iv_1 at 0, iv_2 at 135, iv_6 at 270 ending at 426, iv_3 at 426 + 45
        // = 471 and iv_4 at 606. These margins are the starting x values that the animators shift
        // from.
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        RelativeLayout.LayoutParams iv_1Lp = (RelativeLayout.LayoutParams) iv_1.getLayoutParams();
        iv_1Lp.height = Utilities.getCurrentHeight(90);
        iv_1Lp.width = Utilities.getCurrentWidth(90);

        iv_2 = (ImageView) findViewById(R.id.iv_2);
        RelativeLayout.LayoutParams iv_2Lp = (RelativeLayout.LayoutParams) iv_2.getLayoutParams();
        iv_2Lp.height = Utilities.getCurrentHeight(90);
        iv_2Lp.width = Utilities.getCurrentWidth(90);
        iv_2Lp.leftMargin = Utilities.getCurrentWidth(45) + Utilities.getCurrentWidth(90);

        iv_3 = (ImageView) findViewById(R.id.iv_3);
        RelativeLayout.LayoutParams iv_3Lp = (RelativeLayout.LayoutParams) iv_3.getLayoutParams();
        iv_3Lp.height = Utilities.getCurrentHeight(90);
        iv_3Lp.width = Utilities.getCurrentWidth(90);
        iv_3Lp.leftMargin = Utilities.getCurrentWidth(45) * 3 + Utilities.getCurrentWidth(90) * 2 + Utilities.getCurrentWidth(156);

        iv_4 = (ImageView) findViewById(R.id.iv_4);
        RelativeLayout.LayoutParams iv_4Lp = (RelativeLayout.LayoutParams) iv_4.getLayoutParams();
        iv_4Lp.height = Utilities.getCurrentHeight(90);
        iv_4Lp.width = Utilities.getCurrentWidth(90);
        iv_4Lp.leftMargin = Utilities.getCurrentWidth(45) * 4 + Utilities.getCurrentWidth(90) * 3 + Utilities.getCurrentWidth(156);

        iv_5 = (ImageView) findViewById(R.id.iv_5);
        RelativeLayout.LayoutParams iv_5Lp = (RelativeLayout.LayoutParams) iv_5.getLayoutParams();
        iv_5Lp.height = Utilities.getCurrentHeight(90);
        iv_5Lp.width = Utilities.getCurrentWidth(90);
        iv_5Lp.leftMargin = Utilities.getCurrentWidth(45) * 4 + Utilities.getCurrentWidth(90) * 3 + Utilities.getCurrentWidth(156);
        // iv_5 shares iv_4's spot at 606 but starts invisible; it fades in there as iv_4 slides
        // left, so the rightmost slot is never empty.
        iv_5.setAlpha(0);

        iv_6 = (ImageView) findViewById(R.id.iv_6);
        RelativeLayout.LayoutParams iv_6Lp = (RelativeLayout.LayoutParams) iv_6.getLayoutParams();
        iv_6Lp.height = Utilities.getCurrentHeight(156);
        iv_6Lp.width = Utilities.getCurrentWidth(156);
        iv_6Lp.leftMargin = Utilities.getCurrentWidth(45) * 2 + Utilities.getCurrentWidth(90) * 2;


        tv_message = (TextView) findViewById(R.id.tv_message);
        LinearLayout.LayoutParams tv_messageLp = (LinearLayout.LayoutParams) tv_message.getLayoutParams();
        tv_messageLp.leftMargin = Utilities.getCurrentWidth(600);
        tv_messageLp.topMargin = Utilities.getCurrentHeight(40);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        tv_message.setLineSpacing(Utilities.getCurrentHeight(40), 1.0f);


        ImageView iv_ad = (ImageView) findViewById(R.id.iv_ad);
        LinearLayout.LayoutParams iv_adPm = (LinearLayout.LayoutParams) iv_ad.getLayoutParams();
        iv_adPm.topMargin = Utilities.getCurrentHeight(24);
        iv_adPm.height = Utilities.getCurrentHeight(65);
        iv_adPm.width = Utilities.getCurrentWidth(858);


        btn_buy = (TextView) findViewById(R.id.btn_buy);
        LinearLayout.LayoutParams btn_buyPm = (LinearLayout.LayoutParams) btn_buy.getLayoutParams();
        btn_buyPm.topMargin = Utilities.getCurrentHeight(44);
        btn_buyPm.width = Utilities.getCurrentWidth(600);
        btn_buyPm.height = Utilities.getCurrentHeight(90);
        btn_buy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        btn_buy.setOnClickListener(this);


        btn_quit = (TextView) findViewById(R.id.btn_quit);
        LinearLayout.LayoutParams btn_quitPm = (LinearLayout.LayoutParams) btn_quit.getLayoutParams();
        btn_quitPm.width = Utilities.getCurrentWidth(600);
        btn_quitPm.height = Utilities.getCurrentHeight(90);
        btn_quitPm.topMargin = Utilities.getCurrentHeight(60);
        btn_quit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        btn_quit.setOnClickListener(this);


        // VIP users get no buy button and a top margin of 160 instead of 110.
        if (isVip) {
            btn_buy.setVisibility(View.GONE);
            tv_waitLp.topMargin = Utilities.getCurrentHeight(160);
        } else {
            tv_waitLp.topMargin = Utilities.getCurrentHeight(110);
            btn_buyPm.width = Utilities.getCurrentWidth(600);
            btn_buyPm.height = Utilities.getCurrentHeight(90);
            btn_buy.setBackgroundResource(R.drawable.queue_buy_bg_selector);
        }

        // Needs tv_message, so it has to run after the views above are found.
        setWaitNum(hmcpCallbackInfo);

        // Default focus goes to the buy button; when it is GONE for VIP users, requestFocus on it
        // takes no focus.
        btn_buy.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_buy.requestFocus();
            }
        }, 100);
        // With Back consumed in onKeyDown, the dialog stays open until it is dismissed from code.
        setCancelable(false);
        animate();
    }

    /**
     * Rotates viewMaps one place left, so the entry that faded out at slot 0 and jumped to the far
     * right becomes slot 4: [iv_1, iv_2, iv_3, iv_4, iv_5] becomes [iv_2, iv_3, iv_4, iv_5, iv_1].
     * The last index is written as 4, so it assumes five entries.
     */
    private void moveViewMap() {
        ViewMap temp = viewMaps[0];
        for (int i = 0; i < viewMaps.length - 1; i++) {
            viewMaps[i] = viewMaps[i + 1];
        }
        viewMaps[4] = temp;
    }

    /**
     * animDnc and animDnc1 run only once, as the opening move before the repeating round.
     */
    ValueAnimator animDnc;
    ValueAnimator animDnc1;
    /**
     * iv_4's x before it first moves, which is the rightmost slot; each icon that fades out at the
     * left is placed here to come back in.
     */
    float init_last_x;

    /**
     * Builds every animator and links them: animDnc with animDnc1, then animScale, then a round of
     * animDncDistance, animDncDistance1 and animScale1 followed by animScale2, whose end starts
     * the round again. Each stage lasts 1000 ms.
     */
    private void animate() {
        // Opening move: iv_4 slides one step left, from 606 to 471, while iv_5 fades in on the
        // spot it leaves.
        animDnc = ValueAnimator.ofInt(0, moveDistance);
        animDnc.setDuration(1000);
        animDnc.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int a = (int) animation.getAnimatedValue();
                iv_4.setTranslationX(-a);
                if (a != 0) {
                    // Alpha grows from 0 to 255 with the distance covered; halfway, with a equal
                    // to moveDistance / 2, it is about 127. The int argument selects ImageView's 0
                    // to 255 alpha.
                    iv_5.setAlpha(a * 255 / (moveDistance));
                }

            }
        });


        // Slots hold the icons from left to right; the order is rotated after each round, while
        // the ImageView fields keep naming the same views.
        ViewMap view1 = new ViewMap();
        view1.view = iv_1;
        ViewMap view2 = new ViewMap();
        view2.view = iv_2;
        ViewMap view3 = new ViewMap();
        view3.view = iv_3;
        ViewMap view4 = new ViewMap();
        view4.view = iv_4;
        ViewMap view5 = new ViewMap();
        view5.view = iv_5;
        viewMaps[0] = view1;
        viewMaps[1] = view2;
        viewMaps[2] = view3;
        viewMaps[3] = view4;
        viewMaps[4] = view5;

        // The runnable starts animDnc1 and, through listeners, animators that are assigned further
        // down. All of them exist by the time it runs 100 ms later, unless onStop has dropped them.
        iv_6.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animDnc == null || animDnc1 == null) return;
                // Taken before animDnc shifts iv_4, so it is the rightmost slot's x.
                init_last_x = iv_4.getX();
                animDnc.start();
                animDnc1.start();
            }
        }, 100);

        // Opening move for iv_3: it slides 168 units from 471 to 303, into the center slot, and
        // ends together with animDnc since both last 1000 ms.
        animDnc1 = ValueAnimator.ofInt(0, moveDistance1);
        animDnc1.setDuration(1000);
        animDnc1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int a = (int) animation.getAnimatedValue();
                iv_3.setTranslationX(-a);

            }
        });
        animDnc1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // iv_3 is now centered, so it is enlarged next.
                animScale.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Scales from 1 to 156/90, about 1.73, so a 90-unit icon grows to the big slot's size
        // around its center pivot.
        animScale = ValueAnimator.ofFloat(1f, Utilities.getCurrentWidth(156) / (float) Utilities.getCurrentWidth(90));
        animScale.setDuration(1000);
        animScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float a = (float) animation.getAnimatedValue();
                iv_3.setScaleX(a);
                iv_3.setScaleY(a);
            }
        });


        animScale.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                isStart = true;
                // Snapshots each slot's resting x. The round's movers subtract their animated
                // offset from these stored values, not from the live x, so each frame sets an
                // absolute position.
                viewMaps[0].x = iv_1.getX();
                viewMaps[1].x = iv_2.getX();
                viewMaps[2].x = iv_3.getX();
                viewMaps[3].x = iv_4.getX();
                viewMaps[4].x = iv_5.getX();

                // Started here for the first round and from animScale2's end after that, the round
                // repeats until onStop cancels it.
                animDncDistance.start();
                animDncDistance1.start();
                animScale1.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Shrinks the icon leaving the center from 156/90 back to 1 while it moves out. Slot 2
        // still names that icon here because the rotation happens only when animScale2 starts.
        animScale1 = ValueAnimator.ofFloat(Utilities.getCurrentWidth(156) / (float) Utilities.getCurrentWidth(90), 1f);
        animScale1.setDuration(1000);
        animScale1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float a = (float) animation.getAnimatedValue();
                viewMaps[2].view.setScaleX(a);
                viewMaps[2].view.setScaleY(a);
            }
        });
        animScale1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // Moves slots 1 and 4 one 135-unit step left, from 135 to 0 and from 606 to 471, and fades
        // out slot 0, which sits at 0.
        animDncDistance = ValueAnimator.ofInt(0, moveDistance);
        animDncDistance.setDuration(1000);
        animDncDistance.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int a = (int) animation.getAnimatedValue();
                viewMaps[4].view.setX(viewMaps[4].x - a);
                viewMaps[1].view.setX(viewMaps[1].x - a);
                if (a != 0) {
                    // Within the last 10 pixels of the move, the faded icon jumps to init_last_x
                    // at full alpha, ready to become slot 4 after the rotation; if moveDistance
                    // were 135, any a from 126 to 135 would trigger it.
                    if (a > moveDistance - 10 && a <= moveDistance) {
                        viewMaps[0].view.setX(init_last_x);
                        viewMaps[0].x = init_last_x;
                        ((ImageView) viewMaps[0].view).setAlpha(255);
                    } else {
                        ((ImageView) viewMaps[0].view).setAlpha(255 - a * 255 / moveDistance);
                    }
                }
                // On a normal end the last frame carries the end value, so the new resting x
                // values are stored for the next round.
                if (a == moveDistance) {
                    viewMaps[4].x = viewMaps[4].view.getX();
                    viewMaps[1].x = viewMaps[1].view.getX();
                }
            }
        });

        // Moves slot 2 out of the center to the left, from 303 to 135, and slot 3 into it, from
        // 471 to 303, each by 168 units.
        animDncDistance1 = ValueAnimator.ofInt(0, moveDistance1);
        animDncDistance1.setDuration(1000);
        animDncDistance1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int a = (int) animation.getAnimatedValue();
                viewMaps[2].view.setX(viewMaps[2].x - a);
                viewMaps[3].view.setX(viewMaps[3].x - a);
                if (a == moveDistance1) {
                    viewMaps[2].x = viewMaps[2].view.getX();
                    viewMaps[3].x = viewMaps[3].view.getX();

                }
            }
        });
        animDncDistance1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The next icon is now centered, so it is enlarged next.
                animScale2.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        animScale2 = ValueAnimator.ofFloat(1f, Utilities.getCurrentWidth(156) / (float) Utilities.getCurrentWidth(90));
        animScale2.setDuration(1000);
        animScale2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float a = (float) animation.getAnimatedValue();
                viewMaps[2].view.setScaleX(a);
                viewMaps[2].view.setScaleY(a);
            }
        });
        animScale2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The rotation runs at start, before any update, so slot 2 already names the newly
                // centered icon; this animator enlarges it, and the next round's animScale1
                // shrinks it.
                moveViewMap();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Restarts the round from the resting x values refreshed at the end of each move.
                animDncDistance.start();
                animDncDistance1.start();
                animScale1.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private boolean isStart;


    ValueAnimator animScale2;
    ValueAnimator animScale;
    ValueAnimator animDncDistance;
    ValueAnimator animDncDistance1;
    ValueAnimator animScale1;

    /**
     * Five slots that always hold each of iv_1 to iv_5 once, because rotation only reorders them;
     * filled in animate.
     */
    private ViewMap[] viewMaps = new ViewMap[5];

    /**
     * Pairs a view with the x it rests at between moves.
     */
    class ViewMap {
        public View view;
        public float x;
    }

    /**
     * Takes the wait number as the text between two markers in hmcpCallbackInfo.data, parses the
     * same data as JSON for the per-priority queues, then rebuilds the message. A non-integer
     * value leaves the try early and any exception is swallowed; either way the message is rebuilt
     * from the last accepted numbers.
     */
    public void setWaitNum(HmcpCallbackInfo hmcpCallbackInfo) {
        this.hmcpCallbackInfo = hmcpCallbackInfo;
        try {
            String waitNum = getCutOutString(hmcpCallbackInfo.data, "有", "人").trim();
            if (!StringUtils.isInteger(waitNum)) return;
            // The local waitNum shadows the field; only this assignment updates the field, which
            // the message code below reads.
            this.waitNum = waitNum;
            HmcpCallbbackInfoData hmcpCallbbackInfoData = GsonUtilities.toObject(hmcpCallbackInfo.data, HmcpCallbbackInfoData.class);
            // Called for its side effect on vipWaitNum and nomalWaitNum; the returned list is
            // dropped.
            getQueues(hmcpCallbbackInfoData.queues);
        } catch (Exception e) {
        }
        if (isVip) {
            // The VIP template takes the player's number, then the VIP and normal queue indexes.
            tv_message.setText(getContext().getResources().getString(R.string.wait_vip, waitNum, vipWaitNum, nomalWaitNum));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tv_message.getText()
                    .toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R
                    .color.color_queue));
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(
                    R.color.color_queue));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(
                    R.color.color_queue));
            // 设置字体颜色
            spannableStringBuilder.setSpan(colorSpan, 14, waitNum.length() + 14, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // Both spans use fixed character offsets into the formatted text. The first starts at
            // 14 and spans waitNum's length, so "12" colors characters 14 and 15; this one always
            // covers 4 to 8, whatever the numbers are.
            spannableStringBuilder.setSpan(colorSpan1, 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_message.setText(spannableStringBuilder);
        }

        if (!isVip) {
            tv_message.setText(getContext().getResources().getString(R.string.wait_nomal, waitNum));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tv_message.getText()
                    .toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R
                    .color.color_queue));
            // The normal template takes only the wait number, and its span starts at offset 5, so
            // waitNum "3" colors the single character at 5.
            spannableStringBuilder.setSpan(colorSpan, 5, waitNum.length() + 5, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_message.setText(spannableStringBuilder);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            // Back is consumed and tracked. The base Dialog treats the tracked release as a back
            // press, which does not cancel because setCancelable(false) was set.
            case KeyEvent.KEYCODE_BACK:
                event.startTracking();
                ret = true;
                break;
            default:
                // Other keys return false without calling the base handler.
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                // Only the buy path is guarded by isFastClick; quit reacts to every click.
                if (!ViewUtils.isFastClick()) {
                    // The listener runs first, then the event is uploaded with cloudId and
                    // gameName as currently set.
                    mClickListener.onConfirm();
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "23-3", "",cloudId, gameName,""));
                }
                break;
            case R.id.btn_quit:
                mClickListener.onCancel();
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "23-4", "", cloudId, gameName,""));
                break;

            default:
                break;
        }
    }


    /**
     * Handlers supplied by the caller: onConfirm for buy, onCancel for quit. The dialog does not
     * dismiss itself in either case.
     */
    public static interface onClickListener {
        void onConfirm();

        /**
         * 退出按钮
         */
        void onCancel();
    }


    /**
     * Returns the text after the first occurrence of first, up to any second occurrence, cut at
     * the first endwith. It returns an empty string when s is empty or lacks first. Both markers
     * go through String.split, so they act as regular expressions. Example: s "ab12cd34", first
     * "ab", endwith "cd" gives "12cd34", then "12". If first ends s, split drops the empty tail
     * and index 1 throws; setWaitNum catches that.
     */
    public static String getCutOutString(String s, String first, String endwith) {
        String result = "";
        if (TextUtils.isEmpty(s)) {
            return result;
        }
        if (s.contains(first)) {
            String temp = s.split(first)[1];
            if (endwith == null || "".equals(endwith)) {
                return temp;
            }
            String[] ss = temp.split(endwith);
            if (ss != null) {
                return ss[0];
            }
        }
        return result;
    }


    /**
     * 等待列表
     **/
    public List getQueues(String json_WaitList) {
        // Parses the queues JSON array into HcmpQueues entries. An entry whose priorities string
        // is exactly "[0]" or "[5]" puts its index into nomalWaitNum or vipWaitNum, so among
        // duplicates the last one wins. A missing key or bad JSON stops the loop, prints the stack
        // trace and returns the entries read so far.
        ArrayList<HcmpQueues> hcmpQueuesArrayList = new ArrayList<HcmpQueues>();
        try {
            JSONArray jsonArray = new JSONArray(json_WaitList);
            JSONObject queueJson;
            HcmpQueues hcmpQueues;
            for (int i = 0; i < jsonArray.length(); i++) {
                queueJson = jsonArray.getJSONObject(i);
                hcmpQueues = new HcmpQueues();
                hcmpQueues.index = queueJson.getInt("index");
                hcmpQueues.rank = queueJson.getInt("rank");
                hcmpQueues.time = queueJson.getString("time");
                hcmpQueues.timeStr = queueJson.getString("timeStr");
                hcmpQueues.priorities = queueJson.getString("priorities");
                hcmpQueuesArrayList.add(hcmpQueues);
                String normalPriorities = "[0]";//普通用户
                String vipPriorities = "[5]";//VIP用户
                if (hcmpQueues.priorities.equals(normalPriorities)) {
                    nomalWaitNum = "" + hcmpQueues.index;
                } else if (hcmpQueues.priorities.equals(vipPriorities)) {
                    vipWaitNum = "" + hcmpQueues.index;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hcmpQueuesArrayList;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling a running animator notifies its end listeners, and several of them start
        // later stages; each such stage is cancelled further down. The last two have their
        // listeners removed first, so their end callbacks cannot start animators whose fields are
        // already null. Nulling the fields also makes the delayed start in animate return early.
        if (animDnc != null) {
            animDnc.cancel();
            animDnc.removeAllUpdateListeners();
            animDnc = null;
        }

        if (animDnc1 != null) {
            animDnc1.cancel();
            animDnc1.removeAllUpdateListeners();
            animDnc1 = null;
        }
        if (animScale != null) {
            animScale.cancel();
            animScale.removeAllUpdateListeners();
            animScale = null;
        }
        if (animScale1 != null) {
            animScale1.cancel();
            animScale1.removeAllUpdateListeners();
            animScale1 = null;
        }
        if (animDncDistance != null) {
            animDncDistance.cancel();
            animDncDistance.removeAllUpdateListeners();
            animDncDistance = null;
        }
        if (animDncDistance1 != null) {
            animDncDistance1.removeAllListeners();
            animDncDistance1.cancel();
            animDncDistance1.removeAllUpdateListeners();
            animDncDistance1 = null;
        }
        if (animScale2 != null) {
            animScale2.removeAllListeners();
            animScale2.cancel();
            animScale2.removeAllUpdateListeners();
            animScale2 = null;
        }

    }

    /**
     * Only stored; show and onClick read it for uploaded events, so it should be set before show.
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Same as setGameName: read when events are uploaded, so it should be set before show.
     */
    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }
}
