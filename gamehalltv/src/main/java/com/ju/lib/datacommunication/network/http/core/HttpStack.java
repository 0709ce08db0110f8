package com.ju.lib.datacommunication.network.http.core;

import com.ju.lib.datacommunication.network.http.address.DynamicAddressUseCase;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Carries a request over the network and hands back the response.
 */
public interface HttpStack {

    HiResponse execute(HiRequest request) throws HttpException;

    void initDynamicAddress();

    /** Resolves a host name to addresses. */
    interface Dns {
        List<InetAddress> lookup(String hostname) throws UnknownHostException;
    }

    /** Time to wait before the given retry, in milliseconds. */
    interface BackoffRetry {
        long backoff(int retry);
    }

    /** Stops a request that is under way. */
    interface Cancelable {
        void cancel();
    }

    class HttpStackConfig {
        long connectTimeOut = 5000L;
        long readTimeOut = 5000L;
        boolean enableLog;
        boolean enableRetry;
        BackoffRetry backoffRetry;
        File cacheDirectory;
        long cacheSize;
        Dns dns;
        DynamicAddressUseCase dynamicAddress;

        public void setConnectTimeOut(long connectTimeOut) {
            this.connectTimeOut = connectTimeOut;
        }

        public void setReadTimeOut(long readTimeOut) {
            this.readTimeOut = readTimeOut;
        }

        public void setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
        }

        public void setEnableRetry(boolean enableRetry) {
            this.enableRetry = enableRetry;
        }

        public void setBackoffRetry(BackoffRetry backoffRetry) {
            this.backoffRetry = backoffRetry;
        }

        public void setCache(File directory, long size) {
            this.cacheDirectory = directory;
            this.cacheSize = size;
        }

        public void setDns(Dns dns) {
            this.dns = dns;
        }

        public void setDynamicAddress(DynamicAddressUseCase dynamicAddress) {
            this.dynamicAddress = dynamicAddress;
        }

        public long getConnectTimeOut() {
            return connectTimeOut;
        }

        public long getReadTimeOut() {
            return readTimeOut;
        }

        public boolean isEnableLog() {
            return enableLog;
        }

        public boolean isEnableRetry() {
            return enableRetry;
        }

        public BackoffRetry getBackoffRetry() {
            return backoffRetry;
        }

        public DynamicAddressUseCase getDynamicAddress() {
            return dynamicAddress;
        }
    }
}
