/*
 * Entry screen that reads EPG jump, recommendation and token extras from the launching intent,
 * then either forwards them to WelcomeActivity or sets up the home screen. On the setup path it
 * hands province-specific service binding and SDK start-up to WorkStation, and starts
 * GetLongEpgTask to turn the short EPG code into a long EPG string. That task's callbacks perform
 * the EPG jump, recommendation launch and implicit login, and either feed an existing
 * MainNewFragment or add a new one. onNewIntent reruns the same task for later intents. The static
 * flags and activityTime steer how the back key exits, and mDestroyed, guarded by the
 * guangDongReceiver lock, keeps late receiver registration from outliving onDestroy.
 */
package com.talrario.gamehalltv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.activity.ExitDialogActivity;
import com.talrario.gamehalltv.event.ModelChangeEvent;
import com.talrario.gamehalltv.fragment.MainNewFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.NetworkConnectChangedReceiver;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ExitActivityInfo;
import com.talrario.gamehalltv.manager.entity.Province;
import com.talrario.gamehalltv.receicer.HomeWatcherReceiver;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AidlUtil;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.MiShiTongLoginUtil;
import com.talrario.gamehalltv.util.ProvinceInstallUtil;
import com.talrario.gamehalltv.util.ProvinceLoginUtil;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.TclAidlUtil;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.view.CommonDialog;
import com.talrario.gamehalltv.view.ExitToast;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.listeners.OnInitCallBackListener;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts MainNewFragment in R.id.llMain and owns the receivers it registers, releasing them in
 * onDestroy.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set in GetLongEpgTask.onPostExecute when no jump parameters come back but the long EPG is
     * non-empty and not "NOTEXT"; onKeyDown then exits directly while activityTime is below 2.
     */
    public static boolean isEpgNew = false;
    /**
     * Set when jump parameters come back together with a non-empty long EPG; both key handlers
     * read it together with activityTime == 0.
     */
    public static boolean isEpgThis = false;
    /**
     * Only read here, compared against 0 and 2 in the back-key rules.
     */
    public static int activityTime = 0;
    private AsyncWeakTask<Object, Object, Object> mLoginStaticTask = null;
    private String longEpg;
    private String shortEpg;
    private boolean isLoadWelcome;
    private Boolean isCacheMenu;
    private Intent mIntent;
    private String type;
    private String contentId;
    /**
     * Token fields start empty, so analyticTokenParameter leaves them empty when tokenkey is
     * absent or lacks that part.
     */
    private String token = "";
    private String tokentype = "";
    private String tokenkey;
    private String chargid = "";
    private String packageName = "";
    private boolean isEpgH5Activity = false;
    /**
     * Set to true when a recommendation jump comes from MiShiTong.
     */
    private boolean isEpgGoActivity = false;
    public static boolean isFromMiShiTong = false;
    HomeWatcherReceiver mHomeKeyReceiver = null;
    /**
     * Always null after onCreate, because the restored bundle is dropped before it is stored.
     */
    private Bundle savedInstanceState;
    /**
     * Registered only on the non-welcome path of onCreate, so onDestroy wraps its unregistration
     * in a try block.
     */
    private BroadcastReceiver netWorkReceiver = new NetworkConnectChangedReceiver();
    /**
     * Read and written only while holding the guangDongReceiver monitor, so the worker's
     * registration and onDestroy cannot interleave.
     */
    private boolean mDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restored bundle is discarded and super.onCreate receives null, so old fragments are
        // not restored and GetLongEpgTask adds a fresh MainNewFragment.
        if (savedInstanceState != null) {
            LogPrint.e("1234", "MainActivity" + savedInstanceState.toString());
            savedInstanceState = null;
        }

        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;

        setContentView(R.layout.main);
        mIntent = getIntent();
        longEpg = mIntent.getStringExtra("longEpg");
        shortEpg = mIntent.getStringExtra("shortEpg");
        isLoadWelcome = mIntent.getBooleanExtra("isLoadWelcome", false);
        isCacheMenu = mIntent.getBooleanExtra("isCacheMenu", false);
        type = mIntent.getStringExtra("type");
        contentId = mIntent.getStringExtra("contentId");
        tokenkey = mIntent.getStringExtra("tokenkey");
        token = mIntent.getStringExtra("token");
        isFromMiShiTong = mIntent.getBooleanExtra("isFromMiShiTong", false);
        // Runs after the plain token extra is read, so a token inside tokenkey replaces it.
        analyticTokenParameter(tokenkey);
        LogPrint.printLn("---->onCreate1:" + shortEpg + ":" + longEpg);
        // The start event is uploaded on both branches, including the one that forwards to
        // WelcomeActivity.
        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_START,
                EventUploadTask.APP_START_PAGE_ID, "", "", "", ""));

        // && binds tighter than ||, so this forwards when a short EPG has no long EPG yet, or when
        // the welcome screen has not loaded. Example: shortEpg "abc", longEpg null, isLoadWelcome
        // true forwards. The same intent is reused, so every extra reaches WelcomeActivity, and
        // finish() drops this instance.
        if (!TextUtils.isEmpty(shortEpg) && TextUtils.isEmpty(longEpg) || !isLoadWelcome) {
            mIntent.setClass(this, WelcomeActivity.class);
            startActivity(mIntent);
            finish();
        } else {
            LogPrint.printLn("---->onCreate:" + shortEpg + ":" + longEpg);
            WorkStation.get().dispatch(new Runnable() {
                @Override
                public void run() {
                    Province provinceLogin = ProvinceLoginUtil.getChannel(MyApplication.getInstance());
                    Province provinceInstall = ProvinceInstallUtil.getChannel(MyApplication.getInstance());
                    // The box service is bound if either the login channel or the install channel
                    // is one of the two box provinces.
                    if (provinceLogin == Province.MIGU_BOX || provinceLogin == Province.MIGU_BOX_LAUNCHER
                            || provinceInstall == Province.MIGU_BOX
                            || provinceInstall == Province.MIGU_BOX_LAUNCHER) {
                        AidlUtil.bindService(MainActivity.this.getApplicationContext());
                    }

                    if (provinceLogin == Province.HeNan || provinceInstall == Province.HeNan) {
                        AidlUtil.bindHeNanService(MainActivity.this.getApplicationContext());
                    }

                    if (provinceLogin == Province.GuangDong) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("KEY_HOME");
                        // The runnable can run after onDestroy; checking mDestroyed under the lock
                        // that onDestroy also takes means a receiver is never registered once
                        // teardown has begun.
                        synchronized (guangDongReceiver) {
                            if (!mDestroyed) {
                                registerReceiver(guangDongReceiver, filter);
                            }
                        }
                        AidlUtil.bindGuangDongService(MainActivity.this.getApplicationContext());
                    }
                    if (provinceLogin == Province.TCL) {
                        TclAidlUtil.bindTclService(MainActivity.this.getApplicationContext());
                    }

                    // comeType "onCreate" lets the task perform implicit login and add the first
                    // fragment.
                    new GetLongEpgTask("onCreate").execute("");
                    initSaasSDK();

                    // 初始化米加
                    ApplicationInitHelper.initMokeySdk(MainActivity.this);
                }
            });

            // The home-key watcher exists only for these two channels; onDestroy unregisters it
            // only when it is non-null.
            if (ChannelUtil.isJiangSuChannel() || ChannelUtil.isFuJianChannel()) {
                mHomeKeyReceiver = new HomeWatcherReceiver();

                final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(mHomeKeyReceiver, homeFilter);
            }
            setAbsFocusEffectView();

            // 注册网络监听
            IntentFilter filter = new IntentFilter();
            // Connectivity changes, Wi-Fi on/off and Wi-Fi connection state all go to the same
            // receiver.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");// 网络连接
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");// wifi开关
            filter.addAction("android.net.wifi.STATE_CHANGE");// wifi连接状态

            registerReceiver(netWorkReceiver, filter);
        }
    }

    /**
     * 初始化SaaS sdk
     */
    private void initSaasSDK() {
        // The init result is kept only in NetManager.isSaasSdkInitSuccess: true on success, false
        // on failure.
        HmcpManager manager = HmcpManager.getInstance();
        manager.init(getApplicationContext(), new OnInitCallBackListener() {

            @Override
            public void success() {
                LogPrint.e("saas", "saas sdk init success");
                NetManager.isSaasSdkInitSuccess = true;
            }

            @Override
            public void fail(String msg) {
                LogPrint.e("saas", "saas sdk init failure with " + msg);
                NetManager.isSaasSdkInitSuccess = false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // EPG跳转
        if (intent.getAction() == null
                || !intent.getAction().equals("com.talrario.gamehalltv.switch.recommend.page.action")) {
            longEpg = intent.getStringExtra("longEpg");
            shortEpg = intent.getStringExtra("shortEpg");
            LogPrint.printLn("---->onNewIntent:" + shortEpg + ":" + longEpg);
            tokenkey = intent.getStringExtra("tokenkey");
            analyticTokenParameter(tokenkey);
            new GetLongEpgTask("onNewIntent").execute("");
        }
    }

    // tokenkey 格式: token^tokentype^chargid^packageName
    private void analyticTokenParameter(String tokenkey) {

        // Only an exact four-part split is used, and each empty part keeps the previous value.
        // Example: "t1^phone^c9^com.x" sets all four fields, and "t1^^c9^com.x" leaves tokentype
        // unchanged. Because split drops trailing empty strings, "t1^phone^c9^" yields three parts
        // and changes nothing.
        if (!Utilities.isEmpty(tokenkey)) {
            String[] strs = tokenkey.split("\\^");
            if (strs.length == 4) {
                if (!Utilities.isEmpty(strs[0])) {
                    token = strs[0];
                }
                if (!Utilities.isEmpty(strs[1])) {
                    tokentype = strs[1];
                }
                if (!Utilities.isEmpty(strs[2])) {
                    chargid = strs[2];
                }
                if (!Utilities.isEmpty(strs[3])) {
                    packageName = strs[3];
                }
            }
        }

        LogPrint.e("0108", "MainActivity>>>tokentype=" + tokentype
                + ",chargid=" + chargid + ",packageName=" + packageName);
    }

    /**
     * Resolves the long EPG and then routes the home screen. comeType is "onCreate" or
     * "onNewIntent" and selects login and fragment behaviour in both callbacks.
     */
    public class GetLongEpgTask extends AsyncWeakTask<Object, Object, Object> {

        String comeType;

        GetLongEpgTask(String comeType) {
            super();
            LogPrint.d(TAG, "GetLongEpgTask");
            this.comeType = comeType;
        }

        @Override
        protected void onPreExecute(Object[] objs) {
            super.onPreExecute(objs);

        }

        @Override
        protected Object doInBackgroundImpl(Object... arg0) throws Exception {
            // Priority order: a given long EPG is returned as is; with no short EPG the result is
            // ""; otherwise NetManager.getLongEpg resolves the short code.
            if (!TextUtils.isEmpty(longEpg)) {
                return longEpg;
            } else if (TextUtils.isEmpty(shortEpg)) {
                return "";
            } else {
                return NetManager.getLongEpg(shortEpg);
            }
        }

        @Override
        protected void onPostExecute(Object[] objs, Object result) {
            super.onPostExecute(objs, result);
            String longEpg = (String) result;
            LogPrint.printLn("---->onPostExecute:" + longEpg + ":" + savedInstanceState + ":" + comeType);
            // A tokenkey overrides whatever EPG was resolved with a member-guide entry. Example:
            // chargid "c9" and packageName "com.x" end with "&chargid=c9&packageName=com.x".
            if (!Utilities.isEmpty(tokenkey)) {
                longEpg = "epg_type=member_guide;epg_name=会员介绍;epg_url&chargid="
                        + chargid + "&packageName=" + packageName;
            }

            // A non-null result carries the jump type, parameter and id at indexes 0, 1 and 2, as
            // the fragment assignments below use them.
            String[] jumpParam = Utilities.startEpgFromStart(MainActivity.this, longEpg,
                    shortEpg, true);
            if (jumpParam != null && TextUtils.isEmpty(longEpg) == false) {

                isEpgThis = true;

            }

            if (jumpParam == null && !TextUtils.isEmpty(longEpg) && !longEpg.equals("NOTEXT")) {
                isEpgNew = true;
            }

            // 推荐位跳转处理
            if (type != null && contentId != null) {
                Action action = new Action();
                if (isFromMiShiTong) {
                    setEpgGoActivity(true);
                    action.setFromType("3");
                }
                action.setType(type);
                action.setServiceId(contentId);
                action.setUrl(contentId);
                action.setCommonId(contentId);
                Intent intentOther = new Intent();
                intentOther.putExtra("android.intent.extra.TITLE_NAME", "");
                intentOther.putExtra("android.intent.extra.ACTION", action);
                intentOther.setClass(MainActivity.this, GenericActivity.class);
                MainActivity.this.startActivity(intentOther);
            }

            // 启动时或带有 tokenkey 时做隐式登录
            if (comeType.equals("onCreate") || !Utilities.isEmpty(tokenkey)) {
                if (isFromMiShiTong && token != null && !token.equals("")) {
                    MiShiTongLoginUtil.token = token;
                }
                Utilities.implicitLoginNew(MainActivity.this, token, tokentype);
            }


            // An existing MainNewFragment receives the jump directly through epgGo. Otherwise a
            // new intent only posts ModelChangeEvent, and the first run adds a fragment preloaded
            // with jump and token fields.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.llMain);
            if (jumpParam != null && fragment != null && fragment instanceof MainNewFragment) {
                MainNewFragment mainfragment = ((MainNewFragment) fragment);
                mainfragment.epgGo(jumpParam[0], jumpParam[1], jumpParam[2]);
            } else {
                if (comeType.equals("onNewIntent")) {
                    // 切换Fragment
                    EventBus.getDefault().post(new ModelChangeEvent());
                } else {
                    if (savedInstanceState == null) {
                        MainNewFragment frg = new MainNewFragment();
                        if (jumpParam != null) {
                            LogPrint.d(TAG, "GetLongEpgTask555 jumpParam=" + jumpParam.toString());
                            frg.mJumpType = jumpParam[0];
                            frg.mJumpParam = jumpParam[1];
                            frg.mJumpId = jumpParam[2];
                        }
                        if (token != null) {
                            frg.mToken = token;
                        }
                        if (tokentype != null) {
                            frg.mTokenType = tokentype;
                        }
                        // commitAllowingStateLoss lets the add go through even if this callback
                        // arrives after the activity state was saved.
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.llMain, frg, "MainNewFragment").commitAllowingStateLoss();
                    }

                    // 重新加载菜单
                    if (isCacheMenu) {
                        new AsyncWeakTask<Object, Object, Object>() {
                            @Override
                            protected Object doInBackgroundImpl(Object... objects) throws Exception {
                                LogPrint.d("------>onPostExecute menu reload");
                                return NetManager.getAllMenu();
                            }

                            @Override
                            protected void onException(Object[] objs, Exception e) {
                                super.onException(objs, e);
                                if (e instanceof IOException) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("eventName", "newMenuHandler");
                                        jsonObject.put("handleMethod", "getAllMenu");
                                        NetManager.recordException(e, jsonObject);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        }.execute("");
                    }
                }
            }
        }

        /**
         * Fallback when EPG resolution throws. If no MainNewFragment exists and this is not a
         * new-intent run, a plain fragment without jump or token data is added so the screen is
         * not left empty. Implicit login is not performed on this path.
         */
        @Override
        protected void onException(Object[] objs, Exception e) {
            super.onException(objs, e);
            LogPrint.printLn("---->onException:" + comeType);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.llMain);
            if (fragment != null && fragment instanceof MainNewFragment) {
                LogPrint.printLn("---->onException:" + "MainFragment");
            } else if (!comeType.equals("onNewIntent")) {
                if (savedInstanceState == null) {
                    MainNewFragment frg = new MainNewFragment();
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.llMain, frg, "MainNewFragment").commitAllowingStateLoss();
                }

                // 重新加载菜单
                if (isCacheMenu) {
                    // Same menu reload and IOException recording as the success path.
                    new AsyncWeakTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackgroundImpl(Object... objects) throws Exception {
                            LogPrint.d("------>onException menu reload");
                            return NetManager.getAllMenu();
                        }

                        @Override
                        protected void onException(Object[] objs, Exception e) {
                            super.onException(objs, e);
                            if (e instanceof IOException) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("eventName", "newMenuHandler");
                                    jsonObject.put("handleMethod", "getAllMenu");
                                    NetManager.recordException(e, jsonObject);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }.execute("");
                }
            }
        }

    }

    /**
     * 广东接受退出广播
     */
    private BroadcastReceiver guangDongReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action and the login province are both rechecked on receipt before the app
            // exits.
            LogPrint.d("GuangDong", "广东接受退出广播");
            LogPrint.e("GuangDong", intent.getAction());
            Province provinceLogin = ProvinceLoginUtil.getChannel(MyApplication.getInstance());
            if (intent.getAction().equals("KEY_HOME")
                    && provinceLogin == Province.GuangDong) {
                Utilities.exitApp(MainActivity.this, true, true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistration is wrapped in a try block because the welcome-forwarding path never
        // registered this receiver.
        super.onDestroy();
        try {
            unregisterReceiver(netWorkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mLoginStaticTask != null) {
            mLoginStaticTask.cancel(true);
            mLoginStaticTask = null;
        }

        Province provinceLogin = ProvinceLoginUtil.getChannel(MyApplication.getInstance());
        // The flag is set under the lock before unregistering, so a pending worker runnable sees
        // it and skips registration.
        synchronized (guangDongReceiver) {
            mDestroyed = true;
        }
        if (provinceLogin == Province.GuangDong) {
            try {
                // Also wrapped in a try block, since the worker may have skipped registration or
                // not run yet.
                unregisterReceiver(guangDongReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only JiangSu and FuJian create this receiver, hence the null check.
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 判断是否是返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isEpgThis && MainActivity.activityTime == 0
                    && "40415842874".equals("40382441869")) {
                Utilities.exitApp(this, true, true);
                return true;
            } else if (ChannelUtil.isChongQingChannel()
                    || "40415842874".equals("40350742295")
                    || ChannelUtil.isHuNanChannel()) {
                // 遥控器返回键直接退出
                Utilities.exitApp(this, true, true);
                return true;
            } else if ("40415842874".equals("40297541916")) {
                // 连按两下遥控器返回键退出
                if (ViewUtils.isFastClick(5000)) {
                    ExitToast.hideToast();
                    Utilities.exitApp(this, true, true);
                    return true;
                } else {
                    // A first press only shows the toast and falls through to return true, so the
                    // key is still consumed.
                    ExitToast.showToast(NetManager.APP_CONTEXT);
                }
            } else {
                // Sessions entered through an EPG jump exit directly. Example: isEpgNew true with
                // activityTime 1 exits; with activityTime 2 the exit screen is shown instead.
                if ((isEpgNew && MainActivity.activityTime < 2)
                        || (isEpgThis && MainActivity.activityTime == 0)) {
                    Utilities.exitApp(this, true, true);
                    return true;
                } else {
                    // 退出页面处理
                    ExitActivityInfo info = SharedPreferencesUtils.getExitPageDataResult(MainActivity.this, "exitpageData");
                    if (info != null && !TextUtils.isEmpty(info.getExitActivityName())) {
                        Intent exitIntent = new Intent(MainActivity.this, ExitDialogActivity.class);
                        startActivity(exitIntent);
                    } else {
                        WorkStation.get().dispatch(
                                new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "22", "", "", "", "", ""));
                        CommonDialog exitDialog = new CommonDialog(this, 2,
                                getString(R.string.exit_add_tip),
                                getString(R.string.exit_dialog_confirm),
                                getString(R.string.exit_dialog_cancle),
                                new CommonDialog.onClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The confirm callback clears the forced-login flag and
                                        // logs "22-2" but does not exit; only the cancel callback
                                        // below calls exitApp.
                                        SPManager.clearForeLogin(NetManager.getAPP_CONTEXT());
                                        WorkStation.get().dispatch(
                                                new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "22-2", "", "", "", "", ""));
                                    }

                                    @Override
                                    public void onCancel() {
                                        SPManager.clearForeLogin(NetManager.getAPP_CONTEXT());
                                        Utilities.exitApp(MainActivity.this, true, true);
                                        WorkStation.get().dispatch(
                                                new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "22-3", "", "", "", "", ""));
                                    }
                                });

                        exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode,
                                                 KeyEvent event) {

                                // Returning false leaves every key inside the dialog to its
                                // default handling.
                                return false;
                            }
                        });

                        exitDialog.show();

                    }

                    return true;
                }
            }

            return true;

        }

        // Keys other than back go to the base class unchanged.
        return super.onKeyDown(keyCode, event);
    }

    public boolean isEpgH5Activity() {
        return isEpgH5Activity;
    }

    public void setEpgH5Activity(boolean isEpgH5Activity) {
        this.isEpgH5Activity = isEpgH5Activity;
    }

    public boolean isEpgGoActivity() {
        return isEpgGoActivity;
    }

    public void setEpgGoActivity(boolean isEpgGoActivity) {
        this.isEpgGoActivity = isEpgGoActivity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // This runs before onKeyDown. On key-down of back or gamepad B, JiangSu exits at once, so
        // its back key never reaches onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                || (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B))) {

            if (ChannelUtil.isJiangSuChannel()) {
                Utilities.exitApp(this, true, true);
                return true;
            }
            if (isEpgThis
                    && MainActivity.activityTime == 0
                    && "40415842874".equals("40382441869")) {
                Utilities.exitApp(this, true, true);
                return true;
            }


        }

        return super.dispatchKeyEvent(event);
    }

}
