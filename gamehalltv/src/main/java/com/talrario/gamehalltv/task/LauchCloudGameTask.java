/*
 * Decides whether a cloud game can start right away or needs a purchase first, then either opens
 * the game's play activity or starts the order flow. The background step fills in the game detail
 * if it was not given, fetches light-play user credentials for light-play games, and reads VIP
 * status and remaining play time. It packs the outcome into a CloudLaunchWaitParam. onPostExecute
 * checks that the fragment is still usable, then calls goOrderPage with a package chosen by
 * findMemberPojo, or calls launchCloudGame. The callback hears launchBegin before the work and
 * launchDone afterwards; launchDone(true) is sent only when an order page was opened.
 */
package com.talrario.gamehalltv.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.emagsoftware.ui.ToastManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.activity.LightGameActivity;
import com.talrario.gamehalltv.activity.SAASPlayAty;
import com.talrario.gamehalltv.event.StartGameEvent;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.GameDetailFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CloudGameTimeResult;
import com.talrario.gamehalltv.manager.entity.CloudLaunchWaitParam;
import com.talrario.gamehalltv.manager.entity.GameDetailsResponse;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.LightGameUserInfo;
import com.talrario.gamehalltv.manager.entity.LightGameUserResponse;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.subject.QueryLeftTimeResponse;
import com.talrario.gamehalltv.net.BaseRequest;
import com.talrario.gamehalltv.net.BaseRequestData;
import com.talrario.gamehalltv.net.HttpUtil;
import com.talrario.gamehalltv.util.LightPlayCloudGameConstant;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.PayUtil;
import com.talrario.gamehalltv.view.OrderStatusDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动游戏接口请求
 */
public class LauchCloudGameTask extends AsyncWeakTask<Object, Object, CloudLaunchWaitParam>{
    /**
     * Host fragment: supplies the activity for intents, toasts and payment, and starts the game
     * activity.
     */
    private BaseFragment fragment;
    private LaunchedCloudGameCallBack launchedCloudGameCallBack;
    /**
     * May be null when the task is built; doInBackgroundImpl then loads it by gameServiceId and
     * overwrites this field. That is the detail later read on the main thread.
     */
    private GameInfosDetail gamedetail;
    /**
     * When true, the background step skips VIP and remaining-time queries and treats the user as
     * able to play.
     */
    private boolean fromOrder;
    /**
     * Used only to fetch the game detail when none was passed in.
     */
    private String gameServiceId;
    /**
     * 从专题进入
     */
    private String subjectId;
    /**
     * Forwarded with subjectId, when non-null, into the game intent extras or the order data map.
     */
    private String subjectName;

