// Stand-in for the set-top box pay framework's notice of the app store installing the order
// service: there is no app store here, so nothing is awaited.
package com.braroro.ystframework.utils;

import android.content.Context;

public class BroadcastNotice {

    public BroadcastNotice(Context context) {
    }
}
