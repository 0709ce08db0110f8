/*
 * Builds and rebinds one card of a five-column grid of collected games for a TV remote, and
 * decides where D-pad focus may move from that card. onCreateView inflates the card, scales its
 * parts through Utilities, loads the poster with Glide and packs ten child views into a ViewHolder
 * tag. onUpdateView takes those views back out by index to rebind a recycled card. Both methods
 * install focus, click and key listeners that read mData and mSize. The four key counters are
 * fields of this holder: either set of key listeners raises them, and only the focus listener from
 * onCreateView zeroes them.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MyCollectGameBean;
import com.talrario.gamehalltv.util.FusionFeild;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 描述: 我收藏游戏本地对应的数据处理
 */
public class CollectGameItemHolderNew extends DataViewHolder {
	private static final String TAG = CollectGameItemHolderNew.class.getSimpleName();
	/**
	 * The item currently bound. Each onCreateView and onUpdateView call reassigns it, and the
	 * listeners read it when they fire, not when they are set.
	 */
	private MyCollectGameBean.ResultDataEntity.CollectionEntity mData;
	private BaseFragment mFragment;
	private Context mContext;
	private View imgView;
	private LinearLayout layout;
	TextView tvGameType;
	TextView tvInstall;
	private ImageView ivPeripheral;
	private RelativeLayout rlPer;
	private TextView tvPer;
	/**
	 * Taken from the fragment's serializable at construction. When it carries a tab index,
	 * first-column cards send Left focus to the view with that id.
	 */
	private Action mAction;
	/**
	 * Number of items in the grid. It gives the last valid position and, with five columns, the
	 * last row.
	 */
	private int mSize;
	/**
	 * Counts of D-pad presses handled for this holder's card. Non-zero values loosen the Up rule
	 * and tighten the Down rules.
	 */
	private int onKeyUpTimes;
	private int onKeyRightTimes;
	private int onKeyLeftTimes;
	private int onKeyDownTimes;
	ImageView ivVip;

	public CollectGameItemHolderNew(Context context, Object data, BaseFragment mineGameFragment, int size) {
		super(data);
		this.mContext = context;
		mFragment = mineGameFragment;
		mAction = (Action) mFragment.getSerializable();
		mSize = size;
	}

