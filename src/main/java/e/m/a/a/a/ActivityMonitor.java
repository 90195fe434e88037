/*
 * Counts the app's started activities through the lifecycle callbacks and reports only the moves
 * from zero to one and from one to zero as active and inactive. Resumes are passed on as they
 * come. Each event copies the listener list under the monitor's lock, then runs the listener loop
 * on the dispatcher, outside that lock. Use create to get an instance, since it does the
 * registering. Events are not replayed, so a listener added while an activity is already started
 * gets no true event for that start.
 */
package e.m.a.a.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.sdk.core.task.manager.internal.Dispatcher;

/**
 * Follows the application's activities: the app is active while at least one is started.
 */
public final class ActivityMonitor implements ActivityMonitorApi, Application.ActivityLifecycleCallbacks {
    @NonNull
    private final Dispatcher dispatcher;
    @NonNull
    private final List<ActivityMonitorListener> listeners = new ArrayList<>();
    /**
     * Number of started, not yet stopped activities. onActivityStopped never lets it go below
     * zero.
     */
    private int startedCount = 0;

    private ActivityMonitor(@NonNull final Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Registers with the application of the context; without one, no activity is seen.
     */
    @NonNull
    public static ActivityMonitorApi create(@NonNull final Context context, @NonNull final Dispatcher dispatcher) {
        final ActivityMonitor monitor = new ActivityMonitor(dispatcher);
        final Context applicationContext = context.getApplicationContext();
        // Any other application context leaves the monitor unregistered, so the count stays at
        // zero and listeners hear nothing.
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(monitor);
        }
        return monitor;
    }

    @Override
    public final synchronized void addListener(@NonNull final ActivityMonitorListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public final synchronized void onActivityStarted(@NonNull final Activity activity) {
        startedCount++;
        // Example: A starts (count 1, true is sent), B starts (2, nothing sent), A stops (1), B
        // stops (0, false is sent).
        if (startedCount == 1) {
            notifyActiveChanged(true);
        }
    }

    @Override
    public final synchronized void onActivityStopped(@NonNull final Activity activity) {
        // Ignores a stop with no matching start, such as one for an activity started before
        // registration. Without this check the count would fall to -1, and the next start would
        // bring it to 0 without reporting.
        if (startedCount == 0) {
            return;
        }
        startedCount--;
        if (startedCount == 0) {
            notifyActiveChanged(false);
        }
    }

    @Override
    public final synchronized void onActivityResumed(@NonNull final Activity activity) {
        // The copy is made at event time, so a listener added after this point misses this resume
        // even though the loop runs later.
        final List<ActivityMonitorListener> snapshot = new ArrayList<>(listeners);
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                for (final ActivityMonitorListener listener : snapshot) {
                    listener.onActivityResumed(activity);
                }
            }
        });
    }

    private void notifyActiveChanged(final boolean isActive) {
        final List<ActivityMonitorListener> snapshot = new ArrayList<>(listeners);
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                for (final ActivityMonitorListener listener : snapshot) {
                    listener.onActivityActiveChanged(isActive);
                }
            }
        });
    }

    /**
     * These callbacks play no part in the count and do nothing.
     */
    @Override
    public final void onActivityCreated(@NonNull final Activity activity, @Nullable final Bundle savedInstanceState) { }

    @Override
    public final void onActivityPaused(@NonNull final Activity activity) { }

    @Override
    public final void onActivitySaveInstanceState(@NonNull final Activity activity, @NonNull final Bundle outState) { }

    @Override
    public final void onActivityDestroyed(@NonNull final Activity activity) { }
}
