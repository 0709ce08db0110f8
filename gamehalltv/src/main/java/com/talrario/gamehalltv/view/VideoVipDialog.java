/*
 * Full-screen membership purchase prompt whose only control is a buy button. initView scales the
 * views, focuses the button shortly after creation, and pins focus there by shaking on any D-pad
 * direction. Pressing the button logs a click event through WorkStation. If the user is not logged
 * in, it opens login through the BaseFragment; otherwise goOrderPage builds a "member_order"
 * Action from the MemberPojo and hands it to PayUtil. setBaseFragment must be called before a
 * logged-out click can happen. Back notifies the onCountDownListener before the default dialog
 * handling runs.
 */
package com.talrario.gamehalltv.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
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
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoVipDialog extends Dialog {

    private Context mContext;
    private boolean isFirstFocus = false;
    private ImageView ivBottom;
    private ImageView ivVip;
    private TextView tvOrderTip;
    private ImageView ivBuy;
    private boolean isTryTimeEnd = false;
    private Handler handler = new Handler();
    private int countDownTime = 300;
    private onCountDownListener onCountDownListener;
    private BaseFragment baseFragment;
    private MemberPojo memberPojo;
    private String subjectId;
    private String subjectName;
    private String gameName;
    private String mServiceGameId;
    private boolean isTryPlay; //是否是试玩
    private String mServiceId;

    /**
     * Stores the member data and subject and game identifiers that goOrderPage later copies into
     * the order parameter map.
     */
    public VideoVipDialog(Context context, MemberPojo pojo, int type, String subjectId, String subjectName, String mServiceGameId , String gameName) {
        super(context, R.style.common_dialog_new);
        this.mContext = context;
        this.memberPojo = pojo;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.gameName = gameName;
        this.mServiceGameId = mServiceGameId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show(), so the views that initView looks up exist only from
        // then on.
        setContentView(R.layout.video_vip);
        initView();
    }

    private void initView() {
        ivBottom = (ImageView) findViewById(R.id.ivBottom);
        RelativeLayout.LayoutParams ivBottomLp = (RelativeLayout.LayoutParams) ivBottom.getLayoutParams();
        ivBottomLp.width = Utilities.getCurrentWidth(1920);
        ivBottomLp.height = Utilities.getCurrentHeight(587);

        ivVip = (ImageView) findViewById(R.id.ivVip);
        LinearLayout.LayoutParams ivVipLp = (LinearLayout.LayoutParams) ivVip.getLayoutParams();
        ivVipLp.topMargin = Utilities.getCurrentHeight(183);
        ivVipLp.bottomMargin = Utilities.getCurrentHeight(68);
        ivVipLp.height = Utilities.getCurrentHeight(140);

        tvOrderTip = (TextView) findViewById(R.id.tvOrderTip);
        tvOrderTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
        LinearLayout.LayoutParams tvOrderTipLp = (LinearLayout.LayoutParams) tvOrderTip.getLayoutParams();
        tvOrderTipLp.bottomMargin = Utilities.getCurrentHeight(66);
        TextPaint tp = tvOrderTip.getPaint();
        tp.setFakeBoldText(true);

        ivBuy = (ImageView) findViewById(R.id.ivBuy);
        LinearLayout.LayoutParams ivBuyLp = (LinearLayout.LayoutParams) ivBuy.getLayoutParams();
        ivBuyLp.width = Utilities.getCurrentWidth(416);
        ivBuyLp.height = Utilities.getCurrentHeight(133);
        ivBuyLp.bottomMargin = Utilities.getCurrentHeight(10);
        // The focus request is deferred by 50 ms through the view's message queue, so it runs
        // after onCreate returns and the window has been attached.
        ivBuy.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivBuy.requestFocus();
            }
        }, 50);

        ivBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is dispatched before the login check, so it is recorded even
                // when the user is sent to log in.
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "9-4",
                        "1", subjectId, subjectName, ""));
                if (!Utilities.isLogged()) {
                    // Depends on setBaseFragment having been called earlier; the field is
                    // otherwise null.
                    baseFragment.startLoginFragment();
                    return;
                }
                goOrderPage();
            }
        });

        ivBuy.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming all four D-pad directions on key down keeps focus on the button. Other
                // keys, such as the centre key, fall through to the default handling that fires
                // the click.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            ViewUtils.shakeWidget(v);
                            return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // onEnd is called on the down event of back, before super applies the default
                    // back behaviour for the dialog.
                    if (onCountDownListener != null) {
                        onCountDownListener.onEnd();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        super.show();
        // The attributes are changed after super.show() so the window exists. MATCH_PARENT in both
        // directions makes the dialog cover the whole screen.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(layoutParams);
    }

    public void setOnCountDownListener(VideoVipDialog.onCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    public interface onCountDownListener {
        void onEnd();
    }

    /**
     * Only member types 0, 1 and 2 lead anywhere; any other type returns without doing anything.
     * Type 0 orders a package, using packageId and package price, and type 1 orders a charge,
     * using chargeId and charge price; both mark the action as a try-watch timeout. Type 2 orders
     * a charge only while cloud-game uses remain and does not set that flag.
     */
    public void goOrderPage() {
        MemberPojo memberPojo = this.memberPojo;
        boolean isTryWatchTimeOut = false;
        if (memberPojo.getType() == 0
                || memberPojo.getType() == 1) {
            isTryWatchTimeOut = true;
            int type = memberPojo.getType();
            Map<String, String> datas = new HashMap();
            datas.put("name", memberPojo.getMemberName());
            datas.put("memberId", String.valueOf(memberPojo.getMemberId()));
            datas.put("serviceId", memberPojo.getServiceId());
            datas.put("spCode", memberPojo.getSpCode());
            Action action = new Action();
            action.setTryWatchTimeOut(isTryWatchTimeOut);
            action.setType("member_order");
            action.setMemberPojo(memberPojo);
            // serviceGameId is first taken from mServiceGameId. A non-null mServiceId later
            // replaces it under the same key, because HashMap.put overwrites.
            datas.put("serviceGameId", this.mServiceGameId);
            action.setMemberType(memberPojo.getType());
            if (type == 0) {
                datas.put("packageId", memberPojo.getPackageId());
                datas.put("price", String.valueOf(memberPojo.getPackagePrice()));
                action.setEverything(datas);
            } else {
                datas.put("chargeId", memberPojo.getChargeid());
                datas.put("price", String.valueOf(memberPojo.getChargePrice()));
                action.setEverything(datas);
            }
            if (this.mServiceId != null) {
                datas.put("serviceGameId", this.mServiceId);
            }
            // gameName is added only when it is non-empty, whereas subjectId and subjectName are
            // added whenever they are non-null, even if empty.
            if (!TextUtils.isEmpty(this.gameName)) {
                datas.put("gameName", this.gameName);
            }
            if (this.subjectId != null) {
                datas.put("subjectId", this.subjectId);
            }
            if (this.subjectName != null) {
                datas.put("subjectName", this.subjectName);
            }
            if (this.isTryPlay) {
                action.setTryPlay(true);
            }
            this.startFragment(action, "");
        } else if (memberPojo.getType() == 2) {
            // Only an exact 0 blocks the order. For example, a left count of 0 shows an
            // OrderStatusDialog with the pay_no_left_time text formatted with the member name,
            // while a count of 3 goes on to the charge order.
            if (memberPojo.getCloudGameLeftNum() == 0L) {
                String msg = this.mContext.getResources().getString(R.string.pay_no_left_time, new Object[]{memberPojo.getMemberName()});
                (new OrderStatusDialog(this.mContext, msg, (OrderStatusDialog.onClickListener) null)).show();
            } else {
                int type = memberPojo.getType();
                Map<String, String> datas = new HashMap();
                datas.put("name", memberPojo.getMemberName());
                datas.put("memberId", String.valueOf(memberPojo.getMemberId()));
                datas.put("serviceId", memberPojo.getServiceId());
                datas.put("spCode", memberPojo.getSpCode());
                Action action = new Action();
                action.setType("member_order");
                action.setMemberPojo(memberPojo);
                datas.put("serviceGameId", this.mServiceGameId);
                action.setMemberType(memberPojo.getType());
                if (type == 2) {
                    datas.put("chargeId", memberPojo.getChargeid());
                    datas.put("price", String.valueOf(memberPojo.getChargePrice()));
                    action.setEverything(datas);
                    if (this.mServiceId != null) {
                        datas.put("serviceGameId", this.mServiceId);
                    }
                    if (!TextUtils.isEmpty(this.gameName)) {
                        datas.put("gameName", this.gameName);
                    }
                    if (this.subjectId != null) {
                        datas.put("subjectId", this.subjectId);
                    }
                    if (this.subjectName != null) {
                        datas.put("subjectName", this.subjectName);
                    }
                    if (this.isTryPlay) {
                        action.setTryPlay(true);
                    }
                    this.startFragment(action, "");
                }
            }
        }
    }

    /**
     * The title argument is not passed on. The cast requires the dialog to have been created with
     * an Activity context; any other Context throws ClassCastException here.
     */
    public void startFragment(Action action, String title) {
        PayUtil.pay(action, 5,  (Activity) mContext);
    }

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }
}
