/*
 * Binds one game of a monthly package into a grid cell on the package detail screen. onCreateView
 * inflates the cell, fills the name and size/download text, and stores nine child views in a
 * ViewHolder tag. onUpdateView reads that tag back by index when a cell is recycled. The package
 * id and monthly type given at construction go into the game-detail action built when the logo is
 * clicked. Focus on the logo scales and highlights its container through a lazily created shared
 * animation, and losing focus hides three tag views.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.PackageDetailFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameList;

/**
 * 包月包内游戏列表项
 */
public class PackageGameDataHolder extends DataHolder {

    private PackageDetailFragment mFragment;
    /**
     * Overwritten on every bind; the click handler reads it at click time.
     */
    private GameList mGameItem;
    private int itemWidth;
    /**
     * Created lazily on the first focus change and shared by all cells of this holder.
     */
    private Animation mFocusAni;
    private int reflectionHeight = Utilities.getCurrentHeight(500) / 5;
    private String mPackageId;
    private String mPackageMonthlyType;

    /**
     * The packageId and packageMonthlyType are copied into every game-detail action this holder
     * builds.
     */
    public PackageGameDataHolder(Object data, String packageId, String packageMonthlyType, PackageDetailFragment themeListFragment, int itemWidth) {
        super(data);
        mFragment = themeListFragment;
        this.itemWidth = itemWidth;
        mPackageId = packageId;
        mPackageMonthlyType = packageMonthlyType;
    }

    @Override
    public View onCreateView(Context context, int position, Object data) {
        mGameItem = (GameList) data;
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.theme_game_item, null);
        final View rlHeadIcon = view.findViewById(R.id.rlHeadIcon);
        final ImageView mImageView = (ImageView) view.findViewById(R.id.ivIcon);
        ImageView ivReflectView = (ImageView) view.findViewById(R.id.ivReflectedIcon);
        View ivPlayIcon = view.findViewById(R.id.ivPlayIcon);
        // The play overlay is hidden on create and again on every update.
        ivPlayIcon.setVisibility(View.GONE);
        String url = mGameItem.getLogoUrl();
                // Glide is scoped to the fragment's activity, not to the context passed in.
                Glide.with(mFragment.getActivity())
                        .load(url)
                        .placeholder(R.drawable.default_icon)
                        .into(mImageView);

        // Pressing up from a game logo moves focus to the view with id btnOrder.
        mImageView.setNextFocusUpId(R.id.btnOrder);

        ImageView mHeadImageView = (ImageView) view.findViewById(R.id.itemHead_image);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        tvName.setText(mGameItem.getServiceName());
        TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        String info;
        // An empty or null size falls back to "0M". The info then reads size, bar, download count:
        // size "15M" with 1200 downloads gives "15M| 1200次下载".
        if (TextUtils.isEmpty(mGameItem.getSize()) || mGameItem.getSize().length() <= 0) {
            info = "0M";
        } else {
            info = mGameItem.getSize();
        }
        info = info + "| " + mGameItem.getDownload() + "次下载";
        tvInfo.setText(info);
        // The pixel text size from Utilities.getFontSize(32) is set only here, so recycled cells
        // keep it.
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        final View ivksTagIcon = view.findViewById(R.id.ivksTagIcon);
        final View ivykTagIcon = view.findViewById(R.id.ivykTagIcon);
        final View ivsbTagIcon = view.findViewById(R.id.ivsbTagIcon);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageOnClick();
            }
        });

        mImageView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the three tag views; this class only ever hides them.
                if (!hasFocus) {
                    ivksTagIcon.setVisibility(View.GONE);
                    ivykTagIcon.setVisibility(View.GONE);
                    ivsbTagIcon.setVisibility(View.GONE);
                }
                focusChange(rlHeadIcon, hasFocus);
            }
        });

        // Index order read back in onUpdateView: 0 logo, 1 name, 2 icon container, 3 reflection, 4
        // head image, 5 to 7 tag views, 8 play icon.
        ViewHolder viewHolder = new ViewHolder(mImageView, tvName, rlHeadIcon, ivReflectView, mHeadImageView, ivksTagIcon, ivykTagIcon, ivsbTagIcon, ivPlayIcon);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void onUpdateView(Context context, int position, View convertView, Object data) {
        mGameItem = (GameList) data;
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        final ImageView image = (ImageView) viewHolder.getParams()[0];
        TextView tvName = (TextView) viewHolder.getParams()[1];
        final View rlHeadIcon = viewHolder.getParams()[2];
        ImageView ivReflectView = (ImageView) viewHolder.getParams()[3];
        ImageView mHeadImageView = (ImageView) viewHolder.getParams()[4];
        final View ivksTagIcon = viewHolder.getParams()[5];
        final View ivykTagIcon = viewHolder.getParams()[6];
        final View ivsbTagIcon = viewHolder.getParams()[7];
        View ivPlayIcon = viewHolder.getParams()[8];
        ivPlayIcon.setVisibility(View.GONE);

        String url = mGameItem.getLogoUrl();
                Glide.with(mFragment.getActivity())
                        .load(url)
                        .placeholder(R.drawable.default_icon)
                        .into(image);

        tvName.setText(mGameItem.getServiceName());
        // The info text view is not kept in the holder, so it is looked up by id on each update.
        TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
        String info;
        if (TextUtils.isEmpty(mGameItem.getSize())) {
            info = "0M";
        } else {
            info = mGameItem.getSize();
        }
        info = info + "| " + mGameItem.getDownload() + "次下载";
        tvInfo.setText(info);

        // Both listeners are set again on every update. They reference this same cell's views, so
        // rebinding only replaces the handler objects.
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageOnClick();
            }
        });

        image.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ivksTagIcon.setVisibility(View.GONE);
                    ivykTagIcon.setVisibility(View.GONE);
                    ivsbTagIcon.setVisibility(View.GONE);
                }
                focusChange(rlHeadIcon, hasFocus);
            }
        });
    }


    /**
     * Scales and highlights the icon container while it has focus.
     */
    private void focusChange(View v, boolean hasFocus) {
        // Same centred 10% scale over 200 ms, held by fill-after. Here it scales the icon
        // container passed in rather than the logo.
        if (mFocusAni == null) {
            mFocusAni = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mFocusAni.setFillAfter(true);//Make it can hold the state of the animation
            mFocusAni.setDuration(200);
        }
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.bg_flash);
            v.startAnimation(mFocusAni);
        } else {
            v.setBackgroundResource(R.drawable.transparent);
            v.clearAnimation();
        }
    }


    /**
     * Opens the game detail for mGameItem as of click time, carrying the constructor's package id
     * and monthly type, with the game's service name as the title.
     */
    private void imageOnClick() {
        Action detailAction = new Action();
        detailAction.setType("gameDetail");
        detailAction.setServiceId(mGameItem.getServiceId());
        detailAction.setPackageId(mPackageId);
        detailAction.setPackageMonthlyType(mPackageMonthlyType);
        mFragment.startFragment(detailAction, mGameItem.getServiceName());
    }
}
