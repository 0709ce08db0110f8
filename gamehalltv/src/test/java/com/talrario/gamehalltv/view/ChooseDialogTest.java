package com.talrario.gamehalltv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talrario.gamehalltv.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseDialogTest {

    @Test
    public void confirmAndCancelReachTheirOwnListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicked = new ArrayList<String>();
        Dialog dialog = new Dialog(activity, R.style.task_dialog);
        ChooseDialog.showDialog(activity, dialog, "Game", "delete?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add("first");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add("second");
            }
        });

        assertTrue(dialog.isShowing());
        assertEquals("delete?", ((TextView) dialog.findViewById(R.id.tvDialogRecContent)).getText().toString());
        dialog.findViewById(R.id.btnDialogRecSecond).performClick();
        dialog.findViewById(R.id.btnDialogRecFirst).performClick();
        assertEquals("[second, first]", clicked.toString());
    }
}
