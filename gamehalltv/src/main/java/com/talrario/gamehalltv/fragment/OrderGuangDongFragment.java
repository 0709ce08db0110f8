/*
 * Runs a TV purchase screen that shows an order by phone number (payType "1") or by a QR code in
 * one of two layouts (payType "3" or "5"), then polls the server until the order succeeds, fails
 * or times out. createLoader reads the Action extras and builds the loader, and createView takes
 * the loaded PaymentInfo, lays out the views and starts polling. A Timer thread runs PollTask
 * every five seconds and posts results to a main-thread Handler, which shows the result dialogs.
 * Those dialogs then either finish the activity or fetch cloud launch data and start SAASPlayAty.
 * The fields orderId, payType, pollCount and the dialogs are shared by the UI thread, background
 * tasks and the timer thread.
 */
package com.talrario.gamehalltv.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.ui.GenericActivity;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.activity.SAASPlayAty;
import com.talrario.gamehalltv.loader.OrderGuangDongLoader;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CloudLaunchWaitParam;
import com.talrario.gamehalltv.manager.entity.GameDetailsResponse;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.PlaceOrderResponse;
import com.talrario.gamehalltv.manager.entity.subject.QueryLeftTimeResponse;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.Analytics;
import unnamed.BaseAsyncTask;
import unnamed.CommonDialog;
import unnamed.DialogStyle;
import unnamed.EventCenter;
import unnamed.ImageDownloader;
import unnamed.KeyboardDialog;
import unnamed.Logger;
import unnamed.PaymentOrderClient;
import unnamed.StatisticsEvent;
import unnamed.StringUtils;
import unnamed.UiUtils;
import unnamed.UserPrefs;

/**
 * Fragment for the loaded payment data that also handles its own button clicks and D-pad keys, so
 * that focus stays inside the pay area on a remote-driven screen.
 */
public class OrderGuangDongFragment extends LoaderFragment<PlaceOrderResponse.PaymentInfo> implements View.OnClickListener,View.OnKeyListener {

    private View rootView;

    private LinearLayout payCenterLayout;
    private ImageView alipayQrImage,wechatQrImage;
    private RelativeLayout payLayout;
    private RelativeLayout phoneLayout,alipayLayout,wechatLayout;
    private LinearLayout refreshLayout;
    private Button payButton,refreshButton;
    private EditText friendTelEdit;
    private TextView nameText,moneyText,noticeText;
    private LinearLayout.LayoutParams  payButtonParams;
    /**
     * Built eagerly so the cancel calls in startPolling, the confirm callback and onDestroyView
     * always have a timer to act on; each restart cancels it and makes a new one, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer pollTimer = new Timer();
    private PollTask pollTask;
    /**
     * Counts PollTask runs, starting at -1 so the first run makes it 0; the timeout checks in
     * PollTask compare against it.
     */
    private int pollCount;
    private String payType;
    /**
     * Request values taken from the Action: "serviceGameId", "price" (in hundredths, divided by
     * 100 for display) and "name".
     */
    private HashMap<String,String> params;
    /**
     * savedLayoutY holds payLayout's resting Y, recorded once on the first keyboard popup so it
     * can be restored when the keyboard closes.
     */
    private float price,savedLayoutY;
    private PlaceOrderResponse.PaymentInfo paymentInfo;
    private String qrCodeUrl;
    private String orderId;
    private boolean isCloudWait;
    private Dialog confirmDialog,resultDialog,loadingDialog;
    private String serviceGameId;

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected BaseTaskLoader<PlaceOrderResponse.PaymentInfo> createLoader() {
        // Runs before createView, so payType, params and serviceGameId must be set here; later
        // steps call methods on payType and params and would fail if they stayed null.
        Action action = (Action)getExtraData();
        isCloudWait = action.getIsCloudWait();
        payType = action.getPayType();
        params = (HashMap<String,String>)action.getEverything();
        serviceGameId = params.get("serviceGameId");
        // The loader gets payType so it can prepare the matching payment data; its result reaches
        // createView as data.
        return new OrderGuangDongLoader(getActivity(),payType);
    }

