/*
 * Receives the monitor's events, which the dispatcher runs after they occur.
 */
package e.m.a.a.a;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Called on a dispatcher thread.
 */
public interface ActivityMonitorListener {
    void onActivityResumed(@NonNull Activity activity);

    /**
     * True when the first activity starts, false when the last one stops.
     */
    void onActivityActiveChanged(boolean isActive);
}
