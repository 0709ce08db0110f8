package com.talrario.gamehalltv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SAASPlayAtyTest {

    private SAASPlayAty startGame(long leftTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SAASPlayAty.class);
        intent.putExtra("gameName", "Game");
        intent.putExtra("leftTime", leftTime);
        return Robolectric.buildActivity(SAASPlayAty.class, intent).setup().get();
    }

    @Test
    public void sessionEndsWithResult1001WhenPlayTimeRunsOut() {
        SAASPlayAty activity = startGame(3000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        assertEquals(1001, shadowOf(activity).getResultCode());
    }

    @Test
    public void paidSessionKeepsRunningPastItsTime() {
        SAASPlayAty activity = startGame(3000L);
        Intent payResult = new Intent(SAASPlayAty.ACTION_PAY_RESULT);
        payResult.putExtra("payresult", "0");
        activity.sendBroadcast(payResult);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertFalse(activity.isFinishing());
    }
}
