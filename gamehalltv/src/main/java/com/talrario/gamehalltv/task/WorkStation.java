/*
 * Offers one shared instance that posts Runnables to the main thread through a Handler on the main
 * Looper. It also runs background work on a fixed pool of three threads.
 */
package com.talrario.gamehalltv.task;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkStation {
  private static final Integer THREAD_COUNT = 3;
  private volatile Handler mMainHandler;
  private ExecutorService executorService;

  private WorkStation() {
    mMainHandler = new Handler(Looper.getMainLooper());
    executorService = Executors.newFixedThreadPool(THREAD_COUNT);
  }

  public static WorkStation get() {
    return ThreadHolder.workStation;
  }

  public static WorkStation getInstance() {
    return get();
  }

  public void runOnUiThread(@NonNull Runnable runnable) {
    mMainHandler.post(runnable);
  }

  public void runOnUiThreadDelayed(@NonNull Runnable runnable,long delayMillis){
    mMainHandler.postDelayed(runnable,delayMillis);
  }

  public void removeUiThreadCallbacks(@NonNull Runnable runnable){
    mMainHandler.removeCallbacks(runnable);
  }

  public Handler getUiThreadHandler() {
    return mMainHandler;
  }

  /**
   * At most three queued tasks run at a time; the Future returned by submit is not kept, so a
   * task's result or exception does not reach the caller.
   */
  public void dispatch(Runnable task) {
    executorService.submit(task);
  }

  /**
   * The instance is built when this nested class is first loaded, on the first get() call, and JVM
   * class initialization makes that happen only once across threads.
   */
  private static class ThreadHolder {
    private static WorkStation workStation = new WorkStation();
  }
}
