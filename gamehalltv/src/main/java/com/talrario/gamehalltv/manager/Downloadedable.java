/*
 * Base type for a downloaded record. Subclasses supply the identity, package name, file path,
 * size, URLs and billing fields, while this class holds only the delete mark that decides whether
 * the record is still reported.
 */
package com.talrario.gamehalltv.manager;

import java.io.Serializable;

public abstract class Downloadedable implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean isDelete = false;

	public Downloadedable(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public abstract String getId();

	public abstract String getName();

	public abstract String getPackageName();

	public abstract String getLogoSrc();

	public abstract String getPath();
	
	/**
	 * UploadFailedRecordThread treats any value other than "2" as not yet reported.
	 */
	public abstract String getFlag();

	public abstract boolean isOnlineGame();

	public abstract long getSize();

	public abstract String getDownloadUrl();

	public abstract String getDetailUrl();
	
	public abstract String getForumUrl();

	public abstract String getMonthType();
	
	public abstract String getVersionCode();
	
	public abstract String getPackageId();
	
	public abstract String getTollgate();

	public boolean isDelete() {
		return isDelete;
	}

	/**
	 * Package-private, so only classes in this package can change the delete mark.
	 */
	void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

}
