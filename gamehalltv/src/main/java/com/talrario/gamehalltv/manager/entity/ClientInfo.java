/*
 * Serializable holder for client update information: latest version, client name, version type,
 * update URL and description.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;

public class ClientInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * lastestVersion and updateUrl start as empty strings, so their getters return null only if
	 * null was set explicitly.
	 */
	private String lastestVersion = "";
	private String clientName;
	private String versionType;
	private String updateUrl = "";
	/**
	 * clientName, versionType and description have no default and stay null until set.
	 */
	private String description;
	
	
	public String getLastestVersion() {
		return lastestVersion;
	}
	public void setLastestVersion(String lastestVersion) {
		this.lastestVersion = lastestVersion;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public String getVersionType() {
		return versionType;
	}
	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}
	public String getUpdateUrl() {
		return updateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

}
