/*
 * Plain holder for an update's version name, version code (kept as a string), download URL and
 * integer state, with no checks on any value.
 */
package com.cloud.cyber.update;

public class VersionInfo {
    private String mVerName;  //版本名称
    private String mVerCode;  //版本号
    private String mUrl;      //下载地址
    private int mState;       //升级状态

	public String getVerName() {
		return mVerName;
	}

	public void setVerName(String verName) {
		this.mVerName = verName;
	}

	public String getVerCode() {
		return mVerCode;
	}

	public void setVerCode(String vercode) {
		this.mVerCode = vercode;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		this.mState = state;
	}

	@Override
	public String toString() {
		// Used for logging; null fields print as null.
		return "VersionInfo [vername=" + mVerName + ", vercode=" + mVerCode + ", url="
				+ mUrl + ", state=" + mState + "]";
	}
    
}
