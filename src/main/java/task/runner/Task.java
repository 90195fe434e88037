/*
 * Contract for a schedulable, cancellable unit of work bound to a TaskThread.
 */
package task.runner;

public interface Task
{
    TaskThread getThread();

    void execute();

    void executeDelayed( long delay );

    boolean isQueued();

    void cancel();

    void start();
}
