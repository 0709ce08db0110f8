/*
 * Builds and refreshes one cell of a collected-games grid on a TV screen, where cells sit in rows
 * of six and are driven by D-pad focus. onCreateView inflates the cell and sizes it for the
 * screen. It then loads the poster and up to four peripheral tag icons, attaches click, focus and
 * key listeners, and stores the poster, name, content and type views in a ViewHolder tag in that
 * order. onUpdateView later reads those views back by index to rebind a reused cell to new data,
 * so both methods must agree on that order. The four key counters are shared by the listeners of
 * this holder: key handling reads them to decide when to shake the cell or broadcast a refresh,
 * and losing focus zeroes them.
 */
package com.talrario.gamehalltv.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.GenericActivity;
import cn.emagsoftware.ui.adapterview.DataHolder;
import cn.emagsoftware.ui.adapterview.ViewHolder;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MyCollectGameBean.ResultDataEntity.CollectionEntity;
import com.talrario.gamehalltv.manager.entity.PeripheralTag;
import com.talrario.gamehalltv.util.FusionFeild;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 收藏游戏DataHolder
 *
 */
public class CollectGameItemHolder extends DataHolder {

    /**
     * 游戏列表item类型0
     */
    public static final int MOULD_GAME_FRIST_ITEM = 0;

    /**
     * 游戏列表item类型1
     */
    public static final int MOULD_GAME_SECOND_ITEM = 1;
    /**
     * Chooses the name strip style: the value 0 gives a short translucent black bar, 1 gives a
     * taller bar with a bottom cover image, and any other value leaves the inflated layout as is.
     */
    private int itemType;
    private BaseFragment mBaseFragment;
    /**
     * Action of the hosting fragment; its type picks the larger card size and its tab index sets
     * the left-focus target of the first cell.
     */
    private Action mAction;
    private Context mContext;
    /**
     * Total number of items in the list, used with the six-per-row layout to find the last cell
     * and the last row.
     */
    private int mSize;
    /**
     * Per-direction counts of D-pad events seen on this cell since it last lost focus; each key
     * event of a direction adds one whatever its action, so a press and its release may both
     * count.
     */
    private int onKeyDownTimes;
    private int onKeyLeftTimes;
    private int onKeyRightTimes;
    private int onKeyUpTimes;


    public CollectGameItemHolder(Context context, Object data, int itemType, DisplayImageOptions[] options, BaseFragment baseFragment, int size) {
        super(data, options);
        mContext = context;
        this.itemType = itemType;
        mBaseFragment = baseFragment;
        // The cast throws ClassCastException if the fragment holds a serializable that is not an
        // Action; a null value leaves mAction null, which each later use checks.
        mAction = (Action) mBaseFragment.getSerializable();
        mSize = size;

    }

    @TargetApi(21)
    @Override
    public View onCreateView(Context context, final int position, Object data) {
        final CollectionEntity mouldGame = (CollectionEntity) data;
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_collect_generic, null);

