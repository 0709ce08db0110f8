/*
 * Shows tag labels as tiles in a horizontal list, for D-pad navigation on a TV. Binding picks one
 * of five background images by position and splits long names over two text lines. Tile size and
 * margins depend on whether the optional mAction is of type "gameDetail". Focus enlarges the tile
 * and may scroll an enclosing StaticScrollView. Keys move focus by hand and shake at the edges,
 * and a click builds a new Action for mBaseFragment.startFragment. Binding, keys and clicks
 * dereference mouldLabels, linearLayoutManager, smoothScroller, mouldLabelHolder and mBaseFragment
 * without null checks.
 */
package com.talrario.gamehalltv.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldLabel;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.List;

public class GameLabelAdapter extends RecyclerView.Adapter<GameLabelAdapter.ViewHolder> {
    /**
     * Item source; its size is the item count and bounds the right-edge check.
     */
    private List<MouldLabel> mouldLabels;
    /**
     * Queried on DPAD_DOWN (isLastPosition of its currentPosition) and DPAD_UP (isHaveHeader).
     */
    private MouldLabelHolder mouldLabelHolder;
    RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Optional; type "gameDetail" changes tile size, first-item margin, click type and UP
     * handling, and any non-null action supplies the first tile's left focus target.
     */
    private Action mAction;
    private BaseFragment mBaseFragment;
    /**
     * One scroll step is itemLabelW + itemLabelLeftMargin, 285 + 20 = 305 design units.
     */
    private static final int itemLabelW = Utilities.getCurrentWidth(285);
    private static final int itemLabelLeftMargin = Utilities.getCurrentWidth(20);
    private static final int contentPadding = Utilities.getCurrentWidth(20);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mould_label, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MouldLabel mouldLabel = mouldLabels.get(position);
        ImageView ivGamePoster = holder.ivGamePoster;
        setLabelBg(position, ivGamePoster);


        TextView tvLabelName1 = holder.tvLabelName1;
        TextView tvLabelName2 = holder.tvLabelName2;
        String name = mouldLabel.getTagName();
        // Names over three characters split after the second: "ABCDE" shows "AB" on line one and
        // "CDE" on line two; shorter names use one line.
        if (mouldLabel.getTagName().length() > 3) {
            tvLabelName2.setVisibility(View.VISIBLE);
            tvLabelName1.setText(name.substring(0, 2));
            tvLabelName2.setText(name.substring(2));
        } else {
            tvLabelName1.setText(name);
            tvLabelName2.setVisibility(View.GONE);
        }

