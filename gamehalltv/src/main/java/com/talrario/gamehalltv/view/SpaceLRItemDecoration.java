package com.talrario.gamehalltv.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same space on the left and the right of every item.
 */
public class SpaceLRItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public SpaceLRItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        outRect.right = mSpace;
    }
}
