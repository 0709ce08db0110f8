/*
 * Collects device and app details once into a shared ReportInfoLocal template and sends report
 * records in the background. collectInfo must run before getReportInfo returns anything other than
 * null. copyInfo then produces a separate object that can be filled per event. report queues each
 * record on a single worker thread, which posts it through a ReportTask. startTime and endTime are
 * plain stored values that nothing in this class reads.
 */
package com.talrario.gamesdk.lite.event;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.talrario.billingsdk.util.CommonUtil;
import com.talrario.gamesdk.lite.GameSDKConfig;
import com.talrario.gamesdk.lite.http.SimpleCallback;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;
import com.talrario.gamesdk.lite.util.DeviceInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上报数据收集和管理类
 */
public class ReportManager {

    private static ReportManager instance = new ReportManager();
    /**
     * With only one worker thread, report tasks run one at a time in the order they were
     * submitted.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    // 上报相关信息
    private ReportInfoLocal reportInfo;
    private long startTime;
    private long endTime;

    private ReportManager() {
    }

    public static synchronized ReportManager getInstance() {

        return instance;
    }

    /**
     * 收集上报信息
     *
     * @param context
     */
    public void collectInfo(Context context) {

        // Collection happens only on the first call. Later calls do nothing, even when they pass a
        // different Context.
        if (reportInfo == null) {
            reportInfo = new ReportInfoLocal();
            // Passing flags 0 asks the package manager for the basic list of installed packages.
            // Each entry is then checked against five fixed package names.
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
            int isInstallSafeTool = 0;
            for (int i = 0; i < packageInfos.size(); i++) {
                String pkg = (packageInfos.get(i)).packageName;

                // 联想手机管家
                if ("com.lenovo.safecenter".equals(pkg)) {
                    // Each recognised package adds a distinct power of two (2, 4, 8, 16 or 32), so
                    // the total records which of them are present. For example, matches on the 4
                    // and 16 branches give 20. Package names in the list are unique, so no bit is
                    // added twice.
                    isInstallSafeTool += 2;
                }
                // 360手机卫士
                else if ("com.qihoo360.mobilesafe".equals(pkg)) {
                    isInstallSafeTool += 4;
                }
                // 金山卫士
                else if ("com.ijinshan.mguard".equals(pkg)) {
                    isInstallSafeTool += 8;
                }
                // 腾讯手机管家
                else if ("com.tencent.qqpimsecure".equals(pkg)) {
                    isInstallSafeTool += 16;
                }
                // LBE安全大师
                else if ("com.lbe.security".equals(pkg)) {
                    isInstallSafeTool += 32;
                }

            }
            reportInfo.setUa(DeviceInfo.getUserAgent(context));
            // Integer.toHexString gives lowercase hex with no padding. A total of 20 becomes
            // "0x14", and no matches gives "0x0".
            reportInfo.setIsInstallSafeTool("0x" + Integer.toHexString(isInstallSafeTool));
            reportInfo.setSdkSessionId(CommonUtil.getSDKSessionID());
            reportInfo.setUuid(DeviceInfo.getDeviceUuid(context));
            reportInfo.setImei(DeviceInfo.getImei(context));
            reportInfo.setImsi(DeviceInfo.getImsi(context));
            reportInfo.setMacAddress(DeviceInfo.getMacAddress(context));
            reportInfo.setBrand(DeviceInfo.getBrand());
            reportInfo.setModel(DeviceInfo.getModel());
            reportInfo.setScreen(DeviceInfo.getScreenSize(context));
            reportInfo.setOperator(DeviceInfo.getOperatorType(context));
            reportInfo.setNetwork(DeviceInfo.getNetworkType(context));
            reportInfo.setOs(DeviceInfo.getOsVersion());
            reportInfo.setSdkType("40");
            reportInfo.setSdkVer(GameSDKConfig.getInstance().getSdkVersion());
            // Keeps only the last three characters of the sub-version, so "1.2.345" becomes "345".
            reportInfo.setLogVer(lastThreeChars(GameSDKConfig.getInstance().getSubVersion()));
            reportInfo.setPackageName(DeviceInfo.getPackageName(context));
            reportInfo.setVersionName(DeviceInfo.getVersionName(context));
            reportInfo.setVersionCode(DeviceInfo.getVersionCode(context));
            reportInfo.setDisplayName(DeviceInfo.getAppName(context));
            // The payType, serviceType and eventInvokeTime fields are fixed defaults in the
            // template. Per-event code can overwrite them on a copy.
            reportInfo.setPayType("0");
            reportInfo.setServiceType("28");
            reportInfo.setEventInvokeTime("0");
        }
    }

    private String lastThreeChars(String str) {

        // The string must have at least three characters. A shorter string throws
        // StringIndexOutOfBoundsException, and a null one throws NullPointerException.
        return str.substring(str.length() - 3);
    }

    public long getEndTime() {

        return endTime;
    }

    public void setEndTime(long endTime) {

        this.endTime = endTime;
    }

    public long getStartTime() {

        return startTime;
    }

    public void setStartTime(long startTime) {

        this.startTime = startTime;
    }

