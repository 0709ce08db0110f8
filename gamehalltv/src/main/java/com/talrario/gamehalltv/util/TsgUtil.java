/*
 * Gets a set-top-box user parameter from the TV identifier SDK and resolves it with
 * NetManager.tsgQuery into a box id and a user id. The box id is cached in shared preferences, and
 * the user id is used to log in. invokeStbid hands the parameter to an asynchronous
 * ImplicitLoginTask. tsgQueryInfo runs the query and the login directly and returns the result,
 * while getStbId only refreshes the cached box id. Each SDK result is also added to the monitor
 * log.
 */
package com.talrario.gamehalltv.util;

import android.content.Context;
import android.text.TextUtils;

import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.manager.LoginManager;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.StbInfo;
import com.talrario.gamehalltv.manager.entity.TsgInfo;
import com.talrario.gamehalltv.task.ImplicitLoginTask;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.zendarel.sdk.extension.identifier.tv.base.api.IStbInfoCallBack;
import com.zendarel.sdk.extension.identifier.tv.base.api.ITVIdentifierController;
import com.zendarel.sdk.extension.identifier.tv.base.api.OuterConstants;
import com.zendarel.sdk.extension.identifier.tv.base.api.TVIdentifierFactory;

import java.io.IOException;

import org.json.JSONObject;

public class TsgUtil {
    /**
     * Returns before any result is available; the SDK calls onResult later. Nothing happens if the
     * result or its userparam is null. Exceptions while building the params or calling the SDK are
     * printed and swallowed.
     */
    public static void invokeStbid(Context context,String provinceid, String mode, final int login_province, final ImplicitLoginTask.OnLoginListener listener) {
        LogPrint.d("hyh", "invokeStbid===");
        ITVIdentifierController mController = TVIdentifierFactory.CreateTVIdentifierController(NetManager.getAPP_CONTEXT());
        LogPrint.d("hyh", "mController===" + mController);
        try {
            JSONObject params = new JSONObject();
            // 省份
            params.put(OuterConstants.StbConfig.provinceid, provinceid);
            // 用户参数获取方式
            params.put(OuterConstants.StbConfig.mode, mode);
            mController.getStbInfo(context,params, new IStbInfoCallBack() {
                @Override
                public void onResult(JSONObject stbInfo) {
                    if (null != stbInfo) {
                        LogPrint.d("hyh", "stbInfo===" + stbInfo.toString());
                        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_TSG_LOG + "^TSG-SDK返回信息：" + stbInfo.toString());
                        StbInfo tstStbInfo = GsonUtilities.toObject(stbInfo.toString(), StbInfo.class);
                        if (null != tstStbInfo && null != tstStbInfo.userparam) {

                            // With no listener, the task is built with the two-argument
                            // constructor instead of receiving a null listener.
                            if(listener == null) {
                                new ImplicitLoginTask(context, login_province).execute(tstStbInfo.userparam);
                            }else{
                                new ImplicitLoginTask(context, login_province, listener).execute(tstStbInfo.userparam);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据用户参数获取机顶盒id、用户id信息
    public static LoginUserDetail tsgQueryInfo(String userParam, int loginType, boolean isAutoLogin) {

        // Returns null when the query gives no user id or when login throws CodeException or
        // IOException. The box id is cached even when the user id is missing.
        TsgInfo tsgInfo = NetManager.tsgQuery(userParam);

        String userId = null;
        if (null != tsgInfo && null != tsgInfo.resultData) {
            String stbId = tsgInfo.resultData.stbId;
            if (!TextUtils.isEmpty(stbId)) {
                // Group "stbid" and key "curstbid" are the same ones getStbId writes, so both
                // methods update a single cached value.
                SPUtils.putShareValue("stbid", "curstbid", stbId);
            }
            LogPrint.d("hyh", "=tsgInfo.resultData.stbId==" + tsgInfo.resultData.stbId);
            userId = tsgInfo.resultData.userId;
        }

        LoginUserDetail loginUserDetail = null;
        if (!StringUtils.isEmpty(userId)) {
            try {

                // The user id is passed as the only element of the credential array.
                loginUserDetail = LoginManager.login(loginType, new String[]{userId}, isAutoLogin, false);
            } catch (CodeException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return loginUserDetail;
    }

    /**
     * Follows the same SDK flow as invokeStbid, but runs tsgQuery inside onResult and only stores
     * a non-empty box id; it does not log in.
     */
    public static void getStbId(Context context,String provinceid, String mode) {
        ITVIdentifierController mController = TVIdentifierFactory.CreateTVIdentifierController(NetManager.getAPP_CONTEXT());
        try {
            JSONObject params = new JSONObject();
            // 省份
            params.put(OuterConstants.StbConfig.provinceid, provinceid);
            // 用户参数获取方式
            params.put(OuterConstants.StbConfig.mode, mode);
            mController.getStbInfo(context,params, new IStbInfoCallBack() {
                @Override
                public void onResult(JSONObject stbInfo) {
                    if (null != stbInfo) {
                        LogPrint.d("hyh", "getStbId===stbInfo===" + stbInfo.toString());
                        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_TSG_LOG + "^TSG-SDK返回信息：" + stbInfo.toString());
                        StbInfo tstStbInfo = GsonUtilities.toObject(stbInfo.toString(), StbInfo.class);
                        if (null != tstStbInfo && null != tstStbInfo.userparam) {
                            LogPrint.d("hyh", "getStbId===userparam===" + tstStbInfo.userparam);
                            TsgInfo tsgInfo = NetManager.tsgQuery(tstStbInfo.userparam);

                            if (null != tsgInfo && null != tsgInfo.resultData) {
                                if (!TextUtils.isEmpty(tsgInfo.resultData.stbId)) {
                                    SPUtils.putShareValue("stbid", "curstbid", tsgInfo.resultData.stbId);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
