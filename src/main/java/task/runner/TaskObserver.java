/*
 * Receives tasks entering and leaving the queue, plus uncaught errors.
 */
package task.runner;

public interface TaskObserver
{
    void enqueue( final Task task );
    void dequeue( final Task task );
    void onUncaughtError( final Thread thread, final Throwable t );
}
