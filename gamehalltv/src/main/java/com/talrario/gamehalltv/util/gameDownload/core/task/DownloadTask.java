/*
 * Contract for a download unit whose work begins when start is called.
 */
package com.talrario.gamehalltv.util.gameDownload.core.task;

public interface DownloadTask {

    public void start();
}
