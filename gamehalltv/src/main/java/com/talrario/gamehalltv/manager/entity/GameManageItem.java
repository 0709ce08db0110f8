/*
 * View model for one row of the game management page, filled from one of three sources. Rows built
 * from a GameUpdate or a Downloadedable are marked installed. Rows built from a plain Downloadable
 * are marked downloading and take the flattened peripheral string instead of the tag list.
 * setParamsDownloaded and setParamsUpdate refill an existing row with fewer fields than the
 * matching constructors copy, so any field they skip keeps its old value.
 */
package com.talrario.gamehalltv.manager.entity;

import com.talrario.gamehalltv.manager.Downloadable;
import com.talrario.gamehalltv.manager.Downloadedable;
import com.talrario.gamehalltv.util.LogUtils;

import java.util.List;

/**
 * 游戏管理页-已安装游戏的数据
 * 
 */
public class GameManageItem {
	/**
	 * Status codes stored in mDownStatus. The constructors and refill methods here use only
	 * INSTALL and DOWNING.
	 */
	public static int GAMEMANAGE_INSTALL = 1;

	public static int GAMEMANAGE_DOWNING = 2;
	public static int GAMEMANAGE_UPDATE = 3;

	public static int GAMEMANAGE_NotInstalled = 4;

	// 游戏id
	private String id;
	// 游戏名称
	private String mGameName;
	// 游戏icon
	private String mGameIcon;
	// 游戏包名
	private String mPkgName;
	// 下载游戏的文件大小
	private String mFileSize = "";

	/**
	 * Billing type, copied from getMonthlyType, getMonthType or getPackageMonthlyType depending on
	 * which source built the row.
	 */
	private String mMonthlyType;

	// 游戏信息进行，未安装游戏item的下载链接和安装状态判断
	private Action mAction;

	/**
	 * Holds one of the GAMEMANAGE_ codes.
	 */
	private int mDownStatus;

	private String mGameDetailUrl;

	// 游戏更新
	private GameUpdate mGameUpdate;

	private String packageId;

	private boolean isOrderVip;

	/**
	 * Raw string. isTollgate() returns true only for "1", so null or any other value gives false.
	 */
	private String isTollgate;

	/**
	 * Set only from a GameUpdate. The Downloadable path stores peripheralStr instead.
	 */
	private List<PeripheralTag> gameTagList;

	/**
	 * Text from Downloadable.getEverything; for a GameUpdate this is "type,iconUrl;" repeated once
	 * per tag.
	 */
	private String peripheralStr;

	/**
	 * Local file path, set only from a Downloadedable.
	 */
	private String path;
	
	public GameManageItem() {
	}

	/**
	 * This is the only constructor that copies the tag list and VIP flag. The file size is stored
	 * as the update's raw string.
	 */
	public GameManageItem(GameUpdate gameUpdate) {
		setId(gameUpdate.getId());
		setmGameName(gameUpdate.getName());
		setmPkgName(gameUpdate.getPackageName());
		setmGameIcon(gameUpdate.getLogoSrc());
		setmGameDetailUrl(gameUpdate.getDetailUrl());
		setmDownStatus(GAMEMANAGE_INSTALL);
		setmFileSize(gameUpdate.getFileSize());
		setmMonthlyType(gameUpdate.getMonthlyType());
		setPackageId(gameUpdate.getPackageId());
		setIsTollgate(gameUpdate.getTollgate());
		setIsOrderVip(gameUpdate.isOrderVipFlag());
		setPeripheralTags(gameUpdate.getPeripheralTags());
		LogUtils.printLn("---->GameUpdate:"+gameUpdate.getName()+":"+gameUpdate.getId());
	}

	public GameManageItem(Downloadedable downloadedable) {
		setId(downloadedable.getId());
		setmGameName(downloadedable.getName());
		setmPkgName(downloadedable.getPackageName());
		setmGameIcon(downloadedable.getLogoSrc());
		setmGameDetailUrl(downloadedable.getDetailUrl());
		setmDownStatus(GAMEMANAGE_INSTALL);
		setmMonthlyType(downloadedable.getMonthType());
		// Integer division of the byte count. 5,500,000 / 1024 gives 5371, and 5371 / 1024 gives
		// 5, so the row shows "5M". Any file under 1 MiB shows "0M".
		setmFileSize((downloadedable.getSize() / 1024 / 1024) + "M");
		setPath(downloadedable.getPath());
		setIsTollgate(downloadedable.getTollgate());
		setPackageId(downloadedable.getPackageId());
	}

	/**
	 * Package name and path stay null here, since Downloadable has no getters for them.
	 */
	public GameManageItem(Downloadable downloadable) {
		setId(downloadable.getId());
		setmGameName(downloadable.getName());
		setmGameIcon(downloadable.getLogoSrc());
		setmGameDetailUrl(downloadable.getDetailUrl());
		setmDownStatus(GAMEMANAGE_DOWNING);
		setmMonthlyType(downloadable.getPackageMonthlyType());
		setPeripheralStr(downloadable.getEverything());
		setIsTollgate(downloadable.getTollgate());
		setPackageId(downloadable.getPackageId());
		String fileSize = downloadable.getFileSize();
		// A null size, or one containing "-", is skipped, so mFileSize keeps its empty-string
		// default.
		if (null != fileSize && !fileSize.contains("-")) {
			setmFileSize(fileSize);
		}
	}

