/*
 * Serializable holder for one cloud game entry: service id, corner-badge picture, name, extra
 * picture, cloud id, tag and sort order. Only getters and setters, with no logic.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding or
 * removing fields changes it, and older serialized forms can no longer be read.
 */
public class CloudGameInfo implements Serializable {


	private String applicationId;//服务id
	private String picrureUrl;//角标图
	private String serviceName;//游戏名称
	private String wsPic;
	private String cloudId;
	private String gameTag;//云游标签 1:免费 2：vip
	/**
	 * A primitive int, so an unset sort number reads as 0.
	 */
	private int sortNum;//云游服务排序

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getPicrureUrl() {
		return picrureUrl;
	}

	public void setPicrureUrl(String picrureUrl) {
		this.picrureUrl = picrureUrl;
	}

	public String getApplicationId() {
		return applicationId;
	}

	/**
	 * The parameter named id is stored as applicationId.
	 */
	public void setApplicationId(String id) {
		this.applicationId = id;
	}

	public String getWsPic() {
		return wsPic;
	}

	public void setWsPic(String wsPic) {
		this.wsPic = wsPic;
	}

	public String getCloudId() {
		return cloudId;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public String getGameTag() {
		return gameTag;
	}

	public void setGameTag(String gameTag) {
		this.gameTag = gameTag;
	}

	public int getSortNum() {
		return sortNum;
	}

	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}

}
