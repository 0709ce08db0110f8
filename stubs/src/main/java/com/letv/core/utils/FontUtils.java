// Stand-in for the LeTV core library: typefaces by font family name.
package com.letv.core.utils;

import android.graphics.Typeface;

public class FontUtils {

    public static Typeface getFont(String name) {
        return Typeface.create(name, Typeface.NORMAL);
    }
}
