package com.talrario.gamehalltv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.talrario.gamehalltv.manager.DataBaseOpenHelper;
import com.talrario.gamehalltv.task.WorkStation;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: screen size for the layouts, the activity in front, the shared state of the
 * menus and the sign-in, and the start-up hooks of ApplicationInitHelper.
 */
public class MyApplication extends Application {

    private static MyApplication sInstance;

    /** Menu tab that was selected last; -1 when none is. */
    public static int currentSelectPosition = -1;
    public static boolean isLogining = false;
    /** The kind of sign-in under way; -1 when none is. */
    public static int changeloginingType = -1;
    public static boolean canKillSelf = false;
    public static String sdkPackageName = "";
    /** Packages whose installation is under way. */
    public static List<String> installingPackages = new ArrayList<String>();

    public int CURRENT_WIDTH;
    public int CURRENT_HEIGHT;
    /** CURRENT_WIDTH against the 1920 pixel wide design. */
    public double WIDTH_SCALE;

    private Activity mCurActivity;
    private int mStartedActivities;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        CURRENT_WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
        CURRENT_HEIGHT = Math.min(dm.widthPixels, dm.heightPixels);
        WIDTH_SCALE = CURRENT_WIDTH / 1920.0;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        DataBaseOpenHelper.createInstance(this);
        ApplicationInitHelper.initMainThreadIfHas(this);
        WorkStation.get().dispatch(new Runnable() {
            @Override
            public void run() {
                ApplicationInitHelper.initOtherThreadIfHas(MyApplication.this);
            }
        });
    }

    /** The activity that was resumed last. */
    public Activity getCurActivity() {
        return mCurActivity;
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mCurActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (mStartedActivities++ == 0) {
                ApplicationInitHelper.handleBack2App();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--mStartedActivities == 0) {
                ApplicationInitHelper.handleLeaveApp();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mCurActivity == activity) {
                mCurActivity = null;
            }
        }
    }
}
