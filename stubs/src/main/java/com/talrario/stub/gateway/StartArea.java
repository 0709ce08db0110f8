// Stand-in gateway area: the start: versions, hotline, menus, ads, the visitor's sign-in, the
// user's info, server settings, the member name, the box identity, the long EPG of a short code
// and the exit page.
// Data: gateway/start.json ("answers" for what is the same for everyone, "settings" for
// serverController, "users" for the profile fields of a user, "menus" for each play mode's menus,
// "adverts" for each page type's adverts, "epg" for the long EPG string of each short code).
package com.talrario.stub.gateway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

class StartArea extends GatewayArea {

    StartArea(GatewayServer server) {
        super(server, "start");
    }

    @Override
    public JSONObject answer(GatewayRequest request) throws JSONException {
        GatewayUsers users = mServer.getUsers();
        switch (request.getMethod()) {
            case "visitorLogin":
                return success(profile(users.visitor(request.get("deviceId"))));
            case "getUserInfoById":
                String id = request.get("identityID");
                return id.length() > 0 ? success(profile(id)) : failure("no identityID");
            case "getAllMenu":
                // The menus of the mode the app asks for in its playModel header; the standard
                // mode "1" when it asks for none the data has.
                JSONObject menus = mData.getJSONObject("menus");
                String mode = menus.has(request.getHeader("playModel")) ? request.getHeader("playModel") : "1";
                return success(new JSONObject().put("menuModel", mode).put("resultData", menus.getJSONArray(mode)));
            case "getAdvList":
                JSONArray adverts = mData.getJSONObject("adverts").optJSONArray(request.get("pageType"));
                return success(new JSONObject().put("resultData", adverts != null ? adverts : new JSONArray()));
            case "getLongAd":
                String longAd = mData.getJSONObject("epg").optString(request.get("shortAd"));
                return longAd.length() > 0 ? success(new JSONObject().put("longAd", longAd)) : failure("unknown short code");
            case "serverController":
                return success(mData.getJSONObject("settings"));
            case "getTvVipName":
                JSONObject vip = mServer.getMemberArea().memberships(request.get("tel")).optJSONObject(0);
                return success(new JSONObject().put("vipName", vip != null ? vip.optString("memberName") : "")
                        .put("endTime", vip != null ? vip.optString("endTime") : ""));
            case "getScreenIdentity":
                String param = request.get("userparam");
                if (param.length() == 0) {
                    return failure("no userparam");
                }
                return success(new JSONObject().put("stbId", "STB" + Integer.toHexString(param.hashCode()))
                        .put("userId", users.visitor(param)).put("token", UUID.randomUUID().toString()).put("mac", ""));
            default:
                return super.answer(request);
        }
    }

    /** The user's profile as the app reads it (ResultData of LoginUserDetail). */
    JSONObject profile(String identityId) throws JSONException {
        String tel = mServer.getUsers().tel(identityId);
        JSONObject known = mData.getJSONObject("users").optJSONObject(tel);
        return new JSONObject().put("identityID", identityId).put("tel", tel)
                .put("sessionID", UUID.randomUUID().toString())
                .put("nickname", known != null ? known.optString("nickname") : tel.length() > 0 ? tel : "Visitor")
                .put("avatar", known != null ? known.optString("avatar") : "");
    }
}
