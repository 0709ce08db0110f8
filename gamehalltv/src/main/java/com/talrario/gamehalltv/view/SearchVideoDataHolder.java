/*
 * Builds and refreshes one search-result video tile for an adapter view. onCreateView inflates the
 * item layout, scales its boxes to the current screen and fills them from a SearchVideo. It then
 * stores six child views in a ViewHolder tag, which onUpdateView reads back to rebind a recycled
 * tile without inflating again. Both methods must agree on the ViewHolder order, because
 * onUpdateView reads the views by index. Sizes are set only at creation, so a recycled tile keeps
 * its first dimensions while its content, colors and text sizes are reset on each update.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import com.talrario.gamehalltv.manager.entity.SearchVideo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class SearchVideoDataHolder extends DataHolder {

	/**
	 * The data passed in and to both callbacks must be a SearchVideo, since each callback casts it
	 * without a check.
	 */
	public SearchVideoDataHolder(Object data) {
		super(data);
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		SearchVideo video = (SearchVideo) data;
		View convertView=LayoutInflater.from(context).inflate(R.layout.gv_search_video_item, null);
		
		LinearLayout llVideo=(LinearLayout) convertView.findViewById(R.id.llVideo);
		LinearLayout.LayoutParams llVideoParam = (LinearLayout.LayoutParams) llVideo.getLayoutParams();
		// Widths and heights are design values for a 1920×1080 screen, scaled to the current size.
		// Multiplying before dividing means integer truncation happens once. At 1280×720 the tile
		// is 315*1280/1920 = 210 by 236*720/1080 = 157 pixels, with 157.33 truncated.
		llVideoParam.width = 315 * MyApplication.getInstance().CURRENT_WIDTH / 1920;
		llVideoParam.height = 236 * MyApplication.getInstance().CURRENT_HEIGHT / 1080;
		llVideo.setLayoutParams(llVideoParam);
		
		RoundedImageView ivVideoIcon=(RoundedImageView) convertView.findViewById(R.id.ivVideoIcon);
		ivVideoIcon.setCornerRadius(10f);
		// An empty cover URL is replaced by the literal "null", so the loader is never given an
		// empty path. The placeholder shows while the request runs.
		String imageUrl = Utilities.isEmpty(video.getCoverUrl()) ? "null"
				: video.getCoverUrl();
		Picasso.with(context).load(imageUrl).resize(640, 320)
				.placeholder(R.drawable.horizontal_default_icon).into(ivVideoIcon);
		
		LinearLayout llVideoInfo=(LinearLayout) convertView.findViewById(R.id.llVideoUserInfo);
		// The left padding scales the same way, giving 20*1280/1920 = 13 pixels on a 1280-wide
		// screen.
		llVideoInfo.setPadding(MyApplication.getInstance().CURRENT_WIDTH * 20 / 1920, 0, 0, 0);
		llVideoInfo.setBackgroundColor(0xFF000000);
		// The alpha applies to the black ColorDrawable just set as the background. This gives a
		// translucent strip at 40 of 255 rather than opaque black; the title bar further down uses
		// 70.
		llVideoInfo.getBackground().setAlpha(40);
		RelativeLayout.LayoutParams llVideoInfoParam = (RelativeLayout.LayoutParams) llVideoInfo.getLayoutParams();
		llVideoInfoParam.width = 315 * MyApplication.getInstance().CURRENT_WIDTH / 1920;
		llVideoInfoParam.height = 30 * MyApplication.getInstance().CURRENT_HEIGHT / 1080;
		llVideoInfo.setLayoutParams(llVideoInfoParam);
		
		ImageView ivHeader=(ImageView) convertView.findViewById(R.id.ivUserHeader);
		RelativeLayout.LayoutParams ivHeaderParam = (RelativeLayout.LayoutParams) ivHeader.getLayoutParams();
		// The avatar is 30×30 design units, which becomes 20×20 pixels at 1280×720.
		ivHeaderParam.width = 30 * MyApplication.getInstance().CURRENT_WIDTH / 1920;
		ivHeaderParam.height = 30 * MyApplication.getInstance().CURRENT_HEIGHT / 1080;
		ivHeader.setLayoutParams(ivHeaderParam);
		
		TextView tvChannelName=(TextView) convertView.findViewById(R.id.tvRecomVideoChannelName);
		// COMPLEX_UNIT_PX makes the value from Utilities.getFontSize a raw pixel size rather than
		// scaled pixels.
		tvChannelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(19));
		Drawable mDrawable = context.getResources().getDrawable(R.drawable.icon_male);
		// setCompoundDrawables draws each drawable at its own bounds, so each icon first gets its
		// minimum size as bounds; with empty bounds it would not show.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
		Drawable femaleDrawable = context.getResources().getDrawable(R.drawable.icon_female);
		femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
		// When the label name contains the video_check_name string, the tile shows a fixed channel
		// name with the male icon and loads no avatar. Otherwise it shows the uploader's avatar
		// and nickname.
		if (video.getLabelName().contains(context.getResources().getString(R.string.video_check_name))){
			tvChannelName.setText(R.string.video_channel_game_cloudy);		
			tvChannelName.setCompoundDrawables(mDrawable, null, null, null);
		} else {
			Glide.with(context).load(video.getHeadUrl()).into(ivHeader);
			tvChannelName.setText(video.getNickName());
			// Only gender "2" gets the female icon. Any other value, including null, gets the male
			// icon, and putting the constant first avoids dereferencing a null gender.
			if ("2".equals(video.getGender())){
				tvChannelName.setCompoundDrawables(femaleDrawable, null, null, null);
			} else {
				tvChannelName.setCompoundDrawables(mDrawable, null, null, null);
			}
		}
		
		TextView tvPlayNum=(TextView) convertView.findViewById(R.id.tvVideoPlayNum);
		tvPlayNum.setText(video.getWatchCount());
		LinearLayout.LayoutParams tvPlayNumParam = (LinearLayout.LayoutParams) tvPlayNum.getLayoutParams();
		tvPlayNumParam.rightMargin = 25 * MyApplication.getInstance().CURRENT_WIDTH / 1920;
		tvPlayNum.setLayoutParams(tvPlayNumParam);
		tvPlayNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(16));
		
		TextView tvVideoName=(TextView) convertView.findViewById(R.id.tvVideoName);
		tvVideoName.setBackgroundColor(0xFF000000);
		tvVideoName.getBackground().setAlpha(70);
		tvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(20));
		tvVideoName.setText(video.getVideoName());
		tvVideoName.setTextColor(Color.parseColor("#9ba5bb"));
		
		// The constructor order fixes the indexes read in onUpdateView: 0 cover, 1 info strip, 2
		// avatar, 3 channel name, 4 play count, 5 title.
		ViewHolder viewHolder=new ViewHolder(ivVideoIcon,llVideoInfo,ivHeader,tvChannelName,tvPlayNum,tvVideoName);
		convertView.setTag(viewHolder);
		
		return convertView;
	}

	@Override
	public void onUpdateView(Context context, int position, View convertView, Object data) {
		SearchVideo video = (SearchVideo) data;
		
		// The tag must be the ViewHolder set by onCreateView; a view from another layout would
		// fail the casts below.
		ViewHolder viewHolder=(ViewHolder) convertView.getTag();
		View[] views=viewHolder.getParams();
		RoundedImageView ivVideoIcon=(RoundedImageView)views[0];
		
		ivVideoIcon.setCornerRadius(10f);
		String imageUrl = Utilities.isEmpty(video.getCoverUrl()) ? "null"
				: video.getCoverUrl();
		Picasso.with(context).load(imageUrl).resize(640, 320)
				.placeholder(R.drawable.horizontal_default_icon).into(ivVideoIcon);
		
		LinearLayout llVideoInfo=(LinearLayout)views[1];
		llVideoInfo.setBackgroundColor(0xFF000000);
		llVideoInfo.getBackground().setAlpha(40);
		
		ImageView ivHeader=(ImageView)views[2];
		
		TextView tvChannelName=(TextView)views[3];
		tvChannelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(19));
		Drawable mDrawable = context.getResources().getDrawable(R.drawable.icon_male);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
		Drawable femaleDrawable = context.getResources().getDrawable(R.drawable.icon_female);
		femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
		if (video.getLabelName().contains(context.getResources().getString(R.string.video_check_name))){
			// A null model makes Glide clear the avatar, so a recycled tile does not keep the
			// previous item's picture. onCreateView needs no such step because its view is new.
			Glide.with(context).load((String) null).into(ivHeader);
			tvChannelName.setText(R.string.video_channel_game_cloudy);		
			tvChannelName.setCompoundDrawables(mDrawable, null, null, null);
		} else {
			Glide.with(context).load(video.getHeadUrl()).into(ivHeader);
			tvChannelName.setText(video.getNickName());
			if ("2".equals(video.getGender())){
				tvChannelName.setCompoundDrawables(femaleDrawable, null, null, null);
			} else {
				tvChannelName.setCompoundDrawables(mDrawable, null, null, null);
			}
		}
		
		TextView tvPlayNum=(TextView)views[4];
		// The text sizes, colors and translucent backgrounds are applied again on every bind, even
		// though onCreateView already set them.
		tvPlayNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(16));
		tvPlayNum.setText(video.getWatchCount());
		
		TextView tvVideoName=(TextView)views[5];
		tvVideoName.setText(video.getVideoName());
		tvVideoName.setBackgroundColor(0xFF000000);
		tvVideoName.getBackground().setAlpha(70);
		tvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(20));
		tvVideoName.setText(video.getVideoName());
		tvVideoName.setTextColor(Color.parseColor("#9ba5bb"));
	}

}
