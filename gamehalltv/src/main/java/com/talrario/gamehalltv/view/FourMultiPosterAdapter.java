/*
 * Adapter that lays MouldVideo posters in a four-column grid, building each cell as an
 * ItemVideoChildLayout in code. An optional MouldFourMultiPosterHolder selects the mode. With a
 * holder, the list is capped and trimmed to rows, and a click plays the full list from the clicked
 * index. Without a holder, every item is shown, a click plays only that video, and left focus
 * jumps to the tab view. A key listener on each cell shakes the cell and consumes the key at grid
 * edges, and the Action read from the fragment supplies the menu type and the tab view id.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 四入口海报adapter
 */
public class FourMultiPosterAdapter extends
        RecyclerView.Adapter<FourMultiPosterAdapter.ViewHolder> {
    /**
     * posterH is computed once from contentH at construction (276 - 40 = 236), so assigning
     * contentH later does not change it.
     */
    public int contentW = 419;
    public int contentH = 276;
    public int posterH = contentH - 40;

    /**
     * mouldVideos is the list that gets shown and can be a subList view of the caller's list;
     * totalMouldVideos keeps the untrimmed list, which clicks hand to playback.
     */
    private List<MouldVideo> mouldVideos;
    private List<MouldVideo> totalMouldVideos;
    private BaseFragment mBaseFragment;
    private Context mContext;
    /**
     * When null, the adapter runs in standalone mode; when set, it supplies the section position,
     * header flag and catalog type used for focus and events.
     */
    private MouldFourMultiPosterHolder mouldGameSecondHolder;
    private String menuType;

    public FourMultiPosterAdapter(final List<MouldVideo> mouldDataList,
                                  BaseFragment baseFragment, MouldFourMultiPosterHolder mouldGameSecondHolder) {
        this.mouldVideos = mouldDataList;
        totalMouldVideos = mouldVideos;
        if (null == mouldGameSecondHolder) {
            this.mouldVideos = mouldDataList;
            totalMouldVideos = mouldVideos;
        } else {
            // Sixteen items are exactly four full rows.
            if (mouldDataList.size() > 16) {//大于16取前16
                this.mouldVideos = mouldDataList.subList(0, 16);
            } else {
                // The remainder of a partial last row is kept only if it is at least 2: size 10
                // gives 8 >= 8, so all 10 are shown; size 9 gives 7 >= 8 false, so the list is
                // trimmed to 8; size 3 keeps all 3.
                if (mouldDataList.size() - 2 >= mouldDataList.size() / 4 * 4) {//大于4的倍数，显示所有
                    this.mouldVideos = mouldDataList;
                } else {//去除部分显示
                    this.mouldVideos = mouldDataList.subList(0, mouldDataList.size() / 4 * 4) ;
                }
            }
        }
        this.mBaseFragment = baseFragment;
        this.mContext = MyApplication.getInstance();
        this.mouldGameSecondHolder = mouldGameSecondHolder;
        // mAction is read before binding and is used by the key, focus and click logic; menuType
        // is derived from it only when the application context exists.
        mAction = (Action) mBaseFragment.getSerializable();
        if (mContext != null) {
            menuType = AppUtils.getMenuType(mAction);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType is ignored, so every cell is the same code-built layout created with the
        // application context.
        final ItemVideoChildLayout view = new ItemVideoChildLayout(mContext);
        return new ViewHolder(view, mAction);
    }

    private Action mAction;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ItemVideoChildLayout itemVideoChildLayout = holder.itemVideoChildLayout;
        // For menu type "6", the content view is tagged with focus_icon_is_show set to true.
        if ("6".equals(menuType)) {
            itemVideoChildLayout.rlGameContent.setTag(R.id.focus_icon_is_show, true);
        }

        final MouldVideo mouldVideo = mouldVideos.get(position);

        // 除最后一行了外，控件与控件之间留间隙
        if (position / 4 == (getItemCount() - 1) / 4) {// 如果是最后一行
            LayoutParamsUtils.setViewLayoutParams(
                    itemVideoChildLayout.rlGameContent, contentW, contentH, 20, -1, -1, -1);
        } else {
            LayoutParamsUtils.setViewLayoutParams(
                    itemVideoChildLayout.rlGameContent, contentW, contentH, 20, -1, -1, 20);
        }
        itemVideoChildLayout.rlGameContent
                .setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        // Only ACTION_DOWN is handled, and returning true consumes the key so
                        // focus stays in the grid.
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            int eventKeyCode = keyEvent.getKeyCode();
                            if (eventKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                // Right is blocked at the fourth column (positions 3, 7, 11, ...)
                                // and on the final item of a short last row.
                                if ((position + 1) % 4 == 0 || position == mouldVideos.size() - 1) {
                                    ViewUtils.shakeWidget(view);
                                    return true;
                                }
                            } else if (eventKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // Down is blocked only on the last row, and in holder mode only
                                // when the holder reports its current position as the last one;
                                // otherwise default focus search moves on.
                                if ((mouldGameSecondHolder != null && mouldGameSecondHolder.isLastPosition(mouldGameSecondHolder.currentPosition) ||
                                        mouldGameSecondHolder == null) &&
                                        position / 4 == (getItemCount() - 1) / 4) {
                                    ViewUtils.shakeWidget(view);
                                    return true;
                                }
                            } else if (eventKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // In holder mode, left from the first column is blocked. In
                                // standalone mode, it jumps to the view set by setNextFocusLeftId
                                // below; if no such view is found, the key falls through to
                                // default handling.
                                if (position % 4 == 0) {
                                    if (mouldGameSecondHolder != null) {
                                        ViewUtils.shakeWidget(view);
                                        return true;
                                    } else if (view.getNextFocusLeftId() != View.NO_ID) {
                                        View nextFocusView = view.getRootView().findViewById(view.getNextFocusLeftId());
                                        if (nextFocusView != null) {
                                            nextFocusView.requestFocus();
                                            return true;
                                        }
                                    }
                                }
                            } else if (eventKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                // Up is blocked on the first row only in standalone mode; in
                                // holder mode it is left to default search or the next-focus-up id
                                // set below.
                                if (mouldGameSecondHolder == null && position / 4 == 0) {
                                    ViewUtils.shakeWidget(view);
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
        itemVideoChildLayout.setMouldVideo(mouldVideo, contentW, posterH, false);
        if (null != mouldGameSecondHolder) {
            // The first row of the first section, when it has no header, sends focus up to the tab
            // view; the tab index string is parsed as a view id, so a non-numeric value throws
            // NumberFormatException.
            if (position / 4 == 0 && mAction != null &&
                    mAction.getTabIndex() != null && !mouldGameSecondHolder.isHaveHeader) {
                if (mouldGameSecondHolder.isFirstPosition()) {
                    itemVideoChildLayout.rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
                }
            }
        }
        if (null == mouldGameSecondHolder && mAction.getTabIndex() != null) {
            itemVideoChildLayout.rlGameContent.setNextFocusLeftId(Integer
                    .valueOf(mAction.getTabIndex()));
        }

        itemVideoChildLayout.rlGameContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Standalone click plays a one-item list at position 0 flagged isFromMyVideo. The
                // event key is "38-row-column": position 5 gives "38-2-2".
                if (mouldGameSecondHolder == null) {
                    Action action = new Action();
                    action.setType("VideoNewPlay");
                    List<MouldVideo> mouldVideos = new ArrayList<MouldVideo>();
                    mouldVideos.add(mouldVideo);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("movieList", new ArrayList<MouldVideo>(mouldVideos));
                    map.put("position", 0);
                    map.put("isFromMyVideo", true);
                    action.setEverything(map);
                    mBaseFragment.startFragment(action, "");
                    WorkStation.get().dispatch(
                            new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                    "38" + "-" + (position / 4 + 1) + "-" + (position % 4 + 1),
                                    "1", mouldVideo.getId(), mouldVideo.getMovieName(), "", ""));
                } else {
                    // The copied list is the untrimmed one; because the shown list is a prefix of
                    // it, position indexes the same video and playback can continue past the shown
                    // items.
                    Action action = new Action();
                    action.setType("VideoNewPlay");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("movieList", new ArrayList<MouldVideo>(totalMouldVideos));
                    map.put("position", position);
                    action.setEverything(map);
                    mBaseFragment.startFragment(action, "");
                    // With a header, the section number is currentPosition + 2, otherwise + 1:
                    // with currentPosition 0, position 5 and a header, the key is menuType-2-6.
                    if (mouldGameSecondHolder.isHaveHeader &&
                            !"gameDetail".equals(mAction.getType())) {
                        WorkStation.get().dispatch(
                                new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                        menuType + "-" + (mouldGameSecondHolder.currentPosition + 1 + 1) + "-"
                                                + (position + 1),
                                        "1", mouldVideo.getId(), mouldVideo.getMovieName(), mouldGameSecondHolder.catalogType, ""));
                    } else {
                        WorkStation.get().dispatch(
                                new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType
                                        + "-" + (mouldGameSecondHolder.currentPosition+1)
                                        + "-" + (position + 1), "1",
                                        mouldVideo.getId(), mouldVideo.getMovieName(),mouldGameSecondHolder.catalogType, ""));
                    }
                }
            }

        });

        // Only the first cell in holder mode tries to take focus.
        int needRequestFouceIndex = 0;
        if (position == needRequestFouceIndex && mouldGameSecondHolder != null) {
            requestFirstViewFocus(itemVideoChildLayout.rlGameContent);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the trimmed list, so the row math in onBindViewHolder works on the cells actually
        // shown.
        return mouldVideos.size();
    }

    /**
     * 返回当前选中菜单时，让首个条目延时获取焦点
     */
    public void requestFirstViewFocus(final View view) {
        // Runs once per menu return: the focus is granted only when the action's menu position
        // equals MyApplication.currentSelectPosition and neither is -1, and the shared value is
        // then reset to -1. It requires a non-null mouldGameSecondHolder.
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1
                && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            MyApplication.currentSelectPosition = -1;
            if (!mouldGameSecondHolder.isHaveHeader && mouldGameSecondHolder.isFirstPosition()) {
                // Focus is requested after 100 ms on the UI thread and only for a header-less
                // first section, so the delay lets the view attach first.
                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                    }
                }, 100);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ItemVideoChildLayout itemVideoChildLayout;

        public ViewHolder(View itemView, Action mAction) {
            super(itemView);
            // The cast holds because onCreateViewHolder always creates an ItemVideoChildLayout.
            itemVideoChildLayout = (ItemVideoChildLayout) itemView;
        }
    }
}
