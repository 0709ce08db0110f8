/*
 * Holds one game's detail data as a serializable bean filled through plain setters with no checks,
 * and exposes part of it through Downloadable by mapping id, name, logo, download URL, detail URL
 * and file size onto the detail fields. The three load methods turn a stored image URL into bytes
 * through NetManager.requestImage and pass any CodeException up to the caller. Reference fields
 * stay null until a setter runs, except downNum and cpName. compareTo ranks every pair as equal.
 */
package com.talrario.gamehalltv.manager.entity;

import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.manager.Downloadable;
import com.talrario.gamehalltv.manager.NetManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Game detail record that also serves as a Downloadable. The Downloadable getters read from the
 * detail fields.
 */
public class GameDetail implements Serializable, Downloadable, Comparable<GameDetail> {

	/**
	 * Fixed at 1 for Java serialization of these records.
	 */
	private static final long serialVersionUID = 1L;

	private String versionCode;
	private String versionView;
	private String gamedetailID;
	private String gamedetailNAME;
	private String gamedetailICON;
	private String gamedetailWhiteIcon;
	private String gamedetailWhiteSmallIcon;
	private String pkgName;
	private String gamedetailWhiteSmallText;
	/**
	 * Screenshot URLs, read by index in loadScreenShots; null until setScreenshots is called.
	 */
	private ArrayList<String> screenshots;
	private ArrayList<String> vidio;
	private String category;
	private String fileSize;
	private String description;
	/**
	 * Source of getDownloadUrl, which reads the URL from this action.
	 */
	private Action downloadAction;
	/**
	 * Related games whose logos loadgamelike fetches by index.
	 */
	private ArrayList<Game> gamelike;
	private int installStatus;
	private long createTime;

	/**
	 * Only written through setId in this class; no method here reads it.
	 */
	private int id;
	/**
	 * Download count and provider name start as empty strings rather than null.
	 */
	private String downNum = "";
	private String cpName = "";
	/**
	 * Null until set, so callers must check before iterating.
	 */
	private List<String> gameTags;
	
	private VideoItem videoItem = null;
	
	public VideoItem getVideoItem() {
		return videoItem;
	}
	public void setVideoItem(VideoItem videoItem) {
		this.videoItem = videoItem;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionView() {
		return versionView;
	}
	public void setVersionView(String versionView) {
		this.versionView = versionView;
	}
	public String getGamedetailID() {
		return gamedetailID;
	}
	public void setGamedetailID(String gamedetailID) {
		this.gamedetailID = gamedetailID;
	}
	public String getGamedetailNAME() {
		return gamedetailNAME;
	}
	public void setGamedetailNAME(String gamedetailNAME) {
		this.gamedetailNAME = gamedetailNAME;
	}
	public String getGamedetailICON() {
		return gamedetailICON;
	}
	public void setGamedetailICON(String gamedetailICON) {
		this.gamedetailICON = gamedetailICON;
	}
	public String getGamedetailWhiteIcon() {
		return gamedetailWhiteIcon;
	}
	public void setGamedetailWhiteIcon(String gamedetailWhiteIcon) {
		this.gamedetailWhiteIcon = gamedetailWhiteIcon;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by loadScreenShots.
	 */
	public ArrayList<String> getScreenshots() {
		return screenshots;
	}
	public String getGamedetailWhiteSmallIcon() {
		return gamedetailWhiteSmallIcon;
	}
	public void setGamedetailWhiteSmallIcon(String gamedetailWhiteSmallIcon) {
		this.gamedetailWhiteSmallIcon = gamedetailWhiteSmallIcon;
	}
	public String getGamedetailWhiteSmallText() {
		return gamedetailWhiteSmallText;
	}
	public void setGamedetailWhiteSmallText(String gamedetailWhiteSmallText) {
		this.gamedetailWhiteSmallText = gamedetailWhiteSmallText;
	}
	public void setScreenshots(ArrayList<String> screenshots) {
		this.screenshots = screenshots;
	}
	public ArrayList<String> getVidio() {
		return vidio;
	}
	public void setVidio(ArrayList<String> vidio) {
		this.vidio = vidio;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Read back through the Downloadable override getFileSize further down, which has no other
	 * source.
	 */
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public Action getDownloadAction() {
		return downloadAction;
	}
	public void setDownloadAction(Action downloadAction) {
		this.downloadAction = downloadAction;
	}
	public ArrayList<Game> getGamelike() {
		return gamelike;
	}
	public void setGamelike(ArrayList<Game> gamelike) {
		this.gamelike = gamelike;
	}

	/**
	 * Passes the icon URL field straight to requestImage; the same field also backs getLogoSrc.
	 */
	public byte[] loadGamedetailICON() throws CodeException {
		return NetManager.requestImage(getGamedetailICON());
	}

	public byte[] loadScreenShots(int position) throws CodeException {
		// position must be inside the screenshot list. A null list or an out-of-range index throws
		// before any request is made.
		return NetManager.requestImage(getScreenshots().get(position));

	}

	public byte[] loadgamelike(int position) throws CodeException {
		// Same bounds rule as the screenshots, and the chosen game must be non-null for getLogo.
		return NetManager.requestImage(getGamelike().get(position).getLogo());
	}

	/**
	 * The Downloadable id is the string gamedetailID.
	 */
	@Override
	public String getId() {
		return getGamedetailID();
	}

	@Override
	public String getName() {
		return getGamedetailNAME();
	}

	@Override
	public boolean isOnlineGame() {
		// Always reported as not an online game.
		return false;
	}

	/**
	 * Logo and detail icon share one field, so setting gamedetailICON changes both.
	 */
	@Override
	public String getLogoSrc() {
		return getGamedetailICON();
	}

	@Override
	public String getDownloadUrl() {
		// Throws NullPointerException when no download action has been set.
		return getDownloadAction().getUrl();
	}

	@Override
	public String getDetailUrl() {
		// The detail URL is read from the white small text field.
		return gamedetailWhiteSmallText;
	}

	@Override
	public String getFileSize() {
		return fileSize;
	}

	@Override
	public String getForumUrl() {
		// Always null, as are getEverything, getPackageMonthlyType, getPackageId and getTollgate below.
		return null;
	}
	
	/**
	 * Expected to hold one of the STATUS constants below; a new instance holds 0.
	 */
	public int getInstallStatus() {
		return installStatus;
	}
	public void setInstallStatus(int installStatus) {
		this.installStatus = installStatus;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	/**
	 * Values for installStatus. The default 0 matches none of them.
	 */
	public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    public static final int STATUS_DOWNLOADFAILE = 3;
    public static final int STATUS_INSTALLING = 4;
    public static final int STATUS_INSTALLED = 5;
    public static final int STATUS_INSTALLFAILE = 6;
    
	/**
	 * getId() returns gamedetailID, not this int field.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Every pair compares equal, so a stable sort such as Collections.sort leaves a list of these
	 * in its input order.
	 */
	@Override
	public int compareTo(GameDetail another) {
		return 0;
	}
	public String getDownNum() {
		return downNum;
	}
	/**
	 * Replaces the empty-string default, so a null argument makes getDownNum return null.
	 */
	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}
	public String getCpName() {
		return cpName;
	}
	/**
	 * As with setDownNum, a null argument replaces the empty-string default.
	 */
	public void setCpName(String cpName) {
		this.cpName = cpName;
	}
	public List<String> getGameTags() {
		return gameTags;
	}
	public void setGameTags(List<String> gameTags) {
		this.gameTags = gameTags;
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
	public String getPackageId() {
		return null;
	}

	@Override
	public String getTollgate() {
		return null;
	}
}
