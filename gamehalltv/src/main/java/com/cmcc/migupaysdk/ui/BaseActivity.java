/*
 * Tracks each created activity of this type in one static list so that all of them can be finished
 * together. It also resets the resource configuration to defaults, hides the soft keyboard on
 * back, and reports pause and resume to PageAgent. onCreate adds the instance to the list and
 * onDestroy removes it, while finishAll drains the list from the end.
 */
package com.cmcc.migupaysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zendarel.uem.statistics.page.PageAgent;

import java.util.ArrayList;

public class BaseActivity extends Activity {
	private Activity currentActivity= null;
    /**
     * Shared by all subclasses in the process; an activity stays referenced here until onDestroy
     * or finishAll removes it.
     */
    private static ArrayList<Activity> activityStack= new ArrayList<>();
    public static void finishAll() {
        // Each pass takes the last entry and always removes it, so the loop ends even for a null
        // or already-finishing entry. The later removal in onDestroy then finds nothing and does
        // nothing.
        for (Activity activity = null; activityStack.size() > 0;) {
            activity = activityStack.get(activityStack.size() - 1);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }

            activityStack.remove(activity);
        }
    }
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh default Configuration replaces the current one on every call, so device settings
        // such as font scale are not applied to the returned Resources.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }
    public void onBackPressed() {
        InputMethodManager manager = (InputMethodManager) this.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = this.currentActivity.getCurrentFocus();
        // The keyboard is hidden first, before the back handling and finish close the window it
        // belongs to.
        if ((manager != null) && (focusView != null)) {
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onBackPressed();
        if (this.currentActivity != null) {
            this.currentActivity.finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentActivity = this;
        // Requested after super.onCreate and before any content is set by the subclass.
        this.requestWindowFeature(1);
        activityStack.add(this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    protected void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);
    }

    protected void onPause() {
        super.onPause();
        PageAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        PageAgent.onResume(this);
    }
}
