// Stand-in for the SaaS cloud-game SDK's gamepad-to-touch mapping parser:
// {"version":..,"buttonMappings":{..},"mapping":[{"keyCode":..,"x":..,"y":..}]}.
package com.privilin.hmcp.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.PointCoord;

import java.util.concurrent.ConcurrentHashMap;

public class ButtonMappingUtil {
    private String version;
    private ButtonMappings buttonMappings;
    private final ConcurrentHashMap<Integer, PointCoord> mappingEventMap = new ConcurrentHashMap<>();

    public void initButtonMappings(String text) {
        mappingEventMap.clear();
        JSONObject root = JSON.parseObject(text);
        version = root.getString("version");
        buttonMappings = root.getObject("buttonMappings", ButtonMappings.class);
        JSONArray mapping = root.getJSONArray("mapping");
        if (mapping != null) {
            for (int i = 0; i < mapping.size(); i++) {
                PointCoord point = mapping.getObject(i, PointCoord.class);
                mappingEventMap.put(point.keyCode, point);
            }
        }
    }

    public String getVersion() {
        return version;
    }

    public ButtonMappings getButtonMapping() {
        return buttonMappings;
    }

    public ConcurrentHashMap<Integer, PointCoord> getMappingEventMap() {
        return mappingEventMap;
    }

    /** type 0: the stick entries of an old-format mapping, 1: its d-pad entries. */
    public org.json.JSONArray getKeymappingList(org.json.JSONObject item, int type) {
        org.json.JSONArray list = item.optJSONArray(type == 0 ? "joyKeymappingList" : "dpadKeymappingList");
        return list == null ? new org.json.JSONArray() : list;
    }
}
