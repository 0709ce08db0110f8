/*
 * Logs in on a background thread and returns the LoginUserDetail as the task result, falling back
 * to type 6 when the type-5 login is skipped or returns null. Cancelling clears the cookies stored
 * for NetManager.URL_COOKIE.
 */
package com.talrario.gamehalltv.task;

import android.content.Context;

import cn.emagsoftware.net.http.HttpConnectionManager;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.manager.LoginManager;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;

public class CommonLoginTask extends AsyncWeakTask<Object, Object, Object> {
    private Context mContext;
    private int mLoginType = 0;
    private boolean isRun = true;

    public CommonLoginTask(Context context, int loginType) {
        mContext = context;
        mLoginType = loginType;
    }

    @Override
    protected void onPreExecute(Object[] objects) {
        super.onPreExecute(objects);
    }

    @Override
    protected Object doInBackgroundImpl(Object... params) throws Exception {
        // execute needs at least one argument, either a String token or null.
        String identityToken = (String) params[0];
        LoginUserDetail loginUserDetail = null;
        if (mLoginType == 5) {
            if (identityToken != null && identityToken.length() > 0) {
                loginUserDetail = LoginManager.login(5, new String[]{identityToken}, false, false);
            }
        }
        // This also runs for any login type other than 5 or 6, since loginUserDetail is still null
        // at this point.
        if (null == loginUserDetail || mLoginType == 6) {
            loginUserDetail = LoginManager.login(6, null, false, false);
        }
        return loginUserDetail;
    }

    @Override
    protected void onCancelled(Object[] objects) {
        super.onCancelled(objects);
        HttpConnectionManager.removeAllCookies(new String[]{NetManager.URL_COOKIE});
    }
}
