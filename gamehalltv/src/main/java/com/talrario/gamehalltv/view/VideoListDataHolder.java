/*
 * Builds and refills one row of a video list for a TV screen, inside an adapter that calls
 * onCreateView for a new row and onUpdateView to reuse one. onCreateView inflates the row, sizes
 * its views from a 1920x1080 design, fills in the video's data and stores eight child views in a
 * ViewHolder tag. onUpdateView reads those views back by position and refills only the data, so a
 * reused row keeps the sizes set when it was created. The catalog name given to the constructor
 * picks the avatar placeholder and whether a missing nickname falls back to the catalog name.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.VideoList;

/**
 * List row for a video. It holds a thumbnail, play count, title, game name, uploader avatar,
 * gender icon and nickname.
 */
public class VideoListDataHolder extends DataHolder {

    private Animation mFocusAni;
    /**
     * Its activity is the Glide context for every image load in both views, so it must be attached
     * when a row is bound.
     */
    private BaseFragment mBaseFragment;
    private String mShareUrl;
    private int mId;
    /**
     * Both views compare this to a fixed literal, and the result changes only the avatar
     * placeholder and the nickname fallback.
     */
    private String mCatalogName;

    /**
     * The index argument is kept as mId, and dataObj goes to the superclass, which passes it back
     * as data to both view methods.
     */
    public VideoListDataHolder(Object dataObj, BaseFragment baseFragment, String shareUrl, int index,
                               String catalogName) {
        super(dataObj);
        mShareUrl = shareUrl;
        mBaseFragment = baseFragment;
        mId = index;
        this.mCatalogName = catalogName;
    }

