/*
 * Builds one content row of up to four recently played game tiles inside a fragment's root view,
 * followed by either a hint text or a "more games" tile. The constructor reads the fragment's
 * Action, derives menuType from it, and sizes the row title and the content container.
 * initChildView() then rebuilds the row from mouldGames and attaches focus, click and D-pad
 * handlers to each tile. getIndexOfFocusView() and setChildFocus() read and restore which child of
 * llMouldContent holds focus, so they are only meaningful after initChildView() has filled the
 * container.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GameInfosDetail;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.AppUtils;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.talrario.gamehalltv.util.gameDownload.DownloadStatusRefreshHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * Holds no adapter: the row is rebuilt by hand on each initChildView() call, and all tiles share
 * the static pixel sizes declared below.
 */
public class GenerateGameRecentlyView {
    /** 父视图 **/
    private View rootView;
    /** 内容视图容器 **/
    private LinearLayout llMouldContent;//内容视图
    /**
     * Taken from the fragment at construction and used to inflate tiles, load images through Glide
     * and read resources.
     */
    private Context mContext;
    /** Fragment变量 **/
    private BaseFragment mBaseFragment;
    /** 游戏游戏列表信息变量 **/
    private List<GameInfosDetail> mouldGames;
    /**
     * Cast from the fragment's serializable argument, so the constructor fails if that argument is
     * absent or is not an Action.
     */
    private Action mAction;
    /**
     * Stays null when the action type matches none of the branches in the constructor.
     */
    private String menuType;

