/*
 * Runs at startup from an AdFragment. In the background it swaps the launching intent's shortEpg
 * extra for a long EPG from NetManager and checks the menu cache. On the UI thread it then builds
 * an Intent to MainActivity carrying the long EPG and the original extras, and opens it once the
 * ad has shown long enough. The wait depends on the fragment's ad count and AdFragment.startTime,
 * and the delayed jump runs on the Timer. stop() lets a click on the welcome page cut this short:
 * either it opens MainActivity itself, or onPostExecute jumps at once because isLoadWelcomeClick
 * is set.
 */
package com.talrario.gamehalltv.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.MainActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.AdFragment;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.view.LoginHintDialog;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步任务提交短EPG，获取长epg
 * 
 */
public class LongEpgTask extends AsyncWeakTask<Object, Object, Object>
{
	/**
	 * Holds the delayed jump scheduled in onPostExecute; cancelTimer and stop cancel it, and
	 * cancelTimer also sets the field to null.
	 */
	Timer timer = new Timer();
	Intent intent;
	private String shortEpg;
	private String longEpg;
	private String type;
	private String contentId;
	private boolean isRun = true;

	/**
	 * Stays false on every path shown and is passed to MainActivity as the isCacheMenu extra.
	 */
	private boolean isCacheMenu = false;

	private BaseFragment mFragment;
	AdFragment fragment;

	/**
	 * Set by stop(); makes onPostExecute replace the long EPG with "NOTEXT" and jump to
	 * MainActivity without waiting.
	 */
	private boolean isLoadWelcomeClick = false;
	/**
	 * Set once onPostExecute has built the intent, so stop() knows it must open MainActivity
	 * itself rather than leave it to onPostExecute.
	 */
	private boolean isFragmentRun = false;

	public LongEpgTask(final BaseFragment fragment)
	{
		this.mFragment = fragment;
	}

	@Override
	protected void onPreExecute(Object[] args)
	{
		super.onPreExecute(args);
		LogPrint.printLn("-------->onPreExecute：");
		// Read on the UI thread before the background step, which only uses this stored value; the
		// fragment must already be attached to an activity here.
		shortEpg = mFragment.getActivity().getIntent().getStringExtra("shortEpg");
	}

	@Override
	protected Object doInBackgroundImpl(Object... args) throws Exception
	{
		// With no short EPG the network call is skipped and longEpg stays null, which
		// onPostExecute later turns into "NOTEXT".
		if (!TextUtils.isEmpty(shortEpg))
		{
			longEpg = NetManager.getLongEpg(shortEpg);
		}

		// 提前加载所有菜单
		if (!Utilities.isEmpty(NetManager.getAllMenu()))
		{
			isCacheMenu = false;
		}
		else
		{
			// When the full menu fetch comes back empty, the stored menu data is reset to an empty
			// string.
			SPManager.setMenuData(NetManager.getAPP_CONTEXT(), "");
		}
		return longEpg;
	}

