/*
 * Plain event payload whose public download-state fields the sender assigns directly, with no
 * constructor.
 */
package com.talrario.gamehalltv.event;

import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;

public class DownloadGameEvent {
    public DownloadInfo downloadInfo;
    public long id;
    public long progress;
    public long size;
    public int status;
}
