/*
 * Process-wide singleton that shows at most one loading dialog at a time and keeps a list of
 * registered plugin activities. showLoading reuses the current DialogLoading when called with the
 * same Context; otherwise it dismisses the old dialog and builds one bound to the new Context.
 * dismissLoading clears both the dialog and the Context, so the next show starts fresh.
 * startLoadingActivity shows loading as a separate ActivityLoading screen instead of a dialog.
 */
package com.talrario.gamesdk.lite.util;

import android.content.Context;
import android.content.Intent;

import com.talrario.gamesdk.lite.ui.activity.ActivityLoading;
import com.talrario.gamesdk.lite.ui.dialog.DialogLoading;
import com.elrotec.framework.foundation.BasePluginActivity;

import java.util.ArrayList;

public class LoadingManager {

    private static LoadingManager instance;

    /**
     * The Context the current dialog was built with. It is compared by reference to decide whether
     * the dialog can be reused.
     */
    private Context context;
    private DialogLoading loadingDialog;

    private ArrayList<BasePluginActivity> activities = new ArrayList<BasePluginActivity>();

    public synchronized static LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    public void showLoading(Context context, boolean customCancel) {
        // A dialog belongs to the Context it was created with. Showing loading for another Context
        // therefore dismisses the old dialog and creates a new one instead of reusing it.
        if (loadingDialog == null || this.context != context) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            this.context = context;
            loadingDialog = new DialogLoading(context);
        }
        // customCancel sets both the timeout and back-key cancellation. Touching outside the
        // dialog never cancels it.
        loadingDialog.setTimeoutEnabled(customCancel);
        loadingDialog.setCancelable(customCancel);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // Both fields are reset even when no dialog existed, so extra calls only leave the state
        // empty.
        loadingDialog = null;
        this.context = null;
    }


    /**
     * 启动一个用于展示Loading的Activity
     * @param context 当前Context
     * @param customCancel loading 是否可以取消
     */
    public void startLoadingActivity(Context context, boolean customCancel) {
        Intent intent = new Intent(context, ActivityLoading.class);
        // The cancel flag reaches ActivityLoading as the boolean extra "customCancel".
        intent.putExtra("customCancel", customCancel);
        context.startActivity(intent);
    }

    public void addActivity(BasePluginActivity loadingActivity) {
        // Duplicates are ignored. The list keeps strong references to the activities until
        // removeActivity, which each one calls when it is destroyed.
        if (!activities.contains(loadingActivity)) {
            activities.add(loadingActivity);
        }
    }

    public void removeActivity(BasePluginActivity loadingActivity) {
        // Removing an activity that was never added leaves the list unchanged.
        activities.remove(loadingActivity);
    }
}
