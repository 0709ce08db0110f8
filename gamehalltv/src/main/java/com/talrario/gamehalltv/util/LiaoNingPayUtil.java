/*
 * Sends a third-party billing unsubscribe request off the UI thread and reports the outcome to a
 * listener, and builds the encrypted fields of a payment request. getData joins user credentials
 * from shared preferences with product and URL fields into one '$'-separated string, encrypts it
 * with DES3, Base64-encodes it and puts it in a map beside returnUrl, SPID and transactionID.
 * concatParams turns such a map into an '&'-joined string with GBK URL-encoded values. The methods
 * share no state.
 */
package com.talrario.gamehalltv.util;

import android.text.TextUtils;
import android.util.Base64;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.cashier.listener.OnThirdUnsubscribelistener;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.ThirdUnsubscribeResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LiaoNingPayUtil {

    /**
     * 第三方计费退订
     *
     */
    public static void thirdPartyUnsubscribe(final String memberId, final String productId, final String money, final OnThirdUnsubscribelistener listener) {
        // The empty-string argument passed to execute is ignored; doInBackgroundImpl reads only
        // the captured parameters.
        new AsyncWeakTask<Object, Object, Object>() {
            @Override
            protected Object doInBackgroundImpl(Object... params) throws Exception {
                // A null or non-numeric money makes Long.parseLong throw NumberFormatException
                // before any request is made.
                return NetManager.thirdUnsubscribe(memberId, productId, Long.parseLong(money));
            }

            @Override
            protected void onPostExecute(Object[] paramsUI, Object result) {
                super.onPostExecute(paramsUI, result);
                // The cast assumes the background result is a ThirdUnsubscribeResult or null.
                ThirdUnsubscribeResult mResult = (ThirdUnsubscribeResult) result;
                if (mResult != null) {
                    // The order id stays empty unless resultData is present, and an empty
                    // top-level message falls back to resultData.exp_msg.
                    String thirdp_partOrderId = "";
                    String message = mResult.getMessage();
                    if (mResult.resultData != null) {
                        thirdp_partOrderId = mResult.resultData.thirdPartOrderId;
                        if (TextUtils.isEmpty(message)) {
                            message = mResult.resultData.exp_msg;
                        }
                    }
                    // On success the VIP status is refreshed before the listener is told, so the
                    // listener runs after that update has been started.
                    if (mResult.isSuccess()) {
                        NetManager.updateUserVipStatus("");
                        listener.OnSucess(thirdp_partOrderId);
                    } else {
                        listener.OnFail(thirdp_partOrderId, message);
                    }
                } else {
                    // A null result gives the same fixed failure message and empty order id as an
                    // exception.
                    listener.OnFail("", "退订失败");
                }
            }

            @Override
            protected void onException(Object[] paramsUI, Exception e) {
                // The exception itself is not passed on; the listener gets only the generic
                // failure text.
                listener.OnFail("", "退订失败");
            }
        }.execute("");
    }

    /**
     * 数据加密处理
     *
     * @param memberPojo
     * @param notifyUrl
     */
    public static Map<String, String> getData(MemberPojo memberPojo, String transactionID, String notifyUrl, String returnUrl) {
        // Both credentials come from the "liao_ning_info" preferences and go into the plain text
        // unchanged.
        String TokenID = SPUtils.getShareString("liao_ning_info", "liao_ning_userid");
        String cpTokenKey = SPUtils.getShareString("liao_ning_info", "liao_ning_user_token");
        String productId;
        // Any type other than 1 leaves PurchaseType at 0.
        int PurchaseType = 0;
        if (memberPojo.getType() == 0) {
            PurchaseType = 0;
        } else if (memberPojo.getType() == 1) {
            PurchaseType = 1;
        }
        // A non-null goodsIdentify wins; otherwise type 0 maps to one fixed product id and every
        // other type to the other.
        if (memberPojo.goodsIdentify != null) {
            LogPrint.d("hyh", "memberPojo.goodsIdentify===" + memberPojo.goodsIdentify);
            productId = memberPojo.goodsIdentify;
        } else {
            if (memberPojo.getType() == 0) {
                productId = "mgyxzsby";
            } else {
                productId = "mgyxxsa";

            }
        }
        // The timestamp goes into the plain text, which reads e.g.
        // "userID=u$userToken=t$productID=p$timeStamp=ts$PurchaseType=0$ContentID=$ContentType=$notifyUrl=n",
        // with ContentID and ContentType left empty.
        String strTimeStamp = DateUtil.getTimeTamp();
        //拼接的字符串
        String concatStr = "userID=" + TokenID + "$" + "userToken=" + cpTokenKey + "$" + "productID=" + productId + "$" + "timeStamp=" + strTimeStamp + "$"
                + "PurchaseType=" + PurchaseType + "$" + "ContentID=" + "$" + "ContentType=" + "$" + "notifyUrl=" + notifyUrl;
        //des3加密
        byte[] encrypMode;
        // The per-member orderKey is the DES3 key when present, otherwise a fixed key is used.
        if (memberPojo.orderKey != null) {
            LogPrint.d("hyh", "memberPojo.orderKey===" + memberPojo.orderKey);
            encrypMode = DES3Util.encryptMode(memberPojo.orderKey, concatStr.getBytes());
        } else {
            encrypMode = DES3Util.encryptMode("YOUR_DES3_KEY", concatStr.getBytes());
        }
        //base64编码
        // (sun.misc.BASE64Encoder is not on Android: the platform's encoder, without the final line break)
        String eS = Base64.encodeToString(encrypMode, Base64.DEFAULT).trim();
        // Base64.DEFAULT also breaks output longer than 76 characters with inner newlines, which
        // trim does not remove.
        Map<String, String> params = new HashMap<String, String>();
        LogPrint.d("hyh", "eS==" + eS);
        params.put("INFO", eS);
        params.put("returnUrl", returnUrl);
        // SPID falls back to a fixed value when the member has no spCode.
        if (memberPojo.getSpCode() != null) {
            LogPrint.d("hyh", "memberPojo.getSpCode()===" + memberPojo.getSpCode());
            params.put("SPID", memberPojo.getSpCode());
        } else {
            params.put("SPID", "YOUR_SPID");
        }
        params.put("transactionID", transactionID);
        return params;
    }

    /**
     * Returns null for an empty map; keys are not encoded and follow the map's iteration order,
     * and a null value makes URLEncoder.encode throw.
     */
    public static String concatParams(Map<String, String> sArray) throws UnsupportedEncodingException {
        String result = null;
        if (sArray.size() != 0) {
            StringBuilder builder = new StringBuilder();
            Set<String> keys = sArray.keySet();
            for (Iterator<String> i = keys.iterator(); i.hasNext(); ) {
                String key = i.next();
                LogPrint.d("sendData", key + ":  " + sArray.get(key));
                String value = URLEncoder.encode(sArray.get(key), "gbk");
                builder.append(String.format("%s=%s&", key, value));
            }
            // Drops the trailing separator, e.g. "a=1&b=2&" becomes "a=1&b=2".
            builder.deleteCharAt(builder.lastIndexOf("&"));
            result = builder.toString();
        }

        return result;
    }
}
