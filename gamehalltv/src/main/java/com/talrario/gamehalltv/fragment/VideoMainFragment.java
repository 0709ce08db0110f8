/*
 * Builds a D-pad page of video content from a GenericMouldResult.ResultDataBean: a header of
 * recommended posters, a vertical list of moulds drawn by GenericMouldAdapter, and a spacer that
 * fills the bottom of the page when the list is short. onCreateLoader turns the fragment's Action
 * into a GenericMouldLoader. onCreateResult then inflates the page and calls initView, which
 * builds the header through initHeaderView and loadHeaderViewData before it creates the adapter
 * and asks for one-level adverts. The flags isNeedReload and isLoading are shared by
 * onCreateResult, loadNewData and refreshData: a cached result with a pending reload starts a
 * background fetch, and refreshData rebuilds the page from stored data only when no reload is
 * pending. The header cards use this fragment as their focus and key listener, which gives them
 * their focus styling, D-pad moves and edge shakes.
 */
package com.talrario.gamehalltv.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.util.AsyncWeakTask;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.GenericMouldAdapter;
import com.talrario.gamehalltv.loader.GenericMouldLoader;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.GenericMouldResult;
import com.talrario.gamehalltv.manager.entity.MouldAdv;
import com.talrario.gamehalltv.manager.entity.MouldRecommend;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.manager.entity.PeripheralTag;
import com.talrario.gamehalltv.task.EventUploadTask;
import com.talrario.gamehalltv.task.WorkStation;
import com.talrario.gamehalltv.util.LogUtils;
import com.talrario.gamehalltv.util.OneLevelAdverUtils;
import com.talrario.gamehalltv.util.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment shows a video page: an optional header of up to five recommended posters above a
 * non-scrolling list of generic moulds. Cached data is shown first and then refreshed from the
 * network.
 */
public class VideoMainFragment extends LoaderFragment<GenericMouldResult.ResultDataBean>implements View.OnFocusChangeListener,View.OnKeyListener {
    /**
     * Header container with id genericHeader inside the content view. It is looked up again on
     * every initView call.
     */
    private View headerView;
    /**
     * Content view inflated in onCreateResult. It is assigned only for non-null data; refreshData
     * posts to it and rebuilds into it, and does nothing while it is null.
     */
    private View view;
    /**
     * List of moulds under the header. Its height drives the spacer check in the layout listener.
     */
    private RecyclerView rlv;
    private LinearLayout llGenericOut;
    /**
     * Recreated on every initView call. refreshOneLevelAdvData reads its model list and hands it
     * to OneLevelAdverUtils.
     */
    private GenericMouldAdapter adapter;



    /**
     * Starts true. It becomes false when non-cached data arrives or a background fetch returns a
     * result, and true again when a fetch returns null or throws. onCreateResult and refreshData
     * both read it to decide whether to fetch.
     */
    private boolean isNeedReload = true;
    /**
     * The data the views are bound to. onCreateResult replaces it with the loader result, and
     * refreshData replaces it with whatever the stored string parses to.
     */
    private GenericMouldResult.ResultDataBean  resultData;
    /**
     * Set from getSerializable in onCreateLoader. initHeaderView later passes it to setFocusOrder.
     */
    private Action action;

    /**
     * Set to true by refreshData after it rebuilds the page. The getter and setter let other code
     * read and reset it.
     */
    private boolean isUpdateView;

    /**
     * Copied from the loader in onCreateResult, so it describes the most recent result.
     */
    private boolean isCacheData;

    /**
     * True while a loadNewData task is running. It is the only guard against starting a second
     * fetch.
     */
    private boolean isLoading;

    /**
     * Set by initHeaderView and then passed to the GenericMouldAdapter constructor, so the header
     * must be set up first.
     */
    private boolean isHaveHeader;
    /**
     * The Action's type. It goes to the loader, to NetManager.getMouldList and to
     * NetManager.parseMouldList, so all three sources read the same kind of page.
     */
    private String actionType;
    /**
     * Kept in a field so the next initView call can remove it before adding a new one. Without
     * that, each rebuild would add another listener to the list.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Reports whether refreshData has rebuilt the page. Only refreshData sets it to true in this
     * class.
     */
    public boolean isUpdateView() {
        return isUpdateView;
    }

    public void setUpdateView(boolean updateView) {
        isUpdateView = updateView;
    }

    public boolean isCacheData() {
        return isCacheData;
    }

    public void setCacheData(boolean cacheData) {
        isCacheData = cacheData;
    }

    /**
     * Recommend list taken from resultData by initHeaderView. The layout listener reads it again
     * on every pass to choose its height threshold.
     */
    private List<MouldRecommend> topRecommendList;

    @Override
    protected String getRefreshType() {
        return null;
    }

    /**
     * Saved in onCreateLoader together with catalogType, so the later network fetch in loadNewData
     * asks for the same catalog that the loader did.
     */
    private String catalogId;
    private String catalogType;
    @Override
    protected BaseTaskLoader<GenericMouldResult.ResultDataBean> onCreateLoader() {
        // The serializable argument must be a non-null Action; its catalog id, catalog type and
        // type select what the loader and later fetches request.
        action = (Action) getSerializable();
        catalogId = action.getCatalogId();
        catalogType = action.getCatalogType();
        actionType = action.getType();
        // The fragment itself goes to the loader along with the three Action values.
        return new GenericMouldLoader(getActivity(), this,catalogId,catalogType,actionType);
    }

