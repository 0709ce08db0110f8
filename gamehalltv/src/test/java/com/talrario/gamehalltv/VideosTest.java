package com.talrario.gamehalltv;

import static com.talrario.gamehalltv.MinePagesTest.click;
import static com.talrario.gamehalltv.MinePagesTest.find;
import static com.talrario.gamehalltv.MinePagesTest.focusTab;
import static com.talrario.gamehalltv.MinePagesTest.page;
import static com.talrario.gamehalltv.MinePagesTest.texts;
import static com.talrario.gamehalltv.MinePagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talrario.gamehalltv.adapter.GenericMouldAdapter;
import com.talrario.gamehalltv.event.MyVideoChangeEvent;
import com.talrario.gamehalltv.fragment.MineFragmentNew;
import com.talrario.gamehalltv.fragment.MineVideoFragment;
import com.talrario.gamehalltv.fragment.VideoDetailNewFragment;
import com.talrario.gamehalltv.fragment.VideoPlayFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.view.MouldVideoHolder;
import com.talrario.gamehalltv.view.VideoFullPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.IntStream;

/**
 * A video tile of the main page opens the video detail page, where the remote seeks and pauses;
 * what the user watched is recorded with the gateway and listed under History, My videos, where a
 * video plays from the file the gateway serves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VideosTest {

    @Test
    public void videoTileOpensDetailAndMyVideosListAndPlayWhatWasWatched() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            MainActivity main = driver.startMain();
            focusTab(driver, "Videos");
            View tile = find(main.getWindow().getDecorView(), "Racing tips");
            while (!tile.isClickable()) {
                tile = (View) tile.getParent();
            }
            click(driver, tile);
            GenericActivity detail = driver.runUntil(GenericActivity.class, 5000);
            assertTrue(String.valueOf(detail.getmFragment()), detail.getmFragment() instanceof VideoDetailNewFragment);
            waitFor(driver, () -> driver.visibleTexts().contains("即将播放视频：Racing tips"));
            driver.screenshot("target/video-detail.png");

            // Once the device has the stream ready, the remote seeks by 10 s, and OK pauses and
            // resumes.
            VideoView view = detail.findViewById(R.id.videview);
            ShadowVideoView stream = Shadows.shadowOf(view);
            stream.setDuration(60000);
            MediaPlayer prepared = new MediaPlayer();
            prepared.setDataSource(stream.getVideoURIString());
            prepared.prepare();
            stream.getOnPreparedListener().onPrepared(prepared);
            driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
            assertEquals(10000, view.getCurrentPosition());
            // Left (Home) and brought back, the video plays on from where it was.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
            driver.runFor(300);
            assertTrue(view.isPlaying());
            assertEquals(10000, view.getCurrentPosition());
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertFalse(view.isPlaying());
            driver.screenshot("target/video-detail-paused.png");
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertTrue(view.isPlaying());
            assertEquals(10000, view.getCurrentPosition());
            detail.finish();
            driver.front = main;

            // A new user's videos: the empty text.
            driver.runFor(300);
            click(driver, main.findViewById(R.id.llHistory));
            GenericActivity mine = driver.runUntil(GenericActivity.class, 5000);
            MineFragmentNew pages = (MineFragmentNew) mine.getmFragment();
            for (int i = 0; i < 3; i++) {
                driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            waitFor(driver, () -> texts(page(pages, MineVideoFragment.class)).contains("赶紧去视频栏目看看吧！"));

            // Two videos watched, as the player records them; the list follows.
            Thread recorder = new Thread(() -> {
                NetManager.recordVideo("2001");
                NetManager.recordVideo("2003");
            });
            recorder.start();
            recorder.join();
            EventBus.getDefault().post(new MyVideoChangeEvent());
            waitFor(driver, () -> texts(page(pages, MineVideoFragment.class)).contains("Racing tips"));
            assertEquals(Arrays.asList("Strategy basics", "Racing tips"), texts(page(pages, MineVideoFragment.class)));
            driver.screenshot("target/my-videos.png");

            // The last watched plays from the file that the gateway serves, and is recorded again.
            String url = driver.gateway.getBaseUrl() + "/files/strategy-basics.mp4";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 200));
            driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            GenericActivity player = driver.runUntil(GenericActivity.class, 5000);
            assertTrue(player.getmFragment() instanceof VideoPlayFragment);
            waitFor(driver, () -> player.findViewById(R.id.videoview) != null
                    && ((VideoFullPlayer) player.findViewById(R.id.videoview)).isInPlayingState());
            waitFor(driver, () -> Collections.frequency(driver.gateway.getMethods(), "videoPlayBuryRecord") == 3);
            assertTrue(driver.gateway.getMethods().contains("queryVideoBoutiqueList"));

            // RIGHT seeks and shows the controls: the time is drawn over the picture.
            HallDriver.key(player.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
            TextView time = player.findViewById(R.id.tv_video_time);
            waitFor(driver, () -> time.isShown() && time.getText().toString().matches("\\d\\d:\\d\\d/01:00"));
            Bitmap screen = driver.screenshot("target/video-player.png");
            int[] at = new int[2];
            time.getLocationInWindow(at);
            assertTrue("the time is not drawn", IntStream.range(at[0], at[0] + time.getWidth())
                    .map(x -> screen.getPixel(x, at[1] + time.getHeight() / 2)).distinct().count() > 1);

            // DOWN lists more videos; another one picked plays and is recorded. Back: My videos
            // lists each watched video once, the latest first.
            driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
            driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            waitFor(driver, () -> Collections.frequency(driver.gateway.getMethods(), "videoPlayBuryRecord") == 4);
            driver.press(KeyEvent.KEYCODE_BACK);
            assertTrue(player.isFinishing());
            driver.front = mine;
            waitFor(driver, () -> texts(page(pages, MineVideoFragment.class)).equals(Arrays.asList("Racing tips", "Strategy basics")));
        } finally {
            driver.stop();
        }
    }

    @Test
    public void aVideoRowRefreshedWithFewerVideosShowsOnlyThose() throws Exception {
        HallDriver driver = new HallDriver();
        try {
            MainActivity main = driver.startMain();
            focusTab(driver, "Videos");
            waitFor(driver, () -> driver.visibleTexts().containsAll(Arrays.asList("Game videos", "Kart drifting")));
            View row = find(main.getWindow().getDecorView(), "Kart drifting");
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            RecyclerView list = (RecyclerView) row.getParent();
            assertTrue(list.getChildViewHolder(row) instanceof MouldVideoHolder);

            // The page's refresh brings the row with its first three videos: the same row shows
            // those three and no fourth.
            GenericMouldAdapter adapter = (GenericMouldAdapter) list.getAdapter();
            for (GenericMould mould : adapter.getModelList()) {
                if ("Game videos".equals(mould.getCatalogName())) {
                    mould.setVedioList(new ArrayList<>(mould.getVedioList().subList(0, 3)));
                }
            }
            adapter.notifyDataSetChanged();
            driver.runFor(1000);
            assertTrue(driver.visibleTexts().containsAll(Arrays.asList("Racing tips", "Puzzle walkthrough", "Strategy basics")));
            assertFalse(driver.visibleTexts().toString(), driver.visibleTexts().contains("Kart drifting"));
        } finally {
            driver.stop();
        }
    }
}
