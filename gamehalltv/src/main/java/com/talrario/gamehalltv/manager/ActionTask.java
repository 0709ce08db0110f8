/*
 * Keeps a count, in a stay-time table, of how long the game hall has been open. saveUserStartLog
 * saves a start time and the user's identity. One shared background loop, made and started by
 * getInstance, then rewrites the elapsed seconds for that start time every 40 seconds. quit writes
 * a last value, stops the loop, clears the start time and drops the instance, so the next
 * getInstance starts a new loop. uploadStayTimeData sends one stay event for each stored row.
 */
package com.talrario.gamehalltv.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.emagsoftware.util.OptionalExecutorTask;

import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogPrint;

import java.util.List;
import java.util.Map;

/**
 * 启动计时
 */
public class ActionTask extends OptionalExecutorTask<Object, Object, Object> {

	/**
	 * The single running task, read and replaced only while holding the ActionTask.class lock.
	 */
	private static ActionTask task = null;
	/**
	 * Application context captured from the first caller and used by insertDataBaseTime.
	 */
	private static Context context;

	public static ActionTask getInstance(Context mContext) {
		if (context == null) {
			context = mContext.getApplicationContext();
		}
		synchronized (ActionTask.class) {
			if (task == null) {
				task = new ActionTask();
				// The loop starts as soon as the instance is created, so there is one loop per
				// instance.
				task.execute();
			}
			return task;
		}
	}

	private ActionTask() {

	}

	@Override
	protected Object doInBackground(Object... params) {
		while (true) {
			LogPrint.d("------->ActionTask:");
			// cancel(true) interrupts a sleep, but the exception is swallowed and the pass goes
			// on. The loop therefore ends only when it comes back to this check.
			if (isCancelled()) {
				break;
			}
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
			}

			// Each write comes 20 seconds after the check, giving one write every 40 seconds.
			insertDataBaseTime();

			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
			}

		}
		return null;
	}

	public void uploadStayTimeData() { // 上传应用停留时长
		List<Map<String, String>> list = DataBaseManager.getAllStayTime();
		LogPrint.w("------>uploadStayTimeData:" + list);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, String> staytime = list.get(i);
				String starttime = staytime.get("starttime");
				String msisdn = staytime.get("msisdn");
				String passid = staytime.get("passid");
				String mstaytime = staytime.get("staytime");
				// Rows are read but not deleted here, so each call sends every stored row again.
				WorkStation.get().dispatch(
						new EventUploadTask(EventUploadTask.EVENT_TYPE_STAY, EventUploadTask.APP_STAY_ID, "", "", "", mstaytime)
						.setMsisdn(msisdn).setPassId(passid).setStarttime(starttime));
			}
		}
	}
	
	public void checkSpMove(){
		// Once the move has been done, later calls only remove the old store. Otherwise the move
		// runs and its duration in milliseconds is logged.
		if(SPManager.isMoved(NetManager.getAPP_CONTEXT())){
			SPManager.removeOldSpManager(NetManager.getAPP_CONTEXT());
		}else{
			Long s = System.currentTimeMillis();
			SPManager.moveSpManager(NetManager.getAPP_CONTEXT());
			LogPrint.e("move", "move time :"+(System.currentTimeMillis() - s));
		}
	}

	public void saveUserStartLog() { // 保存用户进入到游戏大厅的时间
		// This millisecond timestamp becomes the row key that insertDataBaseTime looks up.
		SPManager.setStartTime(NetManager.getAPP_CONTEXT(), System.currentTimeMillis());
		LoginUserDetail loginUserDetail = (LoginUserDetail) NetManager.getLoginUser();
		String msisdn = "";
		String passid = "";
		if (loginUserDetail != null && loginUserDetail.getResultData() != null
				&& !TextUtils.isEmpty(loginUserDetail.getResultData().getIdentityID())) {
			msisdn = NetManager.getTelIsNotNull();
			SPManager.setMsisdn(NetManager.getAPP_CONTEXT(), msisdn);
			
			if (loginUserDetail.getResultData().getPassID() != null) {
				passid = loginUserDetail.getResultData().getPassID();
			}
			SPManager.setPassid(NetManager.getAPP_CONTEXT(), passid);
		} else {
			// With no identity ID, the identity is blanked so the last user's values don't follow
			// into this session.
			SPManager.setMsisdn(NetManager.getAPP_CONTEXT(), "");
			SPManager.setPassid(NetManager.getAPP_CONTEXT(), "");
		}
	}

	/**
	 * Synchronized so the loop and quit cannot both insert a row for the same start time. Example:
	 * start 1,000,000 ms, now 1,125,500 ms, giving 125 seconds by integer division.
	 */
	public synchronized void insertDataBaseTime() {
		// 保存应用停留时长
		long starttime = SPManager.getStartTime(context);
		// quit sets the start time to 0, so no session means nothing is written.
		if (starttime > 0) {
			String strTime = String.valueOf(starttime);
			boolean isHasData = DataBaseManager.getAppStaytimeByID(strTime);
			if (isHasData) {
				DataBaseManager.updateAppStaytimeByID((System.currentTimeMillis() - starttime)/1000 + "", strTime);
			} else {
				DataBaseManager.insertAppStayTime(strTime, SPManager.getMsisdn(context), SPManager.getPassid(context),
						(System.currentTimeMillis() - starttime)/1000+"");
			}
		}
	}

	/**
	 * The last write must come before the start time is cleared, or the final interval is lost.
	 */
	public void quit() {
		insertDataBaseTime();
		cancel(true);
		SPManager.setStartTime(NetManager.getAPP_CONTEXT(), 0);
		synchronized (ActionTask.class) {
			task = null;
		}
	}

}
