/*
 * Builds and rebinds one game poster tile in a two-row mould grid driven by the D-pad.
 * onCreateView inflates item_mould_generic, sizes it by whether the fragment's Action has type
 * "gameDetail", and installs focus, key and click listeners. It then stores a ViewHolder of
 * poster, name and content views in the root tag, which onUpdateView reuses to rebind a recycled
 * view. The key listener reads this holder back from the content view's tag, so mPosition must be
 * refreshed on every bind. Arrow presses at grid edges shake the tile and are consumed instead of
 * moving focus.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

/**
 * 模板视图 游戏项视图放置
 */
public class MouldGameItemHolder extends DataHolder {

	/**
	 * Supplies the Action through getSerializable and starts the next fragment when a tile is
	 * clicked.
	 */
	private BaseFragment mBaseFragment;

	/**
	 * Number of game items; the index mSize - 1 is treated as the right edge by the key listener.
	 */
	private int mSize;

	/**
	 * When true, UP on the top mould is not blocked, because a header sits above it.
	 */
	private boolean mIsHaveHeader;

	/**
	 * Read once in the constructor. Type "gameDetail" selects the larger sizes and changes the
	 * edge rules, and getTabIndex gives the left focus target.
	 */
	private Action mAction;

	/**
	 * 游戏项是否为模板项中最后一项
	 */
	private boolean mIsLastPosition;

	/**
	 * 游戏项在模板项中的位置
	 */
	private int mMouldPosition;

	/**
	 * The key rules for MOULD_GAME_FRIST_ITEM treat positions 0–3 as one line and 4 onward as the
	 * next. MOULD_GAME_SECOND_ITEM is treated as a single line.
	 */
	private int itemType;

	/**
	 * Written on every create and update. The key listener reads it through the tag rather than
	 * capturing the position argument.
	 */
	private int mPosition;

	/**
	 * 模板第一行
	 */
	public static final int MOULD_GAME_FRIST_ITEM = 0;

	/**
	 * 模板第二行
	 */
	public static final int MOULD_GAME_SECOND_ITEM = 1;

	/**
	 * 构造方法
	 * 
	 * @param data
	 *            模板游戏数据
	 * @param itemType
	 *            说明MouldGameItemHolder为模板游戏项中第几项
	 * @param imageOptionses
	 *            图片加载管理
	 * @param baseFragment
	 *            当前fragment
	 * @param size
	 *            游戏项数量
	 * @param isLastPosition
	 *            游戏项是否为模板项最后一项
	 * @param isHaveHeader
	 *            看游戏项是否为标签下全部游戏
	 * @param position
	 *            游戏项在模板项中的位置
	 */
	public MouldGameItemHolder(Object data, int itemType, DisplayImageOptions[] imageOptionses, BaseFragment baseFragment, int size, boolean isLastPosition, boolean isHaveHeader, int position) {
		super(data, imageOptionses);
		this.itemType = itemType;
		this.mBaseFragment = baseFragment;
		// The fragment's serializable must already be set, and must be an Action or null, when the
		// holder is built.
		mAction = (Action) this.mBaseFragment.getSerializable();
		this.mSize = size;
		this.mIsLastPosition = isLastPosition;
		this.mIsHaveHeader = isHaveHeader;
		this.mMouldPosition = position;
	}

