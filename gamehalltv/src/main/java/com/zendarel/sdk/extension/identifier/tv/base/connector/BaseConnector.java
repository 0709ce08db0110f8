package com.zendarel.sdk.extension.identifier.tv.base.connector;

import android.content.Context;

/**
 * A link to a source of set-top box data. Sources read in-process need no connection, so by
 * default connecting succeeds and disconnecting does nothing.
 */
public class BaseConnector {
    protected Context mContext;

    public BaseConnector(Context context) {
        this.mContext = context;
    }

    public boolean connect() {
        return true;
    }

    public void disconnect() {
    }
}
