package app.logging;

import androidx.annotation.NonNull;

import e.m.a.f.a.d_2;
import e.m.a.f.a.e_2;

public final class LoggerProvider {
    /**
     * Creates the shared logger on first use. The second null check inside the lock stops two
     * threads from both creating one.
     */
    @NonNull
    public static e_2 getLogger() {
        if (logger == null) {
            synchronized (lock) {
                if (logger == null) {
                    logger = d_2.a();
                }
            }
        }
        return logger;
    }

    @NonNull
    private static e_2 logger;
    @NonNull
    private static final Object lock = new Object();
}
