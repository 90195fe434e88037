/*
 * Thread kinds a task can run on, each flagged as parallel or not.
 */
package task.runner;

public enum TaskThread
{
    UI( true ),
    Worker( true ),
    IO( false );

    public final boolean isParallel;

    TaskThread( final boolean isParallel )
    {
        this.isParallel = isParallel;
    }
}
