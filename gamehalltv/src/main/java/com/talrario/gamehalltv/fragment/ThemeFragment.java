/*
 * Lays out a theme's items as a grid of two rows whose width follows the item count. ThemeLoader
 * builds the holders, and onCreateResult sizes the grid and its margins, sets the column count,
 * and hands the holders to a new adapter. The grid is held in a static field that onDestroy
 * clears.
 */
package com.talrario.gamehalltv.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.loader.ThemeLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.util.LogUtils;

import java.util.List;

public class ThemeFragment extends LoaderFragment<List<DataHolder>> {

	/**
	 * A static field, so it is shared by every instance, and onDestroy sets it back to null.
	 */
	static GridView mGridView;

	private String shareUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected BaseTaskLoader<List<DataHolder>> onCreateLoader() {
		Action action = (Action) getSerializable();
		// Item width is scaled from 504 using the application's width scale and passed to the
		// loader together with the catalog and share link.
		int itemWidth = (int) (MyApplication.getInstance().WIDTH_SCALE * 504.0);
        String catalogId = action.getCatalogId();
        shareUrl = action.getShareUrl();
        return new ThemeLoader(getActivity(),this,itemWidth,catalogId,shareUrl);
	}

	@Override
	protected View onCreateResult(BaseTaskLoader<List<DataHolder>> loader,	List<DataHolder> data) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.subject,null);
		mGridView = (GridView) view.findViewById(R.id.gvGameList);
        int itemWidth = Utilities.getCurrentWidth(504);
        int space = Utilities.getCurrentWidth(78);
        int mSpaceX = Utilities.getCurrentWidth(119);
        int mSpaceY = Utilities.getCurrentWidth(152);
        // 动态设置整个gridview的宽度
        int gridviewWidth = 0;
        //当列数小于等于2时，gridview的宽度使用列数乘ItemWidth
        if(data.size() <= 2){
        	// Two rows means (n+1)/2 columns: 5 items give 3 columns; 1 or 2 items give one column
        	// exactly one item wide.
        	gridviewWidth = ((data.size()+1)/2) * itemWidth;
        }else{
        	gridviewWidth = ((data.size()+1)/2) * (itemWidth+space);
        }
        
		RelativeLayout.LayoutParams paramGridView;
		// 根据SDK版本进行不同的设置
		LogUtils.w("----->Build.VERSION.SDK_INT"+Build.VERSION.SDK_INT);
		// Below API 23 the width is only the columns and the gap is horizontal spacing; from 23
		// on, the width also includes the side margin and gap, and the columns are fixed at item
		// plus gap with no stretching.
		if (Build.VERSION.SDK_INT < 23) {// API为23以下
			paramGridView = new RelativeLayout.LayoutParams(gridviewWidth,Utilities.getCurrentHeight(288)*2 + mSpaceY + 40);
			paramGridView.setMargins(mSpaceX, space/2, space/2, mSpaceY);
			mGridView.setHorizontalSpacing(space);
		} else {
			// 设置GridView的高度,根据列数进行计算
			paramGridView = new RelativeLayout.LayoutParams(gridviewWidth + mSpaceX + space, Utilities.getCurrentHeight(288)*2 + mSpaceY + 40);
			// The height is two scaled 288 px rows plus the bottom gap and 40 px.
			paramGridView.setMargins(space/2 + mSpaceX, space/2, space/2, mSpaceY);
			mGridView.setVerticalSpacing(space);
			//设置GridView的列宽
	        mGridView.setColumnWidth(itemWidth + space);
	        mGridView.setStretchMode(GridView.NO_STRETCH);
		}
        mGridView.setLayoutParams(paramGridView);
        // The column count is the same (n+1)/2 used for the width, which keeps the items in two
        // rows.
        mGridView.setNumColumns((data.size()+1)/2);//设置列数
        
        GenericAdapter gvAdapter = new GenericAdapter(getActivity());
        gvAdapter.addDataHolders(data);
        mGridView.setAdapter(gvAdapter);
        
		return view;
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mGridView = null;
	}
}
