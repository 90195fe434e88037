package com.kochava.core.json.internal;

import androidx.annotation.NonNull;

/**
 * A JSON object. toString gives its JSON text.
 */
public interface JsonObjectApi {
    /**
     * Sets the key to the value, replacing any value it had.
     */
    void setBoolean(@NonNull String key, boolean value);

    /**
     * Sets the key to the value, replacing any value it had.
     */
    void setLong(@NonNull String key, long value);
}
