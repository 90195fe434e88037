/*
 * Thin wrapper over android.util.Log that uses one tag per SDK and puts the class name given at
 * build time in front of every message. Each level method calls the matching Log method. exception
 * logs the throwable's text together with its stack trace at error level.
 */
package app.sdk.core.log.internal;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Writes one class's messages to the Android log, tagged with the SDK name.
 */
public final class Logger {
    @NonNull
    private final String tag;
    @NonNull
    private final String className;

    private Logger(@NonNull final String sdkName, @NonNull final String className) {
        this.tag = sdkName;
        this.className = className;
    }

    @NonNull
    public static Logger build(@NonNull final String sdkName, @NonNull final String className) {
        return new Logger(sdkName, className);
    }

    /**
     * A null message prints as the text null after the prefix, because format concatenates it.
     */
    public final void trace(@Nullable final String message) {
        Log.v(tag, format(message));
    }

    public final void debug(@Nullable final String message) {
        Log.d(tag, format(message));
    }

    public final void info(@Nullable final String message) {
        Log.i(tag, format(message));
    }

    public final void warn(@Nullable final String message) {
        Log.w(tag, format(message));
    }

    public final void error(@Nullable final String message) {
        Log.e(tag, format(message));
    }

    public final void exception(@NonNull final Throwable throwable) {
        Log.e(tag, format(throwable.toString()), throwable);
    }

    @NonNull
    private String format(@Nullable final String message) {
        // For class Foo and message started, the line reads Foo: started.
        return className + ": " + message;
    }
}
