/*
 * Full-screen loading dialog that plays the frame animation on its image's background. show posts
 * TimeoutRunnable to the main looper, and after 20 seconds it makes the dialog cancelable. dismiss
 * removes the pending runnable, so it cannot fire later. Calling setTimeoutEnabled(false) before
 * show skips the timeout.
 */
package com.talrario.gamesdk.lite.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrario.gamesdk.lite.R;

public class DialogLoading extends Dialog {

    private Context context;
    private ImageView loadingImage;
    private AnimationDrawable animation;
    private boolean timeoutEnabled = true;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutRunnable = new TimeoutRunnable(this);

    public void setTimeoutEnabled(boolean timeoutEnabled) {
        this.timeoutEnabled = timeoutEnabled;
    }

    public DialogLoading(Context context) {
        super(context, R.style.DialogLoading);

        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content is built in onCreate, which runs on the first show, so loadingImage is null
        // before then.
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingImage = (ImageView) contentView.findViewById(R.id.image_loading);
        setContentView(contentView, lp);

        // The layout must give image_loading an AnimationDrawable background, or this cast throws
        // ClassCastException.
        animation = (AnimationDrawable) loadingImage.getBackground();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (animation == null) animation = (AnimationDrawable) loadingImage.getBackground();
        // This runs on focus loss as well as gain; start has no effect on an AnimationDrawable
        // that is already running.
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void show() {
        super.show();

        if (timeoutEnabled) {
            // 20 * 1000 ms is 20 seconds; removeCallbacks in dismiss clears every pending post of
            // this runnable, even if show ran twice.
            handler.postDelayed(timeoutRunnable, 20 * 1000);
        }
    }

}
