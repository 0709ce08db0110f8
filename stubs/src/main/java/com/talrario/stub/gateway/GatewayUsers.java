// Stand-in gateway: the users the gateway knows (visitors by device, members by phone), each with
// an identityID and a record of what the user did, kept in memory while the server runs.
package com.talrario.stub.gateway;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GatewayUsers {

    private final Map<String, String> mIdentities = new HashMap<String, String>();
    private final Map<String, String> mTels = new HashMap<String, String>();
    private final Map<String, JSONObject> mRecords = new HashMap<String, JSONObject>();
    private int mNext = 1;

    /** The identityID of the visitor on the given device, made on its first visit. */
    public synchronized String visitor(String deviceId) {
        return identity("visitor:" + deviceId, "");
    }

    /** The identityID of the user with the given phone number, made on the first sign-in. */
    public synchronized String member(String tel) {
        return identity("tel:" + tel, tel);
    }

    private String identity(String key, String tel) {
        String id = mIdentities.get(key);
        if (id == null) {
            id = String.valueOf(100000 + mNext++);
            mIdentities.put(key, id);
            mTels.put(id, tel);
        }
        return id;
    }

    /** The phone number of a user ("" for a visitor or an unknown id). */
    public synchronized String tel(String identityId) {
        String tel = mTels.get(identityId);
        return tel != null ? tel : "";
    }

    /**
     * The user a request comes from: the identityID or userId that its data names, else the
     * phone number it names.
     */
    public String of(GatewayRequest request) {
        for (String field : new String[] {"identityID", "userId"}) {
            if (request.get(field).length() > 0) {
                return request.get(field);
            }
        }
        String tel = request.get("tel");
        return tel.length() > 0 ? member(tel) : "";
    }

    /**
     * The phone number of the user a request comes from: its tel or userId field, else the userId
     * header or the userObscurityId field, which hold the number read as a base-13 numeral ("" for
     * none).
     */
    public static String phoneOf(GatewayRequest request) {
        for (String field : new String[] {"tel", "userId"}) {
            if (request.get(field).matches("1\\d{10}")) {
                return request.get(field);
            }
        }
        for (String obscured : new String[] {request.getHeader("userId"), request.get("userObscurityId")}) {
            String tel = obscured.matches("\\d{1,18}") ? Long.toString(Long.parseLong(obscured), 13) : "";
            if (tel.matches("1\\d{10}")) {
                return tel;
            }
        }
        return "";
    }

    /** What the given user did: a JSON object that the areas keep their records in. */
    public synchronized JSONObject record(String user) {
        JSONObject record = mRecords.get(user);
        if (record == null) {
            record = new JSONObject();
            mRecords.put(user, record);
        }
        return record;
    }
}
