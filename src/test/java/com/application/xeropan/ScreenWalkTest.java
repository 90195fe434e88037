/*
 * Walks the app on a 360 by 740 dp phone through Robolectric with native graphics, so drawing
 * yields real pixels for the layout checks. A known user's game screen is checked tab by tab, and
 * each tab's first entry is tapped and its screen checked; then the app is reset to a new user and
 * walked from the start screen through sign-in, consent, language, goal and level pages. Each
 * screen is waited for until its next control is fully in view, saved as a PNG and required to
 * have no layout faults before the walk taps on.
 */
package com.application.xeropan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.game.GameActivity_;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A phone of 360 by 740 dp, from the launcher by touch: each screen within three touches of the start shows its
 * controls and texts whole, uncovered and readable, and each control tapped does what it says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /**
     * Runs once before any test, so the addresses are set before the app starts.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Test
    public void eachScreenWithinThreeTouchesOfTheStartIsUsable() throws Exception {
        // A known user: the game screen's tabs and the screens that their first entries open.
        Intent intent = Shadows.shadowOf(ProgramHost.startAs("seed-token-anna-1001")).getNextStartedActivity();
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
        // Each tab is checked up to the control it names, which is then tapped and its screen
        // checked in turn.
        opens(game, usable(game, "island", R.id.openThematicListButton), LessonListActivity_.class);
        ProgramHost.tap(game.findViewById(R.id.libraryButton));
        opens(game, usable(game, "library", R.id.grammarButton), GrammarActivity_.class);
        ProgramHost.tap(game.findViewById(R.id.profileButton));
        opens(game, usable(game, "profile", R.id.settingsContainer), SettingsActivity_.class);
        ProgramHost.tap(game.findViewById(R.id.shopButton));
        // The shop is only checked; nothing there is tapped.
        usable(game, "shop", R.id.cardOne);

        // A new user: the start screen, its sign-in sheet, then the language, goal and level pages.
        ProgramHost.dropSingletonBeans();
        XeropanApplication_.getInstance().setAccessToken(null);
        XeropanApplication_.getInstance().setUser(null);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // Kept to be tapped after the sign-in sheet has closed.
        View start = usable(splash, "start", R.id.newStartButton);
        ProgramHost.tap(splash.findViewById(R.id.newStartClickableHintContainer));
        // Only the sheet's own part of the window is checked before its close button is tapped.
        ProgramHost.tap(usable(splash.findViewById(R.id.authDialog), "sign-in-sheet", R.id.closeButton));
        // 120 frames, about 1.92 s of looper time, let the sheet finish closing so the start
        // button is no longer under it.
        ProgramHost.frames(start.getRootView(), 120);
        ProgramHost.tap(start);
        // The terms and the privacy policy are accepted in the consent dialog that an EU country's user is asked first.
        ViewGroup consent = usable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "consent", R.id.checkBoxContainer);
        // The first two rows of the container each hold a checkbox, ticked in turn before next.
        ProgramHost.tap(((ViewGroup) consent.getChildAt(0)).findViewById(R.id.checkBox));
        ProgramHost.tap(((ViewGroup) consent.getChildAt(1)).findViewById(R.id.checkBox));
        ProgramHost.tap(consent.getRootView().findViewById(R.id.nextButton));
        ProgramHost.tap(usable(splash, "languages", R.id.languageSelectorRoot));
        ProgramHost.tap(usable(splash, "goals", R.id.careerGoalButton));
        usable(splash, "levels", R.id.chooseLevelManualLabel);
    }

    /**
     * Runs the screen until the window shows the control that the walk taps next, then finds no fault on the part of the
     * window given (a PNG of the window goes to target/walk); returns the control.
     */
    private static <T extends View> T usable(Activity activity, String screen, int control) throws Exception {
        return usable(activity.getWindow().getDecorView(), screen, control);
    }

    /**
     * The wait re-finds the control on every poll, as it may appear only after layout or a page
     * change.
     */
    private static <T extends View> T usable(View part, String screen, int control) throws Exception {
        View root = part.getRootView();
        ProgramHost.waitUntil(screen, 15000, () -> {
            // Six frames per poll move the clock about 96 ms so animations and scrolls advance.
            ProgramHost.frames(root, 6);
            return part.findViewById(control) != null && ProgramHost.inView(part.findViewById(control));
        });
        // 60 more frames, about 0.96 s, let entry animations settle before the picture and the
        // fault check.
        ProgramHost.frames(root, 60);
        ProgramHost.savePng(root, new File("target/walk/" + screen + ".png"));
        // Compared as text with an empty list so a failure message lists every fault found.
        assertEquals(screen, "[]", ProgramHost.layoutFaults(part).toString());
        return part.findViewById(control);
    }

    /** A tap on the entry opens the screen, which has no fault either. */
    private static void opens(Activity from, View entry, Class<? extends Activity> screen) throws Exception {
        // Each call removes one recorded intent, so after this only the one the tap starts is
        // seen.
        while (Shadows.shadowOf(from).getNextStartedActivity() != null) {
            // the screens the program opened before
        }
        ProgramHost.tap(entry);
        // Waits for any started activity; which one is checked below.
        ProgramHost.waitUntil(screen.getSimpleName(), 15000, () -> {
            ProgramHost.frames(from.getWindow().getDecorView(), 6);
            return Shadows.shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // Compared by full class name, so an intent for a different screen fails here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        // Waiting for the content frame means the layout is shown, and faults are checked across
        // the whole window.
        usable(opened, screen.getSimpleName(), android.R.id.content);
        // Finished after its check; the walk goes on from the screen that opened it.
        opened.finish();
    }
}
