// Stand-in for the MIGU pay SDK's API: PayResult, as MiguSdk and the pay screens use it.
package com.zendarel.sdk.api;

/**
 * Status codes the pay SDK hands to its callbacks.
 */
public class PayResult {

    public static class StatusCode {
        public static final String ERROR_VALIDATION = "ERROR_VALIDATION";
    }
}
