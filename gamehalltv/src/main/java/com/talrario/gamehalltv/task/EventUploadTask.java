/*
 * Builds one analytics event report and posts it, along with a batch of buffered monitor log text,
 * to the server's /data endpoint on a worker thread. A caller picks the constructor that fits the
 * event, may chain setters, then calls start(), which hands the task to WorkStation so that run()
 * does all the work. run() reads the login user, collects device, channel and content fields into
 * a nested JSON object, joins the MonitorLogUpload text with log text kept in shared preferences,
 * cuts it to about 500 KB at a ';' boundary, and sends it. A reply containing "true" may clear a
 * stored stay-time record for zone 11. Any other reply puts the sent log text back into shared
 * preferences for a later report.
 */
package com.talrario.gamehalltv.task;

import android.os.Build;
import android.text.TextUtils;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.DataBaseManager;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.LoginUser;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.util.FileUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.SPUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报线程，经分埋点
 * 
 */
public class EventUploadTask implements Runnable {

	/**
	 * 事件类型,单一点击 1
	 */
	public static String EVENT_TYPE_CLICK = "1";
	/**
	 * 事件类型,单一选择 2
	 */
	public static String EVENT_TYPE_SELECT = "2";
	/**
	 * 事件类型,停留时长 3
	 */
	public static String EVENT_TYPE_STAY = "3";
	/**
	 * 事件类型,启动 4
	 */
	public static String EVENT_TYPE_START = "4";
	
	/**
	 * 事件类型,进入直接游戏页面 5
	 */
	public static String EVENT_TYPE_VISIT = "5";
	
	/**
	 * 事件类型，cpa埋点 6
	 */
	public static String EVENT_TYPE_CPA = "6";

	/**
	 * 我的版面ID
	 */
	public static String MINE_PAGE_ID = "1";
	/**
	 * 推荐版面ID
	 */
	public static String RECOMMEND_PAGE_ID = "2";
	/**
	 * 游戏版面ID
	 */
	public static String GAME_PAGE_ID = "3";
	/**
	 * 视频版面ID
	 */
	public static String VIDEO_PAGE_ID = "4";
	/**
	 * VIP版面ID
	 */
	public static String MEMBER_PAGE_ID = "5";

	public static String VIDEOPLAY_PAGE_ID = "9";

	/**
	 * 游戏详情页面ID
	 */
	public static String GAME_DETAIL_PAGE_ID = "10";
	/**
	 * 启动游戏汇（计时）页面停留
	 */
	public static String APP_START_PAGE_ID = "11";
	/**
	 * 游戏主题专题
	 */
	public static String GAME_THEME_PAGE_ID = "12";

	/**
	 * 视频专题
	 */
	public static String VIDEO_THEME_PAGE_ID = "13";
	/**
	 * 版面类型：标签页
	 */
	public static String TAG_PAGE_ID = "20";
	/**
	 * 搜索页面
	 */
	public static String SEARCH_PAGE_ID = "6";
	/**
	 * 外设连接功能版面ID
	 */
	public static String PERIPHERAL_PAGE_ID = "16";

	/**
	 * 虚拟手柄版面ID
	 */
	public static String VIRTUAL_GAMEPAD_PAGE_ID = "29";

	/**
	 * Cloud game pages: a game on the cloud game home page, the all-cloud-games page and a game in
	 * it. No file gives these ids; they take page numbers that no other report uses, with "-1" for
	 * a game in the page as "10-1" is for the game detail page.
	 */
	public static String CLOUD_GAME_HOME_APP = "15-1";
	public static String CLOUD_GAME_SECOND = "17";
	public static String CLOUD_GAME_SECOND_APP = "17-1";

	/**
	 * 计时的类型id
	 */
	public static String APP_STAY_ID = "11";

	/**
	 * Set once, when the class loads, to the load time in milliseconds as a string, so every
	 * report from the same process sends the same client_type.
	 */
	private static String  clientType = "" + System.currentTimeMillis();
	
