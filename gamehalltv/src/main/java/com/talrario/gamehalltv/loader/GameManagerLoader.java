/*
 * Checks for game updates through NetManager with the given update string and keeps the first
 * result in memory.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.GameUpdateList;

public class GameManagerLoader extends BaseTaskLoader<GameUpdateList> {
    private String mGameUpdate;
    private GameUpdateList mGameUpdateList;

    public GameManagerLoader(Context context, String gameUpdate) {
        super(context);
        mGameUpdate = gameUpdate;
    }

    @Override
    protected GameUpdateList loadInBackgroundImpl(boolean forceLoad) throws Exception {
    	// Only a non-null result is kept; after that, every later load, even a forced one, returns
    	// it without contacting the network.
    	if(mGameUpdateList==null)
    		mGameUpdateList = NetManager.getCheckGameUpdata(mGameUpdate);
        return mGameUpdateList;
    }

    @Override
    protected void onReleaseData(GameUpdateList gameUpdateList) {

    }

}
