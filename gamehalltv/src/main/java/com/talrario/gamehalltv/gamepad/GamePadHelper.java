/*
 * Keeps one shared instance that runs a WsServer on the device's local IP and builds the on-screen
 * page a phone scans to reach it. wsServerStart creates the server on port 8888 when none is
 * running and, while no key-code table is held, loads one in the background into keycodesMaps. As
 * the server's listener, it rebuilds the server on a random port when error code 1 is reported,
 * and dispatches a visit event for each connection change. getGamePadView appends getUrl() to the
 * given page URL and draws it as a QR code, so the server must be running first for the code to
 * appear.
 */
package com.talrario.gamehalltv.gamepad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.gamepad.socket.WsServer;
import com.talrario.gamehalltv.gamepad.socket.WsServerListener;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogPrint;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.Random;

public class GamePadHelper implements  WsServerListener {
	
	/**
	 * Created lazily under the class lock in getInstance; every caller shares this one object and
	 * its server.
	 */
	private static GamePadHelper gamePadInstance;
	
	/**
	 * Null until createWsServer runs with a non-empty host IP, and set back to null by
	 * wsServerDestroy.
	 */
	private WsServer wsServer; //服务
	
	private GamePadHelper() {
		
	}

	/**
	 * Maps int keys to lists of key codes; filled in the background by getKeycodeMappings and
	 * replaced as a whole through setKeycodesMaps.
	 */
	private SparseArray<ArrayList<Integer>> keycodesMaps = new SparseArray<ArrayList<Integer>>();
	
	public SparseArray<ArrayList<Integer>> getKeycodesMaps() {
		return keycodesMaps;
	}

	/**
	 * Empties the table held so far, then adopts the given object itself as the new table instead
	 * of copying its entries into the old one.
	 */
	public void setKeycodesMaps(SparseArray<ArrayList<Integer>> codesMaps) {
		keycodesMaps.clear();
		this.keycodesMaps = codesMaps;
	}

	/**
	 * Locking on the class object stops two threads that call at the same time from each creating
	 * an instance.
	 */
	public static GamePadHelper getInstance(){
		synchronized (GamePadHelper.class) {
			if (gamePadInstance == null) 
				gamePadInstance = new GamePadHelper();
		}
		return gamePadInstance;
	}
	
	/**
	 * 获取连接的URL
	 */
	public String getUrl() {
		// Stays empty while the server is absent or not running, which getGamePadView takes as the
		// signal to hide the QR code.
		String url = "";
		if(wsServer != null && wsServer.isRunning()){
			url = wsServer.getServerUrl();
		}
		return url;
	}
	
	private void createWsServer(String hostIP, int port){
		LogPrint.e("GamePad", "createWsServer hostIP:" + hostIP + " port:" + port);

		// Any previous server is stopped first so at most one is started from here; with an empty
		// host IP the old one is stopped and nothing new is started.
		if (wsServer != null) 
			wsServer.stopWithException();
		
		if (!Utilities.isEmpty(hostIP)) {
			wsServer = WsServer.init(hostIP, port);
			// The listener is set before start(), so callbacks raised once the server runs come
			// back to this object.
			wsServer.setListener(GamePadHelper.this);
			wsServer.setConnectionLostTimeout(5);//5秒	
			wsServer.start();
		}
	}

	@Override
	public void onWsServerStatusChanged(boolean isRunning) {
		LogPrint.e("GamePad", "onWsServerStatusChanged " + isRunning);
	}
	
	@Override
	public void onWsServerError(int errCode) {
		// 错误类型1：换随机端口重建服务
		if(errCode==1) {
			// Each code-1 report triggers another rebuild on a fresh random port with the same
			// local IP, so repeated failures keep moving the port.
			int randomPort = getRandomPort();
			Context context = MyApplication.getInstance().getApplicationContext();
			if (context != null) 
				createWsServer(Utilities.getLocalIpAddress(context), randomPort);
			
			LogPrint.e("GamePad", "onWsServerError: already change random port " + randomPort);
		}else {
			LogPrint.e("GamePad", "onWsServerError: " + errCode);
		}
	}

