package com.talrario.gamehalltv.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.emagsoftware.database.sqlite.GenericSQLiteOpenHelper;

import com.talrario.gamehalltv.util.LogPrint;

/**
 * Single shared helper over the app's local SQLite store of download records, ad images and
 * stay-time logs; createInstance must run once before getInstance returns a usable object.
 */
public class DataBaseOpenHelper extends GenericSQLiteOpenHelper {
	/**
	 * Holds the one instance; it stays null until createInstance runs, and nothing in this class
	 * ever resets it.
	 */
	private static DataBaseOpenHelper helper = null;

	/**
	 * Synchronized so two threads calling at once cannot both see null and build two helpers; any
	 * later call is ignored, even with a different context. Only the application context is kept,
	 * so the static field never holds on to the activity or service that was passed in.
	 */
	public synchronized static void createInstance(Context context) {
		if (helper == null) {
			helper = new DataBaseOpenHelper(context.getApplicationContext());
		}
	}

	/**
	 * Not synchronized and creates nothing: it returns null if createInstance has not been called
	 * yet, so every caller depends on that call having happened first.
	 */
	public static DataBaseOpenHelper getInstance() {
		return helper;
	}

	/**
	 * Private, so createInstance is the only way to obtain an instance.
	 */
	private DataBaseOpenHelper(Context context) {
		// Database file name and schema version 9; the tables built in onCreate are the version-9
		// layout, and onUpgrade handles stored versions 1 to 8.
		super(context, "AndGameTVNew", 9);
	}

