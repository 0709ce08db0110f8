/*
 * Bound service that gives a client app an account token and a set-top box id for its package
 * name, sent back as a what=32 message. When NetManager already has a phone number or SPManager
 * has a stored user, that account and the saved stb id are used at once. Otherwise the channel
 * decides. One channel reads the account from ShcmSystemUtil. Each listed province channel asks
 * the TV identifier SDK for box info, then runs tsgQuery on WorkStation to get the stb id and user
 * id. An account found on any of these paths goes through accountFormat, which converts a mobile
 * number with NumPro and replies, or sends an empty-token reply when it cannot.
 */
package com.talrario.gamehalltv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.StbInfo;
import com.talrario.gamehalltv.manager.entity.TsgInfo;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AESUtils;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ProvinceLoginUtil;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.ShcmSystemUtil;
import com.sellelor.NumPro;
import com.zendarel.sdk.extension.identifier.tv.base.api.IStbInfoCallBack;
import com.zendarel.sdk.extension.identifier.tv.base.api.ITVIdentifierController;
import com.zendarel.sdk.extension.identifier.tv.base.api.OuterConstants;
import com.zendarel.sdk.extension.identifier.tv.base.api.TVIdentifierFactory;

import org.json.JSONObject;

public class UserInfoSysService extends Service {

    /**
     * Holds the last account used by handleMessage; the box-info path does not set it.
     */
    String tvAccount = null;
    String TAG = "----->UserInfoSysService:";

    public Messenger messenger = new Messenger(new MyHandler());

