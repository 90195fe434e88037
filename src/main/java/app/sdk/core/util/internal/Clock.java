/*
 * Static time helpers: wall-clock and monotonic readings in milliseconds, and conversions between
 * milliseconds and seconds.
 */
package app.sdk.core.util.internal;

import android.os.SystemClock;

public final class Clock {
    private Clock() { }

    /**
     * Wall clock time in milliseconds.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds since boot, unaffected by changes to the wall clock.
     */
    public static long elapsedMillis() {
        return SystemClock.elapsedRealtime();
    }

    public static double millisToSeconds(final long millis) {
        return millis / 1000.0;
    }

    public static long secondsToMillis(final double seconds) {
        // Rounds to the nearest millisecond, so 2.5 s gives 2500 and 0.0004 s gives 0.
        return Math.round(seconds * 1000.0);
    }
}
