// Stand-in for the cyber cloud player's control notice, parsed by Gson from the engine's JSON.
package com.cloud.cyber.utils;

public class ControlData {
    private String action;
    private String content_code;
    private String ext_info;
    private String prompt_code;
    private String scene_code;

    public String getAction() {
        return action;
    }

    public String getContent_code() {
        return content_code;
    }

    public String getExt_info() {
        return ext_info;
    }

    public String getPrompt_code() {
        return prompt_code;
    }

    public String getScene_code() {
        return scene_code;
    }
}
