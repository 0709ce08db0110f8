package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowImageBigActivityTest {

    @Test
    public void opensOnTheClickedScreenshot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageBigActivity.class);
        intent.putExtra("position", 1);
        intent.putExtra("imageUrls", new ArrayList<String>(Arrays.asList("http://127.0.0.1/a.png",
                "http://127.0.0.1/b.png", "http://127.0.0.1/c.png")));
        ShowImageBigActivity activity = Robolectric.buildActivity(ShowImageBigActivity.class, intent).setup().get();

        LinearLayout points = (LinearLayout) activity.findViewById(R.id.layout_point);
        assertEquals(3, points.getChildCount());
        // The dot of the shown picture is the enlarged one.
        assertEquals(Utilities.getCurrentWidth(38), points.getChildAt(1).getLayoutParams().width);
        assertEquals(Utilities.getCurrentWidth(26), points.getChildAt(0).getLayoutParams().width);
    }
}
