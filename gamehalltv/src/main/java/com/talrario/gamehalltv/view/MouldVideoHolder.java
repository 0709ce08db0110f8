/*
 * Binds one horizontal video row (a GenericMould) into a fixed strip of four poster cells inside a
 * list of rows. The constructor derives a menuType code from the fragment's Action and builds the
 * four cells once. Each bind then sets the title, fills up to four cells from the row's video list
 * and hides the rest. Each filled cell gets D-pad handlers that shake at the row's edges or
 * broadcast to leave the row, plus a click handler that opens a video detail fragment and
 * dispatches a click event. isFirstPosition and isLastPosition read the row list captured by the
 * latest bind and skip rows marked hidden.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.GameDetailFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc : 视频专辑(横版)
 */
public class MouldVideoHolder extends BaseViewHolder<GenericMould> {

    /**
     * Used to inflate the cells and as the Glide context.
     */
    private Context mContext;

    /**
     * Holds the four inflated cells in display order, so cell i is child i.
     */
    private LinearLayout llMouldContent;

    private TextView tvMouldTitele;

    private BaseFragment mBaseFragment;

    private LinearLayout llMouldTitle;

    private boolean isHaveTitle;

    /**
     * Action taken from the fragment. Its type selects cell sizing, key behaviour and menuType,
     * and its menu position decides whether this row requests the first focus.
     */
    private Action mAction;

    /**
     * Full list of rows passed to the latest bind with videos. isFirstPosition and isLastPosition
     * index it by row position.
     */
    private ArrayList<GenericMould> genericMoulds;

    /**
     * Prefix of the click-event key. It stays null when the action type matches none of the
     * constructor's cases.
     */
    private String menuType;

    /**
     * Requires the fragment's serializable to be a non-null Action, because it is cast and its
     * type is read at once.
     */
    public MouldVideoHolder(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);
        mContext = context;
        this.mBaseFragment = baseFragment;

        this.mAction = (Action) baseFragment.getSerializable();

        // Maps the action type to menuType. For example, a tvCustom action with custom menu
        // position 2 gets "102", so custom menus with non-negative positions stay above the fixed
        // codes.
        if ("tvUserCenter".equals(mAction.getType())) {
            menuType = "1";
        } else if ("recommendTV".equals(mAction.getType())) {
            menuType = "2";
        } else if ("tvCatalogList".equals(mAction.getType())) {
            menuType = "3";
        } else if ("tvVideo".equals(mAction.getType())) {
            menuType = "4";
        } else if ("TVMember".equals(mAction.getType())) {
            menuType = "5";
        } else if ("tvCustom".equals(mAction.getType())) {
            int pos = mAction.getCustomMenuPos();
            menuType = Integer.toString(pos + 100);
        } else if ("gameDetail".equals(mAction.getType()) && baseFragment instanceof GameDetailFragment) {
            GameDetailFragment frag = (GameDetailFragment) baseFragment;
            if (frag.isCloudGame()) {
                menuType = "13";
            } else {
                menuType = "10";
            }
        }

