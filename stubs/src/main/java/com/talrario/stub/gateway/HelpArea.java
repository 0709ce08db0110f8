// Stand-in gateway area: help columns, messages, feedback, the user test programme, the virtual
// gamepad. Data: gateway/help.json.
package com.talrario.stub.gateway;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class HelpArea extends GatewayArea {

    HelpArea(GatewayServer server) {
        super(server, "help");
    }

    @Override
    public JSONObject answer(GatewayRequest request) throws JSONException {
        String method = request.getMethod();
        if ("queryChannelQuestionType".equals(method)) {
            return success(new JSONObject().put("helpColumnInfo",
                    new JSONObject().put("result_list", page(mData.getJSONArray("columns"), request.get("pageNum"), request.get("pageSize")))));
        } else if ("getNewsCenterData".equals(method)) {
            JSONArray messages = mData.getJSONObject("messages").optJSONArray(request.get("queryType"));
            return success(new JSONObject().put("messageList", messages != null ? messages : new JSONArray()));
        } else if ("getAnnounceDetailByMsgId".equals(method)) {
            JSONObject message = findMessage(request.get("announceId"));
            return message == null ? failure("no message " + request.get("announceId"))
                    : success(new JSONObject().put("msgTitle", message.getString("msgTitle"))
                            .put("msgDetail", message.getString("msgDetail")));
        } else if ("doUserOpinion".equals(method)) {
            String user = mServer.getUsers().of(request);
            if (user.isEmpty()) {
                user = mServer.getUsers().visitor(request.get("deviceId"));
            }
            JSONObject record = mServer.getUsers().record(user);
            synchronized (record) {
                JSONArray opinions = record.optJSONArray("opinions");
                if (opinions == null) {
                    opinions = new JSONArray();
                    record.put("opinions", opinions);
                }
                opinions.put(request.get("opinionContent"));
            }
            return success(new JSONObject().put("state", "1"));
        } else if ("doUserApply".equals(method) || "doUserSignOut".equals(method)) {
            // An application waits for review ("3"); leaving the programme makes the state "2".
            JSONObject record = mServer.getUsers().record(user(request));
            synchronized (record) {
                record.put("applyState", "doUserApply".equals(method) ? "3" : "2");
            }
            return success(new JSONObject().put("state", "1"));
        } else if ("getUserApplyStateInfo".equals(method)) {
            // The user's own state, else "1" for a tester the review accepted (data), else the app's default.
            boolean tester = find(mData.getJSONArray("testers"), "tel", request.get("tel")) != null;
            return success(new JSONObject().put("applyState",
                    mServer.getUsers().record(user(request)).optString("applyState", tester ? "1" : "-1")));
        } else if ("getTime".equals(method)) {
            return success(new JSONObject().put("time", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())));
        } else if ("queryPeripheralList".equals(method)) {
            return success(new JSONObject().put("virtualHandleUrl", mData.getString("virtualHandleUrl"))
                    .put("list", mData.getJSONArray("peripherals")));
        }
        return super.answer(request);
    }

    private JSONObject findMessage(String msgId) throws JSONException {
        JSONObject lists = mData.getJSONObject("messages");
        for (java.util.Iterator<String> types = lists.keys(); types.hasNext(); ) {
            JSONArray messages = lists.getJSONArray(types.next());
            for (int i = 0; i < messages.length(); i++) {
                if (msgId.equals(messages.getJSONObject(i).getString("msgId"))) {
                    return messages.getJSONObject(i);
                }
            }
        }
        return null;
    }
}
