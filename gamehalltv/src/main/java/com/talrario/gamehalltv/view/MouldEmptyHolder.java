package com.talrario.gamehalltv.view;

import android.view.View;

import com.talrario.gamehalltv.manager.entity.GenericMould;

/**
 * Row of a hidden or unknown module. It takes no room in the page.
 */
public class MouldEmptyHolder extends BaseViewHolder<GenericMould> {

    public MouldEmptyHolder(View itemView) {
        super(itemView);
    }

    public void onUpdateViewHolder(GenericMould genericMould, Object list, boolean isHaveHeader, int position) {
        itemView.getLayoutParams().height = 0;
    }
}
