package app.sdk.core.job.internal;

import androidx.annotation.NonNull;

/**
 * Told when a job finishes a run.
 */
public interface JobParams {
    /**
     * Called on a dispatcher thread; retries are not reported, only the final result.
     */
    void onJobCompleted(@NonNull JobApi job, boolean success);
}
