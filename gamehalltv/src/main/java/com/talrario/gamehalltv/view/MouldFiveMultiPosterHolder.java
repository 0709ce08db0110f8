/*
 * Binds one page module as a titled five-column grid of game posters. onUpdateViewHolder shows or
 * hides the title according to the catalog name and records the adapter position, the header flag
 * and the page's module list. It then either builds a fresh non-scrolling grid backed by a
 * SubscribeGameAdapter or clears the grid's adapter. isFirstPosition and isLastPosition use that
 * stored list to tell whether this module is the first or last visible one on the page, skipping
 * hidden entries. The constructor must call initChildView, because rvContent is looked up only
 * there.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:   五列游戏海报
 * Package: com.talrario.gamehalltv.view
 */

public class MouldFiveMultiPosterHolder extends BaseViewHolder<GenericMould> {
    /**
     * Evaluated once when the class loads and shared by every holder; used as the title's initial
     * left margin.
     */
    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int contentPadding = Utilities.getCurrentWidth(20);
    public int currentPosition;
    public boolean isHaveTitle;
    public boolean isHaveHeader;
    private Context mContext;
    private BaseFragment mBaseFragment;
    private TextView tvMouldTitele;
    private RecyclerView rvContent;
    private ArrayList<GenericMould> genericMoulds;

    public MouldFiveMultiPosterHolder(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);
        mContext = context;
        mBaseFragment = baseFragment;
        tvMouldTitele = (TextView) itemView.findViewById(R.id.tvMouldTitele);
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        tvMouldTiteleLp.setMargins(itemSecondGameLeftMargin, 0, 0, 0);
        tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));
        initChildView();
    }


    @Override
    public void onUpdateViewHolder(GenericMould entity, Object datas, boolean isHaveHeader, int position) {
        String mouldTitele = entity.getCatalogName();
        if (TextUtils.isEmpty(mouldTitele)) {
            isHaveTitle = false;
            tvMouldTitele.setVisibility(View.GONE);
        } else {
            isHaveTitle = true;
            tvMouldTitele.setVisibility(View.VISIBLE);
            tvMouldTitele.setText(mouldTitele);
        }
        List<MouldGame> mouldGames = entity.getGameList();
        // With a null or empty game list, the grid's adapter is cleared.
        currentPosition = position;
        this.isHaveHeader = isHaveHeader;
        // Stored before the empty-list check, so isFirstPosition and isLastPosition see the
        // current page even when no games are bound.
        genericMoulds = (ArrayList<GenericMould>) datas;
        if (mouldGames != null && mouldGames.size() > 0) {
            updateChildViewData(mouldGames, datas, position);
            LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
            // The bottom margin stays 0 here, because the grid's top padding of 30 already
            // separates the title from the posters.
            tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, 0);
        } else {
            rvContent.setAdapter(null);
        }
    }

    /**
     * 保证判断是否是最后条目不会出错
     * @param pos
     * @return
     */
    public boolean isLastPosition(int pos) {
        // Must be called only after a bind has set genericMoulds. Example: with five modules where
        // indexes 3 and 4 are hidden, lastPosition moves from 4 to 2, so only pos 2 returns true.
        // If every module is hidden, lastPosition ends at -1 and no position matches.
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;
        for (int i = lastPosition; i >= 0; i--) {
            if (genericMoulds.get(i).isHide() || "###".
                    equals(genericMoulds.get(i).getCatalogType())) {//从最后一条往前一个一个减,直到减去错误数据
                lastPosition--;
            } else {
                break;
            }
        }
        return pos == lastPosition;
    }

    private void initChildView() {
        rvContent = (RecyclerView) itemView.findViewById(R.id.rvContent);
        rvContent.setHasFixedSize(true);
        // Top padding 30 and bottom padding 60 (scaled) separate the grid from the title and from
        // the next module.
        rvContent.setPadding(0, Utilities.getCurrentHeight(30), 0, Utilities.getCurrentHeight(60));

    }


    private void updateChildViewData(List<MouldGame> mouldGames, Object datas, int position) {
        // datas must be the page's ArrayList<GenericMould>, or this cast throws.
        genericMoulds = (ArrayList<GenericMould>) datas;
        // Five spans per row. Vertical scrolling is disabled so the grid itself never scrolls. A
        // new layout manager and adapter are created on every bind.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };//默认垂直方向的
        // The holder passes itself to the adapter, together with the game list and the fragment
        // that starts the next screen.
        SubscribeGameAdapter subscribeGameAdapter = new SubscribeGameAdapter(mouldGames, mBaseFragment, MouldFiveMultiPosterHolder.this);
        rvContent.setLayoutManager(mLayoutManager);
        rvContent.setAdapter(subscribeGameAdapter);

    }

    /**
     * Returns true when every module before pos is hidden. Also returns true while genericMoulds
     * is still null, before any bind.
     */
    public boolean isFirstPosition(int pos) {
        // When pos equals the size, the loop still reads only indexes 0 to size-1. A pos of 0
        // skips the loop and returns true.
        if (genericMoulds != null && !genericMoulds.isEmpty() && pos <= genericMoulds.size()) {
            for (int i = 0; i < pos; i++) {
                if (!genericMoulds.get(i).isHide()) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public boolean isFirstPosition() {
        return isFirstPosition(currentPosition);
    }


}
