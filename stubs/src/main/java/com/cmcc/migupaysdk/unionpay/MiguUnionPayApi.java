// Stand-in for the pay SDK's MiguUnionPayApi: the pay interface that app.login.UnionPayApiImpl implements.
package com.cmcc.migupaysdk.unionpay;

import com.cmcc.migupaysdk.phonepay.bean.PhonePayBean;
import com.cmcc.migupaysdk.phonepay.common.SunEnum;

import org.json.JSONObject;

public interface MiguUnionPayApi {
    void exitSunPlan();

    PayCallback getPayCallback();

    void noPhonePay(JSONObject json, PayCallback callback);

    void pay(JSONObject json, PhonePayBean bean, SunEnum sunEnum, PayCallback callback);

    void queryUserState(JSONObject json, PayCallback callback);
}
