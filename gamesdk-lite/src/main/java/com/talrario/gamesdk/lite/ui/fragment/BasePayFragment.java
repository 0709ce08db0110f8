/*
 * Base for the payment screens: in onCreate it asks the subclass for a MessageDispatcher and a
 * Handler, registers the Handler with the dispatcher when both are non-null, and unregisters the
 * same pair in onDestroy. Subclasses also decide how keys are handled.
 */
package com.talrario.gamesdk.lite.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.log.LogUtil;

/**
 * 支付界面基类Fragment
 * 
 */
public abstract class BasePayFragment extends Fragment {
	/**
	 * 业务逻辑
	 */
	protected MessageDispatcher logic;

	protected View.OnFocusChangeListener focusListener  = new PayFocusListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//创建业务逻辑
		logic = createLogic();
		
		//若逻辑和Handler都已创建，则注册Handler到逻辑对象
		if( null != logic && null != getHandler() ){
			logic.register(getHandler());
		}else{
			LogUtil.error("BasePayFragment", "onCreate", "logic instance is not init");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销逻辑
		if( null != logic && null != getHandler() ){
			// getHandler is called again here, so it must return the same Handler as in onCreate
			// for unregister to match the earlier register.
			logic.unregister(getHandler());
		}
	}
	
	/**
	 * 创建业务逻辑对象
	 */
	public abstract MessageDispatcher createLogic();
	
	/**
	 * 取得逻辑Handler
	 */
	public abstract Handler getHandler();
	
	/**
	 * 处理按键事件
	 * 
	 * @return 是否已经处理而消费该事件
	 */
	public abstract boolean handleKey(int keyCode, KeyEvent event);
	
}
