/*
 * Binds GameUpdate entries into square grid cells for an update list. onCreateView inflates a
 * cell, fills its logo, name and rounded background, and stores the child views in a ViewHolder
 * tag. onUpdateView reads that tag back to refill a reused cell. Each bind also builds a fresh
 * confirmation dialog whose update button calls DownloadTask.download for that entry, and wires a
 * click to open the dialog and focus to a scale-up highlight. A detached set of clone views,
 * inflated once in the constructor, is refilled on every bind, so it always holds the most
 * recently bound entry.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.DownloadTask;
import com.talrario.gamehalltv.manager.entity.GameUpdate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DownloadUpdateDataHolder extends DataHolder{

	private DisplayImageOptions mDefalutImageOptions = Utilities.createRoundedDisplayImageOptions(R.drawable.default_icon); 
	/**
	 * Built on the first focus change of any cell and reused for every later one, so its pivot
	 * comes from the size of that first focused cell.
	 */
	private Animation mFocusAni;
	/**
	 * Side length in pixels of each cell; both creation and rebinding apply it as width and
	 * height.
	 */
	private int mSquareWidth;
	private WindowManager wm;
	/**
	 * Detached copy of a cell, inflated once per holder; it and its child views below are
	 * overwritten by every bind rather than kept per row.
	 */
	private RelativeLayout mLlClone;
	private ImageView mIvClone;
	private TextView mTvClone;
	private ImageView mIvCloneBg;
	private WindowManager.LayoutParams mParam;
	
	public DownloadUpdateDataHolder(Object data, DisplayImageOptions[] options, int squareWidth, Context context) {
		super(data, options);	
		
		mSquareWidth = squareWidth;
		
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mLlClone = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.grid_item_install_gamelist_clone, null);
		mLlClone.setBackgroundResource(R.drawable.yellow_round);
		mIvClone = (ImageView) mLlClone.findViewById(R.id.ivGridItemGameList);
		mTvClone = (TextView) mLlClone.findViewById(R.id.tvGridItemGameList);
		mIvCloneBg = (ImageView) mLlClone.findViewById(R.id.ivGridItemGameListBg);
		
		mParam = new WindowManager.LayoutParams();
		mParam.gravity = Gravity.LEFT | Gravity.TOP;
		mParam.format = PixelFormat.RGBA_8888;
		mParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	}

	@Override
	public View onCreateView(final Context context, int position, Object data) {
		final GameUpdate gameUpdate = (GameUpdate)data;
		
		RelativeLayout ll = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.grid_item_install_gamelist, null);
		// AbsListView params make the grid lay the cell out as a square, for example 200 by 200
		// pixels when mSquareWidth is 200.
		ll.setLayoutParams(new AbsListView.LayoutParams(mSquareWidth, mSquareWidth));
		
		final RelativeLayout rlGame = (RelativeLayout) ll.findViewById(R.id.rlGridItemGameList);
		ImageView iv = (ImageView) ll.findViewById(R.id.ivGridItemGameList);
		ImageLoader.getInstance().displayImage(gameUpdate.getLogo(), iv, mDefalutImageOptions);
		ImageLoader.getInstance().displayImage(gameUpdate.getLogo(), mIvClone, mDefalutImageOptions);
		
		TextView tv = (TextView)ll.findViewById(R.id.tvGridItemGameList);
		tv.setVisibility(View.VISIBLE);
		tv.setText(gameUpdate.getName());
		mTvClone.setVisibility(View.VISIBLE);
		mTvClone.setText(gameUpdate.getName());
		
		ImageView ivBg = (ImageView) ll.findViewById(R.id.ivGridItemGameListBg);
		// The same bitmap resource is rounded twice, so the cell background and the clone
		// background each get their own drawable instead of sharing one.
		ivBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable)context.getResources().getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));
		mIvCloneBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable)context.getResources().getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));
		
		// The order here is a contract: onUpdateView reads index 0 as the logo, 1 as the name, 2
		// as the clickable frame and 3 as the background, so reordering breaks rebinding.
		ViewHolder viewHolder = new ViewHolder(iv, tv, rlGame, ivBg);
		
		//action对话框
		final Dialog taskDialog = new Dialog(context, R.style.task_dialog);
		// A new dialog per cell lets its buttons capture this cell's gameUpdate.
		View view = LayoutInflater.from(context).inflate(R.layout.main_dialog, null);
		taskDialog.setContentView(view);
		// Centers the dialog and sizes it from the generic dialog dimensions; the edited
		// attributes only take effect once written back with setAttributes.
		WindowManager.LayoutParams lp = taskDialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.generic_dialog_width);
        lp.height = context.getResources().getDimensionPixelSize(R.dimen.generic_dialog_height);
		taskDialog.getWindow().setAttributes(lp);
		TextView tvTaskMain = (TextView) view.findViewById(R.id.tvDialogMain);
		tvTaskMain.setText(R.string.download_dialog_default_info);
		
		
		Button btnUpdate = (Button) view.findViewById(R.id.btnDialogFirst);
		btnUpdate.setText(R.string.download_update_update);
		btnUpdate.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed on every click, even when there is no entry to download.
				if(null!=gameUpdate){
					// Only success is reported, as a long toast; a cancelled download shows
					// nothing.
					DownloadTask.download(context, gameUpdate, new DownloadTask.DownloadCallBack() {
						@Override
						public void onSuccess() {
							ToastManager.showLong(context, R.string.download_task_success);
						}
						@Override
						public void onCancel() {
						}
					});
				}
				taskDialog.dismiss();
			}
		});
		
		Button btnStart = (Button) view.findViewById(R.id.btnDialogSecond);
		btnStart.setText(R.string.download_update_cancle);
		btnStart.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				taskDialog.dismiss();
			}
		});
		
		//游戏选择事件处理
		rlGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click only shows the prepared dialog; no download starts until its update
				// button is pressed.
				taskDialog.show();
			}
		});
		
		//焦点处理
		rlGame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The pivot is half the view's current size, so a 200 by 200 cell scales around
				// (100, 100) and grows to 280 pixels at the 1.4 factor.
				if (mFocusAni == null) {
					mFocusAni = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, v
							.getWidth() / 2, v.getHeight() / 2);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
				}
				// bringToFront lets the enlarged cell draw over its neighbours; fill-after holds
				// the 1.4 scale until focus leaves and clearAnimation resets it.
				if (hasFocus) {
					v.bringToFront();
					// The 4-pixel padding lets the yellow rounded background show as a frame
					// around the cell's content.
					v.setPadding(4, 4, 4, 4);
					v.setBackgroundResource(R.drawable.yellow_round);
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
	public void onUpdateView(final Context context, int position, View convertView, Object data) {
		
		RelativeLayout ll = (RelativeLayout)convertView;
		// Reapplied so a reused cell keeps the same square size as a newly created one.
		ll.setLayoutParams(new AbsListView.LayoutParams(mSquareWidth, mSquareWidth));
		
		final GameUpdate gameUpdate = (GameUpdate)data;//data代表那一条gamelist
		
		// The tag is the ViewHolder stored by onCreateView, so convertView must be a view that
		// method returned.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		
		ImageView iv = (ImageView) viewHolder.getParams()[0];
		ImageLoader.getInstance().displayImage(gameUpdate.getLogo(), iv, mDefalutImageOptions);
		ImageLoader.getInstance().displayImage(gameUpdate.getLogo(), mIvClone, mDefalutImageOptions);
		
		TextView tv = (TextView) viewHolder.getParams()[1];
		tv.setText(gameUpdate.getName());
		mTvClone.setText(gameUpdate.getName());
		
		ImageView ivBg = (ImageView) viewHolder.getParams()[3];
		ivBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable)context.getResources().getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));
		mIvCloneBg.setBackgroundDrawable(Utilities.getRoundDrawable(((BitmapDrawable)context.getResources().getDrawable(R.drawable.gamelist_item_bg)).getBitmap()));
		
		final RelativeLayout rlGame = (RelativeLayout) viewHolder.getParams()[2];
		
		//action对话框
		final Dialog taskDialog = new Dialog(context, R.style.task_dialog);
		// The dialog and all listeners are rebuilt on every bind, because the old ones captured
		// the entry this cell showed before and would download or display that one.
		View view = LayoutInflater.from(context).inflate(R.layout.main_dialog, null);
		taskDialog.setContentView(view);
		WindowManager.LayoutParams lp = taskDialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.generic_dialog_width);
        lp.height = context.getResources().getDimensionPixelSize(R.dimen.generic_dialog_height);
		taskDialog.getWindow().setAttributes(lp);
		TextView tvTaskMain = (TextView) view.findViewById(R.id.tvDialogMain);
		tvTaskMain.setText(R.string.download_dialog_default_info);
		
		Button btnUpdate = (Button) view.findViewById(R.id.btnDialogFirst);
		btnUpdate.setText(R.string.download_update_update);
		btnUpdate.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null!=gameUpdate){
					DownloadTask.download(context, gameUpdate, new DownloadTask.DownloadCallBack() {
						@Override
						public void onSuccess() {
							ToastManager.showLong(context, R.string.download_task_success);
						}
						@Override
						public void onCancel() {
						}
					});
				}
				taskDialog.dismiss();
			}
		});
		
		Button btnStart = (Button) view.findViewById(R.id.btnDialogSecond);
		btnStart.setText(R.string.download_update_cancle);
		btnStart.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				taskDialog.dismiss();
			}
		});
		
		//游戏选择事件处理
		rlGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				taskDialog.show();
			}
		});
		
		//焦点处理
		rlGame.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// This is the same lazily created animation as in onCreateView; whichever cell
				// gains focus first fixes its pivot for all cells.
				if (mFocusAni == null) {
					mFocusAni = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, v
							.getWidth() / 2, v.getHeight() / 2);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
				}
				if (hasFocus) {
					v.bringToFront();
					v.setPadding(4, 4, 4, 4);
					v.setBackgroundResource(R.drawable.yellow_round);
					v.startAnimation(mFocusAni);
				} else {
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundResource(R.drawable.transparent);
					v.clearAnimation();
				}
			}
		});
		
	}
	
}
