/*
 * Binds member rights rows, each an icon with a name and an intro text, and reuses row views
 * through a holder kept in the view tag.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.RightsPojo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MemberRightsAdapter extends BaseAdapter {

    public MemberRightsAdapter(Context context, List<RightsPojo> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RightsHolder holder;

        // Icon size, margins and text sizes are applied once, when a row is inflated. The casts
        // require the icon and intro views to sit inside a LinearLayout in ui_member_rights_item.
        if (convertView == null) {
            holder = new RightsHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_member_rights_item, null);

            holder.iconIV = (ImageView) convertView.findViewById(R.id.icon_rights);
            LinearLayout.LayoutParams iiLPP = (LinearLayout.LayoutParams) holder.iconIV.getLayoutParams();
            LinearLayout.LayoutParams iiLP = iiLPP;
            iiLP.width = Utilities.getCurrentWidth(100);
            iiLP.height = Utilities.getCurrentHeight(80);
            iiLP.rightMargin = Utilities.getCurrentWidth(32);

            holder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
            holder.nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));

            holder.infoTV = (TextView) convertView.findViewById(R.id.tv_info);
            LinearLayout.LayoutParams itLPP = (LinearLayout.LayoutParams) holder.infoTV.getLayoutParams();
            LinearLayout.LayoutParams itLP = itLPP;
            itLP.height = Utilities.getCurrentHeight(80);
            itLP.topMargin = Utilities.getCurrentHeight(10);
            holder.infoTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            convertView.setTag(holder);
        } else {
            holder = (RightsHolder) convertView.getTag();
        }

        RightsPojo right = (RightsPojo) getItem(position);
        // A null item leaves a recycled row showing whatever it was last bound to.
        if (right != null) {
            // An empty picture URL becomes the literal "null" so Picasso gets a non-empty path.
            // default_icon is shown while loading and when the load fails.
            Picasso.with(mContext).load(Utilities.isEmpty(right.getPicUrl()) ? "null" : right.getPicUrl()).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(holder.iconIV);
            holder.nameTV.setText(right.getName());
            holder.infoTV.setText(right.getIntro());
        }

        return convertView;
    }

    /**
     * Holds the views found for one inflated row.
     */
    private class RightsHolder {
        private ImageView iconIV;
        private TextView nameTV;
        private TextView infoTV;
        private LinearLayout textLayout;
    }

}
