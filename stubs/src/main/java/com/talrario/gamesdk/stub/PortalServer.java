// Stand-in for the game SDK's portal server (homesdk, normandie and update services): answers the plug-in's requests on loopback.
package com.talrario.gamesdk.stub;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talrario.billingsdk.home.BillingSDK;
import com.talrario.billingsdk.util.EncryptUtil;
import com.talrario.stub.StubHttp;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Portal server stand-in. Its data (portal/portal.xml) holds the packages on offer, the campaigns
 * giving props with a package, the numbers holding a package and the prices advised for consumer
 * codes, and the plug-in published for update (whose file it makes and serves); in memory it keeps
 * the claims made, the verification codes and pictures it has sent and the reports it has received.
 * It checks the codes and picture choices that charges carry for the billing SDK stand-in.
 * Encrypted bodies use the billing SDK stand-in's EncryptUtil, as the plug-in does.
 */
public class PortalServer implements BillingSDK.CodeCheck {

    /** Loopback port the plug-in's assets/sdk_configs points at. */
    public static final int DEFAULT_PORT = 18931;

    private static final String OK = "600000";
    /** result code of a claim, or of an advice, that the data does not give */
    private static final String NO_EQUITY = "201038";
    private static final String DONE = "200000";
    /** path the published plug-in files are served under */
    private static final String PLUGIN_FILES = "/egsb/files/";
    /** wrong codes allowed per number, and seconds a number stays locked after them */
    private static final int ERROR_TIMES = 3;
    private static final int LOCK_SECONDS = 60;
    /** side of a picture cell in pixels; a picture holds 3 x 3 cells */
    private static final int CELL = 126;
    /** what the cells of a picture show, by colour name (as android.graphics.Color parses it) */
    private static final String[] PICTURE_COLOURS = {"red", "green", "blue", "yellow", "cyan", "magenta", "white",
            "gray", "purple"};
    private static final int[] PICTURE_RGB = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x00FFFF, 0xFF00FF, 0xFFFFFF,
            0x888888, 0x800080};

    private final HttpServer server;
    private final Element data;
    private final Map<String, String[]> packages = new LinkedHashMap<String, String[]>();
    private final Map<String, String> sentCodes = new HashMap<String, String>();
    /** claims made, by number and campaign */
    private final Map<String, Integer> claims = new HashMap<String, Integer>();
    /** the choice ("2|7") each picture session expects, and the colours last sent to each number */
    private final Map<String, String> pictureChoices = new HashMap<String, String>();
    private final Map<String, String[]> sentChoices = new HashMap<String, String[]>();
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final SecureRandom random = new SecureRandom();
    private int chargePolicy = 5;
    private int codeLength = 6;

    /** Serves the data of the resource named (as portal/portal.xml is laid out). */
    public PortalServer(int port, String dataResource) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        data = data(dataResource);
        for (Element pkg : elements(data, "package")) {
            packages.put(pkg.getAttribute("id"), new String[]{pkg.getAttribute("name"), pkg.getAttribute("price"),
                    pkg.getAttribute("desc")});
        }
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
                // the published plug-in is offered when it is newer than the caller's version
                String version = StubHttp.form(body, true).get("versionCode");
                Element plugin = publishedPlugin();
                if (plugin == null || compareVersions(plugin.getAttribute("versionCode"), version) <= 0) {
                    return "<SDKUpdateResponse><updateFlag>0</updateFlag><currentVersion>" + version
                            + "</currentVersion></SDKUpdateResponse>";
                }
                String file = plugin.getAttribute("file");
                InetSocketAddress address = server.getAddress();
                return "<SDKUpdateResponse><updateFlag>1</updateFlag><updateUrl>http://"
                        + address.getAddress().getHostAddress() + ":" + address.getPort() + PLUGIN_FILES + file
                        + "</updateUrl><currentVersion>" + plugin.getAttribute("versionCode")
                        + "</currentVersion><fileName>" + file + "</fileName></SDKUpdateResponse>";
            }
        });
        server.createContext(PLUGIN_FILES, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Element plugin = publishedPlugin();
                String name = exchange.getRequestURI().getPath().substring(PLUGIN_FILES.length());
                if (plugin == null || !plugin.getAttribute("file").equals(name)) {
                    StubHttp.send(exchange, 404, null, "no such file".getBytes("UTF-8"));
                } else {
                    StubHttp.send(exchange, 200, "application/vnd.android.package-archive", pluginFile(plugin));
                }
            }
        });
        handle("/portalone/homesdk/reportInfo", new Handler() {
            String answer(String body) throws Exception {
                reports.add(StubHttp.form(new String(Base64.decode(body, Base64.DEFAULT), "UTF-8"), false));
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
                // every package on offer that the caller asks about and does not hold may be
                // subscribed; charges never settle here, so only the numbers of the data hold one
                String request = decrypt(body);
                String phone = text(request, "userID");
                StringBuilder open = new StringBuilder();
                StringBuilder held = new StringBuilder();
                for (Element e : elements(request, "pkgId")) {
                    String id = e.getTextContent().trim();
                    if (packages.containsKey(id)) {
                        (holds(phone, id) ? held : open).append(packageXml(id, holds(phone, id)));
                    }
                }
                return encrypt("<AndroidSubAuthRsp><resultCode>0</resultCode><subscribablePkgList>" + open
                        + "</subscribablePkgList><subscribePkgList>" + held + "</subscribePkgList></AndroidSubAuthRsp>");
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
        handle("/portalone/homesdk/queryPackageEquity", new Handler() {
            String answer(String body) throws Exception {
                // the campaigns giving the prop asked (with the package asked, if one is), each
                // with its package as the number holds it and the claims left to the number
                String request = decrypt(body);
                String propsId = text(request, "propsId");
                String packageId = text(request, "packageId");
                String phone = text(request, "userID");
                StringBuilder list = new StringBuilder();
                for (Element campaign : elements(data, "campaign")) {
                    String pkg = campaign.getAttribute("package");
                    for (Element props : elements(campaign, "props")) {
                        if (props.getAttribute("id").equals(propsId) && (packageId == null || packageId.equals(pkg))) {
                            list.append("<CampaignInfo><campId>").append(campaign.getAttribute("id")).append("</campId>")
                                    .append(packageXml(pkg, holds(phone, pkg))).append("<propsInfoList><PropsInfo><propsId>")
                                    .append(propsId).append("</propsId><equityType>").append(props.getAttribute("equityType"))
                                    .append("</equityType><remainEquityValue>").append(remaining(phone, campaign, props))
                                    .append("</remainEquityValue></PropsInfo></propsInfoList></CampaignInfo>");
                        }
                    }
                }
                return encrypt("<PackagePropsQueryRsp><resultCode>" + DONE + "</resultCode><campaignInfoList>" + list
                        + "</campaignInfoList></PackagePropsQueryRsp>");
            }
        });
        handle("/portalone/homesdk/claimPackageEquity", new Handler() {
            String answer(String body) throws Exception {
                // a number holding the campaign's package takes one of the claims left on the prop
                String request = decrypt(body);
                String phone = text(request, "userID");
                String resultCode = NO_EQUITY;
                for (Element campaign : elements(data, "campaign")) {
                    if (!campaign.getAttribute("id").equals(text(request, "campId"))
                            || !holds(phone, campaign.getAttribute("package"))) {
                        continue;
                    }
                    for (Element props : elements(campaign, "props")) {
                        if (props.getAttribute("id").equals(text(request, "propsId")) && remaining(phone, campaign, props) > 0) {
                            String key = phone + "/" + campaign.getAttribute("id");
                            claims.put(key, claims.containsKey(key) ? claims.get(key) + 1 : 1);
                            resultCode = DONE;
                        }
                    }
                }
                return encrypt("<ClaimPackageEquityRsp><resultCode>" + resultCode + "</resultCode></ClaimPackageEquityRsp>");
            }
        });
        handle("/portalone/sdkengine/getAdvicePrice", new Handler() {
            String answer(String body) throws Exception {
                String consumeCode = text(body, "consumeCode");
                for (Element advice : elements(data, "advice")) {
                    if (advice.getAttribute("consumeCode").equals(consumeCode)) {
                        return "<Response><resultCode>" + DONE + "</resultCode><advicePrice>" + advice.getAttribute("price")
                                + "</advicePrice></Response>";
                    }
                }
                return "<Response><resultCode>" + NO_EQUITY + "</resultCode></Response>";
            }
        });
        server.createContext("/portalone/GetChoicePicVCode", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // the picture comes as the body, its session and result code as headers
                String ms = StubHttp.form(String.valueOf(exchange.getRequestURI().getRawQuery()), true).get("ms");
                byte[] out = new byte[0];
                if (ms == null || ms.length() != 11) {
                    exchange.getResponseHeaders().set("hRet", "600069");
                } else {
                    String session = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                    out = picture(ms, session);
                    exchange.getResponseHeaders().set("hRet", "0");
                    exchange.getResponseHeaders().set("SessionID", session);
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                }
                exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
    }

    public static PortalServer start(int port) throws IOException {
        return start(port, "/portal/portal.xml");
    }

    public static PortalServer start(int port, String dataResource) throws IOException {
        PortalServer portal = new PortalServer(port, dataResource);
        portal.server.start();
        BillingSDK.setCodeCheck(portal);
        return portal;
    }

    public void stop() {
        BillingSDK.setCodeCheck(null);
        server.stop(0);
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

    /** The colours of the pictures to pick that the last "SMS" to the number named, or null. */
    public String[] sentChoice(String phone) {
        synchronized (pictureChoices) {
            return sentChoices.get(phone);
        }
    }

    /**
     * A charge by SMS code (charge policy 5) passes with the code last sent to its number, else is
     * refused as a wrong SMS code; one by picture code (policy 6) carries the session of its picture
     * and the cells chosen, and passes when they are the cells the picture asked for, else is refused
     * as a wrong code. Other charges pass.
     */
    @Override
    public String refusal(String keyInfo) {
        Map<String, String> key = StubHttp.form(keyInfo, true);
        if ("5".equals(key.get("chargepolicy"))) {
            synchronized (sentCodes) {
                String sent = sentCodes.get(key.get("ms"));
                return sent != null && sent.equals(key.get("vcode")) ? null : BillingSDK.STATUS_WRONG_SMS_CODE;
            }
        }
        if (!"6".equals(key.get("chargepolicy"))) {
            return null;
        }
        synchronized (pictureChoices) {
            String expected = pictureChoices.get(key.get("sessionId"));
            return expected != null && expected.equals(key.get("vcode")) ? null : BillingSDK.STATUS_WRONG_CODE;
        }
    }

    /** Every report received so far, as name/value maps, oldest first. */
    public List<Map<String, String>> reports() {
        synchronized (reports) {
            return new ArrayList<Map<String, String>>(reports);
        }
    }

    /** The package with its price in yuan and the unit as its last character, as the plug-in reads it. */
    private String packageXml(String id, boolean subscribed) {
        String[] pkg = packages.get(id);
        String price = new BigDecimal(pkg[1]).movePointLeft(2).stripTrailingZeros().toPlainString() + "\u5143";
        return "<PackageInfo><packageID>" + id + "</packageID><packageName>" + pkg[0] + "</packageName><packagePrice>"
                + price + "</packagePrice><packageDesc>" + pkg[2] + "</packageDesc><isSubscribed>"
                + (subscribed ? "1" : "0") + "</isSubscribed></PackageInfo>";
    }

    /** Whether the data names the number as holding the package. */
    private boolean holds(String phone, String packageId) {
        for (Element subscriber : elements(data, "subscriber")) {
            if (subscriber.getAttribute("phone").equals(phone) && subscriber.getAttribute("package").equals(packageId)) {
                return true;
            }
        }
        return false;
    }

    /** The plug-in the data publishes, or null. */
    private Element publishedPlugin() {
        List<Element> plugins = elements(data, "plugin");
        return plugins.isEmpty() ? null : plugins.get(0);
    }

    /** The file of the plug-in that the data resource named publishes (as for a host that had it already). */
    public static byte[] pluginFile(String dataResource) throws IOException {
        return pluginFile(elements(data(dataResource), "plugin").get(0));
    }

    private static Element data(String dataResource) throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(PortalServer.class.getResourceAsStream(dataResource)).getDocumentElement();
        } catch (Exception e) {
            throw new IOException(dataResource, e);
        }
    }

    /**
     * The plug-in file: a zip holding the meta file that maps the services the data names for the
     * plug-in, the part of a plug-in the framework reads (its classes are the host's own here).
     */
    private static byte[] pluginFile(Element plugin) throws IOException {
        StringBuilder services = new StringBuilder("<services>");
        for (Element service : elements(plugin, "service")) {
            services.append("<service");
            NamedNodeMap attributes = service.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                services.append(' ').append(attributes.item(i).getNodeName()).append("=\"")
                        .append(attributes.item(i).getNodeValue()).append('"');
            }
            services.append("/>");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("odin_services.xml"));
        zip.write(services.append("</services>").toString().getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    /** Compares dotted versions part by part as numbers ("1.0.010" is newer than "1.0.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** Claims left to the number on a campaign's props. */
    private int remaining(String phone, Element campaign, Element props) {
        Integer used = claims.get(phone + "/" + campaign.getAttribute("id"));
        String value = props.getAttribute("equityValue");
        return (value.isEmpty() ? 0 : Integer.parseInt(value)) - (used == null ? 0 : used);
    }

    /**
     * A picture of 3 x 3 cells, each showing a disc of another colour, for the session; the
     * number is "sent" the colours of the two cells to pick.
     */
    private byte[] picture(String phone, String session) throws IOException {
        List<Integer> colours = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8));
        Collections.shuffle(colours, random);
        BufferedImage image = new BufferedImage(3 * CELL, 3 * CELL, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x37474F));
        g.fillRect(0, 0, 3 * CELL, 3 * CELL);
        for (int cell = 0; cell < 9; cell++) {
            g.setColor(new Color(PICTURE_RGB[colours.get(cell)]));
            g.fillOval(cell % 3 * CELL + 16, cell / 3 * CELL + 16, CELL - 32, CELL - 32);
        }
        g.dispose();
        int first = random.nextInt(9);
        int second = (first + 1 + random.nextInt(8)) % 9;
        synchronized (pictureChoices) {
            pictureChoices.put(session, (Math.min(first, second) + 1) + "|" + (Math.max(first, second) + 1));
            sentChoices.put(phone, new String[]{PICTURE_COLOURS[colours.get(first)], PICTURE_COLOURS[colours.get(second)]});
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void handle(String path, final Handler handler) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] out;
                int status = 200;
                try {
                    out = handler.answer(StubHttp.read(exchange.getRequestBody())).getBytes("UTF-8");
                } catch (Exception e) {
                    status = 400;
                    out = String.valueOf(e).getBytes("UTF-8");
                }
                StubHttp.send(exchange, status, null, out);
            }
        });
    }

    private abstract static class Handler {
        abstract String answer(String body) throws Exception;
    }

    private static String encrypt(String xml) throws Exception {
        return Base64.encodeToString(EncryptUtil.encrypt(xml, null), Base64.NO_WRAP);
    }

    private static String decrypt(String body) throws Exception {
        return EncryptUtil.decrypt(Base64.decode(body, Base64.DEFAULT), null);
    }

    private static List<Element> elements(String xml, String tag) throws Exception {
        return elements(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement(), tag);
    }

    private static List<Element> elements(Element root, String tag) {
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
}
