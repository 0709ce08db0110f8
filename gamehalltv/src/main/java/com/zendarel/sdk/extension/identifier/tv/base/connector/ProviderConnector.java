/*
 * Queries a content provider at the URI that a subclass supplies and keeps the resulting Cursor in
 * a protected field for the subclass to read. connect is true only when a cursor came back, and
 * disconnect closes that cursor if it is still open.
 */
package com.zendarel.sdk.extension.identifier.tv.base.connector;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 提供跨进程获取数据功能
 */
public abstract class ProviderConnector extends BaseConnector {

    protected Cursor cursor;

    public ProviderConnector(Context _context) {
        super(_context);
    }

    @Override
    public boolean connect() {
        try {
            final Uri uri = getUri();
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            cursor = null;
        }

        return cursor != null;
    }

    @Override
    public void disconnect() {
        try {
            // The field is not cleared here, so after disconnect it still refers to the closed
            // cursor.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract Uri getUri();

}
