/*
 * Holds one game search hit: name, id, icon, package, two version strings, a status, the keyword,
 * a corner-mark image, and two Action objects for download and for detail. It is Serializable with
 * serialVersionUID fixed at 1.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class SearchResult implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String keyword;
	private String cornerMarkLogo;
	/**
	 * Fields from gamename onward are package-private rather than private, so classes in this
	 * package can read and write them without the accessors.
	 */
	String gamename;
	String gameid;
	String gameicon;
	String gamepkgName;
	String gameversionView;// 版本号.
	String gameversionCode;// 下载的版本.
	String status;

	/**
	 * downloadAction and gameDetailAction are separate Action references; either may be null,
	 * since no constructor sets them.
	 */
	Action downloadAction;
	Action gameDetailAction;

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getGameicon() {
		return gameicon;
	}

	public void setGameicon(String gameicon) {
		this.gameicon = gameicon;
	}

	public String getGamepkgName() {
		return gamepkgName;
	}

	public void setGamepkgName(String gamepkgName) {
		this.gamepkgName = gamepkgName;
	}

	public String getGameversionView() {
		return gameversionView;
	}

	public void setGameversionView(String gameversionView) {
		this.gameversionView = gameversionView;
	}

	public String getGameversionCode() {
		return gameversionCode;
	}

	public void setGameversionCode(String gameversionCode) {
		this.gameversionCode = gameversionCode;
	}

	public Action getDownloadAction() {
		return downloadAction;
	}

	public void setDownloadAction(Action downloadAction) {
		this.downloadAction = downloadAction;
	}

	public Action getGameDetailAction() {
		return gameDetailAction;
	}

	public void setGameDetailAction(Action gameDetailAction) {
		this.gameDetailAction = gameDetailAction;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCornerMarkLogo() {
		return cornerMarkLogo;
	}

	public void setCornerMarkLogo(String cornerMarkLogo) {
		this.cornerMarkLogo = cornerMarkLogo;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The parameter is named mStatus but is stored into status, which getStatus returns.
	 */
	public void setStatus(String mStatus) {
		this.status = mStatus;
	}

}
