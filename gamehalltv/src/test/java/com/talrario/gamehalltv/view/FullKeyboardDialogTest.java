package com.talrario.gamehalltv.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullKeyboardDialogTest {

    @Test
    public void keysTypeDeleteAndConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> typed = new ArrayList<String>();
        FullKeyboardDialog dialog = new FullKeyboardDialog(activity);
        dialog.show();
        // As the card and order pages do, the listener comes after show().
        dialog.setOnKeyDownTextChange(new OnKeyDownTextChange() {
            @Override
            public void onChange(String text) {
                typed.add(text);
            }

            @Override
            public boolean onDel() {
                typed.add("del");
                return true;
            }

            @Override
            public void onOK() {
                typed.add("ok");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView keys = findKeys(dialog.getWindow().getDecorView());
        clickKey(keys, "7");
        clickKey(keys, "K");
        clickKey(keys, "删除");
        clickKey(keys, "确定");

        assertEquals("[7, K, del, ok]", typed.toString());
    }

    private static RecyclerView findKeys(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findKeys(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickKey(RecyclerView keys, String label) {
        for (int i = 0; i < keys.getChildCount(); i++) {
            TextView key = (TextView) keys.getChildAt(i).findViewById(com.talrario.gamehalltv.R.id.tv_full_keyboard);
            if (label.equals(key.getText().toString())) {
                keys.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }
}
