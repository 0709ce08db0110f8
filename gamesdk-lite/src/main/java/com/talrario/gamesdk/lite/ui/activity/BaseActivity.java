/*
 * Base for the SDK's screens: onCreate asks the subclass for a MessageDispatcher and a Handler and
 * registers the handler with it, and onDestroy unregisters it. getHandler is called at both
 * points, so it must return the same instance each time.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.framework.foundation.BasePluginActivity;

public abstract class BaseActivity extends BasePluginActivity
{
	/**
	 * Static, so it holds the class name of whichever subclass was created last.
	 */
	protected static String tag;
	protected MessageDispatcher logic;
	protected Context context;
	protected View.OnFocusChangeListener focusListener = new FocusChangeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		tag = getClass().getSimpleName();
		logic = getLogic();
		context = this;
		if (logic != null)
		{
			logic.register(getHandler());
		}
		else
		{
			LogUtil.error(tag, "onCreate", "logic instance is not init");
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (logic != null)
		{
			logic.unregister(getHandler());
		}
	}

	public abstract MessageDispatcher getLogic();

	public abstract Handler getHandler();

	public interface OnResultListener
	{
		void onResult(int result, Object data);
	}
}