    /**
     * when binding to the service,we return an interface to our messenger
     * for sending message to the service
     */
    @Override
    public IBinder onBind(Intent intent) {

        LogPrint.d(TAG, "onBind");

        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogPrint.d(TAG, "Service onStartCommand()-----");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * message sendMsg form here
     */
    private void sendMsg(Messenger messenger, String token, String packageName,String stbId) {
        // With an empty token the message carries only what=32 and no keys; with a token,
        // packageName, tokenkey and stbId are each encrypted through AESUtils.encrypt with the
        // same key.
        Message message = Message.obtain(null, 0);
        Bundle bundle = new Bundle();
        try {
            if(!Utilities.isEmpty(token)) {
                bundle.putString("packageName", AESUtils.encrypt("AES_KEY_16_BYTES",packageName));
                bundle.putString("tokenkey", AESUtils.encrypt("AES_KEY_16_BYTES",token));
                bundle.putString("stbId",AESUtils.encrypt("AES_KEY_16_BYTES", stbId));
                LogPrint.d(TAG,"sendMsg===packageName===" + packageName);
                LogPrint.d(TAG,"sendMsg===token===" + (Utilities.isEmpty(token) ? "" : "***"));
                LogPrint.d(TAG,"sendMsg===stbId===" + stbId);
                message.setData(bundle);
            }
            message.what = 32;
            try {
                LogPrint.d(TAG, "messenger.send ---->token:" + (Utilities.isEmpty(token) ? "" : "***") + "---->packagename:" + packageName);
                if (messenger != null) {
                    messenger.send(message);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getStbId(final Messenger messenger, Context context,String cityInfo,String mode,final String packageName){

        // The request JSON takes cityInfo as the province id together with mode, and the answer
        // arrives on the SDK callback, not as a return value.
        final ITVIdentifierController mController = TVIdentifierFactory.CreateTVIdentifierController(NetManager.getAPP_CONTEXT());

        try {
            JSONObject jobj = new JSONObject();
            jobj.put(OuterConstants.StbConfig.provinceid, cityInfo);
            jobj.put(OuterConstants.StbConfig.mode, mode);
            mController.getStbInfo(context,jobj,new IStbInfoCallBack(){

                @Override
                public void onResult(JSONObject json) {
                    // A null result ends the request silently, and the client gets no reply.
                    if(json != null) {
                        LogPrint.d(TAG, "getStbId===stbInfo===" + json.toString());
                        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_TSG_LOG + "^TSG-SDK返回信息：" + json.toString());
                        // The SDK JSON is mapped to StbInfo so that its userparam can be passed to
                        // tsgQuery.
                        final StbInfo stbInfo = GsonUtilities.toObject(json.toString(),StbInfo.class);
                        // tsgQuery and the reply run as a WorkStation task instead of on the
                        // callback's thread.
                        WorkStation.get().dispatch(new Runnable() {
                            @Override
                            public void run() {
                                TsgInfo tsgInfo = NetManager.tsgQuery(stbInfo.userparam);
                                // stbId and userId from resultData become the box id and the
                                // account handed to accountFormat.
                                String stbId = tsgInfo.resultData.stbId;
                                String accountNumber = tsgInfo.resultData.userId;
                                LogPrint.d(TAG,"stbId===" + stbId);
                                LogPrint.d(TAG,"accountNumber===" + accountNumber);
                                accountFormat(messenger,accountNumber, packageName, stbId);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void accountFormat(final Messenger messenger, String accountNumber, String packageName, String stbId){
        // Only an account that NetManager.isMobileNO accepts is converted; anything else,
        // including null or empty, gets an empty-token reply.
        if (!TextUtils.isEmpty(accountNumber) && NetManager.isMobileNO(accountNumber)) {
            NumPro p;
            try {
                p = new NumPro();
                // A non-empty result from setPhoneNumber gets the suffix "^001" to form the token;
                // for example, result "abc" gives "abc^001".
                String result = p.setPhoneNumber(accountNumber);
                if (!Utilities.isEmpty(result)) {
                    String tvName = result;
                    String token = tvName + "^001";
                    LogPrint.d(TAG,"send token :" + (Utilities.isEmpty(token) ? "" : "***"));
                    sendMsg(messenger, token, packageName, stbId);
                }else{
                    sendMsg(messenger, "", packageName, stbId);
                    LogPrint.d(TAG,"----->result is empty");
                }

            } catch (Exception e) {
                sendMsg(messenger, "", packageName, stbId);
                LogPrint.d(TAG,"------>Exception");
            }
        } else {
            sendMsg(messenger, "", packageName, stbId);
            LogPrint.d(TAG,"----->tvAccount is empty || tvAccount is not phone---");
        }
    }

    /**
     * handler for receive message from the client
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The reply target, captured here, is used for every reply, including those sent from
            // the SDK callback and the WorkStation task.
            final Messenger messenger = msg.replyTo;
            String packageName = msg.getData().getString("packageName");
            LogPrint.d(TAG, "packageName:" + packageName);
            // Without a packageName nothing is done and no reply is sent.
            if (!Utilities.isEmpty(packageName)) {
                NetManager.init(UserInfoSysService.this, null);
                // The channel branch runs only when both the NetManager phone number and the
                // SPManager stored user are empty.
                if (Utilities.isEmpty(NetManager.getTelIsNotNull()) && Utilities.isEmpty(SPManager.getMIGUUser(NetManager.getAPP_CONTEXT()))) {
                    // Any exception inside the switch is swallowed, and the client gets no reply.
                    try {
                        // 过滤渠道获取tvName
                        switch (ProvinceLoginUtil.getChannel(MyApplication.getInstance())) {
                            case MIGU_BOX:
                                String account = ShcmSystemUtil.getEpgAccountIdentity();
                                tvAccount = account;
                                // On this channel the account string also serves as the box id.
                                accountFormat(messenger, account, packageName, account);
                                LogPrint.d(TAG,"----->migu_box telmigu_box:" + account);
                                break;

                            case JiangSu:
                                getStbId(messenger,NetManager.getAPP_CONTEXT(),"250","2",packageName);
                                break;

                            case AnHui:
                                getStbId(messenger,NetManager.getAPP_CONTEXT(),"551","2",packageName);
                                break;

                            case HeNan:
                                getStbId(messenger,NetManager.getAPP_CONTEXT(),"371","2",packageName);
                                break;

                            case ShanDong:
                                getStbId(messenger,NetManager.getAPP_CONTEXT(),"531","2",packageName);
                                break;

                            case FuJian:
                                getStbId(messenger,NetManager.getAPP_CONTEXT(),"591","2",packageName);
                                break;

                            case HeiLongJiang:
                                getStbId(messenger,NetManager.getAPP_CONTEXT(),"451","2",packageName);
                                break;

                            case JiangXi:
                                getStbId(messenger,NetManager.getAPP_CONTEXT(),"791","2",packageName);
                                break;

                            case YunNan:
                                getStbId(messenger,NetManager.getAPP_CONTEXT(),"871","2",packageName);
                                break;

                            case ShaanXi:
                                getStbId(messenger,NetManager.getAPP_CONTEXT(),"290","2",packageName);
                                break;

                            default:

                                break;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // The NetManager phone number takes precedence over the SPManager stored user
                    // when both are present.
                    tvAccount = !Utilities.isEmpty(NetManager.getTelIsNotNull()) ? NetManager.getTelIsNotNull() : SPManager.getMIGUUser(NetManager.getAPP_CONTEXT());
                    LogPrint.d(TAG,"getTelIsNotNull===NetManager tvAccount :" + tvAccount);
                    // The box id comes from the saved shared preferences entry, not from a fresh
                    // query.
                    String boxNumber = SPUtils.getShareString("stbid", "curstbid");
                    accountFormat(messenger, tvAccount, packageName, boxNumber);
                    LogPrint.d(TAG,"getTelIsNotNull===NetManager.boxNumber:" + boxNumber);
                }

                // Reached only with a non-empty package name.
                super.handleMessage(msg);
            }

        }
    }
}
