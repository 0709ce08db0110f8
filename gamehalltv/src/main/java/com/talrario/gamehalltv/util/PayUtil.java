/*
 * Routes purchase entry points to a payment screen and reports the pay-click event. pay first
 * checks interceptCashier; when it holds, a VipAdvDialogForCQ guide dialog is shown instead of the
 * payment page. Otherwise the Action is put in an intent extra and GenericActivity is started.
 * uploadLog reads the Action's key-value map and flags to build one EventUploadTask with a
 * turn-pay type code, which it dispatches through WorkStation.
 */
package com.talrario.gamehalltv.util;

import android.app.Activity;
import android.content.Intent;

import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.view.VipAdvDialogForCQ;

import java.util.HashMap;

/*
 * 各处进入计费点，统一到支付页面的工具类
 */
public class PayUtil {

    public static void pay(Action action, int fromWhere, Activity activity) {

        // An intercepted call returns after showing the dialog, so no payment activity starts on
        // that path.
        if (interceptCashier(fromWhere)) {
            boolean isSAASFrom = false;
            // fromWhere 6 and 7 open the dialog with 1 as the third argument and try-play set; any
            // other intercepted source passes 0.
            if (fromWhere == 7
                    || fromWhere == 6) {
                isSAASFrom = true;
            }
            if (isSAASFrom) {
                VipAdvDialogForCQ dialog = new VipAdvDialogForCQ(activity, action.getMemberPojo(), 1);
                dialog.setTryPlay(true);
                dialog.show();
            } else {
                VipAdvDialogForCQ dialog = new VipAdvDialogForCQ(activity, action.getMemberPojo(), 0);
                dialog.show();
            }
            return;
        }
        if ("40415842874".equals("40350742295")) {
            Intent intent = new Intent();
            intent.putExtra("android.intent.extra.TITLE_NAME", "");
            intent.putExtra("android.intent.extra.ACTION", action);
            intent.setClass(activity, GenericActivity.class);
            activity.startActivity(intent);

        } else {
            // 山东需要跳转到运营商页
            if (JumpOrderUtil.isNeedToShandongOrder(action.getMemberPojo())) {
                Intent intent = new Intent();
                intent.putExtra("android.intent.extra.TITLE_NAME", "");
                intent.putExtra("android.intent.extra.ACTION", action);
                intent.setClass(activity, GenericActivity.class);
                activity.startActivity(intent);
                // 辽宁需要跳转到运营商页面
            } else if (JumpOrderUtil.isNeedToLiaoNingOrder(action.getMemberPojo())) {
                Intent intent = new Intent();
                intent.putExtra("android.intent.extra.TITLE_NAME", "");
                intent.putExtra("android.intent.extra.ACTION", action);
                intent.setClass(activity, GenericActivity.class);
                activity.startActivity(intent);
            } else {
                // Only this branch stores fromWhere in the action before it goes into the intent;
                // the branches above pass the action unchanged.
                Intent intent = new Intent();
                intent.putExtra("android.intent.extra.TITLE_NAME", "");
                action.setFromWhere(fromWhere);
                intent.putExtra("android.intent.extra.ACTION", action);
                intent.setClass(activity, GenericActivity.class);
                activity.startActivity(intent);
            }
        }

    }

    /**
     * 云游页点击支付按钮，前往支付页面：需拦截，并展示包月引导弹窗
     */
    private static boolean interceptCashier(int fromWhere) {
        // True for every source except 4 and 8, and only on a channel that
        // JumpOrderUtil.isChongQingChannel accepts.
        return (fromWhere != 4 && fromWhere != 8 )&& JumpOrderUtil.isChongQingChannel();
    }


