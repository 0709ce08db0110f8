/*
 * Runs the cashier flow that pays through LeTvPayUtil. The loader creates the order, and bindData
 * starts the payment at once with the product id, name, formatted price and order id. A failure is
 * posted on EventBus and shown in the failed-order dialog. A success, whether from the pay
 * listener or a PaySuccessEvent, shows the success dialog.
 */
package com.talrario.gamehalltv.cashier.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.cashier.base.BaseCashierFragment;
import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.cashier.event.PayFailEvent;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.cashier.service.OrderCommonLoader;
import com.talrario.gamehalltv.cashier.util.LeTvPayUtil;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;
import com.talrario.gamehalltv.util.PayUtil;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;

import org.greenrobot.eventbus.EventBus;

public class OrderLeTvFragment extends BaseCashierFragment<CommonOrderResponse.ResultDataBean> {

    @Override
    public int getLayoutId() {
        return R.layout.letv_order_fragment;
    }

    @Override
    protected boolean isDataEmpty(CommonOrderResponse.ResultDataBean data) {
        // A response with no order id counts as empty, because bindData needs that id for the
        // payment.
        return data == null || TextUtils.isEmpty(data.getOrderId());
    }

    @Override
    protected BaseOrderLoader<CommonOrderResponse.ResultDataBean> getOrderLoader() {
        return new OrderCommonLoader(getActivity(), mHashMap);
    }

    @Override
    public void initView(View mView) {

    }

    @Override
    public void bindData(CommonOrderResponse.ResultDataBean data) {
        // The "price" entry holds hundredths, for example "990". It is divided by 100 and
        // formatted to two decimals, so "990" becomes "9.90".
        float price = Float.parseFloat(mHashMap.get("price"));
        orderId = data.getOrderId();

        LeTvPayUtil.pay(getActivity(), getProductId(), mHashMap.get("name"),
                String.format("%.2f", (price / 100)), orderId, null, new OnLePayListener() {

                    @Override
                    public void onLePayFailure(final int errorCode, final String errorMsg) {
                        String errorCodeMsg = String.valueOf(errorCode);
                        // The error code is sent as a string both on the event bus and in the
                        // failed-order dialog.
                        EventBus.getDefault().post(new PayFailEvent(orderId, errorCodeMsg, errorMsg));
                        showOrderFailedDialog(errorCodeMsg, errorMsg);
                    }

                    @Override
                    public void onLePaySuccess() {
                        // A successful payment clears payType before the success dialog is shown.
                        payType = null;
                        showOrderSuccessDialog();
                    }
                });

        PayUtil.uploadLog(mAction, orderId);
    }

    public String getProductId() {
        String productId;
        // Member type 0 pays for the "packageId" entry, and any other type pays for the "chargeId"
        // entry.
        if (mAction.getMemberType() == 0) {
            productId = mHashMap.get("packageId");
        } else {
            productId = mHashMap.get("chargeId");
        }
        return productId;
    }

    /**
     * 支付成功
     *
     * @param successEvent
     */
    @Override
    public void onPaySuccessEvent(final PaySuccessEvent successEvent) {
        super.onPaySuccessEvent(successEvent);
        // The success dialog is also reached from the pay listener's onLePaySuccess.
        showOrderSuccessDialog();
    }

}
