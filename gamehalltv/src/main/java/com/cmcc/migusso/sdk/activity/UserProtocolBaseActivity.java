/*
 * Base for the user-protocol screens. Subclasses supply initViews and a page name, and the page
 * name is reported to PageAgent on each resume. Each instance is pushed onto ActivityStack in
 * onCreate and removed in onDestroy. appId and appKey are carried across recreation through the
 * saved-state bundle as a pair, and getResources resets the configuration to defaults on every
 * call.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.zendarel.uem.statistics.page.PageAgent;

import app.login.ActivityStack;

public abstract class UserProtocolBaseActivity extends Activity implements View.OnClickListener {
    protected abstract void initViews();

    private String logTag = UserProtocolBaseActivity.class.getSimpleName();
    private Context context;
    private String appId;
    private String appKey;
    protected abstract String getPageName();
    private boolean agreed = false;

    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // Replacing the configuration with defaults on every call means device settings such as
        // font scale do not reach these screens.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and the no-title feature are set after super.onCreate and before the subclass
        // builds its views in initViews.
        this.setTheme(android.R.style.Theme_Light);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ActivityStack.getInstance().push(this);
        this.initViews();
        this.context = this;
        // Restores the values only when a field is empty and both saved strings are non-empty.
        if (savedInstanceState != null && (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey))) {
            String id = savedInstanceState.getString("appid");
            String key = savedInstanceState.getString("appkey");
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
                this.appId = id;
                this.appKey = key;
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    protected void onPause() {
        super.onPause();
        PageAgent.onPause(this);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey))) {
            String id = savedInstanceState.getString("appid");
            String key = savedInstanceState.getString("appkey");
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key)) {
                this.appId = id;
                this.appKey = key;
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
        // The page name is asked from the subclass on every resume rather than cached.
        PageAgent.onResume(this, this.getPageName());
    }

    protected void onSaveInstanceState(Bundle outState) {
        // Written only as a pair; a null bundle or an empty value skips saving both.
        if (outState != null && !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appKey)) {
            outState.putString("appid", this.appId);
            outState.putString("appkey", this.appKey);
        }
        super.onSaveInstanceState(outState);
    }
}
