package app.throttle;

/**
 * Result snapshot of a {@link Throttle state check}.
 * <ul>
 *     <li>If this represents a check of a disabled throttle, so
 *     {@link #isBlocked()} returns false, {@link #isWaiting()} returns false, and
 *     {@link #delayMillis()} returns 0.</li>
 *     <li>If this represents the initial check of a throttle, so
 *     {@link #isBlocked()} returns true, {@link #isWaiting()} returns true, and
 *     {@link #delayMillis()} returns 0.</li>
 *     <li>If this represents a blocked check of a throttle, so
 *     {@link #isBlocked()} returns false, {@link #isWaiting()} returns true, and
 *     {@link #delayMillis()} returns greater than 0.</li>
 * </ul>
 */
public interface ThrottleState
{
    boolean isBlocked();

    /**
     * Among ThrottleResult values, only idle() returns false here.
     */
    boolean isWaiting();

    /**
     * Never negative for ThrottleResult values, which clamp at zero.
     */
    long delayMillis();
}
