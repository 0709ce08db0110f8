/*
 * Builds JSON login requests for the userEventHandler endpoint, posts them through NetManager to
 * its cookie-rebuild URL, and turns the replies into LoginUserDetail objects. login() is the main
 * path: it sends a login request for the given type, and when the reply carries an identity ID it
 * fetches the full user record by that ID and passes it to NetManager as the logged-in user. Types
 * 15 and 17 to 20 skip the server entirely and get locally built user objects from a prefixed
 * account name. Every public method requires NetManager's application context to be set first, and
 * refreshes the cached network type before copying it into the request.
 */
package com.talrario.gamehalltv.manager;

import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.LoginUnionHelper;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;

import java.io.IOException;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginManager {

	/**
	 * Sends a token login with device and network details; the reply returned by requestJson is
	 * not kept, so callers get no result here.
	 */
	public static void loginToken(String token) {
		if (NetManager.getAPP_CONTEXT() == null)
			throw new IllegalStateException("call init() first.");
		NetManager.refreshNetworkType();
		LogPrint.printLn("------->loginToken");
		JSONObject jsonObject = new JSONObject();
		JSONObject dataObject = new JSONObject();
		try {
			jsonObject.put("eventName", "userEventHandler");
			jsonObject.put("handleMethod", "internetCenterTokenLogin");
			dataObject.put("LogonNonceToken", token);
			dataObject.put("platform", NetManager.getPlatform());
			dataObject.put("clientVersion", NetManager.getCLIENT_VERSION());
			dataObject.put("channel", NetManager.getChannel());
			dataObject.put("installType", NetManager.getInstallType());
			dataObject.put("deviceId", NetManager.getDEVICE_ID());
			dataObject.put("isWifi", NetManager.getCacheNetworkType());
			dataObject.put("subNetworkType", NetManager.getCacheSubNetworkType());
			dataObject.put("mac", Utilities.getLocalMacAddress(NetManager.APP_CONTEXT));
			jsonObject.put("data", dataObject);
			LogPrint.printLn("----->NetManager.getCacheNetworkType():" + NetManager.getCacheNetworkType());
		} catch (JSONException e) {
			// A JSONException is only printed, so the request is still sent with whatever fields
			// were added before the failure.
			e.printStackTrace();
		}
		NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
	}

	/**
	 * Phone-number login variant that sends an empty token and logs both the request and the
	 * reply; like loginToken, it returns nothing.
	 */
	public static void loginAnHuiTel(String tel) {
		if (NetManager.getAPP_CONTEXT() == null)
			throw new IllegalStateException("call init() first.");
		NetManager.refreshNetworkType();
		LogPrint.printLn("------->anhui tel:" + tel);
		JSONObject jsonObject = new JSONObject();
		JSONObject dataObject = new JSONObject();
		try {
			jsonObject.put("eventName", "userEventHandler");
			jsonObject.put("handleMethod", "anHuiInternetCenterLogin");
			dataObject.put("phoneNum", tel);
			dataObject.put("LogonNonceToken", "");
			dataObject.put("platform", NetManager.getPlatform());
			dataObject.put("Client-Version", NetManager.getCLIENT_VERSION());
			dataObject.put("Channel", NetManager.getChannel());
			dataObject.put("installType", NetManager.getInstallType());
			dataObject.put("deviceId", NetManager.getDEVICE_ID());
			dataObject.put("isWifi", NetManager.getCacheNetworkType());
			dataObject.put("userAgent", NetManager.getUA());
			dataObject.put("imei", Utilities.getIMEI(MyApplication.getInstance()));// 获取IMEI
			jsonObject.put("data", dataObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogPrint.printLn("----->login  jsonObject anHuiTelLogin: " + jsonObject.toString());
		String loginJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
		LogPrint.printLn("----->login  Json anHuiTelLogin: " + loginJson);
	}

	/**
	 * 
	 * @param loginType
	 *            登录类型
	 * @param extra
	 *            extra[0] 为登录所需的参数
	 * @param isAutoLogin
	 *            自动登录或手动登录
	 * @param isReLogin
	 *            保留字段：重新登陆
	 * @throws CodeException
	 * @throws IOException
	 */
	public static LoginUserDetail login(int loginType, String[] extra, boolean isAutoLogin, boolean isReLogin) throws CodeException, IOException {
		// Returns the first login reply, or a locally built user for special channels, not the
		// record passed to setLoginUser; extra must hold at least one element for types 14, 5, 7,
		// 11 and the special channels, because extra[0] is read without a length check.
		LogPrint.d("hyh", "loginType===" + loginType);
		if (NetManager.getAPP_CONTEXT() == null) {
			throw new IllegalStateException("call init() first.");
		}

		NetManager.refreshNetworkType();
		LogPrint.printLn("---->loginType:" + loginType);

		// 类型5时extra[0]为token，不写入日志
		if (null != extra && loginType != 5)
			LogPrint.e("0104", "login3---extra[0]:" + extra[0]);

		String loginJson = null;
		// Only non-special types contact the server here; for special channels loginJson stays
		// null and the user is built locally further down.
		if (!isSpecialChannel(loginType)) {
			JSONObject jsonObject = new JSONObject();
			JSONObject dataObject = new JSONObject();
			try {
				jsonObject.put("eventName", "userEventHandler");
				// A type not listed here still sends the request, but with no handleMethod and
				// only the shared device fields.
				switch (loginType) {
				case 14:// 手机号码登录
					LogPrint.d("hyh", "LOGIN_TYPE_NORMAL");
					jsonObject.put("handleMethod", "generalLogin");
					LogPrint.printLn("------->tel:" + extra[0]);
					dataObject.put("tel", extra[0]);
					break;

				case 5: {// 中国移动唯一登陆
					jsonObject.put("handleMethod", "internetCenterTokenLogin");
					LogPrint.printLn("------->LogonNonceToken");
					dataObject.put("LogonNonceToken", extra[0]);

				}
					break;

				case 6: {// 游客登录
					LogPrint.d("hyh", "LOGIN_TYPE_GUEST");

					jsonObject.put("handleMethod", "visitorLogin");
				}
					break;
				case 7: {// 安徽登录
					jsonObject.put("handleMethod", "anHuiLogin");
					LogPrint.printLn("------->tel:" + extra[0]);
					dataObject.put("tel", extra[0]);
				}
					break;
				case 11: {// 河南登陆
					// Henan replaces the eventName set above, so this type goes to a different
					// handler.
					jsonObject.put("eventName", "heNanSSOEventHandler");
					jsonObject.put("handleMethod", "heNanLogin");
					LogPrint.printLn("------->accountName:" + extra[0]);
					dataObject.put("accountName", extra[0]);
				}
					break;

				}

				dataObject.put("platform", NetManager.getPlatform());
				dataObject.put("clientVersion", NetManager.getCLIENT_VERSION());
				dataObject.put("channel", NetManager.getChannel());
				dataObject.put("channelCode", NetManager.getChannel());
				dataObject.put("installType", NetManager.getInstallType());
				dataObject.put("deviceId", NetManager.getDEVICE_ID());
				dataObject.put("isWifi", NetManager.getCacheNetworkType());
				dataObject.put("subNetworkType", NetManager.getCacheSubNetworkType());
				dataObject.put("mac", Utilities.getLocalMacAddress(NetManager.APP_CONTEXT));
				dataObject.put("userAgent", NetManager.getUA());
				dataObject.put("imei", Utilities.getIMEI(MyApplication.getInstance()));// 获取IMEI
				dataObject.put("sdkPkgName", MyApplication.sdkPackageName);
				jsonObject.put("data", dataObject);
				// 请求体中含token时不写入日志
				if (loginType != 5)
					LogPrint.printLn("----->dataObject:" + jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 执行登陆操作
			loginJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
			LogPrint.e("0104", loginJson);
		}

		// 分析登陆返回结果，并且获取用户信息
		LoginUserDetail user = GsonUtilities.toObject(loginJson, LoginUserDetail.class);
		LogPrint.printLn("-------->loginJson" + loginJson);

		LoginUserDetail userInfo = null;
		String userinfoJson = null;

		// The follow-up lookup runs only when the first reply parsed, reports success and carries
		// a non-empty identity ID; otherwise, for non-special types, userInfo stays null.
		if (user != null && user.getSuccess() && user.getResultData() != null && !Utilities.isEmpty(user.getResultData().getIdentityID())) {

			LogPrint.printLn("-------->user.getResultData().getIdentityID()!=null");

			LogPrint.e("0108", "IdentityID=" + user.getResultData().getIdentityID());

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("eventName", "userEventHandler");
				jsonObject.put("handleMethod", "getUserInfoById");

				JSONObject dataObject = new JSONObject();
				dataObject.put("identityID", user.getResultData().getIdentityID());
				dataObject.put("clientVersion", NetManager.getCLIENT_VERSION());
				// Platform is sent as the fixed string "17" here, not the NetManager value used in
				// the first request.
				dataObject.put("platform", "17");
				jsonObject.put("data", dataObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			userinfoJson = NetManager.requestJson(NetManager.URL_COOKIE_REBUILD, jsonObject);
			userInfo = GsonUtilities.toObject(userinfoJson, LoginUserDetail.class);
			LogPrint.printLn("-------->:codeJson\uFF1AgetIdentityID\uFF1A" + userinfoJson);
		}
		LogPrint.printLn("-------->:loginJson\uFF1A" + loginJson);

		// Example: loginType 18 with extra[0] "abc" gives accountName "LeTv_abc", which goes to
		// NetManager.otherLogin and fills tel and identityID in both returned objects.
		if (isSpecialChannel(loginType)) {
			String accountName = formatAccountName(loginType, extra[0]);
			LogPrint.d("hyh", "accountName==" + accountName);
			NetManager.otherLogin(accountName);
			user = setUserInfo(accountName);
			userInfo = setUserDetailInfo(accountName);
		}
		// Runs for every type, so null is passed when no user record was obtained.
		NetManager.setLoginUser(userInfo);

		if (!isAutoLogin) {
			// Manual logins only; the saved JSON is the user-info reply, not the first login
			// reply, so it is null whenever the lookup was skipped.
			SPManager.setForeLoginLastSuccessInfo(NetManager.getAPP_CONTEXT(), loginType, userinfoJson, extra);

			try {
				// set user id with loginType and phone number
				if (userInfo != null && userInfo.getResultData() != null) {

					String phoneNumber = userInfo.getResultData().getTel();
					// The regex admits only 11 digits starting with 1, so parsing in radix 13
					// cannot fail on characters and the value stays well inside a long; its
					// decimal string is then prefixed with loginType to form the id.
					if (!Utilities.isEmpty(phoneNumber) && Pattern.matches("(^1[0-9]{10}$)", phoneNumber)) {
						String enRet = String.valueOf(Long.parseLong(phoneNumber, 13));
						if (!Utilities.isEmpty(enRet)) {
							String id = loginType + enRet;
							LoginUnionHelper.setBuglyUserId(id);
						}
					}

				}
			} catch (Exception e) {
				// A failure while deriving the id is only printed and does not stop the login.
				e.printStackTrace();
			}
		}

		switch (loginType) {
		case 5: {
			// sdk自动登录带了token
			if (extra != null) {
				// Only type 5 stores extra[0] as the token, and only when extra is non-null.
				SharedPreferencesUtils.setToken(NetManager.getAPP_CONTEXT(), extra[0]);
			}
			break;
		}
		default:
			break;
		}
		// The start log is saved on every call that reaches this point, whether or not the login
		// succeeded.
		ActionTask.getInstance(NetManager.getAPP_CONTEXT()).saveUserStartLog();

		return user;
	}

	/**
	 * 拼接accountName
	 * 
	 * @param loginType
	 * @param accountName
	 * @return
	 */
	private static String formatAccountName(int loginType, String accountName) {

		// Prefixes the account with a channel tag, e.g. type 15 and "42" give "GDIPTV_42"; any
		// other type returns the name unchanged.
		switch (loginType) {
		case 15: // 广东IPTV
			accountName = "GDIPTV_" + accountName;
			break;
		case 19: // 海信
			accountName = "HaiXin_" + accountName;
			break;
		case 18: // 乐视
			accountName = "LeTv_" + accountName;
			break;
		case 20:
			accountName = "LNTV_" + accountName;
			break;
		case 17: // TCL
			accountName = "TCL_" + accountName;
			break;
		default:
			break;
		}
		return accountName;
	}

	private static LoginUserDetail setUserInfo(String userName) {
		// Builds a minimal top-level user whose tel and identityID are both the account name; no
		// ResultData is attached.
		LoginUserDetail user = new LoginUserDetail();
		user.setTel(userName);
		user.setIdentityID(userName);
		return user;
	}

	private static LoginUserDetail setUserDetailInfo(String userName) {
		// Same values as setUserInfo but also attaches a ResultData, since login reads the phone
		// number from getResultData() when setting the user id.
		LoginUserDetail userInfo = new LoginUserDetail();
		userInfo.setTel(userName);
		userInfo.setIdentityID(userName);
		ResultData resultData = new ResultData();
		resultData.setTel(userName);
		resultData.setIdentityID(userName);
		userInfo.setResultData(resultData);
		return userInfo;
	}

	/**
	 * 特殊渠道判断
	 * 
	 * @param loginType
	 * @return
	 */
	private static boolean isSpecialChannel(int loginType) {

		// Types 15, 17, 18, 19 and 20 count as special; 16 and every other value do not.
		if (15 == loginType || 17 == loginType || 18 == loginType
				|| 19 == loginType || 20 == loginType) {
			return true;
		}
		return false;
	}
}