	//500K阀值
	private static final int M500K_VALUE = 512001;

	/**
	 * One static lock shared by all instances, so reports running at the same time on different
	 * workers don't interleave their read-then-write of the shared-preferences log text. It covers
	 * only the blocks in this class that use it.
	 */
	private static final Object LOG_LOCK = new Object();

	private String mPassId = "";
	private String mMsisdn = "";

	/**
	 * Used only after the send, to delete the stay record and reset the preferences start time; it
	 * must then parse as a long, or Long.valueOf throws.
	 */
	private String mStarttime = "";
	private String templet_style = "";
	private String zone_name = "";
	/**
	 * Set during run() to the log chunk that is sent, and reused after a failed send as the text
	 * to store again.
	 */
	private String monitorLog = ""; 
	private String perName = "";
	private String mDownloadStatus = "";
	private String opType;
	private String zoneId;
	private String contentType;
	private String contentId;
	private String contentName;
	private String stayTime;
	private String imei;
	private String provinceCode;
	private String epgPageType;
	private String gameIdAndName;
	/**
	 * 游戏限免主题活动埋点专题id+专题名称
	 */
	private String specialIdAndName;
	// 统计cpa游戏埋点数据和转端类型（0 转盒子、1 转游戏盒）
	private String turnPayType;
	// cpa参数：合作方游戏id
	private String cpa1;
	// cpa参数：渠道号
	private String cpa2;
	// cpa参数：合作方编号
	private String cpa3;
	// cpa参数：广告位置
	private String cpa4;

	/**
	 * Set only by the constructors that take contentType, to the raw zone argument; run() turns
	 * the known zone names in it into numeric page ids. Other constructors leave it null, so no
	 * name mapping happens.
	 */
	private String zoneType;

	/**
	 * 启动构造函数
	 * 
	 * @param opType
	 * @param zone_id
	 */
	public EventUploadTask(String opType, String zone_id, String imei, String provinceCode) {
		// Leaves zoneType null, so zone_id is sent as given. imei and provinceCode only take
		// effect when zone_id is "29-1".
		super();
		this.opType = opType;
		zoneId = zone_id;
		this.imei = imei;
		this.provinceCode = provinceCode;
	}

	/**
	 *
	 * @param opType 上报类型=1是点击上报 6是CPA埋点点击 其它类型请参照
	 * @param cpa1 cpa参数：合作方游戏id
	 * @param cpa2 cpa参数：渠道号
	 * @param cpa3 cpa参数：合作方编号
	 * @param cpa4 cpa参数：广告位置
	 */
	public EventUploadTask(String opType, String cpa1, String cpa2, String cpa3, String cpa4) {
		// zoneId stays null, so the report sends an empty zoneId and logType can only be "1" or
		// empty.
		super();
		this.opType = opType;
		this.cpa1 = cpa1;
		this.cpa2 = cpa2;
		this.cpa3 = cpa3;
		this.cpa4 = cpa4;
	}

	/**
	 * 对外
	 * 
	 * @param opType
	 * @param zone_id
	 * @param contentType
	 * @param contentId
	 * @param contentName
	 * @param stayTime
	 */
	public EventUploadTask(String opType, String zone_id, String contentType, String contentId, String contentName,
			String stayTime) {
		// zone_id fills both zoneId and zoneType, so a zone name such as "tvVideo" is later
		// swapped for its page id.
		super();
		this.opType = opType;
		this.zoneId = zone_id;
		this.zoneType = zone_id;
		this.contentType = contentType;
		this.contentId = contentId;
		this.contentName = contentName;
		this.stayTime = stayTime;
	}

	/**
	 * The int argument is never stored; it only keeps this signature distinct from the six-String
	 * stayTime constructor.
	 */
	public EventUploadTask(String opType, String zone_id, String contentType, String contentId, String contentName,
			String perName, int type) {
		super();
		this.opType = opType;
		this.zoneId = zone_id;
		this.zoneType = zone_id;
		this.contentType = contentType;
		this.contentId = contentId;
		this.contentName = contentName;
		this.perName = perName;
	}

