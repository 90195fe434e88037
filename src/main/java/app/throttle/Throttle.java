package app.throttle;

import androidx.annotation.NonNull;

/**
 * Throttle that limits actions to no more than once per window.
 * <p>
 * Window begins when the action occurs.
 */
@SuppressWarnings( "all" )
public interface Throttle
{
    /**
     * Negative disables and zero removes the limit in ThrottleTimer.
     */
    void setInterval( final long interval );

    boolean isDisabled();

    /**
     * Each call returns a new snapshot.
     */
    @NonNull
    ThrottleState evaluate();
}
