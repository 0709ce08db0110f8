/*
 * Runs a login through LoginManager.login in the background and returns whatever result that call
 * produces.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

import com.talrario.gamehalltv.manager.LoginManager;

public class LoginLoader extends BaseTaskLoader<Object> {
    private boolean isAnonymous = true;
    private String name, pwd;

    public LoginLoader(Context context) {
        super(context);
    }

    public LoginLoader(Context context, String name, String pwd) {
        super(context);
        isAnonymous = false;
        this.name = name;
        this.pwd = pwd;
    }

    @Override
    protected Object loadInBackgroundImpl(boolean forceLoad) throws Exception {
        // The name and password are passed as a two-element array; with the one-argument
        // constructor both elements are null.
        return LoginManager.login(1, new String[]{name, pwd}, false, true);
    }

    @Override
    protected void onReleaseData(Object result) {

    }

}
