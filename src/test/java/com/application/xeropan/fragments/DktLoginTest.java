/*
 * Drives sign-in with the school provider end to end under Robolectric. Each test either taps
 * through the start screen to the DKT button or starts the splash with a partner redirect intent,
 * then plays the browser by sending HTTP requests to the identity provider's pages. openBrowser
 * captures the OAuth library's management screen and the browser intent it launches. returnToApp
 * passes the provider's redirect through the library's receiver screen back into that management
 * screen, and deliverResult hands its result to the screen being tested. The fields splash,
 * shadow, management and managementIntent carry this state between steps, so openBrowser must run
 * before returnToApp or deliverResult.
 */
package com.application.xeropan.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.ContentActivity_;
import com.application.xeropan.R;
import com.application.xeropan.SettingsActivity_;
import com.application.xeropan.SplashActivity_;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.game.GameActivity_;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.IdpStubServer;

/**
 * Sign-in with the DKT provider from the start screen, and the provider's redirect into a class
 * or an assignment: the app's OAuth flow runs against the provider stand-in (system property
 * xeropan.idp); the test is the person in the browser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS talks to the provider stand-in
public class DktLoginTest {
    /**
     * The provider accepts this account: the tests send it through the login form and through
     * idp.signIn.
     */
    private static final String EMAIL = "lena.schmidt@example.com";
    private static final String PASSWORD = "Insel-Lernen-3";
    /**
     * Package of the single browser that installBrowser registers; openBrowser checks that the
     * OAuth library's browser intent targets exactly this package.
     */
    private static final String BROWSER = "org.example.browser";

    private XeropanApplication app;
    private SplashActivity_ splash;
    private ShadowActivity shadow;
    /**
     * Only openStartScreen sets this; tests that start from a redirect intent never set it.
     */
    private StartFragment start;
    /**
     * The intent the tested screen started for result; deliverResult answers with this same intent
     * so the screen can match the result to its request.
     */
    private Intent managementIntent;
    /**
     * Kept so that returnToApp and the cancel path can pause it, give it a new intent and resume
     * it.
     */
    private ActivityController<AuthorizationManagementActivity> management;

    /**
     * Shared by all tests; startServers fills it once per class.
     */
    private static IdpStubServer idp;

    /**
     * Runs once per class; the redirect tests use the identity provider directly to get an ID
     * token before the app starts.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        ProgramHost.startServer();
        idp = ProgramHost.identityProvider();
    }

    /**
     * Runs before each test: drops the singleton beans before the application is fetched, marks
     * the pro offer as shown and installs a browser, because the OAuth library needs one to open
     * the provider's page.
     */
    @Before
    public void deviceWithABrowser() throws Exception {
        ProgramHost.dropSingletonBeans();
        app = XeropanApplication_.getInstance();
        app.getSettings().setOnBoardingProOfferShown(true);
        installBrowser();
    }

    /**
     * Polls for up to 15 seconds until the login container holds a resumed StartFragment, and only
     * then stores it, because an earlier lookup could return another fragment or one that is not
     * yet resumed.
     */
    private void openStartScreen() throws Exception {
        openSplash(null);
        ProgramHost.waitUntil("the start screen", 15000, () -> {
            Object fragment = splash.getSupportFragmentManager().findFragmentById(R.id.loginFragment);
            return fragment instanceof StartFragment && ((StartFragment) fragment).isResumed();
        });
        start = (StartFragment) splash.getSupportFragmentManager().findFragmentById(R.id.loginFragment);
    }

    /**
     * Happy path: the POST with the right credentials answers a 302 whose Location is the app's
     * redirect. Once that is delivered, the splash must start the game screen with the signed-in
     * user's name set.
     */
    @Test
    public void signingInAtTheProviderLogsInAndStartsTheGame() throws Exception {
        openStartScreen();
        Uri login = openProviderLoginPage();
        String redirect = submit(login, "email=" + encode(EMAIL) + "&password=" + encode(PASSWORD));
        returnToApp(redirect);

        ProgramHost.waitUntil("the game screen to start", 15000, () -> shadow.peekNextStartedActivity() != null);
        assertEquals(GameActivity_.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("Lena Schmidt", app.getCurrentUser().getName());
    }

    /**
     * Both failed submits answer with the form page and its error text, because submit returns the
     * body when the status is not 302. While the browser is open, the DKT button stays disabled.
     */
    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsThePersonAtTheProviderAndBackReturnsToTheForm() throws Exception {
        openStartScreen();
        Uri login = openProviderLoginPage();
        assertTrue(submit(login, "email=" + encode(EMAIL) + "&password=wrong").contains("The e-mail address or the password is wrong."));
        assertTrue(submit(login, "email=" + encode(EMAIL) + "&password=").contains("Enter your e-mail address and password."));
        assertTrue(!start.uxDktLoginButton.findViewById(R.id.uxButtonRoot).isEnabled());

        // The person leaves the browser: the OAuth library reports a cancel.
        management.pause().resume();
        // The library's cancel result goes to the splash like any other result.
        deliverResult();
        // A cancel only re-enables the buttons: no error dialog, no user and no started screen.
        ProgramHost.waitUntil("the buttons to come back", 15000,
                () -> start.uxDktLoginButton.findViewById(R.id.uxButtonRoot).isEnabled());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(app.getCurrentUser());
        assertNull(shadow.peekNextStartedActivity());
    }

    /**
     * The form's cancel field makes the provider redirect with a refusal, so the splash must show
     * the generic login error and re-enable the button.
     */
    @Test
    public void aRefusalFromTheProviderShowsTheLoginError() throws Exception {
        openStartScreen();
        Uri login = openProviderLoginPage();
        returnToApp(submit(login, "cancel="));

        ProgramHost.waitUntil("the error dialog", 15000, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing();
        });
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reasonText);
        assertEquals(splash.getString(R.string.loginAuthError), message.getText().toString());
        assertTrue(start.uxDktLoginButton.findViewById(R.id.uxButtonRoot).isEnabled());
        assertNull(app.getCurrentUser());
        assertNull(shadow.peekNextStartedActivity());
    }

    /**
     * The partner intent carries an ID token plus class, lesson and assignment ids. The app then
     * goes through the provider itself, which sends it straight back.
     */
    @Test
    public void aRedirectIntoAnAssignmentSignsInAndOpensTheClassAndTheLesson() throws Exception {
        openSplash(redirect(idp.signIn(EMAIL, PASSWORD), "class-7b", "111", "asg-1"));
        returnToApp(followProvider());

        ProgramHost.waitUntil("the lesson to open", 15000, () -> shadow.peekNextStartedActivity() != null);
        // The three screens start together as one back stack, so they are drained into a map by
        // class name: game, class pager and lesson content.
        Map<String, Intent> stack = startedActivities();
        assertEquals(3, stack.size());
        assertTrue(stack.containsKey(GameActivity_.class.getName()));
        assertEquals("class-7b", ((ClassRoomDTO) stack.get(ClassRoomPagerActivity_.class.getName()).getSerializableExtra("classRoom")).getId());
        Intent lesson = stack.get(ContentActivity_.class.getName());
        // The lesson id goes in as the string "111" and must come out as an int extra; the 0
        // default would show a missing extra.
        assertEquals(111, lesson.getIntExtra("id", 0));
        assertEquals("asg-1", lesson.getStringExtra("assignmentId"));
        assertEquals("Lena Schmidt", app.getCurrentUser().getName());
    }

    /**
     * With null lesson and assignment ids, only two screens start: the game and the class pager.
     */
    @Test
    public void aRedirectIntoAClassOpensTheClass() throws Exception {
        openSplash(redirect(idp.signIn(EMAIL, PASSWORD), "class-7b", null, null));
        returnToApp(followProvider());
        ProgramHost.waitUntil("the class to open", 15000, () -> shadow.peekNextStartedActivity() != null);
        Map<String, Intent> stack = startedActivities();
        assertEquals(2, stack.size());
        assertTrue(stack.containsKey(GameActivity_.class.getName()));
        assertEquals("class-7b", ((ClassRoomDTO) stack.get(ClassRoomPagerActivity_.class.getName()).getSerializableExtra("classRoom")).getId());
    }

    /**
     * The account does not belong to class-8a, so sign-in ends in the redirect error dialog and no
     * screen starts.
     */
    @Test
    public void aRedirectIntoAClassTheStudentIsNotInShowsTheRedirectError() throws Exception {
        openSplash(redirect(idp.signIn(EMAIL, PASSWORD), "class-8a", null, null));
        returnToApp(followProvider());
        ProgramHost.waitUntil("the error dialog", 15000, () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing();
        });
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reasonText);
        assertEquals(splash.getString(R.string.dkt_redirect_error), message.getText().toString());
        assertNull(shadow.peekNextStartedActivity());
    }

    /**
     * The splash starts the game screen for the guest, and the settings screen is then built
     * directly; its school-account bar runs the same OAuth flow. On success the app tries to end
     * its process, and a SecurityManager turns that into a recorded flag.
     */
    @Test
    public void aGuestSignsInFromTheSettingsBySchoolAccountBarAndTheAppStartsAgain() throws Exception {
        app.setAccessToken(LoginSheetsTest.newGuestToken("en_US"));
        app.getSettings().setChosenLevel(1);
        openSplash(null);
        ProgramHost.waitUntil("the game screen to start", 15000, () -> shadow.peekNextStartedActivity() != null);
        // The game screen is where the guest goes from: its start is not the provider's.
        Shadows.shadowOf(app).clearNextStartedActivities();
        // Empties the queue of screens started for result, so the peeks below see only the
        // provider's screen. The loop body is empty because each get removes the entry it reads.
        while (shadow.getNextStartedActivityForResult() != null) {
            continue;
        }
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class).setup().visible().get();
        // From here on, shadow follows the settings screen, so openBrowser and deliverResult read
        // and answer its started screens instead of the splash's.
        shadow = Shadows.shadowOf(settings);
        android.view.View bar = settings.findViewById(R.id.uxDktLoginButton);
        assertEquals(splash.getString(R.string.loginWithSchoolAccount), ((TextView) bar.findViewById(R.id.buttonTitle)).getText().toString());
        // Scrolls the bar into view and lets the layout settle for one second before the
        // screenshot and the tap.
        bar.requestRectangleOnScreen(new android.graphics.Rect(0, 0, bar.getWidth(), bar.getHeight()), true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Writes a screenshot under target/screens; nothing is asserted on it.
        ProgramHost.savePng(settings, new java.io.File("target/screens/settings-guest-sign-in.png"));
        ProgramHost.tap(bar);
        tapDialogNext(settings); // the school account replaces the guest's: go on
        ProgramHost.waitUntil("the provider's page to open", 15000, () -> shadow.peekNextStartedActivityForResult() != null);
        Uri login = openBrowser();
        // The app ends its process to start again as the new user: the JVM stays, the attempt is seen.
        boolean[] exited = {false};
        // checkPermission allows everything, so only exit is intercepted. checkExit records the
        // attempt and throws, which stops the exit call while the test keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("the test's JVM stays");
            }
        });
        // The finally removes the manager even if a wait times out, so later code in the same JVM
        // is not affected by it.
        try {
            returnToApp(submit(login, "email=" + encode(EMAIL) + "&password=" + encode(PASSWORD)));
            tapDialogNext(settings); // good to know: the guest's progress stays with the guest
            ProgramHost.waitUntil("the restart", 15000, () -> exited[0]);
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("Lena Schmidt", app.getCurrentUser().getName());
        // The restart shows up as the application starting the splash anew.
        assertEquals(SplashActivity_.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the next button of the dialog that shows next. */
    private static void tapDialogNext(Activity host) throws Exception {
        ProgramHost.waitUntil("the dialog", 15000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.nextButton) != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the dialog fades in
        ProgramHost.tap(dialog.findViewById(R.id.nextButton).findViewById(R.id.uxButtonRoot));
        ProgramHost.waitUntil("the dialog to close", 15000, () -> !dialog.isShowing());
    }

    /** The screens the splash started (a back stack starts together), by class. */
    private Map<String, Intent> startedActivities() {
        Map<String, Intent> started = new HashMap<>();
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            started.put(next.getComponent().getClassName(), next);
        }
        return started;
    }

    /** What the partner's app sends: the person's ID token and the class, lesson or assignment. */
    private static Intent redirect(String idToken, String classId, String lessonId, String assignmentId) {
        return new Intent("com.application.xeropan.DKT_REDIRECT")
                .putExtra("idp_id_token", idToken)
                .putExtra("class_id", classId)
                .putExtra("lesson_id", lessonId)
                .putExtra("dkt_assignment_id", assignmentId);
    }

    private void openSplash(Intent intent) {
        // A null intent builds a plain launch; setup takes the splash through its lifecycle up to
        // resumed before the shadow is taken.
        splash = Robolectric.buildActivity(SplashActivity_.class, intent).setup().get();
        shadow = Shadows.shadowOf(splash);
    }

    /** The app sends the signed-in person to the provider, which sends them straight back. */
    private String followProvider() throws Exception {
        ProgramHost.waitUntil("the provider to open", 15000, () -> shadow.peekNextStartedActivityForResult() != null);
        Uri authorize = openBrowser();
        HttpURLConnection connection = (HttpURLConnection) new URL(authorize.toString()).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /** Opens the sign-in sheet, taps the DKT button and follows the app into the browser. */
    private Uri openProviderLoginPage() throws Exception {
        ProgramHost.tap(splash.findViewById(R.id.newStartClickableHintContainer));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the sheet slides in
        ProgramHost.tap(start.uxDktLoginButton);
        ProgramHost.waitUntil("the provider's page to open", 15000, () -> shadow.peekNextStartedActivityForResult() != null);
        Uri login = openBrowser();
        assertTrue(get(login).contains("<form method=\"post\">"));
        return login;
    }

    /** The OAuth library's screen opens the provider's address in the browser. */
    private Uri openBrowser() {
        managementIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AuthorizationManagementActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        management = Robolectric.buildActivity(AuthorizationManagementActivity.class, managementIntent).setup();
        Intent browser = Shadows.shadowOf(management.get()).getNextStartedActivity();
        assertEquals(BROWSER, browser.getPackage());
        return browser.getData();
    }

    /** The browser follows the provider's redirect into the app, which hands it to the OAuth flow. */
    private void returnToApp(String redirect) throws Exception {
        Activity receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create().get();
        management.pause().newIntent(Shadows.shadowOf(receiver).getNextStartedActivity()).resume();
        deliverResult();
    }

    /**
     * The management screen must already be finishing. Its result code and intent go to whichever
     * screen shadow follows, keyed by the stored request intent.
     */
    private void deliverResult() {
        ShadowActivity done = Shadows.shadowOf(management.get());
        assertTrue(management.get().isFinishing());
        shadow.receiveResult(managementIntent, done.getResultCode(), done.getResultIntent());
    }

    /** A device with one web browser on it, as the OAuth library looks for one. */
    private void installBrowser() {
        PackageInfo info = new PackageInfo();
        info.packageName = BROWSER;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = BROWSER;
        info.signatures = new Signature[] {new Signature("00")};
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = BROWSER;
        browser.activityInfo.name = BROWSER + ".Browser";
        browser.activityInfo.applicationInfo = info.applicationInfo;
        browser.filter = new IntentFilter(Intent.ACTION_VIEW);
        browser.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        browser.filter.addDataScheme("http");
        browser.filter.addDataScheme("https");
        // The resolve entry is keyed by an http intent with an empty host; lookups that match this
        // intent get the browser.
        Intent web = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setData(Uri.fromParts("http", "", null));
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
    }

    /**
     * Reads the whole body: the \A delimiter matches only at the start of input, so next() returns
     * everything. An error status makes getInputStream throw.
     */
    private static String get(Uri page) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page.toString()).openConnection();
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Sends the provider's form; answers the redirect address, or the page shown instead. */
    private static String submit(Uri page, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page.toString()).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() == 302) {
            return connection.getHeaderField("Location");
        }
        try (Scanner in = new Scanner(connection.getErrorStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * Form-encodes the value, so characters such as @ in the e-mail arrive intact.
     */
    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }
}
