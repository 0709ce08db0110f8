/*
 * Fetches, for one catalog id, the sub-catalogs that VideoTabFragment turns into tabs and pages,
 * calling NetManager.getVideoCatalogList in the background and returning its result unchanged.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.VideoDetailCatalog;

public class VideoTabLoader extends BaseTaskLoader<VideoDetailCatalog> {
	private String mCatalogId;

	public VideoTabLoader(Context context,String catalogId) {
		super(context);
		mCatalogId=catalogId;
	}

	@Override
	protected VideoDetailCatalog loadInBackgroundImpl(boolean forceLoad) throws Exception {
		return NetManager.getVideoCatalogList(mCatalogId);
	}

	@Override
	protected void onReleaseData(VideoDetailCatalog data) {

	}
}
