// Stand-in gateway area: member packages, orders and pay, peripherals, cards, the cloud play minutes
// that the present memberships give. Data: gateway/member.json
// (packages, the member introduction, peripherals, cards). What each user did is kept in the
// user's record under "memberOrders": the orders placed, each unpaid until paid, and the cards
// activated. Pay ends unpaid here; only a test's own call may mark an order "paid". A peripheral's
// purchase QR code (a PNG the server serves) encodes its purchase address, ${base}/buy/peripheral/<id>.
package com.talrario.stub.gateway;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class MemberArea extends GatewayArea {

    private static final long DAY = 24L * 60 * 60 * 1000;
    /** Where the server serves a peripheral's purchase QR code: this path, the id and ".png". */
    static final String PERIPHERAL_QR_PATH = "/qrcode/peripheral/";

    private final Set<String> mUsedCards = new HashSet<String>();
    /** The orders of the user who placed each order, by order id. */
    private final Map<String, JSONArray> mOrderOwners = new HashMap<String, JSONArray>();
    private int mNextOrder = 1;

    MemberArea(GatewayServer server) {
        super(server, "member");
    }

    @Override
    public JSONObject answer(GatewayRequest request) throws JSONException {
        switch (request.getMethod()) {
            case "queryMemberTotalPackInfo":
                return packInfo(request);
            case "queryVaildMemberOrderList":
                return success(new JSONObject().put("orderList", validOrders(orders(request))));
            case "getTvVipIntroModel":
                return success(new JSONObject().put("vipIntroDetails", vipIntro(request.get("vipId"))));
            case "queryOrderedRec":
                return success(new JSONObject().put("records", records(orders(request))));
            case "getPackageOrderId":
            case "placeOrderForProvince":
                return placeOrder(request, request.get("memberId"));
            case "getPayQrCode":
                return request.get("orderId").length() > 0 ? payQrCode(request) : placeOrder(request, request.get("memberId"));
            case "queryOrderStatus":
                return orderStatus(request);
            case "getPeripherals":
                return peripherals(request);
            case "queryLeftPayTime":
                return leftPayTime(request);
            case "cardTicketActivateEvent":
                return activateCard(request);
            default:
                return super.answer(request);
        }
    }

    /** The orders of the user a request comes from (an empty list for no user). */
    private JSONArray orders(GatewayRequest request) throws JSONException {
        String tel = GatewayUsers.phoneOf(request);
        if (tel.length() == 0) {
            return new JSONArray();
        }
        JSONObject record = mServer.getUsers().record(mServer.getUsers().member(tel));
        synchronized (record) {
            if (!record.has("memberOrders")) {
                record.put("memberOrders", new JSONArray());
            }
            return record.getJSONArray("memberOrders");
        }
    }

    private JSONObject findPackage(String memberId) throws JSONException {
        return find(mData.getJSONArray("packages"), "memberId", memberId);
    }

    /** The packages that make the user with this number a member now (none for a visitor). */
    JSONArray memberships(String tel) throws JSONException {
        if (tel.length() == 0) {
            return new JSONArray();
        }
        JSONArray orders = mServer.getUsers().record(mServer.getUsers().member(tel)).optJSONArray("memberOrders");
        return orders == null ? new JSONArray() : validOrders(orders);
    }

    /** The orders that make the user a member now: paid (or by card) and not yet ended. */
    private JSONArray validOrders(JSONArray orders) throws JSONException {
        JSONArray valid = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            JSONObject pack = findPackage(order.getString("memberId"));
            if (pack != null && order.has("endTime") && order.getLong("startTime") <= now && now < order.getLong("endTime")) {
                valid.put(new JSONObject(pack.toString()).put("orderStatus", 1)
                        .put("startTime", format("yyyyMMddHHmmss", order.getLong("startTime")))
                        .put("endTime", format("yyyyMMddHHmmss", order.getLong("endTime"))));
            }
        }
        return valid;
    }

    private JSONObject packInfo(GatewayRequest request) throws JSONException {
        JSONArray valid = validOrders(orders(request));
        Set<String> ordered = new HashSet<String>();
        for (int i = 0; i < valid.length(); i++) {
            ordered.add(valid.getJSONObject(i).getString("memberId"));
        }
        JSONArray packList = new JSONArray();
        JSONArray reOrderList = new JSONArray();
        JSONArray packages = mData.getJSONArray("packages");
        for (int i = 0; i < packages.length(); i++) {
            JSONObject pack = new JSONObject(packages.getJSONObject(i).toString());
            boolean isOrdered = ordered.contains(pack.getString("memberId"));
            pack.put("orderStatus", isOrdered ? 1 : 0);
            packList.put(pack);
            // A member may buy a term package again to lengthen the membership.
            if (valid.length() > 0 && pack.getInt("type") == 1) {
                reOrderList.put(pack);
            }
        }
        return success(new JSONObject().put("canOrder", true).put("isMiniVip", 0).put("isReOrder", 0)
                .put("reOrderList", reOrderList).put("packList", packList));
    }

    /** The introduction of the membership with the given id; the hall's own membership for none. */
    private JSONObject vipIntro(String vipId) throws JSONException {
        JSONArray intros = mData.getJSONArray("vipIntros");
        for (int i = 0; i < intros.length(); i++) {
            if (vipId.equals(intros.getJSONObject(i).optString("vipId"))) {
                return intros.getJSONObject(i);
            }
        }
        return intros.getJSONObject(0);
    }

    /** The user's orders that took effect, newest first, as the order history shows them. */
    private JSONArray records(JSONArray orders) throws JSONException {
        JSONArray records = new JSONArray();
        for (int i = orders.length() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            JSONObject pack = findPackage(order.getString("memberId"));
            if (pack != null && order.has("endTime")) {
                records.put(new JSONObject().put("memberName", pack.getString("memberName"))
                        .put("createTime", format("yyyy-MM-dd HH:mm:ss", order.getLong("createTime")))
                        .put("price", order.getInt("price")).put("memberType", pack.getString("type"))
                        .put("duration", pack.optString("duration")).put("timeLength", pack.optString("durationUnit"))
                        .put("payMode", order.getString("payMode")));
            }
        }
        return records;
    }

    /** A new unpaid order of the package for the user, with the ways it may be paid. */
    private JSONObject placeOrder(GatewayRequest request, String memberId) throws JSONException {
        JSONObject pack = findPackage(memberId);
        String tel = GatewayUsers.phoneOf(request);
        if (pack == null || tel.length() == 0) {
            return failure(pack == null ? "no package " + memberId : "no user");
        }
        JSONArray orders = orders(request);
        String orderId;
        synchronized (this) {
            orderId = String.format("M%08d", mNextOrder++);
        }
        int price = pack.getInt("type") == 0 ? pack.getInt("packagePrice") : pack.getInt("chargePrice");
        synchronized (orders) {
            orders.put(new JSONObject().put("orderId", orderId).put("memberId", memberId).put("status", "unpaid")
                    .put("price", price).put("createTime", System.currentTimeMillis()));
        }
        synchronized (mOrderOwners) {
            mOrderOwners.put(orderId, orders);
        }
        return success(new JSONObject().put("orderId", orderId).put("cpId", mData.getString("cpId"))
                .put("channelCode", request.getHeader("channelCode")).put("productId", pack.optString("serviceId"))
                .put("contentId", pack.optString("chargeid")).put("billPay", "1").put("apPay", "1")
                .put("payQrCoderList", qrCodes(orderId)));
    }

    /** The scan-to-pay codes of an order: a QR code (PNG, base64) of the order's pay address. */
    private JSONArray qrCodes(String orderId) throws JSONException {
        byte[] image = qrCode(mServer.getBaseUrl() + "/pay/" + orderId);
        return new JSONArray().put(new JSONObject().put("type", "1").put("success", image != null)
                .put("qrCodeImage", image != null ? Base64.getEncoder().encodeToString(image) : ""));
    }

    /** The PNG of a QR code of the text, or null. */
    private static byte[] qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            return null;
        }
    }

    /** The pay QR code of an order that was placed. */
    private JSONObject payQrCode(GatewayRequest request) throws JSONException {
        JSONObject order = findOrder(request.get("orderId"));
        if (order == null) {
            return failure("no order " + request.get("orderId"));
        }
        return success(new JSONObject().put("bindingId", order.getString("orderId"))
                .put("payChannelCode", request.get("channelCode")).put("payType", "1")
                .put("payQrCoderList", qrCodes(order.getString("orderId"))));
    }

    private JSONObject findOrder(String orderId) throws JSONException {
        JSONArray orders;
        synchronized (mOrderOwners) {
            orders = mOrderOwners.get(orderId);
        }
        for (int i = 0; orders != null && i < orders.length(); i++) {
            if (orderId.equals(orders.getJSONObject(i).getString("orderId"))) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    /** "2" once the order is paid (only a test marks it so), else "1": still unpaid. */
    private JSONObject orderStatus(GatewayRequest request) throws JSONException {
        JSONObject order = findOrder(request.get("orderId"));
        if (order == null) {
            return failure("no order " + request.get("orderId"));
        }
        if ("paid".equals(order.getString("status")) && !order.has("endTime")) {
            synchronized (mOrderOwners) {
                start(order, mOrderOwners.get(request.get("orderId")));
            }
        }
        return success(new JSONObject().put("status", "paid".equals(order.getString("status")) ? "2" : "1"));
    }

    /** Starts the membership of a paid order, after the user's present membership of that package. */
    private void start(JSONObject order, JSONArray orders) throws JSONException {
        JSONObject pack = findPackage(order.getString("memberId"));
        long start = System.currentTimeMillis();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject other = orders.getJSONObject(i);
            if (other.has("endTime") && other.getString("memberId").equals(order.getString("memberId"))) {
                start = Math.max(start, other.getLong("endTime"));
            }
        }
        order.put("startTime", start).put("endTime", start + days(pack) * DAY);
        if (!order.has("payMode")) {
            order.put("payMode", "3");
        }
    }

    /** The days a package lasts: its duration in days or months, a month for continuous monthly. */
    private static int days(JSONObject pack) {
        int duration = Math.max(1, pack.optInt("duration", 1));
        return pack.optInt("type") == 0 ? 30 : "day".equals(pack.optString("durationUnit")) ? duration : 30 * duration;
    }

    private JSONObject peripherals(GatewayRequest request) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray peripherals = mData.getJSONArray("peripherals");
        for (int i = 0; i < peripherals.length(); i++) {
            JSONObject peripheral = peripherals.getJSONObject(i);
            if (request.get("id").equals(peripheral.optString("id"))
                    && (request.get("peripheralsType").length() == 0
                    || request.get("peripheralsType").equals(peripheral.optString("type")))) {
                found.put(new JSONObject(peripheral.toString()).put("qrcodepicUrl",
                        "${base}" + PERIPHERAL_QR_PATH + peripheral.optString("id") + ".png"));
            }
        }
        return success(new JSONObject().put("tvPeripherals", found));
    }

    /** The PNG of the purchase QR code of the peripheral with the given id; null for no such peripheral. */
    byte[] peripheralQrCode(String id) {
        return find(mData.optJSONArray("peripherals"), "id", id) != null
                ? qrCode(mServer.getBaseUrl() + "/buy/peripheral/" + id) : null;
    }

    /** The cloud play minutes that the user's present memberships give ("payLeftTime"); none for no user. */
    private JSONObject leftPayTime(GatewayRequest request) throws JSONException {
        if (GatewayUsers.phoneOf(request).length() == 0) {
            return failure("no user");
        }
        JSONArray valid = validOrders(orders(request));
        int minutes = 0;
        for (int i = 0; i < valid.length(); i++) {
            minutes += valid.getJSONObject(i).optInt("cloudGameDuration");
        }
        return success(new JSONObject().put("payLeftTime", String.valueOf(minutes)));
    }

    /**
     * Activates a card of the data file for the user: its package starts (after the user's
     * present membership of it) and the card is used up. An unknown or used card is refused.
     */
    private JSONObject activateCard(GatewayRequest request) throws JSONException {
        String cardNo = request.get("cardNo");
        JSONObject card = null;
        JSONArray cards = mData.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            if (cardNo.equals(cards.getJSONObject(i).getString("cardNo"))) {
                card = cards.getJSONObject(i);
            }
        }
        if (GatewayUsers.phoneOf(request).length() == 0) {
            return success(new JSONObject().put("status", "1003").put("message", mData.getJSONObject("cardMessages").getString("noUser")));
        }
        if (card == null) {
            return success(new JSONObject().put("status", "1001").put("message", mData.getJSONObject("cardMessages").getString("unknown")));
        }
        synchronized (mUsedCards) {
            if (!mUsedCards.add(cardNo)) {
                return success(new JSONObject().put("status", "1002").put("message", mData.getJSONObject("cardMessages").getString("used")));
            }
        }
        String orderId;
        synchronized (this) {
            orderId = String.format("C%08d", mNextOrder++);
        }
        JSONObject order = new JSONObject().put("orderId", orderId).put("memberId", card.getString("memberId"))
                .put("status", "paid").put("payMode", "8").put("price", 0).put("createTime", System.currentTimeMillis());
        JSONArray orders = orders(request);
        synchronized (orders) {
            start(order, orders);
            orders.put(order);
        }
        return success(new JSONObject().put("status", "0000")
                .put("message", mData.getJSONObject("cardMessages").getString("activated"))
                .put("cardName", card.getString("cardName"))
                .put("endTime", format("yyyy-MM-dd", order.getLong("endTime"))));
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
