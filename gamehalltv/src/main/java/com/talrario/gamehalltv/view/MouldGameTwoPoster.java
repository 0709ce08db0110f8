/*
 * Shows one catalog module as a row of two posters with an optional title, for a D-pad driven TV
 * screen. onUpdateViewHolder binds the row: it records the module, the full module list and the
 * row position, then fills the left and right posters from the first non-empty list among games,
 * videos, ads and themes. The stored module and list later decide what a click opens, which key
 * presses are swallowed at the row's edges, and whether this row takes the first focus. A click
 * opens a detail, player, subject or ad screen through the fragment and queues a click event on
 * WorkStation.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldAdv;
import com.talrario.gamehalltv.manager.entity.MouldGame;
import com.talrario.gamehalltv.manager.entity.MouldTheme;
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
 * The holder is itself the click and key listener for both posters, so each handler tells the
 * posters apart by comparing the view with itemLeft or itemRight.
 */
public class MouldGameTwoPoster extends BaseViewHolder<GenericMould> implements View.OnClickListener, View.OnKeyListener {

    private Context mContext;
    private BaseFragment mBaseFragment;
    private TextView tvMouldTitele;
    private Action mAction;

    public int currentPosition;
    public boolean isHaveHeader, isHaveTitle;

    private List<MouldGame> mouldGames;
    private ItemTwoPosterLayout itemLeft, itemRight;
    private GenericMould genericMould;
    private ArrayList<GenericMould> genericMoulds;
    private String menuType;

