/*
 * Builds a fresh two-slot array on every load: slot 0 holds the opinion configuration list, and
 * slot 1 holds the apply state string for logged-in users.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.OpinionContent;

import java.util.List;

public class FeedBackLoader extends BaseTaskLoader<Object[]> {
    private Context mContext;

    public FeedBackLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected Object[] loadInBackgroundImpl(boolean b) throws Exception {
        // Nothing is cached, so each load queries again; for logged-out users slot 1 stays null,
        // and callers must check it.
        Object[] results = new Object[2];
        List<OpinionContent> opinionContents = NetManager.getUserOpinionConfigInfo();
        results[0] = opinionContents;
        if (Utilities.isLogged()) {
            String applyState = NetManager.getUserApplyStateInfo();
            results[1] = applyState;
        }
        return results;
    }

    @Override
    protected void onReleaseData(Object[] objects) {

    }
}
