// Stand-in for the Hisense game SDK: the signed-on user's customer details.
package com.zalmevik.hitvgame.sdk.service;

public class CustomerInfo {
    private String mobilePhone;

    public String getMobilePhone() {
        return mobilePhone;
    }
}
