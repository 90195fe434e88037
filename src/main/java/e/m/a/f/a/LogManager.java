/*
 * Implements LogManagerApi by passing both names to Logger.build. It keeps no state, and instances
 * come only from create.
 */
package e.m.a.f.a;

import androidx.annotation.NonNull;

import app.sdk.core.log.internal.Logger;

public final class LogManager implements LogManagerApi {
    private LogManager() { }

    @NonNull
    public static LogManagerApi create() {
        return new LogManager();
    }

    @NonNull
    @Override
    public final Logger buildClassLogger(@NonNull final String sdkName, @NonNull final String className) {
        return Logger.build(sdkName, className);
    }
}
