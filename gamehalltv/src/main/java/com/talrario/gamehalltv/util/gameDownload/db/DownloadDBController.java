/*
 * Declares the storage operations for download records and their per-thread records: saving or
 * updating either kind, deleting a download, listing active ones, finding a finished one by game
 * id, and pausing all.
 */
package com.talrario.gamehalltv.util.gameDownload.db;

import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadThreadInfo;

import java.util.List;

public interface DownloadDBController {
    void createOrUpdate(DownloadInfo downloadInfo);

    void delete(DownloadInfo downloadInfo);

    void createOrUpdate(DownloadThreadInfo downloadThreadInfo);

    List<DownloadInfo> findAllDownloading();

    DownloadInfo findDownloadedInfoById(long gameId);

    void pauseAllDownloading();
}
