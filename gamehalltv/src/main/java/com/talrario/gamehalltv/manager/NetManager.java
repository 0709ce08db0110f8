/*
 * Static client for the TV game hall's server. A typical request method builds a JSON envelope of
 * eventName, handleMethod and a data object, posts it through requestJson to URL_COOKIE_REBUILD,
 * and then maps the reply text onto an entity class or reads a few fields out of it by hand.
 * requestJson fills the HTTP headers from shared static state: channel, client version, obscured
 * user id, device id and the encryption flag. When isEncrypt is "1" it encrypts the body and
 * decrypts the reply. init must run before most calls, because it fills APP_CONTEXT, version,
 * screen size, channel and device id, and several getters throw IllegalStateException while
 * APP_CONTEXT is null. Login data, menu nodes and ad elements live in static fields and are
 * restored lazily from stored preferences, while monitorSystem can change isEncrypt and other
 * globals from a server reply.
 */
package com.talrario.gamehalltv.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import cn.emagsoftware.content.pm.PackageMgr;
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
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.ClientVersionInfo;
import com.talrario.gamehalltv.manager.entity.ClientVersionResult;
import com.talrario.gamehalltv.manager.entity.LoadImage;
import com.talrario.gamehalltv.manager.entity.LoadingAdResponse;
import com.talrario.gamehalltv.manager.entity.MenuResult;
import com.talrario.gamehalltv.manager.entity.PurchaseNew;
import com.talrario.gamehalltv.manager.entity.WaitAdResponse;
import com.talrario.gamehalltv.task.MonitorLogUpload;
import com.talrario.gamehalltv.util.AESSecretUtil;
import com.talrario.gamehalltv.util.SPUtils;
import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import android.content.res.Configuration;
import com.talrario.gamehalltv.manager.entity.CollectionActionPojo;
import com.talrario.gamehalltv.manager.entity.LongEpg;
import com.talrario.gamehalltv.manager.entity.MyCollectGameBean;
import com.talrario.gamehalltv.manager.entity.SearchAllPlayResult;
import com.talrario.gamehalltv.manager.entity.Tag;
import com.talrario.gamehalltv.manager.entity.TagResponse;
import com.talrario.gamehalltv.manager.entity.ThirdUnsubscribeResult;
import com.talrario.gamehalltv.manager.entity.UserInfoLoginThird;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.manager.entity.GameDetailsResponse;
import com.talrario.gamehalltv.manager.entity.GameTopicRst;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.GenericMouldResult;
import com.talrario.gamehalltv.manager.entity.TagPojo;
import com.talrario.gamehalltv.manager.entity.TagVideoListBean;
import com.talrario.gamehalltv.manager.entity.VideoTopicRst;
import com.talrario.gamehalltv.manager.entity.subject.SubjectInfoPojo;
import com.talrario.gamehalltv.manager.entity.subject.SubjectPojo;
import com.talrario.gamehalltv.util.GameDetailCache;
import com.talrario.gamehalltv.manager.entity.CodeDataPojo;
import com.talrario.gamehalltv.manager.entity.CodePojo;
import com.talrario.gamehalltv.manager.entity.GameStartStatus;
import com.talrario.gamehalltv.manager.entity.HelpColumnInfo;
import com.talrario.gamehalltv.manager.entity.HelpColumnResponse;
import com.talrario.gamehalltv.manager.entity.MemberAddShip;
import com.talrario.gamehalltv.manager.entity.MemberPackageOrder;
import com.talrario.gamehalltv.manager.entity.MemberPackagePojo;
import com.talrario.gamehalltv.manager.entity.OneLevelAdverBeanNew;
import com.talrario.gamehalltv.manager.entity.PackagePojo;
import com.talrario.gamehalltv.manager.entity.PayQrCodeResponse;
import com.talrario.gamehalltv.manager.entity.PayResponse;
import com.talrario.gamehalltv.manager.entity.VipPojo;
import com.talrario.gamehalltv.util.AESUtils;
import com.talrario.gamehalltv.util.StringUtils;
import java.util.Iterator;
import org.json.JSONArray;
import com.talrario.gamehalltv.manager.entity.Announce;
import com.talrario.gamehalltv.manager.entity.AnnounceResponse;
import com.talrario.gamehalltv.manager.entity.CloudGameTimeResult;
import com.talrario.gamehalltv.manager.entity.ErrorCodeResponse;
import com.talrario.gamehalltv.manager.entity.ExitActivityInfo;
import com.talrario.gamehalltv.manager.entity.ExitActivityResponse;
import com.talrario.gamehalltv.manager.entity.LoadPageResponse;
import com.talrario.gamehalltv.manager.entity.MessageResponse;
import com.talrario.gamehalltv.manager.entity.OperationDescriptionInfo;
import com.talrario.gamehalltv.manager.entity.OperationDescriptionResponse;
import com.talrario.gamehalltv.manager.entity.PeripheralPurchaseResponse;
import com.talrario.gamehalltv.manager.entity.subject.QueryLeftTimeResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrario.gamehalltv.manager.entity.AIRecommendResponse;
import com.talrario.gamehalltv.manager.entity.CardNumResponse;
import com.talrario.gamehalltv.manager.entity.GameDetailListResponse;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.manager.entity.MyNewGameManageResponse;
import com.talrario.gamehalltv.manager.entity.OpinionContent;
import com.talrario.gamehalltv.manager.entity.OpinionContentResponse;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.LightPlayCloudGameConstant;
import com.talrario.gamehalltv.util.NetworkUtil;
import com.talrario.gamehalltv.util.ProvinceLoginUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.util.SparseArray;
import com.talrario.gamehalltv.manager.entity.AdConfigInfoResponse;
import com.talrario.gamehalltv.manager.entity.AdvMainPageResponse;
import com.talrario.gamehalltv.manager.entity.BaseResponse;
import com.talrario.gamehalltv.manager.entity.CommonOrderResponse;
import com.talrario.gamehalltv.manager.entity.MemberPojo;
import com.talrario.gamehalltv.manager.entity.MemberResponse;
import com.talrario.gamehalltv.manager.entity.MonitorSystemResponse;
import com.talrario.gamehalltv.manager.entity.OrderedHistoryResponse;
import com.talrario.gamehalltv.manager.entity.PlaceOrderResponse;
import com.talrario.gamehalltv.manager.entity.QueryRecomVideosResponse;
import com.talrario.gamehalltv.manager.entity.QueryVideoRecordResponse;
import com.talrario.gamehalltv.manager.entity.QueryVideosResponse;
import com.talrario.gamehalltv.manager.entity.TsgInfo;
import com.talrario.gamehalltv.manager.entity.VirtualKeycodeMappings;
import com.talrario.gamehalltv.manager.entity.VirtualKeycodeResponse;
import com.talrario.gamehalltv.manager.entity.GameUpdateList;
import com.talrario.gamehalltv.manager.entity.SubscribeStateResult;
import java.lang.reflect.Type;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrario.gamehalltv.manager.entity.VipCatalogList;
import com.talrario.gamehalltv.manager.entity.VipRightsList;
import com.talrario.gamehalltv.manager.entity.CatalogList;
import com.talrario.gamehalltv.manager.entity.CatalogGameList;
import com.talrario.gamehalltv.manager.entity.UserCenterContent;
import com.talrario.gamehalltv.manager.entity.CloudGameInfo;
import com.talrario.gamehalltv.manager.entity.RankGameListResult;
import com.talrario.gamehalltv.manager.entity.RecomGame;
import com.talrario.gamehalltv.manager.entity.ThemeCatalogList;
import com.talrario.gamehalltv.manager.entity.ThemeGameListResult;
import com.talrario.gamehalltv.manager.entity.SettingResult;
import com.talrario.gamehalltv.manager.entity.VideoListResult;
import com.talrario.gamehalltv.manager.entity.VideoDetailCatalog;
import com.talrario.gamehalltv.manager.entity.VideoAdvResult;
import com.talrario.gamehalltv.manager.entity.RecomVideoResult;
import com.talrario.gamehalltv.manager.entity.Monthly;
import com.talrario.gamehalltv.manager.entity.MonthlyGame;
import com.talrario.gamehalltv.manager.entity.UnsubscribeResult;
import com.talrario.gamehalltv.manager.entity.MemberShip;
import com.talrario.gamehalltv.manager.entity.ClientInfo;
import com.talrario.gamehalltv.manager.entity.CollectVideoBean;
import com.talrario.gamehalltv.manager.entity.SearchVideoResult;
import com.talrario.gamehalltv.manager.entity.LoginResponseJSON;
import java.io.InputStream;

/**
 * Holds only static members and has a private constructor, so every caller shares the same fields:
 * the context, login user, caches and flags.
 */
public final class NetManager {
	// Settings: the system properties gamehall.server ("1": the server that takes plain JSON),
	// gamehall.gateway (the gateway URL) and gamehall.protocol (the user protocol page) point the app
	// at other servers, e.g. ones on this machine.
	public static String ServerAddress = System.getProperty("gamehall.server", "2");
	/**
	 * The gateway endpoint that requestJson, requestGateway and nearly all request methods post
	 * to.
	 */
	public static String URL_COOKIE_REBUILD = System.getProperty("gamehall.gateway", "http://api.example:8088/gateway/post/json");
	/**
	 * Copied once at class initialisation, so a later assignment to URL_COOKIE_REBUILD does not
	 * reach URL_COOKIE, URL_LOGIN_STATIC or URL_SPM.
	 */
	public static String URL_COOKIE = URL_COOKIE_REBUILD;
	/**
	 * "1" turns on body encryption, reply decryption and the encrypt header in requestJson; any
	 * other value sends plain JSON. The static block and monitorSystem overwrite it.
	 */
	public static String isEncrypt = "1";
	public static String URL_NPS = "http://api.example/gamecms/npsH5/toNpsH5Page?qid=613&";
	public static String LOG_ADDR_TAIL = "/gateway/post/json";
	public static String USER_PROTOCOL = System.getProperty("gamehall.protocol", "http://files.example/resource/upload/records/html/protocol.html");
	public static String URL_LOGIN_ROMOTE_BY_CODE = "http://203.0.113.68:18081/upload/scan_login/1Scan_login.html";//根据二维码登录地址
	public static String URL_SOCKET = "203.0.113.19";//咪走投地址
	public static int PORT_SOCKET = 8083;//咪走投端口
	/**
	 * Filled from the videoTryTime field of the monitorSystem reply; stays "" until that call
	 * succeeds that far.
	 */
	public static String videoTryTime = "";
	/**
	 * Filled from payResultCallbackUrl in the monitorSystem reply.
	 */
	public static String payResultCallbackUrl = "";
	/**
	 * Parsed by monitorSystem from the channelPayModel JSON array text; null until then, or when
	 * the server sends an empty value.
	 */
	public static List<String> channelPayModel = null;//全局支付方式

	static {
		// Static initialisers run in text order, so ServerAddress is already read here; selecting
		// server "1" switches isEncrypt to "2", which requestJson treats as plain JSON.
		if ("1".equals(ServerAddress)) {
			isEncrypt = "2";
		}
	}
	public static boolean isShowQcode = false;
	/**
	 * Fixed at class initialisation from URL_COOKIE with the suffix appended directly.
	 */
	public static final String URL_LOGIN_STATIC = NetManager.URL_COOKIE + "userActive";
	public static final String URL_SPM = URL_COOKIE + "spmRecord";
	
	/**
	 * Both messages are read from string resources on the first init call and stay null before it.
	 */
	public static String CODE_DESC_DEFAULT;// 默认提示语
	public static String CODE_DESC_IOEXCEPTION;// 网络问题提示语
	/**
	 * Parsed by monitorSystem from the outKeys JSON array text; left as before when outKeys is
	 * empty.
	 */
	public static ArrayList<String> outKeyList = null;//外部商品Id
	public static boolean isSaasSdkInitSuccess = false;//云SaSSDK初始化状态
	/**
	 * In-memory menu cache, written by parseMenuNode through setMenuNodes and rebuilt from stored
	 * JSON by getMenuNodes when null.
	 */
	public static ArrayList<MenuNode> MenuNodes;
	/**
	 * Set by init to the manufacturer_model string that getUA builds.
	 */
	private static  String UA = null;

	/**
	 * The Build values below are read once when the class loads and never change afterwards.
	 */
	private static final String PLATFORM_VERSION = Build.VERSION.RELEASE;
	/**
	 * Manufacturer and model joined by two underscores, e.g. a model "X1" from maker "Acme" gives
	 * "Acme__X1"; only logged by init.
	 */
	private static final String ADAPTIVE_KEY = Build.MANUFACTURER + "__"
			+ Build.MODEL;
	/**
	 * Starts from the default channel; init replaces it when ChannelUtil reads a non-empty channel
	 * from the package.
	 */
	private static String CHANNEL = ChannelUtil.defaultChannel;

	/**
	 * Public and filled by init; getCLIENT_VERSION fills it on demand when init has not run yet.
	 */
	public static String VersionName = null;
	/**
	 * Filled by init or lazily by getCLIENT_VERSION_CODE; getVersionCode returns it raw and can
	 * give null before either.
	 */
	private static String VersionCode = null;
	/**
	 * Width and height joined by "x", e.g. "1920x1080"; only logged in this class.
	 */
	private static String CLIENT_SCREEN = null;
	/**
	 * Base64 of an MD5 digest over the version name plus a fixed suffix, computed once in init.
	 */
	private static String CLIENT_HASH = null;
	private static String API_VERSION = null;
	private static String PACKAGE_NAME = null;
	private static final String CPU_ABI = Build.CPU_ABI;
	private static final String MANUFACTURER = Build.MANUFACTURER;
	private static final String MODEL = Build.MODEL;
	private static final int SDK_VERSION = Build.VERSION.SDK_INT;
	/**
	 * -1 until init reads densityDpi; sent as the ad request's ppi field.
	 */
	private static int DISPLAY_DENSITY = -1;
	// 设备ID
	private static String DEVICE_ID = null;

	/**
	 * Null until the first init call; restoreForeLoginInfoIfNeed, refreshNetworkType and the
	 * cached network getters refuse to run while it is null.
	 */
	public static Context APP_CONTEXT = null;

	/**
	 * Sent as the loginMode header on every requestJson call.
	 */
	public static String loginMode = "0";
	/**
	 * Both try-time strings are overwritten by getTryTimeForVisitor from its reply.
	 */
	public static String tryTimeForVisitor = null;
	public static String nonMembersTryTime = null;
	/**
	 * Not assigned in the code shown here; other screens read and write it directly.
	 */
	public static ExitpageDes exitpageDes = null;// 退出也得信息描述

	public static int LOGIN_LAST_SUCCESS_TYPE = -1;
	public static String[] LOGIN_LAST_SUCCESS_EXTRA = null;
	public static boolean LOGIN_LAST_SUCCESS_ISAUTOLOGIN = false;

