/*
 * Checks what the island page shows at first start: the professor's message queue with its
 * counter, the welcome tutorial over the island and the sign-in sheet, and the masked tutorial
 * that lets only its target take taps. Each test starts the game screen straight from
 * ProgramHost.startAs with a seeded or new guest token and waits a frame at a time, drawing the
 * window each frame, so fades and slides end before their state is read. Where the app reports
 * back to the server, ceoMessagesOnServer reads the raw list to confirm it.
 * ProgramHost.dropSingletonBeans runs before each test, so no test sees the previous test's user.
 */
package com.application.xeropan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.application.xeropan.LessonListActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.utils.tutorial.MaskedTutorialView;
import com.application.xeropan.views.IslandThematicListItemView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The island's start page: the professor's message queue and the first-use tutorial over the island. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IslandStartPageTest {

    /**
     * Runs once for the class, before any test talks to the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /**
     * Runs before each test.
     */
    @Before
    public void freshBeans() throws Exception {
        ProgramHost.dropSingletonBeans();
    }

    private static GameActivity_ startGame(String token) throws Exception {
        // startAs returns an activity that has already started the game screen; its queued intent
        // is used, so the game gets the same extras a real launch would give it.
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, Shadows.shadowOf(ProgramHost.startAs(token)).getNextStartedActivity()).setup().get();
        waitShowing(game, "the island", () -> game.adapter != null && !game.launchIslandLoadingViewIsVisible());
        return game;
    }

    /** Waits a frame at a time, the window drawn each frame. */
    private static void waitShowing(GameActivity_ game, String what, BooleanSupplier condition) throws Exception {
        // Same timing as the game tab tests: each poll moves the clock one 16 ms frame, draws the
        // window into a reused 1x1 bitmap, and then reads the condition.
        Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ProgramHost.waitUntil(what, 15000, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            game.getWindow().getDecorView().draw(new Canvas(frame));
            return condition.getAsBoolean();
        });
    }

    private static String counter(View island) {
        TextSwitcher counter = island.findViewById(R.id.ceoIndicatorCounterTextSwitcher);
        // A TextSwitcher holds two text views and swaps them as it animates; getCurrentView
        // returns the one now showing, so the count read is the displayed one.
        return ((TextView) counter.getCurrentView()).getText().toString();
    }

    private static String ceoMessagesOnServer(String token) throws Exception {
        // Reads the raw list of the user's messages, so a test can check that a message the user
        // dismissed has left it.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("xeropan.api") + "/users/ceo_messages").openConnection();
        connection.setRequestProperty("Auth-Token", token);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void professorsMessagesQueueOnTheIsland() throws Exception {
        GameActivity_ game = startGame("seed-token-anna-1001");
        View island = game.adapter.getPage(BaseIslandActivity.ISLAND_POSITION).getView();
        View icon = island.findViewById(R.id.ceoIconContainer);
        // anna's unread message from the server (data.json), and the welcome tutorial of a first start.
        waitShowing(game, "the message icon", () -> icon.getVisibility() == View.VISIBLE && "2".equals(counter(island)));

        ProgramHost.tap(icon);
        View bubble = game.findViewById(R.id.fragment_container_2);
        // The message is looked for in the screen's text dump, so it does not matter which view
        // draws it.
        waitShowing(game, "the server's message", () -> ProgramHost.describe(game).contains("You are on a 5-day streak"));
        ProgramHost.savePng(game, new java.io.File("target/screens/island-message.png"));
        // Shown whole, below the HUD.
        View message = island.findViewById(R.id.ceoMessageContainer);
        android.graphics.Rect seen = new android.graphics.Rect();
        // A visible rectangle exactly as tall as the view means nothing clips it, and its top
        // lying at or below the HUD's bottom keeps it from overlapping the HUD.
        assertTrue(message.getGlobalVisibleRect(seen) && seen.height() == message.getHeight()
                && seen.top >= island.findViewById(R.id.islandHud).getBottom());
        // Confirming the first message moves the queue on to the next one.
        ProgramHost.tap(bubble.findViewById(R.id.okButton));
        String tutorial = game.getString(R.string.island_4_0_tutorial_text);
        waitShowing(game, "the tutorial message", () -> ProgramHost.describe(game).contains(tutorial));
        // By the time the next message shows, the dismissed one is gone from the server's list.
        assertFalse(ceoMessagesOnServer("seed-token-anna-1001").contains("5-day streak"));
        // Shown once, in the bubble over the island.
        String shown = ProgramHost.describe(game);
        // The first and last index are equal only if the text appears once, and the wait above
        // showed it does appear.
        assertEquals(shown, shown.indexOf(tutorial), shown.lastIndexOf(tutorial));

        ProgramHost.tap(bubble.findViewById(R.id.okButton));
        // Once the last message is confirmed, the icon hides, since nothing is left in the queue.
        waitShowing(game, "the queue emptied", () -> icon.getVisibility() != View.VISIBLE);
        waitShowing(game, "the message gone", () -> !ProgramHost.describe(game).contains(tutorial));
        // Dismissing the welcome also saves that the welcome tutorial is done.
        assertTrue(XeropanApplication_.getInstance().getSettings().isWelcomeTutorialDone());
        // The tab bar answers again.
        ProgramHost.tap(game.findViewById(R.id.profileButton));
        // The taps on the profile and shop buttons show the tab bar is no longer blocked by the
        // message.
        waitShowing(game, "the profile tab", () -> game.viewPager.getCurrentItem() == BaseIslandActivity.PROFILE_POSITION);
        ProgramHost.tap(game.findViewById(R.id.shopButton));
        waitShowing(game, "the shop tab", () -> game.viewPager.getCurrentItem() == BaseIslandActivity.SHOP_POSITION);
    }

    @Test
    public void aNewGuestInGermanReadsTheWelcomeAndSeesBothSignInButtons() throws Exception {
        // A brand-new guest with the de_DE locale gets the first-start welcome and the sign-in
        // sheet together.
        GameActivity_ game = startGame(com.application.xeropan.fragments.LoginSheetsTest.newGuestToken("de_DE"));
        View island = game.adapter.getPage(BaseIslandActivity.ISLAND_POSITION).getView();
        View sheet = island.findViewById(R.id.loginRoot);
        View message = island.findViewById(R.id.ceoMessageContainer);
        String welcome = game.getString(R.string.island_4_0_tutorial_text);
        // The sheet's height and alpha, and the message's visibility and alpha, all together show
        // that both have finished appearing.
        waitShowing(game, "the welcome and the sheet", () -> sheet.getHeight() > 0 && sheet.getAlpha() == 1 && message.isShown()
                && message.getAlpha() == 1 && ProgramHost.describe(game).contains(welcome));
        ProgramHost.savePng(game, new java.io.File("target/screens/island-welcome.png"));
        // The welcome lies whole beside the sign-in sheet, and its OK is tapped where drawn.
        assertTrue(ProgramHost.inView(message, sheet));
        // The OK is found in the second fragment container, which holds the message bubble.
        ProgramHost.tap(game.findViewById(R.id.fragment_container_2).findViewById(R.id.okButton));
        waitShowing(game, "the welcome gone", () -> !ProgramHost.describe(game).contains(welcome));
        assertTrue(XeropanApplication_.getInstance().getSettings().isWelcomeTutorialDone());
        ProgramHost.savePng(game, new java.io.File("target/screens/island-login-de.png"));
        // In German, Google stands beside Facebook; both are drawn whole, neither over the other.
        View facebook = sheet.findViewById(R.id.uxFacebookLoginButton);
        View google = sheet.findViewById(R.id.uxGoogleLoginButton);
        // Each button is checked against the other in both directions, so neither covers the
        // other.
        assertTrue(ProgramHost.inView(facebook, google) && ProgramHost.inView(google, facebook));
        // A 30 px tolerance on the tops allows for different button heights while still requiring
        // one row.
        assertEquals(facebook.getTop(), google.getTop(), 30);
    }

    /** The first view of the type in the tree, depth first. */
    private static <T extends View> T find(View view, Class<T> type) {
        // The root view itself counts; the search goes depth first, returns the first match and
        // returns null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstThematicTutorialMasksTheIslandUntilItsTargetIsTapped() throws Exception {
        // gergo has learned no lesson yet and the server's A/B flag asks for the forced tap (data.json).
        GameActivity_ game = startGame("seed-token-gergo-1006");
        View island = game.adapter.getPage(BaseIslandActivity.ISLAND_POSITION).getView();
        ViewGroup container = island.findViewById(R.id.tutorialViewContainer);
        // The mask is added to the container once the tutorial starts, so its presence marks the
        // tutorial as up.
        waitShowing(game, "the masked tutorial", () -> find(container, MaskedTutorialView.class) != null);
        ProgramHost.savePng(game, new java.io.File("target/screens/island-tutorial.png"));
        // The tutorial's target is the inner root of the first thematic item.
        View target = find(island.findViewById(R.id.thematicContainer), IslandThematicListItemView.class).getInnerRoot();
        ShadowActivity shadow = Shadows.shadowOf(game);

        // A tap beside the hole, on the level chooser, is swallowed by the mask.
        ProgramHost.tap(island.findViewById(R.id.levelChooser));
        // No screen started and the chooser still closed: the mask caught the tap.
        assertNull(shadow.peekNextStartedActivity());
        assertFalse(game.levelChooserIsVisible);

        // Only the target inside the hole gets through, and it opens the thematic's lesson list.
        ProgramHost.tap(target);
        waitShowing(game, "the lesson list", () -> shadow.peekNextStartedActivity() != null);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(LessonListActivity_.class.getName(), started.getComponent().getClassName());
        // Island 1's first thematic (data.json).
        assertEquals(11, started.getIntExtra("id", 0));
        // The mask is removed from the container once its target has been tapped.
        assertNull(find(container, MaskedTutorialView.class));
    }
}
