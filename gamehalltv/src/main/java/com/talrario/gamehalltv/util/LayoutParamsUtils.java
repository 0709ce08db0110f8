/*
 * Writes sizes and margins, given in design units, into a view's existing layout params after
 * scaling horizontal values with Utilities.getCurrentWidth and vertical ones with
 * getCurrentHeight. The fields are changed in place, without setLayoutParams or requestLayout, so
 * the change shows when the view is next laid out.
 */
package com.talrario.gamehalltv.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrario.gamehalltv.Utilities;

public class LayoutParamsUtils {

    /**
     * @Description: 设置对应控件在布局中的位置，宽高
     * @param view
     * @return void
     */
    public static void setViewLayoutParams(View view, int width, int height,
                                           int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // A null view is ignored. Any value of -1 or less leaves its field unchanged, while 0 and
        // above are scaled and written, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) cannot be set
        // through this method. Example: width 200 with height -1 rescales only the width.
        if (view == null) {
            return;
        }
        // RelativeLayout, LinearLayout and FrameLayout params go through the same steps; params of
        // any other class are left untouched.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (width > -1) {
                layoutParams.width = Utilities.getCurrentWidth(width);
            }
            if (height > -1) {
                layoutParams.height = Utilities.getCurrentHeight(height);
            }
            if (leftMargin > -1) {
                layoutParams.leftMargin = Utilities.getCurrentWidth(leftMargin);
            }
            if (topMargin > -1) {
                layoutParams.topMargin = Utilities
                        .getCurrentHeight(topMargin);
            }
            if (rightMargin > -1) {
                layoutParams.rightMargin = Utilities.getCurrentWidth(rightMargin);
            }
            if (bottomMargin > -1) {
                layoutParams.bottomMargin = Utilities
                        .getCurrentHeight(bottomMargin);
            }
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (width > -1) {
                layoutParams.width = Utilities.getCurrentWidth(width);
            }
            if (height > -1) {
                layoutParams.height = Utilities.getCurrentHeight(height);
            }
            if (leftMargin > -1) {
                layoutParams.leftMargin = Utilities.getCurrentWidth(leftMargin);
            }
            if (topMargin > -1) {
                layoutParams.topMargin = Utilities
                        .getCurrentHeight(topMargin);
            }
            if (rightMargin > -1) {
                layoutParams.rightMargin = Utilities.getCurrentWidth(rightMargin);
            }
            if (bottomMargin > -1) {
                layoutParams.bottomMargin = Utilities
                        .getCurrentHeight(bottomMargin);
            }
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (width > -1) {
                layoutParams.width = Utilities.getCurrentWidth(width);
            }
            if (height > -1) {
                layoutParams.height = Utilities.getCurrentHeight(height);
            }
            if (leftMargin > -1) {
                layoutParams.leftMargin = Utilities.getCurrentWidth(leftMargin);
            }
            if (topMargin > -1) {
                layoutParams.topMargin = Utilities
                        .getCurrentHeight(topMargin);
            }
            if (rightMargin > -1) {
                layoutParams.rightMargin = Utilities
                        .getCurrentWidth(rightMargin);
            }
            if (bottomMargin > -1) {
                layoutParams.bottomMargin = Utilities
                        .getCurrentHeight(bottomMargin);
            }
        }
    }

    /**
     * Unlike setViewLayoutParams, this always writes all four margins with no -1 skip and assumes
     * RelativeLayout params: a null view or null params throw NullPointerException, and params of
     * another class throw ClassCastException.
     */
    public static void setViewMarginParams(View view, int LeftMargin,
                                           int topMargin, int rightMargin, int bottomMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        layoutParams.leftMargin = Utilities.getCurrentWidth(LeftMargin);
        layoutParams.topMargin = Utilities.getCurrentHeight(topMargin);
        layoutParams.rightMargin = Utilities.getCurrentWidth(rightMargin);
        layoutParams.bottomMargin = Utilities.getCurrentHeight(bottomMargin);
    }

    /**
     * @param view
     * @param width
     * @param height
     * @return void
     * @Description: 设置控件的宽高
     */
    public static void setViewLayoutParams(View view, int width, int height) {
        // Same rules as the version with margins: a null view is ignored, values below 0 are
        // skipped, and params of an unknown class are left alone.
        if (view == null) {
            return;
        }
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (width > -1) {
                layoutParams.width = Utilities.getCurrentWidth(width);
            }
            if (height > -1) {
                layoutParams.height = Utilities.getCurrentHeight(height);
            }
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (width > -1) {
                layoutParams.width = Utilities.getCurrentWidth(width);
            }
            if (height > -1) {
                layoutParams.height = Utilities.getCurrentHeight(height);
            }
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (width > -1) {
                layoutParams.width = Utilities.getCurrentWidth(width);
            }
            if (height > -1) {
                layoutParams.height = Utilities.getCurrentHeight(height);
            }
        }
    }
}
