/*
 * Catalogue game whose URLs come from a list of actions: the download and detail URLs are looked
 * up by action type rather than stored. It is never an online game. Its forum URL, file size,
 * monthly type, version code and peripheral string always come back null, so code using it as a
 * Downloadable must accept nulls there.
 */
package com.talrario.gamehalltv.manager.entity;

import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.manager.Downloadable;
import com.talrario.gamehalltv.manager.NetManager;

import java.io.Serializable;
import java.util.ArrayList;

public class Game implements Serializable, Downloadable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String logo;
	private String whiteLogo;// 灰度图
	private String cornerMarkLogo;// 角标图
	private String packageId;
	
	/**
	 * Returned unchanged by getTollgate; GameManageItem.isTollgate reads only "1" as charged.
	 */
	private String isTollgate ;

	private ArrayList<Action> actionList;

	public Game() {
		super();
	}

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public ArrayList<Action> getActionList() {
		return actionList;
	}

	public void setActionList(ArrayList<Action> actionList) {
		this.actionList = actionList;
	}
	
	public String getWhiteLogo() {
		return whiteLogo;
	}

	public void setWhiteLogo(String whiteLogo) {
		this.whiteLogo = whiteLogo;
	}

	public String getCornerMarkLogo() {
		return cornerMarkLogo;
	}

	public void setCornerMarkLogo(String cornerMarkLogo) {
		this.cornerMarkLogo = cornerMarkLogo;
	}

	/**
	 * Fetches the image bytes for the logo URL through NetManager. Failures surface as the
	 * declared CodeException.
	 */
	public byte[] loadLogo() throws CodeException {
		return NetManager.requestImage(getLogo());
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
		String downUrl = null;
		ArrayList<Action> actionList = getActionList();
		// Throws NullPointerException if actionList was never set. The first action typed
		// "download" wins: for actions [gameDetail, download A, download B] the result is A's URL.
		// The result is null when no action matches.
		for (Action action : actionList) {
			if ("download".equals(action.getType())) {
				downUrl = action.getUrl();
				break;
			}
		}
		return downUrl;
	}

	@Override
	public String getDetailUrl() {
		String detailUrl = null;
		ArrayList<Action> actionList = getActionList();
		// Same first-match scan as getDownloadUrl, keyed on "gameDetail".
		for (Action action : actionList) {
			if ("gameDetail".equals(action.getType())) {
				detailUrl = action.getUrl();
				break;
			}
		}
		return detailUrl;
	}

	@Override
	public String getForumUrl() {
		return null;
	}

	private boolean isInstall;

	public boolean isInstall() {
		return isInstall;
	}

	public void setInstall(boolean isInstall) {
		this.isInstall = isInstall;
	}

	@Override
	public String getFileSize() {
		return null;
	}

	@Override
	public String getEverything() {
		return null;
	}

	@Override
	public String getPackageMonthlyType() {
		return null;
	}

	@Override
	public String getVersionCode() {
		return null;
	}

	@Override
	public String getPackageId() {
		return packageId;
	}

	@Override
	public String getTollgate() {
		return isTollgate;
	}
}
