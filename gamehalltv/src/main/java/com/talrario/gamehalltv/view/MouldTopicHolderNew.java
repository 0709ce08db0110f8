/*
 * Binds one topic module in a page's vertical list of modules. It owns a horizontal child
 * RecyclerView and gives it a new MouldTopicAdapter over the module's themes on every update. The
 * constructor works out the menuType code once from the fragment's Action. Each update stores the
 * module list, this module's position and the header flag. The child adapter later reads these
 * through isFirstPosition and isLastPosition to decide focus and edge behaviour.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.GameDetailFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.manager.entity.MouldTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题模块的ViewHolder
 */
public class MouldTopicHolderNew extends BaseViewHolder<GenericMould> {
    private Context mContext;
    private ArrayList<GenericMould> genericMoulds;
    private BaseFragment mBaseFragment;
    private Action mAction;

    private RecyclerView rvContent; //子列表
    /**
     * Index of this module within genericMoulds, refreshed on every update.
     */
    public int currentPosition;
    public boolean isHaveHeader;
    private String menuType;

    private static final int contentPadding = Utilities.getCurrentWidth(20);

    public MouldTopicHolderNew(Context context, BaseFragment baseFragment,  View itemView) {
        super(itemView);
        mContext = context;
        this.mBaseFragment = baseFragment;
        mAction = (Action) baseFragment.getSerializable();

        // Each known page type maps to a fixed code. Custom menus use their position plus 100, so
        // position 2 gives "102". Any other type leaves menuType null.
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
            menuType = Integer.toString(pos + 100);
        } else if ("gameDetail".equals(mAction.getType()) && mBaseFragment instanceof GameDetailFragment) {
            GameDetailFragment frag = (GameDetailFragment) mBaseFragment;
            // On a game detail page the code tells cloud games ("13") apart from other games
            // ("10").
            if (frag.isCloudGame()) {
                menuType = "13";
            } else {
                menuType = "10";
            }
        }

        initChildView();
    }

    @Override
    public void onUpdateViewHolder(GenericMould genericMould, Object list, boolean isHaveHeader, int position) {
        List<MouldTheme> mouldThemes = genericMould.getThemeList();
        // With a null or empty theme list the child row is cleared, while position, header flag
        // and module list are still updated.
        if (mouldThemes != null && mouldThemes.size() > 0) {
            updateChildViewData(mouldThemes, list, isHaveHeader, position);
        } else {
            this.isHaveHeader = isHaveHeader;
            currentPosition = position;
            this.genericMoulds = (ArrayList<GenericMould>) list;
            // Dropping the adapter clears posters left from an earlier module when this holder is
            // reused.
            rvContent.setAdapter(null);
        }
    }

    private void initChildView() {
        rvContent = (RecyclerView) itemView.findViewById(R.id.rvContent);
        // Bottom padding of 60 scaled units spaces this row from the next module.
        rvContent.setPadding(0, 0, 0, Utilities.getCurrentWidth(60));
    }

    private void updateChildViewData(List<MouldTheme> mouldThemes, Object list, boolean isHaveHeader, int position) {
        // The fields are set before the adapter is attached because the adapter's bind and key
        // callbacks read them back through this holder.
        this.isHaveHeader = isHaveHeader;
        currentPosition = position;
        this.genericMoulds = (ArrayList<GenericMould>) list;
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        MouldTopicAdapter mouldTopicAdapter = new MouldTopicAdapter(mBaseFragment, linearLayoutManager, mouldThemes, this);
        rvContent.setLayoutManager(linearLayoutManager);
        rvContent.setAdapter(mouldTopicAdapter);
    }


    /**
     * 检查当前的位置是否是RecyclerView的最后一个元素
     */
    public boolean isLastPosition(int pos) {
        // Relies on genericMoulds having been set by onUpdateViewHolder.
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;
        // Trailing modules that are hidden or have catalog type "###" are skipped. With 5 modules
        // whose last two are hidden, the last position is 2; if all are skipped it becomes -1 and
        // no position matches.
        for (int i = lastPosition; i >= 0; i--) {
            if (genericMoulds.get(i).isHide() || "###".equals(genericMoulds.get(i).getCatalogType())) {
                lastPosition--;
            } else {
                break;
            }
        }
        if (pos == lastPosition) {
            return true;
        }
        return false;
    }


    /**
     * 检查当前的位置是否是RecyclerView的第一个元素
     */
    public boolean isFirstPosition(int currentPosition) {
        // With no list, or a position past its end, the module counts as first.
        if (genericMoulds == null || genericMoulds.isEmpty() || currentPosition > genericMoulds.size()) {
            return true;
        }
        // 从0开始到当前的位置，只要有一个未隐藏，就不是第一个
        for (int i = 0; i < currentPosition; i++) {
            if (!genericMoulds.get(i).isHide()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Uses the position stored by the last update.
     */
    public boolean isFirstPosition() {
        return isFirstPosition(currentPosition);
    }
}
