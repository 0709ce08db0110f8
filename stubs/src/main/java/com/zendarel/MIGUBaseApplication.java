// Stand-in for the ad SDK's application helper: the ad requests it would tag with a user agent
// are not made here, so there is nothing to set up.
package com.zendarel;

import android.content.Context;

public class MIGUBaseApplication {

    public static void initUserAgent(Context context) {
    }
}