        llMouldTitle = (LinearLayout) itemView.findViewById(R.id.llMouldTitle);
        tvMouldTitele = (TextView) itemView.findViewById(R.id.tvMouldTitele);
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(34), Utilities.getCurrentHeight(10), 0,
                Utilities.getCurrentHeight(22));
        tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        TextView tvDivider = (TextView) itemView.findViewById(R.id.tvDivider);
        LinearLayout.LayoutParams tvDividerLp = (LinearLayout.LayoutParams) tvDivider.getLayoutParams();
        tvDividerLp.setMargins(Utilities.getCurrentWidth(34), 0, Utilities.getCurrentWidth(42), 0);
        // Alpha 51 out of 255 draws the divider background at 20% opacity.
        tvDivider.getBackground().setAlpha(51);

        // Cells are built once here, and later binds only refill them, so the cell count and sizes
        // stay fixed after construction.
        initChildView();
    }

    /**
     * An empty title hides the whole title row. It also clears isHaveTitle, which the DPAD_UP
     * handler reads before scrolling to the top. A null or empty video list hides every child
     * slot.
     */
    @Override
    public void onUpdateViewHolder(GenericMould genericMould, Object list, boolean isHaveHeader, int position) {

        String title = genericMould.getCatalogName();

        if (TextUtils.isEmpty(title)) {
            isHaveTitle = false;
            llMouldTitle.setVisibility(View.GONE);
        } else {
            isHaveTitle = true;
            llMouldTitle.setVisibility(View.VISIBLE);
            tvMouldTitele.setText(title);
        }

        // Hides cells from index shown onward. With two videos, cells 2 and 3 are hidden; with
        // seven videos, shown is capped at 4 and nothing is hidden here. Cells below shown are
        // made visible again in updateChildViewData.
        List<MouldVideo> mouldVideos = genericMould.getVedioList();
        int shown = mouldVideos == null ? 0 : Math.min(mouldVideos.size(), MOULD_VIDEO_COUNT);
        for (int i = shown; i < llMouldContent.getChildCount(); i++) {
            llMouldContent.getChildAt(i).setVisibility(View.GONE);
        }
        // updateChildViewData also captures the row list, so a bind with no videos leaves
        // genericMoulds as the list from an earlier bind.
        if (mouldVideos != null && mouldVideos.size() > 0) {
            updateChildViewData(mouldVideos, list, isHaveHeader, position);
        }
    }

    /**
     * Number of cells in the strip. Videos beyond the fourth are not shown.
     */
    private static final int MOULD_VIDEO_COUNT = 4;

    /**
     * Inflates MOULD_VIDEO_COUNT cells into llMouldContent and sizes them for either game detail
     * or other pages. It attaches focus styling and stores the poster, name and content views in a
     * ViewHolder tag so later binds reach them without lookups.
     */
    private void initChildView() {
        llMouldContent = (LinearLayout) itemView.findViewById(R.id.llMouldContent);
        RelativeLayout.LayoutParams llMouldContentLp = (RelativeLayout.LayoutParams) llMouldContent.getLayoutParams();
        llMouldContentLp.setMargins(Utilities.getCurrentWidth(20), 0, Utilities.getCurrentWidth(20),
                Utilities.getCurrentHeight(75));

        for (int i = 0; i < MOULD_VIDEO_COUNT; i++) {
            // Inflated with a null parent, so the item root's layout params are not applied, and
            // sizing is set on the inner views below instead.
            View childView = LayoutInflater.from(mContext).inflate(R.layout.item_mould_generic, null);

            RelativeLayout rlVideoContent = (RelativeLayout) childView
                    .findViewById(R.id.rlGameContent);
            RelativeLayout.LayoutParams rlVideoContentLp = (RelativeLayout.LayoutParams) rlVideoContent
                    .getLayoutParams();

            RelativeLayout llVideoInfo = (RelativeLayout) childView.findViewById(R.id.rlGameInfo);
            llVideoInfo.setBackgroundResource(R.drawable.bg_cover_video_item);
            RelativeLayout.LayoutParams llVideoInfoLp = (RelativeLayout.LayoutParams) llVideoInfo
                    .getLayoutParams();

            RoundedImageView ivVideoPoster = (RoundedImageView) childView
                    .findViewById(R.id.ivGamePoster);
            RelativeLayout.LayoutParams ivVideoPosterLp = (RelativeLayout.LayoutParams) ivVideoPoster
                    .getLayoutParams();

            final TextView tvVideoName = (TextView) childView.findViewById(R.id.tvVideoName);
            tvVideoName.setVisibility(View.VISIBLE);
            tvVideoName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            tvVideoName.setPadding(Utilities.getCurrentWidth(20), Utilities.getCurrentHeight(10),
                    Utilities.getCurrentWidth(20), 0);

            // Game detail cells are larger, and every one of them, including the first, gets the
            // same negative left margin.
            if (mAction != null && "gameDetail".equals(mAction.getType())) {
                // from gameDetail
                llVideoInfoLp.width = Utilities.getCurrentWidth(426);
                llVideoInfoLp.height = Utilities.getCurrentHeight(316);
                ivVideoPosterLp.width = Utilities.getCurrentWidth(426);
                ivVideoPosterLp.height = Utilities.getCurrentHeight(240);
                rlVideoContentLp.width = Utilities.getCurrentWidth(494);
                rlVideoContentLp.height = Utilities.getCurrentHeight(384);
                rlVideoContentLp.leftMargin = Utilities.getCurrentWidth(-42);

                // Runs once for each of the four cells on the shared Action, each time with the
                // same value.
                mAction.setLastMenu(true);
            } else {

                rlVideoContentLp.width = Utilities.getCurrentWidth(360);
                rlVideoContentLp.height = Utilities.getCurrentHeight(272);

                ivVideoPosterLp.width = Utilities.getCurrentWidth(360);
                ivVideoPosterLp.height = Utilities.getCurrentHeight(206);

                // On other pages, cells are spaced 20 units apart and the first cell has no extra
                // left margin.
                if (i != 0) {
                    rlVideoContentLp.leftMargin = Utilities.getCurrentWidth(20);
                }
            }

            // On focus, the name is selected, which a marquee needs in order to scroll, and the
            // cell gets the focus background and a 1.03 scale. On blur, the name falls back to an
            // end ellipsis.
            rlVideoContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    tvVideoName.setSelected(hasFocus);
                    ViewUtils.setFocusUI(v, R.drawable.bg_item_focus, 1.03F, hasFocus);

                    if (hasFocus) {
                        tvVideoName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    } else {
                        tvVideoName.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            });
            // The first cell's left-focus target is the view whose id is the action's tab index;
            // Integer.valueOf throws if that string is not numeric.
            if (mAction != null && mAction.getTabIndex() != null && i == 0) {
                rlVideoContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
            }

            // Each cell stays hidden until a bind supplies a video for its slot. The tag order
            // (poster, name, content) is the order updateChildViewData reads back as views[0],
            // views[1] and views[2].
            childView.setVisibility(View.GONE);
            ViewHolder viewHolder = new ViewHolder(ivVideoPoster, tvVideoName, rlVideoContent);
            childView.setTag(viewHolder);
            llMouldContent.addView(childView);
        }
    }

    /**
     * Fills the first min(size, 4) cells and replaces their key and click listeners on every call,
     * so each listener captures this bind's row position and video. The list argument must be an
     * ArrayList of GenericMould, because it is cast to one and kept for the edge checks.
     */
    private void updateChildViewData(List<MouldVideo> mouldVideos, Object list, final boolean isHaveHeader, final int position) {

        genericMoulds = (ArrayList<GenericMould>) list;

        int size;
        if (mouldVideos.size() > MOULD_VIDEO_COUNT) {
            size = MOULD_VIDEO_COUNT;
        } else {
            size = mouldVideos.size();
        }

        for (int i = 0; i < size; i++) {
            final int itemPosition = i;
            final MouldVideo mouldVideo = mouldVideos.get(i);

            View childView = llMouldContent.getChildAt(i);
            childView.setVisibility(View.VISIBLE);
            ViewHolder viewHolder = (ViewHolder) childView.getTag();
            // getParams returns the views in the order they were given to the ViewHolder
            // constructor.
            View[] views = viewHolder.getParams();

            RoundedImageView ivVideoPoster = (RoundedImageView) views[0];

            String picUrl = mouldVideo.getExecPicUrl();
            LogPrint.d("------>onUpdateView:" + picUrl);
            // The placeholder shows until the poster URL loads into this reused cell.
            Glide.with(mContext)
                    .load(picUrl)
                    .placeholder(R.drawable.default_img_poster_video)
                    .into(ivVideoPoster);

            TextView tvVideoName = (TextView) views[1];
            tvVideoName.setText(mouldVideo.getMovieName());

            RelativeLayout rlVideoContent = (RelativeLayout) views[2];

            // Index of the last filled cell. With three videos it is 2, so DPAD_RIGHT on cell 2
            // shakes instead of moving focus.
            final int itemCount = size - 1;

            // Only key-down events are handled. Returning true consumes the key and blocks default
            // focus movement, and false lets it proceed.
            rlVideoContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (itemPosition == itemCount) {
                                // 已经是最后一个，短促的晃动
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // position is this row's index in genericMoulds; trailing hidden rows
                            // do not count as rows below it.
                            if (isLastPosition(position)) {
                                // 已经是最后一组，短促的晃动
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // On the first cell, left shakes on game detail pages. Elsewhere it
                            // broadcasts the intoRecommend intent carrying the action's menu
                            // position. The key is consumed in both cases.
                            if (mAction != null && itemPosition == 0) {
                                if ("gameDetail".equals(mAction.getType())) {
                                    ViewUtils.shakeWidget(view);
                                    return true;
                                }

                                Intent intent = new Intent("android.intent.action.intoRecommend");
                                intent.putExtra("KEY_MENU_INDEX", mAction.getMenuPosition());
                                mBaseFragment.getActivity().sendBroadcast(intent);
                                return true;
                            }
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            // Acts only on the first visible row with no header above it. If that
                            // row has a title, the ScrollView three parents up is scrolled to the
                            // top, and the cell shakes either way.
                            if (!"gameDetail".equals(mAction.getType())) {
                                if (!isHaveHeader && isFirstPosition(position)) {
                                    if (isHaveTitle) {
                                        ViewParent parent = itemView.getParent().getParent().getParent();
                                        if (parent != null && parent instanceof ScrollView) {
                                            ((ScrollView) parent).scrollTo(0, 0);
                                        }
                                    }
                                    ViewUtils.shakeWidget(view);
                                    return true;
                                }
                            }
                        }
                    }

                    return false;
                }
            });

            // Opens a VideoDetailNewPlay fragment with a one-item list holding this video at index
            // 0, then records the click.
            rlVideoContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    List<MouldVideo> mMouldVideos = new ArrayList<MouldVideo>();
                    mMouldVideos.add(mouldVideo);

                    Action action = new Action();
                    action.setType("VideoDetailNewPlay");
                    action.setEverything(mMouldVideos);
                    action.setVideoPosition(0);

                    mBaseFragment.startFragment(action, mouldVideo.getMovieName());

                    // The event key is menuType-row-cell, counted from 1, and a header adds one to
                    // the row number. For menuType "2", position 0 and cell 1, this gives "2-2-2"
                    // with a header and "2-1-2" without. Game detail pages always use the form
                    // without the header shift.
                    if (isHaveHeader && !"gameDetail".equals(mAction.getType())) {
                        WorkStation.get().dispatch(
                                new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                        menuType + "-" + (position + 1 + 1) + "-" + (itemPosition + 1),
                                        "1",
                                        mouldVideo.getId(),
                                        mouldVideo.getMovieName(),
                                        catalogType,
                                        ""));
                    } else {
                        WorkStation.get().dispatch(
                                new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                        menuType + "-" + (position + 1) + "-" + (itemPosition + 1),
                                        "1",
                                        mouldVideo.getId(),
                                        mouldVideo.getMovieName(),
                                        catalogType,
                                        ""));
                    }

                }
            });

            // Only the first cell is offered the initial focus.
            if (i == 0) {
                requestFirstViewFocus(rlVideoContent, isHaveHeader, position);
            }

        }

    }

    /**
     * 是否是最后一组
     */
    public boolean isLastPosition(int pos) {

        // Walks back from the end past hidden rows. With five rows where rows 3 and 4 are hidden,
        // the last position is 2; if every row is hidden, the result is -1. It needs genericMoulds
        // from a prior bind that had videos.
        int totalSize = genericMoulds.size();

        int lastPosition = totalSize - 1;
        for (int i = lastPosition; i >= 0; i--) {
            if (genericMoulds.get(i).isHide()) {
                lastPosition = lastPosition - 1;
            } else {
                break;
            }
        }

        return pos == lastPosition;
    }

    /**
     * 是否第一条可用数据
     */
    public boolean isFirstPosition(int pos) {
        // True when every row before pos is hidden, e.g. pos 2 with rows 0 and 1 hidden. A null or
        // empty list, or a pos beyond the list size, also counts as first.
        if (genericMoulds != null && !genericMoulds.isEmpty() && pos <= genericMoulds.size()) {
            for (int i = 0; i < pos; i++) {
                if (!genericMoulds.get(i).isHide()) {
                    return false;
                }
            }
            return true;
        }

        return true;
    }

    /**
     * UI 刷新后 请求第一个焦点
     */
    public void requestFirstViewFocus(final View view, boolean isHaveHeader, int pos) {
        // Fires at most once per menu selection. It acts only when the action's menu position
        // equals the global currentSelectPosition, which is then reset to -1 so later binds fail
        // this check.
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1 &&
                mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            MyApplication.currentSelectPosition = -1;
            if (!isHaveHeader && isFirstPosition(pos)) {
                // The focus request is posted to the UI thread with a 100 ms delay, so it runs
                // after the current bind has returned.
                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                    }
                }, 100L);
            }
        }
    }

}