    /**
     * Records the loaded data, decides whether a background fetch is needed, and returns the view
     * to show: the empty layout for null data, otherwise the generic index page built by initView.
     */
    @Override
    protected View onCreateResult(BaseTaskLoader<GenericMouldResult.ResultDataBean> loader,
                                  GenericMouldResult.ResultDataBean data) {
        LogUtils.d("--------->VideoMainFragment onCreateResult");
        resultData = data;
        // The cast relies on the loader being the GenericMouldLoader that onCreateLoader returned.
        isCacheData = ((GenericMouldLoader) loader).isCacheVideoData();

        if(isCacheData){
            LogUtils.d("--------->VideoMainFragment isCacheData");
            // Cached data is shown at once, and a network fetch starts in the background.
            // isNeedReload stays true until that fetch returns a non-null result.
            if(isNeedReload){
                LogUtils.d("--------->VideoMainFragment isNeedReload");
                loadNewData();
            }
        }else{
            // Fresh data that isn't null settles the reload state, so refreshData will not fetch
            // again.
            if(resultData!= null){
                isNeedReload = false;
            }
        }
        // This local shadows the field. The field keeps the content page for refreshData, while
        // the local may hold the empty layout.
        View view;
        if (data == null) {
            // With null data the field view keeps its earlier value, so a page built before can
            // still be refreshed.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty,null);
        } else {
            this.view = LayoutInflater.from(getActivity()).inflate(R.layout.generic_index_view, null);
            if(resultData!= null){
                initView(this.view);
            }
            view = this.view;
        }
        return view;
    }


    /**
     * Header cards: the large left card and four right cards. setFocusOrder and onKey treat the
     * right cards as two rows, first and second on top, third and fourth below. All of these stay
     * null when there is no header.
     */
    private RoundedImageView ivHeaderLeftPoster, ivHeaderRightFirst, ivHeaderRightSecond, ivHeaderRightThird, ivHeaderRightFourth;
    private RelativeLayout rlHeaderLeft, rlHeaderRightFirst, rlHeaderRightSecond, rlHeaderRightThird, rlHeaderRightFourth,rlHeaderLeftContent;
    private TextView tvHeaderLeftPoseterName;
    private ImageView ivLeftVip,ivRightFirstVip, ivRightSecondVip, ivRightThirdVip,ivLeftCloud,ivRightFirstCloud,ivRightSecondCloud,ivRightThirdCloud,ivRightFourthCloud,ivRightFourthVip;
    private LinearLayout llGameTags,llHeaderRight,llRightFirstGameTags,llRightSecondGameTags,llRightThirdGameTags,llRightFourthGameTags;
    /**
     * Rebuilds the content view from resultData: header, bottom spacer, list and layout listener.
     * onCreateResult calls it and refreshData calls it again, so each call replaces the adapter
     * and the listener. resultData must be non-null.
     */
    private void initView(View view){
        LogUtils.d("--------->VideoMainFragment initView");
        // The header must be set up before the adapter is created, because initHeaderView sets
        // isHaveHeader, which the adapter receives.
        initHeaderView(view);

        // Declared final because the anonymous layout listener below reads it.
        final LinearLayout llEmptyBottom = (LinearLayout) view.findViewById(R.id.llEmptyBottom);
        LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) llEmptyBottom.getLayoutParams();
        // The spacer is two thirds of the scaled full height. Multiplying before dividing keeps
        // the fraction: if getCurrentHeight(1080) returned 720, the spacer would be 480.
        llParam.height = Utilities.getCurrentHeight(1080)*2/3;
        llGenericOut = (LinearLayout) view.findViewById(R.id.llGenericOut);


