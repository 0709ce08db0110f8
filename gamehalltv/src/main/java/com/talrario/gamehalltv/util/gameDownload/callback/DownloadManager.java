/*
 * Contract for the download engine: tasks are looked up by numeric id, and DownloadInfo objects
 * are passed in to start, resume, pause, remove or error-remove them, along with pause-all and
 * teardown.
 */
package com.talrario.gamehalltv.util.gameDownload.callback;

import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;

public interface DownloadManager {

    /**
     * 下载
     */
    void download(DownloadInfo downloadInfo);


    /**
     * 继续
     */
    void resume(DownloadInfo downloadInfo);

    /**
     * 暂停
     */
    void pause(DownloadInfo downloadInfo);

    /**
     * 取消
     */
    void remove(DownloadInfo downloadInfo);

    /**
     * 错误移除
     */
    void errorRemove(DownloadInfo downloadInfo);
    /**
     * 暂停所有
     */
    void pauseAll();

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * 根据id获取下载任务
     */
    DownloadInfo getDownloadById(long id);
}
