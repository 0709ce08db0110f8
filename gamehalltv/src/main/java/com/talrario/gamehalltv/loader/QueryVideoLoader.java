/*
 * Fetches the user's video record data once and keeps it on the loader; later loads return the
 * held data.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.QueryVideoRecordResponse;

public class QueryVideoLoader extends BaseTaskLoader<QueryVideoRecordResponse.ResultData> {
    private QueryVideoRecordResponse.ResultData resultData;

    public QueryVideoLoader(Context context) {
        super(context);
    }

    @Override
    protected QueryVideoRecordResponse.ResultData loadInBackgroundImpl(boolean b) throws Exception {
        // A null reply is not kept, so the record query repeats on later loads until it returns
        // data.
        if (resultData == null) {
            resultData = NetManager.queryVideoRecord();
        }
        return resultData;
    }

    @Override
    protected void onReleaseData(QueryVideoRecordResponse.ResultData resultDataEntity) {

    }
}
