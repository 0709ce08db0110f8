/*
 * Grid tile that shows a game image with a reflected copy beneath it, and opens GenericActivity
 * when the image is clicked. Both constructors inflate the layout into the view itself, then init
 * looks up the icon and reflection views, so setScreen, setData and setAction all rely on the view
 * being built. jumpMemberDetail does nothing until setAction has supplied a non-null action.
 * setData loads the image, builds the reflection from the disc cache file for the same URL, and
 * installs a focus handler that enlarges the icon.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.Action;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GameItemView extends RelativeLayout implements
		View.OnClickListener {

	protected ImageView ivHead, ivRetry;
	private WindowManager wm;
	private int reflectionHeight;
	private Animation mFocusAni;
	DisplayImageOptions option = Utilities
			.createRoundedDisplayImageOptions(R.drawable.default_icon);

	private String mName;
	private Action mAction = null;

	public GameItemView(Context context) {
		super(context);
		infalte(context);
		init(context, null);
	}

	public GameItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		infalte(context);
		init(context, null);
	}

	/**
	 * Attaches the inflated layout to this view, so init can find the icon and reflection views.
	 */
	protected void infalte(Context context) {
		LayoutInflater.from(context).inflate(R.layout.gametvitem, this, true);
	}

	protected void init(Context context, AttributeSet attrs) {
		ivHead = (ImageView) findViewById(R.id.ivIcon);
		ivHead.setOnClickListener(this);
		ivRetry = (ImageView) findViewById(R.id.ivReflectedIcon);
		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		reflectionHeight = (wm.getDefaultDisplay().getHeight() * 1) / 11;
		reflectionHeight=25;
	}

	@Override
	public void onClick(View v) {
		if (v == ivHead) {
			jumpMemberDetail();
		}
	}

	public void jumpMemberDetail() {
		if (null != mAction) {
			Intent intent = new Intent();
			// Extras keyed by these strings carry the tile name and the Action to GenericActivity.
			intent.putExtra("android.intent.extra.TITLE_NAME", mName); // 标题
			intent.putExtra("android.intent.extra.ACTION", mAction);
			intent.setClass(getContext(), GenericActivity.class);
			getContext().startActivity(intent);
		}
	}

	/**
	 * Splits the tile height between icon and reflection: with a layout height of 200 and
	 * reflectionHeight 25, the icon gets 175 and the reflection 25, both at the tile's width. The
	 * tile must already carry RelativeLayout params.
	 */
	public void setScreen() {
		LayoutParams standardParam = (LayoutParams) getLayoutParams();
		LayoutParams headParam = (LayoutParams) ivHead.getLayoutParams();
		headParam.width = standardParam.width;
		headParam.height = standardParam.height - reflectionHeight;
		ivHead.setLayoutParams(headParam);
		LayoutParams ivRetryParam = (LayoutParams) ivRetry.getLayoutParams();
		ivRetryParam.width = standardParam.width;
		ivRetryParam.height = reflectionHeight;
		ivRetry.setLayoutParams(ivRetryParam);
	}

	public void setData(String url) {
		ImageLoader.getInstance().displayImage(url, ivHead, option);
		ivHead.setScaleType(ImageView.ScaleType.FIT_XY);
		// Reads the file the image loader cached for this URL, so the reflection depends on that
		// cached file when setData runs.
		String path = ImageLoader.getInstance().getDiscCache().get(url)
				.getPath();
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		bitmap = Utilities.createReflectedImage1(bitmap, reflectionHeight, true);
		Drawable drawable = new BitmapDrawable(
				Utilities.getRoundedCornerBitmap(bitmap, false));
		ivRetry.setBackgroundDrawable(drawable);
		ivHead.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (mFocusAni == null) {
					// Grows the icon by 120 pixels in width: a 200-pixel icon gives 320/200 = 1.6,
					// applied to both axes around its centre, with the animation built once per
					// tile.
					float to = (v.getWidth() + 120) * 1.0f / v.getWidth();
					mFocusAni = new ScaleAnimation(1.0f, to, 1.0f, to, v
							.getWidth() / 2, v.getHeight() / 2);
					mFocusAni.setFillAfter(true);
					mFocusAni.setDuration(200);
				}
				if (hasFocus) {
					v.bringToFront();
					v.setPadding(12, 12, 12, 12);
					v.setBackgroundResource(R.drawable.item_select_bg);
					v.startAnimation(mFocusAni);
				} else {
					v.setPadding(0, 0, 0, 0);
					v.setBackgroundResource(R.drawable.transparent);
					v.clearAnimation();
				}
			}
		});
	}

	public void setAction(Action action, String name) {
		mAction = action;
		mName = name;
	}
}
