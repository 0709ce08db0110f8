package com.talrario.gamehalltv.util.gameDownload.domain;

import java.io.Serializable;

/**
 * The part of a download that one connection fetches: bytes start to end of the file, of which
 * progress have arrived.
 */
public class DownloadThreadInfo implements Serializable {

    private int threadId;
    private long downloadInfoId;
    private String uri;
    private long start;
    private long end;
    private long progress;

    public DownloadThreadInfo(int threadId, long downloadInfoId, String uri, long start, long end) {
        this.threadId = threadId;
        this.downloadInfoId = downloadInfoId;
        this.uri = uri;
        this.start = start;
        this.end = end;
    }

    public int getThreadId() {
        return threadId;
    }

    public long getDownloadInfoId() {
        return downloadInfoId;
    }

    public String getUri() {
        return uri;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /** The database key: one row per download and connection. */
    public String getKey() {
        return downloadInfoId + "_" + threadId;
    }
}