    @Override
    protected View createView(BaseTaskLoader<PlaceOrderResponse.PaymentInfo> loader, PlaceOrderResponse.PaymentInfo data) {
        // Fixed padding is scaled from design pixels to the screen through Utilities, like every
        // size in initViews.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.order_guangdong, null);
        rootView.setPadding(Utilities.getCurrentWidth(124), Utilities.getCurrentHeight(50),Utilities.getCurrentWidth(124),0);

        // When loading gives no data, orderId and qrCodeUrl keep their earlier values (null on
        // first load), so the QR image stays empty and polling asks about a null order.
        if(data != null){
            paymentInfo = data;
            orderId = paymentInfo.orderId;
            qrCodeUrl = paymentInfo.qrCodeUrl;
        }
        // Views must exist before polling starts, because the Handler touches dialogs and
        // payButton when results arrive.
        initViews();
        startPolling();

        return rootView;
    }

    /**
     * Starts polling right away only for QR payments ("3" or "5"), since their order already
     * exists once the QR code is shown; for phone payment ("1") polling starts in the confirm
     * callback after placeOrder.
     */
    private void startPolling(){
        pollCount = -1;
        if(payType.equals("3") || payType.equals("5")) {
            // Cancelling first means a reload that calls createView again does not leave an older
            // timer running next to the new one.
            if(pollTimer != null)
                pollTimer.cancel();
            pollTimer = new Timer();
            pollTask = new PollTask();
            // First poll after 100 ms, then every 5 s; pollCount is reset to -1 above so timeouts
            // count from this start.
            pollTimer.schedule(pollTask, 100, 5 * 1000);
        }
    }

