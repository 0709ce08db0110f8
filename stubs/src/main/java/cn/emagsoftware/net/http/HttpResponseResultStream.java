// Stand-in for the outside UI/net/util library cn.emagsoftware: an HTTP response whose body is read by the caller.
package cn.emagsoftware.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HttpResponseResultStream {

    private final HttpURLConnection mConnection;
    private final Map<String, List<String>> mResponseHeaders;
    private final InputStream mResultStream;

    HttpResponseResultStream(HttpURLConnection connection, Map<String, List<String>> responseHeaders,
            InputStream resultStream) {
        mConnection = connection;
        mResponseHeaders = responseHeaders;
        mResultStream = resultStream;
    }

    /** Header names in lower case. */
    public Map<String, List<String>> getResponseHeaders() {
        return mResponseHeaders;
    }

    public InputStream getResultStream() {
        return mResultStream;
    }

    /** Closes the body and releases the connection. */
    public void close() throws IOException {
        try {
            mResultStream.close();
        } finally {
            mConnection.disconnect();
        }
    }
}
