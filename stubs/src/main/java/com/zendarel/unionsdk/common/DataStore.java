// Stand-in for the union SDK's internal data store: values its plug-ins would read are kept in
// the app's preferences.
package com.zendarel.unionsdk.common;

import android.content.Context;

public class DataStore {

    public static void setInternalData(Context context, String key, String value) {
        context.getSharedPreferences("union_sdk_internal", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
