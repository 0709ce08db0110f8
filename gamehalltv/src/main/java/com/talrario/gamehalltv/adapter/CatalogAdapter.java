/*
 * Renders catalog rows for a list of VipCatalogList entries, one text view per row inside a linear
 * layout. The row at mPosition gets the focus background, and its text grows only while
 * mIsSelected is not true, so the base class's changeSelectedItem and changeItemFontSize together
 * decide how the highlighted row looks.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.VipCatalogList;

import java.util.List;

public class CatalogAdapter extends BaseAdapter {

    public class CatalogHolder{
        private TextView catalogName;
        private LinearLayout linearLayout;
    }
    
    public CatalogAdapter(Context context, List<VipCatalogList> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatalogHolder holder;
        if(convertView == null){
            holder = new CatalogHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.catalog_item, null);
            holder.catalogName = (TextView) convertView.findViewById(R.id.tv_catalog_item);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.listview_catalog);
            // Sizes are set only when a row is first inflated; recycled rows keep them because the
            // holder stored in the tag is reused.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.catalogName.getLayoutParams();
            lp.width = Utilities.getCurrentWidth(364);
            lp.height = Utilities.getCurrentHeight(124);
            convertView.setTag(holder);
        } else {
            holder = (CatalogHolder) convertView.getTag();
        }
        // Comparing unboxes mPosition, hence the null check first. Example: mPosition 2 and
        // mIsSelected true give row 2 the focus background at font size 40; with mIsSelected false
        // or null it gets 50, and every other row gets the transparent background at 40.
        if(mPosition != null && mPosition == position) {
            holder.linearLayout.setBackgroundResource(R.drawable.bg_category_focus);
            if(mIsSelected != null && mIsSelected) {
                holder.catalogName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
            } else {
                holder.catalogName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(50));
            }
        } else {
            holder.linearLayout.setBackgroundResource(R.drawable.transparent);
            holder.catalogName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        }
        VipCatalogList vipCatalogList = (VipCatalogList) getItem(position);
        if(vipCatalogList != null){
            holder.catalogName.setText(vipCatalogList.getCatalogName());
        }

        return convertView;
    }

}
