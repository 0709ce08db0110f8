// Stand-in for the MStar TV chip API's picture manager: this is no MStar TV, so setting the aspect
// ratio changes nothing.
package com.mstar.android.tvapi.common;

import com.mstar.android.tvapi.common.exception.TvCommonException;
import com.mstar.android.tvapi.common.vo.EnumVideoArcType;

public class PictureManager {
    public boolean setAspectRatio(EnumVideoArcType type) throws TvCommonException {
        return true;
    }
}
