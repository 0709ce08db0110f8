// Stand-in gateway area: cloud play: cloud games, tokens, remaining time, and the cloud player's
// dispatcher page (files/CalteTix_Dispatcher.htm) for the games it starts. Data: gateway/cloud.json.
// A user is named by the phone number in the data ("tel") or by the obscured id that the app makes
// of it (the number read in base 13, written in base 10: the "userId" header, "userObscurityId").
// Membership is the member area's. Per user it keeps "freeMinutes" (free cloud play left,
// the data file's "freeMinutes" at first) and "packageMinutes" (minutes bought per package id).
package com.talrario.stub.gateway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

class CloudArea extends GatewayArea {
    /** The cloud player's dispatcher page (files/), for the games of "calteTixGames" only. */
    static final String DISPATCHER = "CalteTix_Dispatcher.htm";

    CloudArea(GatewayServer server) {
        super(server, "cloud");
    }

    @Override
    public JSONObject answer(GatewayRequest request) throws JSONException {
        String method = request.getMethod();
        if ("isOrderTvVip".equals(method)) {
            return success(new JSONObject().put("isOrder",
                    mServer.getMemberArea().memberships(request.get("tel")).length() > 0));
        }
        if ("getUserToken".equals(method)) {
            JSONObject record = record(GatewayUsers.phoneOf(request));
            if (record == null) {
                return failure("not signed in");
            }
            if (!record.has("lightPlayToken")) {
                record.put("lightPlayToken", UUID.randomUUID().toString());
            }
            return success(new JSONObject().put("lightPlayUserId", "lp" + request.getHeader("userId"))
                    .put("token", record.getString("lightPlayToken")));
        }
        if ("getRemainingTime".equals(method)) {
            JSONObject record = record(GatewayUsers.phoneOf(request));
            if (record == null) {
                return failure("not signed in");
            }
            return success(new JSONObject().put("remainingTime", String.valueOf(freeMinutes(record))));
        }
        if ("queryPlayLeftTime".equals(method)) {
            JSONObject record = record(GatewayUsers.phoneOf(request));
            JSONObject game = mServer.findGame(request.get("serviceId"));
            if (record == null || game == null) {
                return failure(record == null ? "not signed in" : "no such game");
            }
            long free = freeMinutes(record);
            JSONObject bought = record.optJSONObject("packageMinutes");
            long paid = bought != null ? bought.optLong(game.optString("packageId")) : 0;
            return success(new JSONObject().put("userLeftTryTime", String.valueOf(free))
                    .put("userLeftPayTime", String.valueOf(paid)).put("totalLeftTime", String.valueOf(free + paid)));
        }
        return super.answer(request);
    }

    /** The dispatcher page that starts the game with the given CyberGameID, or null when the data lacks it. */
    String dispatch(String page, String cyberGameId) {
        JSONArray games = mData.optJSONArray("calteTixGames");
        JSONObject game = cyberGameId == null || games == null ? null : find(games, "CyberGameID", cyberGameId);
        return game == null ? null
                : page.replace("${CyberGameID}", cyberGameId).replace("${gameName}", game.optString("gameName"));
    }

    private long freeMinutes(JSONObject record) throws JSONException {
        if (!record.has("freeMinutes")) {
            record.put("freeMinutes", mData.optLong("freeMinutes"));
        }
        return record.getLong("freeMinutes");
    }

    /** The record of the signed-in user with the given phone number, or null for no user. */
    private JSONObject record(String tel) {
        return tel.length() == 11 ? mServer.getUsers().record(mServer.getUsers().member(tel)) : null;
    }
}
