package com.application.xeropan.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;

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

/** The island's start page: the professor's message queue over the island, on a first start. */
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
        XeropanApplication app = XeropanApplication_.getInstance();
        app.setAccessToken(token);
        app.getSettings().setChosenLevel(5);
        app.getSettings().setOnBoardingProOfferShown(true);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(splash);
        ProgramHost.waitUntil("the game screen to start", 10000, () -> shadow.peekNextStartedActivity() != null);
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, shadow.getNextStartedActivity()).setup().get();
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

        bubble.findViewById(R.id.okButton).performClick();
        waitShowing(game, "the queue emptied", () -> icon.getVisibility() != View.VISIBLE);
        assertTrue(XeropanApplication_.getInstance().getSettings().isWelcomeTutorialDone());
    }
}
