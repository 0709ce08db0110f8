// Stand-in for the MStar TV chip API: an error the TV service reports.
package com.mstar.android.tvapi.common.exception;

public class TvCommonException extends Exception {

    public TvCommonException(String message) {
        super(message);
    }
}
