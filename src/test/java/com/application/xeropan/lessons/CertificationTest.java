/*
 * A test walks from the game screen through the profile to the certificates list, then opens a
 * completed island's certificate. Each screen is rebuilt by hand from the intent the previous one
 * started, because Robolectric only records started activities. Waits poll either by drawing
 * frames or on the started-activity queue.
 */
package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.CertificationActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SimpleWebViewActivity_;
import com.application.xeropan.game.GameActivity_;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The certificates screen lists the islands with the user's stars on them; a completed island
 * opens its certificate, made out by the server to the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Test
    public void aCompletedIslandOpensItsCertificate() throws Exception {
        // Signing in starts the game screen; its intent is taken off the queue and built by hand.
        Intent launched = Shadows.shadowOf(ProgramHost.startAs("seed-token-anna-1001")).getNextStartedActivity();
        // visible() attaches the window, so taps land on drawn views.
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, launched).setup().visible().get();
        // Waits until the island's loading view is no longer shown.
        LessonPages.frames(game, "the island", () -> !game.launchIslandLoadingViewIsVisible());
        ProgramHost.tap(game.findViewById(R.id.profileButton));
        // The button must exist and the profile must show the user's full name, which proves the
        // profile's data has loaded.
        LessonPages.frames(game, "the profile's certificate button", () -> game.findViewById(R.id.certButtonLayout) != null
                && ProgramHost.describe(game).contains("Anna Kovács"));
        View button = game.findViewById(R.id.certButtonLayout);
        // The user scrolls the profile down to the button.
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        // The condition is already met; the call only lets frames be drawn with the scroll applied
        // before the screenshot.
        LessonPages.frames(game, "the button shown", () -> true);
        ProgramHost.savePng(game, new File("target/screens/profile-certificate.png"));
        ProgramHost.tap(button);
        // peek leaves the intent queued, so the next line can take it.
        LessonPages.frames(game, "the certificates screen", () -> Shadows.shadowOf(game).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(CertificationActivity_.class.getName(), opened.getComponent().getClassName());
        CertificationActivity_ certificates = Robolectric.buildActivity(CertificationActivity_.class, opened).setup().visible().get();
        RecyclerView list = certificates.findViewById(R.id.recyclerView);
        // Three islands in the adapter and all three rows laid out as children.
        ProgramHost.waitUntil("the islands", 15000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        String screen = ProgramHost.describe(certificates);
        // The first island's star total as the server gave it.
        assertTrue(screen, screen.contains("20 / 24 stars"));

        // The queue still holds intents started before this point; draining it ensures the next
        // intent comes from the row tap.
        ShadowActivity shadow = Shadows.shadowOf(certificates);
        while (shadow.getNextStartedActivity() != null) {
            // the screens the program started before this one
        }
        // The first row is the completed island.
        ProgramHost.tap(list.getChildAt(0));
        ProgramHost.waitUntil("the certificate", 15000, () -> shadow.peekNextStartedActivity() != null);
        Intent certificate = shadow.getNextStartedActivity();
        assertEquals(SimpleWebViewActivity_.class.getName(), certificate.getComponent().getClassName());
        // The certificate is made out to the signed-in user, so the extras must contain the user's
        // full name.
        assertTrue(certificate.getExtras().toString(), certificate.getExtras().toString().contains("Anna Kovács"));
    }
}
