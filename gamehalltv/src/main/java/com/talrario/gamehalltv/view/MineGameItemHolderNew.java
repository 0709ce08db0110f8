/*
 * Builds and rebinds one poster tile in a five-column grid of the user's games. The `type` value
 * picks the behaviour: 1 is download management, 2 is installed games and 3 is uninstall.
 * onCreateView inflates and sizes the tile, installs focus, click and D-pad listeners, and stores
 * fourteen child views in a ViewHolder tag. onUpdateView reads those views back by index and
 * rebinds them to a new GameInfosDetail and position. Every listener reads the shared mData field
 * when it fires, so it acts on whatever item was bound last. At the grid edges, D-pad keys shake
 * the tile instead of moving focus.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.adapterview.ViewHolder;
import cn.emagsoftware.util.AsyncWeakTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.MyApplication;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.event.CloudGameClickEvent;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.util.gameDownload.DownloadStatusRefreshHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的游戏列表 item
 * <p>
 * 用于 下载管理、已安装、卸载界面
 */
public class MineGameItemHolderNew extends DataViewHolder {

    /**
     * Log tag used by the LogPrint calls that record the position being created or updated.
     */
    private String TAG = "MineGameItemHolderNew";

    /**
     * Context from the constructor. It is used for dialogs, the peripheral-icon Glide loads,
     * string lookups and DownloadStatusRefreshHelper. The listeners mix it with the context passed
     * into onCreateView and onUpdateView.
     */
    private Context mContext;
    /**
     * Fragment handed to LoginHintDialog when a logged-out user clicks a download that needs a VIP
     * check.
     */
    private BaseFragment mFragment;
    /**
     * Action read from the fragment in the constructor; when it carries a tab index, that index
     * becomes the left-focus target of first-column tiles.
     */
    private Action mAction;
    /**
     * Item currently bound, replaced on every onCreateView and onUpdateView call. Listeners read
     * this field when they fire, not when they are installed, so they follow the latest binding.
     */
    private GameInfosDetail mData;
    /**
     * Widget fields are assigned in onCreateView. onUpdateView works on local references taken
     * from the ViewHolder and reassigns only tvGameType, so refreshTextProgresss always acts on
     * the widgets of the most recently created view.
     */
    TextView tvGameType;
    private ImageView ivPeripheral;
    TextView tvPer;
    TextView tvInstall;
    TextView tvProgress;
    CircleProgressBar circleBar;
    private LinearLayout layout;
    private RelativeLayout rlPer;

    // type-1代表 下载管理，type-2代表 已安装，type-3 代表卸载
    int type;
    // 当前列表数据的总个数
    private int mSize;

    /**
     * Login prompt created and shown on each click that needs a VIP check while nobody is logged
     * in; each new prompt replaces the previous reference.
     */
    private Dialog mHintDialog;
    RoundedImageView ivPause;
    ImageView ivVip;

    /**
     * Key counters: onKeyRightTimes grows on each right press that stays inside a row, and all
     * four are set back to zero whenever the tile loses focus.
     */
    private int onKeyUpTimes;
    private int onKeyDownTimes;
    private int onKeyRightTimes;
    private int onKeyLeftTimes;

    /**
     * Stores collaborators and casts the fragment's getSerializable() result to Action, so that
     * result must be an Action or null. `size` is the total item count used by the bottom and
     * right edge checks; `type` selects the list variant for every later call.
     */
    public MineGameItemHolderNew(Context context, Object data, BaseFragment mineGameFragment, int size, int type) {

        super(data);
        this.mContext = context;
        this.mFragment = mineGameFragment;
        this.mAction = (Action) mineGameFragment.getSerializable();
        this.mSize = size;
        this.type = type;
    }

