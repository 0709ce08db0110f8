/*
 * A two-image poster tile for a TV grid. Construction inflates a layout, sizes the poster and its
 * frame to 858 by 360 design units, tags the poster container with focus-animation settings, and
 * swaps a highlight frame in and out as focus changes. Each of the four setters ignores null.
 * Otherwise it stores its entity and loads the entity's second picture URL into the main poster,
 * with a placeholder of matching scaled size, and its first picture URL into the top overlay
 * image. A setter does not clear the entity fields set by the other setters.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.MouldAdv;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.manager.entity.MouldTheme;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;

/**
 * 两海报组件
 */
public class ItemTwoPosterLayout extends RelativeLayout {
	private Context mContext;
	
	public MouldGame mouldGame;
	public MouldVideo mouldVideo;
	public MouldAdv mouldAdv;
	public MouldTheme mouldTheme;
	
	public RelativeLayout rlGameContent;
	public RelativeLayout rlGamePoster;
	public RoundRectView ivGamePoster;
	public TextView tvGameType;
	public ImageView ivVip;
	public ImageView ivGamePosterTop;
	
	public RelativeLayout rlPer;
	private TextView tvPer;
	public ImageView ivPeripheral;
	public TextView tvPeripheral;
	
	public ItemTwoPosterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.item_mould_game_two_poster, this);
		
		initView();
	}
	
	private void initView() {
		rlGameContent = (RelativeLayout) findViewById(R.id.rlGameContent);
		
		rlGamePoster = (RelativeLayout) findViewById(R.id.rlGamePoster);
		// These tags describe how focus effects treat this container: the poster focus type, scale
		// animation on with values 1.1f and 1.2f under the min and max keys, and translation off.
		rlGamePoster.setTag(R.id.focus_type, "focus_poster");
		rlGamePoster.setTag(R.id.focus_type_is_scale_anim, true);
		rlGamePoster.setTag(R.id.focus_type_is_translate, false);
		rlGamePoster.setTag(R.id.focus_scale_value_min, 1.1f);
		rlGamePoster.setTag(R.id.focus_scale_value_max, 1.2f);
		ivGamePoster = (RoundRectView)findViewById(R.id.ivGamePoster);
		// The poster and its content frame get the same 858 by 360 size, and the placeholder built
		// in the setters uses that size too.
		LayoutParamsUtils.setViewLayoutParams(ivGamePoster, 858, 360);
		LayoutParamsUtils.setViewLayoutParams(rlGameContent, 858, 360);
		
		tvGameType = (TextView) findViewById(R.id.tvGameType);
		
		//vip标签
		ivVip = (ImageView) findViewById(R.id.iv_vip);
		ivGamePosterTop = (ImageView) findViewById(R.id.ivGamePosterTop);
		LayoutParamsUtils.setViewLayoutParams(ivGamePosterTop, 437, 438, 378, 0, 0, 0);


		rlPer = (RelativeLayout) findViewById(R.id.rl_per);
		ivPeripheral = (ImageView) findViewById(R.id.iv_peripheral);
		tvPeripheral = (TextView) findViewById(R.id.tv_peripheral);
		tvPer = (TextView) findViewById(R.id.tv_peripheral);
		// The size is set in raw pixels, so the already-scaled value from Utilities.getFontSize is
		// not scaled again by screen density.
		tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
		LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1,-1, -1, -1);
		LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1,-1, -1, -1);
		LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92,-1, -1, -1, -1);
		
		rlGamePoster.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus, the content frame gets 6 units of padding on every side, so the focus
				// background shows as a border around the poster.
				if(hasFocus) {
					rlGameContent.setPadding(Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6));
					rlGameContent.setBackgroundResource(R.drawable.bg_game_child_item_focus);
					ViewGroup temp = (ViewGroup) v.getParent();
					// This moves the poster's parent to the end of its own parent's child order,
					// so it draws above neighbouring tiles while highlighted.
					temp.bringToFront();
				} else {
					// Losing focus removes the border padding and background and hides the
					// peripheral badge.
					rlGameContent.setPadding(0, 0, 0, 0);
					rlPer.setVisibility(View.GONE);
					rlGameContent.setBackgroundResource(0);
				}
			}
		});
	}
	
	/**
	 * A null game is ignored and the previous poster stays. The placeholder is built at the scaled
	 * 858 by 360 size so the slot keeps its shape while loading.
	 */
	public void setMouldGame(MouldGame game) {
		if(game != null) {
			mouldGame = game;
			Glide.with(mContext).load(game.getTagpicUrlTwo())
	        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(858), Utilities.getCurrentHeight(360))).into(ivGamePoster);
			Glide.with(mContext).load(game.getTagpicUrlOne()).into(ivGamePosterTop);
		}
		
	}
	
	/**
	 * This works the same way as setMouldGame, but for a video entity.
	 */
	public void setMouldVideo(MouldVideo video) {
		if(video != null) {
			mouldVideo = video;
			Glide.with(mContext).load(video.getTagpicUrlTwo())
	        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(858), Utilities.getCurrentHeight(360))).into(ivGamePoster);
			Glide.with(mContext).load(video.getTagpicUrlOne()).into(ivGamePosterTop);
		}
		
	}

	/**
	 * This works the same way as setMouldGame, but for an advertisement entity.
	 */
	public void setMouldAdv(MouldAdv adv) {
		if(adv != null) {
			mouldAdv = adv;
			Glide.with(mContext).load(adv.getTagpicUrlTwo())
	        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(858), Utilities.getCurrentHeight(360))).into(ivGamePoster);
			Glide.with(mContext).load(adv.getTagpicUrlOne()).into(ivGamePosterTop);
		}
	}
	
	/**
	 * This works the same way as setMouldGame, but for a theme entity.
	 */
	public void setMouldTheme(MouldTheme theme) {
		if(theme != null) {
			mouldTheme = theme;
			Glide.with(mContext).load(theme.getTagpicUrlTwo())
	        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(858), Utilities.getCurrentHeight(360))).into(ivGamePoster);
			Glide.with(mContext).load(theme.getTagpicUrlOne()).into(ivGamePosterTop);
		}
	}

	
}
