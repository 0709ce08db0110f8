/*
 * Binds a list of MouldGame entries to fixed-size poster cards and wires each card's focus, key
 * and click handling for D-pad use. The row that hosts these cards is a MouldGameSecondHolder,
 * which the adapter asks whether its row is first or last, for its adapter position and for its
 * catalog type. Sizes are scaled once into static fields with Utilities.getCurrentWidth and reused
 * by both the ViewHolder and binding. On focus a card restyles itself, may expand its name to two
 * lines and may smooth-scroll into place. A click opens a gameDetail fragment and dispatches a
 * click event. Item 0 can take focus after a delay when this menu is the one marked in
 * MyApplication.currentSelectPosition.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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

public class SecondGameAdapter extends RecyclerView.Adapter<SecondGameAdapter.ViewHolder> {

    /**
     * Design-pixel sizes scaled to the screen once at class load; the card height of 474 minus the
     * poster height of 434 leaves 40, the single-line name height set during binding.
     */
    public static final int itemSecondGameW = Utilities.getCurrentWidth(331);
    private static final int itemSecondGameH = Utilities.getCurrentWidth(474);
    private static final int itemSecondGamePosterH = Utilities.getCurrentWidth(434);   /*品字型海报*/
    public static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);

    private Context mContext;
    private List<MouldGame> mouldGames;
    private BaseFragment mBaseFragment;
    private Action mAction;
    RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager linearLayoutManager;
    private String loadTag;
    private String menuType;  /*大分类类型*/
    private MouldGameSecondHolder mouldGameSecondHolder;
    /**
     * Time of the last accepted DPAD_LEFT press; it is one field for the whole adapter, so every
     * card shares it, and the starting 0 lets the first press through.
     */
    private long DOUBLE_CLICK_TIME = 0;


    public SecondGameAdapter(List<MouldGame> list, BaseFragment baseFragment,
                             LinearLayoutManager linearLayoutManager,
                             MouldGameSecondHolder mouldGameSecondHolder) {
        this.mouldGames = list;
        this.mBaseFragment = baseFragment;
        // Uses the application instance rather than the fragment as context, so Glide loads and
        // the scroller are tied to the application.
        this.mContext = MyApplication.getInstance();
        this.mouldGameSecondHolder = mouldGameSecondHolder;
        mAction = (Action) mBaseFragment.getSerializable();
        // smoothScroller, menuType and linearLayoutManager are only assigned when the context is
        // non-null; the focus handler relies on the scroller and layout manager being set.
        if (mContext != null) {
            smoothScroller = new LinearSmoothScroller(mContext) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            menuType = AppUtils.getMenuType(mAction);
            this.linearLayoutManager = linearLayoutManager;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_second_new, parent, false);
        return new ViewHolder(view, mAction);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only menu type "6" marks the card to show a focus icon; the tag is read by focus
        // handling outside this adapter.
        if ("6".equals(menuType)) {
            holder.rlGameContent.setTag(R.id.focus_icon_is_show, true);  //显示焦点图标
        }
        final MouldGame mouldGame = mouldGames.get(position);
        final ImageView ivGamePoster = holder.ivGamePoster;
        String itemPicUrl = mouldGame.getGameVerticalLogo();
        // Reset to one line and 40 px every bind, because the focus handler may have left a
        // recycled view at two lines and 80 px.
        holder.tvGameName.setSingleLine(true);
        ((RelativeLayout.LayoutParams)holder.tvGameName.getLayoutParams()).height=Utilities.getCurrentWidth(40);
        holder.tvGameName.setText(mouldGame.getGameName());
        ((RelativeLayout.LayoutParams)ivGamePoster.getLayoutParams()).height = itemSecondGamePosterH;
        holder.tvGameName.setEllipsize(TextUtils.TruncateAt.END);
        // The placeholder is built at the poster's exact width and height, so the card keeps its
        // size until the real image arrives.
        Glide.with(mContext)
                .load(itemPicUrl)
                .asBitmap()
                .dontAnimate()
                .placeholder(ImgFileUtil.getDefaultBitmapDrawable(itemSecondGameW, itemSecondGamePosterH))
                .into(ivGamePoster);
        TextView tvGameType = holder.tvGameType;
        // Fills the corner type label and the VIP icon from the package id, the equity picture and
        // the game's corner tag.
        ViewUtils.showTag(tvGameType, holder.ivVip, mouldGame.getPackageId(), mouldGame.getEquitypicUrl(), ViewUtils.getCornerTag(mouldGame.getGameTagNewList()));
        final RelativeLayout rlGameContent = holder.rlGameContent;
        rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // When the game has a peripheral tag, its box is shown and the tag picture is
                    // loaded; if that load fails, the tag's name is shown as text instead.
                    if (ViewUtils.getPerTag(mouldGame.getGameTagNewList()) != null) {
                        holder.rlPer.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagPicUrl()).dontAnimate().into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                holder.ivPeripheral.setVisibility(View.VISIBLE);
                                holder.ivPeripheral.setImageDrawable(resource);
                                holder.tvPer.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                holder.ivPeripheral.setVisibility(View.GONE);
                                holder.tvPer.setVisibility(View.VISIBLE);
                                holder.tvPer.setText(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagName());
                                super.onLoadFailed(e, errorDrawable);
                            }
                        });
                    }
                    // Scrolls only when the focused card is the first visible item. For example,
                    // if item 3 is the first visible one and is partly cut off, it is snapped to
                    // the start so it is fully shown.
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstItemPosition == position) {
                        smoothScroller.setTargetPosition(position);
                        linearLayoutManager.startSmoothScroll(smoothScroller);
                    }
                    view.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                    holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                    holder.tvGameName.setTextColor(Color.BLACK);
                    // A name that measures wider than the text view minus its 20 px left padding
                    // switches to two lines, 80 px tall, with a light background and 1.2 line
                    // spacing. A null name skips this step.
                    if (mouldGame.getGameName() != null && holder.tvGameName.getPaint().measureText(mouldGame.getGameName()) > holder.tvGameName.getWidth() - Utilities.getCurrentWidth(20)) {
                        holder.tvGameName.setSingleLine(false);
                        holder.tvGameName.setMaxLines(2);
                        holder.tvGameName.setText(mouldGame.getGameName());
                        ((RelativeLayout.LayoutParams)holder.tvGameName.getLayoutParams()).height=Utilities.getCurrentWidth(80);
                        holder.tvGameName.setBackgroundResource(R.color.white_f2f2f2);
                        holder.tvGameName.setLineSpacing(0, (float) 1.2);
                    }
                    rlGameContent.setPadding(Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), Utilities.getCurrentWidth(4), 0);
                } else {
                    // Losing focus hides the peripheral tag, removes the card padding and restores
                    // the default background and white text.
                    holder.rlPer.setVisibility(View.GONE);
                    holder.tvGameName.setPadding(Utilities.getCurrentWidth(20), 0, 0, 0);
                    rlGameContent.setPadding(0, 0, 0, 0);
                    view.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                    if (mouldGame.getGameName() != null && mouldGame.getGameName().length() > 10) {
                        holder.tvGameName.setSingleLine(true);
                        ((RelativeLayout.LayoutParams)holder.tvGameName.getLayoutParams()).height=Utilities.getCurrentWidth(40);
                        holder.tvGameName.setText(mouldGame.getGameName());
                        holder.tvGameName.setBackgroundResource(0);
                        holder.tvGameName.setLineSpacing(0, (float) 1.0);
                    }
                    holder.tvGameName.setTextColor(Color.WHITE);
                }
                // Setting a background resource above replaces the drawable, so the rounded
                // corners are set again. Eight equal values give a radius of 7 scaled pixels on
                // all four corners.
                if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                    GradientDrawable myGrad = (GradientDrawable) rlGameContent.getBackground();
                    int i = Utilities.getCurrentWidth(7);
                    myGrad.setCornerRadii(new float[]{i, i, i, i, i, i, i, i});
                }
            }
        });


        /*首行设置上焦点跳回菜单标签*/
        if (mAction != null && mAction.getTabIndex() != null&&!mouldGameSecondHolder.isHaveHeader&&mouldGameSecondHolder.isFirstPosition()) {
            // The tab index string is parsed as a view id so that pressing up from the first row
            // goes to the menu tab; a non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            rlGameContent.setNextFocusUpId(Integer.valueOf(mAction.getTabIndex()));
        }

        rlGameContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Returning true consumes the key so focus does not move; false lets the default
                // focus search run.
                boolean b = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Pressing right on the last item shakes the card and is consumed, so
                        // focus cannot leave the row to the right.
                        if (position == mouldGames.size() - 1) {
                            ViewUtils.shakeWidget(view);
                            b = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mouldGameSecondHolder.isLastPosition(mouldGameSecondHolder.currentPosition)) {//最后一行禁止下跳
                            ViewUtils.shakeWidget(view);
                            b = true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Presses within 100 ms of the last accepted one are consumed, and only
                        // accepted presses update the time. For presses at 1000, 1050 and 1120 ms,
                        // the one at 1050 is swallowed and the one at 1120 passes, since 120 is
                        // not less than 100.
                        if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 100) {//防止左键重复
                            b = true;
                        } else {
                            DOUBLE_CLICK_TIME = System.currentTimeMillis();
                            // Left on the first item shakes and is consumed instead of moving
                            // focus out of the row.
                            if (position == 0) {
                                ViewUtils.shakeWidget(view);
                                b = true;
                            }
                        }
                    }  else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    }
                }
                return b;
            }
        });
        rlGameContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new gameDetail action carrying only the service id and opens
                // it with the game name as the title.
                Action action = new Action();
                action.setType("gameDetail");
                action.setServiceId(mouldGame.getServiceId());
                mBaseFragment.startFragment(action, mouldGame.getGameName());

                // The event label is menuType-row-column, with a 1-based column. The row is the
                // holder's adapter position plus 3 when the host action is itself gameDetail,
                // otherwise plus 1. For example, menuType "6", holder position 0 and item 2 give
                // "6-1-3", or "6-3-3" on a detail page.
                if ("gameDetail".equals(mAction.getType())) {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldGameSecondHolder.getAdapterPosition() + 3) + "-" + (position + 1), "2", mouldGame.getServiceId(), mouldGame.getGameName(),
                            mouldGameSecondHolder.catalogType, ""));
                } else {
                    WorkStation.get().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK, menuType + "-" + (mouldGameSecondHolder.getAdapterPosition() + 1) + "-" + (position + 1), "2", mouldGame.getServiceId(), mouldGame.getGameName(),
                            mouldGameSecondHolder.catalogType, ""));
                }
            }
        });
        // Only item 0 tries to take the initial focus, and requestFirstViewFocus decides whether
        // it actually does.
        if(position==0){
            requestFirstViewFocus(rlGameContent);
        }
    }

    @Override
    public int getItemCount() {
        return mouldGames.size();
    }

    /*当前菜单被选中时，首行第一项延迟获取焦点*/
    public void requestFirstViewFocus(final View view) {
        // Proceeds only when this action's menu position equals
        // MyApplication.currentSelectPosition and neither is -1. It resets the global to -1 at
        // once, so at most one bind per selection tries, even if this row turns out not to
        // qualify. The focus request is posted 100 ms later on the UI thread, and only for the
        // first row when it has no header.
        if(mAction.getMenuPosition() != -1 && MyApplication.currentSelectPosition != -1&&mAction.getMenuPosition() == MyApplication.currentSelectPosition){
        MyApplication.currentSelectPosition = -1;
        if(!mouldGameSecondHolder.isHaveHeader&&mouldGameSecondHolder.isFirstPosition()){
            WorkStation.get().runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                }
            }, 100);
        }

        }
    }

    public void setLoadTag(String loadTag) {
        this.loadTag = loadTag;
    }

    /**
     * Finds the item views and applies fixed sizes, text sizes and focus tags once at creation, so
     * binding only changes per-item content and focus styling.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlGameContent;
        RoundedImageView ivGamePoster;
        TextView tvGameType;
        TextView tvGameName;
        RelativeLayout rlPer;//外设标签
        ImageView ivPeripheral;
        TextView tvPer;
        ImageView ivVip;

        public ViewHolder(View itemView, Action mAction) {
            super(itemView);
            rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);
            // These tags set the focus effect for the card: poster style, a scale animation and no
            // translation. They are read by focus handling elsewhere.
            rlGameContent.setTag(R.id.focus_type, "focus_poster");
            rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);//放大特效
            rlGameContent.setTag(R.id.focus_type_is_translate, false);
            // The params object is changed in place further down, where the card's width, height
            // and left margin are set.
            RecyclerView.LayoutParams rlGameContentLp = (RecyclerView.LayoutParams) rlGameContent.getLayoutParams();

            ivGamePoster = (RoundedImageView) itemView.findViewById(R.id.ivGamePoster);
            // Only the top corners of the poster are rounded, so its bottom edge meets the name
            // strip below it.
            ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(7), Utilities.getCurrentWidth(7), 0, 0);
            // Gives the card background the same 7 px corner radius on all corners that the focus
            // handler sets again after each background change.
            if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                GradientDrawable myGrad = (GradientDrawable) rlGameContent.getBackground();
                int i = Utilities.getCurrentWidth(7);
                myGrad.setCornerRadii(new float[]{i, i, i, i, i, i, i, i});
            }
            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width = itemSecondGameW;
            ivGamePosterLp.height = itemSecondGamePosterH;
            tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));
            tvGameName = (TextView) itemView.findViewById(R.id.tvGameName);
            tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            tvGameName.setPadding(itemSecondGameLeftMargin, 0, 0, 0);
            rlGameContentLp.width = itemSecondGameW;
            rlGameContentLp.height = itemSecondGameH;
            rlGameContentLp.leftMargin = itemSecondGameLeftMargin;
            rlPer = (RelativeLayout) itemView.findViewById(R.id.rl_per);
            LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1, -1, -1, -1);
            ivPeripheral = (ImageView) itemView.findViewById(R.id.iv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1, -1, -1, -1);
            tvPer = (TextView) itemView.findViewById(R.id.tv_peripheral);
            tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
        }
    }
}
