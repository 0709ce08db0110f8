/*
 * Binds to an external user-center service over AIDL and keeps the binder, the login flag and the
 * user profile in static fields that the whole app shares. When the service connects, a myListener
 * is registered and the login status is requested. A logged-in answer leads to a profile request,
 * and the parsed profile is stored and followed by an implicit app login. pay records the order
 * and game ids so that onPaySuccess can post them on EventBus, and getLoginAccount polls briefly
 * for the binding and profile before returning the account id. A disconnect clears the binder and
 * rebinds with the last context.
 */
package com.talrario.gamehalltv.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.event.PayEvent;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.UserInfo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.tcl.usercenter.aidl.IUserCenterListener;
import com.tcl.usercenter.aidl.IUserCenterService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TclAidlUtil {

    /**
     * Context saved by bindTclService and reused for rebinding after a disconnect and for the
     * implicit login once user details arrive.
     */
    private static Context mContext;

    /**
     * Written from the isUserLogin callback and read by getLoginAccount and userLogout; volatile
     * so that a write from a Binder callback thread is seen by a thread polling in
     * getLoginAccount.
     */
    public static volatile boolean isLogged;
    private static IUserCenterService userCenterService;
    /**
     * Profile parsed in userDetail; pay requires it to be non-null and sends its toString text to
     * the service.
     */
    public static volatile UserInfo userInfo;

    /**
     * Text of the most recent callback result, overwritten by each listener method.
     */
    static String content;
    private static String TAG = "TclAidlUtil";

    /**
     * True from onServiceConnected until onServiceDisconnected; while it is set and a binder is
     * held, bindTclService does not bind again.
     */
    private static volatile boolean isBind = false;
    private static String TCL_BIND_ACTION = "com.tcl.usercenter.UserCenterService";
    /**
     * orderId and serviceGameId hold the values from the latest pay call, so a later pay
     * overwrites those of an earlier one still pending.
     */
    private static String orderId;
    private static String serviceGameId;

    /**
     * Receives login, profile, address, logout and payment results from the service;
     * onServiceConnected registers a new instance on each connection.
     */
    public static class myListener extends IUserCenterListener.Stub {
        @Override
        public void isUserLogin(boolean isLogin) throws RemoteException {
            LogPrint.d(TAG, "isUserLogin isLogin:" + isLogin);
            content = isLogin + "";
            isLogged = isLogin;
            // Only a logged-in status asks for the profile, which comes back through userDetail.
            if (isLogged) {
                userCenterService.getUserDetailInfo("654");
            }
        }

        @Override
        public void userDetail(String info) throws RemoteException {
            LogPrint.d(TAG, "userDetail 1000 info:" + info);
            content = "userDetail =" + info;
            UserInfo user = GsonUtilities.toObject(info, UserInfo.class);
            // If the JSON does not parse, the previous userInfo stays and no implicit login is
            // started.
            if (user != null) {
                userInfo = user;
                Utilities.implicitLogin(mContext);
            }
        }

        @Override
        public void onGetAddressSuccess(String list) throws RemoteException {
            LogPrint.d(TAG, "onGetAddressSuccess...list:" + list);
            content = list;
        }

        @Override
        public void onGetAddressFail(String reason) throws RemoteException {
            LogPrint.d(TAG, "onGetAddressFail...reason:" + reason);
            content = reason;
        }

        @Override
        public void onEditAddressFinish() throws RemoteException {
            LogPrint.d(TAG, "onEditAddressFinish...");
            content = "onEditAddressFinish";
        }

        @Override
        public void onLoginSuccess() throws RemoteException {
            LogPrint.d(TAG, "onLoginSuccess...");
            content = "onLoginSuccess";
            // Asks for the status again so that isUserLogin runs and, since the user is now logged
            // in, fetches the profile.
            userCenterService.getUserLoginStatus("654");
        }

        @Override
        public void onLoginFail() throws RemoteException {
            LogPrint.d(TAG, "onLoginFail...");
            content = "onLoginFail";
        }

        @Override
        public void onAutoLoginSuccess(String token) throws RemoteException {
            LogPrint.d(TAG, "onAutoLoginSuccess  token:" + token);
            content = "token:" + token;
        }

        @Override
        public void onAutoLoginFail() throws RemoteException {
            LogPrint.d(TAG, "onAutoLoginFail...");
            content = "onAutoLoginFail";
        }

        @Override
        public void onLogoutSuccess() throws RemoteException {
            LogPrint.d(TAG, "onLogoutSuccess...");
            content = "onLogoutSuccess";

            LogPrint.d(TAG, "removeUserDate..." +  (null == NetManager.getAPP_CONTEXT() ? "null == NetManager.getAPP_CONTEXT()" : "null != NetManager.getAPP_CONTEXT()"));

            // Any exception from clearing user data is caught and logged here, so it does not
            // leave this callback.
            try {
                Utilities.removeUserDate(NetManager.getAPP_CONTEXT());
            } catch (Exception e) {
                LogPrint.d(TAG, e.getMessage());
                LogPrint.d(TAG, e.toString());
            }
        }

        @Override
        public void onLogoutFail() throws RemoteException {
            LogPrint.d(TAG, "onLogoutFail...");
            content = "onLogoutFail";
        }

        @Override
        public void onPayQRCodeSuccess(String qrUrl, String payType, String tradeNo) throws RemoteException {
            content = "onPayQRCodeSuccess qrUrl:" + qrUrl + ";payType =" + payType + ";tradeNo=" + tradeNo;
            LogPrint.d(TAG, "onPayQRCodeSuccess  content:" + content+";thradid ="+Thread.currentThread().getId());
        }

        @Override
        public void onPayQRCodeFail(String reason, String payType, String tradeNo) throws RemoteException {
            content = "onPayQRCodeFail reason:" + reason + ";payType =" + payType + ";tradeNo=" + tradeNo;
            LogPrint.d(TAG, "onPayQRCodeFail  content:" + content);
        }

        @Override
        public void onPaySuccess(String payType, String tradeNo) throws RemoteException {
            content = "onPaySuccess..payType =" + payType + ";tradeNo=" + tradeNo;
            // The event carries the ids stored by the last pay call rather than the service's
            // tradeNo, with null as its second argument.
            EventBus.getDefault().post(new PaySuccessEvent(orderId, null, serviceGameId));
            LogPrint.d(TAG, "onPaySuccess...content:" + content+";thradid ="+Thread.currentThread().getId());
        }

        @Override
        public void onPayFail(String reason, String payType, String tradeNo) throws RemoteException {
            content = "onPayFail reason:" + reason + ";payType =" + payType + ";tradeNo=" + tradeNo;
            LogPrint.d(TAG, "onPayFail  content:" + content);
            // Unlike success, a failure event carries no order or game id.
            EventBus.getDefault().post(new PayEvent(false));
        }

        @Override
        public void onMemberExpires(String description) throws RemoteException {

        }
    }

    /**
     * Does nothing for a null context, and binds only when no binder is held or isBind is false.
     */
    public static void bindTclService(Context context) {
        if (null != context) {
            mContext = context;

            Intent mIntent = new Intent();
            mIntent.setAction(TCL_BIND_ACTION);
            LogPrint.d(TAG, "bindTclService  userCenterService == null  " +
                    (userCenterService == null ? "null" : ("false  isBind  " + (isBind ? "isBind = true" : "isBind = false"))));
            // From Lollipop on, bindService rejects implicit intents, so the target package is set
            // to make the intent explicit.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mIntent.setPackage("com.tcl.usercenter");
            }

            if (null == userCenterService || !isBind)
                context.bindService(mIntent, tclConnection, Context.BIND_AUTO_CREATE);

        }

    }

    private static ServiceConnection tclConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName comp, IBinder b) {
            LogPrint.d(TAG, "onServiceConnected");

            // isBind is set before the listener is registered so that getLoginAccount sees the
            // binding while the profile is still on its way.
            userCenterService = IUserCenterService.Stub.asInterface(b);
            isBind = true;
            try {
                // The listener is added before the status query so that the isUserLogin answer has
                // a receiver.
                userCenterService.addListener(new myListener(), "654");
                userCenterService.getUserLoginStatus("654");
            } catch (RemoteException e) {
                e.printStackTrace();
                LogPrint.d(TAG, "onServiceConnected" + e.toString());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName comp) {
            LogPrint.d(TAG, "onServiceDisconnected");
            userCenterService = null;
            isBind = false;
            // Rebinds at once with the saved context; with a null mContext bindTclService returns
            // without binding.
            bindTclService(mContext);
        }
    };

    /**
     * Does nothing unless the service is connected and a profile is known. The ids are stored
     * before the remote call so that onPaySuccess posts the ones for this order. A RemoteException
     * is only printed.
     */
    public static void pay(MemberPojo memberPojo, String orderId1, String serviceId) {
        try {
            if (null != userCenterService && null != userInfo) {
                serviceGameId = serviceId;
                orderId = orderId1;
                String memberInfo = creatTradeinfo(orderId1, memberPojo);
                userCenterService.userPayAndLogin("654", memberInfo, userInfo.toString(), "");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns with a log line when no binder is held; the outcome arrives through onLoginSuccess
     * or onLoginFail.
     */
    public static void tclLogin() {
        if (null == userCenterService) {
            LogPrint.d(TAG, "userCenterService is null");
            return;
        } else {
            try {
                LogPrint.d(TAG, "tclLogin");
                userCenterService.userLogin("654", NetManager.getPACKAGE_NAME(), false, "");
            } catch (RemoteException e) {
                LogPrint.d(TAG, "tclLogin exception" + e.toString());
                e.printStackTrace();
            }
        }
    }
   /**
    * Requests the status again; the answer goes to isUserLogin, and if the user is logged in, the
    * profile is refreshed.
    */
   public static void tryLogin() {
        try {
            if (null != userCenterService) {
                userCenterService.getUserLoginStatus("654");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Blocks the calling thread for up to about one second. The state is checked after each 100 ms
     * sleep, and an interrupt still counts as a round. For example, if the profile arrives after
     * 250 ms, the loop exits at the third check. The id is returned only when isLogged is true and
     * huan_id is non-empty, otherwise null, even when the service is bound.
     */
    public static String getLoginAccount() {
        int timeDelay = 0;
        // Wait up to ten rounds of 100 ms for the service to bind and deliver user info
        while (true) {
            try {
                Thread.sleep(100);
                LogPrint.d(TAG, "timeDelay  " + timeDelay);
                if (isBind && null != userInfo)
                    break;

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            timeDelay++;
            if (timeDelay >= 10) {
                break;
            }

        }

        if (isLogged && null != userInfo && !TextUtils.isEmpty(userInfo.getHuan_id())) {
            return userInfo.getHuan_id();
        } else {

            return null;
        }
    }

    public static void userLogout() {
        // Logout is sent only when the user is known to be logged in. On success, onLogoutSuccess
        // clears the stored user data.
        if (isLogged && null != userCenterService) {
            try {
                userCenterService.userLogout("654");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the trade JSON passed to userPayAndLogin. The caller's order id fills both request_id
     * and out_trade_no, and order_time is a 14-digit local timestamp. If building the JSON throws,
     * the exception is printed and null is returned.
     */
    public static String creatTradeinfo(String orderId, MemberPojo memberPojo) {
        String tradeinfo = null;
        Date dt = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeS = fmt.format(dt);
        String ss = "";
        Random rand = new Random();
        for (int i = 0; i < 5; i++) {
            ss = ss + rand.nextInt(10);
        }
        String orderTime = timeS + ss;

        try {
            JSONObject params = new JSONObject();
            params.put("request_id", orderId);
            params.put("app_pkgname", NetManager.getPACKAGE_NAME());
            params.put("out_trade_no", orderId);
            params.put("order_time", timeS);
            params.put("currency", "CNY");//人民币
            params.put("product_name", memberPojo.getMemberName());//产品名称
            params.put("product_id", memberPojo.getChargeid());//产品ID
            params.put("product_desc", memberPojo.getMemberName());//产品描述
            params.put("total_amount", memberPojo.getChargePrice());//订单总金额
            params.put("notify_url", NetManager.payResultCallbackUrl);
            params.put("merchant_code", "YOUR_MERCHANT_CODE");

            JSONObject bi_info = new JSONObject();
            bi_info.put("bi_product_type", "vip");
            bi_info.put("bi_product_id", memberPojo.getChargeid());
            bi_info.put("bi_product_name", memberPojo.getMemberName());
            bi_info.put("bi_product_ext1", "");
            bi_info.put("bi_product_ext2", "");
            // bi_info is added as a JSON string nested inside params, not as an object.
            params.put("bi_info", bi_info.toString());

            LogPrint.d(TAG, "creatTradeinfo  biinfo:" + bi_info.toString());
            tradeinfo = params.toString();
            LogPrint.d(TAG, "creatTradeinfo  tradeinfo:" + tradeinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tradeinfo;
    }

}
