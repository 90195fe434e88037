/*
 * Immutable ThrottleState values made only by three factories: idle() for a disabled throttle,
 * immediate() when the action may run now, and withDelay() when it must wait.
 */
package app.throttle;

public final class ThrottleResult implements ThrottleState
{
    public static ThrottleState withDelay( final long delayMillis )
    {
        // Negative delays are clamped, so withDelay(-30) reports 0 rather than a time already
        // past.
        return new ThrottleResult( false, true, Math.max( 0, delayMillis ) );
    }

    public static ThrottleState immediate()
    {
        return new ThrottleResult( true, true, 0 );
    }

    public static ThrottleState idle()
    {
        return new ThrottleResult( false, false, 0 );
    }

    private final boolean blocked;
    private final boolean waiting;
    private final long delay;

    private ThrottleResult(
        final boolean blocked,
        final boolean waiting,
        final long delay )
    {
        this.blocked = blocked;
        this.waiting = waiting;
        this.delay = delay;
    }

    @Override
    public final boolean isBlocked()
    {
        return this.blocked;
    }

    @Override
    public final boolean isWaiting()
    {
        return this.waiting;
    }

    @Override
    public final long delayMillis()
    {
        return this.delay;
    }
}
