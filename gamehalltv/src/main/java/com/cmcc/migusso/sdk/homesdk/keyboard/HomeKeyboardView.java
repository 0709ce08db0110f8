/*
 * Draws an on-screen keyboard and drives it with the D-pad, editing a bound HomeEditText.
 * setKeyboard loads a layout, caches its keys and works out a row width. onKeyDown moves a
 * selected key index, or on the centre button edits targetEditText. onDraw paints special-key
 * backgrounds and a focus highlight over the selected key. The selected index survives layout
 * swaps through the static lastKeyIndex, which every instance shares, and bindEditText must run
 * before the centre button is pressed because editing reads targetEditText without a null check.
 */
package com.cmcc.migusso.sdk.homesdk.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.login.ActivityStack;

import com.cmcc.migusso.sdk.homesdk.view.HomeEditText;
import com.cmcc.util.ResourceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeKeyboardView extends KeyboardView {
    // custom key codes used by the keyboard layouts
    private static final int KEYCODE_CLEAR = -110;
    private static final int KEYCODE_LETTERS = -111;
    private static final int KEYCODE_SYMBOLS = -112;

    /**
     * Static, so one instance's last position carries over to the next layout or instance;
     * setKeyboard restores it and falls back to 0 when it is out of range for the new layout.
     */
    private static int lastKeyIndex = 0;
    private List<Key> keys = new ArrayList<Key>();
    /**
     * Derived in setKeyboard as keyCount divided by 3 and rounded up; the left/right wrap logic
     * assumes the first two rows hold exactly this many keys and the third row holds the rest.
     */
    private int keysPerRow;
    private int keyCount;
    /**
     * Toggled by the shift key; both the shift and letters keys use it to choose the upper or
     * lower qwerty layout.
     */
    private boolean shifted;
    /**
     * Index into keys that onDraw highlights with focusDrawable and that the centre button acts
     * on.
     */
    private int selectedKey = 0;
    public HomeEditText targetEditText;
    public KeyboardActionListener actionListener;
    public KeyboardChangeListener changeListener;
    /**
     * Reset to the field's text length on each centre press, then raised or lowered by one on
     * insert and delete, and set to 0 on clear.
     */
    public int textLength;
    private Paint labelPaint;
    private Drawable specialKeyDrawable;
    private Drawable focusDrawable;
    /**
     * Read once when the view is built; every key rectangle drawn in onDraw is shifted down by
     * this amount.
     */
    private int topPadding = getPaddingTop();

    /**
     * Turns off selection, enabling and key preview, then loads the label colour and the special
     * and focus backgrounds by resource name through ResourceUtil.
     */
    public HomeKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelected(false);
        setEnabled(false);
        setPreviewEnabled(false);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setAlpha(255);
        labelPaint.setColor(ResourceUtil.getColor(getContext(),
                ResourceUtil.getColorId(getContext(), "keyboard_key_label")));
        focusDrawable = ResourcesCompat.getDrawable(
                getResources(),
                ResourceUtil.getDrawableId(context, "focus_key_background"), null);
        specialKeyDrawable = ResourcesCompat.getDrawable(
                getResources(),
                ResourceUtil.getDrawableId(context, "special_key_background"), null);
    }

    /**
     * Reads the limit of a LengthFilter from its private mMax field by reflection. Returns 0 when
     * there is no such filter or reflection throws, and the insert branch treats 0 as no limit. If
     * several LengthFilters are present, the last one wins.
     */
    private static int getMaxLength(HomeEditText editText) {
        int length = 0;
        try {
            InputFilter[] filters = editText.getFilters();
            for (InputFilter filter : filters) {
                Class<?> c = filter.getClass();
                // Matches the exact class name, so a subclass of LengthFilter is not recognised.
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] f = c.getDeclaredFields();
                    for (Field field : f) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            length = (Integer) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return length;
    }

    /**
     * Checks only the upper bound: an index at or past keyCount leaves the selection unchanged.
     */
    private void selectKey(int index) {
        if (index < keyCount) {
            selectedKey = index;
        }
    }

    private void notifyKeyboardChanged(Keyboard keyboard) {
        if (changeListener != null) {
            changeListener.onKeyboardChanged(keyboard);
        }
    }

    /**
     * Both branches use the dimen_30sp size, so the only difference is the weight: multi-character
     * labels on keys with fewer than two codes are bold, and all other labels are regular.
     */
    private void setLabelStyle(String label, Key currentKey, Paint paint) {
        if (label.length() > 1 && currentKey.codes.length < 2) {
            paint.setTextSize(ResourceUtil.getDimen(getContext(), "dimen_30sp"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTextSize(ResourceUtil.getDimen(getContext(), "dimen_30sp"));
            paint.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Makes editText the target of later key presses. With isInit it also loads the number layout
     * when the field's inputType equals TYPE_CLASS_NUMBER and the lower-case qwerty layout
     * otherwise.
     */
    public final void bindEditText(HomeEditText editText, boolean isInit) {
        targetEditText = editText;
        if (isInit) {
            if (targetEditText.inputType == InputType.TYPE_CLASS_NUMBER) {
                setKeyboard(new Keyboard(getContext(),
                        ResourceUtil.getXmlId(getContext(), "keyboard_number")));
            } else {
                Keyboard keyboard = new Keyboard(getContext(),
                        ResourceUtil.getXmlId(getContext(), "keyboard_qwerty_low"));
                setKeyboard(keyboard);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until setKeyboard runs, keys is the initial empty list, so nothing is drawn on top of
        // what super.onDraw painted.
        if (keys == null || keys.size() <= 0 || selectedKey > keys.size()) {
            return;
        }

        Paint paint = labelPaint;
        for (Key currentKey : keys) {
            // Only delete, shift, done and the three custom codes get the special background;
            // every other key is left as the base class drew it.
            switch (currentKey.codes[0]) {
                case Keyboard.KEYCODE_DELETE:
                case Keyboard.KEYCODE_SHIFT:
                case Keyboard.KEYCODE_DONE:
                case KEYCODE_CLEAR:
                case KEYCODE_LETTERS:
                case KEYCODE_SYMBOLS:
                    // draw bg
                    if (specialKeyDrawable != null) {
                        // Key coordinates come from the layout, so topPadding is added to both
                        // vertical edges.
                        specialKeyDrawable.setBounds(currentKey.x, currentKey.y + topPadding, currentKey.x + currentKey.width, currentKey.y + currentKey.height + topPadding);
                        specialKeyDrawable.draw(canvas);
                    }
                    // A label takes priority over an icon here; the icon is drawn only when the
                    // label is empty.
                    if (!TextUtils.isEmpty(currentKey.label)) {
                        String label = currentKey.label.toString();
                        setLabelStyle(label, currentKey, paint);
                        // Centres the label. For example, key width 120 and label width 40 puts x
                        // at key.x + 40. With height 80, text size 30 and descent 8, the baseline
                        // is key.y + topPadding + 40 + 11.
                        int labelLength = (int) paint.measureText(label);
                        canvas.drawText(label,
                                currentKey.x + (currentKey.width - labelLength) / 2,
                                currentKey.y + topPadding + currentKey.height / 2 + (paint.getTextSize() - paint
                                        .descent()) / 2,
                                paint);
                    } else {
                        if (currentKey.icon != null) {
                            int iconWidth = currentKey.icon.getIntrinsicWidth();
                            int iconHeight = currentKey.icon.getIntrinsicHeight();
                            int x = currentKey.x + (currentKey.width - iconWidth) / 2;
                            int y = currentKey.y + topPadding + (currentKey.height - iconHeight) / 2;
                            // The icon is drawn with bounds at the origin, so the canvas is moved
                            // to the icon's corner and then moved back, keeping later keys in
                            // place.
                            canvas.translate(
                                    x,
                                    y);
                            currentKey.icon.setBounds(0, 0, iconWidth, iconHeight);
                            currentKey.icon.draw(canvas);
                            canvas.translate(
                                    -x,
                                    -y);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        paint = labelPaint;

        // The focus highlight is drawn last, so it covers the special background of the selected
        // key. The canvas is moved to the key's corner and is not moved back, and nothing is drawn
        // after it in this pass.
        Key currentKey = keys.get(selectedKey);
        if (currentKey != null) {
            canvas.translate(currentKey.x, currentKey.y + topPadding);
            if (focusDrawable != null) {
                Rect bounds = focusDrawable.getBounds();
                // Bounds are reset only when the size differs from the previous draw, for example
                // when moving from a standard key to a wider one.
                if (currentKey.width != bounds.right ||
                        currentKey.height != bounds.bottom) {
                    focusDrawable.setBounds(
                            0, 0,
                            currentKey.width,
                            currentKey.height);
                }
                focusDrawable.draw(canvas);
            }
            // Unlike the loop above, an icon takes priority over the label here.
            if (currentKey.icon != null) {
                int iconWidth = currentKey.icon.getIntrinsicWidth();
                int iconHeight = currentKey.icon.getIntrinsicHeight();
                int x = (currentKey.width - iconWidth) / 2;
                int y = (currentKey.height - iconHeight) / 2;
                canvas.translate(
                        x,
                        y);
                currentKey.icon.setBounds(0, 0, iconWidth, iconHeight);
                currentKey.icon.draw(canvas);
                canvas.translate(
                        -x,
                        -y);
            } else if (currentKey.label != null) {
                String label = currentKey.label.toString();
                setLabelStyle(label, currentKey, paint);
                int labelLength = (int) paint.measureText(label);
                canvas.drawText(label,
                        (currentKey.width - labelLength) / 2,
                        currentKey.height / 2 + (paint.getTextSize() - paint.descent()) / 2,
                        paint);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Arrow keys treat indices 0 to keysPerRow-1 as row one, keysPerRow to 2*keysPerRow-1 as
        // row two, and the rest as row three. Each handled key stores the result in lastKeyIndex
        // and redraws; keys that are not handled return false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT://左
                // Each row wraps to its own end. With 30 keys, keysPerRow is 10, so left moves 0
                // to 9, 10 to 19 and 20 to 29.
                if (selectedKey == 0) {
                    selectKey(keysPerRow - 1);
                } else if (selectedKey == keysPerRow) {
                    selectKey((keysPerRow << 1) - 1);
                } else if (selectedKey == (keysPerRow << 1)) {
                    selectKey(keyCount - 1);
                } else {
                    selectedKey--;
                    selectKey(selectedKey);
                }
                lastKeyIndex = selectedKey;
                invalidate();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN://下
                Keyboard keyboard = getKeyboard();
                // Down wraps from the last key to 0. Otherwise it picks the first later key near
                // the current key whose span contains the current key's left edge, or whose span
                // contains its right edge. If no key matches, the selection stays where it is.
                if (selectedKey >= keyCount - 1) {
                    selectKey(0);
                } else {
                    int[] ks = keyboard.getNearestKeys(keys.get(selectedKey).x,
                            keys.get(selectedKey).y);
                    for (int i : ks) {
                        if (selectedKey < i) {
                            Key key = keys.get(i);
                            Key curKey = keys.get(selectedKey);
                            if (curKey.x >= key.x && curKey.x < (key.x + key.width)) {
                                selectKey(i);
                                break;
                            } else if (curKey.x + curKey.width > key.x) {
                                if (curKey.x + curKey.width <= key.x + key.width) {
                                    selectKey(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                lastKeyIndex = selectedKey;
                invalidate();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://右
                // Mirrors left. With 30 keys and keysPerRow 10, right moves 29 to 20, 19 to 10 and
                // 9 to 0.
                if (selectedKey == (keyCount - 1)) {
                    selectKey((keysPerRow << 1));
                } else if (selectedKey == (keysPerRow * 2 - 1)) {
                    selectKey(keysPerRow);
                } else if (selectedKey == (keysPerRow - 1)) {
                    selectKey(0);
                } else {
                    selectedKey++;
                    selectKey(selectedKey);
                }
                lastKeyIndex = selectedKey;
                invalidate();
                break;
            case KeyEvent.KEYCODE_DPAD_UP://上
                keyboard = getKeyboard();
                // Up wraps from 0 to the last key. Otherwise it scans the near keys from the end
                // for an earlier key whose span contains the current key's left edge.
                if (selectedKey <= 0) {
                    selectKey(keyCount - 1);
                } else {
                    int[] ks = keyboard.getNearestKeys(keys.get(selectedKey).x,
                            keys.get(selectedKey).y);
                    for (int i = ks.length - 1; i >= 0; i--) {
                        if (selectedKey > ks[i]) {
                            Key key = keys.get(ks[i]);
                            // ks[i] is below selectedKey, so ks[i]+1 is at most selectedKey and is
                            // always a valid index.
                            Key curKey = keys.get(ks[i] + 1);
                            Key curKey2 = keys.get(selectedKey);
                            if (curKey2.x >= key.x && curKey2.x < (key.x + key.width)
                                    && (curKey2.x + curKey2.width <= curKey.x + curKey.width || curKey2.x + curKey2.width > curKey.x)) {
                                selectKey(ks[i]);
                                break;
                            }
                        }
                    }
                }
                lastKeyIndex = selectedKey;
                invalidate();
                break;
            // Acts on the first code of the selected key.
            case KeyEvent.KEYCODE_DPAD_CENTER://确定
                textLength = targetEditText.getText().length();
                int key = keys.get(selectedKey).codes[0];
                Editable editable = targetEditText.getText();
                lastKeyIndex = selectedKey;
                if (key == Keyboard.KEYCODE_DELETE) {
                    // Removes the character before the cursor and moves the cursor back one.
                    // Nothing happens when the text is empty or the cursor is at 0.
                    int start = targetEditText.getSelectionStart();

                    if (editable != null && editable.length() > 0) {
                        if (start > 0) {
                            textLength--;
                            editable.delete(start - 1, start);
                            targetEditText.setText(editable);
                            targetEditText.setSelection(start - 1);
                        }
                    }
                } else if (key == KEYCODE_CLEAR) {
                    if (editable != null && editable.length() > 0) {
                        textLength = 0;
                        targetEditText.setText("");
                    }
                } else if (key == KEYCODE_LETTERS) {
                    // The letters and symbols keys do not swap the layout here; they pass a new
                    // Keyboard to changeListener, and the press does nothing if no listener is
                    // set.
                    String keyboardStr = shifted ? "keyboard_qwerty_up" : "keyboard_qwerty_low";
                    notifyKeyboardChanged(new Keyboard(getContext(),
                            ResourceUtil.getXmlId(getContext(), keyboardStr)));
                } else if (key == KEYCODE_SYMBOLS) {
                    notifyKeyboardChanged(new Keyboard(getContext(),
                            ResourceUtil.getXmlId(getContext(), "keyboard_symbols")));
                } else if (key == Keyboard.KEYCODE_SHIFT) {
                    // Shift reloads the opposite-case qwerty layout in place and moves the
                    // selection to the first key.
                    shifted = !shifted;
                    String keyboardStr = shifted ? "keyboard_qwerty_up" : "keyboard_qwerty_low";
                    setKeyboard(new Keyboard(getContext(),
                            ResourceUtil.getXmlId(getContext(), keyboardStr)));
                    selectKey(0);
                } else if (key == Keyboard.KEYCODE_DONE) {
                    // Resets the shared index so the next layout starts at key 0. Focus then moves
                    // to the view given by the field's next-focus-down id in the top activity.
                    // With IME_ACTION_DONE, or when that view is not a HomeEditText, onCancel is
                    // called; otherwise the keyboard rebinds to that field and reloads the
                    // matching layout.
                    lastKeyIndex = 0;
                    Activity activity = ActivityStack.getInstance().peek();
                    if (activity != null) {
                        if (targetEditText.getImeOptions() == EditorInfo.IME_ACTION_DONE) {
                            View view = activity.findViewById(targetEditText.getNextFocusDownId());
                            if (view != null) {
                                view.requestFocus();
                                if (actionListener != null) {
                                    actionListener.onCancel();
                                }
                            }
                        } else {
                            View view = activity.findViewById(targetEditText.getNextFocusDownId());
                            if (view != null) {
                                view.requestFocus();
                                if (view instanceof HomeEditText) {
                                    bindEditText((HomeEditText) view, true);
                                } else if (actionListener != null) {
                                    actionListener.onCancel();
                                }
                            }
                        }
                    }
                } else {
                    // Inserts the code as a single char at the cursor and advances the cursor. For
                    // example, with a LengthFilter of 11 and 11 characters already entered, the
                    // press is ignored.
                    int maxLength = getMaxLength(targetEditText);
                    if (maxLength != 0 && maxLength == editable.length()) {
                        break;
                    }
                    int start = targetEditText.getSelectionStart();

                    textLength++;
                    editable.insert(start, Character.toString((char) key));
                    targetEditText.setText(editable);
                    if (start < editable.length()) {
                        targetEditText.setSelection(start + 1);
                    } else {
                        targetEditText.setSelection(editable.length());
                    }
                }
                break;
            // Back calls onCancel and then falls through to default, so it returns false and the
            // event is not consumed.
            case KeyEvent.KEYCODE_BACK:
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            default:
                return false;
        }
        return true;
    }

    @Override
    public void setKeyboard(Keyboard newKeyboard) {
        super.setKeyboard(newKeyboard);
        keys = getKeyboard().getKeys();
        keyCount = keys.size();
        // Restores the selection from the shared lastKeyIndex, or 0 when this keyboard has fewer keys.
        selectedKey = lastKeyIndex < keyCount ? lastKeyIndex : 0;
        // Row width is keyCount divided by 3, rounded up: 30 keys give 10 and 31 give 11.
        if (keyCount % 3 == 0) {
            keysPerRow = keyCount / 3;
        } else {
            keysPerRow = (int) Math.ceil(Double.parseDouble(keyCount + "") / 3);
        }
        invalidate();
    }

    /**
     * In this class only onCancel is called: on back, and from the done key.
     */
    public interface KeyboardActionListener {
        void onCancel();
        void onConfirm();
    }

    /**
     * Receives a layout built for the letters or symbols key; this view does not install it
     * itself.
     */
    public interface KeyboardChangeListener {
        void onKeyboardChanged(Keyboard keyboard);
    }
}
