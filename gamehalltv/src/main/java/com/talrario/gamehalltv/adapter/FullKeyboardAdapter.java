/*
 * Renders an on-screen keyboard as a RecyclerView of text keys and passes each key press to an
 * OnKeyDownTextChange listener. Keys come from setKeyboards, and each cell gets the row height
 * given to the constructor plus a right and bottom gap. Clicks are sorted by the key's text into
 * delete, confirm or character input. If no listener is set, the press is logged instead.
 */
package com.talrario.gamehalltv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LogPrint;
import com.talrario.gamehalltv.view.OnKeyDownTextChange;

import java.util.ArrayList;

public class FullKeyboardAdapter extends RecyclerView.Adapter<FullKeyboardAdapter.CharViewHolder> {

    private ArrayList<String> keyboards;
    /**
     * These sizes are computed once per adapter from Utilities and shared by every holder.
     */
    private final int textSize = Utilities.getFontSize(36);
    private final int spanSize = Utilities.getCurrentWidth(5);
    private int itemHeight;

    private OnKeyDownTextChange onKeyDownTextChange;


    public FullKeyboardAdapter(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Stores the caller's list reference and redraws all keys; passing null empties the keyboard,
     * since getItemCount then returns 0.
     */
    public void setKeyboards(ArrayList<String> mKeyboards) {
        this.keyboards = mKeyboards;
        notifyDataSetChanged();
    }

    public void setOnKeyDownTextChange(OnKeyDownTextChange onKeyDownTextChange) {
        this.onKeyDownTextChange = onKeyDownTextChange;
    }

    @Override
    public CharViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root RecyclerView layout
        // params, which the holder constructor casts and edits.
        return new CharViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_full_keyboard_char, parent, false), itemHeight);
    }

    @Override
    public void onBindViewHolder(CharViewHolder holder, int position) {
        holder.update(keyboards.get(position));
    }

    @Override
    public int getItemCount() {
        return keyboards == null ? 0 : keyboards.size();
    }

    class CharViewHolder extends RecyclerView.ViewHolder {

        private TextView tvChar;

        private CharViewHolder(View itemView, int itemHeight) {
            super(itemView);

            tvChar = itemView.findViewById(R.id.tv_full_keyboard);

            RecyclerView.LayoutParams charParam = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            charParam.height = itemHeight;
            // Only the right and bottom margins are set, so the gap between neighbouring keys is
            // spanSize, not twice that.
            charParam.setMargins(0, 0, spanSize, spanSize);
            itemView.setLayoutParams(charParam);

            tvChar.setGravity(Gravity.CENTER);
            tvChar.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // Making the root focusable lets key navigation move focus onto each key.
            itemView.setFocusable(true);
        }

        public void update(String text) {
            tvChar.setText(text);
            // A new listener is set on every bind, so the closure captures the text this holder
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除 and 确定 are checked first; every other text goes to onChange as typed
                    // input.
                    if ("删除".equals(text)) {
                        if (onKeyDownTextChange != null) {
                            onKeyDownTextChange.onDel();
                        } else {
                            LogPrint.e("FullKeyboard", "onKeyDownTextChange is null");
                        }
                    } else if ("确定".equals(text)) {
                        if (onKeyDownTextChange != null) {
                            onKeyDownTextChange.onOK();
                        } else {
                            LogPrint.e("FullKeyboard", "onKeyDownTextChange is null");
                        }
                    } else {
                        if (onKeyDownTextChange != null) {
                            onKeyDownTextChange.onChange(text);
                        } else {
                            LogPrint.e("FullKeyboard", "onKeyDownTextChange is null");
                        }
                    }
                }
            });
        }
    }
}
