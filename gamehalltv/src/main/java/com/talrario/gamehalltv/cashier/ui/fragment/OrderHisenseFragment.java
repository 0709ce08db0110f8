/*
 * Runs the cashier screen for a member purchase paid through HiTVGameSDK. The loader creates the
 * order, and bindData fills the package and price panel, registers a pay-state listener and asks
 * the SDK for a pay URL that is drawn as a QR code. The sign-on token fetched on each resume, the
 * order id, moneyY and flowType are shared by these SDK requests. A countdown started after each
 * QR code, or a failed URL request, reveals the refresh button, whose click requests a fresh code.
 * Success arrives from the SDK listener or as an EventBus event, and both end in the success
 * dialog.
 */
package com.talrario.gamehalltv.cashier.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.base.BaseCommomCashierFragment;
import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.cashier.event.PayFailEvent;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.cashier.service.OrderCommonLoader;
import com.talrario.gamehalltv.cashier.util.CashierConstants;
import com.talrario.gamehalltv.cashier.util.MD5Signature;
import com.talrario.gamehalltv.cashier.util.QRCodeCreateUtil;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.CountDownTimer;
import com.zalmevik.hitvgame.sdk.HiTVGameSDK;
import com.zalmevik.hitvgame.sdk.callback.GameCallBack;
import com.zalmevik.hitvgame.sdk.callback.GameCommonCallBack;
import com.zalmevik.hitvgame.sdk.callback.GamePayCallBack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, focus-change and key listener, and each handler switches on the
 * view id, so a view only reacts when its id has a case here.
 */
