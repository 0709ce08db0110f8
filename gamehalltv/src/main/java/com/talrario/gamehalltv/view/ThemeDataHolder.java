/*
 * Builds and rebinds the poster tiles of a theme catalog grid for a TV screen, driven by the
 * adapter's DataHolder callbacks. onCreateView inflates a tile, sizes it, and loads the poster and
 * an optional corner badge with Glide. It then stores the three views in a ViewHolder tag, which
 * onUpdateView reads back to rebind a recycled tile. Both paths install the same click handler,
 * which turns the catalog type into an Action for the ThemeFragment to open, and the same focus
 * handler, which scales the poster.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.ThemeFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ThemeCatalogList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ThemeDataHolder extends DataHolder {
    private ThemeCatalogList subjectContent;
    private ThemeFragment mFragment;
    private int itemWidth;
    private int reflectionHeight = Utilities.getCurrentHeight(500) / 5;
    /**
     * One scale animation, created on first focus and shared by every tile this holder binds.
     */
    private Animation mFocusAni;
    private String mShareUrl;

    public ThemeDataHolder(Object data, DisplayImageOptions[] options,
                           ThemeFragment fragment, int width, Context context,
                           String shareUrl) {
        super(data, options);
        // The data must be a ThemeCatalogList, or this cast throws ClassCastException.
        subjectContent = (ThemeCatalogList) data;
        mFragment = fragment;
        itemWidth = width;
        mShareUrl = shareUrl;
    }

    @Override
    public View onCreateView(final Context context, int position, Object data) {
        subjectContent = (ThemeCatalogList) data;
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.theme_item, null);
        View rlHeadIcon = v.findViewById(R.id.rlHeadIcon);
        final ImageView mImageView = (ImageView) v.findViewById(R.id.item_image);
        String url = subjectContent.getPosterUrl();
        // These params come from the inflated layout and are changed in place before the first
        // layout pass, so no setLayoutParams call is needed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlHeadIcon.getLayoutParams();
        params.width = Utilities.getCurrentWidth(521);
        params.height = Utilities.getCurrentHeight(337);

        RelativeLayout.LayoutParams ivImageParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        // The poster is 297 design units tall inside a 337-unit container, which leaves 40 units
        // of the container below the image.
        ivImageParams.width = Utilities.getCurrentWidth(521);
        ivImageParams.height = Utilities.getCurrentHeight(297);



        Glide.with(context).load(url).placeholder(R.drawable.horizontal_default_icon).into(mImageView);

        ImageView mHeadImageView = (ImageView) v.findViewById(R.id.itemHead_image);
        // A null corner URL leaves the badge view with its inflated visibility.
        if (subjectContent.getCornerUrl() != null) {
            mHeadImageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(subjectContent.getCornerUrl()).into(mHeadImageView);
        }

        // The view order here (poster, badge, container) is the index order onUpdateView reads
        // back.
        ViewHolder viewHolder = new ViewHolder(mImageView, mHeadImageView, rlHeadIcon);

        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Action action = new Action();
                // The literal is on the left, so a null type falls through to the final else. Type
                // "4" maps to PT, "2" to HD, "5" to video (the only case that carries the share
                // URL), and anything else to CS.
                if ("4".equals(subjectContent.getType()))
                    action.setType("TvThemeGameListPT");
                else if ("2".equals(subjectContent.getType()))
                    action.setType("TvThemeGameListHD");
                else if ("5".equals(subjectContent.getType())) {
                    action.setType("TvThemeVideo");
                    action.setShareUrl(mShareUrl);
                } else
                    action.setType("TvThemeGameListCS");
                action.setThemeType(subjectContent.getType());
                action.setCatalogId(subjectContent.getCatalogId());
                action.setTitle(subjectContent.getCatalogName());
                mFragment.startFragment(action, subjectContent.getCatalogName());
            }
        });
        mImageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusChange(v,hasFocus);
            }
        });

        // Items in the lower row pass focus down to the current tab
        int k = (subjectContent.getCount() + 1) / 2;
        // k is count / 2 rounded up, so positions at or beyond it form the second half of the
        // catalog. For example, a count of 7 gives (7 + 1) / 2 = 4, so positions 4 to 6 get the
        // down-focus link.
        if (position >= k) {
            Action action = (Action) mFragment.getSerializable();
            // The tab index from the fragment's serialized Action is used directly as the view id
            // that focus moves to on a down key.
            mImageView.setNextFocusDownId(Integer.valueOf(action.getTabIndex()));
        }

        v.setTag(viewHolder);
        return v;
    }

    @Override
    public void onUpdateView(final Context context, int position,
                             View convertView, Object data) {
        subjectContent = (ThemeCatalogList) data;
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Indices 0, 1 and 2 rely on the order in which onCreateView built the ViewHolder.
        ImageView posterImage = (ImageView) viewHolder.getParams()[0];
        ImageView cornerImage = (ImageView) viewHolder.getParams()[1];
        View view = viewHolder.getParams()[2];
        String url = subjectContent.getPosterUrl();
        Glide.with(context).load(url).placeholder(R.drawable.horizontal_default_icon).into(posterImage);


        if (subjectContent.getCornerUrl() != null) {
            cornerImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(subjectContent.getCornerUrl()).into(cornerImage);
        } else {
            // A recycled tile may still show the previous item's badge, so it is hidden here.
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            cornerImage.setVisibility(View.INVISIBLE);
        }
        posterImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Action action = new Action();
                if ("4".equals(subjectContent.getType()))
                    action.setType("TvThemeGameListPT");
                else if ("2".equals(subjectContent.getType()))
                    action.setType("TvThemeGameListHD");
                else if ("5".equals(subjectContent.getType())) {
                    action.setType("TvThemeVideo");
                    action.setShareUrl(mShareUrl);
                } else
                    action.setType("TvThemeGameListCS");
                action.setThemeType(subjectContent.getType());
                action.setCatalogId(subjectContent.getCatalogId());
                action.setTitle(subjectContent.getCatalogName());
                mFragment.startFragment(action, subjectContent.getCatalogName());
            }
        });
        posterImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusChange(v,hasFocus);
            }
        });
    }

    private void focusChange(View v, boolean hasFocus) {
        if(null == mFocusAni) {
            // The animation scales the view from 1x to 1.1x about its centre.
            mFocusAni = new ScaleAnimation(1f,1.1f,1f,1.1f
                    ,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            // With fill-after, the view stays at 1.1x once the 200 ms animation ends, until
            // clearAnimation on focus loss restores its normal size.
            mFocusAni.setFillAfter(true);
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
}