	@Override
	public void onWsServerConnChanged(WsServer.ConnectDevInfo connectDevInfo) {
		LogPrint.d("GamePad", "onWsServerConnChanged: conntime:" + connectDevInfo.connectTime);
		// Each connection change is reported as a visit event carrying the connecting device's ua
		// value.
		WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_VISIT, "29-1", null, connectDevInfo.ua));
	}
	
	/**
	 * 开启连接
	 */
	public void wsServerStart() {
		// A server is created only when none exists or the current one has stopped, so repeated
		// calls keep a running server and its port.
		if(wsServer == null || !wsServer.isRunning()){
			try{
				Context context = MyApplication.getInstance().getApplicationContext();
				if (context != null) {
					createWsServer(Utilities.getLocalIpAddress(context), 8888);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The table is fetched only while it is null or empty, so later calls skip the network
		// once it has entries.
		if(keycodesMaps == null || keycodesMaps.size() == 0){
			getKeycodeMappings();
		}
	}
	
	/**
	 * 销毁服务
	 */
	public void wsServerDestroy() {

		if(wsServer != null) {
			wsServer.stopWithException();
		}
		// Clearing the field makes getUrl return empty and lets the next wsServerStart build a new
		// server.
		wsServer = null;

	}
	
	private int getRandomPort(){
		Random random = new Random();
		// nextInt(48127) gives 0..48126, so the port falls in 1024..49150 and never below 1024.
		return random.nextInt(48127) + 1024;
	}

	/**
	 * Every size and margin below goes through Utilities' getCurrentWidth, getCurrentHeight or
	 * getFontSize before being written into the inflated views' layout params.
	 */
	public View getGamePadView(String virtualGamePadUrl) {
		Context context = MyApplication.getInstance().getApplicationContext();
		View vContainer = LayoutInflater.from(context).inflate(R.layout.frg_virtual_gamepad, null);
		
		LinearLayout contentLayout = (LinearLayout) vContainer.findViewById(R.id.ll_gamepad_content);
		ViewGroup.LayoutParams contentLp = contentLayout.getLayoutParams();
		contentLp.width = Utilities.getCurrentWidth(1920);
		
		ImageView ivGamePadMobile = (ImageView) vContainer.findViewById(R.id.iv_gamepad_mobile);
		LinearLayout.LayoutParams ivGamePadMobileLP = (LinearLayout.LayoutParams) ivGamePadMobile.getLayoutParams();
		ivGamePadMobileLP.width = Utilities.getCurrentWidth(631);
		ivGamePadMobileLP.height = Utilities.getCurrentHeight(318);
		ivGamePadMobileLP.rightMargin = Utilities.getCurrentWidth(133);
		ivGamePadMobileLP.leftMargin = Utilities.getCurrentWidth(386);
		ivGamePadMobileLP.topMargin = Utilities.getCurrentWidth(174);
		
		ImageView ivGamePadPoster = (ImageView) vContainer.findViewById(R.id.iv_soft_gamepad_qr);
		LinearLayout.LayoutParams ivGamePadLP = (LinearLayout.LayoutParams) ivGamePadPoster.getLayoutParams();
		ivGamePadLP.width = Utilities.getCurrentWidth(318);
		ivGamePadLP.height = Utilities.getCurrentHeight(318);
		ivGamePadLP.topMargin = Utilities.getCurrentWidth(182);
		
		// Shared by the three description lines: the pixel text size and the gap between each
		// line's left icon and its text.
		int textHeight = Utilities.getFontSize(45);
		int textpadding = Utilities.getFontSize(40);
		
		TextView desOpt = (TextView) vContainer.findViewById(R.id.tv_des_opt);
		LinearLayout.LayoutParams desOptLP = (LinearLayout.LayoutParams) desOpt.getLayoutParams();
		desOptLP.topMargin = Utilities.getCurrentHeight(90);
		desOptLP.leftMargin = Utilities.getCurrentWidth(430);
		desOpt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);

		TextView desWifi = (TextView) vContainer.findViewById(R.id.tv_des_wifi);
		LinearLayout.LayoutParams desWifiLP = (LinearLayout.LayoutParams) desWifi.getLayoutParams();
		desWifiLP.height = Utilities.getCurrentHeight(65);
		desWifiLP.topMargin = Utilities.getCurrentHeight(35);
		desWifiLP.leftMargin = Utilities.getCurrentWidth(660);
		desWifi.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);
		desWifi.setCompoundDrawablePadding(textpadding);
		Drawable leftdrawWifi = context.getResources().getDrawable(R.drawable.iv_gamepad_wifi);
		// setCompoundDrawables uses the drawable's own bounds, so each icon is given a square of
		// getCurrentHeight(60) before being attached.
		leftdrawWifi.setBounds( 0 , 0, Utilities.getCurrentHeight(60), Utilities.getCurrentHeight(60));
		desWifi.setCompoundDrawables(leftdrawWifi, null, null, null);
		
		TextView desOrient = (TextView) vContainer.findViewById(R.id.tv_des_orient);
		LinearLayout.LayoutParams desOrientLP = (LinearLayout.LayoutParams) desOrient.getLayoutParams();
		desOrientLP.height = Utilities.getCurrentHeight(65);
		desOrientLP.topMargin = Utilities.getCurrentHeight(35);
		desOrientLP.leftMargin = Utilities.getCurrentWidth(660);
		desOrient.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);
		desOrient.setCompoundDrawablePadding(textpadding);
		Drawable leftdrawToday = context.getResources().getDrawable(R.drawable.iv_gamepad_orient);
		leftdrawToday.setBounds( 0 , 0, Utilities.getCurrentHeight(60), Utilities.getCurrentHeight(60));
		desOrient.setCompoundDrawables(leftdrawToday, null, null, null);
		
		TextView desScan = (TextView) vContainer.findViewById(R.id.tv_des_scan);
		LinearLayout.LayoutParams desScanLP = (LinearLayout.LayoutParams) desScan.getLayoutParams();
		desScanLP.height = Utilities.getCurrentHeight(65);
		desScanLP.topMargin = Utilities.getCurrentHeight(35);
		desScanLP.leftMargin = Utilities.getCurrentWidth(660);
		desScan.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);
		desScan.setCompoundDrawablePadding(textpadding);
		Drawable leftdrawAfter = context.getResources().getDrawable(R.drawable.iv_gamepad_scan);
		leftdrawAfter.setBounds( 0 , 0, Utilities.getCurrentHeight(60), Utilities.getCurrentHeight(60));
		desScan.setCompoundDrawables(leftdrawAfter, null, null, null);
		
		// Makes sure the server URL lands after a query mark, e.g. a page URL ending "index"
		// becomes "index?" followed by getUrl().
		if(!virtualGamePadUrl.endsWith("?")){
			virtualGamePadUrl +="?";
		}
		String qrGamePadUrl = virtualGamePadUrl+GamePadHelper.getInstance().getUrl();
		
		try {
			
			// The QR image is drawn only when a running server gives a URL; otherwise it is
			// INVISIBLE, keeping its space. An encoding failure is only printed and leaves the
			// image unchanged.
			if(!Utilities.isEmpty(GamePadHelper.getInstance().getUrl())){
				ivGamePadPoster.setVisibility(View.VISIBLE);
				ivGamePadPoster.setImageBitmap(Utilities.create2DCode(qrGamePadUrl, Utilities.getCurrentSquareWidth(277), Utilities.getCurrentHeight(277), Color.BLACK));
			}else{
				ivGamePadPoster.setVisibility(View.INVISIBLE);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return vContainer;
	}
	
	/**
	 * 获取按键映射表
	 */
	private static void getKeycodeMappings() {

		// The fetch runs on the shared thread-pool executor; a null result leaves the table as it
		// was, so an empty table is fetched again on the next wsServerStart.
		new AsyncWeakTask<Object, Object, SparseArray<ArrayList<Integer>>>() {

			@Override
			protected SparseArray<ArrayList<Integer>> doInBackgroundImpl(Object... params) {
				return NetManager.getVirtualKeycodes();
			}

			@Override
			protected void onPostExecute(Object[] objects, SparseArray<ArrayList<Integer>> result) {
				if (result != null) {
					GamePadHelper.getInstance().setKeycodesMaps(result);
				}

			}
		}.execute(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * False when no server object exists, as after wsServerDestroy; otherwise the server's own
	 * isHasConnectInfo decides.
	 */
	public boolean hasConnectInfo(){
		return wsServer != null && wsServer.isHasConnectInfo();
	}
	

	
}
