// Stand-in for the cloud-game servers, on loopback: the game server the client's websocket talks to
// (launch, relaunch, exit and heartbeat in com.pb.Cloudgame messages), the web API beside it (queue
// rank, on a port of its own: the client's setting "cloudplay.api") and the streaming host's HTTP
// API (server info, pairing, game list, on the port the client takes as the host's port segment
// x 100). A limited number of hosts is allocated to launches in order; later launches wait in a
// queue. A launch holds its host for HOLD_SECONDS; when the stream of its game starts (/launch), the
// host reports the time left of it (NtfGameCharge), and it keeps the input the stream sends (/input).
// Nothing is streamed.
package com.draletro.play.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.pb.Cloudgame;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talrario.stub.StartedSocketServer;
import com.talrario.stub.StubHttp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

public class CloudGameServer {
    public static final String HOST = "127.0.0.1";
    private static final int HEARTBEAT_PERIOD_MS = 10000;
    /** How long a launch holds its host. */
    public static final int HOLD_SECONDS = 300;
    private static final int ERR_TOKEN_EXPIRED = 1002;
    private static final int ERR_GAME_RUNNING = 2100;
    private static final int ERR_GAME_NOT_EXIST = 2103;

    /** A game the host can run: its id, title and path on the host. */
    private static class Game {
        final int id;
        final String title;
        final String path;

        Game(int id, String title, String path) {
            this.id = id;
            this.title = title;
            this.path = path;
        }
    }

    /** One launch: the player's token and game, and its socket. */
    private static class Session {
        final String token;
        final int gameId;
        final WebSocket socket;
        final List<String> inputs = new ArrayList<>();
        long allocatedAt;

        Session(String token, int gameId, WebSocket socket) {
            this.token = token;
            this.gameId = gameId;
            this.socket = socket;
        }
    }

    private final int hostSegment;
    private final int capacity;
    private final Map<Integer, Game> games = new LinkedHashMap<>();
    private final Map<String, Session> running = new HashMap<>();
    private final List<Session> queue = new ArrayList<>();
    private final Set<String> pairedClients = new HashSet<>();
    private final Sockets sockets;
    private final HttpServer http;
    private final HttpServer api;

