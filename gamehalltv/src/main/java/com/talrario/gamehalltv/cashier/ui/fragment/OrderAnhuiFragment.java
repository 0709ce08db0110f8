/*
 * Cashier fragment that treats a result without an order id as empty, builds its order loader from
 * the shared request map, and on binding only records the returned order id.
 */
package com.talrario.gamehalltv.cashier.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talrario.gamehalltv.cashier.base.BaseCashierFragment;
import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.cashier.service.OrderCommonLoader;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;

public class OrderAnhuiFragment extends BaseCashierFragment<CommonOrderResponse.ResultDataBean> {

    @Override
    protected boolean isDataEmpty(CommonOrderResponse.ResultDataBean resultDataBean) {
        return null == resultDataBean || TextUtils.isEmpty(resultDataBean.getOrderId());
    }

    @Override
    protected BaseOrderLoader<CommonOrderResponse.ResultDataBean> getOrderLoader() {
        // memberPojo is filled from mAction at the moment the loader is requested.
        memberPojo = mAction.getMemberPojo();
        return new OrderCommonLoader(getContext(),mHashMap);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View root) {

    }

    @Override
    public void bindData(CommonOrderResponse.ResultDataBean resultDataBean) {
        orderId = resultDataBean.getOrderId();
    }
}
