// Stand-in for the SaaS cloud-game SDK's analytics uploader: no analytics server is run, so events are logged.
package com.privilin.hmcp.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class HttpCountly {
    public static int errorCount;
    private final String url;

    public HttpCountly(Context context, String url, String appKey) {
        this.url = url;
    }

    public void postEventData(String key, Map<String, String> segmentation, int count) {
        Log.d("HttpCountly", key + " " + segmentation + " x" + count + " -> " + url);
    }
}
