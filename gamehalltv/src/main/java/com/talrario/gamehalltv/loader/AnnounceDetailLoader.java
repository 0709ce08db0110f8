/*
 * Fetches the detail of one announcement by id in the background and keeps it on the loader, so
 * later loads on the same instance reuse it.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Announce;

public class AnnounceDetailLoader extends BaseTaskLoader<Announce> {

    private Announce mResult;
    private long announceId;

    public AnnounceDetailLoader(Context context, long announceId) {
        super(context);
        this.announceId = announceId;
    }

    @Override
    protected Announce loadInBackgroundImpl(boolean b) throws Exception {
        // A null reply leaves the field empty, so the next load runs the query again.
        if (mResult == null) {
            mResult = NetManager.queryAnnounceDetail(announceId);
        }
        return mResult;
    }

    @Override
    protected void onReleaseData(Announce objects) {

    }
}
