/*
 * Binds RecomVideo entries to recommended-video tiles for an adapter view that builds rows through
 * DataHolder callbacks. onCreateView inflates a tile, sizes it for the current screen, wires focus
 * and click handling, and keeps the child views in a ViewHolder. onUpdateView takes that
 * ViewHolder from a recycled tile and rebinds only the parts that depend on the entry. A click
 * uploads a click event and, when the video has a movie URL, opens a video detail fragment through
 * the BaseFragment.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.RecomVideo;
import com.talrario.gamehalltv.task.EventUploadTask;

public class RecomVideoDataHolder extends DataHolder {

	private BaseFragment mBaseFragment;
	/**
	 * Passed unchanged into every Action opened from a tile click.
	 */
	private String shareUrl;
	private Animation mFocusAni;
	/**
	 * View id that D-pad down moves focus to from each tile; onCreateView sets it once per
	 * inflated tile, and it stays on the tile when it is recycled.
	 */
	private int tabId;

	public RecomVideoDataHolder(Object data, int height, BaseFragment baseFragment,String shareUrl, int id) {
		super(data);
		mBaseFragment = baseFragment;
		this.shareUrl = shareUrl;
		tabId = id;
	}

	@Override
	public View onCreateView(Context context, final int position, Object data) {
		// Declared final so the click listener below reports and opens this entry.
		final RecomVideo recomVedio = (RecomVideo) data;
		View view = LayoutInflater.from(context).inflate(R.layout.recom_video_item, null);
		ImageView ivVideoIcon = (ImageView) view.findViewById(R.id.ivRecomVideoIcon);
		ImageView ivRecomLogo = (ImageView) view.findViewById(R.id.ivRecomLogo);
		RelativeLayout rlRecomVideoInfo = (RelativeLayout) view.findViewById(R.id.rlRecomVideoInfo);
		TextView tvChannelName = (TextView) view.findViewById(R.id.tvRecomVideoChannelName);
		TextView tvPlayNum = (TextView) view.findViewById(R.id.tvRecomVideoPlayNum);
		TextView tvVideoName = (TextView) view.findViewById(R.id.tvRecomVideoName);
		RelativeLayout rlRecomVideo = (RelativeLayout) view.findViewById(R.id.rlRecomVideo);
		final RelativeLayout rlRecomVideoItem = (RelativeLayout) view.findViewById(R.id.rlRecomVideoItem);

		rlRecomVideoItem.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(rlRecomVideoItem, hasFocus);
			}
		});
		rlRecomVideoItem.setNextFocusDownId(tabId);
		rlRecomVideoItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 事件上报
				String zonetype = "";
				// Positions 0, 1 and 2 each report their own zone code; any later position reports
				// an empty zone.
				if (position == 0) {
					zonetype = "2-7";
				} else if (position == 1) {
					zonetype = "2-8";
				} else if (position == 2) {
					zonetype = "2-9";
				}
				// The event is uploaded on every click, whether or not a detail page opens; a null
				// id would make toString() throw.
				new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, zonetype, "1", recomVedio.getId()
						.toString(), recomVedio.getMovieName(), "").start();
				// Without a movie URL, the click is only reported.
				if (!TextUtils.isEmpty(recomVedio.getMovieUrl())) {
					Action action = new Action();
					action.setEverything(recomVedio);
					action.setShareUrl(shareUrl);
					action.setType("VideoDetailNew");
					mBaseFragment.startFragment(action, recomVedio.getMovieName());
				}

			}
		});
		RelativeLayout.LayoutParams flRecomVideoParam = (RelativeLayout.LayoutParams) rlRecomVideo.getLayoutParams();
		// Sizes are designed for 1920x1080 and scaled to the current screen, multiplying before
		// dividing so integer truncation happens once; at 1280x720 the tile is 1280*474/1920 = 316
		// by 720*266/1080 = 177 pixels.
		flRecomVideoParam.width = MyApplication.getInstance().CURRENT_WIDTH * 474 / 1920;
		flRecomVideoParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 266 / 1080;
		rlRecomVideo.setLayoutParams(flRecomVideoParam);

		RelativeLayout.LayoutParams tvVideoNameParam = (RelativeLayout.LayoutParams) tvVideoName.getLayoutParams();
		tvVideoNameParam.width = MyApplication.getInstance().CURRENT_WIDTH * 474 / 1920;
		tvVideoNameParam.height = MyApplication.getInstance().CURRENT_HEIGHT * 48 / 1080;
		tvVideoName.setLayoutParams(tvVideoNameParam);

		// setAlpha on the colour background makes the black strips translucent: 40 of 255 for the
		// info bar and 70 of 255 for the name bar.
		rlRecomVideoInfo.setBackgroundColor(Color.BLACK);
		rlRecomVideoInfo.getBackground().setAlpha(40);
		tvVideoName.setBackgroundColor(Color.BLACK);
		tvVideoName.getBackground().setAlpha(70);

		Glide.with(mBaseFragment.getActivity()).load(recomVedio.getExecPicUrl())
				.placeholder(R.drawable.horizontal_default_icon)
				.override(640, 320)
				.into(ivVideoIcon);

		// 推荐类型为1时显示推荐标识
		if ("1".equals(recomVedio.getRecomType())) {
			// Comparing against the literal first means a null recommend type hides the logo
			// instead of throwing.
			ivRecomLogo.setVisibility(View.VISIBLE);
		} else {
			ivRecomLogo.setVisibility(View.GONE);
		}

		tvChannelName.setText(recomVedio.getVedioTagName());
		tvPlayNum.setText(recomVedio.getClickCount().toString());
		tvVideoName.setText(recomVedio.getMovieName());

		// The argument order fixes the indices that onUpdateView casts from: 0 channel name, 1
		// video name, 2 play count, 3 logo, 4 icon, 5 focusable item; change both places together.
		ViewHolder viewHolder = new ViewHolder(tvChannelName, tvVideoName, tvPlayNum, ivRecomLogo, ivVideoIcon,
				rlRecomVideoItem);

		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void onUpdateView(Context context, final int position, View convertView, Object data) {
		// Sizes, next-focus id and the info bar background set in onCreateView stay on the
		// recycled tile, so they are not repeated here.
		final RecomVideo recomVedio = (RecomVideo) data;
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		View[] views = viewHolder.getParams();
		TextView tvChannelName = (TextView) views[0];
		TextView tvVideoName = (TextView) views[1];
		TextView tvPlayNum = (TextView) views[2];
		ImageView ivRecomLogo = (ImageView) views[3];
		ImageView ivVideoIcon = (ImageView) views[4];
		final RelativeLayout rlRecomVideoItem = (RelativeLayout) views[5];

		// Listeners are replaced because the old ones captured the previous position and entry.
		rlRecomVideoItem.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(rlRecomVideoItem, hasFocus);
			}
		});

		rlRecomVideoItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 事件上报
				String zonetype = "";
				if (position == 0) {
					zonetype = "2-7";
				} else if (position == 1) {
					zonetype = "2-8";
				} else if (position == 2) {
					zonetype = "2-9";
				}
				new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, zonetype, "1", recomVedio.getId()
						.toString(), recomVedio.getMovieName(), "").start();
				if (!TextUtils.isEmpty(recomVedio.getMovieUrl())) {
					Action action = new Action();
					action.setEverything(recomVedio);
					action.setShareUrl(shareUrl);
					action.setType("VideoDetailNew");
					mBaseFragment.startFragment(action, recomVedio.getMovieName());
				}
			}
		});

		tvVideoName.setBackgroundColor(Color.BLACK);
		tvVideoName.getBackground().setAlpha(70);

		Glide.with(mBaseFragment.getActivity()).load(recomVedio.getExecPicUrl())
				.placeholder(R.drawable.horizontal_default_icon)
				.override(640, 320)
				.into(ivVideoIcon);

		// 推荐类型为1时显示推荐标识
		if ("1".equals(recomVedio.getRecomType())) {
			ivRecomLogo.setVisibility(View.VISIBLE);
		} else {
			ivRecomLogo.setVisibility(View.GONE);
		}
		tvChannelName.setText(recomVedio.getVedioTagName());
		tvVideoName.setText(recomVedio.getMovieName());
		tvPlayNum.setText(recomVedio.getClickCount().toString());

	}

	/**
	 * The cast requires the tile's parent to give it LinearLayout.LayoutParams; other params would
	 * throw ClassCastException.
	 */
	private void focusChange(View v, boolean hasFocus) {
		// Built on the first focus change and then shared by all tiles: it scales from 1.0 to 1.1
		// about the centre over 200 ms, and fillAfter keeps the enlarged size until
		// clearAnimation.
		if (null == mFocusAni) {
			mFocusAni = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mFocusAni.setFillAfter(true);
			mFocusAni.setDuration(200);
		}
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) v.getLayoutParams();
		if (hasFocus) {
			// On a 720-pixel-high screen, the focused height is 720*360/1080 = 240 and the
			// unfocused height is 720*330/1080 = 220.
			param.height = MyApplication.getInstance().CURRENT_HEIGHT * 360 / 1080;
			v.setLayoutParams(param);
			// bringToFront lets the enlarged tile draw over its neighbours.
			v.bringToFront();
			v.setPadding(8, 8, 8, 8);
			v.setBackgroundResource(R.drawable.bg_flash);
			v.startAnimation(mFocusAni);
		} else {
			param.height = MyApplication.getInstance().CURRENT_HEIGHT * 330 / 1080;
			v.setLayoutParams(param);
			v.setPadding(0, 0, 0, 0);
			v.setBackgroundResource(R.drawable.transparent);
			v.clearAnimation();
		}
	}
}
