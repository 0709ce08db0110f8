package com.talrario.gamehalltv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrario.gamehalltv.GenericActivity;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.event.MyVideoChangeEvent;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.MouldVideo;
import com.talrario.gamehalltv.view.VideoFullPlayer;
import com.talrario.gamehalltv.view.VideoPlayAdapter;
import com.talrario.stub.gateway.GatewayServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * A video picked from a list plays through the player view: once prepared it is recorded with the
 * gateway, and when it ends the list is shown with the next-video notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VideoPlayFragmentTest {

    public static class Recorded {
        int count;

        @Subscribe
        public void on(MyVideoChangeEvent event) {
            count++;
        }
    }

    @Test
    public void pickedVideoPlaysIsRecordedAndShowsTheListWhenItEnds() throws Exception {
        String url = "http://127.0.0.1/videos/v2.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 200));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/videos/v1.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 200));
        GatewayServer gateway = new GatewayServer(System.getProperty("gamehall.gateway"));
        gateway.start();
        Recorded recorded = new Recorded();
        EventBus.getDefault().register(recorded);
        try {
            ArrayList<MouldVideo> videos = new ArrayList<MouldVideo>();
            for (int i = 1; i <= 2; i++) {
                MouldVideo video = new MouldVideo();
                video.setId("200" + i);
                video.setMovieName("Video " + i);
                video.setMovieUrl("http://127.0.0.1/videos/v" + i + ".mp4");
                videos.add(video);
            }
            HashMap<String, Object> everything = new HashMap<String, Object>();
            everything.put("movieList", videos);
            everything.put("position", 1);
            Action action = new Action();
            action.setType("VideoNewPlay");
            action.setEverything(everything);
            GenericActivity host = Robolectric.buildActivity(GenericActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), GenericActivity.class)
                            .putExtra("android.intent.extra.ACTION", action)).setup().get();

            // The list and membership are read on a worker; playback starts 1.5 s after layout.
            runUntil(() -> host.findViewById(R.id.videoview) != null);
            VideoFullPlayer player = host.findViewById(R.id.videoview);
            runUntil(player::isInPlayingState);
            runUntil(() -> recorded.count == 1);
            assertTrue(gateway.getMethods().contains("videoPlayBuryRecord"));
            View list = host.findViewById(R.id.layout_bottom_videolist);
            assertEquals(View.GONE, list.getVisibility());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.VISIBLE, host.findViewById(R.id.tv_next_message).getVisibility());
            // The countdown (a timer of 5 s) then plays the next video, within this test.
            runUntil(() -> host.findViewById(R.id.tv_next_message).getVisibility() == View.GONE);
            runUntil(() -> recorded.count == 2);

            // When that one ends, Back dismisses the list: the countdown stops and nothing else
            // plays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertEquals(View.VISIBLE, list.getVisibility());
            host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(View.GONE, list.getVisibility());
            long end = System.currentTimeMillis() + 8000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertEquals(2, recorded.count);
        } finally {
            EventBus.getDefault().unregister(recorded);
            gateway.stop();
        }
    }

    @Test
    public void aRowReboundToAnotherVideoDropsThePreviousPoster() {
        ArrayList<MouldVideo> videos = new ArrayList<MouldVideo>();
        for (int i = 1; i <= 2; i++) {
            MouldVideo video = new MouldVideo();
            video.setMovieName("Video " + i);
            video.setExecPicUrl("http://127.0.0.1/posters/p" + i + ".png");
            videos.add(video);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoPlayAdapter adapter = new VideoPlayAdapter(host, videos, 0);
        VideoPlayAdapter.VideoHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        // Glide's page-bound helper starts; the first video's poster then arrives.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView poster = row.itemView.findViewById(R.id.ivVideoPoster);
        poster.setImageDrawable(new ColorDrawable(0xffff0000));
        Drawable firstPoster = poster.getDrawable();

        // The row is recycled for the second video while its poster is still loading.
        adapter.onBindViewHolder(row, 1);
        assertNotSame(firstPoster, poster.getDrawable());
    }

    /** Runs the main looper, 100 ms of its clock a step, and the workers until done, for at most 20 s. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
