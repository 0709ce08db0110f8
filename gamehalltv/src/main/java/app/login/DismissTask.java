/*
 * Runs on the Timer thread when the result toast's delay ends: it closes the toast, parses the
 * fragment's stored result string into JSON and hands that to the shared pay callback, then
 * finishes all BaseActivity screens when the toast's host is one.
 */
package app.login;

import android.app.Activity;

import com.cmcc.migupaysdk.ui.BaseActivity;
import com.cmcc.util.LogUtil;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

final class DismissTask extends TimerTask {

    private ResultToastFragment fragment;

    DismissTask(ResultToastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Cleared so the fragment's onDestroyView finds no timer left to cancel.
        fragment.timer = null;
        fragment.dismiss();
        JSONObject userJson = null;
        try {
            // If the result is not valid JSON, userJson stays null and the callback below receives
            // null.
            userJson = new JSONObject(fragment.result);
        } catch (JSONException e1) {
            LogUtil.error(fragment.TAG,"mResult = :"+fragment.result);
            LogUtil.error(fragment.TAG,e1.getLocalizedMessage(),e1);
        }
        if (fragment.getDialog() != null) {
            fragment.getDialog().dismiss();
        }
        // Activities are finished only when a pay callback is registered; without one the toast
        // just closes.
        if(AppConfig.getInstance().payCallback!=null) {
            AppConfig.getInstance().payCallback.payCallback(userJson);
            if((Activity) fragment.activity instanceof BaseActivity) {
                BaseActivity.finishAll();
            }
        }
    }
}
