// Stand-in for the ad SDK: an ad request's error code.
package com.zendarel;

public class MIGUAdError extends Exception {
    /** No ad is served for the position. */
    public static final int NO_AD = 70204;

    private final int errorCode;

    public MIGUAdError(int errorCode) {
        super("ad error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorCode == NO_AD ? "no ad" : getMessage();
    }
}
