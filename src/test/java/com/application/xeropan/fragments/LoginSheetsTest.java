/*
 * Drives the app under Robolectric through guest sign-ins with Google and Facebook from three
 * places: the island's recommendation sheet, the settings login page and the profile tab's login
 * panel. Each test starts with a fresh guest token, which newGuestToken gets by posting a
 * multipart trial login to the server started once for the class. Provider answers are injected
 * with GoogleSignIn.setTestSignInAccount and LoginManager.setTestLoginResult before the button is
 * tapped, and cleared after every test. openGame replays the splash screen to get the game
 * screen's intent, signInAtGoogle completes the Google activity-for-result round trip, and find
 * searches nested fragment managers.
 */
package com.application.xeropan.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SettingsActivity_;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.LoginAttemptEvent;
import com.application.xeropan.game.GameActivity_;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * A guest signs in from the login recommendation sheet on the island and from the settings
 * screen's login page, through the provider stand-ins and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginSheetsTest {
    /**
     * Reassigned in every setup; the tests set its token and settings and read its current user to
     * judge a sign-in.
     */
    private XeropanApplication app;

    /**
     * The guest request in setup goes to this server, so it must be up before any test's setup
     * runs.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /**
     * Every test begins as a new en_US guest on level 1 with the onboarding Pro offer marked as
     * shown.
     */
    @Before
    public void signedInAsAGuest() throws Exception {
        ProgramHost.dropSingletonBeans();
        app = XeropanApplication_.getInstance();
        app.setAccessToken(newGuestToken("en_US"));
        app.getSettings().setChosenLevel(1);
        app.getSettings().setOnBoardingProOfferShown(true);
    }

    /**
     * Both provider hooks are static setters, so an account left here would answer the next test's
     * sign-in.
     */
    @After
    public void signOutOfProviders() {
        GoogleSignIn.setTestSignInAccount(null);
        LoginManager.setTestLoginResult(null);
    }

    @Test
    public void googleFromTheIslandSheetSignsInAndTheSheetGoes() throws Exception {
        // Built with the intent the splash screen started, so the game screen opens as it would
        // after the launcher loaded the guest.
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, openGame()).setup().get();
        // The sheet can sit inside another fragment's child manager, which is why find searches
        // recursively.
        ProgramHost.waitUntil("the login sheet on the island", 15000,
                () -> find(game.getSupportFragmentManager(), IslandLoginRecommendationFragment.class) != null);
        IslandLoginRecommendationFragment sheet = find(game.getSupportFragmentManager(), IslandLoginRecommendationFragment.class);

        // Set before the tap so the sign-in screen the tap opens answers with this account.
        GoogleSignIn.setTestSignInAccount(new GoogleSignInAccount("anna.kovacs@example.com",
                ProgramHost.providerToken("google", "anna.kovacs@example.com", "Sziget-2024!"), null));
        // A non-zero height with no pending layout means the sheet has been measured and placed;
        // each poll advances the clock 100 ms so its opening animation can finish.
        waitWithTime("the sheet to open", () -> sheet.loginRoot.getHeight() > 0 && !sheet.loginRoot.isLayoutRequested());
        ProgramHost.tap(sheet.footerText);
        // Alpha exactly 1 means the button has finished fading in after the footer tap; tapping
        // earlier could miss it.
        waitWithTime("the Google button", () -> sheet.uxGoogleLoginButton.isShown() && sheet.uxGoogleLoginButton.getAlpha() == 1);
        ProgramHost.tap(sheet.uxGoogleLoginButton);
        signInAtGoogle(game);

        // Success means the sheet is gone from every fragment manager and the user carries the
        // server's name for the account.
        ProgramHost.waitUntil("the sheet to go", 15000,
                () -> find(game.getSupportFragmentManager(), IslandLoginRecommendationFragment.class) == null);
        assertEquals("Anna Kovács", app.getCurrentUser().getName());
    }

    @Test
    public void facebookFromTheSettingsLoginPageSignsIn() throws Exception {
        // The launcher loads the guest's profile; the profile tab's settings button opens this screen.
        openGame();
        // Built without an intent after openGame has loaded the profile; the hidden logout row is
        // the guest's starting state.
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        SettingsLoginFragment page = find(settings.getSupportFragmentManager(), SettingsLoginFragment.class);
        assertNotNull(page);
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());

        LoginManager.setTestLoginResult(new LoginResult(new AccessToken(
                ProgramHost.providerToken("facebook", "bence.nagy@example.com", "Hajo-Kikoto-7"), "app", "1002", null), null, null));
        ProgramHost.tap(page.uxFacebookLoginButton);

        ProgramHost.waitUntil("the signed-in user", 15000, () -> "Bence Nagy".equals(app.getCurrentUser().getName()));
        ProgramHost.waitUntil("the logout row", 15000, () -> settings.findViewById(R.id.logout).getVisibility() == View.VISIBLE);
        // Signing in from settings updates the screen in place and starts no other activity.
        assertNull(Shadows.shadowOf(settings).peekNextStartedActivity());
    }

    /** A guest's Google sign-in from the login panel on the profile tab reports no failed attempt on its way in. */
    @Test
    public void googleFromTheProfileLoginPanelSignsInWithNoFailedAttempt() throws Exception {
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, openGame()).setup().get();
        // The island counts as ready only when its level text shows, the pager has an adapter and
        // the launch loading view is gone.
        ProgramHost.waitUntil("the island", 15000, () -> ProgramHost.describe(game).contains("Level ")
                && ((androidx.viewpager.widget.ViewPager) game.findViewById(R.id.viewPager)).getAdapter() != null
                && !game.launchIslandLoadingViewIsVisible());
        // The bar takes taps once the game screen is bound: the profile button is tapped until the profile comes.
        waitWithTime("the profile's login panel", () -> {
            // Each poll returns true as soon as the panel exists; otherwise it taps the profile
            // button again if it is drawn, so taps made before the bar is bound are retried.
            if (find(game.getSupportFragmentManager(), AuthFragment.class) != null) {
                return true;
            }
            if (drawn(game.findViewById(R.id.profileButton))) {
                ProgramHost.tap(game.findViewById(R.id.profileButton));
            }
            return false;
        });
        AuthFragment panel = find(game.getSupportFragmentManager(), AuthFragment.class);
        GoogleSignIn.setTestSignInAccount(new GoogleSignInAccount("anna.kovacs@example.com",
                ProgramHost.providerToken("google", "anna.kovacs@example.com", "Sziget-2024!"), null));
        // The Google button may already be drawn or sit behind the footer; the footer is tapped
        // only in the second case.
        if (!drawn(panel.uxGoogleLoginButton)) {
            waitWithTime("the panel's footer", () -> drawn(panel.footerText));
            ProgramHost.tap(panel.footerText);
        }
        waitWithTime("the Google button", () -> drawn(panel.uxGoogleLoginButton) && panel.uxGoogleLoginButton.getAlpha() == 1);
        // Registered just around the tap and sign-in, so only this sign-in's attempts are
        // recorded; finally unregisters it even when a wait times out.
        LoginAttempts attempts = new LoginAttempts();
        ServiceBus.register(attempts);
        try {
            ProgramHost.tap(panel.uxGoogleLoginButton);
            signInAtGoogle(game);
            ProgramHost.waitUntil("the signed-in user", 15000, () -> "Anna Kovács".equals(app.getCurrentUser().getName()));
        } finally {
            ServiceBus.unregister(attempts);
        }
        // The message is the recorded list, so a failure shows the whole sequence of states.
        assertFalse(attempts.states.toString(), attempts.states.contains(LoginAttemptEvent.State.ERROR));
    }

    /** The login attempts the screens announce, in order. */
    public static final class LoginAttempts {
        /**
         * A copy-on-write list lets events be added from another thread while the test reads it.
         */
        final java.util.List<LoginAttemptEvent.State> states = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onLoginAttemptEvent(LoginAttemptEvent event) {
            states.add(event.getState());
        }
    }

    /** Draws the view's window a frame on; whether the view is shown there, whole. */
    private static boolean drawn(View view) {
        // One frame is drawn first so layout and visibility are current before inView checks the
        // view.
        ProgramHost.frames(view.getRootView(), 1);
        return ProgramHost.inView(view);
    }

    /** Idles the main looper with the clock running, so the sheet's animations end. */
    private static void waitWithTime(String what, BooleanSupplier condition) throws InterruptedException {
        ProgramHost.waitUntil(what, 15000, () -> {
            // Each poll moves the main looper's clock 100 ms forward and runs what falls due, then
            // checks the condition.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The launcher loads the guest's profile and starts the game screen; its intent. */
    private static Intent openGame() throws Exception {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(splash);
        // Peeking waits without consuming; the next line takes the intent off the splash shadow's
        // queue.
        ProgramHost.waitUntil("the game screen to start", 15000, () -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** The Google sign-in screen the sheet opened answers with the chosen account. */
    private static void signInAtGoogle(Activity host) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(host);
        // The Google request is started for a result, so it is read from that queue, not from
        // plain started activities.
        ProgramHost.waitUntil("the Google sign-in screen", 15000, () -> shadow.peekNextStartedActivityForResult() != null);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        // The hub activity runs with the request's intent; its result code and data go back to the
        // host as the answer to that request.
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        shadow.receiveResult(signIn, Shadows.shadowOf(hub).getResultCode(), Shadows.shadowOf(hub).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth first: a fragment is checked, then its children, before its next sibling; only
        // added fragments' child managers are searched, and null comes back when nothing matches.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** A guest made on the server as the app's trial sign-in makes one in the country (its app language); its access token. */
    public static String newGuestToken(String country) throws Exception {
        // Each part is written as "--guest-boundary", CRLF, a Content-Disposition line naming the
        // field, a blank line, the value and CRLF; e.g. the first part carries name "provider" and
        // value "trial".
        String boundary = "guest-boundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[][] parts = {{"provider", "trial"}, {"learn_to_language_code", "en"}, {"country_code", country}, {"user_level", "1"}};
        for (String[] part : parts) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"\r\n\r\n" + part[1] + "\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The closing delimiter adds "--" after the boundary; without it the multipart body is
        // unterminated.
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        String answer = post("/users/login", "multipart/form-data; boundary=" + boundary, body.toByteArray());
        // (?s) lets .* span newlines; for {"access_token":"abc","x":1} the result is abc. If the
        // key is absent nothing matches and the whole answer is returned unchanged.
        return answer.replaceAll("(?s).*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    private static String post(String path, String type, byte[] body) throws Exception {
        // The base address comes from the xeropan.api system property; the path is appended as is.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("xeropan.api") + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        // getInputStream throws on an HTTP error status, so a failed guest login fails setup with
        // an exception.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body; an empty body makes next() throw.
            return in.useDelimiter("\\A").next();
        }
    }
}
