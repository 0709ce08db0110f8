/*
 * Builds and rebinds one poster tile in a topic row of a D-pad-driven screen, using larger sizes
 * when the fragment's Action has type "gameDetail". onCreateView inflates the shared generic item
 * layout and sizes the frame and the info box. It attaches the focus, key and click listeners,
 * loads the poster with Picasso, and stores the poster and frame in a ViewHolder tag on the root
 * view. onUpdateView reads that tag back in the same order. The frame view itself is tagged with
 * the holder, which is how the key listener finds the bound index, row size and row flags.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldTheme;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

/**
 * One horizontal item in a topic row. onCreateView builds the view and all its listeners.
 * onUpdateView rebinds the poster, the click target, the left focus target and the holder the key
 * listener reads when a view is reused.
 */
public class MouldTopicItemHolder extends DataHolder {

  /**
   * Taken from the fragment at construction and may be null; its type picks between the two size
   * sets and changes the LEFT and UP edge rules.
   */
  private Action mAction;
  private BaseFragment mBaseFragment;
  /**
   * Item count of this row; RIGHT is consumed when mPosition equals mSize - 1.
   */
  private int mSize;
  /**
   * When true this row is the last one, so DOWN is consumed instead of leaving the list.
   */
  private boolean mIsLastPosition;
  private boolean mIsHaveHeader;
  private int mMouldPosition;
  /**
   * Index from the most recent onCreateView or onUpdateView, read by the key listener through the
   * frame's tag.
   */
  private int mPosition;

  public MouldTopicItemHolder(Object data, DisplayImageOptions[] options, BaseFragment baseFragment,
      int size,
      boolean isLastPosition, boolean haveHeader, int position) {
    super(data, options);
    this.mBaseFragment = baseFragment;
    // The cast requires the fragment's serializable to be an Action or null; any other type throws
    // ClassCastException here.
    mAction = (Action) mBaseFragment.getSerializable();
    mSize = size;
    mIsLastPosition = isLastPosition;
    mIsHaveHeader = haveHeader;
    mMouldPosition = position;
  }

