/*
 * A RecyclerView that filters remote keys before normal dispatch. Up and down presses are
 * swallowed while a scroll is settling. Back or gamepad B broadcasts main_menu_show, jumps to the
 * first item shortly afterwards, and sets isCheckMenuVisible to true. TvLayoutManager reads and
 * sets that flag to decide when an up move at the top shows the menu.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class TvRecyclerViewEx extends RecyclerView {
    private long DOUBLE_CLICK_TIME = 0;
    /**
     * Starts true, so TvLayoutManager sends no menu broadcast until someone calls
     * setCheckMenuVisible(false).
     */
    private boolean isCheckMenuVisible = true;
    public TvRecyclerViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TvRecyclerViewEx(Context context) {
        // Chains to the two-argument constructor, which passes -1 as the default style.
        this(context, null);
    }

    public TvRecyclerViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                // Dropping up and down presses while the list is settling keeps a new focus move
                // from starting in the middle of a scroll.
                if(System.currentTimeMillis()-DOUBLE_CLICK_TIME<100 || getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    return true;
                }
            }

            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
                Intent intent = new Intent("com.talrario.gamehalltv.main_menu_show");
                intent.putExtra("isShow", true);
                intent.putExtra("isFocus", true);
                getContext().sendBroadcast(intent);
                // The jump to item 0 runs 100 ms after the broadcast and does not block this key
                // event.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToPosition(0);
                    }
                },100);
                isCheckMenuVisible = true;
                // Returning true consumes Back and B, so super.dispatchKeyEvent never sees them.
                return  true;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    public void setCheckMenuVisible(boolean checkMenuVisible) {
        isCheckMenuVisible  = checkMenuVisible;
    }

    public boolean isCheckMenuVisible() {
        return isCheckMenuVisible;
    }
}
