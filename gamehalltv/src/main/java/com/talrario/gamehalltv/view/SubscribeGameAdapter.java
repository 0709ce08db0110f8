/*
 * Feeds a RecyclerView with subscribable games, each cell a rounded poster, a name line and a
 * subscribe button, inside an outer row holder of type MouldFiveMultiPosterHolder. The inner
 * ViewHolder fixes all sizes once when a cell is inflated, and onBindViewHolder fills in text and
 * poster and attaches focus, key and click listeners for a remote-control interface. Key handling
 * asks the outer holder whether its row is first or last, so the adapter and that holder share
 * position and header state. Clicks open a game detail fragment through the BaseFragment and
 * dispatch a click event to WorkStation.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 订阅游戏列表的适配器
 */
public class SubscribeGameAdapter extends RecyclerView.Adapter<SubscribeGameAdapter.ViewHolder> {
    /**
     * Scaled sizes are computed once when the class loads; the width and left margin are public so
     * other code can use the same cell geometry.
     */
    public static final int itemSecondGameW = Utilities.getCurrentWidth(331);
    private static final int itemSecondGameH = Utilities.getCurrentWidth(484);
    private static final int itemSecondGamePosterH = Utilities.getCurrentWidth(434);
    public static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
    private Context mContext;
    private List<MouldGame> mouldGames;
    private String menuType;
    private MouldFiveMultiPosterHolder mouldGameSecondHolder;
    /**
     * Supplies the Action read in the constructor and starts the detail page when a cell is
     * clicked.
     */
    private BaseFragment mBaseFragment; // 当前页面的Fragment
    /**
     * Time of the last accepted left key press; shared by every cell of this adapter, so the 100
     * ms guard applies across cells, not per cell.
     */
    private long DOUBLE_CLICK_TIME = 0;
    private Action mAction;

    public SubscribeGameAdapter(List<MouldGame> mouldGames, BaseFragment fragment, MouldFiveMultiPosterHolder mouldGameSecondHolder) {
        this.mouldGames = mouldGames;
        this.mBaseFragment = fragment;
        this.mContext = MyApplication.getInstance();
        this.mouldGameSecondHolder = mouldGameSecondHolder;
        // The fragment's serializable must be an Action or this cast fails; it also sets menuType
        // and focus targets below.
        mAction = (Action) mBaseFragment.getSerializable();
        if (mContext != null) {
            // The scroller snaps its target to the start of the list; it and menuType are only set
            // when the application context exists.
            smoothScroller = new LinearSmoothScroller(mContext) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            menuType = AppUtils.getMenuType(mAction);
        }
    }

