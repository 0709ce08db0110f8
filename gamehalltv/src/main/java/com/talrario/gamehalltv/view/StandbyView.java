/*
 * Callback for a view that can show a tips view.
 */
package com.talrario.gamehalltv.view;

public interface StandbyView {
	void showTipsView();
}
