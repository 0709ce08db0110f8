package com.talrario.gamehalltv.util.gameDownload.core.task;

import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.gameDownload.config.ManagerConfig;
import com.talrario.gamehalltv.util.gameDownload.core.DownloadResponse;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadThreadInfo;
import com.talrario.gamehalltv.util.gameDownload.exception.DownloadException;
import com.talrario.gamehalltv.util.gameDownload.exception.DownloadPauseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Fetches one download over HTTP into its file, going on from where it stopped when the server
 * allows ranges. It stops at the next block once the download is paused or removed.
 */
public class DownloadTaskImpl implements DownloadTask, Runnable {

    /** Told when the task ends, whatever the way. */
    public interface Listener {
        void onTaskEnd(DownloadTaskImpl task, DownloadInfo downloadInfo);
    }

    private static final String TAG = "DownloadTaskImpl";
    private static final long NOTIFY_INTERVAL = 300;

    private final ExecutorService executor;
    private final DownloadInfo downloadInfo;
    private final DownloadResponse response;
    private final ManagerConfig config;
    private final Listener listener;
    private volatile boolean stopped;

    public DownloadTaskImpl(ExecutorService executor, DownloadInfo downloadInfo, DownloadResponse response,
                            ManagerConfig config, Listener listener) {
        this.executor = executor;
        this.downloadInfo = downloadInfo;
        this.response = response;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public void start() {
        executor.submit(this);
    }

    @Override
    public void run() {
        try {
            checkStopped();
            downloadInfo.setStatus(DownloadInfo.STATUS_PREPARE_DOWNLOAD);
            response.onStatusChanged(snapshot());
            fetch();
            downloadInfo.setProgress(downloadInfo.getSize());
            updateThreadInfo();
            downloadInfo.setStatus(DownloadInfo.STATUS_COMPLETED);
            response.onStatusChanged(snapshot());
        } catch (DownloadPauseException e) {
            LogPrint.d(TAG, "stopped " + downloadInfo.getId());
        } catch (DownloadException e) {
            response.handleException(e, downloadInfo, config);
        } catch (Exception e) {
            response.handleException(new DownloadException(DownloadException.EXCEPTION_IO, e.toString(), e),
                    downloadInfo, config);
        } finally {
            listener.onTaskEnd(this, downloadInfo);
        }
    }

    private void fetch() throws IOException {
        File file = new File(downloadInfo.getPath());
        long offset = downloadInfo.getProgress();
        if (!downloadInfo.isSupportRanges() || !file.exists() || file.length() < offset) {
            offset = 0;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(downloadInfo.getUri()).openConnection();
        connection.setConnectTimeout(config.getConnectTimeout());
        connection.setReadTimeout(config.getReadTimeout());
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                downloadInfo.setSize(offset + contentLength(connection));
            } else if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
                downloadInfo.setSize(contentLength(connection));
                downloadInfo.setSupportRanges("bytes".equals(connection.getHeaderField("Accept-Ranges")));
            } else {
                throw new DownloadException(DownloadException.EXCEPTION_HTTP, "http " + code);
            }
            if (downloadInfo.getSize() <= 0) {
                throw new DownloadException(DownloadException.EXCEPTION_FILE_SIZE, "no file size");
            }
            File dir = file.getParentFile();
            if (dir != null && dir.getUsableSpace() < downloadInfo.getSize() - offset) {
                throw new DownloadException(DownloadException.EXCEPTION_NO_SPACE, "no space");
            }
            downloadInfo.setProgress(offset);
            downloadInfo.setStatus(DownloadInfo.STATUS_DOWNLOADING);
            updateThreadInfo();
            response.onStatusChanged(snapshot());
            copy(connection.getInputStream(), file, offset);
        } finally {
            connection.disconnect();
        }
    }

    private static long contentLength(HttpURLConnection connection) {
        String value = connection.getHeaderField("Content-Length");
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void copy(InputStream in, File file, long offset) throws IOException {
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            out.setLength(offset);
            out.seek(offset);
            byte[] buffer = new byte[8192];
            long lastNotify = System.currentTimeMillis();
            int n;
            while ((n = in.read(buffer)) != -1) {
                checkStopped();
                out.write(buffer, 0, n);
                downloadInfo.setProgress(downloadInfo.getProgress() + n);
                long now = System.currentTimeMillis();
                if (now - lastNotify >= NOTIFY_INTERVAL) {
                    lastNotify = now;
                    updateThreadInfo();
                    response.onStatusChanged(snapshot());
                }
            }
        } finally {
            out.close();
            in.close();
        }
        if (downloadInfo.getProgress() < downloadInfo.getSize()) {
            throw new DownloadException(DownloadException.EXCEPTION_HTTP, "connection closed early");
        }
    }

    private void updateThreadInfo() {
        List<DownloadThreadInfo> threads = downloadInfo.getDownloadThreadInfos();
        if (threads == null || threads.isEmpty()) {
            threads = new ArrayList<DownloadThreadInfo>();
            threads.add(new DownloadThreadInfo(0, downloadInfo.getId(), downloadInfo.getUri(), 0,
                    downloadInfo.getSize() - 1));
            downloadInfo.setDownloadThreadInfos(threads);
        }
        threads.get(0).setProgress(downloadInfo.getProgress());
    }

    /**
     * The download as it stands now. The response reads a notice's state when the main thread
     * gets to it, so each notice carries its own copy: a notice still queued when the download
     * completes would otherwise read as completed too, and the game be installed twice.
     */
    private DownloadInfo snapshot() {
        DownloadInfo copy = new DownloadInfo();
        copy.setId(downloadInfo.getId());
        copy.setUri(downloadInfo.getUri());
        copy.setPath(downloadInfo.getPath());
        copy.setCreateAt(downloadInfo.getCreateAt());
        copy.setSize(downloadInfo.getSize());
        copy.setProgress(downloadInfo.getProgress());
        copy.setStatus(downloadInfo.getStatus());
        copy.setSupportRanges(downloadInfo.isSupportRanges());
        copy.setAutoUpdate(downloadInfo.isAutoUpdate());
        copy.setDownloadThreadInfos(downloadInfo.getDownloadThreadInfos());
        return copy;
    }

    /** Ends the task at its next block, leaving the state of the download as it is. */
    public void stop() {
        stopped = true;
    }

    private void checkStopped() {
        int status = downloadInfo.getStatus();
        if (stopped || status == DownloadInfo.STATUS_PAUSED || status == DownloadInfo.STATUS_REMOVED) {
            throw new DownloadPauseException(status, "stopped");
        }
    }
}
