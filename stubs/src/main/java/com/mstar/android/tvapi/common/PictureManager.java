// Stand-in for the MStar TV chip API's picture manager: this is no MStar TV, so it only keeps the
// aspect ratio it is given.
package com.mstar.android.tvapi.common;

import com.mstar.android.tvapi.common.exception.TvCommonException;
import com.mstar.android.tvapi.common.vo.EnumVideoArcType;

public class PictureManager {
    private EnumVideoArcType aspectRatio = EnumVideoArcType.E_DEFAULT;

    public boolean setAspectRatio(EnumVideoArcType type) throws TvCommonException {
        aspectRatio = type;
        return true;
    }

    public EnumVideoArcType getAspectRatio() {
        return aspectRatio;
    }
}
