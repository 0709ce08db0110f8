/*
 * Gathers data for the feature guide page into a four-slot array: package info, order info, VIP
 * introduction and order history. The package info gates the rest. If it, its result data or its
 * pack list is missing or empty, the whole load returns null and the last two queries are skipped.
 * The order info query runs before that check, so it is made even when the result is then
 * discarded.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.MemberPackageOrder;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.OrderedHistoryResponse;
import com.talrario.gamehalltv.manager.entity.VipPojo;
import com.talrario.gamehalltv.util.LogPrint;

import java.util.List;

//功能介绍页面 加载网络数据
public class MemberGuideLoader extends BaseTaskLoader<Object[]> {

    private String mServiceId;
    private Context mContext;

    public MemberGuideLoader(Context context, String serviceId) {
        super(context);
        mContext = context;
        mServiceId = serviceId;
    }

    @Override
    protected Object[] loadInBackgroundImpl(boolean b) throws Exception {
        // Callers rely on a fixed slot order: 0 package result data, 1 order info, 2 VIP detail, 3
        // order history.
        Object[] results = new Object[4];
        LogPrint.e("1234", "7777");
        //包月功能介绍总信息
        MemberPackagePojo mp = NetManager.queryMemberPackInfoTotal(mServiceId);
        //包月功能介绍订购信息
        MemberPackageOrder memberPackageOrder = NetManager.queryMemberPackInfoOrder();
        if (mp != null) {
            MemberPackagePojo.ResultData rd = mp.getResultData();
            if (rd != null) {
                List<MemberPojo> members = rd.getPackList();
                // For example, a pack list of size 0 returns null, the same as a failed package
                // query.
                if (members != null && members.size() != 0) {
                    results[0] = rd;
                    results[1] = memberPackageOrder;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        //会员介绍
        VipPojo.VipDetail vipDetail = NetManager.getTvVipIntroModelNew(null);
        if (null != results) {
            results[2] = vipDetail;
        }
        //订购记录
        if (null != results) {
            List<OrderedHistoryResponse.Record> memberOrderHistoryInfos = NetManager.getOrderHistory();
            results[3] = memberOrderHistoryInfos;
        }

        return results;
    }

    @Override
    protected void onReleaseData(Object[] objects) {
    }
}
