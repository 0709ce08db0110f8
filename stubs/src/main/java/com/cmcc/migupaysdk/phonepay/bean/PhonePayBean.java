// Stand-in for the pay SDK's PhonePayBean: the merchant's phone-bill order (its CommonInfo and PayInfo).
package com.cmcc.migupaysdk.phonepay.bean;

import com.zendarel.sdk.api.CommonInfo;
import com.zendarel.sdk.api.PayInfo;

import java.io.Serializable;

public class PhonePayBean implements Serializable {
    private final CommonInfo commonInfo;
    private final PayInfo[] payInfo;
    private final String tel;
    private final String cpparam;
    private final String reservedParam;

    public PhonePayBean(CommonInfo commonInfo, PayInfo[] payInfo, String tel, String cpparam, String reservedParam) {
        this.commonInfo = commonInfo;
        this.payInfo = payInfo;
        this.tel = tel;
        this.cpparam = cpparam;
        this.reservedParam = reservedParam;
    }

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public PayInfo[] getPayInfo() {
        return payInfo;
    }

    public String getTel() {
        return tel;
    }

    public String getCpparam() {
        return cpparam;
    }

    public String getReservedParam() {
        return reservedParam;
    }
}