    /**
     * Any exception, such as the cast failing when getEverything is not a HashMap, is swallowed
     * and no event is sent.
     */
    public static void uploadLog(Action action, String perName) {
        try {
            HashMap<String, String> mHashMap = (HashMap<String, String>) action.getEverything();
            String subjectId = mHashMap.get("subjectId");
            String subjectName = mHashMap.get("subjectName");
            String serviceGameId = mHashMap.get("serviceGameId");
            String gameName = mHashMap.get("gameName");
            String memberName = mHashMap.get("name");
            if (memberName == null) {
                memberName = "";
            }
            String memberId = mHashMap.get("memberId");
            String contentType = "";
            // packageId takes precedence over chargeId: a map holding both gives 11, and a map
            // with neither gives an empty content type.
            if (mHashMap.get("packageId") != null) {
                contentType = "11";
            } else if (mHashMap.get("chargeId") != null) {
                contentType = "10";
            }
            String gameIdAndName = "";
            // Joined as id:name, so serviceGameId 101 and gameName Chess give 101:Chess; without
            // an ID, the name alone is sent.
            if (serviceGameId != null) {
                gameIdAndName = serviceGameId + ":" + gameName;
            } else if (gameName != null) {
                gameIdAndName = gameName;
            }
            String specialIdAndName = "";
            if (subjectId != null) {
                specialIdAndName = subjectId + ":" + subjectName;
            }
            // Flags are tested in this order, and the first true one picks the turn-pay type:
            // tryPlay 0, cloudWait 1, tryWatching 3, tryWatchTimeOut 4, videoAd 8, cloudAd 7,
            // fromH5 5, fromWhere 4 gives 6, and anything else 2. An action that is both try-play
            // and video ad reports 0.
            if (action.isTryPlay()) {
                // 上报试玩点击支付的埋点
                WorkStation.get().dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "19",
                                contentType, memberId, memberName, perName, 0)
                                .setGameIdAndName(gameIdAndName).setSpecialIdAndName(specialIdAndName)
                                .setTurnPayType("0"));
            } else if (action.getIsCloudWait()) {
                WorkStation.get().dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "19",
                                contentType, memberId, memberName, perName, 0)
                                .setGameIdAndName(gameIdAndName).setSpecialIdAndName(specialIdAndName)
                                .setTurnPayType("1"));
            } else if (action.isTryWatching()) {
                WorkStation.get().dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "19",
                                contentType, memberId, memberName, perName, 0)
                                .setGameIdAndName(gameIdAndName).setSpecialIdAndName(specialIdAndName)
                                .setTurnPayType("3"));
            } else if (action.isTryWatchTimeOut()) {
                WorkStation.get().dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "19",
                                contentType, memberId, memberName, perName, 0)
                                .setGameIdAndName(gameIdAndName).setSpecialIdAndName(specialIdAndName)
                                .setTurnPayType("4"));
            } else if (action.isVideoAd()) {
                // Ad-sourced clicks put the configured position ID from OnelevelAdUtil in the game
                // field and leave the special field empty; that ID is empty until getOneLevelInfos
                // has stored it.
                WorkStation.get().dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "19",
                                contentType, memberId, memberName, perName, 0)
                                .setGameIdAndName(OnelevelAdUtil.videoPositionId).setSpecialIdAndName("")
                                .setTurnPayType("8"));
            } else if (action.isCloudAd()) {
                WorkStation.get().dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "19",
                                contentType, memberId, memberName, perName, 0)
                                .setGameIdAndName(OnelevelAdUtil.saasPositionId).setSpecialIdAndName("")
                                .setTurnPayType("7"));
            } else if (action.isFromH5()) {
                WorkStation.get().dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "19",
                                contentType, memberId, memberName, perName, 0)
                                .setGameIdAndName(gameIdAndName).setSpecialIdAndName(specialIdAndName)
                                .setTurnPayType("5"));
            } else if (action.getFromWhere() ==  4) {
                WorkStation.get().dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "19",
                                contentType, memberId, memberName, perName, 0)
                                .setGameIdAndName(gameIdAndName).setSpecialIdAndName(specialIdAndName)
                                .setTurnPayType("6"));
            } else {
                WorkStation.get().dispatch(
                        new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "19",
                                contentType, memberId, memberName, perName, 0)
                                .setGameIdAndName(gameIdAndName).setSpecialIdAndName(specialIdAndName)
                                .setTurnPayType("2"));
            }
        } catch (Exception e) {

        }

    }
}