    /**
     * Returns null for type 0; any other type gets an inflated, sized and wired tile. Position i
     * is counted from zero, and the edge and first-column logic assume five tiles per row.
     */
    @Override
    public View onCreateView(final Context context, final int i, Object data) {
        View contentView;
        // The data object must be a GameInfosDetail, otherwise the cast throws.
        mData = (GameInfosDetail) data;

        switch (type) {
            case 0:
                contentView = null;
                break;
            default:
                LogPrint.d(TAG, "i=" + i);
                // Final copy of i so the key listener can capture the position this view was
                // created for.
                final int position = i;
                contentView = LayoutInflater.from(context).inflate(R.layout.item_mine_game_new, null);
                final RelativeLayout rlGameContent = (RelativeLayout) contentView.findViewById(R.id.rlGameContent);
                final RelativeLayout rlGameInfo = (RelativeLayout) contentView.findViewById(R.id.rlGameInfo);
                // Sizes are design values passed through Utilities and LayoutParamsUtils. The
                // content box (334x474) is 40 units larger in each direction than the info box
                // (294x434) it contains.
                rlGameInfo.setPadding(Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5), Utilities.getCurrentWidth(5));
                LayoutParamsUtils.setViewLayoutParams(rlGameInfo, 294, 434, -1, -1, -1, -1);
                LayoutParamsUtils.setViewLayoutParams(rlGameContent, 334, 474, -1, -1, -1, -1);
                final RoundedImageView ivGamePoster = (RoundedImageView) contentView.findViewById(R.id.ivGamePoster);
                RelativeLayout.LayoutParams ImageViewLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
                // Poster and the imgView overlay are given the same height, 374, so their vertical
                // extents match.
                ImageViewLp.height = Utilities.getCurrentHeight(374);
                final View imgView = contentView.findViewById(R.id.imgView);
                RelativeLayout.LayoutParams ImaViewLp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
                ImaViewLp.height = Utilities.getCurrentHeight(374);
                final String picUrl = mData.getGameVerticalLogo();
                // An empty logo URL becomes a null model, so Glide falls back to the placeholder
                // instead of requesting an empty string. The bitmap is decoded at 240x316, the
                // same size used to build the placeholder.
                Glide.with(context).load(TextUtils.isEmpty(picUrl) ? null : picUrl).asBitmap()
                        .placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(240), Utilities.getCurrentHeight(316)))
                        .override(Utilities.getCurrentWidth(240), Utilities.getCurrentHeight(316))
                        .into(ivGamePoster);
                final TextView tvGameName = (TextView) contentView.findViewById(R.id.tvGameName);
                RelativeLayout.LayoutParams gameNameLp = (RelativeLayout.LayoutParams) tvGameName.getLayoutParams();
                gameNameLp.height = Utilities.getCurrentHeight(50);
                tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
                tvGameName.setBackgroundColor(Color.BLACK);
                // Alpha 40 out of 255 leaves the black name strip about 16 percent opaque.
                tvGameName.getBackground().setAlpha(40);
                tvGameName.setText(mData.getGameName());
                tvGameType = (TextView) contentView.findViewById(R.id.tvGameType);
                tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
                tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));
                ivVip = (ImageView) contentView.findViewById(R.id.iv_vip);
                LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
                // ViewUtils.showTag decides what the type label and VIP badge display from the
                // package id, the equity picture URL and the corner tag picked from the item's tag
                // list.
                ViewUtils.showTag(tvGameType, ivVip, mData.getPackageId(), mData.getEquitypicUrl(), ViewUtils.getCornerTag(mData.getGameTagNewList()));
                tvInstall = (TextView) contentView.findViewById(R.id.tvInstall);
                LayoutParamsUtils.setViewLayoutParams(tvInstall, -1, 60, -1, -1, -1, -1);
                tvInstall.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
                // Default action label. The focus listener replaces it for installed and uninstall
                // tiles, and the download helper may rewrite it for download tiles.
                tvInstall.setText(mContext.getText(R.string.download_install_new));
                layout = (LinearLayout) contentView.findViewById(R.id.ll_item);
                LayoutParamsUtils.setViewLayoutParams(layout, -1, -1, -1, 220, -1, -1);
                circleBar = (CircleProgressBar) contentView.findViewById(R.id.circleBar);
                LayoutParamsUtils.setViewLayoutParams(circleBar, 284, 374, -1, -1, -1, -1);
                ivPause = (RoundedImageView) contentView.findViewById(R.id.iv_pause);
                LayoutParamsUtils.setViewLayoutParams(ivPause, 150, 150, -1, 112, -1, -1);
                tvProgress = (TextView) contentView.findViewById(R.id.tv_progress);
                RelativeLayout.LayoutParams proLp = (RelativeLayout.LayoutParams) tvProgress.getLayoutParams();
                proLp.bottomMargin = Utilities.getCurrentHeight(90);
                tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
                rlPer = (RelativeLayout) contentView.findViewById(R.id.rl_per);
                LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1, -1, -1, -1);
                ivPeripheral = (ImageView) contentView.findViewById(R.id.iv_peripheral);
                LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1, -1, -1, -1);
                tvPer = (TextView) contentView.findViewById(R.id.tv_peripheral);
                tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
                // Download tiles show progress at once. This must stay after circleBar,
                // tvProgress, tvInstall and ivPause are assigned, because refreshTextProgresss
                // reads those fields.
                if (type == 1) {
                    refreshTextProgresss();
                }
                // On focus gain, download tiles hand styling to DownloadStatusRefreshHelper. Other
                // tiles show the overlay, the peripheral tag and a type-specific action label. On
                // focus loss the same parts are hidden again, so the gain and loss branches must
                // be changed together.
                rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Selecting the name is what lets the marquee ellipsize set further down
                        // scroll while the tile is focused.
                        tvGameName.setSelected(hasFocus);
                        if (hasFocus) {
                            // The focus colour is set on the action label for every type, before
                            // the per-type branches run.
                            tvInstall.setBackgroundColor(context.getResources().getColor(R.color.color_focus));
                            switch (type) {
                                case 1:
                                    circleBar.setFocus(true);
                                    DownloadStatusRefreshHelper.refreshFocus(context, mData, imgView, circleBar, true);
                                    break;
                                default:
                                    imgView.setVisibility(View.VISIBLE);
                                    // The peripheral tag is fetched from the tag list. A loaded
                                    // icon replaces the text label; a failed load hides the icon
                                    // and shows the tag's name instead.
                                    if (ViewUtils.getPerTag(mData.getGameTagNewList()) != null) {
                                        rlPer.setVisibility(View.VISIBLE);
                                        // game pins the item bound at focus time, so the failure
                                        // callback shows the tag name of that item even if mData
                                        // is rebound meanwhile.
                                        final GameInfosDetail game = mData;
                                        Glide.with(mContext).load(ViewUtils.getPerTag(mData.getGameTagNewList()).getTagPicUrl()).into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                ivPeripheral.setImageDrawable(glideDrawable);
                                                ivPeripheral.setVisibility(View.VISIBLE);
                                                tvPer.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                ivPeripheral.setVisibility(View.GONE);
                                                tvPer.setVisibility(View.VISIBLE);
                                                tvPer.setText(ViewUtils.getPerTag(game.getGameTagNewList()).getTagName());
                                                super.onLoadFailed(e, errorDrawable);
                                            }
                                        });
                                    }
                                    switch (type) {
                                        case 2:
                                            //已安装
                                            if (mData.getGameType().equals("1")) {//桌面游戏
                                                tvInstall.setVisibility(View.VISIBLE);
                                                tvInstall.setText(context.getResources().getString(R.string.gamedetail_launch_new));
                                            } else if (mData.getGameType().equals("6")) {//在线游戏
                                                tvInstall.setVisibility(View.VISIBLE);
                                                tvInstall.setText(context.getResources().getString(R.string.gameDetail_play_online_new));
                                            }
                                            break;
                                        case 3:
                                            //卸载
                                            tvInstall.setVisibility(View.VISIBLE);
                                            // Uninstall tiles take the uninstall accent colour and
                                            // a focus background. The stroke is redrawn only when
                                            // that background is a GradientDrawable; the
                                            // instanceof test guards the cast.
                                            tvInstall.setBackgroundColor(Color.parseColor("#eb4029"));
                                            tvInstall.setText(context.getResources().getString(R.string.download_uninstall_new));
                                            rlGameInfo.setBackgroundResource(R.drawable.bg_game_uninstall_focus);
                                            if (rlGameInfo.getBackground() != null && rlGameInfo.getBackground() instanceof GradientDrawable) {
                                                GradientDrawable drawable = (GradientDrawable) rlGameInfo.getBackground();
                                                drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#eb4029"));
                                            }
                                            break;
                                        default:
                                            break;
                                    }

                                    break;
                            }

                        } else {
                            switch (type) {
                                case 1:
                                    circleBar.setFocus(false);
                                    DownloadStatusRefreshHelper.refreshFocus(context, mData, imgView, circleBar, false);
                                    break;
                                default:
                                    imgView.setVisibility(View.GONE);
                                    // INVISIBLE rather than GONE keeps the peripheral box's space
                                    // in the layout while hiding it.
                                    rlPer.setVisibility(View.INVISIBLE);
                                    switch (type) {
                                        case 2:
                                            tvInstall.setVisibility(View.GONE);
                                            break;
                                        case 3:
                                            tvInstall.setVisibility(View.GONE);
                                            //卸载
                                            rlGameInfo.setBackgroundResource(0);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                            }
                        }
                        // Runs on both gain and loss. When the tile's own background is a
                        // LayerDrawable, its first layer must be a GradientDrawable for the cast
                        // to succeed. That layer gets a 5-unit stroke and is inset 19 units left
                        // and right and 20 units top and bottom.
                        if (v.getBackground() instanceof LayerDrawable) {
                            LayerDrawable drawable = (LayerDrawable) v.getBackground();
                            GradientDrawable gradientDrawable = (GradientDrawable) drawable.getDrawable(0);
                            gradientDrawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                            drawable.setLayerInset(0, Utilities.getCurrentWidth(19), Utilities.getCurrentHeight(20), Utilities.getCurrentWidth(19), Utilities.getCurrentHeight(20));
                        }
                        // Focused names scroll as a marquee; unfocused names are cut with an
                        // ellipsis at the end.
                        if (hasFocus) {
                            tvGameName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        } else {
                            tvGameName.setEllipsize(TextUtils.TruncateAt.END);
                            // Restores the name if it was hidden while the tile had focus.
                            if (tvGameName != null && tvGameName.getVisibility() != View.VISIBLE) {
                                tvGameName.setVisibility(View.VISIBLE);
                            }
                            // All key counters restart once focus leaves the tile.
                            onKeyUpTimes = 0;
                            onKeyRightTimes = 0;
                            onKeyLeftTimes = 0;
                            onKeyDownTimes = 0;
                        }
                    }
                });
                // Click behaviour depends on type. Type 1 runs the download action, possibly after
                // a login or VIP check. Type 2 launches the game or posts a cloud-game event. Type
                // 3 opens the uninstall dialog.
                rlGameContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (type) {
                            case 1:
                                // Items without a package id, or flagged as tollgate, skip the VIP
                                // check and go straight to the download helper.
                                if (TextUtils.isEmpty(mData.getPackageId()) || mData.isTollgate()) {
                                    DownloadStatusRefreshHelper.onClick(mContext, mData, true);
                                } else if (DownloadStatusRefreshHelper.isNeedCheckVip(mContext, mData)) {
                                    if (Utilities.isLogged()) {
                                        // The tile is made unclickable while the VIP query runs
                                        // off the main thread, which blocks a second concurrent
                                        // request. onPostExecute restores clickability after
                                        // handling the answer.
                                        new AsyncWeakTask<Object, Object, Boolean>() {

                                            @Override
                                            protected void onPreExecute(Object[] objs) {
                                                super.onPreExecute(objs);
                                                rlGameContent.setClickable(false);
                                            }

                                            @Override
                                            protected Boolean doInBackgroundImpl(Object... objs) throws Exception {
                                                // Queries NetManager with the game id; the Boolean
                                                // returned decides between downloading and the
                                                // membership prompt.
                                                return NetManager.isOrderTvVip(mData.getId());
                                            }

                                            @Override
                                            protected void onPostExecute(Object[] objs, Boolean result) {
                                                super.onPostExecute(objs, result);
                                                // True continues with the download action; false
                                                // opens MemberHintDialog for this game.
                                                if (result) {
                                                    DownloadStatusRefreshHelper.onClick(mContext, mData, true);
                                                } else {
                                                    new MemberHintDialog(mContext, true, mData).show();
                                                }
                                                rlGameContent.setClickable(true);
                                            }
                                        }.execute("");
                                    } else {
                                        // Logged-out users see a login prompt instead of the VIP
                                        // query, and the dialog is kept in mHintDialog.
                                        mHintDialog = new LoginHintDialog(mContext, mFragment);
                                        mHintDialog.show();
                                    }
                                } else {
                                    DownloadStatusRefreshHelper.onClick(mContext, mData, true);
                                }
                                break;
                            case 2:
                                //已安装
                                if ("6".equals(mData.getGameType())) {
                                    EventBus.getDefault().post(new CloudGameClickEvent(mData));
                                } else {
                                    // Other installed games are opened by package name, then a
                                    // start message carrying the service id is sent.
                                    AppUtils.openApp(context, mData.getPackageName());
                                    DownloadStatusRefreshHelper.sendStartGameMessage(mData.getServiceId());
                                }
                                break;
                            case 3:
                                //卸载
                                UnInstallDialog unInstallDialog = new UnInstallDialog(context, mData);
                                unInstallDialog.show();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Only ACTION_DOWN events are examined. Returning true consumes the key and shakes
                // the tile; returning false lets Android's normal focus search pick a neighbour.
                // With five columns, position 4 is a right edge because (4+1)%5 is 0, and the
                // final item counts as a right edge too.
                rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyIndex, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (((position + 1) % 5 == 0) || position == mSize - 1) {
                                    ViewUtils.shakeWidget(view);
                                    return true;
                                } else {
                                    onKeyRightTimes++;
                                }
                            }
                            // Positions 0 to 4 form the top row, so an up press there is consumed.
                            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && position < 5) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                            // First-column tiles (0, 5, 10, ...) jump to the view whose id is
                            // stored as their next-focus-left id, looked up from the root view. -1
                            // equals View.NO_ID, meaning no target was set. When the id is unset
                            // or not found, the key falls through to the remaining checks and then
                            // to default handling.
                            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && position % 5 == 0) {
                                if (view.getNextFocusLeftId() != -1) {
                                    View nextFocusView = view.getRootView().findViewById(view.getNextFocusLeftId());
                                    if (nextFocusView != null) {
                                        nextFocusView.requestFocus();
                                        nextFocusView.setFocusable(true);
                                        return true;
                                    }
                                }

                            }

                            // Down is consumed on the last row. With at most five items, every
                            // position is on the only row. Otherwise tempPos is the length of a
                            // partial last row. For example, mSize 12 gives tempPos 2, so
                            // positions 10 and 11 shake; mSize 10 gives tempPos 0, so positions 5
                            // to 9 shake.
                            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                                if (mSize <= 5 && position < mSize) {
                                    ViewUtils.shakeWidget(view);
                                    return true;
                                }
                                if (mSize > 5) {
                                    int tempPos = mSize % 5;

                                    if ((tempPos == 0 && position >= mSize - 5) || (position >= mSize - tempPos)) {
                                        ViewUtils.shakeWidget(view);
                                        return true;
                                    }
                                }
                            }
                        }
                        return false;
                    }
                });
                // The tab index string is parsed as a view id (Integer.valueOf throws
                // NumberFormatException on non-numeric text). It becomes the left-focus target of
                // first-column tiles, which the left-key branch reads.
                if (mAction != null && mAction.getTabIndex() != null) {
                    if (i % 5 == 0) {
                        rlGameContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
                    }
                }
                // onUpdateView casts getParams() entries by index assuming this order: 0 poster, 1
                // name, 2 content box, 3 type label, 4 overlay, 5 progress text, 6 progress ring,
                // 7 action label, 8 pause icon, 9 peripheral icon, 10 info box, 11 VIP badge, 12
                // peripheral box, 13 peripheral text. Reordering here breaks those casts.
                ViewHolder viewHolder = new ViewHolder(ivGamePoster, tvGameName, rlGameContent, tvGameType, imgView, tvProgress, circleBar, tvInstall, ivPause, ivPeripheral, rlGameInfo, ivVip, rlPer, tvPer);
                contentView.setTag(viewHolder);
                LogPrint.d("circleBarID0", circleBar.getId() + "");
                break;
        }
        return contentView;
    }

    /**
     * Rebinds a recycled tile to a new item and position. It reloads the poster and name,
     * refreshes download state for type 1, then installs new focus, key and click listeners so
     * they capture the new position. contentView must carry the ViewHolder tag set by
     * onCreateView.
     */
    @Override
    public void onUpdateView(final Context context, int j, View contentView, Object data) {
        mData = (GameInfosDetail) data;
        LogPrint.d(TAG, "j=" + j);
        // Final copy of j captured by the key listener below; the edge checks use this position,
        // not the one the view was created with.
        final int position = j;
        LogPrint.e("1218", "onUpdateView---mData:" + mData);
        ViewHolder viewHolder = (ViewHolder) contentView.getTag();
        View[] views = viewHolder.getParams();
        final RoundedImageView ivGamePoster = (RoundedImageView) views[0];
        String picUrl = mData.getGameVerticalLogo();
        // Same null-model, placeholder and decode-size rules as the poster load in onCreateView.
        Glide.with(context).load(TextUtils.isEmpty(picUrl) ? null : picUrl).asBitmap()
                .placeholder(ImgFileUtil.getDefaultBitmapDrawable(Utilities.getCurrentWidth(240), Utilities.getCurrentHeight(316)))
                .override(Utilities.getCurrentWidth(240), Utilities.getCurrentHeight(316))
                .into(ivGamePoster);
        final TextView tvGameName = (TextView) views[1];
        tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
        RelativeLayout.LayoutParams tvGameNameLp = (RelativeLayout.LayoutParams) tvGameName.getLayoutParams();
        tvGameNameLp.height = Utilities.getCurrentHeight(50);
        tvGameName.setBackgroundColor(Color.BLACK);
        tvGameName.getBackground().setAlpha(40);
        tvGameName.setText(mData.getGameName());
        final RelativeLayout rlGameContent = (RelativeLayout) views[2];
        final View imgView = views[4];
        final TextView tvProgress = (TextView) views[5];
        final CircleProgressBar circleBar = (CircleProgressBar) views[6];
        final TextView tvInstall = (TextView) views[7];
        RoundedImageView ivPause = (RoundedImageView) views[8];
        LogPrint.d("circleBarID2", circleBar.getId() + "");
        final ImageView ivPeripheral = (ImageView) views[9];
        final RelativeLayout rlPer = (RelativeLayout) views[12];
        final TextView tvPer = (TextView) views[13];
        switch (type) {
            case 1:
                // The helper fills progress text, ring, action label and pause icon. The overlay
                // is then shown only while the ring is hidden, so the two never appear together
                // after a rebind.
                DownloadStatusRefreshHelper.refreshProgresss(mContext, mData, tvProgress, circleBar, tvInstall, ivPause);
                if (circleBar.getVisibility() == View.VISIBLE) {
                    imgView.setVisibility(View.GONE);
                } else {
                    imgView.setVisibility(View.VISIBLE);
                }
                // If the package appears in MyApplication.installingPackages, the action label is
                // overridden with an installing text. The loop stops at the first match; with no
                // match the label stays as the helper set it.
                int size = MyApplication.installingPackages.size();
                for (int m = 0; m < size; m++) {
                    if (MyApplication.installingPackages.get(m).equals(mData.getPackageName())) {
                        tvInstall.setText("安 装 中");
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // Same focus behaviour as in onCreateView, with two differences. The uninstall background
        // goes on the content box's first child instead of a captured info box. On focus loss, the
        // peripheral box is hidden only when ViewUtils.needShowPeripheralLabel is true.
        rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tvGameName.setSelected(hasFocus);
                if (hasFocus) {
                    tvInstall.setBackgroundColor(context.getResources().getColor(R.color.color_focus));
                    switch (type) {
                        case 1:
                            circleBar.setFocus(true);
                            DownloadStatusRefreshHelper.refreshFocus(context, mData, imgView, circleBar, true);
                            break;
                        default:
                            imgView.setVisibility(View.VISIBLE);
                            if (ViewUtils.getPerTag(mData.getGameTagNewList()) != null) {
                                rlPer.setVisibility(View.VISIBLE);
                                final GameInfosDetail game = mData;
                                Glide.with(mContext).load(ViewUtils.getPerTag(mData.getGameTagNewList()).getTagPicUrl()).into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        ivPeripheral.setImageDrawable(glideDrawable);
                                        ivPeripheral.setVisibility(View.VISIBLE);
                                        tvPer.setVisibility(View.GONE);

                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        ivPeripheral.setVisibility(View.GONE);
                                        tvPer.setVisibility(View.VISIBLE);
                                        tvPer.setText(ViewUtils.getPerTag(game.getGameTagNewList()).getTagName());
                                        super.onLoadFailed(e, errorDrawable);
                                    }
                                });
                            }
                            switch (type) {
                                case 2:
                                    //已安装
                                    if (mData.getGameType().equals("1")) {//桌面游戏
                                        tvInstall.setVisibility(View.VISIBLE);
                                        tvInstall.setText(context.getResources().getString(R.string.gamedetail_launch_new));
                                    } else if (mData.getGameType().equals("6")) {//在线游戏
                                        tvInstall.setVisibility(View.VISIBLE);
                                        tvInstall.setText(context.getResources().getString(R.string.gameDetail_play_online_new));
                                    }
                                    break;
                                case 3:
                                    //卸载
                                    tvInstall.setVisibility(View.VISIBLE);
                                    tvInstall.setBackgroundColor(Color.parseColor("#eb4029"));
                                    tvInstall.setText(context.getResources().getString(R.string.download_uninstall_new));
                                    // The content box's first child receives the uninstall focus
                                    // background, so this depends on the layout's child order.
                                    rlGameContent.getChildAt(0).setBackgroundResource(R.drawable.bg_game_uninstall_focus);
                                    if (rlGameContent.getChildAt(0).getBackground() != null && rlGameContent.getChildAt(0).getBackground() instanceof GradientDrawable) {
                                        GradientDrawable drawable = (GradientDrawable) rlGameContent.getChildAt(0).getBackground();
                                        drawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#eb4029"));
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                    }
                } else {
                    switch (type) {
                        case 1:
                            circleBar.setFocus(false);
                            DownloadStatusRefreshHelper.refreshFocus(context, mData, imgView, circleBar, false);
                            break;
                        default:
                            imgView.setVisibility(View.GONE);
                            // Unlike the create path, the peripheral box is hidden only for items
                            // whose tag list calls for a peripheral label.
                            if (ViewUtils.needShowPeripheralLabel(mData.getGameTagNewList())) {
                                rlPer.setVisibility(View.INVISIBLE);
                            }
                            switch (type) {
                                case 2:
                                    tvInstall.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    //卸载
                                    rlGameContent.getChildAt(0).setBackgroundResource(0);
                                    tvInstall.setVisibility(View.GONE);
                                    break;
                                default:
                                    break;
                            }
                            break;
                    }

                }
                if (v.getBackground() instanceof LayerDrawable) {
                    LayerDrawable drawable = (LayerDrawable) v.getBackground();
                    GradientDrawable gradientDrawable = (GradientDrawable) drawable.getDrawable(0);
                    gradientDrawable.setStroke(Utilities.getCurrentWidth(5), Color.parseColor("#f38441"));
                    drawable.setLayerInset(0, Utilities.getCurrentWidth(19), Utilities.getCurrentHeight(20), Utilities.getCurrentWidth(19), Utilities.getCurrentHeight(20));
                }
                if (hasFocus) {
                    tvGameName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    tvGameName.setEllipsize(TextUtils.TruncateAt.END);
                    if (tvGameName != null && tvGameName.getVisibility() != View.VISIBLE) {
                        tvGameName.setVisibility(View.VISIBLE);
                    }
                    onKeyUpTimes = 0;
                    onKeyRightTimes = 0;
                    onKeyLeftTimes = 0;
                    onKeyDownTimes = 0;
                }
            }
        });
        // tvGameType is the only widget field reassigned during an update, so it points at the
        // label of the most recently bound tile.
        tvGameType = (TextView) views[3];
        RelativeLayout layout = (RelativeLayout) views[10];
        final ImageView ivVip = (ImageView) views[11];
        // Repeats the tag and VIP badge decision for the newly bound item.
        ViewUtils.showTag(tvGameType, ivVip, mData.getPackageId(), mData.getEquitypicUrl(), ViewUtils.getCornerTag(mData.getGameTagNewList()));


        // Same edge rules as the key listener in onCreateView, with one addition. An up press on
        // the top row first scrolls the ancestor four levels above the tile back to its origin,
        // then shakes the tile.
        rlGameContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View view, int keyIndex, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (((position + 1) % 5 == 0) || position == mSize - 1) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        } else {
                            onKeyRightTimes++;
                        }
                    }
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && position < 5) {
                        // The cast reaches exactly four parents up, so the tile must sit that deep
                        // below the scrolling container in the view tree.
                        View scrollView = (View) view.getParent().getParent().getParent().getParent();
                        if (scrollView != null) {
                            scrollView.scrollTo(0, 0);
                        }
                        ViewUtils.shakeWidget(view);
                        return true;
                    }
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && position % 5 == 0) {
                        if (view.getNextFocusLeftId() != -1) {
                            View nextFocusView = view.getRootView().findViewById(view.getNextFocusLeftId());
                            if (nextFocusView != null) {
                                nextFocusView.requestFocus();
                                nextFocusView.setFocusable(true);
                                return true;
                            }
                        }

                    }

                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (mSize <= 5 && position < mSize) {
                            ViewUtils.shakeWidget(view);
                            return true;
                        }
                        if (mSize > 5) {
                            int tempPos = mSize % 5;

                            if ((tempPos == 0 && position >= mSize - 5) || (position >= mSize - tempPos)) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
        // When the Action has no tab index, the next-focus-left id is left as it was.
        if (mAction != null && mAction.getTabIndex() != null) {
            if (j % 5 == 0) {
                rlGameContent.setNextFocusLeftId(Integer.valueOf(mAction.getTabIndex()));
            } else {
                // A recycled view may have been a first-column item: no tab to its left now.
                rlGameContent.setNextFocusLeftId(View.NO_ID);
            }
        }
        // Same click dispatch as in onCreateView, reading mData at click time; the async task
        // again disables rlGameContent while the VIP query is pending.
        rlGameContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case 1:
                        if (TextUtils.isEmpty(mData.getPackageId()) || mData.isTollgate()) {
                            DownloadStatusRefreshHelper.onClick(mContext, mData, true);
                        } else if (DownloadStatusRefreshHelper.isNeedCheckVip(mContext, mData)) {
                            if (Utilities.isLogged()) {
                                new AsyncWeakTask<Object, Object, Boolean>() {

                                    @Override
                                    protected void onPreExecute(Object[] objs) {
                                        super.onPreExecute(objs);
                                        rlGameContent.setClickable(false);
                                    }

                                    @Override
                                    protected Boolean doInBackgroundImpl(Object... objs)
                                            throws Exception {
                                        return NetManager.isOrderTvVip(mData.getId());
                                    }

                                    @Override
                                    protected void onPostExecute(Object[] objs, Boolean result) {
                                        super.onPostExecute(objs, result);
                                        if (result) {
                                            DownloadStatusRefreshHelper.onClick(mContext, mData, true);
                                        } else {
                                            new MemberHintDialog(mContext, true, mData).show();
                                        }
                                        rlGameContent.setClickable(true);
                                    }
                                }.execute("");
                            } else {
                                mHintDialog = new LoginHintDialog(mContext, mFragment);
                                mHintDialog.show();
                            }
                        } else {
                            DownloadStatusRefreshHelper.onClick(mContext, mData, true);
                        }
                        break;
                    case 2:
                        //已安装
                        if ("6".equals(mData.getGameType())) {
                            EventBus.getDefault().post(new CloudGameClickEvent(mData));
                        } else {
                            AppUtils.openApp(context, mData.getPackageName());
                            DownloadStatusRefreshHelper.sendStartGameMessage(mData.getServiceId());
                        }
                        break;
                    case 3:
                        //卸载
                        UnInstallDialog unInstallDialog = new UnInstallDialog(context, mData);
                        unInstallDialog.show();
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * Redraws download progress through DownloadStatusRefreshHelper using mData and the widget
     * fields. onCreateView must have run first, since those widgets are only assigned there.
     * onUpdateView changes mData without reassigning these widgets, so after a rebind the data and
     * widgets can come from different tiles.
     */
    public void refreshTextProgresss() {
        DownloadStatusRefreshHelper.refreshProgresss(mContext, mData, tvProgress, circleBar, tvInstall, ivPause);
        LogPrint.d("circleBarID3", circleBar.getId() + "");
    }
}
