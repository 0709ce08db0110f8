// Stand-in for the pay gateway: a loopback HTTP server that authenticates orders and answers every pay query "not paid" until a test marks the order paid.
package com.cmcc.migupaysdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talrario.stub.StubHttp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests are {requestId, code, originId, busiData}; replies are {returnCode, returnMsg,
 * busiData}, "0000" meaning success. Pay status follows the gateway's codes: "0" paid, "2"
 * waiting.
 */
public final class PayServer {
    private final HttpServer server;
    private final Set<String> paid = ConcurrentHashMap.newKeySet();

    private PayServer(HttpServer server) {
        this.server = server;
    }

    /** Port 0 picks a free port. */
    public static PayServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final PayServer pay = new PayServer(http);
        http.createContext("/", exchange -> pay.handle(exchange));
        http.start();
        return pay;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Only a test calls this: the order counts as paid from now on. */
    public void setPaid(String transactionCode) {
        paid.add(transactionCode);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject req = new JSONObject(StubHttp.read(exchange.getRequestBody()));
            reply = answer(exchange.getRequestURI().getPath(), req.optJSONObject("busiData"));
        } catch (JSONException e) {
            reply = new JSONObject();
            try {
                reply.put("returnCode", "S004");
                reply.put("returnMsg", "输入参数不合法");
            } catch (JSONException ignored) {
                // both values are plain strings
            }
        }
        StubHttp.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject answer(String path, JSONObject busi) throws JSONException {
        if (busi == null) {
            throw new JSONException("no busiData");
        }
        JSONObject data = new JSONObject();
        if (path.endsWith("/unifiedAuth.do")) {
            data.put("idValue", UUID.randomUUID().toString());
            data.put("privateKey", UUID.randomUUID().toString().replace("-", ""));
            data.put("isAlipayFree", 1);
            data.put("isWeChatFree", 1);
            data.put("supportFreeTerrace", "AP^WX");
            // An order that names one channel (bankCode AP or WX) is offered only that one.
            String bank = busi.optString("bankCode");
            JSONArray types = new JSONArray();
            if (!"WX".equals(bank)) {
                types.put(new JSONObject().put("propertyName", "alipay"));
            }
            if (!"AP".equals(bank)) {
                types.put(new JSONObject().put("propertyName", "wechatpay"));
            }
            data.put("propertyList", types);
        } else if (path.endsWith("/dimensionalPay.do")) {
            data.put("appSignature", "pay:" + busi.optString("transactionCode") + ":" + busi.optString("bankCode"));
        } else if (path.endsWith("/queryPayInfo.do")) {
            data.put("status", paid.contains(busi.optString("orderId")) ? "0" : "2");
            data.put("payWay", "6");
        } else if (path.endsWith("/querySignStatus.do")) {
            data.put("status", paid.contains(busi.optString("transactionId")) ? "0" : "2");
            data.put("bankCode", "AP");
        } else {
            throw new JSONException("unknown path " + path);
        }
        JSONObject reply = new JSONObject();
        reply.put("returnCode", "0000");
        reply.put("returnMsg", "OK");
        reply.put("busiData", data);
        return reply;
    }
}