	@Override
	protected void onPostExecute(final Object[] args, final Object result)
	{
		super.onPostExecute(args, result);

		if (mFragment != null)
		{
			// The cast assumes the task was built with an AdFragment, whose getAdNum and startTime
			// set the delay below.
			fragment = (AdFragment) mFragment;
			if (fragment.getActivity() != null)
			{
				intent = new Intent(fragment.getActivity(), MainActivity.class);
				// The launching intent's extras are forwarded, so MainActivity gets shortEpg and
				// every other original extra along with longEpg; with no extras, longEpg is not
				// sent at all.
				Bundle bundle = fragment.getActivity().getIntent().getExtras();
				if (null != bundle)
				{
					// A missing long EPG, or a welcome-page click that came before this point, is
					// sent as "NOTEXT" rather than left empty.
					if (TextUtils.isEmpty(longEpg) || isLoadWelcomeClick)
					{
						longEpg = "NOTEXT";
					}
					bundle.putString("longEpg", longEpg);
					// For launches flagged isFromMiShiTong, MainActivity is pointed straight at
					// game detail with the token and contentId from the launching extras.
					if (bundle.getBoolean("isFromMiShiTong"))
					{
						intent.putExtra("isFromMiShiTong", true);
						intent.putExtra("token", bundle.getString("token"));
						intent.putExtra("contentId", bundle.getString("contentId"));
						intent.putExtra("type", "gameDetail");
					}
					intent.putExtras(bundle);
				}
				intent.putExtra("isLoadWelcome", true);
				intent.putExtra("isCacheMenu", isCacheMenu);
				// After a welcome-page click the jump is immediate, and the clicked type and
				// contentId overwrite any set above.
				if (isLoadWelcomeClick)
				{
					intent.putExtra("type", type);
					intent.putExtra("contentId", contentId);
					fragment.getActivity().startActivity(intent);
					fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					fragment.getActivity().finish();
				}
				else if (fragment.getAdNum() >= 2)
				{
					TimerTask timerTask = new TimerTask()
					{
						@Override
						public void run()
						{
							// Runs on the Timer thread after the wait, so it checks again that the
							// fragment still has an activity.
							if (fragment != null && fragment.getActivity() != null)
							{
								fragment.getActivity().startActivity(intent);
								fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								if (fragment != null && fragment.getActivity() != null)
								{
									fragment.getActivity().finish();
								}
							}
						}
					};
					// The jump waits until 4000 ms have passed since AdFragment.startTime. If the
					// ad started 1500 ms ago, it is scheduled in 2500 ms; if it started 5000 ms
					// ago, the negative delay is clamped to 0.
					long currentTime = new Date().getTime();
					long temTime = 4000 - (currentTime - AdFragment.startTime);
					if (temTime <= 0) temTime = 0;
					timer.schedule(timerTask, temTime);
				}
				else if (fragment.getAdNum() == 1)
				{
					TimerTask timerTask = new TimerTask()
					{
						@Override
						public void run()
						{
							if (fragment != null && fragment.getActivity() != null)
							{
								fragment.getActivity().startActivity(intent);
								fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								if (fragment != null && fragment.getActivity() != null)
								{
									fragment.getActivity().finish();
								}
							}
						}
					};
					// Same clamp with a 2000 ms minimum: an ad that started 500 ms ago gives a
					// 1500 ms delay.
					long currentTime = new Date().getTime();
					long temTime = 2000 - (currentTime - AdFragment.startTime);
					if (temTime <= 0) temTime = 0;
					timer.schedule(timerTask, temTime);
				}
				else
				{
					// With fewer than one ad counted, the jump happens at once.
					fragment.getActivity().startActivity(intent);
					fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					fragment.getActivity().finish();
				}
				// Set even when the jump is only scheduled, so a later stop() cancels the timer
				// and opens MainActivity itself.
				isFragmentRun = true;
			}
		}
	}

	@Override
	protected void onCancelled(final Object[] args)
	{
		super.onCancelled(args);
	}

	@Override
	protected void onException(final Object[] args, final Exception ex)
	{
		super.onException(args, ex);
		// Only I/O failures are reported through NetManager.recordException, tagged with the
		// getAllMenu handler; any exception still leads to the network error dialog below.
		if (ex instanceof IOException)
		{
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("eventName", "newMenuHandler");
				jsonObject.put("handleMethod", "getAllMenu");
				NetManager.recordException(ex, jsonObject);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		if (mFragment != null)
		{
			AdFragment fragment = (AdFragment) mFragment;
			LogPrint.e("login failed");
			if (fragment.getActivity() != null)
			{
				new LoginHintDialog(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.net_exception), 1).show();
			}
		}
	}

	/**
	 * Cancels any pending jump and leaves the timer field null.
	 */
	public void cancelTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 点击欢迎页面跳首页
	 */
	public void stop(String type, String contentId)
	{
		timer.cancel();
		isLoadWelcomeClick = true;
		this.type = type;
		this.contentId = contentId;
		// Before onPostExecute runs, only the fields are set and onPostExecute makes the jump.
		// Afterwards a fresh intent is built here, carrying only the flags, type, contentId and
		// "NOTEXT", without the launching extras.
		if (isFragmentRun)
		{
			longEpg = "NOTEXT";
			fragment = (AdFragment) mFragment;
			intent = new Intent(fragment.getActivity(), MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("longEpg", longEpg);
			intent.putExtra("isLoadWelcome", true);
			intent.putExtra("isCacheMenu", isCacheMenu);
			intent.putExtra("type", type);
			intent.putExtra("contentId", contentId);
			intent.putExtras(bundle);
			fragment.getActivity().startActivity(intent);
			fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			fragment.getActivity().finish();
		}
	}
}
