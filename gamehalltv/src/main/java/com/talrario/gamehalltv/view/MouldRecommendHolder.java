/*
 * A TV carousel row: a large poster (rl_ad) sits beside a vertical list of game titles, with dot
 * indicators in llPoint. A java.util.Timer runs StatusQuery every 5 seconds, and StatusQuery posts
 * message 10086 to mHandler. The handler moves currentItem forward in a cycle, reloads the poster
 * with Glide, moves the dot and passes the highlight between list rows through each row's
 * listener. While the poster has focus, the focus and D-pad handlers stop the timer, and they
 * restart it once focus leaves. getItemSelected lets a list row jump the carousel to itself.
 * onUpdateViewHolder must run first, because it fills genericMoulds and mouldRecommends, which the
 * key, focus and position checks read.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.GenericMoudleRecommendAdapter;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.MouldRecommendTextFocusListener;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.GsonUtilities;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播推荐
 */
public class MouldRecommendHolder extends BaseViewHolder<GenericMould> implements View.OnFocusChangeListener, MouldRecommendTextFocusListener {
    private Context mContext;
    private RelativeLayout rl_ad;
    private TextView tv_gameType;
    private BaseFragment mBaseFragment;
    private RoundedImageView ivRecommend;
    /**
     * Adapter holder of the row that currently has the carousel highlight; it is set by the timer
     * tick or by getItemSelected and stays null until one of them finds the row.
     */
    GenericMoudleRecommendAdapter.RecommendHolder viewHolder;
    /**
     * Holder of the row just before currentItem; it wraps to the last row when currentItem is 0.
     */
    GenericMoudleRecommendAdapter.RecommendHolder previousViewHolder = null;
    private RecyclerView recyclerView;
    private GenericMoudleRecommendAdapter adapter;
    LinearLayoutManager manager;
    /**
     * Replaced by the bound mould's game list on every onUpdateViewHolder call; the timer, the
     * click handler and getItemSelected all index into it with currentItem.
     */
    List<MouldGame> mouldRecommends = new ArrayList<>();
    /**
     * rl_tv view of the row highlighted at the last timer tick; it stays null until a tick reaches
     * a row holder, and getItemSelected gives mode 1 only once it is set.
     */
    private RelativeLayout preView;
    /**
     * rl_tv view inside the list row at currentItem; the right key and list focus move real focus
     * here.
     */
    private RelativeLayout curremtView;
    private Timer focusTimer;
    private StatusQuery statusQueryTask;
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
    private LinearLayout llPoint;
    private MyLinearLayout rl_total;
    private View view_center;
    /**
     * Comes from the fragment's serializable; menuType is derived from it once here and used in
     * click event codes and in the menu-type-6 focus icon check.
     */
    private Action mAction;
    ImageView ivVip;
    private String menuType;

