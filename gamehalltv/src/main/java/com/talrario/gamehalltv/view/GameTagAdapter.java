/*
 * Fills a RecyclerView with game tag labels and drives their D-pad focus, key and click behaviour.
 * Each row shows a tag name and a divider. When a row gains focus, it tells the MouldGameTagHolder
 * to swap the game list for that tag, highlights itself and hides the dividers on both of its
 * sides. When it loses focus, it restores them and records itself in selectTagView. A click opens
 * a new fragment with a "tag" Action. The Action read from the fragment in the constructor also
 * controls the menuType, the up-focus target and whether the first row requests focus.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.MouldLabel;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.List;

/**
 * 游戏标签条adapter
 */
public class GameTagAdapter extends RecyclerView.Adapter<GameTagAdapter.ViewHolder> {

    /**
     * Must be the manager attached to this RecyclerView; it supplies visible positions, neighbour
     * rows and the focused child.
     */
    private LinearLayoutManager linearLayoutManager ;
    private com.talrario.gamehalltv.manager.entity.Action mAction;
    /**
     * Sizes are design values scaled by Utilities.getCurrentWidth, computed once when the class
     * loads and shared by all instances.
     */
    private static final int itemTagW = Utilities.getCurrentWidth(242);
    private static final int itemTagH = Utilities.getCurrentWidth(76);
    /**
     * Used as every one of the eight corner radii of the focused background.
     */
    private static final int itemTagBgW = Utilities.getCurrentWidth(38);
    private static final int itemTagLeftMargin = Utilities.getCurrentWidth(0);
    /**
     * Upper bound on label width; longer names are clipped to this width.
     */
    private static final int itemTagTextW = Utilities.getCurrentWidth(176);

    private List<MouldLabel> mouldLabels;
    private BaseFragment mBaseFragment;
    private Context mContext;
    /**
     * Stays null for any action type not matched in the constructor.
     */
    private String menuType;
    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Row whose text colour was last changed outside focus handling; focus gain resets and clears
     * it, focus loss sets it to the row losing focus.
     */
    private RelativeLayout selectTagView;
    /**
     * Time of the last accepted DPAD_LEFT press, used to drop repeats within 100 ms.
     */
    private long DOUBLE_CLICK_TIME = 0;
    private MouldGameTagHolder mouldGameTagHolder;

