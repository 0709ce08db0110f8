// Stand-in for the billing service's SDK (com.talrario.billingsdk): the calls the game SDK plug-in makes; charges answer unpaid.
package com.talrario.billingsdk.util;

import com.talrario.billingsdk.home.BillingSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the billing SDK's time helper: request times in server time, "yyyyMMddHHmmss".
 */
public class DateUtil {

    private static final String FORMAT = "yyyyMMddHHmmss";

    /**
     * Local time corrected by BillingSDK.deltaTime.
     */
    public static String getRequestTime() {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date(System.currentTimeMillis() + BillingSDK.deltaTime));
    }

    /**
     * Server time stamp minus local time in milliseconds; 0 for a missing or unreadable stamp.
     */
    public static long getDeltaTime(String serverTimeStamp) {
        if (serverTimeStamp == null || serverTimeStamp.length() == 0) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(serverTimeStamp).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
