// Stand-in for the MStar TV chip API: hands out the picture manager.
package com.mstar.android.tvapi.common;

public class TvManager {
    private static final TvManager INSTANCE = new TvManager();
    private final PictureManager pictureManager = new PictureManager();

    public static TvManager getInstance() {
        return INSTANCE;
    }

    public PictureManager getPictureManager() {
        return pictureManager;
    }
}
