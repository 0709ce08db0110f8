/*
 * Runs a single background loop that, every 30 seconds, writes how long the current cloud game has
 * been running into a stay-time table, using the start time, app id and zone id stored in
 * SPManager. A row is keyed by app id and start time, so later ticks of the same session update
 * its duration rather than add rows. getInstance creates and starts the loop on first use. quit
 * writes a last record, cancels the loop, zeros the start time and clears the instance.
 * uploadCloudGameAppTime turns every stored row into one stay event for WorkStation.
 */
package com.talrario.gamehalltv.manager;

import android.content.Context;
import android.util.Log;

import cn.emagsoftware.util.OptionalExecutorTask;

import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogUtils;

import java.util.List;
import java.util.Map;

//上传停留时长 定时器
public class CloudGameTask extends OptionalExecutorTask {

    /**
     * Null until the first getInstance call and again after quit.
     */
    private static CloudGameTask task = null;
    /**
     * Replaced on every getInstance call and read by insertCloudGameTime for SPManager lookups.
     */
    private static Context context = null;

    private CloudGameTask() {
    }

    public static CloudGameTask getInstance(Context mContext) {
        CloudGameTask.context = mContext;
        // Locking on the class makes the null check and creation atomic, so concurrent callers
        // still start only one loop.
        synchronized (CloudGameTask.class) {
            if (task == null) {
                task = new CloudGameTask();
                task.execute();
            }
            return task;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The loop ends only when isCancelled is seen at the top of a pass; an interrupt during
        // the sleep is swallowed and the next pass re-checks.
        while (true) {
            LogUtils.d("------->ActionTask:");
            if (!isCancelled()) {
                insertCloudGameTime();
            } else {
                break;
            }
            try {
                // 1000 * 30 = 30000 ms between writes.
                Thread.sleep(1000 * 30);//每隔30s写入数据库
            } catch (InterruptedException e) {
            }
        }
        return null;
    }

    public static void uploadCloudGameAppTime() {
        Log.i("cloudGame", "上传各应用停留时长");
        List<Map<String, String>> list = DataBaseManager.getAllStayTimeCloud();
        // A null or empty result dispatches nothing.
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = list.get(i);
                String starttime = map.get("starttime");
                String msisdn = map.get("msisdn");
                String passid = map.get("passid");
                String staytime = map.get("staytime");
                String appid = map.get("appid");
                String zoneid = map.get("zoneid");
                Log.i("cloudGame", "------->uploadCloudGameAppTime:" + i + ":" + starttime + ":" + msisdn + ":" + passid + ":" + staytime + ":" + appid + ":" + zoneid);
                WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_STAY, zoneid, "", appid, "", staytime).setMsisdn(msisdn).setPassId(passid).setStarttime(starttime));
            }
        }
    }

    /***
     * 停留时间入库
     */
    public synchronized void insertCloudGameTime() {
        Log.i("cloudGame", "停留时长入库");

        long startTime = SPManager.getCloudStartTime(context);
        String appid = SPManager.getCloudAppId(context);
        String zoneid = SPManager.getCloudZoneid(context);
        LogUtils.d("---->insertCloudGameTime:" + startTime + ":" + appid + ":" + zoneid);
        // Zero or less means no session is running; quit sets it to 0, so nothing is written after
        // quitting.
        if (startTime > 0) {
            String startTimeStr = String.valueOf(startTime);
            // Decides between updating the duration of this session's row and creating its first
            // row.
            boolean hasData = DataBaseManager.getAppStaytimeCloudByID(appid, startTimeStr);
            LogUtils.d("---->insertCloudGameTime:hasData:" + hasData);
            if (hasData) {
                DataBaseManager.updateAppStaytimeCloudByID(appid,
                        String.valueOf((System.currentTimeMillis() - startTime) / 1000), startTimeStr);
            } else {
                DataBaseManager.insertAppStayTimeCloud(appid, zoneid, startTimeStr,
                        SPManager.getMsisdn(context),
                        SPManager.getPassid(context),
                        String.valueOf((System.currentTimeMillis() - startTime) / 1000));
            }
        }

    }

    public void quit() {
        // Must run before the start time is zeroed below, or the final interval would be skipped
        // by the startTime > 0 check.
        insertCloudGameTime();
        cancel(true);
        SPManager.setCloudStartTime(NetManager.getAPP_CONTEXT(), 0);
        //reset to null;
        synchronized (CloudGameTask.class) {
            // Clearing the instance lets the next getInstance create and execute a fresh loop.
            task = null;
        }
    }


}
