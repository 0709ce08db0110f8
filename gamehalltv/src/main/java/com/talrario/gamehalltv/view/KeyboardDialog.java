/*
 * Builds a bottom-anchored on-screen keyboard dialog for D-pad input, with a digit pad and a
 * letter pad that swap when focus moves between two tab views in the left column. initView sizes
 * the layout from XML, and addKeyView fills each row with key TextViews. Each key's click handler,
 * and hardware digit or delete keys in onKeyDown, reach the caller only through the
 * OnKeyDownTextChange callback. onFocusChange keeps isNumSelect, the tab selection states and pad
 * visibility in step. setNumCenter must be called before the post-creation runnable reads
 * isNumCenter.
 */
package com.talrario.gamehalltv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.ViewUtils;

public class KeyboardDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    private static final String[] ABC1 = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};
    private static final String[] ABC2 = {"J", "K", "L", "M", "N", "O", "P", "Q", "R"};
    private static final String[] ABC3 = {"S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final String[] ABC4 = {"删除", "完成"};

    private static final String[] NUM1 = {"1", "2", "3"};
    private static final String[] NUM2 = {"4", "5", "6",};
    private static final String[] NUM3 = {"7", "8", "9"};
    private static final String[] NUM4 = {"删除", "0", "完成"};
    /**
     * Key and gap sizes are design-unit values passed through the Utilities converters, so every
     * layout dimension below scales the same way.
     */
    private static final int KEY_ABC_W = Utilities.getCurrentWidth(120);
    private static final int KEY_ABC_H = Utilities.getCurrentHeight(85);
    private static final int KEY_NUM_W = Utilities.getCurrentWidth(200);
    private static final int KEY_GAP_W = Utilities.getCurrentWidth(8);
    private static final int KEY_GAP_H = Utilities.getCurrentHeight(8);
    private static final int KEYBOARD_GAP_W = Utilities.getCurrentWidth(16);
    private static final int KEYBOARD_GAP_H = Utilities.getCurrentWidth(16);

    private static final int TEXT_SIZE = Utilities.getFontSize(36);
    /**
     * Total window height: four key rows, three gaps between rows, the 2-unit border stroke at top
     * and bottom, and four outer keyboard gaps.
     */
    public static final int KEYBOARD_H = KEY_ABC_H * 4 + Utilities.getCurrentWidth(2) * 2 + KEY_GAP_H * 3 + KEYBOARD_GAP_H * 4;

    private LinearLayout llLeft;
    private TextView tvNum;
    private TextView tvAbc;
    private LinearLayout llRight;
    private LinearLayout llNum1;
    private LinearLayout llNum2;
    private LinearLayout llNum3;
    private LinearLayout llNum4;

    private LinearLayout llAbc1;
    private LinearLayout llAbc2;
    private LinearLayout llAbc3;
    private LinearLayout llAbc4;
    /**
     * Receives cancel and confirm from onClick; it is not assigned anywhere in this class.
     */
    onClickListener mClickListener;

    LinearLayout.LayoutParams llLeftLp;
    private LinearLayout llAbc;
    private LinearLayout llNum;

    /**
     * Starts true because the digit pad is shown first; onFocusChange only swaps pads when this
     * flag disagrees with the tab that fired.
     */
    private boolean isNumSelect = true;
    private Context mContext;
    private OnKeyDownTextChange onKeyDownTextChange;
    /**
     * Set by addKeyView to the "5" key, so it exists only after the NUM2 row has been built; the
     * delayed runnable focuses it.
     */
    private View defaultSelectKeyView;
    /**
     * Read only inside the delayed runnable in initView, so it takes effect only if set before
     * that runnable runs.
     */
    private boolean isNumCenter;

    public KeyboardDialog(Context context) {
        super(context, R.style.feedback_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_dialog);
        initView();
    }

    private void initView() {
        llLeft = findViewById(R.id.ll_left);
        llLeftLp = (LinearLayout.LayoutParams) llLeft.getLayoutParams();
        llLeftLp.leftMargin = Utilities.getCurrentWidth(245);
        llLeftLp.rightMargin = Utilities.getCurrentWidth(5);
        llLeftLp.topMargin = Utilities.getCurrentHeight(34);

        tvNum = findViewById(R.id.tv_num);
        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
        LinearLayout.LayoutParams tvNumLp = ((LinearLayout.LayoutParams) tvNum.getLayoutParams());
        tvNumLp.width = KEY_ABC_W;
        tvNumLp.height = KEY_ABC_H;
        tvNum.setOnFocusChangeListener(this);

        tvAbc = findViewById(R.id.tv_abc);
        tvAbc.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
        LinearLayout.LayoutParams tvAbcLp = ((LinearLayout.LayoutParams) tvAbc.getLayoutParams());
        tvAbcLp.topMargin = KEY_GAP_H;
        tvAbcLp.width = KEY_ABC_W;
        tvAbcLp.height = KEY_ABC_H;
        tvAbc.setOnFocusChangeListener(this);

        llRight = findViewById(R.id.ll_right);
        LinearLayout.LayoutParams llRightLp = (LinearLayout.LayoutParams) llRight.getLayoutParams();
        llRightLp.topMargin = KEYBOARD_GAP_H;

        // The border stroke is applied only when the XML background is a GradientDrawable; any
        // other background is left untouched.
        if (llRight.getBackground() != null && llRight.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) llRight.getBackground();
            drawable.setStroke(Utilities.getCurrentWidth(2), Color.parseColor("#646974"));
        }
        llRight.setPadding(KEYBOARD_GAP_W, KEYBOARD_GAP_H, KEYBOARD_GAP_W, KEYBOARD_GAP_H);
        llNum = findViewById(R.id.ll_num);
        llNum1 = findViewById(R.id.ll_num1);
        // Type 2 gives digit-width keys, type 0 letter-width keys, and type 1 the wide 568-unit
        // keys of the last letter row.
        addKeyView(NUM1, 2, llNum1);
        llNum2 = findViewById(R.id.ll_num2);
        LinearLayout.LayoutParams llNum2Lp = ((LinearLayout.LayoutParams) llNum2.getLayoutParams());
        llNum2Lp.topMargin = KEY_GAP_H;
        addKeyView(NUM2, 2, llNum2);
        llNum3 = findViewById(R.id.ll_num3);
        LinearLayout.LayoutParams llNum3Lp = ((LinearLayout.LayoutParams) llNum3.getLayoutParams());
        llNum3Lp.topMargin = KEY_GAP_H;
        addKeyView(NUM3, 2, llNum3);
        llNum4 = findViewById(R.id.ll_num4);
        LinearLayout.LayoutParams llNum4Lp = ((LinearLayout.LayoutParams) llNum4.getLayoutParams());
        llNum4Lp.topMargin = KEY_GAP_H;
        addKeyView(NUM4, 2, llNum4);

        llAbc = findViewById(R.id.ll_abc);
        llAbc1 = findViewById(R.id.ll_abc1);
        addKeyView(ABC1, 0, llAbc1);
        llAbc2 = findViewById(R.id.ll_abc2);
        LinearLayout.LayoutParams llAbc2Lp = ((LinearLayout.LayoutParams) llAbc2.getLayoutParams());
        llAbc2Lp.topMargin = KEY_GAP_H;
        addKeyView(ABC2, 0, llAbc2);
        llAbc3 = findViewById(R.id.ll_abc3);
        LinearLayout.LayoutParams llAbc3Lp = ((LinearLayout.LayoutParams) llAbc3.getLayoutParams());
        llAbc3Lp.topMargin = KEY_GAP_H;
        addKeyView(ABC3, 0, llAbc3);
        llAbc4 = findViewById(R.id.ll_abc4);
        LinearLayout.LayoutParams llAbc4Lp = ((LinearLayout.LayoutParams) llAbc4.getLayoutParams());
        llAbc4Lp.topMargin = KEY_GAP_H;
        addKeyView(ABC4, 1, llAbc4);

        // Delayed so that getWidth below reads widths from a laid-out view; before layout both
        // widths would be zero and centering would be wrong.
        tvNum.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Marks the digit tab selected to match the initial isNumSelect value of true.
                tvNum.setSelected(true);
                defaultSelectKeyView.requestFocus();

                if (isNumCenter) {
                    // Shifts the left column so the right pad sits centered on the 1920-unit
                    // design width. Example: scaled width 1920, right pad 800 and left column 120
                    // give 960 - (400 + 120) = 440.
                    llLeftLp.leftMargin = Utilities.getCurrentWidth(1920) / 2 - (llRight.getWidth() / 2 + llLeft.getWidth());
                    llLeft.setLayoutParams(llLeftLp);
                }


            }
        }, 50);

        // Consuming up and left here keeps focus on the digit tab and shakes it instead, since it
        // is the top-left edge of the keyboard.
        tvNum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                }
                return false;
            }
        });
        // The letter tab is the bottom-left edge, so down and left are consumed with a shake.
        tvAbc.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        ViewUtils.shakeWidget(v);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Reports cancel or confirm to mClickListener, then dismisses; clicks on any other view id are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                mClickListener.onCancel();
                dismiss();
                break;
            case R.id.btn_confirm:
                mClickListener.onConfirm();
                dismiss();
                break;
        }
    }

    /**
     * Window attributes are changed after super.show so the window is already created; the
     * keyboard spans full width at a fixed KEYBOARD_H height, pinned to the bottom.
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

    public interface onClickListener {
        public void onCancel();

        public void onConfirm();
    }

    /**
     * Creates one focusable key per label and appends it to parentView. Keys after the first get a
     * KEY_GAP_W left margin, so a digit row is 200 + 8 + 200 + 8 + 200 design units wide.
     */
    private void addKeyView(final String[] keys, int type, LinearLayout parentView) {
        for (int i = 0; i < keys.length; i++) {
            final String ch = keys[i];
            TextView keyTv = new TextView(mContext);
            LinearLayout.LayoutParams keyLp;
            if (type == 0) {
                keyLp = new LinearLayout.LayoutParams(KEY_ABC_W, KEY_ABC_H);
                // Left from "A" jumps to the letter tab, because A starts the first letter row.
                if (ch.equals("A")) {
                    keyTv.setNextFocusLeftId(R.id.tv_abc);
                }
            } else if (type == 1) {
                keyLp = new LinearLayout.LayoutParams(Utilities.getCurrentWidth(568), KEY_ABC_H);
            } else {
                keyLp = new LinearLayout.LayoutParams(KEY_NUM_W, KEY_ABC_H);
                // "4", "7" and the delete label start digit rows two to four, so left from them
                // goes to the digit tab; "1" is not listed here.
                if (ch.equals("4") || ch.equals("7") || ch.equals("删除")) {
                    keyTv.setNextFocusLeftId(R.id.tv_num);
                }
                if (ch.equals("5")) {
                    defaultSelectKeyView = keyTv;
                }
            }
            if (i != 0) {
                keyLp.leftMargin = KEY_GAP_W;
            }
            keyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete label calls onDel. The done label dismisses and then calls onOK.
                    // Any other label is sent as its text through onChange. With no callback set,
                    // nothing happens, and the done key does not dismiss.
                    if (ch.equals("删除")) {
                        if (onKeyDownTextChange != null)
                            onKeyDownTextChange.onDel();
                    } else if (ch.equals("完成")) {
                        if (onKeyDownTextChange != null) {
                            dismiss();
                            onKeyDownTextChange.onOK();
                        }

                    } else {
                        if (onKeyDownTextChange != null)
                            onKeyDownTextChange.onChange(ch);
                    }
                }
            });
            keyTv.setLayoutParams(keyLp);
            keyTv.setText(keys[i]);
            keyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
            keyTv.setFocusable(true);
            keyTv.setBackgroundResource(R.drawable.bg_key);
            keyTv.setGravity(Gravity.CENTER);
            keyTv.setTextColor(0xffffffff);
            parentView.addView(keyTv);

            keyTv.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            // Comparing array references works because initView passes the same
                            // static arrays. It marks the first rows as the top edge, where up is
                            // consumed with a shake.
                            if (keys == NUM1 || keys == ABC1) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // NUM4 and ABC4 are the bottom rows, so down is consumed there.
                            if (keys == NUM4 || keys == ABC4) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // These labels end their rows, so right is consumed; the other keys
                            // return false and keep default focus search.
                            if (ch.equals("3") || ch.equals("6") || ch.equals("9")
                                    || ch.equals("I") || ch.equals("R") || ch.equals("Z")
                                    || ch.equals("完成")) {
                                ViewUtils.shakeWidget(v);
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Runs on both gaining and losing focus without checking hasFocus. When a tab loses focus the
     * flag already matches it, so only the tab gaining focus causes a swap.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.tv_abc:
                if (isNumSelect) {
                    tvNum.setSelected(false);
                    tvAbc.setSelected(true);

                    llNum.setVisibility(View.GONE);
                    llAbc.setVisibility(View.VISIBLE);
                    isNumSelect = false;
                }
                break;
            case R.id.tv_num:
                if (!isNumSelect) {
                    tvNum.setSelected(true);
                    tvAbc.setSelected(false);
                    llNum.setVisibility(View.VISIBLE);
                    llAbc.setVisibility(View.GONE);
                    isNumSelect = true;

                }
                break;
        }
    }

    /**
     * With no callback set, key clicks and hardware keys are ignored and the done key leaves the
     * dialog open.
     */
    public void setOnKeyDownTextChange(OnKeyDownTextChange onKeyDownTextChange) {
        this.onKeyDownTextChange = onKeyDownTextChange;
    }

    /**
     * onDel returns a boolean, but this class never reads it.
     */
    public interface OnKeyDownTextChange {
        void onChange(String text);

        boolean onDel();

        void onOK();
    }

    /**
     * Hardware delete and digit keys are forwarded like on-screen keys; other key codes are not
     * forwarded. super.onKeyDown always runs afterwards, so its result is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL://删除
                if (onKeyDownTextChange != null)
                    onKeyDownTextChange.onDel();
                break;
            case KeyEvent.KEYCODE_0:
                if (onKeyDownTextChange != null)
                    onKeyDownTextChange.onChange("0");
                break;
            case KeyEvent.KEYCODE_1:
                if (onKeyDownTextChange != null)
                    onKeyDownTextChange.onChange("1");
                break;
            case KeyEvent.KEYCODE_2:
                if (onKeyDownTextChange != null)
                    onKeyDownTextChange.onChange("2");
                break;
            case KeyEvent.KEYCODE_3:
                if (onKeyDownTextChange != null)
                    onKeyDownTextChange.onChange("3");
                break;
            case KeyEvent.KEYCODE_4:
                if (onKeyDownTextChange != null)
                    onKeyDownTextChange.onChange("4");
                break;
            case KeyEvent.KEYCODE_5:
                if (onKeyDownTextChange != null)
                    onKeyDownTextChange.onChange("5");
                break;
            case KeyEvent.KEYCODE_6:
                if (onKeyDownTextChange != null)
                    onKeyDownTextChange.onChange("6");
                break;
            case KeyEvent.KEYCODE_7:
                if (onKeyDownTextChange != null)
                    onKeyDownTextChange.onChange("7");
                break;
            case KeyEvent.KEYCODE_8:
                if (onKeyDownTextChange != null)
                    onKeyDownTextChange.onChange("8");
                break;
            case KeyEvent.KEYCODE_9:
                if (onKeyDownTextChange != null)
                    onKeyDownTextChange.onChange("9");
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Call before the dialog is created and shown, because the value is read about 50 ms after
     * onCreate.
     */
    public void setNumCenter(boolean numCenter) {
        isNumCenter = numCenter;
    }
}
