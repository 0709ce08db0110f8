package com.talrario.gamehalltv.util;

import android.os.Handler;
import android.os.Looper;

import com.talrario.gamehalltv.view.StandbyView;

/**
 * The standby timer of a screen: after a while without a key press the screen is asked to show
 * its standby tips.
 */
public class StandbyPresenter {

    /** Time without input before the standby tips show. */
    public static final long STANDBY_DELAY = 10 * 60 * 1000L;

    private final StandbyView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showTips = new Runnable() {
        @Override
        public void run() {
            view.showTipsView();
        }
    };

    public StandbyPresenter(StandbyView view) {
        this.view = view;
    }

    public void startTipsTimer() {
        handler.removeCallbacks(showTips);
        handler.postDelayed(showTips, STANDBY_DELAY);
    }

    public void endTipsTimer() {
        handler.removeCallbacks(showTips);
    }

    /** Starts the wait again, as after a key press. */
    public void resetTipsTimer() {
        startTipsTimer();
    }
}
