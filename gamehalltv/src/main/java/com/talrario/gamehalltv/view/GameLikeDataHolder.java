/*
 * Binds GuessYouLikeList entries into square grid cells and opens a game detail screen when a cell
 * is clicked. onCreateView inflates a cell, sets its logo, name and rounded background, hides the
 * corner badge, and stores five child views in a ViewHolder tag. onUpdateView reads that tag back
 * to refill a reused cell. On every bind the click listener is replaced so it builds a gameDetail
 * Action for that entry, carrying the isOdinSuccess flag given to the constructor. The focus
 * listener delegates to focusChange, which scales the cell up with one lazily created animation.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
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

import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GameLikeDataHolder extends DataHolder {

	private DisplayImageOptions mDefalutImageOptions = Utilities
			.createRoundedDisplayImageOptions(R.drawable.default_icon,
					Utilities.getCurrentHeight(20));
	/**
	 * Shared by all cells; its pivot is relative to each animated view, so one instance fits cells
	 * of any size.
	 */
	private Animation mFocusAni;
	private int mSquareWidth;
	private WindowManager wm;

	/**
	 * Detached copy of a cell, inflated once; every bind overwrites its logo, name, background and
	 * badge with the latest entry.
	 */
	private RelativeLayout mLlClone;
	private ImageView mIvClone;
	private TextView mTvClone;
	private ImageView mIvCloneBg;
	private ImageView mIvCloneCorner;
	private WindowManager.LayoutParams mParam;
	private int mSpace;
	/**
	 * Copied into every detail Action this holder starts.
	 */
	private boolean isOdinSuccess;

	public GameLikeDataHolder(Object data, DisplayImageOptions[] options,
			int squareWidth, Context context, boolean isOdinSuccess) {
		super(data, options);
		this.mSquareWidth = squareWidth;

		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mLlClone = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.grid_item_game_list_clone, null);
		mLlClone.setBackgroundResource(R.drawable.yellow_small);
		mIvClone = (ImageView) mLlClone
				.findViewById(R.id.ivGridItemGameList);
		mTvClone = (TextView) mLlClone
				.findViewById(R.id.tvGridItemGameList);
		mIvCloneBg = (ImageView) mLlClone
				.findViewById(R.id.ivGridItemGameListBg);
		mIvCloneCorner = (ImageView) mLlClone
				.findViewById(R.id.ivGridItemGameListCorner);

		mParam = new WindowManager.LayoutParams();
		mParam.gravity = Gravity.LEFT | Gravity.TOP;
		mParam.format = PixelFormat.RGBA_8888;
		mParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mSpace = context.getResources().getDimensionPixelOffset(
				R.dimen.center_user_space);
		this.isOdinSuccess = isOdinSuccess;
	}

	@Override
	public View onCreateView(final Context context, int position, Object data) {
		final GameInfosDetail.GuessYouLikeList game = (GameInfosDetail.GuessYouLikeList) data;

		RelativeLayout ll = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.grid_item_game_list, null);
		ll.setLayoutParams(new AbsListView.LayoutParams(mSquareWidth,
				mSquareWidth));
		// Leaves 20 pixels above each cell's content, inside its square.
		ll.setPadding(0, 20, 0, 0);

		final RelativeLayout rlGame = (RelativeLayout) ll
				.findViewById(R.id.rlGridItemGameList);
		ImageView iv = (ImageView) ll
				.findViewById(R.id.ivGridItemGameList);
		ImageLoader.getInstance().displayImage(game.getGameLogoUrl(), iv,
				mDefalutImageOptions);
		ImageLoader.getInstance().displayImage(game.getGameLogoUrl(), mIvClone,
				mDefalutImageOptions);

		TextView tv = (TextView) ll
				.findViewById(R.id.tvGridItemGameList);
		tv.setVisibility(View.VISIBLE);
		tv.setText(game.getGameName());
		mTvClone.setVisibility(View.VISIBLE);
		mTvClone.setText(game.getGameName());

		ImageView ivBg = (ImageView) ll
				.findViewById(R.id.ivGridItemGameListBg);
		ivBg.setBackgroundDrawable(Utilities
				.getRoundDrawable(((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));
		mIvCloneBg.setBackgroundDrawable(Utilities
				.getRoundDrawable(((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));

		ImageView ivCorner = (ImageView) ll
				.findViewById(R.id.ivGridItemGameListCorner);
		// The corner badge is hidden for every entry in this list, on both the cell and the clone.
		ivCorner.setVisibility(View.GONE);
		mIvCloneCorner.setVisibility(View.GONE);

		// Index order relied on by onUpdateView: 0 logo, 1 name, 2 clickable frame, 3 background,
		// 4 corner badge.
		ViewHolder viewHolder = new ViewHolder(iv, tv, rlGame, ivBg,
				ivCorner);

		// 游戏选择事件处理
		rlGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Action is built at click time from the game captured for this cell.
				Action detailAction = new Action();
				detailAction.setType("gameDetail");
				detailAction.setServiceId(game.getServiceId());
				detailAction.setInitOdinSuccess(isOdinSuccess);
				Intent intent = new Intent();
				intent.putExtra("android.intent.extra.ACTION", detailAction);
				intent.setClass(context, GenericActivity.class);
				context.startActivity(intent);
			}
		});

		// 焦点处理
		rlGame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(v, hasFocus);
			}
		});

		ll.setTag(viewHolder);

		return ll;
	}

	@Override
	public void onUpdateView(final Context context, int position, View convertView,
			Object data) {
		final GameInfosDetail.GuessYouLikeList game = (GameInfosDetail.GuessYouLikeList) data;

		// The tag is the ViewHolder stored by onCreateView, so convertView must be a view that
		// method returned.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		ImageView iv = (ImageView) viewHolder.getParams()[0];
		ImageLoader.getInstance().displayImage(game.getGameLogoUrl(), iv,
				mDefalutImageOptions);
		ImageLoader.getInstance().displayImage(game.getGameLogoUrl(), mIvClone,
				mDefalutImageOptions);

		TextView tv = (TextView) viewHolder.getParams()[1];
		tv.setText(game.getGameName());
		mTvClone.setText(game.getGameName());

		ImageView ivBg = (ImageView) viewHolder.getParams()[3];
		ivBg.setBackgroundDrawable(Utilities
				.getRoundDrawable(((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));
		mIvCloneBg.setBackgroundDrawable(Utilities
				.getRoundDrawable(((BitmapDrawable) context.getResources()
						.getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));

		final RelativeLayout rlGame = (RelativeLayout) viewHolder.getParams()[2];

		ImageView ivCollect = (ImageView) viewHolder.getParams()[4];
		ivCollect.setVisibility(View.GONE);
		mIvCloneCorner.setVisibility(View.GONE);

		// 游戏选择事件处理
		rlGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Action detailAction = new Action();
				detailAction.setType("gameDetail");
				detailAction.setServiceId(game.getServiceId());
				detailAction.setInitOdinSuccess(isOdinSuccess);
				Intent intent = new Intent();
				intent.putExtra("android.intent.extra.ACTION", detailAction);
				intent.setClass(context, GenericActivity.class);
				context.startActivity(intent);
			}
		});

		// 焦点处理
		rlGame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(v, hasFocus);
			}
		});
	}

	private void focusChange(View v, boolean hasFocus) {
		if (mFocusAni == null) {
			// A RELATIVE_TO_SELF pivot of 0.5 centres the scale on whichever view is animated, so
			// a 160-pixel cell grows to 240 pixels around its middle.
			mFocusAni = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mFocusAni.setFillAfter(true);
			mFocusAni.setDuration(200);
		}
		// bringToFront keeps the enlarged cell above its neighbours; fill-after holds the 1.5
		// scale until clearAnimation on focus loss restores it.
		if (hasFocus) {
			v.bringToFront();
			v.setBackgroundResource(R.drawable.game_like_select_bg);
			v.startAnimation(mFocusAni);
		} else {
			v.setBackgroundResource(R.drawable.transparent);
			v.clearAnimation();
		}
	}

}
