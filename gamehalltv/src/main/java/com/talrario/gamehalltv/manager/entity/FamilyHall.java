/*
 * Holds strings for an app entry: a package name, a launcher class, a type, a third-party URI,
 * several ids and parameter strings, and a music action. Every field is a String that stays null
 * until set. The class checks none of them, keeps no link between them and does not implement
 * Serializable.
 */
package com.talrario.gamehalltv.manager.entity;

public class FamilyHall {
	
	private String packageName;
	/**
	 * Nothing here ties launcherClass to packageName, so callers must keep the two consistent when
	 * setting either one.
	 */
	private String launcherClass;
	private String type;
	private String aichangId;
	private String aichangUuid;
	private String thirdAppUri;
	private String mishitongParam;
	private String aichangParm;
	private String actionMusic;
	

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getLauncherClass() {
		return launcherClass;
	}

	public void setLauncherClass(String launcherClass) {
		this.launcherClass = launcherClass;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThirdAppUri() {
		return thirdAppUri;
	}

	public void setThirdAppUri(String thirdAppUri) {
		this.thirdAppUri = thirdAppUri;
	}

	public String getMishitongParam() {
		return mishitongParam;
	}

	public void setMishitongParam(String mishitongParam) {
		this.mishitongParam = mishitongParam;
	}

	public String getAichangParm() {
		return aichangParm;
	}

	public void setAichangParm(String aichangParm) {
		this.aichangParm = aichangParm;
	}

	public String getActionMusic() {
		return actionMusic;
	}

	public void setActionMusic(String actionMusic) {
		this.actionMusic = actionMusic;
	}

	public String getAichangId() {
		return aichangId;
	}

	public void setAichangId(String aichangId) {
		this.aichangId = aichangId;
	}

	public String getAichangUuid() {
		return aichangUuid;
	}

	public void setAichangUuid(String aichangUuid) {
		this.aichangUuid = aichangUuid;
	}
}
