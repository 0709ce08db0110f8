/*
 * Builds and holds the process-wide IHttpApi. getHttpApi lazily sets up defaults using
 * double-checked locking on the volatile HTTP_API. setupHttpApi stores a private copy of the
 * caller's config and rebuilds the API from it, and obtainHttpConfig hands out a copy of the
 * stored config to edit and pass back. setup turns a config into a main HttpStackImpl, optionally
 * backed by a separate lightweight stack for HTTP DNS lookups, and publishes a new HttpApiImpl
 * over it.
 */
package com.ju.lib.datacommunication.network.http;

import com.ju.lib.datacommunication.network.http.address.DynamicAddressImpl;
import com.ju.lib.datacommunication.network.http.address.DynamicAddressUseCase;
import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HttpStack;
import com.ju.lib.datacommunication.network.http.dns.HttpDns;
import com.ju.lib.datacommunication.network.http.impl.HttpStackImpl;

public class HttpManager {
    private static final String TAG = "HTTP." + HttpManager.class.getSimpleName();

    private static HttpConfig HTTP_CONFIG;
    private static volatile IHttpApi HTTP_API;
    private static HttpStack.Dns DNS;

    private static DynamicAddressUseCase mDynamicAddress = null;


    public static final IHttpApi getHttpApi() {
        if (HTTP_API == null) {
            synchronized (HttpManager.class) {
                if (HTTP_API == null) {
                    // Defaults are not saved into HTTP_CONFIG, so obtainHttpConfig still returns
                    // fresh defaults after this path runs.
                    setup(new HttpConfig());
                    return HTTP_API;
                }
            }
        }
        return HTTP_API;
    }


    /**
     * 检索原有配置项
     */
    public static final HttpConfig obtainHttpConfig() {
        // Returns a copy, so edits made by the caller change nothing until the config is passed to
        // setupHttpApi.
        synchronized (HttpManager.class) {
            if (HTTP_CONFIG != null) {
                return new HttpConfig(HTTP_CONFIG);
            }
        }
        return new HttpConfig();
    }


    public static final IHttpApi setupHttpApi(HttpConfig config) {
        if (config == null) {
            throw new NullPointerException("HttpConfig is null! ");
        }
        synchronized (HttpManager.class) {
            // Every call rebuilds the whole stack and replaces HTTP_API; clients obtained earlier
            // keep using their old stack.
            HTTP_CONFIG = new HttpConfig(config);
            setup(HTTP_CONFIG);
            return HTTP_API;
        }
    }

    private static void setup(HttpConfig config) {

        final HttpStack.HttpStackConfig stackExclude = new HttpStack.HttpStackConfig();
        stackExclude.setConnectTimeOut(config.getConnectTimeOut());
        stackExclude.setReadTimeOut(config.getReadTimeOut());
        stackExclude.setEnableLog(config.isEnableLog());
        // Retry is always on for the main stack, whatever the config says.
        stackExclude.setEnableRetry(true);
        stackExclude.setBackoffRetry(config.getBackoffRetry());

        final long cacheSize = config.getCacheSize();
        if (cacheSize > 0) {
            stackExclude.setCache(config.getCacheDirectory(), cacheSize);
        }

        HttpStackImpl dnsStack = null;
        if (config.isHttpDnsFlag()) {

            // On a rebuild, the previous main stack is passed to the new DNS stack as its second
            // constructor argument.
            if (HTTP_API == null) {
                dnsStack = createDnsStack(config, null);
            } else {
                final HttpStackImpl oldStack = (HttpStackImpl) HTTP_API.getHttpClient().getStack();
                dnsStack = createDnsStack(config, oldStack);
            }

            // Name lookups go through dnsStack, which has 500 ms timeouts, no retry and no DNS of
            // its own, so resolving a host never loops back into HttpDns.
            DNS = new HttpDns(new HiHttpClient(dnsStack), config.getGslbCacheDirectory(), config.getDeviceId());

            //httpdns不能使用dns特性
            stackExclude.setDns(DNS);
        }
        // Dynamic addressing uses the shared DynamicAddressImpl instance for the configured
        // folder, app version and device id. The device id stays empty unless HTTP DNS was turned
        // on.
        if (config.getmDynamicAddressDirectory() != null) {
            mDynamicAddress = DynamicAddressImpl.getInstance(config.getmDynamicAddressDirectory().getPath(), config.getmAppVersion(), config.getDeviceId());
            stackExclude.setDynamicAddress(mDynamicAddress);
        }
        // dnsStack is null when HTTP DNS is off.
        final HttpStackImpl mainStack = new HttpStackImpl(stackExclude, dnsStack);

        HiHttpClient client = new HiHttpClient(mainStack);
        // HTTP_API is assigned before initDynamicAddress runs, so the new API is already visible
        // while that call is still working.
        HTTP_API = new HttpApiImpl(client);
        client.initDynamicAddress();
    }

    private static HttpStackImpl createDnsStack(HttpConfig config, HttpStackImpl oldStack) {
        final HttpStack.HttpStackConfig stackInclude = new HttpStack.HttpStackConfig();
        stackInclude.setConnectTimeOut(500L);
        stackInclude.setReadTimeOut(500L);
        stackInclude.setEnableLog(false);
        stackInclude.setEnableRetry(false);
        return new HttpStackImpl(stackInclude, oldStack);
    }

}
