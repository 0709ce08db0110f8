/*
 * Loads the catalog list for one catalog id on a background thread by passing the id straight to
 * NetManager.getCatalogList and returning that list unchanged; releasing data does nothing.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.CatalogList;

import java.util.List;

public class CategoryLoaderNew extends BaseTaskLoader<List<CatalogList>> {
	private String mCatalogId;

	public CategoryLoaderNew(Context context, String catalogId) {
		super(context);
		mCatalogId = catalogId;
	}

	@Override
	protected List<CatalogList> loadInBackgroundImpl(boolean forceLoad) throws Exception {
		return NetManager.getCatalogList(mCatalogId);
	}

	@Override
	protected void onReleaseData(List<CatalogList> catalogLists) {

	}

}
