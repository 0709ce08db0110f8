/*
 * Builds settings grid cells and runs their actions. Clicking a cell's picture calls onItemClick,
 * which by type checks for upgrades, cleans files with a wave progress view, or flips the picture
 * to a QR code bitmap and back through two shared scale animations. Focused views are scaled up
 * and framed by focusChange. The flip state lives in holder fields and the isDisplayQcode flag.
 * initAnim must run, as onCreateView does, before any flip, since it sets the durations and the
 * listener that swaps the two sides.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.SettingFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.SetUpList;
import com.talrario.gamehalltv.task.CleanFileTask;
import com.talrario.gamehalltv.util.DataCleanUtil;

public class SettingDataHolder extends DataHolder {
	private Animation mFocusAni;
	private SettingFragment settingFragment;
	/**
	 * These three fields point at the views of the most recently created cell. The flip listener,
	 * showImage/showQrCode and the "205" branch of onItemClick use them, not the views passed in.
	 */
	private ImageView ivSettingItemImage;
	private ImageView ivSettingItemQcode;
	private RelativeLayout rlSettingItemQcode;
	/**
	 * flipOutAnimation shrinks the width to zero about the centre and flipInAnimation grows it back. Together they make
	 * a flip, and every cell shares both.
	 */
	private ScaleAnimation flipOutAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f,
			Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
	private ScaleAnimation flipInAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
			Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
	/**
	 * Set when a "205" click starts the flip to the QR side. A click on the QR panel clears it
	 * first, so when the picture returns it takes focus. If the QR panel instead loses focus while
	 * the flag is set, the returning picture does not request focus and the listener clears the
	 * flag.
	 */
	private boolean isDisplayQcode;
	/**
	 * Given to the constructor and put into the QR image view on every create and update.
	 */
	private Bitmap QRBitmap;

	public SettingDataHolder(Object data, SettingFragment settingFragment,Bitmap QRBitmap) {
		super(data);
		this.settingFragment = settingFragment;
		this.QRBitmap=QRBitmap;
	}

	@Override
	public View onCreateView(Context context, int position, Object item) {
		SetUpList setUpList = (SetUpList) item;
		final String type = setUpList.getType();
		View view = LayoutInflater.from(context).inflate(R.layout.setting_item, null);
		ivSettingItemImage = (ImageView) view.findViewById(R.id.ivSettingItemImage);
		ivSettingItemQcode = (ImageView) view.findViewById(R.id.ivSettingItemQcode);
		rlSettingItemQcode = (RelativeLayout) view.findViewById(R.id.rlSettingItemQcode);
		final TextView tvVersionNumber = (TextView) view.findViewById(R.id.tvVersionNumber);
		ImageView ivIsNeedUpdata = (ImageView) view.findViewById(R.id.ivIsNeedUpdata);
		final DynamicWave dynamicWave = (DynamicWave) view.findViewById(R.id.waveView);

		// Runs on every create. It shows the image side again and re-registers the flipOutAnimation listener.
		initAnim();

		// Sizes scale a 1920x1080 design to the screen: on 1280x720 the width is 1280*360/1920 =
		// 240 and the height 720*520/1080 = 346 after integer division. The picture, QR panel and
		// wave view all get this size.
		RelativeLayout.LayoutParams param = (LayoutParams) ivSettingItemImage.getLayoutParams();
		param.width = MyApplication.getInstance().CURRENT_WIDTH*360/1920;
		param.height = MyApplication.getInstance().CURRENT_HEIGHT*520/1080;

		RelativeLayout.LayoutParams rlSettingItemQcodeParam = (LayoutParams) rlSettingItemQcode.getLayoutParams();
		rlSettingItemQcodeParam.width =  MyApplication.getInstance().CURRENT_WIDTH*360/1920;
		rlSettingItemQcodeParam.height = MyApplication.getInstance().CURRENT_HEIGHT*520/1080;
		rlSettingItemQcode.setLayoutParams(rlSettingItemQcodeParam);

		RelativeLayout.LayoutParams dynamicWaveParam = (LayoutParams) dynamicWave.getLayoutParams();
		dynamicWaveParam.width =  MyApplication.getInstance().CURRENT_WIDTH*360/1920;
		dynamicWaveParam.height = MyApplication.getInstance().CURRENT_HEIGHT*520/1080;
		dynamicWave.setLayoutParams(dynamicWaveParam);

		if (!Utilities.isEmpty(setUpList.getPicUrl())) {
			Glide.with(settingFragment.getActivity())
					.load(setUpList.getPicUrl()).placeholder(R.drawable.vertical_default_icon).into(ivSettingItemImage);
		}

		ivSettingItemQcode.setImageBitmap(QRBitmap);
		ivSettingItemImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captures this cell's item and views, so the click acts for the item bound here;
				// the wave and version text are passed for the cleaning case.
				onItemClick(setUpList.getType(), dynamicWave, tvVersionNumber,ivSettingItemImage);
			}
		});
		ivSettingItemImage.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(v, hasFocus);
			}
		});
		// Only onCreateView sets this listener, and a reused view keeps it.
		rlSettingItemQcode.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(v, hasFocus);
				if (!hasFocus) {
					if (isDisplayQcode) {
						rlSettingItemQcode.startAnimation(flipOutAnimation);
					}
				}
			}
		});
		rlSettingItemQcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayQcode = false;
				rlSettingItemQcode.startAnimation(flipOutAnimation);
			}
		});
		// Only "203" shows the version text. onUpdateView hides it again when a reused view is
		// bound to another type.
		if ("203".equals(type)) {
			tvVersionNumber.setVisibility(View.VISIBLE);
			tvVersionNumber.setText("当前版本号:"+NetManager.getCLIENT_VERSION());
		}
		// Index order read by onUpdateView: 0 picture, 1 version text, 2 wave, 3 QR image, 4 QR
		// panel.
		ViewHolder viewHolder = new ViewHolder(ivSettingItemImage, tvVersionNumber, dynamicWave, ivSettingItemQcode,rlSettingItemQcode);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object item) {
		// Listeners are replaced so they capture the new item and these views. Layout sizes, the
		// QR panel's focus listener and the holder's view fields stay as onCreateView left them.
		// With an empty picture URL, the view keeps the previous item's picture.
		SetUpList setUpList = (SetUpList) item;
		final String type = setUpList.getType();
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		View[] views = viewHolder.getParams();
		final ImageView ivSettingItemImage = (ImageView) views[0];
		final TextView tvVersionNumber = (TextView) views[1];
		final DynamicWave dynamicWave = (DynamicWave) views[2];
		ImageView ivSettingItemQcode = (ImageView) views[3];
		final RelativeLayout rlSettingItemQcode = (RelativeLayout) views[4];

		if (!Utilities.isEmpty(setUpList.getPicUrl())) {
			Glide.with(settingFragment.getActivity())
					.load(setUpList.getPicUrl()).placeholder(R.drawable.vertical_default_icon).into(ivSettingItemImage);
		}
		ivSettingItemQcode.setImageBitmap(QRBitmap);
		ivSettingItemImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick(setUpList.getType(), dynamicWave, tvVersionNumber,ivSettingItemImage);
			}
		});
		ivSettingItemImage.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focusChange(v, hasFocus);
			}
		});
		rlSettingItemQcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isDisplayQcode = false;
				rlSettingItemQcode.startAnimation(flipOutAnimation);
			}
		});

		if ("203".equals(type)) {
			tvVersionNumber.setVisibility(View.VISIBLE);
			tvVersionNumber.setText("当前版本号:"+NetManager.getCLIENT_VERSION());
		} else {
			tvVersionNumber.setVisibility(View.GONE);
		}
	}

	private void onItemClick(String type, DynamicWave dynamicWave, TextView tvResult,ImageView imageView) {
		if ("203".equals(type)) {
			settingFragment.checkUpgrade(settingFragment.getActivity());
		} else if ("206".equals(type)) {
			// Both sizes are recomputed on each click, but only DataCleanUtil.fileSize picks the
			// branch; at zero the wave is hidden and a no_need_clean toast replaces the cleaning
			// task.
			DataCleanUtil.caculateCacheSize(settingFragment.getActivity());
			DataCleanUtil.caculateFileSize(settingFragment.getActivity());
			if(DataCleanUtil.fileSize == 0){
				dynamicWave.setVisibility(View.GONE);
				ToastManager.showShort(settingFragment.getActivity(), R.string.no_need_clean);
			}else{
				dynamicWave.setVisibility(View.VISIBLE);
				// A new CleanFileTask is run on each click with an empty string argument, and the
				// wave is then given the result text view and the picture.
				CleanFileTask cleanFileTask = new CleanFileTask(settingFragment.getActivity(), dynamicWave,imageView);
				cleanFileTask.execute("");
				dynamicWave.setUpdateView(tvResult);
				dynamicWave.setImageView(imageView);
			}
		} else if ("205".equals(type)) {
			// The flip needs the nps preference, read with false as default; when it is off the
			// click has no visible effect. The flip starts on the ivSettingItemImage field, not on
			// the imageView argument.
			boolean nps = SPManager.getNps(NetManager.getAPP_CONTEXT(), false);
			if (nps) {
				isDisplayQcode = true;
				ivSettingItemImage.startAnimation(flipOutAnimation);
			}
		} else if ("207".equals(type)) {
		}
	}

	/**
	 * One lazily built animation, scaling 1.0 to 1.1 over 200 ms and kept at its end by fillAfter,
	 * is shared by every focused view. Losing focus resets padding and background, and
	 * clearAnimation drops the scale.
	 */
	private void focusChange(View v, boolean hasFocus) {
		if (mFocusAni == null) {
			mFocusAni = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f); //item中心点缩放  
			mFocusAni.setFillAfter(true);
			mFocusAni.setDuration(200);
		}
		if (hasFocus) {
			v.setPadding(8, 8, 8, 8);
			v.setBackgroundResource(R.drawable.bg_flash);
			v.startAnimation(mFocusAni);
		} else {
			v.setPadding(0, 0, 0, 0);
			v.setBackgroundResource(R.drawable.transparent);
			v.clearAnimation();
		}
	}

	private void showImage() {
		ivSettingItemImage.setVisibility(View.VISIBLE);
		rlSettingItemQcode.setVisibility(View.GONE);
	}

	private void showQrCode() {
		ivSettingItemImage.setVisibility(View.GONE);
		rlSettingItemQcode.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the picture side, sets both flips to 500 ms and replaces the flipOut listener. flipIn
	 * has no listener, so each flip is one flipOut followed by one flipIn.
	 */
	private void initAnim() {
		showImage();
		flipOutAnimation.setDuration(500);
		flipInAnimation.setDuration(500);
		flipOutAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The visible side sets the direction: a visible picture flips to the QR panel and
				// focuses it; otherwise the picture comes back.
				if (ivSettingItemImage.getVisibility() == View.VISIBLE) {
					ivSettingItemImage.setAnimation(null);
					showQrCode();
					rlSettingItemQcode.startAnimation(flipInAnimation);
					rlSettingItemQcode.requestFocus();
				} else {
					rlSettingItemQcode.setAnimation(null);
					showImage();
					ivSettingItemImage.startAnimation(flipInAnimation);
					if (!isDisplayQcode) {
						ivSettingItemImage.requestFocus();
					} else {
						isDisplayQcode = false;
					}
				}
			}
		});
	}
}
