/*
 * Runs the same two-thread MediaCodec pipeline as CyberMediaCodec: native H.264 frames go in and
 * rendered frames come out on a Surface. start() builds and starts the decoder, then launches the
 * inject thread (this class's run) and an anonymous release thread. The inject thread polls
 * getVideoBuf and pushes frames through the synchronized inject(). The release thread drains
 * output buffers to the Surface. Both stop when stop() sets volatile mExit, after which stop()
 * joins them and calls releaseCodec().
 */
package com.cloud.cyber.decoder;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cloud.cyber.CyberPlayer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Same pipeline as CyberMediaCodec, but it loads its own native library and passes flag 2 to
 * configure() below Android R.
 */
public class CyberMediaCodecLowDelay implements Runnable{
    static{
        // Loaded once when the class initializes; getVideoBuf binds to this library, not the one
        // used by CyberMediaCodec.
        System.loadLibrary("CyberPlayer_mediacodec_lowdelay");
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
     * Both are null until start() runs, which is why stop() null-checks them before joining.
     */
    private Thread mCodecInjectThread;
    private Thread mCodecReleaseThread;

    private long timeUs = 0;
    /**
     * Captured once in start(), so inject() computes the same timestamp for every frame.
     */
    private Date date = null;

    /**
     * 从原生代码中接收数据，注入Codec
     *
     * @param buf 缓冲
     * @param len 缓冲区长度
     */
    private synchronized boolean inject(byte[] buf, int len) {
        // Synchronized together with releaseCodec(), so the codec cannot be stopped between
        // dequeueing and queueing a buffer.
        boolean ret = false;
        if (mCodec == null || CyberPlayer.sExit) {
            Log.i("MediaCodec", "Inject but Codec is null");
        } else {
            // Converts milliseconds to microseconds, the unit queueInputBuffer expects; for
            // example, 1000 ms becomes 1000000 µs.
            timeUs = date.getTime()*1000;
            // A 1000 µs timeout keeps the caller responsive to mExit. A negative index means every
            // input buffer is still owned by the codec.
            int inputBufferIndex = mCodec.dequeueInputBuffer(1000);
            if (inputBufferIndex >= 0) {
                ((Buffer) mInputBuffers[inputBufferIndex]).clear();
                // Copies len bytes from the start of buf, so len must not exceed either buf's
                // length or the codec buffer's capacity.
                mInputBuffers[inputBufferIndex].put(buf, 0, len);
                mCodec.queueInputBuffer(inputBufferIndex, 0, len, timeUs, 0);
            }
            // The caller retries on false, whether the codec was busy, null, or the player was
            // exiting.
            ret = inputBufferIndex >= 0;
        }
        return ret;
    }

    @Override
    public void run() {
        // One reusable 1 MiB array; its contents are overwritten by each getVideoBuf call.
        byte[] videobuf = new byte[1024 * 1024];
        Log.i("MediaCodec", "Codec Run PID:" + Thread.currentThread().getId());

        while (!mExit) {
            // Zero means nothing is ready yet, so the next loop sleeps 1 ms between polls until a
            // frame arrives or mExit is set.
            int videosize = getVideoBuf(videobuf);
            // mExit is checked here too, so stop() is not held up waiting for a frame that never
            // comes.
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
            // Keeps retrying the same frame every 1 ms until the codec accepts it or playback
            // stops.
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
        // The broadcast goes out through the player's Context before the codec exists, followed by
        // a short 5 ms sleep.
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
        // Fixes the timestamp base used by inject() for the life of this session.
        date = new Date();
        try {
            // An IOException here is rethrown unchecked through sneakyThrow.
            mCodec = MediaCodec.createDecoderByType("video/avc");
        } catch (IOException e) {
            // rethrow without declaring it on start()
            throw sneakyThrow(e);
        }
        // The format carries only the MIME type and size; the stream itself must supply codec
        // configuration data.
        mFormat = MediaFormat.createVideoFormat("video/avc", width, height);
        // Flag 2 is the only difference from CyberMediaCodec's configure call. From Android R on,
        // flag 2 selects the block-buffer model, so 0 is passed there.
        mCodec.configure(mFormat, surface, null,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? 2 : 0);
        // The codec must be started before getInputBuffers() and before either worker thread
        // touches it.
        mCodec.start();

        //获取输入缓存
        mInputBuffers = mCodec.getInputBuffers();
        //生成注入AVCodec线程以及释放线程
        mExit = false;
        // This object is its own Runnable, so run() above is the inject loop.
        mCodecInjectThread = new Thread(this);
        // Drains decoder output so the codec does not stall for lack of free output buffers.
        mCodecReleaseThread = new Thread() {
            public void run() {
                while (!mExit) {
                    // mBufferInfo is written here but never read in this loop; negative status
                    // indices are skipped.
                    int outputBufferIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 1000);
                    if (outputBufferIndex >= 0) {
                        mOutputBufferFormatChanged = true;
                        // Rendering to the Surface and giving the buffer back happen in this
                        // single call.
                        mCodec.releaseOutputBuffer(outputBufferIndex, true);
                    }
                }

            }
        };

        // Starting the inject thread first is harmless, because input can be queued before any
        // output is drained.
        mCodecInjectThread.start();
        mCodecReleaseThread.start();

    }

    /**
     * Only acts while mExit is false, so repeated calls do not release the codec twice.
     */
    public void stop() {
        if (!mExit) {
            // Both worker loops read this volatile flag and end within about one 1 ms wait.
            mExit = true;
            mOutputBufferFormatChanged = false;
            try {
                if (mCodecReleaseThread != null) {
                    // The joins must finish before releaseCodec(), or a worker could call a
                    // released codec.
                    mCodecReleaseThread.join();
                }
                if (mCodecInjectThread != null) {
                    mCodecInjectThread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Runs on the caller's thread after both workers have ended.
            releaseCodec();
        }
    }


    /**
     * run() expects the return value to be a byte count no larger than buf, with 0 for "no frame".
     */
    private native int getVideoBuf(byte[] buf);

    /**
     * 释放Codec
     */
    private synchronized void releaseCodec() {
        // Stop, then release, then clear the field; the null check makes a second call a no-op.
        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }

    /**
     * The unchecked cast only affects compile-time checks; at run time the original exception is
     * thrown as it is.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
