/*
 * Binds ThemeGame entries to game poster tiles for a DataHolder-driven adapter view. onCreateView
 * inflates a tile and fills in the poster, the name and a line for size, downloads and install
 * state. It stores the child views in a ViewHolder whose order onUpdateView depends on when it
 * rebinds a recycled tile. Both methods put the current entry into mGameItem, which setTagVisible
 * and imageOnClick read when focus or a click arrives. Focusing the poster shows feature tag icons
 * and scales the head icon area; clicking it launches an installed game or opens its detail page.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.GameManagerFragment;
import com.talrario.gamehalltv.fragment.ThemeListFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ThemeGame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ThemeGameDataHolder extends DataHolder {
	/**
	 * Overwritten by each onCreateView and onUpdateView call; the focus and click handlers read
	 * this field, not a captured entry.
	 */
	private ThemeGame mGameItem;
	private ThemeListFragment mFragment;
	private Animation mFocusAni;
	private DisplayImageOptions mDefalutRoundImageOptions;
	private int itemWidth;
	private int reflectionHeight;

	public ThemeGameDataHolder(Object data, ThemeListFragment themeListFragment, int itemWidth) {
		super(data);
		mFragment = themeListFragment;
		mDefalutRoundImageOptions = Utilities.createNoRoundedDisplayImageOptions(R.drawable.vertical_default_icon);
		this.itemWidth = itemWidth;
		reflectionHeight = Utilities.getCurrentHeight(500) / 5;

	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		mGameItem = (ThemeGame) data;
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.theme_game_item, null);

		final View rlHeadIcon = view.findViewById(R.id.rlHeadIcon);

		ImageView mImageView = (ImageView) view.findViewById(R.id.ivIcon);
		ImageView ivReflectView = (ImageView) view.findViewById(R.id.ivReflectedIcon);
		View ivPlayIcon = view.findViewById(R.id.ivPlayIcon);

		String url = mGameItem.getPosterUrl();
		// Glide tied to the fragment follows its lifecycle; the vertical placeholder shows until
		// the poster loads.
		Glide.with(mFragment).load(url).placeholder(R.drawable.vertical_default_icon).into(mImageView);
		
		ImageView mHeadImageView = (ImageView) view.findViewById(R.id.itemHead_image);
		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		tvName.setText(mGameItem.getServiceName());

		TextView tvInfo = (TextView) view.findViewById(R.id.tvInfo);
		String info;
		// A null size throws, and an empty size shows as 0M; for size 12M, 300 downloads and an
		// installed game, the line reads "12M| 300次下载| 已安装" and the play icon is visible.
		if (mGameItem.getSize().length() > 0)
			info = mGameItem.getSize();
		else
			info = "0M";

		info += "| " + mGameItem.getDownloadTime() + "次下载";
		if (mGameItem.isInstall()) {
			info += "| 已安装";
			ivPlayIcon.setVisibility(View.VISIBLE);
		} else {
			ivPlayIcon.setVisibility(View.GONE);
		}

		tvInfo.setText(info);

		final ImageView ivksTagIcon = (ImageView) view.findViewById(R.id.ivksTagIcon);
		final ImageView ivykTagIcon = (ImageView) view.findViewById(R.id.ivykTagIcon);
		final ImageView ivsbTagIcon = (ImageView) view.findViewById(R.id.ivsbTagIcon);

		mImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageOnClick();
			}
		});

		// Tags are visible only while the poster has focus; the scale effect goes to rlHeadIcon,
		// the poster's container, not to the poster itself.
		mImageView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setTagVisible(ivksTagIcon, ivykTagIcon, ivsbTagIcon);
				} else {
					ivksTagIcon.setVisibility(View.GONE);
					ivykTagIcon.setVisibility(View.GONE);
					ivsbTagIcon.setVisibility(View.GONE);
				}
				focusChange(rlHeadIcon, hasFocus);
			}
		});
		// The order fixes the indices that onUpdateView reads: 0 poster, 1 name, 2 head container,
		// 3 reflected icon, 4 head image, 5 to 7 the three tag icons.
		ViewHolder viewHolder = new ViewHolder(mImageView, tvName, rlHeadIcon, ivReflectView, mHeadImageView,
				ivksTagIcon, ivykTagIcon, ivsbTagIcon);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void onUpdateView(Context context, int position, View convertView, Object data) {
		mGameItem = (ThemeGame) data;
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		ImageView image = (ImageView) viewHolder.getParams()[0];
		TextView tvName = (TextView) viewHolder.getParams()[1];
		final View rlHeadIcon = viewHolder.getParams()[2];

		ImageView ivReflectView = (ImageView) viewHolder.getParams()[3];
		ImageView mHeadImageView = (ImageView) viewHolder.getParams()[4];
		final ImageView ivksTagIcon = (ImageView) viewHolder.getParams()[5];
		final ImageView ivykTagIcon = (ImageView) viewHolder.getParams()[6];
		final ImageView ivsbTagIcon = (ImageView) viewHolder.getParams()[7];
		String url = mGameItem.getPosterUrl();
		Glide.with(mFragment).load(url).placeholder(R.drawable.vertical_default_icon).into(image);

		tvName.setText(mGameItem.getServiceName());

		// tvInfo and the play icon are not in the ViewHolder, so they are looked up on the
		// recycled view each time.
		TextView tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
		View ivPlayIcon = convertView.findViewById(R.id.ivPlayIcon);
		String info;
		if (mGameItem.getSize().length() > 0)
			info = mGameItem.getSize();
		else
			info = "0M";
		info += "| " + mGameItem.getDownloadTime() + "次下载";
		if (mGameItem.isInstall()) {
			info += "| 已安装";
			ivPlayIcon.setVisibility(View.VISIBLE);
		} else {
			ivPlayIcon.setVisibility(View.GONE);
		}
		tvInfo.setText(info);

		// Rebound on each update so the listeners close over this tile's tag views and head
		// container.
		image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageOnClick();
			}
		});
		image.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setTagVisible(ivksTagIcon, ivykTagIcon, ivsbTagIcon);
				} else {
					ivksTagIcon.setVisibility(View.GONE);
					ivykTagIcon.setVisibility(View.GONE);
					ivsbTagIcon.setVisibility(View.GONE);
				}
				focusChange(rlHeadIcon, hasFocus);
			}
		});

	}

	/**
	 * The first three calls only set a default: each tag then stays visible only if mGameItem has
	 * a non-null, non-empty URL for it, which is loaded with that tag's own placeholder, and
	 * otherwise it ends up GONE.
	 */
	private void setTagVisible(ImageView ivksTagIcon, ImageView ivykTagIcon, ImageView ivsbTagIcon) {
		ivksTagIcon.setVisibility(View.VISIBLE);
		ivykTagIcon.setVisibility(View.VISIBLE);
		ivsbTagIcon.setVisibility(View.VISIBLE);

		if (mGameItem.getTvKs() != null && mGameItem.getTvKs().length() > 0) {
			ivksTagIcon.setVisibility(View.VISIBLE);
			Glide.with(mFragment).load(mGameItem.getTvKs()).placeholder(R.drawable.mouse).into(ivksTagIcon);
		} else
			ivksTagIcon.setVisibility(View.GONE);

		if (mGameItem.getTvYk() != null && mGameItem.getTvYk().length() > 0) {
			Utilities.createRoundedDisplayImageOptions(R.drawable.game);
			ivykTagIcon.setVisibility(View.VISIBLE);
			Glide.with(mFragment).load(mGameItem.getTvYk()).placeholder(R.drawable.game).into(ivykTagIcon);
		} else
			ivykTagIcon.setVisibility(View.GONE);

		if (mGameItem.getTvSb() != null && mGameItem.getTvSb().length() > 0) {
			ivsbTagIcon.setVisibility(View.VISIBLE);
			Glide.with(mFragment).load(mGameItem.getTvSb()).placeholder(R.drawable.remote).into(ivsbTagIcon);
		} else {
			ivsbTagIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike RecomVideoDataHolder.focusChange, this changes no layout size, only the background
	 * and the scale; the lazily built animation is shared by all tiles, scales from 1.0 to 1.1
	 * about the centre over 200 ms and keeps its end state through fillAfter.
	 */
	private void focusChange(View v, boolean hasFocus) {
		if (null == mFocusAni) {
			mFocusAni = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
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

	/**
	 * Installed games open directly by package name through GameManagerFragment; other games open
	 * a gameDetail fragment keyed by service id, with the package name passed as startFragment's
	 * second argument.
	 */
	private void imageOnClick() {
		if (mGameItem.isInstall()) {// 游戏已安装,跳转到游戏界面
			GameManagerFragment.open(mFragment.getActivity(), mGameItem.getPackName());
		} else {// 游戏未安装,进入详情页
			Action action = new Action();
			action.setType("gameDetail");
			action.setServiceId(mGameItem.getServiceId());
			mFragment.startFragment(action, mGameItem.getPackName());
		}
	}
}