    /**
     * Sizes every child view in scaled units through Utilities, tags rl_ad with focus scale
     * settings (1.05 to 1.1, no translation) and wires both focus listeners to this holder.
     */
    public MouldRecommendHolder(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);
        mContext = context;
        mBaseFragment = baseFragment;
        mAction = (Action) mBaseFragment.getSerializable();
        menuType = AppUtils.getMenuType(mAction);
        rl_total = (MyLinearLayout) itemView.findViewById(R.id.rl_total);
        rl_total.setPadding(Utilities.getCurrentWidth(20), 0, 0, Utilities.getCurrentHeight(50));
        rl_ad = (RelativeLayout) itemView.findViewById(R.id.rl_ad);
        LinearLayout.LayoutParams adLp = (LinearLayout.LayoutParams) rl_ad.getLayoutParams();
        adLp.width = Utilities.getCurrentWidth(1065);
        adLp.height = Utilities.getCurrentHeight(495);
        rl_ad.setTag(R.id.focus_type, "focus_poster");
        rl_ad.setTag(R.id.focus_type_is_scale_anim, true);
        rl_ad.setTag(R.id.focus_type_is_translate, false);
        rl_ad.setTag(R.id.focus_scale_value_min, 1.05f);
        rl_ad.setTag(R.id.focus_scale_value_max, 1.1f);
        //菜单类型为6时显示焦点图标
        if ("6".equals(menuType)) {
            rl_ad.setTag(R.id.focus_icon_is_show, true);
        }
        ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
        LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
        view_center = itemView.findViewById(R.id.view_center);
        LinearLayout.LayoutParams avlLp = (LinearLayout.LayoutParams) view_center.getLayoutParams();
        avlLp.width = Utilities.getCurrentWidth(10);
        tv_gameType = (TextView) itemView.findViewById(R.id.tv_gameType);
        tv_gameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
        tv_gameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));
        ivRecommend = (RoundedImageView) itemView.findViewById(R.id.iv_ad);
        ivRecommend.setCornerRadius(Utilities.getCurrentWidth(7));
        LayoutParamsUtils.setViewLayoutParams(ivRecommend, 1065, 495, 0, 0, 0, 0);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.rl_list);
        LinearLayout.LayoutParams aLp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        aLp.width = Utilities.getCurrentWidth(660);
        adapter = new GenericMoudleRecommendAdapter();
        // Scrolling is disabled, so every row stays laid out; this is what lets getChildAt(i) and
        // findViewByPosition(i) later pick the same row for adapter index i.
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.supportsPredictiveItemAnimations();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        rl_ad.setOnFocusChangeListener(this);
        recyclerView.setOnFocusChangeListener(this);
        llPoint = (LinearLayout) itemView.findViewById(R.id.llPoint);
        llPoint.setPadding(0, 0, Utilities.getCurrentWidth(35), Utilities.getCurrentHeight(30));
        // Selects the first dot so the indicator matches currentItem 0 before any data is bound.
        changePoint(llPoint, 0);
    }

    /**
     * Stores the bound list and hands off to updateChildViewData only when it is non-empty. It
     * then sets the bottom padding to 60, while the constructor used 50.
     */
    public void onUpdateViewHolder(GenericMould genericMould, Object list, boolean isHaveHeader, final int position) {
        List<MouldGame> mouldGames = genericMould.getGameList();
        String json = GsonUtilities.getGson().toJson(mouldGames);
        LogPrint.e("result", json);
        mouldRecommends = mouldGames;
        if (!Utilities.isEmpty(mouldRecommends)) {
            updateChildViewData(mouldRecommends, list, isHaveHeader, position);
        }
        rl_total.setPadding(Utilities.getCurrentWidth(20), 0, 0, Utilities.getCurrentHeight(60));
    }
    /**
     * Keeps the parent's list of moulds for the first/last row checks. A game list of 0 or 1
     * entries returns before anything else is set up: no poster, no click or key listener and no
     * timer.
     */
    private void updateChildViewData(final List<MouldGame> mouldRecommends, final Object list, final boolean isHaveHeader, final int position) {
        genericMoulds = (ArrayList<GenericMould>) list;
        if (Utilities.isEmpty(mouldRecommends) || mouldRecommends.size() <= 1) {
            return;
        }
        String url = mouldRecommends.get(0).getRecommendPosterUrl();
        Glide.with(mContext).load(url).asBitmap().dontAnimate().
                placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(1065), Utilities.getCurrentHeight(495)))
                .into(ivRecommend);
        // A click opens the detail page of the game now shown (currentItem, not item 0) and
        // uploads a click event coded menuType-row-1; for example, menuType "6" at adapter
        // position 2 gives "6-3-1".
        rl_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Action action = new Action();
                action.setType("gameDetail");
                action.setServiceId(mouldRecommends.get(currentItem).getServiceId());
                mBaseFragment.startFragment(action, mouldRecommends.get(currentItem).getGameName());
                WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (getAdapterPosition() + 1) + "-1", "2", mouldRecommends.get(currentItem).getServiceId(), mouldRecommends.get(currentItem).getGameName(), catalogType, ""));
            }
        });

        // Puts every row already laid out into mode 2, the same mode the timer gives a row the
        // carousel leaves, so rows re-bound from an earlier list lose any highlight.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            if (recyclerView.getChildViewHolder(view) != null) {
                GenericMoudleRecommendAdapter.RecommendHolder mViewHolder = (GenericMoudleRecommendAdapter.RecommendHolder) recyclerView.getChildViewHolder(view);
                mViewHolder.listener.getItemSelected(view.findViewById(R.id.rl_tv), 2);
            }
        }
        // startTimer starts the carousel only when nothing inside this row has focus.
        startTimer();
        // The first flag is true only for adapter position 0; the last flag comes from
        // isLastPosition, which skips hidden and "###" moulds.
        adapter.setList(mBaseFragment, this, mouldRecommends, position == 0, isLastPosition(position), menuType);
        //显示vip标签或者游戏角标
        ViewUtils.showTag(tv_gameType, ivVip, mouldRecommends.get(0).getPackageId(), mouldRecommends.get(0).getEquitypicUrl(), ViewUtils.getCornerTag(mouldRecommends.get(0).getGameTagNewList()));
        adapter.setParentPosition(getAdapterPosition(), catalogType);
        // Handles D-pad presses on the poster. A press returns true to consume it; returning false
        // lets normal focus search move focus.
        rl_ad.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        //下
                        if (isLastPosition(position)) {
                            //移到最后一行，抖动
                            ViewUtils.shakeWidget(v);
                            return true;
                        } else {
                            //其他位置但当前不是最后一行
                            startTimerNoLimit();
                            rl_ad.setBackgroundResource(0);
                            rl_ad.setPadding(0, 0, 0, 0);
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        //上
                        startTimerNoLimit();
                        // With no visible row above, the tab index string from the Action is
                        // parsed as a view id and that view in the window's root gets focus.
                        if (isFirstPosition(position)) {
                            View rootView = v.getRootView();
                            v.setNextFocusUpId(Integer.parseInt(((Action) mBaseFragment.getSerializable()).getTabIndex()));
                            View nextFocusView = rootView.findViewById(v.getNextFocusUpId());
                            nextFocusView.requestFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        //右
                        rl_ad.setBackgroundResource(0);
                        rl_ad.setPadding(0, 0, 0, 0);
                        stopTimer();
                        if (viewHolder != null && viewHolder.listener != null) {
                            viewHolder.listener.getItemSelected(curremtView, 1);
                        }
                        if (curremtView != null) {
                            curremtView.requestFocus();
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // 左
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                }
                return false;
            }
        });
        // The poster may take initial focus when this row is the first visible one.
        requestFirstViewFocus(rl_ad, isHaveHeader, position);
    }

    /**
     * Walks back from the end, skipping moulds that are hidden or whose catalog type is "###". For
     * example, with 5 moulds where index 4 is hidden and index 3 is "###", lastPosition ends at 2.
     * If every mould is skipped, it ends at -1.
     */
    public boolean isLastPosition(int pos) {
        //当前位置是否为最后一项  这里不一定绝对正确  因为有可能到最后一项的时候  最后一项不展示  所以这里pos如果等于最后一项的position的话才返回true
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;
        for (int i = lastPosition; i >= 0; i--) {
            if (genericMoulds.get(i).isHide() || "###".equals(genericMoulds.get(i).getCatalogType())) {
                lastPosition--;
                continue;
            }
            break;
        }
        return pos == lastPosition;
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        try {
            switch (v.getId()) {
                case R.id.rl_ad:
                    if (hasFocus) {
                        // Poster focus stops the carousel and draws a scaled 5-unit #f5f5f5 stroke
                        // with 8-unit corners. Padding of 5 keeps the image inside the stroke.
                        v.bringToFront();
                        stopTimer();
                        v.setBackgroundResource(R.drawable.bg_item_focus_round);
                        if (v.getBackground() != null && v.getBackground() instanceof GradientDrawable) {
                            GradientDrawable drawable = (GradientDrawable) v.getBackground();
                            drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f5f5f5"));
                            int w = Utilities.getCurrentWidth(8);
                            drawable.setCornerRadii(new float[]{(float)w, (float)w, (float)w, (float)w, (float)w, (float)w, (float)w, (float)w});
                            v.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
                        }

                        try {
                            viewHolder.listener.getItemSelected(curremtView, 3);
                        } catch (Exception e) {

                        }
                    } else {
                        // Losing focus removes both the frame and its padding, so the poster
                        // returns to full size.
                        rl_ad.setBackgroundColor(Color.TRANSPARENT);
                        rl_ad.setPadding(0, 0, 0, 0);
                    }
                    break;
                case R.id.rl_list:
                    // Focus landing on the RecyclerView itself is passed on to the current row in
                    // mode 1.
                    if (hasFocus) {
                        try {
                            curremtView.requestFocus();
                            viewHolder.listener.getItemSelected(curremtView, 1);
                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Any running timer is stopped first, so two timers never tick together. The first tick comes
     * after 100 ms and moves currentItem at once (0 to 1), then every 5000 ms.
     */
    public void startTimer() {
        LogPrint.e("10086", "startTimer" + mBaseFragment.getClass().getSimpleName());
        stopTimer();
        if (!rl_total.hasFocus()) {
            focusTimer = new Timer();
            statusQueryTask = new StatusQuery();
            focusTimer.schedule(statusQueryTask, 100, 5000);
        }
    }

    /**
     * Used from key handlers and when the list loses focus, times when rl_total may still report
     * focus.
     */
    public void startTimerNoLimit() {
        LogPrint.e("10086", "startTimerNoLimit" + mBaseFragment.getClass().getSimpleName());
        //定时器已经开启，再次开启之前关闭
        stopTimer();
        focusTimer = new Timer();
        statusQueryTask = new StatusQuery();
        focusTimer.schedule(statusQueryTask, 100, 5000);
    }

    /**
     * Both objects are nulled after cancel; a cancelled java.util.Timer cannot be scheduled again,
     * so the start methods always build new ones.
     */
    public void stopTimer() {
        LogPrint.e("10086", "stopTimer" + mBaseFragment.getClass().getSimpleName());
        if (focusTimer != null) {
            focusTimer.cancel();
            focusTimer = null;
        }
        if (statusQueryTask != null) {
            statusQueryTask.cancel();
            statusQueryTask = null;
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message; all view and Glide work happens
     * in mHandler on the thread that created this holder.
     */
    public class StatusQuery extends TimerTask {
        @Override
        public void run() {
            try {
                android.os.Message msg = new android.os.Message();
                msg.what = 10086;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Called by a list row when it is chosen. It stops the carousel, clears the poster frame,
     * shows that game's poster, dot and tag, and resets the old row to mode 2. It then re-points
     * currentItem, curremtView and both holders at the chosen row. The timer is not restarted
     * here; getRecyleViewLoseFocus restarts it when the list gives up focus.
     */
    @Override
    public void getItemSelected(int position) {
        stopTimer();
        rl_ad.setBackgroundColor(Color.TRANSPARENT);
        rl_ad.setPadding(0, 0, 0, 0);
        String url = mouldRecommends.get(position).getRecommendPosterUrl();
        Glide.with(mContext).load(url).asBitmap().dontAnimate().
                placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(1065), Utilities.getCurrentHeight(495)))
                .into(ivRecommend);
        changePoint(llPoint, position);
        //显示vip标签或者游戏角标
        ViewUtils.showTag(tv_gameType, ivVip, mouldRecommends.get(position).getPackageId(), mouldRecommends.get(position).getEquitypicUrl(), ViewUtils.getCornerTag(mouldRecommends.get(position).getGameTagNewList()));
        if (viewHolder != null && viewHolder.listener != null) {
            viewHolder.listener.getItemSelected(curremtView, 2);
        }

        currentItem = position;
        LogPrint.e("current", "currentItem" + position);
        View view = manager.findViewByPosition(currentItem);
        RelativeLayout layout = (RelativeLayout) view;
        curremtView = (RelativeLayout) layout.findViewById(R.id.rl_tv);

        // The previous row wraps around; for 4 games and currentItem 0 it is child 3.
        if (currentItem != 0) {
            View previousChild = recyclerView.getChildAt(currentItem - 1);
            previousViewHolder = (GenericMoudleRecommendAdapter.RecommendHolder) recyclerView.getChildViewHolder(previousChild);
        } else {
            View previousChild = recyclerView.getChildAt(mouldRecommends.size() - 1);
            previousViewHolder = (GenericMoudleRecommendAdapter.RecommendHolder) recyclerView.getChildViewHolder(previousChild);
        }
        View currentChild = recyclerView.getChildAt(currentItem);
        if (recyclerView.getChildViewHolder(currentChild) != null) {
            viewHolder = (GenericMoudleRecommendAdapter.RecommendHolder) recyclerView.getChildViewHolder(currentChild);
            if (preView != null) {
                viewHolder.listener.getItemSelected(curremtView, 1);
            }
        }
    }

    /**
     * Focus leaving the list always restarts the carousel, whatever rl_total reports.
     */
    @Override
    public void getRecyleViewLoseFocus(boolean hasFocus) {
        startTimerNoLimit();
    }

    /**
     * 轮播当前项，由定时器切换
     */
    private int currentItem = 0;
    /**
     * Handles one carousel tick (what 10086). It resets the row being left to mode 2, advances
     * currentItem with wraparound, refreshes the poster, dot and tag, and gives the new row mode
     * 3.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10086:
                    try {
                        if (viewHolder != null && viewHolder.listener != null && curremtView != null) {
                            viewHolder.listener.getItemSelected(curremtView, 2);
                        }
                        // For 3 games, currentItem 2 becomes 3, which fails the bounds check and
                        // wraps to 0. With an empty list it wraps to 0 as well, and the block
                        // below is skipped.
                        currentItem++;
                        if (currentItem >= mouldRecommends.size()) {
                            currentItem = 0;
                        }
                        if (!Utilities.isEmpty(mouldRecommends)) {
                            String url = mouldRecommends.get(currentItem).getRecommendPosterUrl();
                            Glide.with(mContext).load(url).asBitmap().dontAnimate().
                                    placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(1065), Utilities.getCurrentHeight(495)))
                                    .into(ivRecommend);
                            changePoint(llPoint, currentItem);
                            ViewUtils.showTag(tv_gameType, ivVip, mouldRecommends.get(currentItem).getPackageId(), mouldRecommends.get(currentItem).getEquitypicUrl(), ViewUtils.getCornerTag(mouldRecommends.get(currentItem).getGameTagNewList()));
                            View view = manager.findViewByPosition(currentItem);
                            RelativeLayout layout = (RelativeLayout) view;
                            curremtView = (RelativeLayout) layout.findViewById(R.id.rl_tv);
                            if (currentItem != 0) {
                                View previousChild = recyclerView.getChildAt(currentItem - 1);
                                previousViewHolder = (GenericMoudleRecommendAdapter.RecommendHolder) recyclerView.getChildViewHolder(previousChild);
                            } else {
                                View previousChild = recyclerView.getChildAt(mouldRecommends.size() - 1);
                                previousViewHolder = (GenericMoudleRecommendAdapter.RecommendHolder) recyclerView.getChildViewHolder(previousChild);
                            }
                            View currentChild = recyclerView.getChildAt(currentItem);
                            if (recyclerView.getChildViewHolder(currentChild) != null) {
                                viewHolder = (GenericMoudleRecommendAdapter.RecommendHolder) recyclerView.getChildViewHolder(currentChild);
                                //当前的作用要改变  上一个的作用改成图片的选择
                                if (preView != null) {
                                    previousViewHolder.listener.getItemSelected(preView, 2);
                                }
                                preView = curremtView;
                                viewHolder.listener.getItemSelected(curremtView, 3);
                            }
                        }

                    } catch (Exception e) {
                        //有可能  mouldRecommends  并未填充
                    }
                    break;
            }
        }
    };

    /**
     * 当前位置之前的条目是否都已隐藏
     * true为都已隐藏，false有未隐藏的条目
     */
    public boolean isFirstPosition(int pos) {
        // Returns true when there is no list, or when pos is past its size.
        if (genericMoulds == null || genericMoulds.isEmpty() || pos > genericMoulds.size()) {
            return true;
        }
        boolean flag = true;
        // Only the hidden flag is checked here; unlike isLastPosition, "###" moulds count as
        // visible. For example, pos 2 with moulds 0 and 1 both hidden returns true.
        for (int i = 0; i < pos; i++) {
            if (!genericMoulds.get(i).isHide()) {
                //前面有未隐藏的条目
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * The parent adapter's full row list. It is assigned in updateChildViewData and read by
     * isFirstPosition and isLastPosition.
     */
    private ArrayList<GenericMould> genericMoulds;
    /**
     * Runs only when this Action's menu position equals MyApplication.currentSelectPosition and
     * neither is -1. That global is then reset to -1, so at most one row acts on each selection.
     * The poster gets focus 100 ms later, and only when there is no header and no visible row
     * above.
     */
    public void requestFirstViewFocus(final View view, boolean isHaveHeader, int pos) {
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1 &&  mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            MyApplication.currentSelectPosition = -1;
            if (!isHaveHeader && isFirstPosition(pos)) {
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
     * Draws unselected dots at 22x22 with the default drawable and the selected dot at 28x28 with
     * the focus drawable; all dots keep a 25-unit right margin. selected must be a valid child
     * index of parent, so the number of dots has to cover every game index the carousel reaches.
     */
    private void changePoint(LinearLayout parent, int selected) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (i != selected) {
                parent.getChildAt(i).getLayoutParams().width = Utilities.getCurrentWidth(22);
                parent.getChildAt(i).getLayoutParams().height = Utilities.getCurrentHeight(22);
                ((LinearLayout.LayoutParams) parent.getChildAt(i).getLayoutParams()).rightMargin = Utilities.getCurrentWidth(25);
                parent.getChildAt(i).setBackgroundResource(R.drawable.change_point_default);
            }
        }
        parent.getChildAt(selected).getLayoutParams().width = Utilities.getCurrentWidth(28);
        parent.getChildAt(selected).getLayoutParams().height = Utilities.getCurrentHeight(28);
        ((LinearLayout.LayoutParams) parent.getChildAt(selected).getLayoutParams()).rightMargin = Utilities.getCurrentWidth(25);
        parent.getChildAt(selected).setBackgroundResource(R.drawable.change_point_focus);
    }
}
