/*
 * Checks one edge case of the throttle directly, outside the SDK. Under the rules in the class
 * comment, a state that is neither blocked nor waiting stops the action.
 */
package app.throttle;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import entitlements.EntitlementsTestRunner;

import static org.junit.Assert.assertFalse;

/**
 * The throttle's rule for a negative interval (EntitlementsThrottleTest covers its window through
 * the SDK). A state that "is blocked" lets the action go now; one that "is waiting" and not
 * blocked holds it for delayMillis; one that is neither stops it.
 */
@RunWith(EntitlementsTestRunner.class)
@Config(application = Application.class)
public final class ThrottleTimerTest {
    @Test
    public void negativeIntervalNeitherLetsGoNorWaits() {
        final Throttle throttle = ThrottleTimer.create();
        // A negative interval is the case under test. The evaluation must neither release the
        // action nor schedule it.
        throttle.setInterval(-1);

        final ThrottleState state = throttle.evaluate();
        assertFalse(state.isBlocked());
        assertFalse(state.isWaiting());
    }
}
