/*
 * Adapter item that shows one large peripheral image loaded from a URL string passed as the item
 * data. onCreateView inflates the item, sizes the image and keeps it in a ViewHolder tag.
 * onUpdateView reads that tag back to reload the image into a recycled view, so both methods
 * expect the data to be a String.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

/**
 * 周边图片item
 */
public class PeripheralImgItemHolder extends DataHolder {
    private BaseFragment mBaseFragment;
    private Action mAction;
    private RelativeLayout rlMouldAdv;

    private int onKeyRightTimes;

    public PeripheralImgItemHolder(Object data, DisplayImageOptions[] options, BaseFragment baseFragment) {
        super(data, options);
        mBaseFragment = baseFragment;
        // The fragment's serializable argument must be an Action, or construction fails at this
        // cast.
        mAction = (Action) mBaseFragment.getSerializable();
    }

    @Override
    public View onCreateView(Context context, int position, Object data) {
        final String picUrl = (String) data;
        View view = LayoutInflater.from(context).inflate(R.layout.item_peripheral_img, null);
        final ImageView img = (ImageView) view.findViewById(R.id.iv_peripheral);

        rlMouldAdv = (RelativeLayout) view.findViewById(R.id.rlMouldAdv);
        // Width and height both go through getCurrentWidth, so the 1780 by 1002 box is scaled by a
        // single factor.
        RelativeLayout.LayoutParams imgAdvLp = (RelativeLayout.LayoutParams) img.getLayoutParams();
        imgAdvLp.width = Utilities.getCurrentWidth(1780);
        imgAdvLp.height = Utilities.getCurrentWidth(1002);
        // Picasso rejects an empty path, so an empty URL becomes a non-empty string; the
        // placeholder shows while loading.
        Picasso.with(context).load(Utilities.isEmpty(picUrl)?"null":picUrl).placeholder(R.drawable.default_img_poster_horizontal).into(img);

        // The tag holds the image at index 0, which onUpdateView reads back.
        ViewHolder viewHolder = new ViewHolder(img);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void onUpdateView(Context context, int position, View view, Object data) {
        final String picUrl = (String) data;
        // Assumes the view came from onCreateView, the only place this tag is set.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        View[] views = viewHolder.getParams();
        ImageView ivGamePoster = (ImageView) views[0];
        Picasso.with(context).load(Utilities.isEmpty(picUrl)?"null":picUrl).placeholder(R.drawable.default_img_poster_horizontal).into(ivGamePoster);
    }
}
