/*
 * Parsed response to the game update list request: an error code, a message, a success flag and a
 * nested result holding the list of updates. Helpers return the count as text and the list either
 * directly or keyed by package name.
 */
package com.talrario.gamehalltv.manager.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏更新列表的返回结果
 * 
 */
public class GameUpdateList implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 错误码 */
	private String errorCode;

	/** 提示信息 */
	private String message;

	private boolean success;

	private GameResult resultData;

	/**
	 * Non-static inner class with only a getter, so the list is never assigned through the code
	 * shown here.
	 */
	public class GameResult implements Serializable {
		@Override
		public String toString() {
			return "GameResult [gameManageToMe=" + gameManageToMe + "]";
		}

		private ArrayList<GameUpdate> gameManageToMe;

		public ArrayList<GameUpdate> getGameUpdates() {
			return gameManageToMe;
		}

	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public GameResult getResultData() {
		return resultData;
	}

	public void setResultData(GameResult resultData) {
		this.resultData = resultData;
	}

	/**
	 * Returns "0" when the result or its list is null; otherwise returns the list size as text, so
	 * three updates give "3".
	 */
	public String getCount() {
		if (resultData != null && resultData.getGameUpdates() != null)
			return String.valueOf(resultData.getGameUpdates().size());
		else
			return "0";
	}

	/**
	 * Returns null when resultData is null, and throws if the list inside it is null. Updates
	 * sharing a package name overwrite each other, so the last one in list order stays.
	 */
	public HashMap<String, GameUpdate> getGameUpdateHash() {
		if (resultData == null) {
			return null;
		} else {
			ArrayList<GameUpdate> list = resultData.getGameUpdates();
			HashMap<String, GameUpdate> hash = new HashMap<String, GameUpdate>();
			for (int i = 0; i < list.size(); i++) {
				hash.put(list.get(i).getPackageName(), list.get(i));
			}
			return hash;
		}
	}

	public ArrayList<GameUpdate> getGameUpdateList() {
		if (resultData == null) {
			return null;
		} else {
			return resultData.getGameUpdates();
		}
	}

	@Override
	public String toString() {
		return "GameUpdateResullt [errorCode=" + errorCode + ", message="
				+ message + ", success=" + success + ", resultData="
				+ resultData + "]";
	}
}
