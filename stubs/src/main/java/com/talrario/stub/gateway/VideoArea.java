// Stand-in gateway area: videos: play records, boutique lists. Data: gateway/video.json.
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
            JSONObject video = findVideo(request.get("videoId"));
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
            JSONArray videos = mData.getJSONArray("videos");
            for (int i = 0; i < videos.length(); i++) {
                if (videos.getJSONObject(i).optBoolean("boutique")) {
                    boutique.put(videos.getJSONObject(i));
                }
            }
            return success(new JSONObject().put("boutiqueVideoList", boutique));
        }
        return super.answer(request);
    }

    /** The user that the request's headers name: the signed-in user, else the device's visitor. */
    private String user(GatewayRequest request) {
        String user = mServer.getUsers().of(request);
        if (user.length() > 0) {
            return user;
        }
        String userId = request.getHeader("userId");
        return userId.length() > 0 ? "user:" + userId : mServer.getUsers().visitor(request.getHeader("deviceId"));
    }

    private JSONArray records(String user) {
        JSONArray videos = mServer.getUsers().record(user).optJSONArray("videos");
        return videos != null ? videos : new JSONArray();
    }

    private JSONObject findVideo(String id) throws JSONException {
        JSONArray videos = mData.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).optString("id").equals(id)) {
                return videos.getJSONObject(i);
            }
        }
        return null;
    }
}
