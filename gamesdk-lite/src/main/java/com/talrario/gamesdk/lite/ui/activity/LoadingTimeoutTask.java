/*
 * Runnable whose only effect is to set the loading activity's canFinish flag to true when it runs.
 */
package com.talrario.gamesdk.lite.ui.activity;

class LoadingTimeoutTask implements Runnable {
    final ActivityLoading loadingActivity;

    LoadingTimeoutTask(ActivityLoading loadingActivity) {
        this.loadingActivity = loadingActivity;
    }

    @Override
    public void run() {
        this.loadingActivity.canFinish = true;
    }
}
