/*
 * Runs given tasks on one shared pool of four threads; a null task is ignored.
 */
package com.zendarel.sdk.extension.identifier.tv.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步处理
 *
 */
public class AsyncExecutor {

    private static ExecutorService executor = Executors.newFixedThreadPool(4);

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            // submit captures a task's exception in the returned Future, which is discarded here,
            // so it is not reported.
            executor.submit(runnable);
        }
    }

}
