/*
 * Collects personal-center data into a five-slot array: order info, VIP order flag, VIP
 * introduction, order history and package info. Logged-out users get only slot 2, the VIP
 * introduction, and every other slot stays null. For a logged-in user with a non-empty VIP name,
 * missing or empty package info makes the whole load return null.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;
import android.text.TextUtils;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.MemberPackageOrder;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.OrderedHistoryResponse;
import com.talrario.gamehalltv.manager.entity.VipPojo;

import java.util.List;
import java.util.Map;

public class PersonalCenterLoader extends BaseTaskLoader<Object[]> {

    private Context mContext;

    public PersonalCenterLoader(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected Object[] loadInBackgroundImpl(boolean b) throws Exception {
        // Callers rely on these slots: 0 order info, 1 hasOrderVip string, 2 VIP detail, 3 order
        // history, 4 package result data.
        Object[] results = new Object[5];
        if (Utilities.isLogged()) {
            //会员信息
            Map map = NetManager.getTvVipInfo();
            String hasOrderVip = NetManager.isHasOrderTvVip();
            // Only users with a VIP name get package info; everyone else goes straight to the
            // order queries, and slot 4 stays null.
            if (map.get("vipName") != null && !TextUtils.isEmpty(map.get("vipName").toString())) {
                //包月功能介绍总信息
                MemberPackagePojo mp = NetManager.queryMemberPackInfoTotal(null);
                if (mp != null) {
                    MemberPackagePojo.ResultData rd = mp.getResultData();
                    if (rd != null) {
                        List<MemberPojo> members = rd.getPackList();
                        if (members != null && members.size() != 0) {
                            results[4] = rd;
                        } else {
                            // Returning here discards the VIP data already fetched and also skips
                            // the VIP introduction query.
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            //包月功能介绍订购信息
            MemberPackageOrder memberPackageOrder = NetManager.queryMemberPackInfoOrder();
            results[0] = memberPackageOrder;
            if (null != results) {
                results[1] = hasOrderVip;
            }
            //订购记录
            if (null != results) {
                List<OrderedHistoryResponse.Record> memberOrderHistoryInfos = NetManager.getOrderHistory();
                results[3] = memberOrderHistoryInfos;
            }
        }
        //会员介绍
        VipPojo.VipDetail vipDetail = NetManager.getTvVipIntroModelNew(null);
        if (null != results) {
            results[2] = vipDetail;
        }

        return results;
    }

    @Override
    protected void onReleaseData(Object[] objects) {
    }
}
