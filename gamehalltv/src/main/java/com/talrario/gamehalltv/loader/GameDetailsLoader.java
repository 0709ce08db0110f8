/*
 * Loads a game's detail once per loader. When a phone number is supplied, it adds the user's
 * collection flag and, for game type "6", a remaining-time result. Only the second constructor can
 * set mTel, so only that form triggers the extra lookups. The time source depends on whether the
 * detail carries a package id: a generic sync request without one, NetManager.queryLeftTime with
 * one. After every load, the static try-time values on NetManager are fetched if either is still
 * missing.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;
import android.text.TextUtils;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.GameDetailsResponse;
import com.talrario.gamehalltv.manager.entity.subject.QueryLeftTimeResponse;
import com.talrario.gamehalltv.net.BaseRequest;
import com.talrario.gamehalltv.net.BaseRequestData;
import com.talrario.gamehalltv.net.HttpUtil;

public class GameDetailsLoader extends BaseTaskLoader<GameDetailsResponse.ResultData> {
    private String mTel;
    private String mServiceId;
    private GameDetailsResponse.ResultData mResult;
    private String mPackageId;
    private String mSearchFrom;
    private String mPackageMonthlyType;

    /**
     * Leaves mTel and mSearchFrom null, so this form skips the collection and time lookups and
     * sends an empty search source.
     */
    public GameDetailsLoader(Context context, String serviceId, String packageId, String mPackageMonthlyType) {
        super(context);
        this.mServiceId = serviceId;
        this.mPackageId = packageId;
        this.mPackageMonthlyType = mPackageMonthlyType;
    }

    public GameDetailsLoader(Context context, String tel, String serviceId, String packageId, String mPackageMonthlyType, String searchFrom) {
        super(context);
        this.mTel = tel;
        this.mServiceId = serviceId;
        this.mPackageId = packageId;
        this.mPackageMonthlyType = mPackageMonthlyType;
        this.mSearchFrom = searchFrom;
    }

    @Override
    protected GameDetailsResponse.ResultData loadInBackgroundImpl(boolean arg0) throws Exception {
        if (mResult == null) {
            // Null optional ids are sent as empty strings; mServiceId is passed unchanged.
            mResult = NetManager.getGameInfosDetail(mServiceId, mPackageId == null ? "" : mPackageId
                    , mPackageMonthlyType == null ? "" : mPackageMonthlyType
                    , mSearchFrom == null ? "" : mSearchFrom
            );
            //是否已经登陆
            if (!TextUtils.isEmpty(mTel)) {
                // Queried before the detail null check, so this call is made even when the detail
                // came back null.
                boolean isCollect = NetManager.isCollection(mTel, "1", "", mServiceId);
                if (mResult != null && mResult.getGameDetail() != null) {
                    mResult.getGameDetail().setCollect(isCollect);
                    // Only game type "6" gets a time lookup; other types keep the detail as
                    // returned.
                    if ("6".equals(mResult.getGameDetail().getGameType())) {
                        //包月游戏
                        if (Utilities.isEmpty(mResult.getGameDetail().getPackageId())) {
                            // With no package id, the remaining time is requested through a
                            // generic request that names the event handler and method and carries
                            // an empty data body.
                            BaseRequest<BaseRequestData> baseRequest = new BaseRequest<BaseRequestData>();
                            baseRequest.eventName = "payTimeEventHandler";
                            baseRequest.handleMethod = "getRemainingTime";
                            BaseRequestData baseRequestData = new BaseRequestData();
                            baseRequest.data = baseRequestData;
                            QueryLeftTimeResponse response = HttpUtil.getInstance().postBySync(baseRequest, QueryLeftTimeResponse.class);
                            // A failed or empty reply leaves timeResult untouched.
                            if (response != null && response.success && response.resultData != null) {
                                //包月时间
                                mResult.getGameDetail().timeResult = response.resultData;
                            }
                        } else {
                            // With a package id, the time is looked up by the id from
                            // NetManager.getObscurityId() and the service id.
                            mResult.getGameDetail().timeResult = NetManager.queryLeftTime(NetManager.getObscurityId(), mServiceId);
                        }
                    }
                }
            }


        }
        // This check sits outside the cache check, so it runs on every load until both static
        // values are set, even when mResult was already held.
        if (NetManager.tryTimeForVisitor == null || NetManager.nonMembersTryTime == null) {
            NetManager.getTryTimeForVisitor();
        }
        return mResult;
    }

    @Override
    protected void onReleaseData(GameDetailsResponse.ResultData arg0) {

    }
}
