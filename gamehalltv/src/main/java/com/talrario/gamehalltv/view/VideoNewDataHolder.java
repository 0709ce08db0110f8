/*
 * Builds and rebinds video tiles for a game detail grid, each showing a video icon and opening a
 * video detail page on click. onCreateView inflates and sizes the cell and stores the icon view in
 * a ViewHolder. onUpdateView takes the icon back from index 0 and reloads the image and handlers
 * for the new item. Focus changes run one shared scale animation through focusChange. A click
 * builds a "VideoDetailNew" Action whose share URL comes from the "tvVideo" menu node found by
 * getShareUrl.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MenuNode;
import com.talrario.gamehalltv.manager.entity.RecomVideo;
import com.talrario.gamehalltv.manager.entity.VideoItem;

import java.util.List;

public class VideoNewDataHolder extends DataHolder {
    private BaseFragment mContext;
    private int mSquareWidth;
    private int mSquareHeight;
    /**
     * Created lazily on the first focus event and then shared by every tile this holder builds.
     */
    private Animation mFocusAni;
    private VideoItem mVideo;

    public VideoNewDataHolder(Object dataObj, int squareWidth,
                              int squareHeight, BaseFragment context) {
        super(dataObj);
        mSquareWidth = squareWidth;
        mSquareHeight = squareHeight;
        mContext = context;
    }


    @Override
    public View onCreateView(Context context, int id, Object data) {

        // Stored in a field because the click handler reads the video URL from it.
        mVideo = (VideoItem) data;

        RelativeLayout ll = (RelativeLayout) LayoutInflater.from(
                context).inflate(R.layout.game_detail_video_item, null);
        ll.setLayoutParams(new AbsListView.LayoutParams(mSquareWidth, mSquareHeight));
        // Top padding of Utilities.getCurrentHeight(100) places the icon lower inside the
        // fixed-size cell.
        ll.setPadding(0, Utilities.getCurrentHeight(100), 0, 0);
        ImageView iv = (ImageView) ll.findViewById(R.id.ivGridItemGameDetailScreen);
        Glide.with(mContext)
                .load(mVideo.getIcon())
                .placeholder(R.drawable.horizontal_default_icon)
                .into(iv);
        ViewHolder viewHolder = new ViewHolder(iv);
        iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusChange(v, hasFocus);
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The video is wrapped in a RecomVideo holding only its movie URL. It becomes the
                // Action payload, together with the share URL and the type, and is handed to
                // startFragment.
                Action action = new Action();
                RecomVideo video = new RecomVideo();
                video.setMovieUrl(mVideo.getUrl());
                action.setShareUrl(getShareUrl());
                action.setType("VideoDetailNew");
                action.setEverything(video);
                mContext.startFragment(action, "");
            }
        });
        ll.setTag(viewHolder);
        return ll;
    }

    /**
     * On focus it highlights the view with the selected background and plays the scale animation.
     * On blur it restores a transparent background and clears the animation, which drops the kept
     * scale.
     */
    private void focusChange(View v, boolean hasFocus) {
        if (mFocusAni == null) {
            // Scales x from 1 to 1.3 and y from 1 to 1.5 around the view's centre, so a 100 by 60
            // icon grows to 130 by 90 over 200 ms.
            mFocusAni = new ScaleAnimation(1f, 1.3f, 1f, 1.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            // Fill-after keeps the enlarged size for as long as the view stays focused instead of
            // snapping back when the animation ends.
            mFocusAni.setFillAfter(true);
            mFocusAni.setDuration(200);
        }
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.gamemanage_item_select_bg);
            v.startAnimation(mFocusAni);
        } else {
            v.setBackgroundResource(R.drawable.transparent);
            v.clearAnimation();
        }
    }
    @Override
    public void onUpdateView(Context context, int id, View convertView,
                             Object data) {
        // The field is replaced with the item now being bound before the icon and handlers are set
        // up for it.
        mVideo = (VideoItem) data;
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        View[] view = viewHolder.getParams();
        ImageView iv = (ImageView) view[0];
        Glide.with(mContext)
                .load(mVideo.getIcon())
                .placeholder(R.drawable.horizontal_default_icon)
                .into(iv);
        iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusChange(v, hasFocus);
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // As in onCreateView, the click opens "VideoDetailNew" with a RecomVideo carrying the
                // video URL and the tvVideo share URL.
                Action action = new Action();
                RecomVideo video = new RecomVideo();
                video.setMovieUrl(mVideo.getUrl());
                action.setShareUrl(getShareUrl());
                action.setType("VideoDetailNew");
                action.setEverything(video);
                mContext.startFragment(action, "");
            }
        });
    }

    /**
     * Walks the menu nodes in order and returns the share URL of the first one whose action type
     * is "tvVideo". If the list is null or nothing matches, it returns an empty string.
     */
    private String getShareUrl() {
        List<MenuNode> menunodList = NetManager.getMenuNodes();
        if (menunodList != null) {
            for (int i = 0; i < menunodList.size(); i++) {
                MenuNode menu = menunodList.get(i);
                if (menu.getAction().getType().equals("tvVideo")) {
                    return menu.getAction().getShareUrl();
                }
            }
        }
        return "";
    }
}
