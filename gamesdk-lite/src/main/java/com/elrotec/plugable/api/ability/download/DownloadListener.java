package com.elrotec.plugable.api.ability.download;

/**
 * Progress of a DownloadTask, called on the main thread; obj is the task's tag.
 */
public interface DownloadListener {
    void onStart(Object obj);

    void onProgress(Object obj, int progress);

    /**
     * data is null when the task saves to a file; length is the number of bytes received.
     */
    void onFinish(Object obj, byte[] data, int length);

    void onError(Object obj, int errorCode, String errorMessage);
}
