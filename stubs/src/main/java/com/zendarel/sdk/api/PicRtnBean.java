// Stand-in for the MIGU pay SDK's API: PicRtnBean, as MiguSdk and the pay screens use it.
package com.zendarel.sdk.api;

/**
 * Reply to a picture verification request: the picture and the question asked about it.
 */
public class PicRtnBean {
    private String picUrl;
    private String picQuestion;

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicQuestion() {
        return picQuestion;
    }
}
