/*
 * Plays one video full screen on a TV, driven by remote-control keys, then shows tail images and
 * closes the activity. onCreateView turns the Action argument into a RecomVideo. initView wires
 * the views, listeners and overlay images, and initVideo sets the URI, starts playback and
 * launches two background loops. One loop publishes the playback position every 100 ms to the seek
 * bar and time text. The other hides the top and bottom bars once 8 s have passed since
 * visibleTime. mCurrentPosition, mKeyDownAble and isResume carry the play/pause state across
 * clicks, key presses, the share screen and the pause/resume lifecycle.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.emagsoftware.util.CodeException;
import cn.emagsoftware.util.OptionalExecutorTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.keyboard.OPENLOG;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.RecomVideo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.SharedPreferencesUtils;
import com.talrario.gamehalltv.util.VideoInfoUtil;

import java.io.File;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 视频详情界面
 * 
 */
public class VideoDetailNewFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {

	/**
	 * Log tag for the key traces written through OPENLOG in onKeyDown.
	 */
	private static final String TAG = "VideoDetailFragment";
	/**
	 * Seek step in milliseconds for each forward or rewind: 10000 ms is 10 s. For example,
	 * rewinding at 5000 ms gives -5000, which is clamped to 0.
	 */
	private static final int VIDEO_SPEED = 10000;
	/**
	 * The video being played, built in onCreateView; initView, initVideo and onPause read its id,
	 * name and URL.
	 */
	RecomVideo video;
	private View wholeView;
	private MediaController mMediaController;
	private ImageView mIvPlay;

