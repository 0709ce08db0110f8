package com.talrario.gamesdk.lite;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.talrario.gamesdk.lite.example.HostGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A number paying for the first item, which no campaign gives: the portal advises a price, and the
 * pay screen shows it beside the struck-through list price.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AdvicePriceTest extends PortalGameTest {

    private static final String PHONE = "13800138000";

    @Test
    public void showsTheAdvisedPrice() throws Exception {
        pay(startGame(), "001", PHONE);

        TextView price = (TextView) HostGame.awaitView(R.id.tv_payment_price_real);
        TextView listPrice = (TextView) HostGame.awaitView(R.id.tv_payment_original_price);
        assertEquals("\uffe5 1.50 \u5143/\u6708", price.getText().toString());
        assertEquals("\uffe5 2.00 \u5143/\u6708", listPrice.getText().toString());
        assertEquals(View.VISIBLE, listPrice.getVisibility());
        HostGame.screenshot(price.getRootView(), "advice_price");
    }
}
