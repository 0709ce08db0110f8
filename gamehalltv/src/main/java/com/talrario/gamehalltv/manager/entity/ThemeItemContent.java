/*
 * Holds a theme's name, description and list of GameItem entries, all private with getters and
 * setters.
 */
package com.talrario.gamehalltv.manager.entity;

import java.util.List;

public class ThemeItemContent {
	private String mThemeName;
	private String mDescription;
	/**
	 * Starts as null, not as an empty list; the setter keeps the list reference it is given.
	 */
	private List<GameItem> mGameList;

	public String getmThemeName() {
		return mThemeName;
	}

	public void setmThemeName(String mThemeName) {
		this.mThemeName = mThemeName;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public List<GameItem> getmGameList() {
		return mGameList;
	}

	public void setmGameList(List<GameItem> mGameList) {
		this.mGameList = mGameList;
	}

}
