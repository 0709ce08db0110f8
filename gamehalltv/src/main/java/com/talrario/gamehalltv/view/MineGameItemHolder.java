/*
 * Binds one game entry in a six-column grid and handles its focus, D-pad and click behaviour.
 * onCreateView inflates and sizes the item, loads its poster, sets the badge and download
 * progress, and attaches the listeners. onUpdateView rebinds an existing view through the
 * ViewHolder stored in its tag. The content view carries this holder under the rlGameContent tag,
 * so the key and focus listeners always act on whichever holder bound the view last. A click opens
 * a full-screen menu whose launch, details and uninstall entries call DownloadStatusRefreshHelper,
 * a VIP check or the detail fragment.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.MineGameFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.util.gameDownload.DownloadStatusRefreshHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MineGameItemHolder extends DataHolder {

	/**
	 * Item types choose how the name strip is drawn: 0 is a 44-high translucent black strip, and 1
	 * is a 121-high bottom-aligned strip over a cover drawable. Any other value leaves the
	 * inflated layout unchanged.
	 */
	public static final int MOULD_GAME_FRIST_ITEM = 0;
	public static final int MOULD_GAME_SECOND_ITEM = 1;
	private Dialog mHintDialog = null;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Progress view from the most recent bind, read by refreshTextProgresss and the click
	 * handlers.
	 */
	TextProgress pb;
	private Action mAction;
	private int itemType;
	private Context mContext;
	private MineGameFragment mFragment;
	private GameInfosDetail mData;
	TextView tvGameType;
	/**
	 * Total number of items in the grid, used to find the last item and the last row.
	 */
	private int mSize;
	/**
	 * Counts of D-pad events on this item since it last lost focus; onKey uses them to decide when
	 * to shake, and the focus listener resets them.
	 */
	private int onKeyUpTimes;
	private int onKeyRightTimes;
	private int onKeyLeftTimes;
	private int onKeyDownTimes;
	private int mPosition;

	public MineGameItemHolder(Context context, Object data, int itemType,
			DisplayImageOptions[] options, MineGameFragment fragment, int size) {
		super(data, options);
		this.mContext = context;
		this.itemType = itemType;
		this.mFragment = fragment;
		// May be null; every later use checks it first.
		mAction = (Action) (mFragment.getSerializable());

		this.mSize = size;
	}

	@Override
	public View onCreateView(Context context, final int position, Object data) {

		mData = (GameInfosDetail) data;

		View view = LayoutInflater.from(context).inflate(
				R.layout.item_mine_game_generic, null);

		RelativeLayout cm = (RelativeLayout) view
				.findViewById(R.id.rlGameContent);
		// Listeners created here read the holder from this tag rather than from the enclosing
		// instance, so after onUpdateView re-tags the view they act on the newly bound item.
		cm.setTag(R.id.rlGameContent, this);
		mPosition = position;

		RelativeLayout rlGameInfo = (RelativeLayout) view
				.findViewById(R.id.rlGameInfo);

		RelativeLayout.LayoutParams rlGameContentLp = (LayoutParams) cm
				.getLayoutParams();

		RelativeLayout.LayoutParams rlGameInfoLp = (LayoutParams) rlGameInfo
				.getLayoutParams();

		// Sizes are design pixels scaled by Utilities. The gameDetail type gives a 326x416 item
		// instead of 286x364, and in both cases the info area is 46 narrower and 48 shorter.
		if (mAction != null && "gameDetail".equals(mAction.getType())) {
			rlGameInfoLp.width = Utilities.getCurrentWidth(280);
			rlGameInfoLp.height = Utilities.getCurrentHeight(368);
			rlGameContentLp.width = Utilities.getCurrentWidth(326);
			rlGameContentLp.height = Utilities.getCurrentHeight(416);
		} else {
			rlGameInfoLp.width = Utilities.getCurrentWidth(240);
			rlGameInfoLp.height = Utilities.getCurrentHeight(316);
			rlGameContentLp.width = Utilities.getCurrentWidth(286);
			rlGameContentLp.height = Utilities.getCurrentHeight(364);
		}

		RoundedImageView ivGamePoster = (RoundedImageView) view
				.findViewById(R.id.ivGamePoster);
		String picUrl = mData.getGameVerticalLogo();
		// Picasso rejects an empty path, so an empty URL is replaced with a non-empty string and
		// the load fails instead of throwing.
		Picasso.with(context)
				.load(Utilities.isEmpty(picUrl) ? "null" : picUrl)
				.placeholder(R.drawable.bg_item_default)
				.resize(Utilities.getCurrentWidth(240),
						Utilities.getCurrentHeight(316)).into(ivGamePoster);

		final TextView tvGameName = (TextView) view
				.findViewById(R.id.tvGameName);
		tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(24));
		tvGameName.setText(mData.getGameName());

		RelativeLayout.LayoutParams tvGameNameLp = (LayoutParams) tvGameName
				.getLayoutParams();
		if (itemType == MOULD_GAME_FRIST_ITEM) {
			tvGameNameLp.height = Utilities.getCurrentHeight(44);
			tvGameName.setBackgroundColor(Color.BLACK);
			tvGameName.getBackground().setAlpha(40);
		} else if (itemType == MOULD_GAME_SECOND_ITEM) {
			tvGameNameLp.height = Utilities.getCurrentHeight(121);
			tvGameName.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			tvGameName.setPadding(0, 0, 0, Utilities.getCurrentHeight(20));
			tvGameName.setBackgroundResource(R.drawable.bg_poster_cover_bottom);
		}

		tvGameType = (TextView) view.findViewById(R.id.tvGameType);
		tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(26));
		tvGameType.setPadding(Utilities.getCurrentWidth(12),
				Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12),
				Utilities.getCurrentWidth(8));

		// Badge text and colour depend on install, update and game-type state; see setGameType.
		setGameType(tvGameType, mData);

		pb = (TextProgress) view.findViewById(R.id.pbGameDetail);
		pb.setTextColor(Color.WHITE);
		DownloadStatusRefreshHelper.refreshTextProgresss(mContext, mData, pb);
		cm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenuDialog(pb);
			}
		});
		cm.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Selecting the name lets it scroll as a marquee while focused and go back to an
				// end ellipsis when focus leaves.
				tvGameName.setSelected(hasFocus);
				ViewUtils.setFocusUI(v, R.drawable.bg_item_focus_tag, 1.03f,
						hasFocus);

				// When the focus background is a layer drawable, its first layer gets an orange
				// 5-wide stroke and is inset 19 by 20 on each side.
				if (v.getBackground() instanceof LayerDrawable) {

					LayerDrawable ld = (LayerDrawable) v.getBackground();
					GradientDrawable gd = (GradientDrawable) ld.getDrawable(0);
					gd.setStroke(Utilities.getCurrentWidth(5),
							Color.parseColor("#f38441"));
					ld.setLayerInset(0, Utilities.getCurrentWidth(19),
							Utilities.getCurrentHeight(20),
							Utilities.getCurrentWidth(19),
							Utilities.getCurrentHeight(20));
				}
				if (hasFocus) {

					tvGameName.setEllipsize(TruncateAt.MARQUEE);
				} else {

					tvGameName.setEllipsize(TruncateAt.END);
					if (tvGameName != null) {
						if (tvGameName.getVisibility() != View.VISIBLE) {
							tvGameName.setVisibility(View.VISIBLE);
						}
					}

					// Clearing the counters on focus loss makes the edge rules in onKey start
					// fresh the next time this item is focused.
					MineGameItemHolder h = (MineGameItemHolder) v
							.getTag(R.id.rlGameContent);
					h.onKeyUpTimes = 0;
					h.onKeyRightTimes = 0;
					h.onKeyLeftTimes = 0;
					h.onKeyDownTimes = 0;
				}

			}
		});
		// Items are laid out six per row; shake at the grid edges instead of moving focus
		cm.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				MineGameItemHolder h = (MineGameItemHolder) v
						.getTag(R.id.rlGameContent);
				int position = h.mPosition;

				// Only ACTION_DOWN is checked here. The last column, where (position+1)%6==0 (for
				// example 5 or 11), and the last item shake and consume the key.
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (((position + 1) % 6 == 0)
								|| (position == mSize - 1)) {
							ViewUtils.shakeWidget(v);
							return true;
						}
					}
					// Reached on both the down and up events of a press that is not blocked, so
					// one press can add two.
					h.onKeyRightTimes++;
				}

				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

					// On the first column (0, 6, 12…), a refresh broadcast is sent once any left,
					// up or down event is already counted. Because the action is not checked, a
					// single press counts on its ACTION_DOWN, so its ACTION_UP already sends the
					// refresh.
					if (position % 6 == 0) {
						Log.d("1120", "position: " + position);
						if (h.onKeyDownTimes >= 1 || h.onKeyLeftTimes >= 1
								|| h.onKeyUpTimes >= 1)
							GenericActivity.sendRefresh(mContext,
									"TYPE_PAGE_FOUCUS_MINE_GAME", null);
					}
					h.onKeyLeftTimes++;
				}

				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					h.onKeyUpTimes++;
				}

				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

					// With one row (mSize ≤ 6), any earlier left or right event makes down shake,
					// since a valid position is always below mSize. Otherwise down shakes only
					// after one down event has been counted, so the first ACTION_DOWN passes and
					// its ACTION_UP is consumed.
					if (mSize <= 6
							&& (h.onKeyRightTimes >= 1 || h.onKeyLeftTimes >= 1)) {
						if (position < mSize) {
							ViewUtils.shakeWidget(v);
							return true;
						}
					} else if (mSize <= 6 && h.onKeyDownTimes >= 1) {
						ViewUtils.shakeWidget(v);
						return true;
					}

					// On the last row, down shakes once a down event is counted. With mSize 14,
					// tempPos is 2 and positions 12–13 shake. With mSize 12, tempPos is 0 and
					// positions 6–11 shake through the first clause.
					if (mSize > 6 && h.onKeyDownTimes >= 1) {

						int tempPos = mSize % 6;

						if ((tempPos == 0 && position >= mSize - 6)
								|| (position >= mSize - tempPos)) {
							ViewUtils.shakeWidget(v);
							return true;
						}

					}
					h.onKeyDownTimes++;
				}
				return false;
			}
		});

		// The first item of a non-first-type grid sends left focus to the view id held in
		// tabIndex. A non-numeric tabIndex throws NumberFormatException here.
		if (mAction != null && mAction.getTabIndex() != null && position == 0
				&& itemType != MOULD_GAME_FRIST_ITEM) {
			cm.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
		}

		// onUpdateView reads these views back by index (0 poster, 1 name, 2 content, 3 badge, 4 progress),
		// so keep this argument order.
		ViewHolder tag = new ViewHolder(ivGamePoster, tvGameName, cm,
				tvGameType, pb);
		view.setTag(tag);
		return view;
	}

	@Override
	public void onUpdateView(Context context, int position, View view,
			Object data) {

		// Rebinds a view made by onCreateView. The key and focus listeners stay as they are, and
		// the click listener is replaced so it uses this holder.
		mData = (GameInfosDetail) data;

		LogUtils.e("1218", "onUpdateView---mData:" + mData);

		ViewHolder tag = (ViewHolder) view.getTag();
		View[] params = tag.getParams();

		// Indices follow the ViewHolder argument order set in onCreateView.
		RoundedImageView ivGamePoster = (RoundedImageView) params[0];
		String picUrl = mData.getGameVerticalLogo();
		// Uses a different placeholder from onCreateView.
		Picasso.with(context)
				.load(Utilities.isEmpty(picUrl) ? "null" : picUrl)
				.placeholder(R.drawable.vertical_default_icon)
				.resize(Utilities.getCurrentWidth(240),
						Utilities.getCurrentHeight(316)).into(ivGamePoster);

		TextView tvGameName = (TextView) params[1];
		tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Utilities.getFontSize(24));
		tvGameName.setText(mData.getGameName());

		RelativeLayout.LayoutParams tvGameNameLp = (LayoutParams) tvGameName
				.getLayoutParams();
		if (itemType == MOULD_GAME_FRIST_ITEM) {
			tvGameNameLp.height = Utilities.getCurrentHeight(44);
			tvGameName.setBackgroundColor(Color.BLACK);
			tvGameName.getBackground().setAlpha(40);
		} else if (itemType == MOULD_GAME_SECOND_ITEM) {
			tvGameNameLp.height = Utilities.getCurrentHeight(121);
			tvGameName.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			tvGameName.setPadding(0, 0, 0, Utilities.getCurrentHeight(20));
			tvGameName.setBackgroundResource(R.drawable.bg_poster_cover_bottom);
		}

		RelativeLayout cm = (RelativeLayout) params[2];
		// Re-tagging points the existing key and focus listeners at this holder's position and
		// counters.
		cm.setTag(R.id.rlGameContent, this);
		mPosition = position;
		tvGameType = (TextView) params[3];
		setGameType(tvGameType, mData);
		pb = (TextProgress) params[4];
		pb.setTextColor(Color.WHITE);
		DownloadStatusRefreshHelper.refreshTextProgresss(mContext, mData, pb);

		cm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenuDialog(pb);

			}
		});
	}

	/**
	 * Refreshes the progress view of the last onCreateView or onUpdateView against the last bound item.
	 */
	public void refreshTextProgresss() {
		// Uses the fields from the last bind, so it reflects whichever item this holder bound most
		// recently.
		DownloadStatusRefreshHelper.refreshTextProgresss(mContext, mData, pb);
	}

	private void showMenuDialog(TextProgress pb) {
		// Builds a fresh full-screen dialog on every click, with three entries each sized 395x140.
		final Dialog menuDialog = new Dialog(mContext, R.style.dialog);
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.game_manager_dialog, null);

		final Button btnRun = (Button) contentView.findViewById(R.id.btnRun);
		final Button btnDeleteApp = (Button) contentView
				.findViewById(R.id.btnDeleteApp);
		contentView.findViewById(R.id.btnDetaile);
		btnDeleteApp.setText("删除");

		final RelativeLayout qidongLayout = (RelativeLayout) contentView
				.findViewById(R.id.qidong_layout);

		LinearLayout.LayoutParams qidongLP = (LinearLayout.LayoutParams) qidongLayout
				.getLayoutParams();

		qidongLP.width = Utilities.getCurrentWidth(395);
		qidongLP.height = Utilities.getCurrentHeight(140);

		RelativeLayout xiangqingLayout = (RelativeLayout) contentView
				.findViewById(R.id.xiangqing_layout);

		LinearLayout.LayoutParams xiangqingLP = (LinearLayout.LayoutParams) xiangqingLayout
				.getLayoutParams();
		xiangqingLP.width = Utilities.getCurrentWidth(395);
		xiangqingLP.height = Utilities.getCurrentHeight(140);

		final RelativeLayout xiezaiLayout = (RelativeLayout) contentView
				.findViewById(R.id.xiezai_layout);

		LinearLayout.LayoutParams xiezaiLP = (LinearLayout.LayoutParams) xiezaiLayout
				.getLayoutParams();
		xiezaiLP.width = Utilities.getCurrentWidth(395);
		xiezaiLP.height = Utilities.getCurrentHeight(140);

		// Sets the launch button and badge to the current download and install state before the
		// dialog is shown.
		DownloadStatusRefreshHelper.refreshDetailDownloadStatus(mContext, mData,
				qidongLayout, btnRun, tvGameType, btnDeleteApp);

		qidongLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no package id or a tollgate game, the helper handles the launch directly.
				// Otherwise, when a VIP check is required, a logged-in user is checked over the
				// network and a logged-out user sees the login hint.
				if (TextUtils.isEmpty(mData.getPackageId())
						|| mData.isTollgate()) {
					menuDialog.dismiss();
					DownloadStatusRefreshHelper.onClick(mContext, mData);
				} else {
					if (DownloadStatusRefreshHelper.isNeedCheckVip(mContext,
							mData)) {

						if (Utilities.isLogged()) {
							// The launch entry is made unclickable until the result arrives, so
							// repeated presses cannot start overlapping checks. The dialog is
							// dismissed only after the result, whether access is granted or the
							// member hint is shown.
							new AsyncWeakTask<Object, Object, Boolean>() {

								@Override
								protected void onPreExecute(Object[] params) {
									super.onPreExecute(params);
									qidongLayout.setClickable(false);
								}

								@Override
								protected Boolean doInBackgroundImpl(
										Object... params) throws Exception {
									return NetManager.isOrderTvVip(mData
											.getId());
								}

								@Override
								protected void onPostExecute(Object[] params,
										Boolean result) {
									super.onPostExecute(params, result);
									if (result) {
										DownloadStatusRefreshHelper.onClick(
												mContext, mData);
									} else {
										new MemberHintDialog(mContext, true,
												mData.getId()).show();
									}
									qidongLayout.setClickable(true);
									menuDialog.dismiss();

								}
							}.execute("");
						} else {
							mHintDialog = new LoginHintDialog(mContext,
									mFragment);
							mHintDialog.show();
							menuDialog.dismiss();
						}
					} else {
						menuDialog.dismiss();
						DownloadStatusRefreshHelper.onClick(mContext, mData);
					}
				}
			}
		});
		qidongLayout.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Both branches pass hasFocus, so the helper decides the look; only the scale
				// argument differs, 1.03 when gaining focus and 0.5 when losing it.
				if (hasFocus) {
					ViewUtils.setFocusUI(v, R.drawable.btn_qidong_focus, 1.03f,
							hasFocus);
				} else {
					ViewUtils.setFocusUI(v, R.drawable.btn_qidong_focus, 0.5f,
							hasFocus);
				}

			}
		});
		xiezaiLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is not dismissed here; it is handed to the helper together with the
				// fragment.
				DownloadStatusRefreshHelper.uninstall(mContext, mData,
						menuDialog, mFragment);

			}
		});
		xiezaiLayout.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ViewUtils.setFocusUI(v, R.drawable.btn_qidong_focus, 1.03f,
						hasFocus);

			}
		});
		xiangqingLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before navigating so the menu does not stay over the detail screen.
				menuDialog.dismiss();
				intoDetailView();

			}

		});
		xiangqingLayout.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ViewUtils.setFocusUI(v, R.drawable.btn_qidong_focus, 1.03f,
						hasFocus);

			}
		});

		menuDialog.setContentView(contentView);
		Window dialogWindow = menuDialog.getWindow();
		// The RelativeLayout.LayoutParams constants are inherited from ViewGroup.LayoutParams, so
		// this makes the dialog window fill the screen.
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		menuDialog.show();

	}

	private void intoDetailView() {
		final Action action = new Action();
		// Uses the same type string that onCreateView tests on the fragment's action to pick the
		// larger item size.
		action.setType("gameDetail");
		action.setServiceId(mData.getId());
		mFragment.startFragment(action, mData.getGameName());
	}

	private void setGameType(TextView tvGameType, GameInfosDetail gameInfo) {
		// The first match wins: an installed game with a newer version shows the update badge, a
		// game type of "6" shows the cloud badge, an empty package id hides the badge, and
		// anything else shows the VIP badge. Every visible branch sets visibility again because
		// rebound views may have been hidden.
		if (AppUtils.checkApkExist(mContext, gameInfo.getPackageName())
				&& AppUtils.newNeedUpdate(gameInfo.getPackageName(),
						gameInfo.getVersionCode())) {
			tvGameType.setVisibility(View.VISIBLE);
			tvGameType.setText(R.string.download_update);
			tvGameType.setBackgroundResource(R.color.color_update_bg);
		} else if (gameInfo.getGameType() != null
				&& "6".equals(gameInfo.getGameType())) {
			tvGameType.setVisibility(View.VISIBLE);
			tvGameType.setText(R.string.text_cloud);
			tvGameType.setBackgroundResource(R.color.color_cloud_bg);
		} else if (TextUtils.isEmpty(gameInfo.getPackageId())) {
			tvGameType.setVisibility(View.GONE);
		} else {
			tvGameType.setVisibility(View.VISIBLE);
			tvGameType.setText(R.string.text_vip);
			tvGameType.setBackgroundResource(R.color.color_vip_bg);
		}

	}
}
