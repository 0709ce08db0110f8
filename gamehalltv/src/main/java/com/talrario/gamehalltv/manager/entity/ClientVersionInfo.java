/*
 * Holds one client version record as plain strings: a display version, a comparison version,
 * channel, release notes, download URL, upgrade type and title. equals and hashCode look only at
 * versionCodeTwo, versionUpUrl and channelCode, so two records that differ only in notes, title,
 * display version or upgrade type count as equal and hash alike.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.Objects;

public class ClientVersionInfo implements Serializable {

	/**
	 * Changing this value stops instances written under the old value from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private String versionCode; // 版本号，展现用
	private String channelCode;
	private String versionCodeTwo; // 版本号，判断是否需要升级用
	private String briefing; // 升级说明
	private String versionUpUrl; // 下载地址
	private String upType; // 是否强制升级
	private String versionTitle; // 更新标题


	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getVersionCodeTwo() {
		return versionCodeTwo;
	}

	public void setVersionCodeTwo(String versionCodeTwo) {
		this.versionCodeTwo = versionCodeTwo;
	}

	public String getBriefing() {
		return briefing;
	}

	public void setBriefing(String briefing) {
		this.briefing = briefing;
	}

	public String getVersionUpUrl() {
		return versionUpUrl;
	}

	public void setVersionUpUrl(String versionUpUrl) {
		this.versionUpUrl = versionUpUrl;
	}

	/**
	 * This accessor pair reads and writes upType despite its name.
	 */
	public String getVersionType() {
		return upType;
	}

	public void setVersionType(String upType) {
		this.upType = upType;
	}

	public String getVersionTitle() {
		return versionTitle;
	}

	public void setVersionTitle(String versionTitle) {
		this.versionTitle = versionTitle;
	}

	@Override
	public String toString() {
		// A null field prints inside the quotes, e.g. versionCode='null', so it cannot be told
		// apart from the literal string "null".
		return "ClientVersionInfo{" +
				"versionCode='" + versionCode + '\'' +
				", channelCode='" + channelCode + '\'' +
				", versionCodeTwo='" + versionCodeTwo + '\'' +
				", briefing='" + briefing + '\'' +
				", versionUpUrl='" + versionUpUrl + '\'' +
				", upType='" + upType + '\'' +
				", versionTitle='" + versionTitle + '\'' +
				'}';
	}

	/**
	 * Two infos are equal when versionCodeTwo, versionUpUrl and channelCode match. versionCode,
	 * briefing, upType and versionTitle are ignored. A field missing (null) on both sides matches,
	 * as in hashCode.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null){
			if (this == o){
				return true;
			}else if (o instanceof ClientVersionInfo){
				ClientVersionInfo clientVersionInfo = (ClientVersionInfo) o;
				// Objects.equals lets a null field match only another null, so a record with no
				// URL differs from one that has a URL.
				if (Objects.equals(clientVersionInfo.versionCodeTwo, this.versionCodeTwo)
						&& Objects.equals(clientVersionInfo.versionUpUrl, this.versionUpUrl)
						&& Objects.equals(clientVersionInfo.channelCode, this.channelCode)){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, with null counting as 0. For example,
		// versionCodeTwo "1" (hash 49) with the other two null gives 49, then 1519, then 47089.
		int result = versionCodeTwo != null ? versionCodeTwo.hashCode() : 0;
		result = 31 * result + (versionUpUrl != null ? versionUpUrl.hashCode() : 0);
		result = 31 * result + (channelCode != null ? channelCode.hashCode() : 0);
		return result;
	}
}
