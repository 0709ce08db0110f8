/*
 * Serializable description of one peripheral list entry: its type, picture, loading page, purchase
 * page and poster picture, each a plain string set and read through accessors.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

/**
 * 列表周边信息
 */
public class PerList implements Serializable {

	/**
	 * Fixed at 1, so instances written earlier still read back after fields are only added, while
	 * removing or retyping a field can still break deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * peripheralType 周边类型
	 * 
	 * pictureUrl 图片链接
	 * 
	 * lodingUrl 周边loading页
	 * 
	 * buyUrl 购买页
	 */
	private String peripheralType;
	private String pictureUrl;
	private String lodingUrl;
	private String buyUrl;

	private String posterPicUrl;// 海报图片地址

	public String getPosterPicUrl() {
		return posterPicUrl;
	}

	public void setPosterPicUrl(String posterPicUrl) {
		this.posterPicUrl = posterPicUrl;
	}

	public String getPeripheralType() {
		return peripheralType;
	}

	public void setPeripheralType(String peripheralType) {
		this.peripheralType = peripheralType;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getLodingUrl() {
		return lodingUrl;
	}

	public void setLodingUrl(String lodingUrl) {
		this.lodingUrl = lodingUrl;
	}

	public String getBuyUrl() {
		return buyUrl;
	}

	public void setBuyUrl(String buyUrl) {
		this.buyUrl = buyUrl;
	}
}
