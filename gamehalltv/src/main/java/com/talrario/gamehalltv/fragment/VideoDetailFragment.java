/*
 * Plays one video and mirrors its progress on screen. The video URL comes from the Action returned
 * by getSerializable; it is set on a VideoView and started, and a background task polls the
 * current position every 500 ms so the seek bar and the "elapsed/total" label follow playback. The
 * play/pause, forward and rewind buttons act directly on the VideoView, and forward and rewind
 * move a fixed step clamped to the video's bounds. When playback completes or fails, the hosting
 * activity finishes. The polling loop runs while the volatile isPlaying flag is true, and
 * onDestroyView clears that flag and cancels the task.
 */
package com.talrario.gamehalltv.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.emagsoftware.util.OptionalExecutorTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.VideoItem;

import java.util.Formatter;
import java.util.Locale;

public class VideoDetailFragment extends BaseFragment {

    private final static String TAG = "VideoDetailFragment";
    /**
     * Seek step in milliseconds used by forward and rewind: 5000 ms is 5 seconds.
     */
    private final static int VIDEO_SPEED = 5000;

    private Button mBtnPlayLand;
    private Button mBtnRewindLand;
    private Button mBtnForwardLand;
    private View wholeView;

    /**
     * Shared buffer behind mFormatter. formatLongToTimeStr empties it before each call so earlier
     * results do not pile up in the returned string.
     */
    private StringBuilder mFormatBuilder = new StringBuilder();
    private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);
    private TextView mTvProgress = null;

    private int mPositionWhenPaused;

    private MediaController mMediaController;
    private VideoView mVideoView;
    private SeekBar mSeekBar;
    private VideoItem mVideoItem;
    private OptionalExecutorTask<Object, Object, Object> mTask = null;
    /**
     * Volatile because onDestroyView writes it on the UI thread while the polling loop reads it on
     * the task's thread.
     */
    private volatile boolean isPlaying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters here: mVideoItem must be set before initVideo reads its URL, and
        // initView must run first because initVideo uses mVideoView, mSeekBar and mTvProgress.
        wholeView = inflater.inflate(R.layout.video_detail_layout, null);
        Action action = (Action) getSerializable();
        mVideoItem = action.getVideoItem();
        initView();
        initVideo();
        return wholeView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clearing the flag makes the polling loop exit at its next check. The task is then
        // cancelled and dropped so that a later initVideo starts a fresh one.
        isPlaying = false;
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        super.onDestroyView();
    }

    private void initView() {

        mMediaController = new MediaController(getActivity());
        mVideoView = (VideoView) wholeView.findViewById(R.id.videview);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                getActivity().finish();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                getActivity().finish();
                return false;
            }
        });
        mSeekBar = (SeekBar) wholeView.findViewById(R.id.seek_bar);
        mTvProgress = (TextView) wholeView.findViewById(R.id.txt_time);
        mBtnPlayLand = (Button) wholeView.findViewById(R.id.btnVideoDetailPlay);
        // Gives the play button initial focus so remote-control input lands there first.
        mBtnPlayLand.requestFocus();
        mBtnPlayLand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    if (mVideoView.isPlaying()) {
                        pause();
                    } else {
                        play(mVideoView.getCurrentPosition());
                    }
                }
            }
        });
        mBtnForwardLand = (Button) wholeView.findViewById(R.id.btnVideoDetailForward);
        mBtnForwardLand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mVideoView != null) {
                    // Forward is ignored while paused, but rewind has no such check and also works
                    // while paused.
                    if (!mVideoView.isPlaying()) {
                        return;
                    }
                    int pos = mVideoView.getCurrentPosition();
                    pos += VIDEO_SPEED;
                    // Clamps to the end: at 58000 ms of a 60000 ms video, 58000 + 5000 = 63000
                    // becomes 60000.
                    int maxPos = mVideoView.getDuration();
                    if (pos > maxPos) {
                        pos = maxPos;
                    }
                    mVideoView.seekTo(pos);
                }
            }
        });
        mBtnRewindLand = (Button) wholeView.findViewById(R.id.btnVideoDetailRewind);

        mBtnRewindLand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = mVideoView.getCurrentPosition();
                pos -= VIDEO_SPEED;
                // Clamps to the start: at 3000 ms, 3000 - 5000 = -2000 becomes 0.
                if (pos < 0) {
                    pos = 0;
                }
                mVideoView.seekTo(pos);
            }
        });
    }

    private void initVideo() {

        mVideoView.setVideoURI(Uri.parse(mVideoItem.getUrl()));
        // Calling start before preparation only records the request; VideoView begins playback
        // once the media is prepared.
        mVideoView.start();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The seek bar max is the duration in milliseconds, the same unit the polling loop
                // publishes, so a position maps straight to progress.
                mSeekBar.setMax(mp.getDuration());
                String time = formatLongToTimeStr(Long.parseLong(String.valueOf(0)));
                String duration = formatLongToTimeStr(Long.valueOf(mVideoView.getDuration()));
                mTvProgress.setText(time + "/" + duration);
                // Removes the view's background once frames can be shown.
                mVideoView.setBackgroundDrawable(null);
            }
        });

        // Cancels any earlier poller so that two loops never update the same widgets.
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        // Polls the playback position every 500 ms to update the seek bar and time label
        mTask = new OptionalExecutorTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    isPlaying = true;
                    while (isPlaying) {
                        int current = 0;
                        // VideoView reports -1 for duration until it is prepared, so no position
                        // is published before then.
                        if (mVideoView.getDuration() > -1) {
                            current = mVideoView.getCurrentPosition();
                            publishProgress(current);
                        }
                        Thread.sleep(500);
                    }
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Object... values) {
                super.onProgressUpdate(values);
                // values[0] is the Integer position from the loop. It is turned into seek-bar
                // progress and a label such as "02:06/10:00".
                if (values[0] instanceof Integer) {
                    int num = Integer.parseInt(String.valueOf(values[0]));
                    mSeekBar.setProgress(num);
                    String time = formatLongToTimeStr(Long.parseLong(String.valueOf(num)));
                    String duration = formatLongToTimeStr(Long.valueOf(mVideoView.getDuration()));
                    mTvProgress.setText(time + "/" + duration);
                }
            }

        };
        mTask.execute("");
    }

    /**
     * Resumes at the given position and switches the button to the pause icon. pause() swaps the
     * icon back only if the video was actually playing.
     */
    private void play(int position) {
        mVideoView.start();
        mVideoView.seekTo(position);
        mBtnPlayLand.setBackgroundResource(R.drawable.video_detail_pause_selector);
    }

    private void pause() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            mBtnPlayLand.setBackgroundResource(R.drawable.video_detail_play_selector);
        }
    }

    /**
     * Rounds to the nearest second and prints minutes:seconds (hours:minutes:seconds from one hour
     * up), e.g. 125600 ms gives 126 s, shown as "02:06", while 125400 ms gives "02:05".
     */
    private String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Narrows the Long to int milliseconds; the rounding below works on whole milliseconds.
        int timeLong = l.intValue();
        int totalSeconds = 0;
        if (timeLong % 1000 >= 500) {
            totalSeconds = timeLong / 1000 + 1;
        } else {
            totalSeconds = timeLong / 1000;
        }
        second = totalSeconds % 60;
        minute = (totalSeconds / 60) % 60;
        hour = totalSeconds / 3600;
        // Example with hours: 3725000 ms gives 3725 s, so second 5, minute 62 % 60 = 2, hour 1,
        // shown as "01:02:05".
        mFormatBuilder.setLength(0);
        String timeStr;
        if (hour > 0) {
            timeStr = mFormatter.format("%02d:%02d:%02d", hour, minute, second).toString();
        } else {
            timeStr = mFormatter.format("%02d:%02d", minute, second).toString();
        }
        return timeStr;

    }

    @Override
    protected String getRefreshType() {
        return null;
    }

}