        rlv = (RecyclerView) view.findViewById(R.id.rlvGeneric);
        loadDataForRecyclerViewGridLayout();
        // This runs on every layout pass. The spacer shows only while the list is shorter than its
        // threshold: 556 scaled units when a header takes the top of the page, and the full 1080
        // when there is none.
        if (layoutListener != null) {
            // Removes the listener left by an earlier call, so rebuilding into the same view keeps
            // a single listener on the list.
            rlv.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtils.d("--------->VideoMainFragment height:"+rlv.getHeight());
                if(topRecommendList != null && topRecommendList.size()>0){
                        // For example, if getCurrentHeight(556) returned 370 and the list were 300
                        // tall, the spacer would become visible. At 370 or more it is hidden.
                        if(rlv.getHeight() >= Utilities.getCurrentHeight(556)){
                            llEmptyBottom.setVisibility(View.GONE);

                        }else{
                            llEmptyBottom.setVisibility(View.VISIBLE);
                        }

                }else{
                    if(rlv.getHeight() >= Utilities.getCurrentHeight(1080)){
                        llEmptyBottom.setVisibility(View.GONE);
                    }else{
                        llEmptyBottom.setVisibility(View.VISIBLE);
                    }

                }
            }
        };
        rlv.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
    /**
     * Reads the recommend list from resultData, which the caller has already checked is non-null.
     * Every size below passes a design value through Utilities.getCurrentWidth or
     * getCurrentHeight, so the cards keep their proportions on any screen.
     */
    private void initHeaderView(View view){
        headerView = view.findViewById(R.id.genericHeader);
        topRecommendList = resultData.getRecommList();
        // The header is shown only for a non-empty recommend list. With null or empty input it is
        // hidden and none of the header fields are bound.
        if(topRecommendList != null && topRecommendList.size()>0){
            isHaveHeader = true;
            headerView.setVisibility(View.VISIBLE);
            rlHeaderLeft = (RelativeLayout) headerView.findViewById(R.id.rlHeaderLeft);
            RelativeLayout.LayoutParams rlHeaderLeftLp = (RelativeLayout.LayoutParams) rlHeaderLeft.getLayoutParams();
            // The left card is 808x524 around a 740x456 poster, leaving a 34 border on each side
            // ((808-740)/2 and (524-456)/2).
            rlHeaderLeftLp.width = Utilities.getCurrentWidth(808);
            rlHeaderLeftLp.height = Utilities.getCurrentHeight(524);


            rlHeaderLeftContent = (RelativeLayout) headerView.findViewById(R.id.rlHeaderLeftContent);
            RelativeLayout.LayoutParams rlHeaderLeftContentLp = (RelativeLayout.LayoutParams) rlHeaderLeftContent.getLayoutParams();
            rlHeaderLeftContentLp.width = Utilities.getCurrentWidth(740);
            rlHeaderLeftContentLp.height = Utilities.getCurrentHeight(456);
            ivHeaderLeftPoster = (RoundedImageView) headerView.findViewById(R.id.ivHeaderLeftPoster);
            ivHeaderLeftPoster.setCornerRadius(Utilities.getCurrentWidth(10));          ivLeftVip = (ImageView) headerView.findViewById(R.id.ivLeftVip);

            ivLeftCloud  = (ImageView) headerView.findViewById(R.id.ivLeftCloud);



            tvHeaderLeftPoseterName = (TextView) headerView.findViewById(R.id.tvHeaderLeftPoseterName);

            RelativeLayout.LayoutParams tvNameLp = (RelativeLayout.LayoutParams) tvHeaderLeftPoseterName.getLayoutParams();
            // The title strip at the foot of the left poster is 60 tall, and its text is inset 32
            // on each side.
            tvNameLp.height = Utilities.getCurrentHeight(60);

            tvHeaderLeftPoseterName.setPadding(Utilities.getCurrentWidth(32),0,Utilities.getCurrentWidth(32),0);
            // COMPLEX_UNIT_PX makes the scaled size count as raw pixels rather than sp, so the
            // user's font scale does not change it.
            tvHeaderLeftPoseterName.setTextSize(TypedValue.COMPLEX_UNIT_PX,Utilities.getFontSize(28));
            tvHeaderLeftPoseterName.setBackgroundColor(Color.BLACK);
            // An alpha of 40 out of 255 makes the black strip behind the title mostly transparent.
            tvHeaderLeftPoseterName.getBackground().setAlpha(40);

            llGameTags = (LinearLayout) headerView.findViewById(R.id.llLeftGameTags);
            RelativeLayout.LayoutParams llGameTagsLp = (RelativeLayout.LayoutParams) llGameTags.getLayoutParams();
            // The left card's tag strip is 214 tall. onFocusChange shows it in place of the title.
            llGameTagsLp.height = Utilities.getCurrentHeight(214);

            llHeaderRight = (LinearLayout) headerView.findViewById(R.id.llHeaderRight);
            RelativeLayout.LayoutParams llHeaderRightLp = (RelativeLayout.LayoutParams) llHeaderRight.getLayoutParams();
            // The right column is given the same 524 height as the left card, so both halves of
            // the header line up.
            llHeaderRightLp.height = Utilities.getCurrentHeight(524);
            RelativeLayout llHeaderRightTop = (RelativeLayout) headerView.findViewById(R.id.llHeaderRightTop);
            // A top padding of 10 on the upper row of the right column.
            llHeaderRightTop.setPadding(0,Utilities.getCurrentHeight(10),0,0);

            rlHeaderRightFirst = (RelativeLayout) headerView.findViewById(R.id.rlHeaderRightFirst);
            RelativeLayout.LayoutParams rlHeaderRightFirstLp = (RelativeLayout.LayoutParams) rlHeaderRightFirst.getLayoutParams();
            // Each right card is 436x264 and its poster is 384x216. That leaves 26 on each side
            // ((436-384)/2) and 24 above and below ((264-216)/2), which matches the badge margins
            // further down.
            rlHeaderRightFirstLp.width = Utilities.getCurrentWidth(436);
            rlHeaderRightFirstLp.height = Utilities.getCurrentHeight(264);
            // The negative margins pull neighbouring cards over each other's spare border, so the
            // visible gap between posters stays small.
            rlHeaderRightFirstLp.leftMargin  = Utilities.getCurrentWidth(-43);
            ivHeaderRightFirst = (RoundedImageView) headerView.findViewById(R.id.ivHeaderRightFirst);
            RelativeLayout.LayoutParams ivHeaderRightFirstLp = (RelativeLayout.LayoutParams) ivHeaderRightFirst.getLayoutParams();
            ivHeaderRightFirstLp.width = Utilities.getCurrentWidth(384);
            ivHeaderRightFirstLp.height = Utilities.getCurrentHeight(216);
            ivHeaderRightFirst.setCornerRadius(Utilities.getCurrentWidth(10));

            ivRightFirstVip = (ImageView) headerView.findViewById(R.id.ivRightFirstVip);
            RelativeLayout.LayoutParams ivRightFirstVipLp = (RelativeLayout.LayoutParams) ivRightFirstVip.getLayoutParams();
            ivRightFirstVipLp.leftMargin = Utilities.getCurrentWidth(26);
            ivRightFirstVipLp.topMargin = Utilities.getCurrentHeight(24);
            ivRightFirstCloud  = (ImageView) headerView.findViewById(R.id.ivRightFirstCloud);
            RelativeLayout.LayoutParams ivRightFirstCloudLp = (RelativeLayout.LayoutParams) ivRightFirstCloud.getLayoutParams();
            ivRightFirstCloudLp.leftMargin = Utilities.getCurrentWidth(26);
            ivRightFirstCloudLp.topMargin = Utilities.getCurrentHeight(24);

            // Each small card's tag strip is as wide as its poster (384), and its 24 bottom margin
            // matches the poster's inset. It therefore sits over the lower part of the poster.
            llRightFirstGameTags = (LinearLayout)headerView.findViewById(R.id.llRightFirstGameTags);
            RelativeLayout.LayoutParams llRightFirstGameTagsLp = (RelativeLayout.LayoutParams) llRightFirstGameTags.getLayoutParams();
            llRightFirstGameTagsLp.width = Utilities.getCurrentWidth(384);
            llRightFirstGameTagsLp.height = Utilities.getCurrentHeight(121);
            llRightFirstGameTagsLp.bottomMargin = Utilities.getCurrentHeight(24);

            // Same sizes as the first right card, but with a -36 left margin instead of -43.
            rlHeaderRightSecond = (RelativeLayout) headerView.findViewById(R.id.rlHeaderRightSecond);
            RelativeLayout.LayoutParams rlHeaderRightSecondLp = (RelativeLayout.LayoutParams) rlHeaderRightSecond.getLayoutParams();
            rlHeaderRightSecondLp.width = Utilities.getCurrentWidth(436);
            rlHeaderRightSecondLp.height = Utilities.getCurrentHeight(264);
            rlHeaderRightSecondLp.leftMargin = Utilities.getCurrentWidth(-36);
            ivHeaderRightSecond = (RoundedImageView) headerView.findViewById(R.id.ivHeaderRightSecond);
            RelativeLayout.LayoutParams ivHeaderRightSecondLp = (RelativeLayout.LayoutParams) ivHeaderRightSecond.getLayoutParams();
            ivHeaderRightSecondLp.width = Utilities.getCurrentWidth(384);
            ivHeaderRightSecondLp.height = Utilities.getCurrentHeight(216);
            ivHeaderRightSecond.setCornerRadius(Utilities.getCurrentWidth(10));

            ivRightSecondVip = (ImageView) headerView.findViewById(R.id.ivRightSecondVip);
            RelativeLayout.LayoutParams ivRightSecondVipLp = (RelativeLayout.LayoutParams) ivRightSecondVip.getLayoutParams();
            ivRightSecondVipLp.leftMargin = Utilities.getCurrentWidth(26);
            ivRightSecondVipLp.topMargin = Utilities.getCurrentHeight(24);
            ivRightSecondCloud  = (ImageView) headerView.findViewById(R.id.ivRightSecondCloud);
            RelativeLayout.LayoutParams ivRightSecondCloudLp = (RelativeLayout.LayoutParams) ivRightSecondCloud.getLayoutParams();
            ivRightSecondCloudLp.leftMargin = Utilities.getCurrentWidth(26);
            ivRightSecondCloudLp.topMargin = Utilities.getCurrentHeight(24);

            llRightSecondGameTags = (LinearLayout)headerView.findViewById(R.id.llRightSecondGameTags);
            RelativeLayout.LayoutParams llRightSecondGameTagsLp = (RelativeLayout.LayoutParams) llRightSecondGameTags.getLayoutParams();
            llRightSecondGameTagsLp.width = Utilities.getCurrentWidth(384);
            llRightSecondGameTagsLp.height = Utilities.getCurrentHeight(121);
            llRightSecondGameTagsLp.bottomMargin = Utilities.getCurrentHeight(24);


            // The third and fourth cards form the lower row. Their -26 top margin pulls them up
            // into the upper row's spare border.
            rlHeaderRightThird = (RelativeLayout) headerView.findViewById(R.id.rlHeaderRightThird);
            RelativeLayout.LayoutParams rlHeaderRightThirdLp = (RelativeLayout.LayoutParams) rlHeaderRightThird.getLayoutParams();
            rlHeaderRightThirdLp.width = Utilities.getCurrentWidth(436);
            rlHeaderRightThirdLp.height = Utilities.getCurrentHeight(264);
            rlHeaderRightThirdLp.leftMargin = Utilities.getCurrentWidth(-43);
            rlHeaderRightThirdLp.topMargin = Utilities.getCurrentWidth(-26);
            ivHeaderRightThird = (RoundedImageView) headerView.findViewById(R.id.ivHeaderRightThird);
            RelativeLayout.LayoutParams ivHeaderRightThirdLp = (RelativeLayout.LayoutParams) ivHeaderRightThird.getLayoutParams();
            ivHeaderRightThirdLp.width = Utilities.getCurrentWidth(384);
            ivHeaderRightThirdLp.height = Utilities.getCurrentHeight(216);
            ivHeaderRightThird.setCornerRadius(Utilities.getCurrentWidth(10));

            ivRightThirdVip = (ImageView) headerView.findViewById(R.id.ivRightThirdVip);
            RelativeLayout.LayoutParams ivRightThirdVipLp = (RelativeLayout.LayoutParams) ivRightThirdVip.getLayoutParams();
            ivRightThirdVipLp.leftMargin = Utilities.getCurrentWidth(26);
            ivRightThirdVipLp.topMargin = Utilities.getCurrentHeight(24);
            ivRightThirdCloud  = (ImageView) headerView.findViewById(R.id.ivRightThirdCloud);
            RelativeLayout.LayoutParams ivRightThirdCloudLp = (RelativeLayout.LayoutParams) ivRightThirdCloud.getLayoutParams();
            ivRightThirdCloudLp.leftMargin = Utilities.getCurrentWidth(26);
            ivRightThirdCloudLp.topMargin = Utilities.getCurrentHeight(24);

            llRightThirdGameTags = (LinearLayout)headerView.findViewById(R.id.llRightThirdGameTags);
            RelativeLayout.LayoutParams llRightThirdGameTagsLp = (RelativeLayout.LayoutParams) llRightThirdGameTags.getLayoutParams();
            llRightThirdGameTagsLp.width = Utilities.getCurrentWidth(384);
            llRightThirdGameTagsLp.height = Utilities.getCurrentHeight(121);
            llRightThirdGameTagsLp.bottomMargin = Utilities.getCurrentHeight(24);

            rlHeaderRightFourth = (RelativeLayout) headerView.findViewById(R.id.rlHeaderRightFourth);
            RelativeLayout.LayoutParams rlHeaderRightFourthLp = (RelativeLayout.LayoutParams) rlHeaderRightFourth.getLayoutParams();
            rlHeaderRightFourthLp.width = Utilities.getCurrentWidth(436);
            rlHeaderRightFourthLp.height = Utilities.getCurrentHeight(264);
            rlHeaderRightFourthLp.leftMargin = Utilities.getCurrentWidth(-36);
            rlHeaderRightFourthLp.topMargin = Utilities.getCurrentWidth(-26);
            ivHeaderRightFourth = (RoundedImageView) headerView.findViewById(R.id.ivHeaderRightFourth);
            RelativeLayout.LayoutParams ivHeaderRightFourthLp = (RelativeLayout.LayoutParams) ivHeaderRightFourth.getLayoutParams();
            ivHeaderRightFourthLp.width = Utilities.getCurrentWidth(384);
            ivHeaderRightFourthLp.height = Utilities.getCurrentHeight(216);
            ivHeaderRightFourth.setCornerRadius(Utilities.getCurrentWidth(10));

            ivRightFourthVip = (ImageView) headerView.findViewById(R.id.ivRightFourthVip);
            RelativeLayout.LayoutParams ivRightFourthVipLp = (RelativeLayout.LayoutParams) ivRightFourthVip.getLayoutParams();
            ivRightFourthVipLp.leftMargin = Utilities.getCurrentWidth(26);
            ivRightFourthVipLp.topMargin = Utilities.getCurrentHeight(24);
            ivRightFourthCloud  = (ImageView) headerView.findViewById(R.id.ivRightFourthCloud);
            RelativeLayout.LayoutParams ivRightFourthCloudLp = (RelativeLayout.LayoutParams) ivRightFourthCloud.getLayoutParams();
            ivRightFourthCloudLp.leftMargin = Utilities.getCurrentWidth(26);
            ivRightFourthCloudLp.topMargin = Utilities.getCurrentHeight(24);

            llRightFourthGameTags = (LinearLayout)headerView.findViewById(R.id.llRightFourthGameTags);
            RelativeLayout.LayoutParams llRightFourthGameTagsLp = (RelativeLayout.LayoutParams) llRightFourthGameTags.getLayoutParams();
            llRightFourthGameTagsLp.width = Utilities.getCurrentWidth(384);
            llRightFourthGameTagsLp.height = Utilities.getCurrentHeight(121);
            llRightFourthGameTagsLp.bottomMargin = Utilities.getCurrentHeight(24);

            // All five cards share this fragment as their focus listener; onFocusChange tells them
            // apart by view id.
            rlHeaderLeft.setOnFocusChangeListener(this);
            rlHeaderRightFirst.setOnFocusChangeListener(this);
            rlHeaderRightSecond.setOnFocusChangeListener(this);
            rlHeaderRightThird.setOnFocusChangeListener(this);
            rlHeaderRightFourth.setOnFocusChangeListener(this);
            // setFocusOrder runs before the cards are filled. Neither call depends on the other's
            // result.
            setFocusOrder(action);
            loadHeaderViewData(topRecommendList);
        }else {
            isHaveHeader = false;
            headerView.setVisibility(View.GONE);
        }
    }


    private void loadDataForRecyclerViewGridLayout() {

        // Vertical scrolling is turned off in the manager, so the list never scrolls by itself.
        // Its height therefore follows its content, which the layout listener above relies on.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv.setLayoutManager(linearLayoutManager);
        rlv.setNestedScrollingEnabled(false);
        // A zero change duration stops item updates, such as the advert refresh, from
        // cross-fading.
        rlv.getItemAnimator().setChangeDuration(0);
        createRecyclerViewItemData();
    }


    private void createRecyclerViewItemData() {
        // The adapter must be attached before refreshOneLevelAdvData, which reads the adapter's
        // model list.
        adapter = new GenericMouldAdapter(getActivity(),resultData,this,isHaveHeader);
        rlv.setAdapter(adapter);
        refreshOneLevelAdvData();
    }

    /**
     * Each card is made visible only when its item exists. Cards for missing items are not touched
     * here, so they keep the visibility the layout gives them.
     */
    private  void loadHeaderViewData(List<MouldRecommend> mouldRecommends){
        // Slots are filled in order: index 0 goes to the large left card and indexes 1 to 4 to the
        // right grid. Entries past the fifth are ignored.
        int count = mouldRecommends.size();
        if(count >= 1){
            rlHeaderLeft.setVisibility(View.VISIBLE);
            final MouldRecommend mouldRecommend = mouldRecommends.get(0);

            // Only the large left card shows a title; the small cards show just a poster, badges
            // and tags.
            tvHeaderLeftPoseterName.setText(mouldRecommend.getContentName());
            loadPic(mouldRecommend,ivHeaderLeftPoster,R.drawable.default_img_poster_horizontal,Utilities.getCurrentWidth(740),Utilities.getCurrentHeight(456));
            rlHeaderLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // The sequence is the slot position, 1 to 5, and is used in the click event code
                  // "4-1-n".
                  doOnClick(mouldRecommend,1);
                }
            });
            // onKey blocks UP on the left card, which sits on the top row.
            rlHeaderLeft.setOnKeyListener(this);
            // The VIP badge follows the package id, and the cloud badge follows the game type.
            setVipIcon(ivLeftVip, mouldRecommend.getPackageId());

            setCloudIcon(ivLeftCloud, mouldRecommend.getGameType());

            if (mouldRecommend.getGameTagList() != null && mouldRecommend.getGameTagList().size() > 0) {
                setPeripheralTagView(mouldRecommend.getGameTagList(),true,llGameTags);


            }
        }
        if(count >= 2){
            rlHeaderRightFirst.setVisibility(View.VISIBLE);
            final MouldRecommend mouldRecommend = mouldRecommends.get(1);

            loadPic(mouldRecommend,ivHeaderRightFirst,R.drawable.default_img_poster_horizontal,Utilities.getCurrentWidth(384),Utilities.getCurrentHeight(216));
            rlHeaderRightFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doOnClick(mouldRecommend,2);
                }
            });
            // onKey blocks UP on this card because it is on the top row; RIGHT is left free so
            // focus can reach the second card.
            rlHeaderRightFirst.setOnKeyListener(this);


            setVipIcon(ivRightFirstVip, mouldRecommend.getPackageId());

            setCloudIcon(ivRightFirstCloud, mouldRecommend.getGameType());

            if (mouldRecommend.getGameTagList() != null && mouldRecommend.getGameTagList().size() > 0) {
                setPeripheralTagView(mouldRecommend.getGameTagList(),false,llRightFirstGameTags);

            }
        }
        if(count >= 3){
            rlHeaderRightSecond.setVisibility(View.VISIBLE);
            final MouldRecommend mouldRecommend = mouldRecommends.get(2);

            loadPic(mouldRecommend,ivHeaderRightSecond,R.drawable.default_img_poster_horizontal,Utilities.getCurrentWidth(384),Utilities.getCurrentHeight(216));
            rlHeaderRightSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    doOnClick(mouldRecommend,3);
                }
            });
            // This card is on the top row and is right-most, so onKey blocks both UP and RIGHT on
            // it.
            rlHeaderRightSecond.setOnKeyListener(this);



            setVipIcon(ivRightSecondVip, mouldRecommend.getPackageId());
            setCloudIcon(ivRightSecondCloud, mouldRecommend.getGameType());


            if (mouldRecommend.getGameTagList() != null && mouldRecommend.getGameTagList().size() > 0) {
                setPeripheralTagView(mouldRecommend.getGameTagList(),false,llRightSecondGameTags);

            }
        }
        if(count >= 4){
            rlHeaderRightThird.setVisibility(View.VISIBLE);
            final MouldRecommend mouldRecommend = mouldRecommends.get(3);

            loadPic(mouldRecommend,ivHeaderRightThird,R.drawable.default_img_poster_horizontal,Utilities.getCurrentWidth(384),Utilities.getCurrentHeight(216));
            rlHeaderRightThird.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   doOnClick(mouldRecommend,4);
                }
            });
            // The third card gets the key listener only when it is the last one. onKey then blocks
            // RIGHT on it; with five items, RIGHT moves on to the fourth card instead.
            if(count == 4){
                rlHeaderRightThird.setOnKeyListener(this);
            }


            setVipIcon(ivRightThirdVip, mouldRecommend.getPackageId());
            setCloudIcon(ivRightThirdCloud, mouldRecommend.getGameType());


            if (mouldRecommend.getGameTagList() != null && mouldRecommend.getGameTagList().size() > 0) {
                setPeripheralTagView(mouldRecommend.getGameTagList(),false,llRightThirdGameTags);

            }
        }
        if(count >= 5){
            rlHeaderRightFourth.setVisibility(View.VISIBLE);
            final MouldRecommend mouldRecommend = mouldRecommends.get(4);


            loadPic(mouldRecommend,ivHeaderRightFourth,R.drawable.default_img_poster_horizontal,Utilities.getCurrentWidth(384),Utilities.getCurrentHeight(216));
            rlHeaderRightFourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doOnClick(mouldRecommend,5);
                }
            });
            // As the bottom-right card, this one has only RIGHT blocked in onKey. UP is free and
            // can reach the card above.
            rlHeaderRightFourth.setOnKeyListener(this);


            setVipIcon(ivRightFourthVip, mouldRecommend.getPackageId());
            setCloudIcon(ivRightFourthCloud, mouldRecommend.getGameType());


            if (mouldRecommend.getGameTagList() != null && mouldRecommend.getGameTagList().size() > 0) {
                setPeripheralTagView(mouldRecommend.getGameTagList(),false,llRightFourthGameTags);

            }
        }

    }

    /**
     * Loads the recommend's poster into imageView through Picasso, with defaultId shown until the
     * image arrives. The transformation comes from Utilities.getTransformation for this view.
     */
    private  void loadPic(MouldRecommend mouldRecommend, ImageView imageView, int defaultId,int width,int height){
        String picUrl = mouldRecommend.getPoster();
        Picasso.with(getActivity())
                .load(TextUtils.isEmpty(picUrl) ? "null" : picUrl)
                .transform(Utilities.getTransformation(imageView))
                .placeholder(defaultId)
                .into(imageView);
    }

    /**
     * Styles a header card as it gains or loses focus. Any view id that is not one of the five
     * cards falls to default and nothing happens.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.rlHeaderLeft:
                // Selection is what makes the MARQUEE ellipsize scroll. When the card gains focus,
                // its tags replace the title only if any tags were added. Losing focus restores
                // the title and hides the tags.
                tvHeaderLeftPoseterName.setSelected(hasFocus);
                if(hasFocus){
                    tvHeaderLeftPoseterName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    if(llGameTags.getChildCount() > 0){
                        tvHeaderLeftPoseterName.setVisibility(View.GONE);
                        llGameTags.setVisibility(View.VISIBLE);
                    }

                }else {
                    tvHeaderLeftPoseterName.setEllipsize(TextUtils.TruncateAt.END);
                    tvHeaderLeftPoseterName.setVisibility(View.VISIBLE);
                    llGameTags.setVisibility(View.GONE);
                }


                // The large card scales by 1.01 and the small cards by 1.03 when focused.
                ViewUtils.setFocusUI(v,R.drawable.bg_main_poster_larger,1.01f,hasFocus);
                break;

            // The small cards have no title, so only their tag strip is toggled. The strip appears
            // only if tags were added to it.
            case R.id.rlHeaderRightFirst:
                if(hasFocus){
                    if(llRightFirstGameTags.getChildCount() > 0){
                        llRightFirstGameTags.setVisibility(View.VISIBLE);
                    }
                }else {
                    llRightFirstGameTags.setVisibility(View.GONE);
                }
                ViewUtils.setFocusUI(v,R.drawable.bg_main_poster_small,1.03f,hasFocus);
                break;
            case R.id.rlHeaderRightSecond:
                if(hasFocus){
                    if(llRightSecondGameTags.getChildCount() > 0){
                        llRightSecondGameTags.setVisibility(View.VISIBLE);
                    }
                }else {
                    llRightSecondGameTags.setVisibility(View.GONE);
                }
                ViewUtils.setFocusUI(v,R.drawable.bg_main_poster_small,1.03f,hasFocus);
                break;
            case R.id.rlHeaderRightThird:
                if(hasFocus){
                    if(llRightThirdGameTags.getChildCount() > 0){
                        llRightThirdGameTags.setVisibility(View.VISIBLE);
                    }
                }else {
                    llRightThirdGameTags.setVisibility(View.GONE);
                }
                ViewUtils.setFocusUI(v,R.drawable.bg_main_poster_small,1.03f,hasFocus);
                break;
            case R.id.rlHeaderRightFourth:
                if(hasFocus){
                    if(llRightFourthGameTags.getChildCount() > 0){
                        llRightFourthGameTags.setVisibility(View.VISIBLE);
                    }
                }else {
                    llRightFourthGameTags.setVisibility(View.GONE);
                }
                ViewUtils.setFocusUI(v,R.drawable.bg_main_poster_small,1.03f,hasFocus);
                break;
            default:
                break;
        }
    }

    /**
     * Sets explicit D-pad neighbours for the header cards. Moves not set here, such as DOWN or
     * RIGHT from the second and fourth cards, fall back to Android's default focus search, and
     * onKey may consume them first.
     */
    private  void setFocusOrder(Action action){
        if (action != null) {
            // The tab index is parsed as a view id. A value that is not numeric makes
            // Integer.valueOf throw NumberFormatException.
            if (action.getTabIndex() != null)
                rlHeaderLeft.setNextFocusLeftId(Integer.valueOf(action.getTabIndex()));
        }
        // RIGHT from the left card enters the top row of the right grid at the first card.
        rlHeaderLeft.setNextFocusRightId(R.id.rlHeaderRightFirst);
        rlHeaderRightFirst.setNextFocusRightId(R.id.rlHeaderRightSecond);
        rlHeaderRightFirst.setNextFocusLeftId(R.id.rlHeaderLeft);
        rlHeaderRightSecond.setNextFocusLeftId(R.id.rlHeaderRightFirst);
        rlHeaderRightThird.setNextFocusRightId(R.id.rlHeaderRightFourth);
        // LEFT from the third card, which starts the lower row, goes back to the large left card,
        // just as LEFT from the first card does.
        rlHeaderRightThird.setNextFocusLeftId(R.id.rlHeaderLeft);
        rlHeaderRightFourth.setNextFocusLeftId(R.id.rlHeaderRightThird);
    }


    /**
     * Builds an Action for the clicked recommend, sends a click event for known content types, and
     * opens the target through startFragment. For example, a game at slot 2 sends event code
     * "4-1-2" with "2" as its third argument and opens a gameDetail Action with the content id as
     * service id.
     */
    private void doOnClick(MouldRecommend mouldRecommend,int sequence){
        Action action = new Action();
        String type = mouldRecommend.getContentType();
        // Content type "0" opens a one-item video play list, "1" opens a game detail, and "5"
        // opens a subject. For any other type no click event is sent and the Action is started
        // with no type set.
        if("0".equals(type)){
            // The third event argument is "1" for videos, "2" for games and empty for subjects.
            WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,"4-1-"+sequence,"1",mouldRecommend.getContentId(),mouldRecommend.getContentName(),"",""));
            MouldVideo mouldVideo = new MouldVideo();
            mouldVideo.setId(mouldRecommend.getContentId());
            mouldVideo.setMovieName(mouldRecommend.getContentName());
            mouldVideo.setMovieUrl(mouldRecommend.getContentUrl());
            List<MouldVideo> mMouldVideos = new ArrayList<MouldVideo>();
            mMouldVideos.add(mouldVideo);

            action.setType("VideoDetailNewPlay");
            action.setEverything(mMouldVideos);
            action.setVideoPosition(0);
        }else if("1".equals(type)){
            WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,"4-1-"+sequence,"2",mouldRecommend.getContentId(),mouldRecommend.getContentName(),"",""));
            action.setType("gameDetail");
            action.setServiceId(mouldRecommend.getContentId());
        }else if("5".equals(type)){
            WorkStation.getInstance().dispatch(new EventUploadTask(EventUploadTask.EVENT_TYPE_CLICK,"4-1-"+sequence,"",mouldRecommend.getContentId(),mouldRecommend.getContentName(),"",""));
            action.setType("subject");
            action.setCommonId(mouldRecommend.getContentId());
        }
        // startFragment is called for every content type, with the content name as title.
        startFragment(action,mouldRecommend.getContentName());
    }

    /**
     * Handles keys only for cards that received this fragment as key listener in
     * loadHeaderViewData.
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only key-down is handled. Returning true consumes the key, so focus stays put and the
        // shake signals an edge of the grid. RIGHT is blocked on the right-most cards of each row,
        // and UP on the top row.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The third card is in this check, but it only reaches onKey when it is the last
                // card shown.
                if (view.getId() == R.id.rlHeaderRightSecond || view.getId() == R.id.rlHeaderRightThird || view.getId() == R.id.rlHeaderRightFourth) {
                    ViewUtils.shakeWidget(view);
                    return true;
                }
            }else if( keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                if ( view.getId() == R.id.rlHeaderLeft || view.getId() == R.id.rlHeaderRightFirst || view.getId() == R.id.rlHeaderRightSecond) {
                    ViewUtils.shakeWidget(view);
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Fetches the same catalog from the network on a background task. The result only updates
     * isNeedReload; the views are rebuilt later by refreshData from stored data.
     */
    private void loadNewData() {
        // isLoading lets only one fetch run at a time. It is cleared on success, on cancellation
        // and on exception, so a failed fetch never blocks later calls.
        if (!isLoading) {
            isLoading = true;
            new AsyncWeakTask<Object, Object, Object>() {
                @Override
                protected Object doInBackgroundImpl(Object... params) throws Exception {
                    LogUtils.d("--------->VideoMainFragment loadNewData");
                    // Runs off the UI thread. An exception thrown here reaches onException rather
                    // than onPostExecute.
                    GenericMouldResult.ResultDataBean result = NetManager.getMouldList(catalogId,catalogType,actionType);
                    return result;
                }

                @Override
                protected void onPostExecute(Object[] params, Object data) {
                    // The superclass handler runs first, then the loading flag is cleared so a
                    // later call may fetch again.
                    super.onPostExecute(params, data);
                    isLoading = false;
                    GenericMouldResult.ResultDataBean result = (GenericMouldResult.ResultDataBean) data;
                    // A null result keeps isNeedReload true, so the next refreshData tries the
                    // network again. The fetched data itself is not put on screen here; only the
                    // flag changes.
                    if(result == null){
                        isNeedReload  = true;
                    }else{
                        isNeedReload = false;
                    }

                }

                @Override
                protected void onCancelled(Object[] params) {
                    super.onCancelled(params);
                    isLoading = false;
                }

                @Override
                protected void onException(Object[] params, Exception e) {
                    super.onException(params, e);
                    isNeedReload  = true;
                    isLoading = false;
                }
            }.execute("");
        }
    }

    @Override
    public void refreshData() {
        LogUtils.d("--------->VideoMainFragment refreshout");
        if (view != null) {
            // Posting to the view runs the rebuild on the UI thread. It only happens once
            // onCreateResult has built the content view; for null data, which shows the empty
            // layout, it never runs.
            view.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("--------->VideoMainFragment refresh");
                    // Reads the stored video page data as a string. Only a non-empty string
                    // replaces resultData.
                    String str = SPManager.getMainVideoData(getActivity());
                    // An empty stored string keeps the previous resultData. The page is rebuilt
                    // only when no reload is pending; otherwise a fetch is started instead.
                    if(!TextUtils.isEmpty(str)){
                        // If parsing gives null, resultData becomes null and the rebuild below is
                        // skipped.
                        resultData = NetManager.parseMouldList(str,actionType);
                    }
                    if(resultData != null &&!isNeedReload){
                        initView(view);
                        // Set only after a rebuild, so it stays false while a reload is pending.
                        isUpdateView = true;
                    }

                    if(isNeedReload){
                        loadNewData();
                    }

                }
            });

        }

    }

    /**
     * Shows or hides the VIP badge for one card from its package id.
     */
    private void setVipIcon(ImageView ivVip, String packageId){
        // Any non-empty package id shows the VIP badge.
        if (TextUtils.isEmpty(packageId)) {
            ivVip.setVisibility(View.GONE);
        } else {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.drawable.icon_game_vip);
        }

    }




    /**
     * Shows or hides the cloud badge for one card. The same small cloud drawable is used on the
     * large card and on the small ones.
     */
    private void setCloudIcon(ImageView ivCloud, String gameType){

        // Only game type "6" shows the cloud badge. An empty type, "1" or any other value hides
        // it.
        if (!TextUtils.isEmpty(gameType)&&!gameType.equals("1")) {
            if (gameType.equals("6")) {
                ivCloud.setVisibility(View.VISIBLE);
                ivCloud.setImageResource(R.drawable.icon_game_cloud_small);
            } else {
                ivCloud.setVisibility(View.GONE);
            }

        }else {
            ivCloud.setVisibility(View.GONE);
        }

    }

    /**
     * Runs each time a new adapter is created, so every rebuild asks OneLevelAdverUtils again for
     * the advert rows.
     */
    private void refreshOneLevelAdvData() {
        ArrayList<GenericMould> genericMoulds = adapter.getModelList();
        if (genericMoulds != null && genericMoulds.size() > 0) {
            for (int i = 0; i < genericMoulds.size(); i++) {
                int pos = i;
                // Only rows of view type 5 are checked, and only the first advert in each. Rows
                // whose advert type is "2" are handed to OneLevelAdverUtils with their position so
                // it can update that row.
                if (5 == adapter.getItemViewType(pos)) {
                    GenericMould genericMould = genericMoulds.get(pos);
                    List<MouldAdv> mouldAdvs = genericMould.getAdvList();
                    if (mouldAdvs != null && mouldAdvs.size() > 0) {
                        MouldAdv mouldAdv = mouldAdvs.get(0);
                        if ("2".equals(mouldAdv.getAdvType())) {
                            OneLevelAdverUtils.getOneLevelAdver(mouldAdv,pos,genericMould,adapter);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills a card's tag strip with up to six Picasso-loaded icons, sized for the large or the
     * small card. For example, with three tags of types "2", "1" and "2", the first gets a right
     * margin of 10, the second 15, and the last none. A single tag of type "1" gets no margin,
     * because size is then 1.
     */
    private void setPeripheralTagView(ArrayList<PeripheralTag> peripheralTags,boolean isLarger, LinearLayout linearLayout) {
        // The container is cleared first, so binding again does not stack duplicate icons.
        linearLayout.removeAllViews();
        PeripheralTag tag;
        ImageView ivTag;
        int size;
        // At most six tags are drawn.
        if(peripheralTags.size()>6){
            size = 6;
        }else {
            size = peripheralTags.size();
        }
        for (int i = 0; i < size; i++){
            tag = peripheralTags.get(i);
            ivTag = new ImageView(getActivity());
            if(isLarger){
                // Tags on the large card are 49x41 and those on the small cards are 34x28, both
                // scaled.
                LinearLayout.LayoutParams ivTagLargerParam =  new LinearLayout.LayoutParams(Utilities.getCurrentWidth(49), Utilities.getCurrentHeight(41));
                // When there is more than one tag, a tag of type "1" always gets a 15 margin, even
                // in last place. Other tags get 10, except the last.
                if(size > 1&&"1".equals(tag.getWsType())){
                    ivTagLargerParam.rightMargin = Utilities.getCurrentWidth(15);
                }else{
                    if(i != size-1){
                        ivTagLargerParam.rightMargin = Utilities.getCurrentWidth(10);
                    }
                }

                ivTagLargerParam.bottomMargin = Utilities.getCurrentHeight(24);
                ivTag.setLayoutParams(ivTagLargerParam);

            }else {
                LinearLayout.LayoutParams ivTagSmallParam =  new LinearLayout.LayoutParams(Utilities.getCurrentWidth(34), Utilities.getCurrentHeight(28));
                if(size > 1&&"1".equals(tag.getWsType())){
                    ivTagSmallParam.rightMargin = Utilities.getCurrentWidth(15);
                }else{
                    if(i != size-1){
                        ivTagSmallParam.rightMargin = Utilities.getCurrentWidth(10);
                    }
                }
                ivTagSmallParam.bottomMargin = Utilities.getCurrentHeight(24);
                ivTag.setLayoutParams(ivTagSmallParam);
            }
            ivTag.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String iconUrl = tag.getWsIconUrl();
            // The placeholder depends on the tag type and on the card size, so each tag shows a
            // fitting icon until its image loads.
            int defaultId = ViewUtils.getPeripheralTagDefaultIcon(tag.getWsType(),isLarger);

            // An empty or null icon URL becomes a non-empty string, as in loadPic, so the
            // placeholder stays.
            Picasso.with(getActivity())
                    .load(TextUtils.isEmpty(iconUrl) ? "null" : iconUrl)
                    .placeholder(defaultId)
                    .into(ivTag);

            // Icons are added in list order, so the strip shows them left to right as the server
            // sends them.
            linearLayout.addView(ivTag);


        }

    }
}
