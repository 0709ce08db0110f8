/*
 * Inflates a numeric keypad into this LinearLayout, sizes its twelve keys into a three-row grid
 * and turns input into calls on one OnKeyBoardDown listener: a digit string, delete or clear.
 * Input arrives three ways: onClick when a key is clicked or confirmed, onKey for remote keys
 * pressed while a key has focus, and onKeyDown for key-downs that reach the layout itself. The
 * keypad keeps no entered digits, so building, trimming and checking the password is left to the
 * listener. Until setOnKeyBoardDown is called with a listener, no path reports anything.
 */
package com.talrario.gamehalltv.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.util.LayoutParamsUtils;

/**
 * Numeric keypad for the child-mode password. On-screen keys and remote digit keys are forwarded
 * to the OnKeyBoardDown listener as digits, delete or clear.
 */
public class ChildKeyboadLayout extends LinearLayout implements View.OnClickListener,View.OnKeyListener {
    private Context mContext;
    /**
     * Found once in initView. Digit keys 0 to 9 report their own label text in onClick, so their
     * labels come from the inflated layout.
     */
    private TextView key1, key2, key4, key8, key6, key7, key0, key5, key9, keyClear, key3;

    private View del;

    /**
     * keyDel is the container that takes the delete key's size, click and key listeners; the inner
     * del view gets none of them.
     */
    private LinearLayout keyDel;
    private LinearLayout rlGameContent;

    private boolean isShowName =true;
    /**
     * Only one listener is held. Setting a new one replaces the old, and null turns reporting off.
     */
    private OnKeyBoardDown onKeyBoardDown;


