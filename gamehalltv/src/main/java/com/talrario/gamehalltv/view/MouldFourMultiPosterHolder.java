/*
 * Shows a mould's videos as a four-column grid of posters in a nested RecyclerView, with an
 * optional title above it. Each bind that has videos builds a new non-scrolling GridLayoutManager
 * and a FourMultiPosterAdapter that is given this holder. That bind also keeps the row position,
 * header flag and whole mould list for isFirstPosition and isLastPosition. A bind without videos
 * only clears the grid's adapter.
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
import com.talrario.gamehalltv.manager.entity.MouldVideo;

import java.util.ArrayList;
import java.util.List;

public class MouldFourMultiPosterHolder extends BaseViewHolder<GenericMould> {

    private Context mContext;
    private BaseFragment mBaseFragment;
    private TextView tvMouldTitele;

    private RecyclerView rvContent;

    public int currentPosition;
    public boolean isHaveTitle;
    public boolean isHaveHeader;
    /**
     * Set only in updateChildViewData, so isLastPosition dereferences it only after a bind that
     * had videos.
     */
    private ArrayList<GenericMould> genericMoulds;

    private static final int itemSecondGameLeftMargin = Utilities.getCurrentWidth(20);
    private static final int contentPadding = Utilities.getCurrentWidth(20);



    public MouldFourMultiPosterHolder(Context context, BaseFragment baseFragment, View itemView) {
        super(itemView);

        mContext = context;
        mBaseFragment = baseFragment;

        tvMouldTitele = (TextView) itemView.findViewById(R.id.tvMouldTitele);
        LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
        tvMouldTiteleLp.setMargins(itemSecondGameLeftMargin, 0, 0, 0);
        tvMouldTitele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(38));

        initChildView();
    }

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

        List<MouldVideo> mouldVideos = genericMould.getVedioList();

        // With no videos, position, header flag and list keep the previous binding's values and
        // the grid is emptied; isLastPosition needs genericMoulds, which is set only on this path.
        if (mouldVideos != null && mouldVideos.size() > 0) {
            currentPosition = position;
            this.isHaveHeader = isHaveHeader;
            updateChildViewData(mouldVideos, list, position);

            // With videos, the title also gets a scaled bottom margin of 30; the no-video path
            // leaves the margin as it was.
            LinearLayout.LayoutParams tvMouldTiteleLp = (LinearLayout.LayoutParams) tvMouldTitele.getLayoutParams();
            tvMouldTiteleLp.setMargins(Utilities.getCurrentWidth(20), 0, 0, Utilities.getCurrentHeight(30));
        } else {
            rvContent.setAdapter(null);
        }
    }

    /**
     * Skips hidden or "###" moulds from the end and compares pos with the last index left.
     * Example: with four moulds where only the last is "###", pos 2 counts as last.
     */
    public boolean isLastPosition(int pos) {
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;
        for (int i = lastPosition; i >= 0 && (genericMoulds.get(i).isHide() || "###".equals(genericMoulds.get(i).getCatalogType())); --i) {
            lastPosition--;
        }
        return pos == lastPosition;
    }

    /**
     * The grid is looked up once; setHasFixedSize tells it that adapter changes do not change its
     * own size, and it gets a scaled bottom padding of 60.
     */
    private void initChildView() {
        rvContent = (RecyclerView)itemView.findViewById(R.id.rvContent);
        rvContent.setHasFixedSize(true);
        rvContent.setPadding(0, 0, 0, Utilities.getCurrentHeight(60));
    }

    private void updateChildViewData(List<MouldVideo> mouldVideos, Object list, int position) {
        genericMoulds = (ArrayList<GenericMould>)list;

        // Four columns, and the inner grid never scrolls vertically on its own.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        FourMultiPosterAdapter fourMultiPosterAdapter = new FourMultiPosterAdapter(mouldVideos, mBaseFragment, this);

        rvContent.setLayoutManager(mLayoutManager);
        rvContent.setAdapter(fourMultiPosterAdapter);
    }

    /**
     * True when every mould before pos is hidden, or when the list is null or empty, or pos is
     * past its size. Example: with mould 0 hidden, pos 1 counts as first.
     */
    public boolean isFirstPosition(int pos) {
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

    public boolean isFirstPosition() {
        return isFirstPosition(currentPosition);
    }
}
