/*
 * Result of one transmit: the handler's verdict, the wait before another try, the parsed body and
 * a line for the log. Instances come only from build, and every field is final.
 */
package app.sdk.core.network.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonElementApi;

public final class NetworkResponse implements NetworkResponseApi {
    private final boolean success;
    /**
     * Computed for every attempt, including successful ones, so a caller must check isSuccess
     * before using it.
     */
    private final long retryDelayMillis;
    @NonNull
    private final JsonElementApi data;
    @NonNull
    private final String description;

    private NetworkResponse(final boolean success, final long retryDelayMillis,
                            @NonNull final JsonElementApi data, @NonNull final String description) {
        this.success = success;
        this.retryDelayMillis = retryDelayMillis;
        this.data = data;
        this.description = description;
    }

    @NonNull
    public static NetworkResponseApi build(final boolean success, final long retryDelayMillis,
                                           @NonNull final JsonElementApi data, @NonNull final String description) {
        return new NetworkResponse(success, retryDelayMillis, data, description);
    }

    @Override
    public final boolean isSuccess() {
        return success;
    }

    @Override
    public final long getRetryDelayMillis() {
        return retryDelayMillis;
    }

    @NonNull
    @Override
    public final String getDescription() {
        return description;
    }

    @NonNull
    @Override
    public final JsonElementApi getData() {
        return data;
    }
}
