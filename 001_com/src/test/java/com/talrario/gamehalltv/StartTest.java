package com.talrario.gamehalltv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.talrario.gamehalltv.fragment.MainNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The start: the launcher, behind its signature check, reaches the main page with the served menus and tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartTest {

    @Test
    public void launcherReachesMainPageWithServedMenus() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            driver.launch();
            driver.runFor(200);
            assertTrue("an unsigned package is refused", driver.front.isFinishing());

            driver.startBehindSignatureCheck();
            MainActivity main = driver.runUntil(MainActivity.class, 20000);
            assertNotNull("the main page did not show", main);
            driver.runFor(500);
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("MainNewFragment");
            assertTrue(page instanceof MainNewFragment);
            List<String> texts = driver.visibleTexts();
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Recommend", "Games", "Videos", "Mine")));
            assertTrue("the first page's served module shows: " + texts, texts.contains("Hot games"));
            assertFalse("a TV runs out of touch mode", main.getWindow().getDecorView().isInTouchMode());
        } finally {
            driver.stop();
        }
    }
}
