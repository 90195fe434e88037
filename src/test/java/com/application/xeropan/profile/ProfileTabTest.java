package com.application.xeropan.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SettingsActivity_;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.game.GameActivity_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The profile tab of the game screen, as the launcher opens it for the known user anna. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    private static GameActivity_ openProfileTab() throws Exception {
        XeropanApplication app = XeropanApplication_.getInstance();
        app.setAccessToken("seed-token-anna-1001");
        app.getSettings().setChosenLevel(5);
        app.getSettings().setOnBoardingProOfferShown(true);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(splash);
        ProgramHost.waitUntil("the game screen to start", 15000, () -> shadow.peekNextStartedActivity() != null);
        Intent intent = shadow.getNextStartedActivity();
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
        ProgramHost.waitUntil("the island", 15000, () -> ProgramHost.describe(game).contains("5 days"));
        game.findViewById(R.id.profileButton).performClick();
        return game;
    }

    /** One frame on, drawn: the pager's smooth scroll to a tab moves on as the screen is drawn. */
    private static void drawnFrame(GameActivity_ game) {
        StubCalls.nextFrame();
        View root = game.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void profileTabShowsTheUserAndOpensTheSettings() throws Exception {
        GameActivity_ game = openProfileTab();
        // anna (data.json): 1240 XP, her skills and league from the server's profile.
        ProgramHost.waitUntil("the profile with its statistics", 15000, () -> {
            drawnFrame(game);
            String shown = ProgramHost.describe(game);
            return shown.contains("Anna Kovács") && shown.contains("1240/1400") && shown.contains("Speaking")
                    && shown.contains("Beginner II");
        });
        ((View) game.findViewById(R.id.profileViewPager).getParent()).findViewById(R.id.settingsContainer).performClick();
        Intent settings = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(SettingsActivity_.class.getName(), settings.getComponent().getClassName());
    }
}
