/*
 * Base class for background work that can be retried. A subclass supplies the action, the start
 * delay and whether the job still needs to run, and the job drives a task built on the dispatcher.
 * start schedules the task, and each run calls doAction. onComplete then either reschedules after
 * the delay that failAndRetry recorded, or marks the job finished and tells the JobParams
 * listener. The running and completed flags, the failed attempt count and the retry delay are
 * state shared across these methods.
 */
package app.sdk.core.job.internal;

import androidx.annotation.NonNull;

import com.kochava.core.task.action.internal.TaskAction;
import com.kochava.core.task.action.internal.TaskFailedException;

import app.sdk.core.task.manager.internal.Dispatcher;
import task.runner.Task;
import task.runner.TaskResultListener;
import task.runner.TaskThread;

/**
 * A unit of work run on the dispatcher, retried after a delay when it asks for it. The task uses
 * this job as its lock, so the synchronized methods here share it.
 */
public abstract class Job implements JobApi, TaskAction, TaskResultListener {
    @NonNull
    private final Dispatcher dispatcher;
    @NonNull
    private final JobParams listener;
    @NonNull
    private final Task task;
    /**
     * True from start until the final completion. Calls to start in between are ignored, and
     * retries keep it true.
     */
    private boolean running = false;
    private boolean completed = false;
    private int failedAttempts = 0;
    /**
     * Set by failAndRetry for the run that is ending; negative means no retry.
     */
    private long retryDelayMillis = -1;

    protected Job(@NonNull final Dispatcher dispatcher,
                  @NonNull final TaskThread thread,
                  @NonNull final JobParams listener) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        // The job passes itself as both the action and the completion listener, so doAction and
        // onComplete are the task's entry points into this class.
        this.task = dispatcher.buildTask(thread, this, this);
    }

    /**
     * The work of one run, on the job's thread.
     */
    protected abstract void doJobAction() throws TaskFailedException;

    protected abstract long getJobStartDelayMillis();

    protected abstract boolean isJobNeedsToStart();

    @Override
    public final synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        completed = false;
        failedAttempts = 0;
        // Each start begins a fresh cycle: completed is cleared and the attempt count goes back to
        // zero before the first run is scheduled.
        task.executeDelayed(getJobStartDelayMillis());
    }

    @Override
    public final boolean isReadyToStart() {
        synchronized (this) {
            if (running) {
                return false;
            }
        }
        return isJobNeedsToStart();
    }

    @Override
    public final synchronized boolean isCompleted() {
        return completed;
    }

    /**
     * The number of the current attempt, starting at 1.
     */
    protected final synchronized int getAttemptCount() {
        // After two calls to failAndRetry, the third run sees 3.
        return failedAttempts + 1;
    }

    /**
     * Makes the next attempt count as the first again.
     */
    protected final synchronized void resetAttemptCount() {
        failedAttempts = 0;
    }

    /**
     * Ends this run and runs the job again after the delay. Never returns normally.
     */
    protected final void failAndRetry(final long delayMillis) throws TaskFailedException {
        synchronized (this) {
            failedAttempts++;
            // A negative delay is clamped to 0, so every call here leads to a retry, and a delay
            // of 0 retries at once.
            retryDelayMillis = Math.max(0, delayMillis);
        }
        throw new TaskFailedException();
    }

    /**
     * Ends the job as unsuccessful, without a retry. Never returns normally.
     */
    protected final void failAndComplete() throws TaskFailedException {
        throw new TaskFailedException();
    }

    @Override
    public final synchronized void reset() {
        retryDelayMillis = -1;
    }

    /**
     * A job that no longer needs to start completes at once as successful.
     */
    @Override
    public final void doAction() throws TaskFailedException {
        if (!isJobNeedsToStart()) {
            return;
        }
        doJobAction();
    }

    /**
     * Called by the task on its handler thread with this job's lock held, so the listener is
     * called through the dispatcher instead.
     */
    @Override
    public final synchronized void onComplete(final boolean wasSuccessful, @NonNull final Task task) {
        // A failed run is retried only when a delay was recorded. The same task is rescheduled,
        // running stays true and the attempt count is kept. Otherwise the job finishes, and
        // success and final failure end the same way except for the flag passed on.
        if (!wasSuccessful && retryDelayMillis >= 0) {
            task.executeDelayed(retryDelayMillis);
            return;
        }
        running = false;
        completed = true;
        dispatcher.execute(new Runnable() {
            @Override
            public void run() {
                listener.onJobCompleted(Job.this, wasSuccessful);
            }
        });
    }
}
