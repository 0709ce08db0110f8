/*
 * Shows a full-screen queue dialog for a cloud game that the back key cannot close. It scales
 * every view through Utilities, writes the wait counts into a message with parts colored, and
 * loops an animation in which five small images slide left past a large centre slot while the
 * image in the centre grows and shrinks. The caller passes the counts and an onClickListener to
 * the constructor, should call setGameName and setCloudId before show so the visit and click
 * events carry them, and may call setWaitNum later to refresh the text. The animators start one
 * another from their end listeners and share the viewMaps ring; onStop cancels them and drops them
 * all.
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
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.ViewUtils;

public class LightPlayCloudGameWaitDialog extends Dialog implements View.OnClickListener {
    /**
     * Selects the message and buttons: true hides btn_buy and shows both counts, false keeps
     * btn_buy and shows only waitNum. The constructor sets it to true.
     */
    private boolean isVip=true;
    /**
     * Both counts are inserted into string resources, and waitNum's length sets where a color span
     * ends, so a null waitNum makes length() throw.
     */
    String waitNum ="";
    String vipWaitNum = "";

    private String gameName;
    private String cloudId;

    TextView btn_buy;
    TextView btn_quit;
    TextView tv_message;

    ImageView iv_1;
    ImageView iv_2;
    ImageView iv_3;
    ImageView iv_4;
    ImageView iv_5;
    ImageView iv_6;

    /**
     * Ring of the five sliding images in screen order: [0] is leftmost and fades out, [1] is next,
     * [2] is the enlarged centre image, [3] is right of centre and [4] is the far-right image that
     * appears.
     */
    private ViewMap[] viewMaps = new ViewMap[5];
    /**
     * One slot step: an icon width plus one gap. If getCurrentWidth returned its argument
     * unchanged this would be 90 + 45 = 135.
     */
    private static final int moveDistance =  Utilities.getCurrentWidth(90)+Utilities.getCurrentWidth(45);
    /**
     * A slot step plus half the size gap between the large and small icon, which places a small
     * icon centred in the large slot. With unscaled widths: 135 + (156 - 90) / 2 = 168.
     */
    private static final int moveDistance1 = Utilities.getCurrentWidth(90)+Utilities.getCurrentWidth(45)+(Utilities.getCurrentWidth(156)-Utilities.getCurrentWidth(90))/2;

    /**
     * Views are built only in onCreate, so values passed here are stored and shown when initView
     * calls setWaitNum.
     */
    public LightPlayCloudGameWaitDialog(@NonNull Context context, String waitNum, String vipWaitNum, onClickListener clickListener) {
        super(context,R.style.cloud_wait_dialog);
        this.waitNum = waitNum;
        this.vipWaitNum = vipWaitNum;
        this.isVip = true;
        this.mClickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_game_wait_dialog);
        initView();
    }

    /**
     * The layout params are edited in place without setLayoutParams; the edits take effect because
     * this runs from onCreate, before the first layout pass.
     */
    private void initView(){
        TextView tv_waiting = (TextView) findViewById(R.id.tv_waiting);
        tv_waiting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
        LinearLayout.LayoutParams tv_waitLp = (LinearLayout.LayoutParams) tv_waiting.getLayoutParams();
        tv_waitLp.width = Utilities.getCurrentWidth(736);
        tv_waitLp.height = Utilities.getCurrentHeight(58);
        tv_waitLp.bottomMargin=Utilities.getCurrentHeight(40);


        RelativeLayout ll_pic = (RelativeLayout) findViewById(R.id.ll_pic);
        LinearLayout.LayoutParams ll_picLp = (LinearLayout.LayoutParams) ll_pic.getLayoutParams();
        ll_picLp.height = Utilities.getCurrentHeight(156);
        ll_picLp.bottomMargin = Utilities.getCurrentHeight(54);

        iv_1 = (ImageView) findViewById(R.id.iv_1);
        RelativeLayout.LayoutParams iv_1Lp = (RelativeLayout.LayoutParams) iv_1.getLayoutParams();
        iv_1Lp.height = Utilities.getCurrentHeight(90);
        iv_1Lp.width = Utilities.getCurrentWidth(90);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        RelativeLayout.LayoutParams iv_2Lp = (RelativeLayout.LayoutParams) iv_2.getLayoutParams();
        iv_2Lp.height = Utilities.getCurrentHeight(90);
        iv_2Lp.width = Utilities.getCurrentWidth(90);
        // With unscaled widths iv_2 starts at 135, one slot right of iv_1 at 0.
        iv_2Lp.leftMargin = Utilities.getCurrentWidth(45)+Utilities.getCurrentWidth(90);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        RelativeLayout.LayoutParams iv_3Lp = (RelativeLayout.LayoutParams) iv_3.getLayoutParams();
        iv_3Lp.height = Utilities.getCurrentHeight(90);
        iv_3Lp.width = Utilities.getCurrentWidth(90);
        // 45*3 + 90*2 + 156 = 471, one gap to the right of the large slot iv_6, which spans 270 to
        // 426.
        iv_3Lp.leftMargin = Utilities.getCurrentWidth(45)*3+Utilities.getCurrentWidth(90)*2+Utilities.getCurrentWidth(156);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
        RelativeLayout.LayoutParams iv_4Lp = (RelativeLayout.LayoutParams) iv_4.getLayoutParams();
        iv_4Lp.height = Utilities.getCurrentHeight(90);
        iv_4Lp.width = Utilities.getCurrentWidth(90);
        iv_4Lp.leftMargin = Utilities.getCurrentWidth(45)*4+Utilities.getCurrentWidth(90)*3+Utilities.getCurrentWidth(156);
        iv_5 = (ImageView) findViewById(R.id.iv_5);
        RelativeLayout.LayoutParams iv_5Lp = (RelativeLayout.LayoutParams) iv_5.getLayoutParams();
        iv_5Lp.height = Utilities.getCurrentHeight(90);
        iv_5Lp.width = Utilities.getCurrentWidth(90);
        // Same margin as iv_4 (606 unscaled), so iv_5 sits hidden under it. It fades in as iv_4
        // slides away.
        iv_5Lp.leftMargin = Utilities.getCurrentWidth(45)*4+Utilities.getCurrentWidth(90)*3+Utilities.getCurrentWidth(156);
        iv_5.setAlpha(0);
        iv_6 = (ImageView) findViewById(R.id.iv_6);
        RelativeLayout.LayoutParams iv_6Lp = (RelativeLayout.LayoutParams) iv_6.getLayoutParams();
        iv_6Lp.height = Utilities.getCurrentHeight(156);
        iv_6Lp.width = Utilities.getCurrentWidth(156);
        // The large centre slot: 45*2 + 90*2 = 270 unscaled. A small icon centred in it has x 270
        // + 33 = 303.
        iv_6Lp.leftMargin = Utilities.getCurrentWidth(45)*2+Utilities.getCurrentWidth(90)*2;

        tv_message = (TextView) findViewById(R.id.tv_message);
        LinearLayout.LayoutParams tv_messageLp = (LinearLayout.LayoutParams) tv_message.getLayoutParams();
        tv_messageLp.leftMargin = Utilities.getCurrentWidth(600);
        tv_messageLp.topMargin = Utilities.getCurrentHeight(40);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(38));
        tv_message.setLineSpacing( Utilities.getCurrentHeight(40), 1f);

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


        // The VIP branch hides the buy button and uses a larger top margin for the heading; the
        // other branch keeps the buy button with a selector background.
        if (isVip) {
            btn_buy.setVisibility(View.GONE);
            tv_waitLp.topMargin = Utilities.getCurrentHeight(160);
            tv_message.setText(getContext().getResources().getString(R.string.wait_light_play_vip,waitNum,vipWaitNum));

            SpannableStringBuilder ssb = new SpannableStringBuilder(tv_message.getText().toString());

            ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_queue));
            ForegroundColorSpan span2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_queue));
            // The span offsets are fixed character positions in the formatted resource text, so
            // they must change if that text's wording changes. setSpan throws
            // IndexOutOfBoundsException if an end passes the text length.
            ssb.setSpan(span, 14, 14 + waitNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(span2, 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_message.setText(ssb);
        } else {
            tv_waitLp.topMargin = Utilities.getCurrentHeight(110);
            btn_buyPm.width = Utilities.getCurrentWidth(600);
            btn_buyPm.height = Utilities.getCurrentHeight(90);
            btn_buy.setBackgroundResource(R.drawable.queue_buy_bg_selector);

        }
        // setWaitNum formats the text again, and for the non-VIP case this is the only place its
        // message is set.
        setWaitNum(waitNum,vipWaitNum);

        // Focus is requested after a 100 ms delay rather than directly.
        btn_buy.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_buy.requestFocus();
            }
        },100);
        // Together with onKeyDown, this keeps the back key from closing the dialog; the buttons
        // are the only way out.
        setCancelable(false);

        animate();
    }
    /**
     * Pairs an image with the base x from which the current animation cycle subtracts its offset.
     */
    class ViewMap {
        public View view;
        public float x;
    }
    /**
     * Rotates the ring left by one: [a,b,c,d,e] becomes [b,c,d,e,a]. The image that faded out on
     * the left becomes [4], which the last cycle parked at the far right.
     */
    private void moveViewMap(){
        ViewMap viewMap = viewMaps[0];
        for (int i=0; i<4; i++) {
            viewMaps[i] = viewMaps[i+1];
        }
        viewMaps[4] = viewMap;
    }
    ValueAnimator animDnc;
    ValueAnimator animDnc1;
    ValueAnimator animScale;
    ValueAnimator animScale1;
    ValueAnimator animDncDistance;
    ValueAnimator animDncDistance1;
    /**
     * Starting x of iv_4, which is the far-right slot. The image leaving on the left jumps back
     * here.
     */
    float init_last_x;
    ValueAnimator animScale2;
    /**
     * Builds the animation loop. First, iv_4 and iv_3 slide in while iv_5 fades in, and iv_3
     * grows. After that, each cycle slides [1] and [4] one step, fades [0] and moves it right,
     * slides [2] and [3] to centre the next image, shrinks the old centre, rotates the ring and
     * grows the new centre.
     */
    private void animate(){
        animDnc = ValueAnimator.ofInt(0, moveDistance);
        animDnc.setDuration(1000);
        animDnc.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // This first pass uses translation; later passes use setX from the snapshotted
                // positions.
                iv_4.setTranslationX(-value);
                // Integer alpha in 0..255. Example: value 67 of 135 gives 67*255/135 = 126.
                if (value!=0)
                    iv_5.setAlpha(value*255/moveDistance);
            }
        });
        ViewMap viewMap1 = new ViewMap();
        viewMap1.view = iv_1;
        ViewMap viewMap2 = new ViewMap();
        viewMap2.view = iv_2;
        ViewMap viewMap3 = new ViewMap();
        viewMap3.view = iv_3;
        ViewMap viewMap4 = new ViewMap();
        viewMap4.view = iv_4;
        ViewMap viewMap5 = new ViewMap();
        viewMap5.view = iv_5;
        viewMaps[0] = viewMap1;
        viewMaps[1] = viewMap2;
        viewMaps[2] = viewMap3;
        viewMaps[3] = viewMap4;
        viewMaps[4] = viewMap5;

        // Posting gives layout time to place iv_4, so getX reads its laid-out position. The null
        // check stops the start if onStop has already cleared the animators.
        iv_6.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (animDnc == null || animDnc1 == null) return;
                init_last_x = iv_4.getX();
                animDnc.start();
                animDnc1.start();
            }
        }, 100);

        animDnc1 = ValueAnimator.ofInt(0, moveDistance1);
        animDnc1.setDuration(1000);
        animDnc1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                iv_3.setTranslationX(-value);
            }
        });
        animDnc1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Grows iv_3 once it is centred in the large slot.
                animScale.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Scale from 1 to 156/90 (about 1.73 unscaled). The default pivot is the view's centre, so
        // the icon grows in place to cover iv_6's box.
        animScale = ValueAnimator.ofFloat(1f, (float)Utilities.getCurrentWidth(156)/Utilities.getCurrentWidth(90));
        animScale.setDuration(1000);
        animScale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                iv_3.setScaleX(value);
                iv_3.setScaleY(value);
            }
        });
        animScale.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Snapshot of the positions after the first pass. These become the base x values
                // that every later cycle subtracts from.
                viewMaps[0].x = iv_1.getX();
                viewMaps[1].x = iv_2.getX();
                viewMaps[2].x = iv_3.getX();
                viewMaps[3].x = iv_4.getX();
                viewMaps[4].x = iv_5.getX();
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

        // Shrinks the image that is leaving the centre, while animDncDistance1 moves it left.
        animScale1 = ValueAnimator.ofFloat((float)Utilities.getCurrentWidth(156)/Utilities.getCurrentWidth(90), 1f);
        animScale1.setDuration(1000);
        animScale1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                viewMaps[2].view.setScaleX(value);
                viewMaps[2].view.setScaleY(value);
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

        animDncDistance = ValueAnimator.ofInt(0, moveDistance);
        animDncDistance.setDuration(1000);
        animDncDistance.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Absolute positions from the stored base: [4] moves from 606 to 471 and [1] moves
                // from 135 to 0 (unscaled).
                viewMaps[4].view.setX(viewMaps[4].x-value);
                viewMaps[1].view.setX(viewMaps[1].x-value);
                if (value != 0)
                    if (value>moveDistance-10&&value<=moveDistance){
                        viewMaps[0].view.setX(init_last_x);
                        viewMaps[0].x = init_last_x;
                        ((ImageView)viewMaps[0].view).setAlpha(255);
                    }else {
                        ((ImageView) viewMaps[0].view).setAlpha((255 - value * 255 / moveDistance));
                    }

                // Stores the end positions as the next cycle's base. Without this, the next cycle
                // would slide from stale positions.
                if (value==moveDistance){
                    viewMaps[4].x = viewMaps[4].view.getX();
                    viewMaps[1].x = viewMaps[1].view.getX();
                }
            }
        });

        animDncDistance1 = ValueAnimator.ofInt(0, moveDistance1);
        animDncDistance1.setDuration(1000);
        animDncDistance1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // The centre image goes from 303 to 135 and [3] goes from 471 into the centre at
                // 303 (unscaled).
                viewMaps[2].view.setX(viewMaps[2].x-value);
                viewMaps[3].view.setX(viewMaps[3].x-value);
                if (value==moveDistance1){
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
                // Starts the next growth only once both slides have finished.
                animScale2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animScale2 = ValueAnimator.ofFloat(1f, (float)Utilities.getCurrentWidth(156)/Utilities.getCurrentWidth(90));
        animScale2.setDuration(1000);
        animScale2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                viewMaps[2].view.setScaleX(value);
                viewMaps[2].view.setScaleY(value);
            }
        });
        animScale2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Rotating at start makes viewMaps[2] the image that just arrived in the centre,
                // so the update listener grows that image.
                moveViewMap();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts the next cycle, which makes the animation loop until onStop cancels it.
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

    @Override public void show() {
        super.show();
        //在调用Show 后进行修改布局
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);


        // Sends the visit event with cloudId and gameName as they are at this moment, so their
        // setters must be called before show.
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "23-2", "12",cloudId,  gameName,
                ""));

    }

    /**
     * Before onCreate, tv_message is null and only the fields are updated. After that, it rebuilds
     * the message and its colored spans.
     */
    public void setWaitNum(String waitNum,String vipWaitNum) {
        this.waitNum = waitNum;
        this.vipWaitNum = vipWaitNum;
        if (tv_message != null) {
            if (isVip) {
                tv_message.setText(getContext().getResources().getString(R.string.wait_light_play_vip,waitNum,vipWaitNum));

                SpannableStringBuilder ssb = new SpannableStringBuilder(tv_message.getText().toString());

                ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_queue));
                ForegroundColorSpan span2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_queue));
                ssb.setSpan(span, 14, 14+waitNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(span2, 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_message.setText(ssb);
            }
            if (!isVip){
                tv_message.setText(getContext().getResources().getString(R.string.wait_nomal,waitNum));
                SpannableStringBuilder ssb = new SpannableStringBuilder(tv_message.getText().toString());

                ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_queue));
                // The non-VIP text colors waitNum starting at a fixed offset of 5 characters.
                ssb.setSpan(span, 5, 5+waitNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv_message.setText(ssb);
            }
        }
    }

    /**
     * Other keys return false, which is also what Dialog's default does for them.
     */
    @Override public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // 监控/拦截/屏蔽返回键
        boolean consume = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            consume = true;
        }

        return consume;
    }

    onClickListener mClickListener;


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_buy:
                // Only the buy button is debounced through ViewUtils.isFastClick. A quick second
                // tap is ignored and sends no event.
                if (!ViewUtils.isFastClick()) {
                    mClickListener.onConfirm();
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "23-3", "" , cloudId,  gameName,
                            ""));
                }
                break;
            case R.id.btn_quit:
                // mClickListener comes from the constructor and must be non-null here.
                mClickListener.onCancel();
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "23-4", "" , cloudId,  gameName,
                        ""));
                break;
        }
    }


    /**
     * Order matters here: cancelling a running animator fires its end listener, which can start an
     * animator further down the list. Each later block then cancels that one before the field is
     * cleared.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (animDnc!=null) {
            animDnc.cancel();
            animDnc.removeAllUpdateListeners();
            animDnc = null;
        }
        if (animDnc1!=null) {
            animDnc1.cancel();
            animDnc1.removeAllUpdateListeners();
            animDnc1 = null;
        }
        if (animScale!=null) {
            animScale.cancel();
            animScale.removeAllUpdateListeners();
            animScale=null;
        }
        if (animScale1!=null) {
            animScale1.cancel();
            animScale1.removeAllUpdateListeners();
            animScale1 = null;
        }
        if (animDncDistance!=null) {
            animDncDistance.cancel();
            animDncDistance.removeAllUpdateListeners();
            animDncDistance = null;
        }
        if (animDncDistance1!=null) {
            animDncDistance1.cancel();
            animDncDistance1.removeAllUpdateListeners();
            animDncDistance1 = null;
        }
        if (animScale2!=null) {
            // Listeners are removed before cancel so the end callback does not call start on the
            // three animators already nulled above.
            animScale2.removeAllListeners();
            animScale2.cancel();
            animScale2.removeAllUpdateListeners();
            animScale2 = null;
        }
    }

    /**
     * Callbacks for the buy (onConfirm) and quit (onCancel) buttons. The dialog does not dismiss
     * itself, so the listener decides what happens next.
     */
    public interface onClickListener{
        void onConfirm();
        void onCancel();
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }
}
