/*
 * Shows tag search results on a TV screen as a five-column grid of poster cards, holding either
 * games or videos, and pages more results in as the D-pad moves down. setList supplies the first
 * results and the host fragment, and loadList copies them into the working list the adapter binds
 * from. initGameTask later appends further pages of 15 fetched through NetManager, starting at
 * page 2. Each TagGameHolder binds one card and installs key, focus and click listeners that read
 * shared adapter state: mIsVideoList, the working lists, totalPage, isLoading, parentRv and tagId.
 * The key listener reads parentRv and tagId on a D-pad down press, so the caller must set both
 * before the user can press down.
 */
package com.talrario.gamehalltv.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.util.AsyncWeakTask;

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
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.TagPojo;
import com.talrario.gamehalltv.manager.entity.TagVideoListBean;
import com.talrario.gamehalltv.util.ImgFileUtil;
import com.talrario.gamehalltv.util.LayoutParamsUtils;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagGameAdapter extends RecyclerView.Adapter {
    /**
     * Card sizes in design units, scaled to the screen by Utilities.getCurrentWidth. The 50-unit
     * gap between the card height (424) and the poster height (374) equals the single-line name
     * strip height that update sets.
     */
    private static final int itemSecondGameW = Utilities.getCurrentWidth(284);
    private static final int itemSecondGameH = Utilities.getCurrentWidth(424);
    private static final int itemSecondGamePosterH = Utilities.getCurrentWidth(374);
    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int itemGameContentPadding = Utilities.getCurrentWidth(5);
    /**
     * Next page to request. The first background load asks for page 2, following the results given
     * to setList. onPostExecute advances it only after appending a non-empty page.
     */
    public int mCurrentPage =2;
    private BaseFragment baseFragment;
    /**
     * Id of the left-hand selection these results belong to, with -1 before any setList call.
     * setList ignores a call that repeats the stored id. First-column cards derive their
     * nextFocusLeftId from this value.
     */
    private int leftId = -1;
    /**
     * Results handed to setList. arrayList is the working copy that binding reads and that
     * background pages are appended to.
     */
    private List<GameInfosDetail> mGames;
    private List<GameInfosDetail> arrayList;
    /**
     * Video counterparts of arrayList and mGames: mVideoArrayList is the working copy and
     * mVideoGames is the data from setList.
     */
    private List<MouldVideo> mVideoArrayList;
    private List<MouldVideo> mVideoGames;
    /**
     * Chooses which pair of lists every method reads and whether holders cast items to MouldVideo
     * or GameInfosDetail.
     */
    private boolean mIsVideoList;
    private boolean isAllLoad = false;
    /**
     * Set by initGameTask and cleared when a load finishes or fails. The key listener checks it so
     * that a second page load does not start while one is running.
     */
    public boolean isLoading = false;
    public AsyncWeakTask<Object, Object, Object> gameTask;
    /**
     * Page count reported by the most recent background page. While it is 0 (before any load
     * completes), the full-last-page end check in the key listener is skipped.
     */
    public int totalPage;
    public RecyclerView parentRv;
    public String tagId;

    public void setCurrentPage(int currentPage) {
    }

    /**
     * Acts only when leftId differs from the stored one. obj is cast to
     * TagVideoListBean.ResultDataBean or TagPojo.ResultData according to isVideoList, so the
     * caller must pass the matching type. The type flag, fragment and id are stored before
     * loadList runs, because loadList and the holders read them.
     */
    public void setList(BaseFragment baseFragment, Object obj, int leftId, boolean isVideoList) {
        if (leftId != this.leftId) {
            mIsVideoList = isVideoList;
            if (mIsVideoList) {
                TagVideoListBean.ResultDataBean resultDataBean = (TagVideoListBean.ResultDataBean) obj;
                mVideoGames = resultDataBean.videos;
            } else {
                TagPojo.ResultData resultData = (TagPojo.ResultData) obj;
                mGames = resultData.getGameList();
            }

            this.baseFragment = baseFragment;
            this.leftId = leftId;
            loadList(isVideoList);
        }
    }

    /**
     * Refills the working list for the given mode from the last setList data, reusing the existing
     * list object when there is one. Because the contents are replaced wholesale,
     * notifyDataSetChanged is used rather than a range notification.
     */
    public void loadList(boolean isVideoList) {
        if (isVideoList) {
            if (this.mVideoArrayList == null) {
                this.mVideoArrayList = new ArrayList<>();
            } else {
                this.mVideoArrayList.clear();
            }
            this.mVideoArrayList.addAll(mVideoGames);
        } else {
            if (this.arrayList == null) {
                this.arrayList = new ArrayList<>();
            } else {
                this.arrayList.clear();
            }
            this.arrayList.addAll(mGames);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_second,
                parent, false);
        return new TagGameHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only creates TagGameHolder. mIsVideoList picks the
     * list, so it must agree with the data loaded last.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (mIsVideoList){
            ((TagGameHolder) viewHolder).update(position, mVideoArrayList.get(position));
        }else {
            ((TagGameHolder) viewHolder).update(position, arrayList.get(position));
        }
    }

    /**
     * Ids equal positions. They stay tied to the same items only because paging appends at the
     * end.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Counts the list that matches mIsVideoList. A list not yet created counts as zero items, so
     * the grid is empty before setList.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (mIsVideoList){
            if (mVideoArrayList != null) {
                count = mVideoArrayList.size();
            }
        }else {
            if (arrayList != null) {
                count = arrayList.size();
            }
        }

        return count;
    }

    /**
     * Every card uses the one item_game_second layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Time of the last accepted D-pad down press. It is an adapter field, so all cards share it;
     * another down press within 100 ms of it is consumed.
     */
    private long DOUBLE_CLICK_TIME = 0;
    /**
     * Marks loading and builds a fresh task for the next page without starting it. The caller then
     * calls execute with tagId as params[0].
     */
    private void initGameTask() {
        isLoading = true;
        gameTask = new AsyncWeakTask<Object, Object, Object>() {

            @Override
            protected void onPreExecute(Object[] params) {
                super.onPreExecute(params);
            }

            @Override
            protected Object doInBackgroundImpl(Object[] params) throws Exception {
                // Returns null when cancelled. Otherwise it fetches page mCurrentPage, 15 items
                // per page, for the tag in params[0]. The key listener's paging arithmetic assumes
                // this page size of 15.
                return isCancelled() ? null : mIsVideoList ? NetManager.getTagVideoListNew((String) params[0], mCurrentPage, 15) :
                        NetManager.getTagGameList((String) params[0], mCurrentPage, 15);
            }

            @Override
            protected void onPostExecute(Object[] params, Object pObject) {
                // A cancelled task changes neither the list nor isLoading.
                if (!isCancelled()) {
                    if (pObject != null) {
                        boolean isVideoList = false ;
                        // The branch is chosen from the result's runtime type, and totalPage is
                        // refreshed from whichever type arrived.
                        if (pObject instanceof TagPojo.ResultData){
                            isVideoList = false;
                            totalPage = ((TagPojo.ResultData) pObject).getTotalPage();
                        }else if (pObject instanceof TagVideoListBean.ResultDataBean){
                            isVideoList = true;
                            totalPage = ((TagVideoListBean.ResultDataBean) pObject).totalPage;
                        }
                        if (isVideoList){
                            TagVideoListBean.ResultDataBean  resultDataBean = (TagVideoListBean.ResultDataBean)pObject;
                            if (resultDataBean.videos != null && resultDataBean.videos.size() > 0) {
                                mVideoArrayList.addAll(resultDataBean.videos);
                                // getItemCount already includes the appended items, so subtracting
                                // their count gives the insert start. For example, 15 items plus a
                                // page of 15 gives a count of 30 and an insertion of 15 items at
                                // index 15.
                                TagGameAdapter.this.notifyItemRangeInserted(getItemCount() - resultDataBean.videos.size(), resultDataBean.videos.size());
                                // Asks the parent list to lay out again around the new rows.
                                parentRv.requestLayout();
                                // The page advances only when the page had items, so an empty page
                                // leaves the same page number to be requested next time.
                                mCurrentPage++;
                            }
                        }else {
                            TagPojo.ResultData resultData = (TagPojo.ResultData) pObject;
                            if (resultData.getGameList() != null && resultData.getGameList().size() > 0) {
                                arrayList.addAll(resultData.getGameList());
                                TagGameAdapter.this.notifyItemRangeInserted(getItemCount() - resultData.getGameList().size(), resultData.getGameList().size());
                                parentRv.requestLayout();
                                mCurrentPage++;
                            }
                        }
                    }
                    // Also reached for a null or empty result, so the flag clears whenever the
                    // task completes uncancelled.
                    isLoading = false;
                }
            }

            @Override
            protected void onException(Object[] params, Exception e) {
                // Clearing the flag on failure lets a later qualifying down press retry the same
                // page.
                isLoading = false;
            }
        };
    }

    /**
     * The constructor sizes the child views once. update binds an item and replaces the listeners
     * on every bind, so they capture the current position and item.
     */
    public class TagGameHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlGameContent;
        ImageView ivGamePoster;
        TextView tvGameType;
        TextView tvGameName1, tvGameName2;
        LinearLayout llGameName;
        ImageView ivVip;
        RelativeLayout rlPer;
        ImageView ivPeripheral;
        TextView tvPer;

        public TagGameHolder(View itemView) {
            super(itemView);
            rlGameContent = (RelativeLayout) itemView.findViewById(R.id.rlGameContent);
            // These params are cast to GridLayoutManager.LayoutParams, which the grid's item root
            // carries, so rlGameContent is expected to be that root view.
            GridLayoutManager.LayoutParams rlGameContentLp = (GridLayoutManager.LayoutParams) rlGameContent.getLayoutParams();

            ivGamePoster = (ImageView) itemView.findViewById(R.id.ivGamePoster);

            RelativeLayout.LayoutParams ivGamePosterLp = (RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams();
            // Poster size matches the placeholder drawable built in update.
            ivGamePosterLp.width = itemSecondGameW;
            ivGamePosterLp.height = itemSecondGamePosterH;

            tvGameType = (TextView) itemView.findViewById(R.id.tvGameType);
            tvGameType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));
            tvGameType.setPadding(Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8), Utilities.getCurrentWidth(12), Utilities.getCurrentWidth(8));

            tvGameName1 = (TextView) itemView.findViewById(R.id.tvGameName1);
            tvGameName1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));

            tvGameName2 = (TextView) itemView.findViewById(R.id.tvGameName2);
            tvGameName2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(26));

            llGameName = (LinearLayout) itemView.findViewById(R.id.llGameName);

            // Fixed card size for every cell. The bottom margin spaces the rows apart.
            rlGameContentLp.width = itemSecondGameW;
            rlGameContentLp.height = itemSecondGameH;
            rlGameContentLp.bottomMargin = Utilities.getCurrentHeight(30);

            ivVip = (ImageView) itemView.findViewById(R.id.iv_vip);
            // Badge views get fixed design sizes through LayoutParamsUtils.
            LayoutParamsUtils.setViewLayoutParams(ivVip,152,92,-1,-1,-1,-1);

            rlPer = (RelativeLayout) itemView.findViewById(R.id.rl_per);
            LayoutParamsUtils.setViewLayoutParams(rlPer,152,62,-1,-1,-1,-1);


            ivPeripheral = (ImageView) itemView.findViewById(R.id.iv_peripheral);
            LayoutParamsUtils.setViewLayoutParams(ivPeripheral,70,52,-1,-1,-1,-1);

            tvPer = (TextView) itemView.findViewById(R.id.tv_peripheral);
            tvPer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(24));
        }

        /**
         * First resets what focus handling changes (hidden second name line, name strip height 50,
         * poster height, end ellipsis), because a recycled holder may still show a previously
         * focused card's layout.
         */
        public void update(final int position, final Object mould) {
            tvGameName2.setVisibility(View.GONE);
            RelativeLayout.LayoutParams llame = (RelativeLayout.LayoutParams) llGameName.getLayoutParams();
            llame.height = Utilities.getCurrentWidth(50);
            ((RelativeLayout.LayoutParams) ivGamePoster.getLayoutParams()).height = itemSecondGamePosterH;
            tvGameName1.setEllipsize(TextUtils.TruncateAt.END);
            String itemPicUrl;
            // mIsVideoList decides the item type the mould is cast to, along with its poster URL,
            // name and corner tag.
            if (mIsVideoList){
                LogPrint.d("tagdbg","mIsVideoList==="+"123"+mIsVideoList);
                MouldVideo mouldVideo = (MouldVideo)mould;
                itemPicUrl = mouldVideo.getVerticalPicUrl();
                tvGameName1.setText(mouldVideo.getMovieName());
                ViewUtils.showVideoTag(tvGameType, ivVip, mouldVideo.getIsMember(),mouldVideo.equityPicUrl,mouldVideo.angleList);
            }else {
                final GameInfosDetail mouldGame = (GameInfosDetail)mould;
                itemPicUrl = mouldGame.getGameVerticalLogo();
                tvGameName1.setText(mouldGame.getGameName());
                ViewUtils.showTag(tvGameType, ivVip, mouldGame.getPackageId(),mouldGame.getEquitypicUrl(), ViewUtils.getCornerTag(mouldGame.getGameTagNewList()));
            }
            // Uses the fragment stored by setList. The placeholder is sized to the poster so the
            // card does not change size when the image arrives.
            Glide.with(TagGameAdapter.this.baseFragment.getContext())
                    .load(itemPicUrl)
                    .dontAnimate()
                    .placeholder(ImgFileUtil.getDefaultBitmapDrawable(itemSecondGameW, itemSecondGamePosterH))
                    .into(ivGamePoster);
            // position % 5 == 0 marks the first column of the five-wide grid (positions 0, 5, 10
            // and so on). Those cards point left to a view whose id is leftId offset by a fixed
            // amount.
            if (position % 5 == 0) {
                this.rlGameContent.setNextFocusLeftId(TagGameAdapter.this.leftId + 1000000000);
            }
            this.rlGameContent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(final View view, int i, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // A card in the last column (for example positions 4 and 9), or the
                            // last item of a shorter row, shakes and consumes the press.
                            if ((((position + 1) % 5) == 0)  || (position == getItemCount() - 1)) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                        }else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Drops repeated down presses closer than 100 ms apart.
                            if (System.currentTimeMillis() - DOUBLE_CLICK_TIME < 100) {
                                return true;
                            }
                            DOUBLE_CLICK_TIME = System.currentTimeMillis();
                            // Ignores down presses while the parent list is still settling from a
                            // scroll.
                            if (parentRv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING){
                                return true;
                            }
                            // Handles the case where the last page came back full and every page
                            // is loaded. For example, totalPage 2 and 30 items put positions 25 to
                            // 29 on the last row (29 / 5 == 5), and those cards shake.
                            if (totalPage != 0 && getItemCount() % 15 == 0 && getItemCount() / 15 == totalPage && position / 5 == (getItemCount() - 1) / 5) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                            // Prefetches when the count is a multiple of 15 and focus is in the
                            // first row of the last 15. For example, with 30 items, positions 15
                            // to 19 trigger it. The event is not consumed, so focus still moves.
                            if (getItemCount() % 15 == 0 && position >= getItemCount() - 15 && position < getItemCount() - 10 && !isLoading) {
                                initGameTask();
                                gameTask.execute(tagId, "", "");
                            }
                            // A count that is not a multiple of 15 means the last page was
                            // partial. For example, 23 items make positions 20 to 22 the last row,
                            // and they shake.
                            if (getItemCount() % 15 != 0 && position / 5 == (getItemCount() - 1) / 5) {
                                ViewUtils.shakeWidget(view);
                                return true;
                            }
                            // If the next focus below would be a RadioButton, the press is
                            // consumed so focus stays in the grid.
                            View nextFocus = FocusFinder.getInstance().findNextFocus(((ViewGroup) view.getRootView()), view, View.FOCUS_DOWN);
                            if (nextFocus != null && nextFocus instanceof RadioButton) {
                                return true;
                            }
                        }else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                            // Only position 0 moves focus to the view with its nextFocusLeftId by
                            // hand. Any exception, such as no view with that id, is swallowed, and
                            // the press is still consumed.
                            if (position == 0) {
                                try {
                                    View t = view.getRootView();
                                    View mNextFocusLeftView = t.findViewById(view.getNextFocusLeftId());
                                    mNextFocusLeftView.requestFocus();
                                    mNextFocusLeftView.setFocusable(true);
                                }catch (Exception e){

                                }

                                return true;
                            }

                        }else if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                            // Cards in the first row (positions 0 to 4) shake on up.
                            if (position < 5 ){
                                ViewUtils.shakeWidget(view);
                                return true ;
                            }
                        }
                    }
                    // Unhandled keys fall through to the normal focus search.
                    return false;
                }
            });

            // On gaining focus the card enlarges, darkens its text, shows the peripheral badge for
            // games and splits long names over two lines. Losing focus undoes each of these
            // changes.
            this.rlGameContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (mIsVideoList) {
                            MouldVideo mouldVideo = (MouldVideo) mould;
                        }else {
                            final GameInfosDetail mouldGame = (GameInfosDetail) mould;
                            // getPerTag returns the peripheral tag from the game's tag list, or
                            // null when the card should show no badge.
                            if (ViewUtils.getPerTag(mouldGame.getGameTagNewList()) != null){
                                rlPer.setVisibility(View.VISIBLE);
                                Glide.with(rlPer.getContext())
                                        .load(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagPicUrl())
                                        .into(new SimpleTarget<GlideDrawable>() {
                                            @Override
                                            public void onResourceReady(GlideDrawable data, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                // The image may arrive after the card has lost focus
                                                // or the holder has been rebound to another
                                                // position, so it is dropped in those cases.
                                                if (!rlGameContent.hasFocus() || getAdapterPosition() != position) {
                                                    return;
                                                }
                                                ivPeripheral.setImageDrawable(data);
                                                ivPeripheral.setVisibility(View.VISIBLE);
                                                tvPer.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception ex, Drawable errorDrawable) {
                                                // Applies the same guard as onResourceReady. While
                                                // the card is still focused at this position, the
                                                // badge falls back to showing the tag's name as
                                                // text.
                                                if (!rlGameContent.hasFocus() || getAdapterPosition() != position) {
                                                    super.onLoadFailed(ex, errorDrawable);
                                                    return;
                                                }
                                                ivPeripheral.setVisibility(View.GONE);
                                                tvPer.setVisibility(View.VISIBLE);
                                                tvPer.setText(ViewUtils.getPerTag(mouldGame.getGameTagNewList()).getTagName());
                                                super.onLoadFailed(ex, errorDrawable);
                                            }
                                        });
                            }
                        }

                        //扩大UI
                        ViewUtils.setFocusUINew(v, 0, 1.1f, hasFocus);
                        // Insets the name strip while focused. The unfocused branch resets this
                        // padding to zero.
                        llGameName.setPadding(0, itemGameContentPadding, 0, 0);
                        LayoutParamsUtils.setViewMarginParams(rlPer,0,0,0,-5);
                        //字体颜色
                        tvGameName1.setTextColor(Color.BLACK);
                        // Dark text for the light focused background set below.
                        tvGameName2.setTextColor(Color.BLACK);
                        //扩大UI

                        if (mIsVideoList) {
                            MouldVideo mouldVideo = (MouldVideo) mould;
                            // Names longer than 8 characters are split into the first 8 characters
                            // and the rest, and the strip grows to 90 to hold two lines. For
                            // example, an 11-character name shows 8 characters, then 3.
                            if (mouldVideo.getMovieName().length() > 8) {
                                tvGameName2.setVisibility(View.VISIBLE);
                                tvGameName1.setText(mouldVideo.getMovieName().substring(0, 8));
                                tvGameName2.setText(mouldVideo.getMovieName().substring(8, mouldVideo.getMovieName().length()));
                                RelativeLayout .LayoutParams  LName = (RelativeLayout .LayoutParams) llGameName.getLayoutParams();
                                LName.height = Utilities.getCurrentWidth(90);
                                llGameName.setBackgroundResource(R.color.white_f2f2f2);
                            }

                        }else {

                            GameInfosDetail mouldGame = (GameInfosDetail) mould;
                            // Same split rule for game names as for video names above.
                            if (mouldGame.getGameName().length() > 8) {
                                tvGameName2.setVisibility(View.VISIBLE);
                                tvGameName1.setText(mouldGame.getGameName().substring(0, 8));
                                tvGameName2.setText(mouldGame.getGameName().substring(8, mouldGame.getGameName().length()));
                                RelativeLayout .LayoutParams  LName = (RelativeLayout .LayoutParams) llGameName.getLayoutParams();
                                LName.height = Utilities.getCurrentWidth(90);
                                llGameName.setBackgroundResource(R.color.white_f2f2f2);

                            }
                        }
                             // Light focused background, with padding that insets the poster
                             // inside the enlarged card.
                             v.setBackgroundColor(v.getContext().getResources().getColor(R.color.white_f2f2f2));
                            rlGameContent.setPadding(itemGameContentPadding, itemGameContentPadding, itemGameContentPadding, 0);
                    } else {
                        // Hides the badge, restores white text and zero padding, and shrinks the
                        // card back.
                        rlPer.setVisibility(View.GONE);
                        //字体颜色
                        tvGameName1.setTextColor(Color.WHITE);
                        tvGameName2.setTextColor(Color.WHITE);
                        llGameName.setPadding(0, 0, 0, 0);
                        rlGameContent.setPadding(0, 0, 0, 0);
                        //缩小UI
                        ViewUtils.setFocusUINew(v, 0, 1.1f, hasFocus);

                        if (mIsVideoList) {
                            MouldVideo mouldVideo = (MouldVideo) mould;
                            // Only a split name needs restoring: the second line is hidden, the
                            // strip returns to 50 and the full name is shown with an end ellipsis.
                            if (mouldVideo.getMovieName().length() > 8) {
                                tvGameName2.setVisibility(View.GONE);
                                RelativeLayout .LayoutParams  LName1 = (RelativeLayout .LayoutParams) llGameName.getLayoutParams();
                                LName1.height = Utilities.getCurrentWidth(50);
                                tvGameName1.setText(mouldVideo.getMovieName());
                                tvGameName1.setEllipsize(TextUtils.TruncateAt.END);
                                llGameName.setBackgroundResource(0);
                            }
                        }else {
                            GameInfosDetail mouldGame = (GameInfosDetail) mould;
                            // Same restore for game names, again only when the name was split.
                            if (mouldGame.getGameName().length() > 8) {
                                tvGameName2.setVisibility(View.GONE);
                                RelativeLayout .LayoutParams  LName1 = (RelativeLayout .LayoutParams) llGameName.getLayoutParams();
                                LName1.height = Utilities.getCurrentWidth(50);
                                tvGameName1.setText(mouldGame.getGameName());
                                tvGameName1.setEllipsize(TextUtils.TruncateAt.END);
                                llGameName.setBackgroundResource(0);
                            }
                        }
                        // Unfocused cards return to the default background colour.
                        v.setBackgroundColor(v.getContext().getResources().getColor(R.color.color_game_second_default_bg));
                    }
                }
            });

            // Opens the item through the host fragment, with an Action whose type decides the
            // destination.
            this.rlGameContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsVideoList) {
                        MouldVideo mouldVideo = (MouldVideo) mould;
                        Action action = new Action();
                        action.setType("VideoNewPlay");
                        Map<String, Object> datas = new HashMap<String, Object>();
                        // Passes the entire working video list together with this card's position
                        // to the player action.
                        datas.put("movieList", mVideoArrayList);
                        datas.put("position", position);
                        action.setEverything(datas);
                        baseFragment.startFragment(action, "");

                    }else {
                        GameInfosDetail mouldGame = (GameInfosDetail) mould;
                        Action action = new Action();
                        action.setType("gameDetail");
                        // The game detail action carries the service id, and the game name is
                        // passed as the second argument to startFragment.
                        action.setServiceId(mouldGame.getServiceId());
                        baseFragment.startFragment(action, mouldGame.getGameName());
                    }
                }
            });
        }

    }
}
