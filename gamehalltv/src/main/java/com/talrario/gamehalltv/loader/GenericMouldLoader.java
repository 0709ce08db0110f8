/*
 * Supplies the data for one catalog template. A JSON copy saved in SharedPreferences is preferred
 * over a network request, and the loader records which source it used. When the caller passes
 * lists for recently played games and recently watched videos, the same load refreshes those lists
 * in place, so the caller's own list objects change. Once a result is held, later loads return it
 * at once and skip both the cache lookup and the recent-list refresh.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;
import android.text.TextUtils;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.GenericMouldResult;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.QueryVideoRecordResponse;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;

import java.util.List;

public class GenericMouldLoader extends BaseTaskLoader<GenericMouldResult.ResultDataBean> {
    private String mCatalogId;
    private String mCatalogType;
    private Context mContext;
    private BaseFragment mBaseFragment;

    private List<GameInfosDetail> gameInfosDetailsRecently;
    private List<MouldVideo> videosRecently;
    private GenericMouldResult.ResultDataBean resultDataBean;

    /**
     * Returns true when the held result came from the saved JSON and false when it came from the
     * network; it stays false until a load sets it.
     */
    public boolean isCacheData() {
        return isCacheData;
    }

    private boolean isCacheData;

    /**
     * Both lists are kept by reference and filled in place; the shorter constructor leaves them
     * null, so no recent data is fetched.
     */
    public GenericMouldLoader(Context context, BaseFragment baseFragment, String catalogId, String catalogType, List<GameInfosDetail> gameInfosDetailsRecently, List<MouldVideo> videosRecently) {
        super(context);
        mCatalogId = catalogId;
        mCatalogType = catalogType;
        mContext = context;
        this.mBaseFragment = baseFragment;
        this.gameInfosDetailsRecently = gameInfosDetailsRecently;
        this.videosRecently = videosRecently;
    }

    public GenericMouldLoader(Context context, BaseFragment baseFragment, String catalogId, String catalogType) {
        super(context);
        mCatalogId = catalogId;
        mCatalogType = catalogType;
        mContext = context;
        this.mBaseFragment = baseFragment;
    }

    @Override
    protected GenericMouldResult.ResultDataBean loadInBackgroundImpl(boolean b) throws Exception {

        // This early return skips the recent-list refresh, so those lists are updated only until a
        // result is held.
        if (null != resultDataBean) {
            return this.resultDataBean;
        } else {

            //判断SharedPreferences 是否保存了该模板的数据

            String mouldCacheJsonData = SPManager.getMouldCacheDataById(mContext, mCatalogId);
            // Missing or empty saved JSON falls through to a network request by catalog id and
            // type.
            if (!TextUtils.isEmpty(mouldCacheJsonData)) {
                //有缓存数据；    mouldCacheJsonData 数据转换并赋值
                resultDataBean = GsonUtilities.toObject(mouldCacheJsonData, GenericMouldResult.ResultDataBean.class);
                // Lets callers tell saved data from fetched data through isCacheData().
                isCacheData = true;
                LogPrint.d("--------->GenericMouldLoader cache----" + mCatalogId);
            } else {
                LogPrint.d("--------->GenericMouldLoader request-----" + mCatalogId);
                resultDataBean = NetManager.getMouldList(mCatalogId, mCatalogType);
                isCacheData = false;
            }
            //获取游戏最近玩过的数据
            if (gameInfosDetailsRecently != null) {
                //游戏管理最新数据
                List<GameInfosDetail> minngameInfo = NetManager.getMyNewGameManageFromMain();
                // The list is replaced only when the new data has at least one entry; a null or
                // empty reply keeps the caller's old entries.
                if (minngameInfo != null && minngameInfo.size() > 0) {
                    gameInfosDetailsRecently.clear();
                    gameInfosDetailsRecently.addAll(minngameInfo);
                }
            }
            //最近在看的影片
            if (videosRecently != null) {
                QueryVideoRecordResponse.ResultData videosResultData = NetManager.queryVideoRecord();
                // The same rule applies to videos: the list is cleared and refilled only when the
                // record list is non-empty.
                if (videosResultData != null && videosResultData.vedioRecordList != null && videosResultData.vedioRecordList.size() > 0) {
                    videosRecently.clear();
                    videosRecently.addAll(videosResultData.vedioRecordList);
                }
            }
            // May be null if neither source gave a result, in which case the next load repeats the
            // whole sequence, including the recent-list refresh.
            return resultDataBean;
        }
    }

    @Override
    protected void onReleaseData(GenericMouldResult.ResultDataBean object) {

    }


}
