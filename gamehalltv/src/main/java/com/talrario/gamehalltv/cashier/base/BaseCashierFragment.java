/*
 * Base for payment screens: it loads order data through a subclass loader, builds either an empty
 * view or the real layout, and shows success or failure dialogs. Before the loader is created,
 * initData copies the Action passed to the fragment into fields that the dialogs and event
 * handlers share. The fragment subscribes to EventBus once its view is built. Success events mark
 * the order as placed, and failure events show a dialog and report the error in the background.
 * When the view is destroyed it unsubscribes and, if needSendCancel allows, posts a PayEvent
 * carrying whether an order was made.
 */
package com.talrario.gamehalltv.cashier.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.util.Base64;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.core.IUIInit;
import com.talrario.gamehalltv.cashier.event.PayEvent;
import com.talrario.gamehalltv.cashier.event.PayFailEvent;
import com.talrario.gamehalltv.cashier.event.PaySuccessEvent;
import com.talrario.gamehalltv.cashier.ui.dialog.OrderResultDialog;
import com.talrario.gamehalltv.fragment.LoaderFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.task.LauchCloudGameTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.StringUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付模块的Fragment基类
 * 
 *
 * @param <T>
 *            返回的结果
 */
public abstract class BaseCashierFragment<T> extends LoaderFragment<T> implements IUIInit<T> {
    protected Action mAction;
    protected HashMap<String, String> mHashMap;
    /**
     * orderId and payType are not assigned in this class; they go into PaySuccessEvent with
     * whatever values they hold when the success dialog is confirmed.
     */
    protected String orderId, payType, serviceGameId;
    // 存储主体，合作商或CP类型
    protected int mMemberType;
    /**
     * mDialogPayStatus is kept so a second success call while it is showing does not stack another
     * dialog.
     */
    protected Dialog mDialogPayStatus, mDialogPayConfirm;
    // 包名
    protected String mPackageName;
    // 是否是订购,如果未订购就返回，应该发送消息给调用方，告诉它支付取消了
    protected boolean isOrder = false;
    /**
     * Copied from the Action. When true, confirming success launches the cloud game instead of
     * just closing.
     */
    protected boolean isCloudWait;
    protected MemberPojo memberPojo;

    @Override
    protected View onCreateResult(BaseTaskLoader<T> loader, T result) {
        View view;
        // The subclass decides emptiness. An empty result gets the shared empty layout and never
        // reaches initView or bindData.
        if (isDataEmpty(result)) {
            view = LayoutInflater.from(getActivity()).inflate(getEmptyLayoutId(), null);
            ViewUtils.setMemberEmptyView(view);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
            handleView(result, view);
        }
        // Registration happens only here, once a view exists. It is paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    private void handleView(T result, View view) {
        // initView里面做一些业务逻辑，bindData更新视图
        initView(view);
        bindData(result);

    }

    @Override
    protected BaseOrderLoader<T> onCreateLoader() {
        // Must run before getOrderLoader so a subclass loader can read mAction and the copied
        // fields.
        initData();
        return getOrderLoader();
    }

    /**
     * 初始化一些数据，减少代码重用
     */
    public void initData() {
        mAction = (Action) getSerializable();
        // The Action's payload is cast to a String map. A missing "pkgName" or "serviceGameId" key
        // leaves the field null, which the later TextUtils.isEmpty checks treat as empty.
        mHashMap = (HashMap<String, String>) (mAction.getEverything());
        isCloudWait = mAction.getIsCloudWait();
        mMemberType = mAction.getMemberType();
        mPackageName = mHashMap.get("pkgName");
        serviceGameId = mHashMap.get("serviceGameId");
        memberPojo = mAction.getMemberPojo();
    }

    /**
     * 拉起游戏
     */
    protected void launchCloudGame() {
        // Needs both a game id and a logged-in user. If either is missing, nothing is launched and
        // the screen stays open.
        if (!TextUtils.isEmpty(serviceGameId) && Utilities.isLogged()) {
            new LauchCloudGameTask(BaseCashierFragment.this, null, true, serviceGameId, null, null,
                    new LauchCloudGameTask.LaunchedCloudGameCallBack() {
                @Override
                public void launchBegin() {
                }

                @Override
                public void launchDone(boolean toPay) {
                    // 启动完成后都调用该方法
                    onBack();
                }
            }).execute("");
        }
    }

