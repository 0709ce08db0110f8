/*
 * Creates and rebinds one game tile from a GameInfosDetail. onCreateView stores the item in mData
 * and calls initWidget. initWidget sizes the logo, name and type label, fills them, and leaves a
 * ViewHolder in mViewHolder, which onCreateView sets as the view's tag. onUpdateView reads that
 * tag back into mViewHolder and refreshes the logo, name and type. Because these fields are shared
 * between calls on the same holder, initWidget depends on onCreateView setting mData first.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class TagGameHolder extends DataHolder {
	
	private Context mContext;
	private GameInfosDetail mData;
	private ViewHolder mViewHolder;
	
	/**
	 * Inflation and image loading use this stored context, not the context passed to the
	 * callbacks.
	 */
	public TagGameHolder(Context context, Object data) {
		super(data);
		this.mContext = context;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		View layout = LayoutInflater.from(mContext).inflate(R.layout.item_tag_game, null);
		mData = (GameInfosDetail) data;
		// With null data nothing is sized or filled. If mViewHolder is also still null, no tag is
		// set, and onUpdateView later skips the view.
		if (mData != null) {
			initWidget(layout);
			if (mViewHolder != null)
				layout.setTag(mViewHolder);
		}
		return layout;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
		mData = (GameInfosDetail) data;
		mViewHolder = (ViewHolder) view.getTag();
		if (mViewHolder != null) {
			// The indexes follow the ViewHolder built in initWidget: 0 game layout, 1 logo, 2
			// name, 3 type label.
			RoundedImageView gameIV = (RoundedImageView) mViewHolder.getParams()[1];
			String url = mData.getGameVerticalLogo();
			if (gameIV != null) {
				// An empty logo URL is replaced by "null" so the loader never gets an empty path;
				// the placeholder shows in the meantime.
				Picasso.with(mContext).load(Utilities.isEmpty(url) ? "null" : url)
						.placeholder(R.drawable.bg_item_default).into(gameIV);
			}
			TextView tv = (TextView) mViewHolder.getParams()[2];
			tv.setText(mData.getGameName());
			
			TextView tvGameType=(TextView) mViewHolder.getParams()[3];
			ViewUtils.setGameType(tvGameType, mData.getPackageId(), mData.getGameType());
		}
	}

	private void initWidget(View view) {
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_all);
		RelativeLayout gameLayout = (RelativeLayout) view.findViewById(R.id.layout_game);
		RelativeLayout.LayoutParams glLP = (RelativeLayout.LayoutParams) gameLayout.getLayoutParams();
		// Sizes are design values converted by Utilities.getCurrentWidth and getCurrentHeight. The
		// params objects are edited in place, and the views pick them up when first laid out. The
		// logo is 280 wide inside a 350-wide frame, and the cover strip shares the logo's 280
		// width.
		glLP.width = Utilities.getCurrentWidth(350);
		glLP.height = Utilities.getCurrentHeight(438);
		RoundedImageView gameIV = (RoundedImageView) view.findViewById(R.id.img_game);
		FrameLayout.LayoutParams gameIVLP = (FrameLayout.LayoutParams) gameIV.getLayoutParams();
		gameIVLP.width = Utilities.getCurrentWidth(280);
		gameIVLP.height = Utilities.getCurrentHeight(368);
		RelativeLayout cl = (RelativeLayout) view.findViewById(R.id.layout_cover);
		FrameLayout.LayoutParams clLP = (FrameLayout.LayoutParams) cl.getLayoutParams();
		clLP.width = Utilities.getCurrentWidth(280);
		clLP.height = Utilities.getCurrentHeight(121);
		TextView nameTV = (TextView) view.findViewById(R.id.tv_name);
		RelativeLayout.LayoutParams nameTVLP = (RelativeLayout.LayoutParams) nameTV.getLayoutParams();
		nameTVLP.bottomMargin = Utilities.getCurrentHeight(15);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so font sizes are raw pixels.
		nameTV.setTextSize(0, Utilities.getFontSize(30));
		nameTV.setText(mData.getGameName());
		mData.getGameTagList();
		String url = mData.getGameVerticalLogo();
		Picasso.with(mContext).load(Utilities.isEmpty(url) ? "null" : url)
				.placeholder(R.drawable.bg_item_default).into(gameIV);
		
		TextView tvGameType=(TextView) view.findViewById(R.id.tvGameType);
		tvGameType.setTextSize(0, Utilities.getFontSize(26));
		tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));
		// ViewUtils.setGameType fills the type label from the package id and game type; it runs
		// here and again on every update.
		ViewUtils.setGameType(tvGameType, mData.getPackageId(), mData.getGameType());
		
		mViewHolder = new ViewHolder(gameLayout, gameIV, nameTV, tvGameType);
	}
	
}
