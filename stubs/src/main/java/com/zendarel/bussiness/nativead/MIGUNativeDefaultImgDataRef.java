// Stand-in for the ad SDK: a native ad of the default image style (material style 0).
package com.zendarel.bussiness.nativead;

import com.zendarel.MIGUNativeAdDataRef;

public class MIGUNativeDefaultImgDataRef extends MIGUNativeAdDataRef {
    private final String image;

    public MIGUNativeDefaultImgDataRef(String title, String image) {
        super(0, title);
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
