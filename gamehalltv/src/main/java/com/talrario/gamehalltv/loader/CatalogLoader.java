/*
 * Fetches a VIP catalog list in a background load through NetManager, keyed by the catalog id
 * given at construction. Each load builds the same request, and forceLoad does not change it.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.VipCatalogList;

import java.util.List;

/**
 * Loads the VIP centre catalog list for one catalog id through
 * "gameEventHandler"/"getVipCenterCatalogList".
 */
public class CatalogLoader extends BaseTaskLoader<List<VipCatalogList>>{
    private Context mContext;
    /**
     * Set only in the constructor, so fetching a different catalog needs a new loader.
     */
    private String catalogId;

	public CatalogLoader(Context context,String id) {
		super(context);
        mContext = context;
        catalogId=id;
	}

	@Override
	protected List<VipCatalogList> loadInBackgroundImpl(boolean forceLoad)
			throws Exception {
		return NetManager.getCatalog(catalogId,"gameEventHandler","getVipCenterCatalogList");
	}

	/**
	 * Nothing is released here.
	 */
	@Override
	protected void onReleaseData(List<VipCatalogList> vipCatalogLists) {
		
	}

}
