package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.WindowManager;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.adapter.FullKeyboardAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Bottom on-screen keyboard with digits and letters in one grid, for codes that mix both. Key
 * presses are reported through OnKeyDownTextChange.
 */
public class FullKeyboardDialog extends Dialog {
    /**
     * Ten columns: the digits, then the letters, then delete and confirm at positions 36 and 37,
     * two columns each, closing the fourth row.
     */
    private static final ArrayList<String> KEYBOARD_KEYS = new ArrayList<>(Arrays.asList(
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "删除", "确定"));
    private static final int SPAN_COUNT = 10;
    private static final int KEY_H = Utilities.getCurrentHeight(80);
    /** The bottom margin FullKeyboardAdapter gives each key. */
    private static final int KEY_GAP = Utilities.getCurrentWidth(5);
    private static final int KEYBOARD_PADDING_H = Utilities.getCurrentHeight(20);
    private static final int KEYBOARD_PADDING_W = Utilities.getCurrentWidth(240);
    /**
     * Four key rows with their gaps, plus the top and bottom padding; show() uses it as the
     * window height.
     */
    public static final int KEYBOARD_H = (KEY_H + KEY_GAP) * 4 + KEYBOARD_PADDING_H * 2;

    private final Context mContext;
    private OnKeyDownTextChange onKeyDownTextChange;
    private FullKeyboardAdapter mKeyboardAdapter;

    public FullKeyboardDialog(Context context) {
        super(context, R.style.feedback_dialog);
        mContext = context;
    }

    public void setOnKeyDownTextChange(OnKeyDownTextChange onKeyDownTextChange) {
        this.onKeyDownTextChange = onKeyDownTextChange;
        if (mKeyboardAdapter != null) {
            mKeyboardAdapter.setOnKeyDownTextChange(onKeyDownTextChange);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain colour, so no window background padding takes room from the keys.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e6202428")));
        RecyclerView keysRv = new RecyclerView(mContext);
        keysRv.setPadding(KEYBOARD_PADDING_W, KEYBOARD_PADDING_H, KEYBOARD_PADDING_W, KEYBOARD_PADDING_H);
        KeyboardFocusLayoutManager layoutManager = new KeyboardFocusLayoutManager(mContext, SPAN_COUNT) {
            @Override
            public boolean canScrollVertically() {
                // Every key fits in KEYBOARD_H, so the grid never scrolls.
                return false;
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < KEYBOARD_KEYS.size() - 2 ? 1 : 2;
            }
        });
        keysRv.setLayoutManager(layoutManager);
        mKeyboardAdapter = new FullKeyboardAdapter(KEY_H);
        mKeyboardAdapter.setOnKeyDownTextChange(onKeyDownTextChange);
        keysRv.setAdapter(mKeyboardAdapter);
        mKeyboardAdapter.setKeyboards(KEYBOARD_KEYS);
        setContentView(keysRv);
    }

    /**
     * The window spans the full width at the bottom, KEYBOARD_H tall. It is set after
     * super.show(), which runs onCreate the first time.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = KEYBOARD_H;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
    }
}