        RelativeLayout rlGameContent = holder.rlGameContent;
        RelativeLayout.LayoutParams rlGameContentLp = (RelativeLayout.LayoutParams) rlGameContent.getLayoutParams();
        // In game detail the first tile has no left margin, so the row starts flush; every bind
        // also marks the action with setLastMenu(true).
        if (mAction!=null&&"gameDetail".equals(mAction.getType())) {
            rlGameContentLp.width = Utilities.getCurrentWidth(284);
            rlGameContentLp.height = Utilities.getCurrentHeight(140);
            if(position!=0){
                rlGameContentLp.leftMargin = Utilities.getCurrentWidth(20);
            } else {
                rlGameContentLp.leftMargin = 0;
            }
            mAction.setLastMenu(true);
        } else {
            // Otherwise every tile, the first one included, gets a 20-unit left margin.
            rlGameContentLp.width = itemLabelW;
            rlGameContentLp.height = Utilities.getCurrentHeight(140);
            rlGameContentLp.leftMargin = Utilities.getCurrentWidth(20);

        }
        rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A first visible item may be clipped, so it is scrolled into place on focus.
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstItemPosition == position) {
                        smoothScroller.setTargetPosition(position);
                        linearLayoutManager.startSmoothScroll(smoothScroller);
                    }
                    ((View) v.getParent()).bringToFront();
                    ViewUtils.setFocusUI(v, 0, 1.2f, hasFocus);
                    try {
                        // Walks four parents up to the row's RecyclerView and one more to its
                        // LinearLayout. If that sits two levels under a StaticScrollView and the
                        // row has exactly one child, the scroll view puts the row at its top. Any
                        // cast or null failure in the chain is swallowed, so other nestings skip
                        // the scroll.
                        RecyclerView parentRecyclerView = (((RecyclerView) (v.getParent().getParent().getParent().getParent())));
                        LinearLayout tagView = (LinearLayout) (((RecyclerView) (v.getParent().getParent().getParent().getParent())).getParent());

                        if (tagView.getParent().getParent() instanceof StaticScrollView) {
                            if (parentRecyclerView.getChildCount() == 1) {
                                StaticScrollView staticScrollView = (StaticScrollView) (tagView.getParent().getParent());
                                staticScrollView.smoothScrollTo(0, tagView.getTop());
                            }
                        }
                    } catch (Exception e) {

                    }
                } else {
                    ViewUtils.setFocusLostUI(v, 0, 1.2f, hasFocus);
                }
            }
        });
        // The first tile's left neighbour is the view id stored as text in tabIndex;
        // Integer.valueOf throws if it is not numeric.
        if (mAction != null && mAction.getTabIndex() != null&&position == 0) {//0 确定是水平滑动的第一个
            rlGameContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
        }
        rlGameContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean consumed = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Last tile: consume with a shake so focus stays in the row.
                        if (position == mouldLabels.size() - 1) {//最后一个
                            ViewUtils.shakeWidget(view);
                            consumed = true;
                            return consumed;
                        }
                        final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        // Example: first visible 2, focused 3, size 10; 3 + 4 < 10, so the row
                        // moves one step after 50 ms.
                        if (firstItemPosition + 1 == position && position + 4 < mouldLabels.size()) {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.smoothScrollBy(itemLabelW + itemLabelLeftMargin, 0);
                                }
                            }, 50);
                        }
                        if (position + 1 < mouldLabels.size()) {
                            // Focus is handed to the next item's first child; if that item has no
                            // view yet, the key falls through unconsumed.
                            ViewGroup nextItem = (ViewGroup) linearLayoutManager.findViewByPosition(position + 1);
                            if (null != nextItem) {
                                nextItem.getChildAt(0).requestFocus();
                                nextItem.getChildAt(0).setFocusable(true);
                                consumed = true;
                                return consumed;
                            }
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // DOWN is blocked with a shake when the holder reports its current row as
                        // the last.
                        if (mouldLabelHolder.isLastPosition(mouldLabelHolder.currentPosition)) {
                            ViewUtils.shakeWidget(view);
                            consumed = true;
                            return consumed;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        // Scrolls at once, not after a delay, and leaves the key unconsumed so
                        // default focus search still moves left.
                        if (firstItemPosition + 1 == position && position - 2 >= 0) {
                            recyclerView.smoothScrollToPosition(position - 2);
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && (mAction == null || !"gameDetail".equals(mAction.getType()))
                            && !mouldLabelHolder.isHaveHeader && position == 0) {
                        ViewUtils.shakeWidget(view);
                        consumed = true;
                    }

                }
                return consumed;
            }
        });

        rlGameContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type is "tagNew" unless the current action is "gameDetail", which gives "tag";
                // tag type "4" maps to 2, any other value to 1.
                Action action = new Action();
                if(mAction == null || !"gameDetail".equals(mAction.getType())){
                    action.setType("tagNew");
                }
                else {
                    action.setType("tag");
                }
                action.setCommonId(mouldLabel.getTagId());
                action.setTagName(mouldLabel.getTagName());
                if ("4".equals(mouldLabel.getTagType())) {
                    action.setTagType(2);
                } else {
                    action.setTagType(1);
                }

                mBaseFragment.startFragment(action, mouldLabel.getTagName());

            }
        });
    }

    @Override
    public int getItemCount() {
        return mouldLabels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlGameContent;
        ImageView ivGamePoster;
        TextView tvLabelName1;
        TextView tvLabelName2;

        /**
         * Sizes, font size and label margin are applied once here because they do not depend on
         * the position.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rlGameContent = itemView.findViewById(R.id.rlGameContent);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlGameContent.getLayoutParams();

            ivGamePoster = itemView.findViewById(R.id.ivGamePoster);
            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemLabelW;
            ivGamePosterLp.height = Utilities.getCurrentWidth(140);
            LinearLayout llLabel = itemView.findViewById(R.id.llLabel);
            tvLabelName1 = itemView.findViewById(R.id.tvLabelName1);
            tvLabelName2 = itemView.findViewById(R.id.tvLabelName2);
            tvLabelName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvLabelName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));

            RelativeLayout.LayoutParams llLabelLp = (RelativeLayout.LayoutParams) llLabel.getLayoutParams();
            llLabelLp.leftMargin = Utilities.getCurrentWidth(30);
        }
    }


    /**
     * Cycles five backgrounds by position: position 7 gives 7 % 5 = 2, label_default_bg3; the
     * default branch is reached only by negative positions.
     */
    private void setLabelBg(int position, ImageView ivLabel) {
        switch (position % 5) {
            case 0:
                ivLabel.setImageResource(R.drawable.label_default_bg1);
                break;
            case 1:
                ivLabel.setImageResource(R.drawable.label_default_bg2);
                break;
            case 2:
                ivLabel.setImageResource(R.drawable.label_default_bg3);
                break;
            case 3:
                ivLabel.setImageResource(R.drawable.label_default_bg4);
                break;
            case 4:
                ivLabel.setImageResource(R.drawable.label_default_bg5);
                break;
            default:
                break;
        }
    }
}
