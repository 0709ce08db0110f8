/*
 * Plays one looping video full screen and drives its on-screen controls from the remote.
 * onCreateView reads the URL from the fragment's Action, and setupPlayer starts playback along
 * with two background tasks. One task publishes the play position every 100 ms to the seek bar and
 * time label; the other checks every 2 s and hides the controls after 5 s without input.
 * handleKeyEvent is not a framework callback, so it receives keys only when called; it toggles
 * pause with centre or enter and seeks 5 s with left or right. It shares the paused, playing and
 * lastTouchTime fields with both tasks, while onPause and onResume save and restore the position.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.emagsoftware.util.OptionalExecutorTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.view.EmptyControlVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.Formatter;
import java.util.Locale;

import unnamed.CommonUtils;
import unnamed.ImageLoader;
import unnamed.LogUtils;

/**
 * 视频播放页面
 * 
 */
public class GameVideoFragment extends BaseFragment {

    private View rootView;
    private EmptyControlVideo videoView;
    /**
     * This is the shared buffer behind formatter; formatTime clears it before each use so the
     * Formatter does not append to the previous time.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private Formatter formatter = new Formatter(stringBuilder, Locale.US);

    private ImageView backButton, smallPauseIcon, narrowButton,pauseButton ;// 返回键,暂停按钮,全屏按钮,中间暂停按钮
    private RelativeLayout bottomLayout;// 底部视图布局
    private TextView timeText;// 播放时间
    private SeekBar seekBar;// 播放进度条
    private View backView;

    private OptionalExecutorTask<Object, Object, Object> progressTask = null;//进度条任务线程
    private OptionalExecutorTask<Object, Object, Object> controlsTask = null;//控制栏自动隐藏任务线程
    private String videoUrl;// 视频播放地址
    /**
     * Left and right seeking is accepted only while this is true. It is set in onPrepared, on
     * resume, on unpausing and whenever the controls auto-hide.
     */
    private boolean playing = false;// 是否正在播放
    /**
     * This holds the time the controls were last shown by a seek; the hide task compares it
     * against 5000 ms.
     */
    private long lastTouchTime = System.currentTimeMillis();
    /**
     * This is set when the progress loop starts; seeking requires it, so left and right do nothing
     * before the progress task runs.
     */
    private boolean progressRunning = false;
    /**
     * This is true while the user has paused with the centre key. It blocks seeking and auto-hide,
     * and it decides which branch the centre key takes.
     */
    private boolean paused=false;
    /**
     * The first onResume follows onCreateView, where playback has already started, so that resume
     * must not restart the video.
     */
    private boolean firstResume=true;
    /**
     * This position in ms is written by both the pause key and onPause, and onResume reads it to
     * restart playback.
     */
    private int savedPosition;

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_video, null);
        Action action = (Action) getData();
        // Without an Action there is no URL, so finishPlayer closes the activity. The views are
        // still bound, but setupPlayer is skipped.
        if(action!=null){
             videoUrl = action.getUrl();
        }else{
            finishPlayer();
        }
        initViews();
        if (action != null) {
            setupPlayer();
        }
        return rootView;
    }

    private void initViews() {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        videoView = rootView.findViewById(R.id.videoview);
        videoView.setSize(1.0);
        
        backButton = rootView.findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams backParam = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Control sizes are design units scaled to pixels by CommonUtils; the 1740-wide seek bar
        // and the 200-high bottom bar are set the same way.
        backParam.width = CommonUtils.scaleWidth(30);
        backParam.height = CommonUtils.scaleHeight(56);
        backParam.leftMargin = CommonUtils.scaleWidth(90);
        backParam.topMargin = CommonUtils.scaleHeight(90);

        seekBar = rootView.findViewById(R.id.seek_bar);
        RelativeLayout.LayoutParams seekParam = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        seekParam.width = CommonUtils.scaleWidth(1740);
        seekParam.bottomMargin = CommonUtils.scaleHeight(137);
        
        smallPauseIcon = rootView.findViewById(R.id.iv_pause_small);
        RelativeLayout.LayoutParams smallParam = (RelativeLayout.LayoutParams) smallPauseIcon.getLayoutParams();
        smallParam.width = CommonUtils.scaleWidth(40);
        smallParam.height = CommonUtils.scaleHeight(45);
        smallParam.leftMargin = CommonUtils.scaleWidth(90);
        smallParam.bottomMargin = CommonUtils.scaleHeight(45);
        
        pauseButton = rootView.findViewById(R.id.iv_pause);
        RelativeLayout.LayoutParams pauseParam = (RelativeLayout.LayoutParams) pauseButton.getLayoutParams();
        pauseParam.width = CommonUtils.scaleWidth(136);
        pauseParam.height = CommonUtils.scaleHeight(166);
        
        timeText = rootView.findViewById(R.id.tv_video_time);
        RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
        timeParam.leftMargin = CommonUtils.scaleWidth(180);
        timeParam.bottomMargin = CommonUtils.scaleHeight(45);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.scaleTextSize(34));
        
        narrowButton = rootView.findViewById(R.id.iv_narrow);
        RelativeLayout.LayoutParams narrowParam = (RelativeLayout.LayoutParams) narrowButton.getLayoutParams();
        narrowParam.width = CommonUtils.scaleWidth(45);
        narrowParam.height = CommonUtils.scaleHeight(45);
        narrowParam.rightMargin = CommonUtils.scaleWidth(90);
        narrowParam.bottomMargin = CommonUtils.scaleHeight(41);
        
        bottomLayout = rootView.findViewById(R.id.rl_bottom);
        RelativeLayout.LayoutParams bottomParam = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParam.height = CommonUtils.scaleHeight(200);
        
        backView = rootView.findViewById(R.id.view_back);
        
    }

    private void setupPlayer() {
        videoView.setUp(videoUrl, true, "");
        //开启循环播放
        videoView.setLooping(true);

        // Playback starts before the callback is attached; setting the seek bar maximum and hiding
        // the controls happen only when onPrepared fires.
        videoView.startPlayLogic();
        videoView.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // The duration is in milliseconds, so the seek bar's range and progress are both
                // in ms; a 90 s clip gives a maximum of 90000.
                seekBar.setMax((int) videoView.getDuration());
                bottomLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                
                GSYVideoManager.instance().setNeedMute(false);
                playing = true;

            }
        });
        // Any earlier progress task is cancelled first, so only one loop updates the bar if
        // setupPlayer runs again.
        if (progressTask != null) {
            progressTask.cancel(true);
            progressTask = null;
        }
        progressTask = new OptionalExecutorTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                try {
                    progressRunning = true;
                    while (progressRunning) {
                        // A duration above -1 counts as known; until then no position is
                        // published.
                        if(videoView.getDuration()>-1){
                           publishProgress((int) videoView.getCurrentPositionWhenPlaying());
                        }
                        // The loop polls every 100 ms. It ends when progressRunning turns false or
                        // when an exception, such as an interrupted sleep, reaches the empty
                        // catch.
                        Thread.sleep(100);
                    }

                } catch (Exception e) {
                }
                return null;
            }
            
            @Override
            protected void onProgressUpdate(Object... objects) {
                super.onProgressUpdate(objects);
                // Only Integer values are handled, and the position is read back as an int through
                // its string form.
                if(objects[0] instanceof Integer) {
                    int currentPosition = Integer.parseInt(String.valueOf(objects[0]));
                    // A position of 0 leaves the bar where it was, while the time label still
                    // updates for that tick.
                    if (currentPosition != 0) {
                        seekBar.setProgress(currentPosition);
                    }
                    String currentTime = formatTime(
                            Long.valueOf(Long.parseLong(String.valueOf(currentPosition))));
                    String totalTime = formatTime(Long.valueOf(videoView.getDuration()));
                    timeText.setText(currentTime + "/" + totalTime);
                    timeText.setVisibility(View.VISIBLE);
                }

            }

        };
        progressTask.execute("");
        
        if (controlsTask != null) {
            controlsTask.cancel(true);
            controlsTask = null;
        }  
        
        // This task ticks every 2 s until it is cancelled. Because the 5 s idle rule is checked
        // only on ticks, controls shown by a seek hide between 5 and 7 s later, depending on where
        // the tick falls.
        controlsTask = new OptionalExecutorTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                try {
                    while (true) {
                        Thread.sleep(2000);
                        publishProgress(0);
                    }
                } catch (Exception e) {
                }
                return null;
            }
            
            @Override
            protected void onProgressUpdate(Object... objects) {
                super.onProgressUpdate(objects);
                // Auto-hide is skipped while paused, so the pause overlay stays until the centre
                // key resumes playback.
                if (!paused && (System.currentTimeMillis() - lastTouchTime >= 5000) && (bottomLayout.getVisibility() == View.VISIBLE)) {
                    setControlsVisible(false);
                }
            }

        };
        controlsTask.execute("");

    }

    private void restartPlayback(int position) {
        // The seek is registered first and applied when startPlayLogic starts the stream, so
        // playback begins at the saved position rather than the start.
        videoView.setSeekOnStart(position);
        videoView.startPlayLogic();

    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // This returns true for centre, enter, left and right even when no action is taken, so
        // those keys are consumed; all other keys return false.
        boolean event_handled = false;
        LogUtils.debug("GameVideo","keycode"+keyCode);
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            event_handled = true;
            if (videoView != null && !paused) {
                LogUtils.debug("GameVideo","是否在播放"+videoView.isInPlayingState());
                ImageLoader.with(getContext()).load(R.drawable.pic_do_small).into(smallPauseIcon);
                // The position is captured before pausing, so the bar and label can show the exact
                // frozen time.
                savedPosition = (int) videoView.getCurrentPositionWhenPlaying();
                seekBar.setFocusable(false);
                GSYVideoManager.onPause();
                paused = true;

                bottomLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
                backView.setVisibility(View.VISIBLE);
                seekBar.setProgress(savedPosition);
                String currentTime = formatTime(Long.valueOf((long) savedPosition));
                String totalTime = formatTime(Long.valueOf(videoView.getDuration()));
                timeText.setText(currentTime + "/" + totalTime);
                timeText.setVisibility(View.VISIBLE);
                playing = false;

            } else if (videoView != null && paused) {
                ImageLoader.with(getContext()).load(R.drawable.pic_pause_small).into(smallPauseIcon);
                GSYVideoManager.onResume();
                seekBar.setFocusable(true);
                bottomLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                LogUtils.debug("GameVideo","是否在播放"+videoView.isInPlayingState()+"pause "+pauseButton.getVisibility());
                backView.setVisibility(View.GONE);
                paused = false;
                playing = true;
            }
            break;

        case KeyEvent.KEYCODE_DPAD_LEFT:
            event_handled = true;
            // Seeks are ignored until playing is set, while paused, and before the progress loop
            // has started.
            if (!playing) {
                break;
            }
            if (videoView != null && progressRunning && !paused) {
                // This jumps back 5000 ms, clamped at 0: from 3200 ms the target of -1800 becomes
                // 0.
                int position = (int) videoView.getCurrentPositionWhenPlaying() - 5000;
                if (position < 0) {
                    position = 0;
                }
                LogUtils.debug("GameVideo","left  position"+position);
                videoView.seekTo(position);
                // Showing the controls also resets lastTouchTime, which restarts the 5 s auto-hide
                // countdown.
                setControlsVisible(true);

            }
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            event_handled = true;
            if (!playing) {
                break;
            }

            if (videoView != null && progressRunning && !paused) {
                // This jumps forward 5000 ms, clamped to the duration: at 58000 of 60000 the
                // target of 63000 becomes 60000.
                int position = (int) videoView.getCurrentPositionWhenPlaying() + 5000;
                int total = (int) videoView.getDuration();
                if (position > total) {
                    position = total;
                }
                LogUtils.debug("GameVideo","right  position"+position);
                videoView.seekTo(position);
                setControlsVisible(true);
            }
            break;
        default:
            break;
        }
        return event_handled;
    }

    private String formatTime(Long l) {
        // Milliseconds are rounded to the nearest second, half up: 65500 gives 66 s and prints
        // 01:06, while 65499 gives 65 s and prints 01:05.
        int value = l.intValue();
        int seconds=0;
        if(value%1000>=500){
            seconds = value / 1000+1;
         }else{
            seconds = value / 1000;
         }
         
        int second = seconds % 60;
        int minute = (seconds / 60) % 60;
        // The hour field appears only when non-zero: 3725000 ms is 3725 s, which prints 01:02:05.
        // Minutes wrap at 60.
        int hour = seconds / 3600;
        // The Formatter appends to stringBuilder, so clearing it first makes toString return only
        // this time. Because the buffer is shared, calls must not overlap.
        stringBuilder.setLength(0);
        return hour > 0
                ? formatter.format("%02d:%02d:%02d", hour, minute, second).toString()
                : formatter.format("%02d:%02d", minute, second).toString();

    }

    private void setControlsVisible(boolean isVisible) {
        if (isVisible) {
            backButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            lastTouchTime = System.currentTimeMillis();
        } else {
            backButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // Hiding the controls also sets playing, which re-enables left and right seeking.
            playing = true;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read after pausing and kept for onResume; this replaces any position
        // saved by the pause key.
        videoView.onVideoPause();
        savedPosition = (int) videoView.getCurrentPositionWhenPlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume comes right after creation, when setupPlayer has already started
        // playback, so nothing is restarted.
        if (firstResume) {
            firstResume = false;
        } else {
            // Later resumes restart from the saved position and, if the user had paused, clear the
            // pause overlay, so playback always continues after returning.
            restartPlayback(savedPosition);
            playing=true;
            if (paused) {
                ImageLoader.with(getContext()).load(R.drawable.pic_pause_small).into(smallPauseIcon);
                seekBar.setFocusable(true);
                bottomLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                backView.setVisibility(View.GONE);
                paused = false;
            }
        }
    }

    public void finishPlayer() {
        LogUtils.debug("tag","video onDestroy");
        // Both tasks are cancelled before the activity finishes, so their loops stop posting
        // updates to its views.
        if (controlsTask != null) {
            controlsTask.cancel(true);
            controlsTask = null;
        }  
        if (progressTask != null) {
            progressTask.cancel(true);
            progressTask = null;
        }
        getActivity().finish();

    }

}
