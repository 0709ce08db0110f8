/*
 * Shows a title bar that reads a text from the HomeTitle XML attributes, inflates home_title into
 * itself and shows that text. topView and bottomView are public for callers.
 */
package com.cmcc.migusso.sdk.homesdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

public class HomeTitleView extends LinearLayout {
    private TextView titleText;
	private String title;
	public View topView, bottomView;
	public HomeTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// If reading the attributes throws, the error is logged and title stays null.
			TypedArray mTypedArray = context.obtainStyledAttributes(attrs, ResourceUtil.getStyleableArray(context, "HomeTitle"));
			if(mTypedArray!=null)
			{
				title = mTypedArray.getString(ResourceUtil.getStyleable(context,"HomeTitle_text"));
			}
			else
			{
				title = "";
			}
	        mTypedArray.recycle();
		} catch (Exception e) {
			LogUtil.error(e.getMessage());
		}
    	inflate(context, ResourceUtil.getLayoutId(context, "home_title"), this);
    	titleText = (TextView) findViewById(ResourceUtil.getId(context, "home_login_title_tv"));
    	topView = findViewById(ResourceUtil.getId(context, "home_login_title_top"));
    	bottomView = findViewById(ResourceUtil.getId(context, "home_login_title_bottom"));
    	titleText.setText(title);
	}

}
