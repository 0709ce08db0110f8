/*
 * Decodes an H.264 stream from a native library onto a Surface with the same two-thread design as
 * CyberMStar: run feeds input from getVideoBuf, an anonymous thread renders decoded buffers, and
 * stop joins both before releasing the codec. It differs in requesting low-latency decoding,
 * configuring with no flags and leaving the aspect ratio untouched.
 */
package com.cloud.cyber.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cloud.cyber.CyberPlayer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

public class CyberMTK8685 implements Runnable {
	private Surface mSurface;
	private SurfaceHolder mHolder;
	private volatile boolean mExit;
	private Thread mCodecInjectThread;
	private Thread mCodecReleaseThread;
	private ByteBuffer[] mInputBuffers;
	private ByteBuffer[] mOutputBuffers;
	private MediaFormat mFormat;
	private MediaCodec.BufferInfo mBufferInfo;
	private MediaCodec mCodec = null;
	private boolean mOutputBufferFormatChanged = false;
	private long timeUs = 0;
	private Date date = null;

	static {
		System.loadLibrary("CyberPlayer_mtk_8685");
	}

	private native int getVideoBuf(byte b[]);

	private synchronized boolean inject(byte b[], int size) {
		// Returning false while CyberPlayer.sExit is set keeps run in its 1 ms retry loop until
		// mExit is also set.
		if (mCodec == null || CyberPlayer.sExit) {
			Log.i("MediaCodec", "Thread Exit");
			return false;
		}
		int inIndex = 0;
		timeUs = date.getTime()*1000;
		inIndex = mCodec.dequeueInputBuffer(1000);

		if (inIndex >= 0) {
			ByteBuffer buffer = mInputBuffers[inIndex];
			buffer.clear();
			buffer.put(b, 0, size);
			mCodec.queueInputBuffer(inIndex, 0, size, timeUs, 0);
		}
		if (inIndex >= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void run() {
		byte dataBuf[] = new byte[0x100000];
		Log.i("MediaCodec", "Codec Run PID:" + Thread.currentThread().getId());
		while (!mExit) {
			int size = 0;
			size = getVideoBuf(dataBuf);
			while (size == 0 && !mExit) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				size = getVideoBuf(dataBuf);
				// Logs only when the reported size reaches the buffer's full 0x100000 bytes.
				if (size >= 0x100000)
					Log.i("MediaCodec", "Video Size:" + size);
			}
			while (!mExit && !inject(dataBuf, size)) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		Log.i("MediaCodec", "Thread Exit");
	}

	public void start(Surface surface, int width, int height) {
		try {
			mBufferInfo = new MediaCodec.BufferInfo();
			date = new Date(); 
			mCodec = MediaCodec.createDecoderByType("video/avc");
			mFormat = MediaFormat.createVideoFormat("video/avc", width, height);
			// Requests the platform's low-latency decoding mode for this format.
			mFormat.setInteger("low-latency", 1);
			mCodec.configure(mFormat, surface, null, 0);
			mCodec.start();
			// Fetched once after start; inject indexes this array with the slot number that
			// dequeueInputBuffer returns.
			mInputBuffers = mCodec.getInputBuffers();
			mExit = false;
			mCodecInjectThread = new Thread(this);

			mCodecReleaseThread = new Thread() {
				public void run() {
					while (!mExit) {
						long timeoutUs = 1000;
						int status = mCodec.dequeueOutputBuffer(mBufferInfo,
								timeoutUs);
						if (status >= 0) {
							mOutputBufferFormatChanged = true;
							mCodec.releaseOutputBuffer(status, true);
						}
					}
				}
			};
			mCodecInjectThread.start();
			mCodecReleaseThread.start();
		} catch (IOException e) {
			// sneakyThrow never returns; the throw only satisfies the compiler, and the
			// IOException from createDecoderByType reaches the caller unchanged though start
			// declares no checked exception.
			throw CyberMTK8685.<RuntimeException>sneakyThrow(e);
		}
	}

	public void stop() {
		if (mExit)
			return;
		mExit = true;
		mOutputBufferFormatChanged = false;
		try {
			// Here the render thread is joined before the inject thread; both finish before
			// releaseCodec, so neither touches the codec after release.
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

	private synchronized void releaseCodec() {
		if (mCodec != null) {
			mCodec.stop();
			mCodec.release();
			mCodec = null;
		}
	}

	// rethrow a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
