/*
 * Runs SDK startup as a chain of asynchronous steps held by one singleton. init loads the SDK
 * configs and the billing charge, and it stops at the first failure after sending an InitResult to
 * the plugin bridge. On success it fills the shared report info and sends a server time query.
 * TimeQueryCallback then calls fetchInitInfo and checkSdkUpdate, and InitResultCallback calls
 * reportInstall. Every report method changes the one shared ReportManager report info and passes
 * the result of copyInfo to report. getPreferences depends on init having set appContext first.
 */
package com.talrario.gamesdk.lite.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talrario.billingsdk.domain.Charge;
import com.talrario.billingsdk.home.BillingSDK;
import com.talrario.billingsdk.util.DateUtil;
import com.talrario.gamesdk.lite.GameSDKConfig;
import com.talrario.gamesdk.lite.http.ServerHttpManager;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.event.PluginBridge;
import com.talrario.gamesdk.lite.event.ReportManager;
import com.talrario.gamesdk.lite.update.UpdateManager;
import com.talrario.gamesdk.lite.util.DeviceInfo;
import com.talrario.gamesdk.lite.util.LocalStorage;
import com.elrotec.plugable.api.entity.InitResult;

public class GameSdkInitializer extends MessageDispatcher {
    private static GameSdkInitializer instance;
    private Context appContext;
    private static SharedPreferences preferences;

    private GameSdkInitializer() {
        // The callbacks in this package use this value as their log tag, read through owner.name.
        this.name = "InitLogic";
    }

    public static synchronized GameSdkInitializer getInstance() {
        if (instance == null) {
            instance = new GameSdkInitializer();
        }

        return instance;
    }

    public void init(Context context) {
        // Level 4 applies while the configs load, so failures at this stage follow that level. The
        // loaded level replaces it once loading succeeds.
        LogUtil.configure(4);

        this.appContext = context;

        // A failed load returns 4098 and ends init before the charge is read, so setEnabled(true)
        // is never reached.
        if (!GameSDKConfig.getInstance().loadConfigs(this.appContext)) {
            LogUtil.error(this.name, "initGameSDK", "init gamesdk failed, load sdk_configs failed");
            InitResult initResult = new InitResult();
            initResult.setCode(4098);
            initResult.setMessage("load sdk_configs failed");
            PluginBridge.getInstance().notifyResult(InitResult.class, initResult);
            return;
        }

        LogUtil.configure(GameSDKConfig.getInstance().getLogLevel());

        Charge charge = BillingSDK.getBillingInfo(context);
        // setCharge runs before the null check, so a null charge is stored as well.
        BillingSDK.setCharge(charge);
        if (charge == null) {
            LogUtil.error(this.name, "initGameSDK", "init gamesdk failed, load charge.xml failed");
            InitResult initResult = new InitResult();
            // A missing charge ends init with 4099, and the SDK is not enabled.
            initResult.setCode(4099);
            initResult.setMessage("load charge.xml failed");
            PluginBridge.getInstance().notifyResult(InitResult.class, initResult);
            return;
        }

        GameSDKConfig.getInstance().setEnabled(true);
        ServerHttpManager.getInstance().initBilling(context);
        ReportManager.getInstance().collectInfo(context);
        ReportManager.getInstance().getReportInfo().setCpid(BillingSDK.charge.getCpid());
        ReportManager.getInstance().getReportInfo().setContentId(BillingSDK.charge.getCid());
        ReportManager.getInstance().getReportInfo().setChannelId(BillingSDK.charge.getChid());
        // Only starts the request chain; init returns before any server reply arrives.
        this.syncTime(context);
    }

    private void syncTime(final Context context) {
        ServerHttpManager.getInstance().sendTimeQueryRequest(context, new TimeQueryCallback(this, context));
    }

    final void checkSdkUpdate(Context context) {
        UpdateManager updateManager = new UpdateManager(context);

        updateManager.checkUpdate(new SdkUpdateCallback(this));
    }

