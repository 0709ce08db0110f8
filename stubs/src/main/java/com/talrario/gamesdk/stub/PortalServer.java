// Stand-in for the game SDK's portal server (homesdk, normandie and update services): answers the plug-in's requests on loopback.
package com.talrario.gamesdk.stub;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talrario.billingsdk.util.EncryptUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Portal server stand-in. It keeps its state in memory: the packages on offer, the packages each
 * number has subscribed, the verification codes it has sent and the reports it has received.
 * Encrypted bodies use the billing SDK stand-in's EncryptUtil, as the plug-in does.
 */
public class PortalServer {

    /** Loopback port the plug-in's assets/sdk_configs points at. */
    public static final int DEFAULT_PORT = 18931;

    private static final String OK = "600000";
    /** wrong codes allowed per number, and seconds a number stays locked after them */
    private static final int ERROR_TIMES = 3;
    private static final int LOCK_SECONDS = 60;

    private final HttpServer server;
    private final Map<String, String[]> packages = new LinkedHashMap<String, String[]>();
    private final Map<String, String> sentCodes = new HashMap<String, String>();
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final SecureRandom random = new SecureRandom();
    private int chargePolicy = 5;
    private int codeLength = 6;

    public PortalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handle("/portalone/homesdk/TimeQuery", new Handler() {
            String answer(String body) throws Exception {
                return encrypt("<TimeResult><resultCode>" + OK + "</resultCode><timeQueryRsp><timeStamp>"
                        + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                        + "</timeStamp></timeQueryRsp></TimeResult>");
            }
        });
        handle("/portalone/homesdk/GetSpreadChannel", new Handler() {
            String answer(String body) throws Exception {
                // the spread channel of a game is the channel it was published under
                String channel = text(decrypt(body), "channelId");
                return encrypt("<GetSpreadChannelResult><resultCode>" + OK + "</resultCode><getSpreadChannelRsp>"
                        + "<spreadChannel>" + channel + "</spreadChannel></getSpreadChannelRsp></GetSpreadChannelResult>");
            }
        });
        handle("/egsb/verification/checkSdkUpdate", new Handler() {
            String answer(String body) {
                // no newer plug-in is published here: the current version is the caller's own
                return "<SDKUpdateResponse><updateFlag>0</updateFlag><currentVersion>"
                        + form(body, true).get("versionCode") + "</currentVersion></SDKUpdateResponse>";
            }
        });
        handle("/portalone/homesdk/reportInfo", new Handler() {
            String answer(String body) throws Exception {
                reports.add(form(new String(Base64.decode(body, Base64.DEFAULT), "UTF-8"), false));
                return "<ReportInfoRsp><resultCode>0</resultCode></ReportInfoRsp>";
            }
        });
        handle("/normandie/queryHomeSafechargeRule", new Handler() {
            String answer(String body) {
                return "<RSP><hRet>0</hRet><sRules><SRule><chpId>-1</chpId><cPolicy>" + chargePolicy
                        + "</cPolicy></SRule></sRules></RSP>";
            }
        });
        handle("/portalone/homesdk/getVCodeInfo", new Handler() {
            String answer(String body) {
                return "<GetVCodeInfoRsp><hRet>0</hRet><length>" + codeLength + "</length></GetVCodeInfoRsp>";
            }
        });
        handle("/portalone/homesdk/GetVerifyCode", new Handler() {
            String answer(String body) throws Exception {
                String ms = text(body, "ms");
                if (ms == null || ms.length() != 11) {
                    return "<GetVCodeRsp><hRet>1</hRet><status>600069</status></GetVCodeRsp>";
                }
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < codeLength; i++) {
                    code.append(random.nextInt(10));
                }
                synchronized (sentCodes) {
                    sentCodes.put(ms, code.toString());
                }
                return "<GetVCodeRsp><hRet>0</hRet><status>0</status><length>" + codeLength + "</length><errorTimes>"
                        + ERROR_TIMES + "</errorTimes><remainTime>" + LOCK_SECONDS + "</remainTime></GetVCodeRsp>";
            }
        });
        handle("/portalone/homesdk/androidSubAuth", new Handler() {
            String answer(String body) throws Exception {
                // every package on offer that the caller asks about may be subscribed; as charges
                // never settle here, no number holds a subscription
                StringBuilder open = new StringBuilder();
                for (Element e : elements(decrypt(body), "pkgId")) {
                    String id = e.getTextContent().trim();
                    String[] pkg = packages.get(id);
                    if (pkg != null) {
                        open.append(packageXml(id, pkg));
                    }
                }
                return encrypt("<AndroidSubAuthRsp><resultCode>0</resultCode><subscribablePkgList>" + open
                        + "</subscribablePkgList></AndroidSubAuthRsp>");
            }
        });
        handle("/portalone/queryPackagePolicy", new Handler() {
            String answer(String body) throws Exception {
                String id = text(body, "packageId");
                if (!packages.containsKey(id)) {
                    return "<QueryPackagePolicyRsp><hRet>1</hRet></QueryPackagePolicyRsp>";
                }
                return "<QueryPackagePolicyRsp><hRet>0</hRet><sPKRules><SpkRule><pkgid>" + id + "</pkgid><cPolicy>"
                        + chargePolicy + "</cPolicy><length>" + codeLength + "</length><errorTimes>" + ERROR_TIMES
                        + "</errorTimes><lockTime>" + LOCK_SECONDS + "</lockTime><sLeve>1</sLeve></SpkRule></sPKRules>"
                        + "</QueryPackagePolicyRsp>";
            }
        });
    }

    public static PortalServer start(int port) throws IOException {
        PortalServer portal = new PortalServer(port);
        portal.server.start();
        return portal;
    }

    public void stop() {
        server.stop(0);
    }

    /** Offers a monthly package; price in fen. */
    public void addPackage(String packageId, String name, String price, String desc) {
        packages.put(packageId, new String[]{name, price, desc});
    }

    /** Charge policy answered for every consumer code and package: 5 SMS code, 6 picture code. */
    public void setChargePolicy(int policy) {
        chargePolicy = policy;
    }

    /** The last verification code "sent by SMS" to the number, or null. */
    public String sentCode(String phone) {
        synchronized (sentCodes) {
            return sentCodes.get(phone);
        }
    }

    /** Every report received so far, as name/value maps, oldest first. */
    public List<Map<String, String>> reports() {
        synchronized (reports) {
            return new ArrayList<Map<String, String>>(reports);
        }
    }

    private static String packageXml(String id, String[] pkg) {
        return "<PackageInfo><packageID>" + id + "</packageID><packageName>" + pkg[0] + "</packageName><packagePrice>"
                + pkg[1] + "</packagePrice><packageDesc>" + pkg[2] + "</packageDesc><isSubscribed>"
                + "0</isSubscribed></PackageInfo>";
    }

    private void handle(String path, final Handler handler) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] out;
                int status = 200;
                try {
                    out = handler.answer(read(exchange.getRequestBody())).getBytes("UTF-8");
                } catch (Exception e) {
                    status = 400;
                    out = String.valueOf(e).getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(status, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
    }

    private abstract static class Handler {
        abstract String answer(String body) throws Exception;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    private static String encrypt(String xml) throws Exception {
        return Base64.encodeToString(EncryptUtil.encrypt(xml, null), Base64.NO_WRAP);
    }

    private static String decrypt(String body) throws Exception {
        return EncryptUtil.decrypt(Base64.decode(body, Base64.DEFAULT), null);
    }

    private static List<Element> elements(String xml, String tag) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
        List<Element> found = new ArrayList<Element>();
        NodeList nodes = root.getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (((Element) node).getTagName().equalsIgnoreCase(tag)) {
                found.add((Element) node);
            }
        }
        return found;
    }

    private static String text(String xml, String tag) throws Exception {
        List<Element> found = elements(xml, tag);
        return found.isEmpty() ? null : found.get(0).getTextContent().trim();
    }

    /**
     * "name=value&..." pairs; report lines carry their values as they are, other bodies url-encoded.
     */
    private static Map<String, String> form(String body, boolean encoded) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                try {
                    map.put(pair.substring(0, eq), encoded ? URLDecoder.decode(value, "UTF-8") : value);
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
