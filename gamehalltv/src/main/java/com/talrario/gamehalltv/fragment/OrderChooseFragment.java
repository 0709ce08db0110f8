/*
 * Shows a screen for choosing how to pay for one item, where the item arrives as a serialized
 * Action whose map holds its "name" and "price". The code lays out three payment rows scaled to
 * the screen, shows the name and the price in yuan, and on a click stamps the Action with an order
 * type and a pay-type code before starting the next fragment with it. The fragment is registered
 * with the default EventBus from onCreate until onDestroy, and in that window a successful
 * PayEvent finishes the host activity. onCreateView must call initView before initViewData,
 * because initViewData writes into text views that initView looks up.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.event.PayEvent;
import com.talrario.gamehalltv.manager.entity.Action;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderChooseFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    private View view;
    TextView mTextName;
    /**
     * The Action's getEverything() result, cast to a string map. Only the "price" and "name" keys
     * are read, both in initViewData.
     */
    private HashMap<String, String> mHashMap;
    TextView mTextViewMoney;
    TextView mNotice;
    LinearLayout layout_notice;
    TextView btn_tel_pay;
    TextView btn_wx_pay;
    TextView btn_ali_pay;
    /**
     * Price in yuan, taken from the "price" entry divided by 100. It stays 0 if that entry does
     * not parse.
     */
    private float moneyY;

    /**
     * Set once in onCreateView and changed in place by onClick. The same object is handed to the
     * next fragment.
     */
    Action mAction;

    @Override
    protected String getRefreshType() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so PayEvent is only delivered between these two
        // lifecycle calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the argument is null, the call to getEverything on the next line throws a
        // NullPointerException.
        mAction = (Action) getSerializable();
        mHashMap = (HashMap<String, String>) mAction.getEverything();
        // With a null parent, any layout_ attributes on the root of order_choose are ignored. The
        // padding set below is what spaces the content.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.order_choose, null);
        view.setPadding(Utilities.getCurrentWidth(124), Utilities.getCurrentHeight(50),
                Utilities.getCurrentWidth(124), 0);
        initView();
        initViewData();
        return view;
    }

    private void initView() {
        TextView mTextViewPrice = (TextView) view.findViewById(R.id.tv_price);
        // getFontSize's result is applied as raw pixels, because the unit is COMPLEX_UNIT_PX.
        mTextViewPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        TextView mTextViewGame = (TextView) view.findViewById(R.id.tv_cp);
        mTextViewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        TextView mTextViewObject = (TextView) view.findViewById(R.id.tv_tip1);
        mTextViewObject.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        TextView mTextViewNotice = (TextView) view.findViewById(R.id.tv_tip2);
        mTextViewNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        TextView mTextViewGotip = (TextView) view.findViewById(R.id.tv_tip3);
        mTextViewGotip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        // These three ids are fetched again further down as btn_* and set to size 35. Because that
        // call runs later, 35 is the size that stays.
        TextView mTextViewZfb1 = (TextView) view.findViewById(R.id.btn_tel_pay);
        mTextViewZfb1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        TextView mTextViewZfb2 = (TextView) view.findViewById(R.id.btn_wx_pay);
        mTextViewZfb2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        TextView mTextViewZfb3 = (TextView) view.findViewById(R.id.btn_ali_pay);
        mTextViewZfb3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));

        mTextViewMoney = (TextView) view.findViewById(R.id.text_money);
        mTextViewMoney.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        mTextName = (TextView) view.findViewById(R.id.text_name);
        mTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        // Margins are changed on the existing params object before the first layout. The cast
        // assumes text_name sits inside a LinearLayout.
        LinearLayout.LayoutParams nameLp = (LinearLayout.LayoutParams) mTextName.getLayoutParams();
        nameLp.topMargin = Utilities.getCurrentHeight(28);
        layout_notice = (LinearLayout) view.findViewById(R.id.layout_notice);
        LinearLayout.LayoutParams noLp = (LinearLayout.LayoutParams) layout_notice.getLayoutParams();
        noLp.topMargin = Utilities.getCurrentHeight(28);
        mNotice = (TextView) view.findViewById(R.id.tv_notice);
        mNotice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        LinearLayout layout_tel_pay = (LinearLayout) view.findViewById(R.id.layout_tel_pay);
        LinearLayout.LayoutParams layout_tel_payParams = (LinearLayout.LayoutParams) layout_tel_pay.getLayoutParams();
        layout_tel_payParams.topMargin = Utilities.getCurrentHeight(75);
        layout_tel_payParams.width = Utilities.getCurrentWidth(535);
        layout_tel_payParams.height = Utilities.getCurrentHeight(110);
        // Clicks are taken on the row containers, not on their text views, so onClick matches the
        // container ids.
        layout_tel_pay.setOnClickListener(this);

        btn_tel_pay = (TextView) view.findViewById(R.id.btn_tel_pay);
        btn_tel_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(35));
        LinearLayout layout_wx_pay = (LinearLayout) view.findViewById(R.id.layout_wx_pay);
        LinearLayout.LayoutParams layout_wx_payParams = (LinearLayout.LayoutParams) layout_wx_pay.getLayoutParams();
        layout_wx_payParams.topMargin = Utilities.getCurrentHeight(79);
        layout_wx_payParams.width = Utilities.getCurrentWidth(535);
        layout_wx_payParams.height = Utilities.getCurrentHeight(110);
        layout_wx_pay.setOnClickListener(this);
        btn_wx_pay = (TextView) view.findViewById(R.id.btn_wx_pay);
        btn_wx_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(35));
        LinearLayout layout_ali_pay = (LinearLayout) view.findViewById(R.id.layout_ali_pay);
        LinearLayout.LayoutParams layout_ali_payParams = (LinearLayout.LayoutParams) layout_ali_pay.getLayoutParams();
        layout_ali_payParams.topMargin = Utilities.getCurrentHeight(79);
        layout_ali_payParams.width = Utilities.getCurrentWidth(535);
        layout_ali_payParams.height = Utilities.getCurrentHeight(110);
        layout_ali_pay.setOnClickListener(this);
        btn_ali_pay = (TextView) view.findViewById(R.id.btn_ali_pay);
        btn_ali_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(35));


        Drawable drawable = getResources().getDrawable(R.drawable.pay_phone);
        // setCompoundDrawables draws a drawable at the bounds it already has, so the icon needs
        // explicit bounds. Here that is a 45-unit square, with width scaling used for both sides.
        drawable.setBounds(0, 0, Utilities.getCurrentWidth(45), Utilities.getCurrentWidth(45));
        btn_tel_pay.setCompoundDrawables(drawable, null, null, null);
        btn_tel_pay.setPadding(Utilities.getCurrentWidth(50), 0, 0, 0);

        Drawable drawablew = getResources().getDrawable(R.drawable.pay_wechat);
        drawablew.setBounds(0, 0, Utilities.getCurrentWidth(45), Utilities.getCurrentWidth(45));
        btn_wx_pay.setCompoundDrawables(drawablew, null, null, null);
        btn_wx_pay.setPadding(Utilities.getCurrentWidth(50), 0, 0, 0);

        Drawable drawablea = getResources().getDrawable(R.drawable.pay_alipay);
        drawablea.setBounds(0, 0, Utilities.getCurrentWidth(45), Utilities.getCurrentWidth(45));
        btn_ali_pay.setCompoundDrawables(drawablea, null, null, null);
        btn_ali_pay.setPadding(Utilities.getCurrentWidth(50), 0, 0, 0);

        LinearLayout payBottomLayout = (LinearLayout) view.findViewById(R.id.layout_pay_bottom);
        // This cast differs from the others because layout_pay_bottom's parent is a
        // RelativeLayout.
        RelativeLayout.LayoutParams payBottomParams = (RelativeLayout.LayoutParams) payBottomLayout.getLayoutParams();
        payBottomParams.topMargin = Utilities.getCurrentHeight(150);

        // The first row eats D-pad UP on key down, so focus cannot move above the payment list.
        // Every other key, and every key-up, returns false and is handled normally.
        layout_tel_pay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        // Mirrors the handler above: the last row eats D-pad DOWN so focus stays within the three
        // rows.
        layout_ali_pay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    private void initViewData() {
        try {
            String money = mHashMap.get("price");
            // Only NumberFormatException is caught, so a non-numeric price leaves moneyY at 0. A
            // missing price makes Float.valueOf throw a NullPointerException, which escapes this
            // block. Example: "1990" gives 19.9.
            moneyY = Float.valueOf(money) / 100;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A missing or empty name is shown as an empty string inside the goods_name format.
        mTextName.setText(getString(R.string.goods_name,
                TextUtils.isEmpty(mHashMap.get("name")) ? "" : mHashMap.get("name")));
        // The float is concatenated as it is, so "100" shows as "1.0元" and "1990" as "19.9元".
        mTextViewMoney.setText(moneyY + "元");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        // Each row sets the same order type and a different pay-type code ("1", "3" or "5") on the
        // shared Action. Ids not listed fall through all three checks and do nothing.
        if (v.getId() == R.id.layout_tel_pay) {
            mAction.setType("order_guangdong");
            mAction.setPayType("1");
            startFragment(mAction, "");
        }
        if (v.getId() == R.id.layout_wx_pay) {
            mAction.setType("order_guangdong");
            mAction.setPayType("3");
            startFragment(mAction, "");
        }
        if (v.getId() == R.id.layout_ali_pay) {
            mAction.setType("order_guangdong");
            mAction.setPayType("5");
            startFragment(mAction, "");
        }
    }

    /**
     * EventBus event 支付成功后关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayEvent(PayEvent event) {
        // Failed or null events are ignored. Finishing the activity closes this screen together
        // with anything stacked in it.
        if (event != null && event.isSuccess) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later PayEvents from reaching a destroyed fragment and calling
        // getActivity().
        EventBus.getDefault().unregister(this);
    }
}
