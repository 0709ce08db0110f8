package com.talrario.gamehalltv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Download bar of the game detail button: a TextProgress showing the percentage or the paused
 * label over the bar.
 */
public class DownloadProgressBar extends TextProgress {

    public DownloadProgressBar(Context context) {
        super(context);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
