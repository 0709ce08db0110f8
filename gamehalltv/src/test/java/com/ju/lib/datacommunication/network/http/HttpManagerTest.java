package com.ju.lib.datacommunication.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ju.lib.datacommunication.network.http.core.HiResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP API the Hisense SDK sets up carries form posts and queried GETs to the server and hands
 * back its status and body.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                String echo = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8");
                byte[] reply = echo.getBytes("UTF-8");
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpManager.setupHttpApi(HttpManager.obtainHttpConfig().setConnectTimeOut(2000L).setReadTimeOut(2000L)
                .setHttpDns(false, "", null));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void formPostReachesServerAndReplyIsRead() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("tradeNum", "T 1&2");
        HiResponse response = HttpManager.getHttpApi().postForm().url(base + "/pay").params(form).execute();
        assertTrue(response.isSuccessful());
        assertEquals("POST null application/x-www-form-urlencoded tradeNum=T+1%262",
                response.getBody().string());
    }

    @Test
    public void getCarriesQueryAndReportsErrorStatus() throws Exception {
        HiResponse response = HttpManager.getHttpApi().get().url(base + "/missing")
                .addQueryParams("id", "7").execute();
        assertFalse(response.isSuccessful());
        assertTrue(response.getBody().string().startsWith("GET id=7 "));
    }
}
