// Stand-in for the Hubei operator's proxy SDK: hands out an HTTP client that sends its requests
// through the given HTTP proxy.
package com.example.proxysdk;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

public class ProxySdk {
    private static final ProxySdk INSTANCE = new ProxySdk();

    public static ProxySdk getInstance() {
        return INSTANCE;
    }

    public HttpClient getProxyHttpClient(String host, int port) {
        DefaultHttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
        return client;
    }
}
