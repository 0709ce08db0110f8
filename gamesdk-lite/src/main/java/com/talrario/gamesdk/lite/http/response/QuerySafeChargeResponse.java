/*
 * Reads a plain XML safe-charge reply and picks a charge policy number for the channel given to
 * the constructor. parseBody walks the rule list in the RSP bean, and getChargePolicy returns the
 * chosen value, defaulting to 5 when nothing applies. isServerSuccess always returns true, so
 * callers rely on the policy value rather than on a success flag.
 */
package com.talrario.gamesdk.lite.http.response;

import android.content.Context;
import android.text.TextUtils;

import com.talrario.billingsdk.domain.resp.RSP;
import com.talrario.billingsdk.util.XmlUtil;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.http.BaseResponse;

/**
 * 查询安全计费
 */
public class QuerySafeChargeResponse extends BaseResponse {

    /**
     * This default is kept when the body is empty, hRet is not "0", there are no rules, or parsing
     * fails before any rule is applied.
     */
    private int chargePolicy = 5;
    private Context context;
    private String channelId;

    public QuerySafeChargeResponse(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public int getChargePolicy() {
        return chargePolicy;
    }

    @Override
    public void parseBody(String body) {
        if (TextUtils.isEmpty(body)) {
            LogUtil.warn("QuerySafeChargeResponse", "parseBody", "response body is null");
        } else {
            try {
                RSP rspXml = XmlUtil.xmlToBean(body, RSP.class);
                LogUtil.debug("QuerySafeChargeResponse", "response=="+body);
                String resultCode = rspXml != null ? rspXml.gethRet() : "-1";
                if ("0".equals(resultCode)) {
                    if (Integer.parseInt(rspXml.gethRet()) == 0) {
                        if (rspXml.getsRules()!=null) {
                            // Rules are scanned in order. A rule with chpId "-1" sets a fallback,
                            // but scanning continues; a rule matching channelId sets the policy
                            // and stops the scan. For example, rules (-1,3) then (7,1) give 1 with
                            // channelId "7" and 3 with channelId "9".
                            for (int i = 0; i < rspXml.getsRules().size(); i++) {
                                String spId = rspXml.getsRules().get(i).getChpId();
                                String childP = rspXml.getsRules().get(i).getcPolicy();
                                if ("-1".equals(spId)) {
                                    // A non-numeric policy throws NumberFormatException into the
                                    // catch, which keeps whatever value was set before it.
                                    chargePolicy = Integer.parseInt(childP);
                                } else {
                                    // A null or empty channelId never matches, so only "-1" rules
                                    // can change the policy.
                                    if (channelId != null && !TextUtils.isEmpty(channelId)&&channelId.equals(spId)) {
                                        chargePolicy = Integer.parseInt(childP);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        chargePolicy = 5;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isServerSuccess() {
        return true;
    }
}
