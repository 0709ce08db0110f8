package com.talrario.gamehalltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.fragment.RecommendMainFragment;
import com.talrario.gamehalltv.fragment.SubjectFragment;
import com.talrario.gamehalltv.fragment.SubjectGameFragment;
import com.talrario.gamehalltv.fragment.TagGameFragment;
import com.talrario.gamehalltv.fragment.TagListFragment;
import com.talrario.gamehalltv.manager.entity.Action;
import com.talrario.gamehalltv.manager.entity.GenericMould;
import com.talrario.gamehalltv.view.ItemTwoPosterLayout;
import com.talrario.gamehalltv.view.MouldBottomSevenPoster;
import com.talrario.gamehalltv.view.MouldFiveTag;
import com.talrario.gamehalltv.view.MouldGameFirstHolder;
import com.talrario.gamehalltv.view.MouldGameTwoPoster;
import com.talrario.gamehalltv.view.MouldHorizontal;
import com.talrario.gamehalltv.view.MyRadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browsing from the main page with the remote: the tab pages show their own catalogue's modules,
 * a subject tile opens its subject, a tag tile opens its tag's games, and an ad's EPG string
 * opens the tag page it names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class CatalogueBrowseTest {

    private HallDriver driver;
    private MainActivity main;

    @Before
    public void startMain() throws Exception {
        driver = new HallDriver();
        main = driver.startMain();
        assertNotNull("the main page did not show", main);
        waitForTexts("Hot games", "Word Tower");
        driver.runFor(1500);
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void eachTabShowsItsOwnModulesAndTheDpadMovesBetweenThem() throws Exception {
        // The Games tab opens first, with its games and its ad.
        List<String> games = driver.visibleTexts();
        assertTrue(games.toString(), games.containsAll(Arrays.asList("Ocean Run", "Word Tower")));
        assertFalse(games.toString(), games.contains("Top picks"));
        assertTrue("the shown page's tab is checked", ((MyRadioButton) main.findViewById(10001)).isChecked());
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.rlMouldAdv, MinePagesTest.focused(driver).getId());
        driver.press(KeyEvent.KEYCODE_DPAD_UP);
        driver.press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue("UP from a tile reaches the tabs", MinePagesTest.focused(driver) instanceof MyRadioButton);
        driver.runFor(1000);

        driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
        waitForTexts("Top picks", "Star Racer", "Block Quest");
        assertFalse(driver.visibleTexts().contains("Word Tower"));
        driver.screenshot("target/catalogue-recommend.png");

        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForTexts("Game videos", "Racing tips", "Kart drifting");
        assertFalse(driver.visibleTexts().contains("Star Racer"));

        // Past Mine, the member, custom and 109 tabs show their own catalogues too.
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForTexts("Member games", "Star Racer", "Member videos", "Puzzle walkthrough", "Strategy basics", "Racing tips");
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForTexts("Cloud games");
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForTexts("Specials");
        assertFalse(driver.visibleTexts().contains("Cloud games"));
    }

    @Test
    public void subjectTileOpensItsSubjectAndAMissingOneTheEmptyPage() throws Exception {
        openRecommendRow(2);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        GenericActivity subject = driver.runUntil(GenericActivity.class, 5000);
        assertTrue(subject.getmFragment() instanceof SubjectGameFragment);
        waitForTexts("Racing picks", "Star Racer", "Ocean Run", "Turbo Kart");
        driver.screenshot("target/catalogue-subject.png");

        back();
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        GenericActivity missing = driver.runUntil(GenericActivity.class, 5000);
        driver.runFor(1000);
        assertNotNull(missing.findViewById(R.id.text_hint));
        assertFalse(driver.visibleTexts().contains("Star Racer"));

        // The ad below the tags names a video subject by its EPG string.
        back();
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        GenericActivity videos = driver.runUntil(GenericActivity.class, 5000);
        assertTrue(videos.getmFragment() instanceof SubjectFragment);
        waitForTexts("Video picks", "Racing tips", "Puzzle walkthrough", "Strategy basics");
        driver.screenshot("target/catalogue-subject-video.png");
    }

    @Test
    public void tagTileListsTheTagsGamesAndAnAdOpensATagsGames() throws Exception {
        openRecommendRow(3);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        GenericActivity tags = driver.runUntil(GenericActivity.class, 5000);
        assertTrue(tags.getmFragment() instanceof TagListFragment);
        waitForTexts("Racing", "Puzzle", "Star Racer", "Ocean Run", "Turbo Kart");
        assertFalse(driver.visibleTexts().contains("Tips"));
        driver.screenshot("target/catalogue-tags.png");
        // The focused game tile shows its whole name, the second line too, inside the tile.
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        View tile = MinePagesTest.focused(driver);
        View name = tile.findViewById(R.id.llGameName);
        TextView second = tile.findViewById(R.id.tvGameName2);
        assertEquals("er", second.getText().toString());
        MinePagesTest.waitFor(driver, () -> second.getHeight() >= second.getLineHeight()
                && name.getTop() + second.getBottom() <= tile.getHeight());

        // The video tag lists its videos beside the other video tags.
        back();
        for (int i = 0; i < 3; i++) {
            driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.runUntil(GenericActivity.class, 5000);
        waitForTexts("Tips", "Racing tips", "Strategy basics", "Kart drifting");
        assertFalse(driver.visibleTexts().contains("Puzzle"));

        // The Games tab's ad names the Racing tag's games by its EPG string.
        back();
        for (int i = 0; i < 3; i++) {
            driver.press(KeyEvent.KEYCODE_DPAD_UP);
        }
        driver.runFor(1000);
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForTexts("Hot games", "Word Tower");
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        GenericActivity tagGames = driver.runUntil(GenericActivity.class, 5000);
        assertTrue(tagGames.getmFragment() instanceof TagGameFragment);
        waitForTexts("Star Racer", "Ocean Run", "Turbo Kart");

        // A tag with no games, opened the same way (no tab): the empty page, where LEFT keeps the
        // focus on its hint.
        Action action = new Action();
        action.setType("tagGame");
        action.setCommonId("9999");
        tagGames.startActivity(new Intent(tagGames, GenericActivity.class).putExtra("android.intent.extra.ACTION", action));
        driver.runFor(1000);
        View hint = driver.front.findViewById(R.id.text_hint);
        driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
        driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(hint.isFocused());
    }

    @Test
    public void moduleRowsBindTheModulesTheirTypeTakesAndATagPosterOpensItsTag() throws Exception {
        BaseFragment page = shownPage(main.getSupportFragmentManager());
        assertNotNull("no tab page shown", page);

        // A two-poster row (216) takes a module with two ads beside one game, and shows the game
        // on a poster of its design size.
        GenericMould two = module("{'catalogType':'216','gameList':[{'serviceId':'1003','gameName':'Word Tower'}],"
                + "'advList':[{'advType':'0'},{'advType':'0'}]}");
        View twoView = inflate(R.layout.mould_two_poster);
        new MouldGameTwoPoster(main, page, twoView).onUpdateViewHolder(two, rows(two), false, 0);
        assertEquals("Word Tower", ((ItemTwoPosterLayout) twoView.findViewById(R.id.item_left)).mouldGame.getGameName());
        assertEquals(Utilities.getCurrentWidth(858), twoView.findViewById(R.id.ivGamePoster).getLayoutParams().width);

        // A bottom seven-poster row (217) takes four posts when the first has no content of its
        // own: it shows the three after the first.
        GenericMould seven = module("{'catalogType':'217','postModelList':[{'contentId':'1003','contentType':'1'},"
                + "{'contentId':'1004','contentType':'1'},{'contentId':'1005','contentType':'1'},{'contentId':'1006','contentType':'1'}]}");
        View sevenView = inflate(R.layout.mould_bottom_seven_poster);
        new MouldBottomSevenPoster(main, page, sevenView).onUpdateViewHolder(seven, rows(seven), false, 0);
        assertEquals(View.VISIBLE, sevenView.findViewById(R.id.item_bottom_third).getVisibility());
        assertEquals(View.GONE, sevenView.findViewById(R.id.item_bottom_forth).getVisibility());

        // A games row (201) that a module without games takes over shows none of the last one's games.
        GenericMould games = module("{'catalogType':'201','catalogName':'Hot games','gameList':["
                + "{'serviceId':'1003','gameName':'Word Tower'},{'serviceId':'1004','gameName':'Ocean Run'}]}");
        GenericMould none = module("{'catalogType':'201','catalogName':'New games'}");
        View gamesView = inflate(R.layout.mould_generic_new1);
        MouldGameFirstHolder row = new MouldGameFirstHolder(main, page, gamesView);
        row.onUpdateViewHolder(games, rows(games), false, 0);
        row.onUpdateViewHolder(none, rows(none), false, 0);
        RecyclerView.Adapter<?> shown = ((RecyclerView) gamesView.findViewById(R.id.rvContent)).getAdapter();
        assertEquals(0, shown == null ? 0 : shown.getItemCount());

        // A wide row (210) turns its large poster's carousel, then takes a module whose button type
        // has no second part: it shows that module's one large poster and no attribute buttons.
        GenericMould turning = module("{'catalogType':'210','hengbanList':["
                + "{'contentId':'1003','contentName':'Word Tower','contentType':'1','positionNumber':'1','firstContentList':["
                + "{'contentId':'1003','contentName':'Word Tower','contentType':'1'},{'contentId':'1004','contentName':'Ocean Run','contentType':'1'}]},"
                + "{'contentId':'1005','contentName':'Block Quest','contentType':'1'},{'contentId':'1006','contentName':'Star Racer','contentType':'1'}]}");
        GenericMould wide = module("{'catalogType':'210','showButtonType':'1,','hengbanList':["
                + "{'contentId':'1003','contentName':'Word Tower','contentType':'1'},"
                + "{'contentId':'1004','contentName':'Ocean Run','contentType':'1'},"
                + "{'contentId':'1005','contentName':'Block Quest','contentType':'1'}]}");
        View wideView = inflate(R.layout.recommend_header);
        MouldHorizontal wideRow = new MouldHorizontal(main, page, wideView);
        wideRow.onUpdateViewHolder(turning, rows(turning), false, 0);
        driver.runFor(4500);
        wideRow.onUpdateViewHolder(wide, rows(wide), false, 0);
        assertEquals("Word Tower", ((TextView) wideView.findViewById(R.id.tvHeaderLeftPoseterName)).getText().toString());
        assertEquals(View.GONE, wideView.findViewById(R.id.tab_item1).getVisibility());

        // A five-tag row (215) shows the tags when it has games too, and a tag poster opens its tag.
        GenericMould tags = module("{'catalogType':'215','tagList':["
                + "{'tagId':'6001','tagName':'Racing','tagType':'1'},{'tagId':'6002','tagName':'Puzzle','tagType':'1'},"
                + "{'tagId':'6003','tagName':'Arcade','tagType':'1'},{'tagId':'6004','tagName':'Tips','tagType':'4'}],"
                + "'gameList':[{'serviceId':'1003','gameName':'Word Tower'},{'serviceId':'1004','gameName':'Ocean Run'},"
                + "{'serviceId':'1005','gameName':'Block Quest'},{'serviceId':'1006','gameName':'Star Racer'}]}");
        View tagsView = inflate(R.layout.mould_five_tag);
        new MouldFiveTag(main, page, tagsView).onUpdateViewHolder(tags, rows(tags), false, 0);
        tagsView.findViewById(R.id.iv_tag_first).performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull("the tag poster opened nothing", opened);
        Action action = (Action) opened.getSerializableExtra("android.intent.extra.ACTION");
        assertEquals("6001", action.getCommonId());
        assertEquals("Racing", opened.getStringExtra("android.intent.extra.TITLE_NAME"));
    }

    /** From the Games tab's first row: UP to the tabs, LEFT to Recommend, DOWN to its given row (1 is the first). */
    private void openRecommendRow(int row) throws Exception {
        driver.press(KeyEvent.KEYCODE_DPAD_UP);
        driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
        waitForTexts("Top picks");
        driver.runFor(1000);
        for (int i = 0; i < row; i++) {
            driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    /** Leaves the page in front for the main page, where focus is as it was left. */
    private void back() throws InterruptedException {
        driver.front.finish();
        driver.front = main;
        driver.runFor(300);
    }

    /** The tab page shown, under the given fragment manager. */
    private static BaseFragment shownPage(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof RecommendMainFragment && fragment.isResumed() && fragment.getUserVisibleHint()) {
                return (BaseFragment) fragment;
            }
            BaseFragment page = fragment.isAdded() ? shownPage(fragment.getChildFragmentManager()) : null;
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    private static GenericMould module(String json) {
        return new Gson().fromJson(json.replace('\'', '"'), GenericMould.class);
    }

    private static ArrayList<GenericMould> rows(GenericMould module) {
        return new ArrayList<GenericMould>(Arrays.asList(module));
    }

    private View inflate(int layout) {
        return LayoutInflater.from(main).inflate(layout, null);
    }

    private void waitForTexts(String... texts) throws InterruptedException {
        MinePagesTest.waitFor(driver, () -> driver.visibleTexts().containsAll(Arrays.asList(texts)));
    }
}
