/*
 * Lets tests read the SDK's log and its persisted report queue, and drive the SDK's dispatcher
 * looper, whose thread is named Dispatcher. The dispatcher runs apart from the test thread, so
 * waitUntil polls with real sleeps. Delayed tasks run only when advance idles that looper on
 * Robolectric's clock.
 */
package entitlements;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a test sees of the SDK: its log, its report queue as kept in its prefs store, and its
 * delayed tasks. The SDK delays its retries on its dispatcher's looper, which runs on
 * Robolectric's clock: a delayed retry waits until the test advances that clock.
 */
final class SdkObserver {
    private static final long TIMEOUT_MILLIS = 20000;

    private SdkObserver() { }

    /** Whether the SDK logged a message ending with the given text. */
    static boolean logged(final String message) {
        // Only the Entitlements tag is searched, and only the end of each message is compared, so
        // text the SDK puts in front does not matter.
        return ShadowLog.getLogsForTag("Entitlements").stream().anyMatch(log -> log.msg.endsWith(message));
    }

    /** The number of reports in the SDK's queue, as kept in its prefs store. */
    static int queuedReports(final Context context) {
        try {
            // Reads the same prefs file and key as the SDK's queue. A missing key counts as an
            // empty queue; unparsable JSON fails the test.
            return new JSONArray(context.getSharedPreferences(
                    "com.kochava.entitlements.entitlements.profile.reportqueue", Context.MODE_PRIVATE)
                    .getString("items", "[]")).length();
        } catch (final JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits, polling, until the condition holds; fails after a bounded time. */
    static void waitUntil(final String what, final BooleanSupplier condition) {
        // The deadline uses real time because Robolectric's clock moves only when a test advances
        // it, so it would never reach the deadline.
        final long deadline = System.nanoTime() + TIMEOUT_MILLIS * 1000000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                fail("Timed out waiting until " + what);
            }
            try {
                Thread.sleep(10);
            } catch (final InterruptedException e) {
                // Restores the interrupt flag before failing, so the runner still sees it.
                Thread.currentThread().interrupt();
                fail("Interrupted waiting until " + what);
            }
        }
    }

    /**
     * Waits until the SDK has a delayed task (a retry or a throttled send) scheduled, and
     * returns how far ahead of the clock it is.
     */
    static long nextDelayedTaskMillis() {
        final long[] delay = new long[1];
        waitUntil("a delayed task is scheduled", () -> {
            // Task time minus current uptime; for example, a task at 6000 with uptime 5000 gives
            // 1000. A result of 0 or less keeps waiting. If no Dispatcher looper exists yet,
            // dispatcherLooper's AssertionError leaves waitUntil at once.
            delay[0] = shadowOf(dispatcherLooper()).getNextScheduledTaskTime().toMillis()
                    - SystemClock.uptimeMillis();
            return delay[0] > 0;
        });
        return delay[0];
    }

    /** Advances the clock and runs the SDK's tasks that fall due. */
    static void advance(final long millis) {
        // Moves the clock by the given time and runs each task on the dispatcher's looper as it
        // falls due, so a retry due in 1000 ms runs during advance(1000).
        shadowOf(dispatcherLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Looper dispatcherLooper() {
        for (final Looper looper : ShadowLooper.getAllLoopers()) {
            if ("Dispatcher".equals(looper.getThread().getName())) {
                return looper;
            }
        }
        throw new AssertionError("The SDK's dispatcher has no looper yet");
    }
}
