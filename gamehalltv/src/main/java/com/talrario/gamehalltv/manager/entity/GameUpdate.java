/*
 * Server record for an available game upgrade. It also serves as a Downloadable, so an upgrade
 * goes through the common download path. getNewVersion and getVersionCode read the same version
 * field, and getMonthlyType and getPackageMonthlyType return the same billing field. Detail and
 * forum URLs are always null, and the item is never an online game.
 */
package com.talrario.gamehalltv.manager.entity;

import com.talrario.gamehalltv.manager.Downloadable;

import java.util.List;

public class GameUpdate implements Downloadable {
	/**
	 * Used only by getContentId and toString; the Downloadable id comes from serviceId.
	 */
	private String contentId;

	// 游戏下载url
	private String downLoadUrl;

	// 游戏logo
	private String gameLogoUrl;

	// 游戏的文件大小
	private String gameSize;

	// 游戏版本
	private String gameVersion;

	// 包名
	private String packName;

	// 游戏id
	private String serviceId;

	// 游戏名称
	private String serviceName;

	// 老版本
	private String oldVersion;

	/**
	 * Boxed, so it stays null until set.
	 */
	private Boolean upgrade;

	private String yaoKongUrl;

	private String kongShuUrl;

	private String monthlyType;

	private String packageId;

	/**
	 * Copied into GameManageItem.isOrderVip by that class's GameUpdate constructor.
	 */
	private boolean orderVipFlag;

	private String isTollgate;

	/**
	 * Overwritten by getEverything whenever the tag list is non-empty. A value set through
	 * setEverything therefore survives only while the list is null or empty.
	 */
	public String everything;

	// 外设信息列表
	private List<PeripheralTag> gameTagList;

	@Override
	public String getEverything() {
		// The string is rebuilt on every call. Tags with types A and B and icons u1 and u2 give
		// "A,u1;B,u2;", with a trailing semicolon.
		if (null != gameTagList && gameTagList.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (PeripheralTag tag : gameTagList) {
				sb.append(tag.getWsType()).append(",")
						.append(tag.getWsIconUrl()).append(";");
			}
			everything = sb.toString();
		}
		return everything;
	}

	public void setEverything(String everything) {
		this.everything = everything;
	}

	public GameUpdate() {
		super();
	}

	public List<PeripheralTag> getPeripheralTags() {
		return gameTagList;
	}

	public void setPeripheralTags(List<PeripheralTag> gameTeTags) {
		this.gameTagList = gameTeTags;
	}

	public boolean isOrderVipFlag() {
		return orderVipFlag;
	}

	public void setOrderVipFlag(boolean orderVipFlag) {
		this.orderVipFlag = orderVipFlag;
	}

	@Override
	public String getPackageId() {
		return packageId;
	}

	@Override
	public String getTollgate() {
		return isTollgate;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getLogo() {
		return gameLogoUrl;
	}

	public void setLogo(String gameLogoUrl) {
		this.gameLogoUrl = gameLogoUrl;
	}

	@Override
	public String getFileSize() {
		return this.gameSize;
	}

	public void setFileSize(String gameSize) {
		this.gameSize = gameSize;
	}

	public String getNewVersion() {
		return gameVersion;
	}

	public void setNewVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public String getPackageName() {
		return packName;
	}

	public void setPackageName(String packName) {
		this.packName = packName;
	}

	@Override
	public String getId() {
		return serviceId;
	}

	public void setId(String serviceId) {
		this.serviceId = serviceId;
	}

	@Override
	public String getName() {
		return serviceName;
	}

	public void setName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * getNewVersion, getVersionCode and both setters share gameVersion, so setting either one
	 * changes the other.
	 */
	@Override
	public String getVersionCode() {
		return gameVersion;
	}

	public void setVersionCode(String versionCode) {
		this.gameVersion = versionCode;
	}

	public String getOldVersion() {
		return oldVersion;
	}

	public void setOldVersion(String oldVersion) {
		this.oldVersion = oldVersion;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	@Override
	public boolean isOnlineGame() {
		return false;
	}

	@Override
	public String getLogoSrc() {
		return getLogo();
	}

	@Override
	public String getDownloadUrl() {
		return downLoadUrl;
	}

	/**
	 * Always null, so GameManageItem rows built from an update get a null detail URL.
	 */
	@Override
	public String getDetailUrl() {
		return null;
	}

	@Override
	public String getForumUrl() {
		return null;
	}

	/**
	 * Leaves out downLoadUrl, upgrade, monthlyType, isTollgate, yaoKongUrl and kongShuUrl.
	 */
	@Override
	public String toString() {
		return "GameUpdate [contentId=" + contentId + ", gameLogoUrl=" + gameLogoUrl + ", gameSize=" + gameSize
				+ ", gameVersion=" + gameVersion + ", packName=" + packName + ", serviceId=" + serviceId
				+ ", serviceName=" + serviceName + ", oldVersion=" + oldVersion + ", packageId=" + packageId
				+ ", isOrderVip=" + orderVipFlag + ", gameTagList =" + gameTagList + "]";
	}

	public String getYaoKongUrl() {
		return yaoKongUrl;
	}

	public void setYaoKongUrl(String yaoKongUrl) {
		this.yaoKongUrl = yaoKongUrl;
	}

	public String getKongShuUrl() {
		return kongShuUrl;
	}

	public void setKongShuUrl(String kongShuUrl) {
		this.kongShuUrl = kongShuUrl;
	}

	public String getMonthlyType() {
		return monthlyType;
	}

	public void setMonthlyType(String monthlyType) {
		this.monthlyType = monthlyType;
	}

	public Boolean getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(Boolean upgrade) {
		this.upgrade = upgrade;
	}

	/**
	 * Same value as getMonthlyType.
	 */
	@Override
	public String getPackageMonthlyType() {
		return monthlyType;
	}

}
