/*
 * Asks the root server's egsb/verification/checkSdkUpdate path whether an SDK update exists.
 * Instead of the common headers, it signs the request: createSignedHeaders computes an HMAC-SHA1
 * over a string built from the secret, the method and the request's type and versionCode. It
 * returns that signature together with device and format headers. The body is the SDKUpdateReq's
 * own toReqString output, and the Context is only used to read the IMSI.
 */
package com.talrario.gamesdk.lite.http.request;

import android.content.Context;
import android.util.Base64;

import com.talrario.gamesdk.lite.http.bean.req.SDKUpdateReq;
import com.talrario.gamesdk.lite.http.PortalUrls;
import com.talrario.gamesdk.lite.http.response.SDKUpdateCheckResponse;
import com.talrario.gamesdk.lite.util.DeviceInfo;
import com.elrotec.plugable.api.ability.http.BaseRequest;
import com.elrotec.plugable.api.ability.http.BaseResponse;
import com.elrotec.plugable.api.ability.http.ExtraConfigInfo;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SdkUpdateRequest extends BaseRequest {
    public SdkUpdateRequest(Context context) {
        this.context = context;
    }

    private SDKUpdateReq sdkUpdateReq;
    private Context context;

    @Override
    protected String generateUrl() {
        return PortalUrls.getRootUrl() + "egsb/verification/checkSdkUpdate";
    }

    @Override
    protected String generateMethod() {
        return "POST";
    }

    @Override
    protected Map<String, String> generateHeads() {
        // A signing failure is printed and the headers become null.
        try {
            return createSignedHeaders();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected String generateBody() {
        // Null until setSdkUpdateReq is called; createSignedHeaders then also returns null.
        return sdkUpdateReq != null ? sdkUpdateReq.toReqString() : null;
    }

    @Override
    protected ExtraConfigInfo generateConfig() {
        return null;
    }

    @Override
    protected BaseResponse generateResponse() {
        return new SDKUpdateCheckResponse();
    }

    public void setSdkUpdateReq(SDKUpdateReq sdkUpdateReq) {
        this.sdkUpdateReq = sdkUpdateReq;
    }

    private Map<String, String> createSignedHeaders() throws Exception {
        if (sdkUpdateReq == null) {
            return null;
        }
        String secret = "YOUR_CLIENT_SECRET";// clientSecret + "&"
        // The HMAC key is the secret followed by "&", encoded as UTF-8.
        SecretKeySpec signingKey = new SecretKeySpec((secret + "&").getBytes("UTF-8"), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);

        StringBuilder stringToSign = new StringBuilder();
        // The signed string is "+", the secret, "+POST+", then the pair list; with type 1 and
        // versionCode 20 the tail reads "type=1&versionCode=20".
        stringToSign.append("+").append(secret).append("+").append("POST").append("+");
        stringToSign.append("type=").append(sdkUpdateReq.getType()).append("&")
                    .append("versionCode=").append(sdkUpdateReq.getVersionCode());
        byte[] rawHmac = mac.doFinal(stringToSign.toString().getBytes("UTF-8"));
        String sign = Base64.encodeToString(rawHmac, Base64.DEFAULT);
        Map<String, String> headers = new HashMap<>();
        headers.put("X-OF-Signature", sign.replace("\r\n", "").trim());
        headers.put("platform", "gamehome");
        headers.put("apiVersion", "1.0");
        headers.put("imei", sdkUpdateReq.getImei());
        headers.put("imsi", DeviceInfo.getImsi(context));
        headers.put("response-type", "xml");
        return headers;
    }
}
