// Stand-in for the Hisense TV system API: hands out the system manager.
package com.jamdeo.tv;

import android.content.Context;

public class TvManager {
    private static final TvManager INSTANCE = new TvManager();

    public static TvManager getInstance() {
        return INSTANCE;
    }

    public SystemManager getSystemManager(Context context) {
        return new SystemManager();
    }
}
