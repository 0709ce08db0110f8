// Stand-in for the crash reporting service's client: its reports go to the service's own servers,
// which no run here may reach, so it takes the calls and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            return this;
        }

        public UserStrategy setAppChannel(String appChannel) {
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void setUserId(String userId) {
    }
}
