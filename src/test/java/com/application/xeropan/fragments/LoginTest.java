/*
 * Drives the start fragment's sign-in and onboarding flows inside a Robolectric-built splash
 * activity, against the server ProgramHost starts once for the class. Every test begins in
 * openStartScreen, which fills the shared fields app, splash, shadow and start that all helpers
 * and tests read. Provider results are injected through the GoogleSignIn and LoginManager test
 * hooks before a button is tapped, and signOutOfProviders clears them after each test. Waits
 * either poll through ProgramHost.waitUntil or go through waitWithTime, which also runs the main
 * looper's clock. The shadow's started-activity queues show where control went.
 */
package com.application.xeropan.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.enums.Goal;
import com.application.xeropan.models.enums.Level;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A known user signs in on the start screen through a provider stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    /**
     * The same address goes into the Google account and into the token that
     * ProgramHost.providerToken builds for the google provider.
     */
    private static final String EMAIL = "anna.kovacs@example.com";
    /**
     * Static because JUnit makes a new instance for each test; startServer fills it once.
     */
    private static String serverUrl;

    private XeropanApplication app;
    private SplashActivity_ splash;
    private ShadowActivity shadow;
    private StartFragment start;

    /**
     * Runs once before any test, so every test in the class talks to the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        serverUrl = ProgramHost.startServer();
    }

    @Before
    public void openStartScreen() throws Exception {
        // Runs before the application instance is read, so each test starts from freshly made
        // singleton beans rather than ones an earlier test filled.
        ProgramHost.dropSingletonBeans();
        app = XeropanApplication_.getInstance();
        // Stored before the splash is built, so the flag is already in the settings when the start
        // screen comes up.
        app.getSettings().setOnBoardingProOfferShown(true);
        // setup() takes the activity through create, start and resume and makes it visible before
        // get() returns it.
        splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        shadow = Shadows.shadowOf(splash);
        // The fragment is looked up by its container id on every poll because it can be added
        // after setup returns; the instanceof check also rejects null.
        ProgramHost.waitUntil("the start screen", 15000, () -> {
            Object fragment = splash.getSupportFragmentManager().findFragmentById(R.id.loginFragment);
            return fragment instanceof StartFragment && ((StartFragment) fragment).isResumed();
        });
        // The wait's condition already checked the type, so this cast cannot fail here.
        start = (StartFragment) splash.getSupportFragmentManager().findFragmentById(R.id.loginFragment);
    }

    @After
    public void signOutOfProviders() {
        // Passing null removes the injected result; the cancel tests inject none and depend on
        // this reset to get no provider result.
        GoogleSignIn.setTestSignInAccount(null);
        LoginManager.setTestLoginResult(null);
    }

    @Test
    public void googleSignInLogsInTheKnownUserAndStartsTheGame() throws Exception {
        // Injected before the tap, so Google sign-in hands back this account.
        GoogleSignIn.setTestSignInAccount(new GoogleSignInAccount(EMAIL, ProgramHost.providerToken("google", EMAIL, "Sziget-2024!"), null));
        openSignInSheet();
        // All three provider buttons must show their titles once the sheet is in.
        assertEquals(splash.getString(R.string.loginWithFacebook), title(start.uxFacebookLoginButton));
        assertEquals(splash.getString(R.string.loginWithSchoolAccount), title(start.uxDktLoginButton));
        assertEquals(splash.getString(R.string.loginWithGoogle), title(start.uxGoogleLoginButton));
        // The order matters: the tap starts the sign-in, the consent step may have to be accepted
        // before it goes on, and only then is the hub activity started for a result.
        ProgramHost.tap(start.uxGoogleLoginButton);
        confirmConsentIfAsked();
        returnFromGoogleSignIn();
        // startActivityForResult also puts the hub's intent in the plain started-activity queue,
        // and returnFromGoogleSignIn took it only from the for-result queue. Popping it here
        // leaves the game screen as the next entry.
        assertEquals(SignInHubActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // peek leaves the entry in the queue, so the next line can still pop it and check its
        // class.
        ProgramHost.waitUntil("the game screen to start", 15000, () -> shadow.peekNextStartedActivity() != null);
        assertEquals(GameActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The name is the one the server holds for the known user.
        assertEquals("Anna Kovács", app.getCurrentUser().getName());
        assertNotNull(app.getAccessToken());
    }

    @Test
    public void aRejectedFacebookTokenShowsTheErrorAndStaysOnTheForm() throws Exception {
        // The Facebook side reports a successful login with this token, so the error the test
        // expects can only come from the server's answer.
        LoginManager.setTestLoginResult(new LoginResult(new AccessToken("facebook-token-nobody", "app", "0", null), null, null));
        openSignInSheet();
        ProgramHost.tap(start.uxFacebookLoginButton);
        confirmConsentIfAsked();
        // The dialog comes after an asynchronous server call, so it is polled for instead of
        // checked at once.
        ProgramHost.waitUntil("the error dialog", 15000, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing();
        });
        // The error text is read from the dialog's own reasonText view.
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reasonText);
        assertEquals(splash.getString(R.string.loginAuthError), message.getText().toString());
        // With no current user and no started activity, the user is still on the form.
        assertNull(app.getCurrentUser());
        assertNull(shadow.peekNextStartedActivity());
    }

    @Test
    public void aCancelledFacebookLoginReturnsToTheFormWithoutError() throws Exception {
        // No login result is injected (the reset after each test leaves none), so the Facebook
        // login comes back empty, which is the cancel case.
        openSignInSheet();
        ProgramHost.tap(start.uxFacebookLoginButton);
        confirmConsentIfAsked();
        // The button root becomes enabled again when the attempt is over. This wait does not
        // advance the looper's clock.
        ProgramHost.waitUntil("the buttons to come back", 15000,
                () -> start.uxFacebookLoginButton.findViewById(R.id.uxButtonRoot).isEnabled());
        // Null means no alert dialog was shown at all during this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(app.getCurrentUser());
        assertNull(shadow.peekNextStartedActivity());
    }

    @Test
    public void aCancelledGoogleSignInReturnsToTheFormWithoutError() throws Exception {
        // With no test account set, the hub activity finishes without an account, and that result
        // goes back to the start screen.
        openSignInSheet();
        ProgramHost.tap(start.uxGoogleLoginButton);
        confirmConsentIfAsked();
        returnFromGoogleSignIn();
        // The buttons come back only after animations, so this wait runs the clock.
        waitWithTime("the buttons to come back",
                () -> start.uxGoogleLoginButton.findViewById(R.id.uxButtonRoot).isEnabled());
        // One more second of looper time lets a late error dialog appear before the asserts check
        // that there is none.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(app.getCurrentUser());
    }

    @Test
    public void theLevelTestButtonIsInViewNextToTheChosenLevel() throws Exception {
        // German's title ("Choose your German level") takes two lines.
        toTheLevelSeekBar(SelectableLanguageRes.GERMAN);
        // The button's root view is the one that takes the tap and whose size is compared.
        View button = start.startPlacementTestButton.findViewById(R.id.uxButtonRoot);
        // Filled by getGlobalVisibleRect with the part of the button that is on the screen; an
        // equal height means nothing is cut off.
        android.graphics.Rect shown = new android.graphics.Rect();
        // The PNG under target/screens is for looking at the layout; the assertions do not read
        // it.
        ProgramHost.savePng(splash, new java.io.File("target/screens/level-seek-bar.png"));
        // The whole button is on the screen, as tall as the Next button above it.
        assertTrue(button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight()
                && button.getHeight() >= start.levelChooserButton.getUxButton().getHeight());
        // A tap opens the level test's dialog.
        ProgramHost.tap(button);
        // Matching on the dialog's title keeps an unrelated dialog from ending the wait.
        waitWithTime("the level test's dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString()
                        .equals(splash.getString(R.string.placement_test_dialog_title)));
        ProgramHost.savePng(ShadowDialog.getLatestDialog(), new java.io.File("target/screens/level-test-dialog.png"));
    }

    /**
     * The qualifier runs this test with the German locale's resources.
     */
    @Test
    @Config(qualifiers = "de")
    public void theProOfferShowsItsTitleWholeOnAGermanPhone() throws Exception {
        // Not Hungarian or English: the offer's header keeps the layout's own height.
        toTheLevelSeekBar(SelectableLanguageRes.ENGLISH);
        // Next with the seek bar untouched moves on to the pro offer.
        ProgramHost.tap(start.levelChooserButton.getUxButton());
        // The offer's button is enabled only once the offer screen is up.
        waitWithTime("the pro offer", () -> start.proOfferButton.getUxButton().findViewById(R.id.uxButtonRoot).isEnabled());
        ProgramHost.savePng(splash, new java.io.File("target/screens/onboarding-pro-offer-de.png"));
        // The app takes its locale from the device's "de" qualifier.
        assertEquals("de", app.getCurrentLocale());
        // The text view must be at least as tall as its laid-out text plus top and bottom padding,
        // so no line is clipped.
        TextView text = start.informationTopText;
        assertTrue(ProgramHost.inView(start.informationTopTitle) && ProgramHost.inView(text)
                && text.getHeight() >= text.getLayout().getHeight() + text.getTotalPaddingTop() + text.getTotalPaddingBottom());
    }

    /** A new user's start: the language, a goal, then "Choose a level myself" brings the level's seek bar. */
    private void toTheLevelSeekBar(SelectableLanguageRes language) throws InterruptedException {
        // The start button takes a tap only a second after the screen came up.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Each step waits for the fragment's state to change before tapping a view on the next
        // screen.
        ProgramHost.tap(start.newStartButton);
        confirmConsentIfAsked();
        waitWithTime("the language chooser", () -> start.state == StartFragment.State.LANGUAGE);
        // The row is found by the translated language name that a user reads in the list.
        ProgramHost.tap(languageRow(splash.getString(language.getLanguageTranslatedTitleRes())));
        waitWithTime("the goal chooser", () -> start.state == StartFragment.State.GOAL);
        ProgramHost.tap(start.careerGoalButton);
        waitWithTime("the level chooser", () -> start.state == StartFragment.State.LEVEL);
        ProgramHost.tap(start.chooseLevelManualLabel);
        // The seek bar's container slides in; a translationX of 0 means it has arrived.
        waitWithTime("the seek bar", () -> start.levelChooserSeekBarContainer.getTranslationX() == 0);
    }

    @Test
    public void aNewUserPicksTheLanguagesAndPlaysAsAGuestWithTheProfileTheServerMade() throws Exception {
        toTheLevelSeekBar(SelectableLanguageRes.ENGLISH);
        // A tap in the middle of the seek bar picks the middle one of its 13 levels.
        ProgramHost.tap(splash.findViewById(R.id.nativeSeekBar));
        // Next sends the chosen language, goal and level; the server answers with a guest profile.
        ProgramHost.tap(start.levelChooserButton.getUxButton());

        // The current user stays null until the server's profile arrives.
        waitWithTime("the guest profile", () -> app.getCurrentUser() != null);
        // The learned language comes from the language row tapped; the profile's own language is
        // the app's locale.
        assertEquals("en", app.getCurrentUser().getLearnedLanguageCode());
        assertEquals(app.getCurrentLocale(), app.getCurrentUser().getLanguageCode());
        // The middle of the seek bar gives ADVANCED_II, and the career button gives CARRIER.
        assertEquals(Integer.valueOf(Level.ADVANCED_II.getValue()), app.getCurrentUser().getUserLevel());
        assertEquals(Integer.valueOf(Goal.CARRIER.getGoalValue()), app.getCurrentUser().getGoal());
        assertNotNull(app.getAccessToken());
        // Right after the profile arrives, the fragment is already on the pro offer.
        assertEquals(StartFragment.State.PRO_OFFER, start.state);

        // Without pro, through the story, to the game.
        waitWithTime("the pro offer", () -> start.proOfferButton.getUxButton().findViewById(R.id.uxButtonRoot).isEnabled());
        // The screenshot is for inspection only.
        ProgramHost.savePng(splash, new java.io.File("target/screens/onboarding-pro-offer.png"));
        // The first tap on the hint declines pro and swaps the hint's text for the confirmation
        // text; the second tap confirms.
        ProgramHost.tap(start.proOfferButton.findViewById(R.id.clickableHint));
        TextView hint = start.proOfferButton.findViewById(R.id.clickableHint);
        waitWithTime("the second offer", () -> splash.getString(R.string.on_boarding_pro_offer_confirmation_hint).equals(hint.getText().toString()));
        ProgramHost.tap(hint);
        waitWithTime("the story", () -> app.getSettings().isOnBoardingProOfferShown());
        // The story layout slides in; a translationX of 0 means it is in place.
        waitWithTime("the story to come in", () -> start.storyAnimatedLayout.getTranslationX() == 0);
        // The first tap turns the story to its second page; the second tap leaves the story for
        // the game.
        ProgramHost.tap(start.storyButton.getUxButton());
        // The page is compared by the text of the switcher's current view, because the switcher
        // holds two views.
        waitWithTime("the second page", () -> splash.getString(R.string.intro_story_02)
                .equals(((TextView) start.storyTextSwitcher.getCurrentView()).getText().toString()));
        // isShown also requires every ancestor to be visible.
        assertTrue(start.storyTextSwitcher.getCurrentView().isShown());
        ProgramHost.tap(start.storyButton.getUxButton());
        waitWithTime("the game screen to start", () -> shadow.peekNextStartedActivity() != null);
        assertEquals(GameActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** The row of the laid-out language list that shows the title, as a user sees it. */
    private View languageRow(String title) {
        // Only laid-out children are searched, so a language scrolled out of the list is not
        // found.
        RecyclerView list = start.languageRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.languageText)).getText().toString())) {
                return row.findViewById(R.id.languageSelectorRoot);
            }
        }
        // The AssertionError fails the test and names the missing title.
        throw new AssertionError("No laid-out row shows " + title);
    }

    /** The start screen's sign-in link slides the provider sheet in. */
    private void openSignInSheet() throws InterruptedException {
        // The tap goes to the whole clickable hint container, not to the text inside it.
        ProgramHost.tap(start.newStartClickableHintContainer);
        // The sheet slides up; a translationY of 0 means it is fully in.
        waitWithTime("the sign-in sheet", () -> start.authDialog.getTranslationY() == 0);
    }

    /**
     * Reads the buttonTitle text inside a provider button.
     */
    private static String title(View button) {
        return ((TextView) button.findViewById(R.id.buttonTitle)).getText().toString();
    }

    /** Waits as ProgramHost does, with the clock running so the screens' animations end. */
    private static void waitWithTime(String what, BooleanSupplier condition) throws InterruptedException {
        // Each poll first runs the main looper for 100 ms of looper time, so posted and delayed
        // work such as animations moves on between checks; the limit is 15000 ms.
        ProgramHost.waitUntil(what, 15000, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The consent dialog an EU country asks for is accepted as its next button does. */
    private void confirmConsentIfAsked() {
        // Outside the EU no consent dialog comes, so nothing is done.
        if (app.isEuCountry()) {
            // Calls the fragment's confirm callback directly with an empty list, as the dialog's
            // next button would.
            start.onGdprDialogConfirmed(Collections.emptyList());
        }
    }

    /** Waits for the Google sign-in screen and hands its result back to the start screen. */
    private void returnFromGoogleSignIn() throws InterruptedException {
        // Waits for an activity started for a result, because the hub reports back through that
        // path.
        ProgramHost.waitUntil("the Google sign-in screen", 15000, () -> shadow.peekNextStartedActivityForResult() != null);
        // The get call removes the entry from the for-result queue and gives its intent.
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        // Built from the app's own intent, the hub runs with the injected test account, or with
        // none, and sets its result during setup.
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        // receiveResult matches the request by its intent and hands the hub's result code and data
        // back to the splash's result handling.
        shadow.receiveResult(signIn, Shadows.shadowOf(hub).getResultCode(), Shadows.shadowOf(hub).getResultIntent());
    }

}
