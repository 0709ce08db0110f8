// Stand-in for the ad SDK: told when native ads load or fail.
package com.zendarel;

import java.util.List;

public interface MIGUNativeAdListener {
    void onAdLoaded(List<MIGUNativeAdDataRef> list);

    void onAdFailed(MIGUAdError error);
}
