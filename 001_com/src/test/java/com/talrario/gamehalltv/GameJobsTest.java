package com.talrario.gamehalltv;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest {

    @Test
    public void explore() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            driver.startMain();
            driver.runFor(2000);
            System.out.println("TEXTS " + driver.visibleTexts());
            View f = driver.front.getWindow().getDecorView().findFocus();
            System.out.println("CLICKABLE " + f.isClickable() + " " + f.hasOnClickListeners());
            android.view.ViewRootImpl root = driver.front.getWindow().getDecorView().getViewRootImpl();
            System.out.println("ROOT " + root);
            boolean d = driver.front.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            System.out.println("PRESSED " + f.isPressed() + " " + d);
            driver.front.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            driver.runUntil(GenericActivity.class, 5000);
            driver.runFor(4000);
            System.out.println("FRONT " + driver.front + " TEXTS " + driver.visibleTexts());
            System.out.println("METHODS " + driver.gateway.getMethods());
            driver.screenshot("target/explore.png");
        } finally {
            driver.stop();
        }
    }

    /**
     * A key of the remote, pressed and released on the window in front as the TV delivers it: the
     * focused view gets it first, and an arrow that no view takes moves the focus that way.
     */
    static void press(HallDriver driver, int keyCode) throws InterruptedException {
        View decor = driver.front.getWindow().getDecorView();
        boolean handled = decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = decor.findFocus();
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        driver.runFor(100);
    }
}
