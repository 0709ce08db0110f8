/*
 * Runs a shared background thread that repeats one prepared query every 3 seconds and sends each
 * reply to a handler through PayQueryDispatcher. getInstanceAndStart either starts a new thread
 * from a ResultFactory's fields or reuses the live one. Callers stop it by clearing running, and
 * the loop ends after its current sleep.
 */
package app.login;

import android.content.Context;
import android.os.Handler;

import com.cmcc.util.LogUtil;

public class PollThread extends Thread{
    private static volatile PollThread instance;
    private Context context;
    /**
     * Volatile because other threads clear it (QrPayFragment.stopPolling) while this thread's loop
     * reads it.
     */
    public volatile boolean running;
    private String requestBody;
    private String url;
    private Handler handler;
    private int requestType;

    private PollThread(Context context, String requestBody, String url, Handler handler, int requestType){
        this.requestBody = requestBody;
        this.url = url;
        this.handler = handler;
        this.requestType = requestType;
        this.context = context;
    }

    public static PollThread getInstanceAndStart(Context context, ResultFactory query){
        LogUtil.debug("getInstanceAndStart", "" + instance);
        if (instance != null){
            LogUtil.debug("线程状态", instance.getState().toString());
        }
        if (PollThread.isIdle(instance)) {
            // 同步
            synchronized (PollThread.class) {
                // Checked again inside the lock so two racing callers cannot both create and start
                // a thread.
                if (PollThread.isIdle(instance)) {
                    LogUtil.debug("queryThreadParams.body", "" + query.requestBody);
                    instance = new PollThread(context, query.requestBody, query.url, query.handler, query.requestType);
                    instance.start();
                }
            }
        } else {
           // A sleeping thread may already have been told to stop. Setting running back to true
           // keeps it looping, still with its original request rather than the fields of query.
           if (instance.getState().equals(Thread.State.TIMED_WAITING)) {
                instance.running = true;
            }
        }
        return instance;
    }

    /**
     * 判断是否线程是否空闲
     */
    private static boolean isIdle(PollThread instance) {
        // Absent, or in any state but RUNNABLE or TIMED_WAITING (for example TERMINATED after its
        // loop ends), counts as idle, so a fresh thread replaces it.
        return instance == null || instance != null &&
            (instance.getState() != Thread.State.RUNNABLE && instance.getState() != Thread.State.TIMED_WAITING);
    }

    @Override
    public void run() {
        running = true;
        try {
            while (running) {
                if(ResultFactory.isAppForeground(context)){
                    LogUtil.debug("task", "程序处于后台，无需执行");
                } else {
                    LogUtil.debug("task", "任务执行");
                    try {
                        PayQueryDispatcher.dispatch(requestBody, url, requestType, handler);
                    } catch (AuthException e) {
                        e.printStackTrace();
                    }
                }
                sleep(3000L);
            }
            //线程结束时将instance对象置为null
            synchronized (PollThread.class) {
                // Clears the slot only if no newer thread has taken it, so a finishing old thread
                // cannot erase its replacement.
                if (instance == this) {
                    instance = null;
                }
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