    /**
     * Two-argument constructor, the one LayoutInflater uses when this view is declared in an XML
     * layout.
     */
    public ChildKeyboadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext is still null while init runs, so nothing reached from init may read it.
        init(context);
        mContext = context;
    }
    
    private void init(Context context ){
        // With a non-null root, this two-argument inflate attaches the inflated views as children
        // of this layout. findViewById in initView depends on that, so inflation must come first.
        LayoutInflater.from(context).inflate(R.layout.child_keyboad,this);
        initView();

    }

    private void initView() {

        rlGameContent = ((LinearLayout) findViewById(R.id.rlGameContent));


        key1 = ((TextView) findViewById(R.id.key1));
        key2 = ((TextView) findViewById(R.id.key2));
        key3 = ((TextView) findViewById(R.id.key3));
        keyDel = ((LinearLayout) findViewById(R.id.keyDel));
        del = findViewById(R.id.del);

        key4 = ((TextView) findViewById(R.id.key4));
        key5 = ((TextView) findViewById(R.id.key5));
        key6 = ((TextView) findViewById(R.id.key6));
        key0 = ((TextView) findViewById(R.id.key0));

        key7 = ((TextView) findViewById(R.id.key7));
        key8 = ((TextView) findViewById(R.id.key8));
        key9 = ((TextView) findViewById(R.id.key9));
        keyClear = ((TextView) findViewById(R.id.keyClear));


        // Grid of three rows: 1 2 3 del / 4 5 6 0 / 7 8 9 clear. Every key is 162×162. The second
        // flag is true for all but the first column, and the third flag is true for all but the
        // first row. That gives 18-unit offsets only between keys, so a row adds up to 4×162 +
        // 3×18 = 702.
        setKeyLayoutParm(key1, false, false);
        setKeyLayoutParm(key2, true, false);
        setKeyLayoutParm(key3, true, false);
        // keyDel is a LinearLayout, not a TextView, but it gets the same 162×162 cell as the
        // digits because setKeyLayoutParm takes any View.
        setKeyLayoutParm(keyDel, true, false);


        setKeyLayoutParm(key4, false, true);
        setKeyLayoutParm(key5, true, true);
        setKeyLayoutParm(key6, true, true);
        setKeyLayoutParm(key0, true, true);

        setKeyLayoutParm(key7, false, true);
        setKeyLayoutParm(key8, true, true);
        setKeyLayoutParm(key9, true, true);
        setKeyLayoutParm(keyClear, true, true);


        // COMPLEX_UNIT_PX takes the size as raw pixels, so whatever Utilities.getFontSize returns
        // is applied with no sp scaling by the platform.
        key1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));
        key2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));
        key3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));

        key4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));
        key5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));
        key6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));

        key7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));
        key8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));
        key9.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));

        // The clear key uses size 48 instead of the 72 used by the digits.
        keyClear.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(48));
        key0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utilities.getFontSize(72));

        // All twelve keys share this one listener, and onClick tells them apart by view id.
        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);


        keyDel.setOnClickListener(this);
        keyClear.setOnClickListener(this);


        // Key events go to the focused key's listener, and the code pressed decides the digit, not
        // the key that has focus. Pressing 7 on the remote while key2 is focused sends "7".
        key0.setOnKeyListener(this);
        key1.setOnKeyListener(this);
        key2.setOnKeyListener(this);
        key3.setOnKeyListener(this);
        key4.setOnKeyListener(this);
        key5.setOnKeyListener(this);
        key6.setOnKeyListener(this);
        key7.setOnKeyListener(this);
        key8.setOnKeyListener(this);
        key9.setOnKeyListener(this);

        keyDel.setOnKeyListener(this);
        keyClear.setOnKeyListener(this);

        // Makes the paint draw a synthetic bold, so the clear label looks bold without a bold
        // typeface.
        keyClear.getPaint().setFakeBoldText(true);

    }
    
    
    /**
     * isLeft selects the first 18 value and isTop the second. With both false, the view gets only
     * the 162×162 size.
     */
    private void setKeyLayoutParm(View view, boolean isLeft, boolean isTop){
        // Traces: key5 is called with (true, true) and gets 162, 162, 18, 18, 0, 0; key4 is called
        // with (false, true) and gets 162, 162, 0, 18, 0, 0.
        if (isLeft) {
            if (isTop){
                LayoutParamsUtils.setViewLayoutParams(view, 162, 162, 18, 18, 0, 0);
            }else{
                LayoutParamsUtils.setViewLayoutParams(view, 162, 162, 18, 0, 0, 0);
            }
        } else {
            if (isTop){
                LayoutParamsUtils.setViewLayoutParams(view, 162, 162, 0, 18, 0, 0);
            }else {
                LayoutParamsUtils.setViewLayoutParams(view, 162, 162);
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // key0 falls through into the digit group. Each digit key sends its own label text, so
            // that text must be exactly the digit.
            case R.id.key0:

            case R.id.key1:
            case R.id.key2:
            case R.id.key3:
            case R.id.key4:
            case R.id.key5:
            case R.id.key6:
            case R.id.key7:
            case R.id.key8:
            case R.id.key9:
                if (onKeyBoardDown!=null){
                    // Tapping key7 whose label is "7" calls onKeyDown("7"). The cast to TextView
                    // holds for key0 to key9 only, and they are the only ids routed here.
                    onKeyBoardDown.onKeyDown(((TextView)v).getText().toString());
                }
                break;
            // Delete and clear are only signals. The listener decides what removing one digit or
            // clearing everything does to its own text.
            case R.id.keyDel:
                if (onKeyBoardDown!=null){
                    onKeyBoardDown.onKeyDel();
                }
                break;
            case R.id.keyClear:
                if (onKeyBoardDown!=null){
                    onKeyBoardDown.onKeyClear();
                }
                break;
            // Ids other than these twelve are ignored.
            default:
                break;

        }
    }

    /**
     * Package-private, so only classes in this package can implement the listener.
     */
    interface OnKeyBoardDown{
        /**
         * Receives one digit as a string, "0" to "9", from every input path.
         */
        void onKeyDown(String key);
        /**
         * Sent by the on-screen delete key and by KEYCODE_DEL from the remote or keyboard.
         */
        void onKeyDel();
        /**
         * Sent only by the on-screen clear key; no hardware key maps to it.
         */
        void onKeyClear();


    }

    /**
     * May return null when no listener has been set.
     */
    public  OnKeyBoardDown getOnKeyBoardDown() {
        return onKeyBoardDown;
    }

    /**
     * Takes effect at once for all three input paths, since each reads the field at the moment of
     * the event.
     */
    public  void setOnKeyBoardDown(OnKeyBoardDown onKeyBoardDown) {
        this.onKeyBoardDown = onKeyBoardDown;
    }

    /**
     * Puts focus on the middle key of the grid.
     */
    public void requestNum5Focus(){
        // requestFocus only succeeds if key5 is focusable and shown, and its result is not passed
        // back to the caller.
        key5.requestFocus();
    }

    /** 监听 遥控 按键 **/
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // Handles key-downs that reach the layout itself. It always passes on to super, so the
        // event is never consumed here. There is no hardware key for clear.
        switch (keyCode) {
        // When a focused key's onKey handles a digit and returns true, the event stops at that key
        // and does not come back up to this method, so one press is not reported twice.
        case KeyEvent.KEYCODE_0:
                if (onKeyBoardDown != null) {
                    onKeyBoardDown.onKeyDown("0");
                }
                break;
            case KeyEvent.KEYCODE_1:
                if (onKeyBoardDown != null) {
                    onKeyBoardDown.onKeyDown("1");
                }
                break;
            case KeyEvent.KEYCODE_2:
                if (onKeyBoardDown != null) {
                    onKeyBoardDown.onKeyDown("2");
                }
                break;
            case KeyEvent.KEYCODE_3:
                if (onKeyBoardDown != null) {
                    onKeyBoardDown.onKeyDown("3");
                }
                break;
            case KeyEvent.KEYCODE_4:
                if (onKeyBoardDown != null) {
                    onKeyBoardDown.onKeyDown("4");
                }
                break;
            case KeyEvent.KEYCODE_5:
                if (onKeyBoardDown != null) {
                    onKeyBoardDown.onKeyDown("5");
                }
                break;
            case KeyEvent.KEYCODE_6:
                if (onKeyBoardDown != null) {
                    onKeyBoardDown.onKeyDown("6");
                }
                break;
            case KeyEvent.KEYCODE_7:
                if (onKeyBoardDown != null) {
                    onKeyBoardDown.onKeyDown("7");
                }
                break;
            case KeyEvent.KEYCODE_8:
                if (onKeyBoardDown != null) {
                    onKeyBoardDown.onKeyDown("8");
                }
                break;
            case KeyEvent.KEYCODE_9:
                if (onKeyBoardDown != null) {
                    onKeyBoardDown.onKeyDown("9");
                }
                break;
            // KEYCODE_DEL is the backspace key, mapped to the same delete signal as the on-screen
            // key.
            case KeyEvent.KEYCODE_DEL:
                if (onKeyBoardDown != null) {
                    onKeyBoardDown.onKeyDel();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacts only on ACTION_DOWN so one press yields one digit. Returning true stops the
        // event, but only when a listener is set; otherwise it is passed on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // keyCode here is the event's own key code, so the switch could equally read
            // event.getKeyCode().
            switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                    if (onKeyBoardDown != null) {
                        onKeyBoardDown.onKeyDown("0");
                        return true;
                    }
                    // With no listener the digit drops out of the switch and reaches the final
                    // return false, so the event carries on to normal handling.
                    break;
                case KeyEvent.KEYCODE_1:
                    if (onKeyBoardDown != null) {
                        onKeyBoardDown.onKeyDown("1");
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_2:
                    if (onKeyBoardDown != null) {
                        onKeyBoardDown.onKeyDown("2");
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_3:
                    if (onKeyBoardDown != null) {
                        onKeyBoardDown.onKeyDown("3");
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_4:
                    if (onKeyBoardDown != null) {
                        onKeyBoardDown.onKeyDown("4");
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_5:
                    if (onKeyBoardDown != null) {
                        onKeyBoardDown.onKeyDown("5");
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_6:
                    if (onKeyBoardDown != null) {
                        onKeyBoardDown.onKeyDown("6");
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_7:
                    if (onKeyBoardDown != null) {
                        onKeyBoardDown.onKeyDown("7");
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_8:
                    if (onKeyBoardDown != null) {
                        onKeyBoardDown.onKeyDown("8");
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_9:
                    if (onKeyBoardDown != null) {
                        onKeyBoardDown.onKeyDown("9");
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DEL:
                    if (onKeyBoardDown != null) {
                        onKeyBoardDown.onKeyDel();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Keys not handled here, such as the remote's confirm key, go on to normal handling and
        // can reach onClick.
        return false;
    }

}
