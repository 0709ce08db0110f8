/*
 * Fetches the user's newest managed-game list once and keeps it on the loader for later loads.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;

import java.util.ArrayList;

public class GameManageNewLoader extends BaseTaskLoader<ArrayList<GameInfosDetail>> {
    private ArrayList<GameInfosDetail> gameDetailList;
    public GameManageNewLoader(Context context ) {
        super(context);
    }

    @Override
    protected ArrayList<GameInfosDetail> loadInBackgroundImpl(boolean b) throws Exception {
        // A null list is not kept, so a failed fetch is tried again on the next load.
        if(gameDetailList==null)
            gameDetailList = NetManager.getMyNewGameManage();

        return gameDetailList;
    }

    @Override
    protected void onReleaseData(ArrayList<GameInfosDetail> games) {

    }
}
