/*
 * Runs the launcher activity under Robolectric against a local REST server, started once for the
 * class, and checks where it routes a new user and a stored user. It also checks that the loading
 * screen unregisters its finish receiver and that it registers that receiver under strict
 * export-flag checks. Singleton beans are dropped before each test, so each test builds them
 * again. Routing depends on server replies posted to the main thread, so the tests poll conditions
 * with timeouts.
 */
package com.application.xeropan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.fragments.StartFragment;
import com.application.xeropan.game.GameActivity_;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The launcher reads the stored user and routes to its next screen through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Before
    public void freshBeans() throws Exception {
        ProgramHost.dropSingletonBeans();
    }

    @Test
    public void newUserGetsTheStartScreen() throws Exception {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ProgramHost.waitUntil("the start screen", 10000, () -> {
            Fragment fragment = splash.getSupportFragmentManager().findFragmentById(R.id.loginFragment);
            return fragment instanceof StartFragment && fragment.isResumed();
        });
        // No other activity was started, so a new user stays on the launcher with its start
        // fragment.
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void knownUserLandsOnTheGameScreen() throws Exception {
        XeropanApplication app = XeropanApplication_.getInstance();
        // With a stored token, the launcher fetches a user from the server; the level and the
        // offer flag are set so that the route goes to the game screen.
        app.setAccessToken("seed-token-anna-1001");
        app.getSettings().setChosenLevel(5);
        app.getSettings().setOnBoardingProOfferShown(true);

        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(splash);
        ProgramHost.waitUntil("the game screen to start", 10000, () -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(GameActivity_.class.getName(), next.getComponent().getClassName());
        // The name comes from the server's reply for that token, which shows the user was loaded
        // and not only routed.
        assertEquals("Anna Kovács", app.getCurrentUser().getName());
    }

    /** The loading screen's finish receiver goes with the screen. */
    @Test
    public void loadingScreenLetsGoOfItsReceiverWhenDestroyed() throws Exception {
        // The screen goes through its whole lifecycle to destroy before the application's
        // registered receivers are checked.
        Robolectric.buildActivity(LoadingActivity_.class).setup().pause().stop().destroy();
        assertTrue(Shadows.shadowOf(XeropanApplication_.getInstance()).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.getIntentFilter().hasAction("finish_x_loading")));
    }

    /** Android 14 and later refuse a receiver registered without saying whether other apps may reach it. */
    @Test
    public void loadingScreenStartsWhereReceiversMustSayWhoMaySend() throws Exception {
        // With this property set, Robolectric throws on a receiver registered without an export
        // flag, so the test passes if setup completes; the property is cleared in finally so later
        // tests run without it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            Robolectric.buildActivity(LoadingActivity_.class).setup();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
