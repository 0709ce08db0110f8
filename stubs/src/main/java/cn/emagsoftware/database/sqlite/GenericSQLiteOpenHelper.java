// Stand-in for the outside UI/net/util library cn.emagsoftware: an SQLiteOpenHelper with one-call statements and queries read into maps.
package cn.emagsoftware.database.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GenericSQLiteOpenHelper extends SQLiteOpenHelper {

    public GenericSQLiteOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        getWritableDatabase().execSQL(sql, bindArgs);
    }

    /** Every row as a map from column name to its text value. */
    public List<Map<String, String>> rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        try {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            while (cursor.moveToNext()) {
                rows.add(row(cursor));
            }
            return rows;
        } finally {
            cursor.close();
        }
    }

    /** The first row as a map, or null when the query gives none. */
    public Map<String, String> rawQueryForFirstRow(String sql, String[] selectionArgs) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        try {
            return cursor.moveToFirst() ? row(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private static Map<String, String> row(Cursor cursor) {
        Map<String, String> row = new HashMap<String, String>();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            row.put(cursor.getColumnName(i), cursor.getString(i));
        }
        return row;
    }
}
