/*
 * Holds one parsed update-check reply as checkNeedUpdate fills it: the server's result code and
 * description, the VersionInfo with name, code, state and URL, and a numbered change list ready to
 * show.
 */
package com.cloud.cyber.update;

public class Download {
	private String mList;

	private VersionInfo mInfo;
	
	private int mResultCode;
	private String mResultDescription;
	
	public String getList() {
		return mList;
	}
	public void setList(String list) {
		this.mList = list;
	}
	
	public VersionInfo getInfo() {
		return mInfo;
	}
	public void setInfo(VersionInfo info) {
		this.mInfo = info;
	}
	public int getResultCode() {
		return mResultCode;
	}
	public void setResultCode(int resultCode) {
		this.mResultCode = resultCode;
	}
	public String getResultDescription() {
		return mResultDescription;
	}
	
	public void setResultDescription(String resultDescription) {
		this.mResultDescription = resultDescription;
	}
	
	
}
