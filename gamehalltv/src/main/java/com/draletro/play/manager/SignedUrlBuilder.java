/*
 * Builds a GET request URL signed with HMAC-SHA1. configure stores the app, key and business ids,
 * the secret and the base URL. buildSignedUrl then collects fixed and per-call parameters, sorts
 * them by name and percent-encodes them into a query string. It signs a canonical string with sign
 * and appends the Base64 signature. Each call makes a fresh timestamp and nonce, and the last
 * nonce stays readable through getNonce.
 */
package com.draletro.play.manager;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignedUrlBuilder {
    private String accessKeyId;
    private String url;
    private String accessKeySecret;

    private String signatureMethod = "HMAC-SHA1";
    private String version = "1.0";

    private  String format = "JSON";
    private String appId;
    private String bizId;


    private String nonce;

    /**
     * Returns an empty string for null, and the result stays empty if UTF-8 is reported as
     * unsupported; URLEncoder writes spaces as '+'.
     */
    private static String urlEncode(String value) {
        String encodedValue = "";
        if (value == null) {
            return encodedValue;
        }

        try {
            encodedValue = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        }

        return encodedValue;
    }

    public String getNonce() {
        return nonce;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void configure(String appId, String accessKeyId, String bizId, String accessKeySecret,String url) {
        this.setAppId(appId);
        this.setAccessKeyId(accessKeyId);
        this.setBizId(bizId);
        this.setAccessKeySecret(accessKeySecret);
        this.setUrl(url);
    }

    /**
     * The UUID is stored as well as returned, so getNonce after buildSignedUrl gives the nonce
     * that went into the signature.
     */
    public String generateNonce() {
        nonce = UUID.randomUUID().toString();
        return nonce;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public String getDate() {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String s = df.format(date);
        return s;
    }



    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getTimestamp() {
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Formats UTC clock time with a literal Z suffix; without setTimeZone, local time would be
        // written under the Z label.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String s = df.format(date);
        return s;
    }



    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String buildSignedUrl() {

         HashMap<String, String> params= new HashMap();
         params.put("Format",format);
         // Version carries today's local date from getDate, while SignatureVersion carries the
         // version field.
         params.put("Version",getDate());
         params.put("AppId",this.appId);
         params.put("AccessKeyId",accessKeyId);
         params.put("BizId",bizId );
         params.put("Timestamp", getTimestamp());
         params.put("SignatureMethod", signatureMethod);
         params.put("SignatureVersion", version);
         params.put("SignatureNonce", generateNonce());

        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());

        //排序
        Collections.sort(list, new Comparator<Map.Entry<String, String>>(){

            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {

                return o1.getKey().toString().compareTo(o2.getKey().toString());
            }
        });

        String encodedParameters = "";
        for (int i = 0; i < list.size(); i++) {

            // HashMap entries print as key=value, so splitting at the first '=' recovers the key
            // and keeps any '=' that is inside the value.
            String strSplit = list.get(i).toString();//必须包含"=",否则截取时会报索引异常
            String key = strSplit.substring(0, strSplit.indexOf("="));
            String value = strSplit.substring(strSplit.indexOf("=")+1);

            encodedParameters += urlEncode(key) + "=" + urlEncode(value) + "&";

        }
        // Drops the trailing '&'; with nine parameters added above, the string is never empty
        // here.
        encodedParameters = encodedParameters.substring(0, encodedParameters.length() - 1);
        // The canonical string is the method, the encoded path '/' and the whole query string
        // encoded a second time, joined by '&'; for example, a pair a=b appears in it as a%3Db.
        String stringToSign = "GET&" + urlEncode("/") + "&" + urlEncode(encodedParameters);
        String signature = sign(stringToSign);
        // Base64 output can contain '+', '/' and '='; only '+' is escaped here, as %2b, so that it
        // is not read back as a space.
        String signature_ = signature.replace("+","%2b");
        String signedURL = encodedParameters + "&Signature=" + signature_;
        signedURL = url + "?" + signedURL;

        return signedURL;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String sign(String data) {
        byte[] rawHmac = null;
        // The HMAC key is the secret plus '&'; both the key and the data are turned into bytes
        // with the platform default charset.
        String key = accessKeySecret + '&';
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            rawHmac = Base64.encode(mac.doFinal(data.getBytes()), Base64.NO_WRAP);

        } catch (NoSuchAlgorithmException e) {
            System.err.println(e.getMessage());
        } catch (InvalidKeyException e) {
            System.err.println(e.getMessage());
        }

        String result = null;
        // Returns null when the algorithm or the key is rejected; the error is only printed.
        if (rawHmac != null) {
            result =  new String(rawHmac);
        }
        return result;
    }
}
