// Stand-in for the outside UI/net/util library cn.emagsoftware: date formatting.
package cn.emagsoftware.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtilities {

    private DateUtilities() {
    }

    /** The current time in the given SimpleDateFormat pattern. */
    public static String getFormatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
