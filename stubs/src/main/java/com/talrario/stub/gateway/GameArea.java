// Stand-in gateway area: games: detail, search, download, install, start and its status,
// collections. Data: gateway/game.json ("games": the games that search finds and recommends). The
// detail and download of any area's game come through GatewayServer.findGame; a game's APK, when
// there is one, is files/<packageName>.apk.
package com.talrario.stub.gateway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

class GameArea extends GatewayArea {

    GameArea(GatewayServer server) {
        super(server, "game");
    }

    @Override
    public JSONObject answer(GatewayRequest request) throws JSONException {
        String method = request.getMethod();
        String serviceId = request.get("serviceId");
        if ("getGameDetail".equals(method)) {
            JSONObject game = mServer.findGame(serviceId);
            if (game == null) {
                return failure("no game " + serviceId);
            }
            return success(new JSONObject().put("gameDetail", game).put("doubleGuide", new JSONObject()));
        } else if ("getLev3CatalogInfo".equals(method)) {
            // The games to see next: a module of the other games.
            JSONArray others = new JSONArray();
            JSONArray games = mData.optJSONArray("games");
            for (int i = 0; games != null && i < games.length(); i++) {
                JSONObject game = games.getJSONObject(i);
                if (!serviceId.equals(game.optString("serviceId"))) {
                    others.put(new JSONObject().put("serviceId", game.optString("serviceId"))
                            .put("gameName", game.optString("gameName")).put("gameType", game.optString("gameType"))
                            .put("gameLogoUrl", game.optString("gameLogoUrl")).put("packageId", game.optString("packageId")));
                }
            }
            return success(new JSONObject().put("modelList", new JSONArray().put(new JSONObject()
                    .put("catalogName", "More games").put("catalogType", "201").put("orderFlag", "1")
                    .put("isHide", false).put("gameList", others))));
        } else if ("addGameCollection".equals(method)) {
            if (collected(request, serviceId) < 0) {
                collections(request).put(new JSONObject().put("serviceId", serviceId)
                        .put("serviceName", request.get("serviceName")).put("logo", request.get("logo"))
                        .put("gameType", request.get("gameType")));
            }
            return success(new JSONObject().put("status", "1"));
        } else if ("delGameCollection".equals(method)) {
            int index = collected(request, serviceId);
            if (index >= 0) {
                collections(request).remove(index);
            }
            return success(new JSONObject().put("status", "1"));
        } else if ("isCollection".equals(method)) {
            return success(new JSONObject().put("status", collected(request, serviceId) >= 0 ? 1 : 0));
        } else if ("queryGameCollection".equals(method)) {
            return success(new JSONObject().put("collection", collections(request))
                    .put("gameSpecial", new JSONArray()).put("videoSpecialList", new JSONArray()));
        } else if ("getTvGameSearch".equals(method)) {
            return success(new JSONObject().put("tvSearchGameList", searchList(letters(request.get("keyword")))));
        } else if ("getTjGameSearch".equals(method)) {
            return success(new JSONObject().put("tvTjGameList", searchList("")));
        } else if ("download".equals(method)) {
            JSONObject game = mServer.findGame(serviceId);
            if (game == null) {
                return failure("no game " + serviceId);
            }
            return success(new JSONObject().put("downloadURL",
                    "${base}/files/" + game.optString("packageName") + ".apk"));
        } else if ("install".equals(method) || "startGame".equals(method)) {
            // What the user did with the game: installed, uninstalled or started it.
            JSONObject record = mServer.getUsers().record(user(request));
            synchronized (record) {
                String kind = "install".equals(method) ? request.get("flag") : "start";
                record.put(kind, record.optJSONArray(kind) == null ? new JSONArray() : record.optJSONArray(kind));
                record.getJSONArray(kind).put(serviceId);
            }
            return success(new JSONObject());
        } else if ("getGameStartStatus".equals(method)) {
            // "1" when the user has started the game from the hall before, else "0".
            if (mServer.findGame(serviceId) == null) {
                return failure("no game " + serviceId);
            }
            JSONObject record = mServer.getUsers().record(user(request));
            boolean started = false;
            synchronized (record) {
                JSONArray starts = record.optJSONArray("start");
                for (int i = 0; starts != null && i < starts.length(); i++) {
                    started |= serviceId.equals(starts.optString(i));
                }
            }
            return success(new JSONObject().put("gameStartStatus", started ? "1" : "0"));
        }
        return super.answer(request);
    }

    /** The user's collected games, kept in the user's record. */
    private JSONArray collections(GatewayRequest request) throws JSONException {
        JSONObject record = mServer.getUsers().record(mServer.getUsers().of(request));
        synchronized (record) {
            if (record.optJSONArray("collections") == null) {
                record.put("collections", new JSONArray());
            }
            return record.getJSONArray("collections");
        }
    }

    /** Where the game stands in the user's collections, or -1; a visitor collects nothing. */
    private int collected(GatewayRequest request, String serviceId) throws JSONException {
        if (request.get("tel").length() == 0) {
            return -1;
        }
        JSONArray collections = collections(request);
        for (int i = 0; i < collections.length(); i++) {
            if (serviceId.equals(collections.getJSONObject(i).optString("serviceId"))) {
                return i;
            }
        }
        return -1;
    }

    /** The games whose names hold the keyword's letters and digits, as search items. */
    private JSONArray searchList(String keyword) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray games = mData.optJSONArray("games");
        for (int i = 0; games != null && i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            if (letters(game.optString("gameName")).contains(keyword)) {
                list.put(new JSONObject().put("gameId", game.optString("serviceId"))
                        .put("gameName", game.optString("gameName")).put("gameType", game.optString("gameType"))
                        .put("iconUrl", game.optString("gameLogoUrl")).put("equitypicUrl", "")
                        .put("packageId", game.optString("packageId")).put("newGameTag", ""));
            }
        }
        return list;
    }

    /** The letters and digits of a text, in lower case, as the hall's keys type them. */
    private static String letters(String text) {
        return text.replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.ROOT);
    }
}
