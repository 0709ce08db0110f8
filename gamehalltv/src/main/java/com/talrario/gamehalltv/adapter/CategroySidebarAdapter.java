/*
 * Renders the category sidebar from a list of CatalogList entries, each row a text view inside a
 * relative layout. Only the row whose position equals the base class's mPosition shows the focus
 * background and the larger font; changeSelectedItem moves that highlight and redraws the list.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.CatalogList;

import java.util.List;

public class CategroySidebarAdapter extends BaseAdapter {

    public CategroySidebarAdapter(Context context, List<CatalogList> datas) {
        super(context, datas);
    }

    private class SidebarHolder {
        private TextView tv;
        private RelativeLayout outLayout;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        SidebarHolder holder;
        if (view == null) {
            holder = new SidebarHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.category_sidebar_item, null);
            holder.outLayout = (RelativeLayout) view.findViewById(R.id.layout_out);
            // The cast assumes the outer layout's parent in the item layout is a LinearLayout; any
            // other parent type throws ClassCastException. Sizing happens only on first inflation.
            LinearLayout.LayoutParams outLP = (LinearLayout.LayoutParams) holder.outLayout.getLayoutParams();
            outLP.width = Utilities.getCurrentWidth(364);
            outLP.height = Utilities.getCurrentHeight(124);

            holder.tv = (TextView) view.findViewById(R.id.item_text);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.tv.getLayoutParams();
            lp.width = Utilities.getCurrentWidth(348);
            lp.height = Utilities.getCurrentHeight(120);
            
            // Sets a starting size once; the highlight branch below sets a size on every bind, so
            // both branches must set one or a recycled highlighted row would keep size 50.
            holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
            view.setTag(holder);
        } else {
            holder = (SidebarHolder) view.getTag();
        }
        // Example: with mPosition 0, row 0 shows bg_category_focus at font 50 and rows 1 and up
        // show the transparent background at 40.
        if (mPosition != null && mPosition == position) {
            holder.tv.setBackgroundResource(R.drawable.bg_category_focus);
            holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
        } else {
            holder.tv.setBackgroundResource(R.drawable.transparent);
            holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        }
        CatalogList item = (CatalogList) getItem(position);
        holder.tv.setText(item.getCatalogName());
        return view;
    }

}
