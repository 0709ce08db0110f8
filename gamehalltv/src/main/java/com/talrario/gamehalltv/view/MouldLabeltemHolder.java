/*
 * Builds and rebinds one tag tile in a mould grid using the same generic layout as the game tiles.
 * The tile size depends on whether the fragment's Action has type "gameDetail". The background
 * comes from six drawables picked by position, and a click opens a new Action of type "tag".
 * createKeyListener fixes the bound position into each key listener, so onUpdateView installs a
 * fresh one. Edge arrow presses shake the tile and are consumed.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.TypedValue;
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
import com.talrario.gamehalltv.manager.entity.MouldLabel;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 模板视图 标签项视图放置
 */
public class MouldLabeltemHolder extends DataHolder {

	private BaseFragment mBaseFragment;

	/**
	 * Number of tag items; the index mSize - 1 is the right edge for RIGHT.
	 */
	private int mSize;

	private boolean mIsHaveHeader;

	/**
	 * Read once from the fragment. The "gameDetail" type selects larger sizes and blocks LEFT on
	 * the first tag.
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
	 * 构造方法
	 * 
	 * @param data
	 *            标签列表数据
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
	public MouldLabeltemHolder(Object data, DisplayImageOptions[] imageOptionses, BaseFragment baseFragment, int size, boolean isLastPosition, boolean isHaveHeader, int position) {
		super(data, imageOptionses);
		this.mBaseFragment = baseFragment;
		// The fragment's serializable must be an Action or null at construction.
		mAction = (Action) this.mBaseFragment.getSerializable();
		this.mSize = size;
		this.mIsLastPosition = isLastPosition;
		this.mIsHaveHeader = isHaveHeader;
		this.mMouldPosition = position;
	}

	@Override
	public View onCreateView(Context context, final int position, Object data) {
		final MouldLabel mouldLabel = (MouldLabel) data;

		View view = LayoutInflater.from(context).inflate(R.layout.item_mould_generic, null);
		RelativeLayout rlLabelContent = (RelativeLayout) view.findViewById(R.id.rlGameContent);
		RelativeLayout rlLabelInfo = (RelativeLayout) view.findViewById(R.id.rlGameInfo);

		LayoutParams rlLabelContentLp = (LayoutParams) rlLabelContent.getLayoutParams();
		LayoutParams rlLabelInfoLp = (LayoutParams) rlLabelInfo.getLayoutParams();
		// The gameDetail box is 320x180 around a 280x140 info area; otherwise it is 274x154 around
		// 240x120, all in design units scaled by Utilities.
		if (mAction != null && "gameDetail".equals(mAction.getType())) {
			rlLabelInfoLp.width = Utilities.getCurrentWidth(280);
			rlLabelInfoLp.height = Utilities.getCurrentHeight(140);

			rlLabelContentLp.width = Utilities.getCurrentWidth(320);
			rlLabelContentLp.height = Utilities.getCurrentHeight(180);

			// Mutates the Action shared with the fragment each time a tile is created in
			// gameDetail mode.
			mAction.setLastMenu(true);
		} else {

			rlLabelInfoLp.width = Utilities.getCurrentWidth(240);
			rlLabelInfoLp.height = Utilities.getCurrentHeight(120);

			rlLabelContentLp.width = Utilities.getCurrentWidth(274);
			rlLabelContentLp.height = Utilities.getCurrentHeight(154);
		}

		rlLabelContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// 获得焦点，放大；失去焦点，缩小
				ViewUtils.setFocusUI(v, R.drawable.bg_main_label, 1.03f, hasFocus);
			}
		});

		// Unlike the game tiles, the position is captured in the listener itself, so each rebind
		// needs a new listener.
		rlLabelContent.setOnKeyListener(createKeyListener(position));
		// There is no item-type check here: the first tag always points LEFT at the tab id parsed
		// from getTabIndex, which must be numeric.
		if (null != mAction && null != mAction.getTabIndex() && position == 0) {
			rlLabelContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));

		}
		
		rlLabelContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Action action = new Action();
				action.setType("tag");
				action.setCommonId(mouldLabel.getTagId());
				action.setTagName(mouldLabel.getTagName());

				// Only tag type "2" sets setTagType(1); any other value leaves the Action's
				// default.
				if ("2".equals(mouldLabel.getTagType())) {
					action.setTagType(1);
				}
				mBaseFragment.startFragment(action,mouldLabel.getTagName());
			}
		});

		RoundedImageView ivGamePoster = (RoundedImageView) view.findViewById(R.id.ivGamePoster);
		ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(10));
		// Positions 0–5 map to the six label backgrounds; higher positions get no image set here.
		if (position == 0) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_01);
		} else if (position == 1) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_02);
		} else if (position == 2) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_03);
		} else if (position == 3) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_04);
		} else if (position == 4) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_05);
		} else if (position == 5) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_06);
		}

		// Uses the layout's separate label text view rather than the game name view, scaled to
		// font size 32.
		TextView tvLabelName = (TextView) view.findViewById(R.id.tvLabelName);
		tvLabelName.setVisibility(View.VISIBLE);
		tvLabelName.setText(mouldLabel.getTagName());
		tvLabelName.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));
		// Views are stored in the order poster, label, content, matching the indices read in
		// onUpdateView.
		ViewHolder viewHolder = new ViewHolder(ivGamePoster, tvLabelName, rlLabelContent);
		view.setTag(viewHolder);

		return view;
	}

	@Override
	public void onUpdateView(Context context, int postion, View view, Object data) {
		final MouldLabel mouldLabel = (MouldLabel) data;

		ViewHolder viewHolder = (ViewHolder) view.getTag();
		View[] views = viewHolder.getParams();
		RoundedImageView ivGamePoster = (RoundedImageView) views[0];
		TextView tvLabelName = (TextView) views[1];
		ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(10));

		// 按位置设置标签背景图
		if (postion == 0) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_01);
		} else if (postion == 1) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_02);
		} else if (postion == 2) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_03);
		} else if (postion == 3) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_04);
		} else if (postion == 4) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_05);
		} else if (postion == 5) {
			ivGamePoster.setImageResource(R.drawable.bg_main_label_06);
		}

		tvLabelName.setVisibility(View.VISIBLE);
		tvLabelName.setText(mouldLabel.getTagName());
		tvLabelName.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(32));

		RelativeLayout rlLabelContent = (RelativeLayout) views[2];
		// Resets LEFT focus so a recycled tile does not keep the tab target from an earlier
		// position 0.
		rlLabelContent.setNextFocusLeftId(View.NO_ID);
		if (null != mAction && null != mAction.getTabIndex() && postion == 0) {
			rlLabelContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
		}
		rlLabelContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Action action = new Action();
				action.setType("tag");
				action.setCommonId(mouldLabel.getTagId());
				action.setTagName(mouldLabel.getTagName());
				if ("2".equals(mouldLabel.getTagType())) {
					action.setTagType(1);
				}
				mBaseFragment.startFragment(action,mouldLabel.getTagName());
			}
		});
		// Replaces the listener from the previous bind, whose captured position would otherwise be
		// stale.
		rlLabelContent.setOnKeyListener(createKeyListener(postion));
	}

	/**
	 * Only position is fixed when the listener is created; mSize, mIsLastPosition, mAction,
	 * mIsHaveHeader and mMouldPosition are read from the holder when a key arrives.
	 */
	private View.OnKeyListener createKeyListener(final int position) {
		return new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

						// Example: with mSize 6, RIGHT shakes only on position 5.
						if ((position == mSize - 1)) {
							ViewUtils.shakeWidget(v);
							return true;
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						// In the last mould, DOWN is blocked on every tag regardless of position.
						if (mIsLastPosition) {
							ViewUtils.shakeWidget(v);
							return true;
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						// 游戏详情页面，第一个标签项时，向左方向键时无法激活
						if (null != mAction && "gameDetail".equals(mAction.getType()) && position == 0) {
							ViewUtils.shakeWidget(v);
							return true;
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						// 非游戏详情页面，顶层标签项，向上方向键时无法激活
						if ((null == mAction || !"gameDetail".equals(mAction.getType())) && !mIsHaveHeader && mMouldPosition == 0) {
							ViewUtils.shakeWidget(v);
							return true;
						}
					}

				}
				// Key-up events and unhandled keys fall through to default focus handling.
				return false;
			}
		};
	}

}
