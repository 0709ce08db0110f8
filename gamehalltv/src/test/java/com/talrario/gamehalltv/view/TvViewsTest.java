package com.talrario.gamehalltv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrario.gamehalltv.R;
import com.talrario.gamehalltv.Utilities;
import com.talrario.gamehalltv.fragment.MineCollectFragmentNew;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.CollectVideoBean;
import com.talrario.gamehalltv.manager.entity.MyCollectGameBean.ResultDataEntity.CollectionEntity;
import com.talrario.gamehalltv.manager.entity.subject.SubjectGamePojo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TvViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countDownTimerTicksEachSecondThenFinishes() {
        final List<String> events = new ArrayList<String>();
        CountDownTimer timer = new CountDownTimer(3000);
        timer.setListener(new CountDownTimer.OnCountDownListener() {
            @Override
            public void onTick(long remainTime) {
                events.add("tick " + (remainTime + 500) / 1000);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(Arrays.asList("tick 3", "tick 2", "tick 1", "finish"), events);
    }

    @Test
    public void gridInsideScrollViewMeasuresAllItsRows() {
        MyGridView grid = new MyGridView(context);
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<String>(context, 0, Arrays.asList("1", "2", "3", "4", "5", "6")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = new TextView(getContext());
                cell.setLayoutParams(new AbsListView.LayoutParams(100, 50));
                return cell;
            }
        });
        // A ScrollView measures its child without a height limit.
        grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(150, grid.getMeasuredHeight());
    }

    @Test
    public void focusedChildDrawsLastAndKeepsItsPlaceInTheRow() {
        MyLinearLayout row = new MyLinearLayout(context);
        View first = new View(context);
        View second = new View(context);
        View third = new View(context);
        row.addView(first);
        row.addView(second);
        row.addView(third);

        second.bringToFront();

        assertEquals(1, row.indexOfChild(second));
        assertEquals(1, row.getChildDrawingOrder(3, 2));
        assertEquals(2, row.getChildDrawingOrder(3, 1));
        assertEquals(0, row.getChildDrawingOrder(3, 0));
    }

    @Test
    public void subjectGameTileIsBuiltAtItsSize() {
        SubjectGamePojo game = new Gson().fromJson("{\"serviceName\":\"Star Racer\"}", SubjectGamePojo.class);
        View tile = new SubjectGameHolder(context, game).onCreateView(context, 0, game);

        assertEquals(Utilities.getCurrentWidth(280), tile.getLayoutParams().width);
        assertEquals(Utilities.getCurrentWidth(420), tile.getLayoutParams().height);
    }

    @Test
    public void smallVideoWindowHandsBackThePlayerItShows() {
        LandLayoutVideo video = new LandLayoutVideo(context);
        new FrameLayout(context).addView(video);

        assertSame(video, video.showSmallVideo(new Point(480, 270), false, false));

        // Back from the small window to fullscreen, the player loads its cover there.
        video.hideSmallVideo();
        assertSame(video, video.startWindowFullscreen(context, false, false));
    }

    @Test
    public void rowWithoutFocusScrollsAChildThatAsksToBeShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new TvLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView cell = new TextView(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(300, 50));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(700, 50));
        shadowOf(Looper.getMainLooper()).idle();

        // The third cell sticks out past the right edge; nothing in the row has focus.
        View third = list.getChildAt(2);
        third.requestRectangleOnScreen(new Rect(0, 0, 300, 50), true);

        assertEquals(list.getWidth(), third.getRight());
    }

    @Test
    public void collectedGameViewReusedInTheSecondColumnHasNoTabOnItsLeft() {
        Action action = new Action();
        action.setTabIndex("10001");
        MineCollectFragmentNew page = new MineCollectFragmentNew();
        page.setSerializable(action);
        CollectionEntity game = new Gson().fromJson("{\"serviceName\":\"Star Racer\"}", CollectionEntity.class);
        CollectGameItemHolderNew holder = new CollectGameItemHolderNew(context, game, page, 2);
        View card = holder.onCreateView(context, 0, game);
        holder.onUpdateView(context, 1, card, game);

        assertEquals(View.NO_ID, card.findViewById(R.id.rlGameContent).getNextFocusLeftId());
    }

    @Test
    public void collectedSpecialInTheLastColumnOfTheSecondRowKeepsFocusOnRight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MineCollectFragmentNew page = new MineCollectFragmentNew();
        page.setSerializable(new Action());
        CollectionEntity special = new Gson().fromJson("{\"special\":\"Racing week\"}", CollectionEntity.class);
        CollectVideoBean.ResultDataEntity.CollectionEntity video = new CollectVideoBean.ResultDataEntity.CollectionEntity();
        // Two grids of four columns, each with nine cards; the cards are the eighth ones.
        LinearLayout grids = new LinearLayout(activity);
        grids.addView(new CollectSpecialItemHolder(activity, special, null, page, 9).onCreateView(activity, 7, special));
        grids.addView(new CollectVideoItemHolder(activity, video, null, page, 9).onCreateView(activity, 7, video));
        activity.setContentView(grids);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(grids.getChildAt(0).findViewById(R.id.layout_video_out).requestFocus());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));

        // A collected video special there lets the first press through, then keeps focus too.
        assertTrue(grids.getChildAt(1).findViewById(R.id.layout_video_out).requestFocus());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
    }
}