    public void showOrderSuccessDialog() {
        if (mDialogPayStatus == null || !mDialogPayStatus.isShowing()) {
            // No package name means the caller is not an installed app. Confirming then either
            // starts the cloud game or simply closes.
            if (TextUtils.isEmpty(mPackageName)) {
                mDialogPayStatus = new OrderResultDialog(getActivity(), true, getString(R.string.pay_success),
                        new OrderResultDialog.onClickListener() {
                    @Override
                    public void onConfirm() {
                        EventBus.getDefault().post(new PaySuccessEvent(orderId, payType, serviceGameId,
                                mAction.getFromWhere()));
                        if (isCloudWait) {
                            launchCloudGame();
                        } else {
                            onBack();
                        }

                    }
                });
            } else {
                mDialogPayStatus = new OrderResultDialog(getActivity(), true, getString(R.string.pay_success),
                        new OrderResultDialog.onClickListener() {
                    @Override
                    public void onConfirm() {
                        EventBus.getDefault().post(new PaySuccessEvent(orderId, payType, serviceGameId,
                                mAction.getFromWhere()));
                        if (!TextUtils.isEmpty(mPackageName)) {
                            try {
                                Intent pkgIntent = getActivity().getPackageManager().getLaunchIntentForPackage(
                                            mPackageName);
                                // If the package has no launch intent or the start throws, the
                                // catch shows a toast and the screen stays open.
                                getActivity().startActivity(pkgIntent);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "no app found", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            onBack();
                        }
                    }
                });
            }
            mDialogPayStatus.show();

        }
    }

    public void showOrderFailedDialog(String errorCode, String errorMsg) {
        StringBuilder failTipSb = new StringBuilder();
        // A message is built from the two inputs. For example, an empty message with code "E01"
        // gives "订购失败【E01】", and message "timeout" with an empty code gives just "timeout".
        if (StringUtils.isEmpty(errorMsg)) {
            failTipSb.append("订购失败");
        } else {
            failTipSb.append(errorMsg);
        }
        if (!StringUtils.isEmpty(errorCode)) {
            failTipSb.append("【").append(errorCode).append("】");
        }
        // This dialog is not guarded like the success dialog, so each call creates and shows a new
        // one.
        mDialogPayConfirm = new OrderResultDialog(getActivity(), false, failTipSb.toString(), errorCode,
                new OrderResultDialog.onClickListener() {
            @Override
            public void onConfirm() {
                onBack();

            }
        });
        mDialogPayConfirm.show();
    }

    /**
     * 辅助方法，Base64解码成图片
     */
    public Bitmap getBitmapBase64(String orPremiumImg) {
        // Returns null for empty input, for a decode that yields no bytes, or when BitmapFactory
        // cannot read the bytes as an image.
        if (!TextUtils.isEmpty(orPremiumImg)) {
            byte[] qrByteArr = Base64.decode(orPremiumImg);
            if (qrByteArr != null && qrByteArr.length != 0) {
                return BitmapFactory.decodeByteArray(qrByteArr, 0, qrByteArr.length);
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent paySuccessEvent) {
        // Set for any success event, even one for another game, so the cancel PayEvent is
        // suppressed. Only the upload is limited to this fragment's game id.
        isOrder = true;
        // 仅在和自己相关的订单上传用户订购状态
        if (TextUtils.equals(serviceGameId, paySuccessEvent.getFeatureId())) {
            uploadOrderStatus(paySuccessEvent);
        }

    }

    // 上传失败错误码
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFailEvent(PayFailEvent payFailEvent) {
        showOrderFailedDialog(payFailEvent.getErrorCode(), payFailEvent.getErrorMsg());
        uploadPayErrorCode(payFailEvent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // In this base class, needSendCancel is true only when no success event arrived, so the
        // posted PayEvent carries false.
        if (needSendCancel()) {
            EventBus.getDefault().post(new PayEvent(isOrder));
        }
    }

    /**
     * 是否发送取消订购，区分订购方式，通常分为库支付和第三方支付
     */
    protected boolean needSendCancel() {
        // Subclasses whose payment path reports completion differently can override this to
        // control the cancel message.
        return !isOrder;
    }

    // 返回具体的Loader
    protected abstract BaseOrderLoader<T> getOrderLoader();

    /**
     * 判断页面数据是否为空，定义为抽象方法，交给具体的子类去实现
     */
    protected abstract boolean isDataEmpty(T result);

    /**
     * 上传订购信息，主要是错误码，错误原因
     */
    public void reportErrorBackground(final String orderId, final String code, final String msg) {
        doBackgroundWork(new Runnable() {
            @Override
            public void run() {
                NetManager.reportErrorCode(orderId, code, msg);
            }
        });
    }

    protected void doBackgroundWork(Runnable runnable) {
        // All background reporting goes through this method, so a subclass can override it to
        // change where the work runs.
        WorkStation.get().dispatch(runnable);
    }

    private int getEmptyLayoutId() {
        return R.layout.view_empty;
    }

    // 返回上一个界面，主要用来区分调用者
    protected void onBack() {

        // The refresh is sent before finish() while getActivity() is still attached. This path is
        // shared by dialog confirms and the cloud launch callback.
        GenericActivity.sendRefresh(getActivity(), "TYPE_PERSONAL_INFO_CHANGED", null);
        getActivity().finish();
    }

    @Override
    protected String getRefreshType() {
        return null;
    }

    public void uploadPayErrorCode(PayFailEvent payFailEvent) {
        // The order id, error code and message are taken from the event and uploaded off the event
        // handler through reportErrorBackground.
        reportErrorBackground(payFailEvent.getOrderId(), payFailEvent.getErrorCode(), payFailEvent.getErrorMsg());
    }

    /**
     * Does nothing here. Since onPaySuccessEvent calls it only for a matching game id, an override
     * sees only this fragment's orders.
     */
    public void uploadOrderStatus(PaySuccessEvent paySuccessEvent) {

    }
}
