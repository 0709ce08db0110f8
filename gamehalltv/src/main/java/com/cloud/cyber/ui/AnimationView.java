/*
 * Plays a numbered run of drawable frames on a SurfaceView, with each frame centered on a given
 * point. setFrameNameFormat starts a loader thread that finds the frame resource ids by reflection
 * and decodes them into a synchronized list. surfaceCreated starts a render thread (run), which
 * draws from that list at the frame duration once startShow sets the start flag. The two threads
 * share the list, mLastFrame and mLoadFinished: rendering waits for preload and decoding to catch
 * up, and wraps to index 1 after the last frame. fadeOut draws on the caller's thread instead.
 */
package com.cloud.cyber.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimationView extends SurfaceView implements Runnable, SurfaceHolder.Callback
{
	private SurfaceHolder mHolder = null;
	private String mNameFormat;
	private AnimationNotice mNotice;
	
	private int mFrameDuration;
	private int mLeft;
	private int mTop;
	private int mCurrentFrame;
	private int mPreload;
	private int mPreloadEffect;
	/**
	 * Polled by the render thread, which idles in 5 ms steps while it is false.
	 */
	private volatile boolean mStartFlag;
	private volatile boolean mAnimationFinished = true;
	private volatile boolean mdestroyflash = false;	
	/**
	 * Set by the loader thread after the final numbered frame is decoded; until then a short list
	 * means frames are still loading.
	 */
	private volatile boolean mLoadFinished;
	private Class<?> mRclz;
	private List<Bitmap> mAnimationList;
	private volatile Bitmap mLastFrame;
	private Thread mRenderThread;
	
	public static final int PRELOAD_EFFECT_NULL = 0;
	public static final int PRELOAD_EFFECT_FRISTFRAME_FADEIN = 1;
	
	public static final int FADEOUT_EFFECT_NULL = 0;
	public static final int FADEOUT_EFFECT_LASTFRAME = 1;
	public static final int FADEOUT_EFFECT_REWIND = 2;
	public static final int FADEOUT_EFFECT_FORWORD = 3;
	
    public AnimationView(Context context) 
    {
        super(context);
        mAnimationList = Collections.synchronizedList(new ArrayList<Bitmap>());
        mHolder = this.getHolder();
        // The callback's surfaceCreated and surfaceDestroyed start and stop the render thread.
        mHolder.addCallback(this);
    }
    
    /**
     * 
     * @param origin_x x坐标
     * @param origin_y y坐标
     * @param preload 开始动画时预载入帧数量
     * @param preloadEffect 预载入时效果
     */
    public void startShow(int origin_x, int origin_y, int preload, int preloadEffect, AnimationNotice notice)
    {
    	mLeft = origin_x;
    	mTop = origin_y;
    	mNotice = notice;
    	mPreload = preload;
    	mPreloadEffect = preloadEffect;
    	// The volatile flag is written last, so a render thread that sees it true also sees the
    	// values set above.
    	mStartFlag = true;
    }
    
    public void pauseShow()
    {
    	mStartFlag = false;
    }
    
    public void hidView()
    {
        setVisibility(View.GONE);
    }
    
    public boolean isOnShow()
    {
    	return this.isShown();
    }
    
    public void recycle()
    {
    	mAnimationList = null;
    }
    
    /**
     * Blocks the caller for about millisecond ms while alpha falls from 255 to 0, with one redraw
     * over black per step. Each step has a budget of millisecond/255 ms: with 1020 ms, a 1 ms draw
     * sleeps 3 ms and alpha drops by 1, while a 12 ms draw drops it by 12*255/1020 = 3.
     */
    public void fadeOut(int millisecond, int effect)
    {
    	{ 		
    		float alpha = 255;
    		
        	long startTime;
        	long endTime;
        	int dValue = 0;
        	
        	Bitmap bmp = null;
        	// Starts at the frame count: REWIND counts down to 0 and FORWORD counts up to twice
        	// the count, so each walks the list once and then repeats its end frame. An empty
        	// list, or the NULL effect, draws nothing but still waits out the time.
        	int currentBmp = mAnimationList.size();
        	do
        	{
        		switch (effect)
        		{
        			case FADEOUT_EFFECT_NULL:
        			default:
        				break;
        			case FADEOUT_EFFECT_LASTFRAME:
        				bmp = mLastFrame;
        				break;
        			case FADEOUT_EFFECT_REWIND:
        				if(currentBmp > 0 && currentBmp <= mAnimationList.size())
        				{
        					currentBmp--;
        					bmp = mAnimationList.get(currentBmp); 
        				}
        				break;
        			case FADEOUT_EFFECT_FORWORD:
        				if(currentBmp >= mAnimationList.size() && currentBmp < 2 * mAnimationList.size())
        				{
        					bmp = mAnimationList.get(currentBmp - mAnimationList.size()); 
        					currentBmp += 1;
        				}
        				break;
        		}
        		
            	startTime = System.currentTimeMillis();
        		if(bmp != null)
        		{
        			Canvas c = mHolder.lockCanvas();		
        			if(c != null)
        			{
            			Paint paint = new Paint(); 
            			paint.setAlpha((int)alpha);
            		
        				int width = bmp.getWidth();
        				int height = bmp.getHeight();
        		
        				c.drawColor(Color.BLACK);
        				// A 200x100 frame centered on (640, 360) fills x 540..740 and y 310..410.
        				Rect dst = new Rect(mLeft - width / 2, mTop - height / 2, mLeft - width / 2 + width, mTop - height / 2 + height);
        				Rect src = new Rect(0, 0, width, height);
        				c.drawBitmap(bmp, src, dst , paint);
        				mHolder.unlockCanvasAndPost(c);
        			}
        		}
        			
        		endTime = System.currentTimeMillis();
    			dValue = (int) (millisecond / 255f - (endTime - startTime));
    			if(dValue > 0)
    			{
    				alpha -= 1;
    				try
    				{
            			long value = dValue;
    					Thread.sleep(value);
    				} 
    				catch (InterruptedException e)
    				{
    					e.printStackTrace();
    				}
    			}
    			else
    				{
    					alpha -= Math.max(1, (endTime - startTime) * 255 / millisecond);
    					System.out.println("fadeOut :" + alpha);
    			}
    		}
    		while(alpha > 0);
    	}
  }
   
    public void setFrameNameFormat(Class<?> dclass, String format, int dura)
    {
    	mNameFormat = format;
    	mRclz = dclass;
    	mFrameDuration = dura;
    	
    	new Thread(new Runnable()
    	{
			@Override
			public void run()
			{
				long startTime;
				int i = 1;
				String fileName;
				
				// 先统计资源类中连续编号的帧数量
				while(true)
				{
					// The format needs one integer conversion such as %d; frames numbered after a
					// gap are never found.
					fileName = String.format(mNameFormat, i);
					try
					{
						mRclz.getField(fileName);
						i++;
					}
					catch (NoSuchFieldException e)
					{
						e.printStackTrace();
						
						// With no matching field this is 0, and the second pass ends at once
						// because lastFrameFile also stays 0.
						int fileCount = i - 1;
						
				        i = 1;
				        int lastFrameFile = 0;
				        while(true)
				        {
					        startTime = System.currentTimeMillis();
							fileName = String.format(mNameFormat, i);
							try
							{
								Field field = mRclz.getField(fileName);
								int fid = field.getInt(mRclz);
		                		Bitmap bmp = BitmapFactory.decodeResource(getResources(), fid);
		                		long loadImageTime = System.currentTimeMillis() - startTime;
		                		lastFrameFile = i;
		                		
		                		// 解码耗时超过帧间隔时跳过相应的帧
		                		if(loadImageTime < mFrameDuration)
		                		{
		                			i++;
		                		}
		                		else
		                		{
		                			// With a 40 ms duration, a 100 ms decode advances i by 2, so
		                			// one frame is never decoded.
		                			i += loadImageTime / mFrameDuration;
		                		}
		                		
		                		Log.i("AnimationView", "load picture time:" + (System.currentTimeMillis() - startTime) + " i:" + i);
		                		
		                		mAnimationList.add(bmp);
		                		mLastFrame = bmp;
							}
							catch (NoSuchFieldException e1)
							{
								Log.i("AnimationView", "fileName=" + fileName + ":::" + e1.toString());
								Log.i("AnimationView", "lastFrameFile:" + (lastFrameFile));
								
					    		// When skipping jumped past the end, i is set back to fileCount so
					    		// the final frame is still loaded. With 10 frames, a skip from 9
					    		// to 11 misses, frame 10 loads next, and the miss at 11 finishes
					    		// loading.
					    		if(lastFrameFile == fileCount)
					    		{
					    			mLoadFinished = true;
					    			break;
					    		}
					    		else
					    		{
					    			i = fileCount;
					    		}
							}
							catch (IllegalArgumentException e1)
							{
								e1.printStackTrace();
							}
							catch (IllegalAccessException e1)
							{
								e1.printStackTrace();
							}
				        }
				        
						break;
					}
				}
			}
    	}).start();
    }
    
    public void setAnimationNotice(AnimationNotice notice)
    {
    	mNotice = notice;
    }
    
    @Override
    public void run()
    {
    	long startTime, endTime;
    	int sleepTime = 0;
    	
    	// Index 0 is drawn only by the first-frame fade-in; playback and every wrap start at index
    	// 1.
    	mCurrentFrame = 1;
    	mAnimationFinished = false;
    	while (!mdestroyflash) 
    	{ 
    		if(mStartFlag == false)
    		{
    	    	try
    			{
    				Thread.sleep(5);
    			}
    			catch (InterruptedException e)
    			{
    				e.printStackTrace();
    			}
    	    	continue;
    		}
    		
			startTime = System.currentTimeMillis();
    		// Until mPreload frames exist, or loading ends sooner, only the preload effect is
    		// shown, every 10 ms.
    		if(mAnimationList.size() < mPreload && mLoadFinished == false)
    		{
    			preloadEffect();
    	    	try
    			{
    				Thread.sleep(10);
    			}
    			catch (InterruptedException e)
    			{
    				e.printStackTrace();
    			}
    	    	continue;
    		}
    		
    		// Past the end of the list: if loading is done, the listener gets lastFrame true and
    		// playback wraps; otherwise the thread waits for the loader.
    		if(mCurrentFrame >= mAnimationList.size())
    		{
    			if(mLoadFinished == true)
    			{
    				mAnimationFinished = true;
    				if(mNotice != null)
    				{
    					mNotice.notice(mCurrentFrame, true);
    				}
    				mCurrentFrame = 1;
    			}
    			
    			Log.i("AnimationView", "Waiting For Bitmap Decode");
    	    	try
    			{
    				Thread.sleep(5);
    			}
    			catch (InterruptedException e)
    			{
    				e.printStackTrace();
    			}
    	    	continue;
    		}
    		
    		Bitmap bmp = mAnimationList.get(mCurrentFrame);
			int height = bmp.getHeight();
			int width = bmp.getWidth();			
			Canvas c = mHolder.lockCanvas();
			if(c != null)
			{
				Rect dst = new Rect(mLeft - width / 2, mTop - height / 2, mLeft - width / 2 + width, mTop - height / 2 + height);
				Rect src = new Rect(0, 0, width, height);
				c.drawBitmap(bmp, src, dst , null);
				mHolder.unlockCanvasAndPost(c);
			}    			
			endTime = System.currentTimeMillis();

			// The listener runs on the render thread, after the frame is posted.
			if(mNotice != null)
			{
				mNotice.notice(mCurrentFrame, false);
			}
			mCurrentFrame++;
			// A 40 ms duration with 15 ms already spent sleeps 25 ms; an overrun is only logged.
			sleepTime = (int) (mFrameDuration - (endTime - startTime));
        	if(sleepTime > 0)
        	{
        		try
    			{
    				Thread.sleep(sleepTime);
    			}
    			catch (InterruptedException e)
    			{
    				e.printStackTrace();
    			}
        	}
        	else
        	{
        		Log.i("AnimationView", "Animation Sleeping: " + sleepTime + " i:" + mCurrentFrame);
        	}
    	}		   		
    }
    
    
	/**
	 * Fades the first frame in as more frames arrive. It runs only while fewer than mPreload
	 * frames exist, so mPreload is at least 1 here. The division comes first, so mPreload 5 with 3
	 * frames gives 51*3 = 153.
	 */
	private void preloadEffect()
	{
		switch(mPreloadEffect)
		{
			case PRELOAD_EFFECT_NULL:
			default:
				break;
			case PRELOAD_EFFECT_FRISTFRAME_FADEIN:
				if(mAnimationList.size() == 0)
				{
					break;
				}
				
				Bitmap bmp = mAnimationList.get(0);
				int alpha = 255 / mPreload * mAnimationList.size();
				int height = bmp.getHeight();
				int width = bmp.getWidth();
				Canvas c = mHolder.lockCanvas();
				Paint paint = new Paint();
				paint.setAlpha(alpha);
				if(c != null)
				{
					c.drawColor(Color.BLACK);
					c.drawBitmap(bmp, mLeft - width / 2, mTop - height / 2, paint);
					mHolder.unlockCanvasAndPost(c);
				}
				break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		Log.i("AnimationView", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		Log.i("AnimationView", "surfaceCreated");
		// Cleared so that a thread started after an earlier destroy does not exit at once.
		mdestroyflash = false;
		if(mRenderThread == null)
		{
			mRenderThread = new Thread(this);
			mRenderThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.i("AnimationView", "surfaceDestroyed");
		// join waits until run has left its loop before this returns; clearing the reference lets
		// the next surfaceCreated start a new thread.
		mdestroyflash = true;
		if(mRenderThread != null)
		{
			try
			{
				mRenderThread.join();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			mRenderThread = null;
		}
	}
	
	public interface AnimationNotice
	{
		/**
		 * currentFrameIndex is the index just drawn, or the past-the-end index when lastFrame is
		 * true.
		 */
		public void notice(int currentFrameIndex, boolean lastFrame);
	}
}
