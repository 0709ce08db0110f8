/*
 * Wraps one shared database helper with static methods for three groups of data: app stay time,
 * cloud-game stay time and download records. Each stay-time group has an insert, an exists check,
 * an update and a list query, and ActionTask.insertDataBaseTime uses the exists check to choose
 * update or insert, so a session keeps a single row. Download rows are wrapped in Row, which
 * exposes each map through both Downloadedable and Downloadable. Most writes are synchronized on
 * the class, and reads are not.
 */
package com.talrario.gamehalltv.manager;

import cn.emagsoftware.util.DateUtilities;

import com.talrario.gamehalltv.util.LogPrint;

import java.util.ArrayList;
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
		// Values bind in column order: start time, msisdn, passid, stay time, then the creation
		// stamp.
		DataBaseOpenHelper.getInstance().execSQL(SQL.INSERT_INTO_APPSTAYTIME,
				new Object[] { starttime, msisdn, passid, mstaytime, DateUtilities.getFormatDate("yyyy-MM-dd HH:mm:ss") });
	}

	/**
	 * True when at least one row has this start time. A null or empty result gives false.
	 */
	public static boolean getAppStaytimeByID(String starttime) {
		// Only the first matching row is fetched; its contents are unused, and only whether it
		// holds any column matters.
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
		// Null selection arguments are passed because this query has no placeholders.
		List<Map<String, String>> mList = DataBaseOpenHelper.getInstance().rawQuery(SQL.SELECT_ALL_APPSTAYTIME, null);
		LogPrint.w("----->getAllStayTime");
		if (mList != null) {
			LogPrint.w("----->getAllStayTime:size" + mList.size());
		}
		return mList;
	}

	/**
	 * Removes every row with this start time; an unknown start time changes nothing.
	 */
	public static void deleteAppStaytime(String starttime) {
		DataBaseOpenHelper.getInstance().execSQL(SQL.DELETE_APPSTAYTIME_BY_ID, new Object[] { starttime });
	}

	/**
	 * cloud_stay_time keeps one row per cloud game and start time, as app_stay_time does for the app.
	 */
	public static synchronized void insertAppStayTimeCloud(String appid, String zoneid, String starttime, String msisdn,
			String passid, String staytime) {
		// Seven values bind in column order, with create_time stamped at the moment of the insert.
		DataBaseOpenHelper.getInstance().execSQL(SQL.INSERT_INTO_CLOUDSTAYTIME, new Object[] { appid, zoneid, starttime,
				msisdn, passid, staytime, DateUtilities.getFormatDate("yyyy-MM-dd HH:mm:ss") });
	}

	/**
	 * A row must match both appid and starttime, so one start time can hold separate rows for
	 * different cloud games.
	 */
	public static boolean getAppStaytimeCloudByID(String appid, String starttime) {
		Map<String, String> map = DataBaseOpenHelper.getInstance().rawQueryForFirstRow(SQL.SELECT_CLOUDSTAYTIME_BY_ID,
				new String[] { appid, starttime });
		return map != null && map.size() > 0;
	}

	public static synchronized void updateAppStaytimeCloudByID(String appid, String staytime, String starttime) {
		// The array is ordered stay time, appid, start time to match the set clause followed by
		// the two where keys, which differs from this method's parameter order.
		DataBaseOpenHelper.getInstance().execSQL(SQL.UPDATE_CLOUDSTAYTIME_BY_ID, new Object[] { staytime, appid, starttime });
	}

	public static List<Map<String, String>> getAllStayTimeCloud() {
		return DataBaseOpenHelper.getInstance().rawQuery(SQL.SELECT_ALL_CLOUDSTAYTIME, null);
	}

	/**
	 * Finished downloads from t_downloaded, oldest first.
	 */
	public static List<Downloadedable> getDownloadeds() {
		// An empty list is returned, never null, when the query yields null, so callers can
		// iterate directly.
		List<Downloadedable> list = new ArrayList<Downloadedable>();
		List<Map<String, String>> rows = DataBaseOpenHelper.getInstance().rawQuery(SQL.SELECT_ALL_DOWNLOADED, null);
		if (rows == null) {
			return list;
		}
		for (Map<String, String> row : rows) {
			// Each Row keeps the row map and reads a column on every getter call.
			list.add(new Row(row));
		}
		return list;
	}

	/**
	 * Unfinished downloads from t_downloading, oldest first.
	 */
	public static List<Downloadable> getDownloadingList() {
		List<Downloadable> list = new ArrayList<Downloadable>();
		List<Map<String, String>> rows = DataBaseOpenHelper.getInstance().rawQuery(SQL.SELECT_ALL_DOWNLOADING, null);
		if (rows == null) {
			return list;
		}
		for (Map<String, String> row : rows) {
			list.add(new Row(row));
		}
		return list;
	}

	public static synchronized void updateDownloadedFlag(Downloadedable downloaded, int flag) {
		// The match is on server_id taken from getId(), so every row sharing that server id gets
		// the new flag.
		DataBaseOpenHelper.getInstance().execSQL(SQL.UPDATE_DOWNLOADED_FLAG, new Object[] { flag, downloaded.getId() });
	}

	public static synchronized void deleteDownloaded(String serverId) {
		DataBaseOpenHelper.getInstance().execSQL(SQL.DELETE_DOWNLOADED_BY_ID, new Object[] { serverId });
	}

	/**
	 * One row of t_downloaded or t_downloading, read by column name.
	 */
	private static class Row extends Downloadedable implements Downloadable {
		/**
		 * Missing columns come back as null from the getters, except that isOnlineGame gives false
		 * and getSize gives 0.
		 */
		private final Map<String, String> row;

		Row(Map<String, String> row) {
			super(false);
			this.row = row;
		}

		public String getId() { return row.get("server_id"); }
		public String getName() { return row.get("name"); }
		public String getPackageName() { return row.get("packageName"); }
		public String getLogoSrc() { return row.get("logoSrc"); }
		public String getPath() { return row.get("path"); }
		public String getFlag() { return row.get("flag"); }
		/**
		 * Only the exact string "1" counts as online; "0", null or "true" all give false.
		 */
		public boolean isOnlineGame() { return "1".equals(row.get("isOnlineGame")); }
		/**
		 * A size of "2048" gives 2048 and a null size gives 0; a non-numeric string makes
		 * parseLong throw NumberFormatException.
		 */
		public long getSize() { return row.get("size") == null ? 0 : Long.parseLong(row.get("size")); }
		public String getFileSize() { return row.get("size"); }
		public String getDownloadUrl() { return row.get("downloadUrl"); }
		public String getDetailUrl() { return row.get("detailUrl"); }
		public String getForumUrl() { return row.get("forumUrl"); }
		/**
		 * getMonthType and getPackageMonthlyType both read the same pkgmonthlytype column.
		 */
		public String getMonthType() { return row.get("pkgmonthlytype"); }
		public String getPackageMonthlyType() { return row.get("pkgmonthlytype"); }
		public String getVersionCode() { return row.get("versionCode"); }
		public String getPackageId() { return row.get("packageId"); }
		public String getTollgate() { return row.get("isTollgate"); }
		public String getEverything() { return row.get("peripheralStr"); }
	}

	/**
	 * Statement texts; every ? is bound by position from the Object or String arrays passed above.
	 */
	private static class SQL {

		// 插入app启动时长
		private static final String INSERT_INTO_APPSTAYTIME = "insert into app_stay_time(starttime,msisdn,passid,staytime,create_time) values (?,?,?,?,?)";

		private static final String SELECT_APPSTAYTIME_BY_ID = "select * from app_stay_time where starttime = ?";

		private static final String UPDATE_APPSTAYTIME_BY_ID = "update app_stay_time set staytime = ? where starttime = ?";

		private static final String SELECT_ALL_APPSTAYTIME = "select * from app_stay_time";

		private static final String DELETE_APPSTAYTIME_BY_ID = "delete from app_stay_time where starttime = ?";

		private static final String INSERT_INTO_CLOUDSTAYTIME = "insert into cloud_stay_time(appid,zoneid,starttime,msisdn,passid,staytime,create_time) values (?,?,?,?,?,?,?)";

		private static final String SELECT_CLOUDSTAYTIME_BY_ID = "select * from cloud_stay_time where appid = ? and starttime = ?";

		private static final String UPDATE_CLOUDSTAYTIME_BY_ID = "update cloud_stay_time set staytime = ? where appid = ? and starttime = ?";

		private static final String SELECT_ALL_CLOUDSTAYTIME = "select * from cloud_stay_time";

		private static final String SELECT_ALL_DOWNLOADED = "select * from t_downloaded order by id";

		private static final String SELECT_ALL_DOWNLOADING = "select * from t_downloading order by id";

		/**
		 * The flag and delete statements key on server_id, not the id column used for ordering.
		 */
		private static final String UPDATE_DOWNLOADED_FLAG = "update t_downloaded set flag = ? where server_id = ?";

		private static final String DELETE_DOWNLOADED_BY_ID = "delete from t_downloaded where server_id = ?";

	}
}
