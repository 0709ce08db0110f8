/*
 * Supplies the cloud game list as the result of a background load. Apart from the Context passed
 * to the base loader it takes no input, so every load asks NetManager for the same list.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.CloudGameInfo;

import java.util.ArrayList;

/**
 * 云游戏
 */
public class CloudGameLoader extends BaseTaskLoader<ArrayList<CloudGameInfo>> {

    private Context mContext;

    public CloudGameLoader(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Returns NetManager's cloud game list unchanged. forceLoad does not alter the request.
     */
    @Override
    protected ArrayList<CloudGameInfo> loadInBackgroundImpl(boolean forceLoad) throws Exception {
        return NetManager.getCloudGameInfos();
    }

    /**
     * Left empty because the loader holds nothing of its own tied to the list.
     */
    @Override
    protected void onReleaseData(ArrayList<CloudGameInfo> cloudGameInfos) {

    }

}
