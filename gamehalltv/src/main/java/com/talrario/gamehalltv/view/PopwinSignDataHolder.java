/*
 * Renders one sign-in reward cell from the SignItem given to the constructor. It shows the item's
 * image and either a grey overlay with the sign_in_over text or text built from the item's day
 * count and bonus. onCreateView and onUpdateView apply the same rules, the second through the
 * three views stored in the tag.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.manager.entity.SignItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PopwinSignDataHolder extends DataHolder{

	/**
	 * Cast once from the constructor data; the obj argument of both binding methods is ignored, so
	 * each holder always draws its own item.
	 */
	private SignItem signItem;
	
	public PopwinSignDataHolder(Object data, DisplayImageOptions[] options) {
		super(data, options);
		signItem = (SignItem) data;
	}

	@Override
	public View onCreateView(Context context, int position, Object obj) {
		RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_sign, null);
		ImageView ivLogo = (ImageView) rl.findViewById(R.id.ivSignIcon);
		TextView signText = (TextView) rl.findViewById(R.id.tvSignName);
		ImageView llGray = (ImageView) rl.findViewById(R.id.llSignGray);
		Glide.with(context).load(signItem.getImage()).into(ivLogo);
		// Only status "1" shows the overlay and sign_in_over; any other value, null included,
		// hides the overlay and formats sign_name with the days and bonus as its two arguments.
		if ("1".equals(signItem.getStatus())) {
			llGray.setVisibility(View.VISIBLE);
			signText.setText(R.string.sign_in_over);
		}else {
			llGray.setVisibility(View.GONE);
			signText.setText(context.getString(R.string.sign_name, signItem.getSignDays(), signItem.getBonuse()));
		}
		// Order fixes the indices read in onUpdateView: 0 logo, 1 text, 2 grey overlay.
		ViewHolder viewHolder = new ViewHolder(ivLogo, signText, llGray);
		rl.setTag(viewHolder);
		return rl;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object obj) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		View[] vs = viewHolder.getParams();
		ImageView ivLogo = (ImageView) vs[0];
		TextView signText = (TextView) vs[1];
		ImageView llGray = (ImageView) vs[2];
		Glide.with(context).load(signItem.getImage()).into(ivLogo);
		if ("1".equals(signItem.getStatus())) {
			llGray.setVisibility(View.VISIBLE);
			signText.setText(R.string.sign_in_over);
		}else {
			llGray.setVisibility(View.GONE);
			signText.setText(context.getString(R.string.sign_name, signItem.getSignDays(), signItem.getBonuse()));
		}
	}

}
