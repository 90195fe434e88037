/*
 * Loads persisted state once on a dispatcher thread and lets other threads wait for it. load
 * queues a task that calls loadProfile under loadRunLock, sets loaded under loadedLock, wakes
 * every waiter and then calls the listener. The long load and the flag sit under separate locks,
 * so waitUntilLoaded can time out while loadProfile is still running.
 */
package com.kochava.core.profile.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import app.sdk.core.task.manager.internal.Dispatcher;

/**
 * Runs loadProfile once on the dispatcher. Subclasses call waitUntilLoaded before reading what it
 * loaded.
 */
public abstract class BaseProfile implements ProfileApi {
    @NonNull
    protected final Context context;
    @NonNull
    protected final Dispatcher dispatcher;
    /**
     * Held for the whole load, so two loads never run together.
     */
    @NonNull
    private final Object loadRunLock = new Object();
    @NonNull
    private final Object loadedLock = new Object();
    /**
     * Guarded by loadedLock; goes from false to true once and never back.
     */
    private boolean loaded = false;

    protected BaseProfile(@NonNull final Context context, @NonNull final Dispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }

    /**
     * Loads the persisted state. Runs on a dispatcher thread.
     */
    protected abstract void loadProfile();

    @Override
    public final void load(@NonNull final ProfileLoadedListener listener) {
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (loadRunLock) {
                    // Checked inside loadRunLock, so a load queued behind a running one sees the
                    // flag and skips loadProfile.
                    if (!isLoaded()) {
                        loadProfile();
                        synchronized (loadedLock) {
                            loaded = true;
                            loadedLock.notifyAll();
                        }
                    }
                }
                // Called outside both locks on every load call, even when nothing was loaded; if
                // loadProfile throws, loaded stays false and the listener is not called.
                listener.onProfileLoaded();
            }
        });
    }

    private boolean isLoaded() {
        synchronized (loadedLock) {
            return loaded;
        }
    }

    /**
     * Blocks until the profile has loaded.
     *
     * @throws ProfileLoadException If it has not loaded within the timeout.
     */
    protected final void waitUntilLoaded(final long timeoutMillis) throws ProfileLoadException {
        // nanoTime ignores wall-clock changes; e.g. 500 ms becomes 500,000,000 ns.
        final long deadline = System.nanoTime() + timeoutMillis * 1000000L;
        synchronized (loadedLock) {
            while (!loaded) {
                final long remaining = (deadline - System.nanoTime()) / 1000000L;
                // A timeout of 0 or less throws at once unless already loaded; under 1 ms left
                // rounds down to 0 and throws, so wait(0), an unbounded wait, is never called.
                if (remaining <= 0) {
                    throw new ProfileLoadException("Profile not loaded within " + timeoutMillis + " ms");
                }
                try {
                    loadedLock.wait(remaining);
                } catch (@NonNull final InterruptedException e) {
                    // Restores the interrupt flag that catching the exception cleared.
                    Thread.currentThread().interrupt();
                    throw new ProfileLoadException("Interrupted while waiting for the profile");
                }
            }
        }
    }
}
