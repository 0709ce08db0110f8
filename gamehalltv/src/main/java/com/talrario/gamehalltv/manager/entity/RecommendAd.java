/*
 * Holds one advertising poster entry: identity, picture and target URLs, a time window, type
 * fields, a channel and a version range. Every field, including the times and version numbers, is
 * a String with a plain getter and setter. Nothing is parsed, compared or validated, so any check
 * of the time window or the version range falls to the caller.
 */
package com.talrario.gamehalltv.manager.entity;

public class RecommendAd {
	private String posterId;
	private String posterName;
	private String posterPicUrl;
	private String posterUrl;
	/**
	 * startTime and endTime are kept as text with no format enforced, so ordering them means the
	 * caller must parse both.
	 */
	private String startTime;
	private String endTime;
	private String advType;
	private String channelCode;
	/**
	 * These version bounds are Strings, while the peripheral entry in PurchaseNew stores
	 * begionVerNum and endVerNum as int, so moving a value between the two needs parsing.
	 */
	private String begionVerNum;
	private String endVerNum;
	private String beginVersion;
	private String endVersion;
	private String urlType;
	public String getPosterId() {
		return posterId;
	}
	public void setPosterId(String posterId) {
		this.posterId = posterId;
	}
	public String getPosterName() {
		return posterName;
	}
	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}
	public String getPosterPicUrl() {
		return posterPicUrl;
	}
	public void setPosterPicUrl(String posterPicUrl) {
		this.posterPicUrl = posterPicUrl;
	}
	public String getPosterUrl() {
		return posterUrl;
	}
	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getAdvType() {
		return advType;
	}
	public void setAdvType(String advType) {
		this.advType = advType;
	}
	public String getChannelCode() {
		return channelCode;
	}
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	public String getBegionVerNum() {
		return begionVerNum;
	}
	public void setBegionVerNum(String begionVerNum) {
		this.begionVerNum = begionVerNum;
	}
	public String getEndVerNum() {
		return endVerNum;
	}
	public void setEndVerNum(String endVerNum) {
		this.endVerNum = endVerNum;
	}
	public String getBeginVersion() {
		return beginVersion;
	}
	public void setBeginVersion(String beginVersion) {
		this.beginVersion = beginVersion;
	}
	public String getEndVersion() {
		return endVersion;
	}
	public void setEndVersion(String endVersion) {
		this.endVersion = endVersion;
	}
	public String getUrlType() {
		return urlType;
	}
	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}
	
	
}
