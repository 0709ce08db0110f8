/*
 * Background loader that fetches the user-center content entries for one catalog id from
 * NetManager and hands back the returned list as is.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.UserCenterContent;

import java.util.ArrayList;
import java.util.List;

public class CenterUserLoader extends BaseTaskLoader<List<UserCenterContent>> {

	private String mCatalogId;

	public CenterUserLoader(Context context, String catalogId) {
		super(context);
		this.mCatalogId = catalogId;
	}

	@Override
	protected List<UserCenterContent> loadInBackgroundImpl(boolean forceLoad) throws Exception {
		// Whatever loadUserCenterList returns, including null, is returned unchanged, and nothing
		// is cached between loads.
		ArrayList<UserCenterContent> mList = null;

			mList = NetManager.loadUserCenterList(mCatalogId);


		return mList;
	}

	@Override
	protected void onReleaseData(List<UserCenterContent> list) {

	}

}
