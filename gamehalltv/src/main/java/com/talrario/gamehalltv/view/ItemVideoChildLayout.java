/*
 * A movie tile with a header image, a title bar under it, a type tag and a VIP badge.
 * setMouldVideo sizes the header to the caller's design dimensions and loads either the vertical
 * or the landscape picture into it. It then fills the title and hands the tag and badge views to
 * ViewUtils. On focus, the tile gains a highlight frame and is lifted in Z. If the title is wider
 * than its bar, the bar grows to two lines. Losing focus restores the one-line bar, the white text
 * and the unfocused background.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

/**
 * 电影组件
 */
public class ItemVideoChildLayout extends RelativeLayout {
	private Context mContext;
	public RelativeLayout rlGameContent;
	public TextView tvGamePoster;
	public ImageView ivVip;
	public RoundRectView ivHeader;
	public TextView tvGameType;

	MouldVideo mouldVideo;

	public ItemVideoChildLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		mContext = context;
	}

	public ItemVideoChildLayout(Context context) {
		super(context);
		init(context);
		mContext = context;
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.item_video_child, this);

		initView();
	}

	private void initView() {

		rlGameContent = (RelativeLayout) findViewById(R.id.rlGameContent);
		// These tags record the poster focus type, scale animation on with 1.1f and 1.2f under the
		// min and max keys, and translation off.
		rlGameContent.setTag(R.id.focus_type, "focus_poster");
		rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
		rlGameContent.setTag(R.id.focus_type_is_translate, false);
		rlGameContent.setTag(R.id.focus_scale_value_min, 1.1f);
		rlGameContent.setTag(R.id.focus_scale_value_max, 1.2f);

		ivHeader = (RoundRectView) findViewById(R.id.ivHeader);
		ivHeader.roundLeftBottom = false;
		ivHeader.roundRightBottom = false;

		tvGameType = (TextView) findViewById(R.id.tvGameType);
		// The tag text is 24 units high with 12 and 8 units of horizontal and vertical padding.
		// All of these are scaled through the helper below.
		setTextSizeAndPadding(tvGameType, 24, 12, 8, 12, 8);
		
		ivVip = (ImageView) findViewById(R.id.iv_vip);
		LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
		
		tvGamePoster = (TextView) findViewById(R.id.tvGamePoster);
		tvGamePoster.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
		tvGamePoster.setPadding(Utilities.getCurrentWidth(20), 0,0, 0);		
		// The title bar spans the full width at a height of 40 units. Its 20-unit left padding
		// reduces the room the text has.
		LayoutParamsUtils.setViewLayoutParams(tvGamePoster, LayoutParams.MATCH_PARENT, 40, 0, 0, 0, 0);
		
		rlGameContent.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String name = tvGamePoster.getText().toString();

				if (hasFocus) {
					rlGameContent.setBackgroundResource(R.drawable.bg_game_child_item_focus);
					// The bottom padding stays 0 while the other three sides get 5 units, so the
					// frame border is drawn on the top and both sides.
					rlGameContent.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5),0);					
					tvGamePoster.setTextColor(getContext().getResources().getColor(R.color.color_card_vip_info));
					ViewGroup temp = (ViewGroup) v.getParent();
					// Raising the parent's translation Z to 1 draws the focused tile above its
					// siblings. The blur branch sets it back to 0.
					ViewCompat.setTranslationZ(temp, 1);
					if (name != null) {
						// expand the title to two lines when it does not fit in one
						float border = tvGamePoster.getWidth()
								- Utilities.getCurrentWidth(20);
						if (tvGamePoster.getPaint().measureText(name) > border) {
							tvGamePoster.setSingleLine(false);
							tvGamePoster.setMaxLines(2);
							tvGamePoster.setText(name);
							((LayoutParams)tvGamePoster.getLayoutParams()).height = Utilities.getCurrentWidth(80);
							tvGamePoster.setLineSpacing(0, 1.2f);
							ivHeader.setDisplayRect(true, Utilities.getCurrentHeight(40));
						}
					}
				} else {
					// Each change made on focus is reversed here: padding, Z, background, single
					// line, 40-unit height, 1.0 line spacing, white text and the header rectangle
					// flag.
					rlGameContent.setPadding(0, 0, 0, 0);
					ViewCompat.setTranslationZ((View) v.getParent(), 0);
					rlGameContent.setBackgroundResource(R.drawable.bg_child_no_focus);
					tvGamePoster.setSingleLine(true);
					((LayoutParams)tvGamePoster.getLayoutParams()).height = Utilities.getCurrentHeight(40);
					tvGamePoster.setLineSpacing(0, 1.0f);
					tvGamePoster.setTextColor(Color.WHITE);
					ivHeader.setDisplayRect(false, Utilities.getCurrentHeight(40));
				}
			}
		});
	}
	
	/**
	 * A null video is ignored. w and h are design units used both for the header size and for the
	 * scaled placeholder. isVertical picks the vertical picture URL, and otherwise the landscape
	 * one.
	 */
	public void setMouldVideo(MouldVideo video, int w, int h, boolean isVertical) {
		if (video != null) {
			//先reset
			resetView();
			
			mouldVideo = video;
			LayoutParamsUtils.setViewLayoutParams(ivHeader, w, h);
			if(isVertical) {
				Glide.with(mContext).load(mouldVideo.getVerticalPicUrl())
		        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(w), Utilities.getCurrentHeight(h))).into(ivHeader);
			} else {
				Glide.with(mContext).load(mouldVideo.getExecPicUrl())
		        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(w), Utilities.getCurrentHeight(h))).into(ivHeader);
			}
			
			tvGamePoster.setText(video.getMovieName());
			ViewUtils.showVideoTag(tvGameType, ivVip, video.getIsMember(), video.equityPicUrl, video.angleList);
		}
	}
	
	private void resetView() {
		mouldVideo = null;
	}
		
	/**
	 * Both vertical and horizontal padding are scaled with the width factor. The font size is
	 * applied in pixels, so it is not scaled twice.
	 */
	private void setTextSizeAndPadding(TextView textView, int fontSize, int left, int top, int right, int bottom) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(fontSize));
		textView.setPadding(Utilities.getCurrentWidth(left), Utilities.getCurrentWidth(top), Utilities.getCurrentWidth(right), Utilities.getCurrentWidth(bottom));
	}

}