    /**
     * Computed once when the class loads and shared by every holder.
     */
    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);

    public MouldGameTwoPoster(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);

        mContext = context;

        mBaseFragment = baseFragment;

        // The fragment's serializable payload is cast to Action; it supplies the menu type, tab
        // index, menu position and type read below.
        mAction = (Action) mBaseFragment.getSerializable();

        tvMouldTitele = (TextView) itemView.findViewById(R.id.tvMouldTitele);
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        tvMouldTiteleLp.setMargins(itemSecondGameLeftMargin, 0, 0, 0);
        tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        itemLeft = (ItemTwoPosterLayout) itemView.findViewById(R.id.item_left);
        itemRight = (ItemTwoPosterLayout) itemView.findViewById(R.id.item_right);
        ((View)itemLeft.getParent()).setPadding(Utilities.getCurrentWidth(20), 0, 0, Utilities.getCurrentHeight(60));
        LayoutParamsUtils.setViewLayoutParams(itemLeft, 858, 438);
        // Both posters get 858 by 438; the right one also gets a left margin of 20 so the pair is
        // spaced apart.
        LayoutParamsUtils.setViewLayoutParams(itemRight, 858, 438, 20, 0, 0, 0);

        // Listeners are set on each item's inner rlGamePoster, so onKey and onClick receive that
        // inner view, not the item layout.
        itemLeft.rlGamePoster.setOnKeyListener(MouldGameTwoPoster.this);
        itemRight.rlGamePoster.setOnKeyListener(MouldGameTwoPoster.this);

        itemLeft.rlGamePoster.setOnClickListener(MouldGameTwoPoster.this);
        itemRight.rlGamePoster.setOnClickListener(MouldGameTwoPoster.this);

        // Computed once per holder from the fragment's action; it becomes the first part of every
        // click event label.
        menuType = AppUtils.getMenuType(mAction);

        initChildView();
    }

    public void onUpdateViewHolder(GenericMould genericMould, Object data, boolean isHaveHeader, int position) {

        String title = genericMould.getCatalogName();
        this.genericMould = genericMould;
        // data must be an ArrayList of GenericMould holding the whole module list, or this cast
        // throws ClassCastException. isLastPosition and isFirstPosition read this list.
        genericMoulds = (ArrayList<GenericMould>) data;

        if (TextUtils.isEmpty(title)) {
            isHaveTitle = false;
            tvMouldTitele.setVisibility(View.GONE);
        } else {
            isHaveTitle = true;
            tvMouldTitele.setVisibility(View.VISIBLE);
            tvMouldTitele.setText(title);
        }

        mouldGames = genericMould.getGameList();

        currentPosition = position;
        this.isHaveHeader = isHaveHeader;
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        // Set again on every bind, replacing the constructor's margin with one that also has a
        // bottom gap.
        tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, Utilities.getCurrentHeight(30));


        // Only one list type fills the row, checked in the order games, videos, ads, themes; if
        // all are null or empty, neither poster is rebound.
        if (mouldGames != null && mouldGames.size() > 0) {
            updateChildViewGameData(mouldGames, data, position);
        } else if (genericMould.getVedioList() != null && genericMould.getVedioList().size() > 0) {
            updateChildViewVideoData(genericMould.getVedioList(), data, position);
        } else if (genericMould.getAdvList() != null && genericMould.getAdvList().size() > 0) {
            updateChildViewAdvData(genericMould.getAdvList(), data, position);
        } else if (genericMould.getThemeList() != null && genericMould.getThemeList().size() > 0) {
            updateChildViewThemeData(genericMould.getThemeList(), data, position);
        }

        //当选择第一个的时候设置nextfocus up为tab
        if (mAction != null && mAction.getTabIndex() != null && isFirstPosition()) {
            itemLeft.rlGamePoster.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
            itemRight.rlGamePoster.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
        }

        // The left poster is always the candidate; requestFirstViewFocus decides whether it really
        // gets focus.
        requestFirstViewFocus(itemLeft);

    }

    /**
     * 是否当前模板的最后一个位置
     */
    public boolean isLastPosition(int pos) {
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;
        //跳过倒数几个不显示的模板
        for (int i = lastPosition; i >= 0 && (genericMoulds.get(i).isHide() || "###".equals(genericMoulds.get(i).getCatalogType())); i--) {
            lastPosition--;
        }
        return pos == lastPosition;
    }

    private void initChildView() {

    }

    private void updateChildViewGameData(List<MouldGame> mouldGames, Object data, int position) {
        // With a single entry only the left poster is bound. The same holds for the other three
        // update methods.
        itemLeft.setMouldGame(mouldGames.get(0));
        // A list with more than two entries still shows only the first two.
        if (mouldGames.size() > 1) {
            itemRight.setMouldGame(mouldGames.get(1));
        }
    }

    private void updateChildViewAdvData(List<MouldAdv> mouldAdvs, Object data, int position) {
        itemLeft.setMouldAdv(mouldAdvs.get(0));
        if (mouldAdvs.size() > 1) {
            itemRight.setMouldAdv(mouldAdvs.get(1));
        }
    }

    private void updateChildViewThemeData(List<MouldTheme> mouldThemes, Object data, int position) {
        itemLeft.setMouldTheme(mouldThemes.get(0));
        if (mouldThemes.size() > 1) {
            itemRight.setMouldTheme(mouldThemes.get(1));
        }
    }

    private void updateChildViewVideoData(List<MouldVideo> mouldVideos, Object data, int position) {
        itemLeft.setMouldVideo(mouldVideos.get(0));
        if (mouldVideos.size() > 1) {
            itemRight.setMouldVideo(mouldVideos.get(1));
        }
    }

    /**
     * 判断是否为title下第一行的位置
     */
    public boolean isFirstPosition(int pos) {
        // Returns true for a null or empty list or a pos past the end. Otherwise pos counts as
        // first only if every module before it is hidden. Example: with index 0 hidden and index 1
        // visible, pos 1 gives true and pos 2 gives false.
        if (genericMoulds == null || genericMoulds.isEmpty() || pos > genericMoulds.size()) {
            return true;
        }
        for (int i = 0; i < pos; i++) {
            if (!genericMoulds.get(i).isHide()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为title下第一行的位置
     */
    public boolean isFirstPosition() {
        return isFirstPosition(currentPosition);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean hasKey = false;
        // Only key-down events are handled, and returning true consumes the key so focus stays
        // put. The poster shakes where focus would leave the row sideways (RIGHT on the right
        // poster, LEFT on the left) or go below the last visible module (DOWN on either).
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (v == itemRight.rlGamePoster) {
                    hasKey = true;
                    ViewUtils.shakeWidget(v);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (isLastPosition(currentPosition) && (v == itemLeft.rlGamePoster || v == itemRight.rlGamePoster)) {
                    hasKey = true;
                    ViewUtils.shakeWidget(v);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (v == itemLeft.rlGamePoster) {
                    hasKey = true;
                    ViewUtils.shakeWidget(v);
                }
            } else {
                hasKey = false;
            }
        } else {
            hasKey = false;
        }
        return hasKey;
    }

    @Override
    public void onClick(View v) {
        // The poster's parent is its ItemTwoPosterLayout, which holds the entity bound to that
        // side; clicks from views with any other parent are ignored.
        if (v.getParent() instanceof ItemTwoPosterLayout) {
            ItemTwoPosterLayout parentView = (ItemTwoPosterLayout) v.getParent();
            // The click checks games, videos, then ads before themes, the same order the bind
            // uses.
            if (genericMould.getGameList() != null && genericMould.getGameList().size() > 0) {
                // A null entity on the clicked side leaves the click without effect.
                MouldGame mouldGame = parentView.mouldGame;
                if (mouldGame != null) {
                    Action action = new Action();
                    action.setType("gameDetail");
                    action.setServiceId(mouldGame.getServiceId());
                    mBaseFragment.startFragment(action, mouldGame.getGameName());
                    // The event label is menuType-row-side, where row is the adapter position plus
                    // 3 when the current action type is "gameDetail" and plus 1 otherwise.
                    // Example: menuType "m", adapter position 4 and the right poster give "m-5-2",
                    // or "m-7-2" under gameDetail. The third argument is "2" for games; videos
                    // send "1", themes "8" and ads "9".
                    if ("gameDetail".equals(mAction.getType())) {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                menuType + "-" + (getAdapterPosition() + 3) + "-" + getChildPosition(parentView),
                                "2",
                                mouldGame.getServiceId(), mouldGame.getGameName(), catalogType, ""));
                    } else {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                menuType + "-" + (getAdapterPosition() + 1) + "-" + getChildPosition(parentView),
                                "2",
                                mouldGame.getServiceId(), mouldGame.getGameName(), catalogType, ""));
                    }
                }
            } else if (genericMould.getVedioList() != null && genericMould.getVedioList().size() > 0) {
                MouldVideo mouldVideo = parentView.mouldVideo;
                if (mouldVideo != null) {
                    Action action = new Action();
                    action.setType("VideoNewPlay");
                    Map<String, Object> datas = new HashMap<String, Object>();
                    // The player gets a copy of the whole video list plus the clicked video's
                    // index; indexOf yields -1 if that video is not in the list.
                    datas.put("movieList", new ArrayList<MouldVideo>(genericMould.getVedioList()));
                    datas.put("position", genericMould.getVedioList().indexOf(mouldVideo));
                    action.setEverything(datas);
                    mBaseFragment.startFragment(action, "");
                    if ("gameDetail".equals(mAction.getType())) {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                menuType + "-" + (getAdapterPosition() + 3) + "-" + getChildPosition(parentView),
                                "1",
                                mouldVideo.getId(), mouldVideo.getMovieName(), catalogType, ""));
                    } else {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                menuType + "-" + (getAdapterPosition() + 1) + "-" + getChildPosition(parentView),
                                "1",
                                mouldVideo.getId(), mouldVideo.getMovieName(), catalogType, ""));
                    }
                }
            } else if (genericMould.getThemeList() != null && genericMould.getThemeList().size() > 0
                    && (genericMould.getAdvList() == null || genericMould.getAdvList().isEmpty())) {
                // This branch runs only when the ad list is null or empty, so a module with both
                // themes and ads falls through to the ad branch below.
                MouldTheme mouldTheme = parentView.mouldTheme;
                if (mouldTheme != null) {
                    Action action = new Action();
                    action.setType("subject");
                    action.setCommonId(mouldTheme.getId());
                    mBaseFragment.startFragment(action, "");
                    if ("gameDetail".equals(mAction.getType())) {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                menuType + "-" + (getAdapterPosition() + 3) + "-" + getChildPosition(parentView),
                                "8",
                                mouldTheme.getId(), mouldTheme.getName(), catalogType, ""));
                    } else {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                menuType + "-" + (getAdapterPosition() + 1) + "-" + getChildPosition(parentView),
                                "8",
                                mouldTheme.getId(), mouldTheme.getName(), catalogType, ""));
                    }
                }
            } else if (genericMould.getAdvList() != null && genericMould.getAdvList().size() > 0) {
                MouldAdv mouldAdv = parentView.mouldAdv;
                if (mouldAdv != null) {
                    AppUtils.advJump(mouldAdv, mContext, mBaseFragment);
                    if ("gameDetail".equals(mAction.getType())) {
                        // Ad labels put a literal "1" before the side, so the right poster at
                        // adapter position 4 gives "m-5-12", or "m-7-12" under gameDetail; the id
                        // argument is empty and the ad URL fills the name slot.
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                menuType + "-" + (getAdapterPosition() + 3) + "-" + "1" + getChildPosition(parentView),
                                "9",
                                "", mouldAdv.getAdvUrl(), catalogType, ""));
                    } else {
                        WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,
                                menuType + "-" + (getAdapterPosition() + 1) + "-" + "1" + getChildPosition(parentView),
                                "9",
                                "", mouldAdv.getAdvUrl(), catalogType, ""));
                    }
                }
            }
        }
    }

    /**
     * Takes the item layout (the clicked view's parent), not the inner poster; returns 1 for left,
     * 2 for right and -1 for any other view.
     */
    private int getChildPosition(View v) {
       if (v == itemLeft) {
           return 1;
       } else if (v == itemRight) {
           return 2;
       } else {
           return -1;
       }
    }

    public void requestFirstViewFocus(final View view) {
        // Focus is claimed only when this fragment's menu position equals the global selected
        // position. The global is reset to -1 as soon as they match, even if this row then
        // declines, so at most one holder acts on a given selection.
        if (mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1
                && mAction.getMenuPosition() == MyApplication.currentSelectPosition) {
            MyApplication.currentSelectPosition = -1;
            if (!isHaveHeader && isFirstPosition()) {
                // Focus is requested 100 ms later on the UI thread, and only for the first visible
                // row when no header sits above it.
                WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.requestFocus();
                    }
                }, 100);
            }
        }
    }

}
