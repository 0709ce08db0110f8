/*
 * Gathers the video page's data in one background load: the catalog list for the given id, the
 * advertisement data and the latest recommended videos, each from its own NetManager call.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.CatalogList;
import com.talrario.gamehalltv.manager.entity.RecomVideoResult;
import com.talrario.gamehalltv.manager.entity.VideoAdvResult;

import java.util.ArrayList;

/**
 * 加载视频页数据
 */
public class VideoLoader extends BaseTaskLoader<ArrayList<Object>> {

    private String mCatalogId;

    public VideoLoader(Context context, String catalogId) {
        super(context);
        mCatalogId = catalogId;
    }

    @Override
    protected ArrayList<Object> loadInBackgroundImpl(boolean forceLoad) throws Exception {
        // The three results go into an untyped list in a fixed order (index 0 the catalog list, 1
        // the ad result, 2 the recommendations), so the consumer must cast by index; an exception
        // from any call ends the whole load.
        ArrayList<Object> videoElements = new ArrayList<Object>();

        // 获取分类信息
        ArrayList<CatalogList> categoryList = NetManager.getCatalogList(mCatalogId);
        // 获取广告栏目
        VideoAdvResult videoAdvResult = NetManager.getVideoAdv();
        // 最新推荐栏目
        RecomVideoResult recomVideoResult = NetManager.getRecomVideo();
        videoElements.add(categoryList);
        videoElements.add(videoAdvResult);
        videoElements.add(recomVideoResult);
        return videoElements;
    }

    @Override
    protected void onReleaseData(ArrayList<Object> data) {

    }
}
