// Stand-in for the ad SDK: told when video ads load or fail.
package com.zendarel;

import java.util.ArrayList;

public interface MIGUVideoAdListener {
    void onAdLoaded(ArrayList<MIGUVideoAdDataRef> list);

    void onAdFailed(MIGUAdError error);
}