public class OrderHisenseFragment extends BaseCommomCashierFragment<CommonOrderResponse.ResultDataBean> implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Sign-on token from HiTVGameSDK, filled asynchronously by getHisenseInfo and sent as "token"
     * in the pay-URL request; it is null until that callback sets it.
     */
    String token;
    /**
     * Order price in whole units, derived from the hundredths held in the "price" entry: "990"
     * gives 9.9. It is sent as goodsPrice.
     */
    private float moneyY;
    /**
     * Countdown for the current QR code; resetTimer replaces it each time a new code is shown.
     */
    private CountDownTimer timer;
    /**
     * Sent as flowType both when registering the pay-state listener and when requesting the pay
     * URL, so the two requests describe the same flow.
     */
    private int flowType = 1;
    private MemberPojo memberPojo;
    /**
     * Package name from the "name" entry; it is shown on screen and sent as both goodsName and
     * goodsDesc.
     */
    private String memberPojoName;

    @Override
    protected boolean isDataEmpty(CommonOrderResponse.ResultDataBean data) {
        // bindData reads the order id straight away, so a response without one counts as empty.
        return data == null || TextUtils.isEmpty(data.getOrderId());
    }

    @Override
    protected BaseOrderLoader<CommonOrderResponse.ResultDataBean> getOrderLoader() {
        // Besides building the loader, this caches the member, its origin and moneyY, which
        // bindData and getPayQrCode read later.
        memberPojo = mAction.getMemberPojo();
        fromWhere = mAction.getFromWhere();
        try {
            String money = mHashMap.get("price");
            // Divides by 100: "990" becomes 9.9f. On a non-numeric price the exception is only
            // logged and moneyY keeps its previous value, 0 at first.
            moneyY = Float.valueOf(money) / 100;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return new OrderCommonLoader(getContext(), mHashMap);
    }

    @Override
    public void bindData(CommonOrderResponse.ResultDataBean data) {
        orderId = data.getOrderId();
        // The order id must be set before the listener registration and the QR request below,
        // because both send it as tradeNum.
        setOrderId();
        phoneLayout.setVisibility(View.GONE);
        mTextViewTel.setVisibility(View.GONE);
        friendTel.setVisibility(View.GONE);
        mSmsLayout.setVisibility(View.GONE);
        mPicLayout.setVisibility(View.GONE);
        // The buy button is taken out of D-pad focus navigation, since this screen pays through
        // the QR code.
        mButtonBuy.setFocusable(false);
        //------------start -------payMentView
        mLayoutPayChooseParams.width = Utilities.getCurrentWidth(584);
        mLayoutPayChoose.setVisibility(View.VISIBLE);
        mLayoutPayChoose.setBackgroundResource(R.drawable.pay_bg_1);
        mTextViewTel.setText(NetManager.getTelIsNotNull());
        tvMemberPriceOrigin.setVisibility(View.VISIBLE);
        tvCloudTime.setVisibility(View.VISIBLE);
        mPackageLayout.setVisibility(View.VISIBLE);
        memberPojoName = mHashMap.get("name");
        tvPackageName.setText(memberPojoName);

        // Type 0 with charge belong "4" hides the time line. Other type 0 members show the
        // continuous monthly text. Type 1 shows duration and unit, with an empty duration shown as
        // "" and an empty unit falling back to the day string. Any other type hides the line.
        if (mMemberType == 0 && "4".equals(memberPojo.getChargeBelong())) {
            tvMemberTime.setVisibility(View.GONE);
        } else if (mMemberType == 0) {
            tvMemberTime.setText(getString(R.string.continuous_monthly_new));
        } else if (mMemberType == 1) {
            String unit = memberPojo.getDurationUnit();
            String duration = memberPojo.getDuration();
            tvMemberTime.setText(getString(R.string.mem_price_unit_new1, Utilities.isEmpty(duration) ? "" : duration, Utilities.isEmpty(unit) ? getString(R.string.day) : unit));
        } else {
            tvMemberTime.setVisibility(View.GONE);
        }

        // Prices are held in hundredths. An old price of 0 hides the original-price row, and 1990
        // passes 19.9 to getDoubleStr between "¥" and "元".
        if (memberPojo.getChargeOldPrice() == 0) {
            llOriginalPrice.setVisibility(View.GONE);
        } else {
            llOriginalPrice.setVisibility(View.VISIBLE);
            tvMemberPriceOriginPrice.setText("¥" + Utilities.getDoubleStr(((double) memberPojo.getChargeOldPrice()) / 100) + "元");
        }

        // Type 0 shows the package price and any other type shows the charge price, both divided
        // by 100.
        if (memberPojo.getType() == 0) {
            tvMemberCurrentPrice.setText(getResources().getString(R.string.currnet_price, Utilities.getDoubleStr(((double) memberPojo.getPackagePrice()) / 100)));
        } else {
            tvMemberCurrentPrice.setText(getResources().getString(R.string.currnet_price, Utilities.getDoubleStr(((double) memberPojo.getChargePrice()) / 100)));
        }

        // The cloud duration is in minutes. For example, 45 uses the minutes text with "45", 120
        // uses the hours text with "2", and 135 uses the combined text with "2" and "15".
        if (memberPojo.getCloudGameDuration() / 60 == 0) {
            tvCloudTime.setText(getString(R.string.membe_cloud_time_m, String.valueOf(memberPojo.getCloudGameDuration())));
        } else if (memberPojo.getCloudGameDuration() % 60 == 0) {
            tvCloudTime.setText(getString(R.string.membe_cloud_time_h, String.valueOf(memberPojo.getCloudGameDuration() / 60)));
        } else {
            tvCloudTime.setText(getString(R.string.membe_cloud_time, String.valueOf(memberPojo.getCloudGameDuration() / 60), String.valueOf
                    (memberPojo.getCloudGameDuration() % 60)));
        }

        setCurrentPriceStyle();

        //--------end --------payMentView

        showOtherPay();

        // The listener is registered before the QR code is requested, so a scan that pays quickly
        // is still reported.
        registerPayStateListener();
        getPayQrCode("1");

        PayUtil.uploadLog(mAction, orderId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the token each time the fragment resumes, because it is only ever obtained
        // asynchronously.
        getHisenseInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the SDK listener and the timer here stops their callbacks from touching the
        // views of a destroyed view hierarchy.
        unRegisterPayStateListener();
        clearTimer();
    }

    private void getHisenseInfo() {
        HiTVGameSDK.getInstance().getSignonInfo(new GameCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (bundle != null) {
                    // The token is read under the key "Token". A failed call leaves the previous
                    // value in place.
                    token = bundle.getString("Token");
                }
            }

            @Override
            public void onFailure(String s, int i) {

            }
        });
    }

    private void registerPayStateListener() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tradeNum", orderId);
            jsonObject.put("flowType", flowType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        HiTVGameSDK.getInstance().registerPayStateListener(json, new GamePayCallBack() {

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                // The SDK code is posted as a string, together with the order id and message.
                EventBus.getDefault().post(new PayFailEvent(orderId, String.valueOf(resultCode), resultMsg));
            }

            @Override
            public void onQRScan(String resultMsg, int resultCode) {

            }

            @Override
            public void onSuccess(String resultMsg, int resultCode) {
                // 支付成功
                payType = "11";
                showOrderSuccessDialog();
            }

            @Override
            public void onNoResulte(String resultMsg, int resultCode) {
                // 没有支付结果
                reRegisterPayStateListener();
            }

        });
    }

    public void unRegisterPayStateListener() {
        HiTVGameSDK.getInstance().unregisterPayStateListener();
    }

    public void reRegisterPayStateListener() {
        // The listener is unregistered first, so only one registration is active at a time.
        unRegisterPayStateListener();
        registerPayStateListener();
    }

    private void getPayQrCode(String platformId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            // The signature is the MD5 of the app package name followed by a fixed key string, and
            // it is sent as paymentMD5Key.
            String sign = MD5Signature
                    .md5(getActivity().getPackageName() + "YOUR_PAYMENT_MD5_KEY");
            jsonObject.put("tradeNum", orderId);
            // String.valueOf of a float, so 9.9f is sent as "9.9".
            String price = String.valueOf(moneyY);
            jsonObject.put("goodsPrice", price);
            // A null or empty platform id is sent as an empty string. Every call here passes "1".
            jsonObject.put("platformId", TextUtils.isEmpty(platformId) ? "" : platformId);
            jsonObject.put("appName", "咪咕游戏");
            jsonObject.put("packageName", getActivity().getPackageName());
            jsonObject.put("paymentMD5Key", sign);
            jsonObject.put("goodsName", memberPojoName);
            jsonObject.put("goodsDesc", memberPojoName);
            jsonObject.put("goodsCount", "1");
            jsonObject.put("notifyUrl", CashierConstants.NOTIFYURL);
            jsonObject.put("flowType", flowType);
            jsonObject.put("productCode", "HIAPP");

            String json = jsonObject.toString();
            HiTVGameSDK.getInstance().getPayUrl(json, new GameCommonCallBack() {

                @Override
                public void onSuccess(String url, int code) {
                    // Each new URL is drawn as a new QR code and restarts the countdown.
                    showQRCode(url);
                    //设置计时器
                    resetTimer();

                }

                @Override
                public void onFailure(String message, int code) {
                    // If no URL is returned, the refresh button is shown and focused so the user
                    // can retry.
                    llRefresh.setVisibility(View.VISIBLE);
                    llRefresh.requestFocus();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resetTimer() {
        // The old countdown is cancelled first, so only the newest code can expire and trigger the
        // refresh.
        clearTimer();
        timer = new CountDownTimer(600000);
        timer.setListener(new CountDownTimer.OnCountDownListener() {
            @Override
            public void onTick(long remainTime) {
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the refresh button is shown and focused in the same way
                // as a failed URL request.
                llRefresh.setVisibility(View.VISIBLE);
                llRefresh.requestFocus();
            }
        });
        timer.start();
    }

    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void showQRCode(String url) {
        // The URL is encoded into a 300 by 300 bitmap, which is shown in the QR image view.
        Bitmap qrBitmap = QRCodeCreateUtil.createQRBitmap(url, 300, 300, "0");
        imgAlipay.setImageBitmap(qrBitmap);
    }

    /**
     * 支付成功
     * @param successEvent
     */
    @Override
    public void onPaySuccessEvent(PaySuccessEvent successEvent) {
        super.onPaySuccessEvent(successEvent);
        // The success dialog is reached both from this EventBus event and from the SDK listener's
        // onSuccess.
        showOrderSuccessDialog();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        View nextView;
        boolean result = false;
        switch (v.getId()) {
            case R.id.tv_more_detail:
            case R.id.btn_get_smscode:
            case R.id.btn_refresh:
                // Only key-down D-pad events are handled. When FocusFinder finds no focusable view
                // in that direction, the view shakes and the event is consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        nextView = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_LEFT);
                        if (nextView == null) {
                            ViewUtils.shakeWidget(v);
                            result = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        nextView = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_RIGHT);
                        if (nextView == null) {
                            ViewUtils.shakeWidget(v);
                            result = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        nextView = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_UP);
                        // For the refresh button, up and down are always consumed with a shake, so
                        // focus cannot move off it vertically.
                        if (nextView == null || v == btnRefresh) {
                            ViewUtils.shakeWidget(v);
                            result = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        nextView = FocusFinder.getInstance().findNextFocus(
                                (ViewGroup) v.getRootView(), v, View.FOCUS_DOWN);
                        if (nextView == null || v == btnRefresh) {
                            ViewUtils.shakeWidget(v);
                            result = true;
                        }
                    }
                }
                break;
        }
        // If this returns false, the system performs its normal focus move.
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnBackOk:
                onBack();
                break;
            case R.id.btn_refresh:
                // An open pay-confirm dialog is dismissed before a fresh QR code is requested.
                if (mDialogPayConfirm != null) {
                    if (mDialogPayConfirm.isShowing())
                        mDialogPayConfirm.dismiss();
                }
                getPayQrCode("1");
                // The refresh button hides at once, and it comes back only on a new failure or
                // when the countdown ends.
                llRefresh.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each case swaps the background or visibility to mark which view has focus, and ids
        // without a case are ignored.
        switch (v.getId()) {
            case R.id.btn_get_smscode:
                if (hasFocus) {
                    mBtnSms.setBackgroundResource(R.drawable.pic_getsms);
                } else {
                    mBtnSms.setBackgroundResource(R.drawable.pic_un_getsms);
                }
                break;
            case R.id.btn_go_pay:
                if (hasFocus) {
                    mButtonBuy.setBackgroundResource(R.drawable.confirm_pay);
                } else {
                    mButtonBuy.setBackgroundResource(R.drawable.confirm_un_pay);
                }
                break;
            case R.id.iv_picture_code:
                if (hasFocus) {
                    mTvGetPicCode.setVisibility(View.VISIBLE);
                } else {
                    mTvGetPicCode.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_more_detail:
                if (hasFocus) {
                    tvMoreDetail.setBackgroundResource(R.drawable.more_detail_check);
                } else {
                    tvMoreDetail.setBackgroundResource(R.drawable.more_detail_uncheck);
                }
                break;
        }
    }

    protected void showOtherPay() {
        // Sizes the other-pay panel and its header and QR margins through Utilities scaling of
        // fixed values (584 by 500, margins 90 and 146), then makes the panel visible.
        LinearLayout.LayoutParams otherPayLayoutParams = (LinearLayout.LayoutParams) otherPayLayout.getLayoutParams();
        otherPayLayoutParams.width = Utilities.getCurrentWidth(584);
        otherPayLayoutParams.height = Utilities.getCurrentHeight(500);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivOtherPayHead.getLayoutParams();
        layoutParams.leftMargin = Utilities.getCurrentWidth(90);
        mLayoutPayChooseParams.width = Utilities.getCurrentWidth(584);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mQcCodeLayout.getLayoutParams();
        params.leftMargin = Utilities.getCurrentWidth(146);
        otherPayLayout.setVisibility(View.VISIBLE);
    }
}