    public GameTagAdapter(List<MouldLabel> mouldLabels, BaseFragment baseFragment, LinearLayoutManager linearLayoutManager, MouldGameTagHolder mouldGameTagHolder){
        this.mouldLabels = mouldLabels;
        this.mBaseFragment = baseFragment;
        this.mContext = MyApplication.getInstance();
        this.mouldGameTagHolder = mouldGameTagHolder;
        // mAction.getType() is called directly below, so the fragment must supply a non-null
        // Action.
        mAction = (com.talrario.gamehalltv.manager.entity.Action)this.mBaseFragment.getSerializable();
        smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // For example, type "tvCustom" with getCustomMenuPos() of 3 gives menuType "103", which
        // keeps custom menus apart from the fixed codes 1 to 5.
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
        }

        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public GameTagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives RecyclerView.LayoutParams, which
        // the ViewHolder and onBindViewHolder cast to.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_tag, parent, false);
        return new ViewHolder(view, mAction);
    }

    @Override
    public void onBindViewHolder(final GameTagAdapter.ViewHolder holder, final int position) {
        final MouldLabel mouldLabel = mouldLabels.get(position);
        holder.tvTagName.setText(mouldLabel.getTagName());
        RelativeLayout.LayoutParams tvTagNameLp = (RelativeLayout.LayoutParams) holder.tvTagName.getLayoutParams();
        // Measures the text with 10 scaled units of slack: if the text measures 170, then 170 + 10
        // = 180 > 176, so the width is fixed at itemTagTextW; at 160 it wraps content.
        if (holder.tvTagName.getPaint().measureText(mouldLabel.getTagName()) + Utilities.getCurrentWidth(10) > itemTagTextW) {
            tvTagNameLp.width = itemTagTextW;
        } else {
            tvTagNameLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        final RelativeLayout rlGameContent = holder.rlGameContent;
        RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();
        // itemTagLeftMargin is 0, so in practice every row ends with no left margin.
        if (position != 0) {
            rlGameContentLp.leftMargin = itemTagLeftMargin;
        }

        // The first tag is highlighted only when no tag is tracked and none holds focus. After
        // that, selectTagView tracks whichever tag last held focus.
        if (position == 0) {
            if (selectTagView == null && linearLayoutManager.getFocusedChild() == null) {
                selectTagView = rlGameContent;
                holder.tvTagName.setTextColor(mContext.getResources().getColor(R.color.color_focus));
            }
            // The first row never shows its divider, because the divider sits before each later
            // tag.
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // Focus alone, without a click, switches the game list shown below the strip.
                    mouldGameTagHolder.changeGameListView(mouldLabel.getTagId(), mouldLabel.getTagType());
                    if (selectTagView != null) {
                        ((TextView)selectTagView.getChildAt(0)).setTextColor(mContext.getResources().getColorStateList(R.color.color_tag_item_text));
                        selectTagView = null;
                    }
                    // A focused row that is the first visible one may be partly clipped, so it is
                    // smooth-scrolled to the start.
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstItemPosition == position) {
                        smoothScroller.setTargetPosition(position);
                        linearLayoutManager.startSmoothScroll(smoothScroller);
                    }

                    view.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                    if (view.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable)view.getBackground();
                        drawable.setCornerRadii(new float[]{itemTagBgW, itemTagBgW, itemTagBgW, itemTagBgW, itemTagBgW, itemTagBgW, itemTagBgW, itemTagBgW});
                    }
                    holder.tvTagName.setTextColor(mContext.getResources().getColorStateList(R.color.color_tag_item_text));
                    holder.tvTagName.setSelected(true);
                    // Child index 1 of each row is the divider. Hiding both this row's divider and
                    // the next row's divider leaves the highlighted row with no separator on
                    // either edge.
                    rlGameContent.getChildAt(1).setVisibility(View.GONE);
                    if (position < mouldLabels.size() - 1) {
                        ViewGroup preView = (ViewGroup)linearLayoutManager.findViewByPosition(position + 1);
                        if (preView != null) {
                            preView.getChildAt(1).setVisibility(View.GONE);
                        }
                    }
                }else{
                    // Clearing the background with 0 removes the focused drawable; the first row's
                    // divider stays hidden.
                    view.setBackgroundResource(0);
                    holder.tvTagName.setSelected(false);
                    if (position != 0) {
                        rlGameContent.getChildAt(1).setVisibility(View.VISIBLE);
                    }

                    if (position < mouldLabels.size() - 1) {
                        ViewGroup preView = (ViewGroup)linearLayoutManager.findViewByPosition(position + 1);
                        if (preView != null) {
                            preView.getChildAt(1).setVisibility(View.VISIBLE);
                        }
                    }
                    // DPAD_UP/DOWN paints this row with color_focus before focus leaves it.
                    // Recording the row here lets the next focused tag restore its normal colour.
                    selectTagView = rlGameContent;
                }
            }
        });

        if (mAction != null && mAction.getTabIndex() != null && !mouldGameTagHolder.isHaveHeader && mouldGameTagHolder.isFirstPosition()) {
            // tabIndex must parse as an integer view id; Integer.valueOf throws
            // NumberFormatException otherwise.
            rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
        }

        rlGameContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Returning true consumes the key; false lets the default focus search move to the
                // neighbour row or out of the strip.
                boolean isConsume = true;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Pressing right on the last tag shakes the row instead of leaving the
                        // strip.
                        if (position == mouldLabels.size() - 1) {
                            ViewUtils.shakeWidget(view);
                        } else {
                            isConsume = false;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        holder.tvTagName.setTextColor(mContext.getResources().getColor(R.color.color_focus));
                        isConsume = false;
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // A LEFT press within 100 ms of the last accepted one is swallowed and
                        // does not update the timestamp: presses at 0, 60 and 130 ms give
                        // accepted, dropped (60 < 100), accepted (130 ≥ 100).
                        if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 100) {
                            return isConsume;
                        }
                        DOUBLE_CLICK_TIME = System.currentTimeMillis();
                        if (position == 0) { //左边首位,提示震动
                            ViewUtils.shakeWidget(view);
                        } else {
                            isConsume = false;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        holder.tvTagName.setTextColor(mContext.getResources().getColor(R.color.color_focus));
                        isConsume = false;
                    } else {
                        isConsume = false;
                    }
                } else {
                    // Only ACTION_DOWN is handled; key-up events pass through.
                    isConsume = false;
                }
                return isConsume;
            }
        });

        rlGameContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.talrario.gamehalltv.manager.entity.Action action = new com.talrario.gamehalltv.manager.entity.Action();
                action.setType("tag");
                action.setCommonId(mouldLabel.getTagId());
                action.setTagName(mouldLabel.getTagName());
                LogPrint.d("GameTagAdapter", "mouldLabel.getTagType()===" + mouldLabel.getTagType());
                // Label tag type "4" maps to Action tag type 2; every other value, including null,
                // maps to 1.
                if ("4".equals(mouldLabel.getTagType())) {
                    action.setTagType(2);
                } else {
                    action.setTagType(1);
                }
                mBaseFragment.startFragment(action, mouldLabel.getTagName());
            }
        });

        // Binding position 0 is the only entry point for the initial focus request.
        if (position == 0) {
            requestFirstViewFocus(rlGameContent);
        }
    }

    @Override
    public int getItemCount() {
        return mouldLabels.size();
    }

    /**
     * Row sizes, font size and divider size are fixed once per created holder, not on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlGameContent;
        View line;
        TextView tvTagName;

        public ViewHolder(View itemView, com.talrario.gamehalltv.manager.entity.Action mAction) {
            super(itemView);

            rlGameContent = (RelativeLayout)itemView.findViewById(R.id.rlGameContent);
            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();
            rlGameContentLp.width = itemTagW;
            rlGameContentLp.height = itemTagH;

            tvTagName = (TextView)itemView.findViewById(R.id.tvTagName);
            tvTagName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
            line = itemView.findViewById(R.id.line);
            RelativeLayout.LayoutParams lineLp = (RelativeLayout.LayoutParams) line.getLayoutParams();
            lineLp.width = Utilities.getCurrentWidth(2);
            lineLp.height = Utilities.getCurrentWidth(33);
        }
    }

    /**
     * Focuses the first row only when the Action's menu position equals
     * MyApplication.currentSelectPosition and neither is -1.
     */
    public void requestFirstViewFocus(final View view) {
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1
                && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            // Resetting to -1 makes this a one-time request, so later rebinds of position 0 do not
            // steal focus. The reset happens even when the header check below fails.
            MyApplication.currentSelectPosition = -1;
            if (!mouldGameTagHolder.isHaveHeader && mouldGameTagHolder.isFirstPosition()) {
                // The request runs 100 ms later on the UI thread through WorkStation, not during
                // the bind.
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
     * Returns null while a tag that gained focus still holds it. Before any focus change, it
     * returns the first row if the first-row check in onBindViewHolder chose it.
     */
    public RelativeLayout getSelectTagView() {
        return selectTagView;
    }

}
