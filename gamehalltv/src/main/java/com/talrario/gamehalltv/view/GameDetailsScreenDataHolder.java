/*
 * Binds grid tiles for a game's screenshot strip, loading one URL from a shared list into each
 * tile's image. When the strip also holds a video, adapter positions are shifted down by one to
 * index the list. Focusing a tile scales and highlights it through focusChange. Clicking a tile
 * opens ShowImageBigActivity with the full URL list and that tile's index.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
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
import com.talrario.gamehalltv.ShowImageBigActivity;
import com.talrario.gamehalltv.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/** * 游戏详情屏幕数据控制器 */
public class GameDetailsScreenDataHolder extends DataHolder {
    private int mSquareWidth;
    private int mSquareHeight;
    /**
     * A single animation instance is created lazily and shared by every tile this holder binds.
     */
    private Animation mFocusAni;
    private Context mContext;
    /** 截图集合是否带有视频 */
    private boolean isHaveVideo = false;
    
    public GameDetailsScreenDataHolder(Object data, DisplayImageOptions[] options, int squareWidth, int squareHeight,
            Context context, boolean isVideo) {
        super(data, options);
        isHaveVideo = isVideo;
        mSquareWidth = squareWidth;
        mSquareHeight = squareHeight;
        mContext = context;
    }

    @Override
    public View onCreateView(Context context, int position, final Object data) {
    	//得到数据
    	final ArrayList<String> urlList = (ArrayList<String>) data;
        //得到url
    	final String url;
        // With a video, adapter position 1 maps to list index 0, position 2 to index 1, and so on.
        // Position 0 must not reach this method, since it would request index -1.
        if (isHaveVideo) {
            url = urlList.get(position - 1);
        } else {
            url = urlList.get(position);
        }

        RelativeLayout ll = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.grid_item_game_detail_screen, null);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(mSquareWidth, mSquareHeight);
        ll.setLayoutParams(param);
        // The top padding scales 100 units through Utilities.getCurrentHeight, pushing the image
        // down inside the fixed-height tile.
        int padding = Utilities.getCurrentHeight(100);
        ll.setPadding(0, padding, 0, 0);
        ImageView iv = (ImageView) ll.findViewById(R.id.ivGridItemGameDetailScreen);
        Glide.with(mContext).load(url).placeholder(R.drawable.horizontal_default_icon).into(iv);

        ViewHolder viewHolder = new ViewHolder(iv);
        
        iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusChange(v, hasFocus);
            }
        });
        // The index passed to the viewer uses the same offset as the URL lookup, so the viewer
        // opens on the image that was clicked.
        final int postion = isHaveVideo ? position - 1 : position;
        iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShowImageBigActivity.class);
				intent.putExtra("position", postion);// 点到的是第几个
				intent.putExtra("imageUrls", urlList);// 给的list
				mContext.startActivity(intent);
			}
		});
        ll.setTag(viewHolder);
        return ll;
    }

    @Override
    public void onUpdateView(Context context, int position, View convertView, Object data) {
    	//得到数据
    	final ArrayList<String> urlList = (ArrayList<String>) data;
    	//得到url
    	final String url;
    	if (isHaveVideo) {
    		// The same video offset as in onCreateView applies here, so recycled tiles resolve the
    		// same URL for a position.
    		url = urlList.get(position - 1);
    	} else {
    		url = urlList.get(position);
    	}
        // The tag set in onCreateView holds only the image view, at index 0.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        ImageView iv = (ImageView) viewHolder.getParams()[0];
        Glide.with(mContext).load(url).placeholder(R.drawable.horizontal_default_icon).into(iv);
        iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusChange(v, hasFocus);
            }
        });
        final int postion = isHaveVideo ? position - 1 : position;
        iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShowImageBigActivity.class);
				intent.putExtra("position", postion);// 点到的是第几个
				intent.putExtra("imageUrls", urlList);// 给的list
				mContext.startActivity(intent);
			}
		});
    }

    /**
     * On focus, the tile is raised above its siblings so its 1.3x horizontal and 1.5x vertical
     * growth, scaled around its center, is not hidden by neighbours. fillAfter keeps the enlarged
     * state after the 200 ms run. On blur, the background is reset and the animation cleared,
     * which returns the tile to its normal size.
     */
    private void focusChange(View v, boolean hasFocus) {
        if (mFocusAni == null) {
            mFocusAni = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mFocusAni.setFillAfter(true);
            mFocusAni.setDuration(200);
        }
        if (hasFocus) {
        	v.bringToFront();
            v.setBackgroundResource(R.drawable.gamemanage_item_select_bg);
            v.startAnimation(mFocusAni);
        } else {
            v.setBackgroundResource(R.drawable.transparent);
            v.clearAnimation();
        }
    }

}
