/*
 * A request is used in two steps: headers are added first, then transmit is called once per
 * attempt with a rising attempt count.
 */
package app.sdk.core.network.internal;

import androidx.annotation.NonNull;

public interface NetworkRequestApi {
    void addHeader(@NonNull String key, @NonNull String value);

    /**
     * Posts the body and returns the outcome; blocks, so call it off the main thread.
     */
    @NonNull
    NetworkResponseApi transmit(int attemptCount, @NonNull NetworkResponseHandler handler);
}
