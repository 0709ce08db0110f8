/*
 * Decodes an H.264 stream pulled from a native library and renders it onto a Surface. start resets
 * the picture aspect ratio through TvManager, configures a MediaCodec decoder and launches two
 * threads: run feeds input from getVideoBuf, and an anonymous thread sends decoded buffers to the
 * Surface. stop sets mExit, joins both threads, then releases the codec. inject and releaseCodec
 * share the object lock, so the codec is never freed in the middle of a queue.
 */
package com.cloud.cyber.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cloud.cyber.CyberPlayer;
import com.mstar.android.tvapi.common.TvManager;
import com.mstar.android.tvapi.common.exception.TvCommonException;
import com.mstar.android.tvapi.common.vo.EnumVideoArcType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

public class CyberMStar implements Runnable {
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
		System.loadLibrary("CyberPlayer_mstar");
	}

	private native int getVideoBuf(byte b[]);

	private synchronized boolean inject(byte b[], int size) {
		if (mCodec == null ||  CyberPlayer.sExit) {
			Log.i("MediaCodec", "Inject but Codec is null");
			return false;
		}
		int inIndex = 0;
		// Milliseconds times 1000 gives the microsecond timestamp MediaCodec expects; date is
		// created once in start, so every frame gets that same value.
		timeUs = date.getTime()*1000;
		// Waits up to 1000 microseconds for a free input slot; a negative index means none was
		// free, and the false return makes run sleep 1 ms and retry.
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
		// One 1 MiB buffer is reused for every frame; getVideoBuf's return is used as the byte
		// count, with 0 meaning nothing is ready yet.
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
				if (size >= 0x100000)
					Log.i("MediaCodec", "Video Size:" + size);
			}
			// The same frame is retried until it is queued, so it is only left behind once mExit
			// is set.
			while (!mExit && !inject(dataBuf, size)) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		Log.i("MediaCodec", "Data Inject Thread Exit");
	}

	public void start(Surface surface, int width, int height)
			throws TvCommonException {
		try {
			mBufferInfo = new MediaCodec.BufferInfo();
			date = new Date(); 
			// Reset aspect ratio to default
			EnumVideoArcType type = EnumVideoArcType.E_DEFAULT;
			TvManager.getInstance().getPictureManager().setAspectRatio(type);
			
			mCodec = MediaCodec.createDecoderByType("video/avc");
			mFormat = MediaFormat.createVideoFormat("video/avc", width, height);
			// From Android R on, flag 2 selects the block-buffer model, so 0 is passed there.
			mCodec.configure(mFormat, surface, null,
					Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? 2 : 0);
			mCodec.start();
			mInputBuffers = mCodec.getInputBuffers();
			mExit = false;
			mCodecInjectThread = new Thread(this);

			mCodecReleaseThread = new Thread() {
				public void run() {
					while (!mExit) {
						long timeoutUs = 1000;
						int status = mCodec.dequeueOutputBuffer(mBufferInfo,
								timeoutUs);
						// Negative statuses such as try-again or format change are skipped; each
						// ready buffer is released with render true, which sends it to the
						// Surface.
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
			throw CyberMStar.<RuntimeException>sneakyThrow(e);
		}
	}

	public void stop() {
		// Returning early on a set mExit makes a second stop harmless; both threads poll mExit, so
		// setting it before the joins is what lets them end.
		if (mExit)
			return;
		mExit = true;

		mOutputBufferFormatChanged = false;
		try {
			if (mCodecInjectThread != null) {
				mCodecInjectThread.join();
			}
			if (mCodecReleaseThread != null) {
				mCodecReleaseThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Runs only after both threads have joined, so neither can call into the codec afterwards.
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