    @Override
    public View onCreateView(Context context, int id, Object data) {
        VideoList videoItem = (VideoList) data;
        // The casts of getLayoutParams below depend on each view's parent type in video_list_item.
        // llVideo sits in a LinearLayout and the others sit in RelativeLayouts, so changing that
        // layout can cause a ClassCastException here.
        View view = LayoutInflater.from(context).inflate(R.layout.video_list_item, null);
        LinearLayout llVideo = (LinearLayout) view.findViewById(R.id.llVideo);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivVideoIcon);
        TextView tvPlayNum = (TextView) view.findViewById(R.id.tvVideoPlayNum);
        TextView tvName = (TextView) view.findViewById(R.id.tvVideoName);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rlVideo);
        RelativeLayout llVideoInfo = (RelativeLayout) view.findViewById(R.id.llVideoInfo);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) llVideoInfo.getLayoutParams();
        // The params are changed in place without calling setLayoutParams. The change still
        // applies because the row has not been laid out yet.
        rlParams.height = Utilities.getCurrentHeight(40);


        LinearLayout.LayoutParams llVideoParam = (LinearLayout.LayoutParams) llVideo.getLayoutParams();
        // Sizes scale from a 1920x1080 design with integer division. On a 1280x720 screen, 388x282
        // becomes 258x188.
        llVideoParam.width = MyApplication.getInstance().CURRENT_WIDTH * 388 / 1920;
        llVideoParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 282 / 1080;
        llVideo.setLayoutParams(llVideoParam);


        TextView tvGameName = (TextView) view.findViewById(R.id.tv_gameName);
        // getFontSize is taken as a pixel size.
        tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(18));
        RelativeLayout.LayoutParams gameNameParams = (RelativeLayout.LayoutParams) tvGameName.getLayoutParams();
        gameNameParams.height = Utilities.getCurrentHeight(28);

        ImageView avatar = (ImageView) view.findViewById(R.id.img_avatar);
        RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
        avatarParams.width = Utilities.getCurrentWidth(60);
        avatarParams.height = Utilities.getCurrentHeight(60);
        ImageView gender = (ImageView) view.findViewById(R.id.img_gender);
        RelativeLayout.LayoutParams genderParams = (RelativeLayout.LayoutParams) gender.getLayoutParams();
        genderParams.leftMargin = Utilities.getCurrentWidth(68);

        TextView nickName = (TextView) view.findViewById(R.id.tv_nickName);
        nickName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(20));
        RelativeLayout.LayoutParams nickNameParams = (RelativeLayout.LayoutParams) nickName.getLayoutParams();
        nickNameParams.leftMargin = Utilities.getCurrentWidth(95);


        RelativeLayout.LayoutParams ivIconParam = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
        // The thumbnail is as wide as the row, so on a 1280x720 screen both are 258 pixels wide.
        ivIconParam.width = MyApplication.getInstance().CURRENT_WIDTH * 388 / 1920;
        // The image is 218 of the row's 282 design units high, so the remaining 64 lie beneath it.
        ivIconParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 218 / 1080;
        ivIcon.setLayoutParams(ivIconParam);
        llVideoInfo.setBackgroundColor(Color.BLACK);
        // Background alpha runs from 0 to 255. A value of 40 is about 16% opaque black, and the 70
        // on the title is about 27%.
        llVideoInfo.getBackground().setAlpha(40);
        tvName.setBackgroundColor(Color.BLACK);
        tvName.getBackground().setAlpha(70);

        // The decode size is a fixed 378x218 pixels and is not scaled to the screen like the view
        // size.
        Glide.with(mBaseFragment.getActivity())
                .load(videoItem.getExecPicUrl())
                .placeholder(R.drawable.horizontal_default_icon)
                .override(378, 218)
                .into(ivIcon);

        // A null count leaves the play-count text unchanged.
        if (videoItem.getClickCount() != null) {
            // Unlike onUpdateView, which clears the text in this case, a new row keeps whatever
            // text the layout defines.
            tvPlayNum.setText(videoItem.getClickCount().toString());
        }


        // INVISIBLE rather than GONE keeps the layout space. The text is still set afterwards,
        // even when empty.
        if (TextUtils.isEmpty(videoItem.getServiceName())) {
            tvGameName.setVisibility(View.INVISIBLE);
        }
        tvGameName.setText(videoItem.getServiceName());
        // Gender 2 shows the female icon, and any other value shows the male icon.
        if (videoItem.getGender() == 2) {

            // The icon is set as a background, not as the image content, so onUpdateView must set
            // it again in both branches.
            gender.setBackgroundResource(R.drawable.video_icon_female);
        } else {
            gender.setBackgroundResource(R.drawable.video_icon_man);
        }

        //判断 是否是游戏风云
        if ("游戏风云".equals(mCatalogName)) {
            // The avatar is drawn as a circle by GlideCircleTransform. Only its placeholder
            // differs between the two catalog branches.
            Glide
                    .with(mBaseFragment.getActivity())
                    .load(videoItem.getUrl())
                    .placeholder(R.drawable.game_cloud_channel_small_logo)
                    .transform(new GlideCircleTransform(mBaseFragment.getActivity()))
                    .into(avatar);

            // Only in this branch does an empty or null nickname fall back to the catalog name.
            if (TextUtils.isEmpty(videoItem.getNickName())) {
                nickName.setText(mCatalogName);
            } else {
                nickName.setText(videoItem.getNickName());
            }

        } else {
            Glide
                    .with(mBaseFragment.getActivity())
                    .load(videoItem.getUrl())
                    .placeholder(R.drawable.video_default_icon)
                    .transform(new GlideCircleTransform(mBaseFragment.getActivity()))
                    .into(avatar);
            // Here the nickname is shown as it is, so an empty value leaves the text blank.
            nickName.setText(videoItem.getNickName());
        }


        tvName.setText(videoItem.getMovieName());
        // The order here fixes the indices read back in onUpdateView.
        ViewHolder viewHolder = new ViewHolder(ivIcon, tvPlayNum, tvName,
                llVideo, tvGameName, avatar, gender, nickName);
        // onUpdateView expects this tag on every view it receives, so rows must come from this
        // method.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void onUpdateView(Context context, int id, View convertView, Object data) {
        VideoList videoItem = (VideoList) data;
        // The cast fails if convertView was created by a different holder type whose tag is not a
        // ViewHolder.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        View[] view = viewHolder.getParams();
        ImageView ivIcon = (ImageView) view[0];
        TextView tvPlayNum = (TextView) view[1];
        TextView tvName = (TextView) view[2];
        LinearLayout layout = (LinearLayout) view[3];


        TextView gameName = (TextView) view[4];
        ImageView avatar = (ImageView) view[5];
        ImageView gender = (ImageView) view[6];
        // Index 7 is the nickname because it was the eighth view passed to the ViewHolder
        // constructor in onCreateView.
        TextView nickName = (TextView) view[7];

        // Visibility is set both ways because a recycled row may still be hidden from an earlier
        // item.
        if (TextUtils.isEmpty(videoItem.getServiceName())) {
            gameName.setVisibility(View.INVISIBLE);
        } else {
            gameName.setVisibility(View.VISIBLE);
        }

        // The service name and gender icon follow the same rules as in onCreateView. Gender 2
        // shows the female icon, and any other value shows the male icon.
        gameName.setText(videoItem.getServiceName());
        if (videoItem.getGender() == 2) {
            gender.setBackgroundResource(R.drawable.video_icon_female);
        } else {
            gender.setBackgroundResource(R.drawable.video_icon_man);
        }

        //判断 是否是游戏风云
        if ("游戏风云".equals(mCatalogName)) {
            // A Glide load into an ImageView replaces any earlier request on that view. Because of
            // that, a reused row does not later show the avatar of the item it held before.
            Glide
                    .with(mBaseFragment.getActivity())
                    .load(videoItem.getUrl())
                    .placeholder(R.drawable.game_cloud_channel_small_logo)
                    .transform(new GlideCircleTransform(mBaseFragment.getActivity()))
                    .into(avatar);

            if (TextUtils.isEmpty(videoItem.getNickName())) {
                nickName.setText(mCatalogName);
            } else {
                nickName.setText(videoItem.getNickName());
            }

        } else {
            // As in onCreateView, a missing nickname is not replaced here, so the text becomes
            // blank.
            Glide
                    .with(mBaseFragment.getActivity())
                    .load(videoItem.getUrl())
                    .placeholder(R.drawable.video_default_icon)
                    .transform(new GlideCircleTransform(mBaseFragment.getActivity()))
                    .into(avatar);
            nickName.setText(videoItem.getNickName());
        }

        // This uses the same fixed 378x218 decode size and placeholder as onCreateView. The
        // thumbnail view keeps the size set when the row was created.
        Glide.with(mBaseFragment.getActivity())
                .load(videoItem.getExecPicUrl())
                .placeholder(R.drawable.horizontal_default_icon)
                .override(378, 218)
                .into(ivIcon);

        if (videoItem.getClickCount() != null) {
            tvPlayNum.setText(videoItem.getClickCount().toString());
        } else {
            // The count is cleared so a reused row does not keep the play count of its earlier
            // item.
            tvPlayNum.setText("");
        }
        // The title is set last and without a null check. It relies on TextView showing empty text
        // for a null value.
        tvName.setText(videoItem.getMovieName());

    }


}
