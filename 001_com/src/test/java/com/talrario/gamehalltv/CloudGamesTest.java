package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.caltetix.PlayerActivity;
import com.talrario.gamehalltv.fragment.AllCloudGamesFragment;
import com.talrario.gamehalltv.fragment.CloudGameFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.SPManager;
import com.talrario.gamehalltv.manager.entity.LoginUserDetail;
import com.talrario.gamehalltv.manager.entity.ResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The cloud game page's "all games" tile opens the list of the cloud games that the gateway
 * serves; a game picked there by a signed-in user goes to the cloud player with its game id, and
 * the player's start is kept for the stay-time report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CloudGamesTest {

    @Test
    public void allGamesTileListsServedGamesAndPickedGameStartsThePlayer() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            ResultData data = new ResultData();
            data.setIdentityID("user-1");
            LoginUserDetail user = new LoginUserDetail();
            user.setResultData(data);
            NetManager.setLoginUser(user);
            // The user's number as earlier versions kept it, in plain text: the encrypted form
            // needs the app's native key library, which cannot be had here.
            RuntimeEnvironment.getApplication().getSharedPreferences("SPManager_New", Context.MODE_MULTI_PROCESS)
                    .edit().putString("SP_KEY_APP_STAY_MSISDN", "13800000000").commit();

            // The app's page container, holding the cloud game page.
            GenericActivity host = Robolectric.buildActivity(GenericActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), GenericActivity.class)
                            .putExtra("android.intent.extra.ACTION", "cloud")).setup().get();
            driver.front = host;
            CloudGameFragment page = new CloudGameFragment();
            host.getSupportFragmentManager().beginTransaction().add(R.id.llGenericWrap, page).commit();
            View allGames = waitForView(driver, page, R.id.tv_allgames);
            allGames.performClick();

            Intent next = Shadows.shadowOf(host).getNextStartedActivity();
            assertEquals(GenericActivity.class.getName(), next.getComponent().getClassName());
            GenericActivity list = Robolectric.buildActivity(GenericActivity.class, next).setup().get();
            driver.front = list;
            assertTrue(list.getmFragment() instanceof AllCloudGamesFragment);
            GridView grid = (GridView) waitForView(driver, list.getmFragment(), R.id.gridview_all_cloud);
            assertEquals(2, grid.getAdapter().getCount());

            grid.performItemClick(grid.getChildAt(1), 1, 1);
            Intent play = Shadows.shadowOf(list).getNextStartedActivity();
            assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
            String url = play.getStringExtra("LoginUrl");
            assertTrue(url, url.contains("CyberGameID=3002") && url.endsWith("&platform=ott"));

            // The player reports that the game started.
            PlayerActivity.getMessageCallback().receiveCyberState(0);
            assertEquals("3002", SPManager.getCloudAppId(list));
            assertTrue(SPManager.getCloudStartTime(list) > 0);
        } finally {
            driver.stop();
        }
    }

    /** Runs the app until the fragment's loaded page shows the view, for at most 20 s. */
    private static View waitForView(HallDriver driver, Fragment fragment, int id)
            throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            driver.runFor(50);
            View view = fragment.getView() == null ? null : fragment.getView().findViewById(id);
            if (view != null && (!(view instanceof GridView) || ((GridView) view).getChildCount() > 0)) {
                return view;
            }
        }
        throw new AssertionError("the page did not load");
    }
}
