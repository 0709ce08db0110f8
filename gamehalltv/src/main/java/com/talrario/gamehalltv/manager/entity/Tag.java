/*
 * Holds one recommendation category; all six fields are public, and five of them have accessors.
 */
package com.talrario.gamehalltv.manager.entity;

/**
 * @Description 推荐分类实体
 */
public class Tag {

	public String tagId;
	/**
	 * tagType has no getter or setter and is reached only as a public field.
	 */
	public String tagType;
	public String tagName;
	public String wsType;
	public String wsIconUrl;
	/**
	 * An int that defaults to zero when unset.
	 */
	public int wsOrderFlag;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getWsType() {
		return wsType;
	}

	public void setWsType(String wsType) {
		this.wsType = wsType;
	}

	public String getWsIconUrl() {
		return wsIconUrl;
	}

	public void setWsIconUrl(String wsIconUrl) {
		this.wsIconUrl = wsIconUrl;
	}

	public int getWsOrderFlag() {
		return wsOrderFlag;
	}

	public void setWsOrderFlag(int wsOrderFlag) {
		this.wsOrderFlag = wsOrderFlag;
	}

}
