// Stand-in for the LeTV core library's focus effects: the views here define no focus
// attributes, so there is nothing to read.
package com.letv.core.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FocusViewUtil {

    public static void extractFocusAttrs(Context context, View view, AttributeSet attrs) {
    }
}
