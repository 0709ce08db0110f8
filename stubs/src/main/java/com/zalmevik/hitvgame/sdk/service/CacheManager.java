// Stand-in for the Hisense game SDK: values it keeps between runs.
package com.zalmevik.hitvgame.sdk.service;

import android.content.Context;

public class CacheManager {

    public static void setIntValue(Context context, String key, int value) {
        context.getSharedPreferences("hitvgame_sdk", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
