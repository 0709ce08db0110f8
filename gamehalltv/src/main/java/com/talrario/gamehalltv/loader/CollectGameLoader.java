/*
 * Loads the user's game collection once per loader. When the user is not logged in or the query
 * gives nothing, it returns an empty entity instead of null.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.MyCollectGameBean;

public class CollectGameLoader extends BaseTaskLoader<MyCollectGameBean.ResultDataEntity> {
    private MyCollectGameBean.ResultDataEntity gameCollection;

    public CollectGameLoader(Context context) {
        super(context);
    }

    @Override
    protected MyCollectGameBean.ResultDataEntity loadInBackgroundImpl(boolean b) throws Exception {
        // Only the first load enters here; after that the held entity, real or empty, is returned.
        if (gameCollection == null) {
            //已经登录了才去请求数据
            if (Utilities.isLogged()) {
                gameCollection = NetManager.queryGameCollection();
            }
            // Covers both the logged-out case and a null query result, so callers always get a
            // non-null entity.
            if (gameCollection == null) {
                gameCollection = new MyCollectGameBean.ResultDataEntity();
            }
        }
        return gameCollection;
    }

    @Override
    protected void onReleaseData(MyCollectGameBean.ResultDataEntity resultDataEntity) {

    }
}
