/*
 * Holds one item as a DataHolder without rendering it: onCreateView returns no view, onUpdateView
 * leaves the given view untouched, and neither reads the data.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.view.View;

import cn.emagsoftware.ui.adapterview.DataHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class RecommendAdDataHolder extends DataHolder {

    public RecommendAdDataHolder(Object data, DisplayImageOptions[] options) {
        super(data, options);
    }

    @Override
    public View onCreateView(Context context, int position, Object data) {

        return null;
    }

    @Override
    public void onUpdateView(Context context, int position, View convertView, Object data) {

    }
}
