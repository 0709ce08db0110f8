package com.talrario.gamehalltv.util.gameDownload.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One download: where from, where to, how far it came and in what state it is.
 */
public class DownloadInfo implements Serializable {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_REMOVED = 7;

    private long id;
    private String uri;
    private String path;
    private long createAt;
    private long size;
    private long progress;
    private volatile int status;
    private boolean supportRanges;
    private boolean autoUpdate;
    private List<DownloadThreadInfo> downloadThreadInfos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSupportRanges() {
        return supportRanges;
    }

    public void setSupportRanges(boolean supportRanges) {
        this.supportRanges = supportRanges;
    }

    /** A download that the update check started, installed without asking. */
    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public List<DownloadThreadInfo> getDownloadThreadInfos() {
        return downloadThreadInfos;
    }

    public void setDownloadThreadInfos(List<DownloadThreadInfo> downloadThreadInfos) {
        this.downloadThreadInfos = downloadThreadInfos;
    }

    /** True while the download runs or waits for its turn. */
    public boolean isActive() {
        return status == STATUS_PREPARE_DOWNLOAD || status == STATUS_DOWNLOADING || status == STATUS_WAIT;
    }

    public static class Builder {

        private final DownloadInfo info = new DownloadInfo();

        public Builder setUrl(String url) {
            info.uri = url;
            return this;
        }

        public Builder setId(String id) {
            try {
                info.id = Long.parseLong(id.trim());
            } catch (NumberFormatException e) {
                info.id = 0;
            }
            return this;
        }

        public Builder setPath(String path) {
            info.path = path;
            return this;
        }

        public Builder setCreateAt(long createAt) {
            info.createAt = createAt;
            return this;
        }

        public DownloadInfo build() {
            return info;
        }
    }
}
