/*
 * A mutable holder that pairs a game's details with its download record;
 * DownloadStatusRefreshHelper reads both fields and checks each for null before use.
 */
package com.talrario.gamehalltv.util.gameDownload;

import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;

public class GameDownloadInfo {

	private GameInfosDetail gameInfo;
	private DownloadInfo downloadInfo;
	
	public GameInfosDetail getGameInfo() {
		return gameInfo;
	}
	
	public void setGameInfo(GameInfosDetail gameInfo) {
		this.gameInfo = gameInfo;
	}
	
	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}
	
	public void setDownloadInfo(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
	}
	
}
