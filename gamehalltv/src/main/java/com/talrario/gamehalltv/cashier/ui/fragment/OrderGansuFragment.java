/*
 * Drives a one-step order payment screen: getOrderLoader captures the member and price from the
 * request, the loader's result reaches bindData, which fills the phone, package, price and
 * cloud-time views, and the pay button opens a confirm dialog whose confirmation runs payGanSu.
 * payGanSu calls the payment service off the UI thread behind a loading dialog and ends in a
 * success or failure dialog, posting a PayFailEvent on failure. memberPojo and moneyY are set only
 * in getOrderLoader and read later by bindData, onClick and payGanSu, so the loader must be
 * requested first.
 */
package com.talrario.gamehalltv.cashier.ui.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.base.BaseCommomCashierFragment;
import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.cashier.event.PayFailEvent;
import com.talrario.gamehalltv.cashier.service.OrderCommonLoader;
import com.talrario.gamehalltv.cashier.ui.view.PayConfirmDialog;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.BaseResponse;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 甘肃订购流程
 */

public class OrderGansuFragment extends BaseCommomCashierFragment<CommonOrderResponse.ResultDataBean>
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * Member being bought; assigned only in getOrderLoader and dereferenced in bindData and
     * payGanSu.
     */
    private MemberPojo memberPojo;
    /**
     * Amount shown in the confirm dialog: the request's "price" divided by 100, e.g. "1990" gives
     * 19.9; stays 0 if the price does not parse.
     */
    private float moneyY;
    /**
     * Loading dialog from the latest showLoading call; hideLoading dismisses it only while it is
     * showing.
     */
    private Dialog loadingDialog;

    @Override
    protected boolean isDataEmpty(CommonOrderResponse.ResultDataBean resultDataBean) {
        // A response without an order id counts as empty, since binding, logging and paying all
        // key on orderId.
        return null == resultDataBean || TextUtils.isEmpty(resultDataBean.getOrderId());
    }

    @Override
    protected BaseOrderLoader<CommonOrderResponse.ResultDataBean> getOrderLoader() {
        memberPojo = mAction.getMemberPojo();
        fromWhere = mAction.getFromWhere();
        // A malformed price is caught here and leaves moneyY at its previous value.
        try {
            String money = mHashMap.get("price");
            moneyY = Float.valueOf(money)/100;
        } catch (NumberFormatException p) {
            p.printStackTrace();
        }
        return new OrderCommonLoader(getContext(), mHashMap);
    }

    @Override
    public void bindData(CommonOrderResponse.ResultDataBean orderResult) {
        // Stored first; the log upload at the end and a later payGanSu both send this orderId.
        orderId = orderResult.getOrderId();
        setOrderId();
        //视图可能尚未创建
        if (phoneLayout != null) {
            // Only the phone-number route is shown: friend phone, SMS and picture-code rows are
            // hidden, and focus moves to the buy button so the remote lands on it.
            phoneLayout.setVisibility(View.VISIBLE);
            mTextViewTel.setVisibility(View.VISIBLE);
            friendTel.setVisibility(View.GONE);
            mSmsLayout.setVisibility(View.GONE);
            mPicLayout.setVisibility(View.GONE);
            mButtonBuy.setFocusable(true);
            mButtonBuy.requestFocus();
        }
        mLayoutPayChooseParams.width = Utilities.getCurrentWidth(584);
        mLayoutPayChoose.setVisibility(View.VISIBLE);
        mLayoutPayChoose.setBackgroundResource(R.drawable.pay_bg_1);
        mTextViewTel.setText(NetManager.getTelIsNotNull());
        tvMemberPriceOrigin.setVisibility(View.VISIBLE);
        tvCloudTime.setVisibility(View.VISIBLE);
        mPackageLayout.setVisibility(View.VISIBLE);
        tvMoreDetail.setFocusable(true);
        tvPackageName.setText(mHashMap.get("name"));
        // Duration line: type-0 members whose chargeBelong is "4" get no line, other type-0
        // members get the continuous-monthly text, type 1 shows duration and unit (empty duration
        // prints nothing, empty unit falls back to the day string), and any other type hides it.
        if (mMemberType == 0 && "4".equals(memberPojo.getChargeBelong())) {
            tvMemberTime.setVisibility(View.GONE);
        } else if (mMemberType == 0) {
            tvMemberTime.setText(getString(R.string.continuous_monthly_new));
        } else if (mMemberType == 1) {
            String unit = memberPojo.getDurationUnit();
            String d = memberPojo.getDuration();
            tvMemberTime.setText(getString(R.string.mem_price_unit_new1, Utilities.isEmpty(d) ? "" : d, Utilities.isEmpty(unit) ? getString(R.string.day) : unit));
        } else {
            tvMemberTime.setVisibility(View.GONE);
        }
        // A zero old price hides the original-price row; otherwise the value is divided by 100.0,
        // e.g. 3000 becomes 30.0, before formatting.
        if (memberPojo.getChargeOldPrice() == 0) {
            llOriginalPrice.setVisibility(View.GONE);
        } else {
            llOriginalPrice.setVisibility(View.VISIBLE);
            tvMemberPriceOriginPrice.setText("¥" + Utilities.getDoubleStr(memberPojo.getChargeOldPrice() / 100.0) + "元");
        }
        // When memberPojo's type is 0 the package price is shown, for every other type the charge
        // price, both divided by 100.0 the same way.
        if (memberPojo.getType() == 0) {
            tvMemberCurrentPrice.setText(getResources().getString(R.string.currnet_price, Utilities.getDoubleStr(memberPojo.getPackagePrice() / 100.0)));
        } else {
            tvMemberCurrentPrice.setText(getResources().getString(R.string.currnet_price, Utilities.getDoubleStr(memberPojo.getChargePrice() / 100.0)));
        }
        // Cloud duration is split by 60: below 60, e.g. 45, uses the _m string with 45; an exact
        // multiple, e.g. 120, uses the _h string with 2; otherwise, e.g. 90, passes 1 and 30 to
        // the combined string.
        if (memberPojo.getCloudGameDuration() / 60 == 0) {
            tvCloudTime.setText(getString(R.string.membe_cloud_time_m, String.valueOf(memberPojo.getCloudGameDuration())));
        } else if (memberPojo.getCloudGameDuration() % 60 == 0) {
            tvCloudTime.setText(getString(R.string.membe_cloud_time_h, String.valueOf(memberPojo.getCloudGameDuration() / 60)));
        } else {
            tvCloudTime.setText(getString(R.string.membe_cloud_time, String.valueOf(memberPojo.getCloudGameDuration() / 60), String.valueOf(memberPojo.getCloudGameDuration() % 60)));
        }
        setCurrentPriceStyle();

        //添加日志上报...
        PayUtil.uploadLog(mAction,orderId);
    }

    /**
     * 按键事件的接收与处理
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the SMS, refresh and more-detail views get special handling; for them a key-down
        // toward a direction with no focusable neighbor shakes the view and consumes the key.
        switch (v.getId()) {
            case R.id.btn_get_smscode:
            case R.id.btn_refresh:
            case R.id.tv_more_detail:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //点击了左方向键
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) (v.getRootView()), v, View.FOCUS_LEFT);
                        if (nextView == null) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }
                    //点击了右方向键
                    else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) (v.getRootView()), v, View.FOCUS_RIGHT);
                        if (nextView == null) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }

                    }
                    //点击了上方向键
                    else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) (v.getRootView()), v, View.FOCUS_UP);
                        // The refresh button also blocks up and down even when a neighbor exists,
                        // so focus can only leave it sideways.
                        if (nextView == null || v == btnRefresh) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }
                    //点击了下方向键
                    else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View nextView = FocusFinder.getInstance().findNextFocus((ViewGroup) (v.getRootView()), v, View.FOCUS_DOWN);
                        if (nextView == null || v == btnRefresh) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves every other key and event to the framework's normal focus
        // movement.
        return false;
    }

    /**
     * 点击事件的接收与处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBackOk:
                onBack();
                break;
            case R.id.btn_go_pay:
                // The dialog text uses the package name, or a fixed member label when it is empty,
                // together with moneyY; confirming starts payGanSu and reports click event "19-1",
                // while cancelling does nothing.
                mDialogPayConfirm = new PayConfirmDialog(getActivity(), 2,
                        getActivity().getString(R.string.user_pay_ok, TextUtils.isEmpty(mHashMap.get("name")) ? "咪咕游戏会员" : mHashMap.get("name"), String.valueOf(moneyY)),
                        getActivity().getString(R.string.generic_dialog_btn_confirm), getActivity().getString(R.string.generic_dialog_btn_cancel),
                        new PayConfirmDialog.onClickListener() {
                            @Override
                            public void onConfirm() {
                                payGanSu();
                                //确认支付按钮上报
                                doBackgroundWork(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                        "19-1", "", "", "", "", ""));
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                mDialogPayConfirm.show();
                break;
            case R.id.btn_refresh:
                // Closes an open confirm dialog before refresh() so its confirm button can no
                // longer be pressed while refresh() runs.
                if (mDialogPayConfirm != null && mDialogPayConfirm.isShowing()) {
                    mDialogPayConfirm.dismiss();
                }
                llRefresh.setVisibility(View.GONE);
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * 显示订购中loading
     */
    public void showLoading() {
        loadingDialog = ViewUtils.createDialog(getContext(), "订购中...");
        loadingDialog.show();
    }

    /**
     * 取消loading
     */
    public void hideLoading() {
        // Skips dismissal once the fragment has no activity, since the async callbacks in payGanSu
        // may arrive after it is detached.
        if (null != getActivity()) {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 发起甘肃订购支付
     */
    public void payGanSu() {
        // AsyncWeakTask runs the network call off the UI thread; the pre- and post-execute hooks
        // show and hide the loading dialog around it, and cancellation or an exception also hides
        // it.
        new AsyncWeakTask<Action, Integer, BaseResponse>() {

            @Override
            protected void onPreExecute(Object[] objs) {
                super.onPreExecute(objs);
                showLoading();
            }

            @Override
            protected BaseResponse doInBackgroundImpl(Action... actions) throws Exception {
                // Sends the current orderId, the fixed values "0" and "1", and the member id as a
                // string.
                BaseResponse baseResponse = NetManager.payOrderForGanSu(
                        orderId, String.valueOf(0), String.valueOf(memberPojo.getMemberId()), "1");
                return baseResponse;
            }

            @Override
            protected void onPostExecute(Object[] objs, BaseResponse result) {
                hideLoading();
                // Success clears payType before showing the success dialog; a null result or
                // success=false posts a PayFailEvent and shows the failure dialog, with empty code
                // and message when the result is null.
                if (null != result && result.success) {
                    payType = null;
                    showOrderSuccessDialog();
                } else {
                    String errorCode = result == null ? "" : result.errorCode;
                    String errorMsg = result == null ? "" : result.message;
                    EventBus.getDefault().post(new PayFailEvent(orderId, errorCode, errorMsg));
                    showOrderFailedDialog(errorCode, errorMsg);
                }
            }

            @Override
            protected void onException(Object[] objs, Exception e) {
                // An exception only hides the loading dialog and posts a PayFailEvent with empty
                // code and message; no dialog is opened directly here.
                super.onException(objs, e);
                hideLoading();
                // This fragment is subscribed too: its onPayFailEvent shows the failure dialog.
                EventBus.getDefault().post(new PayFailEvent(orderId, "", ""));
            }

            @Override
            protected void onCancelled(BaseResponse baseResponse) {
                super.onCancelled(baseResponse);
                hideLoading();
            }
        }.execute(mAction);
    }

    /**
     * 焦点改变的接收与处理
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each focusable control swaps between a focused and an unfocused background; the
        // picture-code view instead shows its hint text only while focused.
        switch (v.getId()) {
            case R.id.btn_get_smscode:
                if (hasFocus) {
                    mBtnSms.setBackgroundResource(R.drawable.pic_getsms);
                } else {
                    mBtnSms.setBackgroundResource(R.drawable.pic_un_getsms);
                }
                break;
            case R.id.iv_picture_code:
                if (hasFocus) {
                    mTvGetPicCode.setVisibility(View.VISIBLE);
                } else {
                    mTvGetPicCode.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_go_pay:
                if (hasFocus) {
                    mButtonBuy.setBackgroundResource(R.drawable.confirm_pay);
                } else {
                    mButtonBuy.setBackgroundResource(R.drawable.confirm_un_pay);
                }
                break;
            case R.id.tv_more_detail:
                if (hasFocus) {
                    tvMoreDetail.setBackgroundResource(R.drawable.more_detail_check);
                } else {
                    tvMoreDetail.setBackgroundResource(R.drawable.more_detail_uncheck);
                }
                break;
            default:
                break;
        }
    }
}