	/**
	 * 对外
	 * 
	 * @param opType
	 * @param zone_id
	 * @param contentType
	 * @param contentId
	 * @param contentName
	 * @param stayTime
	 */
	public EventUploadTask(String opType, String zone_id, String contentType, String contentId, String contentName,
			String templet_style, String stayTime) {
		super();
		this.opType = opType;
		this.zoneId = zone_id;
		this.zoneType = zone_id;
		this.contentType = contentType;
		this.contentId = contentId;
		this.contentName = contentName;
		this.templet_style = templet_style;
		this.stayTime = stayTime;
	}

	/**
	 * 对外
	 * 
	 * @param opType
	 * @param zone_id
	 * @param contentType
	 * @param contentId
	 * @param contentName
	 * @param stayTime
	 */
	public EventUploadTask(String opType, String zone_id, String contentType, String contentId, String contentName,
			String templet_style, String zone_name, String stayTime) {
		super();
		this.opType = opType;
		this.zoneId = zone_id;
		this.zoneType = zone_id;
		this.contentType = contentType;
		this.contentId = contentId;
		this.contentName = contentName;
		this.templet_style = templet_style;
		this.zone_name = zone_name;
		this.stayTime = stayTime;
	}

	/**
	 * Each setter returns this so calls can be chained before start(). Values left unset are sent
	 * as their initial "" or left out when null.
	 */
	public EventUploadTask setmDownloadStatus(String mDownloadStatus) {
		this.mDownloadStatus = mDownloadStatus;
		return this;
	}

	public EventUploadTask setEpgPageType(String epgPageType) {
		LogPrint.d("epgPageType", epgPageType);
		this.epgPageType = epgPageType;
		return this;
	}

	public EventUploadTask setGameIdAndName(String gameIdAndName) {
		this.gameIdAndName = gameIdAndName;
		return this;
	}

	public EventUploadTask setSpecialIdAndName(String specialIdAndName) {
		this.specialIdAndName = specialIdAndName;
		return this;
	}

	public EventUploadTask setTurnPayType(String turnPayType) {
		this.turnPayType = turnPayType;
		return this;
	}


	public EventUploadTask setPassId(String mPassId) {
		this.mPassId = mPassId;
		return this;
	}

	public EventUploadTask setMsisdn(String mMsisdn) {
		this.mMsisdn = mMsisdn;
		return this;
	}

	public EventUploadTask setStarttime(String mStarttime) {
		this.mStarttime = mStarttime;
		return this;
	}

	/**
	 * Runs this report on the WorkStation's worker threads.
	 */
	public void start() {
		WorkStation.get().dispatch(this);
	}

