/*
 * Inflates a tile holding a round picture and a text label, then shows one of five picture,
 * gradient and label sets, picked by a numeric type string. initView runs from the constructor and
 * stores the context and views that showAttributeView later needs. While the inner rlTab holds
 * focus, the tile is brought in front of its siblings and gets a focus background with equal
 * padding on every side. Losing focus removes both the background and the padding.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LayoutParamsUtils;

public class ItemAttributeButton extends RelativeLayout{

	public RelativeLayout rlTab;
	public RelativeLayout rlBackground ;
	private TextView attributeTv;
	private RoundRectView defualtRoundPic;
	private Context mContext;
	
	public ItemAttributeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * 设置控件
	 * 
	 * @param context
	 */
	private void initView(Context context)
	{
		mContext = context ;
		// Inflating with this as the root attaches the layout's views to this tile, which is what
		// lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.mould_attribute_button, this);

		rlTab = (RelativeLayout) findViewById(R.id.rlTab);
		rlBackground = (RelativeLayout) findViewById(R.id.rlBackground);
		attributeTv = (TextView) findViewById(R.id.attributeName);
		// 设置控件焦点放大时的一些tag
		rlTab.setTag(R.id.focus_type, "focus_poster");
		// These values are stored as view tags under the focus keys for other code to look up;
		// this class never reads them back.
		rlTab.setTag(R.id.focus_type_is_scale_anim, true);
		rlTab.setTag(R.id.focus_type_is_translate, false);
		// 焦点缩放的倍数
		rlTab.setTag(R.id.focus_scale_value_min, 1.1f);
		rlTab.setTag(R.id.focus_scale_value_max, 1.3f);
		
		defualtRoundPic = (RoundRectView) findViewById(R.id.ivDefault);
		
		//字体大小
		attributeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(30));
		
		rlTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					
					// The parent of the focused tab is raised so the focused tile draws over its
					// neighbours rather than under them.
					View self = (View) v
							.getParent();
					self.bringToFront();
					
					rlTab.setBackgroundResource(R.drawable.bg_game_child_item_focus);
					rlTab.setPadding(Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6), Utilities.getCurrentWidth(6));
				} else {
					rlTab.setPadding(0, 0, 0, 0);
					rlTab.setBackgroundResource(0);
				}
			}
		});
	}
	
	public void showAttributeView( String type, int leftMargin ,int topMargin ){
		// For any type other than "1" to "5", resid stays 0, the label stays empty and
		// rlBackground keeps whatever background it had before.
		int resid = 0 ;
		String attributeName = "" ;
		// Types "1" to "5" map to indexes 0 to 4 of this array, so type "3" reads attributes[2];
		// the array needs at least five entries.
		String []attributes = mContext.getResources().getStringArray(R.array.attributes);
		switch( type ){
		case "5" :
			rlBackground.setBackgroundResource(R.drawable.shape_giradient_appointment);
			resid = R.drawable.myappointment ;
			attributeName = attributes[4] ;
			break ;
		case "4" :
			resid = R.drawable.mycollection ;
			rlBackground.setBackgroundResource(R.drawable.shape_giradient_mycollection);
			attributeName = attributes[3] ;
			break ;
		case "3" :
			resid = R.drawable.gamehistory ;
			rlBackground.setBackgroundResource(R.drawable.shape_giradient_gamehistory);
			attributeName = attributes[2] ;
			break ;
		case "2" :
			rlBackground.setBackgroundResource(R.drawable.shape_giradient_watchhistory);
			resid = R.drawable.watchinghistory ;
			attributeName = attributes[1];
			break ;
		case "1" :
			resid = R.drawable.viporder ;
			rlBackground.setBackgroundResource(R.drawable.shape_giradient_attribute);
			attributeName = attributes[0];
			break ;
		default :
			break ;
		}
		// The picture is given a fixed 120 by 100 size at the caller's margins on every call,
		// whatever the type.
		LayoutParamsUtils.setViewLayoutParams(defualtRoundPic, 120, 100, leftMargin, topMargin, -1, -1);
		attributeTv.setText(attributeName);
		defualtRoundPic.setImageResource(resid);
	}

}
