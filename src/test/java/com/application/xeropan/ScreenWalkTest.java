package com.application.xeropan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.fragments.StartFragment;
import com.application.xeropan.game.GameActivity_;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Exploration: faults of each screen on a phone of 360 by 740 dp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    private static void settle(String what, BooleanSupplier condition) throws InterruptedException {
        ProgramHost.waitUntil(what, 15000, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static void report(String screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        ProgramHost.frames(root, 30);
        List<String> faults = ProgramHost.layoutFaults(root);
        System.out.println("SCREEN " + screen + " " + root.getWidth() + "x" + root.getHeight() + " faults " + faults.size());
        for (String fault : faults) {
            System.out.println("  " + fault);
        }
        ProgramHost.savePng(activity, new File("target/walk/" + screen + ".png"));
    }

    private static void tryTap(String screen, View view) {
        try {
            ProgramHost.tap(view);
        } catch (Throwable e) {
            System.out.println("TAPFAIL " + screen + " " + e.getMessage());
        }
    }

    @Test
    public void newUser() throws Exception {
        ProgramHost.dropSingletonBeans();
        XeropanApplication app = XeropanApplication_.getInstance();
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        settle("start", () -> splash.getSupportFragmentManager().findFragmentById(R.id.loginFragment) instanceof StartFragment
                && splash.getSupportFragmentManager().findFragmentById(R.id.loginFragment).isResumed());
        StartFragment start = (StartFragment) splash.getSupportFragmentManager().findFragmentById(R.id.loginFragment);
        report("01-start", splash);
        tryTap("sheet", splash.findViewById(R.id.newStartClickableHintContainer));
        settle("sheet", () -> true);
        report("02-signin-sheet", splash);
        splash.onBackPressed();
        settle("back", () -> true);
        report("03-after-back", splash);
        tryTap("startButton", splash.findViewById(R.id.newStartButton));
        settle("lang", () -> true);
        report("04-language", splash);
    }

    /** Builds the screen the activity started last, lets it run three seconds and reports it. */
    private static Activity openNext(Activity from, String screen) throws Exception {
        Intent next = null;
        for (Intent started; (started = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            next = started;
        }
        if (next == null || next.getComponent() == null) {
            System.out.println("NOSTART " + screen);
            return null;
        }
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 30; i++) {
            ProgramHost.frames(shown.getWindow().getDecorView(), 6);
            Thread.sleep(50);
        }
        report(screen + "-" + shown.getClass().getSimpleName(), shown);
        return shown;
    }

    private static void tapAndOpen(Activity from, View view, String screen) throws Exception {
        if (view == null) {
            System.out.println("NOVIEW " + screen);
            return;
        }
        while (Shadows.shadowOf(from).getNextStartedActivity() != null) {
        }
        tryTap(screen, view);
        for (int i = 0; i < 20; i++) {
            ProgramHost.frames(from.getWindow().getDecorView(), 6);
            Thread.sleep(50);
        }
        if (openNext(from, screen) == null) {
            report(screen, from);
        }
    }

    @Test
    public void knownUser() throws Exception {
        Intent intent = Shadows.shadowOf(ProgramHost.startAs("seed-token-anna-1001")).getNextStartedActivity();
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, intent).setup().get();
        settle("island", () -> ProgramHost.describe(game).contains("Level ") && !game.launchIslandLoadingViewIsVisible());
        ProgramHost.frames(game.getWindow().getDecorView(), 120);
        report("10-island", game);
        tapAndOpen(game, game.findViewById(R.id.openThematicListButton), "10a-thematic");
        tapAndOpen(game, game.findViewById(R.id.levelChooser), "10b-levels");
        game.onBackPressed();
        ProgramHost.frames(game.getWindow().getDecorView(), 60);
        tryTap("lib", game.findViewById(R.id.libraryButton));
        ProgramHost.frames(game.getWindow().getDecorView(), 120);
        report("11-library", game);
        int[] entries = {R.id.expressionLearnerButton, R.id.teachBotButton, R.id.grammarButton, R.id.fullCatalogueButton};
        for (int entry : entries) {
            tapAndOpen(game, game.findViewById(entry), "11-" + game.getResources().getResourceEntryName(entry));
        }
        tryTap("profile", game.findViewById(R.id.profileButton));
        ProgramHost.frames(game.getWindow().getDecorView(), 120);
        report("12-profile", game);
        tapAndOpen(game, game.findViewById(R.id.settingsContainer), "12a-settings");
        tryTap("shop", game.findViewById(R.id.shopButton));
        ProgramHost.frames(game.getWindow().getDecorView(), 120);
        report("13-shop", game);
        tapAndOpen(game, game.findViewById(R.id.cardOne), "13a-product");
    }
}
