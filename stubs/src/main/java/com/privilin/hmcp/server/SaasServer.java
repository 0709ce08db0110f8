// Stand-in for the SaaS cloud-game service, on loopback (the service and its game instances are not
// rebuilt). Its HTTP API hands a player a cloud instance of a game it runs (/service: the cloud id,
// the resolutions, the stream and input addresses) and stops it (/stop); the instance's input socket
// takes the player's key and pointer messages. A player needs a user token, and a game the service
// does not run is refused.
package com.privilin.hmcp.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talrario.stub.StartedSocketServer;
import com.talrario.stub.StubHttp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

public class SaasServer {
    public static final String HOST = "127.0.0.1";
    private static final String[][] RESOLUTIONS = {
            {"1", "Standard", "2000000"}, {"2", "High", "4000000"}, {"3", "Ultra", "8000000"}};

    /** A cloud instance of a game, run for one user. */
    private static class Instance {
        final String cloudId;
        final String appName;
        final String userId;
        final List<String> inputs = new ArrayList<>();

        Instance(String cloudId, String appName, String userId) {
            this.cloudId = cloudId;
            this.appName = appName;
            this.userId = userId;
        }
    }

    private final HttpServer http;
    private final Inputs inputs;
    private final List<String> games = new ArrayList<>();
    private final Map<String, Instance> instances = new HashMap<>();
    private int nextId = 1;

    /**
     * @param httpPort port of the service's HTTP API
     * @param wsPort   port of the instances' input socket (path /input?cid=...)
     */
    public SaasServer(int httpPort, int wsPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        inputs = new Inputs(new InetSocketAddress(HOST, wsPort));
        inputs.setReuseAddr(true);
    }

    /** A game the service runs, by the app name the player asks for. */
    public synchronized void addGame(String appName) {
        games.add(appName);
    }

    public void start() throws InterruptedException {
        http.start();
        inputs.start();
        inputs.waitStarted();
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        inputs.stop(1000);
    }

    /** Whether an instance of the game runs. */
    public synchronized boolean isRunning(String appName) {
        return find(appName) != null;
    }

    /** The input messages the running instance of the game received, in order. */
    public synchronized List<String> inputsOf(String appName) {
        Instance instance = find(appName);
        return instance != null ? new ArrayList<>(instance.inputs) : new ArrayList<String>();
    }

    private Instance find(String appName) {
        for (Instance instance : instances.values()) {
            if (instance.appName.equals(appName)) {
                return instance;
            }
        }
        return null;
    }

    private synchronized JSONObject service(Map<String, String> params) {
        JSONObject answer = new JSONObject();
        String appName = params.get("appName");
        String userId = params.get("userId");
        if (isEmpty(userId) || isEmpty(params.get("userToken"))) {
            return answer.fluentPut("errorCode", "100010001").fluentPut("errorMsg", "user not signed in");
        }
        if (!games.contains(appName)) {
            return answer.fluentPut("errorCode", "100010002").fluentPut("errorMsg", "no such game");
        }
        String resolutionId = isEmpty(params.get("resolution")) ? RESOLUTIONS[0][0] : params.get("resolution");
        Instance instance = instances.get(params.get("cloudId"));
        if (instance == null || !instance.userId.equals(userId)) {
            instance = new Instance("cid-" + nextId++, appName, userId);
            instances.put(instance.cloudId, instance);
        }
        JSONArray resolutions = new JSONArray();
        for (String[] r : RESOLUTIONS) {
            resolutions.add(new JSONObject().fluentPut("id", r[0]).fluentPut("name", r[1]).fluentPut("bitRate", r[2])
                    .fluentPut("peakBitRate", r[2]).fluentPut("defaultChoice", r[0].equals(resolutionId) ? "1" : "0"));
        }
        String stream = "http://" + HOST + ":" + http.getAddress().getPort() + "/stream/" + instance.cloudId;
        return answer.fluentPut("errorCode", "0").fluentPut("cloudId", instance.cloudId)
                .fluentPut("resolutionId", resolutionId).fluentPut("resolutions", resolutions)
                .fluentPut("videoUrl", stream + "/video").fluentPut("audioUrl", stream + "/audio")
                .fluentPut("inputUrl", "ws://" + HOST + ":" + inputs.getPort() + "/input?cid=" + instance.cloudId);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubHttp.form(exchange.getRequestURI().getRawQuery(), true);
        String path = exchange.getRequestURI().getPath();
        JSONObject body;
        if ("/service".equals(path)) {
            body = service(params);
        } else if ("/stop".equals(path)) {
            synchronized (this) {
                instances.remove(params.get("cloudId"));
            }
            body = new JSONObject().fluentPut("errorCode", "0");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        StubHttp.send(exchange, 200, "application/json", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private class Inputs extends StartedSocketServer {
        Inputs(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String cid = handshake.getResourceDescriptor().replaceFirst(".*[?&]cid=", "");
            synchronized (SaasServer.this) {
                if (!instances.containsKey(cid)) {
                    conn.close(4004, "no such instance");
                    return;
                }
            }
            conn.setAttachment(cid);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            synchronized (SaasServer.this) {
                Instance instance = instances.get(conn.<String>getAttachment());
                if (instance != null) {
                    instance.inputs.add(message);
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    }
}
