// Stand-in for the ijkplayer TextureView renderer: passes its surface to the player and its
// surface events to the callbacks; rotation turns the view.
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.privilin.ijk.media.player.IMediaPlayer;

public class TextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {
    private final List<IRenderCallback> callbacks = new ArrayList<>();
    private final ISurfaceHolder surfaceHolder = new ISurfaceHolder() {
        @Override
        public void bindToMediaPlayer(IMediaPlayer mp, SurfaceTexture surfaceTexture) {
            SurfaceTexture texture = surfaceTexture != null ? surfaceTexture : getSurfaceTexture();
            mp.setSurface(texture == null ? null : new Surface(texture));
        }

        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }
    };

    public TextureRenderView(Context context, View owner) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public ISurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        requestLayout();
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
    }

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        callbacks.add(callback);
        if (getSurfaceTexture() != null) {
            callback.onSurfaceCreated(surfaceHolder, getWidth(), getHeight());
        }
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceCreated(surfaceHolder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceChanged(surfaceHolder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceDestroyed(surfaceHolder);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
