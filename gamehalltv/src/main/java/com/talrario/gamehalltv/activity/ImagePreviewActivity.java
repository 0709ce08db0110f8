/*
 * Shows a looping slideshow of picture URLs passed in the intent as "detail", starting at index
 * "position", with one indicator dot per picture. initWidget builds the dots, maps each index to
 * its URL and dot, loads the first picture and schedules runnable to advance every 5 seconds.
 * D-pad left and right step with wrap-around and restart that timer, and back finishes. setPoint
 * enlarges the dot for mPosition and shrinks the one highlighted before. onDestroy removes the
 * pending runnable.
 */
package com.talrario.gamehalltv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.BaseActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LogPrint;

import java.util.List;

public class ImagePreviewActivity extends BaseActivity {

	private ImageView mPicIV;
	private List<String> mPicUrls;
	private int mPosition;
	/**
	 * Both maps are keyed by picture index 0..mPicSize-1: this one holds the dot views and mPicMap
	 * holds the URLs. Both are filled together in initWidget.
	 */
	private SparseArray<View> mPositionMap = new SparseArray<View>();
	private SparseArray<String> mPicMap = new SparseArray<String>();

	/**
	 * Stays 0 when the intent carries no pictures; runnable checks it before dividing by it.
	 */
	private int mPicSize;
	private Handler handler = new Handler();

	private static final int delayTime = 5000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_image_preview);
		initWidget();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogPrint.d(String.valueOf(keyCode));
		// super runs first, and its result is replaced with true for the keys handled below.
		boolean result = super.onKeyDown(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left from the first picture wraps to the last, for example with 4 pictures 0 becomes
			// 3.
			if (mPosition == 0) {

				mPosition = mPicSize - 1;
				setPoint();
				String preUrl = mPicMap.get(mPosition);
				Glide.with(this).load(preUrl)
						.thumbnail(0.5f).into(mPicIV);
			} else {
				mPosition--;
				setPoint();
				String preUrl = mPicMap.get(mPosition);
				Glide.with(this).load(preUrl).thumbnail(0.5f).into(mPicIV);
			}
			result = true;
			// Removing and reposting restarts the full 5 second wait, so auto-advance does not
			// fire soon after a manual step.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, delayTime);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Right from the last picture wraps to the first, for example with 4 pictures 3
			// becomes 0.
			if (mPosition == mPicSize - 1) {
				mPosition = 0;
				setPoint();
				String preUrl = mPicMap.get(mPosition);
				Glide.with(this).load(preUrl).thumbnail(0.5f).into(mPicIV);
			} else {
				mPosition++;
				setPoint();
				String nextUrl = mPicMap.get(mPosition);
				Glide.with(this).load(nextUrl).thumbnail(0.5f).into(mPicIV);
			}
			result = true;
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, delayTime);
			break;
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			result = true;
		}
		return result;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// nothing to rotate when no pictures were passed
			if (mPicSize <= 0) {
				return;
			}
			// Increments, then wraps with modulo, for example with 4 pictures 3 becomes 4 % 4 = 0.
			mPosition = (++mPosition) % mPicSize;
			setPoint();
			String nextUrl = mPicMap.get(mPosition);
			Glide.with(ImagePreviewActivity.this).load(nextUrl).thumbnail(0.5f).into(mPicIV);

			// Reposts itself, so a single chain keeps running until the callbacks are removed.
			handler.postDelayed(runnable, delayTime);
		}
	};

	private void initWidget() {

		Intent intent = getIntent();

		mPicIV = (ImageView) findViewById(R.id.img_pic);
		LinearLayout.LayoutParams picLP = (LinearLayout.LayoutParams) mPicIV.getLayoutParams();
		picLP.width = Utilities.getCurrentWidth(1600);
		picLP.height = Utilities.getCurrentHeight(900);
		picLP.topMargin = Utilities.getCurrentHeight(60);

		LinearLayout pointLayout = (LinearLayout) findViewById(R.id.layout_point);
		LinearLayout.LayoutParams pointLayoutLP = (LinearLayout.LayoutParams) pointLayout.getLayoutParams();
		pointLayoutLP.topMargin = Utilities.getCurrentHeight(28);

		if (intent != null) {
			mPicUrls = (List<String>) intent.getSerializableExtra("detail");
			// Defaults to 0 when the extra is absent; SparseArray.get returns null for an index
			// that has no entry.
			mPosition = intent.getIntExtra("position", 0);
			if (mPicUrls != null && mPicUrls.size() > 0) {
				for (int i = 0; i < mPicUrls.size(); i++) {
					View pointView = new View(this);
					pointView.setBackgroundResource(R.drawable.point_preview_flag);
					LinearLayout.LayoutParams pointViewLP = new LinearLayout.LayoutParams(
							Utilities.getCurrentWidth(26), Utilities.getCurrentHeight(26));
					// Only the first dot has no left margin, so the dots sit 76 design pixels
					// apart.
					if (i != 0) {
						pointViewLP.leftMargin = Utilities.getCurrentWidth(76);
					}
					pointView.setLayoutParams(pointViewLP);
					pointLayout.addView(pointView);
					mPicMap.put(i, mPicUrls.get(i));
					mPositionMap.put(i, pointView);
				}
				mPicSize = mPicUrls.size();

				String picUrl = mPicMap.get(mPosition);
				Glide.with(this).load(picUrl)
						.placeholder(
								ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(1600),
										Utilities.getCurrentHeight(900))).thumbnail(0.5f).into(mPicIV);
				setPoint();
			}
		}
		// Scheduled even with no pictures; in that case run returns without reposting, and the
		// chain stops.
		handler.postDelayed(runnable, delayTime);
	}

	private View mCurrentPoint;

	/**
	 * The current dot grows from 26 to 38 design pixels with the focus drawable. The one in
	 * mCurrentPoint is reset first, so only one dot is enlarged at a time.
	 */
	private void setPoint() {
		if (mCurrentPoint != null) {
			mCurrentPoint.setBackgroundResource(R.drawable.point_preview_flag);
			LinearLayout.LayoutParams pointLP = (LinearLayout.LayoutParams) mCurrentPoint.getLayoutParams();
			pointLP.width = Utilities.getCurrentWidth(26);
			pointLP.height = Utilities.getCurrentHeight(26);
			mCurrentPoint.setLayoutParams(pointLP);
		}
		View tv = mPositionMap.get(mPosition);
		if (tv != null) {
			tv.setBackgroundResource(R.drawable.point_preview_flag_focus);
			LinearLayout.LayoutParams pointLP = (LinearLayout.LayoutParams) tv.getLayoutParams();
			pointLP.width = Utilities.getCurrentWidth(38);
			pointLP.height = Utilities.getCurrentHeight(38);
			tv.setLayoutParams(pointLP);
			mCurrentPoint = tv;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callbacks stops the self-posting chain once the activity is gone.
		handler.removeCallbacks(runnable);
	}
}
