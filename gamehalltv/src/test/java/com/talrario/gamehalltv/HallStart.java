package com.talrario.gamehalltv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not run with the tests): starts the game hall from its launcher
 * under Robolectric with the gateway stand-in, runs it until the main page shows, prints the
 * texts on the screen and writes the screen to target/main-page.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HallStart {

    @Test
    public void start() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            driver.launch();
            System.out.println("launcher: " + driver.front.getClass().getName());
            MainActivity main = driver.runUntil(MainActivity.class, 10000);
            if (main == null && driver.front.isFinishing()) {
                System.out.println("launcher refused: " + ShadowToast.getTextOfLatestToast());
                driver.startBehindSignatureCheck();
                main = driver.runUntil(MainActivity.class, 20000);
            }
            if (main == null) {
                System.out.println("the main page did not show; in front: " + driver.front.getClass().getName());
            }
            driver.runFor(3000);
            System.out.println("screen: " + driver.front.getClass().getName());
            for (String text : driver.visibleTexts()) {
                System.out.println("  " + text);
            }
            System.out.println("gateway requests: " + driver.gateway.getMethods());
            driver.screenshot("target/main-page.png");
            System.out.println("screen written to gamehalltv/target/main-page.png");
        } finally {
            driver.stop();
        }
    }
}
