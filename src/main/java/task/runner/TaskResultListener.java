/*
 * Receives a finished task and whether its action succeeded.
 */
package task.runner;

public interface TaskResultListener
{
    void onComplete( final boolean wasSuccessful, final Task task );
}