	/**
	 * Builds the whole current schema for a fresh install in one pass, so it must match the end
	 * result of every upgrade path. A column added in onUpgrade has to appear here too, or new and
	 * upgraded installs end up with different tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// t_downloading and t_downloaded share most columns; t_downloading alone keeps state and
		// netReportUrl, while t_downloaded alone keeps flag, packageName and versionCode. SQLite
		// does not enforce the varchar and Integer lengths, so they are declarations only.
		db.execSQL("create table t_downloading"
				+ "(id Integer primary key autoincrement,server_id varchar(50),name varchar(50),isOnlineGame varchar(2),logoSrc varchar(150),downloadUrl varchar(300),detailUrl varchar(150),forumUrl varchar(150),size Integer(10),path varchar(100),state Integer(2),netReportUrl varchar(150),create_time varchar(20),"
				+ "peripheralStr varchar(300),pkgmonthlytype varchar(10),packageId varchar(10),isTollgate varchar(2))");

		db.execSQL("create table t_downloaded"
				+ "(id Integer primary key autoincrement,server_id varchar(50),name varchar(50),isOnlineGame varchar(2),logoSrc varchar(150),downloadUrl varchar(300),detailUrl varchar(150),forumUrl varchar(150),size Integer(10),path varchar(100),flag Integer(2),packageName varchar(100),create_time varchar(20),"
				+ "versionCode varchar(10),pkgmonthlytype varchar(10),packageId varchar(10),isTollgate varchar(2))");

		// t_welcome_image and t_wait_image use identical column lists, each including a blob
		// column named data.
		db.execSQL("create table t_welcome_image"
				+ "(id Integer primary key autoincrement,url varchar(100),data blob,showStart varchar(20),showEnd varchar(20),adstatus varchar(2),state varchar(2),create_time varchar(20),relationUrl varchar(300),"
				+ "crid varchar(30),adid varchar(30),cid varchar(30),imgFileUrl varchar(100),iconId varchar(100),jumpType varchar(2),contentId varchar(50))");// 广告表
		db.execSQL("create table t_wait_image"
				+ "(id Integer primary key autoincrement,url varchar(100),data blob,showStart varchar(20),showEnd varchar(20),adstatus varchar(2),state varchar(2),create_time varchar(20),relationUrl varchar(300),"
				+ "crid varchar(30),adid varchar(30),cid varchar(30),imgFileUrl varchar(100),iconId varchar(100),jumpType varchar(2),contentId varchar(50))");// 等待页广告表
		// The two stay-time tables differ only by the appid and zoneid columns in cloud_stay_time;
		// start and stay times are stored as text, not numbers.
		db.execSQL("create table app_stay_time(id Integer primary key autoincrement,starttime varchar(100),msisdn varchar(100),passid varchar(100),staytime varchar(30),create_time varchar(20))");
		db.execSQL("create table cloud_stay_time(id Integer primary key autoincrement,appid varchar(100),zoneid varchar(100),starttime varchar(100),msisdn varchar(100),passid varchar(100),staytime varchar(30),create_time varchar(20))");
	}

	/**
	 * Receives the stored version and brings the schema straight to version 9 in a single case.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogPrint.printLn("----------->onUpgrade" + oldVersion + ":"+newVersion);
		// Each case applies every change from that version up to the current one
		switch (oldVersion) {
		// A version-1 store must lack both ad tables and both stay-time tables, since all four are
		// created whole here. t_welcome_image needs no alter, because its create statement already
		// holds jumpType and contentId.
		case 1:
			db.execSQL("create table t_welcome_image"
					+ "(id Integer primary key autoincrement,url varchar(100),data blob,showStart varchar(20),showEnd varchar(20),adstatus varchar(2),state varchar(2),create_time varchar(20),relationUrl varchar(300),"
					+ "crid varchar(30),adid varchar(30),cid varchar(30),imgFileUrl varchar(100),iconId varchar(100),jumpType varchar(2),contentId varchar(50))");
			db.execSQL("create table t_wait_image"
					+ "(id Integer primary key autoincrement,url varchar(100),data blob,showStart varchar(20),showEnd varchar(20),adstatus varchar(2),state varchar(2),create_time varchar(20),relationUrl varchar(300),"
					+ "crid varchar(30),adid varchar(30),cid varchar(30),imgFileUrl varchar(100),iconId varchar(100),jumpType varchar(2),contentId varchar(50))");// 等待页广告表
			// SQLite's ALTER TABLE ADD fails if the column already exists, so each column added in
			// a case must be missing at that old version. A failing statement throws and skips the
			// rest of the case.
			db.execSQL("ALTER TABLE t_downloading add  'pkgmonthlytype' varchar(10)");
			db.execSQL("ALTER TABLE t_downloading add  'peripheralStr' varchar(300)");
			db.execSQL("ALTER TABLE t_downloading add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloading add  'isTollgate' varchar(2)");
			db.execSQL("ALTER TABLE t_downloaded add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloaded add  'isTollgate' varchar(2)");
			db.execSQL("ALTER TABLE t_downloaded add  'versionCode' varchar(10)");
			db.execSQL("ALTER TABLE t_downloaded add  'pkgmonthlytype' varchar(10)");
			db.execSQL("create table app_stay_time(id Integer primary key autoincrement,starttime varchar(100),msisdn varchar(100),passid varchar(100),staytime varchar(30),create_time varchar(20))");
			db.execSQL("create table cloud_stay_time(id Integer primary key autoincrement,appid varchar(100),zoneid varchar(100),starttime varchar(100),msisdn varchar(100),passid varchar(100),staytime varchar(30),create_time varchar(20))");
			break;
		// Differs from case 1 only in that t_welcome_image already exists and just gets its two
		// newest columns. The download tables get the same eight columns, in another order.
		case 2:
			db.execSQL("alter table t_welcome_image add jumpType varchar(2)");
			db.execSQL("alter table t_welcome_image add contentId varchar(50)");
			db.execSQL("create table t_wait_image"
					+ "(id Integer primary key autoincrement,url varchar(100),data blob,showStart varchar(20),showEnd varchar(20),adstatus varchar(2),state varchar(2),create_time varchar(20),relationUrl varchar(300),"
					+ "crid varchar(30),adid varchar(30),cid varchar(30),imgFileUrl varchar(100),iconId varchar(100),jumpType varchar(2),contentId varchar(50))");// 等待页广告表
			db.execSQL("ALTER TABLE t_downloading add  'pkgmonthlytype' varchar(10)");
			db.execSQL("ALTER TABLE t_downloading add  'peripheralStr' varchar(300)");
			db.execSQL("ALTER TABLE t_downloaded add  'versionCode' varchar(10)");
			db.execSQL("ALTER TABLE t_downloaded add  'pkgmonthlytype' varchar(10)");
			db.execSQL("create table app_stay_time(id Integer primary key autoincrement,starttime varchar(100),msisdn varchar(100),passid varchar(100),staytime varchar(30),create_time varchar(20))");
			db.execSQL("create table cloud_stay_time(id Integer primary key autoincrement,appid varchar(100),zoneid varchar(100),starttime varchar(100),msisdn varchar(100),passid varchar(100),staytime varchar(30),create_time varchar(20))");
			db.execSQL("ALTER TABLE t_downloading add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloading add  'isTollgate' varchar(2)");
			db.execSQL("ALTER TABLE t_downloaded add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloaded add  'isTollgate' varchar(2)");
			break;
		// Unlike case 2, this case adds neither pkgmonthlytype to t_downloading nor versionCode to
		// t_downloaded, so a version-3 store must already have those columns.
		case 3:
			db.execSQL("alter table t_welcome_image add jumpType varchar(2)");
			db.execSQL("alter table t_welcome_image add contentId varchar(50)");
			db.execSQL("create table t_wait_image"
					+ "(id Integer primary key autoincrement,url varchar(100),data blob,showStart varchar(20),showEnd varchar(20),adstatus varchar(2),state varchar(2),create_time varchar(20),relationUrl varchar(300),"
					+ "crid varchar(30),adid varchar(30),cid varchar(30),imgFileUrl varchar(100),iconId varchar(100),jumpType varchar(2),contentId varchar(50))");// 等待页广告表
			db.execSQL("ALTER TABLE t_downloaded add  'pkgmonthlytype' varchar(10)");
			db.execSQL("ALTER TABLE t_downloading add  'peripheralStr' varchar(300)");
			db.execSQL("create table app_stay_time(id Integer primary key autoincrement,starttime varchar(100),msisdn varchar(100),passid varchar(100),staytime varchar(30),create_time varchar(20))");
			db.execSQL("create table cloud_stay_time(id Integer primary key autoincrement,appid varchar(100),zoneid varchar(100),starttime varchar(100),msisdn varchar(100),passid varchar(100),staytime varchar(30),create_time varchar(20))");
			db.execSQL("ALTER TABLE t_downloading add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloading add  'isTollgate' varchar(2)");
			db.execSQL("ALTER TABLE t_downloaded add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloaded add  'isTollgate' varchar(2)");
			break;
		// Case 4 also leaves out pkgmonthlytype on t_downloaded, which a version-4 store must
		// already hold.
		case 4:
			db.execSQL("alter table t_welcome_image add jumpType varchar(2)");
			db.execSQL("alter table t_welcome_image add contentId varchar(50)");
			db.execSQL("create table t_wait_image"
					+ "(id Integer primary key autoincrement,url varchar(100),data blob,showStart varchar(20),showEnd varchar(20),adstatus varchar(2),state varchar(2),create_time varchar(20),relationUrl varchar(300),"
					+ "crid varchar(30),adid varchar(30),cid varchar(30),imgFileUrl varchar(100),iconId varchar(100),jumpType varchar(2),contentId varchar(50))");// 等待页广告表
			db.execSQL("ALTER TABLE t_downloading add  'peripheralStr' varchar(300)");
			db.execSQL("create table app_stay_time(id Integer primary key autoincrement,starttime varchar(100),msisdn varchar(100),passid varchar(100),staytime varchar(30),create_time varchar(20))");
			db.execSQL("create table cloud_stay_time(id Integer primary key autoincrement,appid varchar(100),zoneid varchar(100),starttime varchar(100),msisdn varchar(100),passid varchar(100),staytime varchar(30),create_time varchar(20))");
			db.execSQL("ALTER TABLE t_downloading add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloading add  'isTollgate' varchar(2)");
			db.execSQL("ALTER TABLE t_downloaded add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloaded add  'isTollgate' varchar(2)");
			break;
		// Case 5 does not create app_stay_time, so that table must already exist at version 5;
		// cloud_stay_time is still created.
		case 5:
			db.execSQL("alter table t_welcome_image add jumpType varchar(2)");
			db.execSQL("alter table t_welcome_image add contentId varchar(50)");
			db.execSQL("create table t_wait_image"
					+ "(id Integer primary key autoincrement,url varchar(100),data blob,showStart varchar(20),showEnd varchar(20),adstatus varchar(2),state varchar(2),create_time varchar(20),relationUrl varchar(300),"
					+ "crid varchar(30),adid varchar(30),cid varchar(30),imgFileUrl varchar(100),iconId varchar(100),jumpType varchar(2),contentId varchar(50))");// 等待页广告表
			db.execSQL("ALTER TABLE t_downloading add  'peripheralStr' varchar(300)");
			db.execSQL("create table cloud_stay_time(id Integer primary key autoincrement,appid varchar(100),zoneid varchar(100),starttime varchar(100),msisdn varchar(100),passid varchar(100),staytime varchar(30),create_time varchar(20))");
			db.execSQL("ALTER TABLE t_downloading add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloading add  'isTollgate' varchar(2)");
			db.execSQL("ALTER TABLE t_downloaded add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloaded add  'isTollgate' varchar(2)");
			break;
		// Case 6 creates neither stay-time table; both must already exist at version 6.
		case 6:
			db.execSQL("alter table t_welcome_image add jumpType varchar(2)");
			db.execSQL("alter table t_welcome_image add contentId varchar(50)");
			db.execSQL("create table t_wait_image"
					+ "(id Integer primary key autoincrement,url varchar(100),data blob,showStart varchar(20),showEnd varchar(20),adstatus varchar(2),state varchar(2),create_time varchar(20),relationUrl varchar(300),"
					+ "crid varchar(30),adid varchar(30),cid varchar(30),imgFileUrl varchar(100),iconId varchar(100),jumpType varchar(2),contentId varchar(50))");// 等待页广告表
			db.execSQL("ALTER TABLE t_downloading add  'peripheralStr' varchar(300)");
			db.execSQL("ALTER TABLE t_downloading add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloading add  'isTollgate' varchar(2)");
			db.execSQL("ALTER TABLE t_downloaded add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloaded add  'isTollgate' varchar(2)");
			break;
		// At version 7 the ad and stay-time tables are already in final shape; only peripheralStr
		// on t_downloading and the packageId and isTollgate pair on both download tables remain.
		case 7:
			db.execSQL("ALTER TABLE t_downloading add  'peripheralStr' varchar(300)");
			db.execSQL("ALTER TABLE t_downloading add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloading add  'isTollgate' varchar(2)");
			db.execSQL("ALTER TABLE t_downloaded add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloaded add  'isTollgate' varchar(2)");
			break;
		// The smallest step: version 8 lacks only packageId and isTollgate on the two download
		// tables.
		case 8:
			db.execSQL("ALTER TABLE t_downloading add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloading add  'isTollgate' varchar(2)");
			db.execSQL("ALTER TABLE t_downloaded add  'packageId' varchar(10)");
			db.execSQL("ALTER TABLE t_downloaded add  'isTollgate' varchar(2)");
			break;
		// Any other old version falls through to here and changes nothing, without raising an
		// error.
		default:
			break;
		}
	}
}
