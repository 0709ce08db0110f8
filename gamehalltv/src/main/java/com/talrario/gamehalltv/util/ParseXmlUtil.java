/*
 * Reads the server's login reply XML with SimpleDomManager into a list of Elements and takes the
 * first as the root. parseLoginResponse copies the trimmed text of known child tags into a new
 * LoginUserDetail, including the homeUrl that ParamHelper uses as its prefix. A parse failure
 * becomes a CodeException there. parseLoginStatusFromLoginResponse only looks for a status element
 * and returns null instead of throwing.
 */
package com.talrario.gamehalltv.util;

import cn.emagsoftware.util.CodeException;
import cn.emagsoftware.xmlpull.simpledom.Element;
import cn.emagsoftware.xmlpull.simpledom.SimpleDomManager;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;

import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

public class ParseXmlUtil{
	
		/**
		 * Only the root's first child is checked. If it is not "user", the result is null. For
		 * example, a root with children status then user returns null, because status comes first.
		 */
		public static LoginUserDetail parseLoginResponse(String xml) throws CodeException {
			try {
				LoginUserDetail loginUser = null;
				Element element = SimpleDomManager.parseData(xml).get(0);
				Iterator<Element> iterator = element.getChildren().iterator();
				// This is an if, not a loop, so any children after the first are never read here.
				if(iterator.hasNext()) {
					Element e = iterator.next();
					String tag = e.getTag();
					if("user".equals(tag)) {
						loginUser = new LoginUserDetail();
						// Tags are matched with case-sensitive equals, and unknown tags are
						// skipped. If a tag appears twice, the later text overwrites the earlier
						// one. Each stored value is trimmed.
						for (Element eLoginUser : e.getChildren()) {
							String loginUserStr = eLoginUser.getTag();
							if("id".equals(loginUserStr)) {
								loginUser.setId(eLoginUser.getText().trim());
							} else if("tel".equals(loginUserStr)) {
								loginUser.setTel(eLoginUser.getText().trim());
							} else if("ua".equals(loginUserStr)) {
								loginUser.setUa(eLoginUser.getText().trim());
							} else if("ub".equals(loginUserStr)) {
								loginUser.setUb(eLoginUser.getText().trim());
							} else if("nickName".equals(loginUserStr)) {
								loginUser.setNickName(eLoginUser.getText().trim());
							} else if("mail".equals(loginUserStr)) {
								loginUser.setMail(eLoginUser.getText().trim());
							} else if("icon".equals(loginUserStr)) {
								loginUser.setIcon(eLoginUser.getText().trim());
							} else if("alias".equals(loginUserStr)) {
								loginUser.setAlias(eLoginUser.getText().trim());
							} else if("experience".equals(loginUserStr)) {
								loginUser.setExperience(eLoginUser.getText().trim());
							} else if("nextLevel".equals(loginUserStr)) {
								loginUser.setNextLevel(eLoginUser.getText().trim());
							} else if("sex".equals(loginUserStr)) {
								loginUser.setSex(eLoginUser.getText().trim());
							} else if("level".equals(loginUserStr)) {
								loginUser.setLevel(eLoginUser.getText().trim());
							} else if("networkType".equals(loginUserStr)) {
								loginUser.setNetworkType(eLoginUser.getText().trim());
							} else if("registTime".equals(loginUserStr)) {
								loginUser.setRegistTime(eLoginUser.getText().trim());
							} else if("identityID".equals(loginUserStr)) {
								loginUser.setIdentityID(eLoginUser.getText().trim());
							} else if("uSessionID".equals(loginUserStr)) {
								loginUser.setuSessionID(eLoginUser.getText().trim());
							} else if("apiKey".equals(loginUserStr)) {
								loginUser.setApiKey(eLoginUser.getText().trim());
							} else if("userChannel".equals(loginUserStr)) {
								loginUser.setUserChannel(eLoginUser.getText().trim());
							} else if("userLoginChannel".equals(loginUserStr)) {
								loginUser.setUserLoginChannel(eLoginUser.getText().trim());
							} else if("userExternalChannel".equals(loginUserStr)) {
								loginUser.setUserExternalChannel(eLoginUser.getText().trim());
							} else if("clientVersion".equals(loginUserStr)) {
								loginUser.setClientVersion(eLoginUser.getText().trim());
							} else if("clientPlatform".equals(loginUserStr)) {
								loginUser.setClientPlatform(eLoginUser.getText().trim());
							} else if("clientInstallType".equals(loginUserStr)) {
								loginUser.setClientInstallType(eLoginUser.getText().trim());
							} else if("clientNetworkType".equals(loginUserStr)) {
								loginUser.setClientNetworkType(eLoginUser.getText().trim());
							} else if("screenWidth".equals(loginUserStr)) {
								loginUser.setScreenWidth(eLoginUser.getText().trim());
							} else if("screenHeight".equals(loginUserStr)) {
								loginUser.setScreenHeight(eLoginUser.getText().trim());
							} else if("uiStyle".equals(loginUserStr)) {
								loginUser.setUiStyle(eLoginUser.getText().trim());
							} else if("clientIp".equals(loginUserStr)) {
								loginUser.setClientIp(eLoginUser.getText().trim());
							} else if("apiVersion".equals(loginUserStr)) {
								loginUser.setApiVersion(eLoginUser.getText().trim());
							} else if("userCity".equals(loginUserStr)) {
								loginUser.setUserCity(eLoginUser.getText().trim());
							} else if("userProvince".equals(loginUserStr)) {
								loginUser.setUserProvince(eLoginUser.getText().trim());
							} else if("clientCpId".equals(loginUserStr)) {
								loginUser.setClientCpId(eLoginUser.getText().trim());
							} else if("osVersion".equals(loginUserStr)) {
								loginUser.setOsVersion(eLoginUser.getText().trim());
							} else if("updateUserAgent".equals(loginUserStr)) {
								loginUser.setUpdateUserAgent(eLoginUser.getText().trim());
							} else if("uaForStatistics".equals(loginUserStr)) {
								loginUser.setUaForStatistics(eLoginUser.getText().trim());
							} else if("model".equals(loginUserStr)) {
								loginUser.setModel(eLoginUser.getText().trim());
							} else if("isWifi".equals(loginUserStr)) {
								loginUser.setIsWifi(eLoginUser.getText().trim());
							} else if("subNetworkTyp".equals(loginUserStr)) {
								loginUser.setSubNetworkTyp(eLoginUser.getText().trim());
							} else if("isUpdate".equals(loginUserStr)) {
								loginUser.setIsUpdate(eLoginUser.getText().trim());
							} else if("homeUrl".equals(loginUserStr)) {
								loginUser.setHomeUrl(eLoginUser.getText().trim());
							} else if("singleNetworkType".equals(loginUserStr)) {
								loginUser.setSingleNetworkType(eLoginUser.getText().trim());
							}
						}
						return loginUser;
					}
				}
				// This is reached with null when the root has no children or its first child is
				// not "user".
				return loginUser;
			} catch (XmlPullParserException e) {
				// Parser errors are reported as code "-104" with NetManager's default description,
				// and the parser exception is passed along.
				throw new CodeException("-104",NetManager.CODE_DESC_DEFAULT, e);
			}
		}
		
		/**
		 * Returns the untrimmed text of the first status child of the root. Unlike
		 * parseLoginResponse, this scans every child, so status need not come first. Returns null
		 * when there is no status element.
		 */
		public static String parseLoginStatusFromLoginResponse(String xml) {
			try {
				Element element = SimpleDomManager.parseData(xml).get(0);
				Iterator<Element> iterator = element.getChildren().iterator();
				while (iterator.hasNext()) {
					Element e = iterator.next();
					String tag = e.getTag();
					if ("status".equals(tag)) {
						return e.getText();
					}
				}
				return null;
			} catch (XmlPullParserException e) {
				// The error is only printed, so callers get null for malformed XML just as they do
				// when there is no status element, and cannot tell the two apart.
				e.printStackTrace();
			}
			return null;
		}
}
