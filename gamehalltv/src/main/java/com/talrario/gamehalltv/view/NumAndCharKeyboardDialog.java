/*
 * Shows a bottom-anchored on-screen keyboard with two switch tabs on the left and one key grid in
 * the content area. Focus drives it: when tv_switch_num or tv_switch_char gains focus, its
 * listener calls addRecyclerview to swap the matching grid into content_rl and restyles both tabs
 * so the focused one is larger. Each grid is a RecyclerView built on first use and reused
 * afterwards, and key presses reach the caller through the OnKeyDownTextChange given to
 * setOnKeyDownTextChange, which is handed to the shown grid's adapter each time it is shown.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.FullKeyboardAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class NumAndCharKeyboardDialog extends Dialog {
    /**
     * Holds 26 letters at positions 0 to 25, followed by two function-key labels at positions 26
     * and 27; the span lookup in addRecyclerview depends on this order.
     */
    private static final ArrayList<String> KEYBORAD_CHARS = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "删除", "确定"));
    /**
     * Laid out in a 4-column grid, this order gives three rows: 1 to 4, then 5 to 7 with a
     * function key, then 8, 9, 0 with the other function key.
     */
    private static final ArrayList<String> KEYBORAD_NUMS = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "删除", "8", "9", "0", "确定"));
    /**
     * Sets the dialog window height in show(): four getCurrentHeight(95) units for the key rows
     * plus two getCurrentHeight(20) units.
     */
    public static final int KEYBOARD_H = Utilities.getCurrentHeight(95) * 4 + Utilities.getCurrentHeight(20) * 2;
    /**
     * The grids and adapters stay null until their tab first gains focus, then are kept and
     * re-added on later switches.
     */
    private RecyclerView numsRv;
    private FullKeyboardAdapter numKeyboardAdapter;
    private RecyclerView charsRv;
    private FullKeyboardAdapter charKeyboardAdapter;
    private Context mContext;
    private TextView tv_switch_num;
    private TextView tv_switch_char;
    private RelativeLayout content_rl;
    private LinearLayout control_ll;

    private static final int TextSpanSize = Utilities.getCurrentHeight(5);
    private OnKeyDownTextChange onKeyDownTextChange;

    public NumAndCharKeyboardDialog(@NonNull Context context) {
        super(context, R.style.feedback_dialog);
        mContext = context;

    }

    /**
     * The listener is only passed to an adapter inside addRecyclerview, so it must be set before a
     * tab gains focus to reach the grid shown then.
     */
    public void setOnKeyDownTextChange(OnKeyDownTextChange onKeyDownTextChange) {
        this.onKeyDownTextChange = onKeyDownTextChange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.char_num_keyboard);
        initView();
    }

    /**
     * Called from onCreate after setContentView, because every findViewById here needs the
     * inflated char_num_keyboard layout.
     */
    public void initView() {
        content_rl = (RelativeLayout) findViewById(R.id.content_rl);
        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) content_rl.getLayoutParams();
        contentParam.setMargins(0, Utilities.getCurrentHeight(20), Utilities.getCurrentWidth(460), Utilities.getCurrentHeight(23));
        content_rl.setGravity(Gravity.LEFT);
        control_ll = (LinearLayout) findViewById(R.id.control_ll);
        LinearLayout.LayoutParams controlParam = (LinearLayout.LayoutParams) control_ll.getLayoutParams();
        controlParam.width = Utilities.getCurrentWidth(580);
        control_ll.setPadding(Utilities.getCurrentWidth(273), Utilities.getCurrentHeight(48), Utilities.getCurrentWidth(50), Utilities.getCurrentHeight(54));
        control_ll.setGravity(Gravity.CENTER);
        tv_switch_num = (TextView) findViewById(R.id.tv_switch_num);
        tv_switch_char = (TextView) findViewById(R.id.tv_switch_char);
        LinearLayout.LayoutParams numparam = (LinearLayout.LayoutParams) tv_switch_num.getLayoutParams();
        numparam.setMargins(0, 0, 0, Utilities.getCurrentHeight(16));
        numparam.height = Utilities.getCurrentHeight(136);
        tv_switch_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
        tv_switch_num.setTextColor(Color.parseColor("#ffffffff"));
        // Up and down both point at the other tab, so D-pad vertical moves toggle between the two
        // tabs and so between the two grids.
        tv_switch_num.setNextFocusUpId(tv_switch_char.getId());
        tv_switch_num.setNextFocusDownId(tv_switch_char.getId());
        // Only a gain of focus acts; the other tab's listener restyles this tab when focus moves
        // away, giving 257 by 136 to the focused tab and 247 by 126 to the other.
        tv_switch_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    addRecyclerview(true);
                    tv_switch_num.setBackgroundResource(R.drawable.keyboard_switch_focus_bg);
                    LinearLayout.LayoutParams numparam = (LinearLayout.LayoutParams) tv_switch_num.getLayoutParams();
                    numparam.height = Utilities.getCurrentHeight(136);
                    numparam.width = Utilities.getCurrentWidth(257);
                    numparam.setMargins(0, 0, 0, Utilities.getCurrentHeight(16));
                    tv_switch_char.setBackgroundResource(R.drawable.keyboard_switch_normal_bg);
                    LinearLayout.LayoutParams charparam = (LinearLayout.LayoutParams) tv_switch_char.getLayoutParams();
                    charparam.height = Utilities.getCurrentHeight(126);
                    charparam.width = Utilities.getCurrentWidth(247);
                    charparam.setMargins(0, Utilities.getCurrentHeight(48), 0, 0);
                }
            }
        });
        LinearLayout.LayoutParams charparam = (LinearLayout.LayoutParams) tv_switch_char.getLayoutParams();
        charparam.setMargins(0, Utilities.getCurrentHeight(48), 0, 0);
        charparam.height = Utilities.getCurrentHeight(136);
        tv_switch_char.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50);
        tv_switch_char.setTextColor(Color.parseColor("#ffffffff"));
        tv_switch_char.setNextFocusDownId(tv_switch_num.getId());
        tv_switch_char.setNextFocusUpId(tv_switch_num.getId());
        tv_switch_char.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    addRecyclerview(false);
                    tv_switch_char.setBackgroundResource(R.drawable.keyboard_switch_focus_bg);
                    LinearLayout.LayoutParams charparam = (LinearLayout.LayoutParams) tv_switch_char.getLayoutParams();
                    charparam.height = Utilities.getCurrentHeight(136);
                    charparam.width = Utilities.getCurrentWidth(257);
                    charparam.setMargins(0, Utilities.getCurrentHeight(48), 0, 0);
                    tv_switch_num.setBackgroundResource(R.drawable.keyboard_switch_normal_bg);
                    LinearLayout.LayoutParams numparam = (LinearLayout.LayoutParams) tv_switch_num.getLayoutParams();
                    numparam.height = Utilities.getCurrentHeight(126);
                    numparam.width = Utilities.getCurrentWidth(247);
                    numparam.setMargins(0, 0, 0, Utilities.getCurrentHeight(16));

                }
            }
        });

    }

    /**
     * Shows the number grid when isNum is true and the letter grid otherwise, creating each
     * RecyclerView, layout manager and adapter only on the first call for that kind.
     */
    private void addRecyclerview(boolean isNum) {
        if (isNum) {
            // Clears the content area first, because a cached RecyclerView may still be attached
            // there and a view cannot be added to a second parent while it still has one.
            content_rl.removeAllViews();
            if (numsRv == null) {
                numsRv = new RecyclerView(mContext);
                // Vertical scrolling is switched off so the grid stays fixed at its laid-out rows
                // inside the keyboard height.
                KeyboardFocusLayoutManager mLayoutManager = new KeyboardFocusLayoutManager(mContext, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                numKeyboardAdapter = new FullKeyboardAdapter(Utilities.getCurrentWidth(120));
                // The switch tab is given as the view to leave to on the left, and
                // setNextFocusLeftId below points at the same tab.
                mLayoutManager.setOutLeftFocusView(tv_switch_num);
                numsRv.setLayoutManager(mLayoutManager);
                numsRv.setAdapter(numKeyboardAdapter);
                numsRv.setNextFocusLeftId(tv_switch_num.getId());
                numKeyboardAdapter.setKeyboards(KEYBORAD_NUMS);
            }


            content_rl.addView(numsRv);
            // Re-applied on every switch, so a listener set after the grid was first built still
            // reaches its adapter.
            if (onKeyDownTextChange!=null) {
                numKeyboardAdapter.setOnKeyDownTextChange(onKeyDownTextChange);
            }
        } else {
            content_rl.removeAllViews();

            if (charsRv == null) {
                charsRv = new RecyclerView(mContext);
                KeyboardFocusLayoutManager mLayoutManager = new KeyboardFocusLayoutManager(mContext, 18) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                // In an 18-span grid each letter takes 2 spans, so 9 letters fill a row: A to I, J
                // to R, then S to Z uses 16 spans. The two labels after position 25 take 9 spans
                // each, cannot fit in the 2 left, and so share their own row at half width each.
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position > 25) {
                            return 9;
                        } else {
                            return 2;
                        }

                    }
                });
                mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                charKeyboardAdapter = new FullKeyboardAdapter(Utilities.getCurrentWidth(90));
                mLayoutManager.setOutLeftFocusView(tv_switch_char);
                charsRv.setLayoutManager(mLayoutManager);
                charsRv.setAdapter(charKeyboardAdapter);
                charsRv.setNextFocusLeftId(tv_switch_char.getId());
                charKeyboardAdapter.setKeyboards(KEYBORAD_CHARS);
            }
            content_rl.addView(charsRv);
            if (onKeyDownTextChange!=null) {
                charKeyboardAdapter.setOnKeyDownTextChange(onKeyDownTextChange);
            }

        }
    }


    @Override
    public void show() {
        super.show();
        // Applied after super.show(): full width, height KEYBOARD_H, pinned to the bottom of the
        // screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height= KEYBOARD_H;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }
}
