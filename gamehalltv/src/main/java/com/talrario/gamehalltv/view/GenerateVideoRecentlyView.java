/*
 * Builds a row of recently viewed videos inside a supplied root view, which holds the title and a
 * RelativeLayout container. The constructor reads the hosting fragment's Action to derive a menu
 * code and sizes the title and the container. initChildView must follow: it clears the container
 * and adds up to four video items, chained left to right by ids of 100000 plus their index. It
 * then adds either a tip text or a trailing "more" tile. Key listeners stop focus from leaving the
 * ends of the row, and clicks open other fragments through the fragment's startFragment.
 * getIndexOfFocusView and requestFirstFocus read and set focus on the children that initChildView
 * added.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.MyApplicationFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频——最近浏览
 */

public class GenerateVideoRecentlyView {
    private static final int itemGamePosterH = Utilities.getCurrentHeight(362 + 72);
    /**
     * Scaled 20-unit gap, reused as the title's left margin, the container's right padding and the
     * left margin of the "more" tile.
     */
    private static final int itemGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
    private Context mContext;
    private BaseFragment mBaseFragment;
    private Action mAction;
    private String menuType;

    private RelativeLayout llMouldContent;
    private List<MouldVideo> videos;
    private View rootView;

    public GenerateVideoRecentlyView(BaseFragment baseFragment, List<MouldVideo> videos, View rootView){
        mContext = baseFragment.getContext();
        mBaseFragment = baseFragment;
        // The fragment's serializable must be a non-null Action, since its type is read right
        // after. Each known type maps to a fixed code from "1" to "5", and an unknown type leaves
        // menuType null.
        mAction = (Action) mBaseFragment.getSerializable();
        // 按菜单类型编号，自定义频道从100开始
        if("tvUserCenter".equals(mAction.getType())){
            menuType = "1";
        } else if("recommendTV".equals(mAction.getType())){
            menuType = "2";
        } else if("tvCatalogList".equals(mAction.getType())){
            menuType = "3";
        } else if("tvVideo".equals(mAction.getType())){
            menuType = "4";
        } else if("TVMember".equals(mAction.getType())){
            menuType = "5";
        } else if("tvCustom".equals(mAction.getType())){
            // Custom channels are numbered from 100 by their menu position, so position 2 gives
            // "102".
            int pos = mAction.getCustomMenuPos();
            menuType = Integer.toString(pos + 100);
        }

        this.videos = videos;
        this.rootView = rootView;

        TextView tvMouldTitele = (TextView) rootView.findViewById(R.id.tvMouldTitele);
        // The cast requires the title's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        tvMouldTiteleLp.setMargins(itemGameLeftMargin, 0, 0, 0);
        tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        llMouldContent = (RelativeLayout)rootView.findViewById(R.id.llMouldContent);
        llMouldContent.setPadding(0, Utilities.getCurrentHeight(45), itemGameLeftMargin, Utilities.getCurrentWidth(60));

    }

