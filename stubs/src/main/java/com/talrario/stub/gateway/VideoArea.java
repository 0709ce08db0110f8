// Stand-in gateway area: videos: play records and boutique lists, of the videos in the areas'
// data files (the catalogue's, gateway/catalogue.json).
package com.talrario.stub.gateway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VideoArea extends GatewayArea {

    VideoArea(GatewayServer server) {
        super(server, "video");
    }

    @Override
    public JSONObject answer(GatewayRequest request) throws JSONException {
        String method = request.getMethod();
        if ("videoPlayBuryRecord".equals(method)) {
            JSONObject video = mServer.find("videos", "id", request.get("videoId"));
            if (video == null) {
                return success(new JSONObject().put("result", "0001"));
            }
            JSONArray records = records(user(request));
            for (int i = 0; i < records.length(); i++) {
                if (video.optString("id").equals(records.optJSONObject(i).optString("id"))) {
                    records.remove(i);
                    break;
                }
            }
            // The latest play comes first.
            JSONArray latestFirst = new JSONArray().put(video);
            for (int i = 0; i < records.length(); i++) {
                latestFirst.put(records.get(i));
            }
            mServer.getUsers().record(user(request)).put("videos", latestFirst);
            return success(new JSONObject().put("result", "0000"));
        } else if ("queryVideoPlayRecordByUser".equals(method)) {
            return success(new JSONObject().put("vedioRecordList", records(user(request))));
        } else if ("queryVideoBoutiqueList".equals(method)) {
            JSONArray boutique = new JSONArray();
            for (JSONObject video : mServer.all("videos")) {
                if (video.optBoolean("boutique")) {
                    boutique.put(video);
                }
            }
            return success(new JSONObject().put("boutiqueVideoList", boutique));
        }
        return super.answer(request);
    }

    private JSONArray records(String user) {
        JSONArray videos = mServer.getUsers().record(user).optJSONArray("videos");
        return videos != null ? videos : new JSONArray();
    }
}
