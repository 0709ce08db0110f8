/*
 * Builds a payment screen from a request JSON and intent extras. onCreate reads the extras and
 * decides which phone-bill options are allowed. parseBusiData then turns the JSON's propertyList
 * into flags for the payment kinds present, and initViews builds a scan-code tab, a phone-bill tab
 * or both inside a pager. The order matters, because each step reads fields the previous step
 * wrote. While the phone-bill fragment's keyboard is showing, key events go to it, and back sends
 * a cancel result to the configured pay callback.
 */
package com.cmcc.migupaysdk.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.cmcc.migupaysdk.phonepay.bean.PhonePayBean;
import com.cmcc.migupaysdk.phonepay.common.SunEnum;
import com.cmcc.migupaysdk.widget.CustomViewPager;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.login.AppConfig;
import app.login.FocusRequestListener;
import app.login.HomeBaseFragment;
import app.login.PayFragment;
import app.login.PhonePayFragment;
import app.login.QrPayFragment;
import core.TabPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeActivity extends BaseActivity {
    private static final String logTag = PayTypeActivity.class.getSimpleName();
    private CustomViewPager viewPager;
    private Context context = this;
    private List<String> tabTitles;
    private TabPagerAdapter adapter;
    private List<Fragment> fragments;
    private String privateKey;
    private String msisdn;
    private String email;
    private boolean directPay = false;
    private JSONArray propertyList = null;
    private boolean unionPay = true;
    private boolean oneKeyPay = true;
    private boolean hasPayType = false;
    private TabLayout tabLayout;
    /**
     * 0 when neither alipay nor wechatpay is listed; parseBusiData sets 1 for wechatpay only, 2
     * for alipay only and 3 for both.
     */
    private int payMode = 0;
    private boolean showPhonePay = true;
    private boolean phonePayAvailable = false;
    /**
     * Cleared in onCreate when the phone-pay extras are incomplete; parseBusiData then ignores any
     * phonepay entry.
     */
    private boolean phonePayAllowed = true;
    private String requestJson;
    private boolean holdPay;
    private DecimalFormat decimalFormat;
    private double price;
    private String formattedPrice;
    private PhonePayBean phonePayBean;
    private SunEnum sunEnum;

    /**
     * Static accessor that returns the pager of the given instance, which is null until initViews
     * has run.
     */
    public static CustomViewPager getViewPager(PayTypeActivity activity) {
        return activity.viewPager;
    }

    /**
     * Rounds HALF_UP to two decimals with a floor of 0.01, so "3" gives "3.00" and "0" gives
     * "0.01". Unparsable input, including null, throws inside the try and is returned unchanged.
     * The parsed value is also kept in the price field.
     */
    private String formatPrice(String price) {
        try {
            decimalFormat = new DecimalFormat("#0.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            this.price = Double.parseDouble(price);
            if (this.price < 0.01) {
                this.price = 0.01D;
            }
            return decimalFormat.format(this.price);
        } catch (Exception e) {
            return price;
        }
    }

    private void parseBusiData(JSONObject mBusiDataJson) {
        try {
            LogUtil.debug("mBusiDataJson is " + mBusiDataJson.toString());
            // Missing keys give empty strings from optString, and those empty values still
            // overwrite msisdn and email in AppConfig.
            propertyList = mBusiDataJson.optJSONArray("propertyList");
            privateKey = mBusiDataJson.optString("privateKey");
            msisdn = mBusiDataJson.optString("msisdn");
            email = mBusiDataJson.optString("email");
            AppConfig.getInstance().msisdn = msisdn;
            AppConfig.getInstance().email = email;
            if (propertyList != null && propertyList.length() > 0) {
                boolean alipayChosen = false;
                boolean weixinChosen = false;
                boolean unitypayChosen = false;
                for (int i = 0; i < propertyList.length(); ++i) {
                    JSONObject subJson = propertyList.optJSONObject(i);
                    if (subJson != null) {
                        String key = subJson.optString("propertyName");
                        // Each recognised propertyName sets its flag, while unknown names and
                        // non-object entries are skipped. alipay, wechatpay and dimensionalPay all
                        // set hasPayType, which later adds the scan-code tab.
                        if ("alipay".equals(key)) {
                            alipayChosen = true;
                            hasPayType = true;
                        } else if ("wechatpay".equals(key)) {
                            weixinChosen = true;
                            hasPayType = true;
                        } else if ("dimensionalPay".equals(key)) {
                            unitypayChosen = true;
                            hasPayType = true;
                        } else if ("phonepay".equals(key) && phonePayAllowed) {
                            // optBoolean gives false for a missing key, so a phonepay entry
                            // without these fields turns both off even though their defaults are
                            // true.
                            unionPay = subJson.optBoolean("unionPay");
                            oneKeyPay = subJson.optBoolean("oneKeyPay");
                            phonePayAvailable = true;
                        }
                    }
                }
                // When holdPay is set and dimensionalPay is listed, payMode keeps its previous
                // value. Otherwise alipay plus wechatpay gives 3, wechatpay alone gives 1, alipay
                // alone gives 2, and neither leaves it unchanged.
                if ((!holdPay || !unitypayChosen)) {
                    if (alipayChosen && weixinChosen) {
                        this.payMode = 3;
                    } else if (!alipayChosen && weixinChosen) {
                        payMode = 1;
                    } else if (alipayChosen && !weixinChosen) {
                        payMode = 2;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(logTag, e.getLocalizedMessage(), e);
        }
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(ResourceUtil.getId(this, "tl_tab"));
        viewPager = (CustomViewPager) findViewById(ResourceUtil.getId(this, "vp_content"));
        viewPager.scrollable = false;
        // The tab bar stays hidden unless both the scan-code tab and the phone-bill tab are added
        // below.
        tabLayout.setVisibility(View.GONE);
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        // holdPay picks PayFragment over QrPayFragment for the scan-code tab, and both receive the
        // formatted price.
        if (hasPayType) {
            tabTitles.add("扫码支付");
            if (holdPay) {
                fragments.add(PayFragment.newInstance(context, AppConfig.getInstance().productInfo, formattedPrice));
            } else {
                fragments.add(QrPayFragment.newInstance(payMode, AppConfig.getInstance().productInfo, formattedPrice));
            }
        }
        // In direct-pay mode the phone-bill tab also needs a phonepay entry in propertyList;
        // otherwise showPhonePay alone decides.
        if (directPay) {
            if (showPhonePay && phonePayAvailable) {
                tabTitles.add("话费支付");
                fragments.add(PhonePayFragment.newInstance(AppConfig.getInstance().productInfo, phonePayBean,
                        sunEnum, oneKeyPay));
                if (hasPayType) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (showPhonePay) {
                tabTitles.add("话费支付");
                fragments.add(PhonePayFragment.newInstance(AppConfig.getInstance().productInfo, phonePayBean,
                        sunEnum, oneKeyPay));
                if (hasPayType) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Titles and fragments are parallel lists, so the entry at index i of one pairs with the
        // entry at index i of the other.
        adapter = new TabPagerAdapter(getFragmentManager(), context, tabTitles, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.requestFocus();

        // The first child of the TabLayout is taken as the strip that holds the tab views.
        // Dividers are drawn between the tabs, and each tab view gets a FocusRequestListener.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(android.widget.LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(
                context, ResourceUtil.getDrawableId(context, "home_divider_vertical")));

        for (int childAt = 0; childAt < linearLayout.getChildCount(); ++childAt) {
            View view = linearLayout.getChildAt(childAt);
            if (view != null) {
                view.setOnFocusChangeListener(new FocusRequestListener(this));
            }
        }
    }

    /**
     * On key-down of BACK or any D-pad key from UP through CENTER, while the phone-bill fragment's
     * keyboard is showing, that keyboard's answer is returned. Every other case, and a null
     * answer, falls through to the normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 获得当前页面的焦点
        getCurrentFocus();
        // 得到当前显示的Fragment
        Fragment rlf = getFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
        if (rlf != null && rlf instanceof PhonePayFragment) {
            HomeBaseFragment pff = (PhonePayFragment) rlf;
            // 交给 Fragment 处理按键事件
            Boolean kf = null;
            if (pff.keyboard != null && pff.keyboard.isKeyboardShowing()
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    || (event.getKeyCode() >= KeyEvent.KEYCODE_DPAD_UP && event.getKeyCode() <= KeyEvent.KEYCODE_DPAD_CENTER))) {
                kf = pff.keyboard.onKeyDown(event.getKeyCode(), event);
            }
            if (kf != null) {
                return kf;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * super is not called. A cancellation result with returnCode S001 and order data from
     * AppConfig is built, passed to payCallback when one is set, and the activity then finishes.
     */
    public void onBackPressed() {

        JSONObject loginCallBackJson = null;
        try {
            loginCallBackJson = new JSONObject();
            loginCallBackJson.put("bankCode", "");
            loginCallBackJson.put("originId", AppConfig.getInstance().originId);
            loginCallBackJson.put("totalPrice", AppConfig.getInstance().totalPrice);
            loginCallBackJson.put("statusCode", null);
            loginCallBackJson.put("returnCode", "S001");
            loginCallBackJson.put("returnMsg", "用户中途取消");
            loginCallBackJson.put("transactionCode", AppConfig.getInstance().transactionCode);
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }

        if (AppConfig.getInstance().payCallback != null) {
            AppConfig.getInstance().payCallback.payCallback(loginCallBackJson);
        }
        finish();
        finish();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(this.context, "home_pay_activity_qr_pay"));
        requestJson = getIntent().getStringExtra("requestJson");
        LogUtil.debug(" mPostSdkJson is" + requestJson);
        // holdPay is true only when the "holdpay" extra equals "0".
        holdPay = "0".equals(getIntent().getStringExtra("holdpay"));
        // totalPrice is formatted once here and the result is passed to whichever tab fragments
        // initViews creates.
        formattedPrice = formatPrice(AppConfig.getInstance().totalPrice);
        phonePayBean = (PhonePayBean) getIntent().getExtras().get("phonePayBean");
        sunEnum = (SunEnum) getIntent().getExtras().get("sunEnum");
        // Any missing phone-pay input turns off both the phone-bill tab and the reading of
        // phonepay from the JSON.
        if (sunEnum == null || phonePayBean == null || phonePayBean.getCommonInfo() == null) {
            phonePayAllowed = false;
            showPhonePay = false;
        }
        // Direct pay needs channelType 1 together with a non-empty channelId and channelKey.
        if (1 == AppConfig.getInstance().channelType && !TextUtils.isEmpty(AppConfig.getInstance().channelId) && !TextUtils.isEmpty(AppConfig.getInstance().channelKey)) {
            directPay = true;
        }
        // A missing or malformed requestJson leaves the flags at their defaults, so no scan-code
        // tab is built and the phone-bill tab depends on showPhonePay.
        if (!TextUtils.isEmpty(requestJson)) {
            try {
                JSONObject sdkParasJsonObject = new JSONObject(requestJson);
                parseBusiData(sdkParasJsonObject);
            } catch (Exception e) {
                LogUtil.error(logTag, e.getLocalizedMessage(), e);
            }
        }
        this.initViews();
    }
}
