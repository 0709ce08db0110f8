package com.talrario.gamehalltv.keyboard;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LogPrint;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-screen keyboard of the login and search pages, worked with the arrow keys of the remote.
 * Its keys come from an XML keyboard resource (Keyboard, Row and Key elements with the
 * android:codes, android:keyLabel and android:keyIcon attributes).
 */
public class SkbContainer extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int COLOR_KEY = Color.rgb(0x2b, 0x33, 0x45);
    private static final int COLOR_KEY_SELECTED = Color.rgb(0x2e, 0x8b, 0xff);

    private final List<List<SoftKey>> rows = new ArrayList<List<SoftKey>>();
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SoftKeyBoardListener listener;
    private String layoutName = "";
    private int row;
    private int column;
    private boolean haveFocus = true;

    public SkbContainer(Context context) {
        super(context);
        init();
    }

    public SkbContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setFocusable(true);
    }

    public void setOnSoftKeyBoardListener(SoftKeyBoardListener listener) {
        this.listener = listener;
    }

    /** Shows the keys of the keyboard resource, with the first key selected. */
    public void setSkbLayout(int xmlId) {
        rows.clear();
        layoutName = getResources().getResourceEntryName(xmlId);
        XmlResourceParser parser = getResources().getXml(xmlId);
        try {
            List<SoftKey> current = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("Row".equals(parser.getName())) {
                    current = new ArrayList<SoftKey>();
                    rows.add(current);
                } else if ("Key".equals(parser.getName()) && current != null) {
                    String codes = parser.getAttributeValue(ANDROID_NS, "codes");
                    int code = codes == null ? 0 : Integer.parseInt(codes.split(",")[0].trim());
                    String label = parser.getAttributeValue(ANDROID_NS, "keyLabel");
                    int iconId = parser.getAttributeResourceValue(ANDROID_NS, "keyIcon", 0);
                    Drawable icon = iconId == 0 ? null : getResources().getDrawable(iconId);
                    current.add(new SoftKey(code, label, icon));
                }
            }
        } catch (Exception e) {
            LogPrint.e("SkbContainer", "setSkbLayout " + e);
        } finally {
            parser.close();
        }
        setInitPosition(0, 0);
        requestLayout();
    }

    /** Selects the key in the row and column, kept inside the keyboard. */
    public void setInitPosition(int row, int column) {
        if (rows.isEmpty()) {
            return;
        }
        this.row = Math.max(0, Math.min(row, rows.size() - 1));
        this.column = Math.max(0, Math.min(column, rows.get(this.row).size() - 1));
        invalidate();
    }

    /** Whether the selected key is shown as selected. */
    public void setHaveFouse(boolean haveFocus) {
        this.haveFocus = haveFocus;
        invalidate();
    }

    /** The key that is selected, or null without keys. */
    public SoftKey getSelectedKey() {
        if (rows.isEmpty() || rows.get(row).isEmpty()) {
            return null;
        }
        return rows.get(row).get(column);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onSoftKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return onSoftKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /** Moves the selection, presses the selected key or hands on back and delete. */
    public boolean onSoftKeyDown(int keyCode, KeyEvent event) {
        if (getVisibility() != VISIBLE || rows.isEmpty()) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (column == 0) {
                    return false;
                }
                column--;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (column >= rows.get(row).size() - 1) {
                    return false;
                }
                column++;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (row == 0) {
                    return false;
                }
                moveToRow(row - 1);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (row >= rows.size() - 1) {
                    return false;
                }
                moveToRow(row + 1);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                SoftKey key = getSelectedKey();
                if (key != null && listener != null) {
                    listener.onCommitText(key);
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (listener != null) {
                    listener.onBack(new SoftKey(KeyEvent.KEYCODE_BACK, null, null));
                }
                break;
            case KeyEvent.KEYCODE_DEL:
                if (listener != null) {
                    listener.onDelete(new SoftKey(KeyEvent.KEYCODE_DEL, null, null));
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /** The key-up of the keys that onSoftKeyDown takes. */
    public boolean onSoftKeyUp(int keyCode, KeyEvent event) {
        if (getVisibility() != VISIBLE || rows.isEmpty()) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DEL:
                return true;
            default:
                return false;
        }
    }

    /** Keeps the selection in the same horizontal place when the rows have other lengths. */
    private void moveToRow(int newRow) {
        int oldSize = rows.get(row).size();
        int newSize = rows.get(newRow).size();
        column = oldSize == 0 ? 0 : Math.min(newSize - 1, column * newSize / oldSize);
        row = newRow;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rows.isEmpty()) {
            return;
        }
        int gap = Math.max(1, Utilities.getCurrentWidth(6));
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int rowHeight = height / rows.size();
        textPaint.setTextSize(Math.max(10, rowHeight * 2 / 5));
        for (int r = 0; r < rows.size(); r++) {
            List<SoftKey> keys = rows.get(r);
            if (keys.isEmpty()) {
                continue;
            }
            int keyWidth = width / keys.size();
            for (int c = 0; c < keys.size(); c++) {
                SoftKey key = keys.get(c);
                int left = getPaddingLeft() + c * keyWidth;
                int top = getPaddingTop() + r * rowHeight;
                key.rect.set(left + gap / 2, top + gap / 2, left + keyWidth - gap / 2, top + rowHeight - gap / 2);
                boolean selected = haveFocus && r == row && c == column;
                keyPaint.setColor(selected ? COLOR_KEY_SELECTED : COLOR_KEY);
                canvas.drawRect(key.rect, keyPaint);
                String text = key.getKeyLabel() != null ? key.getKeyLabel() : captionOf(key.getKeyCode());
                if (text == null && key.getKeyIcon() != null) {
                    key.getKeyIcon().setBounds(key.rect);
                    key.getKeyIcon().draw(canvas);
                } else if (text != null) {
                    float y = key.rect.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
                    canvas.drawText(text, key.rect.exactCenterX(), y, textPaint);
                }
            }
        }
    }

    /** The word shown on a control key, which types no text of its own. */
    private String captionOf(int code) {
        boolean search = layoutName.startsWith("search_");
        switch (code) {
            case KeyEvent.KEYCODE_DEL:
                return "删除";
            case 1000:
                return "确定";
            case 1001:
                return search ? "123" : "abc";
            case 1002:
                return search ? "ABC" : "123";
            case 1003:
                return "符号";
            case 1004:
            case 1005:
                return "ABC";
            case 1006:
                return "清空";
            default:
                return null;
        }
    }
}
