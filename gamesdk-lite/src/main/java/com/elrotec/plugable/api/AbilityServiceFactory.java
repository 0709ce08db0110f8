package com.elrotec.plugable.api;

import com.elrotec.plugable.api.ability.download.IServiceDownload;
import com.elrotec.plugable.api.ability.download.ServiceDownload;
import com.elrotec.plugable.api.ability.http.IServiceHttp;
import com.elrotec.plugable.api.ability.http.ServiceHttp;

/**
 * Hands out the shared ability services (HTTP and download) of the process.
 */
public class AbilityServiceFactory {

    private static AbilityServiceFactory sInstance;

    private IServiceHttp httpService;

    private IServiceDownload downloadService;

    private AbilityServiceFactory() {
    }

    public synchronized static AbilityServiceFactory getInstance() {
        if (sInstance == null) {
            sInstance = new AbilityServiceFactory();
        }
        return sInstance;
    }

    public synchronized IServiceHttp getHttpService() {
        if (httpService == null) {
            httpService = new ServiceHttp();
        }
        return httpService;
    }

    public synchronized IServiceDownload getDownloadService() {
        if (downloadService == null) {
            downloadService = new ServiceDownload();
        }
        return downloadService;
    }
}
