/*
 * Lets an action through once per time window and tells later callers how long to wait. A negative
 * interval disables it and zero admits every call; otherwise evaluate() first rolls an expired
 * window forward, then admits the window's first call or returns the remaining time.
 */
package app.throttle;

import androidx.annotation.NonNull;

import app.sdk.core.util.internal.Clock;

@SuppressWarnings( "all" )
public final class ThrottleTimer implements Throttle
{
    public static Throttle create()
    {
        return new ThrottleTimer();
    }

    private long    interval = 0;
    private long    lastTime = 0;
    private boolean pending  = false;

    private ThrottleTimer() {}

    @Override
    public final synchronized void setInterval( final long interval )
    {
        this.interval = interval;
        // Re-checking the window here means a shorter interval can end the current window at once.
        updateWindow();
    }

    @Override
    public final synchronized boolean isDisabled()
    {
        return interval < 0;
    }

    @Override
    public final synchronized @NonNull ThrottleState evaluate()
    {
        if ( isDisabled() )
            return ThrottleResult.idle();
        if ( isUnlimited() )
            return ThrottleResult.immediate();

        updateWindow();

        if ( pending )
            return ThrottleResult.withDelay( lastTime + interval - Clock.currentTimeMillis() );

        // Marks the window as used, so later calls in the same window get a delay instead.
        pending = true;
        return ThrottleResult.immediate();
    }

    public final synchronized boolean isUnlimited()
    {
        return interval == 0;
    }

    private void updateWindow()
    {
        final long currentTime = Clock.currentTimeMillis();

        // lastTime starts at 0, so the first evaluate() normally opens a fresh window at the
        // current time.
        if ( currentTime >= lastTime + interval )
        {
            lastTime = currentTime;
            pending = false;
        }
    }
}
