/*
 * Owns the SDK's threads: a cached pool for parallel work, a single-thread executor for serial
 * work, a handler thread and a main-thread handler, all created together with the dispatcher.
 * buildTask gives these to TaskRunner, along with the dispatcher itself as the TaskObserver.
 * execute runs plain runnables on the pool, and their failures go to the registered uncaught
 * exception listeners.
 */
package app.sdk.core.task.manager.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import e.m.a.k.c.a.UncaughtExceptionListener;
import task.runner.Task;
import task.runner.TaskObserver;
import task.runner.TaskResultListener;
import task.runner.TaskRunner;
import task.runner.TaskThread;

/**
 * Runs tasks and runnables off the caller's thread. Parallel task threads share a pool, the
 * others run one at a time; timing and completion go through a handler thread of its own.
 */
public final class Dispatcher implements TaskObserver {
    @NonNull
    private final Handler handler;
    @NonNull
    private final Handler uiHandler;
    @NonNull
    private final ExecutorService parallelExecutor = Executors.newCachedThreadPool();
    @NonNull
    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
    @NonNull
    private final List<UncaughtExceptionListener> listeners = new ArrayList<>();

    private Dispatcher() {
        // The thread must be started before its looper is read, because getLooper returns null for
        // a thread that is not alive.
        final HandlerThread handlerThread = new HandlerThread("Dispatcher");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @NonNull
    public static Dispatcher create() {
        return new Dispatcher();
    }

    public final synchronized void addUncaughtExceptionListener(@NonNull final UncaughtExceptionListener listener) {
        // Removing the listener first keeps each one in the list only once. Adding an existing
        // listener again moves it to the end, so it is told last.
        listeners.remove(listener);
        listeners.add(listener);
    }

    /**
     * Builds a task that runs the action on the given thread and reports each completion.
     */
    @NonNull
    public final Task buildTask(@NonNull final TaskThread thread,
                                @NonNull final TaskAction action,
                                @NonNull final TaskResultListener completeCallback) {
        // All serial tasks share one executor thread, so they run one after another in the order
        // they were submitted.
        final ExecutorService executor = thread.isParallel ? parallelExecutor : serialExecutor;
        return TaskRunner.create(handler, uiHandler, executor, thread, this, action, completeCallback);
    }

    /**
     * Runs the runnable on a pool thread; anything it throws goes to the uncaught exception
     * listeners.
     */
    public final void execute(@NonNull final Runnable runnable) {
        parallelExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (@NonNull final Throwable t) {
                    // Catching Throwable keeps a failing runnable from reaching the pool thread's
                    // own handler; the listeners get the thread and the error instead. With no
                    // listeners registered, the error is dropped.
                    onUncaughtError(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * A queued task runs at once; its executor does the ordering.
     */
    @Override
    public final void enqueue(@NonNull final Task task) {
        task.execute();
    }

    /**
     * Nothing is kept per task, so a finished task needs no bookkeeping.
     */
    @Override
    public final void dequeue(@NonNull final Task task) { }

    @Override
    public final void onUncaughtError(@NonNull final Thread thread, @NonNull final Throwable t) {
        final List<UncaughtExceptionListener> snapshot;
        synchronized (this) {
            // The list is copied under the lock, and the listeners are called after the lock is
            // released. A listener can therefore add listeners without a concurrent modification
            // error, and the lock is not held while it runs.
            snapshot = new ArrayList<>(listeners);
        }
        for (final UncaughtExceptionListener listener : snapshot) {
            listener.onUncaughtException(thread, t);
        }
    }
}
