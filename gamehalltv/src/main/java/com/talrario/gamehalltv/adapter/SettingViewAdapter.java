/*
 * Renders each SettingWidge as a fixed-size card made of a background image, a title and an info
 * line, with sizes, margins and font sizes taken from Utilities. No holder is kept, so every
 * getView call repeats the child lookups and the layout sizing, for recycled views too. setInfo
 * changes one item's info text and then hands the list to refresh so the change can be shown.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.SettingWidge;

import java.util.List;

public class SettingViewAdapter extends BaseAdapter<SettingWidge> {
    
    public SettingViewAdapter(Context context, List<SettingWidge> datas) {
        super(context, datas);
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // getItem comes from the base adapter and returns Object, so the cast assumes every entry
        // is a SettingWidge.
        SettingWidge data = (SettingWidge) getItem(position);
        if (convertView == null) {
            // A view is inflated only when there is none to recycle; the rest of the method runs
            // for both cases.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting, null);
        }
        
        
        ImageView bgIV = (ImageView) convertView.findViewById(R.id.bg_item);
        // The background and the item layout get the same width and height, so the text column
        // lies exactly over the image.
        FrameLayout.LayoutParams bgLP = (FrameLayout.LayoutParams) bgIV.getLayoutParams();
        bgLP.width = Utilities.getCurrentWidth(360);
        bgLP.height = Utilities.getCurrentHeight(520);
        bgIV.setImageResource(data.getBackgroundResId());

        LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
        FrameLayout.LayoutParams itemLP = (FrameLayout.LayoutParams) itemLayout.getLayoutParams();
        itemLP.width = Utilities.getCurrentWidth(360);
        itemLP.height = Utilities.getCurrentHeight(520);

        TextView titleTV = (TextView) convertView.findViewById(R.id.setting_title);
        LinearLayout.LayoutParams titleLP = (LinearLayout.LayoutParams) titleTV.getLayoutParams();
        titleLP.topMargin = Utilities.getCurrentHeight(288);
        // COMPLEX_UNIT_PX makes the value from getFontSize count as raw pixels rather than sp.
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
        titleTV.setText(data.getTitle());

        TextView infoTV = (TextView) convertView.findViewById(R.id.setting_info);
        LinearLayout.LayoutParams infoLP = (LinearLayout.LayoutParams) infoTV.getLayoutParams();
        infoLP.topMargin = Utilities.getCurrentHeight(50);
        infoTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
        infoTV.setText(data.getInfo());

        return convertView;
    }

    /**
     * 设置info
     * @param info
     */
    public void setInfo(int position, String info) {
        
        // The position must be a valid index into mDatas. The object is changed in place, so set
        // only puts the same instance back at that index.
        SettingWidge data = mDatas.get(position);
        data.setInfo(info);
        mDatas.set(position,data);
        // The whole list is passed to refresh after the one change.
        refresh(mDatas);
    }

}
