/*
 * Lazily creates one shared LogManagerApi using double-checked locking; the volatile field lets
 * later callers skip the lock once it is set.
 */
package app.logging;

import androidx.annotation.NonNull;

import e.m.a.f.a.LogManager;
import e.m.a.f.a.LogManagerApi;

public final class LoggerProvider {
    @NonNull
    public static LogManagerApi getLogger() {
        if (logger == null) {
            synchronized (lock) {
                if (logger == null) {
                    logger = LogManager.create();
                }
            }
        }
        return logger;
    }

    @NonNull
    private static volatile LogManagerApi logger;
    @NonNull
    private static final Object lock = new Object();
}
