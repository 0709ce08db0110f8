/*
 * Fetches the video list for one catalog id in the background through NetManager.getVideoList and
 * returns the result unchanged.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.VideoListResult;

/**
 * 加载视频列表
 */
public class VideoListLoader extends BaseTaskLoader<VideoListResult> {

    private String mCatalogId;

    public VideoListLoader(Context context, String catalogId) {
        super(context);
        mCatalogId = catalogId;
    }

    @Override
    protected VideoListResult loadInBackgroundImpl(boolean forceLoad) throws Exception {
        return NetManager.getVideoList(mCatalogId);
    }

    @Override
    protected void onReleaseData(VideoListResult data) {

    }
}
