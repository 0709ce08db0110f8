/*
 * Fetches the settings data for a catalog id in the background through NetManager.getSetUp and
 * returns its result unchanged.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.SettingResult;

public class SettingLoader extends BaseTaskLoader<SettingResult> {
	private String catalogId;

	public SettingLoader(Context context,String catalog) {
		super(context);
		catalogId=catalog;
	}

	@Override
	protected SettingResult loadInBackgroundImpl(boolean forceLoad)
			throws Exception {
		return NetManager.getSetUp(catalogId);
	}

	@Override
	protected void onReleaseData(SettingResult data) {
		
	}

}
