/*
 * Starts the TCL payment for a common order and closes the activity when the user comes back.
 * isDataEmpty rejects a null order or one with an empty id. bindData hands mAction and the order
 * to TclPayUtil.pay, then uploads the order log. onResume ignores its first call and finishes the
 * activity on every later resume, whether the payment succeeded or was cancelled.
 */
package com.talrario.gamehalltv.cashier.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.cashier.base.BaseCashierFragment;
import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.cashier.service.OrderCommonLoader;
import com.talrario.gamehalltv.cashier.service.TclPayUtil;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;
import com.talrario.gamehalltv.util.PayUtil;

public class OrderTclFragment extends
        BaseCashierFragment<CommonOrderResponse.ResultDataBean> {

    /**
     * Set to false on the first onResume, so only later resumes close the screen.
     */
    private boolean isFirst = true;

    public OrderTclFragment() {
    }

    @Override
    protected boolean isDataEmpty(CommonOrderResponse.ResultDataBean orderResponse) {
        return null == orderResponse
                || TextUtils.isEmpty(orderResponse.getOrderId());
    }

    @Override
    protected BaseOrderLoader<CommonOrderResponse.ResultDataBean> getOrderLoader() {
        return new OrderCommonLoader(getActivity(), mHashMap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.letv_order_fragment;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void bindData(CommonOrderResponse.ResultDataBean data) {
        TclPayUtil.getInstance();
        // The null check below covers only the log upload; pay receives data as given.
        TclPayUtil.pay(mAction, data);
        if (data != null) {
            PayUtil.uploadLog(mAction, data.getOrderId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped, and any later one, such as returning from the pay screen,
        // ends the activity.
        if (isFirst) {
            isFirst = false;
            return;
        }
        // 完成支付或者取消支付，都退出当前界面
        getActivity().finish();
    }

}
