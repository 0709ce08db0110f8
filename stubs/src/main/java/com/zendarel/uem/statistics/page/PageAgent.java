// Stand-in for the user-behaviour statistics SDK: there is no statistics server here, so page
// visits are only logged.
package com.zendarel.uem.statistics.page;

import android.app.Activity;
import android.util.Log;

public class PageAgent {

    public static void onResume(Activity activity) {
        onResume(activity, activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity, String pageName) {
        Log.i("PageAgent", "page shown: " + pageName);
    }

    public static void onPause(Activity activity) {
        Log.i("PageAgent", "page left: " + activity.getClass().getSimpleName());
    }
}
