/*
 * Opens the game activity the way the launcher does for a signed-in user, and checks the island,
 * the tab bar, the level chooser, lessons asked for at launch, error dialogs with retry and the
 * error screen's restart. All of it runs against the server ProgramHost starts once for the class.
 * launcherIntent takes the intent that ProgramHost.startAs's activity started next, so each test
 * builds its game activity from a fresh intent. openIsland then waits until the island has loaded.
 * failNext tells the server to fail a route's next answers before the activity is built, which is
 * how the retry path is reached.
 */
package com.application.xeropan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ErrorHandleActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.ux.hud.BottomBarView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The game screen as the launcher opens it for a known user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {

    /**
     * Static and set once by startServer; failNext uses it to reach the server's stub endpoint.
     */
    private static String serverUrl;

    /**
     * Runs once before any test, so every test shares one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        serverUrl = ProgramHost.startServer();
    }

    /** The intent the launcher builds for the signed-in user anna. */
    private static Intent launcherIntent() throws Exception {
        // startAs signs in with the seed token and returns an activity; the next intent that
        // activity started is the one the game screen gets.
        return Shadows.shadowOf(ProgramHost.startAs("seed-token-anna-1001")).getNextStartedActivity();
    }

    private static GameActivity_ openIsland(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before get() returns it.
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
        // The streak text appears in the view tree's description only once the island has loaded.
        ProgramHost.waitUntil("the island", 15000, () -> ProgramHost.describe(game).contains("5 days"));
        return game;
    }

    @Test
    public void gameScreenShowsTheIslandAndSwitchesTabs() throws Exception {
        GameActivity_ game = openIsland(launcherIntent());
        String shown = ProgramHost.describe(game);
        // anna is on island 2 with a five-day streak (data.json).
        assertTrue(shown, shown.contains("Level 2"));
        // isIsland holds while the learning page shows the island.
        assertTrue(game.isIsland());

        // The tab bar shows each tab's icon and word.
        for (int icon : new int[] {R.id.learningIcon, R.id.libraryIcon, R.id.profileIcon, R.id.shopIcon}) {
            // Each tab icon must have a drawable loaded, not only a view.
            assertTrue(((android.widget.ImageView) game.findViewById(icon)).getDrawable() != null);
        }
        // The tab words are checked in the same description string as the island.
        assertTrue(shown, shown.contains("Learning") && shown.contains("Library") && shown.contains("Profile") && shown.contains("Shop"));
        ProgramHost.savePng(game, new java.io.File("target/screens/game-island.png"));

        // The pager's page index for each tab is the ordinal of its MenuItem; the library is
        // SKILLS and the shop is PRO.
        ProgramHost.tap(game.findViewById(R.id.libraryButton));
        ProgramHost.waitUntil("the library tab", 5000, () -> game.viewPager.getCurrentItem() == BottomBarView.MenuItem.SKILLS.ordinal());
        ProgramHost.tap(game.findViewById(R.id.shopButton));
        ProgramHost.waitUntil("the shop tab", 5000, () -> game.viewPager.getCurrentItem() == BottomBarView.MenuItem.PRO.ordinal());
        ProgramHost.tap(game.findViewById(R.id.profileButton));
        ProgramHost.waitUntil("the profile tab", 5000, () -> game.viewPager.getCurrentItem() == BottomBarView.MenuItem.PROFILE.ordinal());
        ProgramHost.tap(game.findViewById(R.id.learningButton));
        // Going back to learning must also bring the island back, not only the page index.
        ProgramHost.waitUntil("the island tab", 5000, () -> game.isIsland() && game.viewPager.getCurrentItem() == BottomBarView.MenuItem.LEARNING.ordinal());
    }

    @Test
    public void levelChooserOpensOverTheIsland() throws Exception {
        GameActivity_ game = openIsland(launcherIntent());
        // The chooser button sits on the island page, reached through the adapter's page at
        // ISLAND_POSITION.
        ProgramHost.tap(game.adapter.getPage(BaseIslandActivity.ISLAND_POSITION).getView().findViewById(R.id.levelChooser));
        ProgramHost.waitUntil("the level list", 5000, () -> game.levelChooserIsVisible);
        View list = game.findViewById(R.id.levelChooserContainer);
        // The test button is found now and tapped later, after the title-bar check.
        View test = list.findViewById(R.id.startPlacementTestButton);
        // The level rows come in after the list opens, so the wait is for at least one child.
        ProgramHost.waitUntil("the levels", 5000, () -> ((RecyclerView) list.findViewById(R.id.levelRecyclerView)).getChildCount() > 0);
        ProgramHost.savePng(game, new java.io.File("target/screens/levels.png"));
        // The description passed as the message shows what was on the screen if the text is
        // missing.
        assertTrue(ProgramHost.describe(game), ProgramHost.describe(game).contains("Take the level test"));
        // The title bar is at the top; a tap on it turns no page under the list.
        View back = list.findViewById(R.id.back);
        // getLocationInWindow fills the x and y of the back button; a y under 60 px puts the title
        // bar at the top.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        assertTrue(at[1] < 60);
        // The tap on the title and 30 frames must leave the learning page and the open chooser
        // unchanged, so the tap does not reach the pager below.
        ProgramHost.tap(list.findViewById(R.id.title));
        ProgramHost.frames(list.getRootView(), 30);
        assertEquals(BottomBarView.MenuItem.LEARNING.ordinal(), game.viewPager.getCurrentItem());
        assertTrue(game.levelChooserIsVisible);
        // The level test's button opens the level test's dialog; its X closes it.
        ProgramHost.tap(test);
        ProgramHost.waitUntil("the level test's dialog", 5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is kept in a local so the wait can check that this same dialog closed.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ProgramHost.tap(dialog.findViewById(R.id.dialogCloseButton));
        ProgramHost.waitUntil("the dialog gone", 5000, () -> !dialog.isShowing());
        // The back button closes the chooser and shows the island again.
        ProgramHost.tap(back);
        ProgramHost.waitUntil("the island again", 5000, () -> !game.levelChooserIsVisible && game.isIsland());
    }

    @Test
    public void lessonAskedAtLaunchOpensTheLessonScreen() throws Exception {
        Intent intent = launcherIntent();
        // With these extras, the game screen starts the lesson screen, ContentActivity_, for
        // lesson 112.
        intent.putExtra("lessonId", 112).putExtra("lessonType", LessonType.LESSON);
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(game);
        // Some other activity may be started first, so the class name of the next one is checked
        // on every poll.
        ProgramHost.waitUntil("the lesson screen", 15000, () -> shadow.peekNextStartedActivity() != null
                && ContentActivity_.class.getName().equals(shadow.peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void lessonThatFailsToLoadOffersARetry() throws Exception {
        Intent intent = launcherIntent();
        // Lesson 999 is on no island and has no content on the server, so loading it fails.
        intent.putExtra("lessonId", 999).putExtra("lessonType", LessonType.LESSON);
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
        ProgramHost.waitUntil("the error dialog", 15000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The error dialog's retry button must be visible, and no activity may have started.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.retryButton).getVisibility());
        assertNull(Shadows.shadowOf(game).peekNextStartedActivity());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void islandThatFailsToLoadLoadsOnRetry() throws Exception {
        Intent intent = launcherIntent();
        // Set before the activity is built, so the first level-content request fails; the regex
        // matches any level number, and times of 1 lets the retry succeed.
        failNext("GET", "/contents/thematics/level/[0-9]+", 1);
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
        ProgramHost.waitUntil("the error dialog", 15000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Retry asks again, and the server now answers normally.
        ProgramHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.retryButton));
        ProgramHost.waitUntil("the island", 15000, () -> ProgramHost.describe(game).contains("5 days"));
        assertTrue(game.isIsland());
    }

    /** Makes the stand-in server fail the next answers of a route, as a server that is down for a while. */
    private static void failNext(String method, String path, int times) throws Exception {
        // The POST to /stub/fail_next carries the method, the path pattern and the count as JSON.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/stub/fail_next").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // The JSON is built by joining strings, so the method and path must hold no quotes or
            // backslashes; the patterns used here have none.
            out.write(("{\"method\":\"" + method + "\",\"path\":\"" + path + "\",\"times\":" + times + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than 200 fails the test before the game activity is built.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void errorScreenRestartsFromTheSplash() throws Exception {
        // Built without an intent, the error screen starts the splash on its own.
        ErrorHandleActivity_ error = Robolectric.buildActivity(ErrorHandleActivity_.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(error);
        ProgramHost.waitUntil("the splash", 10000, () -> shadow.peekNextStartedActivity() != null);
        assertEquals(SplashActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The error screen finishes itself after starting the splash.
        assertTrue(error.isFinishing());
    }

    @Test
    public void anIslandHasOneNameOnTheIslandInTheLevelListAndOnTheProfile() throws Exception {
        // lena is on the first island (data.json).
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class,
                Shadows.shadowOf(ProgramHost.startAs("seed-token-lena-1003")).getNextStartedActivity()).setup().get();
        // The island's loading view must also be gone before the title is read.
        ProgramHost.waitUntil("the island", 15000, () -> ProgramHost.describe(game).contains("Level 1") && !game.launchIslandLoadingViewIsVisible());
        View island = game.adapter.getPage(BaseIslandActivity.ISLAND_POSITION).getView();
        // The name shown on the island page is the one the list and the profile are compared with.
        String name = ((TextView) island.findViewById(R.id.levelTitle)).getText().toString();
        ProgramHost.tap(island.findViewById(R.id.levelChooser));
        RecyclerView levels = game.findViewById(R.id.levelRecyclerView);
        // Row 0 has to exist as a view holder before its title can be read; this user is on the
        // first island, so row 0 is that island.
        ProgramHost.waitUntil("the level list", 5000, () -> game.levelChooserIsVisible && levels.findViewHolderForAdapterPosition(0) != null);
        assertEquals(name, ((TextView) levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.levelTitle)).getText().toString());
        // Back closes the chooser, as the back button does.
        game.onBackPressed();
        ProgramHost.waitUntil("the island again", 5000, () -> !game.levelChooserIsVisible && game.isIsland());
        ProgramHost.tap(game.findViewById(R.id.profileButton));
        ProgramHost.waitUntil("the profile's level", 15000, () -> {
            // Each poll draws the whole window into a 1x1 bitmap and then runs the looper for 16
            // ms, about one frame, so drawing and layout run between checks.
            game.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            TextView level = game.findViewById(R.id.currentLevelDescription);
            // The view must be shown and hold text, because it can exist empty before the profile
            // loads.
            return level != null && level.isShown() && level.length() > 0;
        });
        // The profile, the island and the level list must all show the same name, and that name
        // must be the expected one.
        assertEquals(name, ((TextView) game.findViewById(R.id.currentLevelDescription)).getText().toString());
        assertEquals("Stone Age", name);
    }
}