    /**
     * 复制一个上报数据
     *
     * @param reportInfo
     * @return
     */
    public ReportInfoLocal copyInfo(ReportInfoLocal reportInfo) {

        // Builds a new object even when the argument is null. In that case the result has only
        // ReportInfoLocal's default field values. Changing the copy's fields never changes the
        // shared template's fields.
        ReportInfoLocal newInfo = new ReportInfoLocal();
        if (reportInfo != null) {
            // Fields are copied one setter at a time. A field added to ReportInfoLocal but not
            // listed here will be missing from every copy.
            newInfo.setBillingCode(reportInfo.getBillingCode());
            newInfo.setBrand(reportInfo.getBrand());
            newInfo.setChannelId(reportInfo.getChannelId());
            newInfo.setChargePolicy(reportInfo.getChargePolicy());
            newInfo.setChargeTimes(reportInfo.getChargeTimes());
            newInfo.setChargeType(reportInfo.getChargeType());
            newInfo.setCompaignId(reportInfo.getCompaignId());
            newInfo.setConnectTime(reportInfo.getConnectTime());
            newInfo.setConnectType(reportInfo.getConnectType());
            newInfo.setContentId(reportInfo.getContentId());
            newInfo.setCpid(reportInfo.getCpid());
            newInfo.setDisconnectTime(reportInfo.getDisconnectTime());
            newInfo.setDiscountId(reportInfo.getDiscountId());
            newInfo.setDisplayName(reportInfo.getDisplayName());
            newInfo.setEndTime(reportInfo.getEndTime());
            newInfo.setEventId(reportInfo.getEventId());
            newInfo.setEventInvokeTime(reportInfo.getEventInvokeTime());
            newInfo.setEventType(reportInfo.getEventType());
            newInfo.setField3(reportInfo.getField3());
            newInfo.setField4(reportInfo.getField4());
            newInfo.setField5(reportInfo.getField5());
            newInfo.setFileSize(reportInfo.getFileSize());
            newInfo.setImei(reportInfo.getImei());
            newInfo.setImsi(reportInfo.getImsi());
            newInfo.setInstallFlag(reportInfo.getInstallFlag());
            newInfo.setInvokeTime(reportInfo.getInvokeTime());
            newInfo.setIsInstallSafeTool(reportInfo.getIsInstallSafeTool());
            newInfo.setIsRooted(reportInfo.getIsRooted());
            newInfo.setItemCode(reportInfo.getItemCode());
            newInfo.setLocation(reportInfo.getLocation());
            newInfo.setLogVer(reportInfo.getLogVer());
            newInfo.setMacAddress(reportInfo.getMacAddress());
            newInfo.setModel(reportInfo.getModel());
            newInfo.setNetwork(reportInfo.getNetwork());
            newInfo.setNetworkPing(reportInfo.getNetworkPing());
            newInfo.setOperator(reportInfo.getOperator());
            newInfo.setOs(reportInfo.getOs());
            newInfo.setPackageId(reportInfo.getPackageId());
            newInfo.setPackageName(reportInfo.getPackageName());
            newInfo.setPackgeId(reportInfo.getPackgeId());
            newInfo.setPackgeId1(reportInfo.getPackgeId1());
            newInfo.setPageEndTime(reportInfo.getPageEndTime());
            newInfo.setPageId(reportInfo.getPageId());
            newInfo.setPageStartTime(reportInfo.getPageStartTime());
            newInfo.setPayDuration(reportInfo.getPayDuration());
            newInfo.setPayType(reportInfo.getPayType());
            newInfo.setPeripheralAddr(reportInfo.getPeripheralAddr());
            newInfo.setPeripheralName(reportInfo.getPeripheralName());
            newInfo.setPeripheralType(reportInfo.getPeripheralType());
            newInfo.setPhoneNumber(reportInfo.getPhoneNumber());
            newInfo.setPlayTime(reportInfo.getPlayTime());
            newInfo.setPromotionId(reportInfo.getPromotionId());
            newInfo.setPropsCode(reportInfo.getPropsCode());
            newInfo.setScreen(reportInfo.getScreen());
            newInfo.setSdkSessionId(reportInfo.getSdkSessionId());
            newInfo.setSdkType(reportInfo.getSdkType());
            newInfo.setSdkVer(reportInfo.getSdkVer());
            newInfo.setServerTime(reportInfo.getServerTime());
            newInfo.setServiceName(reportInfo.getServiceName());
            newInfo.setServiceType(reportInfo.getServiceType());
            newInfo.setSignal(reportInfo.getSignal());
            newInfo.setSmsDescn(reportInfo.getSmsDescn());
            newInfo.setSmsResult(reportInfo.getSmsResult());
            newInfo.setStartDuration(reportInfo.getStartDuration());
            newInfo.setStartFlags(reportInfo.getStartFlags());
            newInfo.setStartTime(reportInfo.getStartTime());
            newInfo.setSubscribePolicy(reportInfo.getSubscribePolicy());
            newInfo.setSubscribePolicy1(reportInfo.getSubscribePolicy1());
            newInfo.setSubscribeType(reportInfo.getSubscribeType());
            newInfo.setSubscribeType1(reportInfo.getSubscribeType1());
            newInfo.setUa(reportInfo.getUa());
            newInfo.setUpdateTimeLatest(reportInfo.getUpdateTimeLatest());
            newInfo.setUserId(reportInfo.getUserId());
            newInfo.setUuid(reportInfo.getUuid());
            newInfo.setVersionCode(reportInfo.getVersionCode());
            newInfo.setVersionName(reportInfo.getVersionName());
            newInfo.setCampaignId(reportInfo.getCampaignId());
            newInfo.setPayReturnCode(reportInfo.getPayReturnCode());
        }
        return newInfo;
    }

    public ReportInfoLocal getReportInfo() {

        // Returns null until collectInfo has run.
        return reportInfo;
    }

    public void report(ReportInfoLocal info, SimpleCallback listener) {

        // Returns as soon as the task is queued. The listener, if any, is called later from the
        // HTTP callback, not from this method.
        executor.execute(new ReportTask(this, info, listener));
    }
}
