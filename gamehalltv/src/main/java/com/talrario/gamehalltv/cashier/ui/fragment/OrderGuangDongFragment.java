/*
 * Runs a TV cashier screen that takes payment for one order in one of three ways, chosen by
 * payType: "1" has the user type a mobile number on an on-screen keyboard and confirm, while "3"
 * and "5" draw a QR code from the order's URL in the WeChat or Alipay panel. createLoader builds
 * the order loader from payType, memberId and serviceGameId, and onDataLoaded stores the returned
 * orderId and qrCodeUrl, shows the matching panel and, for the QR types, starts polling. A
 * java.util.Timer runs OrderQueryTask on its own thread every five seconds; the task reads the
 * shared orderId, payType and pollCount fields and hands timeouts to uiHandler on the main thread.
 * onPaySuccessEvent and onPayFailEvent stop the timer and show a result dialog, and onDestroyView
 * and onDestroy cancel the timer and dismiss the pay, result and loading dialogs.
 */
package com.talrario.gamehalltv.cashier.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.emagsoftware.ui.GenericActivity;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.cashier.base.BaseCashierFragment;
import com.talrario.gamehalltv.cashier.base.BaseOrderLoader;
import com.talrario.gamehalltv.cashier.service.OrderGuangDongLoader;
import com.talrario.gamehalltv.manager.entity.PlaceOrderResponse;
import com.google.zxing.WriterException;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BackgroundTask;
import unnamed.ConfirmDialog;
import unnamed.DialogType;
import unnamed.DialogUtils;
import unnamed.KeyboardDialog;
import unnamed.Logger;
import unnamed.MessageCenter;
import unnamed.OrderApi;
import unnamed.PaidStateEvent;
import unnamed.PayFailEvent;
import unnamed.PaySuccessEvent;
import unnamed.UpdateEvent;
import unnamed.UserPrefs;
import unnamed.bbp;

/**
 * One onClick and one onKey serve every button wired up in initViews, and each switches on the
 * view id.
 */
