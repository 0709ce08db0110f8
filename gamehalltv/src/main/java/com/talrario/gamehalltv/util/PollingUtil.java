/*
 * Polls a login session on a background HandlerThread: the constructor starts the thread and
 * records the start time, startPolling posts mRunable, and each run sends one
 * NetManager.sendPolling request and reposts itself 4000 ms later. Result codes are matched
 * against the SCAN_* constants and reported through OnPollingListerer, and a SCAN_LOGGED result or
 * 20 elapsed minutes calls stopPolling. Because isRunning is static, clearing it through any
 * instance or through stopPollingAfter ends every loop at its next run.
 */
package com.talrario.gamehalltv.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;

/**
 * Polls NetManager.sendPolling with mSessionId on its own HandlerThread every 4 seconds, until a
 * login result arrives, polling is stopped, or 20 minutes pass.
 */
public class PollingUtil {

    private String SCAN_DISADBLED = "103152";
    private String SCAN_LOGGED = "103001";
    private String SCAN_ALREADY = "103156";
    private String SCAN_TIMEOUT = "103151";

    /**
     * Checked at the top of each run; while false a run neither polls nor reposts, so clearing it
     * ends the loop.
     */
    private static boolean isRunning = false;

    private Handler mHandler;
    private HandlerThread mThread;
    private String mSessionId;
    private OnPollingListerer mOnPollingListerer;

    /**
     * Set only in the constructor, so a restarted poll still counts its 20 minutes from
     * construction.
     */
    private long startTime;
    private Runnable mRunable = new Runnable() {

        @Override
        public void run() {

            // Give up polling after 20 minutes
            if (System.currentTimeMillis() - startTime > 20 * 60 * 1000) {
                // stopPolling clears isRunning, so the check below skips this run; at 1,200,001 ms
                // elapsed, for example, no request is sent.
                PollingUtil.this.stopPolling();
            }

            if (PollingUtil.isRunning) {
                try {
                    // This runs on mThread, so the blocking request stays off the main thread, and
                    // the listener callbacks below are invoked on this thread too.
                    LoginUserDetail detail = NetManager.sendPolling(mSessionId);
                    if (detail != null) {
                        ResultData result = detail.getResultData();
                        // Without a listener, results are ignored and polling continues, even on
                        // SCAN_LOGGED.
                        if (result != null && mOnPollingListerer != null) {
                            String code = result.getResultCode();
                            if (code.equals(SCAN_ALREADY)) {
                                mOnPollingListerer.OnPollingScanned();
                            } else if (code.equals(SCAN_LOGGED)) {
                                // A SCAN_LOGGED result with no identity ID is reported as a
                                // failure; in both cases polling stops after the callback.
                                if (TextUtils.isEmpty(result.getIdentityID())) {
                                    mOnPollingListerer.OnPollingFailed();
                                } else {
                                    // The whole detail is serialized with GsonUtilities into the
                                    // shared NetManager.LOGIN_USER_INFO before the listener is
                                    // told.
                                    NetManager.LOGIN_USER_INFO = GsonUtilities.toString(detail);
                                    mOnPollingListerer.OnPollingSuccess(detail);
                                }
                                PollingUtil.this.stopPolling();
                            } else if (code.equals(SCAN_TIMEOUT)) {
                                // Unlike SCAN_LOGGED, a timeout code does not stop polling, and
                                // the next request is still scheduled.
                                mOnPollingListerer.OnPollingTimeout();
                            }
                        }
                    }

                    mHandler.postDelayed(this, 4000);
                } catch (CodeException e) {
                    // A failed request is retried at the next interval.
                    e.printStackTrace();
                    mHandler.postDelayed(this, 4000);
                }
            }
        }
    };

    private PollingUtil() {
    }

    public PollingUtil(String sessionId) {
        this.mSessionId = sessionId;
        mThread = new HandlerThread("PollingUtil");
        mThread.start();
        // The Handler is bound to the new thread's Looper, so every posted run executes there.
        mHandler = new Handler(mThread.getLooper());

        startTime = System.currentTimeMillis();
    }

    public void setOnPollingListerer(OnPollingListerer listerer) {
        this.mOnPollingListerer = listerer;
    }

    public void startPolling() {
        // stopPolling nulls mThread, so starting again builds a fresh thread and handler.
        if (mThread == null) {
            mThread = new HandlerThread("PollingUtil");
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
        if (mHandler != null) {
            isRunning = true;
            mHandler.post(mRunable);
        }
    }

    public void stopPolling() {
        isRunning = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunable);
            // The null token removes every callback and message queued on this handler, not only
            // mRunable.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mThread != null) {
            mThread.quit();
            mThread = null;
        }
    }

    /**
     * Clears only the flag: the handler thread stays alive, and a pending run exits without
     * reposting.
     */
    public static void stopPollingAfter() {
        isRunning = false;
    }

    public interface OnPollingListerer {
        public void OnPollingScanned();

        public void OnPollingSuccess(LoginUserDetail result);

        public void OnPollingTimeout();

        public void OnPollingFailed();
    }

}
