/*
 * Builds and rebinds one cloud-game item view, with a poster, a name, a row of up to three small
 * icons taken from a comma-separated URL string, and one tag label. onCreateView inflates the
 * layout, sizes its children, binds the data and stores four child views in a ViewHolder set as
 * the view's tag. onUpdateView reads those four views back and rebinds them for a recycled view,
 * so it needs a view built by onCreateView. Both methods overwrite the shared content field and
 * load images through Glide with the same placeholder.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.CloudGameInfo;
import com.caltetix.MessageCallback;

public class AllCloudGameDataHolder extends DataHolder{
	
	/**
	 * Assigned only when a view is created or updated, not in the constructor, so it holds
	 * whichever item was bound last.
	 */
	private CloudGameInfo content;
    private MessageCallback messageCallback;
    
    /**
     * The content is handed to DataHolder, and the content field stays null until the first bind.
     */
    public AllCloudGameDataHolder(Object content,MessageCallback messageCallback) {
        super(content);
        this.messageCallback = messageCallback;
    }

    /**
     * The tag background is picked by position % 4, so neighbouring items cycle through these
     * four; for example, position 6 uses index 2.
     */
    private int[] tagBg = new int[] { 
    		R.drawable.cloud_game_blue_small,
    		R.drawable.cloud_game_red_small,
    		R.drawable.cloud_game_yellow_small,
    		R.drawable.cloud_game_purple_small,
    		};
    
	@Override
	public View onCreateView(Context context, int position, Object content) {
		this.content = (CloudGameInfo) content;
		// The casts below need each child to sit in the parent type named in the layout XML;
		// changing a parent there causes a ClassCastException here.
		View view = LayoutInflater.from(context).inflate(R.layout.all_cloud_game_item, null);
		ImageView gamePic = (ImageView) view.findViewById(R.id.all_cloud_game_pic);
		RelativeLayout.LayoutParams rlparams = (RelativeLayout.LayoutParams) gamePic.getLayoutParams();
		// The params are changed in place without setLayoutParams, which takes effect because the
		// new view has not been measured yet.
		rlparams.width = Utilities.getCurrentWidth(274);
		rlparams.height = Utilities.getCurrentHeight(346);
		Glide.with(context).load(AllCloudGameDataHolder.this.content.getPicrureUrl())
			.placeholder(R.drawable.default_icon).into(gamePic);
		
		RelativeLayout rlLayout = (RelativeLayout) view.findViewById(R.id.all_cloud_game_rlLayout);
		rlparams = (RelativeLayout.LayoutParams) rlLayout.getLayoutParams();
		rlparams.width = Utilities.getCurrentWidth(290);
		rlparams.height = Utilities.getCurrentHeight(448);
		
		TextView gameName = (TextView) view.findViewById(R.id.all_cloud_game_name);
		gameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(28));
		rlparams = (RelativeLayout.LayoutParams) gameName.getLayoutParams();
		rlparams.width = Utilities.getCurrentWidth(274);
		rlparams.height = Utilities.getCurrentHeight(65);
		gameName.setText(this.content.getServiceName());
		
		FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frame_all_cloud_game_item);
		rlparams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
		rlparams.height = Utilities.getCurrentHeight(346);
		
		/************************** 操控方式图标 *************************/
		
		int len = 0;
		// A null or empty wsPic adds no icons. A string without a comma gives one icon, and a
		// comma list gives two or three icons; entries after the third are ignored, so "a,b,c,d"
		// shows a, b and c.
		LinearLayout tagLayout = (LinearLayout) view.findViewById(R.id.ll_tags);
		String wsPic = AllCloudGameDataHolder.this.content.getWsPic();
		if (!TextUtils.isEmpty(wsPic)) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = Utilities.getCurrentWidth(70);
			imageView.setLayoutParams(lp);
			imageView.setMaxWidth(Utilities.getCurrentWidth(40));
			imageView.setMaxHeight(Utilities.getCurrentHeight(28));
			imageView.setAdjustViewBounds(true);
			tagLayout.addView(imageView);
			
			if(wsPic.contains(",")) {
				
				ImageView imageView2 = new ImageView(context);
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = Utilities.getCurrentWidth(20);
				imageView2.setLayoutParams(lp);
				imageView2.setMaxWidth(Utilities.getCurrentWidth(40));
				imageView2.setMaxHeight(Utilities.getCurrentHeight(28));
				imageView2.setAdjustViewBounds(true);
				tagLayout.addView(imageView2);
				
				String[] wsArray = wsPic.split(",");
				len = wsArray.length;
				Glide.with(context).load(wsArray[0]).placeholder(R.drawable.default_icon).into(imageView);
				if (wsArray.length > 1) {
					Glide.with(context).load(wsArray[1]).placeholder(R.drawable.default_icon).into(imageView2);
				}
				
				if(wsArray.length > 2) {
					ImageView imageView3 = new ImageView(context);
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = Utilities.getCurrentWidth(20);
					imageView3.setLayoutParams(lp);
					imageView3.setMaxWidth(Utilities.getCurrentWidth(40));
					imageView3.setMaxHeight(Utilities.getCurrentHeight(28));
					imageView3.setAdjustViewBounds(true);
					tagLayout.addView(imageView3);
					
					Glide.with(context).load(wsArray[2]).placeholder(R.drawable.default_icon).into(imageView3);
				}
			} else {
				Glide.with(context).load(wsPic).placeholder(R.drawable.default_icon).into(imageView);
			}
			
			// a single icon gets a wider left margin
			if(len == 0){
				lp.leftMargin = Utilities.getCurrentWidth(105);
				imageView.setLayoutParams(lp);
			}
		}
				
		/*************************************************************/
		FrameLayout.LayoutParams frameparams = (FrameLayout.LayoutParams) view.findViewById(R.id.cloud_play).getLayoutParams();
		// This cast requires the cloud_play view's parent to be a FrameLayout.
		frameparams.width = Utilities.getCurrentWidth(88);
		frameparams.height = Utilities.getCurrentHeight(88);
		TextView tag = (TextView) view.findViewById(R.id.img_cloud_game_item_tag);
		tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
		
		ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
		tagParams.height = Utilities.getCurrentHeight(42);
		String tags = AllCloudGameDataHolder.this.content.getGameTag();
		if (!TextUtils.isEmpty(tags)) {
			// Only the first comma-separated tag is shown. Its width comes from the trimmed text,
			// but the untrimmed text is displayed; for "RPG, Action", "RPG" is shown at width 106.
			if (tags.contains(",")) {
				String tagList[] = tags.split(",");
				setTagLength(tagList[0].trim(), tagParams);
				tag.setText(tagList[0]);
			}else{
				setTagLength(tags.trim(), tagParams);
				tag.setText(tags);
			}
			
			// The background is applied only when a tag exists, so an item with no tags keeps the
			// layout's default.
			tag.setBackgroundResource(tagBg[position % 4]);
		}
		
		// The order of the views here fixes the indices 0 to 3 that onUpdateView reads back.
		ViewHolder holder = new ViewHolder(gamePic, gameName, tag, tagLayout);
		view.setTag(holder);
		
		return view;
	}

	/**
	 * Rebinds a recycled view in place, repeating the icon and tag logic of onCreateView but
	 * skipping the one-time sizing.
	 */
	@Override
	public void onUpdateView(Context context, int position, View view, Object content) {
		this.content = (CloudGameInfo) content;
		// The view must come from onCreateView, otherwise the tag is not a ViewHolder and the
		// casts below fail.
		ViewHolder holder = (ViewHolder) view.getTag();
		ImageView gamePic = (ImageView) holder.getParams()[0];
		TextView gameName = (TextView) holder.getParams()[1];
		TextView tag = (TextView) holder.getParams()[2];
		LinearLayout tagLayout = (LinearLayout) holder.getParams()[3];
		// Icons are rebuilt on every bind, so the previous item's icons must be removed or they
		// pile up.
		tagLayout.removeAllViews();
		Glide.with(context).load(AllCloudGameDataHolder.this.content.getPicrureUrl())
		.placeholder(R.drawable.default_icon).into(gamePic);
		gameName.setText(AllCloudGameDataHolder.this.content.getServiceName());
		
		/************************** 操控方式图标 *************************/
		int len = 0;
		String wsPic = AllCloudGameDataHolder.this.content.getWsPic();
		if (!TextUtils.isEmpty(wsPic)) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = Utilities.getCurrentWidth(70);
			imageView.setLayoutParams(lp);
			imageView.setMaxWidth(Utilities.getCurrentWidth(40));
			imageView.setMaxHeight(Utilities.getCurrentHeight(28));
			imageView.setAdjustViewBounds(true);
			tagLayout.addView(imageView);
			
			if(wsPic.contains(",")) {
				
				ImageView imageView2 = new ImageView(context);
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = Utilities.getCurrentWidth(20);
				imageView2.setLayoutParams(lp);
				imageView2.setMaxWidth(Utilities.getCurrentWidth(40));
				imageView2.setMaxHeight(Utilities.getCurrentHeight(28));
				imageView2.setAdjustViewBounds(true);
				tagLayout.addView(imageView2);
				
				String[] wsArray = wsPic.split(",");
				len = wsArray.length;
				Glide.with(context).load(wsArray[0]).placeholder(R.drawable.default_icon).into(imageView);
				if (wsArray.length > 1) {
					Glide.with(context).load(wsArray[1]).placeholder(R.drawable.default_icon).into(imageView2);
				}
				
				if(wsArray.length > 2) {
					ImageView imageView3 = new ImageView(context);
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = Utilities.getCurrentWidth(20);
					imageView3.setLayoutParams(lp);
					imageView3.setMaxWidth(Utilities.getCurrentWidth(40));
					imageView3.setMaxHeight(Utilities.getCurrentHeight(28));
					imageView3.setAdjustViewBounds(true);
					tagLayout.addView(imageView3);
					Glide.with(context).load(wsArray[2]).placeholder(R.drawable.default_icon).into(imageView3);
				}
				
			} else {
				Glide.with(context).load(wsPic).placeholder(R.drawable.default_icon).into(imageView);
			}
			
			// a single icon gets a wider left margin
			if(len == 0){
				lp.leftMargin = Utilities.getCurrentWidth(105);
				imageView.setLayoutParams(lp);
			}
		}
		/**************************************************************/
		String tags = AllCloudGameDataHolder.this.content.getGameTag();
		ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
		// Text and background are cleared first so that an item without tags does not show the
		// previous item's tag. The width, however, is kept from the earlier bind.
		tag.setText("");
		tag.setBackgroundResource(0);
		if (!TextUtils.isEmpty(tags)) {
			if (tags.contains(",")) {
				String tagList[] = tags.split(",");
				setTagLength(tagList[0].trim(), tagParams);
				tag.setText(tagList[0]);
			}else{
				setTagLength(tags.trim(), tagParams);
				tag.setText(tags);
			}
			
			tag.setBackgroundResource(tagBg[position % 4]);
		}

	}
		
	private void focusChange(View v, boolean hasFocus) {
		
		// Scales from 1.0 to 1.1 on both axes around the view's centre (0.5 of its own size) over
		// 200 ms. fillAfter keeps the enlarged size after the animation ends.
		ScaleAnimation mFocusAni = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 
				0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		mFocusAni.setFillAfter(true);
		mFocusAni.setDuration(200);
		if (hasFocus) {
			// bringToFront makes the enlarged view draw over its neighbours. The 8 px padding is a
			// raw value, not scaled through Utilities, and leaves room for the highlight
			// background.
			v.bringToFront();
			v.setPadding(8, 8, 8, 8);
			v.setBackgroundResource(R.drawable.bg_flash);
			v.startAnimation(mFocusAni);

		} else {
			v.setPadding(0, 0, 0, 0);
			v.setBackgroundResource(R.drawable.transparent);
			// Clearing the animation drops the held scale, so the view returns to its normal size.
			v.clearAnimation();
		}
	}
	
	/**
	 * Sets the tag width in three steps: up to 2 characters gives 76, exactly 3 gives 106, and 4
	 * or more gives 136. An empty string falls in the first step.
	 */
	private void setTagLength(String content, ViewGroup.LayoutParams tagParams) {
		int tagLen = content.length();
		if (tagLen <= 2) {
			tagParams.width = Utilities.getCurrentWidth(76);
		} else if (tagLen == 3) {
			tagParams.width = Utilities.getCurrentWidth(106);
		}else{
			tagParams.width = Utilities.getCurrentWidth(136);
		}
		
	}

}