    /**
     * Binds every view, scales text and sizes from design values, then hides all pay panels except
     * the phone panel before updatePayView shows the one that matches payType.
     */
    private void initViews() {

        nameText = (TextView)rootView.findViewById(R.id.text_name);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        ((LinearLayout.LayoutParams)nameText.getLayoutParams()).topMargin = Utilities.getCurrentHeight(28);
        moneyText = (TextView)rootView.findViewById(R.id.text_money);
        moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        noticeText = (TextView)rootView.findViewById(R.id.tv_notice);
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));

        payLayout = (RelativeLayout)rootView.findViewById(R.id.layout_pay);
        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.layout_phone);
        friendTelEdit = (EditText) rootView.findViewById(R.id.text_tel_friend);
        friendTelEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        payButton = (Button) rootView.findViewById(R.id.btn_go_pay);
        payButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));

        alipayLayout = (RelativeLayout) rootView.findViewById(R.id.layout_alipay);
        alipayQrImage = (ImageView) rootView.findViewById(R.id.img_alipay_qccode);
        wechatLayout = (RelativeLayout) rootView.findViewById(R.id.layout_wechat);
        wechatQrImage = (ImageView) rootView.findViewById(R.id.img_wechat_qccode);

        // Margins around the notice row are set through its parent's LinearLayout params; the cast
        // only holds while the layout file keeps that parent type.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ((LinearLayout)rootView.findViewById(R.id.layout_notice)).getLayoutParams();
        params1.topMargin = Utilities.getCurrentHeight(28);
        params1.bottomMargin = Utilities.getCurrentHeight(38);
        ((TextView)rootView.findViewById(R.id.tv_price)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        ((TextView)rootView.findViewById(R.id.tv_cp)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        ((TextView)rootView.findViewById(R.id.tv_tip1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        ((TextView)rootView.findViewById(R.id.tv_tip2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
        ((TextView)rootView.findViewById(R.id.tv_tip3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        //支付主体部分
        payCenterLayout = (LinearLayout) rootView.findViewById(R.id.layout_pay_center);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) payCenterLayout.getLayoutParams();
        //phone
        LinearLayout.LayoutParams params2 =  (LinearLayout.LayoutParams)phoneLayout.getLayoutParams();
        params2.width = Utilities.getCurrentWidth(534);
        params2.height = Utilities.getCurrentHeight(618);
        //手机号输入框
        LinearLayout.LayoutParams params3 =  (LinearLayout.LayoutParams)friendTelEdit.getLayoutParams();
        params3.width = Utilities.getCurrentWidth(464);
        // The input height is scaled by screen width, not height, so its proportions match the
        // width-scaled pay button below.
        params3.height= Utilities.getCurrentWidth(85);

        //按钮
        payButtonParams =  (LinearLayout.LayoutParams)payButton.getLayoutParams();
        payButtonParams.width = Utilities.getCurrentWidth(464);
        payButtonParams.height = Utilities.getCurrentWidth(85);
        payButtonParams.topMargin = Utilities.getCurrentHeight(74);

        LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.layout_pay_bottom);
        ((RelativeLayout.LayoutParams)layout.getLayoutParams()).topMargin = Utilities.getCurrentHeight(50);

        params2 =  (LinearLayout.LayoutParams)wechatLayout.getLayoutParams();
        params2.width = Utilities.getCurrentWidth(534);
        params2.height = Utilities.getCurrentHeight(618);
        params2.leftMargin = Utilities.getCurrentWidth(34);
        //微信二维码
        RelativeLayout.LayoutParams params4 =  (RelativeLayout.LayoutParams)wechatQrImage.getLayoutParams();
        params4.width = Utilities.getCurrentWidth(394);
        // QR images are square: both sides use the width scale, so they stay square on any aspect
        // ratio.
        params4.height= Utilities.getCurrentWidth(394);

        params2 =  (LinearLayout.LayoutParams)alipayLayout.getLayoutParams();
        params2.width = Utilities.getCurrentWidth(534);
        params2.height = Utilities.getCurrentHeight(618);
        params2.leftMargin = Utilities.getCurrentWidth(34);
        //支付宝二维码
        params4 =  (RelativeLayout.LayoutParams)alipayQrImage.getLayoutParams();
        params4.width = Utilities.getCurrentWidth(394);
        params4.height= Utilities.getCurrentWidth(394);

        payButton.setOnClickListener(this);

        // Default state before updatePayView: phone panel visible but its input hidden and the pay
        // button not focusable, so a QR payment never puts focus on the phone form.
        phoneLayout.setVisibility(View.VISIBLE);
        friendTelEdit.setVisibility(View.GONE);
        payButton.setFocusable(false);

        alipayLayout.setVisibility(View.GONE);
        wechatLayout.setVisibility(View.GONE);

        refreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_refresh);
        refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));

        //二维码刷新
        params4 =  (RelativeLayout.LayoutParams)refreshLayout.getLayoutParams();
        params4.width = Utilities.getCurrentWidth(394);
        // The refresh overlay uses the same 394-unit square as the QR images, so it covers the QR
        // code exactly.
        params4.height= Utilities.getCurrentWidth(394);

        LinearLayout.LayoutParams params5 =  (LinearLayout.LayoutParams)refreshButton.getLayoutParams();
        params5.width = Utilities.getCurrentWidth(328);
        params5.height = Utilities.getCurrentHeight(68);

        hideInputMethod();

        updatePayView();

        payButton.setOnKeyListener(this);
        refreshButton.setOnKeyListener(this);
        friendTelEdit.setOnClickListener(this);
    }

    public void hideInputMethod(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Picks the panel from payType: "1" shows the phone input, prefilled from saved prefs when
     * that number passes the mobile check, and makes the pay button focusable; "3" and "5" hide
     * the phone panel, show the notice and load the QR image into their own layout. Any other
     * payType changes no panel.
     */
    private void updatePayView() {
        if(payType.equals("1")) {
            phoneLayout.setVisibility(View.VISIBLE);
            friendTelEdit.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(UserPrefs.getPhone(getContext())) && Utilities.isChinaMobilePhoneNum(UserPrefs.getPhone(getContext()))){
                friendTelEdit.setText(UserPrefs.getPhone(getContext()));
            }
            // Focus goes to the phone input so the remote starts there; clicking it opens the
            // on-screen keyboard in onClick.
            friendTelEdit.requestFocus();
            payButton.setFocusable(true);

            alipayLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            noticeText.setVisibility(View.GONE);

        }else if(payType.equals("3")){
            phoneLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.VISIBLE);

            showQrBitmap(wechatQrImage, qrCodeUrl);

        }else if(payType.equals("5")){
            phoneLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.GONE);
            noticeText.setVisibility(View.VISIBLE);

            showQrBitmap(alipayQrImage, qrCodeUrl);
        }

        try{
            // Price comes in hundredths: "1500" gives 15.0, shown as "15.0元". A value that is not
            // a number is logged and price keeps its earlier value, 0 on first display.
            this.price = Float.valueOf(params.get("price"))/100;
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        // An empty or missing name is formatted as "" rather than the text "null".
        nameText.setText(getString(R.string.goods_name, TextUtils.isEmpty(params.get("name")) ? "" : params.get("name")));
        moneyText.setText(price + "元");

    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_go_pay:
                // Checks the input is non-empty and passes Utilities.isChinaMobilePhoneNum before
                // asking for confirmation; otherwise only a toast is shown and no order is placed.
                if (friendTelEdit != null && friendTelEdit.getText() != null
                        && !TextUtils.isEmpty(friendTelEdit.getText().toString()) && Utilities.isChinaMobilePhoneNum(friendTelEdit.getText().toString())) {

                    // The confirm text uses a fallback name when params has none, and the price as
                    // already divided by 100.
                    confirmDialog = new CommonDialog(getContext(),2,getActivity().getString(R.string.user_pay_ok, TextUtils.isEmpty(params.get("name")) ? "示例游戏会员" : params.get("name"),String.valueOf(price)), getActivity().getString(R.string.generic_dialog_btn_confirm), getActivity().getString(R.string.generic_dialog_btn_cancel),new CommonDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            Analytics.onEvent(getContext(),"订购");
                            // placeOrder runs in the background and sets orderId when it returns;
                            // polling starts at once and keeps sending the current orderId, so
                            // early polls may ask about the previous or a null order until the new
                            // id arrives.
                            placeOrder(payType,friendTelEdit.getText().toString());
                            //开始向服务器轮询支付状态
                            if(pollTimer != null)
                                pollTimer.cancel();
                            // Restarting the timer makes the timeout count from this order
                            // attempt; pollCount is not reset here, so the count goes on from the
                            // last start.
                            pollTimer = new Timer();
                            pollTask = new PollTask();
                            pollTimer.schedule(pollTask, 100, 5 * 1000);
                            UserPrefs.savePhone(getContext(), friendTelEdit.getText().toString());
                            // This loading dialog stays up until the Handler gets its next poll
                            // message, because every message dismisses it first.
                            loadingDialog = UiUtils.createLoadingDialog(getContext(), "订购中...");
                            loadingDialog.show();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    confirmDialog.show();
                } else {
                    Toast.makeText(getActivity(), "请输入正确的移动手机号!", Toast.LENGTH_SHORT).show();
                }
                break;

            //广东二维码刷新
            case R.id.btn_refresh:
                // Refresh closes any open confirm dialog, then broadcasts TYPE_BUY_PAGE_REFRESH.
                // This fragment lists that action in getRefreshActions, so it gets the broadcast
                // and calls reload(), which fetches new payment data.
                if(confirmDialog != null && confirmDialog.isShowing())
                    confirmDialog.dismiss();
                //根据tag刷新界面
                GenericActivity.sendEvent(getActivity(),"TYPE_BUY_PAGE_REFRESH",null);
                break;

            case R.id.text_tel_friend:
                // The input is filled from a custom on-screen KeyboardDialog, not the system IME,
                // so text is added and removed through the listener below.
                EditText editText = (EditText) v;
                KeyboardDialog keyboardDialog = new KeyboardDialog(getActivity());
                // Compact keyboard whenever the alipay panel is hidden, which covers phone
                // payment.
                if(alipayLayout.getVisibility() == View.GONE) {
                    keyboardDialog.setCompact(true);
                }

                keyboardDialog.show();
                // Records the resting Y only once; the check on 0 means a layout whose resting Y
                // really is 0 will be recorded again on each popup.
                if (savedLayoutY == 0) {
                    savedLayoutY = payLayout.getY();
                }
                //弹出键盘时上移支付布局
                int myY;
                // Moves payLayout up so the input stays above the keyboard. The lift is the space
                // under payCenterLayout minus KeyboardDialog.KEYBOARD_HEIGHT, added to the resting
                // Y. If alipayQrImage is laid out, its top offset is added; if not, half of the
                // phone panel's height left after its first child and one 394-unit QR height is
                // added instead.
                if(alipayQrImage.getTop() != 0){
                    myY = payLayout.getHeight() - payCenterLayout.getBottom() - KeyboardDialog.KEYBOARD_HEIGHT + (int)savedLayoutY + alipayQrImage.getTop();
                }else
                    myY = (phoneLayout.getHeight() - phoneLayout.getChildAt(0).getHeight() - Utilities.getCurrentWidth(394))/2 + (payLayout.getHeight() - payCenterLayout.getBottom() - KeyboardDialog.KEYBOARD_HEIGHT + (int) savedLayoutY);
                payLayout.setY(myY);
                keyboardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Puts the layout back at the saved Y on any dismissal, including back-key
                        // dismissal.
                        payLayout.setY(savedLayoutY);
                    }
                });
                keyboardDialog.setKeyListener(new KeyboardDialog.KeyListener() {
                    @Override
                    public void onInput(String str) {
                        editText.append(str);
                    }

                    @Override
                    public void onEnter() {

                    }

                    @Override
                    public boolean onDelete() {
                        // Removes the last character only; returns false on empty text so the
                        // keyboard can tell nothing was deleted.
                        boolean deleted = false;
                        if (editText.getText().length() > 0) {
                            editText.getEditableText().delete(editText.getText().length() - 1, editText.getText().length());
                            deleted = true;
                        }
                        return deleted;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Creates the order on a background thread and stores the new PaymentInfo and orderId there; a
     * null reply leaves the earlier order in place. These fields are read by PollTask on the timer
     * thread.
     */
    private void placeOrder(final String payType,final String phoneNumer){

        new BaseAsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackgroundImpl(Object[] params) {
                PlaceOrderResponse.PaymentInfo info1 = PaymentOrderClient.createOrder(payType,phoneNumer);
                if(info1 != null) {
                    paymentInfo = info1;
                    orderId = paymentInfo.orderId;
                }

                return null;
            }
        }.execute("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(pollTimer != null)
            pollTimer.cancel();
        if(pollTask != null)
            pollTask.cancel();

        EventCenter.getInstance().post(new StatisticsEvent(StatisticsEvent.TYPE_PAGE_CLOSE,"","","","","",""));
        Logger.log("-------->BuyFragment:onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("-------->BuyFragment:onDestroy");
        // Dialogs are dismissed here because they can outlive the view; any exception from a
        // dialog whose window is already gone is swallowed so destruction goes on.
        try {
            if(confirmDialog != null){
                confirmDialog.dismiss();
            }
            if(resultDialog != null){
                resultDialog.dismiss();
            }
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
        }catch (Exception e){}
    }

    /**
     * Downloads and decodes on a background thread and sets the image on the UI thread; a null
     * result clears the image.
     */
    private void showQrBitmap(final ImageView target, final String url){
        new BaseAsyncTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackgroundImpl(Object... params) {
                return decodeQrBitmap(url);
            }

            @Override
            protected void onPostExecute(Object[] params, Bitmap result) {
                super.onPostExecute(params, result);
                target.setImageBitmap(result);
            }
        }.execute("");
    }

    /**
     * Returns null for an empty URL, a null or empty download, or bytes that BitmapFactory cannot
     * decode.
     */
    public Bitmap decodeQrBitmap(String qrCodeUrl){
        Bitmap bitmap = null;
        if(!TextUtils.isEmpty(qrCodeUrl)){
            byte[] bytes = ImageDownloader.download(qrCodeUrl);
            if(bytes != null && bytes.length != 0) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return bitmap;
    }

    /**
     * 处理订购成功或者失败后退出界面的流程、
     */
    public void exitPage() {
        //刷新用户信息
        GenericActivity.sendEvent(getActivity(),"TYPE_PERSONAL_INFO_CHANGED",null);
        // The personal-info event is sent before finish so listeners can update the user's data
        // after a purchase.
        getActivity().finish();
    }

    @Override
    protected String[] getRefreshActions() {
        // These are the actions this fragment registers for; the refresh button sends the first
        // one itself.
        return new String[]{"TYPE_BUY_PAGE_REFRESH","TYPE_LOIGN_UPDATE_SUCCESS"};
    }

    @Override
    protected void onBroadcastReceived(String action, Bundle data) {
        super.onBroadcastReceived(action, data);
        // Both a page refresh and a login update reload the whole page, which builds the view
        // again and restarts QR polling.
        if(action.equals("TYPE_BUY_PAGE_REFRESH") || action.equals("TYPE_LOIGN_UPDATE_SUCCESS")){
            reload();
        }
    }

    /**
     * Runs only when serviceGameId was given; it gets the user's remaining time and the game
     * details in the background, then starts the cloud player and leaves this page.
     */
    private void launchCloudGame() {
        if (!TextUtils.isEmpty(serviceGameId)) {
            new BaseAsyncTask<Object, Object, CloudLaunchWaitParam>() {

                @Override
                protected CloudLaunchWaitParam doInBackgroundImpl(Object... params) {
                    return loadLaunchParam(params);
                }

                @Override
                protected void onPostExecute(Object[] params, CloudLaunchWaitParam result) {
                    onLaunchParamLoaded(params, result);
                }

                // 下载启动参数
                protected CloudLaunchWaitParam loadLaunchParam(Object... params) {
                    // 查询用户剩余游戏时间
                    QueryLeftTimeResponse.ResultData queryLeftTimeData
                            = PaymentOrderClient.queryLeftTime(PaymentOrderClient.getUserId(), serviceGameId);

                    // Remaining time is kept only if the server sent a non-empty numeric string;
                    // otherwise "" is passed on to string2Long.
                    String leftTime = "";
                    if (queryLeftTimeData != null && !Utilities.isEmpty(queryLeftTimeData.totalLeftTime)
                            && StringUtils.isNumeric(queryLeftTimeData.totalLeftTime)) {
                        leftTime = queryLeftTimeData.totalLeftTime;
                    }
                    GameDetailsResponse.ResultData gameDetailsData
                            = PaymentOrderClient.getGameDetail(serviceGameId, "", "", "");

                    // Game details are fetched even when the time lookup failed;
                    // onLaunchParamLoaded only checks the details.
                    return new CloudLaunchWaitParam(Utilities.string2Long(leftTime), gameDetailsData);
                }

                protected void onLaunchParamLoaded(Object[] params, CloudLaunchWaitParam result) {
                    // Calls BaseAsyncTask's own onPostExecute, since this method is called from
                    // the override above in place of it.
                    super.onPostExecute(params, result);

                    // If the details or the game detail are missing, nothing is launched and the
                    // page stays open.
                    if (result != null && result.mResult != null && result.mResult.getGameDetail() != null) {
                        GameInfosDetail gameDetail = result.mResult.getGameDetail();

                        Intent intent = new Intent(getContext(), SAASPlayAty.class);
                        intent.putExtra("appName", gameDetail.getApplicationId());
                        intent.putExtra("cloudId", gameDetail.getServiceId());
                        // leftTime is in minutes and becomes milliseconds: 30 gives 30 * 60 * 1000
                        // = 1,800,000. The long literals keep the multiplication in long
                        // arithmetic.
                        intent.putExtra("leftTime", result.leftTime * 60L * 1000L);
                        intent.putExtra("gameName", gameDetail.getGameName());
                        intent.putExtra("tipList", gameDetail.getTipList());
                        intent.putExtra("tel", PaymentOrderClient.getUserPhone());
                        intent.putExtra("isVip", true);

                        //启动图片
                        String startImageUrl = "6".equals(gameDetail.getGameType()) ?
                                gameDetail.getBackgroundPicUrl() : gameDetail.getTipTwo();
                        // Start image choice: gameType "6" uses the background picture and other
                        // types use tipTwo, but a non-empty start image URL from the details
                        // always wins.
                        if (!TextUtils.isEmpty(gameDetail.getStartImageUrl())) {
                            startImageUrl = gameDetail.getStartImageUrl();
                        }
                        intent.putExtra("startImageUrl", startImageUrl);
                        startActivity(intent);
                        // The qualified call names the fragment's exitPage from inside the
                        // anonymous task.
                        OrderGuangDongFragment.this.exitPage();
                    }
                }
            }.execute("");
        }
    }

    //支付状态轮询
    public class PollTask extends TimerTask{

        /**
         * Runs on the Timer thread, so it only posts Messages; the Handler does all UI work on the
         * main looper.
         */
        @Override
        public void run() {
            Logger.log("------->查询线程执行了");

            pollCount ++;
            // At the 45th run after the first (about 225 s in) message 6 is posted; the Handler
            // has no case for it, so it only dismisses the loading dialog.
            if(pollCount == 45){
                Message msg = new Message();
                msg.what = 6;
                handler.sendMessage(msg);
            }
            // Status "1" is success and "2" is failure; any other reply, including null or empty,
            // counts as still pending.
            String result = PaymentOrderClient.queryOrderStatus(orderId);
            if(!TextUtils.isEmpty(result) && result.equals("1")){
                //支付成功
                Message msg = new Message();
                msg.what = 1;
                msg.obj = orderId;
                handler.sendMessage(msg);

            }else if(!TextUtils.isEmpty(result) && result.equals("2")){
                //支付失败
                Message msg = new Message();
                msg.what = 2;
                msg.obj = orderId;
                handler.sendMessage(msg);

            }else{
                // Timeout: phone payment posts message 3 at count 60 (about 300 s after polling
                // starts) and QR payment at count 180 (about 900 s); it is sent once, when the
                // count equals the limit.
                int maxPollTime = payType.equals("1") ? 60 : 180;
                if(pollCount == maxPollTime){

                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Bound to the main looper so dialogs are built on the UI thread even though messages come
     * from the Timer thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            // Skips any message that arrives after the fragment has left its activity, since every
            // case needs getActivity().
            if (getActivity() == null) {
                return;
            }

            // Every message, known or not, first closes the "ordering" loading dialog.
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }

            String errorDec ;
            String errorCode ;
            String errorShowDesc ;

            switch (msg.what){
                case 1:
                    String orderIds = (String)msg.obj;
                    // Success stops polling; the task and timer are not rebuilt unless the user
                    // confirms again or the page reloads.
                    pollTimer.cancel();
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }

                    Logger.log("------->orderids:" + orderIds);
                    String payOk;
                    // The message carries the orderId from when it was sent; if orderId has
                    // changed since, the order-success text is shown instead of the pay-success
                    // text.
                    if(orderId != null && orderId.equals(orderIds)) {
                        payOk = getString(R.string.pay_success_guangdong,orderId);
                    }else{
                        payOk = getString(R.string.order_success_guangdong, orderId);
                    }

                    // Timer messages can keep arriving while the result dialog is open, so a new
                    // dialog is built only when none is showing.
                    if(resultDialog == null || !resultDialog.isShowing()){
                        resultDialog = new CommonDialog(getActivity(),1,payOk, "确定","",new CommonDialog.Callback() {

                            @Override
                            public void onConfirm() {
                                //发广播返回支付结果
                                Intent it = new Intent("SDK_PAY_STATUS");
                                it.putExtra("SDK_PAY_STATUS_CODE", 1);
                                it.putExtra("PAY_CLOUD_WAIT",1);
                                getActivity().sendBroadcast(it);

                                // isCloudWait comes from the Action in createLoader; when set, the
                                // activity is finished only after launch data has loaded.
                                if(isCloudWait){
                                    launchCloudGame();
                                }else {
                                    exitPage();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        resultDialog.show();
                    }
                    break;
                case 3:
                    String overTime = getString(R.string.pay_over_time);
                    // The timeout dialog does not cancel the timer, so polling goes on until the
                    // user confirms and the page closes.
                    resultDialog = new CommonDialog(getActivity(),1,overTime, "确定","",new CommonDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            exitPage();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    resultDialog.show();
                    break;
                case 2:
                    pollTimer.cancel();
                    // Takes a Bundle from msg.obj when there is one, otherwise the message's own
                    // data Bundle, which is empty when nothing was attached, so the codes read as
                    // null.
                    Bundle bundle = msg.obj instanceof Bundle ? (Bundle) msg.obj : msg.getData();
                    errorCode = bundle.getString("errorCode");
                    errorDec = bundle.getString("errorDec");
                    errorShowDesc = bundle.getString("errorShowDesc");

                    // Builds the error text as "description【code】", using a fixed text when no
                    // display description is given.
                    errorDec = StringUtils.isEmpty(errorShowDesc) ? "订购失败，【"+errorCode+"】" : errorShowDesc+"【"+errorCode+"】";
                    confirmDialog = new CommonDialog(getActivity(),DialogStyle.TYPE_ERROR, errorDec,new CommonDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {

                            // Cancelling the error dialog leaves the page and sends the
                            // SDK_PAY_STATUS broadcast with code 2; confirming only closes the
                            // dialog and the user stays on the page.
                            exitPage();
                            Intent intent = new Intent("SDK_PAY_STATUS");
                            intent.putExtra("SDK_PAY_STATUS_CODE",2);
                            getActivity().sendBroadcast(intent);
                        }
                    });
                    confirmDialog.show();

                    //订购失败后要禁用订购按钮
                    payButton.setFocusable(false);
                    payButton.setClickable(false);
                    break;


                default:
                    break;
            }
        };
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (v.getId()) {

            case R.id.btn_go_pay: //确认支付
            case R.id.btn_get_smscode:
            case R.id.btn_refresh:
                //设置左右键不循环跳转
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //如果按下的是左方向键还能变，为空则锁定焦点不能变
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        //在向左找最近的一个focus 的view.
                        View next = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v, View.FOCUS_LEFT);
                        if (next == null) {
                            UiUtils.lockFocus(v);
                            return true;
                        }
                        //如果按下的是右方向键还能变，为空则锁定焦点不能变
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        View next = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v, View.FOCUS_RIGHT);
                        if (next == null) {
                            UiUtils.lockFocus(v);
                            return true;
                        }
                        //如果按下的是上方向键还能变，为空则锁定焦点不能变
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        View next = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v, View.FOCUS_UP);
                        // The refresh button always locks up and down, even when a view exists in
                        // that direction, so vertical keys never leave it.
                        if (next == null || v == refreshButton) {
                            UiUtils.lockFocus(v);
                            return true;
                        }
                        //如果按下的是下方向键还能变，为空则锁定焦点不能变
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View next = FocusFinder.getInstance().findNextFocus((ViewGroup) v.getRootView(), v, View.FOCUS_DOWN);
                        if (next == null || v == refreshButton) {
                            UiUtils.lockFocus(v);
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Keys not consumed above return false so the normal focus search and click handling run.
        return false;
    }
}
