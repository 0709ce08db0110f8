// Stand-in for the game hall's gateway server: a small HTTP server on loopback that answers the
// JSON requests NetManager posts ({"eventName", "handleMethod", "data"}). Each area of the hall
// (start, catalogue, games, videos, Mine, member and pay, help, users, cloud play) is a GatewayArea
// with a data file of its own under gateway/; the first area that knows a handleMethod answers
// it, and any other method gets a failure ("unknown method"). GET /files/<name> serves the files
// under gateway/files/ (downloads, pages, videos), and GET /qrcode/peripheral/<id>.png a
// peripheral's purchase QR code that the member area makes.
package com.talrario.stub.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talrario.stub.StubHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GatewayServer {

    /** Path the app posts to, as in the gateway URL. */
    public static final String PATH = "/gateway/post/json";

    private final HttpServer mServer;
    private final GatewayUsers mUsers = new GatewayUsers();
    private final List<GatewayArea> mAreas;
    private final StartArea mStart;
    private final MemberArea mMember;
    private final CloudArea mCloud;
    private final List<String> mMethods = Collections.synchronizedList(new ArrayList<String>());
    private final List<String[]> mAnswers = Collections.synchronizedList(new ArrayList<String[]>());

    /** A server on the loopback port of the given gateway URL (0: any free port). */
    public GatewayServer(String gatewayUrl) throws IOException {
        this(new java.net.URL(gatewayUrl).getPort());
    }

    public GatewayServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mStart = new StartArea(this);
        mMember = new MemberArea(this);
        mCloud = new CloudArea(this);
        mAreas = Arrays.asList(mStart, new UserArea(this), new CatalogueArea(this),
                new GameArea(this), new VideoArea(this), new MineArea(this), mMember,
                new HelpArea(this), mCloud);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.startsWith("/files/")) {
                    serveFile(exchange);
                } else if (path.startsWith(MemberArea.PERIPHERAL_QR_PATH) && path.endsWith(".png")) {
                    servePeripheralQrCode(exchange, path.substring(MemberArea.PERIPHERAL_QR_PATH.length(), path.length() - 4));
                } else {
                    answer(exchange);
                }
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
        return getBaseUrl() + PATH;
    }

    /** http://127.0.0.1:port, which the data files write as ${base}. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The users that signed in, with what each did. */
    public GatewayUsers getUsers() {
        return mUsers;
    }

    /** The game with the given serviceId from the "games" of any area's data file, or null. */
    public JSONObject findGame(String serviceId) {
        return find("games", "serviceId", serviceId);
    }

    /** The entry of a list ("games", "videos") of the areas' data files whose field has the value, or null. */
    JSONObject find(String list, String field, String value) {
        for (JSONObject entry : all(list)) {
            if (value.equals(entry.optString(field))) {
                return entry;
            }
        }
        return null;
    }

    /** The entries of a list ("games", "videos") of all the areas' data files. */
    List<JSONObject> all(String list) {
        List<JSONObject> entries = new ArrayList<JSONObject>();
        for (GatewayArea area : mAreas) {
            JSONArray array = area.mData.optJSONArray(list);
            for (int i = 0; array != null && i < array.length(); i++) {
                entries.add(array.optJSONObject(i));
            }
        }
        return entries;
    }

    /** The area that knows the users' profiles. */
    StartArea getStartArea() {
        return mStart;
    }

    /** The area that knows who is a member. */
    MemberArea getMemberArea() {
        return mMember;
    }

    /** The handleMethod of every request answered so far, in order. */
    public List<String> getMethods() {
        synchronized (mMethods) {
            return new ArrayList<String>(mMethods);
        }
    }

    /** The answers sent so far to the given handleMethod, in order. */
    public List<JSONObject> getAnswers(String method) throws JSONException {
        List<JSONObject> answers = new ArrayList<JSONObject>();
        synchronized (mAnswers) {
            for (String[] answer : mAnswers) {
                if (answer[0].equals(method)) {
                    answers.add(new JSONObject(answer[1]));
                }
            }
        }
        return answers;
    }

    private void answer(HttpExchange exchange) throws IOException {
        GatewayRequest request;
        try {
            request = new GatewayRequest(StubHttp.read(exchange.getRequestBody()), exchange.getRequestHeaders());
        } catch (Exception e) {
            request = null;
        }
        String method = request != null ? request.getMethod() : "";
        mMethods.add(method);
        JSONObject answer = null;
        try {
            if (request != null) {
                for (GatewayArea area : mAreas) {
                    answer = area.answer(request);
                    if (answer != null) {
                        break;
                    }
                }
            }
            if (answer == null) {
                answer = GatewayArea.failure("unknown method " + method).put("errorCode", "404");
            }
        } catch (JSONException e) {
            throw new IOException(method + ": " + e.getMessage(), e);
        }
        String text = answer.toString().replace("${base}", getBaseUrl());
        mAnswers.add(new String[] {method, text});
        StubHttp.send(exchange, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private void servePeripheralQrCode(HttpExchange exchange, String id) throws IOException {
        byte[] png = mMember.peripheralQrCode(id);
        if (png == null) {
            StubHttp.send(exchange, 404, "text/plain", ("no peripheral " + id).getBytes(StandardCharsets.UTF_8));
        } else {
            StubHttp.send(exchange, 200, "image/png", png);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        InputStream in = name.contains("..") ? null
                : GatewayServer.class.getResourceAsStream("/gateway/files/" + name);
        if (in == null) {
            StubHttp.send(exchange, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = StubHttp.readBytes(in);
        boolean html = name.endsWith(".html") || name.endsWith(".htm");
        if (html) {
            String page = new String(bytes, StandardCharsets.UTF_8).replace("${base}", getBaseUrl());
            if (CloudArea.DISPATCHER.equals(name)) {
                page = mCloud.dispatch(page, StubHttp.form(exchange.getRequestURI().getRawQuery(), true).get("CyberGameID"));
                if (page == null) {
                    StubHttp.send(exchange, 404, "text/plain", "no such cloud game".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            bytes = page.getBytes(StandardCharsets.UTF_8);
        }
        StubHttp.send(exchange, 200, html ? "text/html;charset=UTF-8" : "application/octet-stream", bytes);
    }
}
