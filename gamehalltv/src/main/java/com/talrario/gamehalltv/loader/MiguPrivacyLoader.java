/*
 * A loader whose background load always yields an empty string, with nothing to release.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;

import cn.emagsoftware.ui.BaseTaskLoader;

public class MiguPrivacyLoader extends BaseTaskLoader<String> {

    public MiguPrivacyLoader(Context context) {
        super(context);
    }

    @Override
    protected String loadInBackgroundImpl(boolean b) throws Exception {
        // Returns at once without any network call.
        return "";
    }

    @Override
    protected void onReleaseData(String arg0) {

    }
}
