/*
 * Creates and rebinds one video tile from a MouldVideo. onCreateView saves the item in mData and
 * calls initWidget. initWidget sizes the frames, poster and title, loads the poster, and leaves a
 * two-view ViewHolder in mViewHolder for onCreateView to set as the tag. onUpdateView reloads the
 * poster and title through that tag, and skips the view when either the tag or the data is null.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class TagVideoHolder extends DataHolder {
	
	private Context mContext;
	private MouldVideo mData;
	private ViewHolder mViewHolder;

	public TagVideoHolder(Context context,Object data) {
		super(data);
		this.mContext = context;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		View layout = LayoutInflater.from(mContext).inflate(R.layout.item_tag_video, null);
		mData = (MouldVideo) data;
		// Null data leaves the view unsized and unfilled; with no tag set, onUpdateView skips it.
		if (mData != null) {
			initWidget(layout);
			if (mViewHolder != null)
				layout.setTag(mViewHolder);
		}
		return layout;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
		mData = (MouldVideo) data;
		mViewHolder = (ViewHolder) view.getTag();
		if (mViewHolder != null && mData != null) {
			// Index 0 is the poster and index 1 is the title, matching the ViewHolder built at the
			// end of initWidget.
			RoundedImageView gameIV = (RoundedImageView) mViewHolder.getParams()[0];
			String url = mData.getExecPicUrl();
			if (gameIV != null) {
				Picasso.with(mContext).load(Utilities.isEmpty(url) ? "null" : url)
						.placeholder(R.drawable.default_img_poster_video).into(gameIV);
			}
			TextView tv = (TextView) mViewHolder.getParams()[1];
			tv.setText(mData.getMovieName());
		}
	}

	private void initWidget(View view) {
		RelativeLayout gameLayoutOut = (RelativeLayout) view.findViewById(R.id.layout_video_out);
		RelativeLayout.LayoutParams gloLP=(RelativeLayout.LayoutParams) gameLayoutOut.getLayoutParams();
		// The outer frame is 70 design units larger than the inner column in each direction,
		// 496×386 around 426×316. The column stacks the 240-high poster above the title.
		gloLP.width=Utilities.getCurrentWidth(496);
		gloLP.height=Utilities.getCurrentHeight(386);
		LinearLayout gameLayout = (LinearLayout) view.findViewById(R.id.layout_video);
		RelativeLayout.LayoutParams glLP = (RelativeLayout.LayoutParams) gameLayout.getLayoutParams();
		glLP.width = Utilities.getCurrentWidth(426);
		glLP.height = Utilities.getCurrentHeight(316);
		RoundedImageView gameIV = (RoundedImageView) view.findViewById(R.id.img_game);
		LinearLayout.LayoutParams gameIVLP = (LinearLayout.LayoutParams) gameIV.getLayoutParams();
		gameIVLP.width = Utilities.getCurrentWidth(426);
		gameIVLP.height = Utilities.getCurrentHeight(240);
		// Only the first two radii are non-zero, which rounds the poster's top corners and leaves
		// its bottom edge square against the title below.
		gameIV.setCornerRadius(Utilities.getCurrentWidth(10), Utilities.getCurrentWidth(10), 0, 0);
		TextView nameTV = (TextView) view.findViewById(R.id.tv_title);
		LinearLayout.LayoutParams nameTVLP = (LinearLayout.LayoutParams) nameTV.getLayoutParams();
		nameTVLP.width=Utilities.getCurrentWidth(426);
		nameTVLP.topMargin=Utilities.getCurrentHeight(18);
		nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
		nameTV.setText(mData.getMovieName());
		String url = mData.getExecPicUrl();
		// At creation the poster is decoded at the image view's own design size, with the
		// placeholder shown until it loads. An empty URL becomes "null" so the path is never
		// empty.
		Picasso.with(mContext).load(Utilities.isEmpty(url) ? "null" : url)
				.placeholder(R.drawable.default_img_poster_video)
				.resize(Utilities.getCurrentWidth(426),Utilities.getCurrentHeight(240))
				.into(gameIV);
		mViewHolder = new ViewHolder(gameIV, nameTV);
	}
	
}
