/*
 * Hosts the subscription screen: a panel with the package name, price and description, and a
 * right-hand area where verification and result fragments are swapped. onCreate reads package
 * info, subscription info and the fromPay flag from the intent bundle, then builds all four
 * fragments. It fills the package panel and, when package info exists, starts PayManager's
 * subscribe init; SubscribeHandler then handles the result messages. SubscribeHandler, the click
 * listeners and SubscribeCallback change the package-private fields declared here directly.
 * fromPay decides whether the final outcome goes through PluginBridge as a PayResult or as a
 * SubResult.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.billingsdk.util.DateUtil;
import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.event.PluginBridge;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.http.bean.PackageInfo;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.ui.dialog.ConfirmDialog;
import com.talrario.gamesdk.lite.ui.fragment.BasePayFragment;
import com.talrario.gamesdk.lite.ui.fragment.ChoicePicPayFragment;
import com.talrario.gamesdk.lite.ui.fragment.ResultFailFragment;
import com.talrario.gamesdk.lite.ui.fragment.ResultSuccessFragment;
import com.talrario.gamesdk.lite.ui.fragment.SMSPayFragment;
import com.talrario.gamesdk.lite.util.LoadingManager;
import com.talrario.gamesdk.lite.util.StringUtil;
import com.elrotec.plugable.api.entity.PayResult;
import com.elrotec.plugable.api.entity.SubResult;
import com.elrotec.plugable.api.entity.SubscribeInfo;

/**
 * 订购页面(Activity)
 */
public class SubscribeActivity extends BaseActivity {

    private SubscribeInfo subscribeInfo;
    /**
     * Set from the bundle's fromPay key. It selects PayResult or SubResult in finishWithResult and
     * SubscribeHandler, and enables login on the SMS fragment.
     */
    boolean fromPay = false;
    private PackageInfo packageInfo;
    /**
     * Created with the activity object, before onCreate, so getHandler never returns null. Its
     * message cases use the fragment fields, which exist only after initViews.
     */
    private Handler handler = new SubscribeHandler(this);

    /**
     * Given only to the failure fragment. Its 4121 result brings back the verification fragment.
     */
    private OnResultListener fragmentCallback = new SubscribeCallback(this);

    private View titleBar;
    private ImageView packageIcon;
    private TextView priceText;
    private TextView packageNameText;
    private TextView packageDescText;
    /**
     * Package-private so the listeners, SubscribeHandler and SubscribeCallback can switch its
     * visibility.
     */
    Button packageDetailButton;
    private TextView versionView;

    /**
     *
     * 产品介绍
     *
     */
    RelativeLayout subscribeDetailLayout;
    private TextView subscribeDetailText;
    /**
     * Back button inside the detail panel; focus moves here when the panel opens.
     */
    Button backSubscribeButton;

    /**
     * 按钮组
     */
    Button rightButton;
    /**
     * Left title button, which ends the activity with the switch-number result.
     */
    Button leftButton;

    /**
     * 右侧内容
     */
    FrameLayout contentRight;

    /**
     * FragmentManager
     */
    private FragmentManager fragmentManager;

    /**
     * 图形验证码界面Fragment
     */
    ChoicePicPayFragment choicePicFragment;
    /**
     * 短信验证码界面Fragment
     */
    SMSPayFragment smsFragment;
    /**
     * 支付失败Fragment
     */
    ResultFailFragment resultFailFragment;
    /**
     * 支付成功Fragment
     */
    ResultSuccessFragment resultSuccessFragment;
    /**
     * SubscribeHandler sets this to the SMS or picture-choice fragment when the policy arrives. It
     * is null until then, and the return-from-detail and retry paths show it again.
     */
    public BasePayFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies to the window being created.
        setTheme(R.style.Transparent_Activity);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        fragmentManager = getFragmentManager();

        Intent intent = getIntent();
        if (intent != null) {
            // 获取传过来的参数
            Bundle bundle = intent.getBundleExtra("extra.bundle");
            if (bundle != null) {
                // Gives the bundle this class's loader so the SDK's Serializable extras can be
                // read. With the default loader, unparceling these classes can fail.
                bundle.setClassLoader(getClass().getClassLoader());
                if (bundle.containsKey("pkgInfo")) {
                    packageInfo = (PackageInfo) bundle.getSerializable("pkgInfo");
                }
                if (bundle.containsKey("subInfo")) {
                    subscribeInfo = (SubscribeInfo) bundle.getSerializable("subInfo");
                }
                if (bundle.containsKey("fromPay")) {
                    fromPay = bundle.getBoolean("fromPay", false);
                }

            }
        }

