/*
 * Builds the parameters shared by requests: a fresh console ID, request timestamp and trace ID,
 * plus an auth token hashed with SHA-1 from the ID, the timestamp and a fixed key string.
 */
package com.talrario.gamesdk.lite.http;

import com.talrario.billingsdk.util.CommonUtil;
import com.talrario.billingsdk.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {
    public static Map<String, String> getCommonParams() {
        String sdkclientTimeStamp = DateUtil.getRequestTime();
        String consoleID = CommonUtil.getUUID();
        String traceUniqueID = CommonUtil.genTraceUniquelId();
        // The input is joined as ID, then timestamp, then key; changing that order changes every
        // token produced.
        String authToken = CommonUtil.sha1(consoleID + sdkclientTimeStamp + "SHARE_KEY_PLACEHOLDER");

        Map<String, String> commParams = new HashMap<String, String>();
        commParams.put("consoleID", consoleID);
        commParams.put("sdkclientTimeStamp", sdkclientTimeStamp);
        commParams.put("authToken", authToken);
        commParams.put("traceUniqueID", traceUniqueID);
        return commParams;
    }
}
