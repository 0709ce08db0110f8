/*
 * Keeps a module list and reports whether an index is the last module that is not hidden; its
 * scaled sizes are computed once when the class loads.
 */
package com.talrario.gamehalltv.view;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.manager.entity.GenericMould;

import java.util.ArrayList;

public class MouldLabelHolder extends BaseViewHolder<GenericMould> {

    private static final int itemLabelW = Utilities.getCurrentWidth(285);
    private static final int itemLabelLeftMargin = Utilities.getCurrentWidth(20);
    private static final int contentPadding = Utilities.getCurrentWidth(20);

    public int currentPosition;
    public boolean isHaveHeader;
    private ArrayList<GenericMould> genericMoulds;

    protected MouldLabelHolder() {
        super(null);
    }

    /**
     * 是否当前模板的最后一个位置
     */
    public boolean isLastPosition(int pos) {
        int totalSize = genericMoulds.size();
        int lastPosition = totalSize - 1;
        //跳过倒数几个不显示的模板
        for (int i = lastPosition; i >= 0 && genericMoulds.get(i).isHide(); i--) {
            lastPosition--;
        }
        return pos == lastPosition;
    }

}
