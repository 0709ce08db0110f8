/*
 * Decodes an H.264 video stream from native code and renders it straight onto a Surface with
 * MediaCodec. start() creates and configures the decoder and then starts two workers. The inject
 * thread (run) polls getVideoBuf for frames and feeds them into codec input buffers through
 * inject(). The release thread dequeues decoded output and releases it with rendering on. Both
 * loops watch the shared volatile mExit flag. stop() sets the flag, joins both threads and only
 * then releases the codec, so start() must come before stop() for the pair to do anything.
 */
package com.cloud.cyber.decoder;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cloud.cyber.CyberPlayer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;

public class CyberMediaCodec implements Runnable{
    static{
        // The native library must be loaded before any native call; getVideoBuf is resolved from
        // it.
        System.loadLibrary("CyberPlayer_mediacodec");
}
private MediaCodec mCodec;
    private MediaCodec.BufferInfo mBufferInfo;
    private MediaFormat mFormat;
    private Surface mSurface;
    private SurfaceHolder mHolder;

    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;

    private boolean mOutputBufferFormatChanged = false;

    //判断停止播放的标志位
    private volatile boolean mExit;

    /**
     * Created and started in start(); stop() joins both, release thread first.
     */
    private Thread mCodecInjectThread;
    private Thread mCodecReleaseThread;

    private long timeUs = 0;
    /**
     * Set once in start() and never updated, so every frame queued by inject() carries the same
     * timestamp.
     */
    private Date date = null;

    /**
     * 从原生代码中接收数据，注入Codec
     *
     * @param buf 缓冲
     * @param len 缓冲区长度
     */
    private synchronized boolean inject(byte[] buf, int len) {
        // Shares this object's monitor with releaseCodec(), so a release can never run in the
        // middle of queueing a frame.
        boolean ret = false;
        if (mCodec == null || CyberPlayer.sExit) {
            Log.i("MediaCodec", "Inject but Codec is null");
        } else {
            // getTime() is in milliseconds and MediaCodec wants microseconds; for example,
            // 1700000000000 ms becomes 1700000000000000 µs.
            timeUs = date.getTime()*1000;
            // Waits at most 1000 µs (1 ms); a negative index means no input buffer is free and the
            // caller retries.
            int inputBufferIndex = mCodec.dequeueInputBuffer(1000);
            if (inputBufferIndex >= 0) {
                ((Buffer) mInputBuffers[inputBufferIndex]).clear();
                // clear() on the line above resets position and limit so the frame is written from
                // offset 0.
                mInputBuffers[inputBufferIndex].put(buf, 0, len);
                mCodec.queueInputBuffer(inputBufferIndex, 0, len, timeUs, 0);
            }
            // False covers both a null or stopped codec and a busy codec; run() treats either as
            // "sleep 1 ms and retry".
            ret = inputBufferIndex >= 0;
        }
        return ret;
    }

    @Override
    public void run() {
        // One 1 MiB scratch buffer is reused for every frame; run() treats getVideoBuf's return
        // value as the number of bytes it filled.
        byte[] videobuf = new byte[1024 * 1024];
        Log.i("MediaCodec", "Codec Run PID:" + Thread.currentThread().getId());

        while (!mExit) {
            // A return of 0 means no frame is ready, so the inner loop polls every 1 ms until data
            // arrives or stop() sets mExit.
            int videosize = getVideoBuf(videobuf);
            while ( videosize == 0 && !mExit) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                videosize = getVideoBuf(videobuf);
                if (videosize >= 1024 * 1024) {
                    Log.i("MediaCodec", "Video Size:" + videosize);
                }

            }
            // The same frame is retried until a codec input buffer frees up, so frames are not
            // dropped while the decoder is busy.
            while (!mExit && !inject(videobuf, videosize)) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.i("MediaCodec", "Thread Exit");
    }

    /**
     * 设置Surface分辨率参数
     *
     * @param width  宽
     * @param height 高
     */
    public void start(Surface surface, int width, int height) {
        // Sent before the decoder is created, through the player's Context, followed by a 5 ms
        // pause.
        Intent intent=new Intent();
        intent.setAction("android.action.broadcast.omx.delay");
        intent.putExtra("param", "delay");
        CyberPlayer.Cyber_getCyberPlayerInstance(null).getContext().sendBroadcast(intent);

        mBufferInfo = new MediaCodec.BufferInfo();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        date = new Date();
        try {
            // Asks for any decoder that handles "video/avc". The checked IOException goes through
            // sneakyThrow.
            mCodec = MediaCodec.createDecoderByType("video/avc");
        } catch (IOException e) {
            // rethrow without declaring it on start()
            throw sneakyThrow(e);
        }
        mFormat = MediaFormat.createVideoFormat("video/avc", width, height);
        // Passing the Surface makes the codec render into it, which is why the release thread only
        // releases buffers and never reads them.
        mCodec.configure(mFormat, surface, null, 0);
        mCodec.start();

        //获取输入缓存
        mInputBuffers = mCodec.getInputBuffers();
        //生成注入AVCodec线程以及释放线程
        mExit = false;
        // Both threads start only after the codec is started and its input buffers are fetched,
        // because both use mCodec right away.
        mCodecInjectThread = new Thread(this);
        mCodecReleaseThread = new Thread() {
            public void run() {
                while (!mExit) {
                    // Blocks for up to 1 ms. Negative results, such as status codes, are ignored
                    // and the loop polls again.
                    int outputBufferIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 1000);
                    if (outputBufferIndex >= 0) {
                        mOutputBufferFormatChanged = true;
                        // render=true sends the decoded frame to the Surface as the buffer is
                        // returned to the codec.
                        mCodec.releaseOutputBuffer(outputBufferIndex, true);
                    }
                }

            }
        };

        mCodecInjectThread.start();
        mCodecReleaseThread.start();

    }

    /**
     * Guarded by mExit, so a second call does nothing; joining before releaseCodec() keeps both
     * workers off mCodec once it is released.
     */
    public void stop() {
        if (!mExit) {
            mExit = true;
            mOutputBufferFormatChanged = false;

            try {
                if (mCodecReleaseThread != null) {
                    mCodecReleaseThread.join();
                }
                if (mCodecInjectThread != null) {
                    mCodecInjectThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            releaseCodec();
        }
    }


    /**
     * Implemented in the native library loaded above.
     */
    private native int getVideoBuf(byte[] buf);

    /**
     * 释放Codec
     */
    private synchronized void releaseCodec() {
        // Null-checks and then clears mCodec, so later inject() calls log and return false instead
        // of touching a released codec.
        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the checked exception escapes
        // undeclared. The method never returns normally; its return type only lets callers write
        // "throw sneakyThrow(e)".
        throw (T) thrown;
    }

}
