package com.elrotec.plugable.api.ability.download;

/**
 * Runs download tasks in the background, one after another.
 */
public interface IServiceDownload {
    void addTask(DownloadTask task);
}
