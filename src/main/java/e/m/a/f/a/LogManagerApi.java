/*
 * Lets callers get loggers by SDK name and class name without depending on LogManager.
 */
package e.m.a.f.a;

import androidx.annotation.NonNull;

import app.sdk.core.log.internal.Logger;

/**
 * Builds the loggers of an SDK.
 */
public interface LogManagerApi {
    @NonNull
    Logger buildClassLogger(@NonNull String sdkName, @NonNull String className);
}