	public String getPeripheralStr() {
		return peripheralStr;
	}

	public void setPeripheralStr(String peripheralStr) {
		this.peripheralStr = peripheralStr;
	}

	public List<PeripheralTag> getPeripheralTags() {
		return gameTagList;
	}

	public void setPeripheralTags(List<PeripheralTag> gameTeTags) {
		this.gameTagList = gameTeTags;
	}

	public String getIsTollgate() {
		return isTollgate;
	}

	public void setIsTollgate(String isTollgate) {
		this.isTollgate = isTollgate;
	}

	/**
	 * 0:不收费1：收费
	 */
	public boolean isTollgate() {
		return "1".equals(isTollgate);
	}

	/**
	 * Copies the same fields as the Downloadedable constructor except the monthly type, which
	 * keeps whatever value the row already had.
	 */
	public void setParamsDownloaded(Downloadedable downloadedable) {
		setId(downloadedable.getId());
		setmGameName(downloadedable.getName());
		setmPkgName(downloadedable.getPackageName());
		setmGameIcon(downloadedable.getLogoSrc());
		setmGameDetailUrl(downloadedable.getDetailUrl());
		setmDownStatus(GAMEMANAGE_INSTALL);
		setmFileSize((downloadedable.getSize() / 1024 / 1024) + "M");
		setPath(downloadedable.getPath());
		setIsTollgate(downloadedable.getTollgate());
		setPackageId(downloadedable.getPackageId());
	}

	/**
	 * Refreshes id, name, package, icon, detail URL, size and monthly type, and resets the status
	 * to INSTALL. It leaves packageId, tollgate, VIP flag and tags as they were.
	 */
	public void setParamsUpdate(GameUpdate gameUpdate) {
		setId(gameUpdate.getId());
		setmGameName(gameUpdate.getName());
		setmPkgName(gameUpdate.getPackageName());
		setmGameIcon(gameUpdate.getLogoSrc());
		setmGameDetailUrl(gameUpdate.getDetailUrl());
		setmDownStatus(GAMEMANAGE_INSTALL);
		setmFileSize(gameUpdate.getFileSize());
		setmMonthlyType(gameUpdate.getMonthlyType());
	}

	public boolean isOrderVip() {
		return isOrderVip;
	}

	public void setIsOrderVip(boolean isOrderVip) {
		this.isOrderVip = isOrderVip;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getmGameName() {
		return mGameName;
	}

	public void setmGameName(String mGameName) {
		this.mGameName = mGameName;
	}

	public String getmGameIcon() {
		return mGameIcon;
	}

	public void setmGameIcon(String mGgameIcon) {
		this.mGameIcon = mGgameIcon;
	}

	public String getmPkgName() {
		return mPkgName;
	}

	public void setmPkgName(String mPkgName) {
		this.mPkgName = mPkgName;
	}

	public Action getmAction() {
		return mAction;
	}

	public void setmAction(Action mAction) {
		this.mAction = mAction;
	}

	public int getmDownStatus() {
		return mDownStatus;
	}

	public void setmDownStatus(int mDownStatus) {
		this.mDownStatus = mDownStatus;
	}

	public String getmGameDetailUrl() {
		return mGameDetailUrl;
	}

	public void setmGameDetailUrl(String mGameDetailUrl) {
		this.mGameDetailUrl = mGameDetailUrl;
	}

	public GameUpdate getmGameUpdate() {
		return mGameUpdate;
	}

	public void setmGameUpdate(GameUpdate mGameUpdate) {
		this.mGameUpdate = mGameUpdate;
	}

	public String getmFileSize() {
		return mFileSize;
	}

	public void setmFileSize(String mFileSize) {
		this.mFileSize = mFileSize;
	}

	public String getmMonthlyType() {
		return mMonthlyType;
	}

	public void setmMonthlyType(String mMonthlyType) {
		this.mMonthlyType = mMonthlyType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Leaves out mMonthlyType, isTollgate, peripheralStr and path.
	 */
	@Override
	public String toString() {
		return "GameManageItem [id=" + id + ", mGameName=" + mGameName
				+ ", mGameIcon=" + mGameIcon + ", mPkgName=" + mPkgName
				+ ", mFileSize=" + mFileSize + ", mAction=" + mAction
				+ ", mDownStatus=" + mDownStatus + ", mGameDetailUrl="
				+ mGameDetailUrl + ", mGameUpdate=" + mGameUpdate
				+ ",packageId =" + packageId + ", isOrderVip=" + isOrderVip
				+ ", gameTagList=" + gameTagList + "]";
	}

}
