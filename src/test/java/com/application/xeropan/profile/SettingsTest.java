/*
 * Drives the settings screen through Robolectric as a signed-in user and checks what the screen
 * shows, what it starts and what the HTTP server holds afterwards. Most tests reach the screen
 * through StubCalls.openSettings, which starts the program as the token's user and taps from the
 * game screen through the profile tab to the settings row. Taps go through StubCalls.tapWhenShown,
 * which draws frames until the view is fully on screen and no loading view covers it. The server
 * is read with StubCalls.get and written with the local post helper, both addressed by the
 * xeropan.api system property with the token in the Auth-Token header. The last three tests build
 * single views directly on the application context.
 */
package com.application.xeropan.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import com.application.xeropan.DailyRoutineActivity_;
import com.application.xeropan.LanguagesActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SettingsActivity_;
import com.application.xeropan.SimpleWebViewActivity_;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.views.LearningReminderView;
import com.application.xeropan.views.SettingToggleView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen (opened from the profile's settings button) as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * Runs once before any test of the class, because every test's screen loads its user and data
     * from the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    /**
     * Each call builds a new game screen and a new settings activity from the launcher on; an
     * activity from an earlier call is not reused.
     */
    private static SettingsActivity_ open(String token) throws Exception {
        return StubCalls.openSettings(token);
    }

    @Test
    public void toggleReachesTheServerAndStays() throws Exception {
        SettingsActivity_ settings = open("seed-token-anna-1001");
        SettingToggleView sounds = settings.findViewById(R.id.lessonSounds);
        // The local value is read before the tap so the expected server value is its negation:
        // with true here, the server must then hold
        // {"option":"settings_lesson_sounds","value":false}.
        boolean before = XeropanApplication_.getInstance().getSettings().getLessonSoundsEnabled();
        StubCalls.tapWhenShown(settings, sounds.findViewById(R.id.switchButton));
        // The match is on the exact JSON text of the server's answer, so a change in key order or
        // spacing there would make this wait time out.
        ProgramHost.waitUntil("the option on the server", 10000,
                () -> StubCalls.get("/users/settings", "seed-token-anna-1001").toString()
                        .contains("{\"option\":\"settings_lesson_sounds\",\"value\":" + !before + "}"));
        // Putting the old value back locally means the next check can only pass if opening the
        // screen again reads the option from the server.
        XeropanApplication_.getInstance().getSettings().setLessonSoundsEnabled(before);
        // The returned activity is not needed; opening the screen is what loads the settings.
        open("seed-token-anna-1001");
        ProgramHost.waitUntil("the option read back from the server", 10000,
                () -> XeropanApplication_.getInstance().getSettings().getLessonSoundsEnabled() == !before);
    }

    @Test
    public void profileDeletionNeedsConfirmationThenReachesTheServer() throws Exception {
        SettingsActivity_ settings = open("seed-token-lena-1003");
        click(settings, R.id.deleteProfile);
        // Only a dialog holding okText counts, so the wait does not stop at another dialog that is
        // shown first.
        ProgramHost.waitUntil("the confirmation", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.okText) != null);
        // The profile still answering 200 here shows that the delete row's tap alone sent no
        // deletion.
        assertEquals(200, StubCalls.get("/users/profile", "seed-token-lena-1003").get("status").getAsInt());
        StubCalls.tapWhenShown(settings, ShadowDialog.getLatestDialog().findViewById(R.id.okText));
        ShadowActivity shadow = Shadows.shadowOf(settings);
        // Each poll moves the main looper 20 ms on so delayed work after the deletion runs; peek
        // leaves the intent in place for the check below.
        ProgramHost.waitUntil("the launcher", 10000, () -> {
            StubCalls.nextFrame();
            return shadow.peekNextStartedActivity() != null;
        });
        assertEquals(SplashActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The same token now getting 401 shows that the server no longer accepts it after the
        // deletion.
        assertEquals(401, StubCalls.get("/users/profile", "seed-token-lena-1003").get("status").getAsInt());
        assertEquals(null, XeropanApplication_.getInstance().getCurrentUser());
    }

    @Test
    public void theDailyRoutineKeepsTheSavedWeekendTime() throws Exception {
        // Saved in an earlier visit: reminders every day at 18:00, on the weekend at 10:00.
        post("/users/push_notification_do_disturb", "seed-token-lena-1003", "{\"days\":{\"days\":{\"monday\":true,\"tuesday\":true,"
                + "\"wednesday\":true,\"thursday\":true,\"friday\":true,\"saturday\":true,\"sunday\":true},"
                + "\"time\":\"18:00\",\"weekend_time\":\"10:00\"},\"push_info\":[{\"type\":\"practice_reminder\",\"enabled\":true}]}");
        // The screen is opened after the post so that the saved reminder is what it loads.
        SettingsActivity_ settings = open("seed-token-lena-1003");
        click(settings, R.id.dailyRoutine);
        // Under Robolectric a started activity is only recorded as an intent, so the routine
        // screen is built from that intent here.
        DailyRoutineActivity_ routine = Robolectric.buildActivity(DailyRoutineActivity_.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        LearningReminderView reminder = routine.findViewById(R.id.learningReminderView);
        // Each poll draws a frame and stops once the reminder view holds the posted 18:00 time.
        ProgramHost.waitUntil("the saved reminder", 10000, () -> {
            StubCalls.drawnFrame(routine);
            return "18:00".equals(reminder.getLearningReminderSettings(false).getDays().getTime());
        });
        ProgramHost.savePng(routine, new java.io.File("target/screens/daily-routine-weekend.png"));
        // The screen is left without a change: its back arrow sends what it shows.
        StubCalls.tapWhenShown(routine, routine.findViewById(R.id.back));
        // The posted body holds no "type":"weekend", so this text appearing shows that the
        // screen's own request reached the server.
        ProgramHost.waitUntil("the reminder sent back", 10000, () -> StubCalls.get("/users/push_notification_do_disturb",
                "seed-token-lena-1003").toString().contains("\"type\":\"weekend\""));
        // The weekend time sent back must still be the saved 10:00, that is, leaving the screen
        // did not replace it.
        assertEquals("10:00", StubCalls.get("/users/push_notification_do_disturb", "seed-token-lena-1003")
                .getAsJsonObject("response").getAsJsonObject("days").get("weekend_time").getAsString());
    }

    private static void post(String path, String token, String json) throws Exception {
        // Any status other than 200 fails the test; the response body is not read.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("xeropan.api") + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Auth-Token", token);
        connection.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    /** Scrolls the list to the row, as a finger's swipe would, and taps the row. */
    private static void click(SettingsActivity_ settings, int row) throws Exception {
        // The row's rippleView child is what takes the tap, not the row itself.
        View ripple = settings.findViewById(row).findViewById(R.id.rippleView);
        View list = settings.findViewById(R.id.scrollableRoot);
        int[] at = new int[2];
        int[] top = new int[2];
        ripple.getLocationInWindow(at);
        list.getLocationInWindow(top);
        // Scrolls by the row's distance below the list's top: with the row at y 1400 and the list
        // at y 200 in the window, the list scrolls 1200 so the row moves up to its top as far as
        // the list allows.
        list.scrollBy(0, at[1] - top[1]);
        // A row that is still partly off screen after the scroll makes tapWhenShown keep drawing
        // until it is fully shown or its wait times out.
        StubCalls.tapWhenShown(settings, ripple);
    }

    /** Taps the promotion code row, types the code and taps redeem: the dialog that answers. */
    private static Dialog redeem(SettingsActivity_ settings, String code) throws Exception {
        click(settings, R.id.promotionCode);
        // Taken right after the tap, the latest dialog is expected to be the code input.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.outlinedInputEditText)).setText(code);
        ProgramHost.savePng(input, new java.io.File("target/screens/promotion-code.png"));
        StubCalls.tapWhenShown(settings, input.findViewById(R.id.nextButton).findViewById(R.id.uxButtonRoot));
        // Waits until a different dialog than the input is the latest and is showing; it is the
        // answer, whether a refusal or a success.
        ProgramHost.waitUntil("the answer to " + code, 10000, () -> ShadowDialog.getLatestDialog() != input
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void promotionCodeIsRedeemedAndAWrongOneRefused() throws Exception {
        SettingsActivity_ settings = open("seed-token-dora-1004");
        // The extra days the user's invitations earned, after their label; a user without Pro has the free plan.
        String extraDays = ((TextView) settings.findViewById(R.id.extraDayForInvitationLabel)).getText().toString();
        // The pattern takes both "1 day" and any count with "days", so the test does not depend on
        // the count the server holds.
        assertTrue(extraDays, extraDays.matches("Extra days for invitations: \\d+ days?"));
        assertEquals("Subscription plan: Free", ((TextView) settings.findViewById(R.id.subscriptionPlanLabel)).getText().toString());
        assertEquals("Renewal date: -", ((TextView) settings.findViewById(R.id.renewalLabel)).getText().toString());
        // The app's version, at the list's end.
        View version = settings.findViewById(R.id.versionLabel);
        // Scrolls far past any likely height so the list ends at its bottom, where the version
        // label is.
        settings.findViewById(R.id.scrollableRoot).scrollBy(0, 100000);
        // A drawn frame applies the scroll's layout before the label's visibility is checked.
        StubCalls.drawnFrame(settings);
        ProgramHost.savePng(settings, new java.io.File("target/screens/settings-version.png"));
        assertTrue(version.isShown());
        assertTrue(ProgramHost.describe(settings).contains("Version 4.0.70"));
        // An unknown code is answered by a dialog that has a retry button, which the next step
        // uses.
        Dialog refusal = redeem(settings, "NOSUCHCODE");
        // Retry sends the code again, and the server's second refusal shows.
        StubCalls.tapWhenShown(settings, refusal.findViewById(R.id.retryButton));
        // Only a new, showing dialog that again has a retry button counts as the second refusal.
        ProgramHost.waitUntil("the second refusal", 10000, () -> ShadowDialog.getLatestDialog() != refusal
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.retryButton) != null);
        Dialog again = ShadowDialog.getLatestDialog();
        // The refusal's error dialog is left by its cancel button.
        StubCalls.tapWhenShown(settings, again.findViewById(R.id.cancelButton));
        // The cancel tap closes the dialog within tapWhenShown's frames, so it is checked right
        // after.
        assertFalse(again.isShowing());
        redeem(settings, "BENCE7");
        // The trailing comma keeps an id such as 10020 from matching as 1002.
        assertTrue(StubCalls.get("/users/all_friends", "seed-token-dora-1004").toString().contains("\"id\":1002,"));
    }

    @Test
    public void linksOpenInTheWebViewOrByIntent() throws Exception {
        SettingsActivity_ settings = open("seed-token-anna-1001");
        ShadowActivity shadow = Shadows.shadowOf(settings);
        click(settings, R.id.termsAndConditions);
        // getNextStartedActivity takes the intent off the queue, so the call for the blog row
        // below gets the blog's intent and not this one.
        Intent terms = shadow.getNextStartedActivity();
        assertEquals(SimpleWebViewActivity_.class.getName(), terms.getComponent().getClassName());
        SimpleWebViewActivity_ web = Robolectric.buildActivity(SimpleWebViewActivity_.class, terms).setup().get();
        // The web view screen built from the intent shows the terms title from the app's strings.
        assertTrue(ProgramHost.describe(web).contains(settings.getString(R.string.settings_terms_and_conditions)));
        click(settings, R.id.blog);
        Intent blog = shadow.getNextStartedActivity();
        // The blog is not opened in the app's web view but handed to another app as an ACTION_VIEW
        // intent.
        assertEquals(Intent.ACTION_VIEW, blog.getAction());
        assertEquals(settings.getString(R.string.blog_url), blog.getDataString());
    }

    @Test
    public void adaptiveTestingIsOfferedToItsTestGroupAndItsChangeReachesTheServer() throws Exception {
        // For a user outside the test group the row is hidden.
        assertEquals(View.GONE, open("seed-token-anna-1001").findViewById(R.id.optionalAdaptiveTesting).getVisibility());
        // dora is in the test group (her ab_info in data.json).
        SettingsActivity_ settings = open("seed-token-dora-1004");
        SettingToggleView adaptive = settings.findViewById(R.id.optionalAdaptiveTesting);
        assertEquals(View.VISIBLE, adaptive.getVisibility());
        // Both screens' requests (the settings, the profiles) are answered before the toggle is tapped.
        server.RestStubServer.sharedInstance().awaitQuiet(300, 5000);
        // Running the main looper's pending work delivers the answered requests before the local
        // value is read, so a late answer cannot change it after the read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        boolean before = XeropanApplication_.getInstance().getSettings().isOptionalAdaptiveTestingEnabled();
        StubCalls.tapWhenShown(settings, adaptive.findViewById(R.id.switchButton));
        ProgramHost.waitUntil("the option on the server", 10000,
                () -> StubCalls.get("/users/settings", "seed-token-dora-1004").toString()
                        .contains("{\"option\":\"optional_adaptive_testing_enabled\",\"value\":" + !before + "}"));
    }

    @Test
    public void emailIsCheckedThenAddedOnTheServer() throws Exception {
        SettingsActivity_ settings = open("seed-token-emil-1005");
        click(settings, R.id.eMail);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText field = input.findViewById(R.id.outlinedInputEditText);
        View next = input.findViewById(R.id.nextButton).findViewById(R.id.uxButtonRoot);
        // An address without a domain keeps the next button disabled; the full one below enables
        // it, so the check runs as the text changes.
        field.setText("emil.varga@");
        assertFalse(next.isEnabled());
        field.setText("emil.v@example.net");
        assertTrue(next.isEnabled());
        StubCalls.tapWhenShown(settings, next);
        // Both have to hold: the address stored on the server and shown on the settings screen.
        ProgramHost.waitUntil("the address on the server and the screen", 10000, () -> StubCalls.get("/users/profile", "seed-token-emil-1005")
                .toString().contains("\"email\":\"emil.v@example.net\"") && ProgramHost.describe(settings).contains("emil.v@example.net"));
    }

    @Test
    public void logoutAsksThenStartsAgainAsAGuest() throws Exception {
        SettingsActivity_ settings = open("seed-token-anna-1001");
        click(settings, R.id.logout);
        ProgramHost.waitUntil("the confirmation", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.okText) != null);
        StubCalls.tapWhenShown(settings, ShadowDialog.getLatestDialog().findViewById(R.id.okText));
        ShadowActivity shadow = Shadows.shadowOf(settings);
        ProgramHost.waitUntil("the launcher", 10000, () -> {
            StubCalls.nextFrame();
            return shadow.peekNextStartedActivity() != null;
        });
        assertEquals(SplashActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, XeropanApplication_.getInstance().getCurrentUser());
        // Unlike deletion, logging out leaves the account on the server: the same token still gets
        // 200.
        assertEquals(200, StubCalls.get("/users/profile", "seed-token-anna-1001").get("status").getAsInt());
    }

    @Test
    public void languageAndFacebookLikeOpenTheirScreens() throws Exception {
        SettingsActivity_ settings = open("seed-token-anna-1001");
        ShadowActivity shadow = Shadows.shadowOf(settings);
        click(settings, R.id.chooseLanguage);
        assertEquals(LanguagesActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.facebookLike);
        Intent page = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Hands RESULT_OK for the page's intent back to the settings activity, as a return from
        // the page would.
        shadow.receiveResult(page, android.app.Activity.RESULT_OK, null);
        ProgramHost.waitUntil("the like rewarded on the server", 10000,
                () -> StubCalls.get("/users/settings", "seed-token-anna-1001").toString()
                        .contains("{\"option\":\"" + com.application.xeropan.android.Settings.USER_LIKED_ON_FACEBOOK + "\",\"value\":true}"));
    }

    @Test
    public void theLanguagesBackArrowLeavesTheSecondStep() throws Exception {
        SettingsActivity_ settings = open("seed-token-anna-1001");
        click(settings, R.id.chooseLanguage);
        // visible() attaches the window so its views can be shown and tapped.
        LanguagesActivity_ languages = Robolectric.buildActivity(LanguagesActivity_.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().visible().get();
        TextView counter = languages.findViewById(R.id.navigationCounter);
        // Step 1: the learned language, a tap on its first row.
        androidx.recyclerview.widget.RecyclerView learned = languages.getSupportFragmentManager()
                .findFragmentByTag("target_language_fragment").getView().findViewById(R.id.languageRecyclerView);
        ProgramHost.waitUntil("the learned languages", 10000, () -> {
            StubCalls.drawnFrame(languages);
            return learned.getChildCount() > 0;
        });
        // Choosing a learned language moves the two-step counter to its second step.
        StubCalls.tapWhenShown(languages, learned.getChildAt(0).findViewById(R.id.languageSelectorRoot));
        assertEquals("2/2", counter.getText().toString());
        ProgramHost.savePng(languages, new java.io.File("target/screens/languages-step2.png"));
        // The back arrow on the second step goes back to the first step and leaves the screen
        // open.
        StubCalls.tapWhenShown(languages, languages.findViewById(R.id.backButtonContainer));
        assertEquals("1/2", counter.getText().toString());
        assertFalse(languages.isFinishing());
    }

    @Test
    public void theLinkHelperBeanOpensTheStoreFromTheScreenThatAsks() throws Exception {
        SettingsActivity_ settings = open("seed-token-anna-1001");
        com.application.xeropan.utils.LinkHelper_.getInstance_(settings).rateUsForSettings();
        // The store link carries the app's own package name.
        assertEquals("market://details?id=" + settings.getPackageName(), Shadows.shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void aChatSheetRowBoundBeforeItsViewsShowsItOnceTheyAre() {
        com.application.xeropan.views.BottomSheetChatItemView_ row =
                new com.application.xeropan.views.BottomSheetChatItemView_(XeropanApplication_.getInstance());
        // The row is bound before its views are inflated; onFinishInflate is then called by hand,
        // and the label still has to show the bound text, with the divider hidden for the second
        // argument 0.
        row.bind(new com.application.xeropan.views.BottomSheetItemVM("Report", null), 0);
        row.onFinishInflate();
        assertEquals("Report", ((TextView) row.findViewById(R.id.label)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void aSurveyOptionBoundAgainShowsTheCheckItHolds() {
        com.application.xeropan.views.SurveyOptionListItemView row =
                com.application.xeropan.views.SurveyOptionListItemView_.build(XeropanApplication_.getInstance());
        com.application.xeropan.models.SurveyOptionContainer option = new com.application.xeropan.models.SurveyOptionContainer();
        row.bind(option, false);
        ((android.widget.CheckBox) row.findViewById(R.id.optionCheckBox)).setChecked(true);
        row.bind(option, false);
        assertTrue(((android.widget.CheckBox) row.findViewById(R.id.optionCheckBox)).isChecked());
        // The hand-set check reached the option model too, which is why binding it again shows it.
        assertTrue(option.isChecked());
    }

    @Test
    public void theLoadingViewTakesItsLevelsIslandColour() {
        com.application.xeropan.views.LoadingView loading = com.application.xeropan.views.LoadingView_.build(XeropanApplication_.getInstance());
        // init(1) selects the first island, so the loading text's colour must be that island's
        // primary colour.
        loading.init(1);
        assertEquals(loading.getResources().getColor(com.application.xeropan.utils.IslandRes.ISLAND_1.getPrimaryColorRes()),
                ((TextView) loading.findViewById(R.id.loadingText)).getCurrentTextColor());
    }
}
