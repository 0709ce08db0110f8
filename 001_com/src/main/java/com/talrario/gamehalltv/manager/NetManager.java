package com.talrario.gamehalltv.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.emagsoftware.net.http.HttpConnectionManager;
import cn.emagsoftware.net.http.HttpResponseResult;
import cn.emagsoftware.net.http.HttpResponseResultStream;
import cn.emagsoftware.util.Base64;
import cn.emagsoftware.util.CodeException;
import cn.emagsoftware.util.CryptoUtilities;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.AdElement;
import com.talrario.gamehalltv.manager.entity.DownInfo;
import com.talrario.gamehalltv.manager.entity.ExitpageDes;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.manager.entity.LoginUser;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.MenuNode;
import com.talrario.gamehalltv.manager.entity.Province;
import com.talrario.gamehalltv.util.ChannelUtil;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetManager {
	public static String ServerAddress = "2";
	public static String URL_COOKIE_REBUILD = "http://api.example:8088/gateway/post/json";
	public static String URL_COOKIE = URL_COOKIE_REBUILD;
	public static String isEncrypt = "1";
	public static String URL_NPS = "http://api.example/gamecms/npsH5/toNpsH5Page?qid=613&";
	public static String LOG_ADDR_TAIL = "/gateway/post/json";
	public static String USER_PROTOCOL = "http://files.example/resource/upload/records/html/protocol.html";
	public static String URL_LOGIN_ROMOTE_BY_CODE = "http://203.0.113.68:18081/upload/scan_login/1Scan_login.html";//根据二维码登录地址
	public static String URL_SOCKET = "203.0.113.19";//咪走投地址
	public static int PORT_SOCKET = 8083;//咪走投端口
	public static String videoTryTime = "";
	public static String payResultCallbackUrl = "";
	public static List<String> channelPayModel = null;//全局支付方式

	static {
		if ("1".equals(ServerAddress)) {
			isEncrypt = "2";
		}
	}
	public static boolean isShowQcode = false;
	/**
	 * Built once, when the class loads, from URL_COOKIE's value at that time. Assigning URL_COOKIE
	 * later does not change these two URLs.
	 */
	public static final String URL_LOGIN_STATIC = NetManager.URL_COOKIE + "userActive";
	public static final String URL_SPM = URL_COOKIE + "spmRecord";
	
	public static String CODE_DESC_DEFAULT;// 默认提示语
	public static String CODE_DESC_IOEXCEPTION;// 网络问题提示语
	public static ArrayList<String> outKeyList = null;//外部商品Id
	public static boolean isSaasSdkInitSuccess = false;//云SaSSDK初始化状态
	public static ArrayList<MenuNode> MenuNodes;
	private static  String UA = null;

	private static final String PLATFORM_VERSION = Build.VERSION.RELEASE;
	private static final String ADAPTIVE_KEY = Build.MANUFACTURER + "__"
			+ Build.MODEL;
	private static String CHANNEL = ChannelUtil.defaultChannel;

	public static String VersionName = null;
	private static String VersionCode = null;
	private static String CLIENT_SCREEN = null;
	private static String CLIENT_HASH = null;
	private static String API_VERSION = null;
	private static String PACKAGE_NAME = null;
	private static final String CPU_ABI = Build.CPU_ABI;
	private static final String MANUFACTURER = Build.MANUFACTURER;
	private static final String MODEL = Build.MODEL;
	private static final int SDK_VERSION = Build.VERSION.SDK_INT;
	private static int DISPLAY_DENSITY = -1;
	// 设备ID
	private static String DEVICE_ID = null;

	public static Context APP_CONTEXT = null;

	public static String loginMode = "0";
	public static String tryTimeForVisitor = null;
	public static String nonMembersTryTime = null;
	public static ExitpageDes exitpageDes = null;// 退出也得信息描述

	public static int LOGIN_LAST_SUCCESS_TYPE = -1;
	public static String[] LOGIN_LAST_SUCCESS_EXTRA = null;
	public static boolean LOGIN_LAST_SUCCESS_ISAUTOLOGIN = false;

	private static long RELOGIN_LAST_TIME = -1;// 重登陆时间
	/**
	 * Each thread gets its own counter, starting at 0.
	 */
	private static ThreadLocal<Integer> mReloginTimes = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return 0;
		};
	};

	private static AdElement pageRootElement = null; // 简单上报流量标示
	private static AdElement waitPageRootElement = null;

	private static String NETWORK_TYPE = null;
	private static String SUB_NETWORK_TYPE = null;
	private static int NETWORK_TYPE_EHRPD = -1;
	private static int NETWORK_TYPE_EVDO_B = -1;
	private static int NETWORK_TYPE_HSPAP = -1;
	private static int NETWORK_TYPE_IDEN = -1;
	private static int NETWORK_TYPE_LTE = -1;
	
	public static boolean isMiguSdkInitialize = false;//MiguSdk是否初始化成功的标示
	private static int netGType = -1;// 网络类型大类,2:2G;3:3G;4:4G
	
	private static final RecordFlowThread FLOW_RECORDER = new RecordFlowThread();
	
	private static class RecordFlowThread extends Thread {
		private Handler recordHandler = null;

		@Override
		public void run() {
			super.run();
		}
	}
	private NetManager() {
	}

	/**
	 * Returns the phone number only when the user has a non-empty identity ID. A user that has a
	 * phone number but no identity ID gives null.
	 */
	public static String getTel() {
		LoginUserDetail detail = (LoginUserDetail) getLoginUser();
		if (detail != null && detail.getResultData() != null
				&& !TextUtils.isEmpty(detail.getResultData().getIdentityID())) {
			return detail.getResultData().getTel();
		}

		return null;
	}

	/**
	 * Same rule as getTel: null unless the identity ID is non-empty.
	 */
	public static String getPassID() {
		LoginUserDetail detail = (LoginUserDetail) getLoginUser();
		if (detail != null && detail.getResultData() != null
				&& !TextUtils.isEmpty(detail.getResultData().getIdentityID())) {
			return detail.getResultData().getPassID();
		}

		return null;
	}

	/**
	 * Exactly 11 digits starting with 1. The pattern is compiled on every call, and a null
	 * argument throws NullPointerException from the matcher.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("(^1[0-9]{10}$)");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	public static String getTelIsNotNull() {
		String userTel = NetManager.getTel();
		if (TextUtils.isEmpty(userTel)) {
			userTel = "";
		}
		return userTel;
	}

	/**
	 * Checks only the leading 1 and the length of 11, not that every character is a digit as
	 * isMobileNO does.
	 */
	public static String getTureTelIsNotNull() {
		String userTel = NetManager.getTel();
		boolean isMobile = false;
		if (!TextUtils.isEmpty(userTel) && userTel.startsWith("1") && userTel.length() == 11) {
			isMobile = true;
		}
		if (!isMobile) {
			userTel = "";
		}
		return userTel;
	}

	public static String getObscurityId() {
		String obscurityId = "";
		String userTel = NetManager.getTel();
		if (Utilities.isEmpty(userTel)) {
			return obscurityId;
		}

		// Returns the raw number for the box types checked here; every other case falls through to
		// the base-13 form below.
		if("40415842874".equals("40350742295")){
			return userTel;
		}

		if(Province.getEnumFromString("MIGU_BOX") == Province.LETV) {
			return userTel;
		}

		if(Province.getEnumFromString("MIGU_BOX") == Province.TCL){
			return userTel;
		}
		if(Province.getEnumFromString("MIGU_BOX") == Province.HISENSE){
			return userTel;
		}
		if(Province.getEnumFromString("MIGU_BOX") == Province.LiaoNing){
			return userTel;
		}

		// 手机号按13进制解析后作为模糊ID
		try {
			if (userTel.startsWith("1") && userTel.length() == 11) {
				obscurityId = String.valueOf(Long.parseLong(userTel, 13));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obscurityId;
	}

	/**
	 * Returns "" rather than null when no user is logged in.
	 */
	public static String getUserId() {
		String userId = "";
		LoginUserDetail detail = (LoginUserDetail) getLoginUser();
		if (detail != null && detail.getResultData() != null
				&& !TextUtils.isEmpty(detail.getResultData().getIdentityID())) {
			userId = detail.getResultData().getIdentityID();
		}
		return userId;
	}


	/**
	 * Only the first call does anything; later calls are ignored even if they pass a different
	 * context. The application context is kept rather than the caller's.
	 */
	public static void init(Context context, Display display) {
		if (APP_CONTEXT == null) {
			// Must be set before refreshNetworkType() below, which throws IllegalStateException
			// while APP_CONTEXT is null.
			APP_CONTEXT = context.getApplicationContext();
			CODE_DESC_DEFAULT = context.getString(R.string.error_default);
			CODE_DESC_IOEXCEPTION = context.getString(R.string.error_io);
			PACKAGE_NAME = context.getPackageName();
			UA = NetManager.getUA();
			PackageInfo pi = null;
			try {
				pi = context.getPackageManager().
				getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				throw new RuntimeException(e);
			}
			VersionName = String.valueOf(pi.versionName);
			VersionCode = String.valueOf(pi.versionCode);
			DisplayMetrics dm = context.getApplicationContext().getResources()
					.getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			// For example, 1920 by 1080 pixels gives "1920x1080".
			CLIENT_SCREEN = screenWidth + "x" + screenHeight;

			DISPLAY_DENSITY = dm.densityDpi;

			try {
				// Base64 of the MD5 digest of the version name plus a fixed suffix, encoded as
				// UTF-8. The value changes whenever versionName changes.
				CLIENT_HASH = Base64.encode(CryptoUtilities
						.encryptByMD5((VersionName + "||SALT_PLACEHOLDER")
						.getBytes("UTF-8")));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			API_VERSION = String.valueOf(pi.versionName);

			// 渠道读取
			String tempChannel = ChannelUtil.getChannel(context);
			if (!TextUtils.isEmpty(tempChannel)) {
				CHANNEL = tempChannel;
			}

			// deviceid 读取
			DEVICE_ID = Settings.System.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);

			if (TextUtils.isEmpty(DEVICE_ID)) {
				DEVICE_ID = "0000000000000000";
			} else {
				int addZeroCount = 16 - DEVICE_ID.length();
				for (int i = 0; i < addZeroCount; i++) {
					DEVICE_ID += "0";
				}
			}
			
			// 网络类型读取
			refreshNetworkType();
			LogPrint.e(NetManager.class, "CHANNEL=" + CHANNEL);
			LogPrint.e(NetManager.class, "CPU-ABI=" + CPU_ABI);
			LogPrint.e(NetManager.class, "PLATFORM-VERSION=" + PLATFORM_VERSION);
			LogPrint.e(NetManager.class, "UA=" + UA);
			LogPrint.e(NetManager.class, "SDK-VERSION=" + SDK_VERSION);
			LogPrint.e(NetManager.class, "DISPLAY-DENSITY=" + DISPLAY_DENSITY);
			LogPrint.e(NetManager.class, "ADAPTIVE-KEY=" + ADAPTIVE_KEY);
			LogPrint.e(NetManager.class, "INSTALL-TYPE=01");
			LogPrint.e(NetManager.class, "CLIENT-SCREEN=" + CLIENT_SCREEN);
			LogPrint.e(NetManager.class, "DEVICE-ID=" + DEVICE_ID);
			LogPrint.e(NetManager.class, "CLIENT-VERSION=" + VersionName);
			LogPrint.e(NetManager.class, "VERSION-CODE=" + VersionCode);
		}
	}

	/**
	 * Wi-Fi maps to NETWORK_TYPE "1" with subtype "WIFI". Every other connection maps to "0" with
	 * the radio name from getNetworkType().
	 */
	public static void refreshNetworkType() {
		if (APP_CONTEXT == null) {
			throw new IllegalStateException("call init() first.");
		}
		//先获取缓存
		SPManager.getRequestNetworkType(APP_CONTEXT);
		SPManager.getRequestSubNetworkType(APP_CONTEXT);
		
		String netType = cn.emagsoftware.net.NetManager
				.getCurNetworkDetailType(APP_CONTEXT);
		if ("WIFI".equals(netType)) {
			NETWORK_TYPE = "1";
			SUB_NETWORK_TYPE = "WIFI";
		} else {
			NETWORK_TYPE = "0";
			SUB_NETWORK_TYPE = getNetworkType();
		}
	}
	/**
	 * Manufacturer and model joined by an underscore.
	 */
	public static String getUA(){
		String ua = Build.MANUFACTURER + "_" + Build.MODEL;
		if (ua == null) {
			ua = "00000000";
		}
		return ua;
	}
	/**
	 * 获取网络类型
	 * 
	 * @return String(UNKNOWN、EDGE、GPRS、UMTS、CDMA、EVDO_0、EVDO_A、1XRTT、
	 *         HSDPA、HSUPA、HSPA、EHRPD、EVDO_B、HSPAP、IDEN、LTE)
	 */
	public static String getNetworkType() {
		// Needs init() to have run; APP_CONTEXT is dereferenced without a check.
		TelephonyManager tm = (TelephonyManager) APP_CONTEXT
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = tm.getNetworkType();
		// 使用反射获取EHRPD/EVDO_B/HSPAP/IDEN/LTE
		try {
			Field fieldNETWORK_TYPE_EHRPD = TelephonyManager.class
					.getDeclaredField("NETWORK_TYPE_EHRPD");
			fieldNETWORK_TYPE_EHRPD.setAccessible(true);
			NETWORK_TYPE_EHRPD = fieldNETWORK_TYPE_EHRPD.getInt(null);
			Field fieldNETWORK_TYPE_EVDO_B = TelephonyManager.class
					.getDeclaredField("NETWORK_TYPE_EVDO_B");
			fieldNETWORK_TYPE_EVDO_B.setAccessible(true);
			NETWORK_TYPE_EVDO_B = fieldNETWORK_TYPE_EVDO_B.getInt(null);
			Field fieldNETWORK_TYPE_HSPAP = TelephonyManager.class
					.getDeclaredField("NETWORK_TYPE_HSPAP");
			fieldNETWORK_TYPE_HSPAP.setAccessible(true);
			NETWORK_TYPE_HSPAP = fieldNETWORK_TYPE_HSPAP.getInt(null);
			Field fieldNETWORK_TYPE_IDEN = TelephonyManager.class
					.getDeclaredField("NETWORK_TYPE_IDEN");
			fieldNETWORK_TYPE_IDEN.setAccessible(true);
			NETWORK_TYPE_IDEN = fieldNETWORK_TYPE_IDEN.getInt(null);
			Field fieldNETWORK_TYPE_LTE = TelephonyManager.class
					.getDeclaredField("NETWORK_TYPE_LTE");
			fieldNETWORK_TYPE_LTE.setAccessible(true);
			NETWORK_TYPE_LTE = fieldNETWORK_TYPE_LTE.getInt(null);
		} catch (IllegalArgumentException e) {
			LogPrint.e(NetManager.class, "getNetworkType error:"
					+ e.getMessage());
		} catch (IllegalAccessException e) {
			LogPrint.e(NetManager.class, "getNetworkType error:"
					+ e.getMessage());
		} catch (SecurityException e) {
			LogPrint.e(NetManager.class, "getNetworkType error:"
					+ e.getMessage());
		} catch (NoSuchFieldException e) {
			LogPrint.e(NetManager.class, "getNetworkType error:"
					+ e.getMessage());
		}

		// netGType is set only for recognised radio types. For UNKNOWN it keeps whatever value an
		// earlier call left, starting at -1.
		String retVal = "";
		if (networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
			retVal = "1XRTT";
			netGType = 2;
		} else if (networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
			retVal = "CDMA";
			netGType = 2;
		} else if (networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
			retVal = "EDGE";
			netGType = 2;
		} else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
			retVal = "EVDO_0";
			netGType = 3;
		} else if (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
			retVal = "EVDO_A";
			netGType = 3;
		} else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS) {
			retVal = "GPRS";
			netGType = 2;
		} else if (networkType == TelephonyManager.NETWORK_TYPE_HSDPA) {
			retVal = "HSDPA";
			netGType = 3;
		} else if (networkType == TelephonyManager.NETWORK_TYPE_HSPA) {
			retVal = "HSPA";
			netGType = 3;
		} else if (networkType == TelephonyManager.NETWORK_TYPE_HSUPA) {
			retVal = "HSUPA";
			netGType = 3;
		} else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
			retVal = "UMTS";
			netGType = 3;
		} else if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
			retVal = "UNKNOWN";
		} else if (NETWORK_TYPE_EHRPD != -1 && networkType == NETWORK_TYPE_EHRPD) {
			retVal = "EHRPD";
			netGType = 3;
		} else if (NETWORK_TYPE_EVDO_B != -1
				&& networkType == NETWORK_TYPE_EVDO_B) {
			retVal = "EVDO_B";
			netGType = 3;
		} else if (NETWORK_TYPE_HSPAP != -1
				&& networkType == NETWORK_TYPE_HSPAP) {
			retVal = "HSPAP";
			netGType = 3;
		} else if (NETWORK_TYPE_IDEN != -1 && networkType == NETWORK_TYPE_IDEN) {
			retVal = "IDEN";
			netGType = 2;
		} else if (NETWORK_TYPE_LTE != -1 && networkType == NETWORK_TYPE_LTE) {
			retVal = "LTE";
			netGType = 4;
		} else {
			retVal = "UNKNOWN";
		}
		return retVal;
	}

	/**
	 * Parsed once and then cached. When nothing is saved the result stays null and the read is
	 * repeated on the next call.
	 */
	public static ArrayList<MenuNode> getMenuNodes() {
		if (MenuNodes == null) {
			String menuStr = SPManager.getMenuData(NetManager.getAPP_CONTEXT());
			if (!TextUtils.isEmpty(menuStr)) {
				MenuNodes = parseMenuNode(menuStr);
			}
		}
		return MenuNodes;
	}

	/**
	 * Makes the same doGet call at most twice. The second IOException is raised as CodeException
	 * "-100".
	 */
	public static byte[] requestImage(String url) throws CodeException {
		HttpResponseResult result = null;
		int ioExceptionNum = 0;
		while (true) {
			try {
				result = HttpConnectionManager.doGet(url, true, 10000, null);
				break;
			} catch (IOException e) {
				ioExceptionNum++;
				if (ioExceptionNum < 2) {
					LogPrint.w("IOException occurred,would try again...");
				} else {
					throw new CodeException("-100", e);
				}
			}
		}
		return result.getData();
	}


	
	public static DownInfo checkDownloading(GameInfosDetail gameInfosDetail) throws CodeException {
		// A JSONException is only printed, and the request is still sent with whatever fields were
		// added before it.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("eventName", "gameEventHandler");
			jsonObject.put("handleMethod", "download");
			JSONObject dataObject = new JSONObject();

			if (!TextUtils.isEmpty(NetManager.getTel())) {
				NetManager.getTel();
			}

			dataObject.put("userTel", getTelIsNotNull());
			dataObject.put("userAgent", android.os.Build.MODEL);
			dataObject.put("clientIp",Utilities.getLocalIpAddress(APP_CONTEXT));
			dataObject.put("serviceId", gameInfosDetail.getServiceId());
			dataObject.put("deviceId", getDeviceId());
			dataObject.put("channelCode", getChannel());
			dataObject.put("channel", getChannel());
			dataObject.put("platform", getPlatform());
			dataObject.put("tel", getTelIsNotNull());
			dataObject.put("version", getCLIENT_VERSION());
			dataObject.put("userid", getUserId());
			dataObject.put("uaforstatistics", getPlatformVersion());
			dataObject.put("clientip",Utilities.getLocalIpAddress(getAPP_CONTEXT()));
			dataObject.put("iswlan", "0");
			dataObject.put("installtype", getInstallType());
			dataObject.put("screenwidth", String.valueOf(NetManager.getScreenWidth()));
			dataObject.put("screenheight", String.valueOf(NetManager.getScreenHeight()));
			
			dataObject.put("iswifi", getCacheNetworkType());
			dataObject.put("deviceid", getDeviceId());
			dataObject.put("subnetworktype", getCacheSubNetworkType());
			dataObject.put("updateuseragent", getUA());

			// The "GameSearch" marker is sent only when getEverything() is exactly "TVGameSearch";
			// otherwise the field is an empty string.
			if("TVGameSearch".equals(gameInfosDetail.getEverything())){
				dataObject.put("gameDownload", "GameSearch");
			}else {
				dataObject.put("gameDownload", "");
			}

			// The server sees the same ServerAddress value that decides isEncrypt.
			dataObject.put("areaType", ServerAddress);
			jsonObject.put("data", dataObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LogPrint.printLn("------->jsonObject:" + jsonObject);
		String url = URL_COOKIE_REBUILD;
		String codeJson = requestJson(url, jsonObject);
		LogPrint.printLn("------->codeJson:" + codeJson);
		DownInfo DownInfo = GsonUtilities.toObject(codeJson, DownInfo.class);
		return DownInfo;
	}


	/**
	 * Same two-attempt rule as requestImage, but returns the whole result instead of the body
	 * bytes.
	 */
	public static HttpResponseResult requestGetGenerally(String url)
			throws CodeException {
		HttpResponseResult result = null;
		int ioExceptionNum = 0;
		while (true) {
			try {
				result = HttpConnectionManager.doGet(url, true, 10000, null);
				break;
			} catch (IOException e) {
				ioExceptionNum++;
				if (ioExceptionNum < 2) {
					LogPrint.w("IOException occurred,would try again...");
				} else {
					throw new CodeException("-100", e);
				}
			}
		}
		return result;
	}

	/**
	 * The URL is trimmed first. A second attempt is made only when isResume is true; otherwise the
	 * first IOException becomes CodeException "-100".
	 */
	public static HttpResponseResultStream requestUpdate(String url,
			boolean isResume) throws CodeException {
		String s = url.trim();
		HttpResponseResultStream result = null;
		try {
			result = HttpConnectionManager.doGetForStream(s, true, 10000, null);
		} catch (IOException ioe) {
			if (isResume) {
				LogPrint.e(NetManager.class,
						"Cleint Update IOException occurred,would try again...",
						ioe);
				try {
					result = HttpConnectionManager.doGetForStream(s, true,
							10000, null);
				} catch (IOException e) {
					throw new CodeException("-100", e);
				}
			} else {
				throw new CodeException("-100", ioe);
			}
		}
		return result;
	}

	public static String getVersionShow() {
		return getCLIENT_VERSION();
	}

	public static Context getAPP_CONTEXT() {
		return APP_CONTEXT;
	}

	private static LoginUser loginUser = null;

	/**
	 * The user is stored even when it is null. The phone number is shared only when it is
	 * non-empty.
	 */
	public static void setLoginUser(LoginUserDetail loginUser) {
		NetManager.loginUser = loginUser;

			if(loginUser != null && loginUser.getResultData() != null) {
				String phoneNumber = loginUser.getResultData().getTel();
				if(!TextUtils.isEmpty(phoneNumber)){
					Utilities.shareUserInfo(NetManager.getAPP_CONTEXT(), phoneNumber);
				}
			}


	}

	/**
	 * Restores the user from the saved JSON when none is held in memory. After setLoginUser(null),
	 * the next call reloads the saved user if one exists.
	 */
	public static LoginUser getLoginUser() {
		restoreForeLoginInfoIfNeed();
		return loginUser;
	}

	/**
	 * Does nothing when no user is held or saved.
	 */
	public static void updateUserVipStatus(String vipFlag) {
		LoginUser lUser = getLoginUser();
		if (lUser != null)
			lUser.setVipFlag(vipFlag);
	}

	private static String loginStatus = null;


	private static int screenWidth = -1;
	private static int screenHeight = -1;


	private static String SESSION_ID = "";

	public static String getSessionId() {
		return SESSION_ID;
	}

	public static void setSessionId(String session_id) {
		NetManager.SESSION_ID = session_id;
	}
	private static String TOKEN = "";
	private static LoginUserDetail  mUserDetail = null;
	public static String LOGIN_USER_INFO = "";

	/**
	 * Throws IllegalStateException before init(). Empty or missing saved JSON leaves loginUser
	 * null.
	 */
	private static void restoreForeLoginInfoIfNeed() {
		if (APP_CONTEXT == null) {
			throw new IllegalStateException("call init() first.");
		}
		if (loginUser == null) {
			String userjson = SPManager.getLoginUserInfo(APP_CONTEXT);
			if (!TextUtils.isEmpty(userjson)) {
				loginUser = GsonUtilities.toObject(userjson,
						LoginUserDetail.class);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////
	public static String getCacheSubNetworkType() {
		// 未初始化时从缓存读取
		if (APP_CONTEXT == null) {
			throw new IllegalStateException("call init() first.");
		}
		// Same fallback as getCacheNetworkType: the saved subtype is used only while the field is
		// null.
		if (SUB_NETWORK_TYPE == null) {
			SUB_NETWORK_TYPE = SPManager.getRequestSubNetworkType(APP_CONTEXT);
		}
		LogPrint.e(NetManager.class, "---SUB_NETWORK_TYPE--"+SUB_NETWORK_TYPE);
		return SUB_NETWORK_TYPE;
	}

	/**
	 * 获取缓存的网络类型
	 *
	 * @return
	 */
	public static String getCacheNetworkType() {
		// 未初始化时从缓存读取
		if (APP_CONTEXT == null) {
			throw new IllegalStateException("call init() first.");
		}
		// Falls back to the saved value only while the field is still null, that is, before
		// refreshNetworkType() has filled it.
		if (NETWORK_TYPE == null) {
			NETWORK_TYPE = SPManager.getRequestNetworkType(APP_CONTEXT);
		}
		return NETWORK_TYPE;
	}
}
