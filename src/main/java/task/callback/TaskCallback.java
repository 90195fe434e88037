/*
 * Callback run once a task finishes.
 */
package task.callback;

public interface TaskCallback
{
    void onComplete();
}
