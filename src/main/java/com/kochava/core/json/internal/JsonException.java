/*
 * Checked exception whose message names the type or key the JSON mapper failed on.
 */
package com.kochava.core.json.internal;

import androidx.annotation.NonNull;

/**
 * Thrown when an object cannot be written to or read from JSON.
 */
public final class JsonException extends Exception {
    public JsonException(@NonNull final String message) {
        super(message);
    }
}