    @Override
    public SubscribeGameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_subscribe, parent, false);
        return new ViewHolder(view, mAction);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // For menu type "6" the content view gets a focus_icon_is_show tag, checked by code
        // outside this adapter.
        if ("6".equals(menuType)) {
            holder.rlGameContent.setTag(R.id.focus_icon_is_show, true);
        }
        final MouldGame mouldGame = mouldGames.get(position);
        final ImageView ivGamePoster = holder.ivGamePoster;
        String itemPicUrl = mouldGame.getGameVerticalLogo();
        holder.tvGameName.setSingleLine(true);
        holder.tvGameName.setText(mouldGame.getGameName());
        holder.tvGameName.setEllipsize(TextUtils.TruncateAt.END);
        // The outer container's layout params were made in the ViewHolder; only the top margin
        // varies by position, e.g. index 4 gets 0 and index 5 gets getCurrentHeight(30).
        RecyclerView.LayoutParams llTotalLp = (RecyclerView.LayoutParams) ((View) holder.rlGameContent.getParent()).getLayoutParams();
        if (position >= 5) {
            llTotalLp.topMargin = Utilities.getCurrentHeight(30);
        } else {
            llTotalLp.topMargin = 0;
        }
        // The default bitmap placeholder is sized to the poster so the cell does not change size
        // while loading.
        Glide.with(mContext).load(itemPicUrl).asBitmap().dontAnimate().placeholder(ImgFileUtil.getDefaultBitmapDrawable(itemSecondGameW, itemSecondGamePosterH)).into(ivGamePoster);
        final RelativeLayout rlGameContent = holder.rlGameContent;
        rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                    holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                    holder.tvGameName.setTextColor(Color.BLACK);
                    // The name expands to two lines only when its measured width exceeds the view
                    // width minus the 20-unit left padding, e.g. a 300-wide name in a 290-wide
                    // view where maxWidth is 270.
                    if (null != mouldGame.getGameName()) {
                        float tvTextWidth = holder.tvGameName.getPaint().measureText(mouldGame.getGameName());
                        int maxWidth = holder.tvGameName.getWidth() - Utilities.getCurrentWidth(20);
                        if (tvTextWidth > maxWidth) {
                            holder.tvGameName.setSingleLine(false);
                            holder.tvGameName.setMaxLines(2);
                            holder.tvGameName.setText(mouldGame.getGameName());
                            ((RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(80);
                            holder.tvGameName.setBackgroundResource(R.color.white_f2f2f2);
                            holder.tvGameName.setLineSpacing(0.0f, 1.2f);
                        }
                    }
                    // A 4-unit inset on top and sides gives the focused background a visible
                    // border around the poster.
                    rlGameContent.setPadding(Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), 0);
                } else {
                    holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                    rlGameContent.setPadding(0, 0, 0, 0);
                    v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                    // Reverting checks name length over 10 characters, not the measured width used
                    // when gaining focus, so a name of 10 or fewer characters is not reset here.
                    if (mouldGame.getGameName() != null && mouldGame.getGameName().length() > 10) {
                        holder.tvGameName.setSingleLine(true);
                        ((RelativeLayout.LayoutParams) holder.tvGameName.getLayoutParams()).height = Utilities.getCurrentWidth(50);
                        holder.tvGameName.setText(mouldGame.getGameName());
                        holder.tvGameName.setBackgroundResource(0);
                        holder.tvGameName.setLineSpacing(0.0f, 1.0f);
                    }
                    holder.tvGameName.setTextColor(Color.WHITE);
                }
                // Swapping the background resource resets the drawable, so the corner radii are
                // reapplied after each focus change, using 5 dp here instead of the 7-unit value
                // set in the ViewHolder.
                if (null != rlGameContent.getBackground() && rlGameContent.getBackground() instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) rlGameContent.getBackground();
                    int dp2px5 = AppUtils.dip2px(mContext, 5f);
                    gradientDrawable.setCornerRadii(new float[]{dp2px5, dp2px5, dp2px5, dp2px5, dp2px5, dp2px5, dp2px5, dp2px5});
                }
            }
        });

        holder.tvSubscribe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.bg_subscribed_item_bg_focus);
                    holder.tvSubscribe.setTextColor(mContext.getResources().getColor(R.color.color_card_vip_info));
                } else {
                    v.setBackgroundResource(R.drawable.bg_subscribe_item_bg_default);
                    holder.tvSubscribe.setTextColor(mContext.getResources().getColor(R.color.white_f2f2f2));
                }
            }
        });
        // For the first row of a holder without header, pressing up from a cell moves to the view
        // whose id is the tab index; Integer.valueOf throws NumberFormatException if that string
        // is not numeric.
        if (mAction != null && mAction.getTabIndex() != null && !mouldGameSecondHolder.isHaveHeader && mouldGameSecondHolder.isFirstPosition()) {
            rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
        }

        rlGameContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Returning true consumes the key and stops the default focus search; false lets
                // the RecyclerView move focus normally.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Only the last cell blocks right, with a shake to show the list end.
                        if (position == mouldGames.size() - 1) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        } else {
                            return false;
                        }
                    }
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down is blocked when the outer holder reports its current row as the
                        // last one.
                        if (mouldGameSecondHolder.isLastPosition(mouldGameSecondHolder.currentPosition)) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        }
                    }
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    }
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        long DOUBLE_TIME = 100;
                        // A left press within 100 ms of the previous one is swallowed, e.g.
                        // presses at 1000 and 1080 ms: the second is ignored and the stored time
                        // stays 1000.
                        if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) < DOUBLE_TIME) {
                            return true;
                        }
                        DOUBLE_CLICK_TIME = System.currentTimeMillis();
                        // The first cell blocks left with a shake, after the time is recorded.
                        if (position == 0) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        rlGameContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Action action = new Action();
                action.setType("gameDetail");
                action.setServiceId(mouldGame.getServiceId());
                mBaseFragment.startFragment(action, mouldGame.getGameName());
                // Event labels join menu type, outer row and 1-based item index; on a game detail
                // page the row offset is 3 instead of 1, so row position 2, item 0 gives
                // "type-5-1" there and "type-3-1" elsewhere.
                if ("gameDetail".equals(mAction.getType())) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldGameSecondHolder.getAdapterPosition() + 3) + "-" + (position + 1),
                            "2", mouldGame.getServiceId(), mouldGame.getGameName(), mouldGameSecondHolder.catalogType, ""));
                } else {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldGameSecondHolder.getAdapterPosition() + 1) + "-" + (position + 1),
                            "2", mouldGame.getServiceId(), mouldGame.getGameName(), mouldGameSecondHolder.catalogType, ""));
                }
            }
        });
        // Only the first cell can request initial focus, and requestFirstViewFocus decides whether
        // it does.
        if (position == 0) {
            requestFirstViewFocus(rlGameContent);
        }

    }

    RecyclerView.SmoothScroller smoothScroller;

    @Override
    public int getItemCount() {
        return mouldGames.size();
    }

    public void requestFirstViewFocus(final View view) {
        // Both menu positions must be set; -1 on either side means no pending focus request.
        if (mAction.getMenuPosition() == -1 || MyApplication.currentSelectPosition == -1) {
            return;
        }
        if (mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            // Resetting the shared selection to -1 makes the request happen once per selection, so
            // rebinding position 0 later does not steal focus again.
            MyApplication.currentSelectPosition = -1;
            if (!mouldGameSecondHolder.isHaveHeader && mouldGameSecondHolder.isFirstPosition()) {
                // The 100 ms delay lets the view finish layout before it takes focus; only the
                // first row of a holder without header focuses.
                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                    }
                }, 100);
            }
        }
    }

    /**
     * Sets all sizes, corner radii and focus tags once per inflated view, so onBindViewHolder only
     * changes content, margins and listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivGamePoster;
        RelativeLayout rlGameContent;
        TextView tvGameName;
        TextView tvSubscribe;

        public ViewHolder(View itemView, Action mAction) {
            super(itemView);
            rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);
            // These tags mark the content view as a scaling, non-translating poster for focus
            // handling elsewhere.
            rlGameContent.setTag(R.id.focus_type, "focus_poster");
            rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
            rlGameContent.setTag(R.id.focus_type_is_translate, false);
            RelativeLayout.LayoutParams rlGameContentLp = (RelativeLayout.LayoutParams) rlGameContent.getLayoutParams();
            ivGamePoster = (RoundedImageView) itemView.findViewById(R.id.ivGamePoster);
            // Only the top corners are rounded, so the poster's bottom edge meets the name line.
            ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(7), Utilities.getCurrentWidth(7), 0, 0);
            if (null != rlGameContent.getBackground() && rlGameContent.getBackground() instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) rlGameContent.getBackground();
                int corner = Utilities.getCurrentWidth(7);
                gradientDrawable.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
            }
            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemSecondGameW;
            ivGamePosterLp.height = itemSecondGamePosterH;
            tvSubscribe = (TextView) itemView.findViewById(R.id.tv_subscribe);
            tvSubscribe.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(32));
            // The 331 and 80 are passed raw, unlike the widths computed through Utilities here; -1
            // for the name's width is MATCH_PARENT.
            LayoutParamsUtils.setViewLayoutParams(tvSubscribe, 331, 80);
            tvGameName = (TextView) itemView.findViewById(R.id.tvGameName);
            tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
            LayoutParamsUtils.setViewLayoutParams(tvGameName, -1, 50);
            rlGameContentLp.width = itemSecondGameW;
            rlGameContentLp.height = itemSecondGameH;
            // The outer container is as tall as the content plus room for the 30-unit margin and
            // the 80-unit subscribe button, and onBindViewHolder edits this same params object.
            RecyclerView.LayoutParams llTotalLp = new RecyclerView.LayoutParams(itemSecondGameW, itemSecondGameH + Utilities.getCurrentHeight(30) + Utilities.getCurrentHeight(80));
            llTotalLp.leftMargin = itemSecondGameLeftMargin;
            ((View) rlGameContent.getParent()).setLayoutParams(llTotalLp);
        }
    }
}
