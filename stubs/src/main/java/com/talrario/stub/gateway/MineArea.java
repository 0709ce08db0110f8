// Stand-in gateway area: the Mine pages: the user's games, updates. Data: gateway/mine.json.
package com.talrario.stub.gateway;

import org.json.JSONException;
import org.json.JSONObject;

class MineArea extends GatewayArea {

    MineArea(GatewayServer server) {
        super(server, "mine");
    }

    @Override
    public JSONObject answer(GatewayRequest request) throws JSONException {
        if ("getMyNewGameManage".equals(request.getMethod())) {
            // The hall's games with their packages and latest versions; the box matches them
            // against what it has installed.
            return success(new JSONObject().put("gameDetailList", mData.getJSONArray("games")));
        }
        return super.answer(request);
    }
}
