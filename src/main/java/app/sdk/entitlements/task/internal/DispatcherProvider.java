/*
 * Creates one Dispatcher for the whole process on first use, using double-checked locking.
 */
package app.sdk.entitlements.task.internal;

import androidx.annotation.NonNull;

import app.sdk.core.task.manager.internal.Dispatcher;

public final class DispatcherProvider {
    @NonNull
    private static final Object lock = new Object();
    private static volatile Dispatcher dispatcher;

    private DispatcherProvider() { }

    /**
     * The SDK's one dispatcher, created on first use.
     */
    @NonNull
    public static Dispatcher getDispatcher() {
        // The volatile field lets later calls skip the lock once it is set. The second check
        // inside the lock stops two racing threads from each creating a dispatcher.
        if (dispatcher == null) {
            synchronized (lock) {
                if (dispatcher == null) {
                    dispatcher = Dispatcher.create();
                }
            }
        }
        return dispatcher;
    }
}
