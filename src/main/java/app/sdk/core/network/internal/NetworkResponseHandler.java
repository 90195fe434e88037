package app.sdk.core.network.internal;

import androidx.annotation.NonNull;

import com.kochava.core.json.internal.JsonElementApi;

/**
 * Decides whether a response counts as a success.
 */
public interface NetworkResponseHandler {
    /**
     * @param attemptCount     The attempt number, starting at 1
     * @param isOverallSuccess True when the server answered 2xx with a body that parsed as JSON
     * @param responseData     The parsed body; type Invalid when it did not parse
     */
    @NonNull
    ResponseResultApi onResponse(int attemptCount, boolean isOverallSuccess, @NonNull JsonElementApi responseData);
}
