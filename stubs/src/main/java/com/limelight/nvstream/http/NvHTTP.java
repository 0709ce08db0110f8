// Stand-in for the streaming client's HTTP link to a streaming host: server info, pairing and the
// game list (and the connection's launch and input), read as small XML documents from
// http://host:serverNumber/ (the host stand-in is com.draletro.play.server.CloudGameServer).
package com.limelight.nvstream.http;

import android.util.Xml;

import com.draletro.play.binding.crypto.AndroidCryptoProvider;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NvHTTP {
    private final String baseUrl;
    private final String uniqueId;

    public NvHTTP(String host, int serverNumber, String uniqueId, AndroidCryptoProvider cryptoProvider)
            throws IOException {
        // Fails early with UnknownHostException when the host name does not resolve.
        InetAddress.getByName(host);
        this.baseUrl = "http://" + host + ":" + serverNumber;
        this.uniqueId = uniqueId;
    }

    public String getServerInfo() throws IOException, XmlPullParserException {
        return get("/serverinfo");
    }

    public PairingManager.PairState getPairState() throws IOException, XmlPullParserException {
        return "1".equals(readFirst(getServerInfo(), "PairStatus"))
                ? PairingManager.PairState.PAIRED : PairingManager.PairState.NOT_PAIRED;
    }

    public PairingManager.PairState pair(String serverInfo, String pin) throws IOException, XmlPullParserException {
        String paired = readFirst(get("/pair?pin=" + URLEncoder.encode(pin, "UTF-8")), "paired");
        if ("1".equals(paired)) {
            return PairingManager.PairState.PAIRED;
        }
        return "0".equals(paired) ? PairingManager.PairState.PIN_WRONG : PairingManager.PairState.FAILED;
    }

    public LinkedList<NvApp> getAppList() throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(get("/applist")));
        LinkedList<NvApp> apps = new LinkedList<>();
        String title = "";
        String id = "0";
        String path = "";
        String collector = "0";
        String tag = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (event == XmlPullParser.TEXT && tag != null) {
                String text = parser.getText().trim();
                if ("AppTitle".equals(tag)) {
                    title = text;
                } else if ("ID".equals(tag)) {
                    id = text;
                } else if ("Path".equals(tag)) {
                    path = text;
                } else if ("IsAppCollectorGame".equals(tag)) {
                    collector = text;
                }
            } else if (event == XmlPullParser.END_TAG) {
                tag = null;
                if ("App".equals(parser.getName())) {
                    NvApp app = new NvApp(title, Integer.parseInt(id), false);
                    app.setPath(path);
                    app.setAppCollectorGame("1".equals(collector));
                    apps.add(app);
                    title = "";
                    id = "0";
                    path = "";
                    collector = "0";
                }
            }
        }
        return apps;
    }

    /** The host's answer to a request of this client; the connection's launch and input use it too. */
    public String get(String pathAndQuery) throws IOException {
        String sep = pathAndQuery.contains("?") ? "&" : "?";
        URL url = new URL(baseUrl + pathAndQuery + sep + "uniqueid=" + URLEncoder.encode(uniqueId, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            if (conn.getResponseCode() == 404) {
                throw new FileNotFoundException(url.getPath());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static String readFirst(String xml, String name) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                return parser.nextText().trim();
            }
        }
        return null;
    }
}
