package com.application.xeropan.lessons;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Starts the program as the known user anna until the launcher sends her to the game screen. */
final class ProgramStartAsAnna {

    private ProgramStartAsAnna() {
    }

    static XeropanApplication start() throws Exception {
        XeropanApplication app = XeropanApplication_.getInstance();
        app.setAccessToken("seed-token-anna-1001");
        app.getSettings().setChosenLevel(5);
        app.getSettings().setOnBoardingProOfferShown(true);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(splash);
        ProgramHost.waitUntil("the game screen to start", 15000, () -> shadow.peekNextStartedActivity() != null && app.getUser_2() != null);
        return app;
    }
}
