/*
 * Serializable record of the channel code, billing order number and user order number carried with
 * package data.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

/**
 * 返回数据里面关于包月和套餐的相关信息
 */
public class PackageInfoPojo implements Serializable {
	/**
	 * channelCode 套餐渠道信息
	 * <p>
	 * bindingId 计费订单号
	 * <p>
	 * orderId 用户订单号
	 */
	private long channelCode;
	/**
	 * channelCode and bindingId are primitive longs, so an unset value reads as 0 rather than
	 * null, while orderId stays null until set.
	 */
	private long bindingId;
	private String orderId;

	public long getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(long channelCode) {
		this.channelCode = channelCode;
	}

	public long getBindingId() {
		return bindingId;
	}

	public void setBindingId(long bindingId) {
		this.bindingId = bindingId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
