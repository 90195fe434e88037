/*
 * Drives one TaskAction through the states Pending, Delayed, Queued, Started and Completed.
 * start() or executeDelayed() moves it to Queued, at once or after a delay via requeuer, and tells
 * the observer through enqueue(). The observer then calls execute(), which marks it Started and
 * posts run() to the UI handler or submits it to the executor. run() performs the action and posts
 * finisher to the handler, which marks it Completed, fires callbacks and calls dequeue(). All
 * state changes take the action's monitor; runId lets a stale run detect that a newer execute()
 * replaced it.
 */
package task.runner;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.task.action.internal.TaskFailedException;
import com.kochava.core.task.action.internal.TaskAction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import task.callback.TaskCallback;

public final class TaskRunner implements Task, Runnable
{
    /**
     * Variant with no result listener; completeCallback is null, so finisher skips it.
     */
    public static Task create(
            @NonNull final Handler handler,
            @NonNull final Handler uiHandler,
            @NonNull final ExecutorService executor,
            @NonNull final TaskThread thread,
            @NonNull final TaskObserver listener,
            @NonNull final TaskAction action )
    {
        return new TaskRunner( handler, uiHandler, executor, thread, listener, action, null );
    }

    public static Task create(
            @NonNull final Handler handler,
            @NonNull final Handler uiHandler,
            @NonNull final ExecutorService executor,
            @NonNull final TaskThread thread,
            @NonNull final TaskObserver listener,
            @NonNull final TaskAction action,
            @NonNull final TaskResultListener completeCallback )
    {
        return new TaskRunner( handler, uiHandler, executor, thread, listener, action, completeCallback );
    }

    /**
     * Separate from lock so doAction() never overlaps itself, for example when a reset and
     * re-executed task starts again while an earlier run is still inside the action.
     */
    private final Object runLock = new Object();

    private final Handler                handler;
    private final Handler                uiHandler;
    private final ExecutorService        executor;
    private final TaskThread             thread;
    private final TaskObserver           listener;
    private final TaskAction             action;
    private final TaskResultListener     completeCallback;
    private final TaskRequeuer            requeuer        = new TaskRequeuer();
    private final   TaskFinisher        finisher        = new TaskFinisher();
    /**
     * volatile so the isX() checks read the latest state even outside the lock.
     */
    private volatile    TaskState           state           = TaskState.Pending;
    private              TaskCallback        onFinished      = null;
    /**
     * Set only for executor submissions, so reset() can withdraw a submission that has not started
     * yet.
     */
    private                Future              future          = null;
    private                boolean             successful      = false;
    /**
     * Bumped by every execute(); run() keeps the value it started with, and a mismatch means a
     * newer execution took over.
     */
    private volatile       int                 runId           = 0;
    private        final Object lock;

    private TaskRunner(
            @NonNull final Handler handler,
            @NonNull final Handler uiHandler,
            @NonNull final ExecutorService executor,
            @NonNull final TaskThread thread,
            @NonNull final TaskObserver listener,
            @NonNull final TaskAction action,
            @Nullable final TaskResultListener completeCallback )
    {
        // State changes are guarded by the action itself
        this.lock = action;
        this.handler = handler;
        this.uiHandler = uiHandler;
        this.executor = executor;
        this.thread = thread;
        this.listener = listener;
        this.action = action;
        this.completeCallback = completeCallback;
    }

    @NonNull
    @Override
    public final TaskThread getThread()
    {
        return thread;
    }

    @Override
    public final void execute()
    {
        synchronized ( lock )
        {
            // Only a Queued task starts, so a repeated execute() from the observer cannot run the
            // action twice.
            if ( !isQueued() )
                return;
            state = TaskState.Started;
            runId++;
            // UI tasks go through the UI handler; Worker and IO tasks go to the executor, and the
            // Future is kept for cancellation.
            if ( thread == TaskThread.UI )
                uiHandler.post( this );
            else
                future = executor.submit( this );
        }
    }

    @Override
    public final void executeDelayed( final long delayMillis )
    {
        synchronized ( lock )
        {
            // Only Pending or Completed tasks can be scheduled, so a finished task can be rerun
            // while Delayed, Queued or Started ones ignore the call.
            if ( !isPending() && !isCompleted() )
                return;

            action.reset();

            // start() passes 0 and is enqueued at once; a delay of 500 leaves the task Delayed
            // until requeuer fires 500 ms later.
            if ( delayMillis <= 0 )
            {
                state = TaskState.Queued;
                listener.enqueue( this );
            }
            else
            {
                state = TaskState.Delayed;
                handler.postDelayed( requeuer, delayMillis );
            }
        }
    }

