// Stand-in for GSYVideoPlayer's control layer: a player returning from another window is shown in
// place of the view it replaced.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This player shows no seek dialog, so there is none to dismiss. */
    protected void dismissProgressDialog() {
    }

    /** This player shows no volume dialog, so there is none to dismiss. */
    protected void dismissVolumeDialog() {
    }

    /** This player shows no brightness dialog, so there is none to dismiss. */
    protected void dismissBrightnessDialog() {
    }

    /** Puts the normal player back in its parent in place of oldF. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null && oldF.getParent() == vp) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            gsyVideoPlayer.setVisibility(VISIBLE);
        }
    }
}
