/*
 * Acts on the subscription authorization response for a requested package. It always first sends
 * event 4131, then either opens SubscribeActivity for a matching subscribable package or reports a
 * SubResult through PluginBridge. A network failure gives code 12291 and a null response 12292. A
 * package id found only among already subscribed packages gives 12295, and no match anywhere gives
 * 12296.
 */
package com.talrario.gamesdk.lite.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrario.gamesdk.lite.http.ResponseCallback;
import com.talrario.gamesdk.lite.http.bean.PackageInfo;
import com.talrario.gamesdk.lite.http.bean.resp.AndroidSubAuthRsp;
import com.talrario.gamesdk.lite.event.PluginBridge;
import com.talrario.gamesdk.lite.ui.activity.SubscribeActivity;
import com.elrotec.plugable.api.entity.SubResult;
import com.elrotec.plugable.api.entity.SubscribeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SubAuthCallback implements ResponseCallback<AndroidSubAuthRsp> {
    final PayManager handler;
    final SubscribeInfo subscribeInfo;
    final Context context;

    SubAuthCallback(PayManager handler, SubscribeInfo subscribeInfo, Context context) {
        this.handler = handler;
        this.subscribeInfo = subscribeInfo;
        this.context = context;
    }

    @Override
    public void onResult(int statusCode, AndroidSubAuthRsp rsp) {
        this.handler.send(4131);
        SubResult subResult = new SubResult();
        if (statusCode != 0) {
            subResult.setCode(12291);
            subResult.setMsg("网络异常");
            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
        } else if (rsp == null) {
            subResult.setCode(12292);
            subResult.setMsg("服务器返回异常");
            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
        } else {
            PackageInfo packageInfo;
            Iterator it;
            // Code 12296 is the default and stays unless the subscribed-list check changes it.
            // When the activity is started, no SubResult is reported here.
            subResult.setMsg("套餐包ID不存在");
            subResult.setCode(12296);
            if (rsp.getSubscribablePkgList() != null && rsp.getSubscribablePkgList().size() > 0) {
                List<PackageInfo> pInfoList = new ArrayList();
                pInfoList.addAll(rsp.getSubscribablePkgList());
                it = pInfoList.iterator();
                while (it.hasNext()) {
                    packageInfo = (PackageInfo) it.next();
                    // The first subscribable package whose id equals the requested one is marked
                    // with isSubscribed "0". It is then passed, with the SubscribeInfo, to
                    // SubscribeActivity as serializable extras "pkgInfo" and "subInfo". The
                    // requested package id must be non-null, since equals is called on it.
                    if (this.subscribeInfo.getPackageId().equals(packageInfo.getPackageID())) {
                        packageInfo.setIsSubscribed("0");
                        Intent intent = new Intent(this.context, SubscribeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("pkgInfo", packageInfo);
                        bundle.putSerializable("subInfo", this.subscribeInfo);
                        intent.putExtras(bundle);
                        this.context.startActivity(intent);
                        return;
                    }
                }
            }
            // This list is checked only when no subscribable package matched. A match here changes
            // the result to 12295, but the loop keeps going, so a duplicate id just sets the same
            // values again.
            if (rsp.getSubscribePkgList() != null && rsp.getSubscribePkgList().size() > 0) {
                List<PackageInfo> mPackageList = new ArrayList();
                mPackageList.addAll(rsp.getSubscribePkgList());
                it = mPackageList.iterator();
                while (it.hasNext()) {
                    packageInfo = (PackageInfo) it.next();
                    if (this.subscribeInfo.getPackageId().equals(packageInfo.getPackageID())) {
                        subResult.setCode(12295);
                        subResult.setMsg("您已订购过该套餐");
                    }
                }
            }
            PluginBridge.getInstance().notifyResult(SubResult.class, subResult);
        }
    }
}
