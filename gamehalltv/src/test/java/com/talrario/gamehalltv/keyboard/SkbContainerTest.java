package com.talrario.gamehalltv.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.talrario.gamehalltv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The login keyboard is worked with the remote: arrows move, OK types, back closes. */
@RunWith(RobolectricTestRunner.class)
public class SkbContainerTest {

    private final List<SoftKey> typed = new ArrayList<SoftKey>();
    private final List<SoftKey> backs = new ArrayList<SoftKey>();

    private SkbContainer keyboard() {
        SkbContainer skb = new SkbContainer(RuntimeEnvironment.getApplication());
        skb.setSkbLayout(R.xml.sbd_number);
        skb.setOnSoftKeyBoardListener(new SoftKeyBoardListener() {
            @Override
            public void onCommitText(SoftKey key) {
                typed.add(key);
            }

            @Override
            public void onDelete(SoftKey key) {
            }

            @Override
            public void onBack(SoftKey key) {
                backs.add(key);
            }
        });
        return skb;
    }

    private static boolean press(SkbContainer skb, int keyCode) {
        return skb.onSoftKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void arrowsMoveAndOkTypesTheSelectedKey() {
        SkbContainer skb = keyboard();
        press(skb, KeyEvent.KEYCODE_DPAD_CENTER);
        press(skb, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(skb, KeyEvent.KEYCODE_DPAD_CENTER);
        // The last row holds the control keys, which type nothing and act by code.
        press(skb, KeyEvent.KEYCODE_DPAD_DOWN);
        press(skb, KeyEvent.KEYCODE_DPAD_DOWN);
        skb.setInitPosition(2, 0);
        press(skb, KeyEvent.KEYCODE_ENTER);

        assertEquals("1", typed.get(0).getKeyLabel());
        assertEquals("2", typed.get(1).getKeyLabel());
        assertNull(typed.get(2).getKeyLabel());
        assertEquals(1001, typed.get(2).getKeyCode());
        // At the edge the arrow is left to the page, so focus can move on.
        assertFalse(press(skb, KeyEvent.KEYCODE_DPAD_LEFT));
    }

    @Test
    public void backIsHandedOnOnlyWhileTheKeyboardShows() {
        SkbContainer skb = keyboard();
        assertTrue(press(skb, KeyEvent.KEYCODE_BACK));
        assertEquals(KeyEvent.KEYCODE_BACK, backs.get(0).getKeyCode());

        skb.setVisibility(View.GONE);
        assertFalse(press(skb, KeyEvent.KEYCODE_BACK));
        assertEquals(1, backs.size());
    }
}
