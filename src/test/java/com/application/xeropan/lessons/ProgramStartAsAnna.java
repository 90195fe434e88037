package com.application.xeropan.lessons;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Starts the program as a known user (anna unless another token is given) until the launcher opens the game screen. */
final class ProgramStartAsAnna {

    private ProgramStartAsAnna() {
    }

    static XeropanApplication start() throws Exception {
        return start("seed-token-anna-1001");
    }

    static XeropanApplication start(String token) throws Exception {
        ProgramHost.dropSingletonBeans();
        XeropanApplication app = XeropanApplication_.getInstance();
        app.setAccessToken(token);
        app.getSettings().setChosenLevel(5);
        app.getSettings().setOnBoardingProOfferShown(true);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(splash);
        ProgramHost.waitUntil("the game screen to start", 15000, () -> shadow.peekNextStartedActivity() != null && app.getUser_2() != null);
        return app;
    }
}
