/*
 * Picks and builds the cashier page for a request, and runs unsubscription through the order SDK.
 * getFragment maps a tag to one new order fragment that receives the Action. For member orders it
 * first runs a chain of member, channel and region checks. isOrderFrament tells whether a page is
 * of the OrderFragment type. onUnsubscribe passes the unsubscribe to OrderSdkTask and writes the
 * outcome to the monitor log. On success it refreshes VIP status before telling the listener.
 */
package com.talrario.gamehalltv.cashier.base;

import android.content.Context;

import com.talrario.gamehalltv.cashier.listener.OnUnsubscribeListener;
import com.talrario.gamehalltv.cashier.ui.fragment.OrderChongQingFragment;
import com.talrario.gamehalltv.cashier.ui.fragment.OrderFragment;
import com.talrario.gamehalltv.cashier.ui.fragment.OrderGansuFragment;
import com.talrario.gamehalltv.cashier.ui.fragment.OrderHisenseFragment;
import com.talrario.gamehalltv.cashier.ui.fragment.OrderLeTvFragment;
import com.talrario.gamehalltv.cashier.ui.fragment.OrderLiaoNingH5Fragment;
import com.talrario.gamehalltv.cashier.ui.fragment.OrderShandongH5Fragment;
import com.talrario.gamehalltv.cashier.ui.fragment.OrderTclFragment;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.OrderChooseFragment;
import com.talrario.gamehalltv.fragment.TestFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.OrderSdkTask;
import com.talrario.gamehalltv.util.JumpOrderUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.zendarel.sdk.api.CallBack;

public class OrderChooseHelper {

    /**
     * Builds a new fragment on every call. "order_shandong" always gives the Shandong H5 page, and
     * "member_order" runs the checks below. Any other tag, null included, gives a TestFragment,
     * which is not handed the action.
     */
    public static BaseFragment getFragment(String fragmentTag, Action action){
        BaseFragment fragment;
        LogPrint.d("hyh", "getChargeBelong===" +action.getMemberPojo().getChargeBelong());
        if ("order_shandong".equals(fragmentTag) ) {
            fragment = new OrderShandongH5Fragment();
            ((OrderShandongH5Fragment) fragment).setSerializable(action);
        } else if ("member_order".equals(fragmentTag)) {
            // channel check resolved at build time
            if ("40415842874".equals("40350742295")){
                fragment = new OrderChooseFragment();
                ((OrderChooseFragment) fragment).setSerializable(action);
            } else if (action.getMemberPojo() != null && JumpOrderUtil.isNeedToShandongOrder(action.getMemberPojo())) {
                fragment = new OrderShandongH5Fragment();
                ((OrderShandongH5Fragment) fragment).setSerializable(action);
            } else if (JumpOrderUtil.isLeTVChannel()) {
                fragment = new OrderLeTvFragment();
                ((OrderLeTvFragment) fragment).setSerializable(action);
            } else if (JumpOrderUtil.isTCLChannel()) {
                fragment = new OrderTclFragment();
                ((OrderTclFragment) fragment).setSerializable(action);
            } else if (JumpOrderUtil.isHisenseChannel()) {
                fragment = new OrderHisenseFragment();
                ((OrderHisenseFragment) fragment).setSerializable(action);
            } else if (JumpOrderUtil.isNeedToLiaoNingOrder(action.getMemberPojo())) {//辽宁
                fragment = new OrderLiaoNingH5Fragment();
                ((OrderLiaoNingH5Fragment) fragment).setSerializable(action);
            } else if (JumpOrderUtil.isNeedToGansuOrder(action.getMemberPojo())) {//甘肃
                fragment = new OrderGansuFragment();
                ((OrderGansuFragment) fragment).setSerializable(action);
            } else if  (JumpOrderUtil.isChongQingChannel()) {//重庆移动
                fragment = new OrderChongQingFragment();
                ((OrderChongQingFragment) fragment).setSerializable(action);
            } else {
                fragment = new OrderFragment();
                ((OrderFragment) fragment).setSerializable(action);
            }
        } else {
            fragment = new TestFragment();
        }
        return fragment;
    }

    /**
     * 判断当前fragment是否是OrderFragment
     */
    public static boolean isOrderFrament(BaseFragment baseFragment){
        // instanceof is false for null and true for any subclass of OrderFragment. Pages from the
        // other getFragment branches count only if they extend it.
        if (baseFragment instanceof OrderFragment){
            return true;
        }
        return false;
    }

    /**
     * The outcome is handled in the callback given to OrderSdkTask.unSubscribe. orderId is
     * captured there for the monitor log entry.
     */
    public static void onUnsubscribe(final Context context, final String serviceId, final String spCode, final String boxNum, final String orderId, final OnUnsubscribeListener listener) {
        OrderSdkTask.unSubscribe(context, serviceId, spCode, boxNum, orderId, new CallBack.IPayCallback() {

            @Override
            public void onResult(int resultCode, String statusCode, String message) {
                // Every result, success or failure, is logged as key/value pairs closed by ";"
                // before the listener is looked at. So it is recorded even when the listener is
                // null.
                MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_UNSUBSCRIBE,
                        "^orderId:", orderId,
                        "^resultCode:", String.valueOf(resultCode),
                        "^statusCode:", statusCode,
                        "^message:", message,
                        ";");
                LogPrint.d(OrderChooseHelper.class.getSimpleName(), "payCallback resultCode："
                        + resultCode + "\n" + " statusCode:" + statusCode + "  message："+message);
                // The VIP status refresh sits inside this null check, so a successful unsubscribe
                // with no listener does not refresh it.
                if (listener != null) {
                    // Only result code 1 counts as success. Any other code, for example 0 or -1,
                    // goes to OnFail with the SDK's status code and message.
                    if (resultCode == 1) {
                        NetManager.updateUserVipStatus("");
                        listener.OnSucess();
                    } else {
                        listener.OnFail(statusCode, message);
                    }
                }
            }
        });
    }

}