public class OrderGuangDongFragment extends BaseCashierFragment<PlaceOrderResponse.ResultData> implements View
        .OnClickListener, View.OnKeyListener {

    private TextView moneyText;
    private TextView noticeText;
    private TextView nameText;

    private EditText telFriendEdit;
    private Button goPayButton;

    private ImageView alipayQrImage;
    private ImageView wechatQrImage;

    private Dialog loadingDialog;

    private String orderId;
    private String qrCodeUrl;

    /**
     * Price in yuan: the "price" param divided by 100 in refreshPayView. It stays at its previous
     * value, 0 at first, when parsing fails.
     */
    private float price;

    /**
     * "1" is phone-bill entry, "3" is the WeChat QR and "5" is the Alipay QR. Any other value
     * shows no payment panel and starts no polling.
     */
    private String payType;

    /**
     * Original Y of payLayout before it is shifted up for the keyboard. 0 means "not captured
     * yet", so it is read on the first keyboard open.
     */
    private float savedPayLayoutY;
    /**
     * Set to true by the query task once the status is "1", and then passed on in a
     * PaidStateEvent.
     */
    private boolean paid = false;
    /**
     * Number of completed status queries since polling started. It is -1 before the first query,
     * so the first run makes it 0.
     */
    private int pollCount;
    /**
     * A new Timer is created each time polling restarts, because a cancelled java.util.Timer
     * throws IllegalStateException when asked to schedule again.
     */
    private Timer pollTimer = new Timer();
    private OrderQueryTask queryTask;

    private LinearLayout refreshLayout;
    private Button refreshButton;
    private RelativeLayout payLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout alipayLayout;
    private RelativeLayout wechatLayout;
    private LinearLayout payCenterLayout;
    private ImageView toastImage;

    private LinearLayout.LayoutParams goPayLayoutParams;
    private String memberId;

    /**
     * Written both by onDataLoaded on the main thread and by submitPhoneOrder's background task.
     */
    private PlaceOrderResponse.ResultData orderResult;
    /**
     * Bound to the main looper so dialogs can be built from messages sent by the Timer thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The fragment may already be detached when a queued message arrives; without an
            // Activity no dialog can be built.
            if (getActivity() == null) {
                return;
            }

            // Runs for every message, so the what=6 sent at the 45th query also closes the
            // "订购中..." loading dialog, even though the switch ignores it.
            dismissLoadingDialog();
            switch (msg.what) {
                // Sent by OrderQueryTask when pollCount reaches its timeout limit without a final
                // status.
                case 3:
                    String overtime = getString(R.string.pay_over_time);
                    resultDialog = new ConfirmDialog(getActivity(), 1, overtime, "确定", "", new
                            ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {

                            finishFragment();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    resultDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected BaseOrderLoader<PlaceOrderResponse.ResultData> createLoader() {

        // Reads payType and the ids here, because this is the first hook that needs them; later
        // code (refreshPayView, startPolling, the query task) relies on payType being non-null.
        payType = payInfo.getPayType();
        memberId = params.get("memberId");
        serviceGameId = params.get("serviceGameId");

        return new OrderGuangDongLoader(getActivity(), payType, memberId , serviceGameId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_guangdong;
    }

    /**
     * Returns false for any input, null included, so every load result reaches onDataLoaded; a
     * null result just keeps the earlier order fields.
     */
    @Override
    protected boolean isEmptyData(PlaceOrderResponse.ResultData resultData) {
        return false;
    }

    @Override
    public void initViews(View containerView) {

        // All sizes are given in reference-design pixels and scaled by Utilities to the current
        // screen; text sizes use COMPLEX_UNIT_PX so the scaled value is not scaled again by
        // density.
        containerView.setPadding(Utilities.getCurrentWidth(124), Utilities.getCurrentHeight(50),
                Utilities.getCurrentWidth(124), 0);
        nameText = (TextView) containerView.findViewById(R.id.text_name);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
        nameParams.topMargin = Utilities.getCurrentHeight(28);

        moneyText = (TextView) containerView.findViewById(R.id.text_money);
        moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        noticeText = (TextView) containerView.findViewById(R.id.tv_notice);
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));

        payLayout = (RelativeLayout) containerView.findViewById(R.id.layout_pay);
        phoneLayout = (RelativeLayout) containerView.findViewById(R.id.layout_phone);
        telFriendEdit = (EditText) containerView.findViewById(R.id.text_tel_friend);
        telFriendEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        goPayButton = (Button) containerView.findViewById(R.id.btn_go_pay);
        goPayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));

        alipayLayout = (RelativeLayout) containerView.findViewById(R.id.layout_alipay);
        alipayQrImage = (ImageView) containerView.findViewById(R.id.img_alipay_qccode);

        wechatLayout = (RelativeLayout) containerView.findViewById(R.id.layout_wechat);
        wechatQrImage = (ImageView) containerView.findViewById(R.id.img_wechat_qccode);

        toastImage = (ImageView) containerView.findViewById(R.id.iv_toast);
        RelativeLayout.LayoutParams toastLayoutParams = (RelativeLayout.LayoutParams) toastImage
                .getLayoutParams();
        toastLayoutParams.width = Utilities.getCurrentWidth(854);
        toastLayoutParams.height = Utilities.getCurrentHeight(100);
        toastLayoutParams.bottomMargin = Utilities.getCurrentHeight(45);

        LinearLayout noticeLayout = (LinearLayout) containerView.findViewById(R.id.layout_notice);
        LinearLayout.LayoutParams noticeLayoutParams = (LinearLayout.LayoutParams) noticeLayout.getLayoutParams();
        noticeLayoutParams.topMargin = Utilities.getCurrentHeight(28);
        noticeLayoutParams.bottomMargin = Utilities.getCurrentHeight(38);

        ((TextView) containerView.findViewById(R.id.tv_price)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities
                .getFontSize(32));
        ((TextView) containerView.findViewById(R.id.tv_cp)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities
                .getFontSize(32));
        ((TextView) containerView.findViewById(R.id.tv_tip1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities
                .getFontSize(32));
        ((TextView) containerView.findViewById(R.id.tv_tip2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities
                .getFontSize(32));
        ((TextView) containerView.findViewById(R.id.tv_tip3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities
                .getFontSize(32));

        //设置布局宽高
        payCenterLayout = (LinearLayout) containerView
                .findViewById(R.id.layout_pay_center);
        RelativeLayout.LayoutParams phoneParams = (RelativeLayout.LayoutParams) payCenterLayout.getLayoutParams();

        LinearLayout.LayoutParams phoneNumParams = (LinearLayout.LayoutParams) phoneLayout.getLayoutParams();
        phoneNumParams.width = Utilities.getCurrentWidth(534);
        phoneNumParams.height = Utilities.getCurrentHeight(618);

        LinearLayout.LayoutParams telEdittParams = (LinearLayout.LayoutParams) telFriendEdit.getLayoutParams();
        telEdittParams.width = Utilities.getCurrentWidth(464);
        telEdittParams.height = Utilities.getCurrentWidth(85);

        goPayLayoutParams = (LinearLayout.LayoutParams) goPayButton.getLayoutParams();
        goPayLayoutParams.width = Utilities.getCurrentWidth(464);
        goPayLayoutParams.height = Utilities.getCurrentWidth(85);
        goPayLayoutParams.topMargin = Utilities.getCurrentHeight(74);

        LinearLayout payLayoutBottom = (LinearLayout) containerView
                .findViewById(R.id.layout_pay_bottom);
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) payLayoutBottom
                .getLayoutParams();
        l.topMargin = Utilities.getCurrentHeight(50);

        LinearLayout.LayoutParams wechatParams = (LinearLayout.LayoutParams) wechatLayout.getLayoutParams();
        wechatParams.width = Utilities.getCurrentWidth(534);
        wechatParams.height = Utilities.getCurrentHeight(618);
        wechatParams.leftMargin = Utilities.getCurrentWidth(34);

        RelativeLayout.LayoutParams wechatQrParams = (RelativeLayout.LayoutParams) wechatQrImage
                .getLayoutParams();
        wechatQrParams.width = Utilities.getCurrentWidth(394);
        wechatQrParams.height = Utilities.getCurrentWidth(394);

        LinearLayout.LayoutParams alipayParams = (LinearLayout.LayoutParams) alipayLayout.getLayoutParams();
        alipayParams.width = Utilities.getCurrentWidth(534);
        alipayParams.height = Utilities.getCurrentHeight(618);
        alipayParams.leftMargin = Utilities.getCurrentWidth(34);

        RelativeLayout.LayoutParams alipayQrParams = (RelativeLayout.LayoutParams) alipayQrImage
                .getLayoutParams();
        alipayQrParams.width = Utilities.getCurrentWidth(394);
        alipayQrParams.height = Utilities.getCurrentWidth(394);

        // Initial state before any order data arrives: the phone panel frame shows, but its input
        // is hidden, the pay button cannot take focus and both QR panels are gone. refreshPayView
        // replaces this state once data is loaded.
        goPayButton.setOnClickListener(this);
        phoneLayout.setVisibility(View.VISIBLE);
        telFriendEdit.setVisibility(View.GONE);
        goPayButton.setFocusable(false);
        alipayLayout.setVisibility(View.GONE);
        wechatLayout.setVisibility(View.GONE);

        refreshLayout = (LinearLayout) containerView
                .findViewById(R.id.ll_refresh);
        refreshButton = (Button) containerView
                .findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities
                .getFontSize(32));

        RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) refreshLayout
                .getLayoutParams();
        l1.width = Utilities.getCurrentWidth(394);
        l1.height = Utilities.getCurrentWidth(394);

        LinearLayout.LayoutParams rl1 = (LinearLayout.LayoutParams) refreshButton
                .getLayoutParams();
        rl1.width = Utilities.getCurrentWidth(328);
        rl1.height = Utilities.getCurrentHeight(68);

        hideInputMethod();

        // Key handling for these buttons keeps D-pad focus from leaving the page; see onKey.
        goPayButton.setOnKeyListener(this);
        refreshButton.setOnKeyListener(this);
        telFriendEdit.setOnClickListener(this);
    }

    @Override
    public void onDataLoaded(PlaceOrderResponse.ResultData data) {

        // A null result leaves orderId and qrCodeUrl as they were, so a failed reload keeps
        // showing the previous QR code.
        if (data != null) {
            orderResult = data;
            orderId = orderResult.orderId;
            qrCodeUrl = orderResult.qrCodeUrl;
        }

        // The view is refreshed before polling starts, so the QR code is on screen before the
        // first status query about 100 ms later.
        refreshPayView();
        startPolling();
    }


    private void startPolling() {
        // The first run increments the count to 0. For a query every 5 s, count n falls at about
        // 0.1 + 5n seconds, so 45 is about 225 s, 60 about 300 s and 180 about 900 s.
        pollCount = -1; // 一开始就立即查询，所以这里重置为-1
        // 开始查询订单
        if (payType.equals("3")) { // 微信扫码
            // Cancelling first stops any earlier task, so a reload never leaves two tasks querying
            // at once.
            pollTimer.cancel();
            pollTimer = new Timer();
            queryTask = new OrderQueryTask();
            // First query after 100 ms, then every 5000 ms, measured from the end of each previous
            // run (fixed-delay scheduling).
            pollTimer.schedule(queryTask, 100, 5 * 1000);
        } else if (payType.equals("5")) { // 支付宝扫码
            pollTimer.cancel();
            pollTimer = new Timer();
            queryTask = new OrderQueryTask();
            pollTimer.schedule(queryTask, 100, 5 * 1000);
        }
    }


    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    /**
     * Shows exactly one payment panel for payType and then fills in the goods name and price,
     * which every type shares.
     */
    private void refreshPayView() {

        if (payType.equals("1")) {
            phoneLayout.setVisibility(View.VISIBLE);
            telFriendEdit.setVisibility(View.VISIBLE);
            // Prefill prefers the number saved after the last confirmed phone payment and falls
            // back to OrderApi.phoneNumber. Each is used only if Utilities.isChinaMobilePhoneNum
            // accepts it; otherwise the field is left as it is.
            if (!TextUtils.isEmpty(UserPrefs.getPhoneNumber(getContext())) && Utilities.isChinaMobilePhoneNum(UserPrefs.getPhoneNumber
                    (getContext()))) {
                telFriendEdit.setText(UserPrefs
                        .getPhoneNumber(getContext()));
            } else if (!TextUtils.isEmpty(OrderApi.phoneNumber) && Utilities.isChinaMobilePhoneNum(OrderApi.phoneNumber)) {
                telFriendEdit.setText(OrderApi.phoneNumber);
            }
            // Focus goes to the number field and the pay button is made focusable only in this
            // mode, so D-pad navigation between the two works.
            telFriendEdit.requestFocus();
            goPayButton.setFocusable(true);
            alipayLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            noticeText.setVisibility(View.GONE);

        } else if (payType.equals("3")) { // 微信扫码

            phoneLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.VISIBLE);
            // If the order has no QR URL, the image view keeps whatever it already showed.
            if (qrCodeUrl != null) {
                try {
                    wechatQrImage
                            .setImageBitmap(Utilities.create2DCode(
                                    qrCodeUrl,
                                    Utilities.getCurrentSquareWidth(534),
                                    Utilities.getCurrentHeight(534),
                                    Color.BLACK));
                } catch (WriterException e) {
                    // An encoding failure is only logged; the panel stays visible without a fresh
                    // code.
                    e.printStackTrace();
                }
            }
        } else if (payType.equals("5")) { // 支付宝扫码
            phoneLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.GONE);
            noticeText.setVisibility(View.VISIBLE);
            if (qrCodeUrl != null) {
                try {
                    alipayQrImage.setImageBitmap(Utilities.create2DCode(qrCodeUrl,
                            Utilities.getCurrentSquareWidth(534), Utilities.getCurrentHeight(534),
                            Color.BLACK));
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Example: a "price" param of "600" gives 6.0F, shown as "6.0元" because float
            // concatenation always keeps the ".0".
            price = Float.valueOf(params.get("price")) / 100.0F;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        nameText.setText(getString(R.string.goods_name,
                TextUtils.isEmpty(params.get("name")) ? "" : params.get("name")));
        moneyText.setText(price + "元");
    }

    @Override
    public void onPaySuccessEvent(PaySuccessEvent event) {
        dismissLoadingDialog();
        String orderIds = event.getOrderId();
        pollTimer.cancel();

        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        String text = "";
        Logger.debug("------->orderids:" + orderIds);
        // A success event for this fragment's own order gets the "paid" text; any other order id
        // gets the "ordered" text. Both texts are formatted with this fragment's orderId, not the
        // event's.
        if (orderId != null && orderId.equals(orderIds)) {
            text = getString(R.string.pay_success_guangdong,
                    orderId);
        } else {
            text = getString(R.string.order_success_guangdong,
                    orderId);
        }

        // Skips building a new dialog while one is already showing, so repeated success events do
        // not stack dialogs.
        if (resultDialog == null || !resultDialog.isShowing()) {

            resultDialog = new ConfirmDialog(getActivity(), 1, text,
                            "确定", "", new ConfirmDialog
                              .ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Fragments opened from the home page return there; otherwise only
                            // this fragment closes.
                            if (isFromHome) {
                                returnToHome();
                            } else {
                                finishFragment();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
            resultDialog.show();
        }
    }

    @Override
    public void onPayFailEvent(PayFailEvent event) {
        dismissLoadingDialog();
        pollTimer.cancel();
        payDialog = new ConfirmDialog(getActivity(), DialogType.FAILED, "订购失败", new ConfirmDialog
                .ConfirmListener() {
            @Override
            public void onConfirm() {

                payDialog.dismiss();
            }

            @Override
            public void onCancel() {
                finishFragment();
            }
        });

        payDialog.show();
        // The pay button is disabled for focus and clicks, so after a failure the order cannot be
        // resubmitted from this screen.
        goPayButton.setFocusable(false);
        goPayButton.setClickable(false);
    }


    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_tel_friend:
                final EditText phoneEdit = (EditText) v;
                KeyboardDialog keyboardDialog = new KeyboardDialog(getActivity());
                // The keyboard is limited to digits whenever the Alipay panel is hidden, which
                // includes the phone-number mode.
                if (alipayLayout.getVisibility() == View.GONE) {
                    keyboardDialog.setNumericOnly(true);
                }
                keyboardDialog.show();

                // The original position is captured once, so repeated opens do not take a shifted
                // Y as the base.
                if (savedPayLayoutY == 0) {
                    savedPayLayoutY = payLayout.getY();
                }
                int newY; // 上移到的Y坐标
                // A non-zero top for the Alipay QR image is taken to mean that panel was laid out.
                // Both branches share the term (payLayout height - payCenterLayout bottom -
                // keyboard height) + saved Y. Example: 1000 - 900 - 400 + 50 = -250; the Alipay
                // branch then adds the image top, say 100, giving -150.
                if (alipayQrImage.getTop() != 0) { // 支付宝
                    newY = (payLayout.getHeight() - payCenterLayout.getBottom() - KeyboardDialog.keyboardHeight) +
                            (int) savedPayLayoutY // 把pay_layout下移回原先的位置
                            + alipayQrImage.getTop(); // 上移二维码的高度
                } else { // 话费支付
                    // Phone mode adds half the space left in phoneLayout after its first child and
                    // a 394-unit QR square. With heights of 618 and 100 and a scaled 394, that is
                    // (618 - 100 - 394) / 2 = 62 on top of the shared term.
                    newY = (phoneLayout.getHeight() - phoneLayout.getChildAt(0).getHeight() - Utilities
                            .getCurrentWidth(394)) / 2 // 放在二维码的位置
                            + (payLayout.getHeight() - payCenterLayout.getBottom() - KeyboardDialog.keyboardHeight) +
                            (int) savedPayLayoutY; // 把pay_layout下移回原先的位置
                }

                payLayout.setY(newY);
                // Closing the keyboard in any way puts payLayout back at the captured Y.
                keyboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        payLayout.setY(savedPayLayoutY);
                    }
                });

                keyboardDialog.setKeyboardListener(new KeyboardDialog.KeyboardListener() {
                    @Override
                    public void onInput(String input) {
                        phoneEdit.append(input);
                    }

                    @Override
                    public void onClear() {

                    }

                    // Removes only the last character and reports whether anything was removed, so
                    // an empty field returns false.
                    @Override
                    public boolean onBackspace() {
                        boolean deleted = false;
                        if (phoneEdit.getText().length() > 0) {
                            phoneEdit.getEditableText().delete(phoneEdit.getText().length() - 1, phoneEdit.getText().length());
                            deleted = true;
                        }
                        return deleted;

                    }
                });

                break;

            case R.id.btn_go_pay:

                // The check runs before the confirm dialog, so only a number that
                // Utilities.isChinaMobilePhoneNum accepts can reach submitPhoneOrder; otherwise a
                // toast asks for a correct China Mobile number.
                if (telFriendEdit == null || telFriendEdit.getText() == null || TextUtils.isEmpty
                        (telFriendEdit.getText().toString()) || !Utilities.isChinaMobilePhoneNum
                        (telFriendEdit.getText().toString())) {
                    Toast.makeText(getActivity(), "请输入正确的移动手机号!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The confirm text falls back to a default goods name when the "name" param is
                // empty and shows the price already computed in refreshPayView.
                payDialog = new ConfirmDialog(getContext(), 2,
                        getActivity().getString(
                                R.string.user_pay_ok,
                                TextUtils.isEmpty(params.get("name")) ? "咪咕游戏会员" : params
                                        .get("name"), String.valueOf(price)),
                        getActivity().getString(R.string.generic_dialog_btn_confirm),
                        getActivity().getString(R.string.generic_dialog_btn_cancel), new ConfirmDialog
                        .ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        // The order is submitted asynchronously; polling is started right after
                        // it, without waiting for submitPhoneOrder to set orderId.
                        submitPhoneOrder(payType, telFriendEdit.getText().toString());
                        // pollCount is not reset here, so the query count continues from its
                        // current value, -1 after a fresh load.
                        pollTimer.cancel();
                        pollTimer = new Timer();
                        queryTask = new OrderQueryTask();
                        pollTimer.schedule(queryTask, 100, 5 * 1000);
                        // Saved so refreshPayView can prefill this number the next time.
                        UserPrefs.savePhoneNumber(getContext(), telFriendEdit.getText().toString());

                        loadingDialog = DialogUtils.createLoadingDialog(getContext(), "订购中...");
                        loadingDialog.show();

                        // Stays visible for the rest of the fragment's life; nothing shown here
                        // hides it again.
                        toastImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                payDialog.show();

                break;

            case R.id.btn_refresh:

                // Any open pay dialog is closed before the refresh request is sent.
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                GenericActivity.a(getActivity(), "TYPE_BUY_PAGE_REFRESH", null);
                break;
        }
    }

    /**
     * 话费支付提交订单
     */
    private void submitPhoneOrder(final String payTypes, final String tel) {
        // Calls OrderApi.placeOrder off the main thread. A null response leaves orderId and
        // orderResult unchanged, and nothing runs when the task completes; the query task reads
        // orderId again on each run.
        new BackgroundTask<Object, Object, Object>() {
            @Override
            protected Object doInBackgroundImpl(Object... params) {

                PlaceOrderResponse.ResultData data = OrderApi.placeOrder(
                        payTypes, tel, memberId, serviceGameId);

                if (data != null) {
                    orderResult = data;
                    orderId = data.orderId;
                }

                return null;
            }

        }.execute("");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops further status queries once the view is gone; cancelling the task as well keeps it
        // from running if it was scheduled on another timer.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (queryTask != null) {
            queryTask.cancel();
        }

        // Sends an UpdateEvent with all-empty fields to MessageCenter every time this view is torn
        // down, whatever the payment outcome.
        MessageCenter.getInstance().send(new UpdateEvent(UpdateEvent.TYPE, "", "", "", "", "", ""));
        Logger.debug("-------->BuyFragment:onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("-------->BuyFragment:onDestroy");
        // Any exception from dismissing is swallowed so that the remaining dialogs are still
        // dismissed and destruction finishes.
        try {
            if (payDialog != null) {
                payDialog.dismiss();
            }
            if (resultDialog != null) {
                resultDialog.dismiss();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected String[] getMessageTypes() {
        // These are the only message types onMessageReceived reacts to.
        return new String[]{"TYPE_BUY_PAGE_REFRESH", "TYPE_LOIGN_UPDATE_SUCCESS"};
    }

    @Override
    protected void onMessageReceived(String type, Bundle extras) {

        super.onMessageReceived(type, extras);

        // Both types lead to the same reload of the order data.
        switch (type) {
            case "TYPE_BUY_PAGE_REFRESH":
            case "TYPE_LOIGN_UPDATE_SUCCESS":
                reloadData();
                break;
        }
    }

    // 订单查询线程
    public class OrderQueryTask extends TimerTask {

        /**
         * Runs on the Timer thread, so UI work goes through uiHandler. Each run increments
         * pollCount, queries the status once and reacts to "1" (paid), "2" (failed) or anything
         * else (pending, including null or empty).
         */
        @Override
        public void run() {
            Logger.debug("------->查询线程执行了");
            pollCount++;
            // At about 225 s (count 45), a what=6 message is sent; the handler only uses it to
            // close the loading dialog.
            if (pollCount == 45) {
                Message msg = new Message();
                msg.what = 6;
                uiHandler.sendMessage(msg);
            }
            // Runs for every tick, even after success or failure, until someone cancels the timer.
            String status = OrderApi.queryOrderStatus(orderId);
            // A paid status passes a PaySuccessEvent and a PaidStateEvent to bbp.a().d on every
            // run that sees it.
            if (!TextUtils.isEmpty(status) && status.equals("1")) { // 支付成功
                paid = true;
                bbp.a().d(new PaySuccessEvent(orderId, payType));
                bbp.a().d(new PaidStateEvent(paid));
            } else if (!TextUtils.isEmpty(status) && status.equals("2")) { // 支付失败
                bbp.a().d(new PayFailEvent(orderId, null, null));
            } else { // 尚无结果，检查是否超时
                // The timeout is 60 queries (about 300 s) for phone payment and 180 (about 900 s)
                // for the QR types. The == test fires the timeout message exactly once, and the
                // timer keeps querying afterwards.
                int compareInt = 60;
                if (payType.equals("1")) {
                    compareInt = 60;
                } else {
                    compareInt = 180;
                }
                if (pollCount == compareInt) {
                    Message msg = new Message();
                    msg.what = 3;// 提示当前支付超时
                    uiHandler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Applies only to the listed button ids; any other view falls through to false and keeps
        // its default key handling.
        switch (v.getId()) {

            case R.id.btn_get_smscode:
            case R.id.btn_go_pay:
            case R.id.btn_refresh:

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // On key-down only: if FocusFinder finds no focusable view in the pressed
                    // direction, the button shakes and the key is consumed instead of leaving
                    // focus where it is with no feedback.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        View nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v,
                                View.FOCUS_LEFT);
                        if (nextFocus == null) {
                            DialogUtils.shakeView(v);
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        View nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v,
                                View.FOCUS_RIGHT);
                        if (nextFocus == null) {
                            DialogUtils.shakeView(v);
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                        View nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v,
                                View.FOCUS_UP);
                        // The refresh button always shakes on up and down, even when a target
                        // exists, so vertical D-pad moves never take focus off it.
                        if (nextFocus == null || v == refreshButton) {
                            DialogUtils.shakeView(v);

                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v,
                                View.FOCUS_DOWN);
                        if (nextFocus == null || v == refreshButton) {

                            DialogUtils.shakeView(v);

                            return true;
                        }
                    }

                }
                break;
        }

        // Key-up events and keys other than the four D-pad directions are left to the default
        // handling.
        return false;
    }
}