    @Override
    public final boolean isQueued()
    {
        return state == TaskState.Queued;
    }

    /**
     * Returns the task to Pending and removes every pending post of requeuer, finisher and run().
     * A run already inside doAction() keeps going, but its isStarted() check then fails and it
     * records no success.
     */
    public final void reset()
    {
        synchronized ( lock )
        {
            state = TaskState.Pending;
            successful = false;
            action.reset();
            handler.removeCallbacks( requeuer );
            handler.removeCallbacks( finisher );
            uiHandler.removeCallbacks( this );
            if ( future != null )
            {
                // false does not interrupt a run already in progress; it only stops one that has
                // not begun.
                future.cancel( false );
                future = null;
            }
        }
    }

    @Override
    public final void cancel()
    {
        synchronized ( lock )
        {
            // Every state but Completed qualifies, so cancelling a finished task changes nothing
            // and does not call dequeue() twice.
            if ( isPending() || isDelayed() || isQueued() || isStarted() )
            {
                reset();
                // Set after reset(), which would otherwise leave the task Pending.
                state = TaskState.Completed;
                listener.dequeue( this );
            }
        }
    }

    public final boolean isCompleted()
    {
        return state == TaskState.Completed;
    }

    public final boolean isDelayed()
    {
        return state == TaskState.Delayed;
    }

    public final boolean isPending()
    {
        return state == TaskState.Pending;
    }

    public final boolean isStarted()
    {
        return state == TaskState.Started;
    }

    @SuppressWarnings( "BooleanMethodIsAlwaysInverted" )
    public final boolean wasSuccessful()
    {
        // Reports success only once Completed; while pending or running it is always false.
        synchronized ( lock )
        {
            if ( isCompleted() )
                return successful;
        }
        return false;
    }

    @Override
    public final void run()
    {
        final int id;
        synchronized ( lock )
        {
            // A task cancelled or reset between being posted and running leaves here without
            // touching the action.
            if ( !isStarted() ) return;
            id = runId;
        }

        try
        {
            // doAction() runs outside the state lock, so cancel() is not blocked by it. runLock keeps
            // two runs from overlapping.
            synchronized ( runLock )
            {
                action.doAction();

                // If the task was cancelled or scheduled again during doAction(), it returns without
                // recording success or posting the finisher.
                if ( !isStarted() || id != runId )
                    return;

                // Written inside runLock after the staleness check, so a cancelled or replaced run
                // never records success.
                successful = true;
            }
        }
        catch ( final TaskFailedException ignore )
        {
            // An expected failure is recorded without being reported to the observer.
            successful = false;
        }
        catch ( final Throwable t )
        {
            successful = false;
            // Any other error is reported to the observer along with the thread it happened on.
            listener.onUncaughtError( Thread.currentThread(), t );
        }

        // A stale run posts nothing; a current one posts finisher even after failure, and finisher
        // itself drops it if the task is no longer Started.
        if ( id == runId )
            handler.post( finisher );
    }

    @Override
    public final void start()
    {
        // Starting means scheduling with no delay, so it follows executeDelayed()'s state rules.
        executeDelayed( 0 );
    }

    private final class TaskFinisher implements Runnable
    {
        @Override
        public final void run()
        {
            synchronized ( lock )
            {
                // Ignores posts that outlived a cancel or reset.
                if ( !isStarted() ) return;
                // Set before the callbacks so wasSuccessful() inside them returns the recorded
                // result; the lock is reentrant, so that call does not block.
                state = TaskState.Completed;
                if ( completeCallback != null )
                    completeCallback.onComplete( wasSuccessful(), TaskRunner.this );
                if ( onFinished != null )
                    onFinished.onComplete();
                listener.dequeue( TaskRunner.this );
            }
        }
    }

    private final class TaskRequeuer implements Runnable
    {
        @Override
        public final void run()
        {
            synchronized ( lock )
            {
                // A cancel or reset during the delay leaves the task non-Delayed, and the stale
                // post is dropped.
                if ( !isDelayed() ) return;
                state = TaskState.Queued;
                listener.enqueue( TaskRunner.this );
            }
        }
    }
}