    /**
     * @param wsPort      port of the game server's websocket (path /ws)
     * @param apiPort     port of the web API (any port; the host's own port answers it too)
     * @param hostSegment the streaming host's HTTP API listens on hostSegment * 100
     * @param capacity    how many games run at once
     */
    public CloudGameServer(int wsPort, int apiPort, int hostSegment, int capacity) throws IOException {
        this.hostSegment = hostSegment;
        this.capacity = capacity;
        sockets = new Sockets(new InetSocketAddress(HOST, wsPort));
        sockets.setReuseAddr(true);
        http = HttpServer.create(new InetSocketAddress(HOST, hostSegment * 100), 0);
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answerHttp(exchange);
            }
        };
        http.createContext("/", handler);
        api = apiPort == hostSegment * 100 ? null : HttpServer.create(new InetSocketAddress(HOST, apiPort), 0);
        if (api != null) {
            api.createContext("/", handler);
        }
    }

    public synchronized void addGame(int id, String title, String path) {
        games.put(id, new Game(id, title, path));
    }

    public void start() throws InterruptedException {
        http.start();
        if (api != null) {
            api.start();
        }
        sockets.start();
        sockets.waitStarted();
    }

    public void stop() throws InterruptedException {
        http.stop(0);
        if (api != null) {
            api.stop(0);
        }
        sockets.stop(1000);
    }

    public synchronized boolean isRunning(String token) {
        return running.containsKey(token);
    }

    /** The input the stream of the player's running game sent to the host, in order. */
    public synchronized List<String> inputsOf(String token) {
        Session session = running.get(token);
        return session != null ? new ArrayList<>(session.inputs) : new ArrayList<String>();
    }

    private class Sockets extends StartedSocketServer {
        Sockets(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            try {
                handle(conn, Cloudgame.CGMessage.parseFrom(message));
            } catch (InvalidProtocolBufferException e) {
                conn.close(1003, "bad message");
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    }

    private synchronized void handle(WebSocket conn, Cloudgame.CGMessage message) throws InvalidProtocolBufferException {
        ByteString payload = message.getPayload();
        switch (message.getCmdtype()) {
            case Cloudgame.CmdType.ReqHeartbeat_VALUE:
                send(conn, Cloudgame.CmdType.RspHeartbeat, Cloudgame.CGRspHeartbeat.newBuilder()
                        .setResult(result(0, "ok")).setPeriod(HEARTBEAT_PERIOD_MS).build().toByteString());
                break;
            case Cloudgame.CmdType.ReqLaunchGame_VALUE: {
                Cloudgame.CGReqLaunchGame req = Cloudgame.CGReqLaunchGame.parseFrom(payload);
                launch(conn, req.getHeader().getToken(), req.getGameId());
                break;
            }
            case Cloudgame.CmdType.ReqRelaunchGame_VALUE: {
                Cloudgame.CGReqRelaunchGame req = Cloudgame.CGReqRelaunchGame.parseFrom(payload);
                String token = req.getHeader().getToken();
                Session session = running.get(token);
                boolean ok = session != null && session.gameId == req.getGameId();
                send(conn, Cloudgame.CmdType.RspRelaunchGame, Cloudgame.CGRspRelaunchGame.newBuilder()
                        .setResult(ok ? result(0, "ok") : result(4003, "no such game running")).build().toByteString());
                if (ok) {
                    notifyStatus(conn, Cloudgame.GameStatus.GameStatusAllocSuccess, 0);
                }
                break;
            }
            case Cloudgame.CmdType.ReqExitGame_VALUE: {
                Cloudgame.CGReqExitGame req = Cloudgame.CGReqExitGame.parseFrom(payload);
                String token = req.getHeader().getToken();
                running.remove(token);
                for (int i = queue.size() - 1; i >= 0; i--) {
                    if (queue.get(i).token.equals(token)) {
                        queue.remove(i);
                    }
                }
                send(conn, Cloudgame.CmdType.RspExitGame, Cloudgame.CGRspExitGame.newBuilder()
                        .setResult(result(0, "ok")).build().toByteString());
                admitQueued();
                break;
            }
            default:
                break;
        }
    }

    private void launch(WebSocket conn, String token, int gameId) {
        Cloudgame.CGRspLaunchGame.Builder rsp = Cloudgame.CGRspLaunchGame.newBuilder();
        Session current = running.get(token);
        if (token == null || token.isEmpty()) {
            rsp.setResult(result(ERR_TOKEN_EXPIRED, "token expired"));
        } else if (!games.containsKey(gameId)) {
            rsp.setResult(result(ERR_GAME_NOT_EXIST, "no such game"));
        } else if (current != null && current.gameId != gameId) {
            rsp.setResult(result(ERR_GAME_RUNNING, "another game running"))
                    .setGameResource(resource()).setRunningGameId(current.gameId);
        } else {
            rsp.setResult(result(0, "ok"));
        }
        send(conn, Cloudgame.CmdType.RspLaunchGame, rsp.build().toByteString());
        if (rsp.getResult().getErrcode() != 0) {
            return;
        }
        Session session = new Session(token, gameId, conn);
        if (current != null || running.size() < capacity) {
            allocate(session);
        } else {
            queue.add(session);
            notifyStatus(conn, Cloudgame.GameStatus.GameStatusAllocQueuing, queue.size());
        }
    }

    private void admitQueued() {
        while (running.size() < capacity && !queue.isEmpty()) {
            allocate(queue.remove(0));
        }
    }

    private void allocate(Session session) {
        running.put(session.token, session);
        session.allocatedAt = System.currentTimeMillis();
        notifyStatus(session.socket, Cloudgame.GameStatus.GameStatusAllocSuccess, 0);
    }

    /** The running session of the game, the one the host streams. */
    private Session streaming(String gameId) {
        for (Session session : running.values()) {
            if (String.valueOf(session.gameId).equals(gameId)) {
                return session;
            }
        }
        return null;
    }

    private void notifyStatus(WebSocket conn, Cloudgame.GameStatus status, int queueRank) {
        send(conn, Cloudgame.CmdType.NtfGameStatus, Cloudgame.CGNtfGameStatus.newBuilder()
                .setGameStatus(status).setGameResource(resource()).setRemainHoldDuration(HOLD_SECONDS)
                .setQueueRank(queueRank).build().toByteString());
    }

    private Cloudgame.GameResource resource() {
        return Cloudgame.GameResource.newBuilder().setResourceIpv4Address(HOST)
                .setResourceIpv4Portseg(hostSegment).build();
    }

    private static Cloudgame.Result result(int code, String text) {
        return Cloudgame.Result.newBuilder().setErrcode(code).setMessage(text).build();
    }

    private static void send(WebSocket conn, Cloudgame.CmdType cmd, ByteString payload) {
        if (conn.isOpen()) {
            conn.send(Cloudgame.CGMessage.newBuilder().setCmdtype(cmd.getNumber()).setPayload(payload)
                    .build().toByteArray());
        }
    }

    private void answerHttp(HttpExchange exchange) throws IOException {
        Map<String, String> params = StubHttp.form(exchange.getRequestURI().getRawQuery(), true);
        String path = exchange.getRequestURI().getPath();
        String client = params.get("uniqueid");
        String body;
        String type = "text/xml";
        synchronized (this) {
            if ("/serverinfo".equals(path)) {
                body = "<root><hostname>stand-in</hostname><PairStatus>"
                        + (pairedClients.contains(client) ? 1 : 0) + "</PairStatus></root>";
            } else if ("/pair".equals(path)) {
                String pin = params.get("pin");
                boolean ok = client != null && pin != null && pin.matches("\\d{4}");
                if (ok) {
                    pairedClients.add(client);
                }
                body = "<root><paired>" + (ok ? 1 : 0) + "</paired></root>";
            } else if ("/applist".equals(path)) {
                Set<Integer> runningGames = new HashSet<>();
                for (Session session : running.values()) {
                    runningGames.add(session.gameId);
                }
                StringBuilder sb = new StringBuilder("<root>");
                for (Game game : games.values()) {
                    sb.append("<App><AppTitle>").append(game.title).append("</AppTitle><ID>").append(game.id)
                            .append("</ID><Path>").append(game.path).append("</Path><IsAppCollectorGame>")
                            .append(runningGames.contains(game.id) ? 1 : 0).append("</IsAppCollectorGame></App>");
                }
                body = sb.append("</root>").toString();
            } else if ("/launch".equals(path) || "/input".equals(path)) {
                Session session = streaming(params.get("appid"));
                if (session == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                if ("/input".equals(path)) {
                    session.inputs.add(params.get("event"));
                } else {
                    long left = HOLD_SECONDS - (System.currentTimeMillis() - session.allocatedAt) / 1000;
                    send(session.socket, Cloudgame.CmdType.NtfGameCharge, Cloudgame.CGNtfGameCharge.newBuilder()
                            .setLeftDuration(Math.max(0, left)).build().toByteString());
                }
                body = "<root><gamesession>1</gamesession></root>";
            } else if ("/rank".equals(path)) {
                String token = params.get("token");
                int rank = 0;
                for (int i = 0; i < queue.size(); i++) {
                    if (queue.get(i).token.equals(token)) {
                        rank = i + 1;
                    }
                }
                type = "application/json";
                body = "{\"result\":{\"errcode\":0},\"rank\":" + rank + ",\"total\":" + queue.size() + "}";
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        }
        StubHttp.send(exchange, 200, type, body.getBytes(StandardCharsets.UTF_8));
    }
}
