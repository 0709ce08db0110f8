/*
 * Binds user-center entries to fixed-size tiles. Each tile's picture comes from the entry's type
 * and icon URL. The login tile gets a circular avatar when the user is logged in, and one tile
 * type can show an update hint. The login state, avatar URL and update count are fields set by the
 * constructors or setters and read on every getView, so a change shows on screen only when rows
 * are bound again.
 */
package com.talrario.gamehalltv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.UserCenterContent;
import com.talrario.gamehalltv.view.GlideCircleTransform;

import java.util.List;

public class ApplicationModuleAdapter extends BaseAdapter {
    
    /**
     * Together with mHeadUrl, picks between the logged-in and logged-out art for type "208". The
     * defaults are logged out with an empty URL.
     */
    private boolean mIsLogged = false;
    private String mHeadUrl = "";
    /**
     * Count shown in the update hint. Zero (the default) or any negative value hides the hint.
     */
    private int mAmount;
    
    

    public ApplicationModuleAdapter(Context context, List<UserCenterContent> datas) {
        super(context, datas);
    }
    
    /**
     * Sets the login state at construction. url may be null, which getHeadUrl reports as an empty
     * string.
     */
    public ApplicationModuleAdapter(Context context, List<UserCenterContent> datas, 
            boolean isLogged, String url) {
        super(context, datas);
        mIsLogged = isLogged;
        mHeadUrl = url;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCenterContent data = (UserCenterContent) getItem(position);

        ModuleHolder holder;
        // Views are looked up and sized only when a row is inflated. Recycled rows reuse the
        // holder stored in the tag, so their sizes are never recomputed.
        if (convertView == null) {
            holder = new ModuleHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_application_module, null);
            holder.outLayout = (RelativeLayout) convertView.findViewById(R.id.layout_out);
            LayoutParams rl = (LayoutParams) holder.outLayout.getLayoutParams();
            // The outer box is 450x560 and the content area and image are 360x520, each converted
            // through Utilities.getCurrentWidth/getCurrentHeight.
            rl.width = Utilities.getCurrentWidth(450);
            rl.height = Utilities.getCurrentHeight(560);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_content);
            rl = (LayoutParams) holder.contentLayout.getLayoutParams();
            rl.width = Utilities.getCurrentWidth(360);
            rl.height = Utilities.getCurrentHeight(520);
            holder.moduleIV = (ImageView) convertView.findViewById(R.id.img_module);
            rl = (LayoutParams) holder.moduleIV.getLayoutParams();
            rl.width = Utilities.getCurrentWidth(360);
            rl.height = Utilities.getCurrentHeight(520);
            holder.moduleTV = (TextView) convertView.findViewById(R.id.title_module);
            rl = (LayoutParams) holder.moduleTV.getLayoutParams();
            rl.topMargin = Utilities.getCurrentHeight(288);
            // Text sizes are fixed pixel values, unlike the margins and sizes, which go through
            // Utilities.
            holder.moduleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
            holder.hintTV = (TextView) convertView.findViewById(R.id.tv_update_hint);
            rl = (LayoutParams) holder.hintTV.getLayoutParams();
            rl.topMargin = Utilities.getCurrentHeight(52);
            holder.hintTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
            holder.headIV = (ImageView) convertView.findViewById(R.id.img_head);
            rl = (LayoutParams) holder.headIV.getLayoutParams();
            rl.width = Utilities.getCurrentWidth(88);
            rl.height = Utilities.getCurrentHeight(88);
            rl.topMargin = Utilities.getCurrentHeight(150);
            convertView.setTag(holder);
        } else {
            holder = (ModuleHolder) convertView.getTag();
        }
        String type = data.getType();
        String imgUrl = data.getIcon();
        // Hidden first on every bind because a recycled row may still show the avatar from an
        // earlier type "208" entry.
        holder.headIV.setVisibility(View.GONE);
        // Type "208" ignores the icon URL and takes its art from the login flag alone.
        if ("208".equals(type)) {
            if (mIsLogged) {
                holder.moduleIV.setImageResource(R.drawable.bg_user_login);
                holder.headIV.setVisibility(View.VISIBLE);
                // The avatar is cropped to a circle by GlideCircleTransform, with a local
                // placeholder while mHeadUrl loads.
                Glide.with(mContext).load(mHeadUrl)
                    .placeholder(R.drawable.main_menu_head)
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.headIV);
            } else {
                holder.moduleIV.setImageResource(R.drawable.bg_user_not_login);
                holder.headIV.setVisibility(View.GONE);
            }
        } else if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(type)) {
            if (type.equals("202")) {
                holder.moduleIV.setImageResource(R.drawable.bg_application_manager);
            } else if (type.equals("204")) {
                holder.moduleIV.setImageResource(R.drawable.bg_application_member);
            }
        } else {
            // Every other entry, including one with neither icon nor type, loads imgUrl through
            // Glide with a default icon placeholder.
            Glide.with(mContext).load(imgUrl)
                .placeholder(R.drawable.default_icon)
                .into(holder.moduleIV);
        }

        // The hint shows only on the "202" tile and only with a positive count; for example, an
        // amount of 3 fills the format argument of game_update_hint with 3. Every other path hides
        // it, so a recycled row loses a stale hint.
        if (mAmount > 0 && !TextUtils.isEmpty(type)) {
            if (type.equals("202")) {
                holder.hintTV.setText(String.format(mContext.getString(R.string.game_update_hint), mAmount));
                holder.hintTV.setVisibility(View.VISIBLE);
            } else {
                holder.hintTV.setVisibility(View.GONE);
            }
        } else {
            holder.hintTV.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    /**
     * Only stores the count. Visible tiles change on their next bind.
     */
    public void setUpdateHint(int amount) {
        mAmount = amount;
    }
    
    public void setLoginState(boolean isLogged,String url) {
        mIsLogged = isLogged;
        mHeadUrl = url;
    }
    
    public boolean getIsLogged() {
        return mIsLogged;
    }
    
    /**
     * Never returns null: a null URL from the constructor or from setLoginState is reported as
     * empty.
     */
    public String getHeadUrl() {
        if (mHeadUrl == null) {
            return "";
        }
        return mHeadUrl;
    }
    
    /**
     * Per-row view cache kept in the row's tag. outLayout and contentLayout are held only for
     * sizing at inflation.
     */
    private class ModuleHolder {
        private RelativeLayout outLayout;
        private RelativeLayout contentLayout;
        private ImageView moduleIV;
        private TextView moduleTV;
        private TextView hintTV;
        private ImageView headIV;
    }

}