  @Override
  public View onCreateView(Context context, final int position, Object data) {
    final MouldTheme mouldTheme = (MouldTheme) data;
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.item_mould_generic, null);
    RelativeLayout rlTopicContent = (RelativeLayout) view.findViewById(R.id.rlGameContent);
    mPosition = position;
    // The key listener is attached only in onCreateView, so it reaches per-bind state through this
    // tag rather than through its own captured fields.
    rlTopicContent.setTag(this);
    RelativeLayout rlTopicInfo = (RelativeLayout) view.findViewById(R.id.rlGameInfo);
    RelativeLayout.LayoutParams rlTopicContentLp = (LayoutParams) rlTopicContent.getLayoutParams();
    RelativeLayout.LayoutParams rlTopicInfoLp = (LayoutParams) rlTopicInfo.getLayoutParams();
    // In gameDetail mode the frame exceeds the info box by 56 in each axis (636x414 against
    // 580x358); otherwise it exceeds it by 48 by 45 (548x353 against 500x308).
    if (mAction != null && "gameDetail".equals(mAction.getType())) {
      rlTopicInfoLp.width = Utilities.getCurrentWidth(580);
      rlTopicInfoLp.height = Utilities.getCurrentHeight(358);
      rlTopicContentLp.width = Utilities.getCurrentWidth(636);
      rlTopicContentLp.height = Utilities.getCurrentHeight(414);
      // This sets the flag on the fragment's shared Action each time a tile is created in
      // gameDetail mode, and nothing here clears it.
      mAction.setLastMenu(true);
    } else {
      rlTopicInfoLp.width = Utilities.getCurrentWidth(500);
      rlTopicInfoLp.height = Utilities.getCurrentHeight(308);

      rlTopicContentLp.width = Utilities.getCurrentWidth(548);
      rlTopicContentLp.height = Utilities.getCurrentHeight(353);
    }
    rlTopicContent.setOnFocusChangeListener(new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        ViewUtils.setFocusUI(v, R.drawable.bg_main_poster_larger, 1.03f, hasFocus);
      }
    });
    // Returning true consumes the key, so focus stays on an edge tile and it shakes instead; false
    // lets the default focus search move on. Holder fields come from the tag and so follow
    // rebinding, while mAction belongs to the holder that created the view.
    rlTopicContent.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        MouldTopicItemHolder holder = (MouldTopicItemHolder) view.getTag();
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // With mSize 6, for example, only the tile at index 5 blocks RIGHT.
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
            // LEFT is blocked at index 0 only in gameDetail mode; otherwise it falls through to
            // the first tile's nextFocusLeftId, if one was set.
            if (mAction != null && "gameDetail".equals(mAction.getType())) {
              if (holder.mPosition == 0) {
                ViewUtils.shakeWidget(view);
                return true;
              }
            }
          } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // UP is blocked only on the first row (mMouldPosition 0), when no header sits above it
            // and the screen is not gameDetail.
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
      rlTopicContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
    }
    // Each click builds a fresh "subject" Action carrying this theme's id and passes an empty
    // title to the fragment.
    rlTopicContent.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Action action = new Action();
        action.setType("subject");
        action.setCommonId(mouldTheme.getId());
        mBaseFragment.startFragment(action, "");
      }
    });
    RoundedImageView ivGamePoster = (RoundedImageView) view.findViewById(R.id.ivGamePoster);
    // A single radius rounds all four corners of the poster.
    ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(10));
    String picUrl = mouldTheme.getPoster();
    if (mAction != null && "gameDetail".equals(mAction.getType())) {
      // Picasso throws on an empty path, so an empty poster URL is sent as the text "null"; the
      // placeholder stays in view when that load fails.
      Picasso.with(context).load(TextUtils.isEmpty(picUrl) ? "null" : picUrl)
          .resize(Utilities.getCurrentWidth(578), Utilities.getCurrentHeight(356))
          .placeholder(R.drawable.default_img_poster_horizontal).into(ivGamePoster);
    } else {
      Picasso.with(context).load(TextUtils.isEmpty(picUrl) ? "null" : picUrl)
          .resize(Utilities.getCurrentWidth(500), Utilities.getCurrentHeight(308))
          .placeholder(R.drawable.default_img_poster_horizontal).into(ivGamePoster);
    }
    // onUpdateView depends on this order: params[0] is the poster and params[1] is the frame.
    ViewHolder vh = new ViewHolder(ivGamePoster, rlTopicContent);
    view.setTag(vh);
    return view;
  }

  @Override
  public void onUpdateView(Context context, int position, View view, Object data) {
    final MouldTheme mouldTheme = (MouldTheme) data;
    ViewHolder vh = (ViewHolder) view.getTag();
    View[] params = vh.getParams();
    RoundedImageView ivGamePoster = (RoundedImageView) params[0];
    // Layout sizes and the focus and key listeners from creation are kept; only the poster, tag,
    // left target and click target are rebound.
    ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(10));
    String picUrl = mouldTheme.getPoster();
    if (mAction != null && "gameDetail".equals(mAction.getType())) {
      Picasso.with(context).load(TextUtils.isEmpty(picUrl) ? "null" : picUrl)
          .resize(Utilities.getCurrentWidth(578), Utilities.getCurrentHeight(356))
          .placeholder(R.drawable.default_img_poster_horizontal).into(ivGamePoster);
    } else {
      Picasso.with(context).load(TextUtils.isEmpty(picUrl) ? "null" : picUrl)
          .resize(Utilities.getCurrentWidth(500), Utilities.getCurrentHeight(308))
          .placeholder(R.drawable.default_img_poster_horizontal).into(ivGamePoster);
    }
    RelativeLayout rlTopicContent = (RelativeLayout) params[1];
    mPosition = position;
    rlTopicContent.setTag(this);
    // Resetting to View.NO_ID matters on reuse: without it, a view first built at index 0 would
    // keep the tab menu as its left target at any other index.
    rlTopicContent.setNextFocusLeftId(mAction != null && mAction.getTabIndex() != null && position == 0
        ? Integer.valueOf(mAction.getTabIndex()) : View.NO_ID);
    // The listener is replaced so that a click opens the theme bound now, not the one captured
    // when the view was created.
    rlTopicContent.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Action action = new Action();
        action.setType("subject");
        action.setCommonId(mouldTheme.getId());
        mBaseFragment.startFragment(action, "");
      }
    });
  }
}