	@Override
	public void run() {
		// Example: zone_id "tvCatalogList" becomes GAME_PAGE_ID "3". Any other value, including a
		// number already given, is left unchanged.
		if ("recommendTV".equals(zoneType))
			zoneId = RECOMMEND_PAGE_ID;
		else if ("TVMember".equals(zoneType))
			zoneId = MEMBER_PAGE_ID;
		else if ("tvVideo".equals(zoneType))
			zoneId = VIDEO_PAGE_ID;
		else if ("tvCatalogList".equals(zoneType))
			zoneId = GAME_PAGE_ID;
		else if ("tvUserCenter".equals(zoneType))
			zoneId = MINE_PAGE_ID;

		// These stay "" when no user is logged in or the user has no result data, and the report
		// is still sent.
		String passId = "";
		String msisdn = "";
		String vipFlag = "";

		LoginUser user = NetManager.getLoginUser();
		// The casts require the returned user to be a LoginUserDetail. vipFlag and msisdn are
		// filled only when an identity ID is present, while passId needs only a non-null PassID.
		if ((user != null) && (((LoginUserDetail) user).getResultData() != null)) {
			if (((LoginUserDetail) user).getResultData().getPassID() != null) {
				passId = ((LoginUserDetail) user).getResultData().getPassID();
			}
			if (!TextUtils.isEmpty(((LoginUserDetail) user).getResultData().getIdentityID())) {
				vipFlag = user.getVipFlag();
				msisdn = ((LoginUserDetail) user).getResultData().getTel();
			}
		}
		// 调用经分服务上报
		JSONObject jsonObject = new JSONObject();
		// Envelope that tells the server which handler and method receive the nested data object
		// added at the end.
		try {
			jsonObject.put("eventName", "buriedPointEventHandler");
			jsonObject.put("handleMethod", "logToBi");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject data = new JSONObject();
		try {
			data.put("op_time", Utilities.getYearMonthDay(System.currentTimeMillis()));
			/**
			 * 上报类型
			 */
			data.put("opType", opType);

			// Only start events carry box brand, model and storage figures, each divided by 1024.
			// If the first FileUtils call throws, both figures stay 0; if only the second throws,
			// just the external figure stays 0.
			if (EVENT_TYPE_START.equals(opType)) {
				data.put("boxBrand", android.os.Build.BRAND);
				data.put("boxType", android.os.Build.MODEL);
				long innerLeftValue = 0;
				long mountLeftValue = 0;
				try {
					// 获取内置存储剩余容量
					innerLeftValue = FileUtils.getAvailableInternalMemorySize() / 1024;// 内置存储剩余容量大小
					// 获取外接存储容量
					mountLeftValue = FileUtils.getSDCardAllSize() / 1024;// 外置存储容量大小
				} catch (Exception e) {
					e.printStackTrace();
				}
				data.put("boxLeftOutSpace", mountLeftValue + "");
				data.put("boxLeftInnerSpace", innerLeftValue + "");
			}
			/**
			 * 渠道号
			 */
			data.put("channel", NetManager.getChannel());

			/**
			 * 版本号
			 */
			data.put("version", NetManager.getCLIENT_VERSION());

			String currModel = "";
			try {
				// Falls back to "" when the preference read throws.
				currModel = SPUtils.getShareString("play_model", "curModel");
			} catch (Exception e) {
				e.printStackTrace();
			}
			data.put("playModel", currModel);
			if (vipFlag == null) {
				vipFlag = "";
			}
			data.put("userType", vipFlag);
			/**
			 * 手机号码 ，用户关键信息
			 */
			if (msisdn == null) {
				msisdn = "";
			}
			data.put("msisdn", msisdn);
			/**
			 * 盒子唯一标识
			 */
			data.put("deviceId", NetManager.getDeviceId());
			/**
			 * 用户唯一标识
			 */
			data.put("passId", passId);
			/**
			 * 客户端IP
			 */
			data.put("clientIp", Utilities.getLocalIpAddress(NetManager.getAPP_CONTEXT()));
			/**
			 * MAC
			 */
			data.put("mac", Utilities.getLocalMacAddress(NetManager.getAPP_CONTEXT()));
			/**
			 * 版面ID
			 */
			data.put("zoneId", zoneId == null ? "" : zoneId);
			/**
			 * 停留时长
			 */
			data.put("stayTime", stayTime == null ? "" : stayTime);
			/**
			 * 内容类型
			 */

			data.put("contentType", contentType == null ? "" : contentType);
			/**
			 * 内容ID
			 */
			data.put("contentId", contentId == null ? "" : contentId);
			/**
			 * 内容名称
			 */
			data.put("contentName", contentName == null ? "" : contentName);
			/**
			 * USERUA
			 */
			data.put("userua", NetManager.getUA());
			/**
			 *
			 * 备用字段：imei，版面为29-1时使用传入值，其它情况取本机IMEI
			 */
			String newImei;
			// A null imei becomes "", but the value is kept only for zone "29-1", as the block
			// after it shows.
			if (this.imei == null) {
				newImei = "";
			} else {
				newImei = this.imei;
			}

			if (!"29-1".equals(zoneId)) {
				newImei = Utilities.getIMEI(MyApplication.getInstance());
			}
			data.put("imei", newImei);

			/**
			 * client_type 云游戏动态游戏埋点字段
			 * 
			 */
			data.put("client_type", clientType);
			/**
			 * province_code云游戏动态游戏埋点字段
			 * 版面为29-1时上报provinceCode ，其它上报0
			 */
			data.put("province_code", "29-1".equals(zoneId) ? provinceCode : "0");
			/**
			 * 家庭互动下载状态上报
			 */
			data.put("download_status", mDownloadStatus);

			/**
			 * 经分埋点 templet_style 云游戏动态游戏埋点字段
			 */
			data.put("templetStyle", templet_style);

			/**
			 * 经分埋点 zone_name 专区名称
			 */
			data.put("zoneName", zone_name);
			/**
			 * 经分埋点 性能字段
			 */
			data.put("perName", perName);
			
			// With org.json, put with a null value removes the key, so epgPageType, gameIdAndName,
			// specialIdAndName, turnPayType and the cpa fields are left out of the JSON when
			// unset.
			data.put("epgPageType", epgPageType);
			/**
			 * 游戏转端埋点游戏id+游戏名称
			 */
			data.put("gameIdAndName", gameIdAndName);
			/**
			 * 游戏限免专题埋点专题id+专题名称
			 */
			data.put("specialIdAndName", specialIdAndName);
			/**
			 * 统计cpa游戏埋点数据和转端类型（0 转盒子、1 转游戏盒）
			 */
			data.put("turnPayType", turnPayType);

			/**
			 * cpa参数：合作方游戏id
			 */
			data.put("cpa1", cpa1);
			/**
			 *  渠道号
			 */
			data.put("cpa2", cpa2);
			/**
			 *  合作方编号
			 */
			data.put("cpa3", cpa3);
			/**
			 *  广告位置
			 */
			data.put("cpa4", cpa4);

			//再组装一下日志数据 先拿到原始的数据
			//拿到  自己组装的数据
			//判断是否可以上报   是否拿到原始数据的key
			//如果不可以上报  应该保存在sp里面
			String cacheLog = "";
			// Under the lock, any log text held in preferences is appended after the
			// MonitorLogUpload text and the preference is cleared right away. From here, the
			// combined text exists only in cacheLog until it is sent or written back.
			synchronized (LOG_LOCK) {
			if(!TextUtils.isEmpty(SharedPreferencesUtils.getLogMessage(MyApplication.getInstance()))){
				cacheLog = MonitorLogUpload.getSingleTon().getLogStr() + SharedPreferencesUtils.getLogMessage(MyApplication.getInstance());
				SharedPreferencesUtils.setLogMessage(MyApplication.getInstance(),"");
			}
			else{
				cacheLog = MonitorLogUpload.getSingleTon().getLogStr();
			}
			}

			//日志如果超过了 512000B 需要把多余的部分存回sp
			if(cacheLog.length() > 512000){
				// M500K_VALUE is 512001, so newLog holds the first 512001 characters. Example:
				// with the last ';' at index 500000, monitorLog gets characters 0 to 500000
				// (500001 chars), which ends on a whole ';'-terminated entry.
				String newLog = cacheLog.substring(0,M500K_VALUE);
				int start = newLog.lastIndexOf(";");
				if(-1 == start){
					monitorLog = "";
				}
				else{
					monitorLog = newLog.substring(0,newLog.lastIndexOf(";")+1);
					if(newLog.lastIndexOf(";") < M500K_VALUE){
						String str = "";
						// The remainder runs from just after that ';' to the end of cacheLog. It
						// goes in front of whatever other tasks stored in preferences since the
						// read above, keeping older text first.
						str = cacheLog.substring(newLog.lastIndexOf(";")+1,cacheLog.length());
						synchronized (LOG_LOCK) {
							String rest = SharedPreferencesUtils.getLogMessage(MyApplication.getInstance());
							SharedPreferencesUtils.setLogMessage(MyApplication.getInstance(), TextUtils.isEmpty(rest) ? str : str + rest);
						}
					}
				}
			}
			else{
				monitorLog = cacheLog;
			}

			// logType "2" when both log text and zoneId are present, "1" for log text only, "0"
			// for zoneId only, and "" when neither is present.
			String logType = "";
			//日志上报类型
			//如果没有日志也没有zoneid就什么都不传
			if(!Utilities.isEmpty(monitorLog) && !Utilities.isEmpty(zoneId)){
				//两个都有的时候
				logType = "2";
			}
			else if(!Utilities.isEmpty(monitorLog)){
				logType = "1";
			}
			else if(!Utilities.isEmpty(zoneId)){
				//上报zoneid日志
				logType = "0";
			}

			//上报类型
			data.put("logType", logType);
			//上报日志
			data.put("monitorLog", Utilities.isEmpty(monitorLog)?"":monitorLog);

			// If any put throws a JSONException, the rest of data is skipped and jsonObject may
			// lack "data", but the request below is still sent.
			jsonObject.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d("hyh", "经分埋点===dataObject==" + jsonObject.toString());

		// The reply is handled only as a string: the steps below treat it as success only when it
		// is non-empty and contains "true" anywhere.
		String codeJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD + "/data", jsonObject);
		LogPrint.d("hyh", "经分埋点 ==codeJson==" + codeJson + "");
		LogPrint.d("---->" + "basesetClickVideoNum jsonObject:" + zoneId + "::" + jsonObject + "codeJson:" + codeJson);
		// This clean-up needs a non-empty reply containing "true". It runs only for
		// the stay-time zone when a start time was set.
		if (APP_STAY_ID.equals(zoneId) && (!TextUtils.isEmpty(codeJson)) && codeJson.contains("true") && (!TextUtils.isEmpty(mStarttime))) {
			//上报成功了就删除掉计时数据
			DataBaseManager.deleteAppStaytime(mStarttime);
			//如果上报的开始时间就是sp的开始时间 把sp中重置为0
			long time = SPManager.getStartTime(NetManager.getAPP_CONTEXT());
			// The preferences start time is reset to 0 only when it equals this report's start
			// time, so a newer timing session that has started since then is left alone.
			if(time == Long.valueOf(mStarttime)){
				LogPrint.d("---->" + "开始时间相等 重置");
				SPManager.setStartTime(NetManager.getAPP_CONTEXT(),0);
			}
		}

		/**
		 *日志上报操作  先组装数据，然后把组装好的数据上报，如果上报成功了就清空，没有成功就把自己拼接的日志存着，再把拿到的数据存着
		 */
		if(TextUtils.isEmpty(codeJson) || (!codeJson.contains("true"))){
			//日志没有上报成功的情况下就把数据先保存起来，注意只保存自己拼的数据。
			// 原始数据在发送的时候就清空了
			synchronized (LOG_LOCK) {
			if(!TextUtils.isEmpty(SharedPreferencesUtils.getLogMessage(MyApplication.getInstance()))){
				// A send counts as failed when the reply is empty or lacks the substring "true".
				// The unsent monitorLog is put before whatever SP now holds, which may be the
				// overflow remainder stored above.
				String savaLog = monitorLog + SharedPreferencesUtils.getLogMessage(MyApplication.getInstance());
				SharedPreferencesUtils.setLogMessage(MyApplication.getInstance(),savaLog);
			}else{
				// With no preference text present, the preference is set to this report's
				// monitorLog alone. That text may be empty when nothing was sent.
				SharedPreferencesUtils.setLogMessage(MyApplication.getInstance(), monitorLog);
			}
			}
		}
	}
}
