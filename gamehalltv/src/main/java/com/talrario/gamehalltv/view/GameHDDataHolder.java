/*
 * Binds square tiles for a game list from ThemeGame items, showing each game's poster, service
 * name and a rounded background. The constructor inflates one extra clone tile and prepares
 * WindowManager layout params for it, and every bind copies the same poster, name and background
 * into that clone too. Clicks go through imageOnClick, which reads the shared game field and so
 * acts on the game bound most recently. Installed games open in the game manager, and others open
 * a "gameDetail" fragment by service id.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.GameManagerFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ThemeGame;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GameHDDataHolder extends DataHolder {
	/**
	 * Replaced on every onCreateView and onUpdateView call, which makes it the game that
	 * imageOnClick and the clone views reflect.
	 */
	ThemeGame game;

	private Animation mFocusAni;
	/**
	 * The hosting fragment, despite the field name; image loads, resources and fragment navigation
	 * all go through it.
	 */
	private BaseFragment context;
	private int mSquareWidth;
	/**
	 * The clone layout and its child views are built once per holder and shared across all tiles,
	 * so they always show the last bound game.
	 */
	private RelativeLayout mLlClone;
	private ImageView mIvClone;
	private TextView mTvClone;
	private ImageView mIvCloneBg;
	private ImageView mIvCloneCorner;
	private WindowManager wm;
	private int mSpace;
	private WindowManager.LayoutParams mParam;

	public GameHDDataHolder(Object data, DisplayImageOptions[] options, int squareWidth, BaseFragment fragment) {
		super(data, options);
		this.context = fragment;
		mSquareWidth = squareWidth;
		// 获取WindowManager
		wm = (WindowManager) fragment.getActivity().getSystemService("window");
		mLlClone =(RelativeLayout) LayoutInflater.from(this.context.getActivity()).inflate(R.layout.grid_item_game_list_clone, null);
		mLlClone.setBackgroundResource(R.drawable.yellow_small);
		
		mIvClone = (ImageView) mLlClone.findViewById(R.id.ivGridItemGameList);
		mTvClone = (TextView) mLlClone.findViewById(R.id.tvGridItemGameList);
		mIvCloneBg =(ImageView) mLlClone.findViewById(R.id.ivGridItemGameListBg);
		mIvCloneCorner = (ImageView) mLlClone.findViewById(R.id.ivGridItemGameListCorner);
		mParam = new WindowManager.LayoutParams();
		mParam.gravity = Gravity.LEFT | Gravity.TOP;
		mParam.format = PixelFormat.RGBA_8888;
		// These flags keep a window using these params from taking key focus and let touches
		// outside it pass to the windows behind.
		mParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mSpace = this.context.getResources().getDimensionPixelOffset(R.dimen.center_user_space);
	}

	@Override
	public View onCreateView(Context context, int position, final Object data) {
		game = (ThemeGame) data;
		RelativeLayout ll = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.grid_item_game_list_2, null);
		// Tiles are square, with squareWidth as both sides, and 10 px of padding is set inside
		// them.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(mSquareWidth, mSquareWidth);
		ll.setLayoutParams(param);
		ll.setPadding(10, 10, 10, 10);
		RelativeLayout rlGame = (RelativeLayout) ll.findViewById(R.id.rlGridItemGameList);
		ImageView iv = (ImageView) ll.findViewById(R.id.ivGridItemGameList);
		Glide.with(this.context).load(game.getPosterUrl()).placeholder(R.drawable.default_icon).into(iv);
		// The same poster is loaded into the shared clone image, so each bind replaces whatever
		// the clone showed before.
		Glide.with(this.context).load(game.getPosterUrl()).placeholder(R.drawable.default_icon).into(mIvClone);
		TextView tv = (TextView) ll.findViewById(R.id.tvGridItemGameList);
		tv.setVisibility(View.VISIBLE);
		tv.setText(game.getServiceName());
		mTvClone.setVisibility(View.VISIBLE);
		mTvClone.setText(game.getServiceName());
		ImageView ivBg = (ImageView) ll.findViewById(R.id.ivGridItemGameListBg);
		// The cast requires gamelist_item_bg to decode as a BitmapDrawable, whose bitmap is
		// wrapped into a rounded drawable for both the tile and the clone.
		ivBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.gamelist_item_bg)).getBitmap()));
		mIvCloneBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.gamelist_item_bg)).getBitmap()));
		ImageView ivCorner = (ImageView) ll.findViewById(R.id.ivGridItemGameListCorner);
		// onUpdateView reads these views back by index: 0 poster, 1 name, 2 clickable container, 3
		// background and 4 corner.
		ViewHolder viewHolder = new ViewHolder(iv, tv, rlGame, ivBg, ivCorner);
		rlGame.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				imageOnClick();
			}
		});
		rlGame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The 1.2x scale around the center is created on first focus and then shared by
				// all tiles.
				if (mFocusAni == null) {
					mFocusAni = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
				}
				if (hasFocus) {
					v.bringToFront();
					// The 1 px padding exposes the bg_flash background as a border around the
					// focused tile, and blur restores zero padding and a transparent background.
					v.setPadding(1, 1, 1, 1);
					v.setBackgroundResource(R.drawable.bg_flash);
					v.startAnimation(mFocusAni);
				} else {
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundResource(R.drawable.transparent);
					v.clearAnimation();
				}
			}
		});
		ll.setTag(viewHolder);
		return ll;

	}

	@Override
	public void onUpdateView(Context context, int position, View convertView, Object data) {
		game = (ThemeGame) data;
		// convertView must come from onCreateView, because only that method sets the five-view
		// ViewHolder tag.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		ImageView iv = (ImageView) viewHolder.getParams()[0];
		Glide.with(this.context).load(game.getPosterUrl()).placeholder(R.drawable.default_icon).into(iv);
		Glide.with(this.context).load(game.getPosterUrl()).placeholder(R.drawable.default_icon).into(mIvClone);
		TextView tv = (TextView) viewHolder.getParams()[1];
		tv.setText(game.getServiceName());
		mTvClone.setText(game.getServiceName());
		ImageView ivBg = (ImageView) viewHolder.getParams()[3];
		ivBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.gamelist_item_bg)).getBitmap()));
		mIvCloneBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable) context.getResources().getDrawable(
				R.drawable.gamelist_item_bg)).getBitmap()));
		RelativeLayout rlGame = (RelativeLayout) viewHolder.getParams()[2];
		ImageView view= (ImageView) viewHolder.getParams()[4];
		rlGame.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				imageOnClick();
			}
		});
		rlGame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (mFocusAni == null) {
					mFocusAni = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
				}
				if (hasFocus) {
					v.bringToFront();
					v.setPadding(1, 1, 1, 1);
					v.setBackgroundResource(R.drawable.bg_flash);
					v.startAnimation(mFocusAni);
				} else {
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundResource(R.drawable.transparent);
					v.clearAnimation();
				}
			}
		});
	}

	/**
	 * Both branches use the package name: as the game-manager key for an installed game, and as
	 * the title of the detail fragment otherwise.
	 */
	private void imageOnClick() {
		if (game.isInstall()) {
			GameManagerFragment.open(context.getActivity(), game.getPackName());
		} else {
			Action action = new Action();
			action.setType("gameDetail");
			action.setServiceId(game.getServiceId());
			context.startFragment(action, game.getPackName());
			
		}
	}
	
	
}
