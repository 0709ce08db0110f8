/*
 * Describes one item that can be downloaded or upgraded. It exposes identity, display data,
 * download, detail and forum URLs, size, version and billing fields as getters.
 */
package com.talrario.gamehalltv.manager;

import java.io.Serializable;

/**
 * @describe 定义可下载的接口，对于可下载游戏、应用的一些常规操作，统一下载游戏、升级游戏的处理
 * 
 */
public interface Downloadable extends Serializable{

	String getId();

	String getName();

	boolean isOnlineGame();

	String getLogoSrc();

	String getDownloadUrl();

	String getDetailUrl();
	
	String getForumUrl();

	String getPackageMonthlyType();
	
	String getVersionCode();

	String getFileSize();
	
	String getPackageId();
	
	String getTollgate();
	
	String getEverything();
}
