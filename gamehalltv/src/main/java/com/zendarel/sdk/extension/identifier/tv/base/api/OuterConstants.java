package com.zendarel.sdk.extension.identifier.tv.base.api;

/**
 * Keys of the query parameters and of the result handed to callers.
 */
public class OuterConstants {

    public static class StbConfig {
        public static final String provinceid = "provinceid";
        public static final String mode = "mode";
    }

    public static class StbResult {
        public static final String userparam = "userparam";
    }
}
