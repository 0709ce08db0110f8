// Stand-in for the cloud-play SDK's server addresses, pointed at the loopback stand-in
// com.draletro.play.server.CloudGameServer: the game server's websocket at the system property
// "cloudplay.ws" (default ws://127.0.0.1:18787) and its web API at "cloudplay.api" (default
// http://127.0.0.1:18800). setServer points the websocket elsewhere.
package com.draletro.play.config;

public class EndpointConfig {
    public static final String version = "1.0";
    private static EndpointConfig instance;

    private String appKey;
    private String sessionId;
    private String wsBase;

    public static synchronized EndpointConfig getInstance() {
        if (instance == null) {
            instance = new EndpointConfig();
        }
        return instance;
    }

    /** host is a host name; port is "port:serverNumber", and only the port is used. */
    public void setServer(String host, String port) {
        int colon = port.indexOf(':');
        wsBase = "ws://" + host + ":" + (colon < 0 ? port : port.substring(0, colon));
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** The token value is appended right after this. */
    public String getWsEndpoint() {
        String base = wsBase != null ? wsBase : System.getProperty("cloudplay.ws", "ws://127.0.0.1:18787");
        return base + "/ws?appkey=" + appKey + "&session=" + sessionId + "&token=";
    }

    private String api() {
        return System.getProperty("cloudplay.api", "http://127.0.0.1:18800");
    }

    public String getAuthUrl() {
        return api() + "/auth";
    }

    public String getLaunchRankUrl() {
        return api() + "/rank";
    }

    /** No log collector is run, so log lines are only written to files. */
    public String getLoggerUrl() {
        return null;
    }
}
