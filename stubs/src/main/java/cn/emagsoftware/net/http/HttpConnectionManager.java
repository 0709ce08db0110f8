// Stand-in for the outside UI/net/util library cn.emagsoftware: GET and POST over HttpURLConnection, with a cookie store shared by all requests.
package cn.emagsoftware.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class HttpConnectionManager {

    private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    private HttpConnectionManager() {
    }

    public static HttpResponseResult doGet(String url, boolean followRedirects, int timeout,
            Map<String, List<String>> requestHeaders) throws IOException {
        HttpURLConnection conn = open(url, "GET", followRedirects, timeout, requestHeaders);
        try {
            return read(conn, url);
        } finally {
            conn.disconnect();
        }
    }

    public static HttpResponseResult doPost(String url, boolean followRedirects, int timeout,
            Map<String, List<String>> requestHeaders, InputStream body) throws IOException {
        HttpURLConnection conn = open(url, "POST", followRedirects, timeout, requestHeaders);
        try {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            try {
                copy(body, out);
            } finally {
                out.close();
            }
            return read(conn, url);
        } finally {
            conn.disconnect();
        }
    }

    /** The caller reads the body and closes the result; a status of 400 or more throws. */
    public static HttpResponseResultStream doGetForStream(String url, boolean followRedirects, int timeout,
            Map<String, List<String>> requestHeaders) throws IOException {
        HttpURLConnection conn = open(url, "GET", followRedirects, timeout, requestHeaders);
        try {
            int code = conn.getResponseCode();
            Map<String, List<String>> headers = keep(conn, url);
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return new HttpResponseResultStream(conn, headers, conn.getInputStream());
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }
    }

    /** Forgets every stored cookie that would be sent to these URLs. */
    public static void removeAllCookies(String[] urls) {
        for (String url : urls) {
            URI uri = toUri(url);
            for (HttpCookie cookie : COOKIES.getCookieStore().get(uri)) {
                COOKIES.getCookieStore().remove(uri, cookie);
            }
        }
    }

    private static HttpURLConnection open(String url, String method, boolean followRedirects, int timeout,
            Map<String, List<String>> requestHeaders) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setInstanceFollowRedirects(followRedirects);
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        Map<String, List<String>> headers = requestHeaders == null
                ? new HashMap<String, List<String>>() : requestHeaders;
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            for (String value : header.getValue()) {
                conn.addRequestProperty(header.getKey(), value);
            }
        }
        for (Map.Entry<String, List<String>> cookie : COOKIES.get(toUri(url), headers).entrySet()) {
            for (String value : cookie.getValue()) {
                conn.addRequestProperty(cookie.getKey(), value);
            }
        }
        return conn;
    }

    private static HttpResponseResult read(HttpURLConnection conn, String url) throws IOException {
        int code = conn.getResponseCode();
        keep(conn, url);
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (code >= 400) {
            if (in != null) {
                in.close();
            }
            throw new IOException("HTTP " + code + " for " + url);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return new HttpResponseResult(out.toByteArray());
    }

    /** Stores the response cookies and returns the headers with lower-case names. */
    private static Map<String, List<String>> keep(HttpURLConnection conn, String url) throws IOException {
        Map<String, List<String>> fields = conn.getHeaderFields();
        COOKIES.put(toUri(url), fields);
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (field.getKey() != null) {
                headers.put(field.getKey().toLowerCase(Locale.US), field.getValue());
            }
        }
        return headers;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static URI toUri(String url) {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(url, e);
        }
    }
}
