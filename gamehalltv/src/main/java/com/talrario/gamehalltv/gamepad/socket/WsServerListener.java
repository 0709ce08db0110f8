/*
 * Callbacks through which a WsServer reports running state, error codes and device connections.
 */
package com.talrario.gamehalltv.gamepad.socket;

public interface WsServerListener {
	public void onWsServerStatusChanged(boolean isRunning);
	
	public void onWsServerError(int errCode);
	
	public void onWsServerConnChanged(WsServer.ConnectDevInfo connectDevInfo);
}
