/*
 * Builds a result JSON from the presenter's session and hands it to the listener on the thread
 * that runs it. A non-empty session gives resultCode 102000 with that session id, and an empty or
 * null session gives 102299 with an empty session id. Both codes are stored as strings.
 */
package app.login;

import android.text.TextUtils;

import com.cmcc.migusso.sdk.auth.TokenListener;

import org.json.JSONException;
import org.json.JSONObject;

final class NotifyAppRunnable
  implements Runnable
{
  private LoginPresenter presenter;
  private TokenListener listener;

  NotifyAppRunnable(LoginPresenter presenter, TokenListener listener)
  {
    this.presenter = presenter;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    JSONObject result = new JSONObject();
    try
    {
      if (TextUtils.isEmpty(this.presenter.session))
      {
        result.put("resultCode", "102299");
        result.put("resultString", "");
        result.put("sessionid", "");
      }
      else
      {
        result.put("resultCode", "102000");
        result.put("resultString", "");
        result.put("sessionid", this.presenter.session);
      }
      // The JSON is built even when no listener is set; it is then simply dropped.
      if (this.listener != null)
        this.listener.onGetTokenComplete(result);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
