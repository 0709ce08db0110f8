// Stand-in helper: the plain HTTP steps that the stand-in servers share: reading a request's body,
// sending an answer, and reading "name=value&..." pairs.
package com.talrario.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubHttp {

    private StubHttp() {
    }

    /** All of the stream, which is closed. */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** All of the stream as UTF-8 text. */
    public static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    /** Answers with the status and the bytes, of the given content type (none when null). */
    public static void send(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The "name=value&..." pairs, in order; values url-decoded when decode is set. */
    public static Map<String, String> form(String pairs, boolean decode) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (pairs == null) {
            return map;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                try {
                    map.put(pair.substring(0, eq), decode ? URLDecoder.decode(value, "UTF-8") : value);
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
