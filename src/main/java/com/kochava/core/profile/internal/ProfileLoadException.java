/*
 * Unchecked, so waitUntilLoaded can throw it without callers declaring it; the message gives the
 * timeout or the interruption.
 */
package com.kochava.core.profile.internal;

import androidx.annotation.NonNull;

/**
 * Thrown when a profile is used before it has loaded.
 */
public final class ProfileLoadException extends RuntimeException {
    public ProfileLoadException(@NonNull final String message) {
        super(message);
    }
}
