// Stand-in for the SaaS cloud-game SDK's speed-test download: the flag that stops it and its result callback.
package com.privilin.hmcp.utils;

public class FileDownloadUtil {
    public interface OnSpeedTestCompletionListener {
        void onCompletion(float speed, SpeedGather sg);
    }

    public boolean stopSpeedTest;
}