        // The order matters. initViews finds the views that showPackageInfo fills and
        // bindListeners wires, and it builds the fragments from the subscribeInfo read above.
        initViews();
        showPackageInfo();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports event 3 / E0003_2 each time the activity is destroyed.
        reportEvent("3", "E0003_2");
    }

    public void initViews() {
        this.versionView = (TextView) findViewById(R.id.tv_version);
        // Fills the version format resource with the SDK version string.
        String versionText = String.format(getResources().getString(R.string.sdk_version_format),
                getResources().getString(R.string.sdk_version));
        this.versionView.setText(versionText);

        this.titleBar = findViewById(R.id.title_bar);

        this.rightButton = (Button) this.titleBar.findViewById(R.id.btn_right);

        this.leftButton = (Button) this.titleBar.findViewById(R.id.btn_left);

        this.packageIcon = (ImageView) findViewById(R.id.iv_package_icon);

        this.priceText = (TextView) findViewById(R.id.tv_package_price);

        this.packageNameText = (TextView) findViewById(R.id.tv_package_name);

        this.packageDescText = (TextView) findViewById(R.id.tv_package_desc);

        this.packageDetailButton = (Button) findViewById(R.id.btn_package_detail);

        this.subscribeDetailLayout = (RelativeLayout) findViewById(R.id.rel_subscribeinfo_detail);
        this.subscribeDetailText = (TextView) this.subscribeDetailLayout.findViewById(R.id.tv_detail_subscribe);

        this.backSubscribeButton = (Button) this.subscribeDetailLayout.findViewById(R.id.btn_back_subscribe);

        this.contentRight = (FrameLayout) findViewById(R.id.content_right);

        // Every fragment gets type 2 and the same subscribeInfo, which is stored as null when the
        // intent did not carry it.
        choicePicFragment = new ChoicePicPayFragment();
        Bundle choicePicArgs = new Bundle();
        choicePicArgs.putInt("type", 2);
        choicePicArgs.putSerializable("subInfo", subscribeInfo);
        choicePicFragment.setArguments(choicePicArgs);

        smsFragment = new SMSPayFragment();
        Bundle smsArgs = new Bundle();
        smsArgs.putInt("type", 2);
        // The package id moves into subscribeInfo only when both objects exist and the id is not
        // empty; otherwise subscribeInfo keeps its own id.
        if (subscribeInfo != null && packageInfo != null && !TextUtils.isEmpty(packageInfo.getPackageID())) {
            subscribeInfo.setPackageId(packageInfo.getPackageID());
        }
        smsArgs.putSerializable("subInfo", subscribeInfo);
        smsFragment.setArguments(smsArgs);

        this.resultFailFragment = new ResultFailFragment();
        // Only the failure fragment gets the callback, so only it can ask for the verification
        // fragment again.
        this.resultFailFragment.setCallback(this.fragmentCallback);
        Bundle failArgs = new Bundle();
        failArgs.putInt("type", 2);
        // pkgInfo is left out of the bundle when absent, while subInfo is always put, even as
        // null.
        if (packageInfo != null) {
            failArgs.putSerializable("pkgInfo", packageInfo);
        }
        failArgs.putSerializable("subInfo", subscribeInfo);
        this.resultFailFragment.setArguments(failArgs);

        this.resultSuccessFragment = new ResultSuccessFragment();
        Bundle successArgs = new Bundle();
        successArgs.putInt("type", 2);
        if (packageInfo != null) {
            successArgs.putSerializable("pkgInfo", packageInfo);
        }
        successArgs.putSerializable("subInfo", subscribeInfo);
        this.resultSuccessFragment.setArguments(successArgs);
    }

    public void showFragment(BasePayFragment fragment) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace removes whatever occupies content_right. Every call adds a back-stack entry and
        // hides the detail panel.
        ft.replace(R.id.content_right, fragment);
        ft.addToBackStack(null);
        ft.commit();
        this.subscribeDetailLayout.setVisibility(View.GONE);
    }

    public void showPackageInfo() {
        if (packageInfo != null) {
            // Each text view is hidden when its value is empty, so the layout collapses instead of
            // showing a blank line.
            if (!TextUtils.isEmpty(packageInfo.getPackageName())) {
                packageNameText.setVisibility(View.VISIBLE);
                packageNameText.setText(packageInfo.getPackageName());
            } else {
                packageNameText.setText("");
                packageNameText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(packageInfo.getPackagePrice())) {
                String temp = packageInfo.getPackagePrice();
                // The last character of the price is split off as a suffix. For example, "30A"
                // gives the amount StringUtil.formatAmount("30") and the suffix " A/月". A
                // one-character price passes an empty string to formatAmount.
                String jiage = StringUtil.formatAmount(temp.substring(0, temp.length() - 1));
                String zhou = " " + temp.substring(temp.length() - 1, temp.length()) + "/月";
                SpannableString ssb = new SpannableString("￥ " + jiage + zhou);
                // Three spans style the sign and space (indices 0 to 2), the amount, and the
                // suffix to the end, each with its own text style.
                ssb.setSpan(new TextAppearanceSpan(context, R.style.subscribe_textstyle0), 0, 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new TextAppearanceSpan(context, R.style.subscribe_textstyle1), "￥ ".length(),
                        "￥ ".length() + jiage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new TextAppearanceSpan(context, R.style.subscribe_textstyle2),
                        "￥ ".length() + jiage.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceText.setText(ssb, TextView.BufferType.SPANNABLE);
                priceText.setVisibility(View.VISIBLE);
            } else {
                priceText.setText("");
                priceText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(packageInfo.getPackageDesc())) {
                // An empty description leaves the detail text as the layout set it.
                subscribeDetailText.setText(packageInfo.getPackageDesc());
            }

            // The loading indicator shown here is dismissed by SubscribeHandler on 4097 or 4113.
            // Without packageInfo, neither loading nor initSubscribe is started.
            LoadingManager.getInstance().showLoading(context, false);
            ((PayManager) logic).initSubscribe(context);
        }
    }

    public void bindListeners() {
        this.backSubscribeButton.setOnClickListener(new ShowPackageClickListener(this));
        this.packageDetailButton.setOnClickListener(new ShowSubscribeDetailClickListener(this));
        // The right button cancels and the left button switches the number; both go through
        // finishWithResult.
        this.rightButton.setOnClickListener(new CancelPayClickListener(this));
        this.leftButton.setOnClickListener(new SubscribeSwitchNumberClickListener(this));

        // focusListener comes from BaseActivity and scales each button as focus moves.
        this.packageDetailButton.setOnFocusChangeListener(focusListener);
        this.rightButton.setOnFocusChangeListener(focusListener);
        this.leftButton.setOnFocusChangeListener(focusListener);
        this.backSubscribeButton.setOnFocusChangeListener(focusListener);
    }

    /**
     * 子类返回实际的logic对象
     */
    @Override
    public MessageDispatcher getLogic() {
        return PayManager.getInstance();
    }

    /**
     * 从子类获得回调Handler
     */
    @Override
    public Handler getHandler() {
        return this.handler;
    }

    private void showGiveUpDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.dialog_confirm_giveup_subscribe);
        // Confirming ends the activity with the same codes as the right-button cancel.
        dialog.setConfirmListener(new GiveUpConfirmListener(this));
        dialog.show();
    }

    /**
     * 返回支付结果
     */
    final void finishWithResult(int payCode, int subCode, String payMsg, String subMsg) {
        // Only one pair of arguments is used: payCode and payMsg when fromPay is set, subCode and
        // subMsg otherwise. For example, the right button with fromPay false sends a SubResult
        // with code 12293.
        if (this.fromPay) {
            PayResult result = new PayResult();
            // Phone number, package id and cpparam are copied only when subscribeInfo exists, and
            // are left unset otherwise.
            if (subscribeInfo != null) {
                result.setPhoneNum(subscribeInfo.getPhoneNum());
                result.setPackageId(subscribeInfo.getPackageId());
                result.setCpparam(subscribeInfo.getCpparam());
            }
            result.setCode(payCode);
            result.setMsg(payMsg);
            PluginBridge.getInstance().notifyResult(PayResult.class, result);

        } else {
            SubResult result = new SubResult();
            if (subscribeInfo != null) {
                result.setPhoneNum(subscribeInfo.getPhoneNum());
                result.setPackageId(subscribeInfo.getPackageId());
                result.setCpparam(subscribeInfo.getCpparam());
            }
            result.setCode(subCode);
            result.setMsg(subMsg);
            PluginBridge.getInstance().notifyResult(SubResult.class, result);

        }
        // The activity closes in both branches, after the result is sent.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 空指针保护
        BasePayFragment currentFragment = (BasePayFragment) getFragmentManager().findFragmentById(R.id.content_right);
        // 让fragment处理按键事件，如果本次按键被fragment消耗掉，则不再处理
        if (currentFragment == null || !currentFragment.handleKey(keyCode, event)) {
            // 如果fragment没有处理
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back shows the confirm dialog, then still falls through to super.onKeyDown
                // below.
                showGiveUpDialog();
            }

            // Keys the fragment did not consume keep the default handling.
            return super.onKeyDown(keyCode, event);
        } else {
            // A key the fragment consumed stops here.
            return true;
        }
    }

    private void reportEvent(String eventType, String eventId) {
        ReportInfoLocal info = ReportManager.getInstance().getReportInfo();

        // Fills the shared report info from ReportManager and reports a copy of it.
        // eventInvokeTime is whole seconds since the manager's start time; for example, 125400 ms
        // elapsed gives "125".
        info.setInvokeTime(DateUtil.getRequestTime());
        info.setEventInvokeTime((System.currentTimeMillis() - ReportManager.getInstance().getStartTime()) / 1000 + "");
        info.setEventType(eventType);
        info.setEventId(eventId);
        ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(info), null);
    }
}