        RelativeLayout rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);
        RelativeLayout rlGameInfo = (RelativeLayout) itemView.findViewById(R.id.rlGameInfo);
        RelativeLayout.LayoutParams rlGameContentLp = (RelativeLayout.LayoutParams) rlGameContent
                .getLayoutParams();
        RelativeLayout.LayoutParams rlGameInfoLp = (RelativeLayout.LayoutParams) rlGameInfo
                .getLayoutParams();
        // Inside a game detail page the cell is larger; in both cases the outer content box
        // exceeds the inner info box by 46 wide and 48 high, e.g. 326-280 and 416-368.
        if (mAction != null && "gameDetail".equals(mAction.getType())) {
            rlGameInfoLp.width = Utilities.getCurrentWidth(280);
            rlGameInfoLp.height = Utilities.getCurrentHeight(368);
            rlGameContentLp.width = Utilities.getCurrentWidth(326);
            rlGameContentLp.height = Utilities.getCurrentHeight(416);
        } else {
            rlGameInfoLp.width = Utilities.getCurrentWidth(240);
            rlGameInfoLp.height = Utilities.getCurrentHeight(316);
            rlGameContentLp.width = Utilities.getCurrentWidth(286);
            rlGameContentLp.height = Utilities.getCurrentHeight(364);
        }

        // Only the first cell of a list whose type is not 0 sends left focus to the view whose id
        // is the tab index; Integer.valueOf throws NumberFormatException if the tab index is not a
        // decimal integer.
        if (mAction != null && mAction.getTabIndex() != null && position == 0 && itemType != MOULD_GAME_FRIST_ITEM) {
            rlGameContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
        }

        // A click opens a game detail fragment for this game's service id, titled with its name.
        rlGameContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Action action = new Action();
                action.setType("gameDetail");
                action.setServiceId(mouldGame.getServiceId());
                mBaseFragment.startFragment(action, mouldGame.getServiceName());
            }


        });

        RoundedImageView ivGamePoster = (RoundedImageView) itemView
                .findViewById(R.id.ivGamePoster);
        String posterUrlBig = (String) mouldGame.getLogo();
        // Picasso rejects an empty path, so an empty logo URL is swapped for the literal "null",
        // which fails to load and leaves the placeholder showing.
        Picasso.with(context).load(Utilities.isEmpty(posterUrlBig) ? "null" : posterUrlBig)
                .transform(Utilities.getTransformation(ivGamePoster)).placeholder(R.drawable.bg_item_default).into(ivGamePoster);

        final TextView tvGameName = (TextView) itemView.findViewById(R.id.tvGameName);
        tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
        tvGameName.setText(mouldGame.getServiceName());
        RelativeLayout.LayoutParams tvGameNameLp = (RelativeLayout.LayoutParams) tvGameName
                .getLayoutParams();
        if (itemType == MOULD_GAME_FRIST_ITEM) {
            tvGameNameLp.height = Utilities.getCurrentHeight(44);
            tvGameName.setBackgroundColor(Color.BLACK);
            tvGameName.getBackground().setAlpha(40);
        } else if (itemType == MOULD_GAME_SECOND_ITEM) {
            tvGameNameLp.height = Utilities.getCurrentHeight(121);
            tvGameName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            tvGameName.setPadding(0, 0, 0, Utilities.getCurrentHeight(20));
            tvGameName.setBackgroundResource(R.drawable.bg_poster_cover_bottom);
        }

        TextView tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
        tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
        tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));
        ViewUtils.setGameType(tvGameType, mouldGame.getPackageId(), mouldGame.getGameType());
        final LinearLayout labelLayout = (LinearLayout) itemView.findViewById(R.id.label_layout);
        RelativeLayout.LayoutParams llGameTagsLp = (RelativeLayout.LayoutParams) labelLayout
                .getLayoutParams();
        // The tag row takes the same 121-unit height as the type-1 name strip.
        llGameTagsLp.height = Utilities.getCurrentHeight(121);
        final List<PeripheralTag> mGameTagList = mouldGame.getPeripheralTags();
        if (mGameTagList != null && mGameTagList.size() > 0) {
            // Drops any children the layout came with before adding icons; with no tags the
            // inflated children stay.
            labelLayout.removeAllViews();
            // 最多显示4个外设标签
            for (int i = 0; i < (mGameTagList.size() > 4 ? 4 : mGameTagList.size()); i++) {
                PeripheralTag peripheralTag = mGameTagList.get(i);
                peripheralTag.getWsOrderFlag();
                String peripheralIconUrl = peripheralTag.getWsIconUrl();//图标地址
                LogUtils.e("1215", "peripheralIconUrl:" + peripheralIconUrl);
                String peripheralType = peripheralTag.getWsType();
                LogUtils.e("1215", "peripheralType:" + peripheralType + ",gameName:" + mouldGame.getServiceName());
                ImageView gameTagImageView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(34), Utilities.getCurrentHeight(28));
                params.leftMargin = Utilities.getCurrentWidth(16);
                params.bottomMargin = Utilities.getCurrentWidth(26);
                gameTagImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                gameTagImageView.setLayoutParams(params);
                // The default icon for the tag type is the placeholder while the tag URL loads,
                // and it remains when the URL is empty.
                int defaultIcon = ViewUtils.getPeripheralTagDefaultIcon(peripheralType, false);
                Picasso.with(mContext).load(Utilities.isEmpty(peripheralIconUrl) ? "null" : peripheralIconUrl).placeholder(defaultIcon).into(gameTagImageView);
                labelLayout.addView(gameTagImageView);
            }
        }

        // Focus toggles the name marquee and the focus background; the tag row ends up hidden
        // after any focus change, with the name shown instead.
        rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                tvGameName.setSelected(hasFocus);
                ViewUtils.setFocusUI(arg0, R.drawable.bg_item_focus_tag, 1.03f, hasFocus);
                // When the focus background is a layer list, its first layer must be a
                // GradientDrawable or the cast throws; it gets a 5-unit orange stroke and is inset
                // 17 units on each side.
                if (arg0.getBackground() instanceof LayerDrawable) {
                    LayerDrawable ld = (LayerDrawable) arg0.getBackground();
                    GradientDrawable gradientDrawable = (GradientDrawable) ld.getDrawable(0);
                    gradientDrawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                    ld.setLayerInset(0,
                            Utilities.getCurrentWidth(17),
                            Utilities.getCurrentWidth(17),
                            Utilities.getCurrentWidth(17),
                            Utilities.getCurrentWidth(17));
                }
                if (hasFocus) {
                    tvGameName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    if (mGameTagList != null && mGameTagList.size() > 0) {
                        labelLayout.setVisibility(View.GONE);
                        tvGameName.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvGameName.setEllipsize(TextUtils.TruncateAt.END);
                    labelLayout.setVisibility(View.GONE);
                    if (tvGameName != null && tvGameName.getVisibility() != View.VISIBLE) {
                        tvGameName.setVisibility(View.VISIBLE);
                    }
                    // Leaving the cell zeroes the key counters, so the edge checks below only
                    // react to moves made during the current focus.
                    onKeyRightTimes = 0;
                    onKeyLeftTimes = 0;
                    onKeyUpTimes = 0;
                    onKeyDownTimes = 0;
                }

                if (hasFocus && position >= 0 && position < 6) {
                    LogUtils.printLn("1120>>>>>>>>>");
                }

            }
        });
        final int finalPosition = position;
        rlGameContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Right on a row end or on the last item shakes and consumes the event so focus
                // cannot leave; e.g. position 5 gives (5+1)%6 == 0, and with 8 items position 7 is
                // mSize-1. Only ACTION_DOWN triggers this; the release falls through and is
                // counted.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && ((finalPosition + 1) % 6 == 0 || finalPosition == mSize - 1)) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                    onKeyRightTimes++;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // On the first cell of a row, a left key after any earlier move during this
                    // focus broadcasts a focus refresh to the page; the event is not consumed.
                    if (finalPosition == 0 || (finalPosition % 6) == 0) {
                        if (onKeyRightTimes >= 1 || onKeyDownTimes >= 1 || onKeyLeftTimes >= 1 || onKeyUpTimes >= 1) {
                            GenericActivity.sendRefresh(mContext, "TYPE_PAGE_FOUCUS_MINE_COLLECT", null);
                        }

                    }

                    onKeyLeftTimes++;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // In the first row (positions 0 to 5), an up key after a prior up, right or
                    // left move scrolls the page to its start and shakes, but still returns false
                    // so normal focus search runs.
                    if (onKeyUpTimes >= 1 || onKeyRightTimes >= 1 || onKeyLeftTimes >= 1) {
                        if (finalPosition >= 0 && finalPosition < 6) {
                            GenericActivity.sendRefresh(mContext, "TYPE_SCROLL_VIEW_TO_START", null);
                            ViewUtils.shakeWidget(v);
                        }
                    }
                    onKeyUpTimes++;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down is checked only when both FusionFeild empty flags are true; otherwise
                    // it always passes through and is just counted.
                    if (FusionFeild.mineCollectGameSpecialIsEmpty
                            && FusionFeild.mineCollectVideoSpecialIsEmpty) {
                        // With at most one row, a down key after a sideways move during this focus
                        // shakes and is consumed.
                        if (mSize <= 6 && (onKeyRightTimes >= 1 || onKeyLeftTimes >= 1) && finalPosition < mSize) {
                            ViewUtils.shakeWidget(v);
                            return true;
                        } else if (mSize > 6 && onKeyDownTimes >= 1) {
                            // With more rows, baseLine is the index of the last row: 14 items give
                            // (14-1)/6 = 2, so positions 12 and 13 shake on down once a down has
                            // already been counted.
                            int baseLine = (mSize - 1) / 6;
                            if (finalPosition >= baseLine * 6 && finalPosition < mSize) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        }
                    }
                    onKeyDownTimes++;
                }

                // Returning false lets the default focus handling move to the neighbouring cell.
                return false;
            }
        });


        // The order poster, name, content, type is the index order onUpdateView reads from
        // getParams.
        ViewHolder vh = new ViewHolder(ivGamePoster,
                tvGameName, rlGameContent, tvGameType);
        itemView.setTag(vh);
        return itemView;
    }

    /**
     * Rebinds a reused cell to new data through the views stored by onCreateView. It reloads the
     * poster, name, name strip style, click target and game type. It does not rebuild tag icons,
     * resize boxes or replace the focus and key listeners.
     */
    @Override
    public void onUpdateView(Context context, int position, View itemView,
                             Object data) {
        final CollectionEntity mouldGame = (CollectionEntity) data;
        ViewHolder vh = (ViewHolder) itemView.getTag();
        View[] subViews = vh.getParams();

        RoundedImageView ivGamePoster = (RoundedImageView) subViews[0];
        String posterUrlBig = (String) mouldGame.getLogo();
        // Same empty-URL substitution as at creation, but with a different placeholder drawable.
        Picasso.with(context).load(Utilities.isEmpty(posterUrlBig) ? "null" : posterUrlBig)
                .transform(Utilities.getTransformation(ivGamePoster)).placeholder(R.drawable.vertical_default_icon).into(ivGamePoster);

        TextView tvGameName = (TextView) subViews[1];
        tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
        tvGameName.setText(mouldGame.getServiceName());
        RelativeLayout.LayoutParams tvGameNameLp = (RelativeLayout.LayoutParams) tvGameName
                .getLayoutParams();

        if (itemType == MOULD_GAME_FRIST_ITEM) {
            tvGameNameLp.height = Utilities.getCurrentHeight(44);
            tvGameName.setBackgroundColor(Color.BLACK);
            tvGameName.getBackground().setAlpha(40);
        } else if (itemType == MOULD_GAME_SECOND_ITEM) {
            tvGameNameLp.height = Utilities.getCurrentHeight(121);
            tvGameName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            tvGameName.setPadding(0, 0, 0, Utilities.getCurrentHeight(20));
            tvGameName.setBackgroundResource(R.drawable.bg_poster_cover_bottom);
        }

        RelativeLayout rlGameContent = (RelativeLayout) subViews[2];
        // The click listener is replaced so a click opens the newly bound game rather than the one
        // captured at creation.
        rlGameContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Action action = new Action();
                action.setType("gameDetail");
                action.setServiceId(mouldGame.getServiceId());
                mBaseFragment.startFragment(action, mouldGame.getServiceName());
            }


        });

        TextView tvGameType = (TextView) subViews[3];
        ViewUtils.setGameType(tvGameType, mouldGame.getPackageId(), mouldGame.getGameType());

    }


}
