package e.m.a.k.c.a;

import androidx.annotation.NonNull;

/**
 * A single-method callback that takes a thread and a throwable, both declared non-null.
 */
public interface UncaughtExceptionListener {
    /**
     * Called with anything a dispatched task or runnable threw.
     */
    void onUncaughtException(@NonNull Thread thread, @NonNull Throwable throwable);
}
