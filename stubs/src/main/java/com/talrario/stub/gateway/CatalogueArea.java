// Stand-in gateway area: the catalogue: each menu tab's modules, subjects, tags. Data: gateway/catalogue.json.
// Modules, subjects and tags name their games and videos by id; the answers carry the full
// entries from the file's "games" and "videos", in the form each of the app's parsers reads.
package com.talrario.stub.gateway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

class CatalogueArea extends GatewayArea {

    CatalogueArea(GatewayServer server) {
        super(server, "catalogue");
    }

    @Override
    public JSONObject answer(GatewayRequest request) throws JSONException {
        String method = request.getMethod();
        if ("getLev2CatalogInfo".equals(method)) {
            return catalogue(request.get("catalogId"), request.get("catalogType"));
        } else if ("getDissertation".equals(method)) {
            return subject(request.get("dissId"), request.get("pageNum"), request.get("pageSize"));
        } else if ("getTagMenu".equals(method)) {
            return tagMenu(request.get("originType"));
        } else if ("getTagGameList".equals(method)) {
            return tagGames(request.get("tagId"), request.get("currentPage"), request.get("pageSize"));
        } else if ("queryVideosByTagId".equals(method)) {
            return tagVideos(request.get("id"), request.get("currentPage"), request.get("pageSize"));
        }
        return super.answer(request);
    }

    /** The modules of the tab with this catalogue id and type; none for a catalogue the data lacks. */
    private JSONObject catalogue(String catalogId, String catalogType) throws JSONException {
        JSONObject catalogue = mData.getJSONObject("catalogues").optJSONObject(catalogId);
        JSONArray modules = new JSONArray();
        if (catalogue != null && catalogue.optString("catalogType").equals(catalogType)) {
            JSONArray given = catalogue.getJSONArray("modelList");
            for (int i = 0; i < given.length(); i++) {
                JSONObject module = new JSONObject(given.getJSONObject(i).toString());
                if (module.has("games")) {
                    module.put("gameList", games(module.remove("games"), false));
                }
                if (module.has("videos")) {
                    module.put("vedioList", videos(module.remove("videos")));
                }
                if (module.has("tags")) {
                    JSONArray tags = new JSONArray();
                    JSONArray ids = (JSONArray) module.remove("tags");
                    for (int t = 0; t < ids.length(); t++) {
                        JSONObject tag = find(mData.getJSONArray("tags"), "tagId", ids.getString(t));
                        JSONObject label = new JSONObject().put("tagId", tag.getString("tagId"))
                                .put("tagName", tag.getString("tagName")).put("tagType", tag.getString("tagType"));
                        if (tag.has("games")) {
                            label.put("tagGameList", games(tag.getJSONArray("games"), false));
                        }
                        tags.put(label);
                    }
                    module.put("tagList", tags);
                }
                modules.put(module);
            }
        }
        return success(new JSONObject().put("modelList", modules).put("recommList", new JSONArray()));
    }

    /** One page of the subject with this id; an empty answer for a subject the data lacks. */
    private JSONObject subject(String id, String pageNum, String pageSize) throws JSONException {
        JSONObject given = mData.getJSONObject("subjects").optJSONObject(id);
        JSONObject result = new JSONObject();
        if (given != null) {
            JSONObject subject = new JSONObject().put("id", id);
            for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"games".equals(key) && !"videos".equals(key)) {
                    subject.put(key, given.get(key));
                }
            }
            JSONArray items;
            if (given.has("videos")) {
                items = videos(given.getJSONArray("videos"));
                subject.put("tvNewVideoList", page(items, pageNum, pageSize));
                subject.put("vedioList", page(items, pageNum, pageSize));
            } else {
                items = games(given.getJSONArray("games"), true);
                subject.put("gameList", page(items, pageNum, pageSize));
            }
            subject.put("count", String.valueOf(items.length())).put("dCount", String.valueOf(items.length()));
            result.put("dissertation", subject);
        }
        return success(result);
    }

    /** The tags of the kind asked for: "1" game tags, "2" video tags. */
    private JSONObject tagMenu(String originType) throws JSONException {
        JSONArray tags = mData.getJSONArray("tags");
        JSONArray menu = new JSONArray();
        for (int i = 0; i < tags.length(); i++) {
            JSONObject tag = tags.getJSONObject(i);
            if (tag.has("videos") == "2".equals(originType)) {
                menu.put(new JSONObject().put("tagId", tag.getString("tagId")).put("tagName", tag.getString("tagName"))
                        .put("tagType", tag.getString("tagType")));
            }
        }
        return success(new JSONObject().put("gameTagList", menu));
    }

    private JSONObject tagGames(String tagId, String currentPage, String pageSize) throws JSONException {
        JSONObject tag = find(mData.getJSONArray("tags"), "tagId", tagId);
        JSONArray games = tag != null && tag.has("games") ? games(tag.getJSONArray("games"), false) : new JSONArray();
        int size = pageSize.isEmpty() ? Math.max(1, games.length()) : Integer.parseInt(pageSize);
        return success(new JSONObject().put("gameList", page(games, currentPage, pageSize))
                .put("total", games.length()).put("totalPage", (games.length() + size - 1) / size));
    }

    private JSONObject tagVideos(String tagId, String currentPage, String pageSize) throws JSONException {
        JSONObject tag = find(mData.getJSONArray("tags"), "tagId", tagId);
        JSONArray videos = tag != null && tag.has("videos") ? videos(tag.getJSONArray("videos")) : new JSONArray();
        int size = pageSize.isEmpty() ? Math.max(1, videos.length()) : Integer.parseInt(pageSize);
        return success(new JSONObject().put("videos", page(videos, currentPage, pageSize))
                .put("totalPage", (videos.length() + size - 1) / size));
    }

    /** The games with these ids, as tiles read them, or as a subject reads them. */
    private JSONArray games(Object ids, boolean forSubject) throws JSONException {
        JSONArray list = (JSONArray) ids;
        JSONArray games = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject game = mServer.findGame(list.getString(i));
            if (game == null) {
                continue;
            }
            if (forSubject) {
                games.put(new JSONObject().put("id", game.getString("serviceId"))
                        .put("serviceName", game.getString("gameName")).put("verticalLogo", game.optString("gameLogoUrl"))
                        .put("gameType", game.optString("gameType")).put("packageId", game.optString("packageId")));
            } else {
                games.put(game);
            }
        }
        return games;
    }

    private JSONArray videos(Object ids) throws JSONException {
        JSONArray list = (JSONArray) ids;
        JSONArray videos = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject video = find(mData.getJSONArray("videos"), "id", list.getString(i));
            if (video != null) {
                videos.put(video);
            }
        }
        return videos;
    }
}
