// Stand-in for the SSO sign-in server: a loopback HTTP server keeping accounts, SMS codes and tokens in memory.
package com.cmcc.migusso.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /sso/command takes the SSO service's request as JSON ("commandid" plus its fields) and
 * answers {resultCode, resultString, ...}; 102000 is success. An SMS code is "sent" by keeping it
 * here: {@link #smsCode} is what the phone would receive.
 */
public final class SignInServer {
    private static final int OK = 102000;
    private static final int NOT_REGISTERED = 103103;
    private static final int WRONG_PASSWORD = 103106;
    private static final int ACCOUNT_EXISTS = 104204;
    private static final int CODE_INVALID = 104212;
    private static final int BAD_REQUEST = 102203;
    private static final int QR_OK = 103000;

    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Set<String> qrSessions = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    private SignInServer(HttpServer server) {
        this.server = server;
    }

    /** Port 0 picks a free port. */
    public static SignInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final SignInServer sso = new SignInServer(http);
        http.createContext("/sso/command", exchange -> sso.handle(exchange));
        http.start();
        return sso;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An account as if it had registered earlier. */
    public void addUser(String phone, String password) {
        passwords.put(phone, password);
    }

    /** The last code sent to the phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The account a token was issued to, or null. */
    public String userOfToken(String token) {
        return tokens.get(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            reply = command(new JSONObject(read(exchange.getRequestBody())));
        } catch (JSONException e) {
            reply = result(BAD_REQUEST, "bad request");
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject command(JSONObject req) throws JSONException {
        String user = req.optString("username");
        String password = req.optString("password");
        String code = req.optString("validcode");
        switch (req.optInt("commandid")) {
            case 13: // SMS code; busitype 1 register, 2 reset password, 3 sign-in
                boolean registered = passwords.containsKey(user);
                if ("1".equals(req.optString("busitype")) ? registered : !registered) {
                    return registered ? result(ACCOUNT_EXISTS, "该帐号已存在") : result(NOT_REGISTERED, "手机号码未注册");
                }
                smsCodes.put(user, String.format("%06d", random.nextInt(1000000)));
                return result(OK, "OK");
            case 4: // password sign-in
            case 5:
                if (!passwords.containsKey(user)) {
                    return result(NOT_REGISTERED, "手机号码未注册");
                }
                if (!passwords.get(user).equals(password)) {
                    return result(WRONG_PASSWORD, "帐号或密码错误");
                }
                return token(user);
            case 6: // SMS sign-in: the code travels as the password
                if (!passwords.containsKey(user)) {
                    return result(NOT_REGISTERED, "手机号码未注册");
                }
                return useCode(user, password) ? token(user) : result(CODE_INVALID, "验证码错误或已失效");
            case 10: // register
                if (passwords.containsKey(user)) {
                    return result(ACCOUNT_EXISTS, "该帐号已存在");
                }
                if (!useCode(user, code)) {
                    return result(CODE_INVALID, "验证码错误或已失效");
                }
                passwords.put(user, password);
                return token(user);
            case 11: // reset password
                if (!passwords.containsKey(user)) {
                    return result(NOT_REGISTERED, "手机号码未注册");
                }
                if (!useCode(user, code)) {
                    return result(CODE_INVALID, "验证码错误或已失效");
                }
                passwords.put(user, password);
                return result(OK, "OK");
            case 12: // change password
                if (!password.equals(passwords.get(user))) {
                    return result(WRONG_PASSWORD, "帐号或密码错误");
                }
                passwords.put(user, req.optString("newpassword"));
                return result(OK, "OK");
            case 49: // new QR sign-in session
                String session = UUID.randomUUID().toString().replace("-", "");
                qrSessions.add(session);
                JSONObject qr = result(QR_OK, "OK");
                qr.put("sessionid", session);
                qr.put("qrcode", "sso:qr:" + session);
                return qr;
            case 65: // QR session dropped
                qrSessions.remove(req.optString("sessionid"));
                return result(OK, "OK");
            case 9: // sign out
            case 53:
                tokens.values().remove(user);
                return result(OK, "OK");
            default:
                return result(BAD_REQUEST, "unsupported command");
        }
    }

    /** A code is good once. */
    private boolean useCode(String user, String code) {
        String sent = smsCodes.get(user);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(user);
        return true;
    }

    private JSONObject token(String user) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JSONObject reply = result(OK, "OK");
        reply.put("token", token);
        reply.put("passid", Integer.toHexString(user.hashCode()));
        reply.put("username", user);
        return reply;
    }

    private static JSONObject result(int code, String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);
            json.put("resultString", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
