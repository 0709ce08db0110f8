/*
 * Lets only one silent update download start from an empty static list: addTask adds a task and
 * runs it on the AsyncTask thread pool only while the list is empty, and otherwise just logs.
 * AppUpdateTask calls removeTask from its success and error callbacks, which frees the slot for a
 * later addTask.
 */
package com.talrario.gamehalltv.task;

import android.os.AsyncTask;

import com.talrario.gamehalltv.util.LogPrint;

import java.util.ArrayList;

public class AppSilentUpdate {


    public static final ArrayList<AppUpdateTask> tasks = new ArrayList<>(1);

    public static void addTask(AppUpdateTask task, String where) {
        if (tasks.size() == 0) {
            synchronized (tasks) {
                LogPrint.e("静默升级", "添加任务: " + where);
                tasks.add(task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
        } else {
            LogPrint.e("静默升级", "已存在任务");
        }
    }

    public static void removeTask(String status) {
        if (tasks.size() > 0) {
            synchronized (tasks) {
                LogPrint.e("静默升级", "任务状态: " + status);
                try {
                    // The first entry is cancelled with interruption, even if it has already
                    // finished, and then removed from the list either way.
                    tasks.get(0).cancel(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tasks.remove(0);
            }
        } else {
            LogPrint.e("静默升级", "不存在任务");
        }
    }
}
