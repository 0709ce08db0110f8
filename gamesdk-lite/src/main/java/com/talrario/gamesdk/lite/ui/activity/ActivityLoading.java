/*
 * Shows a translucent loading screen with a frame animation. Through BaseActivity, its main-looper
 * handler is registered with PayManager on create and unregistered on destroy. The activity also
 * adds itself to LoadingManager on create and removes itself on destroy. The customCancel extra,
 * which is true when absent, arms a timeout task and lets the back key close the screen.
 */
package com.talrario.gamesdk.lite.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.talrario.gamesdk.lite.R;
import com.talrario.gamesdk.lite.event.MessageDispatcher;
import com.talrario.gamesdk.lite.init.PayManager;
import com.talrario.gamesdk.lite.log.LogUtil;
import com.talrario.gamesdk.lite.util.LoadingManager;

public class ActivityLoading extends BaseActivity
{
	private ImageView loadingImage;
	private AnimationDrawable animation;
	private boolean customCancel = true;
	boolean canFinish = false;
	private Handler handler = new LoadingHandler(this, Looper.getMainLooper());

	private Runnable timeoutTask = new LoadingTimeoutTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate and setContentView so the inflated views use the transparent
		// theme.
		this.setTheme(R.style.Transparent_Activity);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_loading);
		loadingImage = (ImageView) this.findViewById(R.id.image_loading);
		animation = (AnimationDrawable) loadingImage.getBackground();
		if (animation == null)
		{
			animation = (AnimationDrawable) loadingImage.getBackground();
		}
		animation.start();
		customCancel = getIntent().getBooleanExtra("customCancel", true);
		if (customCancel)
		{
			// 20 * 1000 gives 20000 ms, so the task is posted to run 20 seconds after creation.
			handler.postDelayed(timeoutTask, 20 * 1000);
		}

		LoadingManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LoadingManager.getInstance().removeActivity(this);
		LogUtil.debug(this.getClass().getSimpleName(), "onDestroy ", " 关闭加载框");
	}

	@Override
	public MessageDispatcher getLogic()
	{
		return PayManager.getInstance();
	}


	@Override
	public Handler getHandler()
	{
		return this.handler;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key reaches finish() here only when customCancel is true and canFinish has been
		// set to true, which this class never does itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && customCancel)
		{
			if (canFinish)
			{
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
