/*
 * Adds four getters for the values a download starts from: a size, a file path, a report URL and a
 * state code.
 */
package com.talrario.gamehalltv.manager;

/**
 * @describe 扩展接口，升级游戏下载所需的初始信息：初始大小、初始路径、网络上报链接和初始状态
 * 
 */
public interface SavedDownloadable extends Downloadable {
	long getInitSize();

	String getInitPath();

	String getInitNetReportUrl();
	
	int getInitState();
}
