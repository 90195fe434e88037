/*
 * Launches the app from its splash activity and follows up to five screens in a row. It watches
 * each screen until that screen starts the next one or 15 seconds of real time pass. Every change
 * in what the screen shows is printed. When the watching ends, the screen is saved as screenN.png,
 * and the activity it started is built with the same intent.
 */
package com.application.xeropan;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the program from its launcher under Robolectric against the
 * stand-in server, follows each screen it opens and prints what the screen shows; a PNG of each
 * screen goes to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        ProgramHost.startServer();
        Activity activity = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // The loop stops early when a screen started nothing.
        for (int screen = 1; screen <= 5 && activity != null; screen++) {
            Activity shown = activity;
            long end = System.currentTimeMillis() + 15000;
            String before = "";
            // Each pass moves the looper clock 200 ms and sleeps 50 ms of real time. A description
            // is printed only when it differs from the last one.
            while (System.currentTimeMillis() < end && Shadows.shadowOf(shown).peekNextStartedActivity() == null) {
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                String now = ProgramHost.describe(shown);
                if (!now.equals(before)) {
                    System.out.println("SCREEN " + now);
                    before = now;
                }
                Thread.sleep(50);
            }
            ProgramHost.savePng(shown, new File("target/screens/screen" + screen + ".png"));
            // get, unlike peek, takes the intent off the list. Building with that intent passes
            // its extras to the next screen.
            Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
            activity = next == null ? null
                    : (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
