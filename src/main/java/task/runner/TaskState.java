/*
 * Lifecycle states a TaskRunner moves through, from Pending to Completed.
 */
package task.runner;

public enum TaskState
{
    Pending,
    Delayed,
    Queued,
    Started,
    Completed
}
