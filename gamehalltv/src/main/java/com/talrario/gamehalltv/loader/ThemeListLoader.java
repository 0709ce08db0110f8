/*
 * Loads the theme game lists for a catalog id and type in a background load through NetManager,
 * then narrows the full result down to its first list. When there is nothing to show, the caller
 * gets null rather than an exception.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.ThemeGameList;
import com.talrario.gamehalltv.manager.entity.ThemeGameListResult;

/**
 * 加载主题列表
 */
public class ThemeListLoader extends BaseTaskLoader<ThemeGameList> {

    private String	mCatalogId;
    private String mType;

    public ThemeListLoader(Context context,String catalogId, String type) {
        super(context);
        mCatalogId = catalogId;
        mType = type;
    }

    /**
     * Returns only the first theme list of the result. It returns null when resultData or its game
     * list is null or empty.
     */
    @Override
    protected ThemeGameList loadInBackgroundImpl(boolean forceLoad) throws Exception {
        ThemeGameListResult themeGameListResult = NetManager.getThemeGameList(mCatalogId,mType);
        ThemeGameListResult.ResultData resultData = themeGameListResult.getResultData();
        // The checks run left to right, so getGameList() is only called on a non-null resultData.
        // An empty list is handled the same way as a missing one.
        if (resultData == null || resultData.getGameList() == null || resultData.getGameList().size() <= 0) {
            return null;
        }
        return resultData.getGameList().get(0);
    }

	@Override
	protected void onReleaseData(ThemeGameList data) {

	}
}
