package com.talrario.gamehalltv.util.gameDownload.config;

/**
 * Settings of the download manager.
 */
public class ManagerConfig {

    /** Downloads that run at once; the others wait. */
    private int downloadThread = 2;
    private int connectTimeout = 15000;
    private int readTimeout = 30000;

    public int getDownloadThread() {
        return downloadThread;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
