/*
 * Unit of work that runs on ReportManager's single worker thread. It sends one record to the
 * server and passes a ReportCallback wrapping this task, so the listener can be reached when the
 * response arrives.
 */
package com.talrario.gamesdk.lite.event;

import com.talrario.gamesdk.lite.http.ServerHttpManager;
import com.talrario.gamesdk.lite.http.SimpleCallback;
import com.talrario.gamesdk.lite.http.bean.ReportInfoLocal;

/**
 * 上报任务
 */
class ReportTask implements Runnable {

    final ReportManager manager;
    final ReportInfoLocal info;
    final SimpleCallback listener;

    ReportTask(ReportManager manager, ReportInfoLocal info, SimpleCallback listener) {
        this.manager = manager;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The callback keeps a reference to this task and reads its listener field once the
        // response comes in.
        ServerHttpManager.getInstance().sendReportInfoRequest(info, new ReportCallback(this));
    }
}
