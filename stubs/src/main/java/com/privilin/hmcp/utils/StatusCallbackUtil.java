// Stand-in for the SaaS cloud-game SDK's status message builder: {"status":n,"data":text}.
package com.privilin.hmcp.utils;

import com.alibaba.fastjson.JSONObject;

public class StatusCallbackUtil {
    public static String getCallbackData(int status, String data) {
        JSONObject object = new JSONObject();
        object.put("status", status);
        object.put("data", data);
        return object.toJSONString();
    }
}
