/*
 * Builds this view from the update list held statically on GameManagerActivity. It keeps only
 * updates for games installed on this device whose version code is greater than the installed one,
 * and stamps each kept entry with the installed versionName. It then sizes the grid's margins and
 * spacing from the display's width and height. Finally it attaches a GenericAdapter to the grid
 * and returns a root layout set to fill its parent.
 */
package com.talrario.gamehalltv.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.emagsoftware.content.pm.PackageMgr;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.GenericAdapter;
import cn.emagsoftware.util.StringUtilities;

import com.talrario.gamehalltv.GameManagerActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.manager.entity.GameUpdate;
import com.talrario.gamehalltv.view.MyGridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Grid of installed games whose update entry carries a newer integer versionCode than the
 * installed package.
 */
public class DownloadUpdateFragment extends BaseFragment {
	private MyGridView mGv;
	private int mSpaceX;
	private int mSpaceY;
	private WindowManager wm;
	private RelativeLayout mLlClone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        mLlClone = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.grid_item_install_gamelist_clone, null);

		final RelativeLayout rlTotal = (RelativeLayout)inflater.inflate(R.layout.download_update, null);
		final ArrayList<GameUpdate> updateListTotal = new ArrayList<GameUpdate>();
		// The count is a string parsed as an int; a count of zero or less leaves the list empty.
		if (GameManagerActivity.GAME_UPDATE_LIST != null && Integer.parseInt(GameManagerActivity.GAME_UPDATE_LIST.getCount())>0) {
			// A count that is not an integer string makes parseInt throw before this map is read.
			final HashMap<String, GameUpdate> list = GameManagerActivity.GAME_UPDATE_LIST.getGameUpdateHash();
			if (list!=null) {
				final Collection<GameUpdate> listColl = list.values();
				for (GameUpdate gameUpdate : listColl) {
					final PackageInfo localInfo = PackageMgr
							.getInstalledPackage(getActivity(), gameUpdate.getPackageName());
					// Updates for packages not installed here are skipped.
					if (localInfo == null)
						continue;

					String gameVersionCode = gameUpdate.getVersionCode();
					// Keep only a version code that is an integer strictly greater than the
					// installed versionCode.
					if (gameVersionCode == null
							|| !StringUtilities.isIntegral(gameVersionCode)
							|| Integer
							.parseInt(gameVersionCode) <= localInfo.versionCode) {
						continue;
					}
					
					// The GameUpdate comes from the static map, so this sets the old version on
					// the shared entry itself, not on a copy.
					gameUpdate.setOldVersion(localInfo.versionName);
					updateListTotal.add(gameUpdate);
				}
			}
		}
		
		//初始化计算宽高
		final int w = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		final int h = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		int mItemWidthY;

		// 先保证x轴间距，控制y轴间距
		if (h * 1 / 4 >= w * 7 / 50) {
			mItemWidthY = w * 7 / 50;
			mSpaceX = w * 1 / 20;
			// The rows take two item heights. The height left after subtracting a tenth of the
			// screen is split into four equal gaps.
			mSpaceY = (h - h * 1 / 10 - mItemWidthY * 2) / 4;
		} else { // 先保证y轴间距，控制x轴间距
			mItemWidthY = h * 1 / 4;
			mSpaceY = h * 1 / 10;
			// Five columns plus six equal gaps, as spaceX is both the side margin and column
			// spacing.
			mSpaceX = (w - mItemWidthY * 5) / 6;
		}
		
		mGv = (MyGridView)rlTotal.findViewById(R.id.gvDownloadUpdate);
		final RelativeLayout.LayoutParams  gvParams = (RelativeLayout.LayoutParams)mGv.getLayoutParams();
		// The side margins equal the column spacing, so the outer gaps match the inner ones.
		gvParams.leftMargin = mSpaceX; 
		gvParams.rightMargin = mSpaceX; 
		// Top and bottom padding repeat the row gap around the whole grid.
		rlTotal.setPadding(0, mSpaceY, 0, mSpaceY);
		mGv.setLayoutParams(gvParams);
		mGv.setHorizontalSpacing(mSpaceX);
		mGv.setVerticalSpacing(mSpaceY);
		final GenericAdapter gameAdapter = new GenericAdapter(getActivity());
        final List<DataHolder> holders = new ArrayList<DataHolder>();
        if (updateListTotal!=null && updateListTotal.size()>0) {
        	for (int i=0; i<updateListTotal.size(); i++) {
        	}
		}
		gameAdapter.addDataHolders(holders);
        mGv.setAdapter(gameAdapter);
        // Inflating with a null root drops the layout's own root parameters, so fill-parent
        // parameters are set here.
        rlTotal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rlTotal;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected String getRefreshType() {
		return null;
	}
}
