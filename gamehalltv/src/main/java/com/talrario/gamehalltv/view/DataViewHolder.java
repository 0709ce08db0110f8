/*
 * An abstract pairing of a data object with a view factory. Subclasses build a view for a type and
 * refill a reused view. getType returns 0 unless it is overridden.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.view.View;

public abstract class DataViewHolder{
    private Object mData = null;
    private int mId;

    public DataViewHolder(Object data) {
        mData = data;
        // The id is Object's identity hash, taken once at construction.
        mId = super.hashCode();
    }

    public int getId() {
        return mId;
    }

    public int getType() {
        return 0;
    }

    public Object getData() {
        return mData;
    }

    public abstract View onCreateView(Context context, int type, Object data);

    public abstract void onUpdateView(Context context, int type, View convertView, Object data);

}