	private static long RELOGIN_LAST_TIME = -1;// 重登陆时间
	private static ThreadLocal<Integer> mReloginTimes = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return 0;
		};
	};

	/**
	 * Cache for the loading-page ads; getAdElement rebuilds it from stored JSON when null.
	 */
	private static AdElement pageRootElement = null; // 简单上报流量标示
	/**
	 * Cache for the waiting-page ads, rebuilt by getWaitElement the same way.
	 */
	private static AdElement waitPageRootElement = null;

	/**
	 * "1" on Wi-Fi, "0" otherwise, as set by refreshNetworkType; when still null the cached
	 * getters load the stored value.
	 */
	private static String NETWORK_TYPE = null;
	/**
	 * "WIFI" or the cellular name from getNetworkType, e.g. "LTE".
	 */
	private static String SUB_NETWORK_TYPE = null;
	/**
	 * Filled by reflection in getNetworkType; -1 means the constant could not be read, and the
	 * comparisons then skip that type.
	 */
	private static int NETWORK_TYPE_EHRPD = -1;
	private static int NETWORK_TYPE_EVDO_B = -1;
	private static int NETWORK_TYPE_HSPAP = -1;
	private static int NETWORK_TYPE_IDEN = -1;
	private static int NETWORK_TYPE_LTE = -1;
	
	/**
	 * Public flag set by other code; only declared here.
	 */
	public static boolean isMiguSdkInitialize = false;//MiguSdk是否初始化成功的标示
	/**
	 * Set as a side effect of getNetworkType: 2, 3 or 4, unchanged for UNKNOWN.
	 */
	private static int netGType = -1;// 网络类型大类,2:2G;3:3G;4:4G
	
	private static final RecordFlowThread FLOW_RECORDER = new RecordFlowThread();
	
	private static class RecordFlowThread extends Thread {
		private Handler recordHandler = null;

		@Override
		public void run() {
			super.run();
		}
	}
	/**
	 * No instances: all state is static.
	 */
	private NetManager() {
	}

	/**
	 * Returns the phone only for a user whose identityID is non-empty, so a stored record without
	 * identityID counts as logged out. getLoginUser may restore the user from preferences and
	 * throws before init. The cast holds because every assignment of loginUser in this class
	 * stores a LoginUserDetail.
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
	 * Same identityID gate as getTel, returning the passID instead.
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
	 * Accepts exactly 11 digits beginning with 1: "13800000000" matches, "+8613800000000" and
	 * "1380000000" do not. The pattern is compiled again on each call, and a null argument fails
	 * inside matcher.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("(^1[0-9]{10}$)");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Turns the null of getTel into "", so the value can go straight into JSON fields without a
	 * null check.
	 */
	public static String getTelIsNotNull() {
		String userTel = NetManager.getTel();
		if (TextUtils.isEmpty(userTel)) {
			userTel = "";
		}
		return userTel;
	}

	/**
	 * Checks only the first character and the length, not that the rest are digits: "1abcdefghij"
	 * passes, while "23800000000" and "138" both become "".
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

	/**
	 * Gives "" without a logged-in phone; for the province builds listed below the raw phone;
	 * otherwise the phone read as a base-13 number. requestJson sends it as the userId header and
	 * several requests as userObscurityId.
	 */
	public static String getObscurityId() {
		String obscurityId = "";
		String userTel = NetManager.getTel();
		if (Utilities.isEmpty(userTel)) {
			return obscurityId;
		}

		if("40415842874".equals("40350742295")){
			return userTel;
		}

		// For these provinces the phone number itself serves as the id.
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
			// Only 11-character values starting with 1 are converted; anything else leaves "".
			if (userTel.startsWith("1") && userTel.length() == 11) {
				// Decimal digits are valid base-13 digits, so "10000000000" becomes 13^10 =
				// 137858491849. A character outside 0-9 and a-c raises NumberFormatException,
				// which is caught and leaves "".
				obscurityId = String.valueOf(Long.parseLong(userTel, 13));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obscurityId;
	}

	/**
	 * Returns the identityID of the logged-in user or "", never null.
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
	 * Runs its body only on the first call, while APP_CONTEXT is null, so later calls with another
	 * context or display change nothing. The display argument is not read. APP_CONTEXT is set
	 * first because refreshNetworkType near the end refuses to run without it. A missing package
	 * info or a failed hash turns into a RuntimeException.
	 */
	public static void init(Context context, Display display) {
		if (APP_CONTEXT == null) {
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
			// Screen size comes from the application resources' metrics, not from the display
			// argument.
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			CLIENT_SCREEN = screenWidth + "x" + screenHeight;

			DISPLAY_DENSITY = dm.densityDpi;

			try {
				// MD5 digest of the UTF-8 version text plus a suffix, then Base64; the
				// RuntimeException covers a missing charset or digest failure.
				CLIENT_HASH = Base64.encode(CryptoUtilities
						.encryptByMD5((VersionName + "||SALT_PLACEHOLDER")
						.getBytes("UTF-8")));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			API_VERSION = String.valueOf(pi.versionName);

			// 渠道读取
			String tempChannel = ChannelUtil.getChannel(context);
			// An empty channel from the package keeps the default assigned at field
			// initialisation.
			if (!TextUtils.isEmpty(tempChannel)) {
				CHANNEL = tempChannel;
			}

			// deviceid 读取
			DEVICE_ID = Settings.System.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);

			// Missing id becomes sixteen '0' characters; shorter ids are padded on the right, e.g.
			// "abc" becomes "abc" plus thirteen '0'. Ids of 16 or more are kept as they are,
			// because the loop count is then zero or negative.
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
	 * Recomputes both network fields from the live connection and replaces any cached values.
	 * Wi-Fi gives "1"/"WIFI", anything else "0" and the telephony name. The two SPManager reads
	 * before it do not change the fields.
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
	 * Manufacturer and model joined by one underscore, e.g. "Acme_X1"; also sent as
	 * updateuseragent and userAgent in many bodies.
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
		// Needs APP_CONTEXT from init; the service lookup runs on every call.
		TelephonyManager tm = (TelephonyManager) APP_CONTEXT
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = tm.getNetworkType();
		// 使用反射获取EHRPD/EVDO_B/HSPAP/IDEN/LTE
		try {
			// The five constants are read by reflection on every call. A failure on one leaves it
			// and the ones after it at their previous value, -1 at first, and the matching
			// branches below are then skipped.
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

		// Standard types are checked first and the reflected ones after; each branch also sets
		// netGType, 2 for GPRS/EDGE/CDMA/1XRTT/IDEN, 3 for the UMTS and EVDO families, 4 for LTE.
		// UNKNOWN leaves netGType at its previous value.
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
	 * Parses the stored menu JSON only while MenuNodes is null; parseMenuNode then stores the list
	 * itself, so the next call returns the cached list without parsing.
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
	 * One retry on IOException: the first failure logs and loops, the second (ioExceptionNum 2)
	 * throws CodeException "-100" with the cause. Returns the raw body bytes, e.g. an image.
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


	
	/**
	 * Posts a download event carrying user, device, screen and network details for the game's
	 * serviceId, and parses the reply as DownInfo. A JSONException while filling the data object
	 * skips the remaining fields and the "data" entry, and the partial envelope is still sent.
	 */
	public static DownInfo checkDownloading(GameInfosDetail gameInfosDetail) throws CodeException {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("eventName", "gameEventHandler");
			jsonObject.put("handleMethod", "download");
			JSONObject dataObject = new JSONObject();

			if (!TextUtils.isEmpty(NetManager.getTel())) {
				NetManager.getTel();
			}

			// getTelIsNotNull sends "" rather than omitting the key when no user is logged in.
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
			
			// Cached network values; getCacheNetworkType throws before init.
			dataObject.put("iswifi", getCacheNetworkType());
			dataObject.put("deviceid", getDeviceId());
			dataObject.put("subnetworktype", getCacheSubNetworkType());
			dataObject.put("updateuseragent", getUA());

			// gameDownload is "GameSearch" only when the detail's everything field equals
			// "TVGameSearch", otherwise "".
			if("TVGameSearch".equals(gameInfosDetail.getEverything())){
				dataObject.put("gameDownload", "GameSearch");
			}else {
				dataObject.put("gameDownload", "");
			}

			dataObject.put("areaType", ServerAddress);
			jsonObject.put("data", dataObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LogPrint.printLn("------->jsonObject:" + jsonObject);
		String url = URL_COOKIE_REBUILD;
		String codeJson = requestJson(url, jsonObject);
		LogPrint.printLn("------->codeJson:" + codeJson);
		return GsonUtilities.toObject(codeJson, DownInfo.class);
	}


	/**
	 * Same two-attempt loop as requestImage, but returns the whole response instead of only its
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
	 * The URL is trimmed first. With isResume one failed attempt is retried once; without it the
	 * first IOException already becomes CodeException "-100".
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

	/**
	 * Shared login record, written by setLoginUser and sendPolling and restored from preferences
	 * by restoreForeLoginInfoIfNeed.
	 */
	private static LoginUser loginUser = null;

	/**
	 * Passing null clears the user, and the next getLoginUser restores the stored JSON again if
	 * preferences still hold it. A non-empty phone is also handed to Utilities.shareUserInfo.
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
	 * Restores from preferences first, so it throws IllegalStateException before init and may
	 * return null when nothing is stored.
	 */
	public static LoginUser getLoginUser() {
		restoreForeLoginInfoIfNeed();
		return loginUser;
	}

	/**
	 * The flag values used in this class are "4" when the server reports an order, "5" when it
	 * reports none, and "" when the reply was missing or unreadable; nothing happens without a
	 * user.
	 */
	public static void updateUserVipStatus(String vipFlag) {
		LoginUser lUser = getLoginUser();
		if (lUser != null)
			lUser.setVipFlag(vipFlag);
	}

	private static String loginStatus = null;


	private static int screenWidth = -1;
	private static int screenHeight = -1;


	/**
	 * Sent as sessionid by loginByToken; "" until setSessionId is called.
	 */
	private static String SESSION_ID = "";

	public static String getSessionId() {
		return SESSION_ID;
	}

	public static void setSessionId(String session_id) {
		NetManager.SESSION_ID = session_id;
	}
	private static String TOKEN = "";
	/**
	 * Held for other screens through setUserDetail and getUserDetail; no request here reads it.
	 */
	private static LoginUserDetail  mUserDetail = null;
	/**
	 * Raw reply text of the last loginByToken call, stored before parsing.
	 */
	public static String LOGIN_USER_INFO = "";

	/**
	 * Loads the stored login JSON only while loginUser is null, so an in-memory user always wins
	 * over the stored copy.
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
		if (NETWORK_TYPE == null) {
			NETWORK_TYPE = SPManager.getRequestNetworkType(APP_CONTEXT);
		}
		return NETWORK_TYPE;
	}

  public static String getChannel() {
    return CHANNEL;
  }
  

  /**
   * Works before init: when VersionName is null it reads the version through MyApplication and
   * caches it. Called for headers and bodies on most requests, and logs on each call.
   */
  public static String getCLIENT_VERSION() {
    LogPrint.printLn("---------->:"+VersionName);
    if(VersionName == null){
      PackageInfo info = null;
      try {
        info = MyApplication.getInstance().getPackageManager().getPackageInfo(
                MyApplication.getInstance().getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        throw new RuntimeException(e);
      }
      VersionName =String.valueOf(info.versionName);
      LogPrint.printLn("---------->2:"+VersionName);
    }
    return VersionName;
  }

  /**
   * Lazily fills VersionCode like getCLIENT_VERSION, whereas getVersionCode only returns what is
   * already there.
   */
  public static String getCLIENT_VERSION_CODE() {
    if(VersionCode == null){
      PackageInfo info = null;
      try {
        info = MyApplication.getInstance().getPackageManager().getPackageInfo(
                MyApplication.getInstance().getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        throw new RuntimeException(e);
      }
      VersionCode =String.valueOf(info.versionCode);
      LogPrint.printLn("---------->VersionCode:"+VersionCode);
    }

    return VersionCode;
  }

  public static String getModel() {
    return MODEL;
  }

  public static String getDeviceId() {
    return DEVICE_ID;
  }

  public static String getVersionCode() {
    return VersionCode;
  }

  /**
   * Fixed platform code sent in many bodies; queryQuestionnaireStatus sends its own "08" instead.
   */
  public static String getPlatform() {
    return "17";
  }

  public static String getPlatformVersion() {
    return PLATFORM_VERSION;
  }

  public static String getPACKAGE_NAME() {
    return PACKAGE_NAME;
  }

  /**
   * Fixed install type, the same value that init logs as INSTALL-TYPE.
   */
  public static String getInstallType() {
    return "01";
  }

  public static int getSdkVersion() {
    return SDK_VERSION;
  }

  /**
   * Same value as getDeviceId; both spellings are used by callers.
   */
  public static String getDEVICE_ID() {
    return DEVICE_ID;
  }

  public static int getScreenWidth() {
    return screenWidth;
  }

  public static int getScreenHeight() {
    return screenHeight;
  }
  public static void setMenuNodes(ArrayList<MenuNode> menuNodesList) {
    MenuNodes = menuNodesList;
  }

  public static void setAdElement(AdElement el) {
    pageRootElement = el;
  }

  /**
   * Builds the element from stored JSON on first use. A parse error is printed and returns null
   * without caching, so the next call tries the stored JSON again.
   */
  public static AdElement getAdElement() {
    if (pageRootElement == null) {
      String adJson = getAdJSON();
      if (TextUtils.isEmpty(adJson) == false) {
        try {
          pageRootElement = parseAdJSON(adJson);
        } catch (CodeException e) {
          e.printStackTrace();
          return null;
        }
      }
    }
    return pageRootElement;
  }

  public static void setWaitElement(AdElement el) {
    waitPageRootElement = el;
  }

  /**
   * Same lazy restore as getAdElement, using the waiting-page JSON and parseWaitJSON.
   */
  public static AdElement getWaitElement() {
    if (waitPageRootElement == null) {
      String adJson = getWaitJSON();
      if (TextUtils.isEmpty(adJson) == false) {
        try {
          waitPageRootElement = parseWaitJSON(adJson);
        } catch (CodeException e) {
          e.printStackTrace();
          return null;
        }
      }
    }
    return waitPageRootElement;
  }

  /**
   * Only stores the JSON in preferences and does not touch the in-memory element; getLodingAdv
   * sets both.
   */
  public static void setAdJSON(String page) {
    SPManager.setAdElement(APP_CONTEXT, page);
  }

  public static String getAdJSON() {
    return SPManager.getAdElement(APP_CONTEXT);
  }

  public static void setWaitJSON(String page) {
    SPManager.setWaitElement(APP_CONTEXT, page);
  }

  public static String getWaitJSON() {
    return SPManager.getWaitElement(APP_CONTEXT);
  }

  /**
   * The shared POST used by nearly every request here. It adds the client headers, sends the JSON
   * (encrypted when isEncrypt is "1"), and returns the reply text, decrypted under the same flag.
   * On IOException it logs, records a monitor entry and leaves the response null, so callers
   * detect a network failure by a null return instead of an exception. An empty reply body also
   * stays null.
   */
  public static String requestJson(String postUrl, JSONObject jsonObject) {   //发送json
    String response = null;
    long starttime = 0;
    starttime = System.currentTimeMillis();
    Map<String, List<String>> headers = new HashMap<String, List<String>>();
    headers.put("Content-Type", Collections.singletonList("application/json"));
    // Optional headers are added only when their value is non-empty, so a logged-out user sends no
    // userId header.
    if (!Utilities.isEmpty(getChannel()))
      headers.put("channelCode", Collections.singletonList(getChannel()));
    if(!Utilities.isEmpty(getCLIENT_VERSION()))
      headers.put("versionCode", Collections.singletonList(getCLIENT_VERSION()));
    // The token comes from the "liao_ning_info" preference store; without one the header is left
    // out.
    String userToken = SPUtils.getShareString("liao_ning_info", "liao_ning_user_token");
    if(!Utilities.isEmpty(userToken))
      headers.put("userToken", Collections.singletonList(userToken));
    if(!Utilities.isEmpty(getObscurityId()))
      headers.put("userId", Collections.singletonList(getObscurityId()));
    String localMacAddr = Utilities.getLocalMacAddress(getAPP_CONTEXT());
    if(!Utilities.isEmpty(localMacAddr))
      headers.put("mac", Collections.singletonList(localMacAddr));
    String deviceId = getDEVICE_ID();
    if(!Utilities.isEmpty(deviceId)){
      headers.put("deviceId",Collections.singletonList(deviceId));
      LogPrint.e("deviceId:",getDEVICE_ID());
  }
    if(!TextUtils.isEmpty(NetManager.isEncrypt)&&NetManager.isEncrypt.equals("1"))
      headers.put("encrypt",Collections.singletonList("encrypt"));
    String model = SPUtils.getShareString("play_model", "curModel");
    if(!Utilities.isEmpty(model))
      headers.put("playModel", Collections.singletonList(model));
    // A new 32-character hex id per request, the UUID without its dashes.
    headers.put("transId", Collections.singletonList(UUID.randomUUID().toString().trim().replaceAll("-", "")));
    String boxNumber = SPUtils.getShareString("stbid", "curstbid");
    if(!TextUtils.isEmpty(boxNumber))
      headers.put("boxNumber",Collections.singletonList(boxNumber));
    // Always sent, with the loginMode field as it is at call time.
    headers.put("loginMode",Collections.singletonList(NetManager.loginMode));
    // With encryption on, the logged text comes from a separate encryption call on the same body.
    LogPrint.i("json12","1".equals(NetManager.isEncrypt)?AESSecretUtil.encryption(jsonObject.toString()):jsonObject.toString());
    try {
      // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
      ByteArrayInputStream stream = new ByteArrayInputStream(
              "1".equals(NetManager.isEncrypt)?AESSecretUtil.encryption(jsonObject.toString()).getBytes():jsonObject.toString().getBytes());
      HttpResponseResult result = HttpConnectionManager.doPost(postUrl, true, 10000, headers, stream);
      byte[] data = result.getData();
      if (data != null && data.length > 0) {
        response = new String(data, "UTF-8");
      }
      // Elapsed time is logged only after a successful post; failures go to recordException
      // instead.
      countInterLoadTime(starttime, jsonObject);
    } catch (IOException e) {
      e.printStackTrace();
      recordException(e, jsonObject);
    }
    // Decryption is chosen by the same isEncrypt flag that chose encryption.
    if ("1".equals(NetManager.isEncrypt))
      response = AESSecretUtil.decryption(response);
    return response;
  }


  /**
   * Plain JSON post with only Content-Type and an X-Protocol-Ver of "2.1": no client headers and
   * no encryption. getOneLevelAdverNew uses it for the ad server. On IOException it returns null
   * after recording the failure.
   */
  public static String requestJsonNew(String postUrl, JSONObject jsonObject) {
    String response = null;
    long starttime = 0;
    starttime = System.currentTimeMillis();
    Map<String, List<String>> headers = new HashMap<String, List<String>>();
    List<String> applicationJSons = new ArrayList<String>();
    applicationJSons.add("application/json");
    headers.put("Content-Type", applicationJSons);

    List<String> version = new ArrayList<String>();
    version.add("2.1");
    headers.put("X-Protocol-Ver", version);

    try {
      HttpResponseResult result = HttpConnectionManager.doPost(postUrl, true, 10000, headers, new ByteArrayInputStream(jsonObject.toString().getBytes()));
      byte[] data = result.getData();
      if (data != null && data.length > 0) {
        response = new String(data, "UTF-8");
      }
      countInterLoadTime(starttime, jsonObject);
    } catch (IOException e) {
      e.printStackTrace();
      recordException(e, jsonObject);
    }

    return response;
  }

  /**
   * Logs the elapsed milliseconds for the request's handleMethod. A body without eventName or
   * handleMethod makes getString throw, which is caught and only printed.
   */
  private static void countInterLoadTime(long starttime, JSONObject jsonObject) {
    try {
      if (null != jsonObject && !TextUtils.isEmpty(jsonObject.getString("eventName")) && !TextUtils.isEmpty(jsonObject.getString("handleMethod"))) {
        long endtime = System.currentTimeMillis();
        long longtime = endtime - starttime;
        String eventName = jsonObject.getString("eventName");
        String handleMethod = jsonObject.getString("handleMethod");
        LogPrint.d("countInterLoadTime", "handleMethod" + handleMethod + ":   " + longtime + "ms");
      }
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 记录接口异常
   */
  public static void recordException(Exception ex, JSONObject jsonObject) {
    try {
      if (null != jsonObject && !TextUtils.isEmpty(jsonObject.getString("eventName")) && !TextUtils.isEmpty(jsonObject.getString("handleMethod"))) {
        String eventName = jsonObject.getString("eventName");
        String handleMethod = jsonObject.getString("handleMethod");
        StringBuilder sb = new StringBuilder();
        if (ex.getMessage() != null) {
          sb.append("Exception Message:");
          sb.append(ex.getMessage());
        }

        Throwable cause = ex.getCause();
        if (cause != null) {
          sb.append("CauseBy:");
          sb.append(cause.toString());
          sb.append("|");
        }
        LogPrint.e("MonitorLogUpload", sb.toString());
        MonitorLogUpload.getSingleTon().addMonitorLog(MonitorLogUpload.TYPE_INTERFACE_ERROR + "^" +
                eventName + "." + handleMethod + "^" + sb.toString() + "^" + Utilities.getYearMonthDay(System.currentTimeMillis()) + ";");
      }
    } catch (final JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Fetches the loading-page ads. On a successful reply it parses them, caches the element in
   * memory and stores the raw JSON, so getAdElement can rebuild it after a restart; a failed or
   * empty reply changes nothing.
   */
  public static void getLodingAdv() throws CodeException {

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("eventName", "loadingAdvHandler");
      jsonObject.put("handleMethod", "getLoadingAdv");

      JSONObject dataObject = new JSONObject();
      dataObject.put("versionCode", getCLIENT_VERSION());
      dataObject.put("model", getModel());
      jsonObject.put("data", dataObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
    LoadingAdResponse responseJSON = GsonUtilities.toObject(codeJson, LoadingAdResponse.class);
    if (responseJSON != null && responseJSON.getSuccess()) {//成功
      AdElement adElement = parseAdJSON(codeJson);
      setAdElement(adElement);
      setAdJSON(codeJson);
    }
  }

  /**
   * Copies picture URL, id, start and end time, jump type and content id of each ad into a
   * LoadImage. The id is the integer open-TV id turned into text. The returned element always
   * holds a list, empty when success is false or there is no result data.
   */
  public static AdElement parseAdJSON(String json) throws CodeException {
    AdElement response = new AdElement();
    LoadingAdResponse responseJSON = GsonUtilities.toObject(json, LoadingAdResponse.class);
    ArrayList<LoadImage> loadImags = new ArrayList<LoadImage>();
    if (responseJSON.getSuccess()) {
      if (responseJSON.getResultData() != null && responseJSON.getResultData().getResultData() != null) {
        for (int i = 0; i < responseJSON.getResultData().getResultData().size(); i++) {
          LoadImage loadImage = new LoadImage();
          loadImage.setUrl(responseJSON.getResultData().getResultData().get(i).getPicurl());
          loadImage.setAdid(Integer.toString(responseJSON.getResultData().getResultData().get(i).getOpenTvId()));
          loadImage.setStart(responseJSON.getResultData().getResultData().get(i).getStartTime());
          loadImage.setEnd(responseJSON.getResultData().getResultData().get(i).getEndTime());
          loadImage.setJumpType(responseJSON.getResultData().getResultData().get(i).getJumpType());
          loadImage.setContentId(responseJSON.getResultData().getResultData().get(i).getContentId());
          loadImags.add(loadImage);
        }
      }
    }
    response.setLoadImages(loadImags);
    return response;
  }


  /**
   * Same mapping as parseAdJSON over the WaitAdResponse shape, and it also copies each ad's name.
   */
  public static AdElement parseWaitJSON(String json) throws CodeException {
    AdElement response = new AdElement();
    WaitAdResponse responseJSON = GsonUtilities.toObject(json, WaitAdResponse.class);
    ArrayList<LoadImage> loadImags = new ArrayList<LoadImage>();
    if (responseJSON.getSuccess()) {
      if (responseJSON.getResultData() != null && responseJSON.getResultData().getResultData() != null) {
        for (int i = 0; i < responseJSON.getResultData().getResultData().size(); i++) {
          LoadImage loadImage = new LoadImage();
          loadImage.setUrl(responseJSON.getResultData().getResultData().get(i).getPicurl());
          loadImage.setAdid(Integer.toString(responseJSON.getResultData().getResultData().get(i).getOpenTvId()));
          loadImage.setStart(responseJSON.getResultData().getResultData().get(i).getStartTime());
          loadImage.setEnd(responseJSON.getResultData().getResultData().get(i).getEndTime());
          loadImage.setJumpType(responseJSON.getResultData().getResultData().get(i).getJumpType());
          loadImage.setContentId(responseJSON.getResultData().getResultData().get(i).getContentId());
          loadImage.setName(responseJSON.getResultData().getResultData().get(i).getName());
          loadImags.add(loadImage);
        }
      }
    }
    response.setLoadImages(loadImags);
    return response;
  }

  /**
   * Asks for page type "1" through getAdvList. Success is judged with the loading-ad response
   * class, while the content is parsed by parseWaitJSON; both the cache and the stored JSON are
   * updated only on success.
   */
  public static void getWaitAdv() throws CodeException {

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("eventName", "loadingAdvHandler");
      jsonObject.put("handleMethod", "getAdvList");

      JSONObject dataObject = new JSONObject();
      dataObject.put("pageType", "1");
      dataObject.put("versionCode", getCLIENT_VERSION());
      dataObject.put("channelCode", getChannel());

      jsonObject.put("data", dataObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LogPrint.printLn("------>getWaitAdv jsonObject:" + jsonObject);
    String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
    LogPrint.printLn("------>getWaitAdv:" + codeJson);
    LoadingAdResponse responseJSON = GsonUtilities.toObject(codeJson, LoadingAdResponse.class);

    if (responseJSON != null && responseJSON.getSuccess()) {//成功
      AdElement adElement = parseWaitJSON(codeJson);
      setWaitElement(adElement);
      setWaitJSON(codeJson);
    }
  }


  /**
   * Returns the version info of a successful reply, or null when the reply is missing or reports
   * failure.
   */
  public static ClientVersionInfo getVersionUp() throws CodeException {//升级

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("eventName", "gameEventHandler");
      jsonObject.put("handleMethod", "getVersionUp");
      JSONObject dataObject = new JSONObject();
      dataObject.put("channelCode", getChannel());
      dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
      jsonObject.put("data", dataObject);
      LogPrint.printLn("----->升级参数：" + jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
    LogPrint.d("swg", "升级 :" + codeJson);
    ClientVersionResult versionResult = GsonUtilities.toObject(codeJson, ClientVersionResult.class);
    return versionResult != null && versionResult.isSuccess() ? versionResult.resultData.getVersion() : null;
  }

  /**
   * A null reply throws NullPointerException. Any failure while parsing or reading the peripheral
   * list is swallowed and gives null.
   */
  public static List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity> getPeripherals(String peripheralsType, String id) throws CodeException {

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("eventName", "peripheralsEventHandler");
      jsonObject.put("handleMethod", "getPeripherals");
      JSONObject dataObject = new JSONObject();
      dataObject.put("peripheralsType", peripheralsType);
      dataObject.put("id", id);
      dataObject.put("channelCode", getChannel());
      dataObject.put("versionCode", getCLIENT_VERSION());
      jsonObject.put("data", dataObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String codeJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);

    if (codeJson == null) {
      throw new NullPointerException();
    }
    List<PurchaseNew.ResultDataEntity.TvPeripheralsEntity> tvPeripherals = null;
    try {
      PurchaseNew responseJSON = GsonUtilities.toObject(codeJson, PurchaseNew.class);
      tvPeripherals = responseJSON.getResultData().getTvPeripherals();
      LogPrint.d("20171106", "codeJson:" + codeJson);
    } catch (Exception e) {
    }
    return tvPeripherals;
  }


  /**
   * Uses the CHANNEL field directly in the body. parseMenuNode also caches and stores the menu,
   * and the fetch time is recorded only when the reply is non-empty; no reply returns null.
   */
  public static ArrayList<MenuNode> getAllMenu() throws CodeException, IOException {

    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("eventName", "newMenuHandler");
      jsonObject.put("handleMethod", "getAllMenu");
      JSONObject dataObject = new JSONObject();
      dataObject.put("channelCode", CHANNEL);
      dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
      jsonObject.put("data", dataObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LogPrint.i("hijack", "NetManager.getChannel()  " + NetManager.getChannel());
    LogPrint.i("hijack", "CLIENT_VERSION  " + NetManager.getCLIENT_VERSION());

    String codeJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
    if (!TextUtils.isEmpty(codeJson)) {
      LogPrint.printLn("----------->菜单   " + codeJson);
      ArrayList<MenuNode> menuNodeList = parseMenuNode(codeJson);
      SPManager.setMenuDataTime(APP_CONTEXT, System.currentTimeMillis());
      return menuNodeList;
    }
    return null;
  }

  /**
   * Parses the menu reply and attaches an Action to each node according to its trimmed
   * catalogType: 101 recommendTV, 102 tvUserCenter, 104 tvVideo, 105 tvCatalogList, 107 TVMember,
   * 108 tvCustom, 109 "109". Other codes get an Action without a type. A non-empty list replaces
   * the in-memory cache and the stored JSON; an empty list clears both; a reply without result
   * data changes neither and returns null.
   */
  public static ArrayList<MenuNode> parseMenuNode(String codeJson) {
    MenuResult responseJSON = GsonUtilities.toObject(codeJson, MenuResult.class);
    ArrayList<MenuNode> menuNodeList;
    if (responseJSON != null && responseJSON.getResultData() != null && responseJSON.getResultData().getResultData() != null) {
      menuNodeList = responseJSON.getResultData().getResultData();
      String menuModel = responseJSON.getResultData().menuModel;
      // The server's menu play model goes into the store that requestJson reads for its playModel
      // header.
      if(!Utilities.isEmpty(menuModel))
        SPUtils.putShareValue("play_model","curModel",menuModel);
      if (menuNodeList != null && menuNodeList.size() > 0) {
        SPManager.setMenuData(NetManager.getAPP_CONTEXT(), codeJson);

        // Numbers the custom (108) menus in list order, e.g. the third 108 node gets position 2,
        // whatever other nodes lie between them.
        int customPos=0;

        for (int i = 0; i < menuNodeList.size(); i++) {
          Action action = new Action();
          action.setCatalogName(menuNodeList.get(i).getCatalogName());
          action.setCatalogId(menuNodeList.get(i).getCatalogId());
          action.setCatalogType(menuNodeList.get(i).getCatalogType());
          if (menuNodeList.get(i).getCatalogType().trim().equals("101")) {
            action.setType("recommendTV");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("102")) {
            action.setType("tvUserCenter");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("104")) {
            action.setType("tvVideo");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("105")) {
            action.setType("tvCatalogList");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("107")) {
            action.setType("TVMember");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("108")) {
            action.setCustomMenuPos(customPos++);
            action.setType("tvCustom");
          } else if (menuNodeList.get(i).getCatalogType().trim().equals("109")) {
            action.setType("109");
          }

          menuNodeList.get(i).setAction(action);
        }
        setMenuNodes(menuNodeList);


      } else {
        setMenuNodes(null);
        SPManager.setMenuData(NetManager.getAPP_CONTEXT(), "");
      }
    } else {
      menuNodeList = null;
    }
    return menuNodeList;
  }

    /**
     * Requests the recommended game list: the same statistics fields as getSearchTvGame, but no
     * keyword.
     */
    public static SearchAllPlayResult getRecommTvGame() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "tvGameSearchEventHandler");
            jsonObject.put("handleMethod", "getTjGameSearch");

            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
            dataObject.put("userid", NetManager.getUserId());
            dataObject.put("channel", NetManager.getChannel());
            dataObject.put("platform", NetManager.getPlatform());
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("version", NetManager.getCLIENT_VERSION());
            dataObject.put("uaforstatistics", NetManager.getPlatformVersion());
            dataObject.put("clientip", Utilities.getLocalIpAddress(getAPP_CONTEXT()));
            dataObject.put("iswlan", "0");
            dataObject.put("installtype", getInstallType());
            dataObject.put("screenwidth", String.valueOf(getScreenWidth()));
            dataObject.put("screenheight", String.valueOf(getScreenHeight()));
            dataObject.put("iswifi", NetManager.getCacheNetworkType());
            dataObject.put("deviceid", NetManager.getDEVICE_ID());
            dataObject.put("subnetworktype", NetManager.getCacheSubNetworkType());
            dataObject.put("updateuseragent", getUA());

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("------>getRecommTvGame jsonObject:" + jsonObject);
        LogPrint.d("------>getRecommTvGame:" + codeJson);
        return GsonUtilities.toObject(codeJson, SearchAllPlayResult.class);
    }

    /**
     * Keyword search; the keyword is sent unchanged with the client's statistics fields.
     */
    public static SearchAllPlayResult getSearchTvGame(String keyword) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "tvGameSearchEventHandler");
            jsonObject.put("handleMethod", "getTvGameSearch");

            JSONObject dataObject = new JSONObject();
            dataObject.put("keyword", keyword);
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());

            dataObject.put("channel", NetManager.getChannel());
            dataObject.put("platform", NetManager.getPlatform());
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("version", NetManager.getCLIENT_VERSION());
            dataObject.put("userid", NetManager.getUserId());

            dataObject.put("uaforstatistics", NetManager.getPlatformVersion());
            dataObject.put("clientip", Utilities.getLocalIpAddress(getAPP_CONTEXT()));
            dataObject.put("iswlan", "0");
            dataObject.put("installtype", getInstallType());
            dataObject.put("screenwidth", String.valueOf(getScreenWidth()));
            dataObject.put("screenheight", String.valueOf(getScreenHeight()));
            dataObject.put("iswifi", NetManager.getCacheNetworkType());
            dataObject.put("deviceid", NetManager.getDEVICE_ID());
            dataObject.put("subnetworktype", NetManager.getCacheSubNetworkType());
            dataObject.put("updateuseragent", getUA());

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("------>getSearchTvGame jsonObject:" + jsonObject);
        LogPrint.printLn("------>getSearchTvGame:" + codeJson);
        return GsonUtilities.toObject(codeJson, SearchAllPlayResult.class);
    }

    /**
     * 取消第三方订购
     * productId 产品id
     * memberId 用户uid
     * money 金额
     *
     * @throws CodeException
     */
    public static ThirdUnsubscribeResult thirdUnsubscribe(String memberId, String productId, Long money) throws CodeException {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "allPayEventHandler");
            jsonObject.put("handleMethod", "unsubscribe");

            JSONObject dataObject = new JSONObject();
            dataObject.put("memberId", memberId);
            dataObject.put("productId", productId);
            dataObject.put("money", money);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d("------>thirdUnsubscribe：jsonObject====" + jsonObject.toString());
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("------>thirdUnsubscribe:codeJson===" + codeJson);
        return GsonUtilities.toObject(codeJson, ThirdUnsubscribeResult.class);
    }

    /**
     * "0" for portrait, "1" for landscape, "" for any other orientation value; needs init for the
     * context.
     */
    public static String getOritation() {
        //判断当前屏幕方向
        boolean isPortrait = false;
        if (getAPP_CONTEXT().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }//竖
        boolean isLandscape = false;
        if (getAPP_CONTEXT().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }//横
        if (isPortrait) {
            return "0";
        } else if (isLandscape) {
            return "1";
        } else {
            return "";
        }
    }


    /**
     * 游戏统计
     *
     * @param serviceId   游戏ID
     * @param gameVersion 游戏版本
     * @param flag        操作类型
     * @return String 返回结果内容
     */
    public static String uploadAppOperation(String serviceId, String gameVersion, String flag) {
        String tel = NetManager.getTel();
        if (TextUtils.isEmpty(tel)) {
            tel = "1";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "install");

            JSONObject dataObject = new JSONObject();
            dataObject.put("channel", getChannel());
            dataObject.put("version", getCLIENT_VERSION());
            dataObject.put("channel", getChannel());
            dataObject.put("platform", getPlatform());
            dataObject.put("version", getCLIENT_VERSION());

            dataObject.put("userId", NetManager.getUserId());
            dataObject.put("userid", NetManager.getUserId());
            dataObject.put("uaforstatistics", NetManager.getPlatformVersion());
            dataObject.put("clientip", Utilities.getLocalIpAddress(getAPP_CONTEXT()));

            dataObject.put("serviceId", serviceId);
            dataObject.put("flag", flag);
            dataObject.put("gameVersion", gameVersion);
            dataObject.put("tel", tel);
            dataObject.put("iswlan", "0");
            dataObject.put("installtype", getInstallType());
            dataObject.put("screenwidth", String.valueOf(getScreenWidth()));
            dataObject.put("screenheight", String.valueOf(getScreenHeight()));
            dataObject.put("iswifi", NetManager.getCacheNetworkType());
            dataObject.put("deviceid", NetManager.getDEVICE_ID());
            dataObject.put("subnetworktype", NetManager.getCacheSubNetworkType());
            dataObject.put("updateuseragent", getUA());


            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d("swg", "---->getCheckGameUpdata:uploadAppOperation:" + jsonObject);
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("swg", "---->getCheckGameUpdata:uploadAppOperation:codeJson:" + codeJson);
        return codeJson;
    }

    /**
     * Exchanges a short EPG value for its long form, or null when the reply or its result data is
     * missing. A non-empty epgModel in the reply also becomes the stored play model.
     */
    public static String getLongEpg(String shortEpg) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "epgEventHandler");
            jsonObject.put("handleMethod", "getLongAd");

            JSONObject dataObject = new JSONObject();
            dataObject.put("shortAd", shortEpg);
            dataObject.put("channel", getChannel());
            dataObject.put("version", getCLIENT_VERSION());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.printLn("---->getLongEpg:json:" + jsonObject);
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.printLn("---->getLongEpg:" + codeJson);
        String longEpg = null;
        if (!TextUtils.isEmpty(codeJson)) {
            LongEpg longEpgInfo = GsonUtilities.toObject(codeJson, LongEpg.class);
            if (longEpgInfo != null && longEpgInfo.getResultData() != null) {
                longEpg = longEpgInfo.getResultData().getLongAd();
                String epgModel = longEpgInfo.getResultData().epgModel;
                if (!Utilities.isEmpty(epgModel)) {
                    // 保存当前播放模式
                    SPUtils.putShareValue("play_model", "curModel", epgModel);
                }
            }
        }

        LogPrint.printLn("---->getLongEpg:longAd:" + longEpg);
        return longEpg;
    }

    /**
     * 获取用户信息 CtAuth
     *
     * @param token
     * @return
     * @throws CodeException
     * @throws IOException
     */
    public static LoginUserDetail loginByToken(String token, String loginType) throws CodeException, IOException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTokenEventHandler");
            jsonObject.put("handleMethod", "login");

            JSONObject dataObject = new JSONObject();
            dataObject.put("token", token);
            dataObject.put("loginType", loginType);
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
            dataObject.put("keyword", "");
            String tel = "";
            dataObject.put("tel", tel);
            dataObject.put("userProvince", "");
            dataObject.put("userCity", "");
            dataObject.put("clientVersion", NetManager.getCLIENT_VERSION());
            dataObject.put("channel", NetManager.getChannel());
            dataObject.put("platform", NetManager.getPlatform());
            dataObject.put("accountName", "");
            dataObject.put("deviceId", NetManager.getDEVICE_ID());
            dataObject.put("isWifi", NetManager.getCacheNetworkType());
            dataObject.put("subNetworkType", NetManager.getCacheSubNetworkType());
            dataObject.put("installType", getInstallType());
            dataObject.put("clientIp", Utilities.getLocalIpAddress(getAPP_CONTEXT()));
            dataObject.put("mac", Utilities.getLocalMacAddress(getAPP_CONTEXT()));
            dataObject.put("imsi", "");
            dataObject.put("sessionid", NetManager.getSessionId());
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("userId", "");
            dataObject.put("userAgent", NetManager.getUA());
            dataObject.put("imei", Utilities.getIMEI(MyApplication.getInstance()));
            dataObject.put("sdkPkgName", MyApplication.sdkPackageName);

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("----->LOGIN_USER_INFO:codeJson:" + codeJson);
        LogPrint.e("0104", "codeJson:" + codeJson);

        LOGIN_USER_INFO = codeJson;

        return GsonUtilities.toObject(codeJson, LoginUserDetail.class);
    }


    /**
     * 获取用户信息 CtAuth
     *
     * @param
     * @return
     * @throws CodeException
     */
    public static LoginUserDetail loginByTokenEx(String sessionid, String loginType, String identityID) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTokenEventHandler");
            jsonObject.put("handleMethod", "login");

            JSONObject dataObject = new JSONObject();
            dataObject.put("loginType", loginType);
            dataObject.put("identityID", identityID);
            dataObject.put("sessionid", sessionid);
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
            dataObject.put("keyword", "");
            dataObject.put("userProvince", "");
            dataObject.put("userCity", "");
            dataObject.put("clientVersion", NetManager.getCLIENT_VERSION());
            dataObject.put("channel", NetManager.getChannel());
            dataObject.put("platform", NetManager.getPlatform());
            dataObject.put("accountName", "");
            dataObject.put("deviceId", NetManager.getDEVICE_ID());
            dataObject.put("isWifi", NetManager.getCacheNetworkType());
            dataObject.put("subNetworkType", NetManager.getCacheSubNetworkType());
            dataObject.put("installType", getInstallType());
            dataObject.put("clientIp", Utilities.getLocalIpAddress(getAPP_CONTEXT()));
            dataObject.put("mac", Utilities.getLocalMacAddress(getAPP_CONTEXT()));
            dataObject.put("imsi", "");
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("userId", "");
            dataObject.put("userAgent", NetManager.getUA());
            dataObject.put("imei", Utilities.getIMEI(MyApplication.getInstance()));

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("----->LOGIN_USER_INFO:codeJson:" + codeJson);
        LogPrint.e("0104", "codeJson:" + codeJson);
        return GsonUtilities.toObject(codeJson, LoginUserDetail.class);
    }

    /**
     * * 发送请求
     *
     * @return
     * @throws CodeException
     */
    public static LoginUserDetail sendPolling(String sessionid) throws CodeException {

        LogPrint.d("------>sendPolling:" + sessionid);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTokenEventHandler");
            jsonObject.put("handleMethod", "polling");

            JSONObject dataObject = new JSONObject();
            dataObject.put("sessionid", sessionid);
            dataObject.put("channelCode", getChannel());

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);


        UserInfoLoginThird thirdAccount = null;

        // A null reply skips to the else branch, so replies of 100 characters or fewer, e.g. a
        // plain failure message, only get logged.
        if (codeJson != null && codeJson.length() > 100) {
            String Token = null;
            String identityID = "";
            
            try {
                JSONObject jo = new JSONObject(codeJson);
                JSONObject jo2 = jo.getJSONObject("resultData");
                if (jo2 != null && jo2.optString("userInfoLoginResult") != null) {
                    thirdAccount = GsonUtilities.toObject(jo2.optString("userInfoLoginResult"), UserInfoLoginThird.class);
                    // The token given to the third-party account is the tel field of resultData.
                    Token = jo2.optString("tel");
                    identityID = jo2.optString("identityID");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (thirdAccount != null) {
                thirdAccount.setToken(Token);
            }
            if (thirdAccount != null) {
                String authtype = "";
                String loginTypeForSend = "";
                if (thirdAccount.getBody() != null) {
                    authtype = thirdAccount.getBody().getAuthtype();

                    // Auth type codes for loginByTokenEx: QQ 15, WECHAT 16, WEIBO 17, ALIPAY 18,
                    // matched without regard to case; any other type sends "".
                    if ("QQ".equalsIgnoreCase(authtype)) {
                        loginTypeForSend = "15";
                    } else if ("WECHAT".equalsIgnoreCase(authtype)) {
                        loginTypeForSend = "16";
                    } else if ("WEIBO".equalsIgnoreCase(authtype)) {
                        loginTypeForSend = "17";
                    } else if ("ALIPAY".equalsIgnoreCase(authtype)) {
                        loginTypeForSend = "18";
                    }
                }
                try {
                    // Any exception here, including from the follow-up login, is swallowed so that
                    // the account is still saved below. The reply of loginByTokenEx is discarded.
                    loginUser = GsonUtilities.toObject(codeJson, LoginUserDetail.class);
                    loginByTokenEx(sessionid, loginTypeForSend,identityID);
                } catch (Exception e) {

                }
                SharedPreferencesUtils.saveThirdAccount(APP_CONTEXT, thirdAccount);
            }

            // The two log lines split the text at character 100, which the length check above
            // guarantees exists.
            LogPrint.d(NetManager.class.getSimpleName(), "sendPolling_codeJson： " + codeJson.substring(0, 100));
            LogPrint.d(NetManager.class.getSimpleName(), "sendPolling_codeJson： " + codeJson.substring(100, codeJson.length()));

        } else {
            LogPrint.d(NetManager.class.getSimpleName(), "sendPolling_codeJson： " + codeJson);
        }
        return GsonUtilities.toObject(codeJson, LoginUserDetail.class);
    }

    public static void setUserDetail(LoginUserDetail userDetail) {
        mUserDetail = userDetail;
    }

    public static LoginUserDetail getUserDetail() {
        return mUserDetail;
    }

    /**
     * 添加游戏收藏
     *
     * @param serverid
     * @param serviceName
     * @param logo
     * @param gameType
     * @return
     */
    public static boolean addGameCollection(String serverid, String serviceName, String logo, String gameType) {
        boolean result;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameCollectionEventHandler");
            jsonObject.put("handleMethod", "addGameCollection");

            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("serviceId", serverid);
            dataObject.put("serviceName", serviceName);
            dataObject.put("logo", logo == null ? "null" : logo);
            dataObject.put("gameType", TextUtils.isEmpty(gameType) ? "1" : gameType);

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        CollectionActionPojo gaPojo;
        if (!TextUtils.isEmpty(codeJson)) {
            gaPojo = GsonUtilities.toObject(codeJson, CollectionActionPojo.class);
            if (gaPojo != null) {
                CollectionActionPojo.ResultData resultData = gaPojo.getResultData();
                result = resultData != null && "1".equals(resultData.getStatus());
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;

    }

    /**
     * 删除游戏收藏
     *
     * @param serverid
     * @return
     */
    public static boolean delGameCollection(String serverid) {
        boolean result;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameCollectionEventHandler");
            jsonObject.put("handleMethod", "delGameCollection");

            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("serviceId", serverid);

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        CollectionActionPojo gaPojo;
        if (!TextUtils.isEmpty(codeJson)) {
            gaPojo = GsonUtilities.toObject(codeJson, CollectionActionPojo.class);
            if (gaPojo != null) {
                CollectionActionPojo.ResultData resultData = gaPojo.getResultData();
                result = resultData != null && "1".equals(resultData.getStatus());
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 查询游戏收藏
     *
     * @return
     */
    public static MyCollectGameBean.ResultDataEntity queryGameCollection() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameCollectionEventHandler");
            jsonObject.put("handleMethod", "queryGameCollection");

            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);

        LogPrint.e("20171113", "jsonObject:" + jsonObject);
        LogPrint.e("20171113", "codeJson:" + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else {
            MyCollectGameBean collections = GsonUtilities.toObject(codeJson, MyCollectGameBean.class);
            MyCollectGameBean.ResultDataEntity data = null;
            if (collections != null && collections.getResultData() != null) {
                LogPrint.e("20171113", "collections.getResultData():" + collections.getResultData());
                data = collections.getResultData();

            }
            return data;
        }
    }

    /**
     * @param tagType 标签类型
     * @return 标签列表
     * @throws CodeException
     */
    public static ArrayList<Tag> getTagList(String tagType) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "newMenuHandler");
            jsonObject.put("handleMethod", "getTagMenu");

            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", NetManager.getChannel());
            dataObject.put("versionCode", NetManager.getCLIENT_VERSION());
            dataObject.put("userObscurityId", NetManager.getObscurityId());
            dataObject.put("originType", tagType);

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getTagList_param： " + jsonObject.toString());
        String codeJson = NetManager.requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTagList_codeJson： " + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else {
            if (!TextUtils.isEmpty(codeJson)) {
                TagResponse tagResponse = GsonUtilities.toObject(codeJson, TagResponse.class);
                if (tagResponse != null && tagResponse.success && tagResponse.resultData != null && tagResponse.resultData.gameTagList != null) {
                    return tagResponse.resultData.gameTagList;
                }
            }
            return null;
        }
    }

    /**
     * 获取标签游戏列表
     *
     * @throws CodeException
     */
    public static TagPojo.ResultData getTagGameList(String tagId) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameInfoEventHandler");
            jsonObject.put("handleMethod", "getTagGameList");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tagId", tagId);
            dataObject.put("tel", getTelNum());
            dataObject.put("telType", "1");
            dataObject.put("attribute", Utilities.getHdGame());
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            dataObject.put("userObscurityId", getObscurityId());

            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getTagGameList_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTagGameList_codeJson： " + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            TagPojo tagPojo = GsonUtilities.toObject(codeJson, TagPojo.class);
            if (null != tagPojo) {
                return tagPojo.getResultData();
            }

        }
        return null;
    }

    /**
     * Paged form of the tag request: page size and page number are sent as text, e.g. 20 becomes
     * "20".
     */
    public static TagPojo.ResultData getTagGameList(String tagId, int currentPage, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameInfoEventHandler");
            jsonObject.put("handleMethod", "getTagGameList");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tagId", tagId);
            dataObject.put("tel", getTelNum());
            dataObject.put("telType", "1");
            dataObject.put("attribute", Utilities.getHdGame());
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            dataObject.put("userObscurityId", getObscurityId());
            dataObject.put("pageSize", pageSize + "");
            dataObject.put("currentPage", currentPage + "");
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getTagGameList_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTagGameList_codeJson： " + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            TagPojo tagPojo = GsonUtilities.toObject(codeJson, TagPojo.class);
            if (null != tagPojo) {
                return tagPojo.getResultData();
            }

        }
        return null;
    }


    /**
     * 获取标签视频列表
     *
     * @throws CodeException
     */
    public static TagVideoListBean.ResultDataBean getTagVideoListNew(String tagId, int currentPage, int pageSize) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "newVideoEventHandler");
            jsonObject.put("handleMethod", "queryVideosByTagId");
            JSONObject dataObject = new JSONObject();
            dataObject.put("id", tagId);
            dataObject.put("pageSize", pageSize + "");
            dataObject.put("currentPage", currentPage + "");
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getTagVideoList_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTagVideoList_codeJson： " + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            TagVideoListBean tagVideoListBean = GsonUtilities.toObject(codeJson, TagVideoListBean.class);
            if (tagVideoListBean != null) {
                return tagVideoListBean.resultData;
            }
        }
        return null;
    }

    /**
     * 获取标签视频列表
     *
     * @throws CodeException
     */
    public static TagPojo.ResultData getTagVideoList(String tagId, String pageSize, String pageNo) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "vedioEventHandler");
            jsonObject.put("handleMethod", "getTagVideoList");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tagId", tagId);
            dataObject.put("pageSize", pageSize);
            dataObject.put("pageNo", pageNo);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getTagVideoList_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTagVideoList_codeJson： " + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            TagPojo tagPojo = GsonUtilities.toObject(codeJson, TagPojo.class);
            if (null != tagPojo) {
                return tagPojo.getResultData();
            }

        }
        return null;
    }

    /**
     * 获取专题
     * isRandom 用于判断是否为随机刷新
     *
     * @throws CodeException
     */
    public static SubjectInfoPojo getDissertationIfRandom(String dissId, int currentPage, int pageSize, int videoSortType, boolean isRandom)
            throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "dissertationEventHandler");
            jsonObject.put("handleMethod", "getDissertation");
            JSONObject dataObject = new JSONObject();
            dataObject.put("version", getCLIENT_VERSION());
            dataObject.put("channelCode", getChannel());
            dataObject.put("dissId", dissId);
            dataObject.put("pageNum", currentPage);
            dataObject.put("pageSize", pageSize);
            dataObject.put("videoSortType", videoSortType);
            dataObject.put("userObscurityId", getObscurityId());
            if (isRandom)
                dataObject.put("isNext", "1");
            dataObject.put("deviceId", DEVICE_ID);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "getDissertation_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("getDissertation_codeJson： " + codeJson);
        if (null == codeJson) {
            throw new NullPointerException();
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            SubjectPojo sp = GsonUtilities.toObject(codeJson, SubjectPojo.class);
            if (null != sp) {
                SubjectPojo.ResultData rd = sp.getResultData();
                if (null != rd) {
                    return rd.getDissertation();
                }
            }
        }
        return null;
    }

    /**
     * 非随机刷新的调用包装
     *
     * @param dissId        专题ID
     * @param currentPage   当前页
     * @param pageSize      每页个数
     * @param videoSortType 视频排序类型
     * @return 专题数据
     * @throws CodeException
     */
    public static SubjectInfoPojo getDissertation(String dissId, int currentPage, int pageSize, int videoSortType) throws CodeException {
        return getDissertationIfRandom(dissId, currentPage, pageSize, videoSortType, false);
    }

    /**
     * 专题收藏
     *
     * @throws CodeException
     */
    public static boolean addGameTopics(String tel, String specialId, String specialName, String specialLogo) throws CodeException {
        boolean status = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameCollectionEventHandler");
            jsonObject.put("handleMethod", "addGameSpCollection");
            JSONObject data = new JSONObject();
            data.put("tel", tel);
            data.put("specialName", specialName);
            data.put("specialId", specialId);
            data.put("specialLogo", specialLogo);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if (!TextUtils.isEmpty(codeJson)) {
            GameTopicRst gameTopicRst = GsonUtilities.toObject(codeJson, GameTopicRst.class);
            if (gameTopicRst != null) {
                GameTopicRst.ResultData resultData = gameTopicRst.getResultData();
                if (resultData != null && resultData.getStatus().equals("1")) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * 取消专题收藏
     *
     * @throws CodeException
     */
    public static boolean delGameTopics(String tel, String specialId) throws CodeException {
        boolean status = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameCollectionEventHandler");
            jsonObject.put("handleMethod", "delGameSpCollection");
            JSONObject data = new JSONObject();
            data.put("tel", tel);
            data.put("specialId", specialId);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if (!TextUtils.isEmpty(codeJson)) {
            GameTopicRst rst = GsonUtilities.toObject(codeJson, GameTopicRst.class);
            if (null != rst) {
                GameTopicRst.ResultData resultData = rst.getResultData();
                if (resultData != null && resultData.getStatus().equals("1")) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * 收藏视频专题栏
     *
     * @throws CodeException
     */
    public static boolean addVideoTopics(String tel, String specialId, String specialName, String specialLogo) throws CodeException {
        boolean status = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "videoCollectionEventHandler");
            jsonObject.put("handleMethod", "addVideoSpCollection");
            JSONObject data = new JSONObject();
            data.put("tel", tel);
            data.put("specialName", specialName);
            data.put("specialId", specialId);
            data.put("specialLogo", specialLogo);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if (!TextUtils.isEmpty(codeJson)) {
            VideoTopicRst videoTopicRst = GsonUtilities.toObject(codeJson, VideoTopicRst.class);
            if (videoTopicRst != null) {
                VideoTopicRst.ResultData resultData = videoTopicRst.getResultData();
                if (resultData != null && resultData.getStatus().equals("1")) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * 取消视频收藏
     *
     * @throws CodeException
     */
    public static boolean delVideoTopics(String tel, String specialId) throws CodeException {
        boolean status = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "videoCollectionEventHandler");
            jsonObject.put("handleMethod", "delVideoSpCollection");
            JSONObject data = new JSONObject();
            data.put("tel", tel);
            data.put("specialId", specialId);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if (!TextUtils.isEmpty(codeJson)) {
            VideoTopicRst videoTopicRst = GsonUtilities.toObject(codeJson, VideoTopicRst.class);
            if (videoTopicRst != null) {
                VideoTopicRst.ResultData resultData = videoTopicRst.getResultData();
                if (resultData != null && resultData.getStatus().equals("1")) {
                    status = true;
                }
            }
        }
        return status;
    }

    /**
     * 获取游戏详情
     *
     * @throws CodeException
     */
    public static GameDetailsResponse.ResultData getGameInfosDetail(String serviceId,
                                                                    String packageId, String packageMonthlyType, String searchFrom) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameInfoEventHandler");
            jsonObject.put("handleMethod", "getGameDetail");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", getTelNum());
            dataObject.put("telType", "1");
            dataObject.put("serviceId", serviceId);
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            dataObject.put("attribute", Utilities.getHdGame());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "detail_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "detail_codeJson： " + codeJson);
        if (codeJson == null) {
            if (GameDetailCache.getSingleTon().getGameDetailCache(serviceId) == null) {
                throw new NullPointerException();
            } else {
                LogPrint.d(NetManager.class.getSimpleName(), "detail_codeJson cache： " + GameDetailCache.getSingleTon().getGameDetailCache(serviceId));
                return GameDetailCache.getSingleTon().getGameDetailCache(serviceId);
            }
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            GameDetailsResponse responseJSON = GsonUtilities.toObject(codeJson, GameDetailsResponse.class);
            if (null != responseJSON) {
                GameDetailsResponse.ResultData resultData = responseJSON.getResultData();
                if (resultData != null) {
                    GameDetailCache.getSingleTon().addGameDetailCache(resultData);
                }
                return responseJSON.getResultData();
            }
        }

        return null;
    }

    /**
     * 导航中心菜单及每个菜单下的模块信息查询接口
     *
     * @throws CodeException
     */
    public static GenericMouldResult.ResultDataBean getMouldList(String catalogId, String catalogType) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "newMenuHandler");
            jsonObject.put("handleMethod", "getLev2CatalogInfo");
            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            dataObject.put("catalogId", catalogId);
            dataObject.put("catalogType", catalogType);
            dataObject.put("userObscurityId", getObscurityId());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d("getMouldList_param： " + catalogType + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if (TextUtils.isEmpty(codeJson)) {
            throw new CodeException(null);
        }
        LogPrint.d("getMouldList_codeJson： " + catalogType + codeJson);
        long time = System.currentTimeMillis();
        GenericMouldResult.ResultDataBean result = parseMouldList(codeJson, catalogId);
        LogPrint.e("1234", "" + (System.currentTimeMillis() - time) + "parseMouldList");
        return result;
    }


    /**
     * Parsed with a fastjson parser, unlike the Gson parsing elsewhere. Returns null when the
     * reply has no model list or the list is empty, so callers never get result data without
     * moulds.
     */
    public static GenericMouldResult.ResultDataBean parseMouldList(String codeJson, String catalogId) {
        if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            GenericMouldResult genericMouldResult = com.alibaba.fastjson.JSONObject.parseObject(codeJson, GenericMouldResult.class);
            if (genericMouldResult != null && genericMouldResult.getResultData() != null) {
                ArrayList<GenericMould> genericMoulds = genericMouldResult.getResultData().getModelList();
                if (genericMoulds != null && genericMoulds.size() > 0) {
                    return genericMouldResult.getResultData();
                }
            }
        }
        return null;
    }

    /**
     * 查询三级目录信息
     *
     * @throws CodeException
     */
    public static GenericMouldResult.ResultDataBean getLev3CatalogInfo(String serviceId) throws CodeException {
        GenericMouldResult.ResultDataBean result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameInfoEventHandler");
            jsonObject.put("handleMethod", "getLev3CatalogInfo");
            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            dataObject.put("userObscurityId", getObscurityId());
            dataObject.put("serviceId", serviceId);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d("getGameDetail_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("getGameDetail_codeJson： " + codeJson);
        if (codeJson == null && GameDetailCache.getSingleTon().getlev3CatalogInfoCache(serviceId) != null) {
            LogPrint.d(NetManager.class.getSimpleName(), "getGameDetail_codeJson cache： " + GameDetailCache.getSingleTon().getGameDetailCache(serviceId));
            result = GameDetailCache.getSingleTon().getlev3CatalogInfoCache(serviceId);
        } else if (!TextUtils.isEmpty(codeJson)) {
            //获取返回的结果
            GenericMouldResult gmResult = GsonUtilities.toObject(codeJson, GenericMouldResult.class);
            if (gmResult != null) {
                GameDetailCache.getSingleTon().addlev3CatalogInfoCache(serviceId, gmResult.getResultData());
                result = gmResult.getResultData();
            }
        }
        return result;
    }

    /**
     * 应用和游戏是否收藏
     *
     * @throws CodeException
     */
    public static boolean isCollection(String tel, String collectionType, String specialId, String serviceId) throws CodeException {
        boolean result = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "isCollectionEventHandler");
            jsonObject.put("handleMethod", "isCollection");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", tel);
            dataObject.put("collectionType", collectionType);
            dataObject.put("specialId", specialId);
            dataObject.put("serviceId", serviceId);
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.e("isCollection_param", jsonObject.toString());
        LogPrint.d(NetManager.class.getSimpleName(), "isCollection_param： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "isCollection_codeJson： " + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {

            try {
                JSONObject jo = new JSONObject(codeJson);
                JSONObject jo2 = jo.getJSONObject("resultData");
                if (jo2 != null) {
                    int status = jo2.getInt("status");
                    //0 没有收藏 1已经收藏
                    result = (status == 1) ? true : false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Besides returning the order state, it updates the logged-in user's VIP flag: "4" for
     * ordered, "5" for not, and "" when the reply is missing or unreadable. The logged duration is
     * whole seconds.
     */
    public static boolean isOrderTvVip(String serviceId) throws CodeException {
        boolean result = false;
        JSONObject jsonObject = new JSONObject();
        long startTime = System.currentTimeMillis();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "isOrderTvVip");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", getTelNum());
            dataObject.put("serviceId", serviceId);
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "isOrderTvVip_jsonObject： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        long endTime = System.currentTimeMillis();
        long interval = (endTime - startTime) / 1000;
        LogPrint.d(NetManager.class.getSimpleName(), "isOrderTvVip_time: " + interval + "秒");
        LogPrint.d(NetManager.class.getSimpleName(), "isOrderTvVip_codeJson： " + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {
            try {
                JSONObject jo = new JSONObject(codeJson);
                JSONObject jo2 = jo.getJSONObject("resultData");
                if (jo2 != null) {
                    result = jo2.getBoolean("isOrder");
                    if (result) {
                        updateUserVipStatus("4");
                    } else {
                        updateUserVipStatus("5");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                updateUserVipStatus("");
            }
        } else {
            updateUserVipStatus("");
        }
        return result;
    }

    /**
     * 获取会员包信息
     */
    public static MemberPackagePojo queryMemberPackInfoTotal(String serviceId)
            throws CodeException {
        MemberPackagePojo mPackagePojo = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "queryMemberTotalPackInfo");
            JSONObject jsonData = new JSONObject();
            jsonData.put("tel", getTelNum());
            jsonData.put("serviceId", serviceId);
            jsonData.put("versionCode", getCLIENT_VERSION());
            jsonData.put("channelCode", getChannel());
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryMemberPackInfo_jsonObject： "
                + jsonObject.toString());
        LogPrint.d("devlog", "queryMemberPackInfo_jsonObject===" + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("devlog", "queryMemberPackInfoTotal===codeJson===" + codeJson);
        if (codeJson.length() > 3000) {
            LogPrint.d(NetManager.class.getSimpleName(),
                    "queryMemberPackInfo_codeJson： " + codeJson.substring(0, 3000));
            LogPrint.d(NetManager.class.getSimpleName(),
                    "queryMemberPackInfo_codeJson： "
                            + codeJson.substring(3000, codeJson.length()));
        } else {
            LogPrint.d(NetManager.class.getSimpleName(), "queryMemberPackInfo_codeJson： "
                    + codeJson);
        }
        if (codeJson == null) {
            throw new NullPointerException();
        }
        if (!TextUtils.isEmpty(codeJson)) {
            mPackagePojo = GsonUtilities.toObject(codeJson, MemberPackagePojo.class);
        }
        return mPackagePojo;
    }

    /**
     * Lists the user's valid member orders, with the same logging split and parsing rule as
     * queryMemberPackInfoTotal.
     */
    public static MemberPackageOrder queryMemberPackInfoOrder() throws CodeException {
        MemberPackageOrder mPackagePojo = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "queryVaildMemberOrderList");
            JSONObject jsonData = new JSONObject();
            jsonData.put("tel", getTelNum());
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryMemberPackOrder_jsonObject： "
                + jsonObject.toString());
        LogPrint.d("devlog", "queryMemberPackOrder_jsonObject===" + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("devlog", "queryMemberPackInfoOrder===codeJson===" + codeJson);
        if (codeJson.length() > 3000) {
            LogPrint.d(NetManager.class.getSimpleName(),
                    "queryMemberPackOrder_codeJson： " + codeJson.substring(0, 3000));
            LogPrint.d(NetManager.class.getSimpleName(),
                    "queryMemberPackOrder_codeJson： "
                            + codeJson.substring(3000, codeJson.length()));
        } else {
            LogPrint.d(NetManager.class.getSimpleName(), "queryMemberPackOrder_codeJson： "
                    + codeJson);
        }
        if (codeJson == null) {
            throw new NullPointerException();
        }
        if (!TextUtils.isEmpty(codeJson)) {
            mPackagePojo = GsonUtilities.toObject(codeJson, MemberPackageOrder.class);
        }
        return mPackagePojo;
    }

    /**
     * 获取包订单号
     */
    public static CodeDataPojo queryPackOrderId(String serviceId, String memberId,
            String money, String serviceGameId) throws CodeException {
        CodeDataPojo cDataPojo = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payEventHandler");
            jsonObject.put("handleMethod", "getPackageOrderId");
            JSONObject jsonData = new JSONObject();
            jsonData.put("userId", getTelNum());
            jsonData.put("servicelId", serviceId);
            jsonData.put("memberId", memberId);
            jsonData.put("money", money);
            if (!StringUtils.isEmpty(serviceGameId)) {
                jsonData.put("serviceGameId", serviceGameId);
            }
            jsonData.put("proChannelId", getChannel());
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryPackOrderId_jsonObject： "
                + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "queryPackOrderId_codeJson： "
                + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        }
        if (!TextUtils.isEmpty(codeJson)) {
            PackagePojo pPojo = GsonUtilities.toObject(codeJson, PackagePojo.class);
            if (pPojo != null) {
                cDataPojo = pPojo.getResultData();
            }
        }
        return cDataPojo;
    }

    /**
     * 上报包月支付信息（AES加密）
     */
    public static void passMonthlyPayInfo(String orderId, String status,
            String memberId, String type, String payMode, String expMsg,
            String money) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payEventHandler");
            jsonObject.put("handleMethod", "passMonthlyPayInfo");
            JSONObject jsonData = new JSONObject();

            StringBuilder stringBuilder_info = new StringBuilder();
            stringBuilder_info.append(getTelIsNotNull());
            stringBuilder_info.append(",");
            stringBuilder_info.append(TextUtils.isEmpty(orderId) ? "" : orderId);
            stringBuilder_info.append(",");
            stringBuilder_info.append(status);
            stringBuilder_info.append(",");
            stringBuilder_info.append(TextUtils.isEmpty(memberId) ? "" : memberId);
            stringBuilder_info.append(",");
            stringBuilder_info.append(type);
            stringBuilder_info.append(",");
            stringBuilder_info.append(payMode);
            stringBuilder_info.append(",");
            stringBuilder_info.append(TextUtils.isEmpty(expMsg) ? "" :
                    expMsg);
            stringBuilder_info.append(",");
            stringBuilder_info.append(TextUtils.isEmpty(money) ? "null" :
                    money);
            stringBuilder_info.append(",");
            jsonData.put("monthlyPayInfo", AESUtils.encrypt("YOUR_AES_KEY_16B",
                    stringBuilder_info.toString()));
            jsonObject.put("data", jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryPackOrderId： "
                + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "queryPackOrderId： " + codeJson);
    }

    /**
     * 根据会员id获取会员信息
     */
    public static VipPojo.VipDetail getTvVipIntroModelNew(String vipId)
            throws CodeException {
        VipPojo.VipDetail vipDetail = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "getTvVipIntroModel");
            JSONObject jsonData = new JSONObject();
            jsonData.put("vipId", vipId);
            jsonData.put("channelCode", getChannel());
            jsonData.put("versionCode", getCLIENT_VERSION());
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getTvVipIntroModel_jsonObject： "
                + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getTvVipIntroModel_codeJson： "
                + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {
            VipPojo vipPojo = GsonUtilities.toObject(codeJson, VipPojo.class);
            if (vipPojo != null) {
                VipPojo.ResultData resultData = vipPojo.getResultData();
                if (resultData != null) {
                    vipDetail = resultData.getVipIntroDetails();
                }
            }
        }
        return vipDetail;
    }

    /*
     * 获取支付二维码
     */
    public static CodeDataPojo getPayQrCode(String money, String chargeId,
            String memberId, String serviceGameId, String relatedGameName)
            throws CodeException {
        CodeDataPojo codeDataPojo = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payEventHandler");
            jsonObject.put("handleMethod", "getPayQrCode");
            JSONObject jsonData = new JSONObject();
            jsonData.put("uIdType", "1");
            jsonData.put("money", money);
            jsonData.put("userId", getTelNum());
            jsonData.put("chargeId", chargeId);
            jsonData.put("appCode", getCLIENT_VERSION_CODE());
            jsonData.put("tel", getTelNum());
            jsonData.put("memberId", memberId);
            jsonData.put("proChannelId", getChannel());
            if (!StringUtils.isEmpty(serviceGameId)) {
                jsonData.put("serviceGameId", serviceGameId);
            }
            String relatedGameNameReal = "";
            if (!TextUtils.isEmpty(relatedGameName)) {
                relatedGameNameReal = relatedGameName.replaceAll("，", "")
                        .replaceAll("[|]", "").replaceAll("&", "").replaceAll(">", "")
                        .replaceAll("<", "");
            }
            if (!TextUtils.isEmpty(relatedGameNameReal)) {
                jsonData.put("relatedGameName", relatedGameNameReal);
            }
            jsonData.put("source", "2");
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getPayQrCode_jsonObject： "
                + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getPayQrCode_codeJson： "
                + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        }
        if (!TextUtils.isEmpty(codeJson)) {
            CodePojo cPojo = GsonUtilities.toObject(codeJson, CodePojo.class);
            if (cPojo != null) {
                codeDataPojo = cPojo.getResultData();
            }
        }
        return codeDataPojo;
    }

    // 查询是否加入会员成功
    public static MemberAddShip isAddVip(String orderId) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberHandler");
            jsonObject.put("handleMethod", "queryOrderStatus");
            JSONObject jsonData = new JSONObject();
            jsonData.put("orderId", orderId);
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d("----->MemberAddShip:jsonObject：" + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("----->MemberAddShip:" + codeJson);
        return GsonUtilities.toObject(codeJson, MemberAddShip.class);
    }

    /**
     * Member-handler variant of the QR code request, with the fixed productId "009". Returns
     * result data only from a successful reply; a null reply throws NullPointerException.
     */
    public static PayQrCodeResponse.ResultData getPayQrCode(String contentCode,
            String orderId, String cpId, String contentId, String chargeId,
            String cpparam) throws CodeException {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "getPayQrCode");
            JSONObject jsonData = new JSONObject();
            jsonData.put("contentCode", contentCode);
            jsonData.put("channelCode", getChannel());
            jsonData.put("versionCode", getCLIENT_VERSION());
            jsonData.put("uIdType", "1");
            jsonData.put("userId", getTelNum());
            jsonData.put("orderId", orderId);
            jsonData.put("productId", "009");
            jsonData.put("cpId", cpId);
            jsonData.put("contentId", contentId);
            jsonData.put("chargeId", chargeId);
            jsonData.put("cpparam", cpparam);
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getPayQrCode_jsonObject： "
                + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getPayQrCode_codeJson： "
                + codeJson);
        if (codeJson == null) {
            throw new NullPointerException();
        }
        if (!TextUtils.isEmpty(codeJson)) {
            PayQrCodeResponse payQrCodeResponse = GsonUtilities.toObject(codeJson,
                    PayQrCodeResponse.class);
            if (payQrCodeResponse != null && payQrCodeResponse.success) {
                if (payQrCodeResponse.resultData != null) {
                    return payQrCodeResponse.resultData;
                }
            }
        }
        return null;
    }

    // 根据订单号查询后台是否支付成功
    public static String payResult(String orderId) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "memberEventHandler");
            jsonObject.put("handleMethod", "orderResult");
            JSONObject jsonData = new JSONObject();
            jsonData.put("orderId", orderId);
            jsonData.put("productId", "009");
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d("----->payResult:jsonObject：" + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("----->payResult:" + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {
            PayResponse payResponse = GsonUtilities.toObject(codeJson, PayResponse.class);
            if (payResponse != null && payResponse.success) {
                if (payResponse.resultData != null
                        && (!TextUtils.isEmpty(payResponse.resultData.orderDetail))) {
                    return payResponse.resultData.orderDetail;
                }
            }
        }
        return null;
    }

    /**
     * 一级推荐位广告
     */
    public static OneLevelAdverBeanNew.SeatsEntity.AdsEntity getOneLevelAdverNew(
            String advId) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject device = new JSONObject();// 设备
            JSONObject app = new JSONObject();// app信息
            JSONObject imp = new JSONObject();// 广告位
            new ArrayList<>();
            JSONObject user = new JSONObject();// 用户信息
            app.put("id", "YOUR_APP_ID");// ID
            app.put("ver", getCLIENT_VERSION());// 版本
            jsonObject.put("authid", "YOUR_AUTH_ID");
            device.put("model", getModel());// 手机型号
            device.put("dpid", "adid2");
            device.put("carrier", "0"); // 运营商
            device.put("connectiontype", getCacheNetworkType()); // 网络连接类型
            device.put("devicetype", "4"); // 设备类型

            String imei = Utilities.getIMEI(MyApplication.getInstance());
            if (TextUtils.isEmpty(imei)) {
                imei = "other";
            }
            device.put("did", imei);// 设备IMEI

            device.put("h", String.valueOf(getScreenHeight()));// 手机屏的高度
            device.put("ifa", "aaid");// 广告ID
            device.put("ip", Utilities.getLocalIpAddress(getAPP_CONTEXT()));// Ip
            device.put("mac", Utilities.getLocalMacAddress(getAPP_CONTEXT()));// mac
            device.put("make", Build.MANUFACTURER);// 制造商
            device.put("orientation", getOritation());// 屏幕方向
            device.put("os", "android");// 操作系统

            device.put("osv", Build.VERSION.RELEASE);// 系统版本号
            device.put("ppi", "" + DISPLAY_DENSITY); // 像素密度
            device.put("ua", "UC");// UA

            device.put("w", String.valueOf(getScreenWidth()));// 手机屏的宽度

            // 广告位
            imp.put("id", advId);// imp id
            imp.put("actiontype", "0");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(imp);

            // 用户信息
            user.put("id", getUserId());// 用户ID

            jsonObject.put("token", "YOUR_TOKEN");
            jsonObject.put("app", app);
            jsonObject.put("device", device);
            jsonObject.put("imp", jsonArray);
            jsonObject.put("user", user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.e("0116", "jsonObject=" + jsonObject);
        String url = "http://adxserver.example/request/api10";
        String codeJson = requestJsonNew(url, jsonObject);
        if (codeJson == null) {
            LogPrint.e("0116", "null=-=");
            throw new NullPointerException();
        }
        OneLevelAdverBeanNew oneLevelAdverBean = GsonUtilities.toObject(codeJson,
                OneLevelAdverBeanNew.class);
        LogPrint.e("0116", "codeJson=" + codeJson);
        if (oneLevelAdverBean != null && oneLevelAdverBean.getSeats() != null
                && oneLevelAdverBean.getSeats().size() > 0
                && oneLevelAdverBean.getSeats().get(0) != null) {
            if (oneLevelAdverBean.getSeats().get(0).getAds().size() > 0) {
                if (oneLevelAdverBean.getSeats().get(0).getAds().get(0) != null) {
                    return oneLevelAdverBean.getSeats().get(0).getAds().get(0);
                }
            }
        }
        return null;
    }

    /**
     * 获取手机号码
     */
    private static String getTelNum() {
        String tel = getTel();
        if (TextUtils.isEmpty(tel)) {
            tel = "1";
        }
        return tel;
    }

    // 请求游戏的启动状态
    public static String getGameStatus(String serviceId, String token) throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "miniGameEventhandler");
            jsonObject.put("handleMethod", "getGameStartStatus");
            JSONObject jsonData = new JSONObject();
            jsonData.put("versionCode", getCLIENT_VERSION());
            jsonData.put("channelCode", getChannel());
            jsonData.put("tel", getTelIsNotNull());
            jsonData.put("serviceId", serviceId);
            jsonData.put("token", token);
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d("------>getGameStatus:jsonObject：" + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("------>getGameStatus:codeJson：" + codeJson);
        GameStartStatus result = GsonUtilities.toObject(codeJson, GameStartStatus.class);
        return (result != null && result.getResultData() != null) ? result
                .getResultData().getGameStartStatus() : "0";
    }

    // 获取TV日志上传地址
    public static String getLogUploadAddr() throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payEventHandler");
            jsonObject.put("handleMethod", "updateErrorAddr");
            jsonObject.put("data", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("-------->getLogUploadAddr:" + codeJson);
        String updateErrorAddr = "";
        boolean success = false;
        try {
            JSONObject jsonParser = new JSONObject(codeJson);
            Iterator<String> its = jsonParser.keys();
            while (its.hasNext()) {
                String keys = its.next();
                if ("resultData".equals(keys) && !jsonParser.isNull(keys)) {
                    updateErrorAddr = jsonParser.getJSONObject(keys).getString(
                            "updateErrorAddr");
                    LogPrint.printLn("-------->updateErrorAddr " + updateErrorAddr);
                } else if ("success".equals(keys) && !jsonParser.isNull(keys)) {
                    success = jsonParser.getBoolean(keys);
                } else if ("errorCode".equals(keys) && !jsonParser.isNull(keys)) {
                    jsonParser.getString("errorCode");
                } else if ("message".equals(keys) && !jsonParser.isNull(keys)) {
                    jsonParser.getString("message");
                }
            }
            if (success) {
                return updateErrorAddr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取帮助列列表
    public static List<HelpColumnInfo.ResultListBean> getHelpColumnList()
            throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "npsEventHandler");
            jsonObject.put("handleMethod", "queryChannelQuestionType");
            JSONObject data = new JSONObject();
            data.put("pageNum", "1");
            data.put("pageSize", "10");
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d("------>helpColumns:codeJson：" + codeJson);
        HelpColumnResponse helpColumnResponse = GsonUtilities.toObject(codeJson,
                HelpColumnResponse.class);
        if (helpColumnResponse != null && helpColumnResponse.getResultData() != null) {
            HelpColumnResponse.ResultDataBean resultData = helpColumnResponse.getResultData();
            HelpColumnInfo helpColumnInfo = resultData.getHelpColumnInfo();
            if (helpColumnInfo != null) {
                return helpColumnInfo.getResult_list();
            }
        }
        return null;
    }

	/**
	 * Walks the reply's keys and returns the hotline only when success is true and the number is
	 * non-empty, otherwise "".
	 */
	public static String getServiceTelNum() {
		String codeJson = null;
		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "npsEventHandler");
			jj.put("handleMethod", "queryCustomerServiceHotline");
			JSONObject j = new JSONObject();
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d("------>getServiceTelNum:codeJson：" + codeJson);
		JSONObject result;

		boolean isSuccess = false;
		String phoneNum = "";
		try {
			result = new JSONObject(codeJson);

			Iterator<String> its = result.keys();
			while (its.hasNext()) {
				String key = its.next();
				if ("resultData".equals(key) && !result.isNull(key)) {
					JSONObject jsonObject = result.getJSONObject(key);
					phoneNum = jsonObject.getString("hotline");

				} else if ("success".equals(key) && !result.isNull(key)) {
					isSuccess = result.getBoolean(key);
				} else if ("errorCode".equals(key) && !result.isNull(key)) {
					result.getString(key);
				} else if ("message".equals(key) && !result.isNull(key)) {
					result.getString(key);
				}
			}

			if (isSuccess && !Utilities.isEmpty(phoneNum)) {
				return phoneNum;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns the server time string from resultData. It returns null when success is not true or
	 * parsing fails, and "" when success is true but no resultData came.
	 */
	public static String getOnlineSeq() throws CodeException {
		JSONObject jj = new JSONObject();
		String codeJson = null;
		try {
			jj.put("eventName", "heNanSSOEventHandler");
			jj.put("handleMethod", "getTime");
			jj.put("data", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d("-------->getOnlineSeq:" + codeJson);
		JSONObject result;

		boolean isSuccess = false;
		String onlineSeq = "";
		try {
			result = new JSONObject(codeJson);

			Iterator<String> its = result.keys();
			while (its.hasNext()) {
				String key = its.next();
				if ("resultData".equals(key) && !result.isNull(key)) {
					JSONObject jsonObject = result.getJSONObject(key);
					onlineSeq = jsonObject.getString("time");
				} else if ("success".equals(key) && !result.isNull(key)) {
					isSuccess = result.getBoolean(key);
				} else if ("errorCode".equals(key) && !result.isNull(key)) {
					result.getString(key);
				} else if ("message".equals(key) && !result.isNull(key)) {
					result.getString(key);
				}
			}

			if (!isSuccess)
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return onlineSeq;
	}

	/**
	 * 查询用户是否填写过问卷
	 */
	public static boolean queryQuestionnaireStatus() throws CodeException {
		boolean isFillIn = false;
		JSONObject jj = new JSONObject();
		String codeJson = null;
		long starttime = System.currentTimeMillis();
		try {
			jj.put("eventName", "npsEventHandler");
			jj.put("handleMethod", "queryQuestionnaireStatus");
			JSONObject j = new JSONObject();
			j.put("tel", getTelNum());
			j.put("channel", getChannel());
			j.put("platform", "08");
			j.put("version", getCLIENT_VERSION());
			j.put("operatSystem", "0");
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "queryQuestionnaireStatus_jsonObject： " + jj.toString());
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		long endtime = System.currentTimeMillis();
		long needTime = (endtime - starttime) / 1000;
		LogPrint.d(NetManager.class.getSimpleName(), "queryQuestionnaireStatus_time: " + needTime + "秒");
		LogPrint.d(NetManager.class.getSimpleName(), "queryQuestionnaireStatus_codeJson： " + codeJson);
		if (!TextUtils.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				if (jo2 != null) {
					String status = jo2.getString("status");
					isFillIn = "1".equals(status);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isFillIn;
	}

	/**
	 * Returns the VIP name, or null when the reply is empty, unparseable or lacks the field.
	 */
	public static String getTvVipName() throws CodeException {
		String vipName = null;
		JSONObject jj = new JSONObject();
		String codeJson = null;
		long starttime = System.currentTimeMillis();
		try {
			jj.put("eventName", "memberEventHandler");
			jj.put("handleMethod", "getTvVipName");
			JSONObject j = new JSONObject();
			j.put("tel", getTelNum());
			j.put("channelCode", getChannel());
			j.put("versionCode", getCLIENT_VERSION());
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_jsonObject： " + jj.toString());
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		long endtime = System.currentTimeMillis();
		long needTime = (endtime - starttime) / 1000;
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_time: " + needTime + "秒");
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_codeJson： " + codeJson);

		if (!Utilities.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				if (jo2 != null) {
					vipName = jo2.getString("vipName");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return vipName;
	}

	/**
	 * Uses the same request as getTvVipName and fills a map with vipName and endTime, and updates
	 * the VIP flag to "4" for a name or "5" without one. If endTime is missing, the flag has
	 * already been set and vipName put when the exception lands, and the catch then resets the
	 * flag to "" while the map keeps vipName alone. No reply returns an empty map.
	 */
	public static Map<String, String> getTvVipInfo() {
		Map<String, String> result = new HashMap<String, String>();

		JSONObject jj = new JSONObject();
		String codeJson = null;
		long starttime = System.currentTimeMillis();
		try {
			jj.put("eventName", "memberEventHandler");
			jj.put("handleMethod", "getTvVipName");
			JSONObject j = new JSONObject();
			j.put("tel", getTelNum());
			j.put("channelCode", getChannel());
			j.put("versionCode", getCLIENT_VERSION());
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_jsonObject： " + jj.toString());
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		long endtime = System.currentTimeMillis();
		long needTime = (endtime - starttime) / 1000;
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_time: " + needTime + "秒");
		LogPrint.d(NetManager.class.getSimpleName(), "getTvVipName_codeJson： " + codeJson);

		if (!Utilities.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				String vipName = jo2.getString("vipName");
				if (vipName != null && !TextUtils.isEmpty(vipName)) {
					updateUserVipStatus("4");
				} else {
					updateUserVipStatus("5");
				}
				result.put("vipName", vipName);
				result.put("endTime", jo2.getString("endTime"));
			} catch (JSONException e) {
				updateUserVipStatus("");
			}

		} else {
			updateUserVipStatus("");
		}
		return result;
	}

	/**
	 * Returns the peripheral result data, or null when the reply or its result data is missing.
	 */
	public static PeripheralPurchaseResponse.ResultData getPurchasePeripheralList() throws CodeException {
		JSONObject jj = new JSONObject();
		String codeJson = null;
		try {
			jj.put("eventName", "peripheralsEventHandler");
			jj.put("handleMethod", "queryPeripheralList");
			JSONObject j = new JSONObject();
			j.put("channelCode", getChannel());
			j.put("versionCode", getCLIENT_VERSION());
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getPurchasePeripheralList_jsonObject： " + jj.toString());
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "getPurchasePeripheralList_codeJson： " + codeJson);
		PeripheralPurchaseResponse response = GsonUtilities.toObject(codeJson, PeripheralPurchaseResponse.class);

		if (response == null || response.getResultData() == null) {
			return null;
		}
		return response.getResultData();
	}

	/**
	 * Returns the description list for the cloud id, and null instead of an empty list.
	 */
	public static ArrayList<OperationDescriptionInfo> getOperationDescriptionList(String cloudId) throws CodeException {
		JSONObject jj = new JSONObject();
		String codeJson = null;
		try {
			jj.put("eventName", "peripheralsEventHandler");
			jj.put("handleMethod", "OperationDescription");
			JSONObject j = new JSONObject();
			j.put("channelCode", getChannel());
			j.put("versionCode", getCLIENT_VERSION());
			j.put("cloudId", cloudId);
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getOperationDescriptionList_jsonObject： " + jj.toString());
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "getOperationDescriptionList_codeJson： " + codeJson);
		OperationDescriptionResponse response = GsonUtilities.toObject(codeJson, OperationDescriptionResponse.class);

		if (response == null || response.getResultData() == null) {
			return null;
		}
		OperationDescriptionResponse.ResultData resultData = response.getResultData();
		ArrayList<OperationDescriptionInfo> list = resultData.getList();
		if (list != null && list.size() > 0) {
			return list;
		}
		return null;
	}

	/**
	 * 查询剩余游玩时间
	 */
	public static CloudGameTimeResult queryLeftTime(String userObscurityId, String serviceId) {
		CloudGameTimeResult result = null;

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "payTimeEventHandler");
			jj.put("handleMethod", "queryPlayLeftTime");
			JSONObject j = new JSONObject();
			j.put("userObscurityId", userObscurityId);
			j.put("serviceId", serviceId);
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "queryLeftTime_jsonObject： " + jj.toString());
		String codeJson = null;
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "queryLeftTime_jsonObject-result： " + codeJson);

		QueryLeftTimeResponse response = null;
		try {
			response = new Gson().fromJson(codeJson, new TypeToken<QueryLeftTimeResponse>() {
			}.getType());
		} catch (Exception e) {

		}

		if (response != null && response.success && response.resultData != null) {
			try {
				result = response.resultData;
			} catch (Exception e) {

			}
		}

		return result;
	}

	/**
	 * 公告详情查询
	 */
	public static Announce queryAnnounceDetail(long announceId) {
		Announce result = null;
		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "tvNewsCenterEventHandler");
			jj.put("handleMethod", "getAnnounceDetailByMsgId");
			JSONObject j = new JSONObject();
			j.put("announceId", announceId);
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getAnnounceDetailByMsgId： " + jj.toString());
		String codeJson = null;
		codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "getAnnounceDetailByMsgId-result： " + codeJson);

		AnnounceResponse response = null;
		try {
			response = GsonUtilities.getGson().fromJson(codeJson, AnnounceResponse.class);
		} catch (Exception e) {

		}

		if (response != null && response.success && response.resultData != null) {
			try {
				result = response.resultData;
			} catch (Exception e) {

			}
		}

		return result;
	}

	/**
	 * 消息列表获取
	 */
	public static MessageResponse.MessageDataResult getMessageList(String queryType) throws CodeException {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "tvNewsCenterEventHandler");
			jj.put("handleMethod", "getNewsCenterData");
			JSONObject j = new JSONObject();
			j.put("queryType", queryType);
			j.put("channelCode", getChannel());
			j.put("versionCode", getCLIENT_VERSION());
			j.put("userObscurityId", getObscurityId());
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getMessageList： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		if (codeJson == null) {
			throw new NullPointerException();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getMessageList codeJson： " + codeJson);

		MessageResponse response = null;
		response = GsonUtilities.toObject(codeJson, MessageResponse.class);
		MessageResponse.MessageDataResult result = new MessageResponse.MessageDataResult();
		if (response != null && response.getSuccess() && response.getResultData() != null) {
			result = response.getResultData();
		}

		return result;
	}

	/**
	 * 加载页配置信息获取
	 */
	public static LoadPageResponse.LoadPageDataResult getLoadPage() throws CodeException {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "tvNewsCenterEventHandler");
			jj.put("handleMethod", "getLoadPage");
			JSONObject j = new JSONObject();
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getLoadPage： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		if (codeJson == null) {
			throw new NullPointerException();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getLoadPage codeJson： " + codeJson);

		LoadPageResponse response = null;
		response = GsonUtilities.toObject(codeJson, LoadPageResponse.class);
		LoadPageResponse.LoadPageDataResult result = new LoadPageResponse.LoadPageDataResult();
		if (response != null && response.getSuccess() && response.getResultData() != null) {
			result = response.getResultData();
		}

		return result;
	}

	/**
	 * 游客试玩接口
	 */
	public static String getTryTimeForVisitor() {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "payTimeEventHandler");
			jj.put("handleMethod", "getTryTimeForVisitor");
			JSONObject j = new JSONObject();
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getTryTimeForVisitor： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "getTryTimeForVisitor-result： " + codeJson);
		if (!Utilities.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				tryTimeForVisitor = jo2.getString("tryTimeForVisitor");
				nonMembersTryTime = jo2.getString("nonMembersTryTime");
				return jo2.getString("tryTimeForVisitor");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 查询剩余付费时长
	 */
	public static String queryLeftPayTime() {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "payTimeEventHandler");
			jj.put("handleMethod", "queryLeftPayTime");
			JSONObject j = new JSONObject();
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "queryLeftPayTime： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "queryLeftPayTime-result： " + codeJson);
		if (!Utilities.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				return jo2.getString("payLeftTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 查看电视VIP是否已经订购
	 */
	public static String isHasOrderTvVip() {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "memberEventHandler");
			jj.put("handleMethod", "wasOrderTvVip");
			JSONObject j = new JSONObject();
			j.put("tel", getTelNum());
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "wasOrderTvVip： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		LogPrint.d(NetManager.class.getSimpleName(), "wasOrderTvVip-result： " + codeJson);
		if (!Utilities.isEmpty(codeJson)) {
			try {
				JSONObject jo1 = new JSONObject(codeJson);
				JSONObject jo2 = jo1.getJSONObject("resultData");
				return jo2.getString("isOrder");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 退出页面数据获取
	 */
	public static void getExitActivityInfo() throws CodeException {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "exitActivityHandler");
			jj.put("handleMethod", "getExitActivityInfo");
			JSONObject j = new JSONObject();
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getExitActivityInfo： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);
		if (codeJson == null) {
			throw new NullPointerException();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getExitActivityInfo codeJson： " + codeJson);

		ExitActivityResponse response = null;
		response = GsonUtilities.toObject(codeJson, ExitActivityResponse.class);
		ExitActivityInfo result = new ExitActivityInfo();
		if (response != null && response.getSuccess() && response.getResultData() != null) {
			result = response.getResultData();
		}
		try {
			SharedPreferencesUtils.saveExitPageDataResult(getAPP_CONTEXT(), "exitpageData", result);
		} catch (Exception e) {

		}

	}

	/**
	 * 获取错误码数据
	 */
	public static void getTotalErrorCode() {

		JSONObject jj = new JSONObject();
		try {
			jj.put("eventName", "payDescEventHandler");
			jj.put("handleMethod", "getTotalErrorCode");
			JSONObject j = new JSONObject();
			j.put("errorCodeVersion", "1");
			jj.put("data", j);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.d(NetManager.class.getSimpleName(), "getTotalErrorCode： " + jj.toString());

		String codeJson = requestJson(URL_COOKIE_REBUILD, jj);

		ErrorCodeResponse response = null;
		response = GsonUtilities.toObject(codeJson, ErrorCodeResponse.class);
		if (response != null && response.getSuccess() && response.getResultData() != null
				&& response.getResultData().getErrorCodes() != null
				&& response.getResultData().getErrorCodes().size() != 0) {

			try {
				SharedPreferencesUtils.saveErrorCodeDataResult(getAPP_CONTEXT(), "errorCodeData",
						response.getResultData());
			} catch (Exception e) {

			}

		}
		LogPrint.d(NetManager.class.getSimpleName(), "getTotalErrorCode codeJson： " + codeJson);

	}

    /**
     * 支付订单状态
     * 
     * @param orderId
     * @param policy
     */
    public static void reportPolicy(String orderId, String policy) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payDescEventHandler");
            jsonObject.put("handleMethod", "reportPolicy");

            JSONObject dataObject = new JSONObject();
            dataObject.put("orderId", orderId);
            dataObject.put("policy", policy);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "reportPolicy： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "reportPolicy codeJson： " + codeJson);
        LogPrint.e("123reportPolicy", jsonObject.toString());
    }

    /**
     * 上报支付失败一般返回码及其说明
     * 
     * @param orderId
     * @param errorCode
     * @param errorDesc
     */
    public static void reportErrorCode(String orderId, String errorCode, String errorDesc) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "payDescEventHandler");
            jsonObject.put("handleMethod", "reportErrorCode");

            JSONObject dataObject = new JSONObject();
            dataObject.put("orderId", orderId);
            dataObject.put("errorCode", errorCode);
            dataObject.put("errorDesc",errorDesc != null && errorDesc.length()>2000?errorDesc.substring(0, 2000):errorDesc);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "reportErrorCode： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "reportErrorCode codeJson： " + codeJson);
        LogPrint.e("123reportErrorCode", jsonObject.toString());
    }
    
    /**
     * 获取我的游戏信息
     * @return 过滤未安装的游戏后最多4条
     */
    public static List<GameInfosDetail> getMyNewGameManageFromMain(){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "getMyNewGameManage");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("deviceId", getDeviceId());
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "detail_param： " + jsonObject.toString());
        String codeJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "detail_codeJson： " + codeJson);
        if(codeJson == null){
        	throw new NullPointerException();
           }
        if (!TextUtils.isEmpty(codeJson)) {
        	GameDetailListResponse responseJSON = GsonUtilities.toObject(codeJson, GameDetailListResponse.class);
        	if (responseJSON != null) {
        		GameDetailListResponse.ResultData resultData = responseJSON.getResultData();
        		if (resultData != null) {
        			List<GameInfosDetail> gameDetailList = responseJSON.getResultData().getGameDetailList();
        			// Removal goes through the iterator so the list can shrink while it is being
        			// walked.
        			for(Iterator<GameInfosDetail> gameInfosDetailIterator = gameDetailList.iterator();gameInfosDetailIterator.hasNext();){
        				GameInfosDetail gameInfosDetail = gameInfosDetailIterator.next();
        				if((gameInfosDetail.getGameType() != null && gameInfosDetail.getGameType().equals("6")) || AppUtils.checkApkExist(APP_CONTEXT,gameInfosDetail.getPackageName())){
        					
        				}else {
							gameInfosDetailIterator.remove();
						}
        				
        			}
        			if(gameDetailList.size()>4){
        				gameDetailList = gameDetailList.subList(0,4);
        			}
        			return gameDetailList;
        		}
        	}
        }
		return null;
    }

    /**
     * 启动游戏
     * 
     * @param serviceId
     */
    public static void startGame(String serviceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "startGame");

            JSONObject dataObject = new JSONObject();
            dataObject.put("deviceId", getDEVICE_ID());
            dataObject.put("serviceId", serviceId);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "startGame： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "startGame codeJson： " + codeJson);
    }
    /**
     * 获取游戏信息
     * @return
     * @throws CodeException
     */
    public static ArrayList<GameInfosDetail> getMyNewGameManage()throws CodeException {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "getMyNewGameManage");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", getTelIsNotNull());
            dataObject.put("deviceId", getDEVICE_ID());
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getMyNewGameManage： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        if(codeJson == null){
        	throw new NullPointerException();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getMyNewGameManage codeJson： " + codeJson);
        MyNewGameManageResponse response = GsonUtilities.toObject(codeJson, MyNewGameManageResponse.class);
        ArrayList<GameInfosDetail> result = new ArrayList<>();
        if (response != null && response.getSuccess()) {
            if (response.getResultData() != null) {
                result = response.getResultData().getGameDetailList();
            }
        }
        return result;
    }

    /**
     * 获取用户体验意见请求
     *
     * @return
     */
    public static List<OpinionContent> getUserOpinionConfigInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTestOptionHandler");
            jsonObject.put("handleMethod", "getUserOpinionConfigInfo");
            JSONObject dataObject = new JSONObject();
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getUserOpinionConfigInfo： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        OpinionContentResponse response = GsonUtilities.toObject(codeJson, OpinionContentResponse.class);
        LogPrint.d(NetManager.class.getSimpleName(), "getUserOpinionConfigInfo codeJson： " + codeJson);
        return response != null && response.getResultData() != null ? response.getResultData().getConfigList() : null;
    }

    /**
     * 提交用户体验申请
     *
     * @return
     */
    public static String doUserApply() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTestOptionHandler");
            jsonObject.put("handleMethod", "doUserApply");

            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", getChannel());
            dataObject.put("tel", getTelIsNotNull());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "doUserApply： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        OpinionContentResponse response = GsonUtilities.toObject(codeJson, OpinionContentResponse.class);
        LogPrint.d(NetManager.class.getSimpleName(), "doUserApply codeJson： " + codeJson);
        LogPrint.e("123doUserApply", codeJson);
        String state = null;
        try {
            state = new JSONObject(codeJson).getJSONObject("resultData").getString("state");
        }
        catch (Exception e) {
        }
        return state;
    }

    /**
     * 获取用户体验状态请求
     *
     * @return
     */
    public static String getUserApplyStateInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTestOptionHandler");
            jsonObject.put("handleMethod", "getUserApplyStateInfo");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", getTelIsNotNull());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getUserApplyStateInfo： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        OpinionContentResponse response = GsonUtilities.toObject(codeJson,OpinionContentResponse.class);
        LogPrint.d(NetManager.class.getSimpleName(), "getUserApplyStateInfo codeJson： " + codeJson);
        String applyStateInfo = "-1";
        try {
            applyStateInfo = new JSONObject(codeJson).getJSONObject("resultData").getString("applyState");
        }
        catch (Exception e) {
        }
        return applyStateInfo;
    }


    /**
     * 提交用户体验意见
     *
     * @return
     */
    public static String doUserOpinion(String opinionContent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTestOptionHandler");
            jsonObject.put("handleMethod", "doUserOpinion");

            JSONObject dataObject = new JSONObject();
            dataObject.put("channelCode", CHANNEL);
            dataObject.put("deviceMac", Utilities.getLocalMacAddress(APP_CONTEXT));
            dataObject.put("deviceModel", getUA());
            dataObject.put("opinionContent", opinionContent);
            dataObject.put("osVersion", PLATFORM_VERSION);
            dataObject.put("packageAddress", ProvinceLoginUtil.getChannel(getAPP_CONTEXT()));
            dataObject.put("deviceId", DEVICE_ID);
            dataObject.put("tel", getTelIsNotNull());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "doUserOpinion： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "doUserOpinion codeJson： " + codeJson);
        String state = "-1";
        try {
            state = new JSONObject(codeJson).getJSONObject("resultData").getString("state");
        }
        catch (Exception e) {
        }
        return state;
    }

    /**
     * 用户体验退出
     *
     * @return
     */
    public static String doUserSignOut() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userTestOptionHandler");
            jsonObject.put("handleMethod", "doUserSignOut");

            JSONObject dataObject = new JSONObject();
            dataObject.put("tel",getTelIsNotNull());
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "doUserSignOut： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        OpinionContentResponse response = GsonUtilities.toObject(codeJson, OpinionContentResponse.class);
        LogPrint.d(NetManager.class.getSimpleName(), "doUserSignOut codeJson： " + codeJson);
        LogPrint.e("123doUserSignOut", codeJson);
        String state = null;
        try {
            state = new JSONObject(codeJson).getJSONObject("resultData").getString("state");
        }
        catch (Exception e) {
        }
        return state;
    }
    
    
       
    /** 
     * 获取配置接口
     */
    public static void monitorSystem() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "monitorSystem");
            jsonObject.put("handleMethod", "serverController");
            JSONObject dataObject = new JSONObject();
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "monitorSystem： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "monitorSystem codeJson： " + codeJson);
        try {
        	JSONObject jo2 = new JSONObject(codeJson).getJSONObject("resultData");
        	SharedPreferencesUtils.setCloudNetMonito(NetManager.getAPP_CONTEXT(), jo2.getString("cloudGameDelayTime"));
        	isEncrypt = jo2.getString("bodyEncrypt");
        	videoTryTime = jo2.getString("videoTryTime");
        	payResultCallbackUrl = jo2.getString("payResultCallbackUrl");
        	//游戏内支付方式配置
        	String payModel = jo2.getString("channelPayModel");
        	String models = jo2.getString("playModelList");
        	SharedPreferencesUtils.setModelList(models);
        	//获取外网notify列表
        	String outKeys =jo2.getString("outKeys");
        	if(!TextUtils.isEmpty(outKeys)){
        		outKeyList = (ArrayList<String>) new Gson().fromJson(outKeys, new TypeToken<ArrayList<String>>() {}.getType());
        	}
        	//统一下单支付方式
        	if(!Utilities.isEmpty(payModel)){
        		channelPayModel = (List<String>) new Gson().fromJson(payModel, new TypeToken<ArrayList<String>>() {}.getType());
        	}
            // 云游戏接入参数
            LightPlayCloudGameConstant.LIGHT_PLAY_APPID = jo2.getString("appId");
            LightPlayCloudGameConstant.LIGHT_PLAY_BIZID = jo2.getString("bizId");
            LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEYID = jo2.getString("accessKeyId");
            LightPlayCloudGameConstant.LIGHT_PLAY_ACCESSKEY = jo2.getString("accessKey");
        	
    		} catch (Exception e) {
    		}

    }
    
    
    /**
     * 上报云游接口延时情况
     * 
     * @param cloudGameDelayTimeLog
     * @param totalApps
     */
    public static void cloudGameDelayTimeReport(String cloudGameDelayTimeLog, String totalApps) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "monitorSystem");
            jsonObject.put("handleMethod", "cloudGameDelayTimeReport");

            JSONObject dataObject = new JSONObject();
            dataObject.put("cloudGameDelayTimeLog", cloudGameDelayTimeLog);
            dataObject.put("totalApps", totalApps);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "cloudGameDelayTimeReport： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "cloudGameDelayTimeReport codeJson： " + codeJson);

    }

    /**
     * 添加订单信息
     * 
     * @param orderId
     * @param contentCode
     * @param serviceId
     * @param chargeId
     * @param money
     * @param policyCode
     */
    public static void addPropBillorderInfo(String orderId, String contentCode, String serviceId, String chargeId,
                                            String money, String policyCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "propBillorderEventHandler");
            jsonObject.put("handleMethod", "addPropBillorderInfo");

            JSONObject dataObject = new JSONObject();
            dataObject.put("orderId", orderId);
            dataObject.put("contentCode", contentCode);
            dataObject.put("serviceId", serviceId);
            dataObject.put("chargeId", chargeId);
            dataObject.put("money", money);
            dataObject.put("policyCode",policyCode != null && policyCode.length()>100?policyCode.substring(0, 100):policyCode);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "addPropBillorderInfo： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "addPropBillorderInfo codeJson： " + codeJson);

    }

    /**
     * 修改订单信息
     * 
     * @param orderId
     * @param status
     * @param policy
     * @param payTypeFailcode
     * @param payTypeReason
     */
    public static void modifyPropBillorderInfo(String orderId, String status, String policy, String payTypeFailcode,
                                               String payTypeReason) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "propBillorderEventHandler");
            jsonObject.put("handleMethod", "modifyPropBillorderInfo");

            JSONObject dataObject = new JSONObject();
            dataObject.put("orderId", orderId);
            // 修改订单状态
            dataObject.put("status", status);

            dataObject.put("payType", policy);
            // 失败返回码
            dataObject.put("payTypeFailcode", payTypeFailcode);
            // 失败返回描叙
            dataObject.put("payTypeReason", payTypeReason);
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "modifyPropBillorderInfo： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "modifyPropBillorderInfo codeJson： " + codeJson);

    }

    /**
     * 云游错误码统计接口
     * @param serviceId
     * @param cid
     * @param uidType
     * @param uid
     * @param errorCode
     * @param errorDesc
     * @param orginErrorDesc
     */

    public static void cloudgameErrorStatistics(String serviceId, String cid, String uidType, String uid,
                                                String errorCode, String errorDesc, String orginErrorDesc) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameInfoEventHandler");
            jsonObject.put("handleMethod", "cloudgameErrorStatistics");

            JSONObject dataObject = new JSONObject();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String time = formatter.format(curDate);
            dataObject.put("occurrenceTime",time);
            dataObject.put("systemVersion", android.os.Build.VERSION.RELEASE);
            dataObject.put("networkType", NetworkUtil.getNetworkType(getAPP_CONTEXT()));
            dataObject.put("serviceId", serviceId);
            dataObject.put("cid", cid);
            dataObject.put("uidType", uidType);
            dataObject.put("uid", uid);
            dataObject.put("errorCode", errorCode);
            dataObject.put("errorDesc", errorDesc);
            dataObject.put("orginErrorDesc", orginErrorDesc);
        	
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogPrint.d(NetManager.class.getSimpleName(), "cloudgameErrorStatistics： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "cloudgameErrorStatistics codeJson： " + codeJson);

    }
    
    /**
     * AI推荐
     */
    public static List<MouldGame> getAIRecommend() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "aiRecommendGame");
            JSONObject dataObject = new JSONObject();
            jsonObject.put("data", dataObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "aiRecommendGame： " + jsonObject.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "aiRecommendGame codeJson： " + codeJson);
        AIRecommendResponse response = GsonUtilities.toObject(codeJson, AIRecommendResponse.class);
        if(response != null && response.resultData != null && response.resultData.getAiRecommend() != null){
        	return response.resultData.getAiRecommend();
        }
        return null;
    }
    
    /**
     * 卡券激活
     */
    public static CardNumResponse.ResultData cardNumActive(String cardNo){
    	JSONObject jsonObject = new JSONObject();
    	try {
			jsonObject.put("eventName", "memberEventHandler");
			jsonObject.put("handleMethod", "cardTicketActivateEvent");
            JSONObject dataObject = new JSONObject();
            dataObject.put("tel", NetManager.getTelIsNotNull());
            dataObject.put("cardNo", cardNo);
            jsonObject.put("data", dataObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	 LogPrint.d(NetManager.class.getSimpleName(), "cardTicketActivateEvent： " + jsonObject.toString());
         String codeJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
         LogPrint.d(NetManager.class.getSimpleName(), "cardTicketActivateEvent codeJson： " + codeJson);
         CardNumResponse response = GsonUtilities.toObject(codeJson, CardNumResponse.class);
         if(response != null && response.resultData != null){
        	 return response.resultData;
         }
		return null;
    }

    /**
     * 查询用户订购成功的记录
     *
     * @return
     */
    public static List<OrderedHistoryResponse.Record> getOrderHistory() {
        List<OrderedHistoryResponse.Record> recordList = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "memberEventHandler");
            parameter.put("handleMethod", "queryOrderedRec");
            JSONObject dataObject = new JSONObject();
            parameter.put("data", dataObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryOrderedRec： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "queryOrderedRec codeJson： " + codeJson);
        OrderedHistoryResponse response = GsonUtilities.toObject(codeJson, OrderedHistoryResponse.class);
        if (null != response && null != response.resultData && null != response.resultData.getRecords()) {
            recordList = response.resultData.getRecords();
        }
        return recordList;
    }

    /**
     * 获取开机广告
     *
     * @return
     */
    public static AdvMainPageResponse.AdvInfo getAdvMainPage() {
        AdvMainPageResponse.AdvInfo advInfo = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "loadingAdvHandler");
            parameter.put("handleMethod", "getAutoDisplayAdv");
            JSONObject dataObject = new JSONObject();
            parameter.put("data", dataObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getAutoDisplayAdv： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "getAutoDisplayAdv codeJson： " + codeJson);
        AdvMainPageResponse response = GsonUtilities.toObject(codeJson, AdvMainPageResponse.class);
        if (null != response && null != response.resultData && null != response.resultData.getAdvInfo()) {
            advInfo = response.resultData.getAdvInfo();
        }
        return advInfo;
    }

    /**
     * 获取会员详细信息
     *
     * @return
     */
    public static MemberPojo getMember(String id) {
        MemberPojo member = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "memberEventHandler");
            parameter.put("handleMethod", "querySingleMemberInfo");
            JSONObject dataObject = new JSONObject();
            dataObject.put("memberId", id);
            parameter.put("data", dataObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "querySingleMemberInfo： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "querySingleMemberInfo codeJson： " + codeJson);
        MemberResponse response = GsonUtilities.toObject(codeJson, MemberResponse.class);
        if (null != response && null != response.resultData && null != response.resultData.getSuitMember()
                && !response.resultData.getSuitMember().isEmpty() && null != response.resultData.getSuitMember().get(0)) {
            member = response.resultData.getSuitMember().get(0);
        }
        return member;
    }

    /**
     * 生成统一订单号
     *
     * @param payType   支付方式
     * @param phone     手机号
     * @param memberId  会员ID
     * @param serviceId 服务商ID
     * @return
     */
    public static PlaceOrderResponse.ResultData placeOrder(String payType, String phone, String memberId, String serviceId) {
        PlaceOrderResponse.ResultData resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "allPayEventHandler");
            parameter.put("handleMethod", "placeOrder");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("payType", payType);
            jsonObject1.put("phone", phone);
            jsonObject1.put("memberId", memberId);
            jsonObject1.put("serviceId", serviceId);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "placeOrder： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "placeOrder codeJson： " + codeJson);
        PlaceOrderResponse response = GsonUtilities.toObject(codeJson, PlaceOrderResponse.class);
        if (null != response && null != response.resultData) {
            resultData = response.resultData;
        }
        return resultData;
    }

    /**
     * 获取省份通用订单号
     *
     * @param memberId  会员ID
     * @param serviceId 服务商ID
     * @return
     */
    public static CommonOrderResponse.ResultDataBean getCommonOrder(String memberId, String serviceId) {
        CommonOrderResponse.ResultDataBean resultDataBean = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "allPayEventHandler");
            parameter.put("handleMethod", "placeOrderForProvince");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("memberId", memberId);
            jsonObject1.put("serviceId", serviceId);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getCommonOrder：parameter " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "getCommonOrder：codeJson " + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {
            LogPrint.d(NetManager.class.getSimpleName(), "getCommonOrder： " + parameter.toString());
            CommonOrderResponse commonOrderResponse = GsonUtilities.toObject(codeJson, CommonOrderResponse.class);
            LogPrint.d(NetManager.class.getSimpleName(), "getCommonOrder：codejson " + codeJson.toString());
            if (null != commonOrderResponse && null != commonOrderResponse.getResultData()) {
                resultDataBean = commonOrderResponse.getResultData();
            }
        }
        return resultDataBean;
    }

    /**
     * 获取通知地址
     *
     * @return
     */
    public static MonitorSystemResponse.ResultDataBean getNotifyUrl() {
        MonitorSystemResponse.ResultDataBean resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "monitorSystem");
            parameter.put("handleMethod", "serverController");
            JSONObject dataObject = new JSONObject();
            parameter.put("data", dataObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getNotifyUrl： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "getNotifyUrl：codejson " + codeJson);
        if (!TextUtils.isEmpty(codeJson)) {
            MonitorSystemResponse monitorSystemResponse = GsonUtilities.toObject(codeJson, MonitorSystemResponse.class);
            if (null != monitorSystemResponse && null != monitorSystemResponse.getResultData()) {
                resultData = monitorSystemResponse.getResultData();
            }
        }
        return resultData;
    }

    /**
     * 山东用户付费后上报支付方式
     */
    public static void reportShandongPayMode(String payMode, String orderId) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "allPayMessageEventHandler");
            parameter.put("handleMethod", "reportPayModeForShanDong");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("payMode", payMode);
            jsonObject1.put("orderId", orderId);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        requestJson(URL_COOKIE_REBUILD, parameter);
    }

    /**
     * 用户其他登录方式独立上报
     */
    public static void otherLogin(String accountName) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "otherSSOEventHandler");
            parameter.put("handleMethod", "otherLogin");
            JSONObject dataObject = new JSONObject();
            dataObject.put("accountName", accountName);
            parameter.put("data", dataObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "otherLogin： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "otherLogin：codeJson " + codeJson);
    }

    /**
     * TSG平台查询屏幕identity
     */
    public static TsgInfo tsgQuery(String userparam) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "tsgSSOEventHandler");
            parameter.put("handleMethod", "getScreenIdentity");
            JSONObject dataObject = new JSONObject();
            dataObject.put("userparam", userparam);
            parameter.put("data", dataObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d("hyh", "tsgLogin： " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d("hyh", "otsgLogin：codeJson " + codeJson);
        return GsonUtilities.toObject(codeJson, TsgInfo.class);
    }

    /**
     * 获取虚拟键值映射
     *
     * @return 键值到映射键值列表
     */
    public static SparseArray<ArrayList<Integer>> getVirtualKeycodes() {
        SparseArray<ArrayList<Integer>> keyCodes = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "peripheralsEventHandler");
            parameter.put("handleMethod", "getVirtualKeycodes");
            JSONObject dataObject = new JSONObject();
            dataObject.put("model", getModel());
            parameter.put("data", dataObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getVirtualKeycodes：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "getVirtualKeycodes：response " + codeJson);
        try {
            VirtualKeycodeResponse response = GsonUtilities.toObject(codeJson, VirtualKeycodeResponse.class);
            if (!Utilities.isEmpty(response) && response.success && !Utilities.isEmpty(response.resultData)
                    && !Utilities.isEmpty(response.resultData.virtualKeyCodes)) {
                List<VirtualKeycodeMappings> keyCodeMappings = response.resultData.virtualKeyCodes;
                keyCodes = new SparseArray<ArrayList<Integer>>();
                if (keyCodeMappings != null) {
                    for (VirtualKeycodeMappings keyCodeMapping : keyCodeMappings) {
                        if (keyCodeMapping != null) {
                            if (keyCodeMapping.getKeycode() != 0 && keyCodeMapping.getKeycodeMappings() != null && !keyCodeMapping.getKeycodeMappings().isEmpty()) {
                                keyCodes.put(keyCodeMapping.getKeycode(), keyCodeMapping.getKeycodeMappings());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyCodes;
    }

    /**
     * 计费接口
     *
     * @param orderId  外部订单号
     * @param idType   会员类型
     * @param memberId 会员ID
     * @param payMode  支付方式
     * @return
     */
    public static BaseResponse payOrderForGanSu(String orderId, String idType, String memberId, String payMode) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "allPayEventHandler");
            parameter.put("handleMethod", "pay");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("orderId", orderId);
            jsonObject1.put("idType", idType);
            jsonObject1.put("memberId", memberId);
            jsonObject1.put("payMode", payMode);
            parameter.put("data", jsonObject1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        return GsonUtilities.toObject(codeJson, BaseResponse.class);
    }

    /**
     * 获取视频信息的接口
     *
     * @param videoId
     * @return
     */
    public static QueryVideosResponse.ResultData queryVideos(String videoId) {
        QueryVideosResponse.ResultData resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "epgEventHandler");
            parameter.put("handleMethod", "queryVideos");
            JSONObject dataObject = new JSONObject();
            dataObject.put("id", videoId);
            parameter.put("data", dataObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideos：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideos====codeJson===" + codeJson);
        QueryVideosResponse responseJSON = GsonUtilities.toObject(codeJson, QueryVideosResponse.class);
        if (null != responseJSON && null != responseJSON.resultData) {
            resultData = responseJSON.resultData;
        }
        return resultData;
    }

    /**
     * 日志统计上报接口
     */
    public static void logToBiNew() {
        String timestamp = System.currentTimeMillis() + "";
        String uuid = "";

        LoginUser loginfo = getLoginUser();
        if (null != loginfo && null != ((LoginUserDetail) loginfo).getResultData()
                && null != ((LoginUserDetail) loginfo).getResultData().getPassID()) {
            uuid = ((LoginUserDetail) loginfo).getResultData().getPassID();
        }
        String phone = getTelIsNotNull();

        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "buriedPointEventHandler");
            parameter.put("handleMethod", "logToBiNew");
            JSONObject data = new JSONObject();
            data.put("op_time", Utilities.getYearMonthDay(System.currentTimeMillis()));
            data.put("channel", getChannel());
            data.put("version", getCLIENT_VERSION());
            // 有手机号时用户类型为3，否则为2
            String userType = "2";
            if (!TextUtils.isEmpty(phone)) {
                userType = "3";
            }
            data.put("userType", userType);
            data.put("msisdn", phone);
            data.put("deviceId", getDeviceId());
            data.put("passId", uuid);
            data.put("clientIp", Utilities.getLocalIpAddress(getAPP_CONTEXT()));
            data.put("mac", Utilities.getLocalMacAddress(getAPP_CONTEXT()));
            data.put("userua", getUA());
            data.put("client_type", timestamp);
            data.put("logType", "0");
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "logToBiNew：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "logToBiNew====codeJson===" + codeJson);
    }

    /**
     * 用户获取验证码
     *
     * @return
     */
    public static boolean sendVerifyCode(String phoneNumber) {
        boolean result = false;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "smsEventHandler");
            parameter.put("handleMethod", "sendVerifyCode");
            JSONObject data = new JSONObject();
            data.put("phoneNumber", phoneNumber);
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "sendVerifyCode：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "sendVerifyCode====codeJson===" + codeJson);
        if (!Utilities.isEmpty(codeJson)) {
            try {
                JSONObject json = new JSONObject(codeJson);
                result = json.optBoolean("success", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 校验用户收到的验证码
     *
     * @return
     */
    public static boolean checkVerifyCode(String verifyCode, String phoneNumber) {
        boolean result = false;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "smsEventHandler");
            parameter.put("handleMethod", "checkVerifyCode");
            JSONObject data = new JSONObject();
            data.put("verifyCode", verifyCode);
            data.put("phoneNumber", phoneNumber);
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // 请求含验证码，不输出请求内容
        LogPrint.d(NetManager.class.getSimpleName(), "checkVerifyCode：request");
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "checkVerifyCode====codeJson===" + codeJson);
        if (!Utilities.isEmpty(codeJson)) {
            try {
                JSONObject json = new JSONObject(codeJson);
                result = json.optBoolean("success", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 查询视频精品推荐列表
     *
     * @return
     */
    public static QueryRecomVideosResponse.ResultData queryRecomVideos() {
        QueryRecomVideosResponse.ResultData resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "vedioEventHandler");
            parameter.put("handleMethod", "queryVideoBoutiqueList");
            JSONObject data = new JSONObject();
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideoBoutiqueList：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideoBoutiqueList====codeJson===" + codeJson);
        QueryRecomVideosResponse responseJSON = GsonUtilities.toObject(codeJson, QueryRecomVideosResponse.class);
        if (null != responseJSON && null != responseJSON.resultData) {
            resultData = responseJSON.resultData;
        }
        return resultData;
    }

    /**
     * 获取广告位配置信息
     *
     * @return
     */
    public static ArrayList<AdConfigInfoResponse.AdConfig> getAdPositionConfigInfo() {
        ArrayList<AdConfigInfoResponse.AdConfig> resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "adPositionEventHandler");
            parameter.put("handleMethod", "getAdPositionConfigInfo");
            JSONObject data = new JSONObject();
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "getAdPositionConfigInfo：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "getAdPositionConfigInfo====codeJson===" + codeJson);
        AdConfigInfoResponse responseJSON = GsonUtilities.toObject(codeJson, AdConfigInfoResponse.class);
        if (null != responseJSON && !Utilities.isEmpty(responseJSON.resultData)) {
            resultData = responseJSON.resultData;
        }
        return resultData;
    }


    /**
     * 指定视频播放记录
     */
    public static boolean recordVideo(String videoId) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "vedioEventHandler");
            parameter.put("handleMethod", "videoPlayBuryRecord");
            JSONObject data = new JSONObject();
            data.put("videoId", videoId);
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "videoPlayBuryRecord：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "videoPlayBuryRecord====codeJson===" + codeJson);
        if (!Utilities.isEmpty(codeJson)) {
            try {
                JSONObject json = new JSONObject(codeJson);
                if (json.optJSONObject("resultData") != null) {
                    return "0000".equals(json.optJSONObject("resultData").optString("result"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 查询单个用户播放记录
     */
    public static QueryVideoRecordResponse.ResultData queryVideoRecord() {
        QueryVideoRecordResponse.ResultData resultData = null;
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("eventName", "vedioEventHandler");
            parameter.put("handleMethod", "queryVideoPlayRecordByUser");
            JSONObject data = new JSONObject();
            parameter.put("data", data);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideoPlayRecordByUser：request " + parameter.toString());
        String codeJson = requestJson(URL_COOKIE_REBUILD, parameter);
        LogPrint.d(NetManager.class.getSimpleName(), "queryVideoPlayRecordByUser====codeJson===" + codeJson);
        QueryVideoRecordResponse responseJSON = GsonUtilities.toObject(codeJson, QueryVideoRecordResponse.class);
        if (null != responseJSON && null != responseJSON.resultData) {
            resultData = responseJSON.resultData;
        }
        return resultData;
    }

    /**
     * 检查已安装游戏的更新
     *
     * @param packageNames the installed packages joined by commas, or "none"
     */
    public static GameUpdateList getCheckGameUpdata(String packageNames) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "gameManageToMe");
            JSONObject dataObject = new JSONObject();
            dataObject.put("packageNames", packageNames);
            dataObject.put("tel", getTelIsNotNull());
            dataObject.put("channelCode", getChannel());
            dataObject.put("versionCode", getCLIENT_VERSION());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getCheckGameUpdata codeJson： " + codeJson);
        return GsonUtilities.toObject(codeJson, GameUpdateList.class);
    }

    /**
     * 查询游戏的订购状态：resultCode 201016 未订购，201017 已订购
     */
    public static SubscribeStateResult getOrderState(String serviceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "gameEventHandler");
            jsonObject.put("handleMethod", "getOrderState");
            JSONObject dataObject = new JSONObject();
            dataObject.put("serviceId", serviceId);
            dataObject.put("tel", getTelIsNotNull());
            dataObject.put("channelCode", getChannel());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getOrderState codeJson： " + codeJson);
        return GsonUtilities.toObject(codeJson, SubscribeStateResult.class);
    }

    /**
     * The user's id towards the message service: the phone number in the base-13 form of
     * getObscurityId, "" when no user is logged in.
     */
    public static String getTransferTel() {
        return getObscurityId();
    }

    /**
     * 获取融云连接的token
     */
    public static String getRongToken() throws CodeException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", "userEventHandler");
            jsonObject.put("handleMethod", "getRongToken");
            JSONObject dataObject = new JSONObject();
            dataObject.put("userId", getTransferTel());
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), "getRongToken codeJson： " + codeJson);
        if (codeJson == null) {
            throw new CodeException("-100");
        }
        try {
            JSONObject resultData = new JSONObject(codeJson).optJSONObject("resultData");
            return resultData == null ? null : resultData.optString("token");
        } catch (JSONException e) {
            throw new CodeException("-100", e);
        }
    }

    /**
     * The login screens store the user name and password through this; Utilities.decryptUserInfo
     * reads them back with the same key.
     */
    public static String encryptLoginParam(String param) throws CodeException {
        return AESSecretUtil.encryption(param);
    }

    /**
     * Posts {eventName, handleMethod, data} to the gateway, data carrying the channel, version and
     * phone number besides the given fields; the reply as text (null without one).
     */
    private static String requestGateway(String eventName, String handleMethod, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", eventName);
            jsonObject.put("handleMethod", handleMethod);
            data.put("channelCode", getChannel());
            data.put("versionCode", getCLIENT_VERSION());
            data.put("tel", getTelIsNotNull());
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, jsonObject);
        LogPrint.d(NetManager.class.getSimpleName(), handleMethod + " codeJson： " + codeJson);
        return codeJson;
    }

    /** The reply's resultData read as the given type; null when there is none or it does not parse. */
    private static <T> T requestResultData(String eventName, String handleMethod, JSONObject data, Type type) {
        try {
            JsonElement resultData = new JsonParser().parse(requestGateway(eventName, handleMethod, data))
                    .getAsJsonObject().get("resultData");
            return GsonUtilities.getGson().fromJson(resultData, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A data object holding one field. */
    private static JSONObject dataOf(String key, String value) {
        JSONObject data = new JSONObject();
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * eventName and handleMethod come from the caller, so one method serves several catalog
     * endpoints.
     */
    public static ArrayList<VipCatalogList> getCatalog(String catalogId, String eventName, String handleMethod) {
        return requestResultData(eventName, handleMethod, dataOf("catalogId", catalogId),
                new TypeToken<ArrayList<VipCatalogList>>() {}.getType());
    }

    /**
     * Caller-chosen endpoint; sends only the common fields that requestGateway adds.
     */
    public static ArrayList<VipRightsList> getRightsList(String eventName, String handleMethod) {
        return requestResultData(eventName, handleMethod, new JSONObject(),
                new TypeToken<ArrayList<VipRightsList>>() {}.getType());
    }

    public static ArrayList<CatalogList> getCatalogList(String catalogId) {
        return requestResultData("gameEventHandler", "getCatalogList", dataOf("catalogId", catalogId),
                new TypeToken<ArrayList<CatalogList>>() {}.getType());
    }

    /** One page of a catalog's games, from the given offset. */
    public static ArrayList<CatalogGameList> getCatalogGameList(String catalogId, String offset) {
        JSONObject data = dataOf("catalogId", catalogId);
        try {
            data.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestResultData("gameEventHandler", "getCatalogGameList", data,
                new TypeToken<ArrayList<CatalogGameList>>() {}.getType());
    }

    public static ArrayList<UserCenterContent> loadUserCenterList(String catalogId) {
        return requestResultData("gameEventHandler", "getUserCenterList", dataOf("catalogId", catalogId),
                new TypeToken<ArrayList<UserCenterContent>>() {}.getType());
    }

    public static ArrayList<CloudGameInfo> getCloudGameInfos() {
        return requestResultData("gameEventHandler", "getCloudGameInfos", new JSONObject(),
                new TypeToken<ArrayList<CloudGameInfo>>() {}.getType());
    }

    public static ArrayList<RankGameListResult> getRankGame(String catalogId) {
        return requestResultData("gameEventHandler", "getRankGame", dataOf("catalogId", catalogId),
                new TypeToken<ArrayList<RankGameListResult>>() {}.getType());
    }

    public static ArrayList<RecomGame> getRecomGame(String catalogId) {
        return requestResultData("gameEventHandler", "getRecomGame", dataOf("catalogId", catalogId),
                new TypeToken<ArrayList<RecomGame>>() {}.getType());
    }

    public static ArrayList<ThemeCatalogList> getThemeCatalogList(String catalogId) {
        return requestResultData("gameEventHandler", "getThemeCatalogList", dataOf("catalogId", catalogId),
                new TypeToken<ArrayList<ThemeCatalogList>>() {}.getType());
    }

    /**
     * Unlike the list calls, the whole reply is parsed into ThemeGameListResult, not only its
     * resultData.
     */
    public static ThemeGameListResult getThemeGameList(String catalogId, String type) {
        JSONObject data = dataOf("catalogId", catalogId);
        try {
            data.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GsonUtilities.toObject(requestGateway("gameEventHandler", "getThemeGameList", data), ThemeGameListResult.class);
    }

    /**
     * The whole reply is parsed, so the caller sees success and resultData together.
     */
    public static SettingResult getSetUp(String catalogId) {
        return GsonUtilities.toObject(requestGateway("gameEventHandler", "getSetUp", dataOf("catalogId", catalogId)),
                SettingResult.class);
    }

    /**
     * Only resultData is parsed here, while getVideoCatalogList parses the whole reply.
     */
    public static VideoListResult getVideoList(String catalogId) {
        return requestResultData("vedioEventHandler", "getVideoList", dataOf("catalogId", catalogId), VideoListResult.class);
    }

    public static VideoDetailCatalog getVideoCatalogList(String catalogId) {
        return GsonUtilities.toObject(requestGateway("vedioEventHandler", "getVideoCatalogList",
                dataOf("catalogId", catalogId)), VideoDetailCatalog.class);
    }

    public static VideoAdvResult getVideoAdv() {
        return GsonUtilities.toObject(requestGateway("vedioEventHandler", "getVideoAdv", new JSONObject()),
                VideoAdvResult.class);
    }

    public static RecomVideoResult getRecomVideo() {
        return requestResultData("vedioEventHandler", "getRecomVideo", new JSONObject(), RecomVideoResult.class);
    }

    /** The packages that eventName/handleMethod list: all of them, or the user's own. */
    public static ArrayList<Monthly> getPackageList(String eventName, String handleMethod) {
        return requestResultData(eventName, handleMethod, new JSONObject(), new TypeToken<ArrayList<Monthly>>() {}.getType());
    }

    /**
     * Identical to getPackageList; the handler passed in decides which list is returned.
     */
    public static ArrayList<Monthly> getMyPackageList(String eventName, String handleMethod) {
        return getPackageList(eventName, handleMethod);
    }

    /** The packages that contain the game. */
    public static ArrayList<Monthly> getOrderPackageList(String serviceId) {
        return requestResultData("monthlyEventHandler", "getOrderMonthly", dataOf("serviceId", serviceId),
                new TypeToken<ArrayList<Monthly>>() {}.getType());
    }

    /** A package's games, with the package's order state as the list shows it. */
    public static MonthlyGame getPackageDetail(String eventName, String handleMethod, String packageId, boolean isOrder,
            String state, boolean isUnSub) {
        JSONObject data = dataOf("packageId", packageId);
        try {
            data.put("isOrder", isOrder);
            data.put("state", state);
            data.put("isUnSub", isUnSub);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestResultData(eventName, handleMethod, data, MonthlyGame.class);
    }

    /** 退订包月产品：resultCode 200000 成功，201007 未订购 */
    public static UnsubscribeResult unsubscribeMember(String packageId) {
        return GsonUtilities.toObject(requestGateway("monthlyEventHandler", "unsubscribe", dataOf("packageId", packageId)),
                UnsubscribeResult.class);
    }

    /** 查询是否已开通小会员（扫码支付后轮询） */
    public static MemberShip isMiniVip() throws CodeException {
        return GsonUtilities.toObject(requestGateway("memberEventHandler", "isMiniVip", new JSONObject()), MemberShip.class);
    }

    /**
     * Passes null as the game name, so relatedGameName is left out of the request.
     */
    public static CodeDataPojo getPayQrCode(String money, String chargeId, String memberId, String serviceGameId)
            throws CodeException {
        return getPayQrCode(money, chargeId, memberId, serviceGameId, null);
    }

    public static ClientInfo getLastestClientInfo() {
        return requestResultData("gameEventHandler", "getLastestClientInfo", new JSONObject(), ClientInfo.class);
    }

    public static MyCollectGameBean.ResultDataEntity queryGameSpCollection() {
        return requestResultData("gameCollectionEventHandler", "queryGameSpecialCollection", new JSONObject(),
                MyCollectGameBean.ResultDataEntity.class);
    }

    public static CollectVideoBean.ResultDataEntity queryVideoSpCollection() {
        return requestResultData("videoCollectionEventHandler", "queryVideoSpecialCollection", new JSONObject(),
                CollectVideoBean.ResultDataEntity.class);
    }

    public static SearchVideoResult getSearchTvVideo(String keyword) {
        return GsonUtilities.toObject(requestGateway("tvGameSearchEventHandler", "getTvVideoSearch", dataOf("keyword", keyword)),
                SearchVideoResult.class);
    }

    public static SearchVideoResult getRecommTvVideo() {
        return GsonUtilities.toObject(requestGateway("tvGameSearchEventHandler", "getTjVideoSearch", new JSONObject()),
                SearchVideoResult.class);
    }

    /** The launcher activities installed on the device (what ThemeGame.isInstall looks through). */
    public static List<ResolveInfo> getAllPackageNames() {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        return PackageMgr.queryIntentActivities(APP_CONTEXT, main, true);
    }

    /** 获取用户信息 */
    public static LoginResponseJSON getUserInfo(String identityID) {
        return GsonUtilities.toObject(requestGateway("userEventHandler", "getUserInfo", dataOf("identityID", identityID)),
                LoginResponseJSON.class);
    }

    /** 获取短信验证码：type is the code's use, businessId the business it is asked for. */
    public static LoginResponseJSON getVerificeCode(String accountName, String type, String businessId) {
        JSONObject data = dataOf("accountName", accountName);
        try {
            data.put("type", type);
            data.put("businessId", businessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GsonUtilities.toObject(requestGateway("userEventHandler", "getVerificeCode", data), LoginResponseJSON.class);
    }

    /**
     * 注册或重置密码：logParamBase already names the handler (register or resetPassword); the
     * phone number, password, verification code and session id go into its data.
     */
    public static LoginResponseJSON registerVerificeCode(boolean isRegister, String phoneNumber, String password,
            String registerCode, String sessionId, JSONObject logParamBase) {
        JSONObject data = dataOf("tel", phoneNumber);
        try {
            data.put("password", password);
            data.put("verifyCode", registerCode);
            data.put("sessionId", sessionId);
            data.put("channelCode", getChannel());
            data.put("versionCode", getCLIENT_VERSION());
            logParamBase.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String codeJson = requestJson(URL_COOKIE_REBUILD, logParamBase);
        LogPrint.d(NetManager.class.getSimpleName(), (isRegister ? "register" : "resetPassword") + " codeJson： " + codeJson);
        return GsonUtilities.toObject(codeJson, LoginResponseJSON.class);
    }

    /** A plain request to url: a POST of body (none: empty) when isPost, else a GET. */
    public static HttpResponseResult request(String url, Map<String, List<String>> headers, InputStream body, boolean isPost)
            throws CodeException {
        try {
            return isPost ? HttpConnectionManager.doPost(url, true, 10000, headers,
                    body == null ? new ByteArrayInputStream(new byte[0]) : body)
                    : HttpConnectionManager.doGet(url, true, 10000, headers);
        } catch (IOException e) {
            throw new CodeException("-100", e);
        }
    }

    /** 视频点击量上报 */
    public static void setClickVideoNum(String videoId) throws CodeException {
        requestGateway("vedioEventHandler", "setClickVideoNum", dataOf("videoId", videoId));
    }
}
