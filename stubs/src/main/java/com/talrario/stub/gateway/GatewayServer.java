// Stand-in for the game hall's gateway server: a small HTTP server on loopback that answers the
// JSON requests NetManager posts ({"eventName", "handleMethod", "data"}) from the data file
// gateway/gateway.json, one answer per handleMethod.
package com.talrario.stub.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GatewayServer {

    /** Path the app posts to, as in the gateway URL. */
    public static final String PATH = "/gateway/post/json";

    private final HttpServer mServer;
    private final JSONObject mAnswers;
    private final List<String> mMethods = Collections.synchronizedList(new ArrayList<String>());

    /** A server on the loopback port of the given gateway URL (0: any free port). */
    public GatewayServer(String gatewayUrl) throws IOException {
        this(new java.net.URL(gatewayUrl).getPort());
    }

    public GatewayServer(int port) throws IOException {
        try {
            mAnswers = new JSONObject(read(GatewayServer.class.getResourceAsStream("/gateway/gateway.json")));
        } catch (JSONException e) {
            throw new IOException("gateway.json: " + e.getMessage());
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The gateway URL of this server, to give the app as its setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
    }

    /** The handleMethod of every request answered so far, in order. */
    public List<String> getMethods() {
        synchronized (mMethods) {
            return new ArrayList<String>(mMethods);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = "";
        try {
            String body = read(exchange.getRequestBody());
            if (body.trim().startsWith("{")) {
                method = new JSONObject(body).optString("handleMethod");
            }
        } catch (Exception e) {
            method = "";
        }
        mMethods.add(method);
        Object answer = mAnswers.opt(method);
        String text = answer != null ? answer.toString()
                : "{\"resultCode\":\"404\",\"resultMsg\":\"unknown method " + method + "\"}";
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
