/*
 * Loads a themed game list in the background for a catalog id and a type string, both passed
 * straight to NetManager.getThemeGameList, and returns that result as is.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.ThemeGameListResult;

public class ThemeVideoLoader extends BaseTaskLoader<ThemeGameListResult> {

	private String	mCatalogId;
	private String mType;

	public ThemeVideoLoader(Context context,String catalogId, String type) {
		super(context);
		mCatalogId = catalogId;
		mType = type;
	}

	@Override
	protected ThemeGameListResult loadInBackgroundImpl(boolean forceLoad) throws Exception {
		return NetManager.getThemeGameList(mCatalogId,mType);
	}

	@Override
	protected void onReleaseData(ThemeGameListResult data) {

	}
}
