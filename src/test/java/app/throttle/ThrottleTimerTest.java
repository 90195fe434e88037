package app.throttle;

import android.app.Application;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import entitlements.EntitlementsTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The throttle's rules beyond the plain window (which EntitlementsThrottleTest covers through the
 * SDK). A state that "is blocked" is one that lets the action go now; one that "is waiting" but
 * not blocked holds it for delayMillis.
 */
@RunWith(EntitlementsTestRunner.class)
@Config(application = Application.class)
public final class ThrottleTimerTest {
    @Before
    public void setWallClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @Test
    public void shorterIntervalEndsCurrentWindow() {
        final Throttle throttle = ThrottleTimer.create();
        throttle.setInterval(10000);
        assertTrue(throttle.evaluate().isBlocked());
        assertEquals(10000, throttle.evaluate().delayMillis());

        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        throttle.setInterval(1000);
        assertTrue(throttle.evaluate().isBlocked());
    }

    @Test
    public void negativeIntervalNeitherLetsGoNorWaits() {
        final Throttle throttle = ThrottleTimer.create();
        throttle.setInterval(-1);

        final ThrottleState state = throttle.evaluate();
        assertFalse(state.isBlocked());
        assertFalse(state.isWaiting());
    }
}
