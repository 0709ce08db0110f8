package app.login;

import com.cmcc.migupaysdk.unionpay.PayCallback;

/**
 * Process-wide state of one pay: the merchant's order data, the keys from unified
 * authentication, the merchant callback, and the pay server's address.
 */
public final class AppConfig {
    private static final AppConfig instance = new AppConfig();

    /** Scheme, host and port of the pay server; every pay request goes there. */
    public String payServerUrl = "http://127.0.0.1:8091";

    public String appToken;
    public String token;
    public String version;
    public int idType;
    public String idValue;
    public String bankCode;
    public String originId;
    public String productId;
    public String productInfo;
    public String totalPrice;
    public String transactionCode;
    public String returnUrl;
    public String holdPay;
    public String privateKey;
    public String msisdn;
    public String email;
    public int channelType;
    public String channelId;
    public String channelKey;
    public PayCallback payCallback;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }
}
