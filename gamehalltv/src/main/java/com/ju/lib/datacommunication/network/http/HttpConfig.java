/*
 * Holds the network settings that HttpManager reads to build its request stack: logging, read and
 * connect timeouts, response cache, HTTP DNS with its device id and cache folder, dynamic address
 * folder, app version and backoff retry. Only package code can create instances. The no-argument
 * constructor gives defaults, and the copy constructor clones every field, so HttpManager can keep
 * a private copy that later edits to the caller's object do not reach. Setters return this so
 * calls can be chained.
 */
package com.ju.lib.datacommunication.network.http;

import android.text.TextUtils;

import com.ju.lib.datacommunication.network.http.core.HttpStack;
import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.File;

public class HttpConfig {
    private boolean mEnableLog;
    private long mReadTimeOut;
    private long mConnectTimeOut;
    private long mCacheSize;
    private File mCacheDirectory;
    private boolean mHttpDnsFlag;

    private File mGslbCacheDirectory;
    private String mDeviceId;

    private File mDynamicAddressDirectory;

    private String mAppVersion;

    private HttpStack.BackoffRetry mBackoffRetry;

    /**
     * Defaults are logging on, 5000 ms timeouts, cache size 0 (which leaves the cache off in
     * HttpManager), HTTP DNS off, and an empty device id and app version.
     */
    HttpConfig() {
        mEnableLog = true;
        mReadTimeOut = 5000L;
        mConnectTimeOut = 5000L;
        mCacheSize = 0L;
        mHttpDnsFlag = false;
        mDeviceId = "";
        mAppVersion = "";
    }

    /**
     * This is a shallow copy: the File objects and the retry policy are shared with the source.
     */
    HttpConfig(HttpConfig c) {
        this.mReadTimeOut = c.mReadTimeOut;
        this.mConnectTimeOut = c.mConnectTimeOut;
        this.mCacheSize = c.mCacheSize;
        this.mCacheDirectory = c.mCacheDirectory;
        this.mHttpDnsFlag = c.mHttpDnsFlag;
        this.mDeviceId = c.mDeviceId;
        this.mGslbCacheDirectory = c.mGslbCacheDirectory;
        this.mBackoffRetry = c.mBackoffRetry;
        this.mEnableLog = c.mEnableLog;
        this.mAppVersion = c.mAppVersion;
        this.mDynamicAddressDirectory = c.mDynamicAddressDirectory;
    }

    public boolean isEnableLog() {
        return mEnableLog;
    }

    public long getReadTimeOut() {
        return mReadTimeOut;
    }

    public HttpConfig setReadTimeOut(long time) {
        this.mReadTimeOut = time;
        return this;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public File getCacheDirectory() {
        return mCacheDirectory;
    }

    public long getConnectTimeOut() {
        return mConnectTimeOut;
    }

    public HttpConfig setConnectTimeOut(long time) {
        this.mConnectTimeOut = time;
        return this;
    }

    public boolean isHttpDnsFlag() {
        return mHttpDnsFlag;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public File getGslbCacheDirectory() {
        return mGslbCacheDirectory;
    }

    /**
     * Turning HTTP DNS on requires a non-empty device id, otherwise it throws
     * IllegalArgumentException, and it creates the cache folder if one is given. Turning it off
     * resets the id to empty. The folder is stored in both cases.
     */
    public HttpConfig setHttpDns(boolean httpdnsFlag, String deviceId, File gslbCacheDirectory) {
        if (httpdnsFlag) {
            if (TextUtils.isEmpty(deviceId)) {
                throw new IllegalArgumentException("Http dns need a real devicdId! ");
            }

            HttpLog.d("HTTP.CONFIG", "deviceId = " + deviceId);
            this.mDeviceId = deviceId;
            if (gslbCacheDirectory != null) {
                gslbCacheDirectory.mkdirs();
            }
        } else {
            this.mDeviceId = "";
        }
        this.mGslbCacheDirectory = gslbCacheDirectory;
        this.mHttpDnsFlag = httpdnsFlag;
        return this;

    }

    public File getmDynamicAddressDirectory() {
        return mDynamicAddressDirectory;
    }

    public String getmAppVersion() {
        return mAppVersion;
    }

    public HttpStack.BackoffRetry getBackoffRetry() {
        return mBackoffRetry;
    }
}