    /**
     * Only stores its arguments; no request is made until the task runs.
     */
    public LauchCloudGameTask(@NonNull BaseFragment frag, GameInfosDetail gameInfosDetail, boolean fromOrder,
                              @NonNull String gameServiceId, String subjectId, String subjectName,
                              LaunchedCloudGameCallBack launchedCloudGameCallBack){
        this.fragment = frag;
        this.launchedCloudGameCallBack = launchedCloudGameCallBack;
        this.gamedetail = gameInfosDetail;
        this.fromOrder = fromOrder;
        this.gameServiceId = gameServiceId;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    /**
     * Runs before the background work so the caller can show a busy state through launchBegin.
     */
    @Override
    protected void onPreExecute(Object[] params) {
        super.onPreExecute(params);
        if (launchedCloudGameCallBack != null){
            launchedCloudGameCallBack.launchBegin();
        }
    }

    /**
     * The returned param's leftTime is in minutes. Its needOrder flag decides between launching
     * and ordering in onPostExecute.
     */
    @Override
    protected CloudLaunchWaitParam doInBackgroundImpl(Object[] params) throws Exception {
        CloudLaunchWaitParam launchCloudGameParam;
        // A missing detail is fetched here with empty extra arguments. If the fetch fails,
        // gamedetail stays null and the null branch below is taken.
        if (gamedetail == null){
            GameDetailsResponse.ResultData mResult = NetManager.getGameInfosDetail(gameServiceId, "", "", "");
            if(mResult != null){
                gamedetail = mResult.getGameDetail();
            }
        }

        // Light-play games need a user id and token; a null result here makes launchCloudGame
        // refuse to start a source-3 game.
        if (gamedetail != null && (gamedetail.isLightPlayGame())){
            //获取轻游戏用户信息
            gamedetail.lightGameUserInfo = getLightPlayGameUserInfo();
        }

        // Coming back from the order page is taken to mean the purchase went through. It uses a
        // fixed 30 minutes, true in the VIP slot, no package and no order. 30 minutes later
        // becomes 1,800,000 ms in the intent.
        if (fromOrder){//刚从订购界面返回
            //从订购界面返回后，不再请求网络，直接进入游戏
            long leftTime = 30;//默认30分钟
            launchCloudGameParam = new CloudLaunchWaitParam(leftTime, gamedetail, true, null, false);
        }else {
            if (gamedetail == null){
                // With no detail, onPostExecute finds gameInfosDetail null and ends with
                // launchDone(false).
                launchCloudGameParam = new CloudLaunchWaitParam(0, null, false, null, false);
            }else {
                boolean isOrderVip = NetManager.isOrderTvVip(gamedetail.getServiceId());
                String leftTimeStr = "";
                // An empty package id marks a free game, whose remaining time comes from the
                // getRemainingTime request. Packaged games use queryLeftTime instead. If both give
                // nothing, leftTimeStr stays empty.
                if(Utilities.isEmpty(gamedetail.getPackageId())){
                    //同步请求免费游戏的剩余时间
                    BaseRequest baseRequest = new BaseRequest();
                    baseRequest.eventName = "payTimeEventHandler";
                    baseRequest.handleMethod = "getRemainingTime";
                    baseRequest.data = new BaseRequestData();
                    QueryLeftTimeResponse response = HttpUtil.getInstance().postBySync(baseRequest, QueryLeftTimeResponse.class);
                    if (response != null && response.success && response.resultData != null){
                        CloudGameTimeResult result = response.resultData;
                        leftTimeStr = result.remainingTime;
                    }
                }else {
                    //获取用户的剩余时间
                    CloudGameTimeResult leftTime = NetManager.queryLeftTime(NetManager.getObscurityId(), gamedetail.getServiceId());
                    if (leftTime != null){
                        leftTimeStr = leftTime.totalLeftTime;
                    }
                }
                long leftTimeLong = Utilities.string2Long(leftTimeStr);

                MemberPackagePojo res = null;
                boolean needOrder;

                if (gamedetail.isLightPlayGame()){

                    // Light-play games need an order when the user is not VIP, or when time is
                    // zero or negative. The one exception is -1 on a free game. Examples: VIP,
                    // free, -1 → play; VIP, packaged, -1 → order; VIP, 0 → order. The value is not
                    // clamped here, so -1 reaches launchCloudGame as -60,000 ms.
                    if(isOrderVip == false || (leftTimeLong <= 0 && (leftTimeLong != -1 || !Utilities.isEmpty(gamedetail.getPackageId()))) ){//非会员或剩余游戏时长不足都要订购
                        needOrder = true;
                    }else {
                        needOrder = false;
                    }

                }else {

                    // For other games, the remaining time is clamped to 0 whenever it is not
                    // positive. On a free game -1 still allows play with 0 minutes, while 0 or
                    // less means an order. A packaged game needs an order once its time is 0 or
                    // less.
                    if (Utilities.isEmpty(gamedetail.getPackageId())){//免费
                        if (leftTimeLong == -1){
                            leftTimeLong = 0;
                            needOrder = false;
                        }else if(leftTimeLong <= 0){//免费游戏剩余时长是0要订购
                            leftTimeLong = 0;
                            needOrder = true;
                        }else {
                            needOrder = false;
                        }
                    }else {//包月
                        if (leftTimeLong <= 0){//包月游戏到期要订购
                            leftTimeLong = 0;
                            needOrder = true;
                        }else {
                            needOrder = false;
                        }
                    }

                }
                // Only the order path queries packages. memberPojo stays null when the response or
                // its list is empty, and onPostExecute then shows the no-member-data toast.
                if (needOrder){
                    res = NetManager.queryMemberPackInfoTotal(gamedetail.getServiceId());
                    MemberPojo memberPojo = null;
                    if (res != null && res.getResultData() != null) {
                        List<MemberPojo> memberPojos = res.getResultData().getPackList();
                        if(memberPojos != null && memberPojos.size() > 0){
                            // findMemberPojo removes entries from this list in place before
                            // picking one.
                            memberPojo = findMemberPojo(memberPojos, isOrderVip);
                        }
                    }
                    launchCloudGameParam = new CloudLaunchWaitParam(leftTimeLong, gamedetail, isOrderVip, memberPojo, true);
                }else {
                    launchCloudGameParam = new CloudLaunchWaitParam(leftTimeLong, gamedetail, isOrderVip, null, false);
                }

            }
        }
        return launchCloudGameParam;
    }

    @Override
    protected void onPostExecute(Object[] params, CloudLaunchWaitParam launchCloudGameParam) {
        super.onPostExecute(params, launchCloudGameParam);
        // The fragment may have been detached or its activity may be finishing while the
        // background work ran. Nothing is shown then, and launchDone(false) is sent.
        if (fragment == null || fragment.getActivity() == null || !fragment.isAdded() || fragment.getActivity().isFinishing()){//此时fragment可能已经不属于activity
            if (launchedCloudGameCallBack != null){
                launchedCloudGameCallBack.launchDone(false);
            }
            return;
        }

        // Activity.isDestroyed exists only from API 17, which is above JELLY_BEAN (16). The
        // version check keeps older devices from calling it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                && fragment.getActivity().isDestroyed()){
            if (launchedCloudGameCallBack != null){
                launchedCloudGameCallBack.launchDone(false);
            }
            return;
        }

        if (launchCloudGameParam != null){
            if (launchCloudGameParam.gameInfosDetail != null){
                //继续启动游戏
                GameInfosDetail gameDetail = launchCloudGameParam.gameInfosDetail;

                // needOrder is set only by the non-fromOrder path, after time or VIP checks
                // failed.
                if (launchCloudGameParam.needOrder){//游戏时间到期或者无订购，显示订购弹窗
                    if (Utilities.isEmpty(launchCloudGameParam.memberPojo)){
                        ToastManager.showShort(fragment.getActivity(), R.string.gameDetail_no_member_data_error_msg);
                    }else {
                        // goOrderPage returns true only after handing an order to PayUtil. A false
                        // result falls through to launchDone(false) at the end.
                        boolean isOrderSuccess = goOrderPage(fragment.getActivity(), launchCloudGameParam.memberPojo,
                                subjectId, subjectName, gameDetail, launchCloudGameParam.isVip);
                        if (isOrderSuccess){//已打开订购
                            if (launchedCloudGameCallBack != null){
                                launchedCloudGameCallBack.launchDone(true);
                            }
                            return;
                        }
                    }

                }else {//游戏时间未到期，直接启动游戏

                    // isNotFree is true exactly when the game has a package id, matching the
                    // monthly-versus-free split used in the background step.
                    launchCloudGame(gameDetail, launchCloudGameParam.leftTime,
                            launchCloudGameParam.isVip,  !Utilities.isEmpty(gameDetail.getPackageId()), subjectId, subjectName);

                }
            }

        }

        // Reached after a game launch, a missing package, a refused order or a null result. Each
        // reports false, because true is kept for an opened order page.
        if (launchedCloudGameCallBack != null){
            launchedCloudGameCallBack.launchDone(false);
        }
    }

