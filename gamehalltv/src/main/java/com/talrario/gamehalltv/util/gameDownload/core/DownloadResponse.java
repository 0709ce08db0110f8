/*
 * Callback contract through which the download engine reports each status change of a task and
 * each failure, along with the manager configuration needed to react to it.
 */
package com.talrario.gamehalltv.util.gameDownload.core;

import com.talrario.gamehalltv.util.gameDownload.config.ManagerConfig;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;
import com.talrario.gamehalltv.util.gameDownload.exception.DownloadException;

public interface DownloadResponse {
    /**
     * 更新状态信息
     */
    void onStatusChanged(DownloadInfo downloadInfo);

    /**
     * 异常处理
     */
    void handleException(DownloadException downloadException, DownloadInfo downloadInfo, ManagerConfig config);
}
