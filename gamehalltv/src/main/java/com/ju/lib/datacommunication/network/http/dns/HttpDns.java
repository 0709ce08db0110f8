package com.ju.lib.datacommunication.network.http.dns;

import com.ju.lib.datacommunication.network.http.core.HiHttpClient;
import com.ju.lib.datacommunication.network.http.core.HttpStack;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * DNS for the stack. The vendor's HTTP-DNS (GSLB) server is not reachable from here, so host
 * names are resolved by the system resolver.
 */
public class HttpDns implements HttpStack.Dns {
    private final HiHttpClient mClient;
    private final File mCacheDirectory;
    private final String mDeviceId;

    public HttpDns(HiHttpClient client, File cacheDirectory, String deviceId) {
        this.mClient = client;
        this.mCacheDirectory = cacheDirectory;
        this.mDeviceId = deviceId;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }
}
