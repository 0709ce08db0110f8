package com.elrotec.plugable.api.ability.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * IServiceDownload over HttpURLConnection. Error codes: 1 HTTP status other than 200, 2 I/O
 * failure. A failed download leaves no file behind.
 */
public class ServiceDownload implements IServiceDownload {

    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void addTask(final DownloadTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(final DownloadTask task) {
        post(new Runnable() {
            @Override
            public void run() {
                task.listener.onStart(task.tag);
            }
        });
        File file = new File(task.savePath);
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            final int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                fail(task, 1, "http status " + status);
                return;
            }
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int received = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                received += len;
                final int progress = total > 0 ? (int) (received * 100L / total) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            task.listener.onProgress(task.tag, progress);
                        }
                    });
                }
            }
            out.close();
            out = null;
            final int length = received;
            post(new Runnable() {
                @Override
                public void run() {
                    task.listener.onFinish(task.tag, null, length);
                }
            });
        } catch (IOException e) {
            closeQuietly(out);
            out = null;
            file.delete();
            fail(task, 2, e.getMessage());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(final DownloadTask task, final int code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                task.listener.onError(task.tag, code, message);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
