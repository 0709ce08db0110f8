// Stand-in for the MIGU pay SDK's API: SmsRequestBean, as MiguSdk and the pay screens use it.
package com.zendarel.sdk.api;

/**
 * Request for an SMS verification code.
 */
public class SmsRequestBean {
}