    public void initChildView() {
        // Clearing first lets the method run again without stacking old children, which would
        // otherwise duplicate the 100000-based ids that the positioning rules anchor to.
        llMouldContent.removeAllViews();
        RelativeLayout.LayoutParams childLp;
        int index = 0;
        for (index=0; index<videos.size(); index++) {
            // Only the first four videos become items; a list longer than three instead gets the
            // "more" tile after the fourth item.
            if(index >= 4){
                // 展示4个
                break;
            }
            final int position = index;
            final ItemVideoChildLayout itemView = new ItemVideoChildLayout(mContext);
            final MouldVideo mouldVideo = videos.get(index);
            int itemGameW = 360;
            int itemGameH = 243;
            RelativeLayout rlGameContent = itemView.rlGameContent;
            LayoutParamsUtils.setViewLayoutParams(rlGameContent, itemGameW, itemGameH, 20, -1, -1, -1);
            // Each item's id encodes its position so the next item can be placed with RIGHT_OF.
            // Item 2 gets 100002, and item 3 is laid out to the right of 100002.
            itemView.setId(100000 + position);
            // The first item has no left neighbour and is added with default params, which puts it
            // at the container's top-left.
            if(position != 0){
                childLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                childLp.addRule(RelativeLayout.RIGHT_OF, 100000 + position - 1);
                llMouldContent.addView(itemView, childLp);
            } else{
                llMouldContent.addView(itemView);
            }
            itemView.setMouldVideo(mouldVideo, 360, 203, false);

            rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // Right presses on the last item are consumed with a shake only when
                            // the list has at most three videos; with four or more, the "more"
                            // tile sits to the right and focus may move there. For example, with
                            // three videos, position 2 shakes and returns true, so focus stays
                            // put.
                            if (videos.size() <= 3 && (position == videos.size() -1)) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // The first item has nothing to its left, so a left press is consumed
                            // with a shake instead of letting focus leave the row.
                            if (position == 0) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        }
                    }
                    // Key-up events and all other keys are left unconsumed for default focus
                    // handling.
                    return false;
                }
            });
            rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player receives a one-element list holding only the clicked video, so
                    // "position" is 0 wherever the item sits in the row.
                    final Action action = new Action();
                    action.setType("VideoNewPlay");
                    List<MouldVideo> videos = new ArrayList<>();
                    videos.add(mouldVideo);
                    Map<String, Object> datas = new HashMap<String, Object>();
                    datas.put("movieList", new ArrayList<MouldVideo>(videos));
                    datas.put("position", 0);
                    datas.put("isFromMyVideo", true);
                    action.setEverything(datas);
                    mBaseFragment.startFragment(action, "");
                    // Click events are uploaded only when the host is MyApplicationFragment. The
                    // code starts "1-3-" when that fragment reports a recent games row and "1-2-"
                    // otherwise, then adds the 1-based slot, so the third item with such a row
                    // yields "1-3-3".
                    if(mBaseFragment instanceof MyApplicationFragment){
                        if(((MyApplicationFragment)mBaseFragment).isHasRlGameRecently()){
                            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "1-3-" + (position+1), "1", mouldVideo.getId(), mouldVideo.getMovieName(), "302", ""));
                        } else{
                            WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, "1-2-" + (position+1), "1", mouldVideo.getId(), mouldVideo.getMovieName(), "302", ""));
                        }
                    }
                }
            });
        }
        // 如果展示小于3个，显示文案
        if(videos.size() < 3){
            // Fewer than three videos, including none, get a tip text instead of a "more" tile;
            // exactly three videos get neither.
            final TextView tvTip = new TextView(mContext);
            LinearLayout.LayoutParams tvTipLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvTipLp.leftMargin = Utilities.getCurrentWidth(100);
            tvTip.setLayoutParams(tvTipLp);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            tvTip.setTextColor(mContext.getResources().getColor(R.color.color_member_guide_price));
            tvTip.setText(R.string.video_recently_tip);
            childLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Anchored to the last item's id; with an empty list the id is 99999, which no child
            // carries.
            childLp.addRule(RelativeLayout.RIGHT_OF, 100000 + videos.size() - 1);
            // CENTER_VERTICAL centers the tip within the container rather than aligning it to the
            // top.
            childLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            childLp.leftMargin = Utilities.getCurrentWidth(100);
            llMouldContent.addView(tvTip, childLp);
        } else if(videos.size() > 3){
            // 最后一个：更多
            final View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_game_all, null);
            // The tile was inflated without a parent, so its root's own layout attributes are not
            // applied; its size and placement come from childLps below.
            final RelativeLayout rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);

            final ImageView ivGameAll= (ImageView) itemView.findViewById(R.id.ivGameAll);
            // These casts require ivGameAll and tvGameAll to sit directly inside a RelativeLayout
            // in item_game_all.
            RelativeLayout.LayoutParams ivGameAllLp = (RelativeLayout.LayoutParams)ivGameAll.getLayoutParams();
            ivGameAllLp.width = Utilities.getCurrentWidth(66);
            ivGameAllLp.height = Utilities.getCurrentHeight(66);

            final TextView tvGameAll = (TextView) itemView.findViewById(R.id.tvGameAll);
            RelativeLayout.LayoutParams tvGameAllLp = (RelativeLayout.LayoutParams)tvGameAll.getLayoutParams();
            tvGameAllLp.topMargin = Utilities.getCurrentHeight(15);

            tvGameAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));

            // The tile takes the same 243 height value as the items but is narrower, at 212.
            final RelativeLayout.LayoutParams childLps = new RelativeLayout.LayoutParams(Utilities.getCurrentWidth(212), Utilities.getCurrentHeight(243));
            childLps.leftMargin = itemGameLeftMargin;
            // Anchored to 100003, the fourth item, which exists here because more than three
            // videos guarantee that four items were added.
            childLps.addRule(RelativeLayout.RIGHT_OF, 100000+3);
            llMouldContent.addView(itemView, childLps);

            tvGameAll.setText("更多");
            rlGameContent.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
            rlGameContent.setTag(R.id.focus_type, "focus_poster");
            rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
            rlGameContent.setTag(R.id.focus_type_is_translate, false);

            // Eight floats give x and y radii for each of the four corners, all set to a scaled 7
            // units; the check skips rounding when the background is not a GradientDrawable.
            if(rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable){
                final GradientDrawable gradientDrawable = (GradientDrawable) rlGameContent.getBackground();
                int defaultRadius = Utilities.getCurrentWidth(7);
                gradientDrawable.setCornerRadii(new float[] { defaultRadius, defaultRadius, defaultRadius,
                        defaultRadius, defaultRadius, defaultRadius, defaultRadius, defaultRadius });
            }

            // Focus swaps between the focus and default backgrounds, flips the selected state of
            // the icon and text, and sets the text black on focus and white otherwise.
            rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                        ivGameAll.setSelected(true);
                        tvGameAll.setSelected(true);
                        tvGameAll.setTextColor(Color.BLACK);
                    } else {
                        rlGameContent.setPadding(0, 0, 0, 0);
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                        ivGameAll.setSelected(false);
                        tvGameAll.setSelected(false);
                        tvGameAll.setTextColor(Color.WHITE);
                    }
                    // Corner radii are applied again because setBackgroundResource has just
                    // installed a new drawable instance without them.
                    if(rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable){
                        final GradientDrawable gradientDrawable = (GradientDrawable) rlGameContent.getBackground();
                        int defaultRadius = Utilities.getCurrentWidth(7);
                        gradientDrawable.setCornerRadii(new float[] { defaultRadius, defaultRadius, defaultRadius,
                                defaultRadius, defaultRadius, defaultRadius, defaultRadius, defaultRadius });
                    }
                }
            });
            rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // The tile is the row's rightmost child, so every right press is
                            // consumed with a shake; left presses fall through to normal focus
                            // movement.
                            ViewUtils.shakeWidget(v);
                            return true;
                        }
                    }
                    return false;
                }
            });
            rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the video items, the tile opens a "mineMain" fragment and uploads no
                    // click event.
                    Action action = new Action();
                    action.setType("mineMain");
                    action.setCatalogName("我的视频");
                    mBaseFragment.startFragment(action, "");
                }
            });
        }
    }
    /**
     * Returns the index of the child whose rlGameContent view holds focus, or -1 when the
     * container is empty or nothing in it is focused. Indexes follow insertion order, so with four
     * items and the tile, focus on the tile gives 4. The tip text has no such view and is never
     * matched.
     */
    public int getIndexOfFocusView() {
        int position = -1;
        int count = llMouldContent.getChildCount();
        if (0 == count) {
            return position;
        } else {
            for (int index = 0; index < count; index++) {
                View view = llMouldContent.getChildAt(index).findViewById(R.id.rlGameContent);
                if ((view instanceof RelativeLayout) && view.isFocused()) {
                    position = index;
                    break;
                }
            }
        }
        return position;
    }

    public void requestFirstFocus(){
        // Deferred by 100 ms through the container's postDelayed, so the children built by
        // initChildView are in place before focus is requested; an empty container does nothing.
        llMouldContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = llMouldContent.getChildCount();
                if (0 != count) {
                    // With an empty video list, child 0 is the tip text, whose lookup returns
                    // null, so no focus request is made.
                    final View view0 = llMouldContent.getChildAt(0).findViewById(R.id.rlGameContent);
                    if (view0 != null) {
                        view0.requestFocus();
                    }
                }
            }
        }, 100);
    }
}