    /**
     * Cancellation and exceptions both end with launchDone(false), so the caller's busy state is
     * released.
     */
    @Override
    protected void onCancelled(Object[] params) {
        super.onCancelled(params);
        if (launchedCloudGameCallBack != null){
            launchedCloudGameCallBack.launchDone(false);
        }
    }

    @Override
    protected void onException(Object[] params, Exception exception) {
        super.onException(params, exception);
        if (launchedCloudGameCallBack != null){
            launchedCloudGameCallBack.launchDone(false);
        }
    }

    /**
     * 启动游戏
     *
     * @param gameDetail
     * @param leftTime       剩余时长
     * @param isNotFree      是否是包月
     * @param subjectId
     * @param subjectName
     */
    private void launchCloudGame(GameInfosDetail gameDetail, long leftTime, boolean isOrderVip,
                                 boolean isNotFree, String subjectId, String subjectName){

        // Source 2 uses SAASPlayAty and source 3 uses LightGameActivity; any other source starts
        // nothing.
        switch (gameDetail.getSource()) {
            case 2: {
                Intent intent = new Intent(fragment.getActivity(), SAASPlayAty.class);
                intent.putExtra("appName", gameDetail.getApplicationId());
                intent.putExtra("cloudId", gameDetail.getServiceId());
                // Minutes to milliseconds: 60 × leftTime × 1000. For example, 5 minutes gives
                // 300,000 ms. The multiplication is done in long because leftTime is long.
                intent.putExtra("leftTime",  60 * leftTime * 1000);//分钟转换为毫秒
                intent.putExtra("perType", gameDetail.getCheckPerType());
                intent.putExtra("gameName", gameDetail.getGameName());
                intent.putExtra("tipList", gameDetail.getTipList());
                intent.putExtra("tel", NetManager.getTelIsNotNull());
                intent.putExtra("isVip", isOrderVip);
                intent.putExtra("isNotFree", isNotFree);

                // 带上专题信息
                if (subjectId != null) {
                    intent.putExtra("subjectId", subjectId);
                }
                if (subjectName != null) {
                    intent.putExtra("subjectName", subjectName);
                }

                String backgroundPicUrl = gameDetail.getBackgroundPicUrl();//无启动图时使用背景图
                // Falls back to the background picture when the start image URL is null or empty.
                intent.putExtra("startImageUrl", !TextUtils.isEmpty(gameDetail.getStartImageUrl()) ? gameDetail.getStartImageUrl() : backgroundPicUrl);
                // Only GameDetailFragment starts the game for a result, with request code 1000.
                // Other hosts start it without a result.
                if (fragment instanceof GameDetailFragment) {
                    fragment.startActivityForResult(intent, 1000);
                } else {
                    fragment.startActivity(intent);
                }
                StartGameEvent startGameEvent = new StartGameEvent();
                // Posted after the activity start is requested, so subscribers learn a game has
                // begun.
                EventBus.getDefault().post(startGameEvent);
                break;
            }
            case 3: {
                // Without light-play user info no activity is started; onPostExecute still reports
                // launchDone(false).
                if (Utilities.isEmpty(gameDetail.lightGameUserInfo)){
                    // 获取lightPlayUserId失败，不能进行游戏
                    break;
                }

                LogPrint.e("LightPlay", " 参数 gameId="+gameDetail.getApplicationId()
                        +" appid="+LightPlayCloudGameConstant.LIGHT_PLAY_APPID+" accesskeyid="+LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEYID
                        +" bid="+LightPlayCloudGameConstant.LIGHT_PLAY_BIZID
                        +" usrid="+gameDetail.lightGameUserInfo.lightPlayUserId);

                // Every credential must be present, including the constant ids and the user token.
                // Otherwise the launch is skipped after logging.
                if (!Utilities.isAllNotNull(gameDetail.getApplicationId(), LightPlayCloudGameConstant.LIGHT_PLAY_APPID,
                        LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEYID, LightPlayCloudGameConstant.LIGHT_PLAY_BIZID,
                        LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEY, gameDetail.lightGameUserInfo.lightPlayUserId, gameDetail.lightGameUserInfo.token)){
                    LogPrint.e("LightPlay", " 缺少参数 ");
                    break;
                }

                Intent intent = new Intent(fragment.getActivity(), LightGameActivity.class);
                intent.putExtra("appName", gameDetail.getApplicationId());
                intent.putExtra("cloudId", gameDetail.getServiceId());
                intent.putExtra("leftTime",  60 * leftTime * 1000);//分钟转换为毫秒
                intent.putExtra("perType", gameDetail.getCheckPerType());
                intent.putExtra("gameName", gameDetail.getGameName());
                intent.putExtra("tipList", gameDetail.getTipList());
                intent.putExtra("tel", NetManager.getTelIsNotNull());
                intent.putExtra("isVip", isOrderVip);
                // Light-play sessions also get the user id and token fetched by
                // getLightPlayGameUserInfo.
                intent.putExtra("lightPlayUserId", gameDetail.lightGameUserInfo.lightPlayUserId);
                intent.putExtra("token", gameDetail.lightGameUserInfo.token);
                intent.putExtra("isNotFree", isNotFree);

                // 带上专题信息
                if (subjectId != null) {
                    intent.putExtra("subjectId", subjectId);
                }
                if (subjectName != null) {
                    intent.putExtra("subjectName", subjectName);
                }

                String backgroundPicUrl = gameDetail.getBackgroundPicUrl();//无启动图时使用背景图
                intent.putExtra("startImageUrl", !TextUtils.isEmpty(gameDetail.getStartImageUrl()) ? gameDetail.getStartImageUrl() : backgroundPicUrl);
                if (fragment instanceof GameDetailFragment) {
                    fragment.startActivityForResult(intent, 1000);
                } else {
                    fragment.startActivity(intent);
                }
                StartGameEvent startGameEvent = new StartGameEvent();
                EventBus.getDefault().post(startGameEvent);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 获取合适的订购套餐
     * @param memberPojos
     * @param isVip
     * @return
     */
    private MemberPojo findMemberPojo(List<MemberPojo> memberPojos, boolean isVip){
        // Picks the first package that fits the user's VIP state. Example: types [0, 2, 1]. A VIP
        // user is left with [2] and gets that package. A non-VIP user is left with [0, 1] and gets
        // the type-0 one. It returns null when nothing is left.
        MemberPojo memberPojo = null;
        if (memberPojos == null || memberPojos.size() == 0){
            return null;
        }
        // Filtering goes through the iterator so entries can be removed while looping; the
        // caller's list is changed.
        Iterator<MemberPojo> iterable = memberPojos.iterator();
        if (isVip){
            //会员只保留类型2的套餐
            while (iterable.hasNext()){
                MemberPojo mp = iterable.next();
                if (mp.getType() != 2){
                    iterable.remove();
                }
            }
        }else {
            //非会员过滤掉类型2的套餐
            while (iterable.hasNext()){
                MemberPojo mp = iterable.next();
                if (mp.getType() == 2){
                    iterable.remove();
                }
            }
        }
        if (memberPojos.size() > 0){
            memberPojo = memberPojos.get(0);
        }
        return memberPojo;
    }

    /**
     * 跳转订购界面
     */
    private boolean goOrderPage(Context context, MemberPojo mp, String subjectId, String subjectName, GameInfosDetail mDetail, boolean isVip){
        // Types 0 (per use) and 1 (per day) share the common fields. Type 0 adds packageId and
        // packagePrice, while type 1 adds chargeId and chargePrice.
        if (mp.getType() == 0
                || mp.getType() == 1) {
            //按次、按天
            int productCodeType = mp.getType();
            Map<String, String> datas = new HashMap<>();
            datas.put("name", mp.getMemberName());
            datas.put("memberId", String.valueOf(mp.getMemberId()));
            datas.put("serviceId", mp.getServiceId());
            datas.put("spCode", mp.getSpCode());
            Action action = new Action();
            action.setType("member_order");
            action.setMemberPojo(mp);

            action.setMemberType(productCodeType);
            if (productCodeType == 0) {
                //按次;
                datas.put("packageId", mp.getPackageId());
                datas.put("price", String.valueOf(mp.getPackagePrice()));
                action.setEverything(datas);
            } else {
                //按天
                datas.put("chargeId", mp.getChargeid());
                datas.put("price", String.valueOf(mp.getChargePrice()));
                action.setEverything(datas);
            }
            // 带上专题信息
            if (subjectId != null) {
                datas.put("subjectId", subjectId);
            }
            if (subjectName != null) {
                datas.put("subjectName", subjectName);
            }
            if(mDetail != null){
                datas.put("serviceGameId", mDetail.getServiceId());
                datas.put("gameName", mDetail.getGameName());
            }
            // Returning true tells onPostExecute that an order was started, which it reports as
            // launchDone(true).
            startOrderDialog(context, action, isVip, mDetail.isLightPlayGame());
            return true;
        } else if (mp.getType() == 2) {
            if (mp.getCloudGameLeftNum() != 0) {
                //包月
                int productCodeType = mp.getType();
                Map<String, String> datas = new HashMap<>();
                datas.put("name", mp.getMemberName());
                datas.put("memberId", String.valueOf(mp.getMemberId()));
                datas.put("serviceId", mp.getServiceId());
                datas.put("spCode", mp.getSpCode());
                Action action = new Action();
                action.setType("member_order");
                action.setMemberType(mp.getType());
                action.setMemberPojo(mp);
                if (productCodeType == 2) {
                    //包月
                    datas.put("chargeId", mp.getChargeid());
                    datas.put("price", String.valueOf(mp.getChargePrice()));
                    action.setEverything(datas);
                    if (subjectId != null) {
                        datas.put("subjectId", subjectId);
                    }
                    if (subjectName != null) {
                        datas.put("subjectName", subjectName);
                    }
                    if(mDetail != null){
                        datas.put("serviceGameId", mDetail.getServiceId());
                        datas.put("gameName", mDetail.getGameName());
                    }
                    startOrderDialog(context, action, isVip, mDetail.isLightPlayGame());
                    return true;
                }
            } else {
                new OrderStatusDialog(NetManager.getAPP_CONTEXT(), NetManager.getAPP_CONTEXT().getResources().getString(R.string.pay_no_left_time, mp.getMemberName()), null).show();
            }
        }
        // Other package types, and monthly packages with no count left, start no order.
        return false;
    }

    /**
     * 调用订购接口
     *
     * @param context
     * @param action
     * @param isOrderVip
     * @param isLightGame
     */
    private void startOrderDialog(Context context, Action action, boolean isOrderVip, boolean isLightGame) {
        // Light-play games always use order type 9. Other games use 3 for VIP users and 2
        // otherwise.
        int orderType;
        if (isLightGame){
            orderType = 9;// 轻游戏
        }
        else {
            if (isOrderVip) {
                orderType = 3;// 会员
            } else {
                orderType = 2; // 非会员
            }
        }
        // The context is cast to Activity; the caller passes fragment.getActivity().
        PayUtil.pay(action, orderType, (android.app.Activity) context);

    }

    /**
     * A blocking request, so it is called only from the background step. It returns the result
     * only if the request succeeded and both the user id and the token are non-null; otherwise it
     * returns null.
     */
    private LightGameUserInfo getLightPlayGameUserInfo() {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.eventName = "userTokenEventHandler";
        baseRequest.handleMethod = "getUserToken";
        LightGameUserResponse response = HttpUtil.getInstance().postBySync(baseRequest, LightGameUserResponse.class);
        if (response != null && response.success && response.resultData != null
                && response.resultData.lightPlayUserId != null && response.resultData.token != null){
            return response.resultData;
        }
        return null;
    }

    /**
     * launchBegin comes from onPreExecute. launchDone comes from every finishing path, with true
     * only when an order page was opened.
     */
    public interface LaunchedCloudGameCallBack {
        void launchBegin();
        void launchDone(boolean orderSuccess);
    }

}
