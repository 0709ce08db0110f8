/*
 * A ListGSYVideoPlayer with its own layout and an unchanging start button. It forwards remote keys
 * to a ChangeUiToPlayingShowListener and reports once when progress reaches 50. The listener is
 * called without null checks from onKeyDown and setProgressAndTime, so it must be set before
 * playback or key input. initProgrssBar clears the once-only flag so onMiddle can fire again.
 * showLoading scales the loading view and plays an animated drawable in it through Glide.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;

public class EmptyControlVideo extends ListGSYVideoPlayer {
    private ChangeUiToPlayingShowListener mListener;
    int LoadingWidth = Utilities.getCurrentWidth(600);
    /**
     * The height is also scaled with getCurrentWidth, so the loading view keeps its
     * width-to-height ratio.
     */
    int LoadingHeitht = Utilities.getCurrentWidth(162);
    private boolean hasMiddle;
    /**
     * Example: if getCurrentWidth(600) gives 600, showLoading sets width 480, and 162 × 0.8 =
     * 129.6 truncates to 129.
     */
    private double scale = 0.8;
    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_video;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    public void showLoading(){
        // The cast requires the empty_video layout to use an ImageView inside a RelativeLayout as
        // the loading view.
        ImageView imageView = (ImageView) mLoadingProgressBar;
        RelativeLayout.LayoutParams ivLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        ivLp.width = (int)(LoadingWidth * scale);
        ivLp.height = (int)(LoadingHeitht * scale);
        try {
            // The scaled size is applied even if Glide throws; the exception is swallowed and no
            // image is shown.
            Glide.with(getContext())
                    .load(R.drawable.loadingab_gif)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    // 不显示开始按钮状态
    @Override
    protected void updateStartImage() {


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // X, Enter and D-pad center all call goOrder, and Back calls onBack. Every key, handled or
        // not, is still passed to super, whose result is returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_X:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                mListener.goOrder();
                break;
            case KeyEvent.KEYCODE_BACK:
                mListener.onBack();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setChangeUiToPlayingShowListener(ChangeUiToPlayingShowListener listener) {
        this.mListener = listener;
    }

    public interface ChangeUiToPlayingShowListener {
        void goOrder();

        void onBack();

        void onMiddle();
    }

    public void initProgrssBar(){
        hasMiddle = false;
    }
    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        LogPrint.d("setProgressAndTime", progress + "");
        // Example: updates at 49, 52 and 80 call onMiddle only at 52. hasMiddle then blocks
        // repeats until initProgrssBar resets it.
        if (progress >= 50 && hasMiddle == false) {
            mListener.onMiddle();
            hasMiddle = true;
        }
    }
}
