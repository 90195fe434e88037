package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.CertificationActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.SimpleWebViewActivity_;
import com.application.xeropan.android.XeropanApplication_;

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

    private static void tap(RecyclerView list, View item) {
        long now = SystemClock.uptimeMillis();
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aCompletedIslandOpensItsCertificate() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        CertificationActivity_ certificates = Robolectric.buildActivity(CertificationActivity_.class,
                CertificationActivity_.intent(XeropanApplication_.getInstance()).get()).setup().visible().get();
        RecyclerView list = certificates.findViewById(R.id.recyclerView);
        ProgramHost.waitUntil("the islands", 15000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        String screen = ProgramHost.describe(certificates);
        assertTrue(screen, screen.contains("20 / 24 stars"));

        ShadowActivity shadow = Shadows.shadowOf(certificates);
        while (shadow.getNextStartedActivity() != null) {
            // the screens the program started before this one
        }
        tap(list, list.getChildAt(0));
        ProgramHost.waitUntil("the certificate", 15000, () -> shadow.peekNextStartedActivity() != null);
        Intent certificate = shadow.getNextStartedActivity();
        assertEquals(SimpleWebViewActivity_.class.getName(), certificate.getComponent().getClassName());
        assertTrue(certificate.getExtras().toString(), certificate.getExtras().toString().contains("Anna Kovács"));
    }
}
