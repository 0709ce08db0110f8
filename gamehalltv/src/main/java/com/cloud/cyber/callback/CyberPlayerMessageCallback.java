/*
 * Receives player messages in four forms: exception hints, normal hints, alert dialogs and a
 * request to clear the screen.
 */
package com.cloud.cyber.callback;

public abstract interface CyberPlayerMessageCallback {
	public abstract void exceptionHint(int what,
			int extra, String msg, String format);

	void normalHint(int what, int extra, String owner, int levelid, String format);

	void alertDialog(int what, int extra, String msg,
			String format);

	public abstract void clearScreen();
}
