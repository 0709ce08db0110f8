/*
 * Shows a full-screen membership purchase offer and starts payment for the chosen membership. The
 * constructor stores the membership and a display mode, and onCreate inflates the layout, then
 * initView sizes the views, builds the price label and wires the buy button. A display mode other
 * than 0 also runs a five-minute countdown on the Handler; when the countdown ends it notifies a
 * listener and dismisses the dialog. Clicking buy goes to login or to goOrderPage, which packs the
 * membership into an Action and hands it to PayUtil.pay.
 */
package com.talrario.gamehalltv.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.talrario.gamehalltv.util.DateUtil;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class VipAdvDialog extends Dialog
{
    private Context mContext;

    private ImageView ivBottom;
    private ImageView ivVip;
    private TextView tvOrderTip;
    private TextView tvVipPlayTime;
    private ImageView ivBuy;
    private TextView tvPrice;
    private TextView tvCountdown;

    private String gameName;
    private String subjectId;
    private String subjectName;
    private String mServiceGameId;
    private String mServiceId;

    private BaseFragment baseFragment;

    private MemberPojo memberPojo;
    private boolean isTryPlay;
    private int     type;

    private boolean isFirstFocus = false;
    private boolean isTryTimeEnd = false;

    /**
     * Created in the constructor, so countdown ticks run on the thread that built the dialog.
     */
    private Handler handler;
    /**
     * Remaining seconds before auto-close, starting at 300, which getCountDown renders as "05:00".
     */
    private int     countDownTime = 300;

    /**
     * Each tick decrements the counter, refreshes the label and reposts itself one second later.
     * Starting from 300, the label reaches "00:00" after 300 ticks, and the 301st tick ends the
     * countdown, so the dialog closes about 301 seconds after creation.
     */
    private Runnable countDownRunable = new Runnable()
    {
        @Override
        public void run()
        {
            if (countDownTime == 0)
            {
                // Clears any pending tick before notifying and dismissing, so the countdown cannot
                // fire again.
                handler.removeCallbacks(countDownRunable);
                if (onCountDownListener != null)
                {
                    onCountDownListener.onEnd();
                }
                dismiss();
            }
            else
            {
                countDownTime--;
                tvCountdown.setText(mContext.getString(R.string.page_close_countdown, getCountDown()));
                handler.postDelayed(countDownRunable, 1000);
            }
        }
    };

    /**
     * The display mode passed here decides whether the countdown and order tip appear (any value
     * but 0) or stay hidden (0). The membership's own type decides the pricing and artwork.
     */
    public VipAdvDialog(Context context, MemberPojo memberPojo, int type)
    {
        super(context, R.style.common_dialog_new);
        mContext = context;
        handler = new Handler();
        this.memberPojo = memberPojo;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.vip_adv);
        initView();
    }

    /**
     * Every size, margin and font size is a design value scaled through Utilities, so the layout
     * keeps its proportions across screen sizes.
     */
    private void initView()
    {
        ivBottom = (ImageView) findViewById(R.id.ivBottom);
        RelativeLayout.LayoutParams ivBottomLp = (RelativeLayout.LayoutParams) ivBottom.getLayoutParams();
        ivBottomLp.width = Utilities.getCurrentWidth(1920);
        ivBottomLp.height = Utilities.getCurrentHeight(587);

        ivVip = (ImageView) findViewById(R.id.ivVip);
        LinearLayout.LayoutParams ivVipLp = (LinearLayout.LayoutParams) ivVip.getLayoutParams();
        ivVipLp.topMargin = Utilities.getCurrentHeight(80);
        ivVipLp.bottomMargin = Utilities.getCurrentHeight(20);
        ivVipLp.height = Utilities.getCurrentHeight(140);

        tvOrderTip = (TextView) findViewById(R.id.tvOrderTip);
        tvOrderTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
        LinearLayout.LayoutParams tvOrderTipLp = (LinearLayout.LayoutParams) tvOrderTip.getLayoutParams();
        tvOrderTipLp.bottomMargin = Utilities.getCurrentHeight(30);
        tvOrderTip.getPaint().setFakeBoldText(true);

        tvVipPlayTime = (TextView) findViewById(R.id.tvVipPlayTime);
        LinearLayout.LayoutParams tvVipPlayTimeLp = (LinearLayout.LayoutParams) tvVipPlayTime.getLayoutParams();
        tvVipPlayTimeLp.bottomMargin = Utilities.getCurrentHeight(30);
        tvVipPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
        tvVipPlayTime.getPaint().setFakeBoldText(true);


        ivBuy = (ImageView) findViewById(R.id.ivBuy);
        LinearLayout.LayoutParams ivBuyLp = (LinearLayout.LayoutParams) ivBuy.getLayoutParams();
        ivBuyLp.width = Utilities.getCurrentWidth(416);
        ivBuyLp.height = Utilities.getCurrentHeight(133);
        ivBuyLp.bottomMargin = Utilities.getCurrentHeight(10);

        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        tvPrice.setText(mContext.getString(R.string.vip_price));
        tvPrice.getPaint().setFakeBoldText(true);

        // Prices are stored in hundredths and divided by 100 for display. For example, a package
        // price of 1500 becomes 15.0 before getDoubleStr formats it. Type 0 shows the package
        // price, and all other types show the charge price.
        if (memberPojo.getType() == 0)
        {
            tvPrice.append(Utilities.getDoubleStr(((double) memberPojo.getPackagePrice()) / 100));
        }
        else
        {
            tvPrice.append(Utilities.getDoubleStr(((double) memberPojo.getChargePrice()) / 100));
        }

        tvPrice.append("元");
        int payType = memberPojo.getType();
        switch (payType)
        {
            case 0:
                tvPrice.append("/月");
                break;
            case 1:
            {
                // The duration suffix is added when either the duration or its unit is present. A
                // missing duration becomes an empty string, and a missing unit falls back to the
                // day string resource.
                if (!StringUtils.isEmpty(memberPojo.getDuration()) || !StringUtils.isEmpty(memberPojo.getDurationUnit()))
                {
                    String durationStr = getContext().getString(R.string.member_price_unit_new, Utilities.isEmpty(memberPojo.getDuration()) ? "" : memberPojo.getDuration(), Utilities.isEmpty(memberPojo.getDurationUnit()) ? getContext().getString(R.string.day) : memberPojo.getDurationUnit());
                    tvPrice.append("/" + durationStr);
                }
            }
            break;
            case 2:
                tvPrice.append("/次");
                break;
        }


        tvCountdown = (TextView) findViewById(R.id.tvCountdown);
        tvCountdown.setPadding(Utilities.getCurrentWidth(28), Utilities.getCurrentHeight(7), Utilities.getCurrentWidth(28), Utilities.getCurrentHeight(7));
        tvCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
        tvCountdown.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams tvCountdownLp = (RelativeLayout.LayoutParams) tvCountdown.getLayoutParams();
        tvCountdownLp.bottomMargin = Utilities.getCurrentHeight(10);

        // Type 2 memberships use the wider add-on artwork and message. Cloud game duration is in
        // minutes and is converted to milliseconds, so 90 becomes 5,400,000 for
        // DateUtil.timeToStr.
        if (memberPojo.getType() == 2)
        {
            ivVip.setImageResource(R.drawable.add_vip_buy);
            ivVipLp.width = Utilities.getCurrentWidth(1123);
            tvVipPlayTime.setText(mContext.getString(R.string.buy_add_vip_get_left_time, DateUtil.timeToStr((long) memberPojo.getCloudGameDuration() * 60 * 1000)));
        }
        else
        {
            ivVip.setImageResource(R.drawable.vip_buy);
            ivVipLp.width = Utilities.getCurrentWidth(495);
            tvVipPlayTime.setText(mContext.getString(R.string.buy_monthly_vip_get_left_time, DateUtil.timeToStr((long) memberPojo.getCloudGameDuration() * 60 * 1000)));
        }

        // Mode 0 hides the order tip and countdown and starts no timer. Every other mode shows the
        // tip and posts the first tick one second from now.
        if (type == 0)
        {
            tvOrderTip.setVisibility(View.GONE);
            tvCountdown.setVisibility(View.GONE);
        }
        else
        {
            if (isTryTimeEnd)
            {
                tvOrderTip.setText(mContext.getString(R.string.try_time_zero));
            }
            else
            {
                tvOrderTip.setText(mContext.getString(R.string.left_time_zero));
            }
            tvCountdown.setText(mContext.getString(R.string.page_close_countdown, getCountDown()));
            handler.postDelayed(countDownRunable, 1000);
        }

        // Focus is requested 50 ms later so the buy button, rather than the dialog's default, ends
        // up focused.
        ivBuy.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ivBuy.requestFocus();
            }
        }, 50);

        ivBuy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A logged-out user is sent to login through baseFragment, so setBaseFragment must
                // be called before such a click can happen. The dialog stays open in that case.
                if (!Utilities.isLogged())
                {
                    baseFragment.startLoginFragment();
                }
                else
                {
                    goOrderPage();
                    // Only mode 0 closes right after ordering. Other modes stay open and keep
                    // counting down.
                    if (type == 0)
                    {
                        dismiss();
                    }
                }
            }
        });

        ivBuy.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // D-pad presses on the buy button are consumed and shake it, since it is the only
                // focus target. Other keys such as confirm and back return false and get their
                // normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (event.getKeyCode())
                    {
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
    protected void onStop()
    {
        super.onStop();
        // Stops the countdown when the dialog stops, so no tick touches the views or dismisses the
        // dialog afterwards. Mode 0 never posted a tick.
        if(type != 0){
            handler.removeCallbacks(countDownRunable);
        }
    }

    @Override
    public void show()
    {
        super.show();
        // After the window exists, its size is set to fill the screen in both dimensions.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Formats seconds as a leading "0", then whole minutes, a colon and two-digit seconds. For
     * example, 300 gives "05:00", 65 gives "01:05" and 9 gives "00:09". The fixed leading zero
     * yields two-digit minutes only while minutes stay below 10, which holds for the 300-second
     * start.
     */
    private String getCountDown()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(0).append(countDownTime / 60).append(':');
        if (countDownTime % 60 < 10)
        {
            sb.append(0).append(countDownTime % 60);
        }
        else
        {
            sb.append(countDownTime % 60);
        }

        return sb.toString();
    }

    /**
     * Types 0 and 1 always build an order. Type 2 builds one only while uses remain, and any other
     * type does nothing.
     */
    public void goOrderPage(){
        MemberPojo mp = memberPojo;
        if (mp.getType() == 0 || mp.getType() == 1)
        {
            int payType = mp.getType();
            Map<String, String> datas = new HashMap<String, String>();
            datas.put("name", mp.getMemberName());
            datas.put("memberId", String.valueOf(mp.getMemberId()));
            datas.put("serviceId", mp.getServiceId());
            datas.put("spCode", mp.getSpCode());
            Action action = new Action();
            action.setType("member_order");
            action.setMemberPojo(mp);
            // serviceGameId is first filled from mServiceGameId, then overwritten by mServiceId
            // when that is non-null.
            datas.put("serviceGameId", mServiceGameId);
            action.setMemberType(mp.getType());
            // Type 0 orders by package ID and type 1 by charge ID. The price sent is the raw
            // stored value, not the value divided by 100 that the label shows.
            if (payType == 0)
            {
                datas.put("packageId", mp.getPackageId());
                datas.put("price", String.valueOf(mp.getPackagePrice()));
                action.setEverything(datas);
            }
            else if (payType == 1)
            {
                datas.put("chargeId", mp.getChargeid());
                datas.put("price", String.valueOf(mp.getChargePrice()));
                action.setEverything(datas);

            }
            if (mServiceId != null)
            {
                datas.put("serviceGameId", mServiceId);
            }

            // Game and subject details are optional and are added only when present, and the game
            // name only when it is non-empty.
            if (!TextUtils.isEmpty(gameName))
            {
                datas.put("gameName", gameName);
            }
            if (subjectId != null)
            {
                datas.put("subjectId", subjectId);
            }
            if (subjectName != null)
            {
                datas.put("subjectName", subjectName);
            }
            if (isTryPlay)
            {
                action.setTryPlay(true);
            }
            startFragment(action, "");
        }
        else if (mp.getType() == 2)
        {
            // When no cloud game uses remain, a status dialog naming the membership is shown
            // instead of starting payment.
            if (mp.getCloudGameLeftNum() == 0)
            {
                OrderStatusDialog orderStatus = new OrderStatusDialog(mContext, mContext.getResources().getString(R.string.pay_no_left_time,
                        mp.getMemberName()), null);
                orderStatus.show();
            }
            else
            {
                int payType = mp.getType();
                Map<String, String> datas = new HashMap<String, String>();
                datas.put("name", mp.getMemberName());
                datas.put("memberId", String.valueOf(mp.getMemberId()));
                datas.put("serviceId", mp.getServiceId());
                datas.put("spCode", mp.getSpCode());
                Action action = new Action();
                action.setType("member_order");
                action.setMemberPojo(mp);
                // Same order data as types 0 and 1, with the charge ID and charge price
                // identifying the purchase.
                datas.put("serviceGameId", mServiceGameId);
                action.setMemberType(mp.getType());
                if (payType == 2)
                {
                    datas.put("chargeId", mp.getChargeid());
                    datas.put("price", String.valueOf(mp.getChargePrice()));
                    action.setEverything(datas);

                }
                if (mServiceId != null)
                {
                    datas.put("serviceGameId", mServiceId);
                }

                if (!TextUtils.isEmpty(gameName))
                {
                    datas.put("gameName", gameName);
                }
                if (subjectId != null)
                {
                    datas.put("subjectId", subjectId);
                }
                if (subjectName != null)
                {
                    datas.put("subjectName", subjectName);
                }
                if (isTryPlay)
                {
                    action.setTryPlay(true);
                }
                startFragment(action, "");
            }
        }
    }

    /**
     * The title argument is ignored. The context is cast to Activity, so the dialog must be built
     * with an Activity for payment to start.
     */
    public void startFragment(Action action, String title)
    {
        PayUtil.pay(action, 8, (Activity) mContext);
    }

    public void setBaseFragment(BaseFragment baseFragment)
    {
        this.baseFragment = baseFragment;
    }


    /**
     * Called once when the countdown reaches zero, just before dismissal. It is skipped when no
     * listener is set.
     */
    private onCountDownListener onCountDownListener;

    public interface onCountDownListener
    {

        void onEnd();
    }
}
