/*
 * Binds a video row whose items scroll horizontally in a RecyclerView instead of a fixed set of
 * cells. Each bind with videos sets the title, stores the row position, header flag and full row
 * list, and installs a new horizontal LinearLayoutManager with one of two adapters chosen by
 * isGameAllLike. The adapter is handed this holder, so the public position checks and fields are
 * available to it. A bind with no videos still records the position, header flag and list, but
 * clears the adapter.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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
import com.talrario.gamehalltv.manager.entity.MouldVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc : 视频专辑
 */
public class MouldVideoSecondHolder extends BaseViewHolder<GenericMould> {

    private RecyclerView rvContent;

    private boolean isGameAllLike;

    private Context mContext;

    private BaseFragment mBaseFragment;

    private List<MouldVideo> mouldGames;

    /**
     * Both static values are computed once, when the class is first initialised, from Utilities at
     * that moment.
     */
    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);

    private static final int contentPadding = Utilities.getCurrentWidth(20);

    private ArrayList<GenericMould> genericMoulds;

    /**
     * Row index from the latest bind, read by the no-argument isFirstPosition.
     */
    public int currentPosition;
    private TextView tvMouldTitele;
    public boolean isHaveTitle;
    public boolean isHaveHeader;

    public MouldVideoSecondHolder(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);
        mContext = context;
        this.mBaseFragment = baseFragment;

        tvMouldTitele = (TextView) itemView.findViewById(R.id.tvMouldTitele);
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        tvMouldTiteleLp.setMargins(itemSecondGameLeftMargin, 0, 0, 0);
        tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        initChildView();
    }

    @Override
    public void onUpdateViewHolder(GenericMould genericMould, Object list, boolean isHaveHeader, int position) {

        String title = genericMould.getCatalogName();

        if (TextUtils.isEmpty(title)) {
            isHaveTitle = false;
            tvMouldTitele.setVisibility(View.GONE);
        } else {
            isHaveTitle = true;
            tvMouldTitele.setVisibility(View.VISIBLE);
            tvMouldTitele.setText(title);
        }

        mouldGames = genericMould.getVedioList();

        if (mouldGames != null && mouldGames.size() > 0) {
            // currentPosition and isHaveHeader are stored on every bind; with no videos the row's
            // adapter is cleared.
            currentPosition = position;
            this.isHaveHeader = isHaveHeader;

            updateChildViewData(mouldGames, list, position);

            LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
            if (!isHaveHeader && isFirstPosition()) {
                tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, 0);
            } else {
                tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, 0);
            }
        } else {
            currentPosition = position;
            this.isHaveHeader = isHaveHeader;
            // The row list is still captured here, so the position checks see the current rows
            // even when this row is empty.
            genericMoulds = (ArrayList<GenericMould>) list;
            rvContent.setAdapter(null);
        }
    }

    /**
     * 是否是最后一组
     */
    public boolean isLastPosition(int pos) {

        // Same walk as the fixed-row holder, but rows whose catalog type is "###" are also skipped
        // from the end. Rows [visible, "###"] give a last position of 0.
        int totalSize = genericMoulds.size();

        int lastPosition = totalSize - 1;
        for (int i = lastPosition; i >= 0; i--) {
            if (genericMoulds.get(i).isHide() || "###".equals(genericMoulds.get(i).getCatalogType())) {
                lastPosition = lastPosition - 1;
            } else {
                break;
            }
        }

        return pos == lastPosition;
    }

    private void initChildView() {

        rvContent = (RecyclerView) itemView.findViewById(R.id.rvContent);
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        // The padding adds space above and below the items.
        rvContent.setHasFixedSize(true);
        rvContent.setPadding(0, Utilities.getCurrentHeight(30), 0, Utilities.getCurrentHeight(60));
    }

    private void updateChildViewData(List<MouldVideo> mouldGames, Object list, final int position) {

        genericMoulds = (ArrayList<GenericMould>) list;

        // A fresh manager and adapter are built on every bind, and the adapter is given the same
        // manager the RecyclerView uses.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (!isGameAllLike) {
            SecondVideoAdapter secondGameAdapter = new SecondVideoAdapter(
                    mouldGames, mBaseFragment, linearLayoutManager, MouldVideoSecondHolder.this);
            rvContent.setLayoutManager(linearLayoutManager);
            rvContent.setAdapter(secondGameAdapter);
        } else {
            GameAllLikeVideoAdapter gameAllLikeAdapter = new GameAllLikeVideoAdapter(
                    mouldGames, mBaseFragment, linearLayoutManager, MouldVideoSecondHolder.this);

            // Only the all-like adapter receives the loader tag.
            gameAllLikeAdapter.setLoadTag(loaderTag);
            rvContent.setLayoutManager(linearLayoutManager);
            rvContent.setAdapter(gameAllLikeAdapter);
        }
    }

    /*
     * 是否第一条可用数据
     */
    public boolean isFirstPosition(int pos) {
        // True when all rows before pos are hidden, or when the list is null, empty or shorter
        // than pos.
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

    /**
     * 是否第一条可用数据
     */
    public boolean isFirstPosition() {
        return isFirstPosition(currentPosition);
    }

}
