package com.application.xeropan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowActivity;

/** The island's start page: the professor's message queue and the first-use tutorial over the island. */
@RunWith(RobolectricTestRunner.class)
public class IslandStartPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Before
    public void freshBeans() throws Exception {
        ProgramHost.dropSingletonBeans();
    }

    private static GameActivity_ startGame(String token) throws Exception {
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, Shadows.shadowOf(ProgramHost.startAs(token)).getNextStartedActivity()).setup().get();
        waitShowing(game, "the island", () -> game.adapter != null && !game.launchIslandLoadingViewIsVisible());
        return game;
    }

    /** Waits a frame at a time, the window drawn each frame. */
    private static void waitShowing(GameActivity_ game, String what, BooleanSupplier condition) throws Exception {
        Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ProgramHost.waitUntil(what, 15000, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            game.getWindow().getDecorView().draw(new Canvas(frame));
            return condition.getAsBoolean();
        });
    }

    private static String counter(View island) {
        TextSwitcher counter = island.findViewById(R.id.ceoIndicatorCounterTextSwitcher);
        return ((TextView) counter.getCurrentView()).getText().toString();
    }

    private static String ceoMessagesOnServer(String token) throws Exception {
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

        icon.performClick();
        View bubble = game.findViewById(R.id.fragment_container_2);
        waitShowing(game, "the server's message", () -> ProgramHost.describe(game).contains("You are on a 5-day streak"));
        bubble.findViewById(R.id.okButton).performClick();
        String tutorial = game.getString(R.string.island_4_0_tutorial_text);
        waitShowing(game, "the tutorial message", () -> ProgramHost.describe(game).contains(tutorial));
        assertFalse(ceoMessagesOnServer("seed-token-anna-1001").contains("5-day streak"));
        // Shown once, in the bubble over the island.
        String shown = ProgramHost.describe(game);
        assertEquals(shown, shown.indexOf(tutorial), shown.lastIndexOf(tutorial));

        bubble.findViewById(R.id.okButton).performClick();
        waitShowing(game, "the queue emptied", () -> icon.getVisibility() != View.VISIBLE);
        waitShowing(game, "the message gone", () -> !ProgramHost.describe(game).contains(tutorial));
        assertTrue(XeropanApplication_.getInstance().getSettings().isWelcomeTutorialDone());
    }

    /** The first view of the type in the tree, depth first. */
    private static <T extends View> T find(View view, Class<T> type) {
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

    /** A finger's tap on the view at the point given in window coordinates. */
    private static void tap(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - at[0], y - at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - at[0], y - at[1], 0));
    }

    @Test
    public void firstThematicTutorialMasksTheIslandUntilItsTargetIsTapped() throws Exception {
        // gergo has learned no lesson yet and the server's A/B flag asks for the forced tap (data.json).
        GameActivity_ game = startGame("seed-token-gergo-1006");
        View island = game.adapter.getPage(BaseIslandActivity.ISLAND_POSITION).getView();
        ViewGroup container = island.findViewById(R.id.tutorialViewContainer);
        waitShowing(game, "the masked tutorial", () -> find(container, MaskedTutorialView.class) != null);
        MaskedTutorialView mask = find(container, MaskedTutorialView.class);
        View target = find(island.findViewById(R.id.thematicContainer), IslandThematicListItemView.class).getInnerRoot();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        ShadowActivity shadow = Shadows.shadowOf(game);

        // A tap beside the hole is swallowed by the mask.
        tap(mask, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() + 40);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.peekNextStartedActivity());

        tap(mask, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
        waitShowing(game, "the lesson list", () -> shadow.peekNextStartedActivity() != null);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(LessonListActivity_.class.getName(), started.getComponent().getClassName());
        // Island 1's first thematic (data.json).
        assertEquals(11, started.getIntExtra("id", 0));
        assertNull(find(container, MaskedTutorialView.class));
    }
}