	@Override
	public View onCreateView(final Context context, final int i, Object data) {
		mData = (MyCollectGameBean.ResultDataEntity.CollectionEntity) data;
		LogPrint.d(TAG, "i="+i);
		final int position = i;
		View view = LayoutInflater.from(context).inflate(R.layout.item_mine_game_collect, null);
		RelativeLayout rlGameContent = (RelativeLayout) view.findViewById(R.id.rlGameContent);
		RelativeLayout rlGameInfo = (RelativeLayout) view.findViewById(R.id.rlGameInfo);
		RelativeLayout.LayoutParams rlGameInfoLp = (RelativeLayout.LayoutParams) rlGameInfo.getLayoutParams();
		// The info box adds 38 to the poster width of 246 and 50 to its height of 374. The content
		// box below is 50 larger again in each direction.
		rlGameInfoLp.width = Utilities.getCurrentWidth(246 + 38);
		rlGameInfoLp.height = Utilities.getCurrentHeight(374 + 50);
		RelativeLayout.LayoutParams rlGameContentLp = (RelativeLayout.LayoutParams) rlGameContent.getLayoutParams();
		rlGameContentLp.width = Utilities.getCurrentWidth(246 + 38 + 50);
		rlGameContentLp.height = Utilities.getCurrentHeight(374 + 50 + 50);
		RoundedImageView ivGamePoster = (RoundedImageView) view.findViewById(R.id.ivGamePoster);
		RelativeLayout.LayoutParams ImageViewLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
		ImageViewLp.height = Utilities.getCurrentHeight(374);
		imgView = view.findViewById(R.id.imgView);
		RelativeLayout.LayoutParams ImaViewLp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
		// The overlay shown on focus gets the poster's 374 height.
		ImaViewLp.height = Utilities.getCurrentHeight(374);
		// 设置数据
		String picUrl = (String) mData.getLogo();
		// Glide decodes the logo as a bitmap sized to 240 by 316 before scaling, and shows the
		// default background until the load finishes.
		Glide.with(context).load(picUrl).asBitmap().placeholder(R.drawable.bg_item_default).override(Utilities.getCurrentWidth(246 - 6), Utilities.getCurrentHeight(374 - 58)).into(ivGamePoster);
		final TextView tvGameName = (TextView) view.findViewById(R.id.tvGameName);
		RelativeLayout.LayoutParams gameNameLp = (RelativeLayout.LayoutParams) tvGameName.getLayoutParams();
		gameNameLp.height = Utilities.getCurrentHeight(50);
		tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
		tvGameName.setBackgroundColor(Color.BLACK);
		// Drawable alpha runs from 0 to 255, so 40 leaves the black strip behind the name about
		// 16% opaque.
		tvGameName.getBackground().setAlpha(40);

		tvGameName.setText(mData.getServiceName());

		tvInstall = (TextView) view.findViewById(R.id.tvInstall);
		LinearLayout.LayoutParams installLp = (LinearLayout.LayoutParams) tvInstall.getLayoutParams();
		installLp.height = Utilities.getCurrentHeight(60);
		tvInstall.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
		tvInstall.setText(mContext.getText(R.string.gamedetail_goto));

		layout = (LinearLayout) view.findViewById(R.id.ll_item);
		LayoutParamsUtils.setViewLayoutParams(layout,-1,-1,-1,220,-1,-1);

		tvGameType = (TextView) view.findViewById(R.id.tvGameType);
		tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
		tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8),
				Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));


		//对卡片上的标签处理
		ivVip=(ImageView) view.findViewById(R.id.iv_vip);
		LayoutParamsUtils.setViewLayoutParams(ivVip,152,92,-1,-1,-1,-1);
		// The package id, equity picture URL and corner tag together decide what the type label
		// and the VIP badge show.
		ViewUtils.showTag(tvGameType, ivVip, mData.getPackageId(), mData.getEquitypicUrl(), ViewUtils.getCornerTag(mData.getGameTagNewList()));

		rlPer = (RelativeLayout) view.findViewById(R.id.rl_per);
		LayoutParamsUtils.setViewLayoutParams(rlPer,152,62,-1,-1,-1,-1);

		ivPeripheral = (ImageView) view.findViewById(R.id.iv_peripheral);
		LayoutParamsUtils.setViewLayoutParams(ivPeripheral,70,52,-1,-1,-1,-1);

		tvPer = (TextView) view.findViewById(R.id.tv_peripheral);
		tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));


		// 设置焦点变化监听
		rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A TextView marquee only scrolls while the view is selected or focused, so
				// selection follows the card's focus. It works together with the MARQUEE ellipsize
				// set below.
				tvGameName.setSelected(hasFocus);
				if (hasFocus) {
					imgView.setVisibility(View.VISIBLE);
					tvInstall.setVisibility(View.VISIBLE);

					// Only items whose tag list yields a peripheral tag show the peripheral strip.
					// Its image is fetched again each time focus arrives.
					if (ViewUtils.getPerTag(mData.getGameTagNewList()) != null) {
						rlPer.setVisibility(View.VISIBLE);
						// Captured so that the failure callback names the tag of the item bound
						// when the load began, even if mData has changed since.
						final MyCollectGameBean.ResultDataEntity.CollectionEntity game = mData;
						Glide.with(mContext).load(ViewUtils.getPerTag(mData.getGameTagNewList()).getTagPicUrl()).into(new SimpleTarget<GlideDrawable>() {
							@Override
							public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
								ivPeripheral.setImageDrawable(drawable);
								ivPeripheral.setVisibility(View.VISIBLE);
								tvPer.setVisibility(View.GONE);
							}

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								ivPeripheral.setVisibility(View.GONE);
								tvPer.setVisibility(View.VISIBLE);
								tvPer.setText(ViewUtils.getPerTag(game.getGameTagNewList()).getTagName());
								super.onLoadFailed(e, errorDrawable);
							}
						});
					}
				} else {
					imgView.setVisibility(View.GONE);
					tvInstall.setVisibility(View.GONE);
					// INVISIBLE rather than GONE, so the hidden strip keeps its space in the
					// layout.
					rlPer.setVisibility(View.INVISIBLE);
				}
				if (hasFocus) {
					tvGameName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				} else {
					// 失去焦点时按键次数归零
					tvGameName.setEllipsize(TextUtils.TruncateAt.END);
					if (tvGameName != null && tvGameName.getVisibility() != View.VISIBLE) {
						tvGameName.setVisibility(View.VISIBLE);
					}
					// Zeroed so that a card regaining focus starts again under the first-press
					// rules.
					onKeyUpTimes = 0;
					onKeyRightTimes = 0;
					onKeyLeftTimes = 0;
					onKeyDownTimes = 0;
				}

			}
		});

		// 点击事件跳转游戏详情页
		rlGameContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Action action = new Action();
				action.setType("gameDetail");
				action.setServiceId(mData.getServiceId());
				// Opens the detail page for this item's service id, passing the service name
				// along.
				mFragment.startFragment(action, mData.getServiceName());
			}
		});
		// 设置游戏详情的按键监听， 若是第一列左移则更新到tab位置
		rlGameContent.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down events are judged; every other action returns false for default
				// handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// 设置右移逻辑， 如果是最后一列或者是最后一个item则焦点不移动
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						// Positions fill rows of five, so a card ends its row when position+1 is a
						// multiple of 5. Positions 4 and 9 are blocked, and so is position 7 when
						// there are 8 items, because it is the last one. The shake and the true
						// return keep focus in place, and a blocked press is not counted.
						if (((position+1)%5 == 0) || position == mSize - 1) {
							ViewUtils.shakeWidget(v);
							return true;
						}
						onKeyRightTimes++;
					}
					// 上移逻辑，右移、左移一次以上向上移动则更新tab table的位置
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						// The first Up press, made with no earlier Up, Right or Left press
						// counted, goes through untouched. After any such press, Up on the first
						// row (positions 0 to 4) broadcasts a scroll-to-start request and shakes
						// the card. Either way false is returned, so the default focus search
						// still runs.
						boolean tab = onKeyUpTimes >= 1 || onKeyRightTimes >= 1 || onKeyLeftTimes >= 1;
						if (tab) {
							// 小于5即为第一行
							if (position >= 0 &&
									position < 5) {
								// 更新到tab位置
								GenericActivity.sendRefresh(mContext, "TYPE_SCROLL_VIEW_TO_START", null);
								ViewUtils.shakeWidget(v);
							}
						}
						onKeyUpTimes++;
					}
					// 左移逻辑，第一列向左移动则焦点移到tab
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						// On the first column (positions 0, 5, 10 and so on), Left moves to the
						// view set as the next-focus-left target, found from the root view. If no
						// target is set or the view isn't found, the press falls through to
						// default handling.
						if (position % 5 == 0) {
							if (v.getNextFocusLeftId() != -1) {
								View view = v.getRootView().findViewById(v.getNextFocusLeftId());
								if (view != null) {
									view.requestFocus();
									view.setFocusable(true);
									return true;
								}
							}
						}
					}

					// 下移逻辑， 如果是最后一行，通栏广告隐藏的情况下拦截按键
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						// The Down limits apply only while both FusionFeild flags are set;
						// otherwise Down is counted and passed on.
						if (FusionFeild.mineCollectGameSpecialIsEmpty && FusionFeild.mineCollectVideoSpecialIsEmpty) {
							//在没有通栏广告并且小于5个时不允许下移
                            if(mSize <= 5 && (onKeyRightTimes >= 1 || onKeyLeftTimes >= 1) && position < mSize){
                            	ViewUtils.shakeWidget(v);
                            	return true;
							}
							// 在没有通栏广告并且快到边界时不允许下移
							if (mSize > 5 && onKeyDownTimes >= 1) {
								// n*5 is the first position of the last row. With 12 cards n=2,
								// so positions 10 and 11 are blocked; with 10 cards n=1, so
								// positions 5 to 9 are.
								int n = (mSize - 1) / 5;
								if (position >= n*5 && position < mSize) {
									ViewUtils.shakeWidget(v);
									return true;
								}
							}
						}

						// The counter rises only after the checks above. So, when there is more
						// than one row, the first Down press since the counters were zeroed is
						// never blocked.
						onKeyDownTimes++;
					}
				}
				return false;
			}
		});
		// 进入二级列表，设置tab位置
		if (mAction != null &&
				mAction.getTabIndex() != null &&
				i % 5 == 0) {
			rlGameContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
		}

		// This order fixes the indices that onUpdateView reads: 0 poster, 1 name, 2 content box, 3
		// type, 4 overlay, 5 install, 6 peripheral image, 7 peripheral strip, 8 VIP badge, 9
		// peripheral text.
		ViewHolder viewHolder = new ViewHolder(ivGamePoster, tvGameName, rlGameContent, tvGameType, imgView, tvInstall, ivPeripheral, rlPer, ivVip, tvPer);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void onUpdateView(Context context, final int j, View view, Object data) {

		mData = (MyCollectGameBean.ResultDataEntity.CollectionEntity) data;
		LogPrint.d(TAG,"j="+j);
		final int position = j;
		LogPrint.e("1218", "onUpdateView---mData:"+mData);
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// These indices must match the order in which onCreateView built the ViewHolder.
		View[] views = viewHolder.getParams();

		RoundedImageView ivGamePoster = (RoundedImageView) views[0];
		// 设置数据
		String picUrl = (String) mData.getLogo();
		// Same poster load as in onCreateView. Glide replaces whatever request the recycled image
		// view still had.
		Glide.with(context).load(picUrl).asBitmap().placeholder(R.drawable.bg_item_default).override(Utilities.getCurrentWidth(246 - 6), Utilities.getCurrentHeight(374 - 58)).into(ivGamePoster);
		TextView tvGameName = (TextView) views[1];
		tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
		RelativeLayout.LayoutParams tvGameNameLp = (RelativeLayout.LayoutParams) tvGameName.getLayoutParams();
		tvGameNameLp.height = Utilities.getCurrentHeight(50);
		tvGameName.setBackgroundColor(Color.BLACK);
		tvGameName.getBackground().setAlpha(40);
		tvGameName.setText(mData.getServiceName());
		final TextView tvGameType = (TextView) views[3];
		final RelativeLayout rlGameContent = (RelativeLayout) views[2];
		final View imgView = views[4];
		final TextView tvInstall = (TextView) views[5];
		final ImageView ivPeripheral = (ImageView) views[6];
		final ImageView ivVip=(ImageView) views[8];
		final RelativeLayout rlPer = (RelativeLayout) views[7];
		final TextView tvPer = (TextView) views[9];

		ViewUtils.showTag(tvGameType,ivVip,mData.getPackageId(),mData.getEquitypicUrl(),
				ViewUtils.getCornerTag(mData.getGameTagNewList()));

		// 进入二级更新焦点的情况下
		if (mAction != null &&
				mAction.getTabIndex() != null &&
				j % 5 == 0) {
			rlGameContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
		} else {
			// A recycled view may have been a first-column card: no tab to its left now.
			rlGameContent.setNextFocusLeftId(View.NO_ID);
		}
		// 焦点变化
		rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// This listener replaces the one set at creation. It leaves the marquee, the name's
			// selection and the key counters as they are.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tvInstall.setVisibility(View.VISIBLE);
					imgView.setVisibility(View.VISIBLE);

						if (ViewUtils.getPerTag(mData.getGameTagNewList()) != null) {
							rlPer.setVisibility(View.VISIBLE);
							final MyCollectGameBean.ResultDataEntity.CollectionEntity game = mData;
							Glide.with(mContext).load(ViewUtils.getPerTag(mData.getGameTagNewList()).getTagPicUrl()).into(new SimpleTarget<GlideDrawable>() {
								@Override
								public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
									ivPeripheral.setImageDrawable(drawable);
									ivPeripheral.setVisibility(View.VISIBLE);
									tvPer.setVisibility(View.GONE);
								}

								@Override
								public void onLoadFailed(Exception e, Drawable errorDrawable) {
									ivPeripheral.setVisibility(View.GONE);
									tvPer.setVisibility(View.VISIBLE);
									tvPer.setText(ViewUtils.getPerTag(game.getGameTagNewList()).getTagName());
									super.onLoadFailed(e, errorDrawable);
								}
							});
						}

				} else {
					tvInstall.setVisibility(View.GONE);
					imgView.setVisibility(View.GONE);
					rlPer.setVisibility(View.INVISIBLE);
				}
			}
		});
		// 点击事件
		rlGameContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Action action = new Action();
				action.setType("gameDetail");
				action.setServiceId(mData.getServiceId());
				mFragment.startFragment(action, mData.getServiceName());
			}
		});
		// 设置按键监听
		rlGameContent.setOnKeyListener(new View.OnKeyListener() {
			// Rebuilt so that the position it checks is the recycled card's new position j. The
			// rules are those set in onCreateView.
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						if (((position+1)%5 == 0) || position == mSize - 1) {
							ViewUtils.shakeWidget(v);
							return true;
						}
						onKeyRightTimes++;
					}
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						boolean tab = onKeyUpTimes >= 1 || onKeyRightTimes >= 1 || onKeyLeftTimes >= 1;
						if (tab) {
							if (position >= 0 &&
									position < 5) {
								GenericActivity.sendRefresh(mContext, "TYPE_SCROLL_VIEW_TO_START", null);
								ViewUtils.shakeWidget(v);
							}
						}
						onKeyUpTimes++;
					}

					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						if (position % 5 == 0) {
							if (v.getNextFocusLeftId() != -1) {
								View view = v.getRootView().findViewById(v.getNextFocusLeftId());
								if (view != null) {
									view.requestFocus();
									view.setFocusable(true);
									return true;
								}
							}
						}
					}

					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (FusionFeild.mineCollectGameSpecialIsEmpty && FusionFeild.mineCollectVideoSpecialIsEmpty) {
							//在没有通栏广告并且小于5个时不允许下移
							if(mSize <= 5 && (onKeyRightTimes >= 1 || onKeyLeftTimes >= 1) && position < mSize) {
									ViewUtils.shakeWidget(v);
									return true;
								}
							
							// 在没有通栏广告并且快到边界时不允许下移
							if (mSize > 5 && onKeyDownTimes >= 1) {
								// The same last-row test as in onCreateView: with 7 items n is 1,
								// so positions 5 and 6 are blocked.
								int n = (mSize - 1) / 5;
								if (position >= n*5 && position < mSize) {
									ViewUtils.shakeWidget(v);
									return true;
								}
							}
							
						}

						onKeyDownTimes++;
					}
				}
				return false;
			}
		});

	}
	
	
}
