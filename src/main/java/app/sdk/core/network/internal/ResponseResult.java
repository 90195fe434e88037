/*
 * Verdict object that a response handler returns. Both factories build a new instance on every
 * call.
 */
package app.sdk.core.network.internal;

import androidx.annotation.NonNull;

public final class ResponseResult implements ResponseResultApi {
    private final boolean success;

    private ResponseResult(final boolean success) {
        this.success = success;
    }

    @NonNull
    public static ResponseResultApi buildSuccess() {
        return new ResponseResult(true);
    }

    @NonNull
    public static ResponseResultApi buildFailure() {
        return new ResponseResult(false);
    }

    @Override
    public final boolean isSuccess() {
        return success;
    }
}
