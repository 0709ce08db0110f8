/*
 * Holds a download reply: an error code, a message, a success flag and a ResultData carrying a
 * download URL. It offers only getters, so values must be assigned from outside these methods, and
 * resultData is a public field.
 */
package com.talrario.gamehalltv.manager.entity;

public class GameDownloadResult {

	private String errorCode;
	private String message;
	private boolean success;
	public ResultData resultData;

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

	@Override
	public String toString() {
		return "GameDownloadResult [errorCode=" + errorCode + ", message="
				+ message + ", success=" + success + ", resultData="
				+ resultData + "]";
	}

	/**
	 * A non-static inner class, so creating a ResultData needs an enclosing GameDownloadResult
	 * instance.
	 */
	public class ResultData {
		private String downloadURL;

		public String getDownloadURL() {
			return downloadURL;
		}

		@Override
		public String toString() {
			return "ResultData [downloadURL=" + downloadURL + "]";
		}
	}
}
