/*
 * Shows a long-duration custom toast near the bottom of the screen, greeting the returning user by
 * nickname, or by formatted phone number when the nickname is null.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.makeramen.roundedimageview.RoundedImageView;

public class WelcomeBackToast {

	public static void showToast(String nickName, String tel, Context mContext) {
		// 载入自定义Toast布局文件
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.welcome_back_toast, null);
		LinearLayout allLayout = (LinearLayout) layout.findViewById(R.id.commen_layout);
		LinearLayout.LayoutParams allLayoutLp = (LinearLayout.LayoutParams) allLayout.getLayoutParams();
		// Sizes pass through Utilities scaling, so the bar and avatar keep their proportions on
		// different screens.
		allLayoutLp.width = Utilities.getCurrentWidth(900);
		allLayoutLp.height = Utilities.getCurrentHeight(76);
		
		RoundedImageView ivHead = (RoundedImageView) layout.findViewById(R.id.ivHead);
		LinearLayout.LayoutParams ivHeadLp = (LinearLayout.LayoutParams) ivHead.getLayoutParams();
		ivHeadLp.width = Utilities.getCurrentWidth(58);
		ivHeadLp.height = Utilities.getCurrentHeight(58);
		ivHeadLp.rightMargin = Utilities.getCurrentWidth(30);
		
		TextView tvAccountNickname = (TextView) layout
				.findViewById(R.id.tvAccountNickname);
		tvAccountNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
		//先检查是否有nickName，如果没有，再拿电话号码
		if (nickName != null) {
			tvAccountNickname
					.setText(mContext.getString(R.string.welcome_back, nickName));
		} else {
			tvAccountNickname.setText(mContext.getString(R.string.welcome_back,
					Utilities.formatTelNum(tel)));
		}
		// The application context is used so the toast does not depend on the caller's lifetime.
		Toast toast = new Toast(mContext.getApplicationContext());
		// Anchored to the bottom, shifted 12 horizontally and 20 vertically.
		toast.setGravity(Gravity.BOTTOM, 12, 20);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
}
