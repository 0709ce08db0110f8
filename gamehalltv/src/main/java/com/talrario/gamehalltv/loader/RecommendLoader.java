/*
 * Loads recommended games for one catalog in a background load via NetManager. The catalog id is
 * set once in the constructor and reused on every reload.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.RecomGame;

import java.util.List;

public class RecommendLoader extends BaseTaskLoader<List<RecomGame>> {

    /**
     * Passed to NetManager as it is. A null or empty id is not checked here.
     */
    private String mCatalogId;

    public RecommendLoader(Context context, String catalogId) {
        super(context);
        mCatalogId = catalogId;
    }

    /**
     * Returns recommended games for mCatalogId straight from NetManager. forceLoad does not alter
     * the request.
     */
    @Override
    protected List<RecomGame> loadInBackgroundImpl(boolean forceLoad) throws Exception {
        return NetManager.getRecomGame(mCatalogId);
    }

    @Override
    protected void onReleaseData(List<RecomGame> data) {
    }
}