	@Override
	public View onCreateView(final Context context, final int position, Object data) {
		final MouldGame mouldGame = (MouldGame) data;

		View view = LayoutInflater.from(context).inflate(R.layout.item_mould_generic, null);
		RelativeLayout rlGameContent = (RelativeLayout) view.findViewById(R.id.rlGameContent);
		mPosition = position;
		// Lets the shared key listener find this holder, and therefore the current mPosition, from
		// the focused view.
		rlGameContent.setTag(this);
		RelativeLayout rlGameInfo = (RelativeLayout) view.findViewById(R.id.rlGameInfo);
		RoundedImageView ivGamePoster = (RoundedImageView) view.findViewById(R.id.ivGamePoster);
		final TextView tvGameName = (TextView) view.findViewById(R.id.tvGameName);

		// These casts require both views to sit inside RelativeLayouts in item_mould_generic.
		LayoutParams rlGameContentLp = (LayoutParams) rlGameContent.getLayoutParams();
		LayoutParams rlGameInfoLp = (LayoutParams) rlGameInfo.getLayoutParams();
		// Sizes are design units scaled by Utilities. The content box is 56 units larger than the
		// info box in both directions here (336x424 vs 280x368), and 46x48 larger otherwise
		// (286x364 vs 240x316).
		if (mAction != null && "gameDetail".equals(mAction.getType())) {
			rlGameInfoLp.width = Utilities.getCurrentWidth(280);
			rlGameInfoLp.height = Utilities.getCurrentHeight(368);

			rlGameContentLp.width = Utilities.getCurrentWidth(336);
			rlGameContentLp.height = Utilities.getCurrentHeight(424);

			// Mutates the shared Action taken from the fragment, once for each tile created in
			// gameDetail mode.
			mAction.setLastMenu(true);
		} else {
			rlGameInfoLp.width = Utilities.getCurrentWidth(240);
			rlGameInfoLp.height = Utilities.getCurrentHeight(316);

			rlGameContentLp.width = Utilities.getCurrentWidth(286);
			rlGameContentLp.height = Utilities.getCurrentHeight(364);
		}

		rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// Selection is what lets the MARQUEE ellipsize set below actually scroll the name.
				tvGameName.setSelected(hasFocus);
				// 获得焦点，放大；失去焦点，缩小
				ViewUtils.setFocusUI(v, R.drawable.bg_game_poster_small, 1.03f, hasFocus);
				if (hasFocus) {
					tvGameName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				} else {
					tvGameName.setEllipsize(TextUtils.TruncateAt.END);
				}
			}
		});

		rlGameContent.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Position comes from the tag, not the closure, so a recycled view uses the
				// position of its latest bind.
				MouldGameItemHolder holder = (MouldGameItemHolder) v.getTag();
				int position = holder.mPosition;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						// Example: with mSize 6 and the first type, RIGHT is blocked at position 3
						// (end of the first line) and at 5 (the last item).
						if (holder.itemType == MOULD_GAME_FRIST_ITEM && (position == 3 || position == holder.mSize - 1)) {
							ViewUtils.shakeWidget(v);
							return true;
						} else if (holder.itemType == MOULD_GAME_SECOND_ITEM && (position == holder.mSize - 1)) {
							ViewUtils.shakeWidget(v);
							return true;
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

						// DOWN is blocked only in the last mould: for the first type, on positions
						// 4 through mSize - 1; for the second type, on every position.
						if (holder.mIsLastPosition && ((holder.itemType == MOULD_GAME_FRIST_ITEM && position > 3 && position <= holder.mSize - 1) || holder.itemType == MOULD_GAME_SECOND_ITEM)) {
							ViewUtils.shakeWidget(v);
							return true;
						}

					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

						// 游戏详情页面，第二排第一个游戏项时，向左方向键时无法激活
						if (null != mAction && "gameDetail".equals(mAction.getType()) && holder.itemType == MOULD_GAME_SECOND_ITEM && position == 0) {
							ViewUtils.shakeWidget(v);
							return true;
						}

					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						// 非游戏详情页面，顶层游戏项，向上方向键时无法激活
						if ((null == mAction || !"gameDetail".equals(mAction.getType())) && !holder.mIsHaveHeader && holder.mMouldPosition == 0 && ((holder.itemType == MOULD_GAME_FRIST_ITEM && position >= 0 && position <= 3) || holder.itemType == MOULD_GAME_SECOND_ITEM)) {

							ViewUtils.shakeWidget(v);
							return true;
						}
					}

				}
				// Unhandled keys return false, so the default focus search moves focus.
				return false;
			}
		});
		// The tab index string is parsed as a view id, so a non-numeric value throws
		// NumberFormatException here.
		if (null != mAction && null != mAction.getTabIndex() && position == 0 && itemType != MOULD_GAME_FRIST_ITEM) {
			rlGameContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));

		}

		// Position 4 starts the second line of the first type, so LEFT jumps to rlLeft instead of
		// wrapping to position 3.
		if (itemType == MOULD_GAME_FRIST_ITEM && position == 4) {
			rlGameContent.setNextFocusLeftId(R.id.rlLeft);
		}
		rlGameContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Action action = new Action();
				action.setType("gameDetail");
				action.setServiceId(mouldGame.getServiceId());

				mBaseFragment.startFragment(action,mouldGame.getGameName());
			}
		});

		ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(10));
		String gameInfo = mouldGame.getGameVerticalLogo();
		if (null != mAction && "gameDetail".equals(mAction.getType())) {

			// Picasso rejects an empty path, so an empty logo is replaced by a non-empty string.
			// The resize matches the rlGameInfo size chosen for the mode.
			Picasso.with(context).load(TextUtils.isEmpty(gameInfo) ? "null" : gameInfo).resize(Utilities.getCurrentWidth(280), Utilities.getCurrentHeight(368)).placeholder(R.drawable.default_img_poster_vertical).into(ivGamePoster);
		} else {
			Picasso.with(context).load(TextUtils.isEmpty(gameInfo) ? "null" : gameInfo).resize(Utilities.getCurrentWidth(240), Utilities.getCurrentHeight(316)).placeholder(R.drawable.default_img_poster_vertical).into(ivGamePoster);
		}

		tvGameName.setVisibility(View.VISIBLE);
		tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
		tvGameName.setText(mouldGame.getGameName());
		LayoutParams tvGameNameLp = (LayoutParams) tvGameName.getLayoutParams();
		// A 121-unit strip with bottom gravity and padding places the name over the lower part of
		// the poster, on the cover drawable.
		tvGameNameLp.height = Utilities.getCurrentHeight(121);
		tvGameName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		tvGameName.setPadding(Utilities.getCurrentWidth(10), 0, Utilities.getCurrentWidth(10), Utilities.getCurrentHeight(20));

		tvGameName.setBackgroundResource(R.drawable.bg_poster_cover_bottom);

		// The order matters: onUpdateView reads poster, name and content as params 0, 1 and 2.
		ViewHolder viewHolder = new ViewHolder(ivGamePoster, tvGameName, rlGameContent);
		view.setTag(viewHolder);

		return view;
	}

	@Override
	public void onUpdateView(final Context context, int postion, View view, Object data) {
		final MouldGame mouldGame = (MouldGame) data;
		// Layout sizes and the focus and key listeners are left as onCreateView set them. Only
		// content, position, left focus and click are rebound.
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		View[] views = viewHolder.getParams();

		RoundedImageView ivGamePoster = (RoundedImageView) views[0];
		ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(10));

		String gameInfo = mouldGame.getGameVerticalLogo();
		if (null != mAction && "gameDetail".equals(mAction.getType())) {

			Picasso.with(context).load(TextUtils.isEmpty(gameInfo) ? "null" : gameInfo).resize(Utilities.getCurrentWidth(280), Utilities.getCurrentHeight(368)).placeholder(R.drawable.default_img_poster_vertical).into(ivGamePoster);
		} else {
			Picasso.with(context).load(TextUtils.isEmpty(gameInfo) ? "null" : gameInfo).resize(Utilities.getCurrentWidth(240), Utilities.getCurrentHeight(316)).placeholder(R.drawable.default_img_poster_vertical).into(ivGamePoster);
		}

		TextView tvGameName = (TextView) views[1];
		tvGameName.setVisibility(View.VISIBLE);
		tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
		tvGameName.setText(mouldGame.getGameName());

		RelativeLayout rlGameContent = (RelativeLayout) views[2];
		mPosition = postion;
		rlGameContent.setTag(this);
		// Clears any left target left by a previous bind before the position checks set it again.
		rlGameContent.setNextFocusLeftId(View.NO_ID);
		if (null != mAction && null != mAction.getTabIndex() && postion == 0 && itemType != MOULD_GAME_FRIST_ITEM) {
			rlGameContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
		}
		if (itemType == MOULD_GAME_FRIST_ITEM && postion == 4) {
			rlGameContent.setNextFocusLeftId(R.id.rlLeft);
		}
		// The click is rebound here, so that it captures the newly bound game.
		rlGameContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Action action = new Action();
				action.setType("gameDetail");
				action.setServiceId(mouldGame.getServiceId());

				mBaseFragment.startFragment(action,mouldGame.getGameName());
			}
		});
	}

}
