/*
 * Shows a horizontal strip of screenshot URLs as fixed-size images built for D-pad navigation on a
 * TV. Binding loads each image with Glide and attaches three listeners to it. The focus listener
 * scrolls the list and draws a framed, enlarged focus state. The key listener moves focus to the
 * neighbouring item by hand, scrolls one item step when focus sits second from the left edge, and
 * shakes the view at the ends. The click listener opens ImagePreviewActivity with the full URL
 * list. The caller's LinearLayoutManager must be the one attached to the host RecyclerView,
 * because every position and child lookup goes through it.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.activity.ImagePreviewActivity;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.ViewUtils;

import java.io.Serializable;
import java.util.List;

public class GameDetailPicAdapter extends RecyclerView.Adapter<GameDetailPicAdapter.ViewHolder> {

    /**
     * Items actually shown; its size is the item count and bounds the edge checks in the key
     * handler.
     */
    private List<String> mPicUrls;
    /**
     * Full list handed to the preview screen; when longer than mPicUrls, the shown items are
     * mapped onto its last entries.
     */
    private List<String> mTotalPicUrls;
    private Context mContext;
    /**
     * Sizes are scaled from design units, so one scroll step is itemPicW + itemPicLeftMargin, 638
     * + 30 = 668 design units.
     */
    private static final int itemPicW = Utilities.getCurrentWidth(638);//638
    private static final int itemPicH = Utilities.getCurrentWidth(360);//360
    private static final int itemPicLeftMargin = Utilities.getCurrentWidth(30);//30
    /**
     * Set through setLastPosition; when true, DPAD_DOWN is consumed with a shake instead of moving
     * focus.
     */
    private boolean isLastPosition;
    /**
     * One scroller instance is shared by every item and retargeted before each start.
     */
    RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager linearLayoutManager;
    private String loaderTag;

    /**
     * Both lists are the caller's own references, so this empties the caller's lists too;
     * afterwards getItemCount and binding dereference null, so call it only when the adapter is
     * discarded.
     */
    public void clear(){
        if(mPicUrls!=null){
            mPicUrls.clear();
            mPicUrls = null;
        }
        if(mTotalPicUrls!=null){
            mTotalPicUrls.clear();
            mTotalPicUrls = null;
        }
    }
    public GameDetailPicAdapter(Context context, LinearLayoutManager linearLayoutManager, List<String> mPicUrls, List<String> mTotalPicUrls) {
        this.mPicUrls = mPicUrls;
        this.mTotalPicUrls = mTotalPicUrls;
        this.mContext = context;
        // Only the vertical snap preference is overridden.
        smoothScroller = new LinearSmoothScroller(context){

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        this.linearLayoutManager = linearLayoutManager;


    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_detail_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Listeners below capture this bind-time position; they are replaced on every bind, so
        // they follow the item's current slot.
        final String itemPicUrl = mPicUrls.get(position);

        // Memory cache is skipped and animation is off; a half-size thumbnail loads first over a
        // placeholder sized to the item.
        Glide.with(mContext)
                .load(itemPicUrl)
                .asBitmap()
                .skipMemoryCache(true).dontAnimate()
                .thumbnail(0.5f)
                .placeholder(ImgFileUtil.getDefaultBitmapDrawable(itemPicW,itemPicH))
                .into(holder.ivGamePoster);
        holder.ivGamePoster.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // If the focused item is the first visible one, it may be partly clipped, so
                    // it is smooth-scrolled into place.
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstItemPosition == position) {
                        smoothScroller.setTargetPosition(position);
                        linearLayoutManager.startSmoothScroll(smoothScroller);
                    }
                    ViewUtils.setFocusUINew(v,R.drawable.bg_item_focus_member_guide, 1.09f, true);
                    // The background set just above is cast to GradientDrawable, so
                    // bg_item_focus_member_guide must be a shape drawable; the padding keeps the
                    // image inside the 5-unit stroke.
                    GradientDrawable myGrad1 = (GradientDrawable) v.getBackground();
                    myGrad1.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f2f2f2"));
                    v.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));

                } else {
                    // Focus loss clears the background (resource 0) and undoes the focus styling.
                    ViewUtils.setFocusUINew(v,0, 1.09f, hasFocus);
                }
            }
        });


        holder.ivGamePoster.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Returning false lets the framework's own focus search handle the key.
                boolean consumed = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Last item: consume with a shake so focus cannot leave the strip to the
                        // right.
                        if (position == mPicUrls.size() - 1) {//最后一个
                            ViewUtils.shakeWidget(view);
                            consumed = true;
                        } else {
                            final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                            // Keys are swallowed while a fling settles, so focus does not jump
                            // onto items that are still moving.
                            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                                consumed = true;
                            } else {
                                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                // Example: first visible 3, focused 4, size 10; 4 + 2 < 10, so
                                // after 50 ms the list moves one step and the new focus stays
                                // second from the left.
                                if (firstItemPosition + 1 == position && position + 2 < mPicUrls.size()) {
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.smoothScrollBy(itemPicW + itemPicLeftMargin, 0);
                                        }
                                    }, 50);
                                }
                                if (position + 1 < mPicUrls.size()) {
                                    // Focus goes to the item's first child (the image); if the
                                    // next item is not laid out, the key is left unconsumed.
                                    ViewGroup nextItem = (ViewGroup) linearLayoutManager.findViewByPosition(position + 1);
                                    if (null != nextItem) {
                                        nextItem.getChildAt(0).requestFocus();
                                        nextItem.getChildAt(0).setFocusable(true);
                                        consumed = true;
                                    }
                                }
                            }
                        }

                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The search covers the whole window; with nothing below, or only an empty
                        // RecyclerView below, the key is consumed with a shake.
                        View nextFocus = FocusFinder.getInstance().findNextFocus((ViewGroup) view.getRootView(), view, View.FOCUS_DOWN);
                        if (null == nextFocus) {
                            ViewUtils.shakeWidget(view);
                            consumed = true;
                            return consumed;
                        } else if (nextFocus != null && nextFocus instanceof RecyclerView) {
                            RecyclerView viewPager = (RecyclerView) nextFocus;
                            if (viewPager.getChildCount() == 0) {
                                ViewUtils.shakeWidget(view);
                                consumed = true;
                                return consumed;
                            }
                        }
                        // Reached only when a focus target below exists; isLastPosition can still
                        // block the move.
                        if (isLastPosition) {
                            ViewUtils.shakeWidget(view);
                            consumed = true;
                        }
                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // First item: consume with a shake so focus cannot leave to the left.
                        if (position == 0) {
                            ViewUtils.shakeWidget(view);
                            consumed = true;
                        } else {
                            final RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                                consumed = true;
                            } else {
                                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                // Mirror of the right case: with focus second from the left and at
                                // least two items before it, scroll back one step.
                                if (firstItemPosition + 1 == position && position - 2 >= 0) {
                                    view.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.smoothScrollBy(-(itemPicW + itemPicLeftMargin), 0);
                                        }
                                    }, 50);
                                }

                                if (position - 1 >= 0) {
                                    // When the focused item is already first visible, the previous
                                    // item is likely off-screen, so scroll back one step as well.
                                    if(firstItemPosition==position){
                                        view.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                recyclerView.smoothScrollBy(-(itemPicW + itemPicLeftMargin), 0);
                                            }
                                        }, 50);
                                    }
                                    // If the previous item has no view yet, the key stays
                                    // unconsumed and default focus search takes over.
                                    ViewGroup nextItem = (ViewGroup) linearLayoutManager.findViewByPosition(position - 1);
                                    if (null != nextItem) {
                                        nextItem.getChildAt(0).requestFocus();
                                        nextItem.getChildAt(0).setFocusable(true);
                                        consumed = true;
                                    }
                                }
                            }
                        }


                    } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // UP is never consumed, so default focus search handles it.
                        return consumed;
                    }
                }

                return consumed;
            }
        });


        holder.ivGamePoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                // Example: total 8, shown 5, position 0 opens preview index 0 + 8 - 5 = 3.
                if (mTotalPicUrls.size() > mPicUrls.size()) {
                    intent.putExtra("position", position + mTotalPicUrls.size() - mPicUrls.size());
                } else {
                    intent.putExtra("position", position);
                }
                // The list goes into the Intent as a Serializable extra, so the cast needs a
                // serializable list implementation.
                intent.putExtra("detail", (Serializable) mTotalPicUrls);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return mPicUrls.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGamePoster;
        /**
         * The image's layout params are cast to LinearLayout's, so the item layout must keep the
         * image inside a LinearLayout; size and margin are fixed once when the holder is created.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivGamePoster = itemView.findViewById(R.id.ivGamePoster);
            LinearLayout.LayoutParams ivGamePosterLp = (LinearLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemPicW;
            ivGamePosterLp.height = itemPicH;
            ivGamePosterLp.leftMargin = itemPicLeftMargin;
        }
    }

    public void setLastPosition(boolean lastPosition) {
        isLastPosition = lastPosition;
    }

    public void setTag(String tag) {
        loaderTag = tag ;

    }
}