	private ImageView imgComplete;
	private ImageView imgCompleteFront;
	private FrameLayout mBottomLayout;
	private LinearLayout mTopLayout;
	// 底部播放进度
	private SeekBar mSeekBar;
	private RelativeLayout rlComplete;
	private TextView mFinishTV;
	private RelativeLayout rlLayoutMark;
	private ImageView imageViewLeft;
	private ImageView imageViewRight;
	private VideoView mVideoView;
	private TextView mTextTitle;
	private RelativeLayout mLayoutControll;
	private RelativeLayout.LayoutParams mPlayLp;
	private ImageView mBtnPlayLand;
	private Button mBtnForwardLand;
	private Button mBtnRewindLand;
	/**
	 * mFormatter writes into this builder; formatLongToTimeStr resets its length before each call,
	 * so each result holds only the latest time.
	 */
	private StringBuilder mFormatBuilder = new StringBuilder();
	private Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);
	private TextView mTvProgress = null;
	/**
	 * Position-polling loop created in initVideo and cancelled in onDestroyView.
	 */
	private OptionalExecutorTask<Object, Object, Object> mTask = null;
	/**
	 * Loop that auto-hides the controller bars after a period with no key activity.
	 */
	private OptionalExecutorTask<Object, Object, Object> mTaskControllerShow = null;
	/**
	 * Loop flag for mTask, not a playback state: set true when the loop starts and false in
	 * onDestroyView, which ends the loop.
	 */
	private boolean isPlaying = false;
	private AnimationDrawable mAnim = null;
	/**
	 * Gates onKeyDown. It becomes false when playback is paused or completes, and true again after
	 * prepare, after play, or when the bars auto-hide.
	 */
	private boolean mKeyDownAble = false;
	/**
	 * Time the bars were last shown; mTaskControllerShow measures its 8 s timeout from this value.
	 */
	private long visibleTime = System.currentTimeMillis();
	/**
	 * Playback position in ms, saved on pause and in onPause and used by play() and the isResume
	 * branch of onPrepared.
	 */
	private int mCurrentPosition;
	private int mPositionWhenPaused;
	// 视频开头覆盖layout
	private RelativeLayout mLayoutWait;
	private ImageView mImageViewAnimation;
	private TextView mTextWaitTitle;
	private Handler mhandler = new Handler();
	/**
	 * Posted 1.5 s after initView; onPrepared removes it if the video is ready first.
	 */
	private VideoHandler runable = new VideoHandler();
	// 分享二维码layout
	private RelativeLayout mLayoutQrcode;
	private TextView mShareBtn;
	private RelativeLayout.LayoutParams mShareLp;
	private ImageView mIvQrcode;
	private Button mButtonBack;
	/**
	 * Lets the first onResume pass without calling play, because initVideo has already started
	 * playback.
	 */
	private boolean isFirst = true;
	/**
	 * Set when the share screen opens. On the next prepare, onPrepared seeks to mCurrentPosition
	 * instead of resetting the progress text, and play() skips its own seekTo.
	 */
	private boolean isResume = false;

	private String shareUrl;
	private ImageView img_loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same page id keys the enter-time entry that onResume writes and onPause reads for
		// the stay-time report.
		this.setPageId(EventUploadTask.VIDEOPLAY_PAGE_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		wholeView = inflater.inflate(R.layout.video_detail_new, null);
		// The argument is an Action carrying a RecomVideo, or (type VideoDetailNewPlay) the list of
		// MouldVideos that a tile hands on, with the video to play first.
		Action action = (Action) getSerializable();
		// Only the first MouldVideo is used, and only its id, name, URL and picture are copied. An
		// empty list makes get(0) throw.
		if (action.getEverything() instanceof List) {
			MouldVideo picked = ((List<MouldVideo>) action.getEverything()).get(0);
			video = new RecomVideo();
			video.setId(Integer.valueOf(picked.getId()));
			video.setMovieName(picked.getMovieName());
			video.setMovieUrl(picked.getMovieUrl());
			video.setExecPicUrl(picked.getExecPicUrl());
		} else {
			video = (RecomVideo) action.getEverything();
		}
		// An empty shareUrl leaves the QR image unset; see initView.
		shareUrl = action.getShareUrl();
		LogUtils.d("--------->shareUrl" + shareUrl);
		// initView must run first, because initVideo uses mVideoView, mSeekBar, mTvProgress and
		// the layouts that initView looks up.
		initView();
		initVideo();

		return wholeView;
	}

	private void initView() {
		mIvPlay = (ImageView) wholeView.findViewById(R.id.iv_video_play);

		rlComplete = (RelativeLayout) wholeView.findViewById(R.id.layout_complete);
		imgComplete = (ImageView) wholeView.findViewById(R.id.video_play_complete);
		RelativeLayout.LayoutParams imgCompleteParams = (RelativeLayout.LayoutParams) imgComplete.getLayoutParams();
		// Layout params are changed in place before the view is first laid out, with sizes taken
		// from the Utilities helpers; the same pattern repeats below.
		imgCompleteParams.width = Utilities.getCurrentWidth(1000);
		imgCompleteParams.height = Utilities.getCurrentHeight(600);

		imgCompleteFront = (ImageView) wholeView.findViewById(R.id.video_complete_front);
		RelativeLayout.LayoutParams completeFrontParams = (RelativeLayout.LayoutParams) imgCompleteFront.getLayoutParams();
		completeFrontParams.width = Utilities.getCurrentWidth(1400);
		completeFrontParams.height = Utilities.getCurrentHeight(850);

		mFinishTV = (TextView) wholeView.findViewById(R.id.tv_finish);
		mFinishTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(60));
		rlLayoutMark = (RelativeLayout) wholeView.findViewById(R.id.rl_img_mark);
		imageViewLeft = (ImageView) wholeView.findViewById(R.id.img_video_left);
		imageViewRight = (ImageView) wholeView.findViewById(R.id.img_video_right);
		RelativeLayout.LayoutParams imageViewLeftParams = (RelativeLayout.LayoutParams) imageViewLeft.getLayoutParams();
		RelativeLayout.LayoutParams imageViewRightParams = (RelativeLayout.LayoutParams) imageViewRight.getLayoutParams();
		imageViewLeftParams.width = Utilities.getCurrentWidth(303);
		imageViewLeftParams.height = Utilities.getCurrentHeight(74);
		imageViewRightParams.width = Utilities.getCurrentWidth(303);
		imageViewRightParams.height = Utilities.getCurrentHeight(74);
		// The watermark loaders run after the layout params above are set, so the images land in
		// views that are already sized.
		setVideoMarkLeft();
		setVideoMarkRight();
		mTopLayout = (LinearLayout) wholeView.findViewById(R.id.layout_top);
		mTopLayout.setPadding(Utilities.getCurrentWidth(46), Utilities.getCurrentHeight(42), 0, 0);
		mBottomLayout = (FrameLayout) wholeView.findViewById(R.id.layout_bottom);

		RelativeLayout.LayoutParams bottomLayoutLP = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
		bottomLayoutLP.height = Utilities.getCurrentHeight(160);

		TextView coverTV = (TextView) wholeView.findViewById(R.id.cover);
		FrameLayout.LayoutParams coverLp = (FrameLayout.LayoutParams) coverTV.getLayoutParams();
		coverLp.height = Utilities.getCurrentHeight(160);

		// 最底部控制栏layout
		mLayoutControll = (RelativeLayout) wholeView.findViewById(R.id.view_video_controll_down);

		FrameLayout.LayoutParams controlLP = (FrameLayout.LayoutParams) mLayoutControll.getLayoutParams();
		controlLP.height = Utilities.getCurrentHeight(160);

		// 播放，后退，快进layout
		RelativeLayout playLayout = (RelativeLayout) wholeView.findViewById(R.id.layout_play);
		RelativeLayout.LayoutParams playLayoutLP = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
		playLayoutLP.width = Utilities.getCurrentWidth(100);
		playLayoutLP.leftMargin = Utilities.getCurrentWidth(88);

		// 视频播放
		mBtnPlayLand = (ImageView) wholeView.findViewById(R.id.btnVideoDetailPlay);
		mPlayLp = (RelativeLayout.LayoutParams) mBtnPlayLand.getLayoutParams();
		mPlayLp.width = Utilities.getCurrentWidth(70);
		mPlayLp.height = Utilities.getCurrentHeight(70);
		mBtnPlayLand.setOnFocusChangeListener(this);

		// Toggles playback. Pausing saves the position, shows the centre play icon, disables
		// remote keys and takes focus away from the seek bar. Resuming plays from mCurrentPosition
		// and restores all three.
		mBtnPlayLand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mVideoView != null) {
					if (mVideoView.isPlaying()) {
						mCurrentPosition = mVideoView.getCurrentPosition();
						pause();
						mIvPlay.setVisibility(View.VISIBLE);
						mKeyDownAble = false;
						mSeekBar.setFocusable(false);
					}else{
						play(mCurrentPosition);
						mIvPlay.setVisibility(View.GONE);
						mKeyDownAble = true;
						mSeekBar.setFocusable(true);
					}
				}
			}
		});

		// 中间的返回按钮
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ImageView) wholeView.findViewById(R.id.img_back)).getLayoutParams();
		
		// 标题LP
		TextView titleTV = (TextView) wholeView.findViewById(R.id.vedio_title);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
		LinearLayout.LayoutParams titleLP = (LinearLayout.LayoutParams) titleTV.getLayoutParams();
		titleLP.leftMargin =  Utilities.getCurrentWidth(30);

		// 分享按钮LP
		RelativeLayout shareLayout = (RelativeLayout) wholeView.findViewById(R.id.layout_share);
		RelativeLayout.LayoutParams shareLayoutLP = (RelativeLayout.LayoutParams) shareLayout.getLayoutParams();
		shareLayoutLP.width = Utilities.getCurrentWidth(288);

		mShareBtn = (TextView) wholeView.findViewById(R.id.btn_share);
		mShareBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
		mShareLp = (RelativeLayout.LayoutParams) mShareBtn.getLayoutParams();
		mShareLp.width = Utilities.getCurrentWidth(180);
		mShareLp.height = Utilities.getCurrentHeight(52);
		mShareBtn.setOnClickListener(this);
		mShareBtn.setOnFocusChangeListener(this);

		mSeekBar = (SeekBar) wholeView.findViewById(R.id.seek_bar);
		RelativeLayout.LayoutParams seekbarLP = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
		seekbarLP.width = Utilities.getCurrentWidth(1100);

		// 播放进度LP
		mTvProgress = (TextView) wholeView.findViewById(R.id.txt_time);
		mTvProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(40));
		RelativeLayout.LayoutParams timeLP = (RelativeLayout.LayoutParams) mTvProgress.getLayoutParams();
		timeLP.rightMargin = Utilities.getCurrentWidth(90);

		// Moving right from the play button lands on the share button.
		mBtnPlayLand.setNextFocusRightId(R.id.btn_share);

		// 视频开头覆盖layout
		mImageViewAnimation = (ImageView) wholeView.findViewById(R.id.video_play_animation);
		RelativeLayout.LayoutParams imgAniParams = (RelativeLayout.LayoutParams) mImageViewAnimation.getLayoutParams();
		imgAniParams.width = Utilities.getCurrentWidth(1000);
		imgAniParams.height = Utilities.getCurrentHeight(500);

		mTextWaitTitle = (TextView) wholeView.findViewById(R.id.tv_video_title);

		// 分享二维码图片layout
		mLayoutQrcode = (RelativeLayout) wholeView.findViewById(R.id.layout_code);
		mIvQrcode = (ImageView) wholeView.findViewById(R.id.iv_qr_code);

		mButtonBack = (Button) wholeView.findViewById(R.id.btn_back);
		// Needs mImageViewAnimation, found just above.
		setVideoHead();
		mMediaController = new MediaController(getActivity());
		mVideoView = (VideoView) wholeView.findViewById(R.id.videview);
		img_loading = (ImageView) wholeView.findViewById(R.id.img_loading_gif);
		RelativeLayout.LayoutParams imgLoadingParams = (RelativeLayout.LayoutParams) img_loading.getLayoutParams();
		imgLoadingParams.width = Utilities.getCurrentWidth(300);

		mLayoutWait = (RelativeLayout) wholeView.findViewById(R.id.layout_wait);

		// If preparation takes longer than 1500 ms, VideoHandler swaps the wait overlay for the
		// loading gif.
		mhandler.postDelayed(runable, 1500);

		// Reports the view count off the main thread. A CodeException is only printed, so a failed
		// report does not affect playback.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (video != null && video.getId() != null) {
						NetManager.setClickVideoNum(video.getId().toString());
					}
				} catch (CodeException e) {
					e.printStackTrace();
				}
			}
		}).start();
		if (video != null) {
			mTextWaitTitle.setText("即将播放视频：" + video.getMovieName());
			titleTV.setText(video.getMovieName());
		}
		// Completion timeline: the video is hidden and the front image shown at once, the tail
		// background replaces it at 1 s, and the activity finishes at 3 s. Keys are disabled
		// throughout.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mVideoView.setVisibility(View.GONE);
				rlComplete.setVisibility(View.VISIBLE);
				rlLayoutMark.setVisibility(View.INVISIBLE);
				setVideoTailFront();
				mhandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						imgCompleteFront.setVisibility(View.GONE);
						imgComplete.setVisibility(View.VISIBLE);
						setVideoTail() ;
					}
				}, 1000);
				mKeyDownAble = false;
				mhandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The fragment may be detached before the 3 s delay runs, so getActivity()
						// can be null here.
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
				}, 3000);
			}
		});
		// Drops the pending loading switch and closes the screen. Returning false leaves VideoView
		// to carry on with its own error handling.
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mhandler.removeCallbacks(runable);
				getActivity().finish();
				return false;
			}
		});
		// VideoView.setOnInfoListener exists only from API 17, so older devices get no buffering
		// indicator.
		if (Build.VERSION.SDK_INT >= 17) {
			mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
						showAnimation(true);
					} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
						showAnimation(false);
					}
					// Returning true marks every info event as handled.
					return true;
				}
			});
		}
		// 快进按钮
		mBtnForwardLand = (Button) wholeView.findViewById(R.id.btnVideoDetailForward);
		// Works only while playing, and clamps to the duration. For example, at 95 s of a 100 s
		// video, 105 s becomes 100 s.
		mBtnForwardLand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mVideoView != null && mVideoView.isPlaying()) {
					int position = mVideoView.getCurrentPosition() + VIDEO_SPEED;
					int maxPosition = mVideoView.getDuration();
					if (position > maxPosition) {
						position = maxPosition;
					}
					mVideoView.seekTo(position);
				}
			}
		});
		// 后退按钮
		mBtnRewindLand = (Button) wholeView.findViewById(R.id.btnVideoDetailRewind);
		// Unlike forward, this also seeks while paused; the position is clamped at 0.
		mBtnRewindLand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = mVideoView.getCurrentPosition() - VIDEO_SPEED;
				if (position < 0) {
					position = 0;
				}
				mVideoView.seekTo(position);
			}
		});

		if (!TextUtils.isEmpty(shareUrl)) {
			mIvQrcode.setImageBitmap(Utilities.createQRcodeBitmap(getActivity(), shareUrl));
		}

		mButtonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * 设置视频属性
	 */
	private void initVideo() {
		// With an empty URL no URI is set and onPrepared never fires, so only VideoHandler runs
		// and the loading gif stays up.
		if (!TextUtils.isEmpty(video.getMovieUrl())) {
			mVideoView.setVideoURI(Uri.parse(video.getMovieUrl()));
			mVideoView.start();
		}

		// Preparation completes asynchronously, so registering this listener after start() still
		// catches it.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				// The isResume branch handles re-preparation after returning from the share
				// screen: it seeks back and shows the bottom bar. The else branch handles the
				// first prepare: it hides the top bar after 3 s and sets the seek bar range to the
				// duration in ms.
				if (isResume) {
					mVideoView.seekTo(mCurrentPosition);
					isResume = false;
					mBottomLayout.setVisibility(View.VISIBLE);
				}else{
				mhandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mTopLayout != null) {
							mTopLayout.setVisibility(View.GONE);
						}
					}
				}, 3 * 1000);

				mSeekBar.setMax(mp.getDuration());
				// Formats 0 ms as the starting time, giving text such as "00:00/03:25".
				String head = formatLongToTimeStr(Long.parseLong(String.valueOf(0)));
				String total = formatLongToTimeStr(Long.parseLong(String.valueOf(mVideoView.getDuration())));
				mTvProgress.setText(head + "/" + total);
				}

				// Common to both branches: enables keys, hides the loading gif, cancels
				// VideoHandler if it has not yet run, and removes the wait overlay and the view
				// background.
				mKeyDownAble = true;
				showAnimation(false);
				if (runable != null) {
					mhandler.removeCallbacks(runable);
				}
				mLayoutWait.setVisibility(View.GONE);
				mVideoView.setBackgroundDrawable(null);
			}
		});

		// Cancels any earlier loop so that only one polls the position.
		if (mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
		mTask = new OptionalExecutorTask<Object, Object, Object>() {

			// Polls every 100 ms. getDuration() returns -1 until prepared, so nothing is published
			// before then. The loop ends when isPlaying is cleared, or silently when sleep throws,
			// for example on interrupt.
			protected Object doInBackground(Object... params) {
				try {
					isPlaying = true;
					while (isPlaying) {
						if (mVideoView.getDuration() > -1) {
							int current = mVideoView.getCurrentPosition();
							publishProgress(current);
						}
						Thread.sleep(100);
					}
				} catch (Exception e) {
				}
				return null;
			}

			protected void onProgressUpdate(Object... values) {
				super.onProgressUpdate(values);
				// Reads the published position in ms, updates the seek bar, and rebuilds
				// "current/total" text.
				if (values[0] instanceof Integer) {
					int current = Integer.parseInt(String.valueOf(values[0]));
					mSeekBar.setProgress(current);
					String head = formatLongToTimeStr(Long.parseLong(String.valueOf(current)));
					String total = formatLongToTimeStr(Long.parseLong(String.valueOf(mVideoView.getDuration())));
					mTvProgress.setText(head + "/" + total);
				}
			}
		};
		mTask.execute("");

		if (mTaskControllerShow != null) {
			mTaskControllerShow.cancel(true);
			mTaskControllerShow = null;
		}
		mTaskControllerShow = new OptionalExecutorTask<Object, Object, Object>() {

			// Checks every 2 s, so the bars hide between 8 and 10 s after visibleTime. For
			// example, with the bars shown at t = 1 s and checks at 2, 4, 6, 8 and 10 s, they hide
			// at the 10 s check.
			protected Object doInBackground(Object... params) {
				try {
					while (true) {
						Thread.sleep(2000);
						long curTime = System.currentTimeMillis();
						if ((curTime - visibleTime) >= 8000) {
							publishProgress(0);
						}
					}
				} catch (Exception e) {
				}
				return null;
			}

			protected void onProgressUpdate(Object... values) {
				super.onProgressUpdate(values);
				// showControllView(false) also re-enables keys, which ends the lock set when
				// pausing with the centre key.
				if (mBottomLayout.getVisibility() == View.VISIBLE) {
					showControllView(false);
				}

			}
		};
		mTaskControllerShow.execute("");
	}

	// 设置init后的播放状态
	private void play(int progress) {
		// In the isResume case, seeking is left to onPrepared, since the player has to prepare
		// again first.
		mVideoView.start();
		if (!isResume) {
		mVideoView.seekTo(progress);
		}
		mBtnPlayLand.setBackgroundResource(R.drawable.video_detail_pause_selector);
	}

	/**
	 * Does nothing unless playing, so the button icon changes only on a real pause.
	 */
	private void pause() {
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
			mBtnPlayLand.setBackgroundResource(R.drawable.video_detail_play_selector);
		}
	}

	/**
	 * Rounds milliseconds half-up to whole seconds and shows mm:ss, or hh:mm:ss from one hour on.
	 * 3725600 ms rounds up to 3726 s and gives "01:02:06". A -1 duration gives 0 s and "00:00".
	 */
	private String formatLongToTimeStr(Long time) {
		int totalSeconds = time.intValue();
		if (totalSeconds % 1000 >= 500) {
			totalSeconds = (totalSeconds / 1000) + 1;
		} else {
			totalSeconds = (totalSeconds / 1000);
		}

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	@Override
	protected String getRefreshType() {
		return null;
	}

	/**
	 * Returns true only when mKeyDownAble is set and the key is centre, enter, left or right;
	 * every other key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		OPENLOG.D(TAG, "onSoftKeyDown keyCode:" + keyCode + "--->23");
		if (mKeyDownAble) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:

				// Pausing here clears mKeyDownAble, so later keys are ignored until the play
				// button is clicked or the bars auto-hide.
				showControllView(true);
				if (mVideoView != null && mVideoView.isPlaying()) {
					mKeyDownAble = false;
					pause();
					// The position is read after pausing, so resuming continues from that exact
					// point.
					mCurrentPosition = mVideoView.getCurrentPosition();
					mBtnPlayLand.requestFocus();
					mSeekBar.setFocusable(false);
					mIvPlay.setVisibility(View.VISIBLE);
				} else if (mVideoView != null && !mVideoView.isPlaying()) {
					play(mCurrentPosition);
					mSeekBar.requestFocus();
					mIvPlay.setVisibility(View.GONE);
					mSeekBar.setFocusable(true);
				}
				flag = true;
				break;
			// Rewinds 10 s while playing and clamps at 0. The key is consumed even when nothing is
			// playing.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mVideoView != null && mVideoView.isPlaying()) {
					int position = mVideoView.getCurrentPosition() - VIDEO_SPEED;
					if (position < 0) {
						position = 0;
					}
					mVideoView.seekTo(position);
					showControllView(true);
				}
				flag = true;
				break;
			// Forwards 10 s and clamps at the duration.
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (mVideoView != null && mVideoView.isPlaying()) {
					int position = mVideoView.getCurrentPosition() + VIDEO_SPEED;
					int maxPosition = mVideoView.getDuration();
					if (position > maxPosition) {
						position = maxPosition;
					}
					mVideoView.seekTo(position);
					showControllView(true);
				}
				flag = true;
				break;
			default:
				OPENLOG.D(TAG, "onSoftKeyDown false keyCode:" + keyCode);
				break;
			}
		}
		return flag;
	};

	/**
	 * Showing the bars refreshes visibleTime, which restarts the 8 s auto-hide timer.
	 */
	private void showControllView(boolean isShow) {

		if (isShow) {
			mTopLayout.setVisibility(View.VISIBLE);
			mBottomLayout.setVisibility(View.VISIBLE);
			visibleTime = System.currentTimeMillis();
		} else {
			mTopLayout.setVisibility(View.GONE);
			mBottomLayout.setVisibility(View.GONE);

			mKeyDownAble = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the position for onResume, which calls play(mCurrentPosition).
		mCurrentPosition = mVideoView.getCurrentPosition();
		mVideoView.pause();
		// 视频播放页停留时间打点上报
		long enterTime = SharedPreferencesUtils.getPageEnterInTime(getActivity(), EventUploadTask.VIDEOPLAY_PAGE_ID);
		// Reports only when an enter time exists and more than 3 s have passed. The stay is
		// truncated to whole seconds: 12700 ms becomes "12".
		if (enterTime > 0 && System.currentTimeMillis() - enterTime > 3000) {

			long stayTime = (System.currentTimeMillis() - enterTime) / 1000;
			// Concatenating onto "" turns a null id or name into "" rather than "null".
			String gameId = "";
			if (video.getId() != null) {
				gameId = gameId + video.getId();
			}
			String gameName = "";
			if (video.getMovieName() != null) {
				gameName = gameName + video.getMovieName();
			}
			WorkStation.getInstance().dispatch(
					new EventUploadTask(EventUploadTask.EVENT_TYPE_STAY, EventUploadTask.VIDEOPLAY_PAGE_ID, "1", gameId, gameName, stayTime + ""));
		}
		// Clears the enter time, so a second onPause without an onResume in between reports
		// nothing.
		SharedPreferencesUtils.setPageEnterInTime(getActivity(), EventUploadTask.VIDEOPLAY_PAGE_ID, 0l);
		LogUtils.d("----->onPause:VideoDetailNewFragment:" + enterTime);
	}

	@Override
	public void onDestroyView() {
		// Clearing isPlaying ends the polling loop. removeCallbacksAndMessages(null) also drops
		// any pending hide, tail and finish posts.
		isPlaying = false;
		if (mTask != null) {
			mTask.cancel(true);
			mTask = null;
		}
		if (mTaskControllerShow != null) {
			mTaskControllerShow.cancel(true);
			mTaskControllerShow = null;
		}
		mhandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	/**
	 * Fallback for slow preparation: it removes the wait overlay and shows the loading gif until
	 * onPrepared hides it.
	 */
	class VideoHandler implements Runnable {

		@Override
		public void run() {
			mLayoutWait.setVisibility(View.GONE);

			showAnimation(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.d("----->onresume:VideoDetailNewFragment:" + EventUploadTask.VIDEOPLAY_PAGE_ID);
		// Starts the stay-time clock that onPause reports against.
		SharedPreferencesUtils.setPageEnterInTime(getActivity(), EventUploadTask.VIDEOPLAY_PAGE_ID, System.currentTimeMillis());
		if (isFirst) {
			isFirst = false;
		}else{
			// Resumes from the saved position. After the share screen, isResume makes play() skip
			// the seek, because onPrepared does it.
			play(mCurrentPosition);
			mIvPlay.setVisibility(View.GONE);
			mKeyDownAble = true;
			mSeekBar.setFocusable(true);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus enlarges the play button from 70 to 90. It enlarges the share button from 180x52
		// to 220x70, raises its font from 30 to 35 and switches its background; losing focus
		// restores the sizes.
		switch (v.getId()) {
		case R.id.btnVideoDetailPlay:
			if (hasFocus) {
				mPlayLp.width = Utilities.getCurrentWidth(90);
				mPlayLp.height = Utilities.getCurrentHeight(90);
			} else {
				mPlayLp.width = Utilities.getCurrentWidth(70);
				mPlayLp.height = Utilities.getCurrentHeight(70);
			}
			break;
		// 分享按钮
		case R.id.btn_share:
			if (hasFocus) {
				mShareBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(35));
				mShareLp.width = Utilities.getCurrentWidth(220);
				mShareLp.height = Utilities.getCurrentHeight(70);
				mShareBtn.setBackgroundResource(R.drawable.btn_activing);
			} else {
				mShareBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
				mShareLp.width = Utilities.getCurrentWidth(180);
				mShareLp.height = Utilities.getCurrentHeight(52);
				mShareBtn.setBackgroundResource(R.drawable.btn_normal);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// Makes the next onPrepared seek back to mCurrentPosition when playback returns from
			// the QR screen.
			isResume = true ;
				Action action = new Action();
				action.setType("shareQRCode");
				action.setShareUrl(shareUrl);
				startFragment(action, "");
				// Click event for the share action, with the id "7-1" and empty extra fields.
				WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "7-1", "", "", "", ""));
			// Hides the bottom bar and moves focus back to the play button.
			if (mShareBtn.isFocusable()) {
				mBottomLayout.setVisibility(View.GONE);
				mShareBtn.clearFocus();
				mBtnPlayLand.requestFocus();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Each show reloads the gif through Glide. Hiding uses INVISIBLE, so the view keeps its layout
	 * space.
	 */
	private void showAnimation(boolean isshow) {
		if (isshow) {
			img_loading.setVisibility(View.VISIBLE);
			Glide.with(getActivity()).load(R.drawable.video_gif).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_loading);
		} else {
			img_loading.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置尾部背景
	 */
	private void setVideoTail() {
		// Looks for a file named video_tail_back in the folder stored under videoInfo_tail_back.
		// If the file is missing, the URL from VideoInfoUtil is used. A local file skips Glide's
		// caches, so a replaced file is always read fresh.
		String pic = SharedPreferencesUtils.getPreferencesVideo(getActivity(), "videoInfo_tail_back");
		File file = new File(pic, "video_tail_back");
		
		if(!file.exists()) {
			String picUrl = VideoInfoUtil.getPicUrl(getActivity(), "video_tail_back");
			Glide.with(getActivity()).load(picUrl).into(imgComplete);
		} else {
			Glide.with(getActivity()).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgComplete);
		}
	}
	/**
	 * 设置尾部前景动画
	 */
	private void setVideoTailFront() {
		// Same lookup as setVideoTail, for the front image shown first on completion.
		String pic = SharedPreferencesUtils.getPreferencesVideo(getActivity(), "videoInfo_tail_front");
		File file = new File(pic, "video_tail_front");
		
		if(!file.exists()) {
			String picUrl = VideoInfoUtil.getPicUrl(getActivity(), "video_tail_front");
			Glide.with(getActivity()).load(picUrl).into(imgCompleteFront);
		} else {
			Glide.with(getActivity()).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgCompleteFront);
		}
	}
	/**
	 * 视频头部覆盖
	 */
	private void setVideoHead() {
		// Same lookup, for the overlay image shown while the video prepares.
		String pic = SharedPreferencesUtils.getPreferencesVideo(getActivity(), "videoInfo_head");
		File file = new File(pic, "video_head");
		if(!file.exists()) {
			String picUrl = VideoInfoUtil.getPicUrl(getActivity(), "video_head");
			Glide.with(getActivity()).load(picUrl).into(mImageViewAnimation);
		} else {
			Glide.with(getActivity()).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(mImageViewAnimation);
		}
	}
	/**
	 * 视频覆盖左边角标
	 */
	private void setVideoMarkLeft() {
		// Same lookup, for the left corner watermark over the video.
		String pic = SharedPreferencesUtils.getPreferencesVideo(getActivity(), "videoInfo_watermark_left");
		File file = new File(pic, "video_watermark_left");
		if(!file.exists()) {
			String picUrl = VideoInfoUtil.getPicUrl(getActivity(), "video_watermark_left");
			Glide.with(getActivity()).load(picUrl).into(imageViewLeft);
		} else {
			Glide.with(getActivity()).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageViewLeft);
		}
	}
	/**
	 * 视频覆盖右边角标
	 */
	private void setVideoMarkRight() {
		// Same lookup, for the right corner watermark.
		String pic = SharedPreferencesUtils.getPreferencesVideo(getActivity(), "videoInfo_watermark_right");
		File file = new File(pic, "video_watermark_right");
		if(!file.exists()) {
			String picUrl = VideoInfoUtil.getPicUrl(getActivity(), "video_watermark_right");
			Glide.with(getActivity()).load(picUrl).into(imageViewRight);
		} else {
			Glide.with(getActivity()).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageViewRight);
		}
	}
}
