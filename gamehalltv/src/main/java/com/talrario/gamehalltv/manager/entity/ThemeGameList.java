/*
 * Holds one theme as it is read from a response: its name, description, poster, id, the ThemeGame
 * entries it contains, peripheral adverts and an Action. It is a Serializable bean made only of
 * getters and setters, with no logic linking the fields. In particular, count is stored on its own
 * and is not derived from the size of the game list.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeGameList implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<ThemeGame> game;
	private ArrayList<PeripheralAdv> perAdv;
	private String themName;
	private String themContent;
	private String catalogPoster;
	private String themId;
	/**
	 * Starts at 0 and changes only through setCount. Nothing here keeps it in step with the length
	 * of the game list.
	 */
	private int count = 0;
	private Action action;
	private String peripheralsType;

	public ArrayList<PeripheralAdv> getPerAdv() {
		return perAdv;
	}

	public void setPerAdv(ArrayList<PeripheralAdv> perAdv) {
		this.perAdv = perAdv;
	}

	/**
	 * Static accessor for the serialization version constant. It does not depend on any instance
	 * state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public ArrayList<ThemeGame> getGame() {
		return game;
	}

	public void setGame(ArrayList<ThemeGame> game) {
		this.game = game;
	}

	public String getThemName() {
		return themName;
	}

	public void setThemName(String themName) {
		this.themName = themName;
	}

	public String getThemContent() {
		return themContent;
	}

	public void setThemContent(String themContent) {
		this.themContent = themContent;
	}

	public String getCatalogPoster() {
		return catalogPoster;
	}

	public void setCatalogPoster(String catalogPoster) {
		this.catalogPoster = catalogPoster;
	}

	public String getThemId() {
		return themId;
	}

	public void setThemId(String themId) {
		this.themId = themId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public String getPeripheralsType() {
		return peripheralsType;
	}

	public void setPeripheralsType(String peripheralsType) {
		this.peripheralsType = peripheralsType;
	}

}
