package com.elrotec.plugable.api.ability.download;

/**
 * A file to fetch from url into savePath; tag is handed back to every listener call.
 */
public class DownloadTask {

    final Object tag;
    final String url;
    final String savePath;
    final DownloadListener listener;

    public DownloadTask(Object tag, String url, String savePath, DownloadListener listener) {
        this.tag = tag;
        this.url = url;
        this.savePath = savePath;
        this.listener = listener;
    }
}
