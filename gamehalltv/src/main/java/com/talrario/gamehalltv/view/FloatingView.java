/*
 * Plays a muted, looping video in its own small window, with a text progress bar. The constructor
 * inflates floating_view and sets up a window for it: not focusable, placed from the top-left
 * corner. It passes the root view and those parameters to windowHelper.a, then prepares the player
 * for videoUrl. showAt makes the views visible, starts playback at a given position and starts a
 * Timer. That timer's task posts messages to a main-thread Handler, which updates the progress
 * bar. Both stop and dismiss cancel the timer; dismiss also hides every view, always releases the
 * player and passes rootView to windowHelper.a.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talrario.gamehalltv.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ol;
import unnamed.qf;
import unnamed.ql;

/**
 * 播放小窗口
 */

public class FloatingView extends FrameLayout {
    private Context context;
    private EmptyControlVideo videoView;
    private TextProgress progressBar;
    private View rootView;
    /**
     * showAt replaces this timer each time, and stop and dismiss set it to null. A cancelled
     * java.util.Timer cannot schedule tasks again, so showAt always builds a new one.
     */
    private Timer timer = new Timer();
    private ProgressTimerTask progressTask;
    private String videoUrl;
    private qf windowHelper;

    private WindowManager.LayoutParams windowParams = null;

    public FloatingView(Context context, String videoUrl) {
        super(context);
        this.context = context;
        this.videoUrl = videoUrl;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.floating_view, null);
        videoView = ((EmptyControlVideo) rootView.findViewById(R.id.fl_videoview));
        videoView.setSize(0.29);
        windowHelper = qf.a(this.context);
        windowParams = new WindowManager.LayoutParams();
        // With LEFT|TOP gravity, the x and y values below are offsets from the top-left corner of
        // the screen.
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.x = ol.b(1355);
        windowParams.y = ol.c(5);
        windowParams.width = ol.b(560);
        windowParams.height = ol.c(315);
        windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        windowParams.format = 1;
        // FLAG_NOT_FOCUSABLE keeps key focus and key events with the windows underneath, so this
        // window never takes input.
        windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowHelper.a(rootView, windowParams);
        RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        videoLayoutParams.width = ol.b(560);
        videoLayoutParams.height = ol.b(315);
        progressBar = (TextProgress) rootView.findViewById(R.id.video_progress);
        RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        progressLayoutParams.height = ol.c(10);
        videoView.setUp(videoUrl, false, "");
        videoView.setLooping(true);
        // Muting is set on the shared GSYVideoManager instance, not on this view, so it is applied
        // again every time the player reports it is prepared.
        videoView.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                GSYVideoManager.instance().setNeedMute(true);
            }
        });
    }

    /**
     * Returns 0 whenever the player is missing or not playing, so callers cannot tell that case
     * from a real position of 0.
     */
    public int getCurrentPosition() {
        int lastPosition = 0;
        if (videoView != null && videoView.isInPlayingState()) {
            ql.a("VideoPlay", "close float" + videoView.getCurrentPositionWhenPlaying());
            lastPosition = videoView.getCurrentPositionWhenPlaying();
        }
        return lastPosition;
    }

    public void showAt(final int position) {
        if (videoView != null) {
            ql.a("VideoPlay", "show float" + position);
            rootView.setVisibility(VISIBLE);
            videoView.setVisibility(VISIBLE);
            // This callback replaces the constructor's one: it still mutes, and it also sets the
            // start seek to position once the player is prepared.
            videoView.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    GSYVideoManager.instance().setNeedMute(true);
                    videoView.setSeekOnStart(position);
                }
            });
            videoView.startPlayLogic();
            // Cancelling the old timer before replacing it stops two tasks from posting progress
            // messages at the same time.
            if (timer != null) timer.cancel();
            timer = new Timer();
            progressTask = new ProgressTimerTask();
            // The first progress tick comes after 2000 ms, then one every 500 ms.
            timer.schedule(progressTask, 2000, 500);
        }
    }

    /**
     * Releases the player only while the video view is visible, and does not make the
     * windowHelper.a call that dismiss makes.
     */
    public void stop() {
        progressBar.setVisibility(GONE);
        if (videoView != null && videoView.getVisibility() == VISIBLE) {
            videoView.release();
            videoView.setVisibility(GONE);
            rootView.setVisibility(GONE);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    public void dismiss() {
        if (videoView != null && videoView.getVisibility() == VISIBLE) {
            videoView.setVisibility(GONE);
        }
        if (rootView != null) {
            rootView.setVisibility(GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        // Runs even when the video view was already hidden, unlike in stop.
        videoView.release();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        windowHelper.a(rootView);
    }

    /**
     * A TimerTask runs on the Timer's background thread. Progress updates are therefore posted to
     * this Handler on the main looper, where touching the views is allowed.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (videoView == null || !videoView.isInPlayingState()) {
                        break;
                    }
                    // The first tick that finds the video playing and visible shows the progress
                    // bar; stop and dismiss hide it again.
                    if (videoView.isInPlayingState() && progressBar.getVisibility() != VISIBLE) {
                        if (videoView.getVisibility() == VISIBLE) {
                            progressBar.setVisibility(VISIBLE);
                        }

                    }
                    int duration = videoView.getDuration();
                    // Gives the percentage of the duration; a duration of 0 yields 0 rather than
                    // dividing by zero. Example: 30000 of 120000 gives 30000*100/120000 = 25.
                    int progress = duration != 0 ? videoView.getCurrentPositionWhenPlaying() * 100 / duration : 0;
                    progressBar.setProgress(progress);
                    break;
            }
        }
    };

    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // Only posts what=1; all the view work happens in progressHandler on the main thread.
            Message msg = new Message();
            msg.what = 1;
            progressHandler.sendMessage(msg);
        }
    }
}
