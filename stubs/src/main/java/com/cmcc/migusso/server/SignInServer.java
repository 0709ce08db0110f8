// Stand-in for the SSO sign-in server: a loopback HTTP server keeping accounts, SMS codes and tokens in memory.
package com.cmcc.migusso.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talrario.stub.StubHttp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /sso/command takes the SSO service's request as JSON ("commandid" plus its fields) and
 * answers {resultCode, resultString, ...}; 102000 is success. An SMS code is "sent" by keeping it
 * here: {@link #smsCode} is what the phone would receive. After three wrong passwords in a row, a
 * password sign-in asks for security verify (103515) until an SMS code of the phone signs in.
 * A QR session is scanned and confirmed by a signed-in phone ({@link #scanQr}, {@link #confirmQr});
 * the app's gateway asks POST /sso/query whose token a token is ({"token"}) or how a QR session stands
 * ({"sessionid"}: "qrstatus" 103000 waiting, 103156 scanned, 103001 confirmed with "msisdn",
 * 103151 timed out, 103152 unknown).
 */
public final class SignInServer {
    private static final int OK = 102000;
    private static final int NOT_REGISTERED = 103103;
    private static final int WRONG_PASSWORD = 103105;
    private static final int VERIFY_BY_SMS = 103515;
    private static final int QR_SCANNED = 103156;
    private static final int QR_CONFIRMED = 103001;
    private static final int QR_TIMEOUT = 103151;
    private static final int QR_UNKNOWN = 103152;
    private static final long QR_LIFETIME = 5 * 60 * 1000;
    private static final int ACCOUNT_EXISTS = 104204;
    private static final int CODE_INVALID = 104212;
    private static final int BAD_REQUEST = 102203;
    private static final int QR_OK = 103000;

    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, Integer> wrongPasswords = new ConcurrentHashMap<String, Integer>();
    /** QR session id: its start time, status and the phone that scanned it. */
    private final Map<String, QrSession> qrSessions = new ConcurrentHashMap<String, QrSession>();
    private volatile String lastQrCode;
    private final SecureRandom random = new SecureRandom();

    private SignInServer(HttpServer server) {
        this.server = server;
    }

    /** Port 0 picks a free port. */
    public static SignInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final SignInServer sso = new SignInServer(http);
        http.createContext("/sso/command", exchange -> sso.handle(exchange, false));
        http.createContext("/sso/query", exchange -> sso.handle(exchange, true));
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

    /** The code of the latest QR session, what the TV shows and a phone's camera reads, or null. */
    public String lastQrCode() {
        return lastQrCode;
    }

    /** A phone signed in as {@code phone} scans the QR code shown by the app; false if unknown. */
    public boolean scanQr(String qrcode, String phone) {
        QrSession session = qrSessions.get(qrcode.substring(qrcode.lastIndexOf(':') + 1));
        if (session == null || session.status != QR_OK || !passwords.containsKey(phone)) {
            return false;
        }
        session.phone = phone;
        session.status = QR_SCANNED;
        return true;
    }

    /** The phone that scanned the code confirms the sign-in on the TV; false if not scanned. */
    public boolean confirmQr(String qrcode) {
        QrSession session = qrSessions.get(qrcode.substring(qrcode.lastIndexOf(':') + 1));
        if (session == null || session.status != QR_SCANNED) {
            return false;
        }
        session.status = QR_CONFIRMED;
        return true;
    }

    private void handle(HttpExchange exchange, boolean query) throws IOException {
        JSONObject reply;
        try {
            JSONObject req = new JSONObject(StubHttp.read(exchange.getRequestBody()));
            reply = query ? query(req) : command(req);
        } catch (JSONException e) {
            reply = result(BAD_REQUEST, "bad request");
        }
        StubHttp.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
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
                if (wrongPasswords.getOrDefault(user, 0) >= 3) {
                    return result(VERIFY_BY_SMS, "请进行安全验证").put("msisdn", user);
                }
                if (!passwords.get(user).equals(password)) {
                    wrongPasswords.merge(user, 1, Integer::sum);
                    return result(WRONG_PASSWORD, "帐号或密码错误");
                }
                wrongPasswords.remove(user);
                return token(user);
            case 6: // SMS sign-in and SMS security verify: the code travels as the password
                if (!passwords.containsKey(user)) {
                    return result(NOT_REGISTERED, "手机号码未注册");
                }
                if (!useCode(user, password)) {
                    return result(CODE_INVALID, "验证码错误或已失效");
                }
                wrongPasswords.remove(user);
                return token(user);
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
                qrSessions.put(session, new QrSession());
                lastQrCode = "sso:qr:" + session;
                JSONObject qr = result(QR_OK, "OK");
                qr.put("sessionid", session);
                qr.put("qrcode", lastQrCode);
                return qr;
            case 50: // token for a confirmed QR session
                QrSession confirmed = qrSessions.get(req.optString("sessionid"));
                if (confirmed == null || statusOf(confirmed) != QR_CONFIRMED) {
                    return result(QR_UNKNOWN, "二维码已失效");
                }
                qrSessions.remove(req.optString("sessionid"));
                return token(confirmed.phone);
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

    /** What the gateway asks: the phone of a token, or the status of a QR session. */
    private JSONObject query(JSONObject req) throws JSONException {
        if (req.has("token")) {
            String phone = tokens.get(req.optString("token"));
            return phone == null ? result(BAD_REQUEST, "token invalid") : result(OK, "OK").put("msisdn", phone);
        }
        QrSession session = qrSessions.get(req.optString("sessionid"));
        JSONObject reply = result(OK, "OK").put("qrstatus", session == null ? QR_UNKNOWN : statusOf(session));
        return session != null && session.phone != null ? reply.put("msisdn", session.phone) : reply;
    }

    private static int statusOf(QrSession session) {
        return System.currentTimeMillis() - session.start > QR_LIFETIME ? QR_TIMEOUT : session.status;
    }

    private static final class QrSession {
        final long start = System.currentTimeMillis();
        volatile int status = QR_OK;
        volatile String phone;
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
}
