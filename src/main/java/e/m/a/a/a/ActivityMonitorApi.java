/*
 * Exposes only subscription: no method removes a listener.
 */
package e.m.a.a.a;

import androidx.annotation.NonNull;

public interface ActivityMonitorApi {
    /**
     * Adds a listener; adding the same listener again has no effect.
     */
    void addListener(@NonNull ActivityMonitorListener listener);
}
