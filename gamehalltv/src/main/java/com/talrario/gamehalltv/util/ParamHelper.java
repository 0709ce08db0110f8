/*
 * Turns a user's login profile into one query URL by adding its fields to the stored home URL. The
 * single public method reads each getter once, in a set order, into a new StringBuilder, so
 * nothing is kept between calls. Most keys are written even when their value is empty. Five keys
 * (clientInstallType, clientNetworkType, uiStyle, clientIp and alias) are left out entirely when
 * empty.
 */
package com.talrario.gamehalltv.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.talrario.gamehalltv.manager.entity.LoginUserDetail;

/**
 * Builds a URL by appending the user's fields to the home URL as "&key=value" pairs, in the fixed
 * order below. Values are appended exactly as stored, except userAgent and nickName, which are
 * URL-encoded as UTF-8. A null loginUser throws NullPointerException.
 */
public class ParamHelper {
	/**
	 * URLEncoder uses form encoding, so a space becomes "+" rather than "%20" and every byte
	 * outside letters, digits and ".-*_" becomes %XX.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this fallback to the raw value should not be reached
			// in practice.
			return value;
		}
	}

	/**
	 * No "?" is added, so the home URL must already end in a query for the result to parse. A home
	 * URL of "h" gives "h&registTime=...". A null home URL is appended as the text "null", because
	 * StringBuilder.append(String) does that for null.
	 */
	public static String getParamsFromUser(LoginUserDetail loginUser) {
		
		StringBuilder sb = new StringBuilder();
		String homePage = loginUser.getHomeUrl();
		sb.append(homePage);
		
		String registTime = loginUser.getRegistTime();
		// Most fields always emit their key and leave the value empty when the field is null or
		// empty. For example, home URL "h?a=1" with registTime "5" and every other field empty
		// gives "h?a=1&registTime=5&identityID=&uSessionID=&..." up to "&networkType=".
		if (!TextUtils.isEmpty(registTime)) {
			sb.append("&registTime=").append(registTime);
		} else {
			sb.append("&registTime=");
		}

		String identityID = loginUser.getIdentityID();
		if (!TextUtils.isEmpty(identityID)) {
			sb.append("&identityID=").append(identityID);
		} else {
			sb.append("&identityID=");
		}
		
		String uSessionID = loginUser.getuSessionID();
		if (!TextUtils.isEmpty(uSessionID)) {
			sb.append("&uSessionID=").append(uSessionID);
		} else {
			sb.append("&uSessionID=");
		}
		
		String apiKey = loginUser.getApiKey();
		if (!TextUtils.isEmpty(apiKey)) {
			sb.append("&apiKey=").append(apiKey);
		} else {
			sb.append("&apiKey=");
		}
		
		String userChannel = loginUser.getUserChannel();
		if (!TextUtils.isEmpty(userChannel)) {
			sb.append("&userChannel=").append(userChannel);
		} else {
			sb.append("&userChannel=");
		}
		
		String userLoginChannel = loginUser.getUserLoginChannel();
		if (!TextUtils.isEmpty(userLoginChannel)) {
			sb.append("&userLoginChannel=").append(userLoginChannel);
		} else {
			sb.append("&userLoginChannel=");
		}
		
		String userExternalChannel = loginUser.getUserExternalChannel();
		if (!TextUtils.isEmpty(userExternalChannel)) {
			sb.append("&userExternalChannel=").append(userExternalChannel);
		} else {
			sb.append("&userExternalChannel=");
		}
		
		String clientVersion = loginUser.getClientVersion();
		if (!TextUtils.isEmpty(clientVersion)) {
			sb.append("&clientVersion=").append(clientVersion);
		} else {
			sb.append("&clientVersion=");
		}
		
		String clientPlatform = loginUser.getClientPlatform();
		if (!TextUtils.isEmpty(clientPlatform)) {
			sb.append("&clientPlatform=").append(clientPlatform);
		} else {
			sb.append("&clientPlatform=");
		}
		
		// Unlike its neighbours, this key is left out when empty. If both clientInstallType and
		// clientNetworkType are empty, "&clientPlatform=p" is followed directly by
		// "&screenWidth=".
		String clientInstallType = loginUser.getClientInstallType();
		if (!TextUtils.isEmpty(clientInstallType)) {
			sb.append("&clientInstallType=").append(clientInstallType);
		}
		
		String clientNetworkType = loginUser.getClientNetworkType();
		if (!TextUtils.isEmpty(clientNetworkType)) {
			sb.append("&clientNetworkType=").append(clientNetworkType);
		}
		
		String screenWidth = loginUser.getScreenWidth();
		if (!TextUtils.isEmpty(screenWidth)) {
			sb.append("&screenWidth=").append(screenWidth);
		} else {
			sb.append("&screenWidth=");
		}
		
		String screenHeight = loginUser.getScreenHeight();
		if (!TextUtils.isEmpty(screenHeight)) {
			sb.append("&screenHeight=").append(screenHeight);
		} else {
			sb.append("&screenHeight=");
		}
		
		// uiStyle and the clientIp below are also left out when empty, so
		// "&screenHeight=...&apiVersion=..." can become adjacent.
		String uiStyle = loginUser.getUiStyle();
		if (!TextUtils.isEmpty(uiStyle)) {
			sb.append("&uiStyle=").append(uiStyle);
		}
		
		String clientIp = loginUser.getClientIp();
		if (!TextUtils.isEmpty(clientIp)) {
			sb.append("&clientIp=").append(clientIp);
		}
		
		String apiVersion = loginUser.getApiVersion();
		if (!TextUtils.isEmpty(apiVersion)) {
			sb.append("&apiVersion=").append(apiVersion);
		} else {
			sb.append("&apiVersion=");
		}
		
		String userCity = loginUser.getUserCity();
		if (!TextUtils.isEmpty(userCity)) {
			sb.append("&userCity=").append(userCity);
		} else {
			sb.append("&userCity=");
		}
		
		String userProvince = loginUser.getUserProvince();
		if (!TextUtils.isEmpty(userProvince)) {
			sb.append("&userProvince=").append(userProvince);
		} else {
			sb.append("&userProvince=");
		}
		
		String clientCpId = loginUser.getClientCpId();
		if (!TextUtils.isEmpty(clientCpId)) {
			sb.append("&clientCpId=").append(clientCpId);
		} else {
			sb.append("&clientCpId=");
		}
		
		String osVersion = loginUser.getOsVersion();
		if (!TextUtils.isEmpty(osVersion)) {
			sb.append("&osVersion=").append(osVersion);
		} else {
			sb.append("&osVersion=");
		}
		
		String updateUserAgent = loginUser.getUpdateUserAgent();
		if (!TextUtils.isEmpty(updateUserAgent)) {
			sb.append("&updateUserAgent=").append(updateUserAgent);
		} else {
			sb.append("&updateUserAgent=");
		}
		
		String uaForStatistics = loginUser.getUaForStatistics();
		if (!TextUtils.isEmpty(uaForStatistics)) {
			sb.append("&uaForStatistics=").append(uaForStatistics);
		} else {
			sb.append("&uaForStatistics=");
		}
		
		String model = loginUser.getModel();
		if (!TextUtils.isEmpty(model)) {
			sb.append("&model=").append(model);
		} else {
			sb.append("&model=");
		}
		
		String isWifi = loginUser.getIsWifi();
		if (!TextUtils.isEmpty(isWifi)) {
			sb.append("&isWifi=").append(isWifi);
		} else {
			sb.append("&isWifi=");
		}
		
		String subNetworkTyp = loginUser.getSubNetworkTyp();
		if (!TextUtils.isEmpty(subNetworkTyp)) {
			sb.append("&subNetworkTyp=").append(subNetworkTyp);
		} else {
			sb.append("&subNetworkTyp=");
		}
		
		String isUpdate = loginUser.getIsUpdate();
		if (!TextUtils.isEmpty(isUpdate)) {
			sb.append("&isUpdate=").append(isUpdate);
		} else {
			sb.append("&isUpdate=");
		}
		
		// The key is userId although the getter is getId, and userTel comes from getTel. Renaming
		// a key here changes the URL, not the entity.
		String userId = loginUser.getId();
		if (!TextUtils.isEmpty(userId)) {
			sb.append("&userId=").append(userId);
		} else {
			sb.append("&userId=");
		}
		
		String userTel = loginUser.getTel();
		if (!TextUtils.isEmpty(userTel)) {
			sb.append("&userTel=").append(userTel);
		} else {
			sb.append("&userTel=");
		}
		
		// The value is encoded because a user agent usually has spaces, slashes and brackets. For
		// example, "Mozilla/5.0 (X)" becomes "Mozilla%2F5.0+%28X%29".
		String userAgent = loginUser.getUa();
		if (!TextUtils.isEmpty(userAgent)) {
			sb.append("&userAgent=").append(encode(userAgent));
		} else {
			sb.append("&userAgent=");
		}
		
		String ub = loginUser.getUb();
		if (!TextUtils.isEmpty(ub)) {
			sb.append("&ub=").append(ub);
		} else {
			sb.append("&ub=");
		}
		
		String icon = loginUser.getIcon();
		if (!TextUtils.isEmpty(icon)) {
			sb.append("&icon=").append(icon);
		} else {
			sb.append("&icon=");
		}
		
		// Nicknames may hold non-ASCII text, which encode turns into UTF-8 percent bytes. For
		// example, "é" becomes "%C3%A9".
		String nickName = loginUser.getNickName();
		if (!TextUtils.isEmpty(nickName)) {
			sb.append("&nickName=").append(encode(nickName));
		} else {
			sb.append("&nickName=");
		}

		String mail = loginUser.getMail();
		if (!TextUtils.isEmpty(mail)) {
			sb.append("&mail=").append(mail);
		} else {
			sb.append("&mail=");
		}

		String sex = loginUser.getSex();
		if (!TextUtils.isEmpty(sex)) {
			sb.append("&sex=").append(sex);
		} else {
			sb.append("&sex=");
		}

		// alias is the fifth optional key, so no "&alias=" appears when it is empty.
		String loginUserAlias = loginUser.getAlias();
		if (!TextUtils.isEmpty(loginUserAlias)) {
			sb.append("&alias=").append(loginUser.getAlias());
		}

		String experience = loginUser.getExperience();
		if (!TextUtils.isEmpty(experience)) {
			sb.append("&experience=").append(experience);
		} else {
			sb.append("&experience=");
		}

		String nextLevel = loginUser.getNextLevel();
		if (!TextUtils.isEmpty(nextLevel)) {
			sb.append("&nextLevel=").append(nextLevel);
		} else {
			sb.append("&nextLevel=");
		}
		
		String level = loginUser.getLevel();
		if (!TextUtils.isEmpty(level)) {
			sb.append("&level=").append(level);
		} else {
			sb.append("&level=");
		}
		
		// networkType is always written last, so every result ends with an "&networkType="
		// segment, with or without a value.
		String userNetworkType = loginUser.getNetworkType();
		if (!TextUtils.isEmpty(userNetworkType)) {
			sb.append("&networkType=").append(userNetworkType);
		} else {
			sb.append("&networkType=");
		}
		
		return sb.toString();
		
	}
}
