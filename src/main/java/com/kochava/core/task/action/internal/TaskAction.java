package com.kochava.core.task.action.internal;

/**
 * The work a TaskRunner runs. TaskRunner also uses the action as the lock for its state.
 */
public interface TaskAction {
    /**
     * Called each time the task is scheduled or reset, before any run.
     */
    void reset();

    /**
     * Runs the work on the task's thread.
     *
     * @throws TaskFailedException To end the run as unsuccessful
     */
    void doAction() throws TaskFailedException;
}
