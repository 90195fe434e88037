/*
 * Interface with a single flag, so that handlers return a verdict object.
 */
package app.sdk.core.network.internal;

/**
 * A response handler's verdict on one attempt.
 */
public interface ResponseResultApi {
    boolean isSuccess();
}
