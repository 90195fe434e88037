/*
 * Read-only view of one attempt's outcome, which callers use to decide whether to retry and how
 * long to wait.
 */
package app.sdk.core.network.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonElementApi;

public interface NetworkResponseApi {
    /**
     * The handler's verdict.
     */
    boolean isSuccess();

    /**
     * How long to wait before the next attempt after a failure.
     */
    long getRetryDelayMillis();

    /**
     * A one line summary for the log.
     */
    @NonNull
    String getDescription();

    /**
     * The parsed response body.
     */
    @NonNull
    JsonElementApi getData();
}
