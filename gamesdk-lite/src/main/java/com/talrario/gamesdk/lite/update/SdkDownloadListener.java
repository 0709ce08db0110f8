/*
 * Receives download events for a new SDK package and passes each outcome to the owning
 * UpdateManager's stored callback. A finished download reports code 0 with the save path, and an
 * error reports code 2 with an empty path. Start and progress events are ignored.
 */
package com.talrario.gamesdk.lite.update;

import com.talrario.gamesdk.lite.log.LogUtil;
import com.elrotec.plugable.api.ability.download.DownloadListener;

class SdkDownloadListener implements DownloadListener {

    final UpdateManager manager;

    final String savePath;

    SdkDownloadListener(UpdateManager manager, String savePath) {
        this.manager = manager;
        this.savePath = savePath;
    }

    @Override
    public void onStart(Object obj) {

    }

    @Override
    public void onProgress(Object obj, int progress) {

    }

    @Override
    public void onFinish(Object obj, byte[] data, int length) {
        // The cast assumes the task tag is the version string, which is what
        // UpdateManager.startDownload passes to DownloadTask.
        String version = (String)obj;
        LogUtil.info("UpdateSDKMgr", "download new sdk success, the latest version is: "+version);
        manager.callback.onResult(0, version, savePath);
    }

    @Override
    public void onError(Object obj, int errorCode, String errorMessage) {
        String version = (String) obj;
        LogUtil.warn("UpdateSDKMgr", "download new sdk failed, the latest version is: "+version);
        manager.callback.onResult(2, version, "");
    }
}
