/*
 * Public side of a job that callers start and poll. Calling start while a run is in progress has
 * no effect.
 */
package app.sdk.core.job.internal;

public interface JobApi {
    /**
     * Starts the job unless it is already running. A job that does not need to start completes
     * at once.
     */
    void start();

    /**
     * True when the job is not running and needs to start.
     */
    boolean isReadyToStart();

    /**
     * True once the job has finished a run, until it is started again.
     */
    boolean isCompleted();
}
