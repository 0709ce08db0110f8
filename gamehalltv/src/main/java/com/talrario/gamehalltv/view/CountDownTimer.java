package com.talrario.gamehalltv.view;

/**
 * Counts down the given milliseconds in one-second ticks and reports each tick and the end to its
 * listener.
 */
public class CountDownTimer extends android.os.CountDownTimer {

    private static final long TICK_INTERVAL = 1000L;

    private OnCountDownListener mListener;

    public CountDownTimer(long millisInFuture) {
        super(millisInFuture, TICK_INTERVAL);
    }

    public void setListener(OnCountDownListener listener) {
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mListener != null) {
            mListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.onFinish();
        }
    }

    public interface OnCountDownListener {
        void onTick(long remainTime);

        void onFinish();
    }
}
