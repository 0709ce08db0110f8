// Stand-in for the Hisense pay server client: there is no vendor pay service here, so it answers
// unpaid. A permission check is refused, no pay URL is given, and every order is still waiting.
package com.zalmevik.hitvganme.sdk.net;

import com.zalmevik.hitvgame.sdk.service.PayStatusBean;
import com.zalmevik.hitvganme.sdk.net.entrustbean.EntrustResponse;

import java.util.HashMap;

public class PaymentDao {
    private static final PaymentDao INSTANCE = new PaymentDao();

    public static PaymentDao getInstance() {
        return INSTANCE;
    }

    public PermissionCheckResult checkPayPermission(HashMap<String, String> params) {
        return new PermissionCheckResult(new ErrorInfo("no pay service"));
    }

    public String getShortUrl(String payParams) {
        return null;
    }

    public PayStatusBean tradeStatusQuery(HashMap<String, String> params) {
        return unpaid();
    }

    public PayStatusBean autoTradeStatusQuery(HashMap<String, String> params) {
        return unpaid();
    }

    public PayStatusBean restPayStatus(HashMap<String, String> params) {
        return null;
    }

    public EntrustResponse queryEntrustPay(HashMap<String, String> params) {
        return null;
    }

    public PollPolicyReply pollPolicyQuery(HashMap<String, String> params) {
        return null;
    }

    private static PayStatusBean unpaid() {
        PayStatusBean bean = new PayStatusBean();
        bean.payStatus = PayStatusBean.STATUS_WAIT;
        return bean;
    }
}
