/*
 * Drives a guest through the whole route into a class: game screen profile tab, settings, join
 * dialog, then the classroom onboarding. onboardingFromTheSettings is the shared start of every
 * test. When given a name, it first names the guest on the server. It then boots the splash screen
 * and follows each started intent through the shadows, building the game screen, settings, dialog
 * and onboarding in turn. It returns the onboarding's controller. The tests then fill the name
 * step, skip it or sign in with Facebook there. Each test ends in chooseTravelAndContinue, which
 * finishes the onboarding and asks the server whether the picked interest was kept. The game field
 * set along the way is used afterwards to look for the class on the profile.
 */
package com.application.xeropan.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.application.xeropan.ClassRoomOnboardingActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SettingsActivity_;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.model.Interest;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.classroom.net.ClassRoomWebServerService_;
import com.application.xeropan.classroom.view.OutlinedInput;
import com.application.xeropan.fragments.ClassroomJoinDialogActivity_;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService_;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.views.InterestItemView;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** A guest joins a class by its code from the settings and goes through the classroom onboarding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassroomOnboardingTest {

    /**
     * Set by onboardingFromTheSettings and null before it runs; the tests search its window for
     * the class name once the onboarding has ended.
     */
    private GameActivity_ game;
    /**
     * Written by onboardingFromTheSettings when it builds the settings screen from the game
     * screen's started intent.
     */
    private SettingsActivity_ settings;

    /**
     * Once for the class; every test shares these servers, and each builds its own guest from a
     * new token.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ClassroomHost.startServers();
    }

    @Test
    public void guestPicksANameAndInterestsInTheOnboardingAndSeesTheClass() throws Exception {
        XeropanApplication app = XeropanApplication_.getInstance();
        // A guest without a name is sent to the onboarding before any join.
        ActivityController<ClassRoomOnboardingActivity_> controller = onboardingFromTheSettings(ClassroomHost.newGuestToken(), null);
        ClassRoomOnboardingActivity_ onboarding = controller.get();
        // The first OutlinedInput in the first container is taken as the name field.
        OutlinedInput name = ClassroomHost.views(onboarding.findViewById(R.id.firstFragmentContainer), OutlinedInput.class).get(0);
        // Typed with the two words in one order; the assertion below expects the current user's
        // name with them swapped.
        name.getEditTextReference().setText("Kiss Peter");
        ProgramHost.savePng(onboarding, new java.io.File("target/screens/classroom-name.png"));
        // Looked up inside the first container, because the interests container has its own
        // uxButtonRoot, which chooseTravelAndContinue taps.
        ClassroomHost.tap(onboarding.findViewById(R.id.firstFragmentContainer).findViewById(R.id.uxButtonRoot));
        // The name is saved, the join made and the user refreshed before the interests slide in.
        ProgramHost.waitUntil("the join", 10000, () -> app.getCurrentUser().isClassroomMember());
        assertEquals("Peter Kiss", app.getCurrentUser().getName());
        View interests = onboarding.findViewById(R.id.secondFragmentContainer);
        // The interest tiles are added after the join, so the wait is for at least one
        // InterestItemView, not for the container.
        ProgramHost.waitUntil("the interests", 10000, () -> !ClassroomHost.views(interests, InterestItemView.class).isEmpty());

        // Waits until the interests' button has been drawn, so the screenshot shows the page after
        // it slid in.
        ClassroomHost.waitFor("the interests drawn", 5000, () -> ClassroomHost.drawn(interests.findViewById(R.id.uxButtonRoot)));
        ProgramHost.savePng(onboarding, new java.io.File("target/screens/classroom-interests.png"));
        chooseTravelAndContinue(controller, interests);
        // The game screen's profile opens its classrooms page and lists the class.
        ClassroomHost.waitFor("the class on the profile", 15000, () -> ClassroomHost.views(game.getWindow().getDecorView(),
                android.widget.TextView.class).stream().anyMatch(text -> "English 8.A".contentEquals(text.getText()) && ClassroomHost.drawn(text)));
        ProgramHost.savePng(game, new java.io.File("target/screens/classroom-profile-class.png"));
    }

    @Test
    public void namedGuestIsAskedOnlyForTheInterests() throws Exception {
        // The join dialog joins a guest who has a name, and the onboarding asks only for the
        // interests (its name step would join again and be refused as a member's).
        ActivityController<ClassRoomOnboardingActivity_> controller = onboardingFromTheSettings(ClassroomHost.newGuestToken(), "Toth Anna");
        // For a guest named beforehand, the first container already holds the interest tiles.
        View first = controller.get().findViewById(R.id.firstFragmentContainer);
        ProgramHost.waitUntil("the interests", 10000, () -> !ClassroomHost.views(first, InterestItemView.class).isEmpty());
        // No OutlinedInput exists there, so the name step was skipped.
        assertTrue(ClassroomHost.views(first, OutlinedInput.class).isEmpty());
        chooseTravelAndContinue(controller, first);
    }

    @Test
    public void guestSignsInWithFacebookAtTheNameStepAndSeesTheClass() throws Exception {
        XeropanApplication app = XeropanApplication_.getInstance();
        ActivityController<ClassRoomOnboardingActivity_> controller = onboardingFromTheSettings(ClassroomHost.newGuestToken(), null);
        View first = controller.get().findViewById(R.id.firstFragmentContainer);
        // The login link opens the sign-in sheet once the keyboard had time to close.
        ClassroomHost.tap(first.findViewById(R.id.loginButton));
        // Advances the main looper by half a second, so the sheet opened after the keyboard closes
        // is on screen before its button is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Set before the Facebook button is tapped, with a token built by
        // ProgramHost.providerToken and user id 1002, so the sign-in completes without any real
        // Facebook login.
        LoginManager.setTestLoginResult(new LoginResult(new AccessToken(
                ProgramHost.providerToken("facebook", "bence.nagy@example.com", "Hajo-Kikoto-7"), "app", "1002", null), null, null));
        try {
            ClassroomHost.tap(first.findViewById(R.id.uxFacebookLoginButton).findViewById(R.id.uxButtonRoot));
            // The server signs the registered user in, who joins the class before the interests slide in.
            ProgramHost.waitUntil("the join", 10000, () -> app.getCurrentUser().isClassroomMember());
        } finally {
            // Cleared in finally, so a failed wait does not leave the canned login result for
            // later tests in the same process.
            LoginManager.setTestLoginResult(null);
        }
        // The name comes from the provider account on the server; nothing was typed at the name
        // step.
        assertEquals("Bence Nagy", app.getCurrentUser().getName());
        // The guest's session has become a registered user's.
        assertTrue(app.getCurrentUser().isRegistered());
        View interests = controller.get().findViewById(R.id.secondFragmentContainer);
        ProgramHost.waitUntil("the interests", 10000, () -> !ClassroomHost.views(interests, InterestItemView.class).isEmpty());

        chooseTravelAndContinue(controller, interests);
        ClassroomHost.waitFor("the class on the profile", 15000, () -> ClassroomHost.views(game.getWindow().getDecorView(),
                android.widget.TextView.class).stream().anyMatch(text -> "English 8.A".contentEquals(text.getText()) && ClassroomHost.drawn(text)));
    }

    /**
     * Starts the program as the guest (named first on the server when a name is given), opens the
     * settings from the profile tab and the join dialog from its classroom row, joins the class
     * ENG8A2 there and follows the dialog's result to the onboarding.
     */
    private ActivityController<ClassRoomOnboardingActivity_> onboardingFromTheSettings(String token, String name) throws Exception {
        // Dropped before the token is set, so singleton beans held from an earlier test in the
        // same process are built again for this guest.
        ProgramHost.dropSingletonBeans();
        XeropanApplication app = XeropanApplication_.getInstance();
        app.setAccessToken(token);
        // The chosen level and the shown pro offer are set before the splash screen starts, and
        // the wait below takes its next started activity as the game screen.
        app.getSettings().setChosenLevel(1);
        app.getSettings().setOnBoardingProOfferShown(true);
        if (name != null) {
            // Holds either the profile or the RetrofitError, so the wait ends on either outcome
            // and the assertion message prints the error when naming failed.
            AtomicReference<Object> named = new AtomicReference<>();
            WebServerService_.getInstance_(app).updateUserName(StringUtils.getNameRequestFromString(name), new Callback<ProfileDTO>() {
                @Override
                public void success(ProfileDTO profile, Response response) {
                    named.set(profile);
                }

                @Override
                public void failure(RetrofitError error) {
                    named.set(error);
                }
            });
            ProgramHost.waitUntil("the name", 10000, () -> named.get() != null);
            assertTrue(String.valueOf(named.get()), named.get() instanceof ProfileDTO);
        }
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // peek leaves the intent queued; the get on the next line takes it off and builds the game
        // screen from it.
        ProgramHost.waitUntil("the game screen to start", 10000, () -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        game = Robolectric.buildActivity(GameActivity_.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        ShadowActivity gameShadow = Shadows.shadowOf(game);
        // The island is bound before the bar's taps take.
        ClassroomHost.waitFor("the island", 15000, () -> ProgramHost.describe(game).contains("Level "));
        // The tabs' pager is set up a second after the start and then shows the island: the bar's taps count from then.
        ProgramHost.waitUntil("the tabs", 15000, () -> ((androidx.viewpager.widget.ViewPager) game.findViewById(R.id.viewPager)).getAdapter() != null);
        // Each poll either finds the settings entry drawn, meaning the profile tab is showing, or
        // taps the profile button again while it is drawn; taps made too early are simply repeated
        // on the next poll.
        ClassroomHost.waitFor("the profile tab", 15000, () -> {
            View container = game.findViewById(R.id.settingsContainer);
            if (container != null && ClassroomHost.drawn(container)) {
                return true;
            }
            if (ClassroomHost.drawn(game.findViewById(R.id.profileButton))) {
                ProgramHost.tap(game.findViewById(R.id.profileButton)); // the bar takes taps once the game screen is bound
            }
            return false;
        });
        ProgramHost.savePng(game, new java.io.File("target/screens/classroom-game-profile.png"));
        // The settings entry is drawn at this point, because the wait above only ends once it is.
        ClassroomHost.tap(game.findViewById(R.id.settingsContainer));
        // Checks the class of the started intent, not just that one exists, because the game
        // screen may have started something else first.
        ProgramHost.waitUntil("the settings from the profile tab", 15000, () -> gameShadow.peekNextStartedActivity() != null
                && gameShadow.peekNextStartedActivity().getComponent().getClassName().equals(SettingsActivity_.class.getName()));
        settings = Robolectric.buildActivity(SettingsActivity_.class, gameShadow.getNextStartedActivity()).setup().get();

        // The settings' classroom row opens the join dialog for its result.
        // The ripple layout hands its click listener to its child.
        View joinRow = ((ViewGroup) settings.findViewById(R.id.joinToClassroom).findViewById(R.id.rippleView)).getChildAt(0);
        ShadowActivity shadow = Shadows.shadowOf(settings);
        // A one-element array, so the lambda below can store the intent it finds.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        // Each poll taps the row only while nothing has been started for a result and the row is
        // drawn; otherwise it scrolls the page down by 40 pixels. It then drains every queued
        // for-result intent and keeps the join dialog's.
        ClassroomHost.waitFor("the join dialog", 10000, () -> {
            if (shadow.peekNextStartedActivityForResult() == null && ClassroomHost.drawn(joinRow)) {
                ProgramHost.tap(joinRow); // the row takes taps once the settings are bound
            } else {
                settings.findViewById(R.id.scrollableRoot).scrollBy(0, 40); // a finger scrolls down to the row
            }
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent().getClassName().equals(ClassroomJoinDialogActivity_.class.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        ProgramHost.savePng(settings, new java.io.File("target/screens/classroom-settings-join-row.png"));
        ShadowActivity.IntentForResult join = found[0];
        // Built from the very intent the settings started, so the dialog sees the same extras as
        // when launched from the row.
        ClassroomJoinDialogActivity_ dialog = Robolectric.buildActivity(ClassroomJoinDialogActivity_.class, join.intent).setup().get();
        ((EditText) dialog.findViewById(R.id.codeInputEditText)).setText("ENG8A2");
        ProgramHost.waitUntil("the teacher's name", 10000, () -> ClassroomHost.texts(dialog).contains("Peter Nagy"));
        for (CheckBox box : ClassroomHost.views(dialog.findViewById(R.id.checkBoxContainer), CheckBox.class)) {
            ClassroomHost.tap(box);
        }
        ClassroomHost.tap(dialog.findViewById(R.id.uxButtonRoot));
        ProgramHost.waitUntil("the dialog to close", 10000, dialog::isFinishing);
        // Opened from the settings, the dialog ends with result code 1,
        // Activity.RESULT_FIRST_USER, unlike the standalone join test's RESULT_OK. That code is
        // passed on unchanged below.
        assertEquals(1, Shadows.shadowOf(dialog).getResultCode());
        // Robolectric does not carry a result from one built activity to another, so the dialog's
        // code and intent are delivered to the settings by hand with the request code it was
        // started with.
        shadow.callOnActivityResult(join.requestCode, 1, Shadows.shadowOf(dialog).getResultIntent());
        Intent[] started = new Intent[1];
        // The settings may start more than one activity; every queued intent is drained and only
        // the onboarding's is kept.
        ProgramHost.waitUntil("the onboarding", 10000, () -> {
            for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(ClassRoomOnboardingActivity_.class.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        // Returns the controller rather than the activity, so the callers can take the onboarding
        // down through its lifecycle once it finishes.
        return Robolectric.buildActivity(ClassRoomOnboardingActivity_.class, started[0]).setup();
    }

    /** Picks the interest Travel and continues: the onboarding ends and the server keeps the interest for the student. */
    private static void chooseTravelAndContinue(ActivityController<ClassRoomOnboardingActivity_> controller, View interests) throws Exception {
        XeropanApplication app = XeropanApplication_.getInstance();
        // Matched by the tile's shown name; the server is expected to keep the same interest under
        // the topic travel. When no tile is named Travel, nothing is tapped.
        for (InterestItemView item : ClassroomHost.views(interests, InterestItemView.class)) {
            if (item.getName().equals("Travel")) {
                ClassroomHost.tap(item.findViewById(R.id.root));
                // The picked tile looks picked: its box selected (blue), its check shown, its picture there to be tinted white.
                assertTrue(item.findViewById(R.id.iconContainer).isSelected());
                assertEquals(View.VISIBLE, item.findViewById(R.id.interestItemBadge).getVisibility());
                assertTrue(((android.widget.ImageView) item.findViewById(R.id.icon)).getDrawable() != null);
            }
        }
        ProgramHost.savePng(controller.get(), new java.io.File("target/screens/interests-picked.png"));
        View next = interests.findViewById(R.id.uxButtonRoot);
        // Polled rather than asserted, since the button may only become enabled after the tap has
        // been handled.
        ProgramHost.waitUntil("the next button", 10000, next::isEnabled);
        ClassroomHost.tap(next);
        ProgramHost.waitUntil("the onboarding to end", 10000, controller.get()::isFinishing);
        // The finished onboarding is taken through pause, stop and destroy, so its teardown also
        // runs within the test.
        controller.pause().stop().destroy();

        AtomicReference<Student> kept = new AtomicReference<>();
        // Asked with the external id of the student the application holds and the current access
        // token, so it reads what the server kept, not the screen.
        ClassRoomWebServerService_.getInstance_(app).getStudentById((int) app.getStudent().getExternalId(), app.getAccessToken(), new Callback<Student>() {
            @Override
            public void success(Student student, Response response) {
                kept.set(student);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        // The student arrives on the callback, so the check waits until it has been stored.
        ProgramHost.waitUntil("the student", 10000, () -> kept.get() != null);
        // Only the interests kept for the English classroom are read; exactly one, travel, must be
        // there.
        List<Interest> interestsKept = kept.get().getInterestsByClassroomLanguageCode("en");
        assertEquals(1, interestsKept.size());
        assertEquals("travel", interestsKept.get(0).getTopic());
    }
}