    final void fetchInitInfo(Context context) {
        // Reads cid and chid from BillingSDK.charge, so this must run after a successful init.
        String cid = BillingSDK.charge.getCid();
        String defaultChannelId = BillingSDK.charge.getChid();
        // When the request finishes, InitResultCallback reports success and calls reportInstall
        // with the returned string as channel id.
        ServerHttpManager.getInstance().sendSpreadChannelRequest(context, cid, defaultChannelId, new InitResultCallback(this, context));
    }

    void reportInstall(Context context, String channelId) {
        ReportInfoLocal reportInfo = ReportManager.getInstance().getReportInfo();
        // Overwrites the fields of the shared report info, so later reports start from these
        // values unless they set their own.
        reportInfo.setInvokeTime(DateUtil.getRequestTime());
        reportInfo.setEventType("1");
        reportInfo.setUserId("");
        reportInfo.setPhoneNumber("");
        reportInfo.setEventId("E0001");
        reportInfo.setImsi(DeviceInfo.getImsi(context));
        reportInfo.setPayType("");
        reportInfo.setChannelId(channelId);

        // The install flag is reported as stored and then reset to 0, so a stored 1 is sent as "1"
        // and the next start sends "0".
        int installFlag = LocalStorage.getPrefInt(context, "sdk_local_config", "InstallFlag");
        reportInfo.setInstallFlag("" + installFlag);
        LocalStorage.resetPref(context, "sdk_local_config", "InstallFlag", 0);

        // The start counter is reported and then incremented. For example, a stored 3 is sent as
        // "3" and 4 is saved.
        int startCount = LocalStorage.getPrefInt(context, "sdk_local_config", "StartFlag");
        reportInfo.setStartFlags("" + startCount);
        LocalStorage.resetPref(context, "sdk_local_config", "StartFlag", startCount + 1);

        reportInfo.setEventInvokeTime("0");

        // Records the session start time in ReportManager.
        ReportManager.getInstance().setStartTime(System.currentTimeMillis());

        ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(reportInfo), null);

        // Runs after the install report, so the uuid event reuses the report info prepared above.
        reportUuid();
    }

    /**
     * Needs init() to have set appContext first; the cached instance is static.
     */
    public SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = appContext.getSharedPreferences("sdk_local_config", Context.MODE_PRIVATE);
        }

        return preferences;
    }

    private void reportUuid() {
        // The uuid is saved before reporting, so this event is sent only while no uuid is stored
        // locally.
        if (TextUtils.isEmpty(LocalStorage.readUuid())) {
            ReportInfoLocal reportInfo = ReportManager.getInstance().getReportInfo();

            LocalStorage.saveUuid(reportInfo.getUuid());

            // Only the event type and id change here; the other fields still hold the install
            // report's values.
            reportInfo.setEventType("7");
            reportInfo.setEventId("E0007_1");
            ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(reportInfo), null);
        }
    }

    public void reportExit() {
        LogUtil.debug(this.name, "exitSDK", "exitSDK is ready");
        ReportInfoLocal reportInfo = ReportManager.getInstance().getReportInfo();
        reportInfo.setEventType("5");
        reportInfo.setEventId("E0005");
        // ExitCallback notifies the plugin bridge when this report completes.
        ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(reportInfo), new ExitCallback(this));
        // Logged right after the report is handed off, not when it completes.
        LogUtil.debug(this.name, "EXITSDK IS OK", "exitSDK is OK");
    }

    void reportEvent(String eventType, String eventId) {
        ReportInfoLocal reportInfo = ReportManager.getInstance().getReportInfo();

        // Durations are whole seconds from integer division, so a gap of 2500 ms becomes "2".
        long diff = System.currentTimeMillis() - ReportManager.getInstance().getEndTime();
        reportInfo.setPayDuration("" + diff / 1000L);
        reportInfo.setInvokeTime(DateUtil.getRequestTime());

        // Read again after getRequestTime, so this value can differ from payDuration.
        diff = System.currentTimeMillis() - ReportManager.getInstance().getEndTime();
        reportInfo.setEventInvokeTime("" + diff / 1000L);
        reportInfo.setEventType(eventType);
        reportInfo.setEventId(eventId);

        ReportManager.getInstance().report(ReportManager.getInstance().copyInfo(reportInfo), null);
    }
}
