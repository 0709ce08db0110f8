/*
 * Fetches the "NEWSLIST" message list on every load without caching, and returns null when the
 * list query gives nothing.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.MessageInfo;

import java.util.ArrayList;

public class MessageLoader extends BaseTaskLoader<ArrayList<MessageInfo>> {

    public MessageLoader(Context context) {
        super(context);
    }

    @Override
    protected ArrayList<MessageInfo> loadInBackgroundImpl(boolean arg0) throws Exception {
        ArrayList<MessageInfo> results = null;
        // getMessageList is called twice, once for this check and once to read the list, so each
        // load makes two calls.
        if (NetManager.getMessageList("NEWSLIST") != null) {
            results = NetManager.getMessageList("NEWSLIST").getMessageList();
        }

        return results;
    }

    @Override
    protected void onReleaseData(ArrayList<MessageInfo> arg0) {

    }
}
