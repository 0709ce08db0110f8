// Stand-in for the LeTV core library's image options: cached in memory and on disk.
package com.letv.core.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {

    public static DisplayImageOptions getDefaultOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
