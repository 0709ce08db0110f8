/*
 * Callback through which a dialog reports that its operation has finished.
 */
package com.talrario.gamehalltv.manager;

public interface OnItemNotifyListener {

	/**
	 * Dialog操作完成
	 * */
	void notifyDismiss();

}
