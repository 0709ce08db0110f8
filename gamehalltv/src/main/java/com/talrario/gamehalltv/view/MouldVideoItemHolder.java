/*
 * Builds and rebinds one video tile in a row: a poster on top and the movie name below, with
 * gameDetail-mode sizes chosen from the fragment's Action. onCreateView inflates the shared
 * generic layout and sizes the info box, poster and frame. It attaches the focus, key and click
 * listeners and stores poster, name and frame in a ViewHolder on the root, which onUpdateView
 * reads back as params 0, 1 and 2. The frame carries this holder as its tag, so the key listener
 * reads the index, row size and row flags of whichever holder bound it last. A click opens
 * playback for the single bound video.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MouldVideoItemHolder extends DataHolder {
  private List<MouldVideo> mMouldVideos;
  private BaseFragment mBaseFragment;
  /**
   * Read from the fragment at construction and may be null; a "gameDetail" type selects the larger
   * sizes and the LEFT edge rule.
   */
  private Action mAction;
  /**
   * Row size; RIGHT is consumed when mPosition equals mSize - 1.
   */
  private int mSize;
  private boolean mIsLastPosition;
  private boolean mIsHaveHeader;
  private int mMouldPosition;
  /**
   * Index from the latest bind, written in both onCreateView and onUpdateView and read through the
   * frame tag.
   */
  private int mPosition;

  public MouldVideoItemHolder(Object data, DisplayImageOptions[] options, BaseFragment baseFragment,
      List<MouldVideo> mMouldVideos, int size, boolean isLastPosition, boolean isHaveHeader, int mouldPosition) {
    super(data, options);
    this.mBaseFragment = baseFragment;
    mAction = (Action) mBaseFragment.getSerializable();
    this.mMouldVideos = mMouldVideos;
    mSize = size;
    mIsLastPosition = isLastPosition;
    mIsHaveHeader = isHaveHeader;
    mMouldPosition = mouldPosition;
  }

  @Override
  public View onCreateView(Context context, final int position, Object data) {
    final MouldVideo mouldVideo = (MouldVideo) data;
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.item_mould_generic, null);
    RelativeLayout rlVideoContent = (RelativeLayout) view.findViewById(R.id.rlGameContent);
    mPosition = position;
    // The key listener is set only here and finds the currently bound holder through this tag.
    rlVideoContent.setTag(this);
    RelativeLayout llVideoInfo = (RelativeLayout) view.findViewById(R.id.rlGameInfo);
    RoundedImageView ivVideoPoster = (RoundedImageView) view.findViewById(R.id.ivGamePoster);
    final TextView tvVideoName = (TextView) view.findViewById(R.id.tvVideoName);

    RelativeLayout.LayoutParams rlVideoContentLp = (LayoutParams) rlVideoContent.getLayoutParams();
    RelativeLayout.LayoutParams llVideoInfoLp = (LayoutParams) llVideoInfo.getLayoutParams();
    RelativeLayout.LayoutParams ivVideoPosterLp = (LayoutParams) ivVideoPoster.getLayoutParams();
    // The poster takes the full width of the info box and leaves height for the name: 426x240
    // inside 426x316 leaves 76 in gameDetail mode, and 366x206 inside 366x272 leaves 66 otherwise.
    // The frame adds 68 (494x384) or 58 (424x330) in each axis.
    if (mAction != null && "gameDetail".equals(mAction.getType())) {
      llVideoInfoLp.width = Utilities.getCurrentWidth(426);
      llVideoInfoLp.height = Utilities.getCurrentHeight(316);
      ivVideoPosterLp.width = Utilities.getCurrentWidth(426);
      ivVideoPosterLp.height = Utilities.getCurrentHeight(240);
      rlVideoContentLp.width = Utilities.getCurrentWidth(494);
      rlVideoContentLp.height = Utilities.getCurrentHeight(384);
      // The fragment's shared Action is flagged on every creation in gameDetail mode; nothing here
      // resets it.
      mAction.setLastMenu(true);
    } else {
      llVideoInfoLp.width = Utilities.getCurrentWidth(366);
      llVideoInfoLp.height = Utilities.getCurrentHeight(272);
      ivVideoPosterLp.width = Utilities.getCurrentWidth(366);
      ivVideoPosterLp.height = Utilities.getCurrentHeight(206);
      rlVideoContentLp.width = Utilities.getCurrentWidth(424);
      rlVideoContentLp.height = Utilities.getCurrentHeight(330);
    }
    rlVideoContent.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // A TextView marquee scrolls only while the view is selected, so selection and MARQUEE
        // follow focus together; unfocused names fall back to end truncation.
        tvVideoName.setSelected(hasFocus);
        ViewUtils.setFocusUI(v, R.drawable.bg_video_poster_focus, 1.03f, hasFocus);
        if (hasFocus) {
          tvVideoName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
          tvVideoName.setEllipsize(TextUtils.TruncateAt.END);
        }
      }
    });
    rlVideoContent.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Holder fields come from the tag and so track rebinding, while mAction is the creating
        // holder's field.
        MouldVideoItemHolder holder = (MouldVideoItemHolder) view.getTag();
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // With mSize 4, for example, the tile at index 3 shakes and keeps focus.
            if (holder.mPosition == holder.mSize - 1) {
              ViewUtils.shakeWidget(view);
              return true;
            }
          } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (holder.mIsLastPosition) {
              ViewUtils.shakeWidget(view);
              return true;
            }
          } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // LEFT is blocked at index 0 only in gameDetail mode; otherwise the first tile may
            // hand focus to its nextFocusLeftId.
            if (mAction != null && "gameDetail".equals(mAction.getType())) {
              if (holder.mPosition == 0) {
                ViewUtils.shakeWidget(view);
                return true;
              }
            }
          } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // UP is blocked only on the first row (mMouldPosition 0) with no header, outside
            // gameDetail mode.
            if ((mAction == null || !"gameDetail".equals(mAction.getType())) && !holder.mIsHaveHeader
                && holder.mMouldPosition == 0) {
              ViewUtils.shakeWidget(view);
              return true;
            }
          }
        }
        return false;
      }
    });
    // 设置模板第一个item左按键绑定的菜单
    if (mAction != null && mAction.getTabIndex() != null && position == 0) {
      rlVideoContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
    }
    rlVideoContent.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // The "VideoDetailNewPlay" Action takes a list and a start index, so the one video is
        // wrapped in a single-element list and started at 0; the movie name becomes the fragment
        // title.
        List<MouldVideo> mouldVideos = new ArrayList<MouldVideo>();
        mouldVideos.add(mouldVideo);
        Action action = new Action();
        action.setType("VideoDetailNewPlay");
        action.setEverything(mouldVideos);
        action.setVideoPosition(0);
        mBaseFragment.startFragment(action, mouldVideo.getMovieName());
      }
    });

    // This background is set only at creation, and onUpdateView leaves it as it is.
    llVideoInfo.setBackgroundResource(R.drawable.bg_cover_video_item);

    String picUrl = mouldVideo.getExecPicUrl();
    if (mAction != null && "gameDetail".equals(mAction.getType())) {
      // Picasso throws on an empty path, so an empty URL is sent as "null"; the placeholder stays
      // when that load fails.
      Picasso.with(context).load(TextUtils.isEmpty(picUrl) ? "null" : picUrl)
          .resize(Utilities.getCurrentWidth(426), Utilities.getCurrentHeight(240))
          .placeholder(R.drawable.default_img_poster_video).into(ivVideoPoster);
    } else {
      Picasso.with(context).load(TextUtils.isEmpty(picUrl) ? "null" : picUrl)
          .resize(Utilities.getCurrentWidth(366), Utilities.getCurrentHeight(206))
          .placeholder(R.drawable.default_img_poster_video).into(ivVideoPoster);
    }
    // Only the top-left and top-right corners are rounded, so the poster's bottom edge meets the
    // name area squarely.
    ivVideoPoster.setCornerRadius(Utilities.getCurrentWidth(10), Utilities.getCurrentWidth(10), 0, 0);

    tvVideoName.setVisibility(View.VISIBLE);
    tvVideoName.setText(mouldVideo.getMovieName());
    // COMPLEX_UNIT_PX makes the size from getFontSize count as raw pixels, with no further scaling
    // by the system font setting.
    tvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        Utilities.getFontSize(30));
    tvVideoName.setPadding(Utilities
            .getCurrentWidth(20), Utilities.getCurrentHeight(10),
        Utilities.getCurrentWidth(20), 0);

    // onUpdateView depends on this order: poster, then name, then frame.
    ViewHolder vh = new ViewHolder(ivVideoPoster, tvVideoName, rlVideoContent);
    view.setTag(vh);
    return view;
  }

  @Override
  public void onUpdateView(Context context, int position, View view, Object data) {
    final MouldVideo mouldVideo = (MouldVideo) data;
    ViewHolder vh = (ViewHolder) view.getTag();
    View[] params = vh.getParams();
    RoundedImageView ivGamePoster = (RoundedImageView) params[0];
    String url = mouldVideo.getExecPicUrl();
    LogUtils.d("------>onUpdateView:" + url);
    // On update both branches size the poster through the same transformation, not through the
    // resize values used at creation.
    if (mAction != null && "gameDetail".equals(mAction.getType())) {
      Picasso.with(context).load(TextUtils.isEmpty(url) ? "null" : url)
          .transform(Utilities.getTransformation(ivGamePoster)).placeholder(R.drawable.default_img_poster_video)
          .into(ivGamePoster);
    } else {
      Picasso.with(context).load(TextUtils.isEmpty(url) ? "null" : url)
          .transform(Utilities.getTransformation(ivGamePoster)).placeholder(R.drawable.default_img_poster_video)
          .into(ivGamePoster);
    }
    ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(10), Utilities.getCurrentWidth(10), 0, 0);

    // Visibility, text, size and padding are reapplied on every bind, so a reused view never shows
    // the previous movie name.
    TextView tvVideoName = (TextView) params[1];
    tvVideoName.setVisibility(View.VISIBLE);
    tvVideoName.setText(mouldVideo.getMovieName());
    tvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        Utilities.getFontSize(30));
    tvVideoName.setPadding(Utilities
            .getCurrentWidth(20), Utilities.getCurrentHeight(10),
        Utilities.getCurrentWidth(20), 0);

    RelativeLayout rlVideoContent = (RelativeLayout) params[2];
    // Resetting to View.NO_ID keeps a reused view from carrying the menu left target away from
    // index 0.
    rlVideoContent.setNextFocusLeftId(mAction != null && mAction.getTabIndex() != null && position == 0
        ? Integer.valueOf(mAction.getTabIndex()) : View.NO_ID);
    // The listener is replaced so that clicks play the video bound now, not the one captured at
    // creation.
    rlVideoContent.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        List<MouldVideo> mouldVideos = new ArrayList<MouldVideo>();
        mouldVideos.add(mouldVideo);
        Action action = new Action();
        action.setType("VideoDetailNewPlay");
        action.setEverything(mouldVideos);
        action.setVideoPosition(0);
        mBaseFragment.startFragment(action, mouldVideo.getMovieName());
      }
    });
    // The index and tag are refreshed so that later key events use this bind's position and row
    // flags.
    mPosition = position;
    rlVideoContent.setTag(this);
  }
}
