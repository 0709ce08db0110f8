package com.talrario.gamehalltv.manager;

import cn.emagsoftware.util.DateUtilities;

import com.talrario.gamehalltv.util.LogPrint;

import java.util.List;
import java.util.Map;

/**
 * Static access to the app_stay_time table. Its rows are keyed by the session start time as a
 * string.
 */
public final class DataBaseManager {

	/**
	 * create_time is the local time at insert, as "yyyy-MM-dd HH:mm:ss". Updates never change it.
	 */
	public static synchronized void insertAppStayTime(String starttime, String msisdn, String passid, String mstaytime) {
		DataBaseOpenHelper.getInstance().execSQL(SQL.INSERT_INTO_APPSTAYTIME,
				new Object[] { starttime, msisdn, passid, mstaytime, DateUtilities.getFormatDate("yyyy-MM-dd HH:mm:ss") });
	}

	/**
	 * True when at least one row has this start time. A null or empty result gives false.
	 */
	public static boolean getAppStaytimeByID(String starttime) {
		Map<String, String> map = DataBaseOpenHelper.getInstance().rawQueryForFirstRow(SQL.SELECT_APPSTAYTIME_BY_ID,
				new String[] { starttime });
		if (map != null && map.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The new stay time comes first and the key second, matching the placeholder order.
	 */
	public static synchronized void updateAppStaytimeByID(String staytime, String starttime) {
		LogPrint.w("----->updateAppStaytimeByID");
		DataBaseOpenHelper.getInstance().execSQL(SQL.UPDATE_APPSTAYTIME_BY_ID, new Object[] { staytime, starttime });
	}

	/**
	 * May return null, so callers must check.
	 */
	public static List<Map<String, String>> getAllStayTime() {
		List<Map<String, String>> mList = DataBaseOpenHelper.getInstance().rawQuery(SQL.SELECT_ALL_APPSTAYTIME, null);
		LogPrint.w("----->getAllStayTime");
		if (mList != null) {
			LogPrint.w("----->getAllStayTime:size" + mList.size());
		}
		return mList;
	}

	public static void deleteAppStaytime(String starttime) {
		DataBaseOpenHelper.getInstance().execSQL(SQL.DELETE_APPSTAYTIME_BY_ID, new Object[] { starttime });
	}

	private static class SQL {

		// 插入app启动时长
		private static final String INSERT_INTO_APPSTAYTIME = "insert into app_stay_time(starttime,msisdn,passid,staytime,create_time) values (?,?,?,?,?)";

		private static final String SELECT_APPSTAYTIME_BY_ID = "select * from app_stay_time where starttime = ?";

		private static final String UPDATE_APPSTAYTIME_BY_ID = "update app_stay_time set staytime = ? where starttime = ?";

		private static final String SELECT_ALL_APPSTAYTIME = "select * from app_stay_time";

		private static final String DELETE_APPSTAYTIME_BY_ID = "delete from app_stay_time where starttime = ?";

	}
}