    /**
     * Needs rootView to contain tvMouldTitele and llMouldContent; both are looked up here once,
     * and later methods use the cached container.
     */
    public GenerateGameRecentlyView(BaseFragment baseFragment, List<GameInfosDetail> mouldGames, View rootView) {
        this.mContext = baseFragment.getContext();
        this.mBaseFragment = baseFragment;
        mAction = (Action) mBaseFragment.getSerializable();
        // Maps each fixed action type to a small numeric string code, compared case-sensitively.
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
            // Custom menus are offset by 100 so they cannot collide with the fixed codes 1 to 5;
            // for example a custom menu at position 3 gives "103".
            menuType = Integer.toString(pos + 100);
        }
        this.mouldGames = mouldGames;
        this.rootView = rootView;
        // 控件设置
        TextView tvMouldTitele = (TextView) rootView.findViewById(R.id.tvMouldTitele);
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        // Indents the title by the same margin the container uses for its left padding, so title
        // and first tile line up.
        tvMouldTiteleLp.setMargins(itemGameLeftMargin, 0, 0, 0);
        tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        llMouldContent = (LinearLayout) rootView.findViewById(R.id.llMouldContent);
        // The horizontal padding equals the gap between tiles, so the row has equal spacing at
        // both ends; the bottom value is scaled by width rather than height.
        llMouldContent.setPadding(
                itemGameLeftMargin,
                Utilities.getCurrentHeight(45),
                itemGameLeftMargin,
                Utilities.getCurrentWidth(60));
    }

    /**
     * 填充子View
     */
    public void initChildView()
    {
        // Clears earlier tiles so calling this method again rebuilds the row instead of appending
        // a second copy.
        llMouldContent.removeAllViews();
        // 从第一个游戏开始初始化游戏Item布局
        for (int i = 0; i < mouldGames.size() && i < 4; i++)
        { // 最多加载四个
            // Inflated with a null parent, so the layout params on the XML root are not applied;
            // the container lays it out with its own defaults.
            final View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_game_recently, null);
            // Captured as a final copy so the listeners below can use the tile's position for
            // event reporting and edge checks.
            final int index = i;
            final GameInfosDetail mouldGame = mouldGames.get(i);

            // 游戏控件初始化
            RelativeLayout rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);
            // The params object is attached before its width and height are filled in; this works
            // because the same object is mutated and is read only at layout time.
            LinearLayout.LayoutParams rlGameContentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rlGameContent.setLayoutParams(rlGameContentLp);
            rlGameContentLp.width = itemGameW;
            rlGameContentLp.height = itemGameH;
            // Only tiles after the first get a left margin; the first relies on the container's
            // left padding.
            if (i != 0)
            {
                rlGameContentLp.leftMargin = itemGameLeftMargin;
            }
            RoundedImageView ivGamePoster = (RoundedImageView) itemView.findViewById(R.id.ivGamePoster);
            // Edited in place without calling setLayoutParams; the change takes effect because the
            // tile is measured only after it is added below.
            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            ivGamePosterLp.width=itemGameW;
            ivGamePosterLp.height=itemGamePosterH;

            // Only the first two corner arguments are non-zero, so the poster is rounded along its
            // top edge and square at the bottom.
            ivGamePoster.setCornerRadius(Utilities.getCurrentWidth(7), Utilities.getCurrentWidth(7), 0, 0);

            // The instanceof test already rejects null. GradientDrawable takes eight values, an x
            // and y radius for each of the four corners, so all corners get the same 7-unit scaled
            // radius.
            if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) rlGameContent.getBackground();
                int radius = Utilities.getCurrentWidth(7);
                drawable.setCornerRadii(
                        new float[] { radius, radius, radius, radius, radius, radius, radius,
                                radius });
            }
            final View shadeView = itemView.findViewById(R.id.shadeView);
            RelativeLayout.LayoutParams shadeViewLp = (RelativeLayout.LayoutParams) shadeView.getLayoutParams();
            shadeViewLp.width=itemGameW;
            shadeViewLp.height=itemGamePosterH;

            final LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();
            layoutParams.width=itemGameW;
            layoutParams.bottomMargin=Utilities.getCurrentHeight(50);

            final TextView tvGameState = (TextView)itemView.findViewById(R.id.tvGameState);
            LinearLayout.LayoutParams tvGameStateLp = (LinearLayout.LayoutParams)tvGameState.getLayoutParams();
            tvGameStateLp.width=itemGameW;
            tvGameStateLp.height=Utilities.getCurrentHeight(60);
            tvGameState.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            // The state bar gets a fixed blue fill in code, whatever its XML background is.
            tvGameState.setBackgroundColor(Color.parseColor("#3289f2"));

            final RelativeLayout rlPer = (RelativeLayout)itemView.findViewById(R.id.rl_per);
            LayoutParamsUtils.setViewLayoutParams(rlPer, 152, 62, -1, -1, -1, -1);

            final ImageView ivPeripheral = (ImageView)itemView.findViewById(R.id.iv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(ivPeripheral, 70, 52, -1, -1, -1, -1);
            final TextView tvPer = (TextView)itemView.findViewById(R.id.tv_peripheral);
            tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));


            //游戏类型
            TextView tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));

            //游戏名称
            final TextView tvGameName = (TextView) itemView.findViewById(R.id.tvGameName);
            tvGameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameName.setText(mouldGame.getGameName());
            tvGameName.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams tvGameNameLp = (RelativeLayout.LayoutParams)tvGameName.getLayoutParams();
            tvGameNameLp.height = Utilities.getCurrentWidth(40);

            String itemPicUrl = mouldGame.getGameVerticalLogo();
            // Loads the vertical logo as a bitmap; the placeholder is sized to the poster so the
            // tile does not change size while the image loads.
            Glide.with(mContext).load(itemPicUrl).asBitmap().placeholder(ImgFileUtil.getDefaultBitmapDrawable(itemGameW,itemGamePosterH))
                    .into(ivGamePoster);

            final ImageView ivVip = (ImageView)itemView.findViewById(R.id.iv_vip);
            LayoutParamsUtils.setViewLayoutParams(ivVip, 152, 92, -1, -1, -1, -1);
            // Passes the game's package id, equity picture and corner tag derived from its tag
            // list to ViewUtils, which decides how the type label and VIP badge are shown.
            ViewUtils.showTag(tvGameType, ivVip, mouldGame.getPackageId(),
                    mouldGame.getEquitypicUrl(),ViewUtils.getCornerTag(mouldGame.getGameTagNewList()));

            // Added before the listeners are set; the order does not matter, since the listeners
            // only act on later user input.
            llMouldContent.addView(itemView);
            // 焦点效果
            rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean isFocus)
                {
                    // Gaining focus reveals the shade and the info panel and refreshes the
                    // peripheral tag and the action text. Losing focus hides them again.
                    if (isFocus)
                    {
                        shadeView.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.VISIBLE);

                        // getPerTag is called again inside the branch and the callback, so it has
                        // to return a tag for the same list each time for those calls to be safe.
                        if(ViewUtils.getPerTag(mouldGame.getGameTagNewList()) != null){
                            rlPer.setVisibility(View.VISIBLE);
                        // Loads the peripheral tag's picture asynchronously. On success the icon
                        // replaces the text label, and on failure the tag name is shown as text
                        // instead.
                        Glide.with(mContext).load(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagPicUrl()).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ivPeripheral.setImageDrawable(resource);
                                ivPeripheral.setVisibility(View.VISIBLE);
                                tvPer.setVisibility(View.GONE);
                            }
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                tvPer.setVisibility(View.VISIBLE);
                                ivPeripheral.setVisibility(View.GONE);
                                tvPer.setText(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagName());
                                super.onLoadFailed(e, errorDrawable);
                            }

                        });
                        }else {
                            rlPer.setVisibility(View.GONE);
                        }
                        // Game type "6" is the same case that opens a detail page on click, so the
                        // label here matches what a click will do.
                        if(mouldGame.getGameType()!=null&&mouldGame.getGameType().equals("6")){
                            tvGameState.setText(mContext.getString(R.string.gameDetail_play_online_new));
                        }else {
                            tvGameState.setText(mContext.getString(R.string.gamedetail_launch_new));
                        }

                    }
                    else
                    {
                        // Only the unfocused branch sets a background colour; the focused branch
                        // leaves the background as it is.
                        v.setBackgroundColor(
                                v.getContext().getResources()
                                        .getColor(R.color.color_game_second_default_bg));
                        shadeView.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                    }
                }
            });


            // 点击事件
            rlGameContent.setOnClickListener(new View.OnClickListener()
            {

                // Reports the click with the slot position as "1-2-" plus a 1-based index; for
                // example the third tile (index 2) reports "1-2-3". The report is dispatched
                // before the action, so it is sent whichever branch runs.
                @Override
                public void onClick(View v)
                {
                    //默认上报,游戏的上报位置，为在方格中的Index
                    WorkStation.get().dispatch(
                            new EventUploadTask(
                                    EventUploadTask.EVENT_TYPE_CLICK,
                                    "1-2-" + (index + 1),
                                    "2",
                                    mouldGame.getServiceId(),
                                    mouldGame.getGameName(),
                                    "301",
                                    ""));
                    // Type "6" games open a gameDetail fragment keyed by service id. All other
                    // types launch the installed package directly.
                    if(mouldGame.getGameType()!=null&&mouldGame.getGameType().equals("6")){
                        Action newAction = new Action();
                        newAction.setType("gameDetail");
                        newAction.setServiceId(mouldGame.getServiceId());
                        mBaseFragment.startFragment(newAction,mouldGame.getGameName());
                    }else {
                        // When the package is not installed nothing happens after the report; the
                        // launch and the start-game message happen only for an existing APK.
                        if (AppUtils.checkApkExist(NetManager.getAPP_CONTEXT(),mouldGame.getPackageName())) {
                            AppUtils.openApp(NetManager.getAPP_CONTEXT(), mouldGame.getPackageName());
                            DownloadStatusRefreshHelper.sendStartGameMessage(mouldGame.getServiceId());
                        }
                    }

                }
            });

            rlGameContent.setOnKeyListener(new View.OnKeyListener()
            {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    boolean isConsumed = false;

                    // Only ACTION_DOWN is inspected, so each key press is handled once and key-up
                    // events pass through.
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        //右焦点
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                        {
                            // With fewer than three games the last tile is the row's right edge,
                            // so the tile shakes and the key is consumed. With three or more,
                            // right is left to normal focus search, which may reach the "more"
                            // tile.
                            if (mouldGames.size() < 3 && index == (mouldGames.size() - 1)) {
                                ViewUtils.shakeWidget(v);
                                isConsumed = true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // The first tile is always the left edge, so left on it shakes and
                            // consumes the key instead of moving focus out of the row.
                            if (index == 0) {
                                ViewUtils.shakeWidget(v);
                                isConsumed = true;
                            }
                        }
                    }
                    // Returning false lets the framework continue its normal focus navigation.
                    return isConsumed;
                }
            });
        }

        // Exactly three games gets neither branch, so the row ends with the third tile and no hint
        // or "more" tile.
        if (mouldGames.size() < 3) {
            TextView tvTip = new TextView(mContext);
            LinearLayout.LayoutParams itemGameContentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemGameContentLp.leftMargin = Utilities.getCurrentWidth(100);
            tvTip.setLayoutParams(itemGameContentLp);
            tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(30));
            tvTip.setTextColor(mContext.getResources().getColor(R.color.color_member_guide_price));
            tvTip.setText(R.string.game_recently_tip);
            llMouldContent.addView(tvTip);
		} else if (mouldGames.size() > 3) {
            // Reached only with four or more games, so this tile is always the fifth child of the
            // container (index 4), which setChildFocus relies on.
            final View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_game_all, null);
            // 游戏控件初始化
            RelativeLayout rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);
            // Unlike the game tiles, the size is given in the constructor and the left margin is
            // always applied, because this tile is never first.
            LinearLayout.LayoutParams rlGameContentLp = new LinearLayout.LayoutParams(
                    itemGameW, itemGameH);
            rlGameContentLp.leftMargin = itemGameLeftMargin;
            rlGameContent.setLayoutParams(rlGameContentLp);
            // “更多”图标尺寸
            ImageView ivGameAll  = (ImageView) itemView.findViewById(R.id.ivGameAll);
            RelativeLayout.LayoutParams ivGameAllLp = (RelativeLayout.LayoutParams) ivGameAll.getLayoutParams();
            ivGameAllLp.width = Utilities.getCurrentWidth(80);
            ivGameAllLp.height = Utilities.getCurrentHeight(80);

            final TextView tvGameAll = ((TextView)itemView.findViewById(R.id.tvGameAll));
            RelativeLayout.LayoutParams tvGameAllLp = (RelativeLayout.LayoutParams) tvGameAll.getLayoutParams();
            tvGameAllLp.topMargin = Utilities.getCurrentHeight(25);
            tvGameAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(36));
            llMouldContent.addView(itemView);
            tvGameAll.setText("更多游戏");
            // The tags mark this tile for shared focus handling elsewhere, asking for a scale
            // animation without translation.
            rlGameContent.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
            rlGameContent.setTag(R.id.focus_type, "focus_poster");
            rlGameContent.setTag(R.id.focus_type_is_scale_anim, true);
            rlGameContent.setTag(R.id.focus_type_is_translate, false);
            if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) rlGameContent.getBackground();
                int radius = Utilities.getCurrentWidth(7);
                drawable.setCornerRadii(
                        new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            }
            // 焦点效果
            rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean isFocus) {
                    if (isFocus) {

                        // Swapping the background resource replaces the drawable, so the corner
                        // radii have to be applied again after each swap.
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_focus);
                        ivGameAll.setSelected(true);
                        tvGameAll.setSelected(true);
                        tvGameAll.setTextColor(Color.BLACK);
                    } else {
                        // Padding is reset only when focus is lost.
                        rlGameContent.setPadding(0, 0, 0, 0);
                        v.setBackgroundResource(R.drawable.bg_second_game_item_bg_default);
                        ivGameAll.setSelected(false);
                        tvGameAll.setSelected(false);
                        tvGameAll.setTextColor(Color.WHITE);
                    }
                    // Rounds the newly set background in both branches; skipping this would leave
                    // the swapped drawable with its XML corners.
                    if (rlGameContent.getBackground() != null && rlGameContent.getBackground() instanceof GradientDrawable) {
                        GradientDrawable drawable = (GradientDrawable) rlGameContent.getBackground();
                        int radius = Utilities.getCurrentWidth(7);
                        drawable.setCornerRadii(
                                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                    }
                }
            });
            // This tile is the last item whenever it exists, so right always shakes and is
            // consumed.
            rlGameContent.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean isConsumed = false;

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        //右焦点
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            ViewUtils.shakeWidget(v);
                            isConsumed = true;
                        }
                    }
                    return isConsumed;
                }
            });
            rlGameContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the "my games" page with a fixed catalog name and an empty title
                    // argument.
                    Action action = new Action();
                    action.setType("mineMain");
                    action.setCatalogName("我的游戏");
                    mBaseFragment.startFragment(action, "");
                }
            });
        }
    }


    /** 子View动态尺寸 **/
    private static final int itemGameW = Utilities.getCurrentWidth(331);
    /**
     * Scaled once when the class is loaded, through Utilities, from fixed design units; the poster
     * height is the tile height minus 40 units.
     */
    private static final int itemGameH = Utilities.getCurrentHeight(474);
    private static final int itemGamePosterH = Utilities.getCurrentHeight(434);
    private static final int itemGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
	
	/**
	 * 获取被选中子适图的索引
	 * 
	 * @return 获得焦点的子视图下标，没有则为-1
	 */
	public int getIndexOfFocusView() {
		// Only RelativeLayout children are checked, so the hint TextView can never be reported.
		// isFocused() is true only for the child view itself, not for a focused descendant.
		int childCount = llMouldContent.getChildCount();
		if (childCount != 0) {
			for (int i = 0; i < childCount; i++) {
				View childView = llMouldContent.getChildAt(i);
				if (childView instanceof RelativeLayout) {
					if (childView.isFocused()) {
						return i;
					}
				}
			}
		}

		// -1 also covers an empty container, where the loop is skipped.
		return -1;
	}
	
	/**
	 * 设置下标位置为child的被选中
	 * 
	 * @param child
	 */
	public void setChildFocus(final int child) {
		// Delayed by 50 ms, so a call made right after initChildView() runs once the new children
		// are attached.
		llMouldContent.postDelayed(new Runnable() {
			@Override
			public void run() {
				int childCount = llMouldContent.getChildCount();
				if (childCount != 0) {
					for (int i = 0; i < childCount; i++) {
						View childView = llMouldContent.getChildAt(i);
						// 仅下标为4（“更多游戏”项）时选中对应子视图
						if(child == 4 && i == child){
								childView.requestFocus();
								childView.setFocusable(true);
								return;
						}
					}
					// 否则默认选中第一个子视图
					View childView = llMouldContent.getChildAt(0);
					childView.requestFocus();
					childView.setFocusable(true);
				}
			}
		}, 50);
	}
	
}
